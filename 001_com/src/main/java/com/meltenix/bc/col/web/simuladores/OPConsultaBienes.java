/*
 * Drives the property search screen: procesoInicial copies the user's filters into the fields the
 * query reads, runs the consulta_bienes_hpbd_om operation, copies its rows into prListaBienes and
 * shows the first page. prListaBienes keeps the full result while prListaBienes2 holds only the
 * visible page. IdMovimientosPr is the zero-based page number, and MasDatos ("S"/"N") says whether
 * a further page exists. masDatos and atrasDatos move that page number and call construirPagina to
 * rebuild the visible page; ponerDetalle and volverInicio only change the operation state.
 */
package com.meltenix.bc.col.web.simuladores;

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

public class OPConsultaBienes extends OperacionPresentacion {

   public OPConsultaBienes() {
      super();
   } 

   public OPConsultaBienes(String anOperationName) throws IOException { 
      super(anOperationName); 
   } 

   public OPConsultaBienes(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException { 
      super(anOperationName, aParentContext); 
   } 

   public OPConsultaBienes(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException { 
      super(anOperationName, aParentContext); 
   } 

   /**
    * Moves the listing back one page.
    */

   public void atrasDatos() throws BbvaException  {
    
         try {
            IndexedCollection icOri       = (IndexedCollection) getElementAt("prListaBienes");
            IndexedCollection icDes       = (IndexedCollection) getElementAt("prListaBienes2");
            DataElement       masDatosWas = (DataElement)       getElementAt("MasDatos");
            DataElement       idmovi      = (DataElement)       getElementAt("IdMovimientosPr");

            int incremento = new Integer((String) idmovi.getValue()).intValue();
            incremento--;

            // The page is clamped at 0, so going back from the first page just rebuilds page 0.
            if (incremento <= 0) incremento = 0;
            idmovi.setValue(String.valueOf(incremento));
            construirPagina(icOri, icDes, masDatosWas, idmovi);

         } catch (Exception e) {
            Trace.trace(64, "", "Error en masDatos() de OP " + "OPMovimientosChequeras. " + e.toString());
            if (e instanceof BbvaException)
               throw (BbvaException) e;
            else
               throw new BbvaException("0102");
         }
   }

    /**
     * State "1" is set without touching the lists or the page number.
     */
    public void volverInicio() { setEstado("1"); }

    /**
     * Copies up to RegistrosPaginacionPr rows, starting at RegistrosPaginacionPr times the page
     * number, into icDestino. With 10 rows per page and 25 results, page 1 copies rows 10 to 19
     * and sets MasDatos to "S"; page 2 copies rows 20 to 24 and sets "N".
     */
    public void construirPagina (IndexedCollection icOrigen, IndexedCollection icDestino, DataElement masDatos, DataElement idMovimiento) throws BbvaException{
         int registrosPag = 0;
         int movimientoInicio = 0;
         int identMovimiento = 0;

         KeyedCollection kc;

         try {
            registrosPag = new Integer((String) getValueAt("RegistrosPaginacionPr")).intValue();
            identMovimiento = new Integer((String)idMovimiento.getValue()).intValue();
            movimientoInicio = registrosPag * identMovimiento;

            // The destination is cleared first, so the size test below counts only rows added for
            // this page.
            icDestino.removeAll();
            while (icDestino.size() < registrosPag && movimientoInicio < icOrigen.size()) {
               kc = (KeyedCollection)icOrigen.getElementAt(movimientoInicio++);
               // New elements come from the destination's sub-tag, so page rows use the page
               // list's structure and are separate objects from those in icOrigen.
               KeyedCollection kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
               copiarKeyedCollection(kc, kcMovimiento);
               icDestino.addElement(kcMovimiento);
            }

            // movimientoInicio now points just past the last copied row; a page number beyond the
            // data copies nothing and gives "N".
            if (movimientoInicio < icOrigen.size()) masDatos.setValue("S");
            else                                    masDatos.setValue("N");

         } catch (Exception e) {
            Trace.trace(64, "", "Error en construirPagina() de OP " + "Posiscion Globla. " + e.toString());
            if (e instanceof BbvaException)
               throw (BbvaException) e;
            else
               throw new BbvaException("0102");
         }
   }

    public void masDatos() throws BbvaException {
        try {
            IndexedCollection icOri       = (IndexedCollection) getElementAt("prListaBienes");
            IndexedCollection icDes       = (IndexedCollection) getElementAt("prListaBienes2");
            DataElement       masDatosWas = (DataElement)       getElementAt("MasDatos");
            DataElement       idmovi      = (DataElement)       getElementAt("IdMovimientosPr");

            // The page only advances while MasDatos is "S" (any case), so repeated calls stop at
            // the last page; otherwise nothing changes.
            if (((String) masDatosWas.getValue()).equalsIgnoreCase("S")) {
               int incremento = new Integer((String) idmovi.getValue()).intValue();
               incremento++;
               idmovi.setValue(String.valueOf(incremento));
               construirPagina(icOri, icDes, masDatosWas, idmovi);
            }

        } catch (Exception e) {
            Trace.trace(64, "", "Error en masDatos() de OP " + "OPMovimientosChequeras. " + e.toString());
            if (e instanceof BbvaException)
               throw (BbvaException) e;
            else
               throw new BbvaException("0102");
        }
    }

   public void ponerDetalle(){

      try {
         String seleccion = (String) getValueAt("opSeleccion");
         // If reading opSeleccion throws, the state becomes ERROR instead of DETALLE.
         setEstado("DETALLE");
      } catch(Exception e) {
         setEstado("ERROR");
         Trace.trace(64,"","Error en ponerDetalle() de OPConsultaDatos. " + e.toString());
         new ControlErrores(this,e);
      }
   }

   public void procesoInicial() throws BbvaException {

      Enumeration en =null;
      OperacionMulticanal om = null;
      try {
 
         // The inp* screen values are copied to the pr*Sel names that OMConsultaBienes.execute
         // reads as its filters.
         setValueAt("prCiudadSel", getValueAt("inpCiudad"));
         setValueAt("prDeptoSel", getValueAt("inpDepto"));
         setValueAt("prTipoBienSel", getValueAt("inpTipoBien"));
         setValueAt("prRango1Sel", getValueAt("inpRango1"));
         setValueAt("prRango2Sel", getValueAt("inpRango2"));
         setValueAt("prInmueble2", getValueAt("prInmueble2"));   
         
         // The multichannel operation is executed and closed before its result list is read from
         // the consulta_bienes_hpbd_om-data context below.
         om = creaOM("consulta_bienes_hpbd_om");
         om.execute();
         om.close();

         IndexedCollection icContextoOM = (IndexedCollection) getElementAt("consulta_bienes_hpbd_om-data.omLstBienes.omListaBienes");
         IndexedCollection icContextoOP = (IndexedCollection) getElementAt("prListaBienes");

         // prListaBienes is cleared so each search replaces the previous result.
         icContextoOP.removeAll();
         en = icContextoOM.getEnumeration(); 

         while(en.hasMoreElements()) {
            // Each OM row becomes a new prListaBienes element, with the OM_* fields renamed to the
            // matching pr* fields.
            KeyedCollection kcContextoOP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoOP.getElementSubTag());
            KeyedCollection kcContextoOM = (KeyedCollection) en.nextElement(); 
            kcContextoOP.setValueAt("prDepto", kcContextoOM.getValueAt("OM_DEPTO"));
            kcContextoOP.setValueAt("prCiudad", kcContextoOM.getValueAt("OM_CIUDAD"));
            kcContextoOP.setValueAt("prTipoBien", kcContextoOM.getValueAt("OM_TIPOBIEN"));
            kcContextoOP.setValueAt("prConsecutivo", kcContextoOM.getValueAt("OM_CONSECUTIVO"));
            kcContextoOP.setValueAt("prDescripcion", kcContextoOM.getValueAt("OM_DESCRIPCION"));
            kcContextoOP.setValueAt("prArea", kcContextoOM.getValueAt("OM_AREA"));
            kcContextoOP.setValueAt("prDireccion", kcContextoOM.getValueAt("OM_DIRECCION"));
            kcContextoOP.setValueAt("prPrecio", kcContextoOM.getValueAt("OM_PRECIO"));
            kcContextoOP.setValueAt("prInformes", kcContextoOM.getValueAt("OM_INFORMES"));
            kcContextoOP.setValueAt("prNroFoto", kcContextoOM.getValueAt("OM_NROFOTO"));
            icContextoOP.addElement(kcContextoOP);
         }

         IndexedCollection icOri = (IndexedCollection) getElementAt("prListaBienes");
         IndexedCollection icDes = (IndexedCollection) getElementAt("prListaBienes2");
         DataElement masDatosWas = (DataElement) getElementAt("MasDatos");
         DataElement idmovi      = (DataElement) getElementAt("IdMovimientosPr");
         // IdMovimientosPr is reset to 0 here, so a new search always starts on the first page.
         idmovi.setValue("0");
         construirPagina(icOri, icDes, masDatosWas, idmovi);
          
         // Clearing opSeleccion means no row is selected after a new search.
         setValueAt("opSeleccion","");

         setEstado("1");

      } catch(Exception e) {
         // On any failure the state is set to ERROR and the exception goes to ControlErrores;
         // nothing is rethrown.
         setEstado("ERROR");
         Trace.trace(64,"","Error en procesoInicial() de OPConsultaDatos. " + e.toString());
         new ControlErrores(this,e);
      }
   }
 }
