/*
 * Confirms a product application form. confirmar copies the customer's form fields into the
 * Entrada of the "formulario_prod_conf_om" operation, runs it and builds a request number from its
 * Salida fields. It then runs "correo_prod_om" to email the customer a confirmation quoting that
 * number and the branch. State "1" is set only after both operations finish. Any failure is traced
 * and passed to ControlErrores; code "0205" is first replaced by the error code and text the first
 * operation reports.
 */
package VellaVan.web.formulario;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPFormularioProdConf extends OperacionPresentacion {
    public OPFormularioProdConf() {
    }

    public OPFormularioProdConf(String anOperationName)
        throws IOException {
        super(anOperationName);
    }

    public OPFormularioProdConf(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPFormularioProdConf(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException,
               DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void confirmar() throws BbvaException {
        OperacionMulticanal om = null;
        OperacionMulticanal emailOM = null;
        // Fixed parts of the confirmation email; the branch code and name and the request number
        // are placed between them when the body is assembled below.
        String textoMail1="\nEstimado(a) Cliente:";
        String textoMail2 = "\n\nAgradecemos su interés por vincularse a la Cuenta Corriente Rentable Plus del Banco Ganadero "; 
        String textoMail3 = "\n\nPermítame confirmar que hemos recibido su solicitud, la cual ha sido radicada en la \nsucursal "; 
        String textoMail4=" con el número de solicitud "; 
        String textoMail5=".";
        String textoMail6="\n\nUno de nuestros funcionarios analizará su información y se comunicará con Usted \nantes de 24 horas para indicarle los pasos a seguir.";
        String textoMail7= "\n\n\nCordialmente,";
        String textoMail8= "\n\nGerencia Sucursal\n"; 
        
        try {
            // Required fields are copied as they are or trimmed. A missing trimmed field throws
            // NullPointerException, so the host transaction never runs and the error goes to
            // ControlErrores.
            om = creaOM("formulario_prod_conf_om");
            om.setValueAt("Entrada.OFGESTOR", getValueAt("codsucursal"));
            om.setValueAt("Entrada.TIPODOCU", getValueAt("tipoident"));
            om.setValueAt("Entrada.NUMEDOCU", getValueAt("numident"));
            om.setValueAt("Entrada.FEXPDOCU", getValueAt("fechaexpedi"));
            om.setValueAt("Entrada.DPTODOCU",
                             ((String)getValueAt("dptoexpedi")).trim());
            om.setValueAt("Entrada.MUNIDOCU",
                             ((String)getValueAt("ciudadexpedi")).trim());
            om.setValueAt("Entrada.NOMBRESC", getValueAt("nombres"));
            om.setValueAt("Entrada.PAPELLID", getValueAt("papellido"));
            om.setValueAt("Entrada.SAPELLID", getValueAt("sapellido"));
            om.setValueAt("Entrada.SEXOCLIE",
                             ((String)getValueAt("sexo")).trim());
            om.setValueAt("Entrada.FECHNACI", getValueAt("fechanaci"));
            // Optional fields are sent only when present in the context, so an absent value leaves
            // its Entrada field unset instead of failing on trim or parsing.
            if (getValueAt("paisnaci") != null)
                om.setValueAt("Entrada.PAISNACI",
                                 ((String)getValueAt("paisnaci")).trim());

            if (getValueAt("dptonaci") != null)
                om.setValueAt("Entrada.DPTONACI",
                                 ((String)getValueAt("dptonaci")).trim());

            if (getValueAt("ciudadnaci") != null)
                om.setValueAt("Entrada.MUNINACI",
                                 ((String)getValueAt("ciudadnaci")).trim());

            om.setValueAt("Entrada.ESTACIVI",
                             ((String)getValueAt("escivil")).trim());
            om.setValueAt("Entrada.PROFESIO",
                             ((String)getValueAt("profesion")).trim());
            om.setValueAt("Entrada.DIRERESI", getValueAt("direcresi"));
            om.setValueAt("Entrada.DPTORESI",
                             ((String)getValueAt("dptoresi")).trim());
            om.setValueAt("Entrada.MUNIRESI",
                             ((String)getValueAt("ciudadresi")).trim());
            om.setValueAt("Entrada.PREFRESI", getValueAt("prefteleresi"));
            om.setValueAt("Entrada.TELERESI", getValueAt("teleresi"));
            om.setValueAt("Entrada.PREMRESI", getValueAt("preftelecelu"));
            om.setValueAt("Entrada.TELMRESI", getValueAt("telecelu"));
            om.setValueAt("Entrada.EMAILCLI", getValueAt("email"));
            om.setValueAt("Entrada.SITUALAB",
                             ((String)getValueAt("aceconomica")).trim());
            om.setValueAt("Entrada.NOMBREMP", getValueAt("nombreemp"));
            om.setValueAt("Entrada.DIRECEMP", getValueAt("direccionemp"));
            om.setValueAt("Entrada.PREFREMP", getValueAt("prefijoemp"));
            om.setValueAt("Entrada.TELEFEMP", getValueAt("telefonoemp"));
            om.setValueAt("Entrada.EXTENEMP", getValueAt("extensionemp"));
            // Seniority must be a whole-number string: "5" becomes Long 5, while an empty or
            // non-numeric value throws NumberFormatException before the transaction runs.
            om.setValueAt("Entrada.ANTIGUED",
                             new Long((String)getValueAt("antiguedademp")));
            om.setValueAt("Entrada.CODIGACT",
                             ((String)getValueAt("actividademp")).trim());

            if (getValueAt("ticontratoemp") != null)
                om.setValueAt("Entrada.TIPOCONT",
                                 ((String)getValueAt("ticontratoemp")).trim());

            if (getValueAt("cargoemp") != null)
                om.setValueAt("Entrada.CARGOEMP", getValueAt("cargoemp"));

            // Income and expense amounts are parsed as Double when present, so "1500000.50" is
            // sent as 1500000.5. A non-numeric value aborts the confirmation just as a bad
            // seniority value does.
            if (getValueAt("ingresosfijos") != null)
                om.setValueAt("Entrada.INGRMENS",
                                 new Double((String)getValueAt("ingresosfijos")));

            if (getValueAt("otrosing") != null)
                om.setValueAt("Entrada.INGRVARI",
                                 new Double((String)getValueAt("otrosing")));

            if (getValueAt("cuhipote") != null)
                om.setValueAt("Entrada.EGREHIPO",
                                 new Double((String)getValueAt("cuhipote")));

            if (getValueAt("arriendo") != null)
                om.setValueAt("Entrada.EGREARRI",
                                 new Double((String)getValueAt("arriendo")));

            if (getValueAt("otroscredi") != null)
                om.setValueAt("Entrada.EGREOTRO",
                                 new Double((String)getValueAt("otroscredi")));

            if (getValueAt("pecargo") != null)
                om.setValueAt("Entrada.ACAROTRO",
                                 new Double((String)getValueAt("pecargo")));

            om.execute();
            om.close();
            
            // The request number joins entity, office, a fixed "00", service code and account
            // number. For example, ENTIDAD "0013", OFICINA "0456", CODISER "01" and NUMCUTA
            // "123456" give "0013-0456-00-01123456". A null part appears as the text "null".
            setValueAt("nroSolicitud", om.getValueAt("Salida.ENTIDAD")+"-"+
                     om.getValueAt("Salida.OFICINA")+"-00-"+
                     om.getValueAt("Salida.CODISER")+
                     om.getValueAt("Salida.NUMCUTA"));
                     
            // nroSolicitud is set in the context first because the body reads it back from there.
            // The branch code and name appear twice: after the filing notice and in the signature.
            String textoMail = textoMail1+textoMail2+textoMail3+getValueAt("codsucursal")+" "+getValueAt("dessucursal")+textoMail4+
                               getValueAt("nroSolicitud")+textoMail5+textoMail6+textoMail7+textoMail8+getValueAt("codsucursal")+" "+getValueAt("dessucursal"); 
            // The subject comes from the form field asunto and the recipient is the customer's
            // email. If sending fails, the form request has already been registered, but the state
            // stays unset and the error goes to ControlErrores.
            emailOM = creaOM("correo_prod_om");
            emailOM.setValueAt("Asunto", getValueAt("asunto"));
            emailOM.setValueAt("Texto", textoMail);
            emailOM.setValueAt("Destino", getValueAt("email"));
            emailOM.execute();
            emailOM.close();
            // Reached only when both the host transaction and the email succeeded.
            setEstado("1");       

        } catch (Exception e) {
            // For code "0205", the exception takes the code and description that the form
            // operation left in OMComun, so the user sees the host's own error. om is still null
            // if creaOM threw, and the inner try catches the resulting failure.
            if (e instanceof BbvaException
                    && (((BbvaException)e).getCodigo()).equals("0205")) {
            try {                           
                    ((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
                    ((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
                    } catch (Exception e1) {
                        // A failure while reading those fields is traced and reported on its own,
                        // and the original exception is still reported below.
                        Trace.trace(64, "",
                                       "Error en confirmarPW() de OPReactivacionPW. " +
                                       e1.toString());
                        new ControlErrores(this, e1);
                    }
            }
            
            Trace.trace(64,
                           "Error en confirmar() de OPFormulariooProdConf. " +
                           e.toString());
            new ControlErrores(this, e);
        }
    }
    
}
