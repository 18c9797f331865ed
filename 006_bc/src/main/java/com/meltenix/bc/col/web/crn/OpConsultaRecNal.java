package com.meltenix.bc.col.web.crn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Paged listing of collection movements: the full host result is kept in prListaPagosRecaudo and
 * one page at a time is copied into opPaginaPagos, while IdMovimientosPr holds the zero-based page
 * number.
 */
public class OpConsultaRecNal extends com.meltenix.ii.sf.operacion.OpGestion {
/**
 * OpConsultaRecNal constructor comment.
 */
public OpConsultaRecNal() {
	super();
}
/**
 * OpConsultaRecNal constructor comment.
 * @param anOperationName java.lang.String
 */
public OpConsultaRecNal(String anOperationName) throws java.io.IOException {
	super(anOperationName);
}
/**
 * OpConsultaRecNal constructor comment.
 * @param anOperationName java.lang.String
 * @param aParentContext com.ibm.dse.base.Context
 */
public OpConsultaRecNal(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}
/**
 * OpConsultaRecNal constructor comment.
 * @param anOperationName java.lang.String
 * @param aParentContext java.lang.String
 */
public OpConsultaRecNal(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException,
	com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}
/**
 * Adiciona un IndexedCollection a otro, los valores leidos en el host.
 * Guarda el número del último movimiento adicionado en UltMovRecaudoPr.
 *
 * @param <b>IndexedCollection</b> icPrincipal
 * @param <b>IndexedCollection</b> icSegundario
 */
public void adicionIndexedCollection(
	IndexedCollection icPrincipal, IndexedCollection icSegundario) {
	try{
		KeyedCollection kcSegundario = null;
		Enumeration	enSegundario			= icSegundario.getEnumeration();
		while(enSegundario.hasMoreElements()){
			kcSegundario = (KeyedCollection)enSegundario.nextElement();
			// se omiten los registros sin movimiento o sin fecha de operacion
			if(kcSegundario.getValueAt("omNroMovimiento")==null || kcSegundario.getValueAt("omFechaOperacion")==null
								|| "          ".equals((String)kcSegundario.getValueAt("omFechaOperacion")) ) {
				continue;
			}
			// Overwritten on every kept element, so after the loop it holds the movement number of the
			// last added record; llamadoHostMasDatos sends it to the host as the point to continue
			// from.
			setValueAt("UltMovRecaudoPr",kcSegundario.getValueAt("omNroMovimiento"));
			// Each host row (om* fields) is added as a row of the list (pr* fields), as on the first page.
			KeyedCollection kcTemp = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icPrincipal.getElementSubTag());
			for (Enumeration enCampos = kcTemp.getEnumeration(); enCampos.hasMoreElements();) {
				DataElement campo = (DataElement)enCampos.nextElement();
				campo.setValue(kcSegundario.getValueAt("om" + campo.getName().substring(2)));
			}
			icPrincipal.addElement(kcTemp);
		}
	} catch (Exception e) {
		// Any failure is only traced, not rethrown, so elements added before the error stay in
		// icPrincipal and the caller goes on.
		Trace.trace(8, "adicionIndexedCollection de OM Asuntos principales", e.toString());
	}
}
/**
 * Contiene la lógica para llamar a la pagina anterior del listado de movimientos.<P>
 *
 * Lógica que se ejecuta al dar clic en atras.
 *   1. declaración de variables
 *   2. Obtención de variables
 *   3. Validación de parametros.
 *   4. llamada a Métodos Internos de la Op.
 *
 * @exception <b>Exception</b> 
 */
public void atrasDatos()
    throws Exception {

    //1. declaración de variables
    IndexedCollection   icOri,icDes;
    int                 incremento;  
    DataElement         masDatosWas;
    DataElement         masDatosHost;    
    DataElement         idmovi;    
    
	try {
        //2. Obtención de variables
        icOri = (IndexedCollection)getElementAt("prListaPagosRecaudo");
        icDes = (IndexedCollection) getElementAt("opPaginaPagos");
        masDatosWas   = (DataElement)getElementAt("MasDatosMovimientosWasPr");
        masDatosHost   = (DataElement)getElementAt("MasDatosMovimientosHostPr");        
        idmovi    = (DataElement) getElementAt("IdMovimientosPr");
    	//3. Validación de parametros.
    	incremento = new Integer((String)idmovi.getValue()).intValue();
    	incremento--;
    	// Clamps the page number at 0, so pressing back on the first page rebuilds page 0 instead
    	// of producing a negative start index.
    	if( incremento<=0 )
    		incremento = 0;
        // The page number is stored as a String; the context value is updated before the page is
        // rebuilt because construirPagina reads it back from idmovi.
        idmovi.setValue(String.valueOf(incremento));           
        
        
        //4. llamada a Métodos Internos de la Op.            
		construirPagina(icOri,icDes,masDatosWas,idmovi);        

	} catch (Exception e) {

	    // NG exceptions pass through unchanged; anything else is wrapped into an architecture
	    // exception before rethrowing.
	    if(e instanceof BbvaNGException){
		    throw (Exception)e;
	    }else{
    		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", (Exception)e,"", this, "", "");
    		throw Barq;
        }
    } 
}
/**
 * Construye la pagina de movimientos en el IndexedCollection destino a retornar en el JSP,
 * a partir del número de pagina idMovimiento. Marca masDatos con "S" si quedan movimientos.
 * Returns: void
 * @exception <b>Exception</b>
 */
public void construirPagina(IndexedCollection icOrigen , IndexedCollection icDestino,
DataElement masDatos, DataElement idMovimiento)
	throws Exception {

	int movimientoInicio = 0;
	int identMovimiento = 0;
	
	KeyedCollection kc = null;
	KeyedCollection kcMovimiento = null;
	int registrosPag = 0;
   
	try{
		registrosPag = new Integer ((String) getValueAt("RegistrosPaginacionPr")).intValue();
		identMovimiento = new Integer ((String) idMovimiento.getValue()).intValue();
		// Start index of the page, for example 10 records per page and page 2 gives 20, so source
		// elements 20 to 29 are copied.
		movimientoInicio = (registrosPag * identMovimiento);

		// The destination is emptied first so its size counts only this page's records, which the
		// loop below relies on.
		icDestino.removeAll();
		
		// Stops at a full page or at the end of the source; a page past the end leaves the
		// destination empty and sets "N".
		while ( icDestino.size() < registrosPag &&
				movimientoInicio < icOrigen.size()  ) {
			kc = (KeyedCollection) icOrigen.getElementAt (movimientoInicio++);
			// A fresh element of the destination's own subtag type is created, so the page holds
			// copies and not the source elements themselves.
			kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject (icDestino.getElementSubTag ());
			copiarKeyedCollection(kc, kcMovimiento);
			icDestino.addElement (kcMovimiento);
		}
	
	
		// movimientoInicio now points just past the last copied record; any source element left
		// beyond it means another page exists in memory.
		if(movimientoInicio < icOrigen.size() ){
			masDatos.setValue("S");
		}else{
			masDatos.setValue("N");
		}	
	
	}catch (Exception e) {
		
		Trace.trace(64,"",
		new StringBuffer("Error en construirPagina() de OP Posiscion Globla. ").append(e.toString()).toString());

        if(e instanceof BbvaNGException){
			throw (Exception)e;
		}else{
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", (Exception)e,"", this, "", "");
			throw Barq;
        }
	}
}
/**
 * Obtiene el movimiento para el detalle del recaudo.<P>
 *
 * Se leen CtaOrdPr, inpFechaOperacion e inpNroMovimiento.
 *
 * @exception <b>Exception</b> 
 */
public void detallePago() throws Exception {

	try {

		om = creaOM("consulta_recnal_det_om");
		om.setValueAt("Entrada.BASUNPRO", getValueAt("CtaOrdPr"));
		om.setValueAt("Entrada.BCODAUX1", getValueAt("inpFechaOperacion"));
		om.setValueAt("Entrada.BNUMAUX2", getValueAt("inpNroMovimiento"));		
		
		try {
			// A host failure is handled with level 3 and the method returns without setting
			// DETALLE, so the state does not move to the detail screen.
			ejecutarOM (om);
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(3, "", "", "", (Exception)e,"", this, "", "");	
			return;
		}
		setEstado("DETALLE");

	
	} catch (Exception e) {

		
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", (Exception)e,"", this, "", "");
		// The same wrapped exception is handled a second time with level 4 before being thrown.
		ManejarExcepcion(4, "", "", "", Barq,"", this, "", "");
		
		throw Barq ;
   
	} 
}
/**
 * Contiene la lógica para inicio la transacción.
 */
public void inicioProceso() throws BbvaException{

	setEstado("INICIO");
}
/**
 * Contiene la lógica para llamar al listado de movimientos.
 *
 *inpAsuntoPropio: tipo y asunto separados por '$'; del asunto se obtiene la cuenta CtaOrdPr
 *inpFechaDesde: Recibo la fecha Inicial
 *inpFechaHasta: Recibo la fecha Final
 *inpFecha: Recibo la fecha de Búsqueda
 *inpCriterio: Recibo el criterio de Ordenamiento
 *inpUltimosDias: Número de días para la búsqueda de movimientos.
 *
 *   1. declaración de variables
 *   2. Obtención de variables
 *   3. llamada a la OM en Host
 *   4. Validación de parametros.
 *   5. llamada a Métodos Internos de la Op.
 *
 * @exception <b>Exception</b>
 */
public void listadoPagos() throws Exception {

	//1. declaración de variables
	StringTokenizer		asuntoPropio = null;

	String				tipo = "";
	String				asunto = "";
	String 				cuenta = "";

	try {

		//2. Obtención de variables
		asuntoPropio = new StringTokenizer((String) getValueAt("inpAsuntoPropio") );
		// The value must contain type and subject separated by '$'; a missing token throws
		// NoSuchElementException, which ends in the outer catch.
		tipo   = asuntoPropio.nextToken("$");
		asunto = asuntoPropio.nextToken("$");
		// The four substrings are joined back in order, so the result equals asunto; it needs at
		// least 10 characters or substring throws.
		cuenta = new StringBuffer(asunto.substring(0,4)). append(asunto.substring(4,8)). append(asunto.substring(8,10)). append(asunto.substring(10)).	toString();	
	
		setValueAt("CtaOrdPr",cuenta);

		// Paging state is reset on every new search: page 0, no extra data yet, and no last
		// movement read.
		setValueAt("MasDatosMovimientosWasPr","N");
		setValueAt("MasDatosMovimientosHostPr","N");
		setValueAt("IdMovimientosPr","0");
        setValueAt("UltMovRecaudoPr","0");
        
		
		//3. llamada a la OM en Host
		om = creaOM("consulta_rec_nal_om");
		om.setValueAt("Entrada.BASUNPRO", getValueAt("CtaOrdPr"));
		om.setValueAt("Entrada.BPALACCE", getValueAt("inpFechaDesde"));
		om.setValueAt("Entrada.BPACACC2", getValueAt("inpFechaHasta"));
		om.setValueAt("Entrada.BCODAUX1", getValueAt("inpFecha"));
		om.setValueAt("Entrada.BCODAUX2", getValueAt("inpCriterio"));
		om.setValueAt("Entrada.BNUMAUX1", getValueAt("inpUltimosDias"));
		// Marks this as the first request, without a continuation from an earlier movement.
		om.setValueAt("Entrada.BINDPAGI", "N");

		//Se invoca la OM y se maneja la excepción, si existe.
		try {
			ejecutarOM (om);
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(3, "", "", "", (Exception)e,"", this, "", "");	
			// On host failure the listing is not rebuilt and the state stays as it was, although
			// the paging values above were already reset.
			return;
		}

		//4. Validación de parametros.
 		IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida.omListaPagosRecaudo");
		IndexedCollection icAsuntosPag = (IndexedCollection)getElementAt("prListaPagosRecaudo");
		icAsuntosPag.removeAll();

		Enumeration	enSalida							= icSalidaOM.getEnumeration();
		KeyedCollection kcSalida						= null;
		KeyedCollection kcTemp							= null;

		while(enSalida.hasMoreElements()){
			kcSalida = (KeyedCollection)enSalida.nextElement();
			// se omiten los registros sin movimiento o sin fecha de operacion
			if(kcSalida.getValueAt("omNroMovimiento")==null || kcSalida.getValueAt("omFechaOperacion")==null
								|| "          ".equals((String)kcSalida.getValueAt("omFechaOperacion")) ) {
				continue;	
			}	
			kcTemp = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icAsuntosPag.getElementSubTag()); 

			kcTemp.setValueAt("prFechaOperacion"	,kcSalida.getValueAt("omFechaOperacion"));
			kcTemp.setValueAt("prHoraOperacion"		,kcSalida.getValueAt("omHoraOperacion"));
			kcTemp.setValueAt("prNroMovimiento"		,kcSalida.getValueAt("omNroMovimiento"));
			kcTemp.setValueAt("prOficinaPago"		,kcSalida.getValueAt("omOficinaPago"));
			kcTemp.setValueAt("prTipoDePago"		,kcSalida.getValueAt("omTipoDePago"));
			kcTemp.setValueAt("prVlrDeposito"		,kcSalida.getValueAt("omVlrDeposito"));
			kcTemp.setValueAt("prVlrEfectivo"		,kcSalida.getValueAt("omVlrEfectivo"));
			kcTemp.setValueAt("prVlrCanjeRem"		,kcSalida.getValueAt("omVlrCanjeRem"));
			kcTemp.setValueAt("prVlrCtasOtro"		,kcSalida.getValueAt("omVlrCtasOtro"));
			kcTemp.setValueAt("prVlrComision"		,kcSalida.getValueAt("omVlrComision"));
			kcTemp.setValueAt("prVlrIvaComis"		,kcSalida.getValueAt("omVlrIvaComis"));
			kcTemp.setValueAt("prReferencia1"		,kcSalida.getValueAt("omReferencia1"));
			kcTemp.setValueAt("prReferencia2"		,kcSalida.getValueAt("omReferencia2"));

			// Only records that pass the filter update the last movement number, so a continuation
			// request starts after the last kept record.
			setValueAt("UltMovRecaudoPr",kcSalida.getValueAt("omNroMovimiento"));
			
			icAsuntosPag.addElement(kcTemp);
		}			

		// Host flag saying whether more records exist beyond this response; masDatos reads it to
		// decide on a new host call.
		setValueAt("MasDatosMovimientosHostPr",om.getValueAt("Salida.omIndMasDatosHost"));   


		//5. llamada a Métodos Internos de la Op.
        IndexedCollection   icOri,icDes;  
        DataElement         masDatosWas;    
        DataElement         idmovi;    
            
		icOri = (IndexedCollection)getElementAt("prListaPagosRecaudo");
        icDes = (IndexedCollection) getElementAt("opPaginaPagos");
        masDatosWas   = (DataElement)getElementAt("MasDatosMovimientosWasPr");
        idmovi    = (DataElement) getElementAt("IdMovimientosPr");
		// Builds page 0, because IdMovimientosPr was set to "0" above.
		construirPagina(icOri,icDes,masDatosWas,idmovi);        

		setEstado("LISTADO");


	} catch (Exception e) {	
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", (Exception)e,"", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq,"", this, "", "");
		
		throw Barq;
	} 
}
/**
 * Consulta en el host los siguientes movimientos a partir del último recaudo leido
 * y los adiciona a icOrigen.
 *
 * @exception <b>Exception</b> 
 */
public void llamadoHostMasDatos(IndexedCollection icOrigen,DataElement masDatosHost,DataElement masDatosWas) throws Exception {



	try {

		om = creaOM("consulta_rec_nal_om");
		om.setValueAt("Entrada.BASUNPRO", getValueAt("CtaOrdPr"));
		om.setValueAt("Entrada.BPALACCE", getValueAt("inpFechaDesde"));
		om.setValueAt("Entrada.BPACACC2", getValueAt("inpFechaHasta"));
		om.setValueAt("Entrada.BCODAUX1", getValueAt("inpFecha"));
		om.setValueAt("Entrada.BCODAUX2", getValueAt("inpCriterio"));
		om.setValueAt("Entrada.BNUMAUX1", getValueAt("inpUltimosDias"));
		String ult_recaudo = (String)getValueAt("UltMovRecaudoPr");
		// The last movement number must parse as a number; new Float throws NumberFormatException
		// on an empty or non-numeric value.
		om.setValueAt("Entrada.BNUMAUX2", new Float(ult_recaudo));
		
		try {
			ejecutarOM (om);
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(3, "", "", "", (Exception)e,"", this, "", "");	
			return;
		}

		// Updated before the new records are appended, so the next forward click asks the host
		// again only if this response also reports more data.
		masDatosHost.setValue(om.getValueAt("Salida.omIndMasDatosHost"));
		
 		IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida.omListaPagosRecaudo");	
		this.adicionIndexedCollection( icOrigen,icSalidaOM );
		
		// Set to "S" so masDatos goes on to advance the page; construirPagina then overwrites it
		// according to what remains in memory.
		masDatosWas.setValue("S");
		


	} catch (Exception e) {
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", (Exception)e,"", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq,"", this, "", "");
		
		throw Barq;
   
	} 
}
/**
 * Contiene la lógica para llamar a otra pagina del listado de movimientos.<P>
 *
 * Returns: Lógica que se ejecuta al dar clic despues de Mas Datos.
 *   1. declaración de variables
 *   2. Obtención de variables
 *   3. Validación de parametros.
 *   4. llamada a Métodos Internos de la Op.
 *
 *
 * @exception <b>Exception</b> 
 */
public void masDatos()
    throws Exception {

    //1. declaración de variables
    IndexedCollection   icOri,icDes;
    int                 incremento;    
    DataElement         masDatosWas;
    DataElement         masDatosHost;    
    DataElement         idmovi;
    
	try {
        //2. Obtención de variables
        icOri = (IndexedCollection)getElementAt("prListaPagosRecaudo");
        icDes = (IndexedCollection) getElementAt("opPaginaPagos");
        masDatosWas   = (DataElement)getElementAt("MasDatosMovimientosWasPr");
        masDatosHost   = (DataElement)getElementAt("MasDatosMovimientosHostPr");         
        idmovi        = (DataElement)getElementAt("IdMovimientosPr");    

    	//3. Validación de parametros.
        if( ( ((String)masDatosWas.getValue()).equalsIgnoreCase("n"))
        && ( ((String)masDatosHost.getValue()).equalsIgnoreCase("s")) ){
            
            llamadoHostMasDatos(icOri, masDatosHost, masDatosWas);
        }
        
        // Advances only when records remain to show; when the host returns nothing or fails, the
        // flag stays "N" and the current page is kept.
        if ( ((String)masDatosWas.getValue()).equalsIgnoreCase("s") ){
            
    	    incremento = new Integer((String)idmovi.getValue()).intValue();
    	    incremento++;
            idmovi.setValue(String.valueOf(incremento));           
        
        //4. llamada a Métodos Internos de la Op.            
		construirPagina(icOri,icDes,masDatosWas,idmovi);        
        }

	} catch( Exception e ){
	    if(e instanceof BbvaNGException){
		    throw (Exception)e;
	    }else{
    		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", (Exception)e,"", this, "", "");
    		throw Barq;
        }
    } 

}
/**
 * Contiene la lógica de regreso.
 */
public void regresar() throws BbvaException{

	setEstado("LISTADO");
}
}
