/*
 * Loads start-of-session data into the application context for an OpGestion operation. inicio runs
 * in a fixed order: it resets the context and then runs three operation managers. Each manager
 * takes its input from context fields and leaves its output in its own om-data area, which inicio
 * then copies into context fields. incluirAsuntos and incluirFunciones copy records from a
 * manager's indexed collections into context lists under different key names. Each new record is
 * built from the target list's element sub-tag. Every non-constructor method ends in a catch that
 * passes the error through ManejarExcepcion with codes 1 and 4 and rethrows the result, but a
 * manager that fails inside inicio is reported with code 3 and ends inicio without an exception.
 */
package com.meltenix.bc.col.web.og;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Context access (getValueAt, setValueAt, getElementAt), the om field and creaOM, ejecutarOM and
 * ManejarExcepcion are inherited, since this class declares none of them, so all state these
 * methods share lives in the context they reach.
 */
public class OPInicio extends OpGestion {
    public OPInicio() {
        // Constructor del descendiente - puede ser especializado
    }

    public OPInicio(String anOperationName)
            throws IOException {
        super(anOperationName);
    }

    /**
     * The parent context can be passed as a Context object or by name; both forms go straight to
     * OpGestion.
     */
    public OPInicio(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPInicio(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    //Incluye en las IC de Aplicacion el contenido del OM-DATA
    public void incluirAsuntos() throws Exception {
        // All twelve collection lookups run before any list is cleared, so a failed lookup or cast
        // aborts with the context lists untouched; once clearing starts, a later failure can leave
        // some lists emptied or only partly refilled.
        try {
            IndexedCollection icOMCuentas;
            IndexedCollection icOMTarjetas;
            IndexedCollection icOMPrestamos;
            IndexedCollection icOMFondos;
            IndexedCollection icOMCupo;
            IndexedCollection icOMPensiones;
            IndexedCollection icContextoCuentas;
            IndexedCollection icContextoTarjetas;
            IndexedCollection icContextoPrestamos;
            IndexedCollection icContextoFondos;
            IndexedCollection icContextoCupo;
            IndexedCollection icContextoPensiones;
            KeyedCollection kcCuenta;
            KeyedCollection kcTarjeta;
            KeyedCollection kcPrestamo;
            KeyedCollection kcFondos;
            KeyedCollection kcPension;
            KeyedCollection kcContextoCuentas;
            KeyedCollection kcContextoTarjetas;
            KeyedCollection kcContextoPrestamos;
            KeyedCollection kcContextoFondos;
            KeyedCollection kcContextoCupo;
            KeyedCollection kcContextoPensiones;

            //Obtencion de las Collections del OM y del ContextoAplicacion//////////////////////////////////////////////////
            icOMCuentas = (IndexedCollection) getElementAt("asuntos_principales_om-data.SalidaCuentas" + "." + "ListaCuentas");
            icOMTarjetas = (IndexedCollection) getElementAt("asuntos_principales_om-data.SalidaTarjetas" + "." + "ListaTarjetas");
            icOMPrestamos = (IndexedCollection) getElementAt("asuntos_principales_om-data.SalidaPrestamos" + "." + "ListaPrestamos");
            icOMFondos = (IndexedCollection) getElementAt("asuntos_principales_om-data.SalidaFondos" + "." + "ListaFondos");
            icOMCupo = (IndexedCollection) getElementAt("asuntos_principales_om-data.SalidaCupo" + "." + "ListaCupo");
            icOMPensiones = (IndexedCollection) getElementAt("asuntos_principales_om-data.SalidaPensiones" + "." + "ListaPensiones");

            // These are the target lists in the application context; their element sub-tags define
            // the fields of each new record built below.
            icContextoCuentas = (IndexedCollection) getElementAt("s_salida_cuentas" + "." + "s_lista_cuentas");
            icContextoTarjetas = (IndexedCollection) getElementAt("s_salida_tarjetas" + "." + "s_lista_tarjetas");
            icContextoPrestamos = (IndexedCollection) getElementAt("s_salida_prestamos" + "." + "s_lista_prestamos");
            icContextoFondos = (IndexedCollection) getElementAt("s_salida_fondos" + "." + "s_lista_fondos");
            icContextoCupo = (IndexedCollection) getElementAt("s_salida_cupo" + "." + "s_lista_cupo");
            icContextoPensiones = (IndexedCollection) getElementAt("s_salida_pensiones" + "." + "s_lista_pensiones");
            // Clearing first makes each call replace the earlier load instead of appending to it;
            // an empty OM list therefore leaves its context list empty.
            icContextoCuentas.removeAll();
            icContextoTarjetas.removeAll();
            icContextoPrestamos.removeAll();
            icContextoFondos.removeAll();
            icContextoCupo.removeAll();
            icContextoPensiones.removeAll();

            //CUENTAS//////////////////////////////////////////////////
            //Itera por los subelementos de la IC//////////////////////////////////////////////////
            for (Enumeration enCuentas = icOMCuentas.getEnumeration(); enCuentas.hasMoreElements();) {
                // Each OM entry is a keyed record, and entries are appended in enumeration order,
                // so the context list keeps the OM ordering.
                kcCuenta = (KeyedCollection) enCuentas.nextElement();
                // A fresh record is built from the target list's element sub-tag through the DSE
                // externalizer, so each appended entry is a new object with the fields that list
                // declares, and the OM record itself is never inserted into the context.
                kcContextoCuentas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoCuentas.getElementSubTag());
                //Se agregan elementos al Contexto Aplicacion sin enumerar//////////////////////////////////////////////////
                kcContextoCuentas.setValueAt("s_clave_asunto", kcCuenta.getValueAt("ClaveAsunto"));
                // Keys are renamed from the OM form (Banco) to the context form (s_banco); fondos
                // below uses these same nine key pairs.
                kcContextoCuentas.setValueAt("s_banco", kcCuenta.getValueAt("Banco"));
                kcContextoCuentas.setValueAt("s_oficina", kcCuenta.getValueAt("Oficina"));
                kcContextoCuentas.setValueAt("s_dcontrol", kcCuenta.getValueAt("DControl"));
                kcContextoCuentas.setValueAt("s_num_cuenta", kcCuenta.getValueAt("NumCuenta"));
                kcContextoCuentas.setValueAt("s_permiso", kcCuenta.getValueAt("Permiso"));
                kcContextoCuentas.setValueAt("s_tipo", kcCuenta.getValueAt("Tipo"));
                kcContextoCuentas.setValueAt("s_estado", kcCuenta.getValueAt("Estado"));
                kcContextoCuentas.setValueAt("s_valaso", kcCuenta.getValueAt("Valaso"));
                // The record is appended only after all nine fields are set, so a failure partway
                // through a record leaves no half-filled entry in the list.
                icContextoCuentas.addElement(kcContextoCuentas);
            }

            //TARJETAS//////////////////////////////////////////////////
            //Itera por los subelementos de la IC//////////////////////////////////////////////////
            for (Enumeration enTarjetas = icOMTarjetas.getEnumeration(); enTarjetas.hasMoreElements();) {
                // Cards follow the same pattern but carry the four PAN parts instead of bank,
                // office, control digit and account number.
                kcTarjeta = (KeyedCollection) enTarjetas.nextElement();
                kcContextoTarjetas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoTarjetas.getElementSubTag());
                //Se agregan elementos al Contexto Aplicacion sin enumerar//////////////////////////////////////////////////
                kcContextoTarjetas.setValueAt("s_clave_asunto", kcTarjeta.getValueAt("ClaveAsunto"));
                kcContextoTarjetas.setValueAt("s_pan1", kcTarjeta.getValueAt("PAN1"));
                kcContextoTarjetas.setValueAt("s_pan2", kcTarjeta.getValueAt("PAN2"));
                kcContextoTarjetas.setValueAt("s_pan3", kcTarjeta.getValueAt("PAN3"));
                kcContextoTarjetas.setValueAt("s_pan4", kcTarjeta.getValueAt("PAN4"));
                kcContextoTarjetas.setValueAt("s_permiso", kcTarjeta.getValueAt("Permiso"));
                kcContextoTarjetas.setValueAt("s_tipo", kcTarjeta.getValueAt("Tipo"));
                kcContextoTarjetas.setValueAt("s_estado", kcTarjeta.getValueAt("Estado"));
                kcContextoTarjetas.setValueAt("s_valaso", kcTarjeta.getValueAt("Valaso"));
                icContextoTarjetas.addElement(kcContextoTarjetas);
            }

            //PRESTAMOS//////////////////////////////////////////////////
            //Itera por los subelementos de la IC//////////////////////////////////////////////////
            for (Enumeration enPrestamos = icOMPrestamos.getEnumeration(); enPrestamos.hasMoreElements();) {
                // Loan source keys end in p, and so do the target keys except s_clave_asunto.
                kcPrestamo = (KeyedCollection) enPrestamos.nextElement();
                kcContextoPrestamos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoPrestamos.getElementSubTag());
                //Se agregan elementos al Contexto Aplicacion sin enumerar//////////////////////////////////////////////////
                kcContextoPrestamos.setValueAt("s_clave_asunto", kcPrestamo.getValueAt("ClaveAsuntop"));
                kcContextoPrestamos.setValueAt("s_bancop", kcPrestamo.getValueAt("Bancop"));
                kcContextoPrestamos.setValueAt("s_oficinap", kcPrestamo.getValueAt("Oficinap"));
                kcContextoPrestamos.setValueAt("s_dcontrolp", kcPrestamo.getValueAt("DControlp"));
                kcContextoPrestamos.setValueAt("s_num_cuentap", kcPrestamo.getValueAt("NumCuentap"));
                kcContextoPrestamos.setValueAt("s_permisop", kcPrestamo.getValueAt("Permisop"));
                kcContextoPrestamos.setValueAt("s_tipop", kcPrestamo.getValueAt("Tipop"));
                kcContextoPrestamos.setValueAt("s_estadop", kcPrestamo.getValueAt("Estadop"));
                kcContextoPrestamos.setValueAt("s_valasop", kcPrestamo.getValueAt("Valasop"));
                icContextoPrestamos.addElement(kcContextoPrestamos);
            }

            //FONDOS//////////////////////////////////////////////////
            //Itera por los subelementos de la IC//////////////////////////////////////////////////
            for (Enumeration enFondos = icOMFondos.getEnumeration(); enFondos.hasMoreElements();) {
                // Fondos copies exactly the cuentas key pairs into its own list.
                kcFondos = (KeyedCollection) enFondos.nextElement();
                kcContextoFondos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoFondos.getElementSubTag());
                //Se agregan elementos al Contexto Aplicacion sin enumerar//////////////////////////////////////////////////
                kcContextoFondos.setValueAt("s_clave_asunto", kcFondos.getValueAt("ClaveAsunto"));
                kcContextoFondos.setValueAt("s_banco", kcFondos.getValueAt("Banco"));
                kcContextoFondos.setValueAt("s_oficina", kcFondos.getValueAt("Oficina"));
                kcContextoFondos.setValueAt("s_dcontrol", kcFondos.getValueAt("DControl"));
                kcContextoFondos.setValueAt("s_num_cuenta", kcFondos.getValueAt("NumCuenta"));
                kcContextoFondos.setValueAt("s_permiso", kcFondos.getValueAt("Permiso"));
                kcContextoFondos.setValueAt("s_tipo", kcFondos.getValueAt("Tipo"));
                kcContextoFondos.setValueAt("s_estado", kcFondos.getValueAt("Estado"));
                kcContextoFondos.setValueAt("s_valaso", kcFondos.getValueAt("Valaso"));
                icContextoFondos.addElement(kcContextoFondos);
            }

            //CUPO//////////////////////////////////////////////////
            //Itera por los subelementos de la IC//////////////////////////////////////////////////
            for (Enumeration enCupo = icOMCupo.getEnumeration(); enCupo.hasMoreElements();) {
                // Cupo entries carry the card-style PAN fields; kcTarjeta is reused here after the
                // tarjetas loop has finished with it.
                kcTarjeta = (KeyedCollection) enCupo.nextElement();
                kcContextoCupo = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoCupo.getElementSubTag());
                //Se agregan elementos al Contexto Aplicacion sin enumerar//////////////////////////////////////////////////
                kcContextoCupo.setValueAt("s_clave_asunto", kcTarjeta.getValueAt("ClaveAsunto"));
                kcContextoCupo.setValueAt("s_pan1", kcTarjeta.getValueAt("PAN1"));
                kcContextoCupo.setValueAt("s_pan2", kcTarjeta.getValueAt("PAN2"));
                kcContextoCupo.setValueAt("s_pan3", kcTarjeta.getValueAt("PAN3"));
                kcContextoCupo.setValueAt("s_pan4", kcTarjeta.getValueAt("PAN4"));
                kcContextoCupo.setValueAt("s_permiso", kcTarjeta.getValueAt("Permiso"));
                kcContextoCupo.setValueAt("s_tipo", kcTarjeta.getValueAt("Tipo"));
                kcContextoCupo.setValueAt("s_estado", kcTarjeta.getValueAt("Estado"));
                kcContextoCupo.setValueAt("s_valaso", kcTarjeta.getValueAt("Valaso"));
                icContextoCupo.addElement(kcContextoCupo);
            }

            //PENSIONES//////////////////////////////////////////////////
            //Itera por los subelementos de la IC//////////////////////////////////////////////////
            for (Enumeration enPensiones = icOMPensiones.getEnumeration(); enPensiones.hasMoreElements();) {
                // Pension source keys end in fp and all nine target keys end in p, including
                // s_clave_asuntop, so this list's key field differs from the other lists.
                kcPension = (KeyedCollection) enPensiones.nextElement();
                kcContextoPensiones = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoPensiones.getElementSubTag());
                //Se agregan elementos al Contexto Aplicacion sin enumerar//////////////////////////////////////////////////
                kcContextoPensiones.setValueAt("s_clave_asuntop", kcPension.getValueAt("ClaveAsuntofp"));
                kcContextoPensiones.setValueAt("s_bancop", kcPension.getValueAt("Bancofp"));
                kcContextoPensiones.setValueAt("s_oficinap", kcPension.getValueAt("Oficinafp"));
                kcContextoPensiones.setValueAt("s_dcontrolp", kcPension.getValueAt("DControlfp"));
                kcContextoPensiones.setValueAt("s_num_cuentap", kcPension.getValueAt("NumCuentafp"));
                kcContextoPensiones.setValueAt("s_permisop", kcPension.getValueAt("Permisofp"));
                kcContextoPensiones.setValueAt("s_tipop", kcPension.getValueAt("Tipofp"));
                kcContextoPensiones.setValueAt("s_estadop", kcPension.getValueAt("Estadofp"));
                kcContextoPensiones.setValueAt("s_valasop", kcPension.getValueAt("Valasofp"));
                icContextoPensiones.addElement(kcContextoPensiones);
            }

            //LEASING: a la lista de leasing y a la de la posicion global//////////////////////////////////////////////////
            IndexedCollection icOMLeasing = (IndexedCollection) getElementAt("asuntos_principales_om-data.SalidaLeasing.ListaLeasing");
            IndexedCollection[] icContextoLeasing = { (IndexedCollection) getElementAt("s_salida_leasing.s_lista_leasing"),
                (IndexedCollection) getElementAt("s_pg_lista_posicion_global_leasing") };
            // Each pair is {context key, OM key}, and the inner loop walks the pairs in order, so
            // adding a leasing field means adding one pair here.
            String[][] camposLeasing = { { "s_clave_asunto", "ClaveAsunto" }, { "s_banco", "Banco" }, { "s_oficina", "Oficina" },
                { "s_dcontrol", "DControl" }, { "s_num_cuenta", "NumCuenta" }, { "s_permiso", "Permiso" }, { "s_tipo", "Tipo" },
                { "s_estado", "Estado" }, { "s_valaso", "Valaso" } };
            // Each target is cleared just before it is refilled. With 3 OM leasing entries, each
            // target ends with 3 entries and 6 new records are built in total. These lookups
            // happen after the six lists above are already refilled, so a failure here leaves
            // those lists loaded.
            for (int i = 0; i < icContextoLeasing.length; i++) {
                icContextoLeasing[i].removeAll();
                for (Enumeration enLeasing = icOMLeasing.getEnumeration(); enLeasing.hasMoreElements();) {
                    KeyedCollection kcLeasing = (KeyedCollection) enLeasing.nextElement();
                    // The record is built from the current target's own sub-tag, so the two
                    // leasing lists never share a record object.
                    KeyedCollection kcContextoLeasing = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoLeasing[i].getElementSubTag());
                    for (int j = 0; j < camposLeasing.length; j++)
                        kcContextoLeasing.setValueAt(camposLeasing[j][0], kcLeasing.getValueAt(camposLeasing[j][1]));
                    icContextoLeasing[i].addElement(kcContextoLeasing);
                }
            }

        } catch (Exception e) {
            // Any failure, including a cast failure, is traced, converted by ManejarExcepcion with
            // code 1 into a BbvaARQException, passed back with code 4, and that converted
            // exception is rethrown.
            Trace.trace(64, "", "Error en incluirAsuntos() de OPInicio. " + e.toString());
            BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    //Load the IC of allowed functions for the application level Context Collection with the contents of the OM
    public void incluirFunciones() throws Exception {
        // This method only copies; it runs no operation manager itself, so the
        // listado_funciones_om data area must already hold the function list when it is called.
        try {
            IndexedCollection icOMFunciones;
            IndexedCollection icContextoFunciones;
            KeyedCollection kcFuncion;
            KeyedCollection kcContextoFunciones;

            //Obtencion de las Collections del OM y del ContextoAplicacion//////////////////////////////////////////////////
            icOMFunciones = (IndexedCollection) getElementAt("listado_funciones_om-data.Funciones" + "." + "TotalFunciones");
            icContextoFunciones = (IndexedCollection) getElementAt("s_salida_funciones" + "." + "s_lista_funciones");
            // The list is cleared before copying, so repeated calls replace it, and an empty
            // TotalFunciones list leaves it empty.
            icContextoFunciones.removeAll();

            //Itera por los subelementos de la IC//////////////////////////////////////////////////
            for (Enumeration enFunciones = icOMFunciones.getEnumeration(); enFunciones.hasMoreElements();) {
                kcFuncion = (KeyedCollection) enFunciones.nextElement();
                // Each new record comes from the list's sub-tag and receives four fields; note
                // that IEstado maps to s_estado.
                kcContextoFunciones = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoFunciones.getElementSubTag());
                //Se agregan elementos al Contexto Aplicacion sin enumerar//////////////////////////////////////////////////
                kcContextoFunciones.setValueAt("s_cod_funcion", kcFuncion.getValueAt("CodFunc"));
                kcContextoFunciones.setValueAt("s_ind_asunto", kcFuncion.getValueAt("IndAsun"));
                kcContextoFunciones.setValueAt("s_ind_operacion_monetaria", kcFuncion.getValueAt("IndMone"));
                kcContextoFunciones.setValueAt("s_estado", kcFuncion.getValueAt("IEstado"));
                icContextoFunciones.addElement(kcContextoFunciones);
            }
        } catch (Exception e) {
            // Uses the same trace, convert with codes 1 and 4, and rethrow handling as
            // incluirAsuntos.
            Trace.trace(64, "", "Error en incluirFunciones() de OPInicio. " + e.toString());
            BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Metodo para inicializar contexto
     * @throws Exception
     */
    public void inicializarContexto() throws Exception {
        // Sets two flags and empties twelve context lists: five s_salida lists, six
        // posicion_global lists and the funciones list. The lists are cleared one at a time in
        // this order, so a failed lookup partway leaves the earlier lists empty and the later ones
        // as they were.
        try {
            //Set initial values for the Application level context
            setValueAt("s_operacion_monetaria", "Si");
            // inicio overwrites this empty value with a single space right after calling this
            // method.
            setValueAt("s_cod_nomconta", "");
            //Remover todos los elementos de las collections var_cuentas, var_tarjetas, etc. antes de actualizar el contenido.
            IndexedCollection ic = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
            ic.removeAll();
            ic = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");
            ic.removeAll();
            ic = (IndexedCollection) getElementAt("s_salida_prestamos.s_lista_prestamos");
            ic.removeAll();
            ic = (IndexedCollection) getElementAt("s_salida_fondos.s_lista_fondos");
            ic.removeAll();
            ic = (IndexedCollection) getElementAt("s_salida_cupo.s_lista_cupo");
            ic.removeAll();
            // incluirAsuntos does not refill these posicion_global lists; among the
            // posicion_global collections, it fills only s_pg_lista_posicion_global_leasing, which
            // it clears itself.
            ic = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
            ic.removeAll();
            ic = (IndexedCollection) getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");
            ic.removeAll();
            ic = (IndexedCollection) getElementAt("s_salida_posicion_global_prestamos.s_lista_posicion_global_prestamos");
            ic.removeAll();
            ic = (IndexedCollection) getElementAt("s_salida_posicion_global_fondos.s_lista_posicion_global_fondos");
            ic.removeAll();
            ic = (IndexedCollection) getElementAt("s_salida_posicion_global_cupo.s_lista_posicion_global_cupo");
            ic.removeAll();
            ic = (IndexedCollection) getElementAt("s_salida_posicion_global_pensiones.s_lista_posicion_global_pensiones");
            ic.removeAll();
            ic = (IndexedCollection) getElementAt("s_salida_funciones.s_lista_funciones");
            ic.removeAll();
        } catch (Exception e) {
            // Uses the same trace, convert and rethrow handling as the other methods.
            Trace.trace(64, "", "Error en inicializarContexto() de OPInicio. " + e.toString());
            BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    /**
     * Metodo de inicio llamando las operation managers
     * obtener_usuario_interno_om, sign_on_om y asuntos_principales_om
     * @throws Exception
     */
    public void inicio() throws Exception {
        // Control runs strictly in sequence: reset, placeholders, obtener_usuario_interno_om,
        // sign_on_om, asuntos_principales_om, then incluirAsuntos. Each step reads what the
        // earlier ones left in the context, and om is reassigned for each manager.
        try {
            //Invocacion del metodo de accion
            inicializarContexto();

            //We put blank spaces for the employee and business names fields until the
            //employee and business numbers have not been entered so the application
            // doesn't comply accidentally with conditions nesting
            setValueAt("s_cod_nomconta", " ");
            // These placeholders stay a single space if a manager fails, because inicio returns
            // before sign_on_om's output overwrites them.
            setValueAt("s_cod_nomempre", " ");
            setValueAt("s_cod_desocup", " ");

            {
                //Crea la Operation Manager obtener_usuario_interno_om
                om = creaOM("obtener_usuario_interno_om");
                //Set value for a field belonging to the data area of the OM.
                setValueAt("obtener_usuario_interno_om-data.CodUsuaExt", getValueAt("s_IdClienteExt"));

                // The internal user lookup runs first so that s_IdCliente and s_IdEstCliente are
                // set before sign-on.
                try {
                    //Invocacion de la Operation Manager con en metodo ejecutarOM
                    ejecutarOM(om);
                } catch (Exception e) {
                    // A failed manager is handed to ManejarExcepcion with code 3 and inicio
                    // returns normally, skipping every later step, including incluirAsuntos.
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }

                //Recuperacion del resultado de la Operation Manager//////////////////////////////////////////////////
                //Set the internal client id and state in the operation level context
                setValueAt("s_IdCliente", ((String) getValueAt("obtener_usuario_interno_om-data.CodUsuaInt")).trim());
                // Both internal user values are trimmed; if either is null, trim throws, and the
                // outer catch converts and rethrows that error instead of returning quietly.
                setValueAt("s_IdEstCliente", ((String) getValueAt("obtener_usuario_interno_om-data.EstUsuario")).trim());
            }
            //sign_on_om
            //Crea la Operation Manager sign_on_om
            om = creaOM("sign_on_om");
            //Set value for a field belonging to the data area of the OM.
            setValueAt("sign_on_om-data.Entrada.BCODACCC", getValueAt("s_IdClienteExt"));
            // The input is s_IdClienteExt, the same value sent to the first manager; the
            // s_IdCliente value set above is not used here.
            try {
                //Invocacion de la Operation Manager con en metodo ejecutarOM
                ejecutarOM(om);
            } catch (Exception e) {
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }

            //Recuperacion del resultado de la Operation Manager//////////////////////////////////////////////////

            //Employee name
            setValueAt("s_cod_nomconta", getValueAt("sign_on_om-data.Salida.BNOMBREE"));
            //Business name
            setValueAt("s_cod_nomempre", getValueAt("sign_on_om-data.Salida.BNOMBREM"));
            // These sign-on values are copied without trimming, unlike the internal user fields,
            // and they replace the blank placeholders.
            setValueAt("s_cod_desocup", getValueAt("sign_on_om-data.Salida.BDESOCUP"));
            //Emails
            setValueAt("s_correo_con", getValueAt("sign_on_om-data.Salida.BCORREOC"));
            setValueAt("s_correo_op", getValueAt("sign_on_om-data.Salida.BCORREOP"));
            //Last access description
            setValueAt("s_ult_acceso", getValueAt("sign_on_om-data.Salida.BDESCRIPACC"));

            //asuntos_principales
            //Crea la Operation Manager asuntos_principales_om
            om = creaOM("asuntos_principales_om");
            // No input is set for asuntos_principales_om; it must run before incluirAsuntos
            // because that method reads its data area.
            try {
                //Invocacion de la Operation Manager con en metodo ejecutarOM
                ejecutarOM(om);
            } catch (Exception e) {
                // On failure, the lists cleared by inicializarContexto stay empty, because
                // incluirAsuntos never runs.
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }
            //Recuperacion del resultado de la Operation Manager//////////////////////////////////////////////////
            incluirAsuntos();
        } catch (Exception e) {
            // A BbvaARQException rethrown by incluirAsuntos also lands here and is passed through
            // ManejarExcepcion with codes 1 and 4 a second time before being rethrown.
            BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }
}
