/*
 * Executes the cash transfer once the password check passes, using context values left by earlier
 * steps: ImporteTras, TipoBenef, ClaveCtaBenef and ObservTras from confClave, TipoOrd, ClaveCtaOrd
 * and NumContrato from ordBenef, and Ups from OPCtasOrdEfectivo.ordTras. It runs
 * "retorno_trasfe_om" and sets state "2" or "1" from its INDICAOK output.
 */
package com.meltenix.bc.col.web.tpefectivo;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPRealizarTrasEfectivo extends OpGestion {

    public OPRealizarTrasEfectivo() {
        super();
    }
    public OPRealizarTrasEfectivo(String anOperationName) throws IOException {
        super(anOperationName);
    }
    public OPRealizarTrasEfectivo(String anOperationName, Context aParentContext) throws IOException,
    DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    public OPRealizarTrasEfectivo(String anOperationName, String aParentContext) throws IOException,
    DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    public void realizarTras() throws Exception {
		//INICIALIZACIONES
		String passwordOpe = "";
		String alias = "";
		String Indicador = "";
		Object valortras = null;
		Object valorups = null;

		try {
			//realizar la comprobacion de la password.
			comprobarPass();


			//si ha ido bien invocamos a la operacion monetaria
			if (((Integer)(getValueAt("Resultado"))).intValue() == 0 ) {
				valortras = getValueAt("ImporteTras");
				valorups = getValueAt("Ups");

				//Invocamos a la OM retorno_trasfe_om
				om = creaOM("retorno_trasfe_om");

				//Rellenamos los parametros de entrada del objeto OM
				om.setValueAt( "Entrada.BASUNPRO", (String)getValueAt("TipoOrd") + (String)getValueAt("ClaveCtaOrd") );  //action
				// Both keys are sent as type followed by key, for example "FE" followed by the
				// account key.
				om.setValueAt( "Entrada.BASUNASO", (String)getValueAt("TipoBenef") + (String)getValueAt("ClaveCtaBenef") ); //idaun
				om.setValueAt( "Entrada.BIMPORTE", valortras);
				om.setValueAt( "Entrada.BCODAUX1", (String)getValueAt("ObservTras") );
				// Holds the beneficiary contract when confClave saw type "FE", otherwise the
				// ordering contract stored by ordBenef.
				om.setValueAt( "Entrada.BCODCTAA", (String)getValueAt("NumContrato") );              //cta_num_cuenta
				om.setValueAt( "Entrada.BCODAUX2", (String)getValueAt("Correo") ); //email
				om.setValueAt( "Entrada.BIMPOAUX", valorups );

				try{
					ejecutarOM(om);
				}catch( Exception e )
				{
					ManejarExcepcion( 3, "", "", "",
							e, "",this, "", "");
					// After a failed execution the method returns without setting
					// s_operacion_monetaria or a state.
					return;
				}

				Indicador = (String)om.getValueAt("Salida.INDICAOK");
				// Set before reading the indicator, so it stays "Si" even if Indicador is null and
				// equals then throws into the outer catch.
				setValueAt("s_operacion_monetaria", "Si");

				// Only "N" selects state "2"; any other non-null value selects "1".
				if (Indicador.equals("N"))
					//almacenamos estadoVuelta
					setEstado("2");
				else
					//almacenamos estadoVuelta
					setEstado("1");
			}//if Resultado == 0
		}catch(Exception e){
			BbvaARQException Barq = ManejarExcepcion( 1,
			"", "", "", e,"",this, "", "");
			ManejarExcepcion( 4,
			"", "", "", Barq,"",this, "", "");
			throw Barq;
		}//try con e
	}//método público realizarTras()
}//class
