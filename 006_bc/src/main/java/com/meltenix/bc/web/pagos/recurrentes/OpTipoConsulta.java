/*
 * Builds a list of query rows for presentation, each labelled with a name from a convenio table.
 * tipoConsulta first calls getConvenio, which runs one OM and copies its convenio rows into the
 * icTotalConvenios field. It then runs a second OM and copies its rows into the context list
 * ListaModificacionConsultas, asking buscaConvenio to scan icTotalConvenios for each row's
 * description. getConvenio must run before buscaConvenio, and both methods assign the inherited om
 * field in turn, so om refers to the second OM once tipoConsulta has run it.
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

public class OpTipoConsulta extends OpGestion
{
	KeyedCollection kcSalida;
	KeyedCollection kcTempConvenios;
	/**
	 * Lookup table of convenio rows; it stays null until getConvenio takes it from its OM, and it
	 * is left empty if that OM fails to run.
	 */
	IndexedCollection icTotalConvenios= null;

	public OpTipoConsulta() {
	}

	public OpTipoConsulta(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OpTipoConsulta(String anOperationName, Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpTipoConsulta(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException,
																					   DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Errors in the setup stage are reported with code 5 and a no-data message, and copy errors
	 * with code 3. Both return without setting state "1", which is reached only after every row is
	 * copied.
	 */
	public void tipoConsulta() throws Exception{
		IndexedCollection  icEstadisticaConvenios = null;
		String numeroCliente = "";
		String fecha = "";
		int salida= 0;

		try{
			try{
				getConvenio();
				om = creaOM("da_modificacion_consultas_om");
				om.setValueAt("Entrada.BINDAUX1","1");
				Double numeroCiclos = new Double("30");
				om.setValueAt("Entrada.BNUMAUX2",numeroCiclos);
				Double inicioCiclo = new Double ("1");
				om.setValueAt("Entrada.BNUMAUX1",inicioCiclo);

				// The context list is emptied before execution, so a repeated call does not keep
				// rows from an earlier run.
				icEstadisticaConvenios = (IndexedCollection) getElementAt("ListaModificacionConsultas");
				icEstadisticaConvenios.removeAll();
				ejecutarOM(om);

			}catch(Exception e){
				ManejarExcepcion(5, "No hay datos a listar","","",e,"",this , "","");
				return;
			}
			/**********LLENADO DE LA COLECCION A PASAR A LA PRESENTACION***********************************/
			try{
				int control=0;
				IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaModificacionConsultas");
				Enumeration enSalida = icSalidaOM.getEnumeration();

				// La lista termina en el primer registro sin servicio
				while (enSalida.hasMoreElements()  && salida == 0)
				{
					KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
					// A new element is built from the list's subtag for each row and filled field
					// by field.
					KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

					String categoria = (String) kcSalida.getValueAt("SERVICIO");
					if ((" ".equals(categoria)) || (categoria == null)){
						salida = 1;
						continue;
					}
					kcTemp.setValueAt("REFFACTURA",kcSalida.getValueAt("REFFACTURA"));
					kcTemp.setValueAt("CATEGORIA",kcSalida.getValueAt("CATEGORIA"));
					// Example: SERVICIO "123" becomes "123000", which buscaConvenio matches
					// against codes "002123000" or "001123000".
					categoria = categoria + "000";
					kcTemp.setValueAt("DESCFACTURA",buscaConvenio(categoria));
					kcTemp.setValueAt("SERVICIO",kcSalida.getValueAt("SERVICIO"));
					kcTemp.setValueAt("TIPOSERVICIO",kcSalida.getValueAt("TIPOSERVICIO"));
					kcTemp.setValueAt("NROACTIVAS",kcSalida.getValueAt("NROACTIVAS"));
					kcTemp.setValueAt("NROINACTIVAS",kcSalida.getValueAt("NROINACTIVAS"));
					kcTemp.setValueAt("NROSUPENDIDAS",kcSalida.getValueAt("NROSUPENDIDAS"));
					kcTemp.setValueAt("NROCANCELADAS",kcSalida.getValueAt("NROCANCELADAS"));
					kcTemp.setValueAt("CIUDAD",kcSalida.getValueAt("CIUDAD"));
					kcTemp.setValueAt("ESTADOFACTURA",kcSalida.getValueAt("ESTADOFACTURA"));
					kcTemp.setValueAt("FECHAINI",kcSalida.getValueAt("FECHAINI"));
					kcTemp.setValueAt("FECHAFIN",kcSalida.getValueAt("FECHAFIN"));
					kcTemp.setValueAt("FECHAOPER",kcSalida.getValueAt("FECHAOPER"));
					kcTemp.setValueAt("FECHAVENCI",kcSalida.getValueAt("FECHAVENCI"));
					kcTemp.setValueAt("CANAL",kcSalida.getValueAt("CANAL"));
					kcTemp.setValueAt("VALOR",kcSalida.getValueAt("VALOR"));
					kcTemp.setValueAt("TIPORECHAZO",kcSalida.getValueAt("TIPORECHAZO"));
					kcTemp.setValueAt("PRODUCTOCARGO",kcSalida.getValueAt("PRODUCTOCARGO"));
					kcTemp.setValueAt("CUOTAS",kcSalida.getValueAt("CUOTAS"));

					kcTemp.setValueAt("LIBRE1",kcSalida.getValueAt("LIBRE1"));
					kcTemp.setValueAt("CUOTAS1",kcSalida.getValueAt("CUOTAS1"));
					kcTemp.setValueAt("LIBRE2",kcSalida.getValueAt("LIBRE2"));
					kcTemp.setValueAt("CUOTAS2",kcSalida.getValueAt("CUOTAS2"));

					icEstadisticaConvenios.addElement(kcTemp);
				}
			}catch(Exception e){
				ManejarExcepcion(3, "" , "","", e , "" , this , "", "");
				return ;
			}

			/**********************ESTADO DE LA OPERACION***************************************************/
			setEstado("1");
			return;
		}catch(Exception e){
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Scans the table in order and keeps the first match, returning the fixed default text when
	 * nothing matches. An exception, such as a null table or a null code, is reported with code 3,
	 * and null is returned if no match had been found by then.
	 */
	public String buscaConvenio(Object codigoConvenio) throws Exception{
		String descripcion = null;
		int salir = 0;

		try{
			Enumeration enSalidaConvenios = icTotalConvenios.getEnumeration();
			while (enSalidaConvenios.hasMoreElements() && salir == 0)
			{
				KeyedCollection kcSalidaConvenios = (KeyedCollection)enSalidaConvenios.nextElement();
				KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalConvenios.getElementSubTag());

				String codigo= (String) kcSalidaConvenios.getValueAt("COD_CONVENIO");
				if (codigo.equals("002" + codigoConvenio) || codigo.equals("001" + codigoConvenio)){
					descripcion =(String) kcSalidaConvenios.getValueAt("NOM_CONVENIO");
					salir = 1;
				}
			}
			if (descripcion == null){
				descripcion= "NO HAY NOMBRE DE CONVENIO";
			}
		}catch(Exception e){
			ManejarExcepcion(3, "" , "","", e , "" , this , "","");
		}
		return descripcion;
	}

	public void getConvenio() throws Exception{
		this.om = creaOM("da_consulta_convenio_om");
		// The table is taken from this OM's data and kept in the field, so it survives the later
		// reassignment of om in tipoConsulta.
		icTotalConvenios = (IndexedCollection) om.getElementAt("ListaConvenios");
		icTotalConvenios.removeAll();
		// A failed execution is reported with code 3 and the method returns with the table empty,
		// so every later lookup yields the default text. Exceptions from the two steps above are
		// not caught here.
		try{
			this.ejecutarOM(this.om);
		}
		catch(Exception e){
			ManejarExcepcion(3,"","","",e,"",this,"","");
			return ;
		}

		try{
			int control=0;
			IndexedCollection icSalidaOMConvenio = (IndexedCollection) om.getElementAt("Salida.ListaConvenios");
			Enumeration enSalidaConvenio = icSalidaOMConvenio.getEnumeration();
			while (enSalidaConvenio.hasMoreElements() )
			{
				// Both fields are overwritten for every row and hold the last row once the loop
				// ends.
				kcSalida = (KeyedCollection)enSalidaConvenio.nextElement();
				kcTempConvenios= (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOMConvenio.getElementSubTag());

				kcTempConvenios.setValueAt("COD_CONVENIO",kcSalida.getValueAt("COD_CONVENIO"));
				kcTempConvenios.setValueAt("NOM_CONVENIO",kcSalida.getValueAt("NOM_CONVENIO"));
				kcTempConvenios.setValueAt("DES_CONVENIO",kcSalida.getValueAt("DES_CONVENIO"));
				kcTempConvenios.setValueAt("LIBRE1",kcSalida.getValueAt("LIBRE1"));
				kcTempConvenios.setValueAt("LIBRE2",kcSalida.getValueAt("LIBRE2"));

				icTotalConvenios.addElement(kcTempConvenios);
			}
		}catch(Exception e){
			ManejarExcepcion(3, "" ,"", "", e ,"" ,this,"", "");
			return ;
		}

	}
}
