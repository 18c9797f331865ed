/*
 * Runs a pre-approved product offer flow for a client, keeping its data in the operation context
 * and its service calls in the inherited om field. datosini checks the device and the user state,
 * then loads offers, accounts and contact data into context lists and keys. valida checks the
 * operation password and either completes a disbursement through finalizar or returns the
 * coordinates for another check. datosEconomicos fills three catalogs from flat files and loads
 * the client's economic data. Every call reassigns om, and each error handler reads OMComun fields
 * from whichever om was set last.
 */
package com.meltenix.bc.col.web.preaprobados;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;
import com.ibm.dse.base.Vector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.PropertyResourceBundle;

public class OPPreCupoRotativo extends OpGestion{

	public OPPreCupoRotativo() { }
	public OPPreCupoRotativo(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPPreCupoRotativo(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPPreCupoRotativo(String anOperationName, String aParentContext)
	throws IOException, DSEObjectNotFoundException,
	DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}


	/**
	 * First step of the flow. Offers, accounts and contact data are loaded only when the state
	 * check answers "1". Failures from listarCuentas and datosUsuario come back here, because they
	 * rethrow. Failures inside ofertaPreaprobado do not, because that method handles its own.
	 */
	public void datosini() throws Exception 
	{	

		try{

			System.out.println("entro");
			String respuesta = "";

			String estado = (String)this.getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)this.getValueAt("s_IdClienteExt");
			String dispositivo = (String)this.getValueAt("s_tip_dispositivo");
			// Raising and catching the exception at once hands code 7777 to ManejarExcepcion with
			// first argument 3, and the return stops the step before any service call.
			if (dispositivo.equals("ND")){
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					this.ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
			}

			OperacionesMovil operacionesMovil = new OperacionesMovil();
			// Any answer other than "1" leaves the lists untouched and sets the state to
			// "VALIDAR".
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);

			if (respuesta.equals("1")){

				ofertaPreaprobado();
				listarCuentas();			
				datosUsuario();

				// This runs only after all three loads finish without throwing.
				this.setValueAt("estadoJSP", "1");
				this.setEstado("1");			


			}else{

				this.setEstado("VALIDAR");

			}

		}catch(Exception e){	

			// The error text comes from the last om that was assigned, so it reflects whichever
			// sub-step ran last. The state is "1" here as on success, so only estadoJSP "Error"
			// tells the two apart.
			String cod = (String)this.om.getValueAt("OMComun.CodigoError");
			String msg = cod + "  " + (String)this.om.getValueAt("OMComun.DescripcionError");
			Trace.trace(64,"","BDRenova:"+ msg);
			this.setValueAt("error", msg);
			this.setEstado("1");			
			this.setValueAt("estadoJSP", "Error");

		}



	}

	/**
	 * Password step. If s_respuesta_sol is "0", finalizar runs and the state is always "3", even
	 * when finalizar only recorded an error in estadoJSP. Any other answer copies the coordinates
	 * for the next check and sets the state to "2".
	 */
	public void valida() throws Exception 
	{ 

		try{

			// comprobarPass(2) sees the key with a leading zero, e.g. 1234 becomes 01234.
			String claveoperacion = "0" + (String)this.getValueAt("ClaveOperacion");
			this.setValueAt("ClaveOperacion", claveoperacion);

			this.comprobarPass(2);
			// s_respuesta_sol is read after comprobarPass runs, so the value that counts is the
			// one present after that call.
			if(((String)this.getValueAt("s_respuesta_sol")).equals("0")){

				finalizar();
				this.setEstado("3");

			}else{
				// Only "1" triggers the extra comprobarPass(1). Other non-zero answers go straight
				// to copying the coordinates.
				if(((String)this.getValueAt("s_respuesta_sol")).equals("1")){

					this.comprobarPass(1);

				}
				// The int round trip drops leading zeros, e.g. "07" becomes "7". A non-numeric
				// value throws and ends in the catch below.
				int coordenada2 = Integer.parseInt((String)this.getValueAt("s_coordenada2"));
				this.setValueAt("respuesta", (String)this.getValueAt("s_respuesta_sol"));
				this.setValueAt("coordenada2", String.valueOf(coordenada2));			
				this.setValueAt("coordenada1", (String)this.getValueAt("s_coordenada1"));			
				this.setValueAt("coordenada1", (String)this.getValueAt("s_coordenada1"));			
				this.setValueAt("estadoVal", "VALIDADO");

				this.setEstado("2");

			}

		}catch(Exception e){


			// The exception is converted by ManejarExcepcion with argument 1, passed again with
			// argument 4, and the converted one is rethrown to the caller.
			Trace.trace(64,"","Error en valda . " + e.toString());
			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");
			this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;

		}

	}


	/**
	 * Fills the consumo, tarjeta and cupo lists, and a carousel of at most six offers with one
	 * entry per product type. Any exception inside the try is logged and swallowed, so the lists
	 * keep whatever was built up to that point. The caller is never told of the failure.
	 */
	public void ofertaPreaprobado() throws Exception	
	{

		String idenCliente = (String) this.getValueAt("s_IdCliente");

		// om is assigned before the try, so the catch below reports this service's error fields.
		om = creaOM("listador_preaprobados_om");
		om.setValueAt("Entrada.BCODACCC", idenCliente);
		om.setValueAt("Entrada.BINDPAGE", "L");

		try{

			IndexedCollection icListaConsumo = (IndexedCollection) this.getElementAt("ListaConsumos");
			IndexedCollection icListaTarjetas = (IndexedCollection) this.getElementAt("ListaTarjetasPre");
			IndexedCollection icListaCupos = (IndexedCollection) this.getElementAt("ListaCuposPre");
			IndexedCollection icListaCarrusel = (IndexedCollection) this.getElementAt("ListaCarrusel");

			// The lists are cleared before the call, so a refresh from finalizar replaces entries
			// instead of appending them. If the call fails, the lists stay empty.
			icListaConsumo.removeAll();
			icListaTarjetas.removeAll();
			icListaCupos.removeAll();
			icListaCarrusel.removeAll();

			this.ejecutarOM(om);

			IndexedCollection ic = (IndexedCollection)om.getElementAt("Salida.SalidaPreaprobado");

			KeyedCollection kcLista = null;
			Vector vePre = new Vector();

			Enumeration ec = ic.getEnumeration();

			while (ec.hasMoreElements()) {

				kcLista = (KeyedCollection) ec.nextElement();

				// Rows without PRODUCTO are skipped entirely: they go into no list and into no
				// carousel entry.
				if(kcLista.getValueAt("PRODUCTO")!=null){

					// Each list row is built from its list's element definition. TARJETA rows
					// carry no tipo, unlike consumo and cupo rows.
					if(kcLista.getValueAt("PRODUCTO").equals("CONSUMO"))
					{
						KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaConsumo.getElementSubTag());
						kcContextoListas.setValueAt("nombreProducto", kcLista.getValueAt("NOMBRE_PRODUCTO"));
						kcContextoListas.setValueAt("disponible", kcLista.getValueAt("DISPONIBLE"));
						kcContextoListas.setValueAt("plazo", kcLista.getValueAt("PLAZO"));
						kcContextoListas.setValueAt("limiteMinimo", kcLista.getValueAt("LIM-MINIMO"));
						kcContextoListas.setValueAt("limiteMaximo", kcLista.getValueAt("LIM-MAXIMO"));
						kcContextoListas.setValueAt("tipo", kcLista.getValueAt("COD-PRODUCTO"));
						icListaConsumo.addElement(kcContextoListas);				
					}
					if(kcLista.getValueAt("PRODUCTO").equals("TARJETA"))
					{
						KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaTarjetas.getElementSubTag());
						kcContextoListas.setValueAt("nombreProducto", kcLista.getValueAt("NOMBRE_PRODUCTO"));
						kcContextoListas.setValueAt("disponible", kcLista.getValueAt("DISPONIBLE"));
						kcContextoListas.setValueAt("plazo", kcLista.getValueAt("PLAZO"));
						kcContextoListas.setValueAt("limiteMinimo", kcLista.getValueAt("LIM-MINIMO"));
						kcContextoListas.setValueAt("limiteMaximo", kcLista.getValueAt("LIM-MAXIMO"));					
						icListaTarjetas.addElement(kcContextoListas);
					}
					if(kcLista.getValueAt("PRODUCTO").equals("CUPO ROTATIVO"))
					{
						KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaCupos.getElementSubTag());
						kcContextoListas.setValueAt("nombreProducto", kcLista.getValueAt("NOMBRE_PRODUCTO"));
						kcContextoListas.setValueAt("disponible", kcLista.getValueAt("DISPONIBLE"));
						kcContextoListas.setValueAt("plazo", kcLista.getValueAt("PLAZO"));
						kcContextoListas.setValueAt("limiteMinimo", kcLista.getValueAt("LIM-MINIMO"));
						kcContextoListas.setValueAt("limiteMaximo", kcLista.getValueAt("LIM-MAXIMO"));
						kcContextoListas.setValueAt("tipo", kcLista.getValueAt("COD-PRODUCTO"));
						icListaCupos.addElement(kcContextoListas);
					}

					// LIM-MAXIMO is parsed for every row, including CDT rows. A non-numeric value
					// aborts the whole method through the catch.
					Long newValue = new Long(Long.parseLong(kcLista.getValueAt("LIM-MAXIMO").toString()));
					int flag = 0;
					for(int i=0; i<vePre.size();i++)
					{
						Preaprobado p = (Preaprobado)vePre.get(i);

						// flag counts the entries that do not match this row's product. A CDT row
						// counts against every entry, so it never merges with another.
						if(p.getProducto().equals(kcLista.getValueAt("PRODUCTO")) == false || kcLista.getValueAt("PRODUCTO").equals("CDT"))
						{
							flag = flag + 1;
						}
						else
						{
							Long oldValue = new Long(Long.parseLong(p.getLimiteMaximo()));

							if(oldValue.compareTo(newValue)<0)
							{
								p.setLimiteMaximo(newValue.toString());
								p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
								p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());

								// A larger limit updates the kept entry and moves it to the end.
								// For example, CONSUMO rows with 5000000 and then 8000000 leave
								// one CONSUMO entry with 8000000, the newer available amount and
								// the newer name. Its minimum and date keep their first values.
								vePre.remove(i);
								vePre.add(p);
							}
						}

					}

					// A new entry is added only when no entry has this product. So there is one
					// entry per product, and a separate entry for each CDT row.
					if(vePre.size() == 0 || vePre.size() == flag)
					{

						Preaprobado p = new Preaprobado();
						p.setProducto(kcLista.getValueAt("PRODUCTO").toString());
						p.setLimiteMaximo(kcLista.getValueAt("LIM-MAXIMO").toString());
						p.setLimiteMinimo(kcLista.getValueAt("LIM-MINIMO").toString());
						p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
						p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());
						p.setDiasDiferencia(diferenciaDias((kcLista.getValueAt("FECHA_FINAL").toString())).toString());
						p.setFechaMaxima(fechaFormato(kcLista.getValueAt("FECHA_FINAL").toString()));


						// CDT entries reuse the fields for other values: code, term, LIM-MAXIMO as
						// name and ESTADO_PREAPROBADO as maximum. The carousel later shows these
						// fields without money formatting.
						if(p.getProducto().equals("CDT")){
							p.setDisponible(kcLista.getValueAt("COD-PRODUCTO").toString());
							p.setPlazo(kcLista.getValueAt("PLAZO").toString());
							p.setNombreProducto(kcLista.getValueAt("LIM-MAXIMO").toString());
							p.setLimiteMaximo(kcLista.getValueAt("ESTADO_PREAPROBADO").toString());						
							p.setLimiteMinimo(kcLista.getValueAt("COD-PRODUCTO").toString());	
						}

						vePre.add(p);				
					}
				}
			}

			// This pass moves entries of any other product type behind the four known ones. It
			// swaps each one with the last known entry still unswapped, and sizeVePre shrinks so
			// that slot is not reused. For example, OTRO, CONSUMO, CDT becomes CDT, CONSUMO, OTRO.
			int sizeVePre = vePre.size()-1;
			String diasVigentes="";

			for(int i=0; i<vePre.size();i++)
			{

				Preaprobado p = (Preaprobado)vePre.get(i);

				if(p.getProducto().equals("CONSUMO") || p.getProducto().equals("TARJETA") || p.getProducto().equals("CUPO ROTATIVO"))
				{
					// diasVigentes ends up with the days of the last CONSUMO, TARJETA or CUPO
					// ROTATIVO entry read at index i in this pass. It stays empty if none is read.
					diasVigentes=p.getDiasDiferencia();
				}

				if((p.getProducto().equals("CONSUMO") || p.getProducto().equals("TARJETA") || p.getProducto().equals("CUPO ROTATIVO") || p.getProducto().equals("CDT"))!=true)
				{
					// The scan runs from the end down to just after i. If it finds no known type,
					// the unknown entry stays where it is.
					for(int j = sizeVePre; j>=i+1; j--)
					{
						Preaprobado p2 =(Preaprobado)vePre.get(j);

						if(p2.getProducto().equals("CONSUMO") || p2.getProducto().equals("TARJETA") || p2.getProducto().equals("CUPO ROTATIVO") || p2.getProducto().equals("CDT"))
						{
							Preaprobado pclone=p;

							vePre.set(i, p2);
							vePre.set(j, pclone);
							sizeVePre=j-1;
							break;
						}
					}
				}
			}

			// The carousel takes the first six entries at most. After the reordering, those are
			// the known types first.
			int flagCar = vePre.size()<6 ? vePre.size() : 6; 

			for(int i=0; i<flagCar;i++)
			{
				Preaprobado p = (Preaprobado)vePre.get(i);
				KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaCarrusel.getElementSubTag());
				kcContextoListas.setValueAt("nombreProducto", this.formatName(p.getNombreProducto()));
				kcContextoListas.setValueAt("disponible", p.getDisponible());

				// CDT shows its term as the minimum and its raw state value as the maximum. Other
				// products get grouped amounts, e.g. 2500000 becomes 2,500,000.
				if(p.getProducto().equals("CDT"))
				{
					kcContextoListas.setValueAt("limiteMinimo", p.getPlazo());
					kcContextoListas.setValueAt("limiteMaximo", p.getLimiteMaximo());					
				}
				else
				{
					kcContextoListas.setValueAt("limiteMinimo", this.formatMoney(p.getLimiteMinimo().toString(),false));
					kcContextoListas.setValueAt("limiteMaximo", this.formatMoney(p.getLimiteMaximo().toString(),false));
				}

				kcContextoListas.setValueAt("tipo", p.getProducto().toString());
				kcContextoListas.setValueAt("fechaMaxima", p.getFechaMaxima().toString());
				icListaCarrusel.addElement(kcContextoListas);				
			}
			/*Llenamos la variable de los dias vigentes*/
			this.setValueAt("diasVigentes", diasVigentes);

		}catch(Exception e){

			// The error is logged only. Nothing reaches the caller or the context besides the
			// partially filled lists.
			String cod = (String)this.om.getValueAt("OMComun.CodigoError");
			String msg = cod + "  " + (String)this.om.getValueAt("OMComun.DescripcionError");
			Trace.trace(64,"","BDRenova:"+ msg);			
		}
	}

	/**
	 * Keeps the first character of each word as given, lowercases the rest and adds a space after
	 * every word. For example, "CREDITO LIBRE" gives "Credito Libre " with a trailing space.
	 * Consecutive spaces produce an empty word, and substring then throws.
	 */
	public String formatName(String cadena){		
		String cadenaFinal="";
		String[] palabras = cadena.split(" ");
		for (int i=0;i<palabras.length;i++){
			cadenaFinal=cadenaFinal+palabras[i].substring(0,1)+palabras[i].substring(1).toLowerCase()+" ";			
		}

		return cadenaFinal;

	}

	/**
	 * Rebuilds the ListaCuenta context list from the account service. Any failure is rethrown
	 * unchanged to the caller.
	 */
	public void listarCuentas() throws Exception	{

		try{

			// The service takes the client id without its first eight characters, whereas
			// ofertaPreaprobado sends the full id. An id shorter than eight characters throws.
			String idenCliente = ((String)this.getValueAt("s_IdCliente")).substring(8);
			om = creaOM("listador_cuentas_preaprobados_om");
			om.setValueAt("Entrada.BCODACCC", idenCliente);	
			this.ejecutarOM(om);
			IndexedCollection  ic = (IndexedCollection )om.getElementAt("Salida.ListaCuentas"); 
			System.out.println("paso IC" + ic);
			IndexedCollection icListaCuenta = (IndexedCollection) this.getElementAt("ListaCuenta");
			System.out.println("paso icListaCuenta" + icListaCuenta);

			KeyedCollection kcLista = null; 

			icListaCuenta.removeAll();			

			Enumeration ec = ic.getEnumeration(); 			
			while (ec.hasMoreElements()) { 				
				kcLista = (KeyedCollection) ec.nextElement();
				KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaCuenta.getElementSubTag());
				kcContextoListas.setValueAt("Banco", kcLista.getValueAt("PECENTID"));
				kcContextoListas.setValueAt("Oficina", kcLista.getValueAt("OFIAPE"));
				kcContextoListas.setValueAt("tipoCuenta", kcLista.getValueAt("TIPOCUEN"));
				// The first two digits of the account number decide the label: "01" gives CC, "02"
				// gives AH, and any other prefix gives a single space.
				String tipoCuenta = ((String)kcLista.getValueAt("NUMCUENTA")).substring(0, 2);				
				if(tipoCuenta.equals("01")){
					kcContextoListas.setValueAt("tipoCuentaTexto", "CC");				
				}
				else if(tipoCuenta.equals("02")){
					kcContextoListas.setValueAt("tipoCuentaTexto", "AH");	
				}
				else{
					kcContextoListas.setValueAt("tipoCuentaTexto", " ");
				}				
				
				kcContextoListas.setValueAt("NumCuenta", kcLista.getValueAt("NUMCUENTA"));
				icListaCuenta.addElement(kcContextoListas);
			} 
			System.out.println("paso 2 icListaCuenta" + icListaCuenta);

			this.setEstado("1");

		} catch(Exception e){

			throw e;

		}

	}

	/**
	 * Stores the e-mail and mobile number. finalizar and actualizarDatosEconomicos later send
	 * these back to their services.
	 */
	public void datosUsuario() throws Exception	{


		try{

			String idenCliente = (String) this.getValueAt("s_IdCliente");

			om = creaOM("inscripcion_preaprobado_om");
			om.setValueAt("Entrada.BCODACCC", idenCliente);	
			om.setValueAt("Entrada.BCODAUX1", "01");
			this.ejecutarOM(om);	

			this.setValueAt("correoNotificacion", (String)om.getValueAt("Salida.EMAIL2"));
			this.setValueAt("celular", (String)om.getValueAt("Salida.NUM_CELULAR"));
			this.setEstado("1");

		}catch(Exception e){
			throw e;
		}

	}



	/**
	 * Sends the economic data first and then the disbursement, so a failure in the first call
	 * stops the second. Only BbvaARQException is handled here. Any other exception reaches valida,
	 * which wraps and rethrows it.
	 */
	public void finalizar() throws Exception {	

		System.out.println("finalizar");
		try{

			String idenCliente = ((String)this.getValueAt("s_IdCliente")).substring(8);
			String importe = new String();
			String cuenta = new String();
			String respuesta = new String();
			// montoF becomes a 15-digit zero-padded string, e.g. 2500000 becomes 000000002500000.
			// A fractional part is rounded away by the pattern.
			DecimalFormat formatoMonto = new DecimalFormat("000000000000000");
			double monto = Double.valueOf((String)this.getValueAt("montoF"));
			importe = formatoMonto.format(monto);
			cuenta = this.getValueAt("numCuentaFinal").toString();

			/*Actualizar los datos Eco*/
			this.actualizarDatosEconomicos();

			om = creaOM("preaprobados_disponer_om");
			om.setValueAt("Entrada.BCODACCC", idenCliente);	
			om.setValueAt("Entrada.BPALACCE", this.getValueAt("productoF").toString());
			om.setValueAt("Entrada.BASUNPRO", this.getValueAt("plazoF").toString());
			om.setValueAt("Entrada.BASUNASO", importe.toString());
			om.setValueAt("Entrada.BCODCTAA", cuenta);
			om.setValueAt("Entrada.BPAGINAC", this.getValueAt("correoNotificacion").toString());
			om.setValueAt("Entrada.BPACACC2", this.getValueAt("celular").toString());

			// The outputs are read back through the context path
			// preaprobados_disponer_om-data.Salida rather than through om. The refresh at the end
			// then reassigns om.
			ejecutarOM(om);



			/*Cargar la respuesta del servicio en la pagina*/

			respuesta = this.getValueAt("preaprobados_disponer_om-data.Salida.RESPUESTA").toString().trim().toUpperCase();
			String fecha = this.getValueAt("preaprobados_disponer_om-data.Salida.FECACEPTA").toString().trim();
			String hora = this.getValueAt("preaprobados_disponer_om-data.Salida.HORACEPTA").toString().trim();
			String montoOpe = this.getValueAt("preaprobados_disponer_om-data.Salida.MONTO").toString().trim();	

			/*Quitamos los decimales falsos del servicio*/
			String importeFinal = formatMoney(montoOpe.substring(0, montoOpe.length()-2),false);

			// montoFinal is MONTO without its last two characters, grouped by formatMoney. For
			// example, 000000250000000 becomes 2,500,000.
			this.setValueAt("estadoJSP", "3");
			this.setValueAt("respuesta", respuesta);
			this.setValueAt("fecha", fecha);
			this.setValueAt("hora", hora);
			this.setValueAt("montoFinal", importeFinal);

			/*Actualizar el listar preaprobados para quitar los productos tomados*/
			this.ofertaPreaprobado();


		}catch(BbvaARQException  e){
			// These three codes show the wrong-password message. Any other architecture error
			// shows the OMComun code and description of the last om assigned.
			if(e.getCodeError().equals("ARQ0200550") || e.getCodeError().equals("ARQ05000-10") || e.getCodeError().equals("ARQ0500080")){				
				Trace.trace(64,"","BDRenova: Error de clave Operaciones");

				this.setValueAt("estadoJSP", "ErrorClave");
				this.setValueAt("error", "Has ingresado una clave incorrecta. <br> Inténtalo nuevamente.");

			}else{				
				String cod = (String)this.om.getValueAt("OMComun.CodigoError");
				String msg = cod + "  " + (String)this.om.getValueAt("OMComun.DescripcionError");
				Trace.trace(64,"","BDRenova:"+ msg);
				this.setValueAt("error", msg);
				this.setValueAt("estadoJSP", "Error");
			}

		}

	}


	/**
	 * With quitarDecimales true, the last two characters become the decimals: "123456" gives
	 * "1,234.56". With false, "2500000" gives "2,500,000". The grouping separator comes from the
	 * default locale, and an empty value or "0" gives "0.00".
	 */
	public String formatMoney(String valor,boolean quitarDecimales)
	{
		String decimales="";
		if(quitarDecimales){ 
			decimales="."+valor.substring(valor.length() - 2);
			valor=valor.substring(0, valor.length() - 2);
		}
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");

		// Other all-zero strings such as "0000" skip this branch and come out as "0" without
		// decimals.
		if(valor==null || valor.equals("") ||  valor.equals("0")){
			valor = "0.00";
		}else{
			String entera=valor.substring(0, valor.length());
			double dInteresCorr = Double.valueOf(entera);
			valor=formatter.format(dInteresCorr);
			valor=valor+decimales;
		}
		return valor;
	}

	/**
	 * Expects a date in year-month-day form separated by hyphens and writes it in Spanish. For
	 * example, parts year, 03 and 15 give "15 de Marzo de " followed by the year.
	 */
	public String fechaFormato(String fecha) throws Exception	{

		String tipoMes = "";
		String fechaOrg = "";
		String mes[] = fecha.toString().split("-");
		int meses = Integer.parseInt(mes[1]);

		switch(meses)
		{
		case 1: 
			tipoMes = "Enero";
			break;
		case 2: 
			tipoMes = "Febrero";
			break;
		case 3: 
			tipoMes = "Marzo";
			break;
		case 4: 
			tipoMes = "Abril";
			break;
		case 5: 
			tipoMes = "Mayo";
			break;
		case 6: 
			tipoMes = "Junio";
			break;
		case 7: 
			tipoMes = "Julio";
			break;
		case 8: 
			tipoMes = "Agosto";
			break;
		case 9: 
			tipoMes = "Septiembre";
			break;
		case 10: 
			tipoMes = "Octubre";
			break;
		case 11: 
			tipoMes = "Noviembre";
			break;
		case 12: 
			tipoMes = "Diciembre";
			break;  

		}

		// A month outside 1 to 12 leaves the month name empty. A value with fewer than three parts
		// throws.
		fechaOrg = mes[2] + " de " + tipoMes + " de " + mes[0];

		return fechaOrg;
	}



	/**
	 * Parses the limit as yyyy-MM-dd with a lenient SimpleDateFormat, and compares it with today
	 * in the default time zone. A limit three days ahead gives 3.
	 */
	public Integer diferenciaDias(String fechaFinal) throws Exception	{

		Calendar fechaLimite = Calendar.getInstance();
		Calendar fechaActual = new GregorianCalendar();  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String fecha = fechaFinal.toString();
		fechaLimite.setTime(sdf.parse(fecha)); 

		int anno = fechaActual.get(GregorianCalendar.YEAR);
		int mes = fechaActual.get(GregorianCalendar.MONTH);
		int dia = fechaActual.get(GregorianCalendar.DAY_OF_MONTH);
		// clear() resets the time-of-day fields, so fechaActual is at midnight like fechaLimite.
		fechaActual.clear();
		fechaActual.set(anno,mes,dia); 
		// The millisecond gap divided by one day and rounded gives the day count. Rounding absorbs
		// daylight-saving shifts. Past limits give a negative value and same-day limits give zero.
		long diferencia = fechaLimite.getTime().getTime() - fechaActual.getTime().getTime();

		return new Integer((int) Math.round(diferencia / 86400000.0));

	}



	/**
	 * Rebuilds the situacionLaboral catalog from the file TCDF0001.TXT. The file sits in the
	 * directory named by PERSONAS in the configuracion bundle. Any failure, including a missing
	 * file, is converted and rethrown. The reader is closed in every case.
	 */
	private void consultarSituacionLaboral() throws Exception
	{	
		BufferedReader br = null;
		try{

			String ruta = PropertyResourceBundle.getBundle("configuracion").getString("PERSONAS");
			File f = new File(ruta);
			// The path is simply concatenated, so PERSONAS must end with a separator. FileReader
			// decodes with the platform default charset.
			f = new File(ruta+"TCDF0001.TXT");
			FileReader fr = new FileReader (f);
			br = new BufferedReader(fr);   
			String linea="";
			IndexedCollection icMovimientos = null;

			IndexedCollection icCatalogo=null;
			icCatalogo = (IndexedCollection )this.getElementAt("situacionLaboral");
			icCatalogo.removeAll();


			while (( linea = br.readLine())!= null)
			{// mientras haya lineas
				// Only lines starting with 0687 become entries. A line shorter than four
				// characters throws and aborts the whole load.
				if (linea.substring(0, 4).equals("0687"))
				{

					icMovimientos = (IndexedCollection) this.getElementAt("situacionLaboral");
					KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());

					try{
						// Characters 9 to 11 are mapped to the codes 1 to 5, and any other value
						// is stored as read. The description is the trimmed text from column 28
						// on.
						String codigo=linea.substring(9, 12);
						if(codigo.equals("IND")){
							codigo="3";
						}else if(codigo.equals("A-I")){
							codigo="1";
						}else if(codigo.equals("OTR")){
							codigo="4";
						}else if(codigo.equals("A-T")){
							codigo="2";
						}else if(codigo.equals("PEN")){
							codigo="5";
						}					
						kcMovimientos.setValueAt("codigosi", codigo);
						kcMovimientos.setValueAt("laboral", linea.substring(28).trim());

					}catch (Exception e) {
						kcMovimientos.setValueAt("laboral", linea.substring(28).trim());
					}

					icMovimientos.addElement(kcMovimientos);

				}

			}

		}
		catch	(Exception e) {

			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");            
			this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;

		} finally {
			if (br != null) {
				try { br.close(); } catch (IOException ex) { }
			}
		}


	}

	/**
	 * Rebuilds the ciuu catalog from pnactivi.txt, one entry per line with no prefix filter.
	 * Errors and closing are handled as in consultarSituacionLaboral.
	 */
	private void consultarActividadEconomica() throws Exception
	{	
		BufferedReader br = null;
		try{

			String ruta = PropertyResourceBundle.getBundle("configuracion").getString("PERSONAS");
			File f = new File(ruta);
			f = new File(ruta+"pnactivi.txt");
			FileReader fr = new FileReader (f);
			br = new BufferedReader(fr);   
			String linea="";
			IndexedCollection icMovimientos = null;

			IndexedCollection icCatalogo=null;
			icCatalogo = (IndexedCollection )this.getElementAt("ciuu");
			icCatalogo.removeAll();
			String lineaTrun="";

			String ln = "";
			while (( linea = br.readLine())!= null)
			{// mientras haya lineas

				icMovimientos = (IndexedCollection) this.getElementAt("ciuu");
				KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
				try{

					// codciiu pads the four-character code with seven zeros to eleven characters.
					// datosEconomicos later cuts the division and group out of such a value.
					kcMovimientos.setValueAt("codciiu", "0000000"+linea.substring(0, 4));
					kcMovimientos.setValueAt("codacti", linea.substring(0, 4));
					ln = linea.substring(4).trim();
					// The length test uses the trimmed remainder, but the cut applies to the raw
					// line. A remainder longer than 151 characters keeps raw characters 4 to 151,
					// which is 148 characters before trimming.
					lineaTrun = ln.length() > 151 ? linea.substring(4,152) : linea.substring(4);
					kcMovimientos.setValueAt("ciiu", lineaTrun.trim());

				}catch (Exception e) {	

					kcMovimientos.setValueAt("ciiu", linea.substring(4).trim());
				}

				icMovimientos.addElement(kcMovimientos);
			}
		}catch	(Exception e) {

			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");            
			this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;

		} finally {
			if (br != null) {
				try { br.close(); } catch (IOException ex) { }
			}
		}


	}

	/**
	 * Rebuilds the division catalog from pnsubgru.txt. The code is the first four characters, and
	 * the text starts after one separator character at index 4.
	 */
	private void consultarDivisionEconomica() throws Exception
	{	
		BufferedReader br = null;
		try{

			String ruta = PropertyResourceBundle.getBundle("configuracion").getString("PERSONAS");
			File f = new File(ruta);
			f = new File(ruta+"pnsubgru.txt");
			FileReader fr = new FileReader (f);
			br = new BufferedReader(fr);   
			String linea="";
			IndexedCollection icMovimientos = null;

			IndexedCollection icCatalogo=null;
			icCatalogo = (IndexedCollection )this.getElementAt("division");
			icCatalogo.removeAll();
			String lineaTrun="";

			String ln="";
			while (( linea = br.readLine())!= null)
			{// mientras haya lineas

				icMovimientos = (IndexedCollection) this.getElementAt("division");
				KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
				try{
					kcMovimientos.setValueAt("codact", linea.substring(0, 4));
					ln=linea.substring(5).trim();
					// When the trimmed text exceeds 151 characters, raw characters 5 to 151 are
					// kept, which is 147 characters.
					lineaTrun = ln.length() > 151 ? linea.substring(5,152) : linea.substring(5);
					kcMovimientos.setValueAt("activi", lineaTrun.trim());					

				}catch (Exception e) {	

					kcMovimientos.setValueAt("activi", linea.substring(5).trim());
				}

				icMovimientos.addElement(kcMovimientos);				

			}
		}catch	(Exception e) {

			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");            
			this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;

		} finally {
			if (br != null) {
				try { br.close(); } catch (IOException ex) { }
			}
		}

	}

	/**
	 * Removes every occurrence of the delimiter and pads the number to 15 digits. For example,
	 * "1.500.000" with "." gives 000000001500000. The backslash makes a one-character delimiter
	 * such as "." match literally in the regex. With ceros true, the leading zeros are stripped.
	 */
	private String formatNumber(String numero,String delimitador,boolean ceros){

		DecimalFormat formatoIngresos = new DecimalFormat("000000000000000");

		delimitador="\\"+delimitador;
		double ingresosNumero = Double.valueOf(numero.replaceAll(delimitador, ""));
		String ingresos = formatoIngresos.format(ingresosNumero);

		if(ceros){
			ingresos = ingresos.replaceFirst("^0*", "");
		}

		return ingresos;

	}



	/**
	 * Sends the income, start date, housing, stratum, activity and labour situation that
	 * datosEconomicos loaded into the context, together with the contact data from datosUsuario.
	 * Failures are rethrown unchanged.
	 */
	public void actualizarDatosEconomicos() throws Exception
	{		

		try{

			String idenCliente = (String) this.getValueAt("s_IdCliente");
			/* Variables para formato numerico */			

			String ingresosFijos="";
			String ingresosVariables="";
			Date fechaini=null;

			om = creaOM("preaprobados_actualizar_datos_economicos_om");

			// Both income values must contain only digits besides the dots, or Double.valueOf
			// throws. Long.parseLong then drops the padding, e.g. 1500000.
			ingresosFijos = this.formatNumber((String)this.getValueAt("ingresosFijos"), ".",false);
			ingresosVariables = this.formatNumber((String)this.getValueAt("ingresosVariables"), ".",false);

			Long ingresosFijosL = new Long(Long.parseLong(ingresosFijos));
			Long ingresosVariablesL = new Long(Long.parseLong(ingresosVariables));

			//		YYYY - MM - DD 
			int dia =  Integer.valueOf((String)this.getValueAt("diaInicial"));	
			int mes =  Integer.valueOf((String)this.getValueAt("mesInicial"));	
			int anio = Integer.valueOf((String)this.getValueAt("anioInicial"));
			// GregorianCalendar counts months from zero, so one is subtracted. Being lenient, it
			// rolls day 31 of month 4 over to day 1 of month 5 instead of failing.
			fechaini = new GregorianCalendar(anio, mes-1, dia).getTime();	

			om.setValueAt("Entrada.BCODACCC", idenCliente);
			om.setValueAt("Entrada.BCODCTAA", this.getValueAt("codActividadEconomica").toString());
			om.setValueAt("Entrada.BPALACCE", this.getValueAt("celular").toString());
			om.setValueAt("Entrada.BFECHA01", fechaini);

			om.setValueAt("Entrada.BNUMAUX1", ingresosFijosL);

			om.setValueAt("Entrada.BINDAUX1", this.getValueAt("codTipoVivienda").toString());
			om.setValueAt("Entrada.BINDAUX2", this.getValueAt("estrato").toString());
			om.setValueAt("Entrada.BNUMAUX2", ingresosVariablesL);
			om.setValueAt("Entrada.BPAGINAC", this.getValueAt("correoNotificacion").toString());
			om.setValueAt("Entrada.BCODAUX1", this.getValueAt("codSituLabo").toString());

			this.ejecutarOM(om);

		}catch(Exception e){
			throw e;
		}

	}
	/**
	 * Lowercases the text and capitalizes only the words longer than three letters, joining them
	 * with single spaces. For example, "COMERCIO AL POR MENOR" gives "Comercio al por Menor".
	 */
	public String pasarMayusculas(String tipo)throws Exception {

		String[] s_titulo = tipo.toLowerCase().split(" ");
		String tipo2 = "";
		for(int i=0;i<s_titulo.length;i++) 
		{
			if (s_titulo[i].length()>3)
				tipo2+=s_titulo[i].substring(0, 1).toUpperCase()+s_titulo[i].substring(1);
			else
				tipo2+=s_titulo[i];
			if (i<s_titulo.length-1)
				tipo2+=" ";
		}

		return tipo2;
	}


	/**
	 * Checks the password and copies the coordinates, then loads the three catalogs and the
	 * client's economic data. Catalog failures propagate to the caller. A failure of the data
	 * service is only logged and sets the state to "ERROR".
	 */
	public void datosEconomicos() throws Exception	{

		try{	

			this.comprobarPass(1);
			int coordenada2 = Integer.parseInt((String)this.getValueAt("s_coordenada2"));
			this.setValueAt("respuesta", (String)this.getValueAt("s_respuesta_sol"));
			this.setValueAt("coordenada2", String.valueOf(coordenada2));			
			this.setValueAt("coordenada1", (String)this.getValueAt("s_coordenada1"));

			String idenCliente = (String)this.getValueAt("s_IdCliente");

			om = creaOM("preaprobados_consultar_datos_economicos_om");
			om.setValueAt("Entrada.BCODACCC", idenCliente);
			// The catalogs load before the om runs, so a catalog failure means the service is
			// never called.
			this.consultarSituacionLaboral();
			this.consultarActividadEconomica();
			this.consultarDivisionEconomica();

			try{

				this.ejecutarOM(om);

				// FECHA-ANTEM is split in day-month-year order, the reverse of the yyyy-MM-dd
				// order used for offer dates.
				String fecha[] = om.getValueAt("Salida.FECHA-ANTEM").toString().trim().split("-");
				String act = (String)om.getValueAt("Salida.ACTIV_ECO");

				this.setValueAt("ingresosFijos", (String)om.getValueAt("Salida.INGRESOSM"));
				this.setValueAt("ingresosVariables", (String)om.getValueAt("Salida.INGRESOSV"));
				this.setValueAt("estrato", (String)om.getValueAt("Salida.ESTRATO"));
				this.setValueAt("fechaInicial", (String)om.getValueAt("Salida.FECHA-ANTEM"));

				this.setValueAt("diaInicial", fecha[0]);
				this.setValueAt("mesInicial", fecha[1]);
				this.setValueAt("anioInicial", fecha[2]);
				this.setValueAt("codActividadEconomica", (String)om.getValueAt("Salida.ACTIV_ECO"));
				this.setValueAt("actividadEconomica", pasarMayusculas((String)om.getValueAt("Salida.ACTIV_ECO_DES")));
				this.setValueAt("codTipoVivienda", (String)om.getValueAt("Salida.TIPVIVIEN"));
				this.setValueAt("tipoVivienda", (String)om.getValueAt("Salida.TIPVIVIEN_DES"));
				this.setValueAt("situLabo", pasarMayusculas((String)om.getValueAt("Salida.SITULABO_DES")));
				this.setValueAt("codSituLabo", (String)om.getValueAt("Salida.SITULABO"));

				// ACTIV_ECO carries the eleven-character padded code, so "00000001234" gives
				// division "1200" and group "123". A shorter value throws here and is caught
				// below.
				this.setValueAt("divisionActEconomica", act.substring(7, 9)+"00");
				this.setValueAt("grupoActEconomica", act.substring(7, 10));


				this.setValueAt("estadoJSP", "2");
				this.setEstado("2");

			}catch(Exception e){
				// No context values are rolled back, so any keys written before the failure remain
				// set.
				String cod = (String)this.om.getValueAt("OMComun.CodigoError");
				String msg = cod + "  " + (String)this.om.getValueAt("OMComun.DescripcionError");
				Trace.trace(64,"","BDRenova:"+ msg);
				this.setEstado("ERROR");
			}

		}catch(Exception  e){

			throw e;

		}

	}


}
