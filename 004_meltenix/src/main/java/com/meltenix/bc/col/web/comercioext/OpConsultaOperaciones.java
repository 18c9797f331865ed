/*
 * Drives a foreign-trade operations screen. Each public action sets a screen state code and, where
 * needed, fills a host operation's input, runs it through creaOM and ejecutarOM, and copies the
 * output into this operation's context. Transfer listings (girosHacia and girosDesde) build the
 * query in copiarAOMGiros and add the returned rows to listaGirosTotal in copiarDeOMGiros; paginar
 * then shows one page of those rows in listaGiros. mostrarMas fetches more rows after the last
 * loaded idMovimiento, and mostrarAtras drops the current page and shows the previous one. The
 * context fields pagina, tamPagina, hayMas and tipoOperacion are state shared by these calls, so
 * paginar needs listaGirosTotal filled first.
 */
package com.meltenix.bc.col.web.comercioext;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;
import com.ibm.dse.base.Vector;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * OpConsultaOperaciones: clase operacion que maneja las consultas de Operaciones Cliente.
 */
public class OpConsultaOperaciones extends OpGestion {

	private static final long serialVersionUID = 1L;

	/**
	 * Names of the three host operations. creaOM receives them, and their "-data.entrada" and
	 * "-data.salida" context paths are built from them. copiarAOMGiros and copiarDeOMGiros write
	 * the giros path as a literal, so changing this field does not move those paths.
	 */
	String sOmCotizador = "consulta_tasas_operaciones_negociacion_om";
	String sOmGiros = "consulta_operaciones_negociacion_om";
	String sOmParametria = "consulta_detalle_operaciones_negociacion_om";
	
	
	public OpConsultaOperaciones() {
		super();
	}

	public OpConsultaOperaciones(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OpConsultaOperaciones(String anOperationName,
			Context aParentContext) throws IOException,	DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Only sets screen state "1"; no context data is read or written.
	 */
	public void pantallaInicial(){
		Trace.trace(32, "", "Inicio pantallaInicial()");
		
		setEstado("1");
		Trace.trace(32, "", "Fin pantallaInicial()");
		
	}
	
	public void tipoGiros(){
		Trace.trace(32, "", "Inicio tipoGiros()");
		setEstado("2");
		Trace.trace(32, "", "Fin tipoGiros()");
	}

	
	/**
	 * Lists transfers of type "T" and ends in state "3". When filtro.Grupo2 holds a sort key, no
	 * host call is made and only the page already shown is reordered.
	 */
	public void girosHacia() throws Exception{
		String tipo = "T";
	
		try {
			Trace.trace(32, "", "Inicio girosHacia()");
			
			setValueAt("tipoOperacion", tipo);
			
			// Page "1" makes copiarDeOMGiros empty listaGirosTotal before adding rows, so each new
			// query starts a fresh list.
			setValueAt("pagina", "1");
			String Organizar = (String) getValueAt("filtro.Grupo2");	
			
			if (Organizar == null){
				
				// Inicializar los datos para la consulta primera pagina
				copiarAOMGiros(new Double("0"));
				
				OperacionMulticanal OMConsultaOper = creaOM(sOmGiros);
		        ejecutarOM(OMConsultaOper);
		        
		        // Obtener los datos de la respuesta		
				copiarDeOMGiros();

				// Shows page 1 of the accumulated rows, using tamPagina as the page size.
				paginar(1);
			}else{
				ordenarListado(Organizar);			
			}
	        
	        setEstado("3");
	        
	        Trace.trace(32, "", "Fin girosHacia()");
		} catch (Exception e) {
			// For code "0205", the code and message are replaced by those in the OM's OMComun
			// area. A description containing the marker EYE0001 is turned into a fixed no-results
			// message.
			if ((((BbvaException) e).getCodigo()).equals("0205")){
				String codError =  (String) getValueAt(getNombreOM()+"-data.OMComun.CodigoError");
				String descripc =  (String) getValueAt(getNombreOM()+"-data.OMComun.DescripcionError");
				((BbvaException) e).setCodigo(codError);
				
				if(descripc != null && descripc.indexOf("EYE0001") != -1){
					descripc = "La consulta no obtuvo resultados";
				}
				
				((BbvaException) e).setMsg(descripc);
			}
			// The exception goes through ManejarExcepcion with mode 1, which returns the
			// BbvaARQException that is rethrown, and then again with mode 4.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,"", this,"", "");
			ManejarExcepcion(4, "", "", "", Barq,"", this,"", "");
			throw (Barq);
		}
	}
	
	/**
	 * Same flow as girosHacia, but with operation type "H" and final state "4"; changes to one
	 * method should normally be made in both.
	 */
	public void girosDesde() throws Exception{
		String tipo = "H";
		
		try {
			Trace.trace(32, "", "Inicio girosDesde()");
			
			setValueAt("tipoOperacion", tipo);
			
			setValueAt("pagina", "1");
			String Organizar = (String) getValueAt("filtro.Grupo2");	
			
			if (Organizar == null){
							
				// Inicializar los datos para la consulta primera pagina
				copiarAOMGiros(new Double("0"));
				
				OperacionMulticanal OMConsultaOper = creaOM(sOmGiros);
		        ejecutarOM(OMConsultaOper);
		        
		        // Obtener los datos de la respuesta		
				copiarDeOMGiros();

				paginar(1);
			}else{
				ordenarListado(Organizar);			
			}
	        
	        setEstado("4");
	        
			Trace.trace(32, "", "Fin girosDesde()");
		} catch (Exception e) {
			if ((((BbvaException) e).getCodigo()).equals("0205")){
				String codError =  (String) getValueAt(getNombreOM()+"-data.OMComun.CodigoError");
				String descripc =  (String) getValueAt(getNombreOM()+"-data.OMComun.DescripcionError");
				((BbvaException) e).setCodigo(codError);
				if(descripc != null && descripc.indexOf("EYE0001") != -1){
					descripc = "La consulta no obtuvo resultados";
				}
				((BbvaException) e).setMsg(descripc);
			}
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,"", this,"", "");
			ManejarExcepcion(4, "", "", "", Barq,"", this,"", "");
			throw (Barq);
		}
	}
	

	/**
	 * indiceGiro is an index into listaGiros, the page now shown, not into listaGirosTotal. The
	 * selected row is copied into detalleGiro, and the result of Numero.convertir on its amount is
	 * stored as montoLetras.
	 */
	public void detalleGiro() throws Exception{
		try {
			Trace.trace(32, "", "Inicio detalleGiro()");
			
			int indice = Integer.parseInt((String)getValueAt("indiceGiro"));
			
			IndexedCollection listaGirosOP = (IndexedCollection) getElementAt("listaGiros");
			KeyedCollection kGiro = (KeyedCollection)listaGirosOP.getElementAt(indice);
			
			KeyedCollection kDetalleOP = (KeyedCollection) getElementAt("detalleGiro");
			copiarKeyedCollection(kGiro,kDetalleOP);
			String monto = kDetalleOP.getValueAt("monto").toString();
			
			Numero numeroLetras = new Numero();
			String montoEnLetras = numeroLetras.convertir(monto, true);
			
			kDetalleOP.setValueAt("montoLetras", montoEnLetras);
			
			setEstado("5");
			
			Trace.trace(32, "", "Fin detalleGiro()");
			
		} catch (DSEObjectNotFoundException e) {
			e.printStackTrace();
		}
	}

	
	public void filtro(){
		Trace.trace(32, "", "Inicio filtro()");
		
		  setEstado("6");
		  
		Trace.trace(32, "", "Fin filtro()");
	}

	
	public void organizar() throws Exception{
		Trace.trace(32, "", "Inicio organizar()");
		
		setEstado("7");
		
		Trace.trace(32, "", "Fin organizar()");
	}
	
	
	/**
	 * Picks a path from the input fields. When monto, selectMoneda and selectCuentaOrden are all
	 * null, it is the first entry and the parameter OM is run. When the amount is non-empty and
	 * none of the three selects nor selectOpe equals "128", the quote OM is run. In every other
	 * case only state "8" is set.
	 */
	public void cotizador() throws Exception{
			
		try {
			
			Trace.trace(32, "", "Inicio cotizador()");
			
			KeyedCollection kEntradaCotizador = (KeyedCollection)getElementAt(sOmCotizador+"-data.entrada");
			KeyedCollection kEntradaParametria = (KeyedCollection)getElementAt(sOmParametria+"-data.entrada");
			
			String sMonto = (String)getValueAt("monto");
			String sSelectMoneda = (String)getValueAt("selectMoneda");
			String sSelectCuentaOrden = (String)getValueAt("selectCuentaOrden");
			String selectOpe = (String)getValueAt("selectOpe");
			String sTipoIdCliente = (String)getValueAt("s_TipoIdCliente");
			
			// Reads a fresh copy of this operation's data definition from its .sgm source and
			// keeps its cotizacion element. On the quote path this variable is reassigned before
			// it is used.
			KeyedCollection kCotizadorOP = (KeyedCollection)DataElement.getExternalizer().
												readObject(this.getName()+"-data",
														this.getName()+".sgm");
	
			kCotizadorOP = (KeyedCollection)kCotizadorOP.getElementAt("cotizacion");
			
			
			if(sMonto == null && sSelectMoneda == null && sSelectCuentaOrden == null){//Primera entrada a cotizador
				
				Trace.trace(32, "", "CUENTA:"+getValueAt("num_cuenta"));
				// Hyphens are removed from the account number, so "0013-0100-12" becomes
				// "0013010012" in NCUENTA.
				kEntradaParametria.setValueAt("NCUENTA", getValueAt("num_cuenta").toString().replaceAll("-", ""));
				
				OperacionMulticanal OmParametria = creaOM(sOmParametria);

				ejecutarOM(OmParametria);
			
				// Parameter output is filtered and reformatted into the parametria context before
				// the quote form is reset.
				copiarDeOMParametria();
				
				// The definition is read again so that the blank cotizacion it contains can
				// overwrite the context's cotizacion, clearing any earlier quote.
				kCotizadorOP = (KeyedCollection)DataElement.getExternalizer().
						readObject(this.getName()+"-data",
								this.getName()+".sgm");
				
				copiarKeyedCollection((KeyedCollection)kCotizadorOP.getElementAt("cotizacion"),
										(KeyedCollection)getElementAt("cotizacion"));

			} else if (sMonto.compareTo("") != 0 && sSelectMoneda.compareTo("128") != 0 
					&& sSelectCuentaOrden.compareTo("128") != 0 && selectOpe.compareTo("128") != 0){//Entrada con los datos de la cotizacion informados
			
											
					// The select values are list positions. selectMoneda indexes
					// parametria.listaMonedas and selectCuentaOrden indexes
					// s_pg_lista_posicion_global_cuentas.
					int indiceMoneda = Integer.parseInt(sSelectMoneda);
					int indiceCuenta = Integer.parseInt(sSelectCuentaOrden);
					
					// Thousands commas are stripped, so "1,250.50" is sent as 1250.5.
					Double monto = formatearImporteEntrada(sMonto);
					
					IndexedCollection listaMonedas = (IndexedCollection)getElementAt("parametria.listaMonedas");
					KeyedCollection kMoneda = (KeyedCollection)listaMonedas.getElementAt(indiceMoneda);
					
					IndexedCollection listaCuentas = (IndexedCollection)getElementAt("s_pg_lista_posicion_global_cuentas");
					KeyedCollection kCuenta = (KeyedCollection)listaCuentas.getElementAt(indiceCuenta);
									
					kEntradaCotizador.setValueAt("TOPER", selectOpe);//Tipo de operacion
					kEntradaCotizador.setValueAt("MONTO", monto);
					kEntradaCotizador.setValueAt("CODIV", (String)kMoneda.getValueAt("descMoneda"));
					kEntradaCotizador.setValueAt("TIPER", sTipoIdCliente);
					// The account number is built by joining the trimmed bank, office, control
					// digits and account number fields, with no separator.
					kEntradaCotizador.setValueAt("NCUENT", ((String)kCuenta.getValueAt("s_banco")).trim()+
															((String)kCuenta.getValueAt("s_oficina")).trim()+
															((String)kCuenta.getValueAt("s_dcontrol")).trim()+
															((String)kCuenta.getValueAt("s_num_cuenta")).trim());
					
					
					OperacionMulticanal OmCotizador = creaOM(sOmCotizador);

					ejecutarOM(OmCotizador);

					KeyedCollection kCotizadorOM = (KeyedCollection)getElementAt(sOmCotizador+"-data.salida");
					kCotizadorOP = (KeyedCollection)getElementAt("cotizacion");
						
					// Quote output replaces the values in the context's cotizacion collection.
					copiarKeyedCollection(kCotizadorOM, kCotizadorOP);
			}
				
				setEstado("8");
				
			Trace.trace(32, "", "Fin cotizador()");
		}	
		catch(Exception e) {
			// A nested try keeps any failure while copying host error details from replacing the
			// original exception. Unlike the giros paths, no EYE0001 substitution is done here.
			try {
				if ((((BbvaException) e).getCodigo()).equals("0205")){
					((BbvaException) e).setCodigo((String) getValueAt(getNombreOM()+"-data.OMComun.CodigoError"));
					((BbvaException) e).setMsg((String) getValueAt(getNombreOM()+"-data.OMComun.DescripcionError"));
				}
			} catch(Exception e1) {}
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,"", this,"", "");
			ManejarExcepcion(4, "", "", "", Barq,"", this,"", "");
			throw (Barq);
		}  
	}
	
	
/**
 * Increments pagina, so "2" becomes "3", then loads the next host block and shows that page. State
 * is set again to the current value so the same screen is redrawn.
 */
public void mostrarMas() throws Exception{
		
		int pagina = Integer.parseInt(getValueAt("pagina").toString())+1;
		setValueAt("pagina", String.valueOf(pagina));
	
	PaginarHost(pagina);
	setEstado(getEstado());
	return;
		
}


/*-------------- Inicio mostrarAtras() ----------------------------*/
public void mostrarAtras() throws Exception {
	
	// Undoes the last page load: the rows of the current page are removed from listaGirosTotal and
	// the previous page is shown.
	int pagina = Integer.parseInt((String) getValueAt("pagina"));
	int tamPagina = Integer.parseInt((String) getValueAt("tamPagina"));
	
	// Example: with pagina 3, tamPagina 10 and 25 loaded rows, regInicio is 20 and regFin is 30,
	// clamped to 25. Indexes 24 down to 20 are removed, leaving 20 rows, and page 2 shows rows 10
	// to 19.
	int regInicio = ((pagina-1) * tamPagina);
	int regFin = (pagina * tamPagina);
	
	IndexedCollection listaFicherosTotal = 	(IndexedCollection) getElementAt("listaGirosTotal");
	
	// Si el registro final es mayor a la cantidad de elementos en la lista se realiza un ajuste:
	if (regFin > listaFicherosTotal.size()){
		regFin = listaFicherosTotal.size();
	}
	 
			
	// Removal runs from the end backwards so that lower indexes still point at the same rows.
	for (int i=(regFin-1);i>regInicio-1;i--){
		listaFicherosTotal.removeElementAt(i);
	}
	//Se recarga la Colección de la pagina anterior:
	
	paginar(pagina-1);
	setEstado(getEstado());
	// hayMas is forced to "S". A later mostrarMas uses the idMovimiento of the new last row as its
	// cursor and so asks the host again for the removed rows.
	setValueAt("hayMas", "S");
	
	return;
	
}
/*-------------- Fin mostrarAtras() ----------------------------*/


/*-------------- Inicio paginar Salida Host () ----------------------------*/
protected void paginar(int paginaActual) throws BbvaNGException {
	Trace.trace(2, (this.getClass().getName()), "paginar () Inicio");

	int pagina = 1;	
	
	try {
		
		pagina = paginaActual;
		
		int tamPagina = (Integer.parseInt((String) this.getValueAt("tamPagina")));
	
		int regInicio = ((pagina-1) * tamPagina);
		int regFin = (pagina * tamPagina);
		
		IndexedCollection listaFicherosTotal = (IndexedCollection) getElementAt("listaGirosTotal");
		IndexedCollection salida = (IndexedCollection)this.getElementAt("listaGiros");
		salida.removeAll();
	
		// Si el registro final es mayor a la cantidad de elementos en la lista se realiza un ajuste:
		if (regFin > listaFicherosTotal.size())
			regFin = listaFicherosTotal.size();
		
		for (int i=regInicio;i<regFin;i++) {
			KeyedCollection kSalida = (KeyedCollection)listaFicherosTotal.getElementAt(i);
			salida.addElement(kSalida);
		}
	
		this.setValueAt("pagina", String.valueOf(pagina)); 
		this.setValueAt("registro",new java.lang.Integer(regInicio));
	
	} catch (Exception e){ 
			Trace.trace (8,
					this.getClass().getName() +"paginar() ",
					"Error al generar el nuevo listado "+ e.getMessage());
			BbvaNGException eNGE = new BbvaNGException(null, null, null,
			e);
			throw (eNGE);
	}
	
	Trace.trace(2, (this.getClass().getName()), "paginar ()------> Fin");
	
}
/*-------------- Fin paginar () ----------------------------*/


/*-------------- Inicio paginarHost () ----------------------------*/
protected void PaginarHost(int pagina) throws Exception {
	Trace.trace(2, (this.getClass().getName()), "PaginarHost () Inicio");

	try {
		
		// Ejecutar la OM para consultar los siguientes registros
		IndexedCollection listaFicherosTotal = 	(IndexedCollection) getElementAt("listaGirosTotal");
		KeyedCollection kSalida = (KeyedCollection) listaFicherosTotal.getElementAt(listaFicherosTotal.size()-1);
				 
		Double idHost = new Double(kSalida.getValueAt("idMovimiento").toString());
		
		// Inicializar los datos para la consulta
		copiarAOMGiros(idHost);
		
		OperacionMulticanal OMConsultaOper = creaOM(sOmGiros);
        ejecutarOM(OMConsultaOper);
      
        // Obtener los datos de la respuesta		
		copiarDeOMGiros();
	
		paginar(pagina);
	
	} catch (BbvaNGException e) {
			Trace.trace (8,
					this.getClass().getName() +"PaginarHost () ",
					"Error al generar el nuevo listado "+ e.getMessage());
			if ( (((BbvaException) e).getCodigo()).equals("0205"))
			{
				String codError =  (String) getValueAt(getNombreOM()+"-data.OMComun.CodigoError");
				String descripc =  (String) getValueAt(getNombreOM()+"-data.OMComun.DescripcionError");
				((BbvaException) e).setCodigo(codError);
				if(descripc != null && descripc.indexOf("EYE0001") != -1){
					descripc = "La consulta no obtuvo resultados";
				}
				((BbvaException) e).setMsg(descripc);
			}
			
			Trace.trace(2, (this.getClass().getName()), "PaginarHost ()------> Fin");

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,"", this,"", "");
			ManejarExcepcion(4, "", "", "", Barq,"", this,"", "");
			throw (Barq);

	}
}
/*-------------- Fin paginarHost () ----------------------------*/


	protected void copiarAOMGiros(Double idPaginaHost)throws Exception {
		// Builds the giros OM input from the filter. If Grupo1 is "rb1", a single day from
		// Anio-Mes-Dia is used as both ends. If it is "rb2", explicit from and to dates are used.
		// Any other non-null value counts back DiasUlti days from today. A null value gives the
		// last three months.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");		
		String fechaDesde = "";
		String fechaHasta = "";
		
		try {
			Trace.trace(32, "", "Inicio copiarAOMGiros()");
		
			// Datos del filtro de la pantalla
			KeyedCollection kFiltro = (KeyedCollection) getElementAt("filtro");
			
			// Datos de rango de fecha:
			String rangoFechas = (String) kFiltro.getValueAt("Grupo1");
			
			String usuario =  (String) getValueAt("s_cod_logon");
			// Logons of 18 characters or fewer get a fixed literal prefix before being sent as
			// NUMCLIE.
			if (usuario.length() <= 18) 
				usuario = "usuario1" + usuario;
			String ctaSele = getValueAt("num_cuenta").toString().replaceAll("-", "");
			
			String tipoOpe =  (String) getValueAt("tipoOperacion");
			if (rangoFechas != null) {
				// The rb1 and rb2 dates are joined from the stored parts with no zero padding,
				// unlike the yyyy-MM-dd output of the other branches.
				if (rangoFechas.equals("rb1")) {
					fechaDesde  = 	(String) kFiltro.getValueAt("Anio") + "-" + 
									kFiltro.getValueAt("Mes") + "-" +
									kFiltro.getValueAt("Dia");
					fechaHasta = fechaDesde;
	
				} else if (rangoFechas.equals("rb2")) {
					fechaDesde  = 	(String) kFiltro.getValueAt("AnioDesde") + "-" + 
									kFiltro.getValueAt("MesDesde") + "-" +
									kFiltro.getValueAt("DiaDesde");
					
					fechaHasta  = 	(String) kFiltro.getValueAt("AnioHasta") + "-" + 
									kFiltro.getValueAt("MesHasta") + "-" +
									kFiltro.getValueAt("DiaHasta");
				}else {	
					// Example: DiasUlti "7" gives today as FECHFN and the day seven days earlier
					// as FECHIN. A missing or non-numeric value throws NumberFormatException.
					int dias = Integer.parseInt((String) kFiltro.getValueAt("DiasUlti"));
					
					Calendar hoy = Calendar.getInstance();
					fechaHasta = fmt.format(hoy.getTime());
					hoy.add(Calendar.DAY_OF_YEAR, - dias);
					fechaDesde = fmt.format(hoy.getTime());
				}
			} else {
	//Informar por default si no selecciono fechas los ultimos tres meses
				Calendar hoy = Calendar.getInstance();
				fechaHasta = fmt.format(hoy.getTime());
				hoy.add(Calendar.MONTH, -3);	
				fechaDesde = fmt.format(hoy.getTime());
				
			}
			
			KeyedCollection kEntradaGiros = (KeyedCollection)getElementAt("consulta_operaciones_negociacion_om-data.entrada");
			
			kEntradaGiros.setValueAt("FECHIN", fechaDesde); 
			kEntradaGiros.setValueAt("FECHFN", fechaHasta); 
			kEntradaGiros.setValueAt("TIPOPER", tipoOpe); 
			kEntradaGiros.setValueAt("NCUENT", ctaSele); 
			kEntradaGiros.setValueAt("NUMCLIE", usuario);	
			// MOVIMT carries the paging cursor: 0 for the first block, otherwise the last loaded
			// idMovimiento.
			kEntradaGiros.setValueAt("MOVIMT", idPaginaHost); 
			
			Trace.trace(32, "", "Fin copiarAOMGiros()");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		
	}
	
	/*Se traslada los datos de la OM hacia la OP*/
		private void copiarDeOMGiros() throws Exception {
			try {
				
				Trace.trace(32, "", "Inicio copiarDeOMGiros()");
		
				// hayMas is "S" only when IDPAG is non-blank and is not "null" or "n" in any case.
				// String.valueOf turns a missing value into "null", so a missing IDPAG counts as
				// no more rows.
				if (	   String.valueOf(getValueAt("consulta_operaciones_negociacion_om-data.salida.IDPAG")).trim().compareTo("") != 0
						&& String.valueOf(getValueAt("consulta_operaciones_negociacion_om-data.salida.IDPAG")).trim().toLowerCase().compareTo("null") != 0
						&& String.valueOf(getValueAt("consulta_operaciones_negociacion_om-data.salida.IDPAG")).trim().toLowerCase().compareTo("n") != 0)
				{
					this.setValueAt("hayMas", "S");
				}
				else 
				{
					this.setValueAt("hayMas", "N");
				}
		
				IndexedCollection listaGirosOM = (IndexedCollection)getElementAt("consulta_operaciones_negociacion_om-data.salida.listaGiros");
				IndexedCollection listaGirosOP = (IndexedCollection)getElementAt("listaGirosTotal");
				
				if(getValueAt("pagina").toString().equals("1"))
				{
					listaGirosOP.removeAll();
				}
				
				for (int i = 0; i <= listaGirosOM.size()-1; i++) 
				{
					// Each kept row gets a new element built from the OP list's element sub-tag,
					// so the OM's collection is not added to the OP list itself.
					KeyedCollection kGiroOp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(listaGirosOP.getElementSubTag());
					KeyedCollection kGiro = (KeyedCollection) listaGirosOM.getElementAt(i);
					
					// Rows whose MOVIMT is blank or missing are dropped from the OM list.
					if (String.valueOf(kGiro.getValueAt("MOVIMT")).trim().compareTo("") != 0 
							&& String.valueOf(kGiro.getValueAt("MOVIMT")).trim().toLowerCase().compareTo("null") != 0 )
					{
				
						SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat fmt2 = new SimpleDateFormat("dd/MM/yyyy");
						SimpleDateFormat fmtH = new SimpleDateFormat("HH.mm");
						SimpleDateFormat fmtH2 = new SimpleDateFormat("hh:mm aa");
						
						String fechaOpe = String.valueOf(kGiro.getValueAt("FCHOPE"));
						String fechaVal = String.valueOf(kGiro.getValueAt("FCHVAL"));
						String horaOpe = String.valueOf(kGiro.getValueAt("HOPERA"));
						String estado = String.valueOf(kGiro.getValueAt("ESTADO")).trim();
						String monto = String.valueOf(kGiro.getValueAt("MONTO")).trim();
						String tasaDiv = String.valueOf(kGiro.getValueAt("TASADIV")).trim();
						String tasaPeso = String.valueOf(kGiro.getValueAt("TASAPE")).trim();
						String tasaUsd = String.valueOf(kGiro.getValueAt("TASAUSD")).trim();
						String equivPeso = String.valueOf(kGiro.getValueAt("EQUIPES")).trim();
						
						
						
						// Fields missing from the OM row read as "null" and are left as they are.
						// Dates go from yyyy-MM-dd to dd/MM/yyyy, the time goes from "14.30" to
						// "02:30 PM" (marker text depends on the default locale), and amounts and
						// rates are stored as Double.
						if(!(fechaOpe.compareTo("null")==0))
							kGiro.setValueAt("FCHOPE", fmt2.format(fmt.parse(fechaOpe)));
		
						if(!(fechaVal.compareTo("null")==0))
							kGiro.setValueAt("FCHVAL", fmt2.format(fmt.parse(fechaVal)));
						
						if(!(horaOpe.compareTo("null")==0))
							kGiro.setValueAt("HOPERA", fmtH2.format(fmtH.parse(horaOpe)));
						
						if(!(monto.compareTo("null")==0))
							kGiro.setValueAt("MONTO", new Double(monto));
						
						if(!(tasaDiv.compareTo("null")==0))
							kGiro.setValueAt("TASADIV", new Double(tasaDiv));
						
						if(!(tasaPeso.compareTo("null")==0))
							kGiro.setValueAt("TASAPE", new Double(tasaPeso));
						
						if(!(tasaUsd.compareTo("null")==0))
							kGiro.setValueAt("TASAUSD", new Double(tasaUsd));
						
						if(!(equivPeso.compareTo("null")==0))
							kGiro.setValueAt("EQUIPES", new Double(equivPeso));
						
						
						copiarKeyedCollection(kGiro, kGiroOp);
						
						listaGirosOP.addElement(kGiroOp);
		
						
					}else{
						// After a removal the next row has moved into index i, so i is stepped
						// back so that row is not skipped.
						listaGirosOM.removeElementAt(i);
						i--;
					}
				}
				Trace.trace(32, "", "Fin copiarDeOMGiros()");
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			
		}
		
		/**
		 * Removes currencies with no DESMON, walking from the last entry down to index 1 so
		 * removals do not shift the indexes still to be checked.
		 */
		private void copiarDeOMParametria() throws Exception {
			try {
				KeyedCollection kParametriaOM = (KeyedCollection) getElementAt(sOmParametria+"-data.salida");
				
				IndexedCollection listaMonedas = (IndexedCollection) kParametriaOM.getElementAt("listaMonedas");
				
				int tamano = listaMonedas.size()-1;
								
				for(int i=tamano;i>0;i--){
					
					KeyedCollection kMoneda = (KeyedCollection) listaMonedas.getElementAt(i);
					String codigoMoneda = (String)kMoneda.getValueAt("DESMON");
					
					if(codigoMoneda == null){
						listaMonedas.removeElementAt(i);
					}
				}
				
				SimpleDateFormat fmt = new SimpleDateFormat("HHmm");
				SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm aa");
				
				// The four service hours go from HHmm to a 12-hour form, so "0830" becomes "08:30
				// AM". The whole output collection is then copied into parametria.
				kParametriaOM.setValueAt("HINI", fmt2.format(fmt.parse((String)kParametriaOM.getValueAt("HINI"))));
				kParametriaOM.setValueAt("HFIN", fmt2.format(fmt.parse((String)kParametriaOM.getValueAt("HFIN"))));
				kParametriaOM.setValueAt("HNINI", fmt2.format(fmt.parse((String)kParametriaOM.getValueAt("HNINI"))));
				kParametriaOM.setValueAt("HNFIN", fmt2.format(fmt.parse((String)kParametriaOM.getValueAt("HNFIN"))));
				
				KeyedCollection kParametriaOP = (KeyedCollection)getElementAt("parametria");
				
				copiarKeyedCollection(kParametriaOM, kParametriaOP);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			
		}
		
		/**
		 * Reorders only the rows shown in listaGiros, in place. "fecha" sorts by fechaOperacion
		 * and "importe" by monto, both matched ignoring case; any other key leaves the list as it
		 * is. Errors are printed and swallowed.
		 */
		private void ordenarListado(String ordenamiento) throws Exception {
			try {
							
				IndexedCollection listaGirosOP = (IndexedCollection)getElementAt("listaGiros");
	
				if (ordenamiento.equalsIgnoreCase("fecha")){
					listaGirosOP = bubleDouble(listaGirosOP,"fechaOperacion");
				}else if (ordenamiento.equalsIgnoreCase("importe")){
					listaGirosOP = bubleDouble(listaGirosOP,"monto");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	
		/**
		 * Bubble sort in descending order on a numeric reading of campo. Commas become dots, and
		 * fechaOperacion values in dd/MM/yyyy form are turned into yyyyMMdd numbers so that later
		 * dates rank higher. Equal values are not swapped.
		 */
		public static IndexedCollection bubleDouble(IndexedCollection lista,String campo){
		    Vector vector       = null;		    
		    int paso                = 1;
		    int n                   = 0;
		    boolean intercambio     = false;		    
		    KeyedCollection datos1  = null;
		    KeyedCollection datos2  = null;
		    KeyedCollection swap    = null;		    
		    String cad1       = "";
		    String cad2       = "";		    
		    double valor1 = 0;
		    double valor2 = 0;		    
		    try {
		        vector    = (Vector)lista.getElements();
		        n         = vector.size();		        
		        do {
		            intercambio = false;
		            // Iteramos hasta las veces que el tamaño de la lista - 1 - paso, porque en cada pasada la posición que ocupa la última hoja es la correcta
		            for (int i = 0; i <= (n-1-paso); i++) {		                
		                datos1  = (KeyedCollection)vector.elementAt(i);
		                datos2  = (KeyedCollection)vector.elementAt(i+1);		                
		                cad1	= datos1.getValueAt(campo).toString();		                
		                cad1    = cad1.replace(',', '.');		                
		                cad2	= datos2.getValueAt(campo).toString();		                
		                cad2    = cad2.replace(',', '.');		                
		                if (campo.equals("fechaOperacion")){
		                	
		                	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");		
		    				SimpleDateFormat fmt2 = new SimpleDateFormat("dd/MM/yyyy");
		    				
		    				cad1 = fmt.format(fmt2.parse(cad1));
		                    cad2 = fmt.format(fmt2.parse(cad2));
		    				
		                	
		                }
		                valor1  	= new Double(cad1).doubleValue();		                
		                valor2 		= new Double(cad2).doubleValue();		                
		                if (valor1 <  valor2){
		                	swap = datos2;
		                	vector.setElementAt(datos1, i+1);
		                	vector.setElementAt(swap, i);		                    
		                    intercambio = true;
		                }
		            }
		            paso++;
		        }while (intercambio);		        
		    }catch (Exception e){
		        System.err.println(e);
		    }
		 
		    lista.setElements(vector);
		    return lista;
		}
		
		/*-------------- Inicio Formatea el importe de entrada ----------------------------*/
		protected Double formatearImporteEntrada(String importe) {
			Double dImporte = null;
			if (importe != null && !importe.trim().equals("")) {
			importe = importe.replaceAll(",","");
			dImporte=new Double(importe);
			}
			
			return dImporte;
			}
			/*-------------- Fin Formatea el importe de entrada ----------------------------*/
	

}
