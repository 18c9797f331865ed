/*
 * Picks the first state of the product form flow from two global values. When the indicator
 * g_tablas_indicador is "0", it compares the table date g_tablas_fecha with today: different dates
 * set state "CARGARTC" and matching dates set state "1". Any other indicator sets state "ERROR"
 * with a retry-later message. Exceptions go to ControlErrores.
 */
package VellaVan.web.formulario;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class OPFormularioProd extends OperacionPresentacion {
    public OPFormularioProd() {
    }

    public OPFormularioProd(String anOperationName)
        throws IOException {
        super(anOperationName);
    }

    public OPFormularioProd(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPFormularioProd(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException,
               DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void inicio() throws BbvaException {
        try {
            String estado =
                (String)getValueAt("g_tablas_indicador"); // variable global
            if (estado.equals("0")) { // CARGAR TABLAS
                String fecha = (String)getValueAt("g_tablas_fecha");
                // The date is read by fixed positions, so it must look like YYYY-MM-DD with
                // one-character separators. A shorter string makes substring throw and a non-digit
                // part makes parseInt throw; both are handled by the catch.
                int ano = Integer.parseInt(fecha.substring(0, 4));
                int mes = Integer.parseInt(fecha.substring(5, 7));
                int dia = Integer.parseInt(fecha.substring(8, 10));
                GregorianCalendar fechaProcesoGlobal =
                    new GregorianCalendar(ano, mes - 1, dia); // fecha de actualizacion de la tabla
                GregorianCalendar fechaAuxiliar = new GregorianCalendar();
                // The one-based month parsed from g_tablas_fecha is converted to the zero-based
                // Calendar month above, so both calendars use the same month numbering and the
                // equality comparison works.
                GregorianCalendar fechaActual =
                    new GregorianCalendar(fechaAuxiliar.get(Calendar.YEAR),
                                          fechaAuxiliar.get(Calendar.MONTH),
                                          fechaAuxiliar.get(Calendar.DAY_OF_MONTH)); // fecha del sistema
                // Today is rebuilt from year, month and day only, so the time of day is dropped
                // and equals compares dates alone. For example, a table date from an earlier day
                // gives state "CARGARTC", while today's date gives state "1".
                if (!fechaActual.equals(fechaProcesoGlobal)) {
                    setEstado("CARGARTC");
                } else {
                    setEstado("1");
                }
            } else {
                // Any indicator other than "0" sends the user to the error state, with a message
                // asking them to retry while data are being updated.
                setEstado("ERROR");
                setValueAt("Mensaje", "Actualizando datos en el sistema, Por favor intente mas tarde");
            }
        } catch (Exception e) {
            // A null indicator or date, or a badly formed date, lands here and is handed to
            // ControlErrores rather than rethrown.
            Trace.trace(64, "",
                           "Error en inicio() de OPFormularioProd. " +
                           e.toString());
            new ControlErrores(this, e);
        }
    }
}
