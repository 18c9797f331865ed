/*
 * Carries out the change to a scheduled own-account transfer once the password check passes.
 * comprobarPass sets Resultado, and only when it is 0 does realizarTras send the accounts,
 * selected entry, confirmation number, amount and email through the prog_realizanu_traspro_om OM
 * with BINDAUX1 "M". State "1" is set only after that call succeeds; an OM failure is handled with
 * code 3 and returns without changing state.
 */
package com.meltenix.bc.col.web.poenet;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPRealizaranuTrasPropias extends OpGestion {
	
	public OPRealizaranuTrasPropias(){
		
	}
	
	public OPRealizaranuTrasPropias(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public OPRealizaranuTrasPropias(String anOperationName,
			Context aParentContext) throws IOException,DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public OPRealizaranuTrasPropias(String anOperationName,
			String aParentContext) throws IOException,DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void realizarTras() throws Exception{
		String passwordOpe = "";
		String alias = "";
		Object valortras = null;
		
		try {				
			comprobarPass();
			
			// A nonzero Resultado skips the whole request and leaves the state as it was, and a
			// null Resultado throws into the outer catch.
			if (((Integer) getValueAt("Resultado")).intValue() == 0){	
				valortras = getValueAt("ValorTras");
				
				om = creaOM("prog_realizanu_traspro_om");		
				om.setValueAt("Entrada.BINDAUX1","M");
				om.setValueAt("Entrada.BASUNPRO",getValueAt("CtaOrd"));
				om.setValueAt("Entrada.BASUNASO",getValueAt("CtaBen"));
				
				om.setValueAt("Entrada.BPAGINAC",getValueAt("ListaSel"));
				
				// NumeroCon is the key that consultarDetalle fills with the confirmation number.
				om.setValueAt("Entrada.BNUMAUX2",getValueAt("NumeroCon"));
				
				om.setValueAt("Entrada.BIMPORTE",valortras);
				
				om.setValueAt("Entrada.BCODAUX2",(String) getValueAt("Correo"));
				
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
							
				setEstado("1");
			}		
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
	
}
