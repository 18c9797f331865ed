package com.meltenix.bc.col.multicanal.tpefectivo;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Operacion de manejo de sesion que obtiene las transferencias que han sido ya realizadas
 * en el transcurso de la sesion del usuario y las deja en la coleccion indexada ListaOrdenes.
 *
 */
public class OMRelacionTras extends OmGestion{
       public OMRelacionTras() {
       }

       public OMRelacionTras(String anOperationName) throws IOException{
             super(anOperationName);
       }

       public OMRelacionTras(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException{
             super(anOperationName, aParentContext);
       }

       public OMRelacionTras(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
             super(anOperationName, aParentContext);
       }

       /**
        * Obtiene las transferencias realizadas en sesion desde la clase de Orden y carga en elemento indexado
        * en el contexto de la operacion.
        */
       public void execute() throws Exception{
             Vector ordenes = null;
             Orden orden = null;
             IndexedCollection ic = null;
             KeyedCollection kc = null;
             Enumeration e = null;
             String clave = null;
             String valor = null;

             //Obtenemos el usuario interno para poder informar a orden
             try{
                    // Each stage has its own try block with the same trace. A failure in either of
                    // the first two stages stops execute before ListaOrdenes is cleared, so the
                    // previous list stays in the context.
                    orden = new Orden();
                    orden.setUsuario((String)getValueAt("UsuarioInterno"));
             }catch(Exception ex){
                    //Escritura de traza y lanzamiento de excepcion.
                    Trace.trace(64, "",
                           new StringBuffer().
                     append("Error al ejecutar OMRelacionTras. ").
                     append(ex.toString()).toString());
                           if (ex instanceof BbvaNGException)
                                 throw ex;
                           else {
                                 BbvaARQException Barq = ManejarExcepcion(1,ex,this,"","");
                                 throw Barq;
                           }
             }

             //Solicitando las transferencias a la tabla
             try{
                    // The orders are fetched for the user set just above.
                    ordenes = orden.getOrdenes();
             }catch(Exception ex){
                    //Escritura de traza y lanzamiento de excepcion.
                    Trace.trace(64, "",
                           new StringBuffer().
                     append("Error al ejecutar OMRelacionTras. ").
                     append(ex.toString()).toString());
                           if (ex instanceof BbvaNGException)
                                 throw ex;
                           else {
                                 BbvaARQException Barq = ManejarExcepcion(1,ex,this,"","");
                                 throw Barq;
                           }
             }

             //Guardando las ordenes obtenidas en un indexedCollection
             try{

                    ic = (IndexedCollection)getElementAt("ListaOrdenes");
                    // Emptied before refilling, so the list holds exactly the current result.
                    // Positions follow the order returned by getOrdenes.
                    ic.removeAll();

                    // An empty Vector leaves the list empty. A null one throws
                    // NullPointerException, which is wrapped below.
                    for(e = ordenes.elements() ; e.hasMoreElements() ;){
                           kc = (KeyedCollection)DataElement.getExternalizer().
                                                                 convertTagToObject(ic.getElementSubTag());

                            //Dejando valores en los KC
                            orden = (Orden) e.nextElement();
                            kc.setValueAt("CodigoUsuario",orden.getUsuario());
                            kc.setValueAt("CuentaOrdenante",orden.getCuentaOrdenante());
                            kc.setValueAt("CuentaBeneficiaria",orden.getCuentaBeneficiaria());
                            kc.setValueAt("TimTransfer",orden.getTransfer());
                            // The double amount is narrowed to a Float of about 7 significant
                            // digits: 12345678.91 becomes 1.2345679E7.
                            kc.setValueAt("Importe", new Float(orden.getImporte()));
                            kc.setValueAt("Divisa",orden.getDivisa());
                            kc.setValueAt("ReferenciaCargo", new Integer(orden.getReferenciaCargo()));
                            kc.setValueAt("ReferenciaAbono", new Integer(orden.getReferenciaAbono()));
                            kc.setValueAt("FechaOperacion",orden.getFechaOperacion());
                            kc.setValueAt("FechaValor",orden.getFechaValor());
                            kc.setValueAt("Observaciones",orden.getObservaciones());

                             //Deja el kc en el contenedor.
                            ic.addElement(kc);
                    }
             }catch(Exception ex){
                    //Escritura de traza y lanzamiento de excepcion.
                    Trace.trace(64, "",
                           new StringBuffer().
                     append("Error al ejecutar OMRelacionTras. ").
                     append(ex.toString()).toString());
                           // NG exceptions are rethrown as they are; anything else is wrapped by
                           // ManejarExcepcion.
                           if (ex instanceof BbvaNGException)
                                 throw ex;
                           else {
                                 BbvaARQException Barq = ManejarExcepcion(1,ex,this,"","");
                                 throw Barq;
                           }
             }
       }// execute()
}// OMRelacionTras
