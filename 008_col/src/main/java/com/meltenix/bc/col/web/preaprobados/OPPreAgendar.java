/*
 * Lists a client's pre-approved product offers and records a scheduling request for them. datosini
 * checks the device and client state, then fills the offer lists through ofertaPreaprobado and the
 * contact data through datosUsuario. finalizar later sends that contact data with the current date
 * and hour, the chosen priority and the offer type. Each step builds an OM with creaOM, stores it
 * in the inherited om field, fills its Entrada fields and runs it with ejecutarOM, so each step
 * replaces the previous OM. Results reach the page through context values such as estadoJSP,
 * diasVigentes, correoNotificacion and celular, and through setEstado.
 */
package com.meltenix.bc.col.web.preaprobados;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;
import com.ibm.dse.base.Vector;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

/**
 * The om field, creaOM, ejecutarOM, getValueAt, setValueAt, setEstado and ManejarExcepcion come
 * from OpGestion, and every method below relies on them.
 */
public  class OPPreAgendar extends OpGestion{
	
	/**
	 * M&eacute;todo constructor
	 */
	public OPPreAgendar(){
		super();
	}
	
	/**
	 * M&eacute;todo constructor que recibe un string como par&aacute;metro
	 * @param anOperationName String
	 * @throws IOException
	 */
	public OPPreAgendar(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	/**
	 * M&eacute;todo constructor que recibe un string y un contexto como par&aacute;metro
	 * @param anOperationName String
	 * @param aParentContext Context
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public OPPreAgendar(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * M&eacute;todo constructor que recibe dos string como par&aacute;metro
	 * @param anOperationName String
	 * @param aParentContext String
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public OPPreAgendar(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * M&eacute;todo Datosini
	 */
	public void datosini()throws Exception {
		
		try {
			System.out.println("va" + getValueAt("productoAgendar"));
			String respuesta = "";
			String estado=(String)getValueAt("s_IdEstCliente");
			String CodigoUsuario=(String)getValueAt("s_IdClienteExt");
			String dispositivo=(String)getValueAt("s_tip_dispositivo");
			// A device code of ND is rejected. A BbvaException with code 7777 is thrown and caught
			// at once, handed to ManejarExcepcion with mode 3, and the method returns without
			// loading offers or changing the state.
			if ((dispositivo.equals("ND"))){
				
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "",this,"","");
					
					return;
				}		
			}
			else{
				OperacionesMovil operacionesMovil = new OperacionesMovil();
				respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
				// Only an answer of "1" loads the offers and contact data and sets state "1". Any
				// other answer sets state VALIDAR and loads nothing.
				if(respuesta.equals("1")){
					//Metodo que carga los datos del listador de preaprobados
					ofertaPreaprobado();
					
					//se necesita cargar correo y celular
					datosUsuario();
					
					setValueAt("estadoJSP", "1");
					setEstado("1");
				}else{
					setEstado("VALIDAR");
				}
			}
			
		} catch (Exception e) {
			Trace.trace(64, "", "Error en datosini() de OPPreCupoRotativo. " + e.toString());
			System.out.println("Error"); 
			// BbvaNGException passes up unchanged. Any other failure, including a null device
			// code, is turned by ManejarExcepcion mode 1 into a BbvaARQException, passed again
			// through mode 4, and thrown.
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this,"","");
				ManejarExcepcion(4, "", "", "", Barq, "",this,"","");
			
				throw Barq;
			}
			
		}
		
	}
	
	/**
	 * M&eacute;todo ofertaPreaprobado
	 * Requerimiento: Realizar consulta de las ofertas preaprobadas del cliente
	 */
	public void ofertaPreaprobado()throws Exception {
		
		String idenCliente = (String) getValueAt("s_IdCliente");
		
		
		om = creaOM("listador_preaprobados_om");
		om.setValueAt("Entrada.BCODACCC", idenCliente);
		om.setValueAt("Entrada.BINDPAGE", "L");
		
		
		try {
			IndexedCollection icListaConsumo = (IndexedCollection) getElementAt("ListaConsumos");
			IndexedCollection icListaTarjetas = (IndexedCollection) getElementAt("ListaTarjetasPre");
			IndexedCollection icListaCupos = (IndexedCollection) getElementAt("ListaCuposPre");
			IndexedCollection icListaCarrusel = (IndexedCollection) getElementAt("ListaCarrusel");
			
			KeyedCollection kcLista;
			// The four lists are emptied before the OM runs, so a failed call leaves them empty
			// rather than holding an earlier result.
			icListaConsumo.removeAll();
			icListaTarjetas.removeAll();
			icListaCupos.removeAll();
			icListaCarrusel.removeAll();
			
			ejecutarOM(om);
			IndexedCollection ic = (IndexedCollection) om.getElementAt("Salida.SalidaPreaprobado");
			Preaprobado p = null;
			Vector vePre = new Vector();
			Enumeration ec = ic.getEnumeration();
			while (ec.hasMoreElements()) {
				kcLista = (KeyedCollection) ec.nextElement();
				KeyedCollection kcContextoListas;
				// Rows without PRODUCTO are skipped entirely, so they appear neither in a list nor
				// in the carousel.
				if (kcLista.getValueAt("PRODUCTO")!=null){
				// Each CONSUMO, TARJETA or CUPO ROTATIVO row becomes a new element, built from its
				// list's sub-tag, in its own list. TARJETA elements get no tipo. Other products,
				// such as CDT, reach only the carousel step below.
				if(kcLista.getValueAt("PRODUCTO").equals("CONSUMO")) {
				
					kcContextoListas = (KeyedCollection) DataElement
							.getExternalizer().convertTagToObject(
							icListaConsumo.getElementSubTag());
					
					kcContextoListas.setValueAt("nombreProducto", kcLista.getValueAt("NOMBRE_PRODUCTO"));
					kcContextoListas.setValueAt("disponible", kcLista.getValueAt("DISPONIBLE"));
					kcContextoListas.setValueAt("plazo", kcLista.getValueAt("PLAZO"));
					kcContextoListas.setValueAt("limiteMinimo", kcLista.getValueAt("LIM-MINIMO"));
					kcContextoListas.setValueAt("limiteMaximo", kcLista.getValueAt("LIM-MAXIMO"));
					kcContextoListas.setValueAt("tipo", kcLista.getValueAt("COD-PRODUCTO"));
					
					icListaConsumo.addElement(kcContextoListas);
				
				} else if (kcLista.getValueAt("PRODUCTO").equals("TARJETA")){
					
					
					kcContextoListas = (KeyedCollection) DataElement
					.getExternalizer().convertTagToObject(
					icListaTarjetas.getElementSubTag());
			
					kcContextoListas.setValueAt("nombreProducto", kcLista.getValueAt("NOMBRE_PRODUCTO"));
					kcContextoListas.setValueAt("disponible", kcLista.getValueAt("DISPONIBLE"));
					kcContextoListas.setValueAt("plazo", kcLista.getValueAt("PLAZO"));
					kcContextoListas.setValueAt("limiteMinimo", kcLista.getValueAt("LIM-MINIMO"));
					kcContextoListas.setValueAt("limiteMaximo", kcLista.getValueAt("LIM-MAXIMO"));
			
					icListaTarjetas.addElement(kcContextoListas);
					
				}
				else if (kcLista.getValueAt("PRODUCTO").equals("CUPO ROTATIVO")){
					
					
					kcContextoListas = (KeyedCollection) DataElement
					.getExternalizer().convertTagToObject(
					icListaCupos.getElementSubTag());
			
					kcContextoListas.setValueAt("nombreProducto", kcLista.getValueAt("NOMBRE_PRODUCTO"));
					kcContextoListas.setValueAt("disponible", kcLista.getValueAt("DISPONIBLE"));
					kcContextoListas.setValueAt("plazo", kcLista.getValueAt("PLAZO"));
					kcContextoListas.setValueAt("limiteMinimo", kcLista.getValueAt("LIM-MINIMO"));
					kcContextoListas.setValueAt("limiteMaximo", kcLista.getValueAt("LIM-MAXIMO"));
					kcContextoListas.setValueAt("tipo", kcLista.getValueAt("COD-PRODUCTO"));
					icListaCupos.addElement(kcContextoListas);
					
				}
				//Se realiza la primera validación para cargar la primera opción en el carrusel
				Long newValue = new Long(Long.parseLong(kcLista.getValueAt("LIM-MAXIMO").toString()));
				// vePre holds one carousel entry per product, except CDT, which gets one entry per
				// row. flag counts entries whose product differs from this row's; when it equals
				// the vector size, nothing matched and a new entry is added.
				int flag = 0;
				for(int i = 0; i < vePre.size(); i++){
					p = (Preaprobado) vePre.get(i);
					if (!(p.getProducto().equals(kcLista.getValueAt("PRODUCTO"))) || kcLista.getValueAt("PRODUCTO").equals("CDT")){
						flag++;
					}else{
						// An entry for the same product with a smaller maximum takes this row's
						// maximum, available amount and name, and moves to the end of the vector.
						// Its minimum and dates stay from the earlier row. For example, CONSUMO
						// rows with maxima 5000000 and then 8000000 leave one CONSUMO entry at
						// 8000000.
						if(new Long(Long.parseLong(p.getLimiteMaximo())).compareTo(newValue)<0){
							p.setLimiteMaximo(newValue.toString());
							p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
							p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());
							vePre.remove(i);
							vePre.add(p);
						}
					}
				}
				
				if(vePre.size()==0 || vePre.size()==flag){
					
					p = new Preaprobado();
					p.setProducto(kcLista.getValueAt("PRODUCTO").toString());
					p.setLimiteMaximo(kcLista.getValueAt("LIM-MAXIMO").toString());
					p.setLimiteMinimo(kcLista.getValueAt("LIM-MINIMO").toString());
					p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
					p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());
					// FECHA_FINAL must be in yyyy-MM-dd form. diferenciaDias turns it into the
					// days left, and fechaFormato turns it into text of the form day de month-name
					// de year.
					p.setDiasDiferencia(diferenciaDias(kcLista.getValueAt("FECHA_FINAL").toString()).toString());
					p.setFechaMaxima(fechaFormato(kcLista.getValueAt("FECHA_FINAL").toString()));
					
					// For CDT the fields carry other values. disponible and limiteMinimo take
					// COD-PRODUCTO, plazo takes PLAZO, the name takes LIM-MAXIMO and limiteMaximo
					// takes ESTADO_PREAPROBADO. The carousel step reads these back for CDT without
					// money formatting.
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
			// Se arma el vector de acuerdo al orden de los productos
			int j;
			// diasVigentes stays empty when no entry is CONSUMO, TARJETA or CUPO ROTATIVO.
			String diasVigentes = "";
			Preaprobado pclone, p2;
			int sizeVePre = vePre.size()-1;
			// Entries of any other product are moved behind those of the four known products. An
			// entry of another product at i is swapped with the last known-product entry found
			// from sizeVePre down to i+1. sizeVePre then drops to j-1, so the tail already holding
			// swapped-out entries is not searched again. For example, [X, CONSUMO, CDT], with X
			// another product, becomes [CDT, CONSUMO, X].
			for(int i = 0; i < vePre.size(); i++){
				p = (Preaprobado) vePre.get(i);
				if(p.getProducto().equals("CONSUMO") || p.getProducto().equals("TARJETA") 
				   || p.getProducto().equals("CUPO ROTATIVO")){
					diasVigentes = p.getDiasDiferencia();
				}
				if(!p.getProducto().equals("CONSUMO") && !p.getProducto().equals("TARJETA") 
				   && !p.getProducto().equals("CUPO ROTATIVO") && !p.getProducto().equals("CDT")){
					j = sizeVePre;
					while( j >= i + 1){
						p2 = (Preaprobado) vePre.get(j);
							if(p2.getProducto().equals("CONSUMO") || p2.getProducto().equals("TARJETA") 
							   || p2.getProducto().equals("CUPO ROTATIVO") || p2.getProducto().equals("CDT")){
								pclone = p;
								vePre.set(i, p2);
								vePre.set(j, pclone);
								sizeVePre = j - 1;
								break;							
							}
						j--;
					}
				}
			}
			// The carousel shows at most the first six entries, or all of them when there are
			// fewer.
			int flagCar = vePre.size()<6?vePre.size():6;
			for(int i = 0; i < flagCar; i++) {
				p = (Preaprobado) vePre.get(i);
				KeyedCollection kcContextoListas = (KeyedCollection) DataElement
						.getExternalizer().convertTagToObject(
						icListaCarrusel.getElementSubTag());
				// Cargar el producto en la KeyedCollection
				kcContextoListas.setValueAt("nombreProducto", formatName(p.getNombreProducto()));
				kcContextoListas.setValueAt("disponible", p.getDisponible());
				if(p.getProducto().equals("CDT")) {
					kcContextoListas.setValueAt("limiteMinimo", p.getPlazo());
					kcContextoListas.setValueAt("limiteMaximo", p.getLimiteMaximo());
				} else {
				// Limits get thousands separators and no cents.
				kcContextoListas.setValueAt("limiteMinimo", formatMoney(p.getLimiteMinimo().toString(),false));
				kcContextoListas.setValueAt("limiteMaximo", formatMoney(p.getLimiteMaximo().toString(),false));
				}
				kcContextoListas.setValueAt("tipo", p.getProducto().toString());
				kcContextoListas.setValueAt("fechaMaxima", p.getFechaMaxima().toString());
				icListaCarrusel.addElement(kcContextoListas);

			}
			setValueAt("diasVigentes", diasVigentes);
			
		} catch (Exception e) {
			// On any failure the OM's error code and description are traced and nothing is
			// rethrown, so the caller carries on with whatever lists were filled.
			String cod = (String)om.getValueAt("OMComun.CodigoError");
			String msg = cod + "  "+ (String)om.getValueAt("OMComun.DescripcionError");
			Trace.trace(64, "", "BDRenova:"+msg);
			
		}
			
	}
	
	/**
	 * M&eacute;todo formatName
	 * Requerimiento: Formatear nombre del producto
	 */
	public String formatName(String cadena) {
		String cadenaFinal = "";
		// Each space-separated word keeps its first character and has the rest lowercased, and a
		// space follows every word, including the last. For example, CREDITO LIBRE gives "Credito
		// Libre ". Two spaces in a row produce an empty word, on which substring(0,1) throws.
		String[] palabras = cadena.split(" ");
		for(int i = 0; i < palabras.length; i++) {
			cadenaFinal += palabras[i].substring(0,1) + palabras[i].substring(1).toLowerCase() + " ";
		}
		return cadenaFinal;
	}
	
	/**
	 * M&eacute;todo datosUsuario
	 * Requerimiento: Obtener correo y celular del usuario
	 */
	public void datosUsuario() throws Exception { 
    	
		try{ 
    	String idenCliente = (String)getValueAt("s_IdCliente");
		
		om = creaOM("inscripcion_preaprobado_om");
		om.setValueAt("Entrada.BCODACCC",idenCliente);
		
		om.setValueAt("Entrada.BCODAUX1","01");
		
		
		String cadenaPreaprobados = "";
		
		// If the query fails, cadenaPreaprobados is set to x and the state is still "1", so the
		// flow goes on without email or phone. Only errors raised before the OM runs reach the
		// outer handler, which converts them with mode 3 and rethrows.
		try {
			ejecutarOM(om);
			System.out.println(om.getValueAt("Salida.EMAIL2")); 
			System.out.println(om.getValueAt("Salida.NUM_CELULAR")); 
			setValueAt("correoNotificacion",(String)om.getValueAt("Salida.EMAIL2"));
			setValueAt("celular",(String)om.getValueAt("Salida.NUM_CELULAR"));
			setEstado("1");
		} catch (Exception e) {
			cadenaPreaprobados = "x";
			System.out.println("Execpcion: " + e); 
			setValueAt("cadenaPreaprobados", cadenaPreaprobados);
			setEstado("1");
		}
		
		} catch (Exception e) {
    		
    		BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e, "",this,"","");
			
			throw Barq;
    		
    	}
	}
	
	/**
	 * M&eacute;todo formatMoney
	 * Requerimiento: dar formato a moneda de acuerdo a valores que ingresen
	 */
	public String formatMoney(String valor, boolean quitarDecimales) {
		
		//VARIABLE QUE AGREGAN LOS DECIMALES...
		String decimales="";
		
		if(quitarDecimales){
			// With quitarDecimales, the last two characters are taken as cents. For example,
			// 123456 is split into 1234 and .56, and the result is 1,234.56.
			decimales = "."+valor.substring((valor.length()-2));
			valor=valor.substring(0, valor.length()-2);
		}
		
		// The pattern groups thousands and drops any fraction. The separator characters follow the
		// default locale.
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");
		// An empty or "0" value returns "0.00" and drops any cents split off above.
		if(valor.equals("") || valor.equals("0") || valor == null) {
			valor = "0.00";
			return valor;
		} else {
			String entera = valor.substring(0, valor.length());
			// The value is parsed as a double, so non-numeric text throws NumberFormatException.
			double dInteresCorr = Double.valueOf(entera).doubleValue();
			valor=formatter.format(dInteresCorr);
		}
		return valor + decimales;
	}
	
	/**
	 * M&eacute;todo finalizar
	 * Requerimiento: Guardar el agendamiento
	 */
	public void finalizar()throws Exception { 
		
		//Datos necesarios del cliente
		String idenCliente = (String) getValueAt("s_IdCliente");
		// celular and correoNotificacion are the values datosUsuario stored earlier.
		String numCelular = (String) getValueAt("celular");
		String correoNotificacion = (String) getValueAt("correoNotificacion");
		
		//Datos de fecha/hora en que se quiere agendar
		Calendar fecha = new GregorianCalendar();
	    // Only the current hour of day, 0 to 23, is sent, in BCODAUX1.
	    String horaAgenda = Integer.toString(fecha.get(Calendar.HOUR_OF_DAY));
	    System.out.println("Prioridad" + getValueAt("prioridad")); 
	    
	    String anno = Integer.toString(fecha.get(Calendar.YEAR));
		String mes = Integer.toString(fecha.get(Calendar.MONTH) + 1);
		String dia = Integer.toString(fecha.get(Calendar.DATE));
		// The date is built without zero padding, for example year-3-7. The yyyy-MM-dd parse below
		// still reads it, as a Date at midnight.
		String fechaAgenda = anno + "-" + mes + "-" + dia;
		
		System.out.println("fecha" + fechaAgenda);
		System.out.println("hora" + horaAgenda);
		
		om = creaOM("preaprobado_om");
		om.setValueAt("Entrada.BCODACCC",idenCliente);
		om.setValueAt("Entrada.BPALACCE",numCelular);
		om.setValueAt("Entrada.BPAGINAC",correoNotificacion);
		om.setValueAt("Entrada.BCODAUX1",horaAgenda);
		om.setValueAt("Entrada.BFECHA01",new SimpleDateFormat("yyyy-MM-dd").parse(fechaAgenda));
		om.setValueAt("Entrada.BPACACC2",getValueAt("prioridad"));
		om.setValueAt("Entrada.BINDAUX2",getValueAt("tipoPreaprobado"));
		// Success sets estadoJSP and the state to "2". A failure is converted by ManejarExcepcion
		// mode 3 and rethrown, leaving the state as it was.
		try{
		
			ejecutarOM(om);
			setValueAt("estadoJSP", "2");
			setEstado("2");
		
		}catch (Exception e) {
	    		
	    		BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e, "",this,"","");
				
				throw Barq;
	    		
	    	}
	}
	
	/**
	 * M&eacute;todo fechaFormato
	 * Requerimiento: dar formato al mes
	 */	
	public String fechaFormato(String fecha) throws Exception{
		
		String tipoMes = "";
		String fechaOrg = "";
		// The text must split on dashes into year, month and day. Fewer than three parts throw,
		// and a month outside 1 to 12 leaves the month name empty.
		String[] mes = fecha.toString().split("-");
		
		int meses = Integer.parseInt(mes[1]);
		
		switch (meses){
		
		case 1: tipoMes = "Enero"; break;
		case 2: tipoMes = "Febrero"; break;
		case 3: tipoMes = "Marzo"; break;
		case 4: tipoMes = "Abril"; break;
		case 5: tipoMes = "Mayo"; break;
		case 6: tipoMes = "Junio"; break;
		case 7: tipoMes = "Julio"; break;
		case 8: tipoMes = "Agosto"; break;
		case 9: tipoMes = "Septiembre"; break;
		case 10: tipoMes = "Octubre"; break;
		case 11: tipoMes = "Noviembre"; break;
		case 12: tipoMes = "Diciembre"; break;
		}
			// The day part is kept as given, so 07 stays 07.
			fechaOrg = mes[2] + " de " +  tipoMes + " de " + mes[0];
		
		return fechaOrg;
	}
	
	/**
	 * M&eacute;todo diferenciaDias
	 * Requerimiento: obetener días restantes
	 */	
	public Integer diferenciaDias(String fechaFinal)throws Exception{
	
		
		Calendar fechaLimite = Calendar.getInstance();
		Calendar fechaActual = new GregorianCalendar();
	
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String fecha = fechaFinal.toString();
		
		// The final date is taken at midnight in the default time zone. A final date three days
		// after today gives 3, and today gives 0.
		fechaLimite.setTime(sdf.parse(fecha));
		
		int anno = fechaActual.get(Calendar.YEAR);
		int mes = fechaActual.get(Calendar.MONTH);
		int dia = fechaActual.get(Calendar.DAY_OF_MONTH);
		
		// The time of day is cleared, so fechaActual holds today at midnight.
		fechaActual.set(anno, mes, dia, 0, 0, 0);
		fechaActual.set(Calendar.MILLISECOND, 0);
		// The millisecond gap is turned into whole days, rounded to absorb daylight saving
		// shifts. Past dates give negative values.
		long diferencia = fechaLimite.getTime().getTime() - fechaActual.getTime().getTime();
		return new Integer((int) Math.round(diferencia / 86400000.0));
	
		
	}

}
