/*
 * Loads the beneficiary accounts linked to the chosen ordering account and records the ordering
 * side of the transfer. ordBenef validates AsuntoPropio against the ordering-account list and
 * stores currency, today's date and the ordering account in the context. It then runs
 * asuntos_asociadosfam_om, and postExecute copies the result rows into
 * s_lista_cuentas_beneficiarias. OPConfirmarTras later checks the chosen beneficiary against that
 * list. obtenerMoneda supplies the currency from the global-position account list.
 */
package com.meltenix.bc.col.web.tpfam;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPCtasBeneficiariasFam extends OpGestion {

    public OPCtasBeneficiariasFam() {
        super();
    }

    public OPCtasBeneficiariasFam(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPCtasBeneficiariasFam(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPCtasBeneficiariasFam(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Scans s_lista_posicion_global_cuentas in order and returns the s_divisa of the first row
     * whose s_clave_asunto equals asunto; bEncontrado stops the loop at that row. With no match or
     * an empty list the result is the empty string.
     */
    public String obtenerMoneda(String asunto)
        throws Exception
    {
        IndexedCollection icCuentas = null;
        KeyedCollection kcCuenta = null;
        Enumeration enCuentas = null;
        String moneda = "";
        boolean bEncontrado = false;

        try {
            icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
            enCuentas = icCuentas.getEnumeration();
            for (; enCuentas.hasMoreElements() && !bEncontrado; ) {
                kcCuenta = (KeyedCollection)enCuentas.nextElement();
                if ( ((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto) ) {
                    moneda = (String)kcCuenta.getValueAt("s_divisa");
                    bEncontrado = true;
                }
            }
            return moneda;
        } catch (Exception e) {
            Trace.trace(64,(new StringBuffer("Error en obtenerMoneda() de OPCtasBeneficiariasFam. ")).append(e.toString()).toString());
            if (e instanceof com.meltenix.ii.sf.base.BbvaNGException) {
                throw (BbvaNGException) e;
            } else {
                throw ManejarExcepcion(1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
            }
        }

    }

    /**
     * Every exception raised inside the outer try reaches the outer catch, including the
     * TRANSGRESION rejection. There it is wrapped by ManejarExcepcion with code 1, passed on with
     * code 4, then thrown.
     */
    public void ordBenef() throws Exception {

    	String tipo = "";
        String asunto = "";
        String cuenta = "";
        String dia = "";
        String anyo = "";
        String mes = "";
        String moneda = "";

        try{

            StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
    		tipo = (String)asuntoPropio.nextToken("$");
    		asunto = (String)asuntoPropio.nextToken("$");
    		cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4))).append("-").append(asunto.substring(4, 8)).append("-").append(asunto.substring(8, 10)).append("-").append(asunto.substring(10)).toString();

	        ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

    		// Ordering keys are checked against the list OPCtasOrdFam.postExecute fills, not
    		// against the beneficiary list.
    		if(!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes"))) {
        		setEstado("TRANSGRESION");
            	throw construirARQE("APP1700101", "");
    		}

            // Calendar MONTH counts from zero, hence the +1. No zero padding is applied, so the
            // fifth day of March gives "5/3/" followed by the year.
            GregorianCalendar gc = new GregorianCalendar();
    		dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
    		mes = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
    		anyo = String.valueOf( gc.get(GregorianCalendar.YEAR) );

        	// Currency comes from the global-position list rather than the list just validated, so
        	// an account missing there leaves Divisa empty.
        	moneda = this.obtenerMoneda(asunto);

	    	setValueAt("Divisa", moneda);
			setValueAt("FechaOpe",(new StringBuffer(String.valueOf(dia))).append("/").append(mes).append("/").append(anyo).toString());
	    	// TipoOrd, ClaveCtaOrd and Divisa are read by OPRealizarTrasFam when it builds the
	    	// transfer request.
	    	setValueAt("ClaveCtaOrd", asunto);
	    	setValueAt("CtaOrd", cuenta);
	    	setValueAt("TipoOrd", tipo);


	    	// om is the inherited field. BASUNPRO is tipo and asunto joined with no separator, so
	    	// tipo X and asunto 123 give X123.
	    	om = creaOM("asuntos_asociadosfam_om");
	    	om.setValueAt("Entrada.BASUNPRO",new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
	    	om.setValueAt("Entrada.BCODAUX1", "FN50");
	    	om.setValueAt("Entrada.BINDAUX1", "F");

    	   	// If the operation itself fails, the error goes to ManejarExcepcion with code 3 and
    	   	// the method returns. The beneficiary list is then left untouched and estado is not
    	   	// set to "1".
    	   	try {
        		ejecutarOM(om);
    		}
		    catch (Exception e) {
        		 ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        		return;
    		}

            // postExecute must follow a successful ejecutarOM, because it reads the output from
            // the context under asuntos_asociadosfam_om-data.
            postExecute();

    	    setEstado("1");
        	return;

	}
	catch(Exception e) {
        BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "" , "", "", Barq, "", this, "", "");
		throw Barq;
        }
    }


    /**
     * Replaces the context list rather than appending to it. The list is emptied first, then each
     * output row becomes a new element built from the list's element sub-tag. An empty result
     * leaves the list empty, and an exception partway leaves only the rows copied so far.
     */
    public void postExecute()
        throws Exception
    {
        String om = "";
        try {
            IndexedCollection icCtasBenefContexto = (IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias");
            icCtasBenefContexto.removeAll();

            IndexedCollection icCtasBenefOM  = (IndexedCollection)getElementAt("asuntos_asociadosfam_om-data.SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
            Enumeration enCtasBenefOM = icCtasBenefOM.getEnumeration();
            for (; enCtasBenefOM.hasMoreElements(); ) {
                KeyedCollection kcCtasBenefOM = (KeyedCollection)enCtasBenefOM.nextElement();
                KeyedCollection kcCtasBenefContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasBenefContexto.getElementSubTag());

            kcCtasBenefContexto.setValueAt("s_banco", kcCtasBenefOM.getValueAt("Banco"));
            kcCtasBenefContexto.setValueAt("s_oficina", kcCtasBenefOM.getValueAt("Oficina"));
            kcCtasBenefContexto.setValueAt("s_dcontrol", kcCtasBenefOM.getValueAt("DControl"));
            kcCtasBenefContexto.setValueAt("s_num_cuenta", kcCtasBenefOM.getValueAt("NumCuenta"));
            kcCtasBenefContexto.setValueAt("s_cod_form", kcCtasBenefOM.getValueAt("CodForm"));
            kcCtasBenefContexto.setValueAt("s_iasunto", kcCtasBenefOM.getValueAt("IAsunto"));
                // IAsunto fills both s_iasunto and s_clave_asunto, so the key field holds the
                // account identifier the operation returned.
                kcCtasBenefContexto.setValueAt("s_clave_asunto", kcCtasBenefOM.getValueAt("IAsunto"));
                icCtasBenefContexto.addElement(kcCtasBenefContexto);
            }

        }
        catch (Exception e) {
            Trace.trace(64,"",(new StringBuffer("Error en postExecute() de OPCtasBeneficiariasFam. ")).append(e.toString()).toString());
            if (e instanceof com.meltenix.ii.sf.base.BbvaNGException) {
                throw (BbvaNGException) e;
            } else {
                throw ManejarExcepcion(1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
            }
        }
    }
}
