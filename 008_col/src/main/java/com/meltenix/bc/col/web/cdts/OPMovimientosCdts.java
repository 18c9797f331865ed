/*
 * Has no handlers of its own: its four constructors pass their arguments unchanged to the matching
 * OpGestion constructors, so all of its behaviour comes from that base class.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPMovimientosCdts extends OpGestion{

  public OPMovimientosCdts() {
    super();
  }
  
  public OPMovimientosCdts(String anOperationName) throws IOException{
    super(anOperationName);
  }
  
  public OPMovimientosCdts(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException{
    super(anOperationName, aParentContext);
  }
  
  /**
   * Here the parent context is given by name, which adds DSEObjectNotFoundException to the
   * possible failures.
   */
  public OPMovimientosCdts(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
    super(anOperationName, aParentContext);
  }
}
