package com.meltenix.bc.col.web.qesc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Operacion de consulta de tipos de chequera.
 */
public class OPConsultarChq extends OpGestion {
	public OPConsultarChq() {
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @exception java.io.IOException
	 */
	public OPConsultarChq(String anOperationName) throws java.io.IOException {
		// Constructors only delegate to OpGestion.
		super(anOperationName);
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public OPConsultarChq(String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public OPConsultarChq(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @throws Exception
	 */

	public void ayuda() throws Exception {
		
		

			//--> Inicia: Todo el mundo
			try {
				
				
				this.setEstado("6");

				
				  

			} catch (Exception e) {
				Trace.trace(64, "",
						"Error en ayuda() de OPConsultarChq. "
								+ e.toString());
				// Manejando la Excepcion
				BbvaARQException Barq = this.ManejarExcepcion(
						1, "", "", "", e, "", this,
						"", "");
				this.ManejarExcepcion(4, "", "", "",
						Barq, "", this, "", "");
				throw Barq;
			}

			//--> Finaliza: Todo el mundo
			
	  
	}

	/**
	 * @throws Exception
	 */
	
	// Consultar Talonario de Cheques
	
	public void consultarChq() throws Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String talonpend = "";
		String talondia = "";
		String dia = "";
		String anyo = "";
		String mes = "";

			//--> Inicia: Todo el mundo
			try {
				
				StringTokenizer numcuenta = new StringTokenizer(
						(String) this.getValueAt("CuentaOrdenante"));
				// CuentaOrdenante is "type$key"; the delimiter is given per call, so a value
				// without "$" throws NoSuchElementException.
				tipo = numcuenta.nextToken("$"); // primero es cc
				asunto = numcuenta.nextToken("$");
				// The key must have at least 10 characters; "0013012345678901" becomes
				// "0013-0123-45-678901".
				cuenta = (asunto.substring(0, 4) + "-"
						+ asunto.substring(4, 8) + "-"
						+ asunto.substring(8, 10) + "-" + asunto.substring(10));
				// el valor asunto es para consulta enviando en la ObjMensaje
				ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
				// The key must belong to the session's account list; otherwise the state becomes
				// TRANSGRESION and the error is raised.
				if (!validar.verificar(
						asunto,
						(IndexedCollection) this
								.getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
				// Si no es Valido Transgresion
				this.setEstado("TRANSGRESION");
				BbvaARQException Barq = this.construirARQE("APP1700101", "");
				throw Barq;
				}

				GregorianCalendar gc = new GregorianCalendar();
				// Calendar fields 5, 2 and 1 are day of month, zero-based month (hence +1) and
				// year.
				dia = String.valueOf(gc.get(5));
				mes = String.valueOf(gc.get(2) + 1);
				anyo = String.valueOf(gc.get(1));

				// The account is stored only after validation, so the confirm step reads a checked
				// key and type.
				this.setValueAt("ClaveCtaPTarje", asunto);
				this.setValueAt("TipoCtaPTarje", tipo);
				this.setValueAt("CtaPTarje", cuenta);

				// Creando el obj mensaje
				om = this.creaOM("qe_sctiposchq_om");
				om.setValueAt("Entrada.BASUNASO", tipo+asunto);
				try {

					this.ejecutarOM(om);

				} // Fin ejecutarOM
				catch (Exception e) {
					// On host failure state "4" is not set and the method returns after level-3
					// handling.
					this.ManejarExcepcion(3,
							"", "", "", e, "", this, "", "");
					return;
				}
				this.setEstado("4");
			
			} catch (Exception e) {
				// Manejando la Excepcion
				BbvaARQException Barq = this.ManejarExcepcion(
						1, "", "", "", e, "", this,
						"", "");
				this.ManejarExcepcion(4, "", "", "",
						Barq, "", this, "", "");
				throw Barq;
			}

			//--> Finaliza: Todo el mundo
		
		
	}
}
