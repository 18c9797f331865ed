/*
 * Copies the configured web application and eComm service entries from the infoWebApps data into
 * two display lists of the presentation operation. redirectWebApp reads a count for each group,
 * clears the target list, then builds one new element per numbered source entry. Each new element
 * takes its structure from the list's own sub-tag, so the copies match the list definition. The
 * constructors only pass the operation name and optional parent context on to
 * OperacionPresentacion.
 */
package com.meltenix.bc.col.web.ecommerce;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPSelectWebApp extends OperacionPresentacion {

   // Constructors
   /**
    * This is the default constructor
    */
   public OPSelectWebApp() {
      super();
   } 

   public OPSelectWebApp(String anOperationName) throws IOException { 
      super(anOperationName); 
   } 

   public OPSelectWebApp(String anOperationName,
                         Context aParentContext) throws IOException,
                                                        DSEInvalidRequestException { 
      super(anOperationName, aParentContext); 
   } 

   public OPSelectWebApp(String anOperationName,
                         String aParentContext) throws IOException,
                                                       DSEObjectNotFoundException,
                                                       DSEInvalidRequestException { 
      super(anOperationName, aParentContext); 
   } 

   /**
    * Copies the configured web applications and eComm services
    * into the lists shown to the user.
    */
   public void redirectWebApp() throws BbvaException {
      IndexedCollection ic_webApps = null;
      IndexedCollection ic_eComms  = null;
      try {
         // WebApps
         int aux  = Integer.parseInt((String)getValueAt("infoWebApps.WebApps"));
         ic_webApps = (IndexedCollection)getElementAt("listaWebApps");
         KeyedCollection kc_webApp, kc_webAppOut;
         // Clearing first means a repeated call replaces the list rather than appending to it.
         ic_webApps.removeAll();
         // The index is decremented before each read, so entries are visited from count-1 down to
         // 0; with a count of 3 the list receives WebApp2, WebApp1, WebApp0 in that order.
         do{
            aux--;
            kc_webApp    = (KeyedCollection) getElementAt("infoWebApps.WebApp"+aux);
            kc_webAppOut = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(ic_webApps.getElementSubTag());
            kc_webAppOut.setValueAt("descriptionData", kc_webApp.getValueAt("descriptionData"));
            kc_webAppOut.setValueAt("urlData",         kc_webApp.getValueAt("urlData"));
            ic_webApps.addElement(kc_webAppOut);            
         }while(aux > 0);
         
         // eComms
         int aux1  = Integer.parseInt((String)getValueAt("infoWebApps.eCommServices"));
         ic_eComms = (IndexedCollection)getElementAt("lista_eComms");         
         ic_eComms.removeAll();
         do{
            aux1--;
            kc_webApp    = (KeyedCollection) getElementAt("infoWebApps.eComm"+aux1);
            kc_webAppOut = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(ic_eComms.getElementSubTag());
            kc_webAppOut.setValueAt("descriptionData", kc_webApp.getValueAt("descriptionData"));
            kc_webAppOut.setValueAt("urlData",         kc_webApp.getValueAt("urlData"));
            kc_webAppOut.setValueAt("procRedir",       kc_webApp.getValueAt("procRedir"));
            kc_webAppOut.setValueAt("RefBBVAeComm",    kc_webApp.getValueAt("RefBBVAeComm"));
            ic_eComms.addElement(kc_webAppOut);            
         }while(aux1 > 0);
         
         // State "1" is set only after both lists are complete; any exception skips it.
         setEstado("1");
      } catch (Exception e) {
         Trace.trace(64, "", "Error en redirectWebApp() de OPSelectWebApp. " + e.toString());
         new ControlErrores(this, e);
      }
   }
}
