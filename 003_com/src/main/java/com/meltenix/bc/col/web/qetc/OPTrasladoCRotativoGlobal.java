/*
 * Runs a multi-step web operation that moves funds from a revolving credit card line to one of the
 * client's own accounts, with its progress kept in the operation state that continuar switches on.
 * iniciar resets the state to "0", clears the form fields, fills the preapproved offer lists and
 * calls continuar. In state 0, continuar checks the password and builds the account and card
 * lists. Later states call solicitarAvanceTarje to resolve the card's linked account and currency,
 * confClave to store the amount, and realizarAvanceTarje to check the password again and send
 * card, amount and account to a host operation. accionLimite, valida, ayudar and volver move the
 * state between these steps, and every method shares data through context values read with
 * getValueAt and written with setValueAt.
 */
package com.meltenix.bc.col.web.qetc;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.bc.col.web.pg.Preaprobado;
import com.meltenix.bc.col.web.utils.LanguageResources;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;
import com.ibm.dse.base.Vector;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Works only through context values and the inherited om field, so each step depends on earlier
 * steps having stored keys such as ClaveCtaPTarje, TipoCtaPTarje, Divisa and Importe.
 */
public class OPTrasladoCRotativoGlobal extends OpGestion
{
	
	public OPTrasladoCRotativoGlobal()
	{
	}
	/**
     * @param anOperationName
     * @throws IOException
     */
	public OPTrasladoCRotativoGlobal(String anOperationName) throws IOException
	{
		super(anOperationName);
	}
	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public OPTrasladoCRotativoGlobal(String anOperationName, Context aParentContext)throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public OPTrasladoCRotativoGlobal(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	/**
	 * @param asunto
	 * @return
	 * @throws Exception
	 */
	public String obtenerMoneda(String asunto) throws Exception
	{
		// Finds the currency of an account by scanning the global position account list for the
		// entry whose s_clave_asunto equals asunto, and returns its s_divisa. If no entry matches
		// it returns "". solicitarAvanceTarje calls it with the account key it builds from the
		// host reply.
		IndexedCollection icCuentas = null; 
		KeyedCollection kcCuenta = null;   
		Enumeration enCuentas = null; 
		String moneda = "";
		boolean bEncontrado = false;
		try
		{
			//Obtiene Lista de Cuentas
			icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			
			// The loop stops at the first match, so if a key appears twice the first entry's
			// currency wins.
			while (enCuentas.hasMoreElements() && !bEncontrado)
			{
				//obtiene datos de la cuenta	
				kcCuenta =(KeyedCollection) enCuentas.nextElement();
				// A null s_clave_asunto in any entry checked before the match throws here, and the
				// exception is handled by the catch below.
				if ( ((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto))
				{
					moneda = (String)kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
				}
			}										
			return moneda;
		}
		catch(Exception e)
		{
			// The exception is passed to ManejarExcepcion twice, in mode 1 and then mode 4, and
			// the object from the first call is what gets thrown.
			BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this, "", "");
			ManejarExcepcion(4, "","","",Barq,"",this, "", "");
			throw Barq;
		}
	}
	/**
	 * @throws Exception
	 */
	public void ordAvanTarje() throws Exception
	{
		
		// Builds the source account list and the card list for the form, then sets the state: "1"
		// when both lists have entries, "ERROR" with no accounts, "5" with no cards, or "VALIDAR"
		// when the user status check fails.
		String bina = "";		String numerobin = "";		String binb = "";
		// swentro is never changed in this method, so the card filter below runs for every row.
		int swentro = 1;
		try
		{
		//validacion estado usuario NET
		String respuesta = "";
		String estado   =(String) this.getValueAt("s_IdEstCliente");
		String CodigoUsuario = (String) this.getValueAt("s_IdClienteExt");
		String dispositivo =(String) this.getValueAt("s_tip_dispositivo");
		// Device "ND" makes a BbvaException with code "7777" that is handed straight to
		// ManejarExcepcion in mode 3, and the method returns without touching the state.
		if (dispositivo.equals("ND")){try{throw new  BbvaException("7777");}
		catch(Exception e){this.ManejarExcepcion(3,"","","",e,"",this, "", "");}return;}
		OperacionesMovil operacionesMovil = new OperacionesMovil();
		// Only the answer "1" continues to build the lists; any other answer falls through to the
		// "VALIDAR" state.
		respuesta= operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
		if (respuesta.equals("1"))
        {
		//Obtiene la lista de salida
			IndexedCollection icContextoSesion = (IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas");
			
			//Obtiene la lista de salida
			IndexedCollection icSalidaCuentasSrv = (IndexedCollection)this.getElementAt("ListaCtasPTarje");
			// The target list is emptied first so repeated runs, for example through volver2, do
			// not pile up duplicate rows.
			icSalidaCuentasSrv.removeAll();
			KeyedCollection kcContextoSesion;
			KeyedCollection kcSalidaCuentasSrv;
			Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			String tipoPermiso;		
			
			//Obtiene registros contexto de sesion
			while (enContextoSesion.hasMoreElements())
			{
				kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
				tipoPermiso=(String)kcContextoSesion.getValueAt("s_permiso");
				// indexOf matches "FN92" anywhere in the permission string, so a combined value
				// such as "FN91FN92" also qualifies.
				if (tipoPermiso.indexOf("FN92")!= -1)					
				{		
					// Each new row is created from the target list's element sub-tag, so it has
					// exactly the fields that list defines before the copies below fill it.
					kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
					kcSalidaCuentasSrv.setValueAt("Banco",kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasSrv.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasSrv.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasSrv.setValueAt("NumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
					kcSalidaCuentasSrv.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasSrv.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));
					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
				}
			}//cierra while N registros de la sesion	
			// With no account the state is "ERROR" and the card-list check below is skipped.
			if (icSalidaCuentasSrv.size() == 0)
			{
				String descMensaje = "El Cliente No Tiene Cuentas Propias";				
				this.setValueAt("Error",descMensaje);
				this.setEstado("ERROR");				
				return;
			}
			else
			{
				this.setEstado("1");
			}	
			//Obtiene la lista de salida
			IndexedCollection icContextoSesion1 = (IndexedCollection)this.getElementAt("s_salida_cupo.s_lista_cupo");
			
			//Obtiene la lista de salida
			IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection)this.getElementAt("ListaTarjePTarje");
			// Emptied for the same reason as the account list above.
			icSalidaCuentasSrv1.removeAll();
			KeyedCollection kcContextoSesion1;
			KeyedCollection kcSalidaCuentasSrv1;
			Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
			
			//Obtiene registros contexto de sesion
			while (enContextoSesion1.hasMoreElements())
			{
				kcContextoSesion1 = (KeyedCollection)enContextoSesion1.nextElement();
				tipoPermiso=(String)kcContextoSesion1.getValueAt("s_permiso");				
				if( swentro == 1)
				{
					Object bin1 = (Object) kcContextoSesion1.getValueAt("s_pan1");
					Object bin2 = (Object) kcContextoSesion1.getValueAt("s_pan2");
					bina = (String)bin1 ;
					binb = (String)bin2;
					// The prefix is s_pan1 plus the first two characters of s_pan2; for example
					// "1234" and "5678" give "123456". An s_pan2 shorter than two characters
					// throws here.
					numerobin = bina + binb.substring( 0 , 2 );
					if(numerobin.equals("950001") || numerobin.equals("250665"))
					{
						kcSalidaCuentasSrv1 = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
						kcSalidaCuentasSrv1.setValueAt("NumeroBin1",kcContextoSesion1.getValueAt("s_pan1"));
						kcSalidaCuentasSrv1.setValueAt("NumeroBin2",kcContextoSesion1.getValueAt("s_pan2"));
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",kcContextoSesion1.getValueAt("s_pan3"));
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",kcContextoSesion1.getValueAt("s_pan4"));
						kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",kcContextoSesion1.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv1.setValueAt("Tipo",kcContextoSesion1.getValueAt("s_tipo"));
						icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
					}
				}
			}//cierra while N registros de la sesion	
			// With accounts but no matching card, the message goes to "error" and both the state
			// and the "estado" value become "5".
			if (icSalidaCuentasSrv1.size() == 0)
			{
				String descMensaje = "El Cliente No Tiene Cupo Rotativo";
				this.setEstado("5");
				this.setValueAt("error",descMensaje);
				this.setValueAt("estado","5");
				return;
			}
			else
			{
				this.setEstado("1");
				return;
			}
        }
		else
		{
		this.setEstado("VALIDAR");
		return;
		}
		}
		catch(Exception e)
		{
			Trace.trace(64,     "", "Error en Tcctas() de OPTcCtas. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this, "", "");
			ManejarExcepcion(4, "","","",Barq,"",this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * @throws Exception
	 */
	public void continuar() throws Exception
	{
		try
		{
			// The state must parse as an integer, so a state such as "VALIDAR", "ERROR" or
			// "TRANSGRESION" throws here and is handled by the catch. States with no case, such as
			// 4, 5, 6, 7 and 12, do nothing.
			int estadoOp = Integer.parseInt(this.getEstado());
			switch(estadoOp)
			{
				// State 0 checks the password in mode 1 and copies the challenge coordinates.
				// coordenada2 goes through an integer parse, so "07" is stored as "7".
				case 0:
				//validar
				this.comprobarPass(1);
				int coordenada2 = Integer.parseInt((String)this.getValueAt("s_coordenada2"));
				this.setValueAt("respuesta",(String)this.getValueAt("s_respuesta_sol") );
				this.setValueAt("coordenada2", String.valueOf(coordenada2));
				this.setValueAt("coordenada1",(String)this.getValueAt("s_coordenada1") );
				ordAvanTarje();
				// "estado" becomes "1" unless ordAvanTarje left the state at "5" or "VALIDAR".
				if (!"5".equals(this.getEstado()) && !"VALIDAR".equals(this.getEstado()))
					this.setValueAt("estado","1");
				break;
				// State 11 comes from accionLimite and takes the same path as state 1.
				case 1:
				case 11:
				//llama a realizar solicitud de avance tcr
				solicitarAvanceTarje();
				this.setValueAt("estado","2");
				break;
				// confClave stores the amount and sets state "3" before realizarAvanceTarje runs.
				case 2:
				confClave();
				realizarAvanceTarje();
				break;
				// State 3 runs realizarAvanceTarje again without storing the amount again, reusing
				// the Importe already saved.
				case 3:
				realizarAvanceTarje();		
				break;
			}
		}//cierra try
		catch(Exception e)
		{
			Trace.trace(64,     "", "Error en solicitarAvanceTarje() de OPSolicitarAvanceTarje. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this, "", "");
			ManejarExcepcion(4, "","","",Barq,"",this, "", "");
			throw Barq;
		}
	}
	

	/**
	 * @throws Exception
	 */
	
	public void iniciar() throws Exception
	{
		// The state must be "0" before continuar so that the password check and list building run.
		// Failures inside ofertaPreaprobado's try block are only traced, so they do not stop the
		// flow.
		this.setEstado("0");
		limpiar();
		ofertaPreaprobado();
		continuar();				
	}
	
	/**
	 * @throws Exception
	 */
	public void limpiar()throws Exception
	{
		// Clears the card, amount and account fields that solicitarAvanceTarje and
		// limiteYcomisionTarjeta fill later.
		this.setValueAt("NumeroTarjeta","");			
		this.setValueAt("Valor","");
		this.setValueAt("CtaPTarje","");
	}
	/**
	 * @throws Exception
	 */
	public void ayudar()throws Exception
	{
		// continuar has no case for state 6, so while it holds, continuar leaves everything
		// unchanged.
		this.setEstado("6");
		this.setValueAt("estado","6");
	}
	/**
	 * @throws Exception
	 */
	public void volver2()throws Exception
	{
		// Goes back to state 0, so the password check and both lists are run again.
		this.setEstado("0");
		this.continuar();
	}
/**
 * @throws Exception
 */
	public void ayudar2()throws Exception
	{
		// Keeps the entered amount in Valor before moving to state 7, which continuar also
		// ignores.
		this.setValueAt("Valor",this.getValueAt("Valoravance"));
		this.setEstado("7");
		this.setValueAt("estado","7");
	}
	/**
	 * @throws Exception
	 */
	public void volver()throws Exception
	{
		// Goes back to state 1, so continuar runs solicitarAvanceTarje again with the current
		// NumTarjeta.
		this.setEstado("1");
		this.continuar();
	}
			
	public void ofertaPreaprobado() throws Exception
	{
				//Obtengo el Id_Cliente
				String idenCliente = (String)this.getValueAt("s_IdCliente");
				// om is not a local; each method that calls creaOM overwrites it, and the catch
				// below reads this one.
				om= (OperacionMulticanal)creaOM("listador_preaprobados_om");
				//Seteo los campos
				om.setValueAt("Entrada.BCODACCC",idenCliente);
				om.setValueAt("Entrada.BINDPAGE","L");
				try
				{	
					IndexedCollection icListaConsumo = (IndexedCollection)getElementAt("ListaConsumos");
					IndexedCollection icListaTarjetas = (IndexedCollection)getElementAt("ListaTarjetas");
					IndexedCollection icListaCupos = (IndexedCollection)getElementAt("ListaCupos");
					
					IndexedCollection icListaCarrusel = (IndexedCollection)getElementAt("ListaCarrusel");
					
					//Limpiar los Valores de la Lista
					icListaConsumo.removeAll();
					icListaTarjetas.removeAll();
					icListaCupos.removeAll();
					icListaCarrusel.removeAll();
					
					this.ejecutarOM(om);
					//Obtengo la coleccion indexada de respuesta
					IndexedCollection ic = (IndexedCollection)om.getElementAt("Salida.SalidaPreaprobado");
					Vector vePre = new Vector();
					
					Enumeration ec = ic.getEnumeration();
					while(ec.hasMoreElements())
					{
						KeyedCollection kcLista =(KeyedCollection) ec.nextElement();
						// Rows with no PRODUCTO are skipped entirely. They are not added to a
						// product list or to vePre.
						if(kcLista.getValueAt("PRODUCTO")!=null)//validar si es null en el OM
						{
							if(kcLista.getValueAt("PRODUCTO").equals("CONSUMO")){
								
								KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaConsumo.getElementSubTag());
								//Seteo los campos
								kcContextoListas.setValueAt("nombreProducto",kcLista.getValueAt("NOMBRE_PRODUCTO"));
								kcContextoListas.setValueAt("disponible",kcLista.getValueAt("DISPONIBLE"));
								kcContextoListas.setValueAt("plazo",kcLista.getValueAt("PLAZO"));
								kcContextoListas.setValueAt("limiteMinimo",kcLista.getValueAt("LIM-MINIMO"));
								kcContextoListas.setValueAt("limiteMaximo",kcLista.getValueAt("LIM-MAXIMO"));
								kcContextoListas.setValueAt("tipo",kcLista.getValueAt("COD-PRODUCTO"));
								icListaConsumo.addElement(kcContextoListas);
							}
							else if (kcLista.getValueAt("PRODUCTO").equals("TARJETA"))
							{
								KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaTarjetas.getElementSubTag());
								//Seteo los campos
								kcContextoListas.setValueAt("nombreProducto",kcLista.getValueAt("NOMBRE_PRODUCTO"));
								kcContextoListas.setValueAt("disponible",kcLista.getValueAt("DISPONIBLE"));
								kcContextoListas.setValueAt("plazo",kcLista.getValueAt("PLAZO"));
								kcContextoListas.setValueAt("limiteMinimo",kcLista.getValueAt("LIM-MINIMO"));
								kcContextoListas.setValueAt("limiteMaximo",kcLista.getValueAt("LIM-MAXIMO"));
								icListaTarjetas.addElement(kcContextoListas);
							}
							else if (kcLista.getValueAt("PRODUCTO").equals("CUPO ROTATIVO"))
							{
								KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaCupos.getElementSubTag());
								//Seteo los campos
								kcContextoListas.setValueAt("nombreProducto",kcLista.getValueAt("NOMBRE_PRODUCTO"));
								kcContextoListas.setValueAt("disponible",kcLista.getValueAt("DISPONIBLE"));
								kcContextoListas.setValueAt("plazo",kcLista.getValueAt("PLAZO"));
								kcContextoListas.setValueAt("limiteMinimo",kcLista.getValueAt("LIM-MINIMO"));
								kcContextoListas.setValueAt("limiteMaximo",kcLista.getValueAt("LIM-MAXIMO"));
								icListaCupos.addElement(kcContextoListas);
							}
							
							// LIM-MAXIMO must be an integer string. Any parse failure here or
							// below ends processing of all later rows, and the lists are left
							// partly filled.
							Long newValue = new Long(Long.parseLong(kcLista.getValueAt("LIM-MAXIMO").toString()));
							int flag = 0;
							// Each stored entry either has the same product, and may be updated,
							// or adds one to flag. Comparing flag with vePre.size() below then
							// shows whether the product is new.
							for(int i =0;i<vePre.size();i++)
							{
								Preaprobado p = (Preaprobado)vePre.get(i);
								Calendar fechaLimite = Calendar.getInstance();
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								String fecha = kcLista.getValueAt("FECHA_FINAL").toString();
								// FECHA_FINAL must be in yyyy-MM-dd form or the parse throws.
								fechaLimite.setTime(sdf.parse(fecha));
								if(p.getProducto().equals(kcLista.getValueAt("PRODUCTO")))
								{
									
									// Only a strictly larger maximum replaces the stored entry.
									// The stored LIM-MINIMO and the dates stay as they were taken
									// from the first row of that product.
									if (((Comparable)p.getLimiteMaximo()).compareTo(newValue) < 0)
									{
									p.setLimiteMaximo(newValue.toString());
									p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
									p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());
									// The updated entry is moved to the end of vePre.
									vePre.remove(i);
									vePre.add(p);
									
									
									}
								}
								else
								{
									flag++;
								}
							}
							// The entry is added only when no stored entry has this product. For
							// example, with CONSUMO and TARJETA stored, a CUPO ROTATIVO row gives
							// flag 2, which equals the size 2, so it is added.
							if(vePre.size()==0||vePre.size()==flag)
							{
								Preaprobado p	 = new Preaprobado();
								p.setProducto(kcLista.getValueAt("PRODUCTO").toString());
								Long numero  =	new Long(Long.parseLong(kcLista.getValueAt("LIM-MAXIMO").toString()));
								p.setLimiteMaximo(numero.toString());
								numero = new Long(Long.parseLong(kcLista.getValueAt("LIM-MINIMO").toString())); 
								p.setLimiteMinimo(numero.toString());
								p.setDisponible(kcLista.getValueAt("DISPONIBLE").toString());
								p.setNombreProducto(kcLista.getValueAt("NOMBRE_PRODUCTO").toString());
								//calcular fecha proxima
								p.setDiasDiferencia(diferenciaDias(kcLista.getValueAt("FECHA_FINAL").toString()).toString());
								p.setFechaMaxima(fechaFormato(kcLista.getValueAt("FECHA_FINAL").toString()));
								
								vePre.add(p);
							}
						}
					}
					//Ubica primero los productos conocidos
					int sizeVePre = vePre.size()-1;
					for(int i =0;i<vePre.size();i++)
					{
						Preaprobado p = (Preaprobado)vePre.get(i);
						if(!p.getProducto().equals("CONSUMO")&&!p.getProducto().equals("TARJETA")&&!p.getProducto().equals("CUPO ROTATIVO"))
						{
							for(int j =sizeVePre;j>=(i+1);j--){
								Preaprobado p2 = (Preaprobado)vePre.get(j);
								if(p2.getProducto().equals("CONSUMO")||p2.getProducto().equals("TARJETA")||p2.getProducto().equals("CUPO ROTATIVO"))
								{
									Preaprobado pclone = p;
									vePre.set(i,p2);
									vePre.set(j,pclone);
									sizeVePre = j-1;
									break;
								}
							}
						}
					}
					// The carousel holds at most six entries, taken in the order produced above.
					int flagCar = vePre.size()<6?vePre.size():6;
					for(int i =0;i<flagCar;i++){
						Preaprobado p = (Preaprobado)vePre.get(i);
						KeyedCollection kcContextoListas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaCarrusel.getElementSubTag());
						//Seteo los campos
						kcContextoListas.setValueAt("nombreProducto",p.getNombreProducto());
						kcContextoListas.setValueAt("disponible",p.getDisponible());
						// Limits are formatted without splitting off decimals, because
						// quitarDecimales is false.
						kcContextoListas.setValueAt("limiteMinimo",formatMoney(p.getLimiteMinimo().toString(),false));
						kcContextoListas.setValueAt("limiteMaximo",formatMoney(p.getLimiteMaximo().toString(),false));
						kcContextoListas.setValueAt("tipo",p.getProducto().toString());
						kcContextoListas.setValueAt("fechaMaxima",p.getFechaMaxima().toString());
						icListaCarrusel.addElement(kcContextoListas);
					}
				}	
				catch(Exception e)
				{
					// Failures are only traced, using the error code and description from the OM.
					// The caller carries on with whatever lists were filled.
					String cod = (String)om.getValueAt("OMComun.CodigoError");
					String msg = cod + "  " + (String)om.getValueAt("OMComun.DescripcionError");
					Trace.trace(64,"", "BDRenova:" + msg);
				}
		
		}	
		//Ofertas Preaprobado
		public String formatMoney(String valor, boolean quitarDecimales)
		{
			// With quitarDecimales, the last two characters become the decimals: "123456" gives
			// "1,234.56". Without it, "1234567" gives "1,234,567". The grouping symbol comes from
			// the default locale.
			String decimales = "";
			if(quitarDecimales)
			{
				decimales = "." + valor.substring(valor.length()-2);
				valor = valor.substring(0 , valor.length()-2);
			}

			DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");
			// "" and "0" both return "0.00", and any split-off decimals are dropped.
			if (valor.equals("") || valor.equals("0") || valor == null)
				valor = "0.00";
			else
			{
				String entera = valor.substring(0 , valor.length());
				// The pattern has no fraction digits, so any fractional part in valor is rounded
				// away when formatted.
				double dInteresCorr = Double.valueOf(entera).doubleValue();
				valor = formatter.format(dInteresCorr);
				return valor + decimales;
			}
			return valor;
		}

	/**
	 * @throws Exception
	 */
	public void confClave()throws Exception
	{
		// Parses Valoravance as a Double and stores it as Importe, which realizarAvanceTarje
		// sends. A non-numeric amount throws and goes through ManejarExcepcion.
		String tipo  		=	"";
		String asunto		=	"";
		String cuenta		=	"";
					
		//Manejo de Variables
		Double impo = new Double("0.00");
		try
		{
			Object importe = (Object)this.getValueAt("Valoravance");
			impo = Double.valueOf((String)importe);
			importe = (Object)impo;			
			this.setValueAt("Importe",importe);
			// State "3" lets continuar retry realizarAvanceTarje directly without parsing the
			// amount again.
			this.setEstado("3");
				
			return;
			}
		catch(Exception e)
		{
					Trace.trace(64,     "",  "Error en confClave() de OPTcConfirmar. " + e.toString());
					BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this, "", "");
					ManejarExcepcion(4, "","","",Barq,"",this, "", "");
					throw Barq;
		}
	}
	 /**
	 * @throws Exception
	 */
	public void realizarAvanceTarje()throws Exception
	{
			
			String passwordOpe = "";
			String alias = "";
			String email = "";
			Object importe = "";
			//usar el comprobador de password (el nuevo)
		try
		{
			// comprobarPass must leave an Integer in "Resultado". Only 0 goes on to the host call;
			// any other value returns with the state unchanged.
			comprobarPass();
									
			if(((Integer)getValueAt("Resultado")).intValue() == 0)
			{
				importe = (Object)this.getValueAt("Importe");
				email = (String)getValueAt("Correo");
				om = (OperacionMulticanal)creaOM("qe_tcretorno_om");
				// These inputs use ClaveTarjePTarje, TipoCtaPTarje, ClaveCtaPTarje and Divisa, so
				// solicitarAvanceTarje must have run earlier in the flow.
				om.setValueAt("Entrada.BASUNPRO","TC" + (String)getValueAt("ClaveTarjePTarje"));
				om.setValueAt("Entrada.BIMPORTE",importe);
				om.setValueAt("Entrada.BASUNASO", (String)getValueAt("TipoCtaPTarje") + (String)getValueAt("ClaveCtaPTarje"));
				om.setValueAt("Entrada.BCODCTAA", (String)getValueAt("Divisa"));
				om.setValueAt("Entrada.BCODAUX2", email);
				try
				{
					this.ejecutarOM(om);
					// On success the operation is marked as monetary and both the state and
					// "estado" move to "4".
					this.setValueAt("s_operacion_monetaria","Si");
					this.setEstado("4");
					this.setValueAt("estado","4");
				}
				catch(Exception e)
				{
						// A host failure is converted by ManejarExcepcion in mode 3 and thrown
						// into the outer catch, which handles it the same way as password errors.
						BbvaARQException Barq = ManejarExcepcion(3, "","","",e,"",this, "", "");
						throw Barq;
				}
			}	
		} catch(BbvaARQException e)
		 {
			Trace.trace(64, "", "Error... " + e.getCodeError());
			e.printStackTrace();
			// These three codes show the wrong-key message. Every other code is passed through
			// ManejarExcepcion in mode 4 and its code and text are shown. Exceptions of other
			// types are not caught here.
			if(e.getCodeError().equals("ARQ0200550") || e.getCodeError().equals("ARQ05000-10") || e.getCodeError().equals("ARQ0500080"))
			{
				this.setEstado("5");
				this.setValueAt("error","Has ingresado una clave incorrecta. <br> Int\u00E9ntalo nuevamente.");
				this.setValueAt("estado","5");
			}
			else
			{
				BbvaARQException Barq = ManejarExcepcion(4, "","","",e,"",this, "", "");
				this.setEstado("5");
				// When the exception has no message, its error code is shown with a generic text.
				if( Barq.getMsg() != null )
				{
					this.setValueAt("error", "Mensaje: " +  Barq.getCodigo()+" - " +  Barq.getMsg());
				
				}
				else
				{
					this.setValueAt("error", "Mensaje: " +  Barq.getCodeError()+" - Tu operaci\u00f3n no pudo ser procesada");          
				}
				this.setValueAt("estado","5");
			}
		 }
	}	
	/**
	 * @throws Exception
	 */
	public void solicitarAvanceTarje()throws Exception
	{
		//variables para el tipo y asunto del producto
		String tipo  		=	"";
		// Reads the selected card as "type$number", looks up its linked account on the host,
		// checks that the card belongs to the client, and stores the account key, type, display
		// number, date and currency before setting state "2".
		String asunto		=	"";
		String cuenta		=	"";
		String tipotj = "";
		String numerotj = "";
		String numerotarje = "";
		String dia = "";
		String anyo = "";
		String mes  = "";
		String moneda = "";
		this.setValueAt("Valor",this.getValueAt("Valoravance"));
		//Manejo de Variables
		try
		{
			StringTokenizer numtarjeta =new StringTokenizer((String)(Object)this.getValueAt("NumTarjeta"));
			tipotj = numtarjeta.nextToken("$");
			numerotarje = numtarjeta.nextToken("$");
			//La tarjeta se maneja como un string
			numerotj = numerotarje.substring(0,4)+"-"+numerotarje.substring(4,8)+"-"+numerotarje.substring(8,12)+"-"+numerotarje.substring(12,16);
			//Obtengo la operacion monetaria
			om= (OperacionMulticanal)creaOM("qe_cuenta_om");
			//Seteo los campos de la operacion monetaria
			om.setValueAt("Entrada.BASUNPRO",numerotarje);
			om.setValueAt("Entrada.BINDAUX2", "s");
			try
			{
				//Ejecuto la operacion monetaria
				this.ejecutarOM(om);
			}
			catch (Exception e)
			{
				// If the lookup fails, the error goes through ManejarExcepcion in mode 3 and the
				// method returns without setting state "2".
				ManejarExcepcion(3, "","","",e,"",this, "", "");
				return;
			}//cierra catch
			//Obtiene los datos de la operacion monetaria			
			String entidad   =(String) om.getValueAt("Salida.MCNENTCU");
			String oficina   =(String) om.getValueAt("Salida.MCNOFICU");
			String tipoc  = (String)  om.getValueAt("Salida.MCTCUENT");
			cuenta    = (String)  om.getValueAt("Salida.MCNCUENT");
			// For example, entidad "0013", oficina "0100", tipoc "01" and cuenta "0123456789" give
			// the key "0013010000010123456789" and the display value "0013-0100-00-01-0123456789".
			asunto  = entidad + oficina + "00" + tipoc + cuenta;
			cuenta= entidad + "-" + oficina + "-" + "00" + "-" + tipoc + cuenta;
	    	// Account type "01" is marked "CC"; every other type is marked "AH".
	    	if(tipoc.equals("01")) tipo = "CC"; 
	      	else  tipo = "AH";
						
			//Verifica que la tarjeta pertenezca al cliente
			ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
			if(!validar1.verificar(numerotarje,(IndexedCollection)this.getElementAt("s_salida_cupo.s_lista_cupo")))
			{
					// A card not found in the client's card list sets state "TRANSGRESION", and
					// the exception built from code APP1700101 is handled by the catch below.
					this.setEstado("TRANSGRESION");
					BbvaARQException Barq = construirARQE("APP1700101","");			
					throw Barq;
			}
			GregorianCalendar gc = new GregorianCalendar();
    		// The date has no zero padding; day 5 of month 3 gives "5/3/" followed by the year.
    		dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
    		mes = String.valueOf(gc.get(Calendar.MONTH)+1);
    		anyo = String.valueOf(gc.get(Calendar.YEAR));
    		// The currency is "" when the built key is not in the global position list.
    		moneda = obtenerMoneda(asunto);
			//Guarda los atributos en el contexto
			this.setValueAt("ClaveCtaPTarje",asunto);
			this.setValueAt("TipoCtaPTarje",tipo);					
			this.setValueAt("CtaPTarje",cuenta);
			this.setValueAt("ClaveTarjePTarje",numerotarje);
			this.setValueAt("NumeroTarjeta",numerotj);
			this.setValueAt("FechaOpe",dia + "/" + mes + "/" +anyo);
			this.setValueAt("Divisa",moneda);
			
			// State "2" makes the next continuar call run confClave and then realizarAvanceTarje.
			this.setEstado("2");
			return;
		}//cierra try
		catch(Exception e)
		{
			Trace.trace(64,     "",  "Error en Tcsolicitar() de OPTcSolicitar " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this, "", "");
			ManejarExcepcion(4, "","","",Barq,"",this, "", "");
			throw Barq;
		}
	}
	
	public void accionLimite() throws BbvaException
	{
		try {
			// The limit messages are stored before the request step runs, so they are in place for
			// the confirmation step.
			this.limiteYcomisionTarjeta();
			// State 11 makes continuar run solicitarAvanceTarje. A BbvaException is passed on
			// to the caller; any other exception is only printed.
			this.setEstado("11");
			this.continuar();
			System.out.println("Estado de la OP:"+this.getEstado());
			// "estado" is set to "2" after continuar whatever state solicitarAvanceTarje left.
			this.setValueAt("estado","2");
		} catch (BbvaException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}		
					
	}
	
	public void limiteYcomisionTarjeta() throws BbvaException
	{
		// Queries the limit operation for the selected card. It turns the codes in MSG1 (balance
		// excess) and MSG2 (movement count excess) into texts from the "messages" bundle for
		// Spanish, Colombia, using keys that start with "fn907.mensaje.".
		Trace.trace(2, this.getClass().getName()+"limiteYcomisionTarjeta()", "INICIO");
		try {
			String s = "fn907.mensaje.";
			String numTarjeta = (String) this.getValueAt("NumTarjeta");
			// The "$" is escaped because split takes a regular expression. A value without "$"
			// makes tarjeta[1] throw, and that exception is not caught here.
			String[] tarjeta = numTarjeta.split("\\$");
			String numeroTarjeta = tarjeta[1];
			String fmtNumerotj = numeroTarjeta.substring(0,4)+"-"+numeroTarjeta.substring(4,8)+"-"+numeroTarjeta.substring(8,12)+"-"+numeroTarjeta.substring(12,16);
			LanguageResources msgs= LanguageResources.getInstance("messages",new Locale("es","CO"));
			
			//recibe el tipo de tarjeta
			OperacionMulticanal omTarjeta = creaOM("consulta_limite_producto_om");
			//Inicializar los atributos de entrada
			omTarjeta.setValueAt("Entrada.BINDAUX1","");
			omTarjeta.setValueAt("Entrada.BASUNPRO","");
			omTarjeta.setValueAt("Entrada.BNUMAUX1",new Double(0));
			omTarjeta.setValueAt("Entrada.BIMPORTE",new Double(0));
			omTarjeta.setValueAt("Entrada.BINDAUX2","0");
			omTarjeta.setValueAt("Entrada.BASUNASO",numeroTarjeta);
			omTarjeta.setValueAt("Entrada.BNUMAUX2",new Double(0));
			omTarjeta.setValueAt("Entrada.BIMPOAUX",new Double(0));
			omTarjeta.setValueAt("Entrada.BCODAUX1","");		
			omTarjeta.setValueAt("Entrada.BPALACCE","0");
			omTarjeta.setValueAt("Entrada.BPAGINAC","0");
			//Ejecutar OM
			omTarjeta.executeTx();
			//Recibe el mensaje 1
			String mensajeUno = String.valueOf(omTarjeta.getValueAt("Salida.MSG1"));
			// String.valueOf turns a missing value into "null", which is treated as 0. For
			// example, no MSG2 skips the movement block below.
			double msgunoprim = !"null".equals(mensajeUno) ? (Double.parseDouble(mensajeUno)) : 0;
			//Recibe el mensaje 2
			String mensajeDos = String.valueOf(omTarjeta.getValueAt("Salida.MSG2"));
			double msgdosprim = !"null".equals(mensajeDos) ? (Double.parseDouble(mensajeDos)) : 0;
			// cantidaBanco/100 below is integer division, so 550 gives 5.
			Long cantidaBanco = (Long)omTarjeta.getValueAt("Salida.CANTIDAD_BANCO");
			Long valorBanco = (Long)omTarjeta.getValueAt("Salida.VALOR_BANCO");
			String excesomov = "";
			String excesosal = "";
			String mensajeTx = "";
			String errorTx = "";
			/***** Excesos en numero de movimientos *****/
			if (msgdosprim>=200)
			{
				// Codes 204 and 205 are daily and 214 and 215 are monthly. Any other code of 200
				// or more leaves excesomov as "", which is still passed into the formatted
				// message.
				if (msgdosprim==204||msgdosprim==205)
					excesomov = "diario";
				else if (msgdosprim==214||msgdosprim==215)
					excesomov = "mensual";
				
				excesomov = msgs.getString("fn907.excesomov", new Object[]{"traslados de Cupo Rotativo", excesomov});
				this.setValueAt("excesomov", excesomov);

				// 204 and 214 take an argument, "traslados", and the count; 205 and 215 use the
				// text without arguments. For other codes errorTx stays "".
				if (msgdosprim==204||msgdosprim==214)
					errorTx = msgs.getString(s + mensajeDos,new Object[]{"traslados", String.valueOf((cantidaBanco/100))});
				else if (msgdosprim==205||msgdosprim==215)
					errorTx = msgs.getString(s + mensajeDos);
			}
			/***** Excesos de saldo *****/
			if (msgunoprim==102||msgunoprim==103)
				excesosal = "diario";
			else if (msgunoprim==112||msgunoprim==113)
				excesosal = "mensual";
			
			if (!"".equals(excesosal))
				excesosal = msgs.getString("fn907.excesosal", new Object[]{excesosal, "traslado", "este Cupo Rotativo"});
			else
				excesosal = msgs.getString(s + "0101",new Object[]{"traslados en el Cupo Rotativo seleccionado"});
			
			this.setValueAt("excesosal", excesosal);
			// 103 and 113 include valorBanco in the text, 102 and 112 do not, and other codes
			// leave mensajeTx as "".
			if (msgunoprim==103||msgunoprim==113)
				mensajeTx = msgs.getString(s + mensajeUno, new Object[]{valorBanco});
			else if (msgunoprim==102||msgunoprim==112)
				mensajeTx = msgs.getString(s + mensajeUno);
			
			this.setValueAt("mensajeTx", mensajeTx);

			this.setValueAt("errorTx", errorTx);
			// These display fields are set only when every step above succeeded.
			setValueAt("NumeroTarjeta", fmtNumerotj);
			setValueAt("Valor",this.getValueAt("Valoravance"));
			setValueAt("grupo", "CR");
			setValueAt("habilitar","S");
		} 
		catch (BbvaException ex)
		{
			// BbvaException is passed on to accionLimite. The two lookup exceptions below are only
			// traced, so fields set before the failure stay and the caller carries on.
			Trace.trace( 64,this.getClass().getName()+"limiteYcomisionTarjeta()","Error de arquitectura: "+ex.getMessage());
            throw ex;
		}
        catch (DSEInvalidArgumentException ex)
        {
        	Trace.trace( 64,this.getClass().getName()+"limiteYcomisionTarjeta()","Error de arquitectura: "+ex.getMessage());
        }
        catch (DSEObjectNotFoundException ex)
        {
        	Trace.trace( 64,this.getClass().getName()+"limiteYcomisionTarjeta()","Error de arquitectura: "+ex.getMessage());
        }		
	}
	
	public String fechaFormato(String fecha) throws Exception
	{
		// Rewrites a "year-MM-dd" string as day, Spanish month name and year; for example, month
		// "03" and day "15" give "15 de Marzo de " followed by the year. A month outside 1 to 12
		// leaves the name empty, and fewer than three parts throws.
		String tipoMes = "";
		String fechaOrg = "";
		String[] mes = fecha.toString().split("-");
		int meses = Integer.parseInt(mes[1]);
		
		switch (meses) 
		{
        case 1:
        	tipoMes = "Enero";
        	break;
        case 2:
        	tipoMes = "Febrero";
            break;
        case 3:
        	tipoMes = "Marzo";
            break;
        case 4:
        	tipoMes = "Abril";
            break;
        case 5:
        	tipoMes = "Mayo";
            break;
        case 6:
        	tipoMes = "Junio";
            break;
        case 7:
        	tipoMes = "Julio";
            break;
        case 8:
        	tipoMes = "Agosto";
            break;
        case 9:
        	tipoMes = "Septiembre";
            break;
        case 10:
        	tipoMes = "Octubre";
            break;
        case 11:
        	tipoMes = "Noviembre";
            break;
        case 12:
        	tipoMes = "Diciembre";
            break; 
		}		
		fechaOrg = mes[2] + " de "+tipoMes + " de "+mes[0];
		return fechaOrg;
	}
		
	public Integer diferenciaDias(String fechaFinal) throws Exception
	{
		// Counts whole days from today to a yyyy-MM-dd date; the parsed date is midnight of that
		// day in the default time zone, so tomorrow gives 1 and today gives 0.
		Calendar fechaLimite = Calendar.getInstance();
		Calendar fechaActual = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String fecha = fechaFinal.toString();		
		fechaLimite.setTime(sdf.parse(fecha));
		int anno = fechaActual.get(fechaActual.YEAR);
		int mes = fechaActual.get(fechaActual.MONTH);
		int dia = fechaActual.get(fechaActual.DATE);	
	
		// The time of day is cleared, so fechaActual holds today at midnight.
		fechaActual.set(anno, mes, dia, 0, 0, 0);
		fechaActual.set(Calendar.MILLISECOND, 0);
		// The millisecond gap is turned into whole days, rounded to absorb daylight saving
		// shifts. Past dates give negative values.
		long diferencia = fechaLimite.getTime().getTime() - fechaActual.getTime().getTime();
		Integer dias = new Integer((int) Math.round(diferencia / 86400000.0));
		System.out.println(dias);
		return dias;
	}
	
		public void valida() throws Exception
		{
			
			String claveoperacion = "";
			try
			{
				// A "0" is put in front of the entered key, so "1234" becomes "01234", and it is
				// written back before comprobarPass(2) runs.
				claveoperacion  = "0" + (String)this.getValueAt("ClaveOperacion");
				this.setValueAt("ClaveOperacion",claveoperacion);
				//verificar el password
			    this.comprobarPass(2);
			    // When the first check answers "1", a second check in mode 1 runs and its answer
			    // decides the branch below.
			    if(((String)getValueAt("s_respuesta_sol")).equals("1"))
			    	this.comprobarPass(1);
		      // Answer "0" moves to state "2", and continuar then runs confClave and
		      // realizarAvanceTarje. Any other answer stores the coordinate challenge and sets
		      // state "12", which continuar ignores.
		      if(((String)getValueAt("s_respuesta_sol")).equals("0"))
			    {
		    	this.setEstado("2");   	
			    this.continuar();
			    }
		      else
		      {
		    	    // coordenada2 is turned into a number as in continuar, so "07" is stored as
		    	    // "7".
		    	    int coordenada2 = Integer.parseInt((String)this.getValueAt("s_coordenada2"));
		    	    this.setValueAt("respuesta",(String)this.getValueAt("s_respuesta_sol") );
					this.setValueAt("coordenada2", String.valueOf(coordenada2));
					this.setValueAt("coordenada1",(String)this.getValueAt("s_coordenada1") );
					this.setValueAt("coordenada1",(String)this.getValueAt("s_coordenada1") );
					this.setValueAt("estadoVal","VALIDADO");
			    	this.setEstado("12");
			    	
			    	  
			    }
		      
				System.out.println("ESTADO OP EN VALIDACION"+this.getEstado());
			}
			catch(Exception e)
			{
				Trace.trace(64,     "",   "Error en valda . " + e.toString());
				BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"",this, "", "");
				ManejarExcepcion(4, "","","",Barq,"",this, "", "");
				throw Barq;
			}
		}
	
}
