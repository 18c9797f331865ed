/*
 * Sends the credit card block request once the operation password has been checked. A `Resultado`
 * of 0 lets the request go out: `MotivoBloq` is split into a code and a literal, the request
 * `retorno_bloqtarje_om` is filled from the context values and then executed. A successful request
 * sets `s_operacion_monetaria` to "Si" and the state to "1". A failure of the request itself is
 * handled in place and the method returns. Any other failure is passed through the exception
 * handler and rethrown.
 */
package com.meltenix.bc.col.web.bt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;

import java.util.StringTokenizer;

/**
 * OPRealizarBloqTarje
 *
 * <p>Realizacion de la operacion bloqueo de tarjeta.
 * 
 * <p>Operacion invocada: retorno_bloqtarje_OM<br>
 * 
 * <p>Proceso: PrBloqTarje<br>
 *
 */
public class OPRealizarBloqTarje extends OpGestion {

	public OPRealizarBloqTarje() {
		super();
	}

	public OPRealizarBloqTarje(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPRealizarBloqTarje(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPRealizarBloqTarje(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}


	/**
		 * <h1>Implementaci&oacute;n del m&eacute;todo realizarBloqTarje()</h1>
		 * <p>Ejecuta el OM retorno_bloqtarje_OM para realizar el bloqueo de la
		 * tarjeta de credito.
		 * </p>
		 * 
		 * <p>
		 * <b>Entradas:</b></p>
		 * <ul>
		 * <li>String ClaveTarjeBTarje</li>
		 * <li>String MotivoBloq</li>
		 * <li>String DescripBloq</li>
		 * <li>String Correo</li>
		 * <li>String IndBatchMP</li>
		 * </ul>
		 * <b>Salidas:</b>
		 * <ul>
		 * <li>String MotivoBloqDes</li>
		 * <li>String s_operacion_monetaria</li>
		 * </ul>
		 * </p>
		 * 
		 * @exception BbvaARQException
		 */
	public void realizarBloqTarje() throws Exception {
	
		String  passwordOpe  = "";
		String  alias        = "";
		String  email        = "";
		String  indBatchMP   = "";
	
		try{
			//OMValidarClave
			comprobarPass();
	
			// The block is sent only when the password check left `Resultado` at 0. Any other
			// value sends nothing and leaves the state as it was.
			if (((Integer)getValueAt("Resultado")).intValue() == 0){
				// `MotivoBloq` is read as "code$literal", so "A$B" gives `tipoBl` "A" and
				// `literalBl` "B". A value with no "$" makes the second `nextToken` throw, and the
				// outer catch handles that.
				StringTokenizer tipoBloqueo = new StringTokenizer((String)getValueAt("MotivoBloq"));
				String tipoBl  = tipoBloqueo.nextToken("$");
				String literalBl  = tipoBloqueo.nextToken("$");
	
				setValueAt("MotivoBloqDes", literalBl);
			    om = creaOM("retorno_bloqtarje_om");
				// The product key is the card key with the prefix "TC": "123" becomes "TC123".
				om.setValueAt("Entrada.BASUNPRO", new StringBuffer("TC")
														.append((String)getValueAt("ClaveTarjeBTarje"))
														.toString());
				om.setValueAt("Entrada.BINDAUX1", "B");
				om.setValueAt("Entrada.BPALACCE", tipoBl);
				om.setValueAt("Entrada.BCODAUX1", literalBl);
				om.setValueAt("Entrada.BCODCTAA", getValueAt("DescripBloq"));
				email = (String)getValueAt("Correo");
				om.setValueAt("Entrada.BCODAUX2", email);
				indBatchMP = (String)getValueAt("IndBatchMP");
				// `IndBatchMP` "0" sends "02" and any other value sends "01". A null value throws
				// here, and the outer catch handles it.
				if(indBatchMP.equals("0")){
					om.setValueAt("Entrada.BPACACC2", "02");
				} else{
					om.setValueAt("Entrada.BPACACC2", "01");
				}
		
				// When the request fails, the method handles it with code 3 and returns early, so
				// neither `s_operacion_monetaria` nor the state is set.
				try{
					ejecutarOM(om);
				} catch(Exception ex){
						BbvaARQException Barq = ManejarExcepcion(3,"","","",ex,"",this,"","");
						return;
				}
				setValueAt("s_operacion_monetaria", "Si");
				setEstado("1");
			}
		} catch(Exception ex){
			// Any other failure is handled with code 1 and then passed again with code 4. The
			// result of the first call is the one rethrown.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",ex,"",this,"","");
			BbvaARQException aBarq = ManejarExcepcion(4,"","","",(BbvaARQException)Barq,"",this,"","");
			throw Barq;
		}
	}
}
