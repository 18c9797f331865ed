/*
 * Prepares the search page data. procesoInicial reconciles two sets of filter fields (op* and
 * pr*Sel), runs solicitud_datos_hpbd_om, and rebuilds the opListaCiudades and opListaTipos lists
 * from the city and type lists that OM leaves in context. Success sets state "1". Any exception
 * sets "ERROR" and is then traced and passed to ControlErrores.
 */
package com.meltenix.bc.col.web.simuladores;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OPSolicitudDatos extends OperacionPresentacion {
	public String cadena[];
	
	public OPSolicitudDatos() {
		super();
	}

	public OPSolicitudDatos(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPSolicitudDatos(String anOperationName, Context aParentContext)
			throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPSolicitudDatos(String anOperationName, String aParentContext)
			throws IOException,
			DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void procesoInicial() throws BbvaException {
		IndexedCollection icContextoOM = null;
		KeyedCollection kcContextoOM = null;
		IndexedCollection icContextoOP = null;
		KeyedCollection kcContextoOP = null;
		Enumeration en = null;
		Enumeration en2 = null;
		OperacionMulticanal om = null;
		try {
			this.setValueAt("prInmueble2", this.getValueAt("prInmueble2"));
			// IdMovimientosPr is reset to "0" on every call.
			this.setValueAt("IdMovimientosPr", "0");
			// Sync the selected search filters between operation and process data
			if (this.getValueAt("opDepto") == null) {
				if (this.getValueAt("prDeptoSel") == null) {
					this.setValueAt("prCiudadSel", "BOGOTA");
					this.setValueAt("prDeptoSel", "CUNDINAMARCA");
					this.setValueAt("prTipoBienSel", "Todos");
					this.setValueAt("prRango1Sel", "0");
					this.setValueAt("prRango2Sel", "9999999999999");
				} else {
					// Only prDeptoSel decides this branch. The other pr*Sel values are copied into
					// op* as they are, even if some are null.
					this.setValueAt("opCiudad", this.getValueAt("prCiudadSel"));
					this.setValueAt("opDepto", this.getValueAt("prDeptoSel"));
					this.setValueAt("opTipoBien", this
							.getValueAt("prTipoBienSel"));
					this.setValueAt("opRango1", this.getValueAt("prRango1Sel"));
					this.setValueAt("opRango2", this.getValueAt("prRango2Sel"));
				}
			} else {
				// When opDepto is set, the op* values take precedence and are saved into pr*Sel
				// for later calls.
				this.setValueAt("prCiudadSel", this.getValueAt("opCiudad"));
				this.setValueAt("prDeptoSel", this.getValueAt("opDepto"));
				this.setValueAt("prTipoBienSel", this.getValueAt("opTipoBien"));
				this.setValueAt("prRango1Sel", this.getValueAt("opRango1"));
				this.setValueAt("prRango2Sel", this.getValueAt("opRango2"));
			}
			om = creaOM("solicitud_datos_hpbd_om");
			om.execute();
			om.close();
			// The OM's results are read after close through this operation's context under the
			// solicitud_datos_hpbd_om-data path. A missing element or an unexpected type throws
			// into the catch.
			icContextoOM = (IndexedCollection) this
					.getElementAt("solicitud_datos_hpbd_om-data.omLstCiudades.omListaCiudades");
			icContextoOP = (IndexedCollection) this.getElementAt("opListaCiudades");
			// Clearing the list first keeps repeated calls from adding duplicate cities to the
			// existing list.
			icContextoOP.removeAll();
			for (en = icContextoOM.getEnumeration(); en.hasMoreElements();) {
				// Each entry is a fresh KeyedCollection built from the list's element sub-tag, so
				// it has the structure the list declares. Only nomCiudad is filled, from
				// OM_NOM_CIUDAD.
				kcContextoOP = (KeyedCollection) DataElement.getExternalizer()
						.convertTagToObject(icContextoOP.getElementSubTag());
				kcContextoOM = (KeyedCollection) en.nextElement();
				kcContextoOP.setValueAt("nomCiudad", kcContextoOM
						.getValueAt("OM_NOM_CIUDAD"));
				icContextoOP.addElement(kcContextoOP);

			}
			icContextoOM = (IndexedCollection) this
					.getElementAt("solicitud_datos_hpbd_om-data.omLstTipos.omListaTipos");
			icContextoOP = (IndexedCollection) this.getElementAt("opListaTipos");
			// The type list is rebuilt the same way: it is cleared, then one new entry is added
			// per OM row, with tipoBien taken from OM_TIPOBIEN.
			icContextoOP.removeAll();
			for (en2 = icContextoOM.getEnumeration(); en2.hasMoreElements();) {
				kcContextoOP = (KeyedCollection) DataElement.getExternalizer()
						.convertTagToObject(icContextoOP.getElementSubTag());
				kcContextoOM = (KeyedCollection) en2.nextElement();
				kcContextoOP.setValueAt("tipoBien", kcContextoOM.getValueAt("OM_TIPOBIEN"));
				icContextoOP.addElement(kcContextoOP);

			}
	        
			this.setEstado("1");
			
		} catch (Exception e) {
			// Si hay error en alguna parte de la operacion
			this.setEstado("ERROR");
			Trace.trace(64, "",
					new StringBuffer("Error en procesoInicial() de OPSolicitudDatos. ")
							.append(e.toString()).toString());
			new ControlErrores(this, e);
		}
	}

}
