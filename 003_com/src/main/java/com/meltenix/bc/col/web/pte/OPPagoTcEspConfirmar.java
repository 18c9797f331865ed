/*
 * Prepares the confirmation step of a card payment: consultarPagoTarje stamps today's date, looks
 * up the currency of the selected debit account and copies the entered payment values into keys
 * ending in Pr, then sets state "1". obtenerMoneda supplies that currency by scanning the
 * global-position account list held in the operation context for the account whose key matches.
 * Both methods pass any failure through ManejarExcepcion twice and rethrow the resulting
 * BbvaARQException, so callers see a single exception type.
 */
package com.meltenix.bc.col.web.pte;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

/**
 * Operación creada para la funcionalidad de Pagar Tarjetas de Crédito.
 */

public class OPPagoTcEspConfirmar extends OpGestion  {

    public OPPagoTcEspConfirmar() {
    }

    public OPPagoTcEspConfirmar(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }

    public OPPagoTcEspConfirmar(String anOperationName, Context aParentContext)
    throws java.io.IOException, DSEInvalidRequestException {
      super(anOperationName, aParentContext);
    }

    public OPPagoTcEspConfirmar(String anOperationName, String aParentContext)
    throws java.io.IOException, DSEObjectNotFoundException,
           DSEInvalidRequestException {
      super(anOperationName, aParentContext);
    }

    /**
     * The state is set only at the end, so a missing key or a failed cast in any step before it
     * jumps to the catch and leaves the state as it was.
     */
    public void consultarPagoTarje() throws Exception{


        String tipo = "";
        String asunto = "";
        String cuenta = "";
        String tipotj= "";
        String numerotj= "";
        String numerotarje= "";
        String dia = "";
        String anyo= "";
        String mes="";
        String moneda ="";

        try{
            // The date is built as day/month/year with no zero padding, and Calendar.MONTH counts
            // from zero, hence the +1: day 5 of the third month gives "5/3/" followed by the
            // four-digit year.
            GregorianCalendar gc = new GregorianCalendar();
            dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
            mes = String.valueOf(gc.get(Calendar.MONTH)+1);
            anyo = String.valueOf(gc.get(Calendar.YEAR));
            asunto =(String)getValueAt("CtaPTarje");

            /*-- Obtener la moneda --*/
            moneda = obtenerMoneda(asunto);

            setValueAt("FechaOpe",""+dia+"/"+mes+"/"+anyo);

            setValueAt("Divisa",moneda);
            // OPRealizadoPagoTarje reads ComprobantePr, ImportePr, extractoPr, nmovicPr and
            // DescripcionPr back under these exact names, so renaming a key here breaks the
            // payment step.
            setValueAt("ComprobantePr",getValueAt("Comprobante"));
            setValueAt("TasaPr",getValueAt("Tasa"));
            setValueAt("ImportePr",getValueAt("Importe"));
            setValueAt("DescripcionPr",getValueAt("Descripcion"));
            setValueAt("extractoPr",getValueAt("Extracto"));
            setValueAt("nmovicPr",getValueAt("Movic"));

            getValueAt("nmovicPr");

            setEstado("1");

        }catch(Exception e){
            BbvaARQException Barq =ManejarExcepcion(1,"","","",e,"",this,"","");
            ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
        }
  }

    /**
     * Returns the s_divisa of the first entry whose s_clave_asunto equals asunto. It returns an
     * empty string when nothing matches or the list is empty. bEncontrado stops the loop at that
     * first match, so any later duplicate is ignored.
     */
    public String obtenerMoneda(String asunto) throws Exception {

        IndexedCollection icCuentas = null;
        KeyedCollection kcCuenta = null;
        Enumeration enCuentas = null;
        String moneda = "";
        boolean bEncontrado = false;
        try{
            icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");

            enCuentas = icCuentas.getEnumeration();
            while (enCuentas.hasMoreElements() && !bEncontrado) {
                kcCuenta = ((KeyedCollection)enCuentas.nextElement());

                // An entry without s_clave_asunto makes this comparison raise an exception, which
                // the catch below converts and rethrows.
                if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)) {
                    moneda = (String)kcCuenta.getValueAt("s_divisa");
                    bEncontrado = true;
                }
            }
            return moneda;
        } catch(Exception e) {
            Trace.trace(64, "Error en obtenerMoneda() de OPCtasBeneficiarias. " + e.toString());
            BbvaARQException Barq =ManejarExcepcion(1,"","","",e,"",this,"","");
            ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
        }
    }
}
