/*
 * Prepares an interbank transfer from the customer's own accounts, working on the shared operation
 * context and reporting each outcome through setEstado. ordTras checks the user's status, clears
 * or initialises context fields, stamps today's date and rebuilds ListaCtasOrd from the session
 * accounts whose permission contains FN66. On channel 5 it stops there; on other channels it also
 * runs a host operation. ponerAyuda runs a host query that fills ListaCtasBen with registered
 * third-party accounts, and volverCtasPropias later copies the chosen row from that list into the
 * beneficiary fields, so ponerAyuda must run first.
 */
package com.meltenix.bc.col.web.operinter;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

/**
 * <p>Usar creaOM para todas las llamadas a sistemas.
 */
public class OPOperInterbancaCtasOrd extends OpGestion
{
	public OPOperInterbancaCtasOrd ()
		{
		}
	
	public OPOperInterbancaCtasOrd (String anOperationName)throws java.io.IOException
		{
		super(anOperationName);
		}
	
	public OPOperInterbancaCtasOrd(String anOperationName, Context aParentContext)	throws java.io.IOException, DSEInvalidRequestException
		{
		super(anOperationName, aParentContext);
		}
	
	public OPOperInterbancaCtasOrd (String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException,DSEInvalidRequestException
		{
		super(anOperationName, aParentContext);
		}
	
	/**
	 * Sets the AYUDA state and nothing else; the context is left unchanged.
	 */
	public void ayuda() throws BbvaException
		{
		setEstado("AYUDA");
		}

	/**
	 * Scans the global-position account list for the entry whose s_clave_asunto equals asunto and
	 * returns its s_divisa, or "" when no entry matches.
	 */
	public String obtenerMoneda(String asunto)throws Exception
		{
		IndexedCollection	icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		boolean bEncontrado = false;
		
		try
			{
			icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			  
			// The !bEncontrado test stops the scan at the first match, so when keys repeat the
			// earliest entry's currency wins.
			for(enCuentas = icCuentas.getEnumeration(); enCuentas.hasMoreElements() && !bEncontrado;)
				{
				 kcCuenta = (KeyedCollection) enCuentas.nextElement();
				 if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto))
					{
					moneda = (String)kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
					}
				}
			return moneda;
			}
		catch(Exception e)
			{
			Trace.trace(64, "Error en obtenerMoneda() de OPCtasBeneficiarias. " + e.toString());
			// The code-1 call converts the failure into a BbvaARQException, which is then passed
			// with code 4 and rethrown to the caller.
			BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this,"","");
			ManejarExcepcion(4, "","","",Barq,"",this, "", "");
			throw Barq;
			}
		}
	
	public void ordTras() throws Exception
		{
		String dia = "";
		String anyo = "";
		String mes = "";
	
		
			try
				{
				String respuesta = "";
	    	
				String estado          = (String) getValueAt("s_IdEstCliente");			
				String CodigoUsuario    = (String) getValueAt("s_IdClienteExt");
				String dispositivo      = (String) getValueAt("s_tip_dispositivo");
		    	
				// Only devices other than "ND" are validated; "ND" goes to the else branch, which
				// raises BbvaException "7777", hands it to ManejarExcepcion with code 3 and
				// returns without setting a state here.
				if(!dispositivo.equals("ND")){
					OperacionesMovil operacionesMovil = new OperacionesMovil();
					respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);

					// Only the response "1" continues the flow; any other response sets the
					// VALIDAR state.
					if(respuesta.equals("1")){

						// Limpiamos los datos del contexto de la operación de acuerdo al canal de donde proviene la operación.
			        
						if (!getValueAt("s_CodCanal").equals("0005"))
							{
							// Fields are set to "" only when they are null, so values left by an
							// earlier step are kept; this block is skipped when s_CodCanal equals
							// the string "0005".
							if (getValueAt("CtaOrd") == null){
								setValueAt("CtaOrd", "");			        	
								setValueAt("CtaOrdClave", "");
								}
						
							if (getValueAt("asuntoPropio") == null)			        	
								setValueAt("asuntoPropio", "");
						
							if (getValueAt("CtaBen") == null)
								{	
								setValueAt("CtaBen", "");
								setValueAt("CtaBenClave", "");
								setValueAt("IdeBen", "");
								setValueAt("NomBen", "");
								setValueAt("Observ", "");
								setValueAt("CorrBen", "");
								}
							}
					
						//Se obtiene la fecha del sistema
						GregorianCalendar gc = new GregorianCalendar();
						// MONTH is zero-based, hence the +1. Nothing is zero-padded, so day 5 of
						// March is stored as "5/3/" followed by the year.
						dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
						mes = String.valueOf(gc.get(Calendar.MONTH)+1);
						anyo= String.valueOf(gc.get(Calendar.YEAR));
						setValueAt("FechaOpePr",dia+"/"+mes+"/"+anyo);
				   
						IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
						IndexedCollection icSalidaCuentasOrd = (IndexedCollection) getElementAt("ListaCtasOrd");
						
						// The list is emptied first so that repeated calls rebuild it instead of
						// appending duplicates.
						icSalidaCuentasOrd.removeAll();
						
						Enumeration enContextoSesion = icContextoSesion.getEnumeration();
						while(enContextoSesion.hasMoreElements())
							{
							KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
							String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
							String tipofmt = (String) kcContextoSesion.getValueAt("s_tipo");
							
							// indexOf matches FN66 anywhere in the permission string, so an
							// account that has several permission codes still qualifies.
							if (tipoPermiso.indexOf("FN66") != -1)
								{
								// Each new row is built from the list's element sub-tag, so it has
								// the structure that ListaCtasOrd declares.
								KeyedCollection kcSalidaCuentasOrd = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasOrd.getElementSubTag());
								kcSalidaCuentasOrd.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
								kcSalidaCuentasOrd.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
								kcSalidaCuentasOrd.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
								kcSalidaCuentasOrd.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
								kcSalidaCuentasOrd.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
								kcSalidaCuentasOrd.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
								icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
								}
							}
					
						// When no account carries FN66, the message goes into Error, the state
						// becomes ERROR, and neither the channel check nor the host call runs.
						if(icSalidaCuentasOrd.size() == 0)
							{
							String descMensaje = "No Existe Informaci\u00f3n";//No Existe información
							setValueAt("Error", descMensaje);
							setEstado("ERROR");
							return;
							}
					
						// The channel is compared as a number, so "5" and "0005" both give 5. A
						// non-numeric code throws here and is handled by the outer catch.
						if(Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() == 5)
							{
							setEstado("2");
							return;
							}
					
						// The operation is created with creaOM, as the class comment asks for
						// every system call.
						om = creaOM("oper_interbanca_ctas_ord_om");
					
						try
							{
							// A failed host call is reported with code 3 and the method returns
							// without setting state "1".
							ejecutarOM(om);
							}
						catch (Exception e)	
							{
							ManejarExcepcion (3, "", "","", e, "",this, "", "");				 
							return;
							} 		 

						setEstado("1");            
			    }else{
			    	setEstado("VALIDAR");
			    }
			
			} else {    	
				try{
					throw new BbvaException("7777");
					}catch (Exception e){
						ManejarExcepcion(3, "", "","", e, "",this, "", "");
						return;
					}		    	
				}
		
	
		
			}
		catch(Exception e)
			{
			BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this,"","");
			ManejarExcepcion(4, "","","",Barq,"",this, "", "");
			throw Barq;
			}	
		}
	
	/**
	 * Queries the host for third-party accounts registered under function FN66 and rebuilds
	 * ListaCtasBen, the list that volverCtasPropias reads.
	 */
	public void ponerAyuda() throws Exception
		{
		Enumeration en = null;
		
		String ctaOrdenante = "";
		
		try
			{
			String funcion = "FN66";
			String cta = "";
			String tipoCta = "";
			String bancoCta = "";
			String oficinaCta = "";
			String digitoCta = "";
			String numeroCta = "";	
			om = creaOM("inscrip_produc_operac_terceros_om");
			
			// Fixed request fields; BPALACCE carries the same FN66 code that ordTras filters the
			// own accounts by.
			om.setValueAt("Entrada.BINDAUX1","A");
			om.setValueAt("Entrada.BINDAUX2","O");
			om.setValueAt("Entrada.BPALACCE", funcion);
			om.setValueAt("Entrada.BASUNASO","");
			om.setValueAt("Entrada.BCODAUX1","");
			om.setValueAt("Entrada.BCODAUX2","");		
			om.setValueAt("Entrada.BCODACCC","A10000");
		
			try
				{
				ejecutarOM(om);
				}
			catch (Exception e)
				{
				ManejarExcepcion (3, "","","", e, "", this, "", "");
				return;	
				}
			
			// The reply is read from the operation's own data context under Salida.
			IndexedCollection icDelaOM  = (IndexedCollection)getElementAt("inscrip_produc_operac_terceros_om-data.Salida.omIcListaInscripciones");
			IndexedCollection icParaJSP = (IndexedCollection)getElementAt("ListaCtasBen");
			icParaJSP.removeAll();
		
			KeyedCollection KcParaJSP;
		
			for(en = icDelaOM.getEnumeration(); en.hasMoreElements();)
				{
				// A fresh row is built on each iteration, but it is added only when the account
				// number is present.
				KcParaJSP 	    = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());				
				KeyedCollection KcDelaOM  = (KeyedCollection) en.nextElement();
			
				cta = (String)KcDelaOM.getValueAt("omStrNumAsunaso");
				tipoCta = (String)KcDelaOM.getValueAt("omStrTipAsunaso");
		
				// Entries with a null account number are skipped. Oficina and ClaveAsunto are left
				// empty, and DControl holds the bank description rather than a check digit.
				if (cta != null){					
					KcParaJSP.setValueAt("Banco", KcDelaOM.getValueAt("omStrBancoAsoc"));
					KcParaJSP.setValueAt("Oficina","");
					KcParaJSP.setValueAt("DControl", KcDelaOM.getValueAt("omStrDesBancoAsoc"));
					KcParaJSP.setValueAt("NumCuenta",cta);
					KcParaJSP.setValueAt("ClaveAsunto","");
					KcParaJSP.setValueAt("Tipo",tipoCta);
					KcParaJSP.setValueAt("NombreBen",KcDelaOM.getValueAt("omStrNomAsoc"));
					KcParaJSP.setValueAt("Identificacion",KcDelaOM.getValueAt("omStrNomDocAsoc"));
					icParaJSP.addElement(KcParaJSP);
					}
				}

			// An empty result gets a single placeholder row named "No Existen Beneficiarios", so
			// the list always has at least one row and the state is LISTA in both cases.
			if(icParaJSP.size() == 0){
				  KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());				  
				  KcParaJSP.setValueAt("Banco", "");
				  KcParaJSP.setValueAt("Oficina","");
				  KcParaJSP.setValueAt("DControl", "");
				  KcParaJSP.setValueAt("NumCuenta","");
				  KcParaJSP.setValueAt("ClaveAsunto","");
				  KcParaJSP.setValueAt("Tipo","");
				  KcParaJSP.setValueAt("NombreBen","No Existen Beneficiarios");
				  KcParaJSP.setValueAt("Identificacion","");
				  icParaJSP.addElement(KcParaJSP);
			}
		
			setEstado("LISTA");
			}
		catch(Exception e)
			{
			BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this,"","");
			ManejarExcepcion(4, "","","",Barq,"",this, "", "");
			throw Barq;
			}
		}
	
	/**
	 * Copies the beneficiary chosen in CtaBeneficiaria from ListaCtasBen into the CtaBen,
	 * CtaBenClave, IdeBen, NomBen and CorrBen context fields, then sets state "1".
	 */
	public void volverCtasPropias() throws Exception
		{
		Enumeration en = null;
		String ctaBeneficiaria = "";
		
		try
			{
			ctaBeneficiaria = (String) getValueAt("CtaBeneficiaria");
			
			// A null or empty selection clears CtaBen, IdeBen and NomBen; CtaBenClave and CorrBen
			// keep their previous values.
			if(ctaBeneficiaria != null && !ctaBeneficiaria.equals(""))
				{
				IndexedCollection icContextoOp = (IndexedCollection) getElementAt("ListaCtasBen");
				for(en = icContextoOp.getEnumeration(); en.hasMoreElements();)
					{
					KeyedCollection kcContextoOp = (KeyedCollection) en.nextElement();
					String banco  	 = (String)kcContextoOp.getValueAt("Banco");
					String oficina  = (String)kcContextoOp.getValueAt("Oficina");
					String dcontrol  = (String)kcContextoOp.getValueAt("DControl");
					String numcuenta = (String)kcContextoOp.getValueAt("NumCuenta");
					// The loop has no break, so if several rows share the number, the last one
					// determines the fields.
					if (ctaBeneficiaria.equals(numcuenta))
						{
						setValueAt("CtaBen",numcuenta);
						// The key is Tipo concatenated with the number, so type "A" and account
						// "123" give "A123".
						setValueAt("CtaBenClave", kcContextoOp.getValueAt("Tipo") + numcuenta);
						
						String ident = (String) kcContextoOp.getValueAt("Identificacion");
						
						// Se quitan los ceros a la izquierda de la identificación
						boolean esCero = true;
						int i = 0;
		
						// i advances past leading zeros. "000123" gives i=3 and IdeBen "123",
						// while "0000" gives i=4 and an empty string. A null identification throws
						// and reaches the catch block.
						while(i < ident.length() && esCero)
							{
							char c = ident.charAt(i);
							if(c != '0')
								esCero = false;
							if(esCero)
								i++;
							}
				
						setValueAt("IdeBen", ident.substring(i));
						setValueAt("NomBen", (String)kcContextoOp.getValueAt("NombreBen"));
						// CorrBen takes the row's Banco value, which ponerAyuda filled from
						// omStrBancoAsoc.
						setValueAt("CorrBen", (String)kcContextoOp.getValueAt("Banco"));
						
						}
					}
				}
			else
				{
				setValueAt("CtaBen", "");
				setValueAt("IdeBen", "");
				setValueAt("NomBen", "");
				}
			
			setEstado("1");
			}
		catch(Exception e)
			{
			Trace.trace(64,"","Error en volverCtasPropias() de OPCtasTT. " + e.toString() );
			BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this,"","");
			ManejarExcepcion(4, "","","",Barq,"",this, "", "");
			throw Barq;
			}
		}
	
	/**
	 * Returns to state "1" without touching the context.
	 */
	public void volverDeAyuda() throws BbvaException
		{
		setEstado("1");
		}
	}
