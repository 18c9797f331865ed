/*
 * Runs a leasing canon payment as a step-by-step flow whose position is the string kept with
 * setEstado and read back with getEstado. iniciar asks the host whether leasing operations are
 * open and stores the client id in PrIdCliente, which every later host request needs; consultar,
 * or continuar in state 1, reads the contract state into PrModalidad. Later continuar calls load
 * the canon detail, fix the amount and send the payment, moving through states 2, 3, 4 and 5.
 * Values pass between calls through context fields prefixed Pr and Op, and failures set the state
 * to "ERROR".
 */
package com.meltenix.bc.col.web.pale;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.math.BigDecimal;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class OpPagoLeasing extends OpGestion {

	private static final long serialVersionUID = -5333585890043392631L;

	public OpPagoLeasing() {
		super();
	}

	public OpPagoLeasing(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OpPagoLeasing(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpPagoLeasing(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void iniciar() throws Exception {
		try {
			String resultado = "";	
			// The opening check is keyed only by the client id from s_IdCliente; PrIdCliente is
			// filled from the host reply, not copied from the input.
			om = creaOM("consulta_apertura_sileasing_om");
			
			String doc = (String) getValueAt("s_IdCliente");
			om.setValueAt("Entrada.BCODACCC",doc);
			
			ejecutarOM(om);
				
			resultado = om.getValueAt("Salida.INDICADOR-APERT").toString();		
			setValueAt("PrIdCliente",om.getValueAt("Salida.ID-CLIENTE"));
			
			// Any indicator other than "S" ends the flow here with a message asking to try later;
			// only "S" goes on to the leasing-list check.
			if(resultado.equals("S"))
			{
				//Tomar los leasing
				IndexedCollection icContextoSaldosLeasing = (IndexedCollection) getElementAt("s_salida_leasing.s_lista_leasing");
				IndexedCollection icContextoLeasing2 = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_leasing");
				int CantidadContratosLeasing2 = icContextoLeasing2.size();
				int CantidadSaldosLeasing = icContextoSaldosLeasing.size();
				
				// Both the balance list and the global position list must be non-empty to reach
				// state 1; if either is empty, the client is told there are no active leasing
				// contracts.
				if(CantidadSaldosLeasing > 0 && CantidadContratosLeasing2 > 0)
					setEstado("1");
				else
				{
					setEstado("ERROR");
					setValueAt("Error","El Cliente No Tiene Contratos Leasing Activos");
					setValueAt("mensaje","El Cliente No Tiene Contratos Leasing Activos");
					return;
				}	

			}
			else
			{
				setEstado("ERROR");
				setValueAt("Error","Operaci&oacute;n no puede ser efectuada en Leasing, por favor intente m&aacute;s tarde");
				setValueAt("mensaje","Operaci&oacute;n no puede ser efectuada en Leasing, por favor intente m&aacute;s tarde");
				return;
			}					
		}
		catch(Exception e)
		{
			setEstado("ERROR");
			setValueAt("Error","Operaci&oacute;n no puede ser efectuada en Leasing, por favor intente m&aacute;s tarde");
			setValueAt("mensaje","Operaci&oacute;n no puede ser efectuada en Leasing, por favor intente m&aacute;s tarde");
			return;
		}
	}
	
	/**
	 * Metodo para separar lo necesario.
	 */
	private String separar(String texto)
	{

		// Returns the text before the first dash, so "1234-56" gives "1234". StringTokenizer skips
		// leading and repeated dashes, so "-12-3" gives "12". An empty or all-dash input throws
		// NoSuchElementException.
		StringTokenizer textolargo = new StringTokenizer (texto,"-");
		return textolargo.nextToken();
		
	}
	
	/**
	 * Metodo para separar lo necesario.
	 */
	private String separar2(String texto)
	{

		StringTokenizer textolargo = new StringTokenizer (texto,"-");
		return textolargo.nextToken();
		
	}
	
	/**
	 * Metodo para separar lo necesario.
	 */
	private String separarTipo(String texto)
	{

		StringTokenizer textolargo = new StringTokenizer (texto,"-");
		// Keeps the first three dash-separated parts joined again by dashes, so "001-02-345-6"
		// gives "001-02-345". With fewer than three parts nextToken throws NoSuchElementException.
		return new StringBuffer(String.valueOf(textolargo.nextToken())).append("-").append(textolargo.nextToken()).append("-").append(textolargo.nextToken()).toString();
		
	}
	
	/**
	 * Metodo para separar lo necesario.
	 */
	private String obtenerTipo(String texto)
	{

		StringTokenizer textolargo = new StringTokenizer (texto,"-");
		return textolargo.nextToken();
		
	}
	
	/**
	 * Realiza la consulta.
	 * @throws Exception
	 */
	public void consultar() throws Exception
	{
		// Does the same work as continuar in state 1 and also moves to state 2.
		try
		{	
			String resultado = "";

			// The long forms keep their dashes; the host requests below strip them. The short
			// forms and the type take the part before the first dash.
			setValueAt("PrNumCuentaLargo",(String)getValueAt("numCuenta"));
			setValueAt("PrTipoCuenta",obtenerTipo((String)getValueAt("numCuenta")));
			setValueAt("PrNumContratoLargo",(String)getValueAt("numContrato"));
			setValueAt("PrNumCuentaCorto",separar2((String)getValueAt("numCuenta")));
			setValueAt("PrNumContratoCorto",separar((String)getValueAt("numContrato")));

			om = creaOM("consulta_estado_leasing_om");					 
			String doc = (String) getValueAt("PrIdCliente");
			// Dashes are removed, so a contract entered as "12-34-56" is sent as "123456".
			String numcontrato = getValueAt("PrNumContratoLargo").toString().replaceAll("-","");
			om.setValueAt("Entrada.BCODACCC",doc);
			om.setValueAt("Entrada.BASUNPRO",numcontrato);
			ejecutarOM(om);
			
			resultado = om.getValueAt("Salida.INDICADOR-ESTAD").toString();
			// "S" is stored as modality "S", and every other answer as "N". The modality is later
			// sent with both the canon detail request and the payment request.
			if(resultado != null && resultado.equals("S"))
				setValueAt("PrModalidad","S");
			else
				setValueAt("PrModalidad","N");
			
			setEstado("2");
		}
		catch(Exception e)
		{
			setEstado("ERROR");
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;
		}
	}

	public void continuar() throws Exception
	{
		// realiza accion de acuerdo al estado.
		
		//Obtenemos el estado actual de la operación
		String estadoStringOP = getEstado();
		// The state must be numeric: "ERROR" makes parseInt throw, and that exception leaves the
		// method because it is outside any try.
		int estadoOp = Integer.parseInt(estadoStringOP);

		String dia = "";
		String anyo = "";
		String mes = "";	

		switch(estadoOp)
		{
			case 1: {
				try
				{	
					String resultado = "";

					setValueAt("PrNumCuentaLargo",(String)getValueAt("numCuenta"));
					setValueAt("PrTipoCuenta",obtenerTipo((String)getValueAt("numCuenta")));
					setValueAt("PrNumContratoLargo",(String)getValueAt("numContrato"));
					setValueAt("PrNumCuentaCorto",separar2((String)getValueAt("numCuenta")));
					setValueAt("PrNumContratoCorto",separar((String)getValueAt("numContrato")));

					om = creaOM("consulta_estado_leasing_om");					 
					String doc = (String) getValueAt("PrIdCliente");
					String numcontrato = getValueAt("PrNumContratoLargo").toString().replaceAll("-","");
					om.setValueAt("Entrada.BCODACCC",doc);
					om.setValueAt("Entrada.BASUNPRO",numcontrato);
					ejecutarOM(om);
					
					resultado = om.getValueAt("Salida.INDICADOR-ESTAD").toString();
					if(resultado != null && resultado.equals("S"))
						setValueAt("PrModalidad","S");
					else
						setValueAt("PrModalidad","N");						
					
					setEstado("2");
				}
				catch(Exception e)
				{
					setEstado("ERROR");
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				break;
			}

			case 2: 
			{  
				String respuesta="";
				String estado = (String)getValueAt("s_IdEstCliente"); 
				String CodigoUsuario = (String)getValueAt("s_IdClienteExt");	
				String dispositivo = (String)getValueAt("s_tip_dispositivo");
				
				// The device type decides whether the user's status can be checked. "ND" instead
				// raises BbvaException "7777" and returns without changing the state.
				if (!dispositivo.equals("ND"))
				{			
					OperacionesMovil operacionesMovil=new OperacionesMovil();
					respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
				}		
				else
				{		
					try {
						throw new BbvaException("7777");
					} catch (Exception e) {
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}
				}	
								
				// Only answer "1" allows the canon detail query; any other answer asks the user to
				// create an operations key first.
				if (respuesta.equals("1"))
				{			
					setValueAt("PrNumCuentaLargo",(String)getValueAt("numCuenta"));
					setValueAt("PrTipoCuenta",obtenerTipo((String)getValueAt("numCuenta")));
					setValueAt("PrNumContratoLargo",(String)getValueAt("numContrato"));
					setValueAt("PrNumCuentaCorto",separar2((String)getValueAt("numCuenta")));
					setValueAt("PrNumContratoCorto",separar((String)getValueAt("numContrato")));

					om = creaOM("consulta_detalle_cannon_leasing_om");					 
					String doc = (String) getValueAt("PrIdCliente");
					String numcontrato = getValueAt("PrNumContratoLargo").toString().replaceAll("-","");
					String modalidad = getValueAt("PrModalidad").toString();

					try{
						om.setValueAt("Entrada.BCODACCC",doc);
						om.setValueAt("Entrada.BASUNPRO",numcontrato);
						om.setValueAt("Entrada.BINDAUX2",modalidad);
						ejecutarOM(om);
						DecimalFormat formato = new DecimalFormat("#,###.##", new DecimalFormatSymbols(Locale.US));
						
						setValueAt("PrFecha",om.getValueAt("Salida.FECHA-OPERACION").toString());
						
						setValueAt("OpCapital",om.getValueAt("Salida.CAPITAL"));
						setValueAt("OpInteresesCo",om.getValueAt("Salida.INTERESES-CORRI"));
						setValueAt("OpInteresesMo",om.getValueAt("Salida.INTERESES-MORA"));
						setValueAt("OpSeguro",new Double(om.getValueAt("Salida.SEGUROS").toString()));
						setValueAt("OpGastos",new Double(om.getValueAt("Salida.GASTOS").toString()));
						// Insurance and expenses are added with BigDecimal to avoid double
						// rounding: "10.50" and "2.25" give 12.75, stored as a Double in
						// OpGasySeg.
						BigDecimal totalSegurosGastos = (new BigDecimal((String)om.getValueAt("Salida.SEGUROS").toString())).add(new BigDecimal((String)om.getValueAt("Salida.GASTOS").toString()));
						Double totalSegurosGastosD = new Double(totalSegurosGastos.doubleValue());
						
						setValueAt("OpGasySeg",totalSegurosGastosD);
						setValueAt("OpIva",om.getValueAt("Salida.IVA"));
						setValueAt("OpSaldo",om.getValueAt("Salida.SALDO-A-FAVOR"));
						setValueAt("OpValor",om.getValueAt("Salida.VALOR-TOTAL-CAN"));
						
						Double otroValorD = new Double("0.00");
						Object otroValorO=om.getValueAt("Salida.VALOR-TOTAL-CAN");
						// The US-locale pattern reads comma as grouping and dot as decimal, so
						// "1,234.50" parses to 1234.5. That Number becomes PrValorCanon, the
						// default payment amount in state 3.
						Number num=formato.parse(otroValorO.toString());
						otroValorD = new Double(num.doubleValue());			
						
						setValueAt("PrValorCanon",num);
						
						setValueAt("OpNumeroCuotas",om.getValueAt("Salida.NRO-CUOTAS-VENC"));

						setEstado("3");
					}
					catch(Exception e)
					{
						setEstado("ERROR");
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}
				}
				else
				{		
					setEstado("ERROR");
					setValueAt("Error","Para realizar esta transacci\u00f3n, debes crear una clave de operaciones " +
							"ingresando a la pesta\u00f1a de Seguridad y Claves - Creaci\u00f3n de Clave - Clave de Operaciones"); 
					setValueAt("mensaje","Para realizar esta transacci\u00f3n, debes crear una clave de operaciones " +
							"ingresando a la pesta\u00f1a de Seguridad y Claves - Creaci\u00f3n de Clave - Clave de Operaciones");
					
					return;		
				}
				break;
			}
			
			case 3: 
			{
				String valorpago = "";
				try
				{
					// A user amount is used unless it is null, "0" or empty; otherwise the canon
					// value is used, and if that is missing too the empty string fails to parse
					// and the state becomes ERROR.
					if(getValueAt("valorPago") != null && !"0".equals(getValueAt("valorPago")) && !"".equals(getValueAt("valorPago")))
						valorpago = getValueAt("valorPago").toString();
					else
						valorpago = getValueAt("PrValorCanon") != null ? getValueAt("PrValorCanon").toString() : "";
					
					Double otroValorD1 = new Double("0.00");
					// The chosen amount must be a plain decimal string; a grouped value such as
					// "1,000" makes new Double throw, which leads to ERROR.
					otroValorD1 = new Double((String)valorpago);			
					setValueAt("OpValorPago",otroValorD1);
					
					GregorianCalendar gc = new GregorianCalendar();
					dia = String.valueOf(gc.get(Calendar.DATE));
					// Calendar.MONTH counts from zero, hence the +1. Day and month are not
					// zero-padded, so the first day of the first month gives "1/1/" followed by
					// the year.
					mes = String.valueOf(gc.get(Calendar.MONTH)+1);
					anyo = String.valueOf(gc.get(Calendar.YEAR));
					Date fecha = new Date();
					SimpleDateFormat ft = new SimpleDateFormat ("HH:mm:ss");

					setValueAt("PrFecha",new StringBuffer(String.valueOf(dia))
							.append("/")
							.append(mes)
							.append("/")
							.append(anyo)
							.toString());
					
					setEstado("4");
				}
				catch(Exception e)
				{
					setEstado("ERROR");
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			break;
			}
			
			case 4: 
			{				
				try
				{	
					// comprobarPass runs before anything else; if it throws, the outer catch sets
					// ERROR and no payment request is built.
					comprobarPass();
					String numcontrato = getValueAt("PrNumContratoLargo").toString().replaceAll("-","");
					String doc = (String) getValueAt("PrIdCliente");
					String numcuenta = getValueAt("PrNumCuentaLargo").toString().replaceAll("-","");
					String tipo = getValueAt("PrTipoCuenta").toString();
					String modalidad = getValueAt("PrModalidad").toString();	
					
					om = creaOM("pago_cannon_leasing_om");
					
					om.setValueAt("Entrada.BASUNPRO",numcontrato);
					om.setValueAt("Entrada.BCODACCC",doc);
					// The account is sent with its dashes removed, like the contract, and the
					// amount is the Double stored in state 3.
					om.setValueAt("Entrada.BASUNASO",numcuenta);
					om.setValueAt("Entrada.BINDAUX1",modalidad);
					om.setValueAt("Entrada.BIMPORTE", getValueAt("OpValorPago") );
					
					// A failed payment request returns here, before the confirmation number, date
					// and time are written and before the state reaches 5.
					try{
						ejecutarOM(om);
					}
					catch(Exception e)
					{
						setEstado("ERROR");
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}  
					GregorianCalendar gc = new GregorianCalendar();
					dia = String.valueOf(gc.get(Calendar.DATE));
					mes = String.valueOf(gc.get(Calendar.MONTH)+1);
					anyo = String.valueOf(gc.get(Calendar.YEAR));
					Date fecha = new Date();
					SimpleDateFormat ft = new SimpleDateFormat ("HH:mm:ss");  
					
					setValueAt("PrNumConfirmacion",new StringBuffer()
							.append(om.getValueAt("Salida.NUMERO-CONFIRMA"))
							.toString());
					setValueAt("PrFecha",new StringBuffer(String.valueOf(dia))
							.append("/")
							.append(mes)
							.append("/")
							.append(anyo)
							.toString());
					setValueAt("PrHora",ft.format(fecha));
					// Marks the operation as one that moved money, then reaching state 5 ends the
					// payment step.
					setValueAt("s_operacion_monetaria","Si");
					setEstado("5");
					
				}
				catch(Exception e)
				{
					setEstado("ERROR");
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

			break;
			}
	
			case 5: 
			{
				// States 5 and 6 do no work: 5 goes back to amount capture and 6 goes back to the
				// payment step. State numbers outside 1 to 6 leave the state unchanged.
				setEstado("3");
			break;
			}

			case 6: 
			{
				setEstado("4");
			break;
			}

		} //switch				
				
	}
		
	//Navega al estado 6
	public void ayudaClaveOper() throws BbvaException { 
		
		// Sets state 6, so the next continuar call moves to state 4 and the call after that runs
		// the payment.
		setEstado("6");
		
	}
	
}
