/*
 * Links a logged-on user's row in TLNE.TTLNEUHI to an operations account through DivisasDao.
 * DirClaveOperacion finds the account and chooses state 1 or 2 from tipoClaveOp. clientTrade runs
 * comprobarPass, then stores the account, logs the step through an OM and sets state 3 or ERROR.
 * Both use the last 17 characters of s_cod_logon as the user key, and each opens its own direct
 * connection in the shared field.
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
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClaveOperacionesNegociacionOp extends OpGestion {
	public ClaveOperacionesNegociacionOp() {
        super( );
    }

    ConectionBd ds = new ConectionBd();
	/**
	 * Shared by DirClaveOperacion and clientTrade. Each assigns a fresh connection, and its
	 * finally block closes it and resets the field to null, so a closed connection is never
	 * reused.
	 */
	Connection connection = null;
    public ClaveOperacionesNegociacionOp( String anOperationName ) throws IOException {
        super( anOperationName );
    }

    public ClaveOperacionesNegociacionOp( String anOperationName,
        Context aParentContext ) throws IOException,
        DSEInvalidRequestException {
        super( anOperationName, aParentContext );
    }
    public void DirClaveOperacion() throws Exception {
		try {
			
			connection = ConectionBd.getConexionDirecta();
			
			String sBCODACCCA = getValueAt("s_cod_logon").toString(); 
			char[] aux_caracter = sBCODACCCA.toCharArray();
			String sBCODACCC = "";
			// Se toman los últimos 17 caracteres del código de logon
			int aux = sBCODACCCA.length()-17;
			// Requires s_cod_logon to have at least 17 characters. A shorter code gives a negative
			// start index, so the array access throws and the outer catch handles it.
			for (int i = aux; i < sBCODACCCA.length(); i++) {
					sBCODACCC=sBCODACCC+aux_caracter[i];
			}
			DivisasDao dao = new DivisasDao(connection);
				ResultSet rs = dao.consultaContrato(sBCODACCC);
				String cuenta =null;
				String contrato =null;
				String idCuenta = null;
				// If several rows match, the values of the last row are the ones kept.
				while(rs.next()){
					cuenta=rs.getString("CUENTA_OPER_DIV");
					contrato=rs.getString("CONTRATO_DIVISAS");
				}
				
				if(cuenta!=null){
					
					setValueAt("num_cuenta", cuenta);
						}
				else{
					// With no account on file, radioCuenta is used after removing spaces, carriage
					// returns and line feeds. When radioCuenta is absent, the NullPointerException
					// is only traced and num_cuenta keeps its previous value.
					try{
				idCuenta = getValueAt("radioCuenta").toString();
				idCuenta=idCuenta.replaceAll(" ", "");
				idCuenta=idCuenta.replaceAll("\r", "");
				idCuenta=idCuenta.replaceAll("\n", "");
						setValueAt("num_cuenta", idCuenta);
					} catch (NullPointerException e) {
						Trace.trace(32, "", "EN ESPERA DE PARAMETRO DE ID_CUENTA............---");
					}
					
				}
				
				String tipoClaveOp = (String)getValueAt("tipoClaveOp");
				
				Date date = new Date();
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			    String fecha = sdf.format(date);
			    Trace.trace(32, "", "**************************************************Fecha-->"+fecha);
			    Trace.trace(32, "", "**************************************************Fecha-->"+tipoClaveOp);
			    Trace.trace(32, "", "**************************************************Fecha-->"+cuenta);
			    
				Trace.trace(32, "", "**************************************************Operacion Estado-->"+getEstado());
			    
			    // tipoClaveOp 1 gives state 2 with a non-blank account and state 1 with a null or
			    // blank one. tipoClaveOp 2 always gives state 2. Any other value leaves the state
			    // unchanged, and a null tipoClaveOp throws into the catch.
			    if(tipoClaveOp.toString().equals("1")){
			    	Trace.trace(32, "", "**************************************************Operacion cuenta-->"+cuenta);
					if(cuenta != null && !cuenta.trim().equals(""))
						setEstado("2");
				    else
				    	setEstado("1");
				    	
			    }else if(tipoClaveOp.toString().equals("2")){
			    	setEstado("2");
			    }
			    Trace.trace(32, "", "**************************************************Operacion Estado-->"+getEstado());
				comprobarPass(1);	
       } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1,"","","", e,"",this,"","");

            ManejarExcepcion(4,"","","",Barq,"",this,"","");

            throw Barq;

        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ex) {
                    Trace.trace(32, "", "Error al cerrar la conexion: " + ex.toString());
                }
                connection = null;
            }
        }
    }

    public void clientTrade() throws Exception {
		try {
			// comprobarPass runs before Resultado is read. Only a Resultado of 0 lets the account
			// be stored; any other value ends in state ERROR with the wrong-key message.
			comprobarPass();
			
			connection = ConectionBd.getConexionDirecta();
			String sBCODACCCA = getValueAt("s_cod_logon").toString(); 
			char[] aux_caracter = sBCODACCCA.toCharArray();
			String sBCODACCC = "";
			// Se toman los últimos 17 caracteres del código de logon
			int aux = sBCODACCCA.length()-17;
			int rst = -1;
			for (int i = aux; i < sBCODACCCA.length(); i++) {
					sBCODACCC=sBCODACCC+aux_caracter[i];
			}
			DivisasDao dao = new DivisasDao(connection);
			if(((Integer)getValueAt("Resultado")).intValue() == 0){
	
			String cuenta ="";
			ResultSet rs = dao.consultaContrato(sBCODACCC);
				while(rs.next()){
					cuenta=rs.getString("CUENTA_OPER_DIV");
				}
				
				// The fallback to num_cuenta applies only when the stored column is null. If no
				// row matches, cuenta stays the empty string it started with.
				if(cuenta==null)
					cuenta=getValueAt("num_cuenta").toString();
						
				if(cuenta!=null){
					 rst = dao.actualizarCuenta(sBCODACCC,cuenta);
					 setValueAt("num_cuenta", cuenta);}
					// rst starts at -1 and becomes the count of updated rows. State 3 and the OM
					// log entry with indicator C follow only when exactly one row was updated;
					// zero or several rows give ERROR.
					if(rst == 1){
						setEstado("3");
						om = creaOM("log_comercio_exterior_om");
						om.setValueAt("Entrada.BCODACCC", getValueAt("s_cod_logon"));
						om.setValueAt("Entrada.BCODCTAA", cuenta);
						om.setValueAt("Entrada.BINDAUX1", "C");
						om.execute();
					}
					else{
						setEstado("ERROR");
						setValueAt("Error","ACTIVACION NO EXITOSA, POR FAVOR INTENTE MAS TARDE");
					}
					
					Trace.trace(32, "", "**************************************************Operacion Estado-->"+getEstado());
				}else{
						setEstado("ERROR");
						setValueAt("Error","ACTIVACION NO EXITOSA, CLAVE INCORRECTA");
					}
    } catch (Exception e) {
        BbvaARQException Barq = ManejarExcepcion(1, "",
                "", "", e, "", this, "", "");
        ManejarExcepcion(4, "", "",
                "", Barq, "", this, "", "");
        throw Barq;
    } finally {
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception ex) {
                Trace.trace(32, "", "Error al cerrar la conexion: " + ex.toString());
            }
            connection = null;
        }
    }
    }
    /**
     * Sets state 2 directly, with no database access or key check, tracing the state before and
     * after.
     */
    public void DirClaveOperacion1() throws Exception {
		
		Trace.trace(32, "Estado Ant:   "+this.getEstado());
		setEstado("2");
		Trace.trace(32, "Estado:   "+this.getEstado());
    }
    
    /**
     * Same as DirClaveOperacion1, but sets state 3.
     */
    public void dirIndexComexNet() throws Exception {
		
		Trace.trace(32, "Estado Ant:   "+this.getEstado());
		setEstado("3");
		Trace.trace(32, "Estado:   "+this.getEstado());
    }

    /**
     * comprobarPass(2) always runs, and comprobarPass(1) also runs only when s_respuesta_sol
     * equals "1". A null s_respuesta_sol throws into the catch, which traces, wraps and rethrows.
     */
    public void valida() throws Exception {
        try {
        	comprobarPass(2);
        	if(((String)getValueAt("s_respuesta_sol")).equals("1"))
        		comprobarPass(1);
        } catch (Exception e) {
            Trace.trace(64, "",
                    "Error en confClave() de OPConfirmarTras. " +
                    e.toString());

            BbvaARQException Barq = ManejarExcepcion(1,
                    "", "", "", e, "", this, "", "");

            ManejarExcepcion(4,
                    "", "", "", Barq, "", this, "", "");

            throw Barq;
        }
    }
}
