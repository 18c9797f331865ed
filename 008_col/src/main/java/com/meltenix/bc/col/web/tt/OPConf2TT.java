/*
 * Handles the amount-entry step: copies the typed amount and observation into ValTra and Observ.
 * When plazo is "SI", it runs the fund reimbursement host operation for the subscription the user
 * selected and stores the breakdown it returns. It reads context keys with the same names
 * OPConf1TT writes (plazo, CtaOrdClave, opIcListaSuscripciones, opStrCuentaAsoFondo,
 * opStrContratoFondo). The state becomes "2" after a reimbursement calculation and "1" otherwise;
 * ponerAyuda and volverInicial only switch the state.
 */
package com.meltenix.bc.col.web.tt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPConf2TT extends OpGestion{

	public OPConf2TT() {
		super();
	}

	public OPConf2TT(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPConf2TT(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConf2TT(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Switches to the help state with no other effect.
	 */
	public void ponerAyuda() throws BbvaException {
		setEstado("AYUDA");
	}

	/**
	 * Sets state "1" without reading anything from the context.
	 */
	public void procesoInicial1() throws Exception {

		String observacion = "";
		Double valorTrans = new Double("0.00");

		try {
			setEstado("1");
			return;
		} catch (Exception e) {

				Trace.trace(64 , "", "Error en procesoInicial() de OPConf2TT. "+e.toString());
			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	public void procesoInicial() throws Exception {
		String observacion = "";
		Double valorTrans = new Double("0.00");

		try {
			// ValorTrans must hold numeric text; otherwise Double.valueOf throws, and the outer
			// catch handles the exception.
			valorTrans = Double.valueOf((String) getValueAt("ValorTrans"));
			observacion = (String) getValueAt("Observacion");
			String fondo = (String) getValueAt("plazo");
			setValueAt("ValTra", valorTrans);
			setValueAt("Observ", observacion);

			if (fondo.equals("SI")) {

				String tipoAsuntoPropio = "";
				String numeroAsuntoPropio = "";
				String tipoAsuntoAsociado = "";
				String numeroAsuntoAsociado = "";
				String fecha = "";
				String anyo = "";
				String mes = "";
				String dia = "";

				try {

					// the selected subscription comes as "key$...$...$..."; only the key is used
					StringTokenizer sti = new StringTokenizer((String) getValueAt("inpStrSuscripcionSel"), "$");
					// The three following tokens are consumed, so a value with fewer than four
					// $-separated parts raises NoSuchElementException, which is handled by the
					// catch below.
					String llavePosicion = sti.nextToken();
					sti.nextToken();
					sti.nextToken();
					sti.nextToken();

					numeroAsuntoAsociado = (String) getValueAt("opStrCuentaAsoFondo");
					// Characters 10-11 of the associated fund account pick its type: "01" gives
					// "CC", and anything else gives "AH".
					String tipoCta = numeroAsuntoAsociado.substring(10, 12);

					if (tipoCta.equals("01")) {
						tipoAsuntoAsociado = "CC";
					}
					else {
						tipoAsuntoAsociado = "AH";
					}

					String ClaveCtaOrd = (String) getValueAt("CtaOrdClave");
					String valorTransTexto = (String) getValueAt("ValorTrans");
					// Replaces the text in ValorTrans with its Double value.
					setValueAt("ValorTrans", Double.valueOf(valorTransTexto));

					om = creaOM("fondo_plazo_reem1_om");
			    
					// BASUNPRO is the ordering-account key from CtaOrdClave with "$A1" appended.
					om.setValueAt("Entrada.BASUNPRO",new StringBuffer(String.valueOf(ClaveCtaOrd)).append("$A1").toString());
					om.setValueAt("Entrada.BASUNASO", new StringBuffer(tipoAsuntoAsociado).append(numeroAsuntoAsociado).toString());
					om.setValueAt("Entrada.BCODCTAA", getValueAt("opStrContratoFondo"));
					om.setValueAt("Entrada.BIMPORTE", Double.valueOf(valorTransTexto));
			    
					om.setValueAt("Entrada.BINDAUX1", "C");

					IndexedCollection icLstSus = (IndexedCollection) getElementAt("opIcListaSuscripciones");
					Enumeration enLstSus = icLstSus.getEnumeration();
					KeyedCollection kcSus;
					String llave = "";

					// Walks opIcListaSuscripciones until an entry's opStrLlavePos equals the
					// selected key, then stops. The matching entry supplies sequence, operation
					// number, operation code, subproduct and subscription date to both the OM and
					// the context. If no key matches, the OM runs without these fields.
					while (enLstSus.hasMoreElements() && !llave.equals(llavePosicion)) {
			     
						kcSus = (KeyedCollection) enLstSus.nextElement();
						llave = (String) kcSus.getValueAt("opStrLlavePos");
						
						if (llave.equals(llavePosicion)) {
			     	
							om.setValueAt("Entrada.BNUMAUX1",  kcSus.getValueAt("opNumSecuencia"));
							om.setValueAt("Entrada.BNUMAUX2",  kcSus.getValueAt("opNumNumeroOperacion"));
							om.setValueAt("Entrada.BCODAUX1",  kcSus.getValueAt("opStrCodigoOperacion"));
							om.setValueAt("Entrada.BCODAUX2", kcSus.getValueAt("opStrSubProducto"));

							setValueAt("opNumSecuencia", kcSus.getValueAt("opNumSecuencia"));
							setValueAt("opNumNumeroOperacion", kcSus.getValueAt("opNumNumeroOperacion"));
							setValueAt("opStrCodigoOperacion", kcSus.getValueAt("opStrCodigoOperacion"));
							setValueAt("opStrSubProducto", kcSus.getValueAt("opStrSubProducto"));
							setValueAt("opDatFechaOpeSucrip", kcSus.getValueAt("opDatFechaOpeSucrip"));
														
							// date comes as yyyyMMdd
							fecha = (String) kcSus.getValueAt("opDatFechaOpeSucrip");						
							anyo = fecha.substring(0,4);    
							mes  = fecha.substring(4,6);   
							dia  = fecha.substring(6,8);
							Date fec = null;
							int anyoInt = Integer.parseInt(anyo);  
							int mesInt = Integer.parseInt(mes);  
							int diaInt = Integer.parseInt(dia);							
							// The Date constructor takes the year minus 1900 and a zero-based
							// month, so month text "03" becomes 2; the result is midnight of that
							// day in the default time zone.
							fec = new Date(anyoInt - 1900, mesInt - 1, diaInt);   
							
							om.setValueAt("Entrada.BFECHA01", fec);								

						}
					}
					try {
						ejecutarOM(om);
					} catch (Exception e) {
						
						// Execution failure is handled with code 3 and ends the method without
						// setting a state or throwing.
						this.ManejarExcepcion(3,"","","",e,"",this,"","");
						return;
					}
	        
	      	 
					// Copies the reimbursement breakdown into the context; omStrIndPendiente is
					// stored under opStrIndFaltante.
					setValueAt("opNumImporteTotal",  om.getValueAt("Salida.omNumImporteTotal"));
					setValueAt("opNumMontoReembolsar", om.getValueAt("Salida.omNumMontoReembolsar"));
					setValueAt("opNumRetenciones", om.getValueAt("Salida.omNumRetenciones"));
					setValueAt("opNumPenalizacion", om.getValueAt("Salida.omNumPenalizacion"));
					setValueAt("opNumImpuestos", om.getValueAt("Salida.omNumImpuestos"));
					setValueAt("opNumReserva", om.getValueAt("Salida.omNumReserva"));
					setValueAt("opNumExcedente", om.getValueAt("Salida.omNumExcedente"));
					setValueAt("opNumSubTotal", om.getValueAt("Salida.omNumSubTotal"));
					setValueAt("opStrIndFaltante", om.getValueAt("Salida.omStrIndPendiente"));
					setValueAt("opNumImporteLibre1", om.getValueAt("Salida.omNumImporteLibre1"));
					setEstado("2");

					return;
				} catch (Exception e) {

					// The rethrown exception is caught again by the outer handler below, which
					// traces it and passes it through ManejarExcepcion once more before throwing.
					BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
					this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
					throw Barq;
				}

			}
			
			setEstado("1");
			return;
		} catch (Exception e) {
			// Traces at level 64, converts with code 1, reports the converted exception with code
			// 4 and rethrows it.
			Trace.trace(64 , "", "Error en procesoInicial() de OPConf2TT. "+e.toString());
			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Returns to state "1" with no other effect.
	 */
	public void volverInicial() throws BbvaException {
		setEstado("1");
	}
}
