/*
 * Runs the steps of a payment-confirmation operation against the shared operation context. inicio
 * clears the context, identifies and signs on the user, loads the user's lists and the pending
 * payment record, and copies the results into fields ending in "Pr" before setting state "1".
 * cancelar and salida read back the codigoPsePr value that inicio stores, query the same payment
 * service again with other flags, and set states CANCELAR or SALIDA. Each service is created with
 * creaOM, and its output is read through context paths prefixed "<service>-data". Failures are
 * traced and handed to ControlErrores, except in inicializarContexto, which throws code "0102".
 */
package com.meltenix.bc.col.web.pse;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Operation whose public methods are the flow steps; all of them share data only through the
 * inherited context, with no fields of their own.
 */
public class OPeCommRPagoPse extends OpGestion {

/**
 * No-argument constructor that does no setup of its own.
 */
public OPeCommRPagoPse() {

}

		/**
		 * Creates the operation by name through the superclass.
		 */
		public OPeCommRPagoPse(String anOperationName) throws IOException {
			super(anOperationName);
		}

		/**
		 * Creates the operation by name and attaches it under the given parent context object.
		 */
		public OPeCommRPagoPse(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
			super(anOperationName, aParentContext);
		}

		/**
		 * Same as above, but the parent context is given by name, so lookup can fail with
		 * DSEObjectNotFoundException.
		 */
		public OPeCommRPagoPse(String anOperationName, String aParentContext)
			throws
				IOException,
				DSEObjectNotFoundException,
				DSEInvalidRequestException {
			super(anOperationName, aParentContext);
		}

/**
 * Re-queries the payment identified by codigoPsePr with BINDAUX1 "N" and BINDAUX2 "S", the same
 * flags salida uses, and publishes a smaller set of fields than inicio before setting state
 * CANCELAR.
 */
public void cancelar() throws BbvaException {   
    // Declared outside the try so the catch block can read the service's error code; it stays null
    // if creaOM fails.
    OperacionMulticanal om = null;
    String codPse = "";
   try{ 
    codPse=(String)getValueAt("codigoPsePr");
    
    	
    	om=creaOM("ecomm_rdatos_pse_om");	//obtenemos Informacion suministrada
   		om.setValueAt("Entrada.BCODACCC", codPse);	
		om.setValueAt("Entrada.BINDAUX1", "N");
		om.setValueAt("Entrada.BINDAUX2", "S");
		om.execute();
		om.close();	

		// Written back unchanged so the page still has the code after this step.
		setValueAt("codigoPsePr",codPse);
        setValueAt("empresaPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.COMERCIO"));
        setValueAt("descripcionPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.DESCRIPCION"));
        setValueAt("referenciaPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.REFERENCIA"));
        setValueAt("urlComercioPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.URLCOMERCIO"));
	setValueAt("valorPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.IMPORTE"));

    
        setEstado("CANCELAR");
    }catch(Exception e){
		// For exception code "0205", the exception's code and message are replaced with the
		// service's OMComun error code and description; if om is null or those reads fail, the
		// secondary exception goes to ControlErrores instead.
		if(e instanceof BbvaException && ((BbvaException)e).getCodigo().equals("0205")) {
			try{
				((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
				((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
			}catch(Exception e1){
				Trace.trace(64,"","Error en cancelar() de OPeCommCPagoPse. "+e.toString());
				new ControlErrores(this,e1);
			} 
		}
        // Runs for every failure, so with code "0205" the rewritten exception, and possibly the
        // secondary one, both reach ControlErrores.
        Trace.trace(64,"","Error en cancelar() de OPeCommCPagoPse. "+e.toString());
        new ControlErrores(this,e);
    }  
}


/**
 * Copies five lists returned by asuntos_principales_om into the matching s_ context lists,
 * renaming each field on the way; inicio calls it after the service has run.
 */
public void incluirAsuntos() throws BbvaException {
		try {
			IndexedCollection icOMCuentas = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaCuentas.ListaCuentas");
			IndexedCollection icOMTarjetas = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaTarjetas.ListaTarjetas");
			IndexedCollection icOMPrestamos =(IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaPrestamos.ListaPrestamos");
			IndexedCollection icOMFondos = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaFondos.ListaFondos");
			IndexedCollection icOMCupo = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaCupo.ListaCupo");
			

			IndexedCollection icContextoCuentas = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");

			IndexedCollection icContextoTarjetas = (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");

			IndexedCollection icContextoPrestamos = (IndexedCollection)getElementAt("s_salida_prestamos.s_lista_prestamos");

			IndexedCollection icContextoFondos = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");	

			IndexedCollection icContextoCupo = (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo");
			
			KeyedCollection kcContextoCuentas;
			KeyedCollection kcContextoTarjetas;
			KeyedCollection kcContextoPrestamos;
			KeyedCollection kcContextoFondos;

			KeyedCollection kcContextoCupo;
			
			// The targets are emptied first, so a repeated call replaces the lists rather than
			// appending to them.
			icContextoCuentas.removeAll();
			icContextoTarjetas.removeAll();
			icContextoPrestamos.removeAll();
			icContextoFondos.removeAll();
			icContextoCupo.removeAll();

			// An empty source list leaves the target list empty.
			Enumeration enCuentas = icOMCuentas.getEnumeration();
			while (enCuentas.hasMoreElements()) {
				KeyedCollection kcCuenta = (KeyedCollection) enCuentas.nextElement();
				// A fresh element is built from the target list's own element definition on each
				// pass, so every added entry is a separate object shaped like the context list.
				kcContextoCuentas = (KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icContextoCuentas.getElementSubTag());
				kcContextoCuentas.setValueAt("s_clave_asunto",kcCuenta.getValueAt("ClaveAsunto"));
				kcContextoCuentas.setValueAt("s_banco",kcCuenta.getValueAt("Banco"));	
				kcContextoCuentas.setValueAt("s_oficina",kcCuenta.getValueAt("Oficina"));	
				kcContextoCuentas.setValueAt("s_dcontrol",kcCuenta.getValueAt("DControl"));	
				kcContextoCuentas.setValueAt("s_num_cuenta",kcCuenta.getValueAt("NumCuenta"));
				kcContextoCuentas.setValueAt("s_permiso",kcCuenta.getValueAt("Permiso"));	
				kcContextoCuentas.setValueAt("s_tipo",kcCuenta.getValueAt("Tipo"));	
				kcContextoCuentas.setValueAt("s_estado",kcCuenta.getValueAt("Estado"));	
				kcContextoCuentas.setValueAt("s_valaso",kcCuenta.getValueAt("Valaso"));		
				icContextoCuentas.addElement(kcContextoCuentas);  	
			}


			//* tarjetas *

			Enumeration enTarjetas = icOMTarjetas.getEnumeration();
			while (enTarjetas.hasMoreElements()){
				KeyedCollection kcTarjeta = (KeyedCollection) enTarjetas.nextElement();
				kcContextoTarjetas = (KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icContextoTarjetas.getElementSubTag());
				// Card entries carry four PAN parts instead of bank, office and account fields.
				kcContextoTarjetas.setValueAt("s_clave_asunto",kcTarjeta.getValueAt("ClaveAsunto"));
				kcContextoTarjetas.setValueAt("s_pan1",kcTarjeta.getValueAt("PAN1"));
				kcContextoTarjetas.setValueAt("s_pan2",kcTarjeta.getValueAt("PAN2"));	
				kcContextoTarjetas.setValueAt("s_pan3",kcTarjeta.getValueAt("PAN3"));
				kcContextoTarjetas.setValueAt("s_pan4",kcTarjeta.getValueAt("PAN4"));	
				kcContextoTarjetas.setValueAt("s_permiso",kcTarjeta.getValueAt("Permiso"));	
				kcContextoTarjetas.setValueAt("s_tipo",kcTarjeta.getValueAt("Tipo"));	
				kcContextoTarjetas.setValueAt("s_estado",kcTarjeta.getValueAt("Estado"));		
				kcContextoTarjetas.setValueAt("s_valaso",kcTarjeta.getValueAt("Valaso"));		
				icContextoTarjetas.addElement(kcContextoTarjetas);
			}


			//* Prestamos*

			Enumeration enPrestamos = icOMPrestamos.getEnumeration();
			while (enPrestamos.hasMoreElements()){
				KeyedCollection kcPrestamo = (KeyedCollection) enPrestamos.nextElement();
				kcContextoPrestamos = (KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icContextoPrestamos.getElementSubTag());
				// Loan source keys end in "p" and most target keys do too; only the asunto key is
				// shared with the other lists.
				kcContextoPrestamos.setValueAt("s_clave_asunto",kcPrestamo.getValueAt("ClaveAsuntop"));
				kcContextoPrestamos.setValueAt("s_bancop",kcPrestamo.getValueAt("Bancop"));	
				kcContextoPrestamos.setValueAt("s_oficinap",kcPrestamo.getValueAt("Oficinap"));	
				kcContextoPrestamos.setValueAt("s_dcontrolp",kcPrestamo.getValueAt("DControlp"));	
				kcContextoPrestamos.setValueAt("s_num_cuentap",kcPrestamo.getValueAt("NumCuentap"));	
				kcContextoPrestamos.setValueAt("s_permisop",kcPrestamo.getValueAt("Permisop"));	
				kcContextoPrestamos.setValueAt("s_tipop",kcPrestamo.getValueAt("Tipop"));	
				kcContextoPrestamos.setValueAt("s_estadop",kcPrestamo.getValueAt("Estadop"));	
				kcContextoPrestamos.setValueAt("s_valasop",kcPrestamo.getValueAt("Valasop"));
				
				icContextoPrestamos.addElement(kcContextoPrestamos);	

			}

 			//* fondos *

			Enumeration enFondos = icOMFondos.getEnumeration();
			while (enFondos.hasMoreElements()) {
				KeyedCollection kcFondos = (KeyedCollection) enFondos.nextElement();
				// Fund entries use the same field mapping as accounts.
				kcContextoFondos = (KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icContextoFondos.getElementSubTag());
				kcContextoFondos.setValueAt("s_clave_asunto",kcFondos.getValueAt("ClaveAsunto"));
				kcContextoFondos.setValueAt("s_banco",kcFondos.getValueAt("Banco"));	
				kcContextoFondos.setValueAt("s_oficina",kcFondos.getValueAt("Oficina"));	
				kcContextoFondos.setValueAt("s_dcontrol",kcFondos.getValueAt("DControl"));	
				kcContextoFondos.setValueAt("s_num_cuenta",kcFondos.getValueAt("NumCuenta"));
				kcContextoFondos.setValueAt("s_permiso",kcFondos.getValueAt("Permiso"));	
				kcContextoFondos.setValueAt("s_tipo",kcFondos.getValueAt("Tipo"));	
				kcContextoFondos.setValueAt("s_estado",kcFondos.getValueAt("Estado"));	
				kcContextoFondos.setValueAt("s_valaso",kcFondos.getValueAt("Valaso"));		
				icContextoFondos.addElement(kcContextoFondos);  	
			}

			//* cupo *

			Enumeration enCupo = icOMCupo.getEnumeration();
			while (enCupo.hasMoreElements()){
				// Cupo entries use the same field mapping as cards.
				KeyedCollection kcTarjeta = (KeyedCollection) enCupo.nextElement();
				kcContextoCupo = (KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icContextoCupo.getElementSubTag());
				kcContextoCupo.setValueAt("s_clave_asunto",kcTarjeta.getValueAt("ClaveAsunto"));
				kcContextoCupo.setValueAt("s_pan1",kcTarjeta.getValueAt("PAN1"));
				kcContextoCupo.setValueAt("s_pan2",kcTarjeta.getValueAt("PAN2"));	
				kcContextoCupo.setValueAt("s_pan3",kcTarjeta.getValueAt("PAN3"));
				kcContextoCupo.setValueAt("s_pan4",kcTarjeta.getValueAt("PAN4"));	
				kcContextoCupo.setValueAt("s_permiso",kcTarjeta.getValueAt("Permiso"));	
				kcContextoCupo.setValueAt("s_tipo",kcTarjeta.getValueAt("Tipo"));	
				kcContextoCupo.setValueAt("s_estado",kcTarjeta.getValueAt("Estado"));		
				kcContextoCupo.setValueAt("s_valaso",kcTarjeta.getValueAt("Valaso"));		
				icContextoCupo.addElement(kcContextoCupo);
			}

		} catch (Exception e) {
			
			// Errors are routed rather than rethrown here; lists already cleared or partly filled
			// stay as they are.
			Trace.trace(64,"","Error en incluirAsuntos() de OPeCommRPago. "+e.toString());
			new ControlErrores(this,e);
	}
}


/**
 * Copies the function list from listado_funciones_om into s_lista_funciones, clearing the target
 * first and mapping four fields per entry in the same way as incluirAsuntos.
 */
public void incluirFunciones() throws BbvaException {
		try {
			
			IndexedCollection icOMFunciones = (IndexedCollection)getElementAt("listado_funciones_om-data.Funciones.TotalFunciones");
			IndexedCollection icContextoFunciones = (IndexedCollection)getElementAt("s_salida_funciones.s_lista_funciones");
			KeyedCollection kcContextoFunciones;
			icContextoFunciones.removeAll();
			Enumeration enFunciones = icOMFunciones.getEnumeration();
			while (enFunciones.hasMoreElements()) {
				KeyedCollection kcFuncion = (KeyedCollection) enFunciones.nextElement();
				kcContextoFunciones = (KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icContextoFunciones.getElementSubTag());
				// Maps CodFunc, IndAsun, IndMone and IEstado to their s_ names.
				kcContextoFunciones.setValueAt("s_cod_funcion",kcFuncion.getValueAt("CodFunc"));
				kcContextoFunciones.setValueAt("s_ind_asunto",kcFuncion.getValueAt("IndAsun"));
				kcContextoFunciones.setValueAt("s_ind_operacion_monetaria",kcFuncion.getValueAt("IndMone"));	
				kcContextoFunciones.setValueAt("s_estado",kcFuncion.getValueAt("IEstado"));	
				icContextoFunciones.addElement(kcContextoFunciones);  	
			}
			
		} catch (Exception e) {
			Trace.trace(64,"","Error en incluirFunciones() de OPInicio. "+e.toString());
			new ControlErrores(this,e);
		}
	}


/**
 * Resets the context at the start of inicio by marking the operation as monetary, blanking the
 * account holder name and emptying every list field, including the position-global lists.
 */
public void inicializarContexto() throws BbvaException {
		
		try {
			
			// Set unconditionally on each run.
			setValueAt("s_operacion_monetaria","Si");
			setValueAt("s_cod_nomconta","");
			IndexedCollection ic = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
			ic.removeAll();
			ic = (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");
			ic.removeAll();
			ic = (IndexedCollection)getElementAt("s_salida_prestamos.s_lista_prestamos");
			ic.removeAll();
			ic = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");
			ic.removeAll();

			ic = (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo");
			ic.removeAll();

			ic = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			ic.removeAll();
			ic = (IndexedCollection)getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");
			ic.removeAll();
			ic = (IndexedCollection)getElementAt("s_salida_posicion_global_prestamos.s_lista_posicion_global_prestamos");
			ic.removeAll();
			ic = (IndexedCollection)getElementAt("s_salida_posicion_global_fondos.s_lista_posicion_global_fondos");
			ic.removeAll();
			ic = (IndexedCollection)getElementAt("s_salida_posicion_global_cupo.s_lista_posicion_global_cupo");
			ic.removeAll();

			ic = (IndexedCollection)getElementAt("s_salida_funciones.s_lista_funciones");
			ic.removeAll();

			
			
		} catch (Exception e) {           
			// The original exception is only traced, so callers see code "0102" alone; within
			// inicio this reaches the outer catch and ControlErrores.
			Trace.trace(64,"","Error en inicializarContexto() de OPeCommRPago. "+e.toString());
			throw new BbvaException("0102");
		}
	}

/**
 * Main entry step. It clears the context, resolves the internal user, signs on, checks the channel
 * rule, loads the user's lists, then loads the payment record and copies it into "Pr" fields. An
 * early return from a handled error leaves the state unchanged or sets it to "ERROR"; state "1" is
 * set only when every step succeeds.
 */
public void inicio() throws BbvaException {
		OperacionMulticanal om = null;
		String codPse  = "";
		
		try {
			inicializarContexto();
			// The incoming payment code is stored as codigoPsePr, which cancelar and salida read
			// later.
			codPse=(String)getValueAt("codPse");
			
			setValueAt("codigoPsePr",codPse);
			String premiun="";
			//** Traemos los datos del usuario logeado, informacion de usuario actual
			
			om=creaOM("obtener_usuario_interno_om");
			String tarjta ="";
			// Derives the external user code. Values longer than 17 characters drop their first 8,
			// so a 24-character value keeps its last 16; values of exactly 17 or at most 16
			// characters are used whole.
			if(((String)getValueAt("s_IdClienteExt")).length()>16){
				if(((String)getValueAt("s_IdClienteExt")).length()!=17){
					tarjta = ((String)getValueAt("s_IdClienteExt")).substring(8);
					System.out.println("entro   "+tarjta);
				}else{
					tarjta = (String)getValueAt("s_IdClienteExt");
				}
			}else{
				tarjta = (String)getValueAt("s_IdClienteExt");
			}
			// The input is written through the service's context path rather than om.setValueAt.
			setValueAt("obtener_usuario_interno_om-data.CodUsuaExt",tarjta);	
		
			om.execute();			
			om.close();

			try {
	
				// The client id joins the trimmed IdUsuario and CodUsuaInt, so "12 " and " 345"
				// give "12345"; if the first read fails, the catch uses CodUsuaInt alone.
				setValueAt(
					"s_IdCliente",
					((String) getValueAt("obtener_usuario_interno_om-data.IdUsuario"))
						.trim()
						+ ((String) getValueAt("obtener_usuario_interno_om-data.CodUsuaInt"))
							.trim());
			} catch (Exception e) {
				setValueAt("s_IdCliente",((String) getValueAt("obtener_usuario_interno_om-data.CodUsuaInt")).trim());
			}
			setValueAt("s_IdEstCliente",((String) getValueAt("obtener_usuario_interno_om-data.EstUsuario")).trim());

			
			String tipo ="";
			// tipo becomes null when the field can't be read; the sign-on step checks for that
			// case and uses the token type instead.
			try{
					Trace.trace(64,"","Error en PSE. "+getValueAt("obtener_usuario_interno_om-data.tipo"));
				tipo=(String)getValueAt("obtener_usuario_interno_om-data.tipo");
				setValueAt("s_tip_dispositivo",tipo);
			}catch(Exception e){
				tipo =null;
			}
			
			String numdis =(String)getValueAt("s_eai_num_disp");
			int ind=numdis.indexOf("0000000000000000");	
			
			om=creaOM("sign_on_om");
				
			// Sign-on receives the raw external id, not the trimmed value sent to the user lookup.
			setValueAt("sign_on_om-data.Entrada.BCODACCC", getValueAt("s_IdClienteExt"));
				try{
				ejecutarOM(om);
				
					premiun = " ";
					String canalq =" ";
				
					try {
						premiun = (String)getValueAt("s_fecha_ini");
						canalq =  (String)getValueAt("sign_on_om-data.Salida.PREMIUM");
						canalq = canalq.substring(0,1);
						if (canalq == null){
							canalq="";
						}
					}catch(Exception e){
						canalq = "O";
						premiun ="N";
					}
					
				}catch(Exception e){
					// On sign-on failure, the error code decides the path: codes not containing
					// CNE7777, CNE8888 or CNE8889 go to ManejarExcepcion, and the listed ones set
					// state "ERROR". Either way inicio returns.
					Trace.trace(64, "", "Error en PSE.  2 "+om.getValueAt("OMComun.CodigoError"));
					String cod = (String)om.getValueAt("OMComun.CodigoError");
					if (cod.indexOf("CNE7777")==-1 && cod.indexOf("CNE8888") ==-1 && cod.indexOf("CNE8889") ==-1){
							
						Trace.trace(64, "", "Error en PSE. "+((BbvaARQException)e).getCodigo());
						Trace.trace(64, "", "Error en PSE. "+((BbvaARQException)e).getDescriptionMsg());
						ManejarExcepcion(3, "", "", "", e, "", this,"","");
						return;
					}else{
						setEstado("ERROR") ;
						// Error holds code and payment code joined by a dash, e.g. "CNE8888-123"
						// for payment code "123".
						setValueAt("Error",(String)cod+"-"+codPse);
							return;
						}
					}
					// Runs only after a successful sign-on, since both failure paths return.
					setValueAt("s_cod_nomconta",getValueAt("sign_on_om-data.Salida.BNOMBREE"));
					setValueAt("s_cod_nomempre",getValueAt("sign_on_om-data.Salida.BNOMBREM"));
					setValueAt("s_cod_desocup",getValueAt("sign_on_om-data.Salida.BDESOCUP"));
					setValueAt("s_correo_con",getValueAt("sign_on_om-data.Salida.BCORREOC"));
					setValueAt("s_correo_op",getValueAt("sign_on_om-data.Salida.BCORREOP"));
					setValueAt("s_ult_acceso",getValueAt("sign_on_om-data.Salida.BDESCRIPACC"));
					setValueAt("s_dispositivo",getValueAt("sign_on_om-data.Salida.TIPDISP"));	
					// Fallback for when the user lookup gave no readable tipo.
					if(tipo == null){
						setValueAt("s_tip_dispositivo", getValueAt("sign_on_om-data.Salida.TIPAUT"));//cojo tipo de token
					}
					 Trace.trace(64, "", "tipos coordenadas "+getValueAt("s_dispositivo")+getValueAt("s_tip_dispositivo"));
			
			//Invocacion a OMA de Obtener datos de asuntos del usuario logeado
			om=creaOM("asuntos_principales_om");
				/*Sin dispositivo ni tarjeta activa solo se permite el canal 5*/
				if (((String)getValueAt("s_eai_num_disp")).indexOf("0000000000000000")==-1  && ((String)getValueAt("s_eai_tjc_estado")).indexOf("ACTIVO") == -1) {				
					// When the rule applies, any channel other than 5 is rejected with code
					// "Transgresion", which the outer catch rewrites into code "01" and a user
					// message; a non-numeric channel value also ends up in the outer catch.
					if(Integer.valueOf((String)getValueAt("s_CodCanal")).intValue() != 5){
						BbvaException e = new BbvaException("Transgresion");
						throw e;
					}
				}
				// If this call fails, the error is routed and inicio stops before the payment data
				// is loaded.
				try {
					ejecutarOM(om);
					
				} catch (Exception e) {
					Trace.trace(64,"","Error en incio() de OPeCommRPagoPse. "+e.toString());
					new ControlErrores(this,e);
					return;
				}
	
			om.close();

			// Forwarded as BCODAUX1 with flags "S"/"N", the reverse of the flags used by cancelar
			// and salida.
			String codigodian = (String)getValueAt("codigodianPr");
	
			om=creaOM("ecomm_rdatos_pse_om");	//obtenemos Informacion suministrada
   			om.setValueAt("Entrada.BCODACCC", codPse);	
			om.setValueAt("Entrada.BINDAUX1", "S");
			om.setValueAt("Entrada.BINDAUX2", "N");
			om.setValueAt("Entrada.BCODAUX1", codigodian);
			om.execute();
			om.close();	
	
			// Written again after the service call.
			setValueAt("codigoPsePr",codPse);
			setValueAt("empresaPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.COMERCIO"));
			setValueAt("descripcionPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.DESCRIPCION"));
			setValueAt("referenciaPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.REFERENCIA"));
			setValueAt("referencia2Pr",getValueAt("ecomm_rdatos_pse_om-data.Salida.REFERENCIA2"));
			setValueAt("referencia3Pr",getValueAt("ecomm_rdatos_pse_om-data.Salida.REFERENCIA3"));
			setValueAt("codcomerPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.CODCOMER"));
			setValueAt("urlComercioPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.URLCOMERCIO"));
	
			setValueAt("valorPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.IMPORTE"));
	
			setValueAt("valorivaPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.VALORIVA"));    
	
			setValueAt("fechasolPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.FECHASOL"));    
	
			setValueAt("ticketidPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.TICKETID"));    
	
			setValueAt("servicecodPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.SERVICECOD"));    
	
	  		// Drops the last character of CODMIR, so "12345X" becomes "12345"; a null or empty
	  		// value leads to an empty string.
	  		String cdmir = (String)getValueAt("ecomm_rdatos_pse_om-data.Salida.CODMIR");  
			try{
				cdmir = cdmir.substring(0,cdmir.length()-1);
	  		  }catch(Exception e){
			  	cdmir ="";
	  	  	}
			setValueAt("codmirPr",cdmir); 	  	       
	  
			// Reduces AUX to a flag: a first character of "S" or "s" gives "S", any other first
			// character gives a single space, and null gives an empty string.
			String aux= (String)getValueAt("ecomm_rdatos_pse_om-data.Salida.AUX");
			if (aux != null){
				if (aux.substring(0,1).equalsIgnoreCase("S")){
					aux="S";
				}else{
					aux=" ";
				}
			    
			}else{
	  		aux = "";
			}
			setValueAt("auxPr",aux);     
			
			// The asuntos lists are copied last, and the success state follows only if that copy
			// returns.
			incluirAsuntos();
			setEstado("1");
		
	}catch (Exception e) {
			Trace.trace(64, "", "Error en ##. ");
			Trace.trace(64, "", "Error en 344 "+e.getMessage());
			
			
			// The channel-rule code is turned into code "01" and a user message before routing.
			if(e instanceof BbvaException && ((BbvaException)e).getCodigo().equals("Transgresion")){
				 try{
					((BbvaException)e).setCodigo("01");
					((BbvaException)e).setMsg("Su Tarjeta Net Segura no se encuentra Activa. Por favor ingrese a BBVANET para activarla.");     
					
				}catch(Exception e1){
					Trace.trace(64, "","Error en incio() de OPeCommRPagoPse. "+e.toString());
					new ControlErrores(this,e1);
				}
			}else{
			
			// The "0205" rewrite reads from whichever service was created last, which depends on
			// how far inicio got.
			if(e instanceof BbvaException && ((BbvaException)e).getCodigo().equals("0205")) {
				try{
					((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
					((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
				}catch(Exception e1){
					Trace.trace(64, "","Error en incio() de OPeCommRPagoPse. "+e.toString());
					new ControlErrores(this,e1);
				} 
			}
			}
			// Every caught exception ends here, rewritten or not.
			Trace.trace(64,"","Error en inicio() de OPeCommRPagoPse. "+e.toString());
			new ControlErrores(this,e);
		}
	}

/**
 * Re-queries the payment by codigoPsePr with the same flags as cancelar, trims the merchant URL
 * and sets state SALIDA.
 */
public void salida() throws BbvaException {   
    OperacionMulticanal om = null;
    String codPse = "";	
   try{ 
    codPse=(String)getValueAt("codigoPsePr");
    
		om=creaOM("ecomm_rdatos_pse_om");	//obtenemos Informacion suministrada
   		om.setValueAt("Entrada.BCODACCC", codPse);	
		om.setValueAt("Entrada.BINDAUX1", "N");
		om.setValueAt("Entrada.BINDAUX2", "S");
		om.execute();
		om.close();

		setValueAt("codigoPsePr",codPse);
		setValueAt("empresaPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.COMERCIO"));
		setValueAt("descripcionPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.DESCRIPCION"));
		setValueAt("referenciaPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.REFERENCIA"));
		String url =(String)getValueAt("ecomm_rdatos_pse_om-data.Salida.URLCOMERCIO");
		// Trimmed only when present; a null URL is stored as null.
		if (url != null){    	    
	    	url=url.trim();
	    }
    	setValueAt("urlComercioPr",url);
		setValueAt("valorPr",getValueAt("ecomm_rdatos_pse_om-data.Salida.IMPORTE"));

        setEstado("SALIDA") ;
    }catch(Exception e){
		// Same "0205" rewrite and routing as in cancelar.
		if(e instanceof BbvaException && ((BbvaException)e).getCodigo().equals("0205")) {
			try{
				((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
				((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
			}catch(Exception e1){
				Trace.trace(64,"","Error en salida() de OPeCommCPagoPse. "+e.toString());
				new ControlErrores(this,e1);
			} 
		}
        Trace.trace(64,"","Error en salida() de OPeCommCPagoPse. "+e.toString());
        new ControlErrores(this,e);
    }  
}



}
