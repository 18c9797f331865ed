package com.meltenix.bc.col.web.fplazo180;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Operación de suscripción o reembolso de fondos de plazo.
 */
public class OpFondoPlazo180SucrReem extends OpGestion
{
	public OpFondoPlazo180SucrReem() {}

	public OpFondoPlazo180SucrReem(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	public OpFondoPlazo180SucrReem(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OpFondoPlazo180SucrReem(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 *  Metodo que se dispara desde la JSP y coge los datos de sesión necesarios para la cargar los asuntos asociados
	 * @throws Exception
	 */
	public void cargarAsuntosAsociados() throws Exception 
	{
		String funcion = "FN04";	//la funcion es FN04
		String dia = "";					//variables para obtener datos de la fecha
		String anyo = "";
		String mes = "";

		try
		{
			String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");
			StringTokenizer asuntoPropio1 = new StringTokenizer((String)getValueAt("inpStrAsuntoPropio"));	//tokenizo el asunto propio
			// Parses the same input value as asuntoPropio. The text before the first '$' is
			// skipped, and the text after it is the number that gets verified. A value with no '$'
			// makes the second nextToken throw NoSuchElementException, which the outer catch
			// wraps.
			asuntoPropio1.nextToken("$");							//cojo el primer token
			String asunto = asuntoPropio1.nextToken("$");			//cojo el siguiente token, que es el asunto propio
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();	//llamo a la clase de validacion de asunto propio
			// Verified against the session accounts list, while cargarDatosFondoPlazo and the
			// redemption methods verify against the session funds list.
			if(!validar.verificar(asunto,(IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas")))	//verifico el asunto,con respecto a los datos de sesion
			{
				setEstado("TRANSGRESION");			//si no es correcto el asunto propio, envio error de transgresion
				BbvaARQException Barq = construirARQE("APP1700101", "");
				// Thrown inside the try, so the catch at the end of the method passes it through
				// ManejarExcepcion before it leaves.
				throw Barq;
			}

			IndexedCollection icEnvioDatosJSP = (IndexedCollection)getElementAt("opIcAsuntosAsociados");	//variable de sesion donde guardare los asuntos asociados
			//en primera instancia hago un clear de la variable de sesion, para borrar los resultados anteriores
			icEnvioDatosJSP.removeAll();

			//controlo primero si me llega el asunto propio bien
			if (asuntoPropio!=null && !asuntoPropio.equals(""))		//en el caso de que no haya llegado bien el asunto propio, no hago nada.
			{
				//creo datos a pasarle al Om de llamada a la funcion FN04
				om=creaOM("trans_petdatos_om");
				// The own matter arrives as a two-letter type, one separator character and the
				// number. Dropping index 2 joins the type and number, so "CC$123" becomes "CC123".
				om.setValueAt("Entrada.BASUNPRO" , asuntoPropio.substring(0,2)+asuntoPropio.substring(3) );
				om.setValueAt("Entrada.BCODAUX1", funcion);
				om.setValueAt("Entrada.BPAGINAC", "N");
				om.setValueAt("Entrada.BINDAUX1", "4");
				try
				{
					ejecutarOM(om);
				}
				catch(Exception e)
				{
					// The OM failure goes to ManejarExcepcion, and this method returns instead of
					// rethrowing. Nothing after this point runs, so the list cleared above stays
					// empty and opNumMaximoAutorizado is not set.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

				// si el canal es 5, los asuntos asociados se toman de la respuesta del OM;
				// en otro caso, de los fondos del cliente guardados en sesion
				if (Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()==5)
				{
					//se coge el arrayCollection de la funcion FN04
					IndexedCollection icDatosRecibidosEnOM = (IndexedCollection)getElementAt("trans_petdatos_om-data.Salida.ListaAsuntos");
					//recorro todo el fichero recibodo del llamado al OM
					Enumeration enAsuntosAsociadosOM= icDatosRecibidosEnOM.getEnumeration();
					while(enAsuntosAsociadosOM.hasMoreElements())
					{
						KeyedCollection kcDatosRecibidosEnOM=(KeyedCollection)enAsuntosAsociadosOM.nextElement();
						KeyedCollection kcEnvioDatosJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
						String numAsuAso = (String)kcDatosRecibidosEnOM.getValueAt("BIASUNTO");	//cojo numero de asunto asociado
						String tipoAsuAso = (String)kcDatosRecibidosEnOM.getValueAt("BCODFORM");//cojo tipo de asunto asociado

						//si con la salida que me llega en el Om, no tengo la información suficiente para pintar el asunto, no lo añado.
						if (numAsuAso!=null && !numAsuAso.equals(""))
						{
							// BIASUNTO is split by position into 4 characters of bank, 4 of
							// office, 2 control digits and the rest as account number, so a
							// 20-character value gives 4+4+2+10. Values shorter than 10 characters
							// throw.
							kcEnvioDatosJSP.setValueAt("opStrBanco", numAsuAso.substring(0,4));			//coloco esta variable, porque la voy a necesitar en el jsp
							kcEnvioDatosJSP.setValueAt("opStrOficina", numAsuAso.substring(4,8)); 			//coloco esta variable, porque la voy a necesitar en el jsp
							kcEnvioDatosJSP.setValueAt("opStrDcontrol", numAsuAso.substring(8,10));			//coloco esta variable, porque la voy a necesitar en el jsp
							kcEnvioDatosJSP.setValueAt("opStrNumCuenta", numAsuAso.substring(10));			//coloco esta variable, porque la voy a necesitar en el jsp
							// The whole BIASUNTO is kept as the key, and asuntoAsociadoValido
							// later compares it with the number the user selects.
							kcEnvioDatosJSP.setValueAt("opStrClaveAsunto",numAsuAso);
							kcEnvioDatosJSP.setValueAt("opStrTipo",tipoAsuAso);
							icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
						}
					}
				}
				else
				{
					//se coge el arrayCollection de los activos del cliente
					IndexedCollection icContextoSesion = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");
					//recorro todos los activos del cliente y veo si tienen la funcion correspondiente
					Enumeration enContextoSesion= icContextoSesion.getEnumeration();
					while(enContextoSesion.hasMoreElements())
					{
						KeyedCollection kcContextoSesion=(KeyedCollection)enContextoSesion.nextElement();
						String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso"); //cojo todo lo que me llega de permisos
						String tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");

						//si el indice de "permisos" no es -1, significa que tiene el permiso requerido
						if (tipoPermiso.indexOf(funcion)!=-1 && "FC".equals(tipofmt))
						{
							//creo un nuevo elemento para la lista que se envia a la JSP
							KeyedCollection kcEnvioDatosJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
							//Finalmente cargo en variables de sesion del bean, todos los datos
							kcEnvioDatosJSP.setValueAt("opStrBanco", kcContextoSesion.getValueAt("s_banco"));
							kcEnvioDatosJSP.setValueAt("opStrOficina",kcContextoSesion.getValueAt("s_oficina"));
							kcEnvioDatosJSP.setValueAt("opStrDcontrol",kcContextoSesion.getValueAt("s_dcontrol"));
							kcEnvioDatosJSP.setValueAt("opStrNumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
							kcEnvioDatosJSP.setValueAt("opStrClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
							kcEnvioDatosJSP.setValueAt("opStrTipo",kcContextoSesion.getValueAt("s_tipo"));
							kcEnvioDatosJSP.setValueAt("opStrEstado",kcContextoSesion.getValueAt("s_estado"));
							asuntoPropio = (String)kcContextoSesion.getValueAt("s_tipo") + "$" + (String)kcContextoSesion.getValueAt("s_clave_asunto");
							//guardo los datos recibidos en la ICollection
							icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
						}
					}
				}
				// fecha de la operacion
				GregorianCalendar gc = new GregorianCalendar();
				dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
				mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
				anyo = String.valueOf(gc.get(Calendar.YEAR));

				setValueAt("opDatFechaOperacion", gc.getTime());
				// om still holds trans_petdatos_om here, because both branches above only read the
				// context.
				setValueAt("opNumMaximoAutorizado", om.getValueAt("Salida.SALDODIS"));
			}
		}
		catch(Exception e)
		{
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
/*________________________________________________________________________
Metodo	: cargarDatosFondoPlazo
 Comentario: Hace la contatenacion necesaria para realizar el mensaje a mandar al host, tambien
  			 coge la respuesta enviada por el host y la procesa necesariamente para pasarla al jsp
_________________________________________________________________________*/	
	public void cargarDatosFondoPlazo() throws Exception 
	{
		String dia = "";								//variables para obtener datos de la fecha
		String anyo = "";
		String mes = "";
		int llavePosicion = 0;//identificador de posicion de cada suscripcion en la lista
	
		try
		{
			String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");
			StringTokenizer asuntoPropio1 = new StringTokenizer((String)getValueAt("inpStrAsuntoPropio"));	//tokenizo el asunto propio
			asuntoPropio1.nextToken("$");						//cojo el primer token
			String asunto = asuntoPropio1.nextToken("$");		//cojo el siguiente token, que es el asunto propio
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();	//llamo a la clase de validacion de asunto propio
			if(!validar.verificar(asunto,(IndexedCollection) getElementAt("s_salida_fondos.s_lista_fondos")))	//verifico el asunto,con respecto a los datos de sesion
			{
				setEstado("TRANSGRESION");						//si no es correcto el asunto propio, envio error de transgresion
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}

			om=creaOM("trans_petdatos_om");
			// Same joining of type and number without the separator as in cargarAsuntosAsociados.
			om.setValueAt("Entrada.BASUNPRO" , asuntoPropio.substring(0,2)+asuntoPropio.substring(3) );
			String funcion = "FN05";
			om.setValueAt("Entrada.BCODAUX1", funcion);
			om.setValueAt("Entrada.BPAGINAC", "N");
			om.setValueAt("Entrada.BINDAUX1", "4");

			try
			{
				ejecutarOM(om);
			}
			catch(Exception e)
			{
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			// Must be read while om still holds trans_petdatos_om. om is reassigned to the
			// subscription-list OM below, and reading it later would take SALDODIS from the wrong
			// OM.
			setValueAt("opNumMaximoAutorizado", om.getValueAt("Salida.SALDODIS"));
			GregorianCalendar gc = new GregorianCalendar();		// fecha de la operacion
			dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
			mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));
			// Enviar a la JSP la fecha en en el bean
			setValueAt("opDatFechaOperacion", gc.getTime());
			//se define el arrayCollection al que se le hara el fichero de salida
			IndexedCollection icEnvioDatosJSP = (IndexedCollection)getElementAt("opIcListaSuscripciones");
			//en primera instancia hago un clear de la variable de sesion, para borrar los resultados anteriores
			icEnvioDatosJSP.removeAll();
			om=creaOM("fondo_plazo180_reem_om");											//creo el Om de consulta de suscripciones del fondo
			om.setValueAt("Entrada.BASUNPRO" , asuntoPropio.substring(0,2)+asuntoPropio.substring(3)	);
			try
			{
				ejecutarOM(om);
			}
			catch(Exception e)
			{
				Trace.trace(64,"","Error en fondo181. "+e.toString());
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				Trace.trace(64,"","Error en fondo180. "+e.toString());
				return;
			}
			setValueAt("opStrCuentaAsoFondo",om.getValueAt("Salida.omStrCuentaAsociada"));
			setValueAt("opStrContratoFondo",om.getValueAt("Salida.omStrContratoFondo"));
			//se coge el arrayCollection de la funcion
			IndexedCollection icDatosRecibidosEnOM = (IndexedCollection)getElementAt("fondo_plazo180_reem_om-data.Salida.omIcListaSuscripciones");
			//recorro todo el fichero recibodo del llamado al OM
			Enumeration enAsuntosAsociadosOM= icDatosRecibidosEnOM.getEnumeration();
			while(enAsuntosAsociadosOM.hasMoreElements())
			{
				KeyedCollection kcDatosRecibidosEnOM=(KeyedCollection)enAsuntosAsociadosOM.nextElement();
				KeyedCollection kcEnvioDatosJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
				String codigo = (String)kcDatosRecibidosEnOM.getValueAt("omStrCodigoOperacion");//cojo el codigo de operacion
				//si con la salida que me llega en el Om, no tengo la información suficiente para pintar el asunto, no lo añado.
				if (codigo!=null && !codigo.equals(""))
				{
					// Counted only for entries that are kept, so the keys run 1, 2, 3 with no
					// gaps, in the order the entries are added. confirmarReem and realizarReem
					// find the chosen subscription by this key.
					llavePosicion++;
					
					kcEnvioDatosJSP.setValueAt("opStrLlavePos", new Integer(llavePosicion).toString());//coloco esta variable, porque la voy a necesitar en el jsp
					kcEnvioDatosJSP.setValueAt("opIndSeleccion","N");
					kcEnvioDatosJSP.setValueAt("opFechaSuscripcion",kcDatosRecibidosEnOM.getValueAt("omDatFechaSuscripcion"));	//coloco esta variable, porque la voy a necesitar en el jsp
					kcEnvioDatosJSP.setValueAt("opFechaVencimiento",kcDatosRecibidosEnOM.getValueAt("omDatFechaVencimiento"));
					kcEnvioDatosJSP.setValueAt("opFechaGracia",kcDatosRecibidosEnOM.getValueAt("omDatFechaGracia"));
					kcEnvioDatosJSP.setValueAt("opNumDisponiblePesos",kcDatosRecibidosEnOM.getValueAt("omNumDisponiblePesos"));
					kcEnvioDatosJSP.setValueAt("opStrCodigoOperacion", kcDatosRecibidosEnOM.getValueAt("omStrCodigoOperacion"));	//coloco esta variable, porque la voy a necesitar en el jsp
					kcEnvioDatosJSP.setValueAt("opNumSecuencia", kcDatosRecibidosEnOM.getValueAt("omNumSecuencia"));
					kcEnvioDatosJSP.setValueAt("opStrSubProducto", kcDatosRecibidosEnOM.getValueAt("omStrCodigoSubproducto"));
					kcEnvioDatosJSP.setValueAt("opDatFechaOpeSucrip", kcDatosRecibidosEnOM.getValueAt("omDatFechaLibre1"));
					kcEnvioDatosJSP.setValueAt("opNumNumeroOperacion", kcDatosRecibidosEnOM.getValueAt("omNumNumeroOperacion"));
					
					//guardo los datos recibidos en la ICollection
					icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
				}
			}
		}

		catch(Exception e)
		{
			Trace.trace(64,"","Error carga datosfondoplazo. "+e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

/*_________________________________________________________________________
Metodo	: confirmarReem
	Comentario: Metodo para consultar los datos del reembolso y pintar la
				confirmacion del reembolso.
___________________________________________________________________________*/
	public void confirmarReem() throws Exception 
	{
		String tipoAsuntoPropio = "";
		String numeroAsuntoPropio = "";
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";
		String fecha = "";
		String anyo = "";
		String mes = "";
		String dia = "";
	
		try 
		{
			// The selection is a '$'-separated string. The first token is the opStrLlavePos of the
			// chosen subscription, and the next three tokens are consumed and ignored. Fewer than
			// four tokens throws NoSuchElementException.
			StringTokenizer sti = new StringTokenizer((String)getValueAt("inpStrSuscripcionSel"),"$");
			String llavePosicion=sti.nextToken();
			sti.nextToken();
			sti.nextToken();
			sti.nextToken();
			
			//hago el tratamiento del asunto asociado
			numeroAsuntoAsociado = (String)getValueAt("opStrCuentaAsoFondo");
			// Characters 10 and 11 of the associated account pick the type prefix: "01" gives CC
			// and any other value gives AH. The account must be at least 12 characters long, or
			// substring throws.
			String tipoCta = numeroAsuntoAsociado.substring(10,12);
			if(tipoCta.equals("01"))
			{
				tipoAsuntoAsociado = "CC";
			}
			else
			{
				tipoAsuntoAsociado = "AH";
			}
		
			String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");
			StringTokenizer stAsuntoPropio = new StringTokenizer(asuntoPropio);
			stAsuntoPropio.nextToken("$");
			if(!new ValidarAsuntosForm1().verificar(stAsuntoPropio.nextToken("$"),(IndexedCollection) getElementAt("s_salida_fondos.s_lista_fondos")))	//verifico el asunto,con respecto a los datos de sesion
			{
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			tipoAsuntoPropio = asuntoPropio.substring(0,2);
			numeroAsuntoPropio = asuntoPropio.substring(3);
			
			om=creaOM("fondo_plazo180_reem1_om"); 
			om.setValueAt("Entrada.BASUNPRO", tipoAsuntoPropio+numeroAsuntoPropio);
			om.setValueAt("Entrada.BASUNASO", tipoAsuntoAsociado+numeroAsuntoAsociado);
			om.setValueAt("Entrada.BCODCTAA", getValueAt("opStrContratoFondo"));
			om.setValueAt("Entrada.BIMPORTE",getValueAt("inpNumImporte"));
			// confirmarReem and realizarReem call the same OM with the same fields and differ only
			// in BINDAUX1: "C" here and "A" when performing.
			om.setValueAt("Entrada.BINDAUX1","C");
			
			IndexedCollection icLstSus=(IndexedCollection)getElementAt("opIcListaSuscripciones");
			
			Enumeration enLstSus= icLstSus.getEnumeration();
			String llave="";
			
			// Stops at the first entry whose opStrLlavePos equals the selected key.
			// cargarDatosFondoPlazo numbers the keys 1..n, so at most one entry matches. If none
			// matches, the OM still runs, but without BNUMAUX1, BNUMAUX2, BCODAUX1, BCODAUX2 and
			// BFECHA01.
			while(enLstSus.hasMoreElements() && !llave.equals(llavePosicion))
			{
				KeyedCollection kcSus=(KeyedCollection)enLstSus.nextElement();
				llave = (String)kcSus.getValueAt("opStrLlavePos");//cojo la llave de posicion
				
				if(llave.equals(llavePosicion))
				{
					om.setValueAt("Entrada.BNUMAUX1",kcSus.getValueAt("opNumSecuencia"));
					om.setValueAt("Entrada.BNUMAUX2",kcSus.getValueAt("opNumNumeroOperacion"));
					om.setValueAt("Entrada.BCODAUX1",kcSus.getValueAt("opStrCodigoOperacion"));
					om.setValueAt("Entrada.BCODAUX2",kcSus.getValueAt("opStrSubProducto"));			
					// opDatFechaOpeSucrip was copied unchanged from omDatFechaLibre1 in
					// cargarDatosFondoPlazo. Here it is read as text whose first eight characters
					// are four year digits, two month digits and two day digits. A shorter or
					// non-numeric value throws, and the catch at the end of the method wraps it.
					fecha = (String)kcSus.getValueAt("opDatFechaOpeSucrip");	
					anyo = fecha.substring(0,4);	//Obtengo año, para construir fecha
					mes = fecha.substring(4,6);
					dia = fecha.substring(6,8);	
					int anyoInt = Integer.parseInt(anyo);
					int mesInt = Integer.parseInt(mes);
					int diaInt = Integer.parseInt(dia);
					// java.util.Date(int,int,int) takes the year minus 1900 and a zero-based
					// month, so the parsed digits are shifted before the call: a year of 2000 goes
					// in as 100 and a month of 1 goes in as 0. The result is midnight in the JVM's
					// default time zone.
					java.util.Date fec = new java.util.Date(anyoInt-1900,mesInt-1,diaInt);
					om.setValueAt("Entrada.BFECHA01",fec);				
				}
			}			
			
			try
			{
				ejecutarOM(om);
			}
			catch(Exception e)
			{
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
		
			setValueAt("opNumImporteTotal", om.getValueAt("Salida.omNumImporteTotal"));
			setValueAt("opNumMontoReembolsar", om.getValueAt("Salida.omNumMontoReembolsar"));
			setValueAt("opNumRetenciones", om.getValueAt("Salida.omNumRetenciones"));
			setValueAt("opNumPenalizacion", om.getValueAt("Salida.omNumPenalizacion"));
			setValueAt("opNumImpuestos", om.getValueAt("Salida.omNumImpuestos"));
			setValueAt("opNumReserva", om.getValueAt("Salida.omNumReserva"));
			setValueAt("opNumExcedente", om.getValueAt("Salida.omNumExcedente"));
			setValueAt("opNumSubTotal", om.getValueAt("Salida.omNumSubTotal"));
			setValueAt("opStrIndFaltante", om.getValueAt("Salida.omStrIndPendiente"));
			setValueAt("opNumImporteLibre1", om.getValueAt("Salida.omNumImporteLibre1"));

			//mando el estado para que la jsp compruebe de que forma va la confirmación
			setEstado("CONFIRMAR-R");

		} 
		catch (Exception e) 
		{
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		} 			
	}

/*_________________________________________________________________________
Metodo	: confirmarSuscr
	Comentario: Metodo para consultar los datos de la suscripción y pintar
				la confirmación de la suscripción.
___________________________________________________________________________*/
	public void confirmarSuscr() throws Exception 
	{
		String tipoAsuntoPropio = "";
		String numeroAsuntoPropio = "";
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";
	
		try 
		{
			//hago el tratamiento del asunto asociado
			String asuntoAsociado = (String)getValueAt("inpStrAsuntoAsociado");
			tipoAsuntoAsociado = asuntoAsociado.substring(0,2);
			// inpStrAsuntoAsociado is read as a two-letter type, one separator and a 20-character
			// number. Shorter input throws StringIndexOutOfBoundsException, which the catch below
			// wraps.
			numeroAsuntoAsociado = asuntoAsociado.substring(3,23);

			//procesamos el asunto propio
			String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");

			//verifico los asuntos, con respecto a los datos de sesion
			if(!asuntoPropioValido(asuntoPropio) || !asuntoAsociadoValido(numeroAsuntoAsociado))
			{
				setEstado("TRANSGRESION");			//si no es correcto el asunto, envio error de transgresion
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}

			{
				tipoAsuntoPropio = asuntoPropio.substring(0,2);
				numeroAsuntoPropio = asuntoPropio.substring(3,23);
			
				om=creaOM("fondo_plazo180_sucr_om"); //creo el Om de la funcion, para el trading a host.
				// The subscription OM gets only the 20-character numbers, without the type prefix
				// that the redemption OM sends.
				om.setValueAt("Entrada.BASUNPRO", numeroAsuntoPropio);
				om.setValueAt("Entrada.BASUNASO", numeroAsuntoAsociado);
				om.setValueAt("Entrada.BIMPORTE",getValueAt("inpNumImporte"));
				om.setValueAt("Entrada.BCODAUX1",getValueAt("inpStrReembolsoAuto"));
				om.setValueAt("Entrada.BCODACCC",getValueAt("inpStrObservaciones"));
				// confirmarSuscr and realizarSuscr build this OM from the same inputs and differ
				// only in BINDAUX1: "C" here and "A" when performing.
				om.setValueAt("Entrada.BINDAUX1","C");

				try
				{
					ejecutarOM(om);
				}
				catch(Exception e)
				{
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

				setValueAt("opStrContratoFondo", om.getValueAt("Salida.NUMERO-CONTRATO"));
				setValueAt("opDatFechaVencimiento", om.getValueAt("Salida.FECHA-VENCIMIENTO"));

				//mando el estado para que la jsp compruebe de que forma va la confirmación
				setEstado("CONFIRMAR-S");
			}

		} 
		catch (Exception e) 
		{
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		} 		
	}

/*_________________________________________________________________________
	Metodo	: inicioProceso
	Comentario: Método que valida el estado del usuario y carga los asuntos
				propios con permiso para la operación.
___________________________________________________________________________*/
	public void inicioProceso() throws Exception 
	{
		String funcionFN04 = "";		//funcion2 para afinar los permisos
		String funcionFN05 = "";		//funcion para afinar los permisos
		String dia = "";					//variables para obtener datos de la fecha
		String anyo = "";
		String mes = "";
		String asuntoPropio = "";

	  	try
	  	{
		  	String respuesta = "";
			String estado = (String)getValueAt("s_IdEstCliente");
		 	String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
		  	// obtengo el tipo de dispositivo
			String dispositivo = (String)getValueAt("s_tip_dispositivo");

			//si me llega un ND, se muestra la pagina de error
			if (dispositivo.equals("ND"))
			{						
				try 
				{
					throw new BbvaException("7777");
				} 
				catch (Exception e) 
				{
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");					
					return;
				}
			}			
			
			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);

			// Only a response of "1" loads the page. It first resets the amount to 0 and the
			// observations to a single space. Any other response sets VALIDAR.
			if (respuesta.equals("1")){
				setValueAt("inpNumImporte",new Double("0"));
				setValueAt("inpStrObservaciones"," ");
			  	funcionFN04 = "FN04";				//funcion para los asuntos propios
			  	funcionFN05 = "FN05";				//es la funcion que se va a usar para afinar los permisos
				
			  	//se coge el arrayCollection de los activos del cliente
			  	IndexedCollection icContextoSesion = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");
			  	//se instancia la collection que se mandará a la jsp, que se llama opIcAsuntosPropios
			  	IndexedCollection icEnvioDatosJSP = (IndexedCollection)getElementAt("opIcAsuntosPropios");
			  	//vacio el contenido inicial del icEnvioDatosJSP
			  	icEnvioDatosJSP.removeAll();
			  	//recorro todos los activos del cliente y veo si tienen la funcion correspondiente
			  	Enumeration enContextoSesion= icContextoSesion.getEnumeration();
			  	while(enContextoSesion.hasMoreElements())
			  	{
			  		KeyedCollection kcContextoSesion=(KeyedCollection)enContextoSesion.nextElement();
			  		String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso"); //cojo todo lo que me llega de permisos
					String tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");
			  		//si el indice de "permisos" no es -1, significa que tiene el permiso requerido
			  		if (tipoPermiso.indexOf(funcionFN04)!=-1 || (tipoPermiso.indexOf(funcionFN05)!=-1 && "FC".equals(tipofmt)))
			  		{
			  			//creo un nuevo elemento para la lista que se envia a la JSP
			  			KeyedCollection kcEnvioDatosJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
			  			//Finalmente cargo en variables de sesion del bean, todos los datos
			  			kcEnvioDatosJSP.setValueAt("opStrBanco", kcContextoSesion.getValueAt("s_banco"));
			  			kcEnvioDatosJSP.setValueAt("opStrOficina",kcContextoSesion.getValueAt("s_oficina"));
			  			kcEnvioDatosJSP.setValueAt("opStrDcontrol",kcContextoSesion.getValueAt("s_dcontrol"));
			  			kcEnvioDatosJSP.setValueAt("opStrNumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
			  			kcEnvioDatosJSP.setValueAt("opStrClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
			  			kcEnvioDatosJSP.setValueAt("opStrTipo",kcContextoSesion.getValueAt("s_tipo"));
			  			kcEnvioDatosJSP.setValueAt("opStrEstado",kcContextoSesion.getValueAt("s_estado"));
			  			asuntoPropio = (String)kcContextoSesion.getValueAt("s_tipo") + "$" + (String)kcContextoSesion.getValueAt("s_clave_asunto");
			  			//guardo los datos recibidos en la ICollection
			  			icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
			  		}
			  	}//while
				// A los datos ya recuperados del context, agregar los que vienen en cuentas
				icContextoSesion = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
				// Fetches the same opIcAsuntosPropios list again without clearing it, so account
				// entries are appended after the fund entries.
				icEnvioDatosJSP = (IndexedCollection)getElementAt("opIcAsuntosPropios");
				enContextoSesion= icContextoSesion.getEnumeration();
				while(enContextoSesion.hasMoreElements())
				{
					KeyedCollection kcContextoSesion=(KeyedCollection)enContextoSesion.nextElement();
					String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso"); //cojo todo lo que me llega de permisos
					String tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");
					//si el indice de "permisos" no es -1, significa que tiene el permiso requerido
					if (tipoPermiso.indexOf(funcionFN04)!=-1 )
					{
						//creo un nuevo elemento para la lista que se envia a la JSP
						KeyedCollection kcEnvioDatosJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
						//Finalmente cargo en variables de sesion del bean, todos los datos
						kcEnvioDatosJSP.setValueAt("opStrBanco", kcContextoSesion.getValueAt("s_banco"));
						kcEnvioDatosJSP.setValueAt("opStrOficina",kcContextoSesion.getValueAt("s_oficina"));
						kcEnvioDatosJSP.setValueAt("opStrDcontrol",kcContextoSesion.getValueAt("s_dcontrol"));
						kcEnvioDatosJSP.setValueAt("opStrNumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
						kcEnvioDatosJSP.setValueAt("opStrClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
						kcEnvioDatosJSP.setValueAt("opStrTipo",kcContextoSesion.getValueAt("s_tipo"));
						kcEnvioDatosJSP.setValueAt("opStrEstado",kcContextoSesion.getValueAt("s_estado"));
						asuntoPropio = (String)kcContextoSesion.getValueAt("s_tipo") + "$" + (String)kcContextoSesion.getValueAt("s_clave_asunto");
						//guardo los datos recibidos en la ICollection
						icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
					}
				}//while
			    //si la ICollection icEnvioDatosJSP tiene 0 elementos significa que no hay asuntos propios con permiso
			    if (icEnvioDatosJSP.size()==0) 
			    {
			    	String descMensaje = "No Existe Información";
					setValueAt("Error", descMensaje);
			        setEstado("ERROR");
			    }
				else
				{
					//en principio, cuando entro en la pagina, mostro los correspondientes asuntos propios.
					setEstado("INICIO");
				}
			}
			else
			{
				setEstado("VALIDAR");
			}

		} catch (Exception e) {
			Trace.trace(64,"","Error en inicioProceso() de OpFondoPlazo180SucrReem. "+e.toString());
			// BbvaNGException passes through unchanged, and every other exception is wrapped by
			// ManejarExcepcion.
			if (e instanceof BbvaNGException)
				throw e;
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
			throw Barq;
		}
	}


	/*_________________________________________________________________________
	Metodo	: ponerAyudaRee
	Comentario: Metodo para mostrar el texto de ayuda en la confirmación de
				reembolso.
	___________________________________________________________________________*/
	public void ponerAyudaRee()
	{
		setEstado("AYUDA-R");
	}



	/*_________________________________________________________________________
	Metodo	: ponerAyudaSus
	Comentario: Metodo para mostrar el texto de ayuda en la confirmación de
				suscripción.
	___________________________________________________________________________*/
	public void ponerAyudaSus()
	{
		setEstado("AYUDA-S");
	}


	/*________________________________________________________________________
	Metodo	: procesarDatosReem
	 Comentario: Se lleva al host una enquery para saber que información debe mostrar en
	  la jsp respecto a un asunto propio.
	 ________________________________________________________________________*/
	public void procesarDatosReem() throws Exception 
	{
		try {
			// When cargarDatosFondoPlazo handles an OM failure itself and returns, this state is
			// still set.
			cargarDatosFondoPlazo();
			Trace.trace(64,"","llego. ");	
 			setEstado("PETDATOS-R");
		} catch (Exception e) {
			Trace.trace(64,"","Error en procesarDatos() de OpFondoPlazoSucrReem. "+e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
			throw Barq;
		}
	}
	
	
	/*________________________________________________________________________
	Metodo	: procesarDatosSuscr
	 Comentario: Se lleva al host una enquery para saber que información debe mostrar en
	  la jsp respecto a un asunto propio.
	 ________________________________________________________________________*/
	public void procesarDatosSuscr() throws Exception 
	{
		try {
			// When cargarAsuntosAsociados handles an OM failure itself and returns, PETDATOS-S is
			// still set.
			cargarAsuntosAsociados();
			
			setEstado("PETDATOS-S");
				
		} 
		catch (Exception e) 
		{
			Trace.trace(64,"","Error en procesarDatos() de OpFondoPlazoSucrReem. "+e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
			throw Barq;
		}
	}



	/*_________________________________________________________________________
	Metodo	: realizarReem
	Comentario: Metodo para realizar el reembolso y pintar la confirmacion
				del reembolso.
	___________________________________________________________________________*/
	public void realizarReem() throws Exception 
	{
		String tipoAsuntoPropio = "";
		String numeroAsuntoPropio = "";
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";
		String fecha = "";
		String anyo = "";
		String mes = "";
		String dia = "";
	
		try 
		{
			comprobarPass("1");
		
			// Nothing is sent unless comprobarPass leaves Resultado at 0. Otherwise the method
			// ends without setting a state of its own.
			if (((Integer)getValueAt("Resultado")).intValue()==0)
			{
				// Same selection format as in confirmarReem: the position key comes first,
				// followed by three ignored tokens.
				StringTokenizer sti = new StringTokenizer((String)getValueAt("inpStrSuscripcionSel"),"$");
				String llavePosicion=sti.nextToken();
				sti.nextToken();
				sti.nextToken();
				sti.nextToken();
			
				//hago el tratamiento del asunto asociado
				numeroAsuntoAsociado = (String)getValueAt("opStrCuentaAsoFondo");

				// Same type rule as in confirmarReem: "01" at positions 10 to 11 gives CC,
				// anything else gives AH.
				String tipoCta = numeroAsuntoAsociado.substring(10,12);
				if(tipoCta.equals("01"))
				{
					tipoAsuntoAsociado = "CC";
				}
				else
				{
					tipoAsuntoAsociado = "AH";
				}

				String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");
				StringTokenizer stAsuntoPropio = new StringTokenizer(asuntoPropio);
				stAsuntoPropio.nextToken("$");
				if(!new ValidarAsuntosForm1().verificar(stAsuntoPropio.nextToken("$"),(IndexedCollection) getElementAt("s_salida_fondos.s_lista_fondos")))	//verifico el asunto,con respecto a los datos de sesion
				{
					setEstado("TRANSGRESION");
					BbvaARQException Barq = construirARQE("APP1700101", "");
					throw Barq;
				}
				tipoAsuntoPropio = asuntoPropio.substring(0,2);
				numeroAsuntoPropio = asuntoPropio.substring(3);

				om=creaOM("fondo_plazo180_reem1_om"); 
				om.setValueAt("Entrada.BASUNPRO", tipoAsuntoPropio+numeroAsuntoPropio);
				om.setValueAt("Entrada.BASUNASO", tipoAsuntoAsociado+numeroAsuntoAsociado);
				om.setValueAt("Entrada.BCODCTAA", getValueAt("opStrContratoFondo"));
				om.setValueAt("Entrada.BIMPORTE",getValueAt("inpNumImporte"));
				om.setValueAt("Entrada.BINDAUX1","A");

				IndexedCollection icLstSus=(IndexedCollection)getElementAt("opIcListaSuscripciones");
				
				Enumeration enLstSus= icLstSus.getEnumeration();
				String llave="";
				
				// Same lookup by position key as in confirmarReem, so both send the same
				// subscription fields for a given selection.
				while(enLstSus.hasMoreElements() && !llave.equals(llavePosicion))
				{
					KeyedCollection kcSus=(KeyedCollection)enLstSus.nextElement();
					llave = (String)kcSus.getValueAt("opStrLlavePos");//cojo la llave de posicion
					
					if(llave.equals(llavePosicion))
					{
						om.setValueAt("Entrada.BNUMAUX1",kcSus.getValueAt("opNumSecuencia"));
						om.setValueAt("Entrada.BNUMAUX2",kcSus.getValueAt("opNumNumeroOperacion"));
						om.setValueAt("Entrada.BCODAUX1",kcSus.getValueAt("opStrCodigoOperacion"));
						om.setValueAt("Entrada.BCODAUX2",kcSus.getValueAt("opStrSubProducto"));			
						// Same yyyyMMdd reading of opDatFechaOpeSucrip as in confirmarReem; bad
						// input throws into the method's catch.
						fecha = (String)kcSus.getValueAt("opDatFechaOpeSucrip");	
						anyo = fecha.substring(0,4);	//Obtengo año, para construir fecha
						mes = fecha.substring(4,6);
						dia = fecha.substring(6,8);	
						int anyoInt = Integer.parseInt(anyo);
						int mesInt = Integer.parseInt(mes);
						int diaInt = Integer.parseInt(dia);
						// As in confirmarReem, the year is offset by 1900 and the month made
						// zero-based, as this Date constructor requires.
						java.util.Date fec = new java.util.Date(anyoInt-1900,mesInt-1,diaInt);
						om.setValueAt("Entrada.BFECHA01",fec);				
					}
				}			
				
				try
				{
					ejecutarOM(om);
				}
				catch(Exception e)
				{
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

				setValueAt("opNumImporteTotal", om.getValueAt("Salida.omNumImporteTotal"));
				setValueAt("opNumMontoReembolsar", om.getValueAt("Salida.omNumMontoReembolsar"));
				setValueAt("opNumRetenciones", om.getValueAt("Salida.omNumRetenciones"));
				setValueAt("opNumPenalizacion", om.getValueAt("Salida.omNumPenalizacion"));
				setValueAt("opNumImpuestos", om.getValueAt("Salida.omNumImpuestos"));
				setValueAt("opNumReserva", om.getValueAt("Salida.omNumReserva"));
				setValueAt("opNumExcedente", om.getValueAt("Salida.omNumExcedente"));
				setValueAt("opNumSubTotal", om.getValueAt("Salida.omNumSubTotal"));
				setValueAt("opNumConfirmacion", om.getValueAt("Salida.omNumConfirmacion"));
				setValueAt("opNumImporteLibre1", om.getValueAt("Salida.omNumImporteLibre1"));

				//Recupero si la operación es mancomunada
				String indMancomunada = (String)om.getValueAt("Salida.omStrIndPendiente");
			
				// Both branches mark the operation as monetary below. A pending result changes
				// only the page that is shown.
				if ("S".equals(indMancomunada)){
					//mando el estado para que la jsp lance la página de operación pendiente para su mancomunidad
					setEstado("PENDIENTE-R");
				}else {
					//mando el estado para que la jsp compruebe de que forma va la confirmación
					setEstado("REALIZAR-R");
				}
				setValueAt("s_operacion_monetaria", "Si");
			}
		} 
		catch (Exception e) 
		{
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		} 			
	}

/*_________________________________________________________________________
Metodo	: realizarSuscr
	Comentario: Metodo para realizar la suscripción y pintar la confirmación
				de la suscripción.
___________________________________________________________________________*/
	public void realizarSuscr() throws Exception 
	{
		String tipoAsuntoPropio = "";
		String numeroAsuntoPropio = "";
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";
	
		try 
		{
			comprobarPass("1");
	
			// Same gate as realizarReem: the subscription only goes ahead when Resultado is 0
			// after comprobarPass.
			if (((Integer)getValueAt("Resultado")).intValue()==0)
			{
				//hago el tratamiento del asunto asociado
				String asuntoAsociado = (String)getValueAt("inpStrAsuntoAsociado");
				tipoAsuntoAsociado = asuntoAsociado.substring(0,2);
				numeroAsuntoAsociado = asuntoAsociado.substring(3,23);
			
				//procesamos el asunto propio
				String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");

				//verifico los asuntos, con respecto a los datos de sesion
				if(!asuntoPropioValido(asuntoPropio) || !asuntoAsociadoValido(numeroAsuntoAsociado))
				{
					setEstado("TRANSGRESION");			//si no es correcto el asunto, envio error de transgresion
					BbvaARQException Barq = construirARQE("APP1700101", "");
					throw Barq;
				}

				tipoAsuntoPropio = asuntoPropio.substring(0,2);
				numeroAsuntoPropio = asuntoPropio.substring(3,23);
			
				om=creaOM("fondo_plazo180_sucr_om"); //creo el Om de la funcion, para el trading a host.
				om.setValueAt("Entrada.BASUNPRO", numeroAsuntoPropio);
				om.setValueAt("Entrada.BASUNASO", numeroAsuntoAsociado);
				om.setValueAt("Entrada.BIMPORTE",getValueAt("inpNumImporte"));
				om.setValueAt("Entrada.BCODAUX1",getValueAt("inpStrReembolsoAuto"));
				om.setValueAt("Entrada.BCODACCC",getValueAt("inpStrObservaciones"));
				om.setValueAt("Entrada.BINDAUX1","A");

				try
				{
					ejecutarOM(om);
				}
				catch(Exception e)
				{
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

				setValueAt("opNumConfirmacion", om.getValueAt("Salida.NUMERO-CONFIRMACION"));

				//Recupero si la operación es mancomunada
				String indMancomunada = (String)om.getValueAt("Salida.INDICADOR-PENDIENTE");
			
				// For a pending operation, the authorization number replaces the confirmation
				// number stored just above.
				if ("S".equals(indMancomunada)){
					setValueAt("opNumConfirmacion", om.getValueAt("Salida.NUMERO-AUTORIZACION"));
					//mando el estado para que la jsp lance la página de operación pendiente para su mancomunidad
					setEstado("PENDIENTE-S");
				}else {
					//mando el estado para que la jsp compruebe de que forma va la confirmación
					setEstado("REALIZAR-S");
				}
				setValueAt("s_operacion_monetaria", "Si");
			}
		} 
		catch (Exception e) 
		{
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		} 		
	}


	/*_________________________________________________________________________
Metodo	: volverDeAyudaRee
	Comentario: Metodo para volver de la página de ayuda a la confirmación
				de reembolso.
___________________________________________________________________________*/
	public void volverDeAyudaRee()
	{
		// Returns to the confirmation state without calling the OM again, so the figures already
		// in context are shown.
		setEstado("CONFIRMAR-R");
	}


	/*_________________________________________________________________________
	Metodo	: volverDeAyudaSus
	Comentario: Metodo para volver de la página de ayuda a la confirmación
				de suscripción.
	___________________________________________________________________________*/
	public void volverDeAyudaSus()
	{
		setEstado("CONFIRMAR-S");
	}

	/**
	 * Comprueba que el asunto propio pertenece a las cuentas del cliente en sesion.
	 */
	private boolean asuntoPropioValido(String asuntoPropio) throws Exception
	{
		// Same '$' parsing as elsewhere: the token after the first '$' is verified against the
		// session accounts list.
		StringTokenizer st = new StringTokenizer(asuntoPropio);
		st.nextToken("$");
		String asunto = st.nextToken("$");
		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		return validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"));
	}

	/**
	 * Comprueba que el asunto asociado esta en la lista de asuntos asociados cargada en sesion.
	 */
	private boolean asuntoAsociadoValido(String numeroAsuntoAsociado) throws Exception
	{
		IndexedCollection ic = (IndexedCollection)getElementAt("opIcAsuntosAsociados");
		Enumeration en = ic.getEnumeration();
		while (en.hasMoreElements())
		{
			KeyedCollection kc = (KeyedCollection)en.nextElement();
			Object clave = kc.getValueAt("opStrClaveAsunto");
			// Both sides are trimmed, so padding on either the input number or the stored key does
			// not prevent a match. Entries without opStrClaveAsunto are skipped, and an empty list
			// gives false.
			if (clave != null && numeroAsuntoAsociado.trim().equals(clave.toString().trim()))
			{
				return true;
			}
		}
		return false;
	}
}
