package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Operación tipo proceso de acción/respuesta
 */

public class PrProgConsul extends Proceso {

 /**
  * PrProgConsul constructor
  *
  */
  public PrProgConsul()
  {
    super();
  }

 /**
  * PrProgConsul constructor
  *
  * @param pNombre nombre de esta operación
  * @exception java.io.IOException exception de SistemaFramework
  */
  public PrProgConsul(String pNombre) throws IOException
  {
    super(pNombre);
  }

 /**
  * PrProgConsul constructor
  *
  * @param pNombre nombre de esta operación
  * @exception java.io.IOException exception de SistemaFramework
  * @exception com.ibm.dse.base.DSEInvalidRequestException exception de SistemaFramework
  */
 public PrProgConsul(String pNombre, Context pContext) throws IOException,  DSEInvalidRequestException
  {
    super(pNombre, pContext);
  }

 /**
  * PrProgConsul constructor
  *
  * @param pNombre nombre de esta operación
  * @param pNombreApp nombre de la aplicacion
  * @exception java.io.IOException exception de SistemaFramework
  * @exception com.ibm.dse.base.DSEInvalidRequestException exception de SistemaFramework
  * @exception com.ibm.dse.base.DSEObjectNotFoundException exception de SistemaFramework
  */
public PrProgConsul(String pNombre, String pNombreApp) throws IOException, DSEObjectNotFoundException,  DSEInvalidRequestException
  {
    super(pNombre, pNombreApp);
  }


/**
 * Actualiza el estado de la operación Proceso en base al estado de la operación actual
 */
 public void actualizarEstado() {
   // Invoked tipotras ending in state 1 moves the process to state 1, and consultar_ctas in state
   // 1 moves it to state 2; any other result leaves the state unchanged.
   if (this.getNombreOperacionInvocada().equals("prog_consul_tipotras_op") && this.getOperacionInvocada().getEstado().equals("1") ) {
	   this.setEstado("1");
    }
    else if (this.getNombreOperacionInvocada().equals("prog_consultar_ctas_op") && this.getOperacionInvocada().getEstado().equals("1")) {
       this.setEstado("2");
    }

 }
  
/**
 * Actualiza los datos de URL según la operación a ejecutar y su estado
 */  
 public void actualizarUrlData() {
   // A new table is built on every call, so unmatched cases reach setUrlData with no cancel link.
   Hashtable h=new Hashtable();
   if (this.getNombreOperacionAEjecutar().equals("prog_consul_tipotras_op")) {
       if (this.getOperacionAEjecutar().getEstado().equals("1")) {
          // From the transfer-type step, cancel goes back to the global position menu.
          h.put("cancelar","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
       }
   }
   else if (this.getNombreOperacionAEjecutar().equals("prog_consultar_ctas_op")) {
      if (this.getOperacionAEjecutar().getEstado().equals("1")) {
         // From the account query, cancel returns to the transfer-type step of this same process.
         h.put("cancelar","OperacionCBTFServlet?proceso=prog_consul_pr&operacion=prog_consul_tipotras_op&accion=continuar");
      }
   }
   this.setUrlData(h);
 }
	
}
