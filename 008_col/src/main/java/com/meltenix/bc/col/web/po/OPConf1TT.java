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
public class OPConf1TT extends OpGestion {

    /**
     * Constructor por defecto de la clase OPConf1TT
     */
    public OPConf1TT() {
    }

    /**
     * Constructor de la clase OPConf1TT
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
    public OPConf1TT(String nameOperation, Context parentContext) throws IOException, DSEInvalidRequestException {
	super(nameOperation, parentContext);
    }

    /**
     * Constructor de la clase OPConf1TT
     * 
     * @param nameOperation
     *            Objeto de tipo String con el nombre de la operación
     * @throws IOException
     *             Excepción IO
     */
    public OPConf1TT(String nameOperation) throws IOException {
	super(nameOperation);
    }

    /**
     * Constructor de la clase OPConf1TT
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
    public OPConf1TT(String nameOperation, String parentContext) throws IOException, DSEObjectNotFoundException,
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
	// Validates the beneficiary account against the originator account through the
	// "trans_petdatos_om" message. It then fills the confirmation fields and sets state "1", or
	// clears the beneficiary fields and sets "ERROR" with a message.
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
	    // The account must be at least 12 characters long, or substring throws and the outer
	    // handler rethrows. Product code "02" at positions 10 to 11 gets the prefix "AH" and
	    // anything else gets "CC". For example, "00130001020000012345" becomes
	    // "AH00130001020000012345".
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
		// When the message call fails, the error is handled and the method returns without
		// changing the state or the output fields.
		ManejarExcepcion(3, "", "", "", e, "", this, "", "");
		return;
	    }

	    icContextoOM = (IndexedCollection) getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");

	    en = icContextoOM.getEnumeration();

	    // Only the first row of the list is read. An empty list makes nextElement throw, and the
	    // outer handler rethrows.
	    kcContextoOM = (KeyedCollection) en.nextElement();

	    indValCtaOk = (String) kcContextoOM.getValueAt("IndValCta");
	    // Only the validation codes "NV" and "EX" are accepted. Any other code is reported as an
	    // invalid destination account.
	    if (indValCtaOk.equals("NV") || indValCtaOk.equals("EX")) {

		identificacionBen = (String) kcContextoOM.getValueAt("Identificacion");
		// Quitar los ceros a la izquierda de la identificacion
	    	boolean esCero = true;
	    	int i=0;
	    	// Strips leading zeros so the identification can be compared with what the user typed.
	    	// For example, "000123" becomes "123", and an all-zero value becomes "".
	    	while( i < identificacionBen.length() && esCero) {
	    	    char c = identificacionBen.charAt(i);
	    	    if(c != '0') {
	    		esCero = false;
	    	    }
	    	    if(esCero) i++;
	    	}
	    	identificacionBen = identificacionBen.substring(i);
		
		// The comparison is exact and case-sensitive, so the typed identification must have no
		// leading zeros.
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
			// Reorders a yyyy-mm-dd date to dd/mm/yyyy, so "2024-03-15" becomes "15/03/2024". The
			// input needs at least 9 characters.
			setValueAt("FecOpe", new StringBuffer(fechaOper.substring(8)).append("/").append(
				fechaOper.substring(5, 7)).append("/").append(fechaOper.substring(0, 4))
				.toString());
			setValueAt("NumCli", getValueAt("trans_petdatos_om-data.SalidaCtasBen.Numclien"));
			setValueAt("CodAcc", getValueAt("trans_petdatos_om-data.SalidaCtasBen.Codiaccc"));
			
			//Continua con el proceso
			setEstado("1");
		} else {
			// Clears the beneficiary fields so the screen does not show data for an account that
			// failed validation.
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
	    // Any other failure is converted, logged and rethrown, so the caller sees a
	    // BbvaARQException.
	    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	    throw Barq;
	}
    }
}
