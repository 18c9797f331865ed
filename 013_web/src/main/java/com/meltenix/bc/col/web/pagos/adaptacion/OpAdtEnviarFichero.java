/*
 * Drives a multi-step flow for sending a payment file: choosing a payment type loads the issuers,
 * choosing an issuer loads its accounts, and validation checks the uploaded file and may decrypt
 * it before a reading service parses it. Each public step builds remote operations with creaOM,
 * runs them with ejecutarOM, copies their results into this operation's context and sets a state:
 * "1", "2", then "3", "ERROR" or "errorCrd". Later steps rely on context left by earlier ones,
 * such as indexEmisor, indexCuenta and nombreCompletoFichero. The public methods log the checked
 * exceptions they catch through TLCLTrace and do not rethrow them.
 */
package com.meltenix.bc.col.web.pagos.adaptacion;

import com.meltenix.bc.col.web.contingencia.base.OpGestionContingencia;
import com.meltenix.bc.col.web.utilidades.TLCLGnFecha;
import com.meltenix.bc.col.web.utilidades.TLCLOnAsignarFechaProceso;
import com.meltenix.bc.col.web.utilidades.TLCLTrace;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * Has no fields of its own; every value passed between steps is kept in the inherited context
 * through getValueAt and setValueAt.
 */
public class OpAdtEnviarFichero extends OpGestionContingencia {

	/**
	 * Metodo que se lanza al seleccionar un tipo de pago
	 */
	public void consultarEmisoresTipoPago(){
		TLCLTrace.trace(2, this.getClass().getName(), "execute()", "INICIO", null);

		try {
			consultarEmisores();
			// State "1" is set only when consultarEmisores completes; on any caught exception the
			// state keeps its previous value and the error is only traced.
			setEstado("1");

		} catch (BbvaException e) {
			TLCLTrace.trace(8, this.getClass().getName(), "execute()", e.getMessage(), e);

		} catch (DSEObjectNotFoundException e) {
			TLCLTrace.trace(8, this.getClass().getName(), "execute()", e.getMessage(), e);
		} catch (DSEInvalidArgumentException e) {
			TLCLTrace.trace(8, this.getClass().getName(), "execute()", e.getMessage(), e);
		} catch (IOException e) {
			TLCLTrace.trace(8, this.getClass().getName(), "execute()", e.getMessage(), e);
		}

		TLCLTrace.trace(2, this.getClass().getName(), "execute()", "FIN", null);

	}

	/**
	 * Queries the ordenantes service for the logged-on customer, the selected order class and the
	 * user, then rebuilds listaEmisores from its output. Checked exceptions go to the caller, so a
	 * failure inside the loop can leave listaEmisores cleared or partly refilled.
	 */
	private void consultarEmisores() throws BbvaException,
	DSEObjectNotFoundException, DSEInvalidArgumentException,
	IOException {

		OperacionMulticanal omConsultaEmisores = null;

		omConsultaEmisores = creaOM("tlcl_com_ordenantes_om");

		// The customer code is a fixed prefix followed by s_cod_logon; consultarCuentasEmisor and
		// leerFichero build it the same way. The value must be a String, or the cast fails.
		omConsultaEmisores.setValueAt("entrada.codigoCliente", (new StringBuffer("00260082").append((String) getValueAt("s_cod_logon"))).toString());
		omConsultaEmisores.setValueAt("entrada.tipoOrden", getValueAt("codClaseOrd"));
		omConsultaEmisores.setValueAt("entrada.usuario", ((String) getValueAt("s_cod_usuarisc")));

		ejecutarOM(omConsultaEmisores);

		
		IndexedCollection icListaOrdenantes=(IndexedCollection)omConsultaEmisores.getElementAt("salida.listadoOrdenantes");
		IndexedCollection isListaEmisores = (IndexedCollection) getElementAt("listaEmisores");

		// Cleared first so that choosing another payment type replaces the list instead of
		// appending to it; an empty service result leaves the list empty.
		isListaEmisores.removeAll();
		for (int i=0; i < icListaOrdenantes.size(); i++) {
			KeyedCollection kcOrdenante = (KeyedCollection) icListaOrdenantes.getElementAt(i);

			// Each new element is built from the list's declared element subtag, so it has the
			// structure the list expects. Only the four fields below are copied; leerFichero needs
			// others and reads them from the service output instead.
			KeyedCollection kcEmisor = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(isListaEmisores.getElementSubTag());
			kcEmisor.setValueAt("codigoOrigen",kcOrdenante.getValueAt("codigoOrigen"));
			kcEmisor.setValueAt("descripcionOrigen",kcOrdenante.getValueAt("descripcionOrigen"));
			kcEmisor.setValueAt("numeroDocIdentificacion",kcOrdenante.getValueAt("numeroDocIdentificacion"));
			kcEmisor.setValueAt("paisOrdenante",kcOrdenante.getValueAt("paisOrdenante"));
			isListaEmisores.addElement(kcEmisor);
		}

	}

	/**
	 * Metodo que se lanza al seleccionar un emisor
	 */
	public void consultarCuentasEmisor(){
		TLCLTrace.trace(2, this.getClass().getName(), "consultarCuentasEmisor()", "INICIO", null);

		OperacionMulticanal omConsultaCuentasEmisor = null;
		try {
			String indexEmisorStr = (String) getValueAt("indexEmisor");
			// Trimming accepts padded input, e.g. " 2 " gives 2. A null or non-numeric value
			// throws an unchecked exception that is not caught here, although the finally block
			// still sets state "2".
			int indexEmisor=Integer.parseInt(indexEmisorStr.trim());

			//Obtiene el emisor seleccionado
			IndexedCollection icListaEmisores = (IndexedCollection) getElementAt("listaEmisores");
			// The index must lie between 0 and size-1 of the list built by consultarEmisores; the
			// issuer's codigoOrigen selects whose accounts are requested.
			KeyedCollection kcEmisor = (KeyedCollection) icListaEmisores.getElementAt(indexEmisor);
			String codOrigen = (String)kcEmisor.getValueAt("codigoOrigen");

			omConsultaCuentasEmisor = creaOM("tlcl_com_cuentas_ordenante_om");
			omConsultaCuentasEmisor.setValueAt("entrada.codigoCliente", (new StringBuffer("00260082").append((String) getValueAt("s_cod_logon"))).toString());
			omConsultaCuentasEmisor.setValueAt("entrada.tipoOrden", getValueAt("codClaseOrd"));
			omConsultaCuentasEmisor.setValueAt("entrada.codigoOrigen", codOrigen);
			omConsultaCuentasEmisor.setValueAt("entrada.usuario", ((String) getValueAt("s_cod_usuarisc")));

			ejecutarOM(omConsultaCuentasEmisor);


			IndexedCollection icListaCuentasOm=(IndexedCollection)omConsultaCuentasEmisor.getElementAt("salida.listadoCuentas");
			IndexedCollection icListaCuentasOp = (IndexedCollection) getElementAt("listaCuentas");

			// Cleared for the same reason as listaEmisores: choosing another issuer replaces the
			// previous accounts.
			icListaCuentasOp.removeAll();
			for (int i=0; i < icListaCuentasOm.size(); i++) {
				KeyedCollection kcCuentaOm = (KeyedCollection) icListaCuentasOm.getElementAt(i);

				KeyedCollection kcCuentaOp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icListaCuentasOp.getElementSubTag());
				// The account description is stored as cuentaCargo. lanzarValidacion later copies
				// it to the top-level cuentaCargo, and leerFichero sends it to the reading
				// service.
				kcCuentaOp.setValueAt("cuentaCargo",kcCuentaOm.getValueAt("descCuenta"));
				kcCuentaOp.setValueAt("codigoDivisa",kcCuentaOm.getValueAt("codigoDivisa"));
				kcCuentaOp.setValueAt("codigoSwift",kcCuentaOm.getValueAt("codigoSwift"));
				icListaCuentasOp.addElement(kcCuentaOp);
			}

		} catch (DSEObjectNotFoundException e) {
			TLCLTrace.trace(8, this.getClass().getName(), "consultarCuentasEmisor()", e.getMessage(), e);
		} catch (BbvaException e) {
			TLCLTrace.trace(8, this.getClass().getName(), "consultarCuentasEmisor()", e.getMessage(), e);
		} catch (DSEInvalidArgumentException e) {
			TLCLTrace.trace(8, this.getClass().getName(), "consultarCuentasEmisor()", e.getMessage(), e);
		}catch (IOException e) {
			TLCLTrace.trace(8, this.getClass().getName(), "consultarCuentasEmisor()", e.getMessage(), e);
		}finally{
			// Runs on success, on every caught exception and on unchecked ones, so the flow always
			// reaches state "2" after an issuer is chosen.
			setEstado("2");
		}

		TLCLTrace.trace(2, this.getClass().getName(), "consultarCuentasEmisor()", "FIN", null);
	}
	/**
	 * Validates the selected file. It first checks for encryption and decrypts when needed, then
	 * loads the chosen account, the date limits and the file reading. It ends in state "3" or
	 * "ERROR", or in "errorCrd" when decryption does not answer "Si".
	 */
	public void lanzarValidacion() {
		TLCLTrace.trace(2, this.getClass().getName(), "lanzarValidacion()", "INICIO", null);
		try{				
			String respuestaCV = "Si";				
			// Must run before desEncriptar, because it stores the tipoCifrado that desEncriptar
			// reads.
			boolean encriptado= verificarEncriptado();
			if(encriptado){
				respuestaCV = desEncriptar();
			}
			// An unencrypted file keeps "Si" and goes on. An encrypted one goes on only if the
			// service returns exactly "Si", so the empty string that a failed decryption returns
			// leads to the errorCrd branch.
			if(respuestaCV.equals("Si")){
				String indexCuentaStr = (String)getValueAt("indexCuenta");
				int indexCuenta = Integer.parseInt(indexCuentaStr.trim());

				IndexedCollection icListaCuenta = (IndexedCollection) getElementAt("listaCuentas");
				KeyedCollection kcCuenta = (KeyedCollection) icListaCuenta.getElementAt(indexCuenta);

				String desCuenta= (String)kcCuenta.getValueAt("cuentaCargo");
				setValueAt("cuentaCargo", desCuenta);

				String codigoDivisa= (String)kcCuenta.getValueAt("codigoDivisa");
				setValueAt("codigoDivisa", codigoDivisa);

				// Must come before leerFichero, which sends the fechaMaxima set here.
				obtenerFechaLimites();

				leerFichero();

				String ficheroOK = (String)getValueAt("ficheroOK");

				// Only the exact value "S" from the reading service counts as success; anything
				// else, including an empty value, gives "ERROR". A null value would throw before
				// either state is set.
				if(ficheroOK.equals("S")){
					setEstado("3");
				}else{				
					setEstado("ERROR");	
				}
			}else{
				String codError="";
				String mensaje="";
				if(encriptado){
					// The decryption service's own message code and text are copied into errorCrd
					// so the failure can be shown.
					codError= (String)getValueAt("tlcl_com_encriptacion_cv_om_multipais-data.salida.codMensaje");
					mensaje= (String)getValueAt("tlcl_com_encriptacion_cv_om_multipais-data.salida.mensaje");
					setEstado("errorCrd");	
				}
				setValueAt("errorCrd.codError", codError);
				setValueAt("errorCrd.mensaje", mensaje);	
				setEstado("errorCrd");						
				TLCLTrace.trace(32,"OpEnvEnviarFichero","lanzarValidacion","Se setea el estado:"+getEstado(),null);					

			}

		} catch (DSEObjectNotFoundException e) {	
			TLCLTrace.trace(8, this.getClass().getName(), "lanzarValidacion()", e.getMessage(), e);				
		}catch (DSEInvalidArgumentException e) {			
			TLCLTrace.trace(8, this.getClass().getName(), "lanzarValidacion()", e.getMessage(), e);
		}catch (BbvaARQException e) {			
			TLCLTrace.trace(8, this.getClass().getName(), "lanzarValidacion()", e.getMessage(), e);
		}catch (BbvaException e) {			
			TLCLTrace.trace(8, this.getClass().getName(), "lanzarValidacion()", e.getMessage(), e);
		}
		TLCLTrace.trace(2, this.getClass().getName(), "lanzarValidacion()", "FIN", null);
	}

	
	 /**
	 * Descifra el fichero mediante Crypto-Vault y devuelve la respuesta del servicio.
	 */
	private String desEncriptar() throws BbvaException{
		 // Stays empty if a DSE exception is caught, so the caller sees a value other than "Si".
		 // BbvaException from creaOM or ejecutarOM is not caught here and goes to
		 // lanzarValidacion.
		 String respuesta="";
		 try{
			 String tipoCifrado = (String) getValueAt("tipoCifrado");			   

			 OperacionMulticanal om = creaOM("tlcl_com_encriptacion_cv_om_multipais");
			 // The inputs are written, and the response read, through this operation's context
			 // under the OM name plus "-data", not through the om variable.
			 setValueAt("tlcl_com_encriptacion_cv_om_multipais-data.entrada.ficheroOrigen",getElementAt("nombreCompletoFichero").getValue());

			 // Mode "1" is chosen for PGP and "2" for any other tipoCifrado value. A null
			 // tipoCifrado, left when verification failed, would throw here.
			 if (tipoCifrado.equals("PGP")){
				 setValueAt("tlcl_com_encriptacion_cv_om_multipais-data.entrada.modo", "1");
			 }else{		
				 setValueAt("tlcl_com_encriptacion_cv_om_multipais-data.entrada.modo", "2");
			 }		

			 // The service reference is the raw s_cod_logon value, without the prefix used for the
			 // customer code.
			 setValueAt("tlcl_com_encriptacion_cv_om_multipais-data.entrada.referencia", getElementAt("s_cod_logon").getValue());		

			 ejecutarOM(om);


			 respuesta = (String) getValueAt("tlcl_com_encriptacion_cv_om_multipais-data.salida.respuesta");
			 TLCLTrace.trace(32, this.getClass().getName(), "desEncriptar", "Res Crypto-Vault :" + respuesta , null);		
			 // The flag is set only when the call returns normally, since both catch blocks skip
			 // this line.
			 setValueAt("encriptadoPr", "si");	 	

		 }catch (DSEObjectNotFoundException e) {			
			 TLCLTrace.trace(8, this.getClass().getName(), "desEncriptar", "Res Crypto-Vault :" + respuesta , e);
		 }catch (DSEInvalidArgumentException e) {			
			 TLCLTrace.trace(8, this.getClass().getName(), "desEncriptar", "Res Crypto-Vault :" + respuesta , e);
		 }	

		 return respuesta;
	 }

	 /**
	  * Se llama al servicio online para la verificación de si un documento está encriptado.
	  */
	 private boolean verificarEncriptado() {		
		 // Starting from the empty string means that any failed call makes the method return
		 // false, so the file is treated as unencrypted.
		 String resultado = "";
		 String tipoCifrado = "";
		 try{
			 OperacionMulticanal om = creaOM("tlcl_com_verificacion_encriptacion_om_multipais");

			 setValueAt("tlcl_com_verificacion_encriptacion_om_multipais-data.entrada.ficheroOrigen", getElementAt("nombreCompletoFichero").getValue());			

			 ejecutarOM(om);

			 resultado = (String) getValueAt("tlcl_com_verificacion_encriptacion_om_multipais-data.salida.respuesta");
			 tipoCifrado = (String) getValueAt("tlcl_com_verificacion_encriptacion_om_multipais-data.salida.tipoCifrado");

			 // Stored in the context for desEncriptar, which picks the decryption mode from it.
			 setValueAt("tipoCifrado", tipoCifrado);
		 }catch(BbvaException e){ 
			 TLCLTrace.trace(8, "OpEnvEnviarFichero" , "verificarEncriptado" , "Error al verificar archivo" , e);
		 } catch (DSEObjectNotFoundException e) {
			 TLCLTrace.trace(8, "OpEnvEnviarFichero" , "verificarEncriptado" , "Error al verificar archivo" , e);
		 }catch (DSEInvalidArgumentException e) {
			 TLCLTrace.trace(8, "OpEnvEnviarFichero" , "verificarEncriptado" , "Error al verificar archivo" , e);
		 }
		 // Only exact "S" means encrypted; any other answer, or no answer, returns false.
		 if(resultado.equals("S")){
			 TLCLTrace.trace(2, "OpEnvEnviarFichero" , "verificarEncriptado" , "Archivo Encriptado" , null);
			 return true;
		 }else{
			 TLCLTrace.trace(2, "OpEnvEnviarFichero" , "verificarEncriptado" , "Archivo no Encriptado" , null);
			 return false;
		 }

	 }	 

	 /**
	  * Consulta al OM de lectura de fichero para validar la estructura del mismo
	  */
	 private void leerFichero() throws DSEObjectNotFoundException, BbvaException, DSEInvalidArgumentException{
		 TLCLTrace.trace(2, this.getClass().getName(), "leerFichero()", "INICIO", null);	

		 // Same parsing rules as in consultarCuentasEmisor: padded digits are accepted, and null
		 // or non-numeric values throw.
		 String indexEmisorStr = (String) getValueAt("indexEmisor");
		 int indexEmisor=Integer.parseInt(indexEmisorStr.trim());

		 //Datos del emisor seleccionado, tomados de la salida del OM de ordenantes
		 OperacionMulticanal omConsultaEmisores = creaOM("tlcl_com_ordenantes_om");

		 // The issuer data is read from the ordenantes data that consultarEmisores left in this
		 // context (creaOM reuses it) rather than from "listaEmisores", and indexEmisor must be a
		 // valid position in its "salida.listadoOrdenantes" collection.
		 IndexedCollection icListaEmisores=(IndexedCollection)omConsultaEmisores.getElementAt("salida.listadoOrdenantes");
		 // listaEmisores holds only four copied fields, while this call also needs tipoEmisor,
		 // tipoDocIdentificacion and the address fields, which exist only in the service output.
		 KeyedCollection kcEmisor = (KeyedCollection) icListaEmisores.getElementAt(indexEmisor);		

		 OperacionMulticanal omLecturaFichero = null;

		 omLecturaFichero = creaOM("tlcl_adt_lectura_fichero_om_multipais");

		 omLecturaFichero.setValueAt("entrada.nombreCompletoFichero", getValueAt("nombreCompletoFichero"));
		 omLecturaFichero.setValueAt("entrada.cod_cliecash", (new StringBuffer("00260082").append((String)getValueAt("s_cod_logon"))).toString());
		 omLecturaFichero.setValueAt("entrada.cod_claseord", getValueAt("codClaseOrd"));
		 omLecturaFichero.setValueAt("entrada.codBancoCSB", "82");
		 omLecturaFichero.setValueAt("entrada.paisIso", "CO");
		 omLecturaFichero.setValueAt("entrada.codExtensio",getValueAt("codClaseOrd"));

		 omLecturaFichero.setValueAt("entrada.claveOrdenante", kcEmisor.getValueAt("codigoOrigen"));
		 omLecturaFichero.setValueAt("entrada.fecha", getValueAt("fechaproceso"));
		 omLecturaFichero.setValueAt("entrada.tipoPago","2");
		 omLecturaFichero.setValueAt("entrada.numDocIdent", kcEmisor.getValueAt("numeroDocIdentificacion"));
		 omLecturaFichero.setValueAt("entrada.nombreOrdenante", kcEmisor.getValueAt("descripcionOrigen"));

		 omLecturaFichero.setValueAt("entrada.modalidad","A");
		 omLecturaFichero.setValueAt("entrada.codigoServicio",obtenerCodigoServicio((String)getValueAt("codClaseOrd")));	
		 omLecturaFichero.setValueAt("entrada.cuentaCargo",getValueAt("cuentaCargo"));
		 omLecturaFichero.setValueAt("entrada.divisa",getValueAt("codigoDivisa"));
		 // This reference appends fechaproceso in its object string form, whereas the referencia
		 // stored after the call uses yyyy-MM-dd. A null codClaseOrd would make String.valueOf
		 // yield "null" as the prefix.
		 omLecturaFichero.setValueAt("entrada.referencia",(new StringBuffer(String.valueOf((String)getValueAt("codClaseOrd")))).append(getValueAt("fechaproceso")).toString());

		 omLecturaFichero.setValueAt("entrada.tTipoServicio","");
		 omLecturaFichero.setValueAt("entrada.tipoEmisor",kcEmisor.getValueAt("tipoEmisor"));				
		 omLecturaFichero.setValueAt("entrada.tipoDocIdentificacion",kcEmisor.getValueAt("tipoDocIdentificacion"));
		 omLecturaFichero.setValueAt("entrada.pertenencia","");	
		 omLecturaFichero.setValueAt("entrada.filesize",getValueAt("filesize"));

		 omLecturaFichero.setValueAt("entrada.domicilio1",kcEmisor.getValueAt("domiOrigen1"));
		 omLecturaFichero.setValueAt("entrada.domicilio2",kcEmisor.getValueAt("domiOrigen2"));
		 omLecturaFichero.setValueAt("entrada.localidad",kcEmisor.getValueAt("localidad"));
		 omLecturaFichero.setValueAt("entrada.codigoPostal",kcEmisor.getValueAt("sufijoPostal"));
		 omLecturaFichero.setValueAt("entrada.codigoPostal2","");

		 omLecturaFichero.setValueAt("entrada.numOrdenPago","");
		 omLecturaFichero.setValueAt("entrada.importeFinanciar","");

		 omLecturaFichero.setValueAt("entrada.numeroRemesa","");
		 // Both date bounds come from the fechaMaxima that obtenerFechaLimites computed, so that
		 // method must run first.
		 omLecturaFichero.setValueAt("entrada.fechaMaxima",getValueAt("fechaMaxima"));
		 omLecturaFichero.setValueAt("entrada.fechaMinima",getValueAt("fechaMaxima"));
		 omLecturaFichero.setValueAt("entrada.nominasCiegas", "N");

		 // A service failure throws from here, so none of the context values below are set and
		 // ficheroOK keeps its earlier value.
		 ejecutarOM(omLecturaFichero); 

		 //Establecemos otros atributos para la transacción utilizados después
		 String nombreFichero=(String)getValueAt("nombreCompletoFichero");
		 // Keeps the name up to the first dot plus three more characters, e.g. "pagos.txt.pgp"
		 // gives "pagos.txt"; with no dot the name is kept whole, and a shorter extension as is.
		 if (nombreFichero.indexOf(".") >= 0)
			 nombreFichero= nombreFichero.substring(0,Math.min(nombreFichero.length(), nombreFichero.indexOf(".") +4));

		 setValueAt("nombreFichero", nombreFichero);			


		 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		 // fechaproceso must hold a Date or a Number, because SimpleDateFormat.format throws
		 // IllegalArgumentException for any other object.
		 String fechaProceso = format.format(getValueAt("fechaproceso"));
		 setValueAt("fechaProceso", fechaProceso);

		 // Class code followed by the yyyy-MM-dd date, e.g. "X" and a date give "X" plus that date
		 // string.
		 String referencia = (new StringBuffer(String.valueOf((String)getValueAt("codClaseOrd")))).append(fechaProceso).toString();
		 setValueAt("referencia", referencia);

		 // Copies the reading service's counters and result into the context for later steps;
		 // ficheroOK is the value lanzarValidacion tests.
		 setValueAt("numOrdenes", omLecturaFichero.getValueAt("salida.numOrdenes"));
		 setValueAt("importeTotal", omLecturaFichero.getValueAt("salida.importeTotal"));	
		 setValueAt("qnu_numitem", omLecturaFichero.getValueAt("salida.qnu_numitem"));	

		 // Marks the order as created in the same "A" mode that was sent to the reading service as
		 // modalidad.
		 setValueAt("modoCreacion","A");

		 setValueAt("qnu_numitem", omLecturaFichero.getValueAt("salida.qnu_numitem"));
		 setValueAt("codIdOrden", omLecturaFichero.getValueAt("salida.codIdOrden"));				
		 setValueAt("ficheroOK", omLecturaFichero.getValueAt("salida.ficheroOK"));		



		 TLCLTrace.trace(2, this.getClass().getName(), "leerFichero()", "FIN", null);
	 }

	 /**
	  * Sets fechaMinima from obtenerFechaProcesoValida(360) and fechaMaxima by passing 0 - 360 =
	  * -360 days to sumarDias. Any exception is wrapped by tipificarExcepcion and rethrown as
	  * BbvaARQException; lanzarValidacion then logs it and sets no state.
	  */
	 private void obtenerFechaLimites() throws BbvaARQException{
			try {
				TLCLTrace.trace(32, "OpEnvEnviarFichero", "copiarDesdeOMFechasLimite", "inicio", null);

			int limiteSup=0;
			int limiteInf = 360;
			String sFechaMinimaValida = TLCLOnAsignarFechaProceso.obtenerFechaProcesoValida(limiteInf);
			setValueAt("fechaMinima",sFechaMinimaValida);
			setValueAt("fechaMaxima",TLCLGnFecha.sumarDias(sFechaMinimaValida, limiteSup-limiteInf));				
			TLCLTrace.trace(32, "OpEnvEnviarFichero", "copiarDesdeOMFechasLimite", "fin", null);
			}catch (Exception e) {
				
				TLCLTrace.trace(8, "OpEnvEnviarFichero", "copiarDesdeOMFechasLimite", e.getMessage(), e);
				throw BbvaARQException.tipificarExcepcion(null, e);
			}
	  }

}
