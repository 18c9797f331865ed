/*
 * Decides the next state of a selection process and the URL map it exposes, based on the state of
 * the select_web_app_op operation it has invoked or is about to run.
 */
package com.meltenix.bc.col.web.ecommerce;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrSelectWebApp extends Proceso {

   // Constructors
   /**
    * This is the default constructor
    */
   public PrSelectWebApp() {
      super();
   } 

   public PrSelectWebApp(String anOperationName) throws IOException { 
      super(anOperationName); 
   } 

   public PrSelectWebApp(String anOperationName,
                         Context aParentContext) throws IOException,
                                                        DSEInvalidRequestException { 
      super(anOperationName, aParentContext); 
   } 

   public PrSelectWebApp(String anOperationName,
                         String aParentContext) throws IOException,
                                                       DSEObjectNotFoundException,
                                                       DSEInvalidRequestException { 
      super(anOperationName, aParentContext); 
   } 

   /**
    * This method is called to update selector
    */

   public void actualizarEstado()
   {
      // The process moves to state "1" when select_web_app_op came back in state "1", or when any
      // invoked operation ended in "ERROR"; in every other case its state is left unchanged.
      if ((getNombreOperacionInvocada().equals("select_web_app_op") && getOperacionInvocada().getEstado().equals("1")) ||
          (getOperacionInvocada().getEstado().equals("ERROR")))
         setEstado("1");
   }//fin actualizarEstado

   /**
    * This method is called to update urlData
    */

   public void actualizarUrlData()
   {
     // When the next operation is not select_web_app_op in state "0" or "1", this empty map is
     // what setUrlData receives.
     Hashtable h = new Hashtable();
     try{
         if (getNombreOperacionAEjecutar().equals("select_web_app_op") && (
               getOperacionAEjecutar().getEstado().equals("0") || 
               getOperacionAEjecutar().getEstado().equals("1") 
            ))
         {
            // Keys map to fixed indices, not to their order: personas reads WebApp0, vip WebApp1
            // and empresas WebApp2.
            h.put("personas", getValueAt("infoWebApps.WebApp0.urlData"));
            h.put("empresas", getValueAt("infoWebApps.WebApp2.urlData"));
            h.put("vip",      getValueAt("infoWebApps.WebApp1.urlData"));            
         }//fin if
         // If any lookup above throws, control jumps to the catch and setUrlData is not called at
         // all.
         setUrlData(h);
      } catch (Exception e){
         //Agregar cualquier error que se necesite.
      }//fin try
   }//fin actualizarUrlData
      
}
