/*
 * Lists a customer's interbank or PSE transfer movements for one of their own accounts, one page
 * at a time. traerMovimientos checks the chosen account and calls the host once. It stores the
 * returned rows in Pagina.ListaMovimientosTotalOP and builds page 0 in
 * Pagina.ListaMovimientosPagOP through construirPagina. masDatos and atrasDatos move the page
 * index IdMovimientosPr forward or back and rebuild the page. MasDatosMovimientosWasPr tells
 * whether the stored list has rows past the current page, and MasDatosMovimientosHostPr holds the
 * host's more-data indicator, so the host is asked for another batch only once the stored rows run
 * out. traerMovimientos must run first, because it resets both flags and the index.
 */
package com.meltenix.bc.col.web.operinter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Esta es la clase principal de la Operacion.
 */
public class OPOperInterbancaMovimientosCtas extends OpGestion {
	public OPOperInterbancaMovimientosCtas()
	{ super(); }

	public OPOperInterbancaMovimientosCtas(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPOperInterbancaMovimientosCtas(String anOperationName,com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName,aParentContext);
	}

	public OPOperInterbancaMovimientosCtas(String anOperationName,String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName,aParentContext);
	}

	/**
	 * Appends each entry of icSegundario to the end of icPrincipal in order; a failure is only
	 * traced at level 8 and not rethrown, so entries added before it stay.
	 */
	public void adicionIndexedCollection(IndexedCollection icPrincipal, IndexedCollection icSegundario) {
		try {
			Enumeration enSegundario = icSegundario.getEnumeration();
			KeyedCollection kcSegundario;
			while (enSegundario.hasMoreElements()) {
				kcSegundario = (KeyedCollection)enSegundario.nextElement();
				icPrincipal.addElement(kcSegundario);
			}
		}
		catch (Exception e) {
			Trace.trace(8, "adicionIndexedCollection de OM Asuntos principales", e.toString());
		}
	}

	/**
	 * Steps back one page, holding the index at 0: on page 0 it goes to -1, is reset to 0, and
	 * page 0 is simply rebuilt.
	 */
	public void atrasDatos() throws Exception
	{
	 	try
	 	{
			IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");

			DataElement masDatosWas  = getElementAt("MasDatosMovimientosWasPr");
			DataElement idmovi		 = getElementAt("IdMovimientosPr");

			int incremento = (new Integer((String)idmovi.getValue()) ).intValue();
			incremento--;
			if (incremento <= 0)
				incremento = 0;

			idmovi.setValue(String.valueOf(incremento));

			construirPagina(icOri, icDes, masDatosWas, idmovi);
		}
		catch (Exception e)
		{
			Trace.trace(64, "", "Error en masDatos() de OP OPOperInterbancaMovimientosCtas. " + e.toString());
			// Failures are turned into the exception returned by ManejarExcepcion with mode 1,
			// passed again with mode 4 and rethrown; the other action methods follow the same
			// pattern.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Copies page idMovimiento of icOrigen into icDestino, with RegistrosPaginacionPr rows per
	 * page, and sets masDatos to "S" if rows remain after this page, else "N". Example: with 10
	 * rows per page and index 2, copying starts at row 20; with 35 rows it copies rows 20 to 29
	 * and, since 30 < 35, sets "S"; with 25 rows it copies rows 20 to 24 and sets "N". An index
	 * past the end gives an empty page and "N".
	 */
	public void construirPagina(IndexedCollection icOrigen, IndexedCollection icDestino, DataElement masDatos, DataElement idMovimiento) throws Exception {
	  	KeyedCollection kc;
	  	int registrosPag = 0;
	  	int movimientoInicio = 0;
	  	int identMovimiento = 0;

		try {
			registrosPag  = (new Integer((String) getValueAt("RegistrosPaginacionPr"))).intValue();
			identMovimiento = (new Integer((String) idMovimiento.getValue())).intValue();
			movimientoInicio = registrosPag * identMovimiento;

			icDestino.removeAll();

			while ( (icDestino.size() < registrosPag) && (movimientoInicio < icOrigen.size()) ) {
				kc = (KeyedCollection) icOrigen.getElementAt(movimientoInicio++);

				// Each page row is a new entry built from the destination's element sub-tag and
				// filled by copiarKeyedCollection, not the object held in the total list.
				KeyedCollection kcMovi = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
				copiarKeyedCollection(kc, kcMovi);
				icDestino.addElement(kcMovi);
			}

	    	// movimientoInicio now points just past the last copied row, so this comparison tells
	    	// whether another stored page exists.
	    	if (movimientoInicio < icOrigen.size() ) {
				masDatos.setValue("S");
			 }
			else {
				masDatos.setValue("N");
			 }
		}
		catch (Exception e) {
		   	Trace.trace(64, "", "Error en construirPagina() de OP Posiscion Globla. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Only moves the flow to state "2", and volver only moves it back to "1"; neither changes the
	 * movement lists, the flags or the page index.
	 */
	public void detalle() throws Exception
	{
		try
		{
			setEstado("2");
		}
		catch (Exception e)
		{
			Trace.trace(64, "", "Error en detalle() de OPOperInterbancaMovimientosCtas. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Appends the host's next batch to icOrigen. The current host indicator is sent as BINDPAGE,
	 * and the returned BINDPAGI replaces it. Rows without NUMERO-MOVTO are skipped; kept rows are
	 * added as the host returned them, not rebuilt with selected fields as in traerMovimientos.
	 */
	public void llamadoHostMasDatos(IndexedCollection icOrigen, DataElement masDatosHost, DataElement masDatosWas) throws Exception {
		try
		{

			// Se le pasa una clave para identificar si viene de oper o pse
			String opc = (String)getValueAt("tipo");
			if(opc.equals("PSE"))
				//se genera la om de PSE
				om = creaOM("oper_PSE_movimientos_ctas_om");
			else
				//se genera la om interbancaria
				om = creaOM("oper_interbanca_movimientos_ctas_om");
			// Pasar valores a la OM
			om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));
			om.setValueAt("Entrada.BINDPAGE", getValueAt("MasDatosMovimientosHostPr"));
			//ejecutar la OM - > Llamado Host.
			try
			{
				ejecutarOM(om);
			}
			catch (Exception e)
			{
				// On a host failure the method returns after mode 3 handling, leaving masDatosWas
				// at "N", so masDatos does not advance the page.
				ManejarExcepcion(3,"","","",e,"",this,"","");
				return;
			}

			masDatosHost.setValue(om.getValueAt("Salida.BINDPAGI"));

			IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
			Enumeration enSalida = icSalidaOM.getEnumeration();
			while (enSalida.hasMoreElements()) {
				KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
				if (kcSalida.getValueAt("NUMERO-MOVTO") != null)
					icOrigen.addElement(kcSalida);
			}

			masDatosWas.setValue("S");
		}
	    catch (Exception e)
	    {
		   BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
		   ManejarExcepcion(4,"","","",Barq,"",this,"","");
		   throw Barq;
		}
	}

	/**
	 * Moves forward one page. If the stored rows are used up ("n") but the host reported more
	 * ("s"), a batch is fetched first so the next page can include it; both tests ignore case.
	 */
	public void masDatos() throws Exception
	{
		try
		{
			IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");

			DataElement masDatosWas  = getElementAt("MasDatosMovimientosWasPr");
			DataElement masDatosHost = getElementAt("MasDatosMovimientosHostPr");
			DataElement idmovi		 = getElementAt("IdMovimientosPr");

			// No hay mas datos en el WAS, mirar si hay mas en el Host
			if ( ( ((String) masDatosWas.getValue()).equalsIgnoreCase("n")) && ( ((String) masDatosHost.getValue()).equalsIgnoreCase("s")) )
			{
				llamadoHostMasDatos(icOri, masDatosHost, masDatosWas);
			}
			// Mirar si hay mas datos en el WAS para mostrarlos
			if ( ((String) masDatosWas.getValue()).equalsIgnoreCase("s") )
			{
				// The flag is tested again because llamadoHostMasDatos may have just set it to
				// "S"; while it stays "N", the index and the page stay as they are.
				int incremento = (new Integer( (String)idmovi.getValue()) ).intValue();
				incremento++;
				idmovi.setValue(String.valueOf(incremento));

				construirPagina(icOri, icDes, masDatosWas, idmovi);
			}
		}
	    catch (Exception e)
	    {
			Trace.trace(64, "", "Error en masDatos() de OP OPOperInterbancaMovimientosCtas. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	public void traerMovimientos() throws Exception
	{
		StringTokenizer asuntoPropio;
		String tipo = "";
		String asunto = "";
		String cuenta = "";

		try{
			// asuntoPropio holds a type and an account key separated by "$"; the first token
			// becomes tipo and the second asunto.
			asuntoPropio= new StringTokenizer((String)getValueAt("asuntoPropio"));
			tipo= asuntoPropio.nextToken("$");
			// The displayed account splits the key into groups of 4, 4, 2 and the rest, e.g.
			// "0013012345678901" becomes "0013-0123-45-678901"; a key under 10 characters makes
			// substring throw.
			asunto = asuntoPropio.nextToken("$");

			// Validar la cuenta seleccionada con los asuntos propios
			cuenta = asunto.substring(0,4) + "-" + asunto.substring(4,8)+ "-" + asunto.substring(8,10)+ "-" + asunto.substring(10);

			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			validar = new ValidarAsuntosForm1();
			// A key not found among the customer's accounts sets state TRANSGRESION and throws
			// APP1700101, which the outer catch handles like any other failure.
			if (!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas" + "." + "s_lista_cuentas"))) {
			    setEstado("TRANSGRESION");
			    BbvaARQException Barq = construirARQE("APP1700101", "");
			    throw Barq;
			}

			// Both flags go to "N" and the index to 0, so paging restarts from the first page for
			// this account.
			setValueAt("ClaveCtaOrdPr", tipo + asunto);
			setValueAt("CtaOrdPr", cuenta);
			setValueAt("MasDatosMovimientosWasPr", "N");
			setValueAt("MasDatosMovimientosHostPr", "N");
			setValueAt("IdMovimientosPr", "0");

			// Se le pasa una clave para identificar si viene de oper o pse
			String opc = (String)getValueAt("tipo");
			if(opc.equals("PSE"))
				//se genera la om de PSE
				om = creaOM("oper_PSE_movimientos_ctas_om");
			else
				//se genera la om interbancaria
				om = creaOM("oper_interbanca_movimientos_ctas_om");
			// Pasar valores a la OM
			om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));
			// The first call sends "N" as BINDPAGE, whereas llamadoHostMasDatos sends the host's
			// last indicator.
			om.setValueAt("Entrada.BINDPAGE", "N");
			//ejecutar la OM - > Llamado Host.
			try
			{
				ejecutarOM(om);
			}
			catch (Exception e)
			{
				ManejarExcepcion(3,"","","",e,"",this,"","");
				return;
			}

			IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
			IndexedCollection icAsuntosPag = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			icAsuntosPag.removeAll();

			KeyedCollection kcSalida, kcTemp;
			Enumeration enSalida = icSalidaOM.getEnumeration();

			while (enSalida.hasMoreElements()) {
				kcSalida = (KeyedCollection) enSalida.nextElement();
				// Only rows with NUMERO-MOVTO are kept, each rebuilt as a new entry with eight
				// fields copied; the total list was emptied first, so no rows from an earlier
				// account remain.
				if(kcSalida.getValueAt("NUMERO-MOVTO") != null)
				{
					kcTemp = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

					kcTemp.setValueAt("NUMERO-MOVTO", kcSalida.getValueAt("NUMERO-MOVTO"));
					kcTemp.setValueAt("CTA-BENEF", kcSalida.getValueAt("CTA-BENEF"));
					kcTemp.setValueAt("NOM-BENEF", kcSalida.getValueAt("NOM-BENEF"));
					kcTemp.setValueAt("FECHA-ENVIO", kcSalida.getValueAt("FECHA-ENVIO"));
					kcTemp.setValueAt("ESTADO-OPER", kcSalida.getValueAt("ESTADO-OPER"));
					kcTemp.setValueAt("BANCO-DEST", kcSalida.getValueAt("BANCO-DEST"));
					kcTemp.setValueAt("IMPORTE", kcSalida.getValueAt("IMPORTE"));
					kcTemp.setValueAt("OBSERVACION", kcSalida.getValueAt("OBSERVACION"));
					
					icAsuntosPag.addElement(kcTemp);
				}
			}

			// Saved so masDatos can later decide whether to ask the host for more.
			setValueAt("MasDatosMovimientosHostPr", om.getValueAt("Salida.BINDPAGI"));

			IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");
			DataElement masDatosWas  = getElementAt("MasDatosMovimientosWasPr");
			DataElement idmovi		 = getElementAt("IdMovimientosPr");

			// Building page 0 also sets MasDatosMovimientosWasPr from the row count before the
			// flow moves to state "1".
			construirPagina(icOri, icDes, masDatosWas, idmovi);

			setEstado("1");
		}catch (Exception e) {

			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	public void volver() throws Exception
	{
		try
		{
			setEstado("1");
		}
		catch (Exception e)
		{
			Trace.trace(64, "", "Error en detalle() de OPOperInterbancaMovimientosCtas. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
}
