/*
 * Runs a paged invoice query for one remittance. traerMovimientos checks the account key in
 * ClaveCtaOrdPr against the session account list, calls the host operation
 * consulta_adquirencia_facturas_om with the remittance date and number, and loads the rows that
 * carry an invoice number into Pagina.ListaMovimientosTotalOP. construirPagina then copies one
 * page of RegistrosPaginacionPr rows into Pagina.ListaMovimientosPagOP, using
 * IdMovimientosFacturasPr as a zero-based page index. Two context flags drive masDatos and
 * atrasDatos: MasDatosMovimientosFacturasWasPr says whether the local list holds rows past the
 * current page, and MasDatosMovimientosFacturasHostPr holds the host's more-pages indicator.
 * traerMovimientos must run first because it resets both flags and the index, while
 * traerMovimientosExcel drains every host page into a separate list.
 */
package com.meltenix.bc.col.web.adquirencia;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

/**
 * Declares no fields of its own; the page index, page size and flags live in context elements read
 * through getElementAt and getValueAt.
 */
public class OPConsultaAdquirenciaFacturas extends com.meltenix.ii.sf.operacion.OpGestion {
    
    /**
     * Each of the four constructors only forwards its arguments to the matching OpGestion
     * constructor.
     */
    public OPConsultaAdquirenciaFacturas() {
        super();
    }
    
    public OPConsultaAdquirenciaFacturas(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    public OPConsultaAdquirenciaFacturas(String anOperationName, com.ibm.dse.base.Context aParentContext) throws IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    public OPConsultaAdquirenciaFacturas(String anOperationName,String aParentContext) throws IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName,aParentContext);
    }
    
    /**
     * Appends every element of icSegundario to the end of icPrincipal, passing each
     * KeyedCollection itself rather than a fresh copy as construirPagina does. Any exception, such
     * as an element failing the cast, is traced at level 8 and swallowed, so elements added before
     * the failure stay in icPrincipal.
     */
    public void adicionIndexedCollection(IndexedCollection icPrincipal, IndexedCollection icSegundario){
        try{
            KeyedCollection kcSegundario ;
            Enumeration en_segundario = icSegundario.getEnumeration(); 
            while ( en_segundario.hasMoreElements() ) {
                kcSegundario = ( KeyedCollection ) en_segundario.nextElement();
                icPrincipal.addElement(kcSegundario);
            } 
        }catch (Exception e) {
            Trace.trace(8, "adicionIndexedCollection de OM Asuntos principales", e.toString());
        } 
    }
    
    /**
     * Steps one page back and rebuilds the visible page from rows already held in the total list,
     * without calling the host.
     */
    public void atrasDatos() throws Exception{
        IndexedCollection icOri;
        IndexedCollection icDes;
        DataElement masDatosWas;
        DataElement masDatosHost;
        DataElement idmovi;
        int incremento;
        
        
        try {
            icOri = (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
            icDes = (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
            masDatosWas = getElementAt("MasDatosMovimientosFacturasWasPr");
            masDatosHost = getElementAt("MasDatosMovimientosFacturasHostPr");
            
            idmovi = getElementAt("IdMovimientosFacturasPr");
            // The page index is stored as a string, so it is parsed here; a non-numeric value
            // throws NumberFormatException, which the catch below converts.
            incremento = (new Integer((String)idmovi.getValue())).intValue();
            incremento--;
            // Clamps at the first page: from index 0 the decrement gives -1, which is reset to 0,
            // so calling this on the first page just rebuilds page 0.
            if(incremento <= 0) incremento = 0; 
            idmovi.setValue(String.valueOf(incremento));
            
            // masDatosWas is passed as the flag, so going back recomputes whether rows follow;
            // with 10 rows per page and 35 rows, moving from index 3 to 2 shows rows 20 to 29 and
            // sets the flag to S.
            construirPagina(icOri, icDes, masDatosWas, idmovi);
            
        } catch (Exception e) {
            // Business exceptions pass through unchanged; any other failure is converted by
            // ManejarExcepcion with code 1 and thrown.
            if (e instanceof BbvaNGException)
            {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            throw Barq;
        }
        
    }
    
    
    /***
     * construirPagina
     * @param icOrigen
     * @param icDestino
     * @param masDatos
     * @param idMovimiento
     * @throws Exception
     */
    public void construirPagina(IndexedCollection icOrigen, IndexedCollection icDestino, DataElement masDatos, DataElement idMovimiento) throws Exception {
        KeyedCollection kc;
        KeyedCollection kcMovimiento;
        
        
        int registrosPag = 0;
        int movimientoInicio = 0;
        int identMovimiento = 0;
        
        
        try {
            
            // The page start is page size times the zero-based index: with RegistrosPaginacionPr
            // 10 and index 2, copying starts at row 20 of icOrigen.
            registrosPag = (new Integer((String)getValueAt("RegistrosPaginacionPr"))).intValue();
            identMovimiento = (new Integer((String)idMovimiento.getValue())).intValue();
            movimientoInicio = registrosPag * identMovimiento;
            
            // The destination is emptied first so it only ever holds the current page, and the
            // size check in the loop depends on it starting at zero.
            icDestino.removeAll();
            
            // Stops after registrosPag rows or at the end of icOrigen, whichever comes first; with
            // 25 rows and start 20 only rows 20 to 24 are copied. A page size of 0 copies nothing.
            while ((icDestino.size()< registrosPag) && movimientoInicio < icOrigen.size()) {
                kc = (KeyedCollection) icOrigen.getElementAt(movimientoInicio++);
                // Each row is a fresh element built from the destination's element subtag and
                // filled by copiarKeyedCollection, so page entries are separate objects from those
                // in icOrigen.
                kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
                copiarKeyedCollection(kc, kcMovimiento);
                
                icDestino.addElement(kcMovimiento);
                
            }
            
            // movimientoInicio now points just past the last copied row, so the flag is S exactly
            // when icOrigen has rows beyond this page: start 20, page 10 and 35 rows leaves 30,
            // below 35, so S; with 25 rows it leaves 25, so N. The host has its own flag.
            if (movimientoInicio < icOrigen.size())
                masDatos.setValue("S");
            else
                masDatos.setValue("N");
            
        } catch (Exception e) {
            
            if (e instanceof BbvaNGException)
            {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            throw Barq;
        }
        
    }
    
    /**
     * Only switches the operation to state 2; no data is read or changed.
     */
    public void detalle() throws Exception {
        try {
            setEstado("2");
        } catch (Exception e) {
            
            if (e instanceof BbvaNGException)
            {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            throw Barq;
        }
    }
    
    
    /**
     * llamadoHostMasDatos
     * @param icOrigen
     * @param masDatosHost
     * @param masDatosWas
     * @throws Exception
     */
    public void llamadoHostMasDatos(IndexedCollection icOrigen, DataElement masDatosHost, DataElement masDatosWas)throws Exception{
        // Fetches the next host page and appends its invoice rows to icOrigen, keeping rows
        // already loaded; masDatos calls it once the local list is exhausted but the host reported
        // more.
        Double diasUltD= new Double("0.00");
        
        String grupo= "";
        
        try{
            // When Grupo1 is 3 the DiasUlti value is parsed as a number, so a non-numeric value
            // makes the whole call fail through the catch below.
            grupo =(String) getValueAt("Grupo1");
            if (grupo.equals("3")){
                diasUltD= new Double((String) getValueAt("DiasUlti"));
            }
            
            // Assigns the om member this class inherits, since no local om is declared here;
            // traerMovimientos uses the same member.
            om=creaOM("consulta_adquirencia_facturas_om");
            om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));
            String date2 = (String)getValueAt("FechaRemesa");
            SimpleDateFormat formatoFecha      = new SimpleDateFormat("yyyy/MM/dd");
            
            // FechaRemesa is expected as eight digits yyyyMMdd; characters 0 to 3, 4 to 5 and 6
            // onward are joined with slashes to match the yyyy/MM/dd pattern. A value shorter than
            // six characters throws StringIndexOutOfBoundsException.
            String d1= date2.substring(0,4);
            String d2= date2.substring(4,6);
            String d3= date2.substring(6);
            
            String date3 = d1+"/"+d2+"/"+d3;
                Date dateF= formatoFecha.parse(date3);
                dateF= formatoFecha.parse(date3);
            om.setValueAt("Entrada.BFECHA01", dateF);
            om.setValueAt("Entrada.BNUMAUX1", new Double((String)getValueAt("NumRemesa")));
            // BINDPAGE is sent with the host's last more-pages indicator, which masDatos only lets
            // through when it is S.
            om.setValueAt("Entrada.BINDPAGE", getValueAt("MasDatosMovimientosFacturasHostPr"));
            
            // EJECUTA OM
            try{
                // An execution failure is converted with code 3 first; the outer catch then
                // converts that result again with code 1 and also passes it to ManejarExcepcion
                // with code 4.
                ejecutarOM(om);
            } catch (Exception e) {
                BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                throw Barq;
            }
            
            // The host flag is overwritten with the new Salida.BINDPAGI before the rows are read,
            // so a failure below leaves the flag updated while icOrigen may be only partly
            // extended.
            masDatosHost.setValue(om.getValueAt("Salida.BINDPAGI"));
            IndexedCollection icSalidaOM = (com.ibm.dse.base.IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
            Enumeration en_salida = icSalidaOM.getEnumeration();
            while (en_salida.hasMoreElements()) {
                KeyedCollection kcSalida = (KeyedCollection) en_salida.nextElement();
                // Rows whose NUMERO-FACTURA is null are skipped; the rest are copied into new
                // elements built from the host list's element subtag.
                if(kcSalida.getValueAt("NUMERO-FACTURA")!=null){
                    KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
                    copiarKeyedCollection(kcSalida, kcTemp);
                    icOrigen.addElement(kcTemp);
                }
            }
            // Set to S even when no invoice rows were appended, so masDatos always advances the
            // page index after a successful host call.
            masDatosWas.setValue("S");
            
        }catch(Exception e){
            
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "",Barq, "", this, "", "");
            throw Barq;
        }
    }
    
    
    
    /**
     * masDatos
     * @throws Exception
     */
    public void masDatos() throws Exception {
        // Moves forward one page, first pulling another host page when the local list has run out.
        IndexedCollection icOri;
        IndexedCollection icDes;
        DataElement masDatosWas;
        DataElement masDatosHost;
        DataElement idmovi;
        int incremento;
        try {
            
            icOri = (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
            icDes = (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
            masDatosWas = getElementAt("MasDatosMovimientosFacturasWasPr");
            masDatosHost = getElementAt("MasDatosMovimientosFacturasHostPr");
            
            idmovi = getElementAt("IdMovimientosFacturasPr");
            
            // The host is asked only when the local list has no rows past the current page (Was
            // flag n) and the host reported more (Host flag s), ignoring case; if both flags are n
            // nothing changes.
            if (((String)masDatosWas.getValue()).equalsIgnoreCase("n") && ((String)masDatosHost.getValue()).equalsIgnoreCase("s"))
            {
                //LLAMADO OM HOST
                llamadoHostMasDatos(icOri, masDatosHost, masDatosWas);
            }
            
            // Re-read after the possible host call, which sets the flag to S, so a freshly fetched
            // page is shown within the same call.
            if (((String)masDatosWas.getValue()).equalsIgnoreCase("s"))
            {
                //MAS DATOS
                incremento = (new Integer((String)idmovi.getValue())).intValue();
                // With 10 rows per page, index 1 becomes 2 and construirPagina shows rows 20 to
                // 29, recomputing the Was flag.
                incremento++;
                idmovi.setValue(String.valueOf(incremento));
                
                construirPagina(icOri, icDes, masDatosWas, idmovi);
            }
            
        } catch (Exception e) {
            if (e instanceof BbvaNGException)
            {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            throw Barq;
        }
        
    }
    
    /**
     * traerMovimientos
     * @throws Exception
     */
    public void traerMovimientos() throws Exception {
        // Starts a new query: validates the account, resets the paging state, loads the first host
        // page into the total list and shows page 0 in state 1.
        IndexedCollection icAsuntosPag;
        KeyedCollection kcSalida;
        
        IndexedCollection icSalidaOM;
        
        KeyedCollection kcTemp;
        String asunto="";
        
        SimpleDateFormat formatoFecha ;
        
        try {
            
            // The account key without its first two characters is what gets validated; a key
            // shorter than two characters throws and reaches the catch below.
            asunto = (((getValueAt("ClaveCtaOrdPr")).toString()).substring(2,(getValueAt("ClaveCtaOrdPr")).toString().length()) );
            
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            
            // When verificar rejects the account the state becomes TRANSGRESION and APP1700101 is
            // thrown; being inside the try, it reaches the catch below and is converted with code
            // 1 like any other failure.
            if(!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))){
                setEstado("TRANSGRESION");
                BbvaARQException bb = construirARQE("APP1700101", "");
                throw bb;
            }
            
            // Resetting both flags to N and the index to 0 must happen before the page build,
            // since masDatos and atrasDatos read these values later.
            setValueAt("MasDatosMovimientosFacturasWasPr", "N");
            setValueAt("MasDatosMovimientosFacturasHostPr", "N");
            setValueAt("IdMovimientosFacturasPr", "0");
            
            
            // Same yyyyMMdd to yyyy/MM/dd conversion as in llamadoHostMasDatos, with the same
            // length requirement.
            String date2 = (String)getValueAt("FechaRemesa");
            formatoFecha      = new SimpleDateFormat("yyyy/MM/dd");
            
            String d1= date2.substring(0,4);
            String d2= date2.substring(4,6);
            String d3= date2.substring(6);
            
            String date3 = d1+"/"+d2+"/"+d3;
            Date dateF= formatoFecha.parse(date3);
            
            System.out.println("ajuste fechaa   "+date3);
            
            System.out.println("ajuste fechaa   1"+dateF);
            
            om = creaOM("consulta_adquirencia_facturas_om");
            om.setValueAt("Entrada.BASUNPRO",getValueAt("ClaveCtaOrdPr"));
            om.setValueAt("Entrada.BFECHA01", dateF);
            om.setValueAt("Entrada.BNUMAUX1", new Double((String)getValueAt("NumRemesa")));
            // The first request always sends N as BINDPAGE, while later requests from
            // llamadoHostMasDatos send the stored host flag.
            om.setValueAt("Entrada.BINDPAGE", "N");
            
            
            // EJECUTA OM
            try{
                ejecutarOM(om);
                
            } catch (Exception e) {
                BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                throw Barq;
            }
            
            
            icSalidaOM = (com.ibm.dse.base.IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
            icAsuntosPag = (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
            // The total list is cleared so rows from an earlier query never mix with this one.
            icAsuntosPag.removeAll();
            
            
            Enumeration en_salida = icSalidaOM.getEnumeration();
            
            while (en_salida.hasMoreElements()) {
                
                kcSalida = (KeyedCollection) en_salida.nextElement();
                
               
                
                if(kcSalida.getValueAt("NUMERO-FACTURA")!=null){
                
                	// Copies 19 named fields one by one instead of calling copiarKeyedCollection;
                	// any other field of the new element keeps its initial value.
                	kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
                    kcTemp.setValueAt("NUMERO-FACTURA",kcSalida.getValueAt("NUMERO-FACTURA"));
                    kcTemp.setValueAt("NUMERO-COMPROBANTE",kcSalida.getValueAt("NUMERO-COMPROBANTE"));
                    kcTemp.setValueAt("FECHA-OPERACION",kcSalida.getValueAt("FECHA-OPERACION"));
                    kcTemp.setValueAt("CAUSAL-DEVOLUCION",kcSalida.getValueAt("CAUSAL-DEVOLUCION"));
                    kcTemp.setValueAt("NUMERO-TARJETA",kcSalida.getValueAt("NUMERO-TARJETA"));
                    kcTemp.setValueAt("VENTA-TOTAL-BRUTA",kcSalida.getValueAt("VENTA-TOTAL-BRUTA"));
                    kcTemp.setValueAt("VALOR-TOTAL-IVA",kcSalida.getValueAt("VALOR-TOTAL-IVA"));
                    kcTemp.setValueAt("VALOR-TOTAL-PROPINA",kcSalida.getValueAt("VALOR-TOTAL-PROPINA"));
                    kcTemp.setValueAt("VALOR-VENTA-NETA",kcSalida.getValueAt("VALOR-VENTA-NETA"));
                    kcTemp.setValueAt("NUMERO-AUTORIZACION",kcSalida.getValueAt("NUMERO-AUTORIZACION"));
                    kcTemp.setValueAt("FECHA-VENCIMIENTO",kcSalida.getValueAt("FECHA-VENCIMIENTO"));
                    kcTemp.setValueAt("COMISION",kcSalida.getValueAt("COMISION"));
                    kcTemp.setValueAt("CARGO-RETEFUENTE",kcSalida.getValueAt("CARGO-RETEFUENTE"));
                    kcTemp.setValueAt("CARGO-RETEIVA",kcSalida.getValueAt("CARGO-RETEIVA"));
                    kcTemp.setValueAt("CARGO-RETEICA",kcSalida.getValueAt("CARGO-RETEICA"));
                    kcTemp.setValueAt("CODIGO-DATAFONO",kcSalida.getValueAt("CODIGO-DATAFONO"));
                    kcTemp.setValueAt("TASA-DE-COMERCIO",kcSalida.getValueAt("TASA-DE-COMERCIO"));
                    kcTemp.setValueAt("DEPOSITO",kcSalida.getValueAt("DEPOSITO"));
                    kcTemp.setValueAt("TIPO-DE-TRANSACCION",kcSalida.getValueAt("TIPO-DE-TRANSACCION"));
                    
                    
                    icAsuntosPag.addElement(kcTemp);
                
                }
            }  
            // Stores the host's more-pages indicator, which masDatos checks to decide whether to
            // call llamadoHostMasDatos once local rows run out.
            setValueAt("MasDatosMovimientosFacturasHostPr", om.getValueAt("Salida.BINDPAGI"));
            
            IndexedCollection icOri = (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
            IndexedCollection icDes = (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
            DataElement masDatosWas = getElementAt("MasDatosMovimientosFacturasWasPr");
         
            DataElement idmovi = getElementAt("IdMovimientosFacturasPr");
            // Builds page 0 and sets the Was flag from the local row count: with page size 10, 8
            // loaded rows give N and 12 give S.
            construirPagina(icOri, icDes, masDatosWas, idmovi);
            setEstado("1");
            
        } catch (Exception e) {
            
            // Every failure, including validation and host errors, is converted with code 1 and
            // then passed to ManejarExcepcion with code 4 before being thrown.
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "",Barq, "", this, "", "");
            throw Barq;
        }
    }
    
    
     
    
    
    /**
     * traerMovimientosExcel
     * @throws Exception
     */
    public void traerMovimientosExcel() throws Exception {
        // Loads every host page for the remittance into Pagina.ListaMovimientosTotalOPExcel,
        // leaving the paged list, page index and flags untouched, and ends in state 2.
        IndexedCollection icAsuntosPag;
        KeyedCollection kcSalida;
        // A local om shadows the inherited member, so this run never replaces the operation object
        // used by the paged query.
        OperacionMulticanal om=null;
        
        IndexedCollection icSalidaOM;
        
        KeyedCollection kcTemp;
        String asunto="";
        
        SimpleDateFormat formatoFecha ;
        
        try {
            
            asunto = (((getValueAt("ClaveCtaOrdPr")).toString()).substring(2,(getValueAt("ClaveCtaOrdPr")).toString().length()) );
            
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            
            if(!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))){
                setEstado("TRANSGRESION");
                BbvaARQException bb = construirARQE("APP1700101", "");
                throw bb;
            }
            
            String date2 = (String)getValueAt("FechaRemesa");
            formatoFecha      = new SimpleDateFormat("yyyy/MM/dd");
            
            String d1= date2.substring(0,4);
            String d2= date2.substring(4,6);
            String d3= date2.substring(6);
            
            String date3 = d1+"/"+d2+"/"+d3;
            Date dateF= formatoFecha.parse(date3);
            
            System.out.println("ajuste fechaa   "+date3);
            
            System.out.println("ajuste fechaa   1"+dateF);
            
            om = creaOM("consulta_adquirencia_facturas_om");
            om.setValueAt("Entrada.BASUNPRO",getValueAt("ClaveCtaOrdPr"));
            om.setValueAt("Entrada.BFECHA01", dateF);
            om.setValueAt("Entrada.BNUMAUX1", new Double((String)getValueAt("NumRemesa")));
            om.setValueAt("Entrada.BINDPAGE", "N");
            
            
            
            // EJECUTA OM
            try{
                // Calls execute on the operation directly rather than ejecutarOM; a failure here
                // is converted with code 3 and then again by the outer catch.
                om.execute();
            } catch (Exception e) {
                BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                throw Barq;
            }
            
            
            icSalidaOM = (com.ibm.dse.base.IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
            // Rows go to a list separate from the paged one, so this method can run without
            // disturbing the page currently shown.
            icAsuntosPag = (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOPExcel");
            icAsuntosPag.removeAll();
            
            Enumeration en_salida = icSalidaOM.getEnumeration();
            
            while (en_salida.hasMoreElements()) {
                
                kcSalida = (KeyedCollection) en_salida.nextElement();
               
                if(kcSalida.getValueAt("NUMERO-FACTURA")!=null){
                
                	kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
                    
                    kcTemp.setValueAt("NUMERO-FACTURA",kcSalida.getValueAt("NUMERO-FACTURA"));
                    kcTemp.setValueAt("NUMERO-COMPROBANTE",kcSalida.getValueAt("NUMERO-COMPROBANTE"));
                    kcTemp.setValueAt("FECHA-OPERACION",kcSalida.getValueAt("FECHA-OPERACION"));
                    kcTemp.setValueAt("CAUSAL-DEVOLUCION",kcSalida.getValueAt("CAUSAL-DEVOLUCION"));
                    kcTemp.setValueAt("NUMERO-TARJETA",kcSalida.getValueAt("NUMERO-TARJETA"));
                    kcTemp.setValueAt("VENTA-TOTAL-BRUTA",kcSalida.getValueAt("VENTA-TOTAL-BRUTA"));
                    kcTemp.setValueAt("VALOR-TOTAL-IVA",kcSalida.getValueAt("VALOR-TOTAL-IVA"));
                    kcTemp.setValueAt("VALOR-TOTAL-PROPINA",kcSalida.getValueAt("VALOR-TOTAL-PROPINA"));
                    kcTemp.setValueAt("VALOR-VENTA-NETA",kcSalida.getValueAt("VALOR-VENTA-NETA"));
                    kcTemp.setValueAt("NUMERO-AUTORIZACION",kcSalida.getValueAt("NUMERO-AUTORIZACION"));
                    kcTemp.setValueAt("FECHA-VENCIMIENTO",kcSalida.getValueAt("FECHA-VENCIMIENTO"));
                    kcTemp.setValueAt("COMISION",kcSalida.getValueAt("COMISION"));
                    kcTemp.setValueAt("CARGO-RETEFUENTE",kcSalida.getValueAt("CARGO-RETEFUENTE"));
                    kcTemp.setValueAt("CARGO-RETEIVA",kcSalida.getValueAt("CARGO-RETEIVA"));
                    kcTemp.setValueAt("CARGO-RETEICA",kcSalida.getValueAt("CARGO-RETEICA"));
                    kcTemp.setValueAt("CODIGO-DATAFONO",kcSalida.getValueAt("CODIGO-DATAFONO"));
                    kcTemp.setValueAt("TASA-DE-COMERCIO",kcSalida.getValueAt("TASA-DE-COMERCIO"));
                    kcTemp.setValueAt("DEPOSITO",kcSalida.getValueAt("DEPOSITO"));
                    kcTemp.setValueAt("TIPO-DE-TRANSACCION",kcSalida.getValueAt("TIPO-DE-TRANSACCION"));
                    
                    
                    icAsuntosPag.addElement(kcTemp);
                
                }
                
                
            }  
            // Pide al host las paginas siguientes mientras indique que hay mas datos
            String ind = (String) om.getValueAt("Salida.BINDPAGI");
            // Loops until the indicator is anything other than S; a null indicator throws
            // NullPointerException and the call fails through the outer catch, with the rows
            // appended so far left in the list.
            while(ind.equals("S")){
            	
            	// The inputs are set again on the same operation object before each request, this
            	// time with BINDPAGE S.
            	om.setValueAt("Entrada.BASUNPRO",getValueAt("ClaveCtaOrdPr"));
                date2 = (String)getValueAt("FechaRemesa");
                formatoFecha      = new SimpleDateFormat("yyyy/MM/dd");
                
                d1= date2.substring(0,4);
                d2= date2.substring(4,6);
                d3= date2.substring(6);
                
                date3 = d1+"/"+d2+"/"+d3;
                dateF= formatoFecha.parse(date3);
            	
                om.setValueAt("Entrada.BFECHA01", dateF);
            	om.setValueAt("Entrada.BNUMAUX1", new Double((String)getValueAt("NumRemesa")));
            	om.setValueAt("Entrada.BINDPAGE", "S");
            	// Failures inside this loop are not converted with code 3 first; they go straight
            	// to the outer catch.
            	om.execute();
            	
            	// Rows appended here are filtered by invoice number and copied, like the first block
            	// above.
            	icSalidaOM = (com.ibm.dse.base.IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
            	en_salida = icSalidaOM.getEnumeration();
            	while (en_salida.hasMoreElements()) {
            	    kcSalida = (KeyedCollection) en_salida.nextElement();
            	    if(kcSalida.getValueAt("NUMERO-FACTURA")!=null){
            	        kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
            	        copiarKeyedCollection(kcSalida, kcTemp);
            	        icAsuntosPag.addElement(kcTemp);
            	    }
            	}
            	
            	ind = (String) om.getValueAt("Salida.BINDPAGI");
            }
            
            // Closes the local operation once all pages are read, then moves to state 2, the same
            // state detalle sets.
            om.close();
            setEstado("2");
            
        } catch (Exception e) {
            
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "",Barq, "", this, "", "");
            throw Barq;
        }
    }
    
    
    /**
     * Returns to state 1, the state traerMovimientos ends in; no data is read or changed.
     */
    public void volver() throws Exception {
        try {
            
            setEstado("1");
            
        } catch (Exception e) {
            
            Trace.trace(64, "",
                    "Error en detalle() de OPOperInterbancaMovimientosCtas. " + e.toString());
            
            if (e instanceof BbvaNGException)
            {
                throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            throw Barq;
        }
    }
    
    
    
    
}
