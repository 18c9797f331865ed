/*
 * Prepares the data for a card confirmation screen and records the screen state. consultarVv
 * splits the selected card value and checks it against the session card list. It then stores the
 * raw number, a dashed form and today's date in the context before setting state "1".
 * ayudaClaveOper and volverConfClave only switch the state to "AYUDA" or back to "1".
 */
package com.meltenix.bc.col.web.vv;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Clase Operacion.
 * 
 */
public class OPConsultarVv extends OpGestion {

    public OPConsultarVv() {
        super();
    }

    public OPConsultarVv(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPConsultarVv(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPConsultarVv(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
        DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void ayudaClaveOper() throws BbvaException {

        setEstado("AYUDA");

    }

    public void consultarVv() throws Exception {

        String tipotj = "";
        String numerotj = "";
        String numerotarje = "";
        String dia = "";
        String anyo = "";
        String mes = "";
        String passwordEco = "";

        try {
            // NumTarjeta is expected as a type token and a card number separated by "$". For
            // "C$1234567812345678" the tokens are "C" and "1234567812345678", and the dashed form
            // becomes "1234-5678-1234-5678". A number shorter than 16 characters makes substring
            // throw, which goes to the catch below.
            StringTokenizer numtarjeta = new StringTokenizer((String) getValueAt("NumTarjeta"));
            tipotj = numtarjeta.nextToken("$");
            numerotarje = numtarjeta.nextToken("$");
            numerotj = numerotarje.substring(0, 4) + "-" + numerotarje.substring(4, 8) + "-" + numerotarje.substring(8, 12)
                       + "-" + numerotarje.substring(12, 16);

            // --- Validar que tarjeta pertenece al cliente ---//
            ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
            // The state is set to TRANSGRESION before throwing, and this method's own catch
            // receives the thrown exception, so it too passes through ManejarExcepcion.
            if (!validar1.verificar(numerotarje,
                                    (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas"))) {
                setEstado("TRANSGRESION");
                BbvaARQException Barq = construirARQE("APP1700101", "");
                throw Barq;
            } // fin validacion

            GregorianCalendar gc = new GregorianCalendar();
            dia = String.valueOf(gc.get(java.util.Calendar.DAY_OF_MONTH));
            // Calendar months are zero-based, hence the +1. No padding is added, so day 5 of month
            // index 2 is written as "5/3/" followed by the year.
            mes = String.valueOf(gc.get(java.util.Calendar.MONTH) + 1);
            anyo = String.valueOf(gc.get(java.util.Calendar.YEAR));

            setValueAt("ClaveTarjeBTarje", numerotarje);
            setValueAt("NumeroTarjeta", numerotj);
            setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);

            setEstado("1");
        } catch (Exception e) {
            // Any failure is wrapped by ManejarExcepcion with code 1, the result is passed again
            // with code 4, and that wrapped exception is what callers receive.
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    public void reConfClave() throws Exception {

    }

    public void volverConfClave() throws Exception {

        setEstado("1");

    }

}
