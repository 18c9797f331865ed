/*
 * Sends a plain email through ServicioCorreo. The sender, SMTP server and protocol come from the
 * global Settings under the ServicioCorreo keys. The subject, body and recipient come from this
 * operation's own context fields Asunto, Texto and Destino, so the caller must set those three
 * fields before execute. OPFormularioProdConf fills them on the operation it creates as
 * "correo_prod_om". Any failure ends as a BbvaException.
 */
package VellaVan.multicanal.formulario;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.servicios.ServicioCorreo;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Properties;

public class OMCorreoProd extends OperacionMulticanal {
    public OMCorreoProd() {
    }

    public OMCorreoProd(String anOperationName)
        throws IOException {
        super(anOperationName);
    }

    public OMCorreoProd(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OMCorreoProd(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException,
               DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void execute() throws BbvaException {
        try {
            // Properties extends Hashtable, so a null setting or context value makes put throw
            // NullPointerException, which the catch below turns into code "0102".
            Properties props = new Properties();
            String Fuente =
                (String)Settings.getSettings().getValueAt("ServicioCorreo.Fuente");
            props.put("de", Fuente);
            props.put("asunto", (String)getValueAt("Asunto"));
            props.put("texto", (String)getValueAt("Texto"));
            props.put("a", (String)getValueAt("Destino"));
            ServicioCorreo servicio = new ServicioCorreo();
            // ponemos el host smtp o mailhost
            String Servidor =
                (String)Settings.getSettings().getValueAt("ServicioCorreo.ServidorCorreo");
            servicio.setServidorCorreo(Servidor);
            String Protocolo =
                (String)Settings.getSettings().getValueAt("ServicioCorreo.Protocolo");
            servicio.setProtocol(Protocolo);
            // Only a return of 0 from enviarCorreo is logged as success; any other value raises
            // code "0102".
            if (servicio.enviarCorreo(servicio.inicializar(props)) == 0L) {
                System.out.println("Mensaje enviado correctamente");
                Trace.trace(64,
                               "Mensaje enviado correctamente");
            } else {
                throw new BbvaException("0102");
            }
        } catch (Exception e) {
            Trace.trace(64,
                           "Error en execute() de OMCorreoProd. " +
                           e.toString());
            if (e instanceof BbvaException) {
                throw (BbvaException)e;
            } else {
                throw new BbvaException("0102");
            }          
        }
    }
}
