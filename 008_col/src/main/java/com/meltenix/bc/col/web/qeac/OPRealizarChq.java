/*
 * Performs the cheque operation after the key check. realizarChq calls comprobarPass and continues
 * only when Resultado is 0. It then sends the account chosen in OPDatosChq, two cheque numbers,
 * the email and the flag "N" to the host operation qe_acretorno_om. It stores the reformatted
 * operation date and the operation number, then sets state "1". Any other Resultado ends the
 * method without setting a state.
 */
package com.meltenix.bc.col.web.qeac;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPRealizarChq extends OpGestion {

	public OPRealizarChq() {
		super();
	}

	public OPRealizarChq(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPRealizarChq(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPRealizarChq(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void realizarChq() throws Exception {
		Object cheque1 = null;
		String passwordOpe = "";
		String alias = "";
		Object cheque2 = null;
		Object fecha = null;
		String fechao="";
		String email = "";
		Integer chq1 = new Integer("0");
		Integer chq2 = new Integer("0");
		
		try{
			comprobarPass();
			
			// Resultado is read after comprobarPass, and any value other than 0 skips the whole
			// operation.
			if(((Integer)getValueAt("Resultado")).intValue() == 0){
			
				/////pasando al LS_acRetorno algunos datos
				email=((String)getValueAt("Correo"));
				om = creaOM("qe_acretorno_om");
				
				 cheque1 = getValueAt("Cheque1");
				 // Cheque1 arrives as text and is sent as an Integer. A non-numeric value throws
				 // NumberFormatException, which is wrapped by the outer catch.
				 chq1 = Integer.valueOf((String)cheque1);
				 cheque1 = chq1;
				 
				 cheque2 = getValueAt("Cheque2");
				 chq2 = Integer.valueOf((String)cheque2);
				 cheque2 = chq2;

				// Concatenates the type and key that OPDatosChq split from "tipo$asunto", giving
				// the same value without the "$".
				om.setValueAt("Entrada.BASUNASO",
						new StringBuffer(
								String.valueOf(((String)getValueAt("TipoCtaPTarje"))))
								.append((((String)getValueAt("ClaveCtaPTarje")))).toString());

				om.setValueAt("Entrada.BNUMAUX1",cheque1);
				om.setValueAt("Entrada.BNUMAUX2",cheque2);
				om.setValueAt("Entrada.BCODAUX2",email);
				om.setValueAt("Entrada.BCODAUX1","N");
				try{
					// A failing host call goes to mode 3 and returns with no state set, unlike
					// other failures, which are rethrown.
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3,"","","",e,"",this,"",""); 
					return;	
				}
								fecha=om.getValueAt("Salida.FECHAOPER");
								// Turns the host's YYYYMMDD date into YYYY/MM/DD. A value shorter
								// than 8 characters throws StringIndexOutOfBoundsException.
								fechao=""+((String)fecha).substring(0,4)+"/"+((String)fecha).substring(4,6)+"/"+((String)fecha).substring(6,8);
								setValueAt("FechaOper", fechao);
								// Writes the formatted date back into the operation's output so it
								// matches FechaOper in the context.
								om.setValueAt("Salida.FECHAOPER",fechao);
								setValueAt("NumeOper",om.getValueAt("Salida.NUMEOPER"));
								setEstado("1"); 
			}
		}
		catch(Exception e){
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}	

		
	} 
	
}
