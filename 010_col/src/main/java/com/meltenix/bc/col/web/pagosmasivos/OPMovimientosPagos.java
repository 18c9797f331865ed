/*
 * Handles a paged listing of payment movements fetched from a host through the
 * "movimientos_pagos_om" operation. traerMovimientos must run first: it splits the "$"-delimited
 * AsuntoPropio and Valores strings, stores the query keys (fechaalta, orden, cliente and others)
 * in the context and asks the host for the first batch. masDatos and atrasDatos then re-query from
 * the position kept in IdMovimientosPr, going forward or back 60. Each query refills
 * Pagina.ListaMovimientosTotalOP, and construirPagina copies its leading rows into
 * Pagina.ListaMovimientosPagOP. The MasDatosMovimientos flags carry the host's "more data"
 * indicator between calls.
 */
package com.meltenix.bc.col.web.pagosmasivos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * The Class OPMovimientosPagos.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class OPMovimientosPagos extends OpGestion {

	/**
	 * Constructor
	 */
	public OPMovimientosPagos() {
	}

	/**
	 * Constructor
	 * @param anOperationName
	 * @throws IOException
	 */
	public OPMovimientosPagos(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public OPMovimientosPagos(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public OPMovimientosPagos(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	// Appends every entry of icSegundario to the end of icPrincipal, in enumeration order;
	// icSegundario itself is left unchanged.
	public void adicionIndexedCollection(IndexedCollection icPrincipal,IndexedCollection icSegundario){
		KeyedCollection kcSegundario;
		Enumeration enSegundario;//enumeradores para los cliclos
		try {
			enSegundario = icSegundario.getEnumeration();
			while(enSegundario.hasMoreElements()){
				kcSegundario = (KeyedCollection)enSegundario.nextElement();
				icPrincipal.addElement(kcSegundario);
			}
		} catch (Exception e) {
			// Any failure is only traced at level 8 and not rethrown, so entries added before the
			// failing one remain in icPrincipal and the caller gets no signal.
			Trace.trace(8,
					 		"adicionIndexedCollection de OM Asuntos principales",e.toString()) ;
		}
	}

	/**
	 * @throws Exception
	 */
	public void atrasDatos() throws Exception {
		// Of the values read here, only the total list and the two flag elements are passed on;
		// the callee reads IdMovimientosPr from the context itself.
		try {
			IndexedCollection icOri = 
					(IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = 
					(IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
			DataElement masDatosWas = getElementAt("MasDatosMovimientosWasPr");
			DataElement masDatosHost = getElementAt("MasDatosMovimientosHostPr");
			DataElement idMovimiento = getElementAt("IdMovimientosPr"); 
			

			llamadoHostAtrasDatos(icOri,masDatosHost,masDatosWas);
		} catch (Exception e) {
			// Business exceptions pass through unchanged; anything else is wrapped as a severity-1
			// BbvaARQException before being rethrown.
			if(e instanceof BbvaNGException) {
				throw e;				
			}
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, 
					"Error en inicializarContexto() de OPInicio." ,this, "", "");						
			throw Barq;
		}
	}

	// Rebuilds the visible page: icDestino is emptied and refilled with copies of the first
	// RegistrosPaginacionPr rows of icOrigen, always starting at index 0. For example, a page size
	// of 10 with 25 source rows yields rows 0-9, and with 4 source rows yields all 4.
	public void construirPagina(IndexedCollection icOrigen,
			IndexedCollection icDestino,
			DataElement masDatos,
			DataElement idMovimiento) throws Exception{
		int registrosPag = 0;
		int movimientoInicio = 0;
		int identMovimiento = 0;

		try {
			// The page size is kept in the context as a string; a missing or non-numeric value
			// makes the parse throw, which lands in the catch below.
			registrosPag = new Integer((String) getValueAt("RegistrosPaginacionPr"));
			// The movement id must also parse as an integer, so a decimal value such as "70.0"
			// ends in the catch and no page is built.
			identMovimiento = new Integer((String) idMovimiento.getValue());

			// Clearing first means rows from a previous page never survive into the new one, even
			// when the new source list is shorter.
			icDestino.removeAll();

		while(icDestino.size()<registrosPag
				&&movimientoInicio<icOrigen.size()){
			KeyedCollection kc = (KeyedCollection)icOrigen.getElementAt(movimientoInicio++);
			// Each row is a new element built from icDestino's element tag and filled by
			// copiarKeyedCollection, so page rows take the destination's structure rather than the
			// source's.
			KeyedCollection kcMovimiento = (KeyedCollection)DataElement
						.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
			copiarKeyedCollection(kc, kcMovimiento);
			
			icDestino.addElement(kcMovimiento);
		}

		// The caller's flag is set from the host indicator: exactly "S" gives "S", and any other
		// value, including null, gives "N".
		DataElement masHost= getElementAt("MasDatosMovimientosHostPr");
		if ("S".equals(masHost.getValue()))
			masDatos.setValue("S");
		else
			masDatos.setValue("N");

		} catch (Exception e) {
			Trace.trace(64,"", "Error en construirPagina() de OP Moviientos Pagos. " + e.toString());
			
			// Business exceptions are rethrown as they are, and other failures are wrapped; in
			// every case the failure is traced first.
			if(e instanceof BbvaNGException) {
				throw e;				
			}
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, 
					"Error en inicializarContexto() de OPInicio." ,this, "", "");						
			throw Barq;
		}
	}

	/**
	 * @throws Exception
	 */
	public void detalle() throws Exception {
		try {
			// State "2" is the only thing set here; the selected movement itself is not read.
			setEstado("2");
		} catch (Exception e) {
			Trace.trace(64,"", "Error en detalle() de OPMovimientosPagos. " + e.toString());
			
			if(e instanceof BbvaNGException) {
				throw e;				
			}
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, 
					"Error en inicializarContexto() de OPInicio." ,this, "", "");						
		throw Barq;
		}
	}
	
	/**
	 * @throws Exception
	 */
	public void llamadoHostAtrasDatos(IndexedCollection icOrigen, 
			DataElement masDatosHost, DataElement masDatosWas)  
	throws Exception {
		// Re-queries the host for the batch before the current one: the start position sent is
		// IdMovimientosPr minus 60. The icOrigen and masDatosHost arguments are not read.
		Double resta =  new Double("60.0");
		double cero = 0;
		int control = 0;
	
		try{
			// A new operation object is created and assigned to the inherited om field on each
			// call, so it always holds the most recent query.
			om = this.creaOM("movimientos_pagos_om");
			om.setValueAt("Entrada.BASUNPRO",getValueAt("fechaalta"));
			String orden1 = (String)this.getValueAt("IdMovimientosPr");
			Double valororden1 = new Double(orden1);
			// The subtraction is done in float precision and then widened back; for example,
			// IdMovimientosPr "130" gives 70.0 and "45" gives -15.0.
			float valororden2 = valororden1.floatValue() - resta.floatValue();
			Double valororden3 = new Double(valororden2);
			om.setValueAt("Entrada.BIMPOAUX",valororden3);
			om.setValueAt("Entrada.BIMPORTE",getValueAt("orden"));
			om.setValueAt("Entrada.BINDAUX1",getValueAt("opcionconsul"));
			om.setValueAt("Entrada.BCODAUX2",getValueAt("cliente"));
			om.setValueAt("Entrada.BINDPAGE","N");
			om.setValueAt("Entrada.BPAGINAC","N");
			// This overwrites the "N" set two lines above, so the host receives the current
			// MasDatosMovimientosHostPr flag.
			om.setValueAt("Entrada.BINDPAGE",getValueAt("MasDatosMovimientosHostPr"));

			// A host failure is reported at severity 3 and the method returns early, leaving the
			// lists, IdMovimientosPr and the state as they were.
			try{
				ejecutarOM(om);
			}catch(Exception e){
				ManejarExcepcion(/*errorGravedad*/     3, //errorGravedad
						/*errorCodigoPropio*/         "",			//errorCodigoPropio
						/*errorCodigoOrigen*/         "",			//errorCodigoOrigen
						/*errorReglaNegocio*/         "",			//errorReglaNegocio
						/*error*/                     e,		//error
						/*errorMensaje*/ 			  "",			//errorMensaje
						/*objeto aprobacion*/	      this,			//objeto aprobacion
						/*estado alternativo*/        "",			//estado alternativo
						/*PR relacionada*/			  "");		//PR relacionada
				return;
			}

			IndexedCollection icSalidaOM =
				(IndexedCollection)om.getElementAt("Salida.ListaMovimientos");
			
			IndexedCollection icAsuntosPag =
				(IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			// The full list is cleared before it is refilled, so it holds only this batch; only
			// the six named fields are carried over from each host row.
			icAsuntosPag.removeAll();
			
			for (Enumeration enSalida = icSalidaOM.getEnumeration(); enSalida.hasMoreElements();) {
				KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
				KeyedCollection kcTemp = (KeyedCollection)DataElement
						.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

				kcTemp.setValueAt("OPERACION", kcSalida.getValueAt("OPERACION"));
				kcTemp.setValueAt("NOMBRE", kcSalida.getValueAt("NOMBRE"));
				kcTemp.setValueAt("IDENTIFICACION", kcSalida.getValueAt("IDENTIFICACION"));
				kcTemp.setValueAt("VALOR", kcSalida.getValueAt("VALOR"));
				kcTemp.setValueAt("FECHAHORA", kcSalida.getValueAt("FECHAHORA"));
				kcTemp.setValueAt("SUCUR", kcSalida.getValueAt("SUCUR"));
				icAsuntosPag.addElement(kcTemp);
				control++;
			}

			// A start position at or below zero means the first batch was reached, so the id
			// resets to "0" instead of the host's NUMMOVI; for example, IdMovimientosPr "60" gives
			// 0.0 and is stored as "0".
			if(valororden3<=cero)setValueAt("IdMovimientosPr","0");
			else setValueAt("IdMovimientosPr",om.getValueAt("Salida.NUMMOVI"));
			setValueAt("MasDatosMovimientosHostPr",om.getValueAt("Salida.BINDPAGI"));

			// The lists and flag are re-read from the context after the updates above, so the page
			// is built from this batch and the new flag value.
			IndexedCollection icOri = 
				(IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = 
				(IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
			masDatosWas = getElementAt("MasDatosMovimientosWasPr");
			DataElement idmovi = getElementAt("IdMovimientosPr");
			
			// A failure inside construirPagina arrives in the catch below and is wrapped again, so
			// setEstado("1") runs only when the page was built.
			construirPagina(icOri, icDes, masDatosWas,idmovi);
		
	
			setEstado("1");
			
		} catch(Exception e){			
			// Every failure is wrapped as severity 1, reported again at severity 4, and thrown, so
			// the caller always gets a BbvaARQException.
			BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * @throws Exception
	 */
	public void llamadoHostMasDatos(IndexedCollection icOrigen, 
			DataElement masDatosHost, DataElement masDatosWas)  
	throws Exception {
		int control = 0;
		int cero = 0;

		try{
			// Same host query as the backward case, but the start position sent is IdMovimientosPr
			// unchanged, which is the NUMMOVI value stored by the previous query.
			om = this.creaOM("movimientos_pagos_om");
			om.setValueAt("Entrada.BASUNPRO",getValueAt("fechaalta"));
			String orden2 = (String)this.getValueAt("IdMovimientosPr");
			Double valororden2 = new Double(orden2);
			om.setValueAt("Entrada.BIMPOAUX",valororden2);
			om.setValueAt("Entrada.BIMPORTE",getValueAt("orden"));
			om.setValueAt("Entrada.BINDAUX1",getValueAt("opcionconsul"));
			om.setValueAt("Entrada.BCODAUX2",getValueAt("cliente"));
			om.setValueAt("Entrada.BINDPAGE","N");
			om.setValueAt("Entrada.BPAGINAC","N");
			om.setValueAt("Entrada.BINDPAGE",getValueAt("MasDatosMovimientosHostPr"));


			try{
				ejecutarOM(om);
			}catch(Exception e){
				ManejarExcepcion(/*errorGravedad*/     3, //errorGravedad
						/*errorCodigoPropio*/         "",			//errorCodigoPropio
						/*errorCodigoOrigen*/         "",			//errorCodigoOrigen
						/*errorReglaNegocio*/         "",			//errorReglaNegocio
						/*error*/                     e,		//error
						/*errorMensaje*/ 			  "",			//errorMensaje
						/*objeto aprobacion*/	      this,			//objeto aprobacion
						/*estado alternativo*/        "",			//estado alternativo
						/*PR relacionada*/			  "");		//PR relacionada
				return;
			}

			IndexedCollection icSalidaOM =
				(IndexedCollection)om.getElementAt("Salida.ListaMovimientos");
			
			IndexedCollection icAsuntosPag =
				(IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			icAsuntosPag.removeAll();
			
			for (Enumeration enSalida = icSalidaOM.getEnumeration(); enSalida.hasMoreElements();) {
				KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
				KeyedCollection kcTemp = (KeyedCollection)DataElement
						.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

				kcTemp.setValueAt("OPERACION", kcSalida.getValueAt("OPERACION"));
				kcTemp.setValueAt("NOMBRE", kcSalida.getValueAt("NOMBRE"));
				kcTemp.setValueAt("IDENTIFICACION", kcSalida.getValueAt("IDENTIFICACION"));
				kcTemp.setValueAt("VALOR", kcSalida.getValueAt("VALOR"));
				kcTemp.setValueAt("FECHAHORA", kcSalida.getValueAt("FECHAHORA"));
				kcTemp.setValueAt("SUCUR", kcSalida.getValueAt("SUCUR"));
				icAsuntosPag.addElement(kcTemp);
				control++;
			}
			setValueAt("MasDatosMovimientosHostPr",om.getValueAt("Salida.BINDPAGI"));
			// NUMMOVI is stored unconditionally here, unlike the backward case, so the next
			// forward call continues from where the host stopped.
			setValueAt("IdMovimientosPr",om.getValueAt("Salida.NUMMOVI"));

			IndexedCollection icOri = 
				(IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = 
				(IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
			masDatosWas = getElementAt("MasDatosMovimientosWasPr");
			DataElement idmovi = getElementAt("IdMovimientosPr");
			
			// The page again starts at the first row of the refreshed total list, showing the head
			// of the newly fetched batch.
			construirPagina(icOri, icDes, masDatosWas,idmovi);
	

			setEstado("1");

		} catch(Exception e){
			BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * @throws Exception
	 */
	public void masDatos() throws Exception {
		try {

			String movs=	"31";
			int numhost=0;

			IndexedCollection icOri = 
				(IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = 
				(IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
			DataElement masDatosWas = getElementAt("MasDatosMovimientosWasPr");
			DataElement masDatosHost = getElementAt("MasDatosMovimientosHostPr");
			DataElement idMovimiento = getElementAt("IdMovimientosPr"); 

			numhost++;
			// Only the total list and the two flag elements are passed on; the callee reads the
			// position and the query keys directly from the context.
			llamadoHostMasDatos(icOri,masDatosHost,masDatosWas);
		} catch (Exception e) {
			if(e instanceof BbvaNGException) {
				throw e;				
			}
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, 
					"Error en inicializarContexto() de OPInicio." ,this, "", "");						
			throw Barq;
		}
	}

	/**
	 * @throws Exception
	 */
	public void traerMovimientos() throws Exception {
		String tipo = "";
		String canal = "";
		String tipor = "";
		String numreg = "";
		String importe = "";
		String orden = "";
		String cuenta = "";
		String fecha = "";
		String cliente = "";
		String tabla = "";
		String grupo = "";
		String opcion = "";
		String dia = "";
		String mes = "";
		String anio = "";
		String diadesde = "", mesdesde = "", aniodesde = "";
		String diahasta = "", meshasta = "", aniohasta = "";
		String diasult = "";
		String nulo = "0001-01-01";
		String d = "no";
		String resto = "abcdefghijklmn";

		int control = 0;
		int cero = 0;

		try{

			// After the first nextToken("$") call the delimiter set is just "$", so spaces stay
			// inside tokens. Empty fields ("$$") are skipped and shift the later fields, and a
			// missing field throws, which the outer catch handles.
			StringTokenizer asuntoPropio =  new StringTokenizer((String)getValueAt("AsuntoPropio"));
			fecha = asuntoPropio.nextToken("$");
			orden = asuntoPropio.nextToken("$");
			tabla = asuntoPropio.nextToken("$");
			cliente = asuntoPropio.nextToken("$");
			canal = asuntoPropio.nextToken("$");
			tipor= asuntoPropio.nextToken("$");
			Double ceros = new Double(cero);

			StringTokenizer valores =  new StringTokenizer((String)getValueAt("Valores"));

			numreg = valores.nextToken("$");
			importe = valores.nextToken("$");
			Double valororden = new Double(orden);

			// quita los separadores de miles del numero de registros
			String snumreg = numreg.toString();
			// Removes thousands separators before parsing; for example, "1,234" becomes "1234" and
			// parses to 1234.0, and " 12, 345 " also becomes "12345" because each piece is
			// trimmed.
			StringTokenizer st = new StringTokenizer(snumreg, ",");
			String temp = "";
			snumreg = "";
			while (st.hasMoreTokens()){
				temp = st.nextToken().trim();
				snumreg += temp.trim();
			}
			Double valorreg = new Double(snumreg);

			// A new search resets both "more data" flags and stores the keys that the forward and
			// backward calls read later from the context.
			setValueAt("MasDatosMovimientosWasPr","N");
			setValueAt("MasDatosMovimientosHostPr","N");
			setValueAt("fechaalta",fecha);
			setValueAt("tiporden",tipor);
			setValueAt("orden",valororden);
			setValueAt("regs",valorreg);
			setValueAt("importe",importe);
			setValueAt("canal",canal);
			setValueAt("cliente",cliente);
						
			om = this.creaOM("movimientos_pagos_om");
			om.setValueAt("Entrada.BASUNPRO",fecha);
			om.setValueAt("Entrada.BIMPORTE",valororden);
			// A start position of 0.0 asks the host for the first batch of movements of this
			// order.
			om.setValueAt("Entrada.BIMPOAUX",ceros);
			om.setValueAt("Entrada.BINDAUX1",tabla);
			om.setValueAt("Entrada.BCODAUX2",cliente);
			om.setValueAt("Entrada.BINDPAGE","N");
			om.setValueAt("Entrada.BPAGINAC","N");

			try{
				ejecutarOM(om);
			}catch(Exception e){
				ManejarExcepcion(/*errorGravedad*/     3, //errorGravedad
						/*errorCodigoPropio*/         "",			//errorCodigoPropio
						/*errorCodigoOrigen*/         "",			//errorCodigoOrigen
						/*errorReglaNegocio*/         "",			//errorReglaNegocio
						/*error*/                     e,		//error
						/*errorMensaje*/ 			  "",			//errorMensaje
						/*objeto aprobacion*/	      this,			//objeto aprobacion
						/*estado alternativo*/        "",			//estado alternativo
						/*PR relacionada*/			  "");		//PR relacionada
				return;
			}
			
			IndexedCollection icSalidaOM =
				(IndexedCollection)om.getElementAt("Salida.ListaMovimientos");
						
			IndexedCollection icAsuntosPag =
				(IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			icAsuntosPag.removeAll();
			
			// Each host row is copied field by field into a new element built from the output
			// list's tag, so only OPERACION, NOMBRE, IDENTIFICACION, VALOR, FECHAHORA and SUCUR
			// reach the stored list.
			for (Enumeration enSalida = icSalidaOM.getEnumeration(); enSalida.hasMoreElements();) {
				KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
				KeyedCollection kcTemp = (KeyedCollection)DataElement
						.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

				kcTemp.setValueAt("OPERACION", kcSalida.getValueAt("OPERACION"));
				kcTemp.setValueAt("NOMBRE", kcSalida.getValueAt("NOMBRE"));
				kcTemp.setValueAt("IDENTIFICACION", kcSalida.getValueAt("IDENTIFICACION"));
				kcTemp.setValueAt("VALOR", kcSalida.getValueAt("VALOR"));
				kcTemp.setValueAt("FECHAHORA", kcSalida.getValueAt("FECHAHORA"));
				kcTemp.setValueAt("SUCUR", kcSalida.getValueAt("SUCUR"));
				icAsuntosPag.addElement(kcTemp);
				control++;
			}

			setValueAt("MasDatosMovimientosHostPr",om.getValueAt("Salida.BINDPAGI"));
			// IdMovimientosPr now holds the host's NUMMOVI, which becomes the position for the
			// next masDatos or atrasDatos call.
			setValueAt("IdMovimientosPr",om.getValueAt("Salida.NUMMOVI"));

			IndexedCollection icOri = 
				(IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = 
				(IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
			DataElement masDatosWas = getElementAt("MasDatosMovimientosWasPr");
			DataElement idmovi = getElementAt("IdMovimientosPr");
			

			// The first page shown is the head of the fetched batch, and MasDatosMovimientosWasPr
			// is set from the host flag that was just stored.
			construirPagina(icOri, icDes, masDatosWas,idmovi);

			setEstado("1");
			
		} catch(Exception e){			
			// As with the paging calls, every failure, including one from construirPagina, is
			// wrapped, reported at severity 4, and rethrown.
			BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * @throws Exception
	 */
	public void volver() throws Exception {

		try {
			// Returning only sets state "1"; the lists and the paging position are left as they
			// are.
			setEstado("1");
		} catch (Exception e) {
			Trace.trace(64,"", "Error en volver() de OPMovimientosPagos. " + e.toString());
			
			if(e instanceof BbvaNGException) {
				throw e;				
			}
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, 
					"Error en inicializarContexto() de OPInicio." ,this, "", "");						
			throw Barq;
		}

	}

}
