/*
 * Declares a process type with no behaviour of its own. The default constructor and the three that
 * take an operation name, with an optional parent context given as a Context or by name, all defer
 * to Proceso.
 */
package VellaVan.web.formulario;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class PrFormularioProd extends Proceso {
    public PrFormularioProd() {
    }

    public PrFormularioProd(String anOperationName)
        throws IOException {
        super(anOperationName);
    }

    public PrFormularioProd(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public PrFormularioProd(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException,
               DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
}
