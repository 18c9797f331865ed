/*
 * Offers a paged listing of host records with a detail view, as an abstract presentation operation
 * that concrete operations complete by naming the context lists, the output fields and the
 * multichannel operation to run. cargarDatosListado runs that operation once, copies every
 * returned record into the full list and cuts the first page into the page list. masDatos,
 * atrasDatos and construirPagina move through the full list using a page index and two "S"/"N"
 * flags kept in the context, and masDatos calls the host again for more records when the local
 * ones run out. Subclasses fill the operation input, convert each record and keep the continuation
 * key between calls.
 */
package com.meltenix.bc.col.clases.modelo.general;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

@SuppressWarnings(value = { "all" })
public abstract class OpListadoPaginacionSencillaConDetalleHost extends OperacionPresentacion {
    // Context names of the full accumulated list and of the list holding only the current page;
    // both stay empty until the setters are called, so the setters must run before any listing
    // method.
    private String icTotal = "";
    private String icPagina ="";
    // Page size used by construirPagina; for example, with 25 a page index of 2 starts at record
    // 50.
    private int registrosPorPagina = 25;
    private String nombre_om_a_ejecutar="";
    private String nombreIndMasDatosHostOM="";
    private String nombreListaSalidaOM = "";
    
    // Context element names: the first flag says whether the full list holds records past the
    // current page, the second says whether the host reported more records, and the third holds
    // the zero-based page index as a string.
    private final String MAS_DATOS_MOVIMIENTOS_WAS = "MasDatosMovimientosWasPr";
    private final String MAS_DATOS_MOVIMIENTOS_HOST = "MasDatosMovimientosHostPr";
    private final String ID_MOVIMIENTOS_PR = "IdMovimientosPr";    
    
    public OpListadoPaginacionSencillaConDetalleHost() {
    }
    public OpListadoPaginacionSencillaConDetalleHost(String anOperationName) throws IOException {
        super (anOperationName);
    }
    public OpListadoPaginacionSencillaConDetalleHost(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super (anOperationName, aParentContext);
    }
    public OpListadoPaginacionSencillaConDetalleHost(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException 
    {
        super (anOperationName, aParentContext);
    }
    public abstract void inicializarCriterios();
    // Subclass hooks run first, then the state moves to INICIO.
    public void inicioProceso() throws BbvaException
    {
        inicializarCriterios();
        obtenerDatosIniciales();
        setEstado("INICIO");
    }

    public void cargarDatosListado() throws BbvaException {
        OperacionMulticanal om = null;
        
        try {
            // Every new search resets both flags and the page index, so earlier paging state is
            // never carried over.
            setValueAt(MAS_DATOS_MOVIMIENTOS_WAS, "N");
            setValueAt(MAS_DATOS_MOVIMIENTOS_HOST, "N");
            setValueAt(ID_MOVIMIENTOS_PR, "0");
            
            om = creaOM(nombre_om_a_ejecutar);
            // Only this first call sets BINDPAGI to "N"; the follow-up call in llamadoHostMasDatos
            // sets the continuation criterion instead.
            om.setValueAt("Entrada.BINDPAGI", "N");
            setDatosEntradaOM(om);
            
            om.execute();
            
            IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida."+nombreListaSalidaOM);
            //copiamos todos los registros a la collection de OP
            IndexedCollection icAsuntosPag = (IndexedCollection)getElementAt(icTotal);           
            // The full list is cleared so a repeated search replaces the records and does not add
            // to them.
            icAsuntosPag.removeAll();
            KeyedCollection kcSalida;
            KeyedCollection kcTemp;
            for (Enumeration enSalida = icSalidaOM.getEnumeration();enSalida.hasMoreElements(); ) {
                kcSalida = (KeyedCollection)enSalida.nextElement();
                // Each destination element is built from the list's element subtag, so its
                // structure comes from the context definition and not from the host record.
                kcTemp = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icAsuntosPag.getElementSubTag());
                // Called for every record, so the subclass can keep the paging key of the last one
                // for a later setCriterioPaginacion.
                getCriterioPaginacion(kcSalida);
                recogerDatosDeOM(kcSalida, kcTemp);
                icAsuntosPag.addElement(kcTemp);
            }     
            // The host's more-data indicator is copied as returned; masDatos later compares it
            // with "s" without regard to case.
            setValueAt(MAS_DATOS_MOVIMIENTOS_HOST, om.getValueAt("Salida."+nombreIndMasDatosHostOM));
            
            om.close();
                            
            IndexedCollection icOri = (IndexedCollection)getElementAt(icTotal);
            IndexedCollection icDes = (IndexedCollection)getElementAt(icPagina);
            DataElement masDatosWas = (DataElement)getElementAt(MAS_DATOS_MOVIMIENTOS_WAS);
            DataElement idmovi = (DataElement)getElementAt(ID_MOVIMIENTOS_PR);
            // The page index was reset to "0" above, so this always shows the first page and sets
            // the local flag.
            this.construirPagina(icOri, icDes, masDatosWas, idmovi);
            
            setEstado("LISTADO");
            return;
            
        } catch (Exception e) {
            if (e instanceof BbvaException) {
                // Code "0205" is replaced by the code and message the operation left in OMComun;
                // if that lookup fails, for example because om is still null, the secondary error
                // is reported first.
                if ((((BbvaException)e).getCodigo()).equals("0205")) {
                    try {
                        ((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
                        ((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
                    } catch (Exception e1) {
                        Trace.trace(64, "", "Error en listadoPagos() de OpConsultaRecNal. " + e.toString());
                        new ControlErrores(this, e1);
                    }
                }
            }
            Trace.trace(64, "", "Error en listadoPagos() de OpConsultaRecNal. " + e.toString());
            new ControlErrores(this, e);
        }
    }        
    

    public abstract void setDatosEntradaOM(OperacionMulticanal om);
    
    public abstract void obtenerDatosIniciales();
    
    public abstract void setCriterioPaginacion(OperacionMulticanal om);
    
    public abstract void getCriterioPaginacion(KeyedCollection kcSalida);
    
    public abstract void recogerDatosDeOM(KeyedCollection kcOrigen, KeyedCollection kcDestino);
    
    // Copies one page from icOrigen into icDestino, starting at page size times the index in
    // idMovimiento. With 25 per page, index 2 and 60 records, it copies records 50 to 59 and ends
    // at 60, so masDatos becomes "N"; with 80 records it stops at 75 and sets "S". A non-numeric
    // index becomes BbvaException "0102".
    public void construirPagina(IndexedCollection icOrigen, IndexedCollection icDestino, 
            DataElement masDatos, DataElement idMovimiento) throws BbvaException
    {
        KeyedCollection kc;
        KeyedCollection kcMovimiento;
        
        int registrosPag = 0;
        int movimientoInicio = 0;
        int identMovimiento =0;
        
        try{
            registrosPag = this.registrosPorPagina;
            identMovimiento = new Integer((String)idMovimiento.getValue()).intValue();
            movimientoInicio = registrosPag * identMovimiento;
           
            // The page list is emptied first, so each call shows exactly one page and never adds
            // to the previous one.
            icDestino.removeAll();
             
            while((icDestino.size() < registrosPag) && (movimientoInicio < icOrigen.size())){
                kc = (KeyedCollection)icOrigen.getElementAt(movimientoInicio);                
                movimientoInicio++;
                kcMovimiento = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
                copiarKeyedCollection(kc,kcMovimiento);
                icDestino.addElement(kcMovimiento);                
            }
            if (movimientoInicio < icOrigen.size())
                    masDatos.setValue("S");
            else
                masDatos.setValue("N");            
            
        }
        catch(Exception e){
            Trace.trace(64,"","Error en construirPagina() de OP Posiscion Globla. "
                    + e.toString());
            if (e instanceof BbvaException) 
                throw (BbvaException)e;
            else
                throw new BbvaException("0102");
        } 
    }
    
    // Advances one page. When the local records are used up but the host has more, it fetches them
    // first; if neither holds more, the page and index stay as they are.
    public void masDatos() throws BbvaException
    {
        try
        {
            IndexedCollection icOri = (IndexedCollection)getElementAt(icTotal);
            IndexedCollection icDes = (IndexedCollection)getElementAt(icPagina);
            DataElement masDatosWas = (DataElement)getElementAt(MAS_DATOS_MOVIMIENTOS_WAS);    
            DataElement masDatosHost = (DataElement)getElementAt(MAS_DATOS_MOVIMIENTOS_HOST);  
            DataElement idmovi = (DataElement)getElementAt(ID_MOVIMIENTOS_PR);           
            
            //si se necesitan mas datos de Host
            if (((String)masDatosWas.getValue()).equalsIgnoreCase("n") && ((String)masDatosHost.getValue()).equalsIgnoreCase("s"))            
                this.llamadoHostMasDatos(icOri,masDatosHost,masDatosWas);                             
            
            //preguntamos de nuevo por este indicador porque se ha podido cambiar
            if (((String)masDatosWas.getValue()).equalsIgnoreCase("s"))
            {
                // Only reached when records exist past the current page, so the new index always
                // points at a page that is not empty.
                int incremento = (new Integer((String)idmovi.getValue())).intValue();
                incremento +=1;
                idmovi.setValue(String.valueOf(incremento));
                this.construirPagina(icOri,icDes,masDatosWas,idmovi);    
            } 
        }
        catch (Exception e) 
        {
            Trace.trace(64,"","Error en masDatos() de OpConsultaRecNal. " + e.toString());
            if (e instanceof BbvaException) 
                throw (BbvaException)e;
            else
                throw new BbvaException("0102");
        }     
    }
    
    // Converts each record of icSegundario with the same hooks as the first load and adds it to
    // the end of icPrincipal. Errors are only traced at level 8 and not thrown, so a failure
    // partway leaves the records added so far.
    public void adicionIndexedCollection(IndexedCollection icPrincipal, IndexedCollection icSegundario)
    {
        try {          
            for (Enumeration enSegundario = icSegundario.getEnumeration();enSegundario.hasMoreElements();) {
                KeyedCollection kcSegundario = (KeyedCollection)enSegundario.nextElement();
                getCriterioPaginacion(kcSegundario);
                KeyedCollection kcTemp = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icPrincipal.getElementSubTag());
                recogerDatosDeOM(kcSegundario, kcTemp);
                icPrincipal.addElement(kcTemp);
            }            
        }
        catch(Exception e) {
            Trace.trace(8,"adicionIndexedCollection de OM Asuntos principales",e.toString());	
        }      
    }
    
    // Runs the operation again with the subclass continuation criterion, appends the new records
    // to the full list and updates the host flag from the reply.
    public void llamadoHostMasDatos(IndexedCollection icOrigen, DataElement masDatosHost, DataElement masDatosWas)
            throws BbvaException
    {
        OperacionMulticanal om = null;
        
        try{            
            om = creaOM(nombre_om_a_ejecutar);
            setDatosEntradaOM(om);
            setCriterioPaginacion(om);            
            
            om.execute();
            
            masDatosHost.setValue(om.getValueAt("Salida."+nombreIndMasDatosHostOM));
            IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida."+nombreListaSalidaOM);            
           
            this.adicionIndexedCollection(icOrigen,icSalidaOM);
            // Set to "S" even when the host sent no records; the construirPagina call that follows
            // in masDatos sets it again from the real count.
            masDatosWas.setValue("S");
            
            om.close(); 
            
        }
        catch (Exception e)
        {
            // Errors are handled as in cargarDatosListado and are not thrown, so if ControlErrores
            // returns, the local flag keeps "N" and masDatos does not change the page.
            if (e instanceof BbvaException)
            { 
                if ((((BbvaException)e).getCodigo()).equals("0205")) 
                {
                    try {
                        ((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
                        ((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
                    }
                    catch (Exception e1) {
                        Trace.trace(64,"","Error en llamadoHostMasDatos() de OpConsultaRecNal. "+ e.toString());
                        new ControlErrores(this,e1);
                    }
                    
                }
            }
            Trace.trace(64,"","Error en llamdoHostMasDatos() de OpConsultaRecNal. "+ e.toString());
            new ControlErrores(this, e);
        } 
    }
    
    // The detail lookup receives the current page list, not the full list, so only records of the
    // visible page can be selected.
    public void detallePago() throws BbvaException
    {
        try
        {            
            IndexedCollection icPrincipal = (IndexedCollection)getElementAt(icPagina);
            buscarDatosDetalle(icPrincipal);              
            setEstado("DETALLE");
        }
        catch (Exception e) 
        {
            Trace.trace(64,"","Error en detallePago() de OpConsultaRecNal. " + e.toString());
            new ControlErrores(this, e);
        }        
    }
    
    public abstract void buscarDatosDetalle(IndexedCollection colPrincipal) throws BbvaException;
        
    // Only the state changes; the page list is not rebuilt, so the page shown before the detail is
    // shown again.
    public void regresar() throws BbvaException
    {
        setEstado("LISTADO");
    }
    
    // Goes back one page using only records already held, never calling the host; at index 0 the
    // value is clamped to 0 and the first page is rebuilt.
    public void atrasDatos() throws BbvaException
    {
        try {
            
            IndexedCollection icOri = (IndexedCollection)getElementAt(icTotal);
            IndexedCollection icDes = (IndexedCollection)getElementAt(icPagina);
            DataElement masDatosWas = (DataElement)getElementAt(MAS_DATOS_MOVIMIENTOS_WAS);    
            DataElement masDatosHost = (DataElement)getElementAt(MAS_DATOS_MOVIMIENTOS_HOST);            
            DataElement idmovi = (DataElement)getElementAt(ID_MOVIMIENTOS_PR);
            int incremento = (new Integer((String)idmovi.getValue())).intValue();        
            incremento -=1;
            if (incremento <= 0)
               incremento = 0; 
            idmovi.setValue(String.valueOf(incremento));
            
            this.construirPagina(icOri, icDes, masDatosWas, idmovi);
            
        }  
        catch (Exception e) 
        {
            Trace.trace(64,"","Error en masDatos() de OpConsultaRecNal. " + e.toString());
            if (e instanceof BbvaException) 
                throw (BbvaException)e;
            else
                throw new BbvaException("0102");
        }     
    }
    
    //Seteadores
    public void setListaTotal(String nombreIcTotal)
    {
        this.icTotal = nombreIcTotal;
    }
    public void setListaPagina(String nombreIcPagina)
    {
        this.icPagina = nombreIcPagina;
    }    
    public void setRegistrosPorPagina(int registrosPagina)
    {
        this.registrosPorPagina = registrosPagina;
    }
    
    public void setNombreOmAEjecutar(String nombreOM)
    {
        this.nombre_om_a_ejecutar = nombreOM;
    }
    public void setNombreIndMasDatosHostOM(String nombreIndMasDatosHost)
    {
        this.nombreIndMasDatosHostOM = nombreIndMasDatosHost;
    }
    public void setNombreListaSalidaOM(String nombreListaSalidaOM)
    {
        this.nombreListaSalidaOM = nombreListaSalidaOM;
    }
    
}
