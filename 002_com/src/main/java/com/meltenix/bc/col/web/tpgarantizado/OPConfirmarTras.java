package com.meltenix.bc.col.web.tpgarantizado;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

public class OPConfirmarTras extends OpGestion {
	public OPConfirmarTras() {
		super();
		}
	
	/**
	 * @param aName java.lang.String
	 */
	public OPConfirmarTras(String aName) throws IOException {
		super(aName);
		}
	/**
	 * @param aName java.lang.String
	 * @param aParent com.ibm.dse.base.Context
	 */
	public OPConfirmarTras(String aName, Context aParent) throws IOException, DSEInvalidRequestException {
		super(aName, aParent);
		}
	/**
	 * @param aName java.lang.String
	 * @param aParent java.lang.String
	 */
	public OPConfirmarTras(String aName, String aParent) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(aName, aParent);
		}
	/**
	 * Validates the chosen beneficiary account and stores the transfer data for confirmation.
	 */
	public void confClave() throws  Exception {
		// These variables are set empty up front so they are defined in every path.
		String tipo = "";
		String asunto = "";
		String cuenta = "";

		try {
		// AsuntoPropio is expected as "tipo$asunto". The first nextToken("$") switches the
		// delimiter to "$". A null value or a missing token throws, and the catch below wraps it.
		StringTokenizer asuntoPropio = new
		StringTokenizer((String)this.getValueAt("AsuntoPropio"));



			// Obtenemos el tipo, segun se eligio de la lista
			tipo = asuntoPropio.nextToken("$");


			// Aqui obtenemos siempre una cadena de 14 caracteres
			// Pos.1-4 Oficina, Pos. 5-8 Numero de cuenta,
			// Pos. 9-10 DC, Pos. 11-14 Codigo Comercial
			asunto = asuntoPropio.nextToken("$");
			// The key needs at least 10 characters, or substring throws. For example,
			// "AAAABBBBCCDDDD" becomes "AAAA-BBBB-CC-DDDD".
			cuenta = asunto.substring(0,4) +"-"+ asunto.substring(4,8) +"-"+ asunto.substring(8,10) +"-"+ asunto.substring(10);
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();


			// The chosen account must appear in the beneficiary list already in the context.
			// Otherwise the state is marked "TRANSGRESION" and nothing is stored.
			if (!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias"))) {
					this.setEstado("TRANSGRESION");
					BbvaARQException Barq = construirARQE("APP1700101","");
					throw Barq;
		     	}		   

			// These values are written only after validation passes, so the confirmation screen
			// never shows an unchecked account.
			this.setValueAt("NumeroCtaBenef", cuenta);
			this.setValueAt("ClaveCtaBenef", asunto);
			this.setValueAt("TipoBenef", tipo) ;

			//Retornamos los datos ya comprobados al usuario para su confirmacion

			this.setValueAt("ImporteTras", getValueAt("Importe"));
			this.setValueAt("ObservTras", (String)getValueAt("Observaciones"));


		// State "1" is set only when every step above succeeded.
		this.setEstado("1");

		} catch (Exception e){
					Trace.trace(64,	"", "Error en confClave() de OPConfirmarTras. " + e.toString());
					//Verifica si la excepcion es de transgresion, si es, la declara nueva
					if (e instanceof BbvaNGException)
					throw e;
					BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
				throw Barq;
		}
	}
	public void reConfClave() throws  Exception {
	}
}
