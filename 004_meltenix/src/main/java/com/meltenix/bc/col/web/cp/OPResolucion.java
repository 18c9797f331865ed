/*
 * Defines an OpGestion operation whose ver action copies the context value named "fondos" into
 * "fondo" and marks the operation with state "1"; the constructors pass their arguments to
 * OpGestion.
 */
package com.meltenix.bc.col.web.cp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPResolucion extends OpGestion{
        public OPResolucion(){
        }

        public OPResolucion(String anOperationName)
            throws IOException {
            super(anOperationName);
        }

        public OPResolucion(String anOperationName, Context aParentContext )
            throws IOException, DSEInvalidRequestException {
            super(anOperationName, aParentContext);
        }

        public OPResolucion(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
            super(anOperationName, aParentContext);
        }

        public void ver()
            throws Exception {
               try {

                    String h="PRUEBA";
                    // A value that is not a String fails this cast and goes to the catch block.
                    String fondo=(String)this.getValueAt("fondos");

                    this.setValueAt("fondo", fondo);
                    this.setEstado("1");

                   return;
               }catch(Exception e){

                   // Errors go to ManejarExcepcion with code 1, which builds a BbvaARQException;
                   // that exception goes back with code 4 and is then rethrown.
                   BbvaARQException Barq = ManejarExcepcion(1,"","","",e, "",this, "","");
                   ManejarExcepcion(4,"","","",Barq, "",this, "","");
                   throw Barq;
               }
        }
}
