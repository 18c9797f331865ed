package VellaVan.web.tablas;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * Objeto Proceso para la carga de las tablas corporativas.
 */
public class PrCargarTC extends Proceso {

    /** Constructor con "No parametros". */
    public PrCargarTC() {
        super();
    }

    /** Constructor
     *  @param anOperationName (String) nombre de la operaci?n. 
     *  @throws IOException La excepci?n se produce cuando ocurre un problema al llamar al m?todo.*/
    public PrCargarTC(String anOperationName) throws IOException {
        // Builds the process under the given operation name. Any IOException from the superclass
        // is passed on unchanged.
        super(anOperationName);
    }

    /** Constructor
     *  @param anOperationName (String) nombre de la operaci?n. 
     *  @param aParentContext (Context) contexto padre.
     *  @throws IOException La excepci?n se produce cuando ocurre un problema al llamar al m?todo. 
     *  @throws DSEInvalidRequestException La excepci?n se produce si la petici?n no es v?lida.*/
    public PrCargarTC(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /** Constructor
     *  @param anOperationName (String) nombre de la operaci?n. 
     *  @param aParentContext (String) contexto padre en modo String. 
     *  @throws IOException La excepci?n se produce cuando ocurre un problema al llamar al m?todo. 
     *  @throws DSEInvalidRequestException La excepci?n se produce si la petici?n no es v?lida. 
     *  @throws DSEObjectNotFoundException La excepci?n se produce si no se encuentra el objeto solicitado.*/
    public PrCargarTC(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
}
