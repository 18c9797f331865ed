/*
 * Submits a card payment to the host after a password check and copies the host's answer into the
 * context. realizarPagoTarje calls comprobarPass and goes on only when Resultado is 0. It builds
 * and runs retorno_pagotarje_otros_om, stores the date, reference and bank name, and chooses
 * estado 1 or 2.
 */
package com.meltenix.bc.col.web.pto;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;

public class OPRealizarPagoTarje extends OpGestion {
	
	public OPRealizarPagoTarje() {}
	public OPRealizarPagoTarje(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}
	
	public OPRealizarPagoTarje(String anOperationName, Context aParentContext) throws java.io.IOException,
		com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public OPRealizarPagoTarje(String anOperationName, String aParentContext) throws java.io.IOException,
		com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void realizarPagoTarje() throws Exception {
		
		String passwordOpe = "";
		String alias = "";
		String nombre = "";
		Double impt = new Double("0.00");
		String Indicador = "";
		String nombreBanco = "";
		int longitud = 0;
		
		try {
			
			comprobarPass();
			
			// When Resultado is not 0, nothing else runs and this method sets no estado.
			if(((Integer) getValueAt("Resultado")).intValue() == 0) {
				
				Object importe = getValueAt("Importe");
				
				om = creaOM("retorno_pagotarje_otros_om");
				
				om.setValueAt("Entrada.BASUNPRO", new StringBuffer("TC").append((String) getValueAt("NumTarj")).toString());
				om.setValueAt("Entrada.BIMPORTE", importe);
				// The paying account is its type followed by its key; a null type becomes the text
				// "null".
				om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String) getValueAt("TipoCtaPTarje"))).append((String) getValueAt("ClaveCtaPTarje")).toString() );
				om.setValueAt("Entrada.BCODAUX1", "P");
				om.setValueAt("Entrada.BCODAUX2", "");
				// Channel 5 sends s_cod_nomempre and any other channel sends s_cod_nomconta.
				if(Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() == 5) {
					om.setValueAt("Entrada.BCODCTAA", (String) getValueAt("s_cod_nomempre"));
				} else {
					om.setValueAt("Entrada.BCODCTAA", (String) getValueAt("s_cod_nomconta"));
				}

				longitud = nombre.length();
				// A name over 34 characters is sent as its first 35; a shorter one is sent whole.
				if(longitud > 34) {
					om.setValueAt("Entrada.BCODACCC", nombre.substring(0, 35));
				} else {
					om.setValueAt("Entrada.BCODACCC", nombre.substring(0, longitud));
				}
						
				try {
					ejecutarOM(om);
					
				} catch(Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				
				String fecha = (String) om.getValueAt("Salida.FECHOPER");
				
				// Takes characters 8–9, 5–6 and 2–3, so a yyyy-mm-dd value becomes dd/mm/yy.
				String fechao = new StringBuffer(fecha.substring(8, 10)).append("/").append(fecha.substring(5, 7)).append("/").append(fecha.substring(2, 4)).toString();
				
				setValueAt("FechaOpe", fechao);
				setValueAt("NumeOper", om.getValueAt("Salida.REFCARGO"));
				Indicador = (String) om.getValueAt("Salida.INDICAOK");
				
				nombreBanco = (String) om.getValueAt("Salida.NOMBREBANCO");
				setValueAt("NombreBanco", (String) om.getValueAt("Salida.NOMBREBANCO"));
				setValueAt("s_operacion_monetaria", "Si");
				
				setValueAt("Numaut", impt);
				
				
				// "N" replaces the REFCARGO reference in NumeOper with NUMAUTOR and sets estado 2.
				// A null indicator throws into the catch.
				if (Indicador.equals("N")) {
					setValueAt("NumeOper", om.getValueAt("Salida.NUMAUTOR"));
					setEstado("2");
					return;
				}
				else {
					setEstado("1");
				}	
				
			}
	
		} catch(Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}
