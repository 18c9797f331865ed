package com.meltenix.bc.col.multicanal.tpefectivo;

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
 * Operacion de manejo de sesion que obtiene las cuentas beneficiarias vinculadas al usuario de empresa (cliente)
 * de la aplicacion
 *
 */
public class OMAsuntosAsociadosEfectivo extends OmGestion {

		/**
		 * Constructor basico.
		 */
		public OMAsuntosAsociadosEfectivo (){
		}

		/**
		 *
		 * @param anOperationName	Nombre de la opración
		 * @throws IOException	Lanza IOException
		 */
		public OMAsuntosAsociadosEfectivo (String anOperationName) throws IOException{
			super(anOperationName);
		}

		/**
		 *
		 * @param anOperationName	Nombre de la opración
		 * @param aParentContext	Contexto de la operación padre.
		 * @throws IOException	Lanza IOException
		 * @throws DSEInvalidRequestException	Lanza DSEInvalidRequestException
		 */
		public OMAsuntosAsociadosEfectivo (String anOperationName, Context aParentContext) throws IOException,
																							DSEInvalidRequestException{
			super(anOperationName, aParentContext);
		}

		/**
		 *
		 * @param anOperationName	Nombre de la opración
		 * @param aParentContext	Context de la operación padre.
		 * @throws IOException	Lanza IOException
		 * @throws DSEObjectNotFoundException	Lanza DSEObjectNotFoundException
		 * @throws DSEInvalidRequestException	Lanza DSEInvalidRequestException
		 */
		public OMAsuntosAsociadosEfectivo (String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,DSEInvalidRequestException{
			super(anOperationName, aParentContext);
		}

		/**
		 * Obtiene la lista de cuentas beneficiarias mediante la llamada a la operación de asuntos asociados,
		 * la informacion es dejada en la coleccion indexada "ListaCtasBeneficiarias" bajo el contexto SalidaCtasBeneficiarias.
		 *
		 * @throws Exception	Lanza Exception
		 */
		public void execute() throws Exception{
			//Objetos utilizados
			KeyedCollection entrada = null;
			IndexedCollection icCtasBenef = null;

			//VARIABLES
			String paginacion = "";

			try{
			//Obtencion contenedor de cuentasBenef
				icCtasBenef  = (IndexedCollection)(IndexedCollection) getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
				icCtasBenef.removeAll();

				// Set before the first call because Entrada.BINDPAGI may still hold "S" from the
				// last page of a previous run.
				setValueAt("Entrada.BINDPAGI","N"); //paginación a No
				executeTx();// LLamada a Asuntos Asociados

				recogerCtasBenef(); //se rellena la lista de cuentasBenef con los datos de salida

				 // Only "S" means there are more pages; any other value ends the loop. A null
				 // value throws NullPointerException, which is wrapped by ManejarExcepcion.
				 paginacion =(String) getValueAt("Salida.BINDPAGI"); // Se coge el valor de paginacion.
				 while(paginacion.equals("S")){ 					// Se comprueba si se ha paginado.
					setValueAt("Entrada.BINDPAGI","S");  	// paginacion Si
					// The continuation key returned with each page is sent back unchanged to
					// request the next page.
					setValueAt("Entrada.BPAGINAC",getValueAt("Salida.BPAGINAC")); // params de paginacion

					executeTx(); //Llamada para la pagina siguiente.

					recogerCtasBenef(); // se agregan valores  al contenedor
					//se vuelve a comprobar la situacion de la paginacion
					paginacion =(String) getValueAt("Salida.BINDPAGI");

				}//while
			}// try
			catch (Exception e) {
				//Escritura de traza y lanzamiento de excepcion.
				Trace.trace(64,
					new StringBuffer().
						append("Error en execute de OMAsuntosAsociadosEfectivo. ").
						append(e.toString()).toString());
				// NG exceptions are rethrown as they are; any other exception is wrapped by
				// ManejarExcepcion.
				if (e instanceof BbvaNGException)
					throw e;
				else {
					BbvaARQException Barq = ManejarExcepcion(1,e,this,"","");
					throw Barq;
				}
			}
		}// execute()

		/**
		 * Recorre la coleccion facilitada como salida dejando en esta, unicamente, las cuentas beneficiarias hasta ese
		 * momento devueltas por la operacion asuntos asociados.
		 * @throws Exception	Lanza Exception
		 */
		public void recogerCtasBenef() throws Exception{
			KeyedCollection kcSalida = null;
			KeyedCollection kcBenefAcumulada = null;
			IndexedCollection icSalida = null;
			IndexedCollection icTotalCtasBenef = null;
			Enumeration enSalida = null;
			String asunto = "";

			try{
				icSalida = (IndexedCollection)(IndexedCollection)getElementAt("Salida.ListaAsuntos");
				icTotalCtasBenef  = (IndexedCollection)(IndexedCollection) getElementAt("SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
				enSalida = icSalida.getEnumeration();
				while(enSalida.hasMoreElements()){
					kcSalida = (KeyedCollection)enSalida.nextElement();
					asunto = (String)kcSalida.getValueAt("BIASUNTO");

					// Each entry is built from the list's declared element subtag, so it has the
					// fields the list expects.
					kcBenefAcumulada = (KeyedCollection)
					                    DataElement.getExternalizer().convertTagToObject(
					                                icTotalCtasBenef .getElementSubTag());

					// BIASUNTO is split by fixed positions: 4 bank, 4 office, 2 control, then the
					// rest is the account number. A 20-character value gives 4+4+2+10. A value
					// shorter than 10 characters throws StringIndexOutOfBoundsException.
					kcBenefAcumulada.setValueAt("Banco",asunto.substring(0,4));
					kcBenefAcumulada.setValueAt("Oficina",asunto.substring(4,8));
					kcBenefAcumulada.setValueAt("DControl",asunto.substring(8,10));
					kcBenefAcumulada.setValueAt("NumCuenta",asunto.substring(10));
					kcBenefAcumulada.setValueAt("CodForm",kcSalida.getValueAt("BCODFORM"));
					kcBenefAcumulada.setValueAt("IAsunto",kcSalida.getValueAt("BIASUNTO"));
					kcBenefAcumulada.setValueAt("INumContrato",kcSalida.getValueAt("BNUMCONT"));

					// Appended after the entries already present, so the pages accumulate in the
					// order they arrive.
					icTotalCtasBenef.addElement(kcBenefAcumulada);
				}// while
			}catch (Exception e) {
				//Escritura de traza y lanzamiento de excepcion.
				Trace.trace(64, "", new StringBuffer().
					append("Error en recogerCtasBenef() de OMAsuntosAsociadosEfectivo. ").
					append(e.toString()).toString());
				if (e instanceof BbvaNGException)
					throw e;
				else {
					BbvaARQException Barq = ManejarExcepcion(1,e,this,"","");
					throw Barq;
				}
			}
		}// recogerCtasBenef()
}// End. OMAsuntosAsociadosEfectivo.
