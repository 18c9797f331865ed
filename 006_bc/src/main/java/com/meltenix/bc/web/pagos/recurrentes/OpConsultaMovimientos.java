/*
 * Fetches the movement list for one bill through the da_consulta_movimientos_om OM and copies it
 * into the context list ListaConsultaMovimientos. consultaMovimientos builds the OM inputs from
 * the query fields in the context, empties the target list and runs the OM. It then copies each
 * output row, field by field, into a fresh element of the list. State "1" is set only after every
 * row has been copied.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class OpConsultaMovimientos extends OpGestion {
	public OpConsultaMovimientos() {
		super();
	}

	public OpConsultaMovimientos(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OpConsultaMovimientos(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpConsultaMovimientos(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void consultaMovimientos() throws Exception {
		IndexedCollection icEstadisticaConvenios = null;
		String referenciafactura=(String) getValueAt("refFacturaConsulta");
		String descFactura=(String) getValueAt("descFacturaConsulta");
		String categoria=(String) getValueAt("categoriaConsulta");
		// categoriaConsulta must have at least ten characters: "AB-1234567" gives tipoServicio
		// "AB" and categoria "01234567", and the character at index 2 is dropped.
		String tipoServicio=categoria.substring(0,2);
		categoria = new StringBuffer("0").append(categoria.substring(3,10)).toString();
		String descCategoria=(String) getValueAt("descCategoriaConsulta");
		
		StringTokenizer st = new StringTokenizer(referenciafactura,"$");
		
		
		referenciafactura=(String) getValueAt("refFacturaConsulta");
		descFactura=(String) getValueAt("descFacturaConsulta");
		String estado=(String) getValueAt("estadoFacturaConsulta");
		String ciudad=(String) getValueAt("ciudadFacturaConsulta");
	
		// Failures in the lines above this point are not caught in this method and propagate to
		// the caller as thrown.
		om = creaOM("da_consulta_movimientos_om");
		om.setValueAt("Entrada.BINDAUX1", "3");
		om.setValueAt("Entrada.BINDAUX2", estado);
		om.setValueAt("Entrada.BCODAUX1", referenciafactura);
		om.setValueAt("Entrada.BCODAUX2", categoria);		
		om.setValueAt("Entrada.BPACACC2", tipoServicio);
		
		icEstadisticaConvenios = (IndexedCollection)getElementAt("ListaConsultaMovimientos");
		// The list is cleared before the OM runs, so results from an earlier query never mix with
		// new rows, and it stays empty if the OM fails.
		icEstadisticaConvenios.removeAll();
		
		try {
			int control =0;
			ejecutarOM(om);
			IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida.ListaConsultaMovimientosOm");			
			Enumeration enSalida = icSalidaOM.getEnumeration();
			while (enSalida.hasMoreElements()){
				control++;
				KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement(); //Cada elemento de la coleccion indexada de la OM es una KeyedCollection
				// Each row gets a new KeyedCollection built from the OM collection's element
				// subtag, so it has the row structure but belongs to the context list rather than
				// the OM output.
				KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

				// Only the keys listed below are copied; any other field of the OM row is left out
				// of the context list.
				kcTemp.setValueAt("REFFACTURA", kcSalida.getValueAt("REFFACTURA"));
				kcTemp.setValueAt("DESCFACTURA", kcSalida.getValueAt("DESCFACTURA"));
				kcTemp.setValueAt("CATEGORIA", kcSalida.getValueAt("CATEGORIA"));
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
		}
		}catch (Exception e) {
			//Error al leer la salida de la OM de movimientos
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					// Any failure while running the OM or copying rows is reported with code 3,
					// and the early return leaves the state unset and the list holding only the
					// rows copied so far.
					return;
		}
		setEstado("1");
	}
		
}
