/*
 * Checks the beneficiary account the user picked and stores it, with the amount and remarks, as
 * transfer data for the later send step. confClave splits AsuntoPropio and rejects any key that
 * the beneficiary list in the context does not accept. On success it writes the beneficiary fields
 * and sets estado "1".
 */
package com.meltenix.bc.col.web.tpfam;

import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

public class OPConfirmarTras extends OpGestion {

    public OPConfirmarTras() {
        super();
    }

    public OPConfirmarTras(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPConfirmarTras(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPConfirmarTras(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void confClave() throws Exception {
        String tipo = "";
        String asunto = "";
        String cuenta = "";

        try {
            // AsuntoPropio is read as tipo$asunto: each nextToken("$") returns the text up to the
            // next "$". A value with too few parts fails with NoSuchElementException, which the
            // catch below wraps.
            StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
            tipo = asuntoPropio.nextToken("$");
            asunto = asuntoPropio.nextToken("$");

            // Formats the key as 4-4-2-rest, so 1234567890ABCD becomes 1234-5678-90-ABCD; a key
            // shorter than 10 characters makes substring throw.
            cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4))).append("-").append(asunto.substring(4, 8)).append("-").append(asunto.substring(8, 10)).append("-").append(asunto.substring(10)).toString();
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            // The list checked here is the one OPCtasBeneficiariasFam.postExecute rebuilds; on a
            // miss, estado TRANSGRESION is set before the exception leaves the method.
            if (!validar.verificar(asunto,(com.ibm.dse.base.IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias"))) {
                this.setEstado("TRANSGRESION");
                throw construirARQE("APP1700101", "");
            }
            // These context names are read back by OPRealizarTrasFam.realizarTras when it builds
            // the transfer request.
            setValueAt("NumeroCtaBenef", cuenta);
            setValueAt("ClaveCtaBenef", asunto);
            setValueAt("TipoBenef", tipo);
            setValueAt("ImporteTras", getValueAt("Importe"));
            setValueAt("ObservTras", (String)getValueAt("Observaciones"));
            setEstado("1");
        }
        catch (Exception e) {
            Trace.trace(64, "", (new StringBuffer("Error en confClave() de OPConfirmarTras. ")).append(e.toString()).toString());

            // Exceptions already of the NG type are rethrown unchanged; any other exception is
            // wrapped by ManejarExcepcion with code 1.
            if (e instanceof BbvaNGException) {
                throw (BbvaNGException) e;
            }
            else {
                throw this.ManejarExcepcion(1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
            }
        }
    }

    public void reConfClave() throws Exception {}
}
