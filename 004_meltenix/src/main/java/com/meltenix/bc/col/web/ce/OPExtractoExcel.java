/*
 * Pages and filters account movements fetched from host operations, keeping the full accumulated
 * list in Movimientos.ListaMovimientos and the visible page in Pagina.ListaMovimientos.
 * movimientos and movimientosFiltro check the subject from AsuntoPropio against the user's account
 * or fund list and run the host operations. They then load results with recogerMovimientos and
 * draw the first page with construirPagina. masDatos, masDatosFiltro and atrasDatos move the page
 * window using the shared SiguienteMovimiento index, fetching another host block only when the
 * local list is used up. AtrasDatos and MasDatos hold S/N flags that tell the page whether to
 * offer backward and forward navigation.
 */
package com.meltenix.bc.col.web.ce;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Objeto Operacion.
 */
public class OPExtractoExcel extends OpGestion  {

    public OPExtractoExcel() {
	super();
    }
    /**
     * @param anOperationName
     * @throws IOException
     */
    public OPExtractoExcel(String anOperationName) throws IOException {
	super(anOperationName);
    }
    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEInvalidRequestException
     */
    public OPExtractoExcel(String anOperationName, Context aParentContext)
	    throws IOException, DSEInvalidRequestException {
	super(anOperationName, aParentContext);
    }
    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEObjectNotFoundException
     * @throws DSEInvalidRequestException
     */
    public OPExtractoExcel(String anOperationName, String aParentContext)
	    throws IOException, DSEObjectNotFoundException,
	    DSEInvalidRequestException {
	super(anOperationName, aParentContext);
    }
    /**********************************************************************
     * Accion que se utiliza para pasar el extracto excel a la pagina anterior.
     **********************************************************************/
    public void atrasDatos() throws Exception {
	try  {
	    // SiguienteMovimiento always points just past the last row shown, as left by
	    // construirPagina.
	    int siguienteMovimiento = new Integer((String)getValueAt("SiguienteMovimiento")).intValue();
	    int maxNumRegistros = new Integer((String)getValueAt("MaxNumRegistros")).intValue();
	    // Rounding up to a page boundary handles a short last page before stepping back two pages.
	    // With SiguienteMovimiento 25 and MaxNumRegistros 10, residuo is 5, so 25 becomes 30, and
	    // 30 minus 20 gives 10, the start of the previous page.
	    int residuo = siguienteMovimiento % maxNumRegistros;
	    if (residuo != 0) {
		siguienteMovimiento += (maxNumRegistros - residuo);
	    }
	    siguienteMovimiento -= (2 * maxNumRegistros);
	    // From the first or second page the result is negative, for example 10 minus 20, so it is
	    // clamped to show the first page again.
	    if (siguienteMovimiento < 0) {
		siguienteMovimiento = 0;
	    }
	    construirPagina((IndexedCollection)getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
	}
	catch (Exception e) {
	    Trace.trace(64, "", "Error en atrasDatos() de OPExtractoExcel. " + e.toString());
	    // Any failure, including a non-numeric counter, is wrapped through ManejarExcepcion,
	    // passed again with mode 4, and rethrown as BbvaARQException; the other public actions
	    // repeat this pattern.
	    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	    throw Barq;
	}
    }
    /********************************************************************************************************
     * Construye la pagina con las ultimas operaciones a partir de un numero de movimiento dado.
     * @param ic
     * @param numeroMovimiento
     * @throws Exception
     ********************************************************************************************************/
    public void construirPagina(IndexedCollection ic, int numeroMovimiento) throws Exception {
	try {
	    // Copies up to MaxNumRegistros rows of ic, starting at numeroMovimiento, into the page
	    // list, which is emptied first so pages never accumulate.
	    int maxNumRegistros = new Integer((String)getValueAt("MaxNumRegistros")).intValue();
	    IndexedCollection icMovimientos = (IndexedCollection)getElementAt("Pagina.ListaMovimientos");
	    // A page starting at index 0 has nothing before it, so backward navigation is switched
	    // off.
	    if (numeroMovimiento == 0) {
		setValueAt("AtrasDatos", "N");
	    } else {
		setValueAt("AtrasDatos", "S");
	    }
	    icMovimientos.removeAll();
	    // Stops at a full page or at the end of ic. With ic size 23, a page size of 10 and a start
	    // of 20, only rows 20 to 22 are copied.
	    while (icMovimientos.size() < maxNumRegistros && numeroMovimiento < ic.size()) {
		KeyedCollection kc = (KeyedCollection)ic.getElementAt(numeroMovimiento++);
		// Each page row is a fresh keyed collection built from the page list's element template,
		// so field edits on the page do not reach the source list entry.
		KeyedCollection kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
		kcMovimiento.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
		kcMovimiento.setValueAt("FechaValor",kc.getValueAt("FechaValor"));
		kcMovimiento.setValueAt("Concepto",kc.getValueAt("Concepto"));
		kcMovimiento.setValueAt("Referencia",kc.getValueAt("Referencia"));
		kcMovimiento.setValueAt("Observaciones",kc.getValueAt("Observaciones"));
		kcMovimiento.setValueAt("Importe",kc.getValueAt("Importe"));
		kcMovimiento.setValueAt("SaldoInicio",kc.getValueAt("SaldoInicio"));
		kcMovimiento.setValueAt("NumeroMovimiento",kc.getValueAt("NumeroMovimiento"));
		kcMovimiento.setValueAt("Estado",kc.getValueAt("Estado"));
		icMovimientos.addElement(kcMovimiento);
	    }	
	    // Stored index is one past the last copied row (23 in the example above), the value
	    // atrasDatos and masDatos start from next time.
	    setValueAt("SiguienteMovimiento", String.valueOf(numeroMovimiento));
	    // Must run after SiguienteMovimiento is updated, because hayMasDatos reads that value
	    // back.
	    setValueAt("MasDatos", hayMasDatos());
	}
	catch (Exception e) {
	    Trace.trace(64, "", "Error en construirPagina() de OPExtractoExcel. " + e.toString());
	    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	    throw Barq;
	}	
    }
    /*******************************************************************************/
  /**
   * Filtra los movimientos recibidos por la operacion.
   * 
   * @param om
   * @param tipo
   * @throws Exception
   */
  public void filtrarMovimientos(OperacionMulticanal om, String tipo) throws Exception {
    try {
        double importeDesde;
        double importeHasta;
        // The exact-amount option uses ImportDeter as both bounds; every other option reads the
        // ImportDesde and ImportHasta range.
        if (tipo.equals("radiobutton-a")) {
            importeDesde = new Double(getValueAt("ImportDeter").toString()).doubleValue();
            importeHasta = importeDesde;
        } else {
            importeDesde = new Double(getValueAt("ImportDesde").toString()).doubleValue();
            importeHasta = new Double(getValueAt("ImportHasta").toString()).doubleValue();
        }
        IndexedCollection ic = (IndexedCollection) om.getElementAt("Movimientos.ListaMovimientos");
	IndexedCollection icMovimientos = (IndexedCollection)getElementAt("Movimientos.ListaMovimientos");
	// The accumulated list is replaced, not added to, so only the matching movements of om remain
	// for paging.
	icMovimientos.removeAll();
	java.util.Enumeration en = ic.getEnumeration();
	while (en.hasMoreElements()) {
	    KeyedCollection kc = (KeyedCollection)en.nextElement();
	    // The sign is dropped and both bounds are inclusive. With a range of 100 to 200, an amount
	    // of -150 is kept and -250 is not.
	    double importe = Math.abs(new Double(kc.getValueAt("Importe").toString()).doubleValue());
	    if (importe >= importeDesde && importe <= importeHasta) {
		KeyedCollection kcMovimientos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
		kcMovimientos.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
		kcMovimientos.setValueAt("FechaValor",kc.getValueAt("FechaValor"));
		kcMovimientos.setValueAt("Concepto",kc.getValueAt("Concepto"));
		kcMovimientos.setValueAt("Referencia",kc.getValueAt("Referencia"));
		kcMovimientos.setValueAt("Observaciones", kc.getValueAt("Observaciones"));
		kcMovimientos.setValueAt("Importe",kc.getValueAt("Importe"));
		kcMovimientos.setValueAt("SaldoInicio",kc.getValueAt("SaldoInicio"));
		kcMovimientos.setValueAt("NumeroMovimiento",kc.getValueAt("NumeroMovimiento"));
		kcMovimientos.setValueAt("Estado",kc.getValueAt("Estado"));
		icMovimientos.addElement(kcMovimientos);
	    }
	}
    }
    catch (Exception e) {
	Trace.trace(64, "", "Error en filtrarMovimientos() de OPExtractoExcel. " + e.toString());
	BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	throw Barq;
    }	
  }

    /*******************************************************************************/
  /**
   * Indicador de paginacion si hay mas datos.
   * 
   * @return String
   * @throws Exception
   */
  public String hayMasDatos() throws Exception {
    try {
	// Returns "S" when another page can be shown and "N" otherwise.
	String resultado = "N";
	IndexedCollection ic = (IndexedCollection)getElementAt("Movimientos.ListaMovimientos");
	String masDatos = (String)getValueAt("extracto_excel_om-data.Salida.INDICADOR-PAGINACION");
	int siguienteMovimiento = new Integer((String)getValueAt("SiguienteMovimiento")).intValue();
	String radioButton2 = (String)getValueAt("Grupo2");
	// With an amount criterion (Grupo2 set), only locally held rows count. The host paging
	// indicator is ignored because the list was already filtered locally.
	if (radioButton2 != null) {
	    if (siguienteMovimiento < ic.size()) {
		resultado = "S";
	    }
	} else {
	    // Without an amount filter, more data exists when the host reports further rows or the
	    // local list still has unshown rows.
	    if (masDatos.equals("S") || siguienteMovimiento < ic.size()) {
		resultado = "S";
	    }
	}
	return resultado;
    }
    catch (Exception e) {
	Trace.trace(64, "", "Error en hayMasDatos() de OPExtractoExcel. " + e.toString());
	BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	throw Barq;
    }	
  }
    /**********************************************************************
     * Accion que se utiliza cuando se quiere obtener mas datos del extracto excel
     **********************************************************************/
    public void masDatos() throws Exception {
	try  {
	    int siguienteMovimiento = new Integer((String)getValueAt("SiguienteMovimiento")).intValue();
	    // While unshown rows remain locally, the next page is built from memory without calling
	    // the host.
	    if (siguienteMovimiento < ((IndexedCollection)getElementAt("Movimientos.ListaMovimientos")).size()) {
		construirPagina((IndexedCollection)getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
	    } else {
		om = creaOM("extracto_excel_om");
		// BINDPAGI "S" asks the host for the following block of movements.
		om.setValueAt("Entrada.BINDPAGI", "S");
		try {
		    ejecutarOM(om);
		}
		catch (Exception e) {
		    // On a host error the failure goes to ManejarExcepcion with mode 3 and the action
		    // returns quietly, leaving the current page and SiguienteMovimiento unchanged.
		    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
		    return;
		}
		// recogerMovimientos appends to the existing list, so the new rows begin at the old
		// SiguienteMovimiento, and the page is built from that same index.
		recogerMovimientos(om);
		construirPagina((IndexedCollection)getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
	    }
	}
	catch (Exception e) {
	    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	    throw Barq;
	}
    }
    /**********************************************************************
     * Accion que se utiliza cuando se quiere obtener mas datos del extracto excel
     **********************************************************************/
    public void masDatosFiltro() throws Exception {
	try  {
	    // Same flow as masDatos: local paging while rows remain, otherwise a BINDPAGI "S" request
	    // whose rows are appended and paged from the current index.
	    int siguienteMovimiento = new Integer((String)getValueAt("SiguienteMovimiento")).intValue();
	    if (siguienteMovimiento < ((IndexedCollection)getElementAt("Movimientos.ListaMovimientos")).size()) {
		construirPagina((IndexedCollection)getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
	    } else {
		om = creaOM("extracto_excel_om");
		om.setValueAt("Entrada.BINDPAGI", "S");
		try {
		    ejecutarOM(om);
		}
		catch (Exception e) {
		    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
		    return;
		}
		recogerMovimientos(om);
		construirPagina((IndexedCollection)getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
	    }
	}
	catch (Exception e) {
	    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	    throw Barq;
	}
    }
    /**
     * Consulta saldos y/o movimientos del asunto segun sus permisos.
     * 
     * @throws Exception
     */
    public void movimientos() throws Exception {
	
	boolean siGlobal = false;
	boolean si_Saldo = false;
	boolean si_Movtos = false;
	

	try {
	    // When this operation's own process is the global position, prtipo is taken from tipo
	    // before it is read below.
	    String nombrePr = (String)getValueAt("PrComun.nombrePr");
	    if(nombrePr.equals("posicion_global_pr"))
	    	    setValueAt("prtipo", getValueAt("tipo"));
	    String tp = (String)getValueAt("prtipo");

	    // AsuntoPropio is expected as tipo$asunto$permiso, and the three tokens are read in that
	    // order.
	    StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
	    
	    String tipo = asuntoPropio.nextToken("$");
	    String asunto = asuntoPropio.nextToken("$");
		// Formats the subject as 4-4-2-rest. For example "01234567890123456789" becomes
		// "0123-4567-89-0123456789". A subject under 10 characters makes substring throw, which
		// ends in the outer catch.
		String cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8) + "-" + asunto.substring(8, 10) + "-" + asunto.substring(10);			

	    ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

	    String permiso;

	    // Fund subjects are checked against the fund list and all others against the account list.
	    // A subject not in the user's list sets TRANSGRESION and fails with APP1700101.
	    if(tp.equals("fondos")) {
		    if(!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos"))) {
	                setEstado("TRANSGRESION");
	                BbvaARQException Barq = construirARQE("APP1700101", "");
	                throw Barq;
	            }
	            setValueAt("NumCuenta", cuenta);
	            try {
	    	        // A missing permission token sets the state to Error and raises APP2000001.
	    	        permiso = asuntoPropio.nextToken("$");
	            }
	            catch (Exception e) {
	                setEstado("Error");
	                BbvaARQException Barq = construirARQE("APP2000001", "");
	                throw Barq;
	            }
		}
		else {
		    if(!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
	                setEstado("TRANSGRESION");
	                BbvaARQException Barq = construirARQE("APP1700101", "");
	                throw Barq;
	            }
	            setValueAt("NumCuenta", cuenta);
	            try {
	    	        permiso = asuntoPropio.nextToken("$");
	            }
	            catch (Exception e) {
	                setEstado("Error");
	                BbvaARQException Barq = construirARQE("APP2000001", "");
	                throw Barq;
	            }
		}	    
	    ((IndexedCollection)getElementAt("Movimientos.ListaMovimientos")).removeAll();

	    Context procesoPadre = getParent();
	    String name = (String)procesoPadre.getValueAt("PrComun.nombrePr");
	    // siGlobal depends on the parent process name, not this operation's own nombrePr.
	    if (name.compareTo("posicion_global_pr") == 0) {
		siGlobal = true;
	    }
	    
	    // Permission FN20 enables the balance query. On success the state is 2 (balances only)
	    // unless the movements step below changes it.
	    if(permiso.indexOf("FN20") != -1) {
				om = creaOM("saldos_ctas_om");					
				om.setValueAt("Entrada.BASUNPRO", "" + tipo + "" + asunto);	
				try {
		            ejecutarOM(om);
				}
				catch (Exception e) {
				    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				    return;
				}
				setEstado("2");
				si_Saldo = true;
	      	}
		if(permiso.indexOf("FN30") != -1) {
		    om = creaOM("extracto_excel_om");
		 	om.setValueAt("Entrada.BASUNPRO", "" + tipo + "" + asunto);
		 	if (siGlobal) {
		 	    // From the global position the request is sent with BINDPAGI "U" instead of the
		 	    // default paging mode.
		 	    om.setValueAt("Entrada.BINDPAGI", "U");
		 	}
		 	// Page size is sent to the host as an Integer, while the context holds it as a String.
		 	om.setValueAt("MaxNumRegistros", new Integer((String)getValueAt("MaxNumRegistros")));
		 	try {
		            ejecutarOM(om);
			}
			catch (Exception e) {
			    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			    return;
			}
		 	recogerMovimientos(om);
		 	construirPagina((IndexedCollection)getElementAt("Movimientos.ListaMovimientos"), 0);	
		 	si_Movtos = true;
		 	// State 1 means balances and movements were both loaded, and state 3 means movements
		 	// only.
		 	if(si_Saldo) {
		 	setEstado("1");
		 	}
		 	else {
		 	setEstado("3");
		 	}	
		}
	    // Reached when the permission holds neither FN20 nor FN30, because each successful branch
	    // sets its flag. That case sets the state to Error and raises APP2000001.
	    if(!si_Saldo && !si_Movtos) {
		setEstado("Error");
		BbvaARQException Barq = construirARQE("APP2000001", "");
		throw Barq;
	    }	
	}
	catch (Exception e) {
	    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	    throw Barq;
	}
    }

  /**
   * Consulta los movimientos del asunto aplicando los criterios de fecha e importe.
   * 
   * @throws Exception
   */
  public void movimientosFiltro() throws Exception {
	
	String asuntoAux = "";
	
    try {

        StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
       
		String tipo = asuntoPropio.nextToken("$");
		String asunto = asuntoPropio.nextToken("$");
		String cuenta;
		// Subjects of type DE are looked up by the value in the asunto position. The first 20
		// characters of the matched s_clave_asunto become the account subject, and the original
		// value is kept in opCelular and asuntoAux.
		if(!tipo.equalsIgnoreCase("DE")) {
			cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8) + "-" + asunto.substring(8, 10) + "-" + asunto.substring(10);
			setValueAt("opCelular", "");
		}else {
			setValueAt("opCelular", asunto);
			asuntoAux = asunto;
			asunto = consultarCuentaDeposita(asunto).substring(0, 20);
			cuenta = asunto.substring(0, 4) + "-" + asunto.substring(4, 8) + "-" + asunto.substring(8, 10) + "-" + asunto.substring(10);
		}
		// Validation uses the resolved account subject, so a DE entry is checked with its linked
		// account number.
		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		
		String tp = (String)getValueAt("prtipo");
		
		// A failed check sets TRANSGRESION and throws BbvaException "0101", which the outer catch
		// wraps like any other error.
		if(tp.equals("fondos")) {
		    if(!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos"))) {
	    		setEstado("TRANSGRESION");	    		
	    		throw new BbvaException("0101");    		
	    	}
		}
		else {
		    if(!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
	    		setEstado("TRANSGRESION");	    		
	    		throw new BbvaException("0101");    		
	    	}
		}
	    ((IndexedCollection)getElementAt("Movimientos.ListaMovimientos")).removeAll();
	    setValueAt("NumCuenta", cuenta);

	    // Reset so that porFecha and porImporte build the criteria text from empty.
	    setValueAt("DescCriterio", "");
			
		
		String radioButton1 = (String)getValueAt("Grupo1");
		String radioButton2 = (String)getValueAt("Grupo2");

		// For DE subjects the shown account becomes "DE" plus the stored value, and tipo "AH" is
		// the one sent in BASUNPRO to both host operations.
		if (tipo.equalsIgnoreCase("DE")){
		    setValueAt("NumCuenta","DE" + asuntoAux);
		    tipo = "AH";
		}
		
	    	om = creaOM("saldos_ctas_om");			
			om.setValueAt("Entrada.BASUNPRO", "" + tipo + "" + asunto);

			try {
	            ejecutarOM(om);
			}
			catch (Exception e) {
			    // Unlike movimientos, a balance query failure here is rethrown and stops the
			    // action before movements are requested.
			    BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			    throw Barq;
			}

		    	om = creaOM("extracto_excel_om");		
		    	om.setValueAt("Entrada.BASUNPRO", "" + tipo + "" + asunto);
		    	// Default page size. porImporte, when called, overwrites it with
		    	// MaxNumRegistrosFiltro, so this line must stay before that call.
		    	om.setValueAt("MaxNumRegistros", new Integer((String)getValueAt("MaxNumRegistros")));
			
		    	// No date or amount option chosen means a plain latest-movements request with this
		    	// label.
		    	if ((radioButton1 == null || radioButton1.equals("")) && (radioButton2 == null || radioButton2.equals("")) ) {			
		    		 setValueAt("DescCriterio", "\u00daltimos movimientos");
		    	}	
			
			// Both criteria can apply at once. The label then reads "Fecha de operación/Importe",
			// because the date part is appended first.
			if (radioButton1 != null && !radioButton1.equals("")) {
				porFecha(radioButton1, om);	
			}

			if (radioButton2 != null && !radioButton2.equals("")) {
				porImporte(radioButton2, om);	
			}

			try {
	            ejecutarOM(om);
			}
			catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			// The host request carries only dates, so amount ranges are applied after loading
			// through filtrarMovimientos.
			recogerMovimientos(om);
			
		 	if (radioButton2 != null && !radioButton2.equals("")) {
		 		//Se realizara el filtrado si se necesitara algun filtro por rango de importe.
		 		filtrarMovimientos(om, radioButton2);
		 		construirPagina((IndexedCollection)getElementAt("Movimientos.ListaMovimientos"), 0);
		 	}	else {
		 		construirPagina((IndexedCollection)getElementAt("Movimientos.ListaMovimientos"), 0);
		 	}	

			// State 1 is set only when both host calls succeed, because a movements failure
			// returns early.
			setEstado("1");
	}
	catch (Exception e) {
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}
  }

    /***********************************************************************/
    /**
     * Aplica el criterio de fecha de operacion a la operacion.
     * 
     * @param tipo
     * @param om
     * @throws Exception
     */
    public void porFecha(String tipo, OperacionMulticanal om) throws Exception{
			
		try {
		    	String descCriterio = (String)getValueAt("DescCriterio");
		    	
		    	// Appends its label to any earlier criteria text, separated by "/".
		    	if (descCriterio.equals("")) {
		    		setValueAt("DescCriterio", "Fecha de operaci\u00f3n");	
		    	}
		    	else {
		    		setValueAt("DescCriterio", descCriterio + "/Fecha de operaci\u00f3n");
		    	}	
		    			    	
		    	// A single-day choice sends the same date as both BFECHA01 and BFECHA02.
		    	if (tipo.equals("radiobutton-1")) {
		    	    int dia = Integer.valueOf((String)getValueAt("Dia")).intValue();
		    	    int mes = Integer.valueOf((String)getValueAt("Mes")).intValue();
		    	    int anio = Integer.valueOf((String)getValueAt("Anio")).intValue();
		    	    // GregorianCalendar months are zero-based, so Mes 3 (March) becomes 2.
		    	    om.setValueAt("Entrada.BFECHA01", new GregorianCalendar(anio, mes - 1, dia).getTime());
		    	    om.setValueAt("Entrada.BFECHA02", om.getValueAt("Entrada.BFECHA01"));
		    	}
		    	else if (tipo.equals("radiobutton-2")) {
		    	    // Range choice: Desde fields give BFECHA01 and Hasta fields give BFECHA02.
		    	    int diaDesde = Integer.valueOf((String)getValueAt("DiaDesde")).intValue();
		    	    int mesDesde = Integer.valueOf((String)getValueAt("MesDesde")).intValue();
		    	    int anioDesde = Integer.valueOf((String)getValueAt("AnioDesde")).intValue();
		    	    int diaHasta = Integer.valueOf((String)getValueAt("DiaHasta")).intValue();
		    	    int mesHasta = Integer.valueOf((String)getValueAt("MesHasta")).intValue();
		    	    int anioHasta = Integer.valueOf((String)getValueAt("AnioHasta")).intValue();
		    	    om.setValueAt("Entrada.BFECHA01", new GregorianCalendar(anioDesde, mesDesde - 1, diaDesde).getTime());
		    	    om.setValueAt("Entrada.BFECHA02", new GregorianCalendar(anioHasta, mesHasta - 1, diaHasta).getTime());
		    	}
			else {
		    	    // Any other option means the last DiasUlti days up to now. With DiasUlti 7,
		    	    // BFECHA01 is the current moment minus 7 days and BFECHA02 is now.
		    	    int diasUlti = Integer.valueOf((String)getValueAt("DiasUlti")).intValue();
		    	    GregorianCalendar fechaFin = new GregorianCalendar();
		    	    // The start date is cloned from fechaFin so the subtraction does not move the
		    	    // end date.
		    	    GregorianCalendar fechaInicio = (GregorianCalendar)fechaFin.clone();
		    	    fechaInicio.add(GregorianCalendar.DATE, (diasUlti * (-1)));
		    	    om.setValueAt("Entrada.BFECHA02", fechaFin.getTime());
		    	    om.setValueAt("Entrada.BFECHA01", fechaInicio.getTime());
			}
		}
		catch (Exception e) {
		    Trace.trace(64, "", "Error en porFecha() de OPMovimientosCtas. " + e.toString());
		    // BbvaNGException is rethrown as it is, and every other failure is wrapped as
		    // BbvaARQException.
		    if (e instanceof BbvaNGException) {
			throw e; 
		    }
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		    throw Barq;
		}
    }

    /***********************************************************************/
    /**
     * Aplica el criterio de importe a la operacion.
     * 
     * @param tipo
     * @param om
     * @throws Exception
     */
    public void porImporte(String tipo, OperacionMulticanal om) throws Exception{
			
	try {
	            // A separate page size for amount searches is sent to the host in place of
	            // MaxNumRegistros.
	            om.setValueAt("MaxNumRegistros", new Integer((String)getValueAt("MaxNumRegistrosFiltro")));
		    String descCriterio = (String)getValueAt("DescCriterio");
		    if (descCriterio.equals("")) {
		    	setValueAt("DescCriterio", "Importe");	
		    }
		    else {
		    	setValueAt("DescCriterio", descCriterio + "/Importe");
		    }	
		}
		catch (Exception e) {
		    Trace.trace(64, "", "Error en porImporte() de OPMovimientosCtas. " + e.toString());
		    if (e instanceof BbvaNGException) {
			throw e; 
		    }
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		    throw Barq;
		}
    }

	/*******************************************************************************/
    /**
     * Carga los movimientos recibidos de una operacion en los movimientos del extracto excel.
     * 
     * @param om
     * @throws Exception
     */
    public void recogerMovimientos(OperacionMulticanal om) throws Exception {
	try {
	    // Adds every entry of om's movement list to the end of the local list without clearing it.
	    // movimientos and movimientosFiltro clear it first, while masDatos relies on the append.
	    IndexedCollection ic = (IndexedCollection)om.getElementAt("Movimientos.ListaMovimientos");
	    IndexedCollection icMovimientos = (IndexedCollection)getElementAt("Movimientos.ListaMovimientos");
		
		java.util.Enumeration en = ic.getEnumeration();
	    
	    while (en.hasMoreElements()) {
		KeyedCollection kc = (KeyedCollection)en.nextElement();
		KeyedCollection kcMovimientos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
		kcMovimientos.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
		kcMovimientos.setValueAt("FechaValor",kc.getValueAt("FechaValor"));
		kcMovimientos.setValueAt("Concepto",kc.getValueAt("Concepto"));
		kcMovimientos.setValueAt("Referencia",kc.getValueAt("Referencia"));
		kcMovimientos.setValueAt("Observaciones", kc.getValueAt("Observaciones"));
		kcMovimientos.setValueAt("Importe",kc.getValueAt("Importe"));
		kcMovimientos.setValueAt("SaldoInicio",kc.getValueAt("SaldoInicio"));
		kcMovimientos.setValueAt("NumeroMovimiento",kc.getValueAt("NumeroMovimiento"));
		kcMovimientos.setValueAt("Estado",kc.getValueAt("Estado"));
		
		icMovimientos.addElement(kc);
	    }
	}
	catch (Exception e) {
	    Trace.trace(64, "", "Error en recogerMovimientos() de OPMovimientosCtas. " + e.toString());
	    if (e instanceof BbvaNGException) {
		throw e; 
	    }
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    throw Barq;
	}
    }

    /**
     * Obtiene el asunto interno en caso de deposito electronico.
     * @param celular
     * 
     * @return resp
     */
    private String consultarCuentaDeposita(String celular) {

    	// Scans the electronic deposit list for an entry whose s_celular equals the argument,
    	// ignoring case, and returns its s_clave_asunto.
    	boolean bEncontrado = false;	
    	String resp = null;
    	
    	try {
			Enumeration en = ((IndexedCollection)getElementAt("s_salida_deposito_elec.s_lista_deposito_elec")).getEnumeration();
			
			while(en.hasMoreElements() && !bEncontrado) {
				KeyedCollection kcAsunto = (KeyedCollection)en.nextElement();
				if(((String)kcAsunto.getValueAt("s_celular")).equalsIgnoreCase(celular))
					 resp = (String)kcAsunto.getValueAt("s_clave_asunto");
			}
		} catch (Exception e) {
			// Lookup errors are only traced, so the method returns null when nothing matched or
			// the lookup failed.
			Trace.trace(64, "", "Error en verificar() de la clase ComprobarAsuntos " + e.toString());
		}
	
    	return resp;
	}    

}
