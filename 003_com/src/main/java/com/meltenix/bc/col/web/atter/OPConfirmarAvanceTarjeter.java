/*
 * Confirms an amount entered for the card operation. confClave parses Valoravance into Importe,
 * calls the consulta_comision_om service with the card key from ClaveTarjePTarje, stores the
 * returned commission in ComisionPr and moves to state 1. ayudaClaveOper and volverConfClave only
 * switch the state, to AYUDA or back to 1. The Importe stored here is what realizarAvanceTarjeter
 * later sends as BIMPORTE.
 */
package com.meltenix.bc.col.web.atter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPConfirmarAvanceTarjeter extends OpGestion {
	public OPConfirmarAvanceTarjeter() {
	}

	public OPConfirmarAvanceTarjeter(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConfirmarAvanceTarjeter(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConfirmarAvanceTarjeter(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ayudaClaveOper() throws BbvaException {
		setEstado("AYUDA");
	}

	public void confClave() throws Exception {
	    String tipo = "";
        String asunto = "";
        String cuenta = "";
        Double impo = new Double("0.00");
        try {
              // Valoravance arrives as text, so "2500.75" becomes the Double 2500.75 stored under
              // Importe; a null or non-numeric value makes new Double throw, and the outer catch
              // handles it.
              Object importe = getValueAt("Valoravance");              
              impo = new Double((String) importe);
              importe = (Object) impo;
              setValueAt("Importe",importe);
                
            //SERVICIO BUSCAR COMISION
              om = creaOM("consulta_comision_om");
              om.setValueAt("Entrada.BPALACCE", "FN90");
              
              String tc = (String) getValueAt("ClaveTarjePTarje");
              om.setValueAt("Entrada.BCODACCC", tc);
              try {
                // A failed service call is handled with code 3, and the method returns without
                // storing ComisionPr or setting a state.
                ejecutarOM(om);
              }catch( Exception e) {
                ManejarExcepcion(3,"","","",e,"",this,"","");
                return;
                
              }

              String comision = (String) om.getValueAt("Salida.EMAIL001-OM");
              setValueAt("ComisionPr", comision);
                // State 1 is set only after ComisionPr has been stored.
                setEstado("1");
          } catch (Exception e) {
            // Any other failure is traced, converted into a BbvaARQException with code 1, reported
            // with code 4 and rethrown to the caller.
            Trace.trace(64, "",
                        new StringBuffer(
                        "Error en confClave() de OPConfirmarAvanceTarje. ").
                        append(e.toString()).toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this,
                "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
          }
	}

	public void reConfClave() throws Exception {
	        }

	public void volverConfClave() throws BbvaException {
	setEstado("1");
	}
}
