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
 * Operacion de manejo de sesion que obtiene las cuentas ordenantes vinculadas al usuario de empresa (cliente)
 * de la aplicacion.
 *
 */
public class OMCtasOrdEfectivo extends OmGestion {

		/**
		 *Constructor basico.
		 */
		public OMCtasOrdEfectivo (){
		}

		/**
		 *
		 * @param anOperationName Nombre de la opración
		 * @throws IOException	Lanza IOException
		 */
		public OMCtasOrdEfectivo (String anOperationName) throws IOException{
			super(anOperationName);
		}

		/**
		 *
		 * @param anOperationName Nombre de la opración
		 * @param aParentContext	Contexto de la operación padre.
		 * @throws IOException	Lanza IOException
		 * @throws DSEInvalidRequestException	Lanza DSEInvalidRequestException
		 */
		public OMCtasOrdEfectivo (String anOperationName, Context aParentContext) throws IOException,
																							DSEInvalidRequestException{
			super(anOperationName, aParentContext);
		}

		/**
		 *
		 * @param anOperationName Nombre de la opración
		 * @param aParentContext	Contexto de la operación padre.
		 * @throws IOException	Lanza IOException
		 * @throws DSEObjectNotFoundException	Lanza DSEObjectNotFoundException
		 * @throws DSEInvalidRequestException	Lanza DSEInvalidRequestException
		 */
		public OMCtasOrdEfectivo (String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,DSEInvalidRequestException{
			super(anOperationName, aParentContext);
		}

		/**
		 * Recibe la lista de cuentas que se corresponden con las cuentas ordenantes y la deja en la coleccion indexada
		 * ListaCtasPropias, recorriendo todas las paginas devueltas por la operacion.
		 * @throws Exception	Lanza Exception
		 */
		public void execute() throws Exception{
			KeyedCollection entrada = null;
			IndexedCollection icCtasOrd = null;
			String paginacion = null;

			try{
				icCtasOrd = (IndexedCollection) getElementAt("SalidaCtasPropias.ListaCtasPropias");
				// recogerCtasOrd only appends, so the list is emptied before the first page.
				// Otherwise a repeated execute would duplicate the accounts.
				icCtasOrd.removeAll();

				// The first call sends Entrada exactly as it stands. The pagination and family
				// fields below are set only for the following pages.
				executeTx();// LLamada a Asuntos Asociados

					//Se rellena la lista de ctaOrd con los datos de salida
					recogerCtasOrd();

						// Only "S" continues the loop; a null value throws NullPointerException
						// and is wrapped by ManejarExcepcion.
						paginacion =(String) getValueAt("Salida.BINDPAGI");
						while (paginacion.equals("S")) {

							// paginacion.
							setValueAt("Entrada.BINDPAGE","S");
							// The continuation key from the previous output is sent back to fetch
							// the next page.
							setValueAt("Entrada.BPAGINAC",getValueAt("Salida.BPAGINAC"));
							// Familia FN77
							setValueAt("Entrada.BINDAUX1","O");
							setValueAt("Entrada.BCODAUX1" , "FN77");
							//Familia FE
							setValueAt("Entrada.BCODAUX2","FE");

							// These pagination and family fields stay set in Entrada after the
							// loop ends.
							executeTx(); //Llamada para la pagina siguiente.

							recogerCtasOrd(); // se agregan valores  al contenedor ListaCtasPropias

							//se vuelve a comprobar la situacion de la paginacion
							paginacion =(String) getValueAt("Salida.BINDPAGI");
						}//while
			}// try
			catch (Exception e) {
				//Escritura de traza y lanzamiento de excepcion.
				Trace.trace(64,
					new StringBuffer().
						append("Error en execute de OMCtasOrdEfectivo. ").
						append(e.toString()).toString());
				// NG exceptions are rethrown as they are; anything else is wrapped by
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
		 * Agrega las cuentas ordenantes devueltas en la salida al elemento indexado ListaCtasPropias
		 * @throws Exception	Lanza Exception
		 */
		public void recogerCtasOrd() throws Exception{
			KeyedCollection kcCtaAcumulada = null;
			KeyedCollection kcSalida = null;
			IndexedCollection icTotalCtasOrd = null;
			IndexedCollection icSalida = null;
			String asunto = "";
			Enumeration enSalida = null;
			try{
				icSalida = (IndexedCollection)getElementAt("Salida.ListaAsuntos");
				icTotalCtasOrd  = (IndexedCollection) getElementAt("SalidaCtasPropias.ListaCtasPropias");
				enSalida = icSalida.getEnumeration();
				while(enSalida.hasMoreElements()){
					kcSalida = (KeyedCollection)enSalida.nextElement();
					asunto = (String)kcSalida.getValueAt("BIASUNTO");

					// Each entry is built from the list's element subtag, so it carries the fields
					// declared for ListaCtasPropias.
					kcCtaAcumulada = (KeyedCollection)
									DataElement.getExternalizer().convertTagToObject(
												icTotalCtasOrd.getElementSubTag());
				//Carga de informacion en el KC obtenida de la operacion de asuntos asociados.
					kcCtaAcumulada.setValueAt("Banco",asunto.substring(0,4));
					kcCtaAcumulada.setValueAt("Oficina",asunto.substring(4,8));
					kcCtaAcumulada.setValueAt("DControl",asunto.substring(8,10));
					kcCtaAcumulada.setValueAt("NumCuenta",asunto.substring(10));
					kcCtaAcumulada.setValueAt("CodForm",kcSalida.getValueAt("BCODFORM"));
					kcCtaAcumulada.setValueAt("IAsunto",kcSalida.getValueAt("BIASUNTO"));
					kcCtaAcumulada.setValueAt("INumContrato",kcSalida.getValueAt("BNUMCONT"));

					// Appended after existing entries, so all pages accumulate in arrival order.
					icTotalCtasOrd.addElement(kcCtaAcumulada);
				}// while
			}catch (Exception e) {
				//Escritura de traza y lanzamiento de excepcion.
				Trace.trace(64, "", new StringBuffer().
					append("Error en recogerCtasOrdEfectivo() de OMCtasOrdEfectivo. ").
					append(e.toString()).toString());
				if (e instanceof BbvaNGException)
					throw e;
				else {
					BbvaARQException Barq = ManejarExcepcion(1,e,this,"","");
					throw Barq;
				}
			}
		}// recogerCtasOrd()
}// End. OMCtasOrdEfectivo.
