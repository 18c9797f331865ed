/*
 * Executes the transfer after the operation password check. It builds the retorno_tras_om request
 * from context values stored by earlier steps: the source type and key from
 * OPCtasBeneficiariasPais, and the beneficiary, amount and remarks from OPConfirmarTras. On
 * success it marks the session as having made a monetary operation and sets state "1".
 */
package com.meltenix.bc.col.web.tppais;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPRealizarTrasPais extends OpGestion{



	public OPRealizarTrasPais() {
		super();
	}

	public OPRealizarTrasPais(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPRealizarTrasPais(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPRealizarTrasPais(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void realizarTras()throws Exception{

		String	passwordOpe = "", alias = "";

		try{

			// Resultado is read right after comprobarPass. Any value other than 0 skips the
			// transfer and returns normally, with no state set.
			comprobarPass();
			
			// 0: clave de operacion correcta
			if(((Integer)getValueAt("Resultado")).intValue() == 0){

				om = creaOM("retorno_tras_om");
				// Each account field is its type directly followed by its key, e.g. "T" and
				// "1234567890" give "T1234567890".
				om.setValueAt("Entrada.BASUNPRO", (new StringBuffer(String.valueOf((String)getValueAt("TipoOrd")))).append((String)getValueAt("ClaveCtaOrd")).toString());
				om.setValueAt("Entrada.BASUNASO", (new StringBuffer(String.valueOf((String)getValueAt("TipoBenef")))).append((String)getValueAt("ClaveCtaBenef")).toString());
				om.setValueAt("Entrada.BIMPORTE",  getValueAt("ImporteTras"));
				om.setValueAt("Entrada.BCODAUX1", (String)getValueAt("ObservTras"));
				om.setValueAt("Entrada.BCODCTAA", (String)getValueAt("Divisa"));
				om.setValueAt("Entrada.BCODAUX2", (String)getValueAt("Correo"));
				try{
					// If the host call fails, ManejarExcepcion mode 3 handles it and the method
					// returns. s_operacion_monetaria and state "1" are therefore set only after a
					// successful call.
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3,
							"",
							"",
							"",
							e,
							"",
							this,
							"",
							"");
					
					return;
				}
				setValueAt("s_operacion_monetaria", "Si");
				setEstado("1");
			}

		}catch(Exception e){
			
			// Any other exception passes through ManejarExcepcion mode 1, then mode 4, and is
			// thrown.
			BbvaARQException Barq = ManejarExcepcion(1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			
			ManejarExcepcion(4,
					"",
					"",
					"",
					Barq,
					"",
					this,
					"",
					"");
			throw Barq;
		}		
		
	}

}
