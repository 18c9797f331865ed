/*
 * Runs the configured host transaction through the inherited executeTx and adds only failure
 * tracing. The Entrada fields it sends and the Salida fields it returns are filled and read by
 * whoever runs it, as OPFormularioProdConf does with the operation it creates as
 * "formulario_prod_conf_om".
 */
package VellaVan.multicanal.formulario;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OMFormularioProdConf extends OperacionMulticanal {
    public OMFormularioProdConf() {
    }

    public OMFormularioProdConf(String anOperationName)
        throws IOException {
        super(anOperationName);
    }

    public OMFormularioProdConf(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OMFormularioProdConf(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException,
               DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void execute() throws BbvaException {
        int numErrores = 0;
        try {
            executeTx();
        } catch (Exception e) {
            Trace.trace(64,
                           "Error en execute() de OMFormularioProdConf. " +
                           e.toString());
            throw (BbvaException)e;
        }
    }
}
