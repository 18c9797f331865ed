package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Registro de control del Proceso
 * 
 */
@SuppressWarnings("unchecked")
public class OPConfirmar extends OpGestion {

    /**
     * Constructor por defecto de la clase OPConfirmar
     */
    public OPConfirmar() {
    }

    /**
     * Constructor de la clase OPConfirmar
     * 
     * @param nameOperation
     *            Objeto de tipo String con el nombre de la operación
     * @param parentContext
     *            Objeto Context con el contexto padre
     * @throws IOException
     *             Excepción IO
     * @throws DSEInvalidRequestException
     *             Excepción de Request inválido
     */
    public OPConfirmar(String nameOperation, Context parentContext) throws IOException, DSEInvalidRequestException {
	super(nameOperation, parentContext);
    }

    /**
     * Constructor de la clase OPConfirmar
     * 
     * @param nameOperation
     *            Objeto de tipo String con el nombre de la operación
     * @throws IOException
     *             Excepción IO
     */
    public OPConfirmar(String nameOperation) throws IOException {
	super(nameOperation);
    }

    /**
     * Constructor de la clase OPConfirmar
     * 
     * @param nameOperation
     *            Objeto de tipo String con el nombre de la operación
     * @param parentContext
     *            Objeto String con el contexto padre
     * @throws IOException
     *             Excepción IO
     * @throws DSEObjectNotFoundException
     *             Excepción de Objeto no encontrado
     * @throws DSEInvalidRequestException
     *             Excepción de Request inválido
     */
    public OPConfirmar(String nameOperation, String parentContext) throws IOException, DSEObjectNotFoundException,
	    DSEInvalidRequestException {
	super(nameOperation, parentContext);
    }

    /**
     * Metodo que se ejecuta cuando se invoca la operación de este registro de
     * control
     * 
     * @throws Exception
     *             Excepcion
     */
    public void procesoInicial() throws Exception {
	// Validates the beneficiary account through "trans_petdatos_om". On a match it fills the
	// confirmation fields and sets state "1". On a mismatch it clears the beneficiary fields and
	// sets "ERROR" with a message.
	IndexedCollection icContextoOM;
	KeyedCollection kcContextoOM;
	Enumeration en = null;

	String ctaBenefDe20 = "";
	String identBenef = "";
	String nombreBen = "";
	String indValCtaOk = "";
	String descMensaje = "";
	String ctaOrdenante = "";

	String identificacionBen = "";

	try {
	    ctaOrdenante = (String) getValueAt("CtaOrdenante");
	    ctaBenefDe20 = (String) getValueAt("CtaBenefDe20");
	    identBenef = (String) getValueAt("IdentBenef");

	    // Invocar operacion de mensajeria para realizar las validaciones
	    // necesarias para el inscrito de la cuenta de la persona beneficiaria
	    om = creaOM("trans_petdatos_om");
	    om.setValueAt("Entrada.BINDAUX1", "2");
	    om.setValueAt("Entrada.BASUNPRO", ctaOrdenante);
	    // The beneficiary account needs at least 12 characters. Positions 10 to 11 equal to "02"
	    // give the prefix "AH", and any other value gives "CC". The prefixed value is also stored
	    // as "CtaBenClave".
	    if (ctaBenefDe20.substring(10, 12).equals("02")) {
		// AH
		ctaBenefDe20 = new StringBuffer("AH").append(ctaBenefDe20).toString();
	    } else {
		// CC
		ctaBenefDe20 = new StringBuffer("CC").append(ctaBenefDe20).toString();
	    }
	    om.setValueAt("Entrada.BASUNASO", ctaBenefDe20);

	    // Run en O.M.
	    try {
		ejecutarOM(om);
	    } catch (Exception e) {
		// A failed message call is handled here and the method returns, leaving the state and
		// fields untouched.
		ManejarExcepcion(3, "", "", "", e, "", this, "", "");
		return;
	    }

	    icContextoOM = (IndexedCollection) getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");

	    en = icContextoOM.getEnumeration();

	    // Only the first returned row is used. An empty list throws, and the outer handler
	    // rethrows the error.
	    kcContextoOM = (KeyedCollection) en.nextElement();

	    indValCtaOk = (String) kcContextoOM.getValueAt("IndValCta");
	    // Any code other than "NV" or "EX" is reported as an invalid destination account.
	    if (indValCtaOk.equals("NV") || indValCtaOk.equals("EX")) {

		identificacionBen = (String) kcContextoOM.getValueAt("Identificacion");
		// Quitar los ceros a la izquierda de la identificacion
	    	boolean esCero = true;
	    	int i=0;
	    	// Removes leading zeros before comparing, so "000987" becomes "987". An all-zero
	    	// identification becomes "".
	    	while( i < identificacionBen.length() && esCero) {
	    	    char c = identificacionBen.charAt(i);
	    	    if(c != '0') {
	    		esCero = false;
	    	    }
	    	    if(esCero) i++;
	    	}
	    	identificacionBen = identificacionBen.substring(i);
		
		// This is an exact string match against the identification typed by the user.
		if (identBenef.equals (identificacionBen)){
			String fechaOper = (String) getValueAt("trans_petdatos_om-data.SalidaCtasBen.Foperaci");
			nombreBen = (String) kcContextoOM.getValueAt("NombreBen");
			
			//Formateo cta. Ordenante y beneficiario
			setValueAt("CtaOrd", new StringBuffer(ctaOrdenante.substring(2, 6)).append("-").append(
				ctaOrdenante.substring(6, 10)).append("-").append(ctaOrdenante.substring(10, 12))
				.append("-").append(ctaOrdenante.substring(12)).toString());
			setValueAt("CtaOrdClave", ctaOrdenante);
			setValueAt("IndNva", indValCtaOk);
			setValueAt("CtaBenClave", ctaBenefDe20);
			setValueAt("CtaBen", new StringBuffer(ctaBenefDe20.substring(2, 6)).append("-").append(
				ctaBenefDe20.substring(6, 10)).append("-").append(
				ctaBenefDe20.substring(10, 12)).append("-").append(ctaBenefDe20.substring(12))
				.toString());
			setValueAt("IdeBen", identificacionBen);
			setValueAt("NomBen", nombreBen);
			// Turns yyyy-mm-dd into dd/mm/yyyy, so "2024-03-15" becomes "15/03/2024".
			setValueAt("FecOpe", new StringBuffer(fechaOper.substring(8)).append("/").append(
				fechaOper.substring(5, 7)).append("/").append(fechaOper.substring(0, 4))
				.toString());
			setValueAt("NumCli", getValueAt("trans_petdatos_om-data.SalidaCtasBen.Numclien"));
			setValueAt("CodAcc", getValueAt("trans_petdatos_om-data.SalidaCtasBen.Codiaccc"));
			
			//Continua con el proceso
			setEstado("1");
		} else {
			// Clears the beneficiary fields so that data for the rejected account is not carried
			// into the next screen.
			setValueAt("IdeBen", "");
			setValueAt("CtaBenClave", "");
			setValueAt("CtaBen", "");
			descMensaje = "LA IDENTIFICACION INGRESADA NO CORRESPONDE A LA CUENTA";
			setValueAt("Error", descMensaje);
			setEstado("ERROR");// ERROR
		}				
	    } else {

		setValueAt("IdeBen", "");
		setValueAt("CtaBenClave", "");
		setValueAt("CtaBen", "");
		descMensaje = "NUMERO DE CUENTA DESTINO INVALIDO";
		setValueAt("Error", descMensaje);
		setEstado("ERROR");// ERROR
	    }
	} catch (Exception e) {
	    // Unexpected failures are converted, logged and rethrown as a BbvaARQException.
	    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	    throw Barq;
	}
    }

    /**
     * Metodo auxiliar para realizar validación de preinscripcion de beneficiario
     * sobre la cuenta del beneficiario
     * 
     * @return boolean - Indica si se cumple la validación
     * @throws Exception
     *             Excepcion
     */

    public boolean verPreinscricion() throws Exception {
	// Sends the beneficiary account with its "AH" or "CC" prefix to
	// "inscrip_produc_operac_terceros_om" using function "FN65". It returns true when the call
	// succeeds and false when the call fails. The response content is not inspected.
	String tarjcargada = "";
	String numAsunto = "";
	String funcion = "";
	String identBenef = "";
	String tipoAsunto = "";

	try {
	    // Invocar operacion de mensajeria para realizar las validaciones
	    // necesarias para el inscrito de la cuenta de la persona beneficiaria
	    numAsunto = (String) getValueAt("CtaBenefDe20");
	    // Uses the same product-code rule as procesoInicial, so the prefix here matches the stored
	    // key. The account needs at least 12 characters.
	    if (numAsunto.substring(10, 12).equals("02")) {
		// AH
		tipoAsunto = "AH";
	    } else {
		// CC
		tipoAsunto = "CC";
	    }
	    funcion = "FN65";
	    om = creaOM("inscrip_produc_operac_terceros_om");
	    om.setValueAt("Entrada.BINDAUX1", "C");
	    om.setValueAt("Entrada.BINDAUX2", "U");
	    om.setValueAt("Entrada.BPALACCE", funcion);
	    om.setValueAt("Entrada.BASUNASO", new StringBuffer(tipoAsunto).append(numAsunto).toString());
	    om.setValueAt("Entrada.BCODAUX1", "");
	    om.setValueAt("Entrada.BCODAUX2", "");
	    om.setValueAt("Entrada.BCODACCC", "A10013");

	    // ejecucion OM
	    try {
		ejecutarOM(om);
	    } catch (Exception e) {
		// A failed call is handled and reported as false instead of being thrown.
		ManejarExcepcion(3, "", "", "", e, "", this, "", "");
		return false;
	    }
	    return true;
	} catch (Exception e) {
	    // Failures before the call, such as a short or missing account, are rethrown as a
	    // BbvaARQException.
	    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	    throw Barq;
	}
    }
}
