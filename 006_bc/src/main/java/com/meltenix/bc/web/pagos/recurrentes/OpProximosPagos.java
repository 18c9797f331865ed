/*
 * Fills the context list ListaProximosPagos with upcoming recurring payments, each labelled with
 * its agreement name. proximoPago first calls getConvenio, which runs "da_consulta_convenio_om"
 * and copies every returned agreement into the field icTotalConvenios. It then runs
 * "da_seleccion_proximos_pagos_om" and copies each payment row, using buscaConvenio to turn the
 * row's SERVICIO code into a name from that cached list. The shared om field is reused by both
 * calls, so getConvenio must finish before the second operation is created.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.util.Enumeration;

public  class OpProximosPagos	extends	OpGestion

{


		/**
		 * Shared with getConvenio, which assigns the agreement row being copied. proximoPago
		 * declares its own local of the same name.
		 */
		KeyedCollection kcSalida;
		KeyedCollection kcTempConvenios;
		/**
		 * Cache of agreements that buscaConvenio searches. It stays null until getConvenio has
		 * run.
		 */
		IndexedCollection icTotalConvenios = null;


		public	OpProximosPagos		(	)

		{

			super	(	);

		}



		public	OpProximosPagos		(	String	anOperationName	)	throws	java.io.IOException

		{

			super(	anOperationName	);

		}



		public	OpProximosPagos		(	String	anOperationName,	Context	aParentContext	)

		throws	java.io.IOException,	DSEInvalidRequestException

		{

			super(	anOperationName,	aParentContext	);

		}



		public	OpProximosPagos		(	String	anOperationName,	String	aParentContext	)

		throws	java.io.IOException,	DSEObjectNotFoundException,	DSEInvalidRequestException

		{

			super(	anOperationName,	aParentContext	);

		}



	/**
	 * Host failures while loading agreements are handled inside getConvenio, so the payment query
	 * still runs; every description then falls back to the default text. A failure of the payment
	 * query itself, or while copying rows, is handled and returns without setting state "1". Rows
	 * already added stay in the list.
	 */
	public void proximoPago() throws Exception{


		KeyedCollection 		kcSalida ;
		IndexedCollection 	icSalidaOM;
		IndexedCollection		icEstadisticaConvenios = null;
		Enumeration enSalida;
		String numeroCliente="";
		String fecha="";
		int	salida = 0;

			try{	

				try
				{
			getConvenio();

			om = creaOM("da_seleccion_proximos_pagos_om"); 

			om.setValueAt("Entrada.BINDAUX1","1");

			Double numeroCiclos = new Double("30");
			om.setValueAt("Entrada.BNUMAUX2",(Double)numeroCiclos);

			Double inicioCiclo=new Double("1");
			om.setValueAt("Entrada.BNUMAUX1",inicioCiclo);
				 
			icEstadisticaConvenios = (IndexedCollection) getElementAt ("ListaProximosPagos");
				
			// The context list is emptied before the call, so results never accumulate across
			// repeated calls.
			icEstadisticaConvenios.removeAll();

					ejecutarOM(om);
			
				}catch(Exception e) {
					ManejarExcepcion(5, "","","",e,"",this,"","");
					return;
				}
			
			try
				{
				int control=0;
				icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaModificacionConsultas");
				enSalida = icSalidaOM.getEnumeration();
				
				// Rows are copied until the first one whose SERVICIO is null or a single space.
				// That row sets salida to 1 and ends the loop, so later rows are ignored.
				while (enSalida.hasMoreElements() && salida == 0) {
						kcSalida = (KeyedCollection) enSalida.nextElement();
		
						KeyedCollection kcTemp = (KeyedCollection)	DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

								String categoria=(String)kcSalida.getValueAt("SERVICIO");
										
									if(categoria !=null && !categoria.equals(" ")){
										kcTemp.setValueAt("REFFACTURA", kcSalida.getValueAt("REFFACTURA"));
										kcTemp.setValueAt("CATEGORIA", kcSalida.getValueAt("CATEGORIA"));
							
										// The lookup key is SERVICIO with "000" appended. For
										// example, "1234" becomes "1234000".
										categoria= new StringBuffer().append(categoria).append("000").toString();
										kcTemp.setValueAt("DESCFACTURA",(String) buscaConvenio(categoria));
										kcTemp.setValueAt("SERVICIO", kcSalida.getValueAt("SERVICIO"));
										kcTemp.setValueAt("TIPOSERVICIO", kcSalida.getValueAt("TIPOSERVICIO"));

									kcTemp.setValueAt("NROACTIVAS", kcSalida.getValueAt("NROACTIVAS"));
									kcTemp.setValueAt("NROINACTIVAS", kcSalida.getValueAt("NROINACTIVAS"));
									kcTemp.setValueAt("NROSUPENDIDAS", kcSalida.getValueAt("NROSUPENDIDAS"));
									kcTemp.setValueAt("NROCANCELADAS", kcSalida.getValueAt("NROCANCELADAS"));
									kcTemp.setValueAt("CIUDAD", kcSalida.getValueAt("CIUDAD"));


										
										kcTemp.setValueAt("ESTADOFACTURA", kcSalida.getValueAt("ESTADOFACTURA"));
										kcTemp.setValueAt("FECHAINI", kcSalida.getValueAt("FECHAINI"));
										kcTemp.setValueAt("FECHAFIN", kcSalida.getValueAt("FECHAFIN"));
										kcTemp.setValueAt("FECHAOPER", kcSalida.getValueAt("FECHAOPER"));
										kcTemp.setValueAt("FECHAVENCI", kcSalida.getValueAt("FECHAVENCI"));
										kcTemp.setValueAt("CANAL", kcSalida.getValueAt("CANAL"));
										kcTemp.setValueAt("VALOR", kcSalida.getValueAt("VALOR"));
										kcTemp.setValueAt("TIPORECHAZO", kcSalida.getValueAt("TIPORECHAZO"));
										kcTemp.setValueAt("PRODUCTOCARGO", kcSalida.getValueAt("PRODUCTOCARGO"));
										kcTemp.setValueAt("CUOTAS", kcSalida.getValueAt("CUOTAS"));
										kcTemp.setValueAt("LIBRE1", kcSalida.getValueAt("LIBRE1"));
									kcTemp.setValueAt("CUOTAS1", kcSalida.getValueAt("CUOTAS1"));
										kcTemp.setValueAt("LIBRE2", kcSalida.getValueAt("LIBRE2"));
									kcTemp.setValueAt("CUOTAS2", kcSalida.getValueAt("CUOTAS2"));									
								icEstadisticaConvenios.addElement(kcTemp);
							}else{salida = 1;}
					}
					
				}catch(Exception e){
					ManejarExcepcion(3, "","","",e,"",this,"","");
					return;
				}
				setEstado("1");		
			}catch (Exception e) {
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				ManejarExcepcion(4,Barq.getMsg(),"","",Barq,"",this,"","");
				throw Barq; 
		}

	}

		/**
		 * Scans icTotalConvenios for the first COD_CONVENIO equal to "002" or "001" followed by
		 * the given code, and returns its NOM_CONVENIO. With no match it returns "NO HAY NOMBRE DE
		 * CONVENIO". If an exception occurs, such as when the cache is null or a row has no code,
		 * ManejarExcepcion code 3 handles it and null is returned.
		 */
		public String buscaConvenio(Object codigoConvenio) throws Exception {	
	
		String descripcion = null;
		int salir = 0;	
		try	
		{
			Enumeration enSalidaConvenios = icTotalConvenios.getEnumeration();
		
			while(enSalidaConvenios.hasMoreElements() && salir==0){		
			KeyedCollection kcSalidaConvenios = (KeyedCollection) enSalidaConvenios.nextElement();
			KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalConvenios.getElementSubTag());
			String codigo = (String) kcSalidaConvenios.getValueAt("COD_CONVENIO");

			// For the argument "1234000", a row matches when its code is "0021234000" or
			// "0011234000".
			if(codigo.equals(new StringBuffer().append("002").append(codigoConvenio).toString())||codigo.equals(new	StringBuffer().append("001").append(codigoConvenio).toString())){
				descripcion= (String) kcSalidaConvenios.getValueAt("NOM_CONVENIO");
				salir=1;}

			}
			if(descripcion == null){descripcion = "NO HAY NOMBRE DE CONVENIO";}			
				
		}
		catch (Exception e) {
			ManejarExcepcion(3, "","","",e,"",this,"","");
		}

		return descripcion;
	}

	/**
	 * The cache comes from the "ListaConvenios" element of the new operation and is cleared before
	 * copying. Each row of "Salida.ListaConvenios" is then copied into a fresh collection built
	 * from the list's sub-tag, keeping five fields.
	 */
	public void getConvenio() throws Exception{

		om = creaOM("da_consulta_convenio_om"); 
		icTotalConvenios = (IndexedCollection) om.getElementAt("ListaConvenios");		 
		icTotalConvenios.removeAll();

					// On failure, the exception is handled with code 3 and the cache stays empty,
					// so later lookups return the default description.
					try	{
							ejecutarOM(om);
						}catch(Exception e) {
							ManejarExcepcion(3, "","","",e,"",this,"","");
							return;
						}

					try{
						int control=0;
						IndexedCollection icSalidaOMConvenio = (IndexedCollection) om.getElementAt("Salida.ListaConvenios");
						Enumeration	enSalidaConvenio = icSalidaOMConvenio.getEnumeration();

						while (enSalidaConvenio.hasMoreElements()) { //copia Salida.ListaConvenios en icTotalConvenios

							kcSalida= (KeyedCollection) enSalidaConvenio.nextElement();

							kcTempConvenios = (KeyedCollection)	DataElement.getExternalizer().convertTagToObject(icSalidaOMConvenio.getElementSubTag());

							kcTempConvenios.setValueAt("COD_CONVENIO", kcSalida.getValueAt("COD_CONVENIO"  ));
							kcTempConvenios.setValueAt("NOM_CONVENIO", kcSalida.getValueAt("NOM_CONVENIO"  ));
							kcTempConvenios.setValueAt("DES_CONVENIO", kcSalida.getValueAt("DES_CONVENIO"  ));
							kcTempConvenios.setValueAt("LIBRE1"  , kcSalida.getValueAt("LIBRE1"  ));
							kcTempConvenios.setValueAt("LIBRE2"  , kcSalida.getValueAt("LIBRE2"  ));


							icTotalConvenios.addElement(kcTempConvenios);
						}

					}catch(Exception e){
						ManejarExcepcion(3, "","","",e,"",this,"","");
						return;
					}
	}

}
