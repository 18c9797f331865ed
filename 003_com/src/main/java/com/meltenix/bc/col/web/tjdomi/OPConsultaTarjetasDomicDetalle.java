/*
 * Runs the card detail query for the card the user selected. The card key is taken from the
 * "AsuntoPropio" value and checked against the card list already held in the session. The key is
 * then passed to the "consulta_tarjetas_domic_detalle_om" host operation. Any error, including a
 * failed check, is traced, converted and rethrown by the outer handler.
 */
package com.meltenix.bc.col.web.tjdomi;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;


public class OPConsultaTarjetasDomicDetalle extends  OpGestion {

	public OPConsultaTarjetasDomicDetalle() {
		super();
	}

    public OPConsultaTarjetasDomicDetalle(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPConsultaTarjetasDomicDetalle(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPConsultaTarjetasDomicDetalle(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }


	public void detalle() throws Exception

	{
		try
		{


		String asunto = ( (String) this
				.getValueAt("AsuntoPropio")).toString();
		StringTokenizer st = new StringTokenizer(asunto);
		// The tokenizer starts with whitespace delimiters, and this call switches them to "$". The
		// text before the first "$" is discarded, so "X$1234567812345678$Y" yields
		// "1234567812345678" on the next call.
		st.nextToken("$");
		asunto = st.nextToken("$");
		// The card key must have at least 16 characters, or substring throws and the outer catch
		// handles it.
		String pan = asunto.substring(0, 4) + "-"
			+ asunto.substring(4, 8) + "-" + asunto.substring(8, 12)
			+ "-" + asunto.substring(12, 16);
		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		
		// Only a card present in the session list may be queried.
		if (!validar.verificar(asunto,
				(IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas"))) {
			setEstado("TRANSGRESION");
			// This exception is thrown inside the try, so it also passes through the outer catch
			// before leaving the method.
			BbvaARQException Barq = construirARQE("APP1700101", "");
			throw Barq;
		}


		om = creaOM("consulta_tarjetas_domic_detalle_om");
		om.setValueAt("Entrada.BASUNPRO", asunto);
		om.setValueAt("Entrada.BINDAUX1", "C");
		try {
			// If the host call fails, the error goes to ManejarExcepcion mode 3 and the method
			// returns without rethrowing and without setting state "1".
			ejecutarOM(om);
		} catch (Exception e) {
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;
		}
		setEstado("1");

		}
		catch ( Exception e )
		{
		 Trace.trace(64, "", "Error en detalle() de OPConsultaTarjetasDomicDetalle. "+e.toString());
		 // Mode 1 converts the exception, and mode 4 is then called on the result before it is
		 // rethrown.
		 BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		 ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		 throw Barq;
		}
	}
}
