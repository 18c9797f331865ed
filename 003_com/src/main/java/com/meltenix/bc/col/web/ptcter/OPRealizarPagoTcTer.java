/*
 * Makes a card payment to a third party once comprobarPass has left Resultado at 0, sending the
 * amount, the target card, the paying account, a code chosen by channel, the payment note and the
 * payer name to the host through retorno_pagotcter_om. A successful call marks the operation as
 * monetary and sets state 2 or 1 according to the reply's REFCARGO.
 */
package com.meltenix.bc.col.web.ptcter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPRealizarPagoTcTer extends OpGestion {

	public OPRealizarPagoTcTer() {
		super();
	}

	public OPRealizarPagoTcTer(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPRealizarPagoTcTer(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPRealizarPagoTcTer(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	
	/**
	 * When Resultado is not 0 the method returns without a host call and without setting a state.
	 */
	public void realizarPagoTarje() throws Exception {
			
		String passwordOpe = "";
		String alias="";
		String email="";
		String nombre = "";
		int longitud = 0;
		
		try {
			comprobarPass();
			if(((Integer)getValueAt("Resultado")).intValue()==0) {
				//Importe para el OM
				Object importe = getValueAt("Importe");
				
				email=(String)getValueAt("Email");
				nombre=(String)getValueAt("Nombre");

				om = creaOM("retorno_pagotcter_om");
				
				// The card key is sent with TC in front, and the paying account as its type
				// followed by its key.
				om.setValueAt("Entrada.BASUNPRO","TC" + (String)getValueAt("ClaveTarjePTarje"));
				om.setValueAt("Entrada.BIMPORTE",importe);
				om.setValueAt("Entrada.BASUNASO",((String)getValueAt("TipoCtaPTarje")) + ((String)getValueAt("ClaveCtaPTarje")));
				
				// Channel 5 sends s_cod_nomempre and every other channel s_cod_nomconta.
				if(Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()==5)
					om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("s_cod_nomempre"));
				else
					om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("s_cod_nomconta"));
		
                om.setValueAt("Entrada.BCODAUX1","P");
                om.setValueAt("Entrada.BPAGINAC",(String)getValueAt("ObservPago"));
                om.setValueAt("Entrada.BCODAUX2","");
	
                longitud = nombre.length();
                // The name is cut to at most 35 characters: a 50-character name sends its first
                // 35, while one of 35 or fewer is sent whole.
                if(longitud>34)
			        om.setValueAt("Entrada.BCODACCC",nombre.substring(0,35));
				else
				    om.setValueAt("Entrada.BCODACCC",nombre.substring(0,longitud));
	      		
				
				try {
	      			ejecutarOM(om);
	      		} catch (Exception e) {
     				// A failed host call is handled here and the method returns before the
     				// operation is marked monetary.
     				ManejarExcepcion(3,"","","",e,"",this,"","");
     				return;
	      		}
	        	
				//Marcar la operacion como monetaria
				setValueAt("s_operacion_monetaria","Si");
				
				// REFCARGO is read as text and parsed; 0 leads to state 2 and any other number to
				// state 1.
				if (Integer.parseInt(om.getValueAt("Salida.REFCARGO").toString())==0)
				    setEstado("2");
				else
					setEstado("1");
			}
		}
        catch (Exception e) {
        	BbvaARQException Barq  = ManejarExcepcion(1,"","","",e,"",this,"","");
            ManejarExcepcion(4,"","","",Barq,"",this,"","");			
            throw Barq;
        }
    }
}
