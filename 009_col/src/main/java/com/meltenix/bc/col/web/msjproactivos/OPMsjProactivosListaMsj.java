/*
 * Manages a paged list of proactive messages kept in the operation context: the full list fetched
 * from the host is held in Pagina.ListaMensajesTotalOP, and the rows shown are held in
 * Pagina.ListaMensajesPagOP. traerMsjHost loads the full list through the
 * msj_proactivos_lista_msj_om service, resets the page index IdMsjProactivosPr to 0 and builds the
 * first page. masDatos and atrasDatos move that index forward or back and rebuild the page with
 * construirPagina. Two flags share the paging state: MasDatosMsjProactivosWasPr tells whether the
 * local list has rows past the current page, and MasDatosMsjProactivosHostPr holds the host's
 * BINDPAGI indicator, which masDatos uses to fetch another block through llamadoHostMasDatos once
 * the local list runs out. eliminarMsjs reuses the same load with action "M", and detalleMsjs
 * calls a separate detail service and sets state "2".
 */
package com.meltenix.bc.col.web.msjproactivos;

import com.meltenix.ii.sf.base.BbvaARQException;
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

public class OPMsjProactivosListaMsj extends OpGestion {
    public OPMsjProactivosListaMsj() {
    }

    public OPMsjProactivosListaMsj(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPMsjProactivosListaMsj(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPMsjProactivosListaMsj(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Appends every element of icSegundario to the end of icPrincipal in enumeration order, adding
     * the same objects rather than new ones; any failure, such as an element that is not a
     * KeyedCollection, is only traced at level 8 and swallowed, so elements added before it stay
     * in icPrincipal.
     */
    public void adicionIndexedCollection(IndexedCollection icPrincipal,
                                         IndexedCollection icSegundario) {

        try {
            KeyedCollection kcSegundario;
            Enumeration enSegundario = icSegundario.getEnumeration();

            while (enSegundario.hasMoreElements()) {
                kcSegundario = (KeyedCollection) enSegundario.nextElement();
                icPrincipal.addElement(kcSegundario);
            }

        }
        catch (Exception e) {
            Trace.trace(8,
                    "adicionIndexedCollection de OPMsjProactivosListaMsj",
                    e.toString());
        }
    }

    public void atrasDatos() throws Exception {

      try {

          IndexedCollection icOri = (IndexedCollection) getElementAt("Pagina.ListaMensajesTotalOP");
          IndexedCollection icDes = (IndexedCollection) getElementAt("Pagina.ListaMensajesPagOP");

          DataElement masDatosWas = (DataElement)getElementAt("MasDatosMsjProactivosWasPr");
          getElementAt("MasDatosMsjProactivosHostPr");
          DataElement  idmovi = (DataElement) getElementAt("IdMsjProactivosPr");

          // Steps the page index back by one and clamps it at 0, so going back from page 0
          // rebuilds page 0; a non-numeric IdMsjProactivosPr throws NumberFormatException, which
          // reaches the handler below.
          int incremento = new Integer((String) idmovi.getValue()).intValue();
           incremento--;

           if (incremento <= 0)
              incremento = 0;
           idmovi.setValue(String.valueOf(incremento));
           construirPagina(icOri, icDes, masDatosWas, idmovi);
   }
   catch (Exception e)
   {

       // Error pattern used by the methods here: the exception is wrapped through ManejarExcepcion
       // code 1, the resulting BbvaARQException is passed to code 4, and it is then rethrown to
       // the caller.
       BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
       ManejarExcepcion(4,"","","",Barq,"",this,"","");
       throw Barq;
   }
  }

    /**
     * Fills icDestino with one page of rows from icOrigen and sets masDatos to S or N to show
     * whether rows remain after that page; the page index in idMovimiento is zero-based, and
     * RegistrosPaginacionPr gives the rows per page.
     */
    public void construirPagina(IndexedCollection icOrigen, IndexedCollection icDestino,
                                DataElement masDatos, DataElement idMovimiento) throws Exception {
        int registrosPag = 0;
        int movimientoInicio = 0;
        int identMovimiento = 0;

        try {
            registrosPag = new Integer((String) getValueAt("RegistrosPaginacionPr")).intValue(); // Configurables de la pagina.
            identMovimiento = new Integer((String) idMovimiento.getValue()).intValue(); // Pagina actual.
            // With RegistrosPaginacionPr = 10 and page 2, copying starts at row 20.
            movimientoInicio = registrosPag * identMovimiento;

            //se limpia la ICD
            icDestino.removeAll();

            // Copies until the page holds registrosPag rows or the full list ends; with 25 rows,
            // page 2 copies rows 20 to 24 and stops with movimientoInicio at 25.
            while (icDestino.size() < registrosPag &&  movimientoInicio < icOrigen.size()) {
                KeyedCollection kc = (KeyedCollection) icOrigen.getElementAt(movimientoInicio++);

                // Each row is a fresh element built from the page list's sub-tag definition and
                // filled by copiarKeyedCollection, so the page does not hold the full list's own
                // elements.
                KeyedCollection kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
                copiarKeyedCollection(kc, kcMovimiento);
                icDestino.addElement(kcMovimiento);
            }

            // In the 25-row example movimientoInicio ends at 25, so the flag is N; with 35 rows it
            // ends at 30, and the flag is S.
            if (movimientoInicio < icOrigen.size())
                masDatos.setValue("S");
            else
                masDatos.setValue("N");
        }

        catch (Exception e)
        {
          Trace.trace(64,"","Error en construirPagina() de OPMsjProactivosListaMsj. " + e.toString());

          BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
          ManejarExcepcion(4,"","","",Barq,"",this,"","");
          throw Barq;
        }

    }
    /**
     * Sends the value of mensajeDetalle as BCODAUX1 to the msj_proactivos_detalle_msj_om service
     * and, on success, sets state 2 and s_operacion_mensajes to Si.
     */
    public void detalleMsjs() throws Exception{

        try {


            om = creaOM("msj_proactivos_detalle_msj_om");
            om.setValueAt("Entrada.BCODAUX1", getValueAt("mensajeDetalle"));

            try {
                this.ejecutarOM(om);
            }
            catch (Exception e) {
                // A failure of the service call is handled with code 3, and the method then
                // returns normally, leaving the state and s_operacion_mensajes unchanged instead
                // of rethrowing.
                ManejarExcepcion(3,"","","",e,"",this,"","");
                return;
            }

            setEstado("2");
            setValueAt("s_operacion_mensajes", "Si");


        }
        catch (Exception e) {
           BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
    }

}

    /**
     * Passes listaMsjEliminar to the list service with action M through traerMsjHost, which also
     * rebuilds the full list and the first page from the reply.
     */
    public void eliminarMsjs() throws Exception {

      try {

          traerMsjHost("M", (String)getValueAt("listaMsjEliminar"));
          setValueAt("s_operacion_mensajes", "Si");
      }
      catch (Exception e)
      {

          Trace.trace(64, "", "Error en traerMsj() de OPMsjProactivosListaMsj. " + e.toString());

          BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
          ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
          throw Barq;
      }
  }

    /**
     * Asks the host for its next block, sending back the stored host flag as BINDPAGE, and appends
     * the rows to icOrigen without clearing it, so pages computed over the earlier rows keep their
     * positions.
     */
    public void llamadoHostMasDatos(IndexedCollection icOrigen, DataElement masDatosHost,
                                    DataElement masDatosWas) throws Exception {

            try {


                om = creaOM("msj_proactivos_lista_msj_om");


                om.setValueAt("Entrada.BINDPAGE", getValueAt("MasDatosMsjProactivosHostPr"));
                try {
                    this.ejecutarOM(om);
                }
                catch (Exception e) {
                    ManejarExcepcion(3,"","","",e,"",this,"","");
                    return;
                }

                // The returned BINDPAGI replaces the host flag, which decides whether a later
                // masDatos may call the host again.
                masDatosHost.setValue(om.getValueAt("Salida.BINDPAGI"));

                // Output rows are added as they are, not copied field by field into new elements
                // as traerMsjHost does.
                IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.Lista");
                Enumeration enSalida = icSalidaOM.getEnumeration();
                while (enSalida.hasMoreElements()) {
                    KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
                    // Only rows with BSECUENC set are appended, as in traerMsjHost.
                    if (kcSalida.getValueAt("BSECUENC") != null)
                        icOrigen.addElement(kcSalida);
                }
                // Set to S after any successful call so that masDatos goes on to build the next
                // page; construirPagina then recomputes it from the rows actually present.
                masDatosWas.setValue("S");
            }

            catch (Exception e) {

                BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
                throw Barq;
            }

    }

    public void masDatos() throws Exception {

      try {

          IndexedCollection icOri = (IndexedCollection) getElementAt("Pagina.ListaMensajesTotalOP");
          IndexedCollection icDes = (IndexedCollection) getElementAt("Pagina.ListaMensajesPagOP");

          DataElement masDatosWas = (DataElement)getElementAt("MasDatosMsjProactivosWasPr");
          DataElement masDatosHost = (DataElement)getElementAt("MasDatosMsjProactivosHostPr");
          DataElement  idmovi = (DataElement) getElementAt("IdMsjProactivosPr");

          // Calls the host only when the local list is exhausted (Was flag N) and the host
          // reported more (Host flag S); both comparisons ignore case.
          if (((String)masDatosWas.getValue()).equalsIgnoreCase("n") && ((String)masDatosHost.getValue()).equalsIgnoreCase("s")) {

              llamadoHostMasDatos(icOri, masDatosHost, masDatosWas);
            }

          // Reached when the local list already had more rows or llamadoHostMasDatos just set the
          // flag to S; if the host call was handled with code 3 or no more rows exist, the index
          // and the page stay unchanged.
          if (((String)masDatosWas.getValue()).equalsIgnoreCase("s")) {
              int incremento = new Integer((String) idmovi.getValue()).intValue();
              incremento ++;
              idmovi.setValue(String.valueOf(incremento));
              construirPagina(icOri, icDes, masDatosWas, idmovi);
            }

   }
   catch (Exception e)
   {
       Trace.trace(64,"","Error en masDatos() de OP OPMsjProactivosListaMsj. " + e.toString());
       BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
       throw Barq;
   }

    }

    public void traerMsj() throws Exception {
        try {


            // First load: blank action and blank list, which fits in BPAGINAC alone.
            traerMsjHost(" ", " ");

        }
        catch (Exception e) {

            Trace.trace(64, "", "Error en traerMsj() de OPMsjProactivosListaMsj. " + e.toString());

            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }


    /**
     * listaABorrar must not be null: a null value throws NullPointerException at the length checks
     * and reaches the handler below.
     */
    public void traerMsjHost(String accion, String listaABorrar) throws Exception {

        try {

            // Paging state is reset before the service call, so if the call fails and the method
            // returns early, the flags read N and the index reads 0 while both lists keep their
            // old rows.
            setValueAt("MasDatosMsjProactivosWasPr", "N");
            setValueAt("MasDatosMsjProactivosHostPr", "N");
            setValueAt("IdMsjProactivosPr", "0");

            om = creaOM("msj_proactivos_lista_msj_om");
            // The list is then split into 50, 35 and 35 characters plus any remainder: a
            // 100-character list goes to BPAGINAC (0-49), BCODAUX1 (50-84) and BCODAUX2 (85-99),
            // and BPALACCE is set only beyond 120 characters.
            om.setValueAt("Entrada.BINDAUX1", accion);
            // La lista se reparte entre los campos de entrada del servicio.
            if(listaABorrar.length() <= 50){
                om.setValueAt("Entrada.BPAGINAC", listaABorrar);
            }
            else {
                if(listaABorrar.length() <= 85){
                    om.setValueAt("Entrada.BPAGINAC", listaABorrar.substring(0, 50));
                    om.setValueAt("Entrada.BCODAUX1", listaABorrar.substring(50, listaABorrar.length()));
                }
                else {
                    if(listaABorrar.length() <= 120){
                        om.setValueAt("Entrada.BPAGINAC", listaABorrar.substring(0, 50));
                        om.setValueAt("Entrada.BCODAUX1", listaABorrar.substring(50, 85));
                        om.setValueAt("Entrada.BCODAUX2", listaABorrar.substring(85, listaABorrar.length()));
                    }
                    else {
                        om.setValueAt("Entrada.BPAGINAC", listaABorrar.substring(0, 50));
                        om.setValueAt("Entrada.BCODAUX1", listaABorrar.substring(50, 85));
                        om.setValueAt("Entrada.BCODAUX2", listaABorrar.substring(85, 120));
                        om.setValueAt("Entrada.BPALACCE", listaABorrar.substring(120, listaABorrar.length()));
                    }
                }
            }
                    
            // Always sends N as BINDPAGE, whereas llamadoHostMasDatos sends back the stored host
            // flag.
            om.setValueAt("Entrada.BINDPAGE", "N");


            try {
                this.ejecutarOM(om);
            }
            catch (Exception e) {
                ManejarExcepcion(3,"","","",e,"",this,"","");
                return;
            }

            IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.Lista");

            IndexedCollection icAsuntosPag = (IndexedCollection)getElementAt("Pagina.ListaMensajesTotalOP");
            // The full list is cleared only after a successful call and is then refilled with new
            // elements holding five fields copied from each output row that has a BSECUENC.
            icAsuntosPag.removeAll();

            Enumeration enSalida = icSalidaOM.getEnumeration();
            while (enSalida.hasMoreElements()) {
                KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();

                if (kcSalida.getValueAt("BSECUENC") != null) {
                    KeyedCollection kcTemp = (KeyedCollection) DataElement.
                            getExternalizer().convertTagToObject(icSalidaOM.
                            getElementSubTag());
                    kcTemp.setValueAt("BSECUENC", kcSalida.getValueAt("BSECUENC"));
                    kcTemp.setValueAt("BTITULOM", kcSalida.getValueAt("BTITULOM"));
                    kcTemp.setValueAt("BESTADOM", kcSalida.getValueAt("BESTADOM"));
                    kcTemp.setValueAt("BFECHAAL", kcSalida.getValueAt("BFECHAAL"));
                    kcTemp.setValueAt("BLIBREMM", kcSalida.getValueAt("BLIBREMM"));
                    icAsuntosPag.addElement(kcTemp);
                }

            }


            // The Was flag still reads N from the reset above; construirPagina sets it for page 0.
            setValueAt("MasDatosMsjProactivosHostPr", om.getValueAt("Salida.BINDPAGI"));
            IndexedCollection icOri =     (IndexedCollection) getElementAt("Pagina.ListaMensajesTotalOP");
            IndexedCollection icDes =     (IndexedCollection) getElementAt("Pagina.ListaMensajesPagOP");

            DataElement masDatosWas = (DataElement)getElementAt("MasDatosMsjProactivosWasPr");

            DataElement idmovi = (DataElement) getElementAt("IdMsjProactivosPr");

            construirPagina(icOri, icDes, masDatosWas, idmovi);
            // PrMsjProactivosConsulta publishes this page's action URLs when the list operation is
            // in state 1.
            setEstado("1");


        }


        catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }

    }
    /**
     * Only sets state 1 without reloading, so the list and the page from the last load are kept.
     */
    public void volver() throws Exception {
        try {
            setEstado("1");
        }
        catch (Exception e) {
            Trace.trace(64, "","Error en volver() de OPMsjProactivosListaMsj. " + e.toString());
            BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
            ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
        }
    }

}
