/*
 * Queries movement rows through the consulta_adquirencia_depositos_om operation and pages them for
 * display. traerMovimientos checks the account, derives the date range from Grupo1, loads the
 * first host batch into Pagina.ListaMovimientosDepTotalOP and builds page 0 of
 * Pagina.ListaMovimientosDepPagOP through construirPagina. masDatos and atrasDatos move the page
 * index in IdMovimientosDepositosPr. masDatos also fetches another host batch once the loaded rows
 * run out but the host flag says more exist. detalle copies one row into Pagina.MovimientoDetalle,
 * and traerMovimientosExcel drains every host batch into a separate list. All state lives in the
 * operation context, so traerMovimientos must run first to set the flags, index and dates the
 * other methods read.
 */
package com.meltenix.bc.col.web.adquirencia;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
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

/**
 * Context keys shared by the methods: MasDatosMovimientosDepositosWasPr is "S" when the loaded
 * list holds rows past the current page, MasDatosMovimientosDepositosHostPr holds the host's
 * BINDPAGI answer about further batches, and IdMovimientosDepositosPr is the zero-based page index
 * stored as a string. Estado is set to "1" for the list, "2" for the detail, "3" after the Excel
 * load and "TRANSGRESION" when the account check fails.
 */
public class OPConsultaAdquirenciaDepositos extends OpGestion {
    
    /**
     * Creates a new instance of OPConsultaAdquirenciaDepositos.
     */
    public OPConsultaAdquirenciaDepositos() {
    }
    
    /**
     * Creates a new instance of OPConsultaAdquirenciaDepositos.
     *
     * @param anOperationName Parametro general
     * @throws java.io.IOException Lanza excepciones
     */
    public OPConsultaAdquirenciaDepositos( String anOperationName ) throws IOException {
        super( anOperationName );
    }
    
    /**
     * Creates a new instance of OPConsultaAdquirenciaDepositos.
     *
     * @param anOperationName Parametro general
     * @param aParentContext  Parametro general
     * @throws java.io.IOException lanza excepcion
     * @throws com.ibm.dse.base.DSEInvalidRequestException
     *                             lanza excepcion
     */
    public OPConsultaAdquirenciaDepositos( String anOperationName, Context aParentContext ) throws IOException,
            DSEInvalidRequestException {
        super( anOperationName, aParentContext );
    }
    
    /**
     * Creates a new instance of OPConsultaAdquirenciaDepositos.
     *
     * @param anOperationName Parametros generales
     * @param aParentContext  Parametos generales
     * @throws java.io.IOException lanza excepcion
     * @throws com.ibm.dse.base.DSEObjectNotFoundException
     *                             lanza excepcion
     * @throws com.ibm.dse.base.DSEInvalidRequestException
     *                             lanza excepcion
     */
    public OPConsultaAdquirenciaDepositos( String anOperationName, String aParentContext ) throws IOException,
            DSEObjectNotFoundException, DSEInvalidRequestException {
        super( anOperationName, aParentContext );
    }
    
    
    /**
     * metodo generico adiciones de indexed collection.
     *
     * @param icPrincipal lo que se concatena
     * @param icSegundario quien se concatena
     */
    public void adicionIndexedCollection( IndexedCollection icPrincipal, IndexedCollection icSegundario ) {
        // Any failure, such as an element that is not a KeyedCollection, is traced at level 8 and
        // swallowed. Elements added before the failure stay in icPrincipal, and the caller gets no
        // error.
        try {
            Enumeration enSegundario = icSegundario.getEnumeration();
            while( enSegundario.hasMoreElements() ) {
                KeyedCollection kcSegundario = ( KeyedCollection ) enSegundario.nextElement();
                icPrincipal.addElement( kcSegundario );
            }
            
        } catch( Exception e ) {
            Trace.trace( 8, "adicionIndexedCollection de OM Asuntos principales", e.toString() );
        }
    }
    
    /**
     * Método para retroceder a la página anterior de movimientos.
     *
     * @throws Exception The Exception
     */
    public void atrasDatos() throws Exception {
        try {
            IndexedCollection icOri = ( IndexedCollection ) getElementAt( "Pagina.ListaMovimientosDepTotalOP" );
            IndexedCollection icDes = ( IndexedCollection ) getElementAt( "Pagina.ListaMovimientosDepPagOP" );
            DataElement masDatosWas = ( DataElement ) getElementAt( "MasDatosMovimientosDepositosWasPr" );
            getElementAt( "MasDatosMovimientosDepositosHostPr" );
            DataElement idmovi = ( DataElement ) getElementAt( "IdMovimientosDepositosPr" );
            
            // A non-numeric index throws NumberFormatException, which reaches the catch and is
            // converted by ManejarExcepcion with code 1.
            int incremento = new Integer( ( String ) idmovi.getValue() );
            
            // Steps back one page and clamps at zero: index "2" becomes 1, while "0" would become
            // -1 and is held at 0, so construirPagina never computes a negative start row.
            incremento = incremento - 1;
            if( incremento <= 0 )
                incremento = 0;
            idmovi.setValue( String.valueOf( incremento ) );
            // Rebuilding also refreshes the Was flag, so after going back it reads "S" whenever
            // the loaded list holds rows past the new page.
            construirPagina( icOri, icDes, masDatosWas, idmovi );
            
        } catch( Exception e ) {
            // BbvaNGException passes through unchanged. Any other exception is converted by
            // ManejarExcepcion with code 1, and that result is thrown instead. The same pattern
            // closes most public methods here.
            if( e instanceof BbvaNGException )
                throw e;
            BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
            throw Barq;
        }
    }
    
    /**
     * Método para buscar en la página el movimiento por fecha y número de remesa y copiarlo al detalle.
     *
     * @throws Exception The Exception
     */
    public void buscarRegistro() throws Exception {
        try {
            // Only the current page is searched, not the full loaded list, so the selected row
            // must be on the page last built by construirPagina.
            IndexedCollection icLista = ( IndexedCollection ) getElementAt( "Pagina.ListaMovimientosDepPagOP" );
            
            KeyedCollection kcollAllenar = ( KeyedCollection ) getElementAt( "Pagina.MovimientoDetalle" );
            
            DataElement fechaRem = ( DataElement ) getElementAt( "FechaRemesa" );
            DataElement numRem = ( DataElement ) getElementAt( "NumRemesa" );
            
            Enumeration enLista = icLista.getEnumeration();
            while( enLista.hasMoreElements() ) {
          
            	KeyedCollection kcRegistro = ( KeyedCollection )enLista.nextElement();
            	
            	DataElement fechaRemTemp = ( DataElement )kcRegistro.getElementAt("FECHA-REMESA");
            	DataElement numRemTemp = ( DataElement )kcRegistro.getElementAt("NUMERO-DE-REMESA");
                
                
                // A row matches when both its FECHA-REMESA and NUMERO-DE-REMESA, compared by their
                // string forms, equal FechaRemesa and NumRemesa. A null value on either side
                // throws NullPointerException, which ends in the catch.
                if(fechaRem.getValue().toString().equals(fechaRemTemp.getValue().toString()) && numRem.getValue().toString().equals(numRemTemp.getValue().toString()) ){
                            	// The 21 fields are copied one by one onto the existing detail
                            	// collection. If no row matches, the detail keeps whatever it held
                            	// before.
                            	kcollAllenar.setValueAt( "FECHA-REMESA", kcRegistro.getValueAt( "FECHA-REMESA" ) );
                            	kcollAllenar.setValueAt( "NUMERO-DE-REMESA", kcRegistro.getValueAt( "NUMERO-DE-REMESA" ) );
                            	kcollAllenar.setValueAt( "TIPO-DE-MOVIMIENTO", kcRegistro.getValueAt( "TIPO-DE-MOVIMIENTO" ) );
                            	kcollAllenar.setValueAt( "SITUACION-REMESA", kcRegistro.getValueAt( "SITUACION-REMESA" ) );
                            	kcollAllenar.setValueAt( "NUMERO-DE-FACTURAS", kcRegistro.getValueAt( "NUMERO-DE-FACTURAS" ) );
                            	kcollAllenar.setValueAt( "VENTA-TOTAL-BRUTA", kcRegistro.getValueAt( "VENTA-TOTAL-BRUTA" ) );
                            	kcollAllenar.setValueAt( "VALOR-TOTAL-IVA", kcRegistro.getValueAt( "VALOR-TOTAL-IVA" ) );
                            	kcollAllenar.setValueAt( "VALOR-TOTAL-PROPINA", kcRegistro.getValueAt( "VALOR-TOTAL-PROPINA" ) );
                            	kcollAllenar.setValueAt( "IMPUESTO-CONSUMO", kcRegistro.getValueAt( "IMPUESTO-CONSUMO" ) );
                            	kcollAllenar.setValueAt( "VALOR-TOTAL-COMISION", kcRegistro.getValueAt( "VALOR-TOTAL-COMISION" ) );
                            	kcollAllenar.setValueAt( "VALOR-TOTAL-DEPOSITA", kcRegistro.getValueAt( "VALOR-TOTAL-DEPOSITA" ) );
                            	kcollAllenar.setValueAt( "CARGO-DE-LA-RETEFUEN", kcRegistro.getValueAt( "CARGO-DE-LA-RETEFUEN" ) );
                            	kcollAllenar.setValueAt( "CARGO-DE-LA-RETEIVA", kcRegistro.getValueAt( "CARGO-DE-LA-RETEIVA" ) );
                                kcollAllenar.setValueAt( "CARGO-DE-LA-RETEICA", kcRegistro.getValueAt( "CARGO-DE-LA-RETEICA" ) );
                                kcollAllenar.setValueAt( "VALOR-DEL-AJUSTE-MAN", kcRegistro.getValueAt( "VALOR-DEL-AJUSTE-MAN" ) );
                                kcollAllenar.setValueAt( "MCNDOCAB", kcRegistro.getValueAt( "MCNDOCAB" ) );
                                kcollAllenar.setValueAt( "VALOR-REAL-CONSIGNAD", kcRegistro.getValueAt( "VALOR-REAL-CONSIGNAD" ) );
                                kcollAllenar.setValueAt( "VALOR-IVA-ABONADO", kcRegistro.getValueAt( "VALOR-IVA-ABONADO" ) );
                                kcollAllenar.setValueAt( "VALOR-PROPINA-ABONAD", kcRegistro.getValueAt( "VALOR-PROPINA-ABONAD" ) );
                                kcollAllenar.setValueAt( "VALOR-COMISION-ABONA", kcRegistro.getValueAt( "VALOR-COMISION-ABONA" ) );
                                kcollAllenar.setValueAt( "VALOR-REAL-DEPOSITO", kcRegistro.getValueAt( "VALOR-REAL-DEPOSITO" ) );
                                // Stops at the first match, so a repeated date and number pair
                                // always shows the earliest such row on the page.
                                break;
                }
            }
        } catch( Exception e ) {
            // The error is traced at level 64 before the usual rethrow rule applies.
            Trace.trace( 64, "", new StringBuffer( "Error en buscarRegistro() de OP OPConsultaAdquirenciaDepositos " )
            .append( e.toString() ).toString() );
            if( e instanceof BbvaNGException )
                throw e;
            BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
            throw Barq;
        }
    }
    
    /**
     * Método para la construcción de la pagina principal.
     *
     * @param icOrigen coleccion de movimientos
     * @param icDestino coleccion paginada
     * @param masDatos bandera para saber si se deben consultar mas informacion
     * @param idMovimiento informacion
     * @throws Exception The Exception
     */
    public void construirPagina( IndexedCollection icOrigen, IndexedCollection icDestino, DataElement masDatos,
            DataElement idMovimiento ) throws Exception {
        int registrosPag = 0;
        int movimientoInicio = 0;
        int identMovimiento = 0;
        try {
            // Rows per page come from RegistrosPaginacionPr and the page index from idMovimiento.
            // Both are parsed from strings, so a non-numeric value fails here before the
            // destination is touched.
            registrosPag = new Integer( ( String ) getValueAt( "RegistrosPaginacionPr" ) ).intValue();
            identMovimiento = new Integer( ( String ) idMovimiento.getValue() ).intValue();
            // The start row is page size times index: with 10 rows per page and index 2, the copy
            // begins at row 20.
            movimientoInicio = ( registrosPag ) * ( identMovimiento );
            // The destination is emptied first, so each call shows exactly one page and never an
            // accumulation of earlier ones.
            icDestino.removeAll();
            // The loop stops at a full page or at the end of the source. With 10 per page, index 2
            // and 25 loaded rows, rows 20 to 24 are copied and the loop ends with movimientoInicio
            // at 25.
            while( icDestino.size() < registrosPag && movimientoInicio < icOrigen.size() ) {
                KeyedCollection kc = ( KeyedCollection ) icOrigen.getElementAt( movimientoInicio++ );
                // Each page row is a new KeyedCollection built from the destination's element
                // subtag and filled by copiarKeyedCollection from the source row.
                KeyedCollection kcMovimiento = ( KeyedCollection ) DataElement.getExternalizer().convertTagToObject(
                        icDestino.getElementSubTag() );
                copiarKeyedCollection( kc, kcMovimiento );
                icDestino.addElement( kcMovimiento );
            }
            // The flag tells whether the source holds rows past this page: 25 rows ending at 25
            // give "N", while 35 rows ending at 30 give "S". If RegistrosPaginacionPr is 0,
            // nothing is copied and any non-empty source gives "S".
            if( movimientoInicio < icOrigen.size() )
                masDatos.setValue( "S" );
            else
                masDatos.setValue( "N" );
            
        } catch( Exception e ) {
            Trace.trace( 64, "", new StringBuffer( "Error en construirPagina() de OP Posiscion Globla. " ).append(
                    e.toString() ).toString() );
            if( e instanceof BbvaNGException )
                throw e;
            BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
            throw Barq;
        }
    }
    
    /**
     * Método para mostrar el detalle del movimiento seleccionado.
     *
     * @throws Exception The Exception
     */
    public void detalle() throws Exception {
        try {
            // Estado "2" is set only after the search returns normally; a failure leaves the state
            // unchanged and goes through the usual rethrow.
            buscarRegistro();
            this.setEstado( "2" );
        } catch( Exception e ) {
            if( e instanceof BbvaNGException )
                throw e;
            BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
            throw Barq;
        }
    }
    
    /**
     * Método para llamado a OM para ver mas invocando el host.
     *
     * @param icOrigen coleccion a la que se agregan los movimientos del host
     * @param masDatosHost bandera para saber si hay mas registros disponibles
     * @param masDatosWas bandera para saber si hay mas registros disponibles
     * @throws Exception lanza excepciones
     */
    public void llamadoHostMasDatos( IndexedCollection icOrigen, DataElement masDatosHost, DataElement masDatosWas )
            throws Exception {
        // Stays 0.00 unless Grupo1 is "3", in which case DiasUlti must hold a value that parses as
        // a Double.
        Double diasUltD = new Double( "0.00" );
        String grupo = "";
        
        try {
            // Repeats the account check from traerMovimientos, so the check holds on every host
            // call and not only on the first.
            verificarAsuntoCuenta();
            grupo = ( String ) getValueAt( "Grupo1" );
            // A missing Grupo1 makes grupo null, and this equals call then throws
            // NullPointerException.
            if( grupo.equals( "3" ) ) {
                diasUltD = new Double( ( String ) getValueAt( "DiasUlti" ) );
            }
            
            // The input mirrors traerMovimientos and reuses the FechaDesde and FechaHasta it
            // stored. Only BINDPAGE differs: it carries the current host flag instead of "N".
            this.om = creaOM( "consulta_adquirencia_depositos_om" );
            this.om.setValueAt( "Entrada.BINDAUX1", grupo );
            this.om.setValueAt( "Entrada.BASUNPRO", getValueAt( "ClaveCtaOrdPr" ) );
            this.om.setValueAt( "Entrada.BINDAUX2", getValueAt( "RedComercioPr" ) );
            this.om.setValueAt( "Entrada.BCODAUX1", getValueAt( "CodigoComercioPr" ) );
            this.om.setValueAt( "Entrada.BFECHA01", getValueAt( "FechaDesde" ) );
            this.om.setValueAt( "Entrada.BFECHA02", getValueAt( "FechaHasta" ) );
            this.om.setValueAt( "Entrada.BNUMAUX1", diasUltD );
            this.om.setValueAt( "Entrada.BINDPAGE", getValueAt( "MasDatosMovimientosDepositosHostPr" ) );
            try {
                // ejecutarOM failures are converted with code 3, and that exception then also
                // passes through the outer catch below.
                this.ejecutarOM( this.om );
            } catch( Exception e ) {
                BbvaARQException Barq = ManejarExcepcion( 3, "", "", "", e, "", this, "", "" );
                throw Barq;
            }
            
            // The host flag is updated from BINDPAGI, so the next masDatos call knows whether
            // another batch remains.
            masDatosHost.setValue( this.om.getValueAt( "Salida.BINDPAGI" ) );
            IndexedCollection icSalidaOM = ( IndexedCollection ) this.om.getElementAt( "Salida.ListaMovimientos" );
            
            // New rows are appended after the ones already loaded rather than replacing them, so
            // earlier page indexes still address the same rows.
            adicionarMovimientos( icOrigen, icSalidaOM );
            // Termina llamado a OM----------------------------------
            masDatosWas.setValue( "S" );
            
        } catch( Exception e ) {
            // Every failure, including the code-3 and account-check exceptions, is converted with
            // code 1 and passed to ManejarExcepcion again with code 4 before being thrown. Unlike
            // in the paging methods, BbvaNGException is not let through unchanged here.
            BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
            ManejarExcepcion( 4, "", "", "", Barq, "", this, "", "" );
            throw Barq;
        }
        
    }
    
    /**
     * Método para siguinte registro de informacion.
     *
     * @throws Exception TheException
     */
    public void masDatos() throws Exception {
        try {
            IndexedCollection icOri = ( IndexedCollection ) getElementAt( "Pagina.ListaMovimientosDepTotalOP" );
            IndexedCollection icDes = ( IndexedCollection ) getElementAt( "Pagina.ListaMovimientosDepPagOP" );
            DataElement masDatosWas = ( DataElement ) getElementAt( "MasDatosMovimientosDepositosWasPr" );
            DataElement masDatosHost = ( DataElement ) getElementAt( "MasDatosMovimientosDepositosHostPr" );
            DataElement idmovi = ( DataElement ) getElementAt( "IdMovimientosDepositosPr" );
            
            // The host is called only when the loaded list is used up (Was "N") and the host
            // reported more (Host "S"), both compared case-insensitively. A successful call sets
            // Was to "S".
            if( ( ( String ) masDatosWas.getValue() ).equalsIgnoreCase( "n" )
                    && ( ( String ) masDatosHost.getValue() ).equalsIgnoreCase( "s" ) ) {
                llamadoHostMasDatos( icOri, masDatosHost, masDatosWas );
            }
            
            // Was is read again because llamadoHostMasDatos may have just changed it. With 10 per
            // page and 20 rows loaded on index 1, Was is "N". With Host "S", the host appends 10
            // rows, the index becomes 2, rows 20 to 29 are shown and Was turns "N" again. If Was
            // stays "N", the index and page are left as they are.
            if( ( ( String ) masDatosWas.getValue() ).equalsIgnoreCase( "s" ) ) {
                int incremento = new Integer( ( String ) idmovi.getValue() ).intValue();
                incremento++;
                idmovi.setValue( String.valueOf( incremento ) );
                construirPagina( icOri, icDes, masDatosWas, idmovi );
            }
            
        } catch( Exception e ) {
            if( e instanceof BbvaNGException )
                throw e;
            BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
            throw Barq;
        }
    }
    
    /**
     * Método para llamado a OM de consulta de movimientos de depósitos.
     *
     * @throws Exception The Exception
     */
    public void traerMovimientos() throws Exception {
        String grupo = "";
        Double diasUltD = new Double( "0.00" );
        // Used for Grupo1 "3": the calendar built with year 1, month 0 and day 1 is sent as both
        // dates, and DiasUlti is sent instead of typed dates.
        GregorianCalendar fechaNula = new GregorianCalendar( 1, 0, 1 );
        String asunto = "";
        
        try {
            // The key sent to the host keeps its full value, but the check uses it without its
            // first two characters. A key shorter than two characters throws
            // StringIndexOutOfBoundsException.
            asunto = getValueAt( "ClaveCtaOrdPr" ).toString().substring( 2,
                    getValueAt( "ClaveCtaOrdPr" ).toString().length() );
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            IndexedCollection bd2 = ( IndexedCollection ) getElementAt( "s_salida_cuentas.s_lista_cuentas" );
            // If the asunto is not found in s_salida_cuentas.s_lista_cuentas, Estado becomes
            // "TRANSGRESION" and the APP1700101 error is thrown, which the outer catch converts
            // like any other failure.
            if( ! validar.verificar( asunto, bd2 ) ) {
                setEstado( "TRANSGRESION" );
                BbvaARQException Barq = construirARQE( "APP1700101", "" );
                throw Barq;
            }
            
            // A new query restarts paging: both flags go to "N" and the page index goes to 0,
            // discarding the state of any earlier query.
            setValueAt( "MasDatosMovimientosDepositosWasPr", "N" );
            setValueAt( "MasDatosMovimientosDepositosHostPr", "N" );
            setValueAt( "IdMovimientosDepositosPr", "0" );
            grupo = ( String ) getValueAt( "Grupo1" );
            // Grupo1 "1" queries one day: Dia, Mes and Anio are read twice and give the same start
            // and end date.
            if( grupo.equals( "1" ) ) {
                setValueAt( "DiasUlti", "0" );
                
                int diaDesde = Integer.valueOf( ( String ) getValueAt( "Dia" ) ).intValue();
                int mesDesde = Integer.valueOf( ( String ) getValueAt( "Mes" ) ).intValue();
                int anioDesde = Integer.valueOf( ( String ) getValueAt( "Anio" ) ).intValue();
                
                // The month is reduced by 1 because GregorianCalendar months are zero-based, so
                // Mes "3" becomes index 2. The calendar is lenient by default, so an out-of-range
                // day, such as 31 in a 30-day month, rolls into the next month instead of failing.
                setValueAt( "FechaDesde", new GregorianCalendar( anioDesde, ( mesDesde - 1 ), diaDesde ).getTime() );
                
                int diaHasta = Integer.valueOf( ( String ) getValueAt( "Dia" ) ).intValue();
                int mesHasta = Integer.valueOf( ( String ) getValueAt( "Mes" ) ).intValue();
                int anioHasta = Integer.valueOf( ( String ) getValueAt( "Anio" ) ).intValue();
                
                setValueAt( "FechaHasta", new GregorianCalendar( anioHasta, ( mesHasta - 1 ), diaHasta ).getTime() );
                
            } else if( grupo.equals( "2" ) ) {
                
                // Grupo1 "2" reads separate start and end dates from the Desde and Hasta fields
                // and sends 0 for DiasUlti.
                setValueAt( "DiasUlti", "0" );
                
                int diaDesde = Integer.valueOf( ( String ) getValueAt( "DiaDesde" ) ).intValue();
                int mesDesde = Integer.valueOf( ( String ) getValueAt( "MesDesde" ) ).intValue();
                int anioDesde = Integer.valueOf( ( String ) getValueAt( "AnioDesde" ) ).intValue();
                setValueAt( "FechaDesde", new GregorianCalendar( anioDesde, ( mesDesde - 1 ), diaDesde ).getTime() );
                
                int diaHasta = Integer.valueOf( ( String ) getValueAt( "DiaHasta" ) ).intValue();
                int mesHasta = Integer.valueOf( ( String ) getValueAt( "MesHasta" ) ).intValue();
                int anioHasta = Integer.valueOf( ( String ) getValueAt( "AnioHasta" ) ).intValue();
                
                setValueAt( "FechaHasta", new GregorianCalendar( anioHasta, ( mesHasta - 1 ), diaHasta ).getTime() );
                
            } else if( grupo.equals( "3" ) ) {
                
                // Grupo1 "3" keeps the typed DiasUlti, which must parse as a Double. For any other
                // Grupo1 value no dates are set, and whatever FechaDesde and FechaHasta already
                // hold is sent.
                diasUltD = new Double( ( String ) getValueAt( "DiasUlti" ) );
                
                setValueAt( "FechaDesde", fechaNula.getTime() );
                setValueAt( "FechaHasta", fechaNula.getTime() );
            }
            
            // BINDPAGE "N" requests the first batch; llamadoHostMasDatos sends the stored host
            // flag in this field for later batches.
            this.om = creaOM( "consulta_adquirencia_depositos_om" );
            this.om.setValueAt( "Entrada.BINDAUX1", grupo );
            this.om.setValueAt( "Entrada.BASUNPRO", getValueAt( "ClaveCtaOrdPr" ) );
            this.om.setValueAt( "Entrada.BINDAUX2", getValueAt( "RedComercioPr" ) );
            this.om.setValueAt( "Entrada.BCODAUX1", getValueAt( "CodigoComercioPr" ) );
            this.om.setValueAt( "Entrada.BFECHA01", getValueAt( "FechaDesde" ) );
            this.om.setValueAt( "Entrada.BFECHA02", getValueAt( "FechaHasta" ) );
            this.om.setValueAt( "Entrada.BNUMAUX1", diasUltD );
            this.om.setValueAt( "Entrada.BINDPAGE", "N" );
            try {
                this.ejecutarOM( this.om );
            } catch( Exception e ) {
                BbvaARQException Barq = ManejarExcepcion( 3, "", "", "", e, "", this, "", "" );
                throw Barq;
            }
            
            IndexedCollection icSalidaOM = ( IndexedCollection ) this.om.getElementAt( "Salida.ListaMovimientos" );
            
            IndexedCollection icAsuntosPag = ( IndexedCollection ) getElementAt( "Pagina.ListaMovimientosDepTotalOP" );
            
            // The total list is cleared, so a repeated query starts from an empty list instead of
            // appending to earlier results.
            icAsuntosPag.removeAll();
            Enumeration enSalida = icSalidaOM.getEnumeration();
            while( enSalida.hasMoreElements() ) {
                
                KeyedCollection kcSalida = ( KeyedCollection ) enSalida.nextElement();
                // Rows whose TIPO-DE-MOVIMIENTO is null are skipped, so the total list can be
                // shorter than the host's output.
                if(kcSalida.getValueAt("TIPO-DE-MOVIMIENTO")!=null){
                    	// Each kept row is a new KeyedCollection built from the OM list's element
                    	// subtag and filled with the same 21 fields that buscarRegistro later
                    	// copies to the detail.
                    	KeyedCollection kcTemp = ( KeyedCollection ) DataElement.getExternalizer()
                                    .convertTagToObject( icSalidaOM.getElementSubTag() );
                    	kcTemp.setValueAt("FECHA-REMESA", kcSalida.getValueAt("FECHA-REMESA"));
                        kcTemp.setValueAt("NUMERO-DE-REMESA", kcSalida.getValueAt("NUMERO-DE-REMESA"));
                        kcTemp.setValueAt("TIPO-DE-MOVIMIENTO", kcSalida.getValueAt("TIPO-DE-MOVIMIENTO"));
                        kcTemp.setValueAt("SITUACION-REMESA", kcSalida.getValueAt("SITUACION-REMESA"));
                        kcTemp.setValueAt("NUMERO-DE-FACTURAS", kcSalida.getValueAt("NUMERO-DE-FACTURAS"));
                        kcTemp.setValueAt("VENTA-TOTAL-BRUTA", kcSalida.getValueAt("VENTA-TOTAL-BRUTA"));
                        kcTemp.setValueAt("VALOR-TOTAL-IVA", kcSalida.getValueAt("VALOR-TOTAL-IVA"));
                        kcTemp.setValueAt("VALOR-TOTAL-PROPINA", kcSalida.getValueAt("VALOR-TOTAL-PROPINA"));
                        kcTemp.setValueAt("IMPUESTO-CONSUMO", kcSalida.getValueAt("IMPUESTO-CONSUMO"));
                        kcTemp.setValueAt("VALOR-TOTAL-COMISION", kcSalida.getValueAt("VALOR-TOTAL-COMISION"));
                        kcTemp.setValueAt("VALOR-TOTAL-DEPOSITA", kcSalida.getValueAt("VALOR-TOTAL-DEPOSITA"));
                        kcTemp.setValueAt("CARGO-DE-LA-RETEFUEN", kcSalida.getValueAt("CARGO-DE-LA-RETEFUEN"));
                        kcTemp.setValueAt("CARGO-DE-LA-RETEIVA", kcSalida.getValueAt("CARGO-DE-LA-RETEIVA"));
                        kcTemp.setValueAt("CARGO-DE-LA-RETEICA", kcSalida.getValueAt("CARGO-DE-LA-RETEICA"));
                        kcTemp.setValueAt("VALOR-DEL-AJUSTE-MAN", kcSalida.getValueAt("VALOR-DEL-AJUSTE-MAN"));
                        kcTemp.setValueAt("MCNDOCAB", kcSalida.getValueAt("MCNDOCAB"));
                        kcTemp.setValueAt("VALOR-REAL-CONSIGNAD", kcSalida.getValueAt("VALOR-REAL-CONSIGNAD"));
                        kcTemp.setValueAt("VALOR-IVA-ABONADO", kcSalida.getValueAt("VALOR-IVA-ABONADO"));
                        kcTemp.setValueAt("VALOR-PROPINA-ABONAD", kcSalida.getValueAt("VALOR-PROPINA-ABONAD"));
                        kcTemp.setValueAt("VALOR-COMISION-ABONA", kcSalida.getValueAt("VALOR-COMISION-ABONA"));
                        kcTemp.setValueAt("VALOR-REAL-DEPOSITO", kcSalida.getValueAt("VALOR-REAL-DEPOSITO"));
                                                
                            icAsuntosPag.addElement( kcTemp );
                }
            }
            
            // BINDPAGI is stored as the host flag, so masDatos can decide whether a further host
            // call is needed once these rows have been paged through.
            this.setValueAt( "MasDatosMovimientosDepositosHostPr", this.om.getValueAt( "Salida.BINDPAGI" ) );
            
            // The index was reset to 0 above, so this builds the first page and sets the Was flag
            // from the row count.
            IndexedCollection icOri = ( IndexedCollection ) getElementAt( "Pagina.ListaMovimientosDepTotalOP" );
            IndexedCollection icDes = ( IndexedCollection ) getElementAt( "Pagina.ListaMovimientosDepPagOP" );
            DataElement masDatosWas = ( DataElement ) getElementAt( "MasDatosMovimientosDepositosWasPr" );
            DataElement idmovi = ( DataElement ) getElementAt( "IdMovimientosDepositosPr" );
            
            construirPagina( icOri, icDes, masDatosWas, idmovi );
            
            // Estado "1" is reached only when the whole load has succeeded.
            setEstado( "1" );
            
        } catch( Exception e ) {
            // As in llamadoHostMasDatos, every failure is converted with code 1, reported again
            // with code 4 and thrown.
            BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
            ManejarExcepcion( 4, "", "", "", Barq, "", this, "", "" );
            throw Barq;
        }
    }
    
    /**
     * Método para llamado a OM de consulta de movimientos de depósitos para exportar a Excel.
     *
     * @throws Exception The Exception
     */
    public void traerMovimientosExcel() throws Exception {
        // The dates come from FechaDesde and FechaHasta as already stored in the context, for
        // example by traerMovimientos; this method does not rebuild them from the typed fields.
        Double diasUltD = new Double( "0.00" );
        String grupo = "";
        
        try {
            verificarAsuntoCuenta();
            grupo = ( String ) getValueAt( "Grupo1" );
            if( grupo.equals( "3" ) ) {
                diasUltD = new Double( ( String ) getValueAt( "DiasUlti" ) );
            }
            
            this.om = creaOM( "consulta_adquirencia_depositos_om" );
            this.om.setValueAt( "Entrada.BINDAUX1", grupo );
            this.om.setValueAt( "Entrada.BASUNPRO", getValueAt( "ClaveCtaOrdPr" ) );
            this.om.setValueAt( "Entrada.BINDAUX2", getValueAt( "RedComercioPr" ) );
            this.om.setValueAt( "Entrada.BCODAUX1", getValueAt( "CodigoComercioPr" ) );
            this.om.setValueAt( "Entrada.BFECHA01", getValueAt( "FechaDesde" ) );
            this.om.setValueAt( "Entrada.BFECHA02", getValueAt( "FechaHasta" ) );
            this.om.setValueAt( "Entrada.BNUMAUX1", diasUltD );
            // The first batch is requested with BINDPAGE "N". This method neither reads nor
            // changes the paging flags or the page index.
            this.om.setValueAt( "Entrada.BINDPAGE", "N" );
            try {
                this.ejecutarOM( this.om );
            } catch( Exception e ) {
                BbvaARQException Barq = ManejarExcepcion( 3, "", "", "", e, "", this, "", "" );
                throw Barq;
            }
            
            IndexedCollection icSalidaOM = ( IndexedCollection ) this.om.getElementAt( "Salida.ListaMovimientos" );
            
            // Results go to a separate Excel list, cleared first, so the lists used for the paged
            // display are not affected.
            IndexedCollection icAsuntosPag = ( IndexedCollection ) getElementAt(
                    "Pagina.ListaMovimientosDepTotalOPExcel" );
            icAsuntosPag.removeAll();
            
            Enumeration enSalida = icSalidaOM.getEnumeration();
            while( enSalida.hasMoreElements() ) {
                
                KeyedCollection kcSalida = ( KeyedCollection ) enSalida.nextElement();
                // The same null-type filter and 21-field copy as in traerMovimientos.
                if(kcSalida.getValueAt("TIPO-DE-MOVIMIENTO")!=null){
                	KeyedCollection kcTemp = ( KeyedCollection ) DataElement.getExternalizer()
                            .convertTagToObject( icSalidaOM.getElementSubTag() );
                	
                	kcTemp.setValueAt("FECHA-REMESA", kcSalida.getValueAt("FECHA-REMESA"));
                    kcTemp.setValueAt("NUMERO-DE-REMESA", kcSalida.getValueAt("NUMERO-DE-REMESA"));
                    kcTemp.setValueAt("TIPO-DE-MOVIMIENTO", kcSalida.getValueAt("TIPO-DE-MOVIMIENTO"));
                    kcTemp.setValueAt("SITUACION-REMESA", kcSalida.getValueAt("SITUACION-REMESA"));
                    kcTemp.setValueAt("NUMERO-DE-FACTURAS", kcSalida.getValueAt("NUMERO-DE-FACTURAS"));
                    kcTemp.setValueAt("VENTA-TOTAL-BRUTA", kcSalida.getValueAt("VENTA-TOTAL-BRUTA"));
                    kcTemp.setValueAt("VALOR-TOTAL-IVA", kcSalida.getValueAt("VALOR-TOTAL-IVA"));
                    kcTemp.setValueAt("VALOR-TOTAL-PROPINA", kcSalida.getValueAt("VALOR-TOTAL-PROPINA"));
                    kcTemp.setValueAt("IMPUESTO-CONSUMO", kcSalida.getValueAt("IMPUESTO-CONSUMO"));
                    kcTemp.setValueAt("VALOR-TOTAL-COMISION", kcSalida.getValueAt("VALOR-TOTAL-COMISION"));
                    kcTemp.setValueAt("VALOR-TOTAL-DEPOSITA", kcSalida.getValueAt("VALOR-TOTAL-DEPOSITA"));
                    kcTemp.setValueAt("CARGO-DE-LA-RETEFUEN", kcSalida.getValueAt("CARGO-DE-LA-RETEFUEN"));
                    kcTemp.setValueAt("CARGO-DE-LA-RETEIVA", kcSalida.getValueAt("CARGO-DE-LA-RETEIVA"));
                    kcTemp.setValueAt("CARGO-DE-LA-RETEICA", kcSalida.getValueAt("CARGO-DE-LA-RETEICA"));
                    kcTemp.setValueAt("VALOR-DEL-AJUSTE-MAN", kcSalida.getValueAt("VALOR-DEL-AJUSTE-MAN"));
                    kcTemp.setValueAt("MCNDOCAB", kcSalida.getValueAt("MCNDOCAB"));
                    kcTemp.setValueAt("VALOR-REAL-CONSIGNAD", kcSalida.getValueAt("VALOR-REAL-CONSIGNAD"));
                    kcTemp.setValueAt("VALOR-IVA-ABONADO", kcSalida.getValueAt("VALOR-IVA-ABONADO"));
                    kcTemp.setValueAt("VALOR-PROPINA-ABONAD", kcSalida.getValueAt("VALOR-PROPINA-ABONAD"));
                    kcTemp.setValueAt("VALOR-COMISION-ABONA", kcSalida.getValueAt("VALOR-COMISION-ABONA"));
                    kcTemp.setValueAt("VALOR-REAL-DEPOSITO", kcSalida.getValueAt("VALOR-REAL-DEPOSITO"));
                	
                	
                    icAsuntosPag.addElement( kcTemp );
                }
            }
            
            // The loop repeats while the host keeps answering "S" in BINDPAGI. Each pass reuses
            // the same OM with BINDPAGE "S" and appends copies of the rows in icSalidaOM. As in
            // the first call, only rows with a non-null TIPO-DE-MOVIMIENTO are kept.
            while( ( ( String ) this.om.getValueAt( "Salida.BINDPAGI" ) ).equals( "S" ) ) {
                // All inputs are set again on each pass, and BINDPAGE "S" marks the request as a
                // follow-up. A null BINDPAGI passes the cast in the loop test but makes equals
                // throw NullPointerException.
                this.om.setValueAt( "Entrada.BINDAUX1", grupo );
                this.om.setValueAt( "Entrada.BASUNPRO", getValueAt( "ClaveCtaOrdPr" ) );
                this.om.setValueAt( "Entrada.BINDAUX2", getValueAt( "RedComercioPr" ) );
                this.om.setValueAt( "Entrada.BCODAUX1", getValueAt( "CodigoComercioPr" ) );
                this.om.setValueAt( "Entrada.BFECHA01", getValueAt( "FechaDesde" ) );
                this.om.setValueAt( "Entrada.BFECHA02", getValueAt( "FechaHasta" ) );
                this.om.setValueAt( "Entrada.BNUMAUX1", diasUltD );
                this.om.setValueAt( "Entrada.BINDPAGE", "S" );
                
                // execute is called directly rather than through ejecutarOM, so a failure here
                // skips the code-3 conversion and reaches the outer catch, where it is converted
                // with code 1.
                this.om.execute();
                adicionarMovimientos( icAsuntosPag, icSalidaOM );
            }
            
            // Estado "3" is set only after every batch has been loaded.
            setEstado( "3" );
            
        } catch( Exception e ) {
            // Every failure is converted with code 1, reported again with code 4 and thrown.
            BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
            ManejarExcepcion( 4, "", "", "", Barq, "", this, "", "" );
            throw Barq;
        }
    }
    
    /**
     * Agrega copias de los movimientos con TIPO-DE-MOVIMIENTO no nulo.
     *
     * @param icPrincipal coleccion destino
     * @param icSalidaOM coleccion de salida del OM
     * @throws Exception The Exception
     */
    private void adicionarMovimientos( IndexedCollection icPrincipal, IndexedCollection icSalidaOM ) throws Exception {
        // Used for follow-up host batches. Unlike the explicit field copy in traerMovimientos,
        // rows are copied here with copiarKeyedCollection.
        Enumeration enSalida = icSalidaOM.getEnumeration();
        while( enSalida.hasMoreElements() ) {
            KeyedCollection kcSalida = ( KeyedCollection ) enSalida.nextElement();
            // Rows with a null TIPO-DE-MOVIMIENTO are skipped. Kept rows are appended after the
            // existing contents of icPrincipal, which are left in place.
            if( kcSalida.getValueAt( "TIPO-DE-MOVIMIENTO" ) != null ) {
                KeyedCollection kcTemp = ( KeyedCollection ) DataElement.getExternalizer().convertTagToObject(
                        icSalidaOM.getElementSubTag() );
                copiarKeyedCollection( kcSalida, kcTemp );
                icPrincipal.addElement( kcTemp );
            }
        }
    }
    
    /**
     * Verifica que el asunto de ClaveCtaOrdPr pertenezca a la lista de cuentas.
     *
     * @throws Exception The Exception
     */
    private void verificarAsuntoCuenta() throws Exception {
        // The check uses ClaveCtaOrdPr without its first two characters, as traerMovimientos does.
        // A null key throws NullPointerException on toString, and a key shorter than two
        // characters throws StringIndexOutOfBoundsException.
        String clave = getValueAt( "ClaveCtaOrdPr" ).toString();
        String asunto = clave.substring( 2, clave.length() );
        ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
        IndexedCollection bd2 = ( IndexedCollection ) getElementAt( "s_salida_cuentas.s_lista_cuentas" );
        // On failure Estado is set to "TRANSGRESION" before the APP1700101 error is thrown, so the
        // state already shows the rejection when the caller's catch runs.
        if( ! validar.verificar( asunto, bd2 ) ) {
            setEstado( "TRANSGRESION" );
            BbvaARQException Barq = construirARQE( "APP1700101", "" );
            throw Barq;
        }
    }
    
    /**
     * Método para volver al listado de movimientos.
     *
     * @throws Exception The Exception
     */
    public void volver() throws Exception {
        try {
            // Only Estado changes; the loaded list, the page and the index are kept, so the list
            // reappears at the page last shown.
            setEstado( "1" );
        } catch( Exception e ) {
            if( e instanceof BbvaNGException )
                throw e;
            BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
            throw Barq;
        }
    }
}
