/*
 * Builds the "listaTarjetas" output list from the session card list
 * "s_salida_tarjetas.s_lista_tarjetas". Only cards whose permission string contains "FN11" are
 * kept. For each kept card, its PAN parts, key and type are copied into a new entry. On success
 * the operation state is set to "1". Errors are traced, converted and rethrown.
 */
package com.meltenix.bc.col.web.tjdomi;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OPConsultaTarjetasDomicTarsord extends  OpGestion {
	
	public OPConsultaTarjetasDomicTarsord() {
		super();
	}

    public OPConsultaTarjetasDomicTarsord(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPConsultaTarjetasDomicTarsord(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPConsultaTarjetasDomicTarsord(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

	
	public void ctasord() throws Exception

	{
		try
		{


		IndexedCollection icContextoSesion = (IndexedCollection) this.getElementAt("s_salida_tarjetas.s_lista_tarjetas");
		IndexedCollection icSalidaCuentasOrd  = (IndexedCollection)this.getElementAt("listaTarjetas");
		String tipoPermiso;
		String tipofmt;
		// The output list is cleared first, so repeated calls do not pile up entries from earlier
		// runs.
		icSalidaCuentasOrd.removeAll();
		Enumeration enContextoSesion = icContextoSesion.getEnumeration();
		while (enContextoSesion.hasMoreElements())
		{
			KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
			tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
			tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");
			// This is a substring match, so "FN10" is skipped while "FN11FN12" is kept. A null
			// permission throws here and reaches the outer catch.
			if ((tipoPermiso.indexOf("FN11") != -1)
					)
			{
				// Each new entry is built from the output list's own element definition, so it has
				// the fields that list expects.
				KeyedCollection kcSalidaCuentasOrd = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasOrd.getElementSubTag());
				// Only these six fields are copied, and any other session field is left out of the
				// output entry.
				kcSalidaCuentasOrd.setValueAt("s_pan1",kcContextoSesion.getValueAt("s_pan1"));
				kcSalidaCuentasOrd.setValueAt("s_pan2",kcContextoSesion.getValueAt("s_pan2"));
				kcSalidaCuentasOrd.setValueAt("s_pan3",kcContextoSesion.getValueAt("s_pan3"));
				kcSalidaCuentasOrd.setValueAt("s_pan4",kcContextoSesion.getValueAt("s_pan4"));
				kcSalidaCuentasOrd.setValueAt("s_clave_asunto",kcContextoSesion.getValueAt("s_clave_asunto"));
				kcSalidaCuentasOrd.setValueAt("s_tipo",kcContextoSesion.getValueAt("s_tipo"));
				icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
			}
		}

		if (icSalidaCuentasOrd.size() == 0)
		{
			setEstado("1");
		}

		setEstado("1");
		}
		catch ( Exception e )
		{
		 Trace.trace(64, "", "Error en ctasord() de OPConsultaTarjetasDomicTarsord. "+e.toString());
		 // The exception is converted by mode 1, passed to mode 4, then rethrown to the caller.
		 BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		 ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		 throw Barq;
		}
	}
}
