/*
 * Sets CONTRATO_DIVISAS to S in the logged-on user's TLNE.TTLNEUHI row through
 * DivisasDao.AceptaContrato. The row is found by the last 17 characters of s_cod_logon. With no
 * tipoProceso it only sets state 1. Otherwise it runs comprobarPass, and on Resultado 0 updates
 * the row and logs the step through an OM; other results end in ERROR.
 */
package com.meltenix.bc.col.web.comercioext;

import com.meltenix.bv.col.web.comercioext.utili.ConectionBd;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.Connection;

public class CuentasPersonalesOp  extends OpGestion {

	    public CuentasPersonalesOp() {
	        super( );
	    }

	    public CuentasPersonalesOp( String anOperationName ) throws IOException {
	        super( anOperationName );
	    }

	    public CuentasPersonalesOp( String anOperationName,
	        Context aParentContext ) throws IOException,
	        DSEInvalidRequestException {
	        super( anOperationName, aParentContext );
	    }
	    
	    public void cuentasPersonas() throws Exception {
			try {
				Trace.trace(32, "", "************************************************************Resultado de la OM---->"+getValueAt("tipoProceso"));
				// With tipoProceso null, only state 1 is set, with no key check or database
				// access.
				if(getValueAt("tipoProceso") == null){
					setEstado("1");
				}
					else{
							comprobarPass();
							if(((Integer)getValueAt("Resultado")).intValue() == 0){
								new ConectionBd();
								Connection connection = ConectionBd.getConexionDirecta();
								// The connection is opened only once Resultado is 0, and this
								// finally closes it whether the update succeeds or throws.
								try {
								DivisasDao dao = new DivisasDao(connection);
								 String sBCODACCCA = (String)getValueAt("s_cod_logon"); 
								char[] aux_caracter = sBCODACCCA.toCharArray();
								String sBCODACCC = "";
								// Se toman los últimos 17 caracteres del código de logon
								int aux = sBCODACCCA.length()-17;
								// s_cod_logon must have at least 17 characters, or the negative
								// start index makes this loop throw into the outer catch.
								for (int i = aux; i < sBCODACCCA.length(); i++) {
										sBCODACCC=sBCODACCC+aux_caracter[i];
								}
								int i = dao.AceptaContrato(sBCODACCC);
								// A count of 0 means no row matched the user. Any other count sets
								// state 1 and logs indicator S with a zero-filled account.
								if (i==0){								
									setEstado("ERROR");
									setValueAt("Error","ACTIVACION NO EXITOSA, POR FAVOR INTENTE MAS TARDE");
								}
								else{
									setEstado("1");
									om = creaOM("log_comercio_exterior_om");
									om.setValueAt("Entrada.BCODACCC", getValueAt("s_cod_logon"));
									om.setValueAt("Entrada.BCODCTAA", "00000000000000000000");
									om.setValueAt("Entrada.BINDAUX1", "S");
									om.execute();
								}
								} finally {
									if (connection != null) connection.close();
								}
							}else{
								setEstado("ERROR");
								setValueAt("Error","ACTIVACION NO EXITOSA, CLAVE INCORRECTA");
								// This return skips the final state trace; every other path that
								// does not throw reaches it.
								return;
							}
					}
			} catch (Exception e) {
				e.printStackTrace();
	        BbvaARQException Barq = ManejarExcepcion(1,
	                "", "", "", e, "", this, "", "");
	        ManejarExcepcion(4,
	                "", "", "", Barq, "", this, "", "");
	        throw Barq;
			}
	        Trace.trace(32, "Estado:   "+this.getEstado());
	    }
}
