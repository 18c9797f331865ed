/*
 * Prepares the ordering side of a transfer and loads its beneficiary accounts. ordBenef splits the
 * chosen account out of AsuntoPropio and checks permission on it. It then writes the currency,
 * date and ordering-account fields into the context and runs asuntos_asociados_om with code FN50.
 * On success, postExecute copies the service's result list into the session beneficiary list, and
 * the state becomes "1". obtenerMoneda and consultarCuentaDeposita are lookups over session lists
 * that ordBenef uses while resolving the account.
 */
package com.meltenix.bc.col.web.tp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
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

/**
 * Trasferencias.
 * Clase OpGestion desde donde se llamará al servicio de cuentas beneficiarias.
 * 
 */
public class OPCtasBeneficiarias extends OpGestion{
	
	/**
	 * Constructor del objeto.
	 */
	public OPCtasBeneficiarias() {
		super();
	}

	/**
	 * Constructor del objeto.
	 */
	public OPCtasBeneficiarias(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor del objeto.
	 */
	public OPCtasBeneficiarias(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor del objeto.
	 */
	public OPCtasBeneficiarias(String anOperationName, String aParentContext)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Obtiene la moneda a la cual está ligado el asunto.
	 * @throws Exception
	 * @param asunto String.
	 * @return String
	 */
	public String obtenerMoneda(String asunto) throws Exception{
		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		boolean bEncontrado = false;
		
		try{
			// Searches the global-position account list for the entry whose s_clave_asunto equals
			// asunto exactly and returns its s_divisa; when nothing matches, the result is the
			// empty string, not null.
			icCuentas = (IndexedCollection)this.getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			
			// bEncontrado stops the scan at the first match, so a duplicate key later in the list
			// is ignored.
			while (enCuentas.hasMoreElements() && !bEncontrado) 
			{
				kcCuenta = (KeyedCollection)enCuentas.nextElement();				
			    if(((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto))
			    {
			        moneda = (String)kcCuenta.getValueAt("s_divisa");
			        bEncontrado = true;
			    }//if
			}//while
			return moneda;
		}catch(Exception e){
			Trace.trace(64, new StringBuffer("Error en obtenerMoneda() de OPCtasBeneficiarias. ").append(e.toString()).toString());
			// Any failure, such as a missing list or an entry without a key, is turned into a
			// framework exception by ManejarExcepcion with code 1, passed again with code 4, and
			// rethrown; no currency is returned.
			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}//catch
	}//obtenerMoneda
	
	/**
	 * Se ejecuta el servicio que llama a la lista de beneficiarios
	 * @throws Exception
	 */
	public void ordBenef() throws Exception{
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String dia = ""; //dia actual en la pc 
		String anyo = ""; //año actual
		String mes = ""; // mes actual
		String moneda = ""; 
		
		// >Inicio
		try {
			// AsuntoPropio holds a type and a key separated by "$"; a missing part throws
			// NoSuchElementException, which the outer catch reports.
			StringTokenizer asuntoPropio = new StringTokenizer((String) this.getValueAt("AsuntoPropio"));
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			if (!tipo.equals("DE")) {
				// The key must have at least 10 characters or substring throws; for example,
				// "00130123450123456789" becomes the display account "0013-0123-45-0123456789".
				cuenta = 	new StringBuffer(String.valueOf(asunto.substring(0, 4)))
								.append("-")
								.append(asunto.substring(4, 8))
								.append("-")
								.append(asunto.substring(8, 10))
								.append("-")
								.append(asunto.substring(10))
								.toString();
			} else {
				// For an electronic deposit ("DE"), asunto is a phone number; it is kept as the
				// display account and replaced by the first 20 characters of the deposit's key. If
				// no deposit matches, aux is null, substring throws, and the outer catch reports
				// the failure.
				String aux = consultarCuentaDeposita(asunto);
				cuenta = asunto;
				asunto = aux.substring(0,20);
			}//if

			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// Permission is checked only for non-deposit types, against the session account list;
			// a refusal sets TRANSGRESION and throws error APP1700101, which the outer catch
			// passes on through ManejarExcepcion.
			if (!tipo.equals("DE") && !validar.verificar(asunto, (IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
				this.setEstado("TRANSGRESION");
				BbvaARQException Barq = this.construirARQE("APP1700101", "");
				throw Barq;
			}//if	

			// FechaOpe comes from the server clock as dd/mm/yy: day 5 becomes "05", Calendar month
			// index 2 becomes "03", and the four-digit year keeps only its third and fourth
			// digits.
			GregorianCalendar gc = new GregorianCalendar();

			dia = String.valueOf(gc.get(GregorianCalendar.DATE));
			mes = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));

			if (dia.length() < 2) {
				dia = new StringBuffer("0").append(dia).toString();
			}//if
			
			if (mes.length() < 2) {
				mes = new StringBuffer("0").append(mes).toString();
			}//if			

			String fecha = new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo.substring(2, 4)).toString();

			// Deposits are fixed to COP; other accounts take their currency from obtenerMoneda,
			// which yields "" if the key is absent from the global position.
			if (!tipo.equals("DE"))
				moneda = obtenerMoneda(asunto);
			else
				moneda = "COP";
				
			this.setValueAt("Divisa",moneda);
			this.setValueAt("FechaOpe",fecha);
			this.setValueAt("ClaveCtaOrd", asunto);
			this.setValueAt("CtaOrd", cuenta);
			this.setValueAt("TipoOrd", tipo);

			// The service input is the type followed by the key; deposits are sent as "AH" plus
			// the resolved deposit key rather than with type "DE".
			om = this.creaOM("asuntos_asociados_om");
			if (!tipo.equals("DE"))
				om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
			else
				om.setValueAt("Entrada.BASUNPRO", new StringBuffer("AH").append(asunto).toString());
			om.setValueAt("Entrada.BCODAUX1", "FN50");

			try {
				this.ejecutarOM(om);
			} catch(Exception e) {
				// A service failure is reported with code 3 and the method returns early, so the
				// state is not set and the beneficiary list is left as it was.
				this.ManejarExcepcion(3,"","","",e,"",this,"","");			
				return;
			}//catch
			// postExecute must run only after a successful call, because it reads the service
			// output from asuntos_asociados_om-data.
			this.postExecute();
			this.setEstado("1");

		// >Gestor de Excepciones
		} catch (Exception e) {
			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}//catch
	}//ordBenef
	
	/**
	 * Se limpia la información en la lista beneficiarios del contexto y se rellena con la información 
	 * de la lista de asuntos_asociados_om desde el contexto.
	 * @throws BbvaException
	 */
  	public void postExecute()  throws com.meltenix.ii.sf.base.BbvaException{
  		String om = "";

		// >Inicio
	    try {       	    	          	    	    	
	    	IndexedCollection icCtasBenefContexto = (IndexedCollection)this.getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias");
	    	// The session list is emptied first so repeated calls do not pile up entries; it stays
	    	// empty if reading the service list then fails.
	    	icCtasBenefContexto.removeAll();
	    	
	    	IndexedCollection icCtasBenefOM = (IndexedCollection)this.getElementAt("asuntos_asociados_om-data.SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
	    	Enumeration enCtasBenefOM = icCtasBenefOM.getEnumeration();
	    	
	    	while (enCtasBenefOM.hasMoreElements()){
	    		KeyedCollection kcCtasBenefOM = (KeyedCollection)enCtasBenefOM.nextElement();
	    		// Each new entry is created from the list's element sub-tag, so it has the session
	    		// list's own field layout.
	    		KeyedCollection kcCtasBenefContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasBenefContexto.getElementSubTag());
	    		kcCtasBenefContexto.setValueAt("s_banco", kcCtasBenefOM.getValueAt("Banco"));
	    		kcCtasBenefContexto.setValueAt("s_oficina", kcCtasBenefOM.getValueAt("Oficina"));	    	
	    		kcCtasBenefContexto.setValueAt("s_dcontrol", kcCtasBenefOM.getValueAt("DControl"));	    	
	    		kcCtasBenefContexto.setValueAt("s_num_cuenta", kcCtasBenefOM.getValueAt("NumCuenta"));
	    		kcCtasBenefContexto.setValueAt("s_cod_form", kcCtasBenefOM.getValueAt("CodForm"));
	    		kcCtasBenefContexto.setValueAt("s_iasunto", kcCtasBenefOM.getValueAt("IAsunto"));
	    		// IAsunto fills both s_iasunto and s_clave_asunto, so lookups by key see the same
	    		// value.
	    		kcCtasBenefContexto.setValueAt("s_clave_asunto", kcCtasBenefOM.getValueAt("IAsunto"));
	    		icCtasBenefContexto.addElement(kcCtasBenefContexto);
	    	}//while

		// >Gestor de Excepciones
		} catch (Exception e) {
			Trace.trace(64, "",("Error en postExecute() de OPCtasBeneficiarias. ").concat(e.toString()));
			// Framework exceptions pass through unchanged; anything else becomes a framework
			// exception with code 0102.
			if(e instanceof com.meltenix.ii.sf.base.BbvaException){
				throw (com.meltenix.ii.sf.base.BbvaException)e;
			}else{
				throw new com.meltenix.ii.sf.base.BbvaException("0102");
			}//if else
		}//catch
	}//postExecute
  	
	/**
	 * Busca la clave de asunto del depósito electrónico asociado al celular.
	 * @param celular número de celular del depósito electrónico
	 * @return resp Asunto del tipo String
	 */
	private String consultarCuentaDeposita(String celular){
		boolean bEncontrado = false;
		String resp = null;

		try {
			IndexedCollection icCuentas = (IndexedCollection) this.getElementAt("s_salida_deposito_elec.s_lista_deposito_elec");
			Enumeration en = icCuentas.getEnumeration();
			// Each entry's s_celular is compared with the number, ignoring case; the scan covers
			// the whole list, so when several entries match, the last one's key is returned.
			while (en.hasMoreElements() && !bEncontrado) {
				KeyedCollection kcAsunto = (KeyedCollection) en.nextElement();
				if (((String)kcAsunto.getValueAt("s_celular")).equalsIgnoreCase(celular)){
					resp = (String)kcAsunto.getValueAt("s_clave_asunto");
				}
			}
			
		} catch (Exception e) {
			// Errors are only traced, so the caller gets null, the same result as when nothing
			// matches.
			Trace.trace(64, "",("Error en verificar() de la clase ComprobarAsuntos ").concat(e.toString()));
		}
		return resp;
	}//consultarCuentaDeposita
}//OPCtasBeneficiarias
