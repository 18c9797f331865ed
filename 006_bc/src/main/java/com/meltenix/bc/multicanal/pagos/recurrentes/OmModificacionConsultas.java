/*
 * Operation mediator with no behaviour of its own beyond invoking the inherited executeTx(). Its
 * four constructors pass the operation name and any parent context, as object or name, on to
 * OmGestion.
 */
package com.meltenix.bc.multicanal.pagos.recurrentes;

import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * Implementacion de interface OperationMediator para el manejo
 * de executeTx()
 */
public class OmModificacionConsultas extends OmGestion {

  public OmModificacionConsultas() {
    super();
  }

  public OmModificacionConsultas(String anOperationName) throws IOException {
    super(anOperationName);
  }

  public OmModificacionConsultas(String anOperationName, Context aParentContext)
    throws IOException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  public OmModificacionConsultas(String anOperationName, String aParentContext)
    throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  /**
   * Errors from executeTx() print a fixed line to standard output and propagate unchanged. The
   * caller sees the original exception and not an ARQ code.
   */
  public void execute() throws Exception {
    try {
      executeTx();
    } catch(Exception e) {
      System.out.println("Error nella voglia di far executeTx() ");
      throw e;
    }
  }

}
