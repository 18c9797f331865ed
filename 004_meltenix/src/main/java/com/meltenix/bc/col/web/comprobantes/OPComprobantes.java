/*
 * Runs the steps of a pension payment receipt request against the operation context and host
 * calls. relacionCtas checks the channel and user state, loads the entity list into
 * s_salida_Entidades and copies the session accounts into ListaCuentasOP (state "1").
 * confirmarDatos sends account, period and NIT with access code "01" (state "2"). validaClave
 * checks the password and repeats that call (state "3"). pdf sends access code "02" with "ref" and
 * maps the reply into the object stored as "opComprobantes" (state "4"). Every step after the
 * first checks CuentaDestino against s_salida_cuentas.s_lista_cuentas, and all of them share the
 * inherited om field.
 */
package com.meltenix.bc.col.web.comprobantes;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.DataField;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;

public class OPComprobantes extends OpGestion {

	private static final long serialVersionUID = 5220185321797127245L;

	// Construtores
	public OPComprobantes() {
		super();
	}

	public OPComprobantes(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPComprobantes(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPComprobantes(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void relacionCtas() throws Exception {
		String descMensaje = "";
		
		try {
			String respuesta = "";
			String estado = (String)getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
			String dispositivo = (String)getValueAt("s_tip_dispositivo");
			
			// VALIDAR EL CANAL
			if (!dispositivo.equals("ND") ){
				OperacionesMovil operacionesMovil = new OperacionesMovil();
				respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
				
				// Only the response "1" continues; any other response sets state "VALIDAR".
				if (respuesta.equals("1")) {
				// Construye las Collecciones Necesarias para la operación	
					IndexedCollection icListaOp  = (IndexedCollection)getElementAt("ListaCuentasOP");
					// The list is cleared before it is refilled so that repeated calls do not pile
					// up old rows.
					icListaOp.removeAll();
					IndexedCollection icListaCuentas = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
				 

					// An empty session account list ends with state "ERROR" and a message, and no
					// host call is made.
					if( icListaCuentas.size() == 0) {
						setEstado("ERROR");
						descMensaje = "No Existe Información";
						setValueAt("Error", descMensaje);
						return ;
					}
					
				
				try {			
		    		om = creaOM("ComPensionesListado_om");
			
					try {
						ejecutarOM(om);
						IndexedCollection icEntidades   = (IndexedCollection)getElementAt("ComPensionesListado_om-data.Salida.listaENTIDAD");
						IndexedCollection icContextoEntidades  = (IndexedCollection)getElementAt("s_salida_Entidades");
					
						icContextoEntidades.removeAll();
					    	Enumeration enEntidades=icEntidades.getEnumeration();
						while(enEntidades.hasMoreElements()){
							KeyedCollection	kcEntidades=(KeyedCollection)enEntidades.nextElement();
			               	        // Each new row is built from the target collection's element
			               	        // sub-tag, so it carries the context's field layout before the
			               	        // host fields TIP-DOC, NUM-DOC, DIG-CHECK and NOMBRE-ENTIDAD
			               	        // are copied in.
			               	        KeyedCollection kcContextoEntidades=(KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoEntidades.getElementSubTag());
						kcContextoEntidades.setValueAt("s_tipoid",kcEntidades.getValueAt("TIP-DOC"));
						kcContextoEntidades.setValueAt("s_numid",kcEntidades.getValueAt("NUM-DOC"));
						kcContextoEntidades.setValueAt("s_digicheck",kcEntidades.getValueAt("DIG-CHECK"));
						kcContextoEntidades.setValueAt("s_entidad",kcEntidades.getValueAt("NOMBRE-ENTIDAD"));
						icContextoEntidades.addElement(kcContextoEntidades);
							
					    }
					} catch( Exception e) {
						// A failure in the host call or in the mapping is handled at level 3 and
						// returns early, so the accounts are not copied and no state is set.
						ManejarExcepcion( 3, "", "", "", e, "", this, "", "" );
						return;
					}

					// The accounts are copied only after the entities have loaded successfully.
					copiarIndexedCollection(icListaCuentas, icListaOp );

					setEstado("1");
					return ;

				} catch( Exception e ) {
				
					Trace.trace( 64, "", new StringBuffer("Error en consultacorp() de OPTasaDesmat. ").append(e.toString()).toString() );
					// BbvaNGException passes through unchanged. Any other exception is wrapped at
					// level 1, logged at level 4 and thrown.
					if ( e instanceof BbvaNGException ) {
						throw e;
					}
					BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
					ManejarExcepcion( 4, "", "", "", Barq, "", this, "", "" );
					throw Barq;
				}
			}
					
				setEstado("VALIDAR");
				return ;
				
			} else {
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {		 	
					ManejarExcepcion( 3, "", "", "", e, "", this, "", "" );
					return;
				}			
			}
			
		} catch(Exception e ){
			Trace.trace( 64, new StringBuffer("Error en relacionCtas() de OPRelacionCtas").append(e.toString()).toString() );
			if ( e instanceof BbvaNGException ) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
			throw Barq;
		}		
	}

	public void confirmarDatos() throws Exception {// VALIDAR CUENTA, PERIODO, CALCULO DE FECHA
		
		try {			
			String cuenta     	= (String)getValueAt("CuentaDestino");
			String periodo      = (String)getValueAt("PeriodoDestino");   
			String numeronit    = (String)getValueAt("NumeroNit");   
			
			// ----------- PASAR DATOS AL OM
    		om = creaOM("ComprobantesPensiones_om");
    
		    om.setValueAt("Entrada.BCODCTAA", cuenta);
		    om.setValueAt("Entrada.BASUNASO", periodo);
		    om.setValueAt("Entrada.BPAGINAC", numeronit);
		    // Access code "01" is used for the confirmation and key steps, and "02" for the PDF
		    // data request in pdf.
		    om.setValueAt("Entrada.BPALACCE", "01");
		    
		    // ENVIAR OM
		       		       		
    		try {
	    		ejecutarOM(om);
    		} catch( Exception e) {
				// On a host failure the method returns without setting a state.
				ManejarExcepcion( 3, "", "", "", e, "", this, "", "" );
				return;
			}
    	
    	    				
			// The account is checked only after the host call, so the call is also sent for an
			// account that is not in the session list.
			if (validarCuenta(cuenta)) {
			           setValueAt("CuentaDestino", cuenta);
			           setValueAt("PeriodoDestino", periodo);
			
			         String DATE_FORMAT = "yyyy/MM/dd";
					SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			         
					Calendar c1 = Calendar.getInstance();
					Calendar cal = Calendar.getInstance();
					c1.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
					c1.add(Calendar.DATE, 20);
	
				
			    setEstado("2");     
			} else {
				String descMensaje = "Error en el Procesamiento de la Información";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");     
				
			}
	    		
			return ;
			
    	} catch (Exception e) {
    		if ( e instanceof BbvaNGException ) {
    			throw e;
    		}
    		BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );

    		throw Barq;
    	}

	}
	
	/**
	 * Scans the session accounts in order and returns true at the first s_clave_asunto equal to
	 * cuenta. An empty list gives false. A null cuenta throws, and that exception is wrapped at
	 * level 1.
	 */
	private boolean validarCuenta(String cuenta) throws Exception {// VALIDAR CUENTA SELECCIONADA POR EL USUARIO
		
		IndexedCollection icContextoSesion   = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
	 	Enumeration enContextoSesion 	= icContextoSesion.getEnumeration();
	
		boolean respuesta = false;
		
		try {
			
			while(enContextoSesion.hasMoreElements()){
				KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();

				if (cuenta.equals( (String)kcContextoSesion.getValueAt("s_clave_asunto"))) {
					respuesta = true;
				    	break;
				}				
		    	}
			
			return respuesta;
			
		} catch (Exception e) {
			if ( e instanceof BbvaNGException ) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
			throw Barq;
		} 
		
	}
	
	/**
	 * Metodo validaClave
	 * <p>
	 * Validar la clave y llamar las Areas
	 */
	public void validaClave() throws Exception {
		String opcion = "01";
		String pre = "P";
		
		try {
			comprobarPass(pre);
			// A nonzero "Resultado" after comprobarPass leaves the state and the error message
			// unchanged.
			if ((((Integer)getValueAt("Resultado")).intValue()) == 0) { 

					   String cuenta     	= (String)getValueAt("CuentaDestino");
					   String periodo      = (String)getValueAt("PeriodoDestino");  
					   String numeronit    = (String)getValueAt("NumeroNit");   
				
				
					   if (validarCuenta(cuenta)) {
						   // State "3" is set before llenar runs, so it stays "3" even when
						   // llenar's host call fails and is swallowed.
						   setEstado("3");  
						   llenar(opcion,cuenta,periodo,numeronit);
					} else {
					   String descMensaje = "Error en el Procesamiento de la Información";
					   setValueAt("Error", descMensaje);
					   setEstado("ERROR");     
					   
					}
			}
			
			
		} catch (Exception e) {
			if ( e instanceof BbvaNGException ) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
			throw Barq;
		}
	}
	
	public void pdf() throws Exception {// FORMATO PDF
			   String cuenta     	= (String)getValueAt("CuentaDestino");
			   String periodo      = (String)getValueAt("PeriodoDestino");  
			   String numeronit    = (String)getValueAt("NumeroNit");   
		
		
			   // The account is checked before any host call; a mismatch ends with state "ERROR".
			   if (!validarCuenta(cuenta)) {
				   String descMensaje = "Error en el Procesamiento de la Información";
				   setValueAt("Error", descMensaje);
				   setEstado("ERROR");
				   return;
			   }
		
			   	// ----------- PASAR DATOS AL OM
        		om = creaOM("ComprobantesPensiones_om");
	   
			    om.setValueAt("Entrada.BCODCTAA", cuenta);
			    om.setValueAt("Entrada.BASUNASO", periodo);
				om.setValueAt("Entrada.BPALACCE", "02");
				// The "ref" context value is sent as BCODAUX1 only in this request.
				om.setValueAt("Entrada.BCODAUX1", getValueAt("ref"));
			    om.setValueAt("Entrada.BPAGINAC", numeronit);
	        
	        
			    // ENVIAR OM
			       		       		
        		try {
    	    		ejecutarOM(om);
        		} catch( Exception e) {
					ManejarExcepcion( 2, "", "", "", e, "", this, "", "" );
					return;
				}
        		
        		Desprendibles_Pensionados CompPens = new Desprendibles_Pensionados(periodo);
        		CompPens.setPeriodo(periodo);
        		KeyedCollection kc = (KeyedCollection)om.getElementAt("Salida");
        		
				Enumeration en = kc.getEnumeration();
				
				
			    while(en.hasMoreElements()) {
			    	
			        DataElement anElement = (DataElement) en.nextElement();
		
			               if(anElement instanceof DataField)   { 
			                  String nombre = anElement.getName().trim();
			                  String valor = (String)anElement.getValue();
			                  if (valor == null) {
								valor = "";
							}
				
							// These three amounts come with two implied decimals and must have at
							// least two characters. For example, "123456" parses "1234", formats
							// it with default-locale grouping and appends ".56", which gives
							// "1,234.56" in an English locale.
							if (nombre != null && (nombre.equals("TOTAL-DEDUCIDO") || nombre.equals("NETO-PAGADO") || nombre.equals("TOTAL-DEVENGADO"))) {
								NumberFormat nf = NumberFormat.getInstance();
								double a = Double.parseDouble(valor.substring(0,valor.length() - 2));
								CompPens.addInf(nombre,new StringBuffer(nf.format(a)).append(".").append(valor.substring(valor.length() - 2)).toString());
								
							} else {
							   
				
							  if (nombre != null && (nombre.equals("DESCRIPCION") || nombre.equals("VALOR")) ) {							   
							  	if (valor == null) {
									valor = "";
								}
							  }
			 	              CompPens.addInf(nombre,valor);
						   }
				   }
					// Each row of a repeating group gets its field names suffixed with the row
					// number, starting at 1. For example, field X in the second row is stored as
					// "X-2".
					if(anElement instanceof IndexedCollection)
					{
						IndexedCollection ic = (IndexedCollection)anElement;
						Enumeration en2 = ic.getEnumeration();
					    int i = 1;
						while(en2.hasMoreElements())
						{
							KeyedCollection kc2 = (KeyedCollection)en2.nextElement();
							Enumeration en3 = kc2.getEnumeration();
							while(en3.hasMoreElements())
							{
								DataElement anElement2 = (DataElement)en3.nextElement();
								String nombre =	new StringBuffer( String.valueOf(anElement2.getName()) ).append("-").append(i).toString();
								String valor = (String)anElement2.getValue();
								if(valor==null) {
									valor="";
								}
								// A three-character value that starts with "0" is blanked. An
								// empty or non-numeric value makes the parse or substring throw,
								// and the catch then stores it unchanged. For example, "12345"
								// becomes "123.45", while "ABC" is stored as "ABC".
								if (valor.length()==3 && valor.startsWith("0")) {
									valor ="";
								}
								if (!valor.equals("000")) {
									try {
										NumberFormat nf = NumberFormat.getInstance();
										double a = Double.parseDouble(valor.substring(0,valor.length() - 2));
										CompPens.addInf(nombre,new StringBuffer(nf.format(a)).append(".").append(valor.substring(valor.length() - 2)).toString());								
									} catch(Exception e) {
								
										CompPens.addInf(nombre,valor);
									}
								}
								}
					        i++;
					    }
					}
				}
			    		
				// The filled object is left in the context under "opComprobantes", and state "4"
				// marks it as ready to be read.
				setValueAt("opComprobantes", CompPens);
                setEstado("4");  
	
	}
	
	/**
	 * Sends the host request with the given access code and discards the reply; callers rely only
	 * on the side effects of the call.
	 */
	private void llenar(String opcion,String cuenta,String periodo,String numeronit) throws Exception{
		
		try {			
   		  	om = creaOM("ComprobantesPensiones_om");
	    
		    om.setValueAt("Entrada.BCODCTAA", cuenta);
		    om.setValueAt("Entrada.BASUNASO", periodo);
		    om.setValueAt("Entrada.BPAGINAC", numeronit);
		    om.setValueAt("Entrada.BPALACCE", opcion);
	    	
		    				
			try {
					ejecutarOM(om);
			} catch( Exception e) {
				// A host failure is handled at level 2 and swallowed, so the caller carries on as
				// if the call had succeeded.
				ManejarExcepcion( 2, "", "", "", e, "", this, "", "" );
				return;
			}
		    	
			return ;
			} catch (Exception e) {
						
			// Unlike the other methods, this path also wraps BbvaNGException: every exception is
			// converted at level 1, logged at level 4 and thrown.
			BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
			ManejarExcepcion( 4, "", "", "", Barq, "", this, "", "" );
			throw Barq;
		} 
	}

}
