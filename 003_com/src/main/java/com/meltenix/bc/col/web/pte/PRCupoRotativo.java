/*
 * Drives navigation for the cupo rotativo process around one operation, cupo_rotativo_op.
 * actualizarEstado mirrors the invoked operation's state into the process state. actualizarUrlData
 * turns the state of the operation to execute into a table of named links to OperacionCBTFServlet
 * actions and passes it to setUrlData. Both methods act only when the operation to execute is
 * named cupo_rotativo_op.
 */
package com.meltenix.bc.col.web.pte;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Proceso de cupo rotativo.
 */
public class PRCupoRotativo extends Proceso {
  public PRCupoRotativo() {
  }
  public PRCupoRotativo(String anOperationName) throws IOException {
    super(anOperationName);
  }
  public PRCupoRotativo(String anOperationName, Context aParentContext) throws IOException,
      DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }
  public PRCupoRotativo(String anOperationName, String aParentContext) throws IOException,
      DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }
  /**
   * States "1" to "5" are copied unchanged and "ERROR" maps back to "1". Any other state, or any
   * other operation name, leaves the process state as it was. The name is taken from the operation
   * to execute, while the state is read from the invoked operation.
   */
  public void actualizarEstado() {
    String nombreOper = this.getNombreOperacionAEjecutar();
    if (nombreOper.equals("cupo_rotativo_op")) {
      if (this.getOperacionInvocada().getEstado().equals("1")) {
        this.setEstado("1");
        return;
      }
      else if (this.getOperacionInvocada().getEstado().equals("2")) {
        this.setEstado("2");
        return;
      }
      else if (this.getOperacionInvocada().getEstado().equals("3")) {
        this.setEstado("3");
        return;
      }
      else if (this.getOperacionInvocada().getEstado().equals("4")) {
        this.setEstado("4");
        return;
      }
      else if (this.getOperacionInvocada().getEstado().equals("5")) {
        this.setEstado("5");
        return;
      }
      else if (this.getOperacionInvocada().getEstado().equals("ERROR")) {
        this.setEstado("1");
        return;
      }
    }
  }
  /**
   * State "2" yields two links, inicio and pago. State "5" yields otro, which points at the same
   * menuPagCupo action as inicio. Any other state or operation name still reaches setUrlData, with
   * an empty table.
   */
  public void actualizarUrlData() {
    String nombreOper = this.getNombreOperacionAEjecutar();
    Hashtable h = new Hashtable();
    if (nombreOper.equals("cupo_rotativo_op")) {
      if (this.getOperacionAEjecutar().getEstado().equals("1")) {
        h.put("detalle",
              "OperacionCBTFServlet?proceso=cupo_rotativo_pr&operacion=cupo_rotativo_op&accion=movimientosFiltro");
      }
      else if (this.getOperacionAEjecutar().getEstado().equals("2")) {
        h.put("inicio", "OperacionCBTFServlet?proceso=cupo_rotativo_pr&operacion=cupo_rotativo_op&accion=menuPagCupo");
        h.put("pago", "OperacionCBTFServlet?proceso=cupo_rotativo_pr&operacion=cupo_rotativo_op&accion=continuar");
      }
      else if (this.getOperacionAEjecutar().getEstado().equals("3")) {
        h.put("confirmarMonto",
              "OperacionCBTFServlet?proceso=cupo_rotativo_pr&operacion=cupo_rotativo_op&accion=confirmar");
      }
      else if (this.getOperacionAEjecutar().getEstado().equals("4")) {
        h.put("confirmarpt",
              "OperacionCBTFServlet?proceso=cupo_rotativo_pr&operacion=cupo_rotativo_op&accion=pagar");
      }
      else if (this.getOperacionAEjecutar().getEstado().equals("5")) {
        h.put("otro", "OperacionCBTFServlet?proceso=cupo_rotativo_pr&operacion=cupo_rotativo_op&accion=menuPagCupo");
      }
    }
    this.setUrlData(h);
  }
}
