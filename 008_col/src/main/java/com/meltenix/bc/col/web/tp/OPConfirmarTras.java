package com.meltenix.bc.col.web.tp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Trasferencias.
 * Clase OpGestion desde donde se llama al servicio de confirmar los datos para ejecutar una trasferencia.
 * 
 */
public class OPConfirmarTras extends OpGestion{
	
	/**
	 * Constructor del objeto.
	 */
	public OPConfirmarTras() {
		super();
	}
	
	/**
	 * Constructor del objeto.
	 */
	public OPConfirmarTras(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor del objeto.
	 */
	public OPConfirmarTras(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor del objeto.
	 */
	public OPConfirmarTras(String anOperationName, String aParentContext)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Pasa la operación al estado de ayuda.
	 * @throws BbvaException
	 */
	public void ayudaClaveOper() throws com.meltenix.ii.sf.base.BbvaException {
		this.setEstado("AYUDA");

	}//ayudaClaveOper
	
	/**
	 * Prepara los datos de confirmación de la transferencia y, si interviene un
	 * depósito electrónico, consulta la comisión. Verifica el tipo de asunto que se ingresa como beneficiario 
	 * para cambiar el número de la cuenta. También  verifica si tiene permiso sobre 
	 * el asunto ingresado.
	 * @throws Exception
	 */
	public void confClave() throws Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		Object valortras = null;
		
		// >Inicio
		try {
			// AsuntoPropio is expected as "tipo$asunto"; a value without "$" makes nextToken
			// throw, which lands in the outer handler.
			StringTokenizer asuntoPropio = new StringTokenizer((String) this.getValueAt("AsuntoPropio"));
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			if (!tipo.equals("DE")) {
				// For non-DE types the key must have at least 10 characters; for example
				// "0013012345678901" becomes "0013-0123-45-678901".
				cuenta = 	new StringBuffer(String.valueOf(asunto.substring(0, 4)))
								.append("-")
								.append(asunto.substring(4, 8))
								.append("-")
								.append(asunto.substring(8, 10))
								.append("-")
								.append(asunto.substring(10))
								.toString();
			} else {
				cuenta = asunto;
				// For DE the asunto holds a mobile number, which is swapped for the deposit's key
				// cut to 20 characters; a missing match returns null and the substring throws.
				asunto = consultarCuentaDeposita(asunto).substring(0,20);
			}//if

			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// DE beneficiaries skip the permission check against the session account list, since
			// their key comes from the deposit list instead.
			if (!tipo.equals("DE") && !validar.verificar(asunto, (IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
				this.setEstado("TRANSGRESION");
				BbvaARQException Barq = this.construirARQE("APP1700101", "");
				throw Barq;
			}//if	
			long cero=0;
			Long ceroLong = new Long(cero);
			// The commission is reset to zero first, so a transfer that needs no commission query
			// still carries a defined amount.
			this.setValueAt("ImporteComision",ceroLong);
			String tipoOrdenante = (String)this.getValueAt("TipoOrd");
			
			boolean consultaComisionOK = false;
			// The commission service is queried whenever either side of the transfer is an
			// electronic deposit.
			if(tipoOrdenante.equals("DE") || tipo.equals("DE")) {
				om = this.creaOM("retorno_tras_om");
				if(tipoOrdenante.equals("DE"))
					om.setValueAt("Entrada.BASUNPRO", 	new StringBuffer(String.valueOf(	(String) this.getValueAt("TipoOrd"))).append((String) this.getValueAt("CtaOrd")).toString());
				else
					om.setValueAt("Entrada.BASUNPRO", 	new StringBuffer(String.valueOf(	(String) this.getValueAt("TipoOrd"))).append((String) this.getValueAt("ClaveCtaOrd")).toString());
					// The indentation suggests nesting, but these assignments run for both
					// branches of the ordenante test.
					if (tipo.equals("DE"))
						om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf(tipo)).append(cuenta).toString());
					else
						om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf(tipo)).append(asunto).toString());									
					om.setValueAt("Entrada.BIMPORTE", this.getValueAt("Importe"));
					om.setValueAt("Entrada.BCODCTAA",	(String) this.getValueAt("Divisa"));
					om.setValueAt("Entrada.BINDAUX2","S");
				// A failing commission query is reported and the method returns without filling
				// the beneficiary fields or changing the state.
				try {
					this.ejecutarOM(om);
					consultaComisionOK = true;
					this.setValueAt("ImporteComision",om.getValueAt("Salida.COMISION"));
				} catch(Exception e) {
					this.ManejarExcepcion(3,"","","",e,"",this,"","");			
					return;
				}//catch			
			}//if
			
			valortras = this.getValueAt("Importe");
			this.setValueAt("NumeroCtaBenef", cuenta);
			this.setValueAt("ClaveCtaBenef", asunto);
			this.setValueAt("TipoBenef", tipo);
			this.setValueAt("ImporteTras", this.getValueAt("Importe"));
			this.setValueAt("ObservTras", (String) this.getValueAt("Observaciones"));
			// State "2" marks a transfer that went through a successful commission query; all
			// others return state "1".
			if((!tipoOrdenante.equals("DE") && !tipo.equals("DE")) || !consultaComisionOK) 
				this.setEstado("1");			
			else
				this.setEstado("2");

			
		// >Gestor de Excepciones
		} catch (Exception e) {
			Trace.trace(64, "",("Error en confClave() de OPConfirmarTras. ").concat(e.toString()));
			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}//catch
	}//confClave
	
	public void reConfClave() throws Exception{
	}//reConfClave
	
	/**
	 * Regresa la operación al estado inicial.
	 * @throws BbvaException
	 */
	public void volverConfClave() throws com.meltenix.ii.sf.base.BbvaException {
		this.setEstado("1");
		
	}//volverConfClave
	
	/**
	 * Busca la clave de asunto del depósito electrónico asociado al celular.
	 * @param celular número de celular del depósito electrónico
	 * @return clave de asunto encontrada o null
	 */
	private String consultarCuentaDeposita(String celular){
		boolean bEncontrado = false;
		String resp = null;

		try {
			IndexedCollection icCuentas = (IndexedCollection) this.getElementAt("s_salida_deposito_elec.s_lista_deposito_elec");
			Enumeration en = icCuentas.getEnumeration();
			// The flag is never set, so the loop scans the whole list and the last matching entry
			// wins; the mobile number is compared ignoring case.
			while (en.hasMoreElements() && !bEncontrado) {
				KeyedCollection kcAsunto = (KeyedCollection) en.nextElement();
				if (((String)kcAsunto.getValueAt("s_celular")).equalsIgnoreCase(celular)){
					resp = (String)kcAsunto.getValueAt("s_clave_asunto");
				}
			}
			
		} catch (Exception e) {
			Trace.trace(64, "",("Error en verificar() de la clase ComprobarAsuntos ").concat(e.toString()));
		}
		return resp;
	}//consultarCuentaDeposita	
	
}//OPConfirmarTras
