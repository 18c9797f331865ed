package com.meltenix.bc.col.multicanal.ps;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

/**
 * <p>Descripción:
 * <br>El presente OM se utiliza para recoger las distintas cuentas devueltas por la transacción, pagina a pagina</p>
 *
 */

public class OMCtasPServ extends OmGestion {

	/** Constructores ****/
	public OMCtasPServ() {
		super();
	}
	public OMCtasPServ(String operationName) throws IOException {
		super(operationName);
	}
	public OMCtasPServ(String operationName,
			Context parentContext) throws IOException,
			DSEInvalidRequestException {
		super(operationName, parentContext);
	}

	public OMCtasPServ(String operationName, String contextName)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(operationName, contextName);
	}
	/** Metodos ***/
	public void execute() throws Exception {

		/* Variables de funcion */
		KeyedCollection entrada = null;
		IndexedCollection icCtasPServ = null;
		String paginacion = null;
		
		try {
			
			// The accumulated account list is emptied before the first call, so a reused context
			// does not keep accounts from an earlier run.
			icCtasPServ = (IndexedCollection)this.getElementAt("SalidaCtasPServ.ListaCtasPServ");
			
			icCtasPServ.removeAll();		
			executeTx();
			recogerCtasPServ();
			paginacion = (String) getValueAt("Salida.BINDPAGI");

			// The host sets BINDPAGI to "S" while more pages remain. A null value here throws
			// NullPointerException, which is then translated in the catch below.
			while (paginacion.equals("S")) {

				//Para controlar la paginacion
				this.setValueAt("Entrada.BINDPAGE", "S");
				this.setValueAt("Entrada.BPAGINAC",
						this.getValueAt("Salida.BPAGINAC"));
				this.executeTx();

				// Each page is appended to the accumulated list rather than replacing it, so the
				// list grows across the whole loop.
				recogerCtasPServ();
				paginacion = (String) getValueAt("Salida.BINDPAGI");
			}//Fin del while
		} catch (Exception e) {
			if (e instanceof BbvaNGException) //Propaga en forma genérica si la excepción ya pasó por acá
				throw (e);//Pasa la excepción hacia arriba
			else {
				BbvaARQException Barq = ManejarExcepcion(1,
						e, this, "", "");//Verifica si en el objeto existe el código y mensaje de error			
				throw (Barq);//Pasa la excepción hacia arriba
			}//Fin else
		}//Fin catch
	}//Fin execute();
	/**
	 * Copies every row of Salida.ListaSalida into a new element of SalidaCtasPServ.ListaCtasPServ.
	 * The list is not cleared here, so repeated calls append.
	 */
	public void recogerCtasPServ() throws Exception{
		/* Variables de la funcion */
		String asunto = "";
		try {
			/* Variables de Entrada */
			IndexedCollection icSalida = (IndexedCollection)this.getElementAt("Salida.ListaSalida");
			/* Variables de Salida */
			IndexedCollection icTotalCtasPServ = (IndexedCollection)this.getElementAt("SalidaCtasPServ.ListaCtasPServ");
			Enumeration enSalida = icSalida.getEnumeration();
			while (enSalida.hasMoreElements()) {
				KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
				asunto = (String)kcSalida.getValueAt("BIASUNTO");
				KeyedCollection kcCtaAcumulada = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalCtasPServ.getElementSubTag());
				// BIASUNTO is split by fixed positions: 0-3 Banco, 4-7 Oficina, 8-9 DControl, and
				// the rest NumCuenta. For example, a 20-character value gives a 10-character
				// NumCuenta. A value shorter than 10 characters throws
				// StringIndexOutOfBoundsException.
				kcCtaAcumulada.setValueAt("Banco",asunto.substring(0,4));
				kcCtaAcumulada.setValueAt("Oficina",asunto.substring(4,8));
				kcCtaAcumulada.setValueAt("DControl",asunto.substring(8,10));
				kcCtaAcumulada.setValueAt("NumCuenta",asunto.substring(10));
				kcCtaAcumulada.setValueAt("CodForm",kcSalida.getValueAt("BCODFORM"));
				kcCtaAcumulada.setValueAt("IAsunto",kcSalida.getValueAt("BIASUNTO"));
				kcCtaAcumulada.setValueAt("IEstado",kcSalida.getValueAt("BIESTADO"));
				kcCtaAcumulada.setValueAt("IValaso",kcSalida.getValueAt("BIVALASO"));
				icTotalCtasPServ.addElement(kcCtaAcumulada);
			}//Fin del while
		} catch (Exception e) {
			Trace.trace(
					64,
					"",
					new StringBuffer(
							"Error en recogerCtasPServ() de OMCtasPServ. ")
							.append(e.toString()).toString());
			if (e instanceof BbvaNGException)
				//Propaga en forma generica si la excepcion ya paso por aca.
				throw (e);
			else {
				BbvaARQException Barq = ManejarExcepcion(1, e, this,
						"", "");
				throw (Barq);
			}
		}
	} //Fin del metodo	
}
