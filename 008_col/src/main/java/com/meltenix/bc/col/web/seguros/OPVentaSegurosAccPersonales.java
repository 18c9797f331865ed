/*
 * Drives a web sales flow for a personal-accident insurance product through a chain of page steps,
 * each ending with setEstado to choose the next page. datosini fills the account and card lists
 * through consultarTarje, then loads address reference data and the client's stored addresses
 * through traedatosDirecciones. continuar splits the chosen product into type and number.
 * finalizar then checks the password, registers the sale through an OM call, and writes a
 * semicolon-separated record built with traedatos and FormularioVentaSeguros. All methods share
 * the operation context through getValueAt/setValueAt and the inherited om field, so continuar
 * must run before finalizar.
 */
package com.meltenix.bc.col.web.seguros;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;

/**
 * Operation class whose public methods are the step actions; each one reads and writes keys in the
 * operation context and calls setEstado with "1", "2", "3", "AYUDA" or "ERROR" to pick the next
 * page.
 */
public class OPVentaSegurosAccPersonales extends OpGestion
{

	public OPVentaSegurosAccPersonales() {}
	/**
	 * Constructor de la clase
	 * @param String as_NombreOperacion Nombre de la operación
	 * @throws IOException
	 */
	public OPVentaSegurosAccPersonales(String as_NombreOperacion)
				throws IOException
	{
		// Passes the operation name straight to OpGestion, which sets up the context; this class
		// adds no setup of its own.
		super(as_NombreOperacion);
	}

	/**
	 * Constructor de la clase
	 * @param String as_NombreOperacion Nombre de la operación
	 * @param Context apc_PageContext Contexto padre
	 * @throws IOException, DSEInvalidRequestException
	 */
	public OPVentaSegurosAccPersonales(String as_NombreOperacion,Context apc_PageContext)
				throws IOException, DSEInvalidRequestException
	{
		// Same as the one-argument form but also hands OpGestion the parent context, given as a
		// Context object.
		super(as_NombreOperacion,apc_PageContext);
	}

	/**
	 * Constructor de la clase
	 * @param String as_NombreOperacion
	 * @param String apc_PageContext
	 * @throws IOException, DSEInvalidRequestException, DSEObjectNotFoundException
	 */
	public OPVentaSegurosAccPersonales(String as_NombreOperacion,String apc_PageContext)
				throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		// Here the parent context is given by name as a String instead of an object, and resolving
		// it can throw DSEObjectNotFoundException.
		super(as_NombreOperacion,apc_PageContext);
	}

	/**
	 * Metodo datosini()
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void datosini()
  		throws Exception {
  		// The order matters: consultarTarje fills the product lists first, then
  		// traedatosDirecciones loads reference and address data. Each setEstado replaces the one
  		// before, so when both calls return the state left is "1". Any "Error" text set by
  		// consultarTarje stays in the context.
  		try{
  			consultarTarje();
  			traedatosDirecciones();
  		    setEstado("1");
  		}//End Try
      	catch (Exception bArq)
		{
			// Trace level 64 is the level used by every catch block in this class.
			Trace.trace( 64, "", "Error en datosini() de OPDatosCdts. "+ bArq.toString());
			System.out.println("Error");
			// BbvaNGException is rethrown unchanged. Any other exception goes to ManejarExcepcion
			// with code 1, whose result is cast to BbvaARQException. That result is then passed to
			// ManejarExcepcion with code 4 and thrown.
			if(bArq instanceof BbvaNGException)
				throw (BbvaNGException)bArq;
			else
			{
				BbvaARQException Barq = (BbvaARQException)ManejarExcepcion(1, "", "", "", bArq, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

		  		throw Barq;
			}//End else
		}//End catch
	}//End datosini()

	@SuppressWarnings("deprecation")
	public void consultarTarje() throws Exception
	{
		String  bina ="";
		// numerobin keeps the value from the last card entry read in the loop below. After the
		// loop it decides which error message is shown when no card qualifies.
		String numerobin ="";
		String binb="";
		boolean existen_ctas = false;

        try
		{
        	// s_CodCanal must be a numeric String. A non-numeric value throws
        	// NumberFormatException, and a null throws as well; both end up in the catch and are
        	// rethrown as BbvaARQException. Channel 5 gets no account list; every other channel
        	// does.
        	if((Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()!=5))
        	{
	        	IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
	    		IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasPTarje");

	    		// Clearing the target first keeps repeated calls, for example from continuar, from
	    		// appending the same accounts twice.
	    		icSalidaCuentasSrv.removeAll();

	            for (Enumeration enContextoSesion = icContextoSesion.getEnumeration(); enContextoSesion.hasMoreElements();)
	            {
	    			KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
	    			String tipoPermiso	 =	(String) kcContextoSesion.getValueAt("s_permiso");

	    			// Only session accounts whose permission string contains "FN90" anywhere are
	    			// copied to ListaCtasPTarje.
	    			if(tipoPermiso.indexOf("FN90") != -1)
	    			{
	    		        // The new entry is built from the element sub-tag of the target
	    		        // collection, so it has the fields that collection declares. Those fields
	    		        // are then filled from the session entry.
	    		        KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());

						kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
		    	    	kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
		    	    	kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
		    	    	kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
		    	    	kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));

		    	    	icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
		    		}
	            }

				// The state set here is provisional, because the card check further down calls
				// setEstado again and replaces it. The "Error" text written here stays in the
				// context unless something later overwrites it.
				if (icSalidaCuentasSrv.size() == 0)
					{
						/** Si NO tiene cuentas para realizar la operacion. **/
						String  descMensaje= "El Cliente No Tiene Cuentas Propias";
						setValueAt("Error", descMensaje);
						setEstado("ERROR");
					}
				else {
						/** Si tiene cuentas para realizar la operacion. **/
						setEstado("1");
					 }
        	}//End If
        	// On channel 5 the account list is emptied, so only cards can be chosen there.
        	if((Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()==5))
        	{
		    	IndexedCollection icAvanceCtasTer = (IndexedCollection) getElementAt("ListaCtasPTarje");
		    	icAvanceCtasTer.removeAll();
        	}//End if

	    	IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");
    		IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaTarjePTarje");
    		// The card list is rebuilt from scratch on every call, for every channel.
    		icSalidaCuentasSrv.removeAll();

            for (Enumeration enContextoSesion = icContextoSesion.getEnumeration(); enContextoSesion.hasMoreElements();)
            {

    			KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
	    		String tipoPermiso	 =	(String) kcContextoSesion.getValueAt("s_permiso");
	    		// For every session card entry, s_pan1 and s_pan2 must be non-null Strings and
	    		// s_pan2 must be at least 3 characters long; otherwise the substring calls throw.
	    		// The check runs before the permission test, so entries without "FN84" must meet
	    		// it too.
	    		Object bin1 = kcContextoSesion.getValueAt("s_pan1");
	    		Object bin2 = kcContextoSesion.getValueAt("s_pan2");
	    		bina = (String)bin1;
	    		binb = (String)bin2;
	    		// numerobin is s_pan1 followed by the first two characters of s_pan2, and mini is
	    		// the third character of s_pan2. With s_pan1 "1234" and s_pan2 "5678", numerobin
	    		// is "123456" and mini is "7".
	    		numerobin = bina+binb.substring(0,2);
	    		Object mini = binb.substring(2,3);
	    		//Si el canal es 5 se limpia el numero de tarjeta
	    		if((Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()==5))
		        {
	    			// On channel 5 NumTarjeta is set to a single space once for each card entry
	    			// read.
	    			setValueAt("NumTarjeta", " ");
		        }//End if

	    		// Only cards whose permission string contains "FN84" can be listed; the rest are
	    		// skipped without any further checks.
	    		if(tipoPermiso.indexOf("FN84") != -1)
	    		{
	    			// A channel 5 card is listed in two cases. The first is when numerobin equals
	    			// one of the first two values. The second is when numerobin is neither of the
	    			// next two values, mini is not "9", and numerobin is in none of the values in
	    			// the longer list.
	    			if((Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()==5))
	    		    {
	    				//Canal 5: solo se listan las tarjetas de los BIN admitidos
	    				if(numerobin.equals("456783") ||
	    						numerobin.equals("450418") ||
	    						(!numerobin.equals("518761") && !numerobin.equals("518841") && !(mini.equals("9") ||
	    						numerobin.equals("485995") || numerobin.equals("527564") || numerobin.equals("553643") ||
	    						numerobin.equals("548115") || numerobin.equals("518761") || numerobin.equals("518841") ||
	    						numerobin.equals("540699") || numerobin.equals("542650") || numerobin.equals("547457") ||numerobin.equals("589515"))) )
	    				{
	    					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
		    	    	  	kcSalidaCuentasSrv.setValueAt("NumeroBin1", kcContextoSesion.getValueAt("s_pan1"));
		    	    	  	kcSalidaCuentasSrv.setValueAt("NumeroBin2", kcContextoSesion.getValueAt("s_pan2"));
		    	    		kcSalidaCuentasSrv.setValueAt("NumTarjeta1", kcContextoSesion.getValueAt("s_pan3"));
		    	    		kcSalidaCuentasSrv.setValueAt("NumTarjeta2", kcContextoSesion.getValueAt("s_pan4"));
		    	    		kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
							kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
		    	    		icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
	    				}//End if
	    				else
	    				{
	    					// Cards that fail the channel 5 test are left out of ListaTarjePTarje.
	    					continue;
	    				}//End if
	    		    }//End if
	    			else if(numerobin.equals("483080") || numerobin.equals("485995") )
	    			{
	    				continue;
	    			}//End if
	    			else
	    			{
	    				KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
	    	    		kcSalidaCuentasSrv.setValueAt("NumeroBin1", kcContextoSesion.getValueAt("s_pan1"));
	    	    		kcSalidaCuentasSrv.setValueAt("NumeroBin2", kcContextoSesion.getValueAt("s_pan2"));
	    	    		kcSalidaCuentasSrv.setValueAt("NumTarjeta1", kcContextoSesion.getValueAt("s_pan3"));
	    	    		kcSalidaCuentasSrv.setValueAt("NumTarjeta2", kcContextoSesion.getValueAt("s_pan4"));
	    	    		kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
	    	    		icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
	    			}//End else
	    		}//End if

	    	}//End for

			// When no card qualifies, the message depends on numerobin from the last session entry
			// read, even if that entry did not qualify. If the session card list is empty,
			// numerobin is still "" and the generic message is used.
			if (icSalidaCuentasSrv.size() == 0)
			{
				/** Si NO tiene tarjetas para realizar la operacion. **/
				if(numerobin.equals("485995"))
				{
					String  descMensaje="La Tarjeta Agroinsumos No Permite Realizar Avances";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				}
				else
				{
					String  descMensaje= "El Cliente No Tiene Tarjetas De Crédito";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				}//End if
			}//End if
 		    else {
						/** Si tiene tarjetas para realizar la operacion. **/
						setEstado("1");
				 }
		}//End Try
		catch (Exception bArq)
		{
			// Unlike datosini, this catch does not pass BbvaNGException through. Every exception
			// is converted with ManejarExcepcion codes 1 and 4 and rethrown as BbvaARQException.
			Trace.trace( 64, "", "Error en ordAvanTarje() de OPCtasAvanTarje. "+ bArq.toString());
			BbvaARQException Barq = (BbvaARQException)ManejarExcepcion(1, "", "", "", bArq, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	  		throw Barq;
		}//End catch
	}//End consultarTarje()

	/**
	 * Only logs the notification e-mail and moves to the "AYUDA" page state; the context data is
	 * left as it is.
	 */
	public void ayudaClaveOper() throws Exception
	{
		System.out.println("Desde Ayuda correo:"+getValueAt("correoNotificacion"));
		setEstado("AYUDA");
	}
	/**
	 * Metodo continuar()
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void continuar()
  		throws Exception {
  		// Runs consultarTarje again so the account and card lists, and their error state, are
  		// current before the selection is read.
  		try{
  			System.out.println("paso");
  			System.out.println("Llego a Continuar");
  			consultarTarje();
  			System.out.println("paso");
  			String tipoProducto;
  			String numeroProducto;
  			// seleccionProducto "C" takes the product from cuentaCliente; any other value takes it
  			// from tarjetaCliente. A null selection throws NullPointerException here.
  			if (getValueAt("seleccionProducto").equals("C"))
  			{
  				// The tokenizer is created with the default whitespace delimiters, but
  				// nextToken("$") switches it to "$". "AB$0012345" therefore gives tipoProducto
  				// "AB" and numeroProducto "0012345". If there is no "$", the second nextToken
  				// throws NoSuchElementException.
  				StringTokenizer cuentaCliente = new StringTokenizer((String) getValueAt("cuentaCliente"));
				tipoProducto = cuentaCliente.nextToken("$");
				numeroProducto = cuentaCliente.nextToken("$");
  			}
  			else
  			{
  				StringTokenizer tarjetaCliente = new StringTokenizer((String) getValueAt("tarjetaCliente"));
  				tipoProducto = tarjetaCliente.nextToken("$");
  				numeroProducto = tarjetaCliente.nextToken("$");
  			}
  			// Each of these keys is read and written back under the same name. The two parsed
  			// parts are stored as tipoProducto and numeroProducto, which finalizar reads.
  			setValueAt("correoNotificacion", getValueAt("correoNotificacion"));
  			setValueAt("seleccionPlan", getValueAt("seleccionPlan"));
  			setValueAt("tipoPeriodo", getValueAt("tipoPeriodo"));
  			setValueAt("valorPrima", getValueAt("valorPrima"));
  			setValueAt("tipoProducto", tipoProducto);
  			setValueAt("numeroProducto", numeroProducto);
  			setValueAt("seleccionProducto", getValueAt("seleccionProducto"));

  			System.out.println("Llego paso dos");
  		    // State "2" moves the flow to the confirmation step, where finalizar or
  		    // volverConfClave is called.
  		    setEstado("2");
  		}//End try
  		catch (Exception bArq)
      	{
			System.out.println("llego a continuar error");
			Trace.trace( 64, "", "Error en datosini() de OPDatosCdts. "+ bArq.toString());
			System.out.println("Error");
			if(bArq instanceof BbvaNGException)
				throw (BbvaNGException)bArq;
			else
			{
				BbvaARQException Barq = (BbvaARQException)ManejarExcepcion(1, "", "", "", bArq, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

		  		throw Barq;
			}
      	}//End catch
	}//End continuar()

	/**
	 * Metodo continuar2()
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void continuar2()
  		throws Exception {
  		try{


  		    // Only sets state "2"; no context data is read or changed.
  		    setEstado("2");
  		}//End try
  		catch (Exception bArq)
      	{
			System.out.println("llego a continuar error");
			Trace.trace( 64, "", "Error en datosini() de OPDatosCdts. "+ bArq.toString());
			System.out.println("Error");
			if(bArq instanceof BbvaNGException)
				throw (BbvaNGException)bArq;
			else
			{
				BbvaARQException Barq = (BbvaARQException)ManejarExcepcion(1, "", "", "", bArq, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

		  		throw Barq;
			}
      	}//End catch
	}//End continuar2()


	/**
	 * Metodo finalizar()
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	public void finalizar() throws Exception
  	{
	    String passwordOpe = "";
	    String alias = "";
	    String email = "";
	    Object importe = "";
	    try
	    {
	    	// comprobarPass must leave an Integer under "Resultado". Only 0 lets the sale proceed;
	    	// any other value returns without changing the state, and a non-Integer value throws
	    	// ClassCastException.
	    	comprobarPass();
	    	if(((Integer) getValueAt("Resultado")).intValue() == 0){
	    		String modalidadProducto ="";
	    		// Only plan "1" gets a modality text; any other plan leaves modalidadProducto
	    		// empty, and that empty text is padded into the record below.
	    		if(getValueAt("seleccionPlan").toString().equals("1")){
	    			modalidadProducto = "PLAN $500.000";
	    		}
	    		// Takes the last four characters of numeroProducto; for "0012345678", cantidad is
	    		// 6 and the result is "5678". A number shorter than four characters gives a
	    		// negative index and throws.
	    		int cantidad = getValueAt("numeroProducto").toString().length() - 4;
	    		String ultimosCuatroDigitos = getValueAt("numeroProducto").toString().substring(cantidad);
	    		// The summary joins modality, period and premium with ";" and appends the product
	    		// type with no separator before the last four digits. For example, with period
	    		// "1", premium "100" and type "AB", it reads "PLAN $500.000;1;100;AB5678".
	    		String datosUnidos = modalidadProducto + ";" +
						getValueAt("tipoPeriodo").toString() + ";" +
						getValueAt("valorPrima").toString() + ";" +
						getValueAt("tipoProducto").toString() +
			    		ultimosCuatroDigitos;
	    		System.out.println("DatosUnidos: " + datosUnidos);
	    		System.out.println("-------------------");
	    		// om is the field inherited from OpGestion. traedatos, called below, assigns that
	    		// field again, so the sale OM's output must be read from the context under its
	    		// -data prefix, as the following lines do.
	    		om = creaOM ("inscripcion_venta_seguro_om");
 				om.setValueAt("Entrada.BPAGINAC",getValueAt("correoNotificacion").toString());
 				om.setValueAt("Entrada.BCODAUX1",datosUnidos);
	    		// If the OM call fails, the error is passed to ManejarExcepcion with code 3 and
	    		// the method returns normally. The state stays unchanged and no record is written.
	    		try
				{
					ejecutarOM(om);//EJECUTAR OM
				}//End Try
				catch (Exception excep)
				{
		    		ManejarExcepcion(3, "", "", "", excep, "", this, "", "");

					return;
				}//End catch
				// Each output field is read with toString and trimmed, so a missing field throws
				// NullPointerException. That exception lands in the outer catch.
				String empresa = getValueAt("inscripcion_venta_seguro_om-data.Salida.EMPRESA-TRABAJA").toString().trim();
				String cargo = getValueAt("inscripcion_venta_seguro_om-data.Salida.CARGO").toString().trim();
				String direccionCliente = getValueAt("inscripcion_venta_seguro_om-data.Salida.DIRECC-CLIENTE").toString().trim();
				String ocupacion = getValueAt("inscripcion_venta_seguro_om-data.Salida.OCUPACION").toString().trim();
				String correo2 = getValueAt("inscripcion_venta_seguro_om-data.Salida.CORREO-ELECTRON").toString().trim();



				// traedatos runs the basic-data OM, writes many client keys into the context, and
				// returns the unpadded name, identification and marital-status values used below.
				FormularioVentaSeguros data = traedatos();
				// Calendar.MONTH is zero-based, hence the +1. The other parts are taken as they
				// are from the current time in the JVM's default time zone.
				Calendar fecha = new GregorianCalendar();
				String anno = Integer.toString(fecha.get(Calendar.YEAR));
				String mes = Integer.toString(fecha.get(Calendar.MONTH)+1);
				String dia = Integer.toString(fecha.get(Calendar.DAY_OF_MONTH));
				String hora = Integer.toString(fecha.get(Calendar.HOUR_OF_DAY));
				String minuto = Integer.toString(fecha.get(Calendar.MINUTE));
				String segundo = Integer.toString(fecha.get(Calendar.SECOND));
				ArchivoVentaSeguros archivo = new ArchivoVentaSeguros();
				FormularioVentaSeguros formulario = new FormularioVentaSeguros();
				// The timestamp is day, month and year, then "_", then hour, minute and second.
				// Each part is passed to convertirLinea with widths 2, 2 and 4, then 2, 2 and 2,
				// in numeric mode 'N'.
				String fechaActual = formulario.convertirLinea(dia, 2, 'N') + formulario.convertirLinea(mes, 2, 'N') +
						formulario.convertirLinea(anno, 4, 'N') + "_" + formulario.convertirLinea(hora, 2, 'N') +
						formulario.convertirLinea(minuto, 2, 'N')+ formulario.convertirLinea(segundo, 2, 'N');
				formulario.setFecha(fechaActual);
				// Each field goes through convertirLinea with a fixed width and a mode, 'N' or
				// 'C'. The widths here set the fixed layout of the record. The last four digits
				// are the only value stored without conversion.
				formulario.setCodigo_producto(formulario.convertirLinea(getValueAt("seleccionPlan").toString(), 8, 'N'));
				formulario.setModalidad_producto(formulario.convertirLinea(modalidadProducto, 40, 'C'));
				formulario.setTipo_identificacion(formulario.convertirLinea(data.getTipo_identificacion(),1, 'N'));
				formulario.setIdentificacion(formulario.convertirLinea(data.getIdentificacion(),15, 'N'));
				formulario.setNombre1_asegurado(formulario.convertirLinea(data.getNombre1_asegurado(), 40, 'C'));
				formulario.setApellido1_asegurado(formulario.convertirLinea(data.getApellido1_asegurado(), 20, 'C'));
				formulario.setApellido2_asegurado(formulario.convertirLinea(data.getApellido2_asegurado(), 20, 'C'));
				formulario.setDireccion_cliente(formulario.convertirLinea(direccionCliente,120, 'C'));
				formulario.setOcupacion(formulario.convertirLinea(ocupacion,5, 'N'));
				formulario.setCorreo_electronico(formulario.convertirLinea(getValueAt("correoNotificacion").toString(), 80, 'C'));
				formulario.setMedio_de_pago(formulario.convertirLinea(getValueAt("tipoProducto").toString(),2, 'C'));
				formulario.setUltimos_cuatro_digitos(ultimosCuatroDigitos);
				formulario.setValor_asegurado(formulario.convertirLinea(getValueAt("valorPrima").toString(),15,'N'));
				formulario.setPeriodicidad_pago(formulario.convertirLinea(getValueAt("tipoPeriodo").toString(), 1, 'N'));
				formulario.setEstado_civil(formulario.convertirLinea(data.getEstado_civil(), 1, 'N'));
				formulario.setEmpresa_trabaja(formulario.convertirLinea(empresa,80, 'C'));
				formulario.setCargo(formulario.convertirLinea(cargo,80, 'C'));
				formulario.setCorreo_electronico2(formulario.convertirLinea(correo2, 80,'C'));
				// The record holds 19 fields, each followed by ';', including the last. The chars
				// join correctly because the left operand of each + is already a String.
				String datos = formulario.getFecha() + ';' + formulario.getCodigo_producto() + ';'
						+ formulario.getModalidad_producto() + ';' + formulario.getTipo_identificacion() + ';'
						+ formulario.getIdentificacion() + ';' +
						formulario.getNombre1_asegurado() + ';' + formulario.getApellido1_asegurado() + ';' + formulario.getApellido2_asegurado() + ';'
						+ formulario.getDireccion_cliente() + ';' + formulario.getOcupacion() + ';'
						+ formulario.getCorreo_electronico() + ';' + formulario.getMedio_de_pago() + ';'
						+ formulario.getUltimos_cuatro_digitos() + ';' + formulario.getValor_asegurado() + ';'
						+ formulario.getPeriodicidad_pago() + ';' + formulario.getEstado_civil() + ';' + formulario.getEmpresa_trabaja()
						+ ';' + formulario.getCargo() + ';' + formulario.getCorreo_electronico2() + ';';
				// The line is handed to ArchivoVentaSeguros to write, and whatever its leer
				// returns is printed to standard output.
				archivo.escribir(datos);
				System.out.print(archivo.leer());
				// State "3" is reached only after password success, the OM call and the file write
				// all complete without an exception.
				setEstado("3");
	    	}//End if
	    }//End try
		catch (Exception e)
		{
			// Every exception, including BbvaNGException, is converted with code 1 and logged with
			// its error code. It is then passed through code 4 and rethrown.
			BbvaARQException Barq = (BbvaARQException)ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			System.out.println("Error Venta Seguros GP13219  ... " + Barq.getCodeError());
            Trace.trace( 64, "", "Error Venta Seguros GP13219  ... " + Barq.getCodeError());
	    	ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}//End catch
	}//End finalizar()

	/**
	 * Metodo volverConfClave()
	 * @throws Exception
	 */
	public void volverConfClave() throws Exception
	{
		// Returns to state "2", the confirmation step, without clearing any data.
		System.out.println("Desde Ayuda correo:"+getValueAt("correoNotificacion"));
		setEstado("2");
	}

  /**
   * Metodo simular()
   */
  public void simular()
    throws Exception
  {
    // This local om hides the inherited field, so simular does not change the om seen by the other
    // methods. The catch below reads error details from this local OM.
    OperacionMulticanal om = null;
    String opcion = "S";
    Object valorinv = null;
    Object valorplazo = null;
    try
   {

        // perintereses must hold two parts split by "?". With "M?Mensual", tipoBl is "M" and
        // desInter is "Mensual". If the second part is missing, NoSuchElementException is thrown
        // and caught below.
        StringTokenizer tipoBloqueo = new StringTokenizer((String) getValueAt("perintereses"));
        String tipoBl = tipoBloqueo.nextToken("?");
        // The term type is fixed to months, no matter what was entered.
        String tipoPl = "M";

        String desInter = tipoBloqueo.nextToken("?");
        String desTipo = "Meses";
        // The inputs are first copied to display keys, then read back from those keys as the
        // values sent to the OM.
        setValueAt("ImporteInver",getValueAt("valorinver"));
    	setValueAt("TipPlazo",tipoPl);
    	setValueAt("DesPlazo",desTipo);
    	setValueAt("DesPagInter",desInter);
    	setValueAt("Plazo",getValueAt("plazo"));
    	setValueAt("PerPagInter",tipoBl);



		valorinv = getValueAt("ImporteInver");
		valorplazo = getValueAt("Plazo");

        // The "S" in BINDAUX1 goes with every request made by this method. The remaining fields
        // carry the amount, the two parts of perintereses, the term type and the term.
        om = creaOM("retorno_cdts_om");
        om.setValueAt("Entrada.BIMPORTE", valorinv);
        om.setValueAt("Entrada.BPAGINAC", desInter);
        om.setValueAt("Entrada.BINDAUX1", opcion);
        om.setValueAt("Entrada.BINDAUX2", tipoPl);
        om.setValueAt("Entrada.BNUMAUX2", valorplazo);
        om.setValueAt("Entrada.BPALACCE", tipoBl);

        // EJECUTAR OM
        try
        {
            // A failed call is passed to ManejarExcepcion with code 3 and the method returns,
            // leaving the state as it was.
            ejecutarOM(om);
        } catch (Exception e)
        {
      	  ManejarExcepcion(3, "", "", "", e, "", this, "", "");
            return;
        }

        // The OM results are copied to the keys the result page shows, and state "2" is set only
        // after all of them are copied.
        setValueAt("RBruto",om.getValueAt("Salida.RENBRUTO"));
        setValueAt("RNeto",om.getValueAt("Salida.RENNETO"));
        setValueAt("RteFte",om.getValueAt("Salida.RETFUENTE"));
        setValueAt("Abono",om.getValueAt("Salida.ABONOINT"));
        setValueAt("Fecven",om.getValueAt("Salida.FECVEN"));
        setValueAt("Tasa",om.getValueAt("Salida.TASAEA"));

        setEstado("2");
      } catch (Exception e)
      {
			// For code "0205", the exception's code and message are replaced with the ones stored
			// in the OM's OMComun area. If those cannot be read, the read failure is handed to
			// ControlErrores.
			if(e instanceof BbvaException && ((BbvaException) e).getCodigo().equals("0205"))
			{
				if(e instanceof BbvaException)
				{
					try{
						((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
						((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
					}catch(Exception e1)
					{
						Trace.trace(64,"","Error en consultaCtasCdts() de OPDatosCtasCdts. "+ e.toString());
						new ControlErrores(this,e1);
					}//End catch
				}//End if
			}//End if

			// For code "0204", only the message shown is replaced, with advice to check the
			// statement.
			if(e instanceof BbvaException && ((BbvaException) e).getCodigo().equals("0204"))
			{
				if(e instanceof BbvaException)
				{
					((BbvaException)e).setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");

				}//End if
			}//End if
			// Every exception ends in ControlErrores here and none is rethrown, so the caller of
			// simular does not see any failure.
			Trace.trace(64,"","Error en consultaCtasCdts() de OPDatosCtasCdts. "+ e.toString());
			new ControlErrores(this,e);
      }//End catch
  }//End simular()

	/**
	 * Loads the client's basic data through an OM, spreads it over many context keys for the form
	 * pages, and returns the raw values needed for the sale record. Returns null when the OM call
	 * fails, after it is passed to ManejarExcepcion with code 3.
	 */
	public FormularioVentaSeguros traedatos() throws Exception
		{
			try
				{
					// Assigns the shared om field, replacing whatever OM an earlier step left
					// there.
					om = creaOM ("datos_basicos_om");

					try
					{
						ejecutarOM(om);//EJECUTAR OM
					}//End Try
					catch (Exception excep)
					{
			    		ManejarExcepcion(3, "", "", "", excep, "", this, "", "");

						return null;
					}//End catch

					setValueAt("ecivil",getValueAt("datos_basicos_om-data.Salida.ESTCIVIL"));
					setValueAt("nive",getValueAt("datos_basicos_om-data.Salida.CODESTUD"));
					setValueAt("titulo",getValueAt("datos_basicos_om-data.Salida.CNO"));

			     	// Only the first three characters of the nationality are kept, and a shorter
			     	// value throws. A missing value becomes "".
			     	String nacionalidad = (String)getValueAt("datos_basicos_om-data.Salida.PECNACIO");
					if (nacionalidad != null)
						nacionalidad = nacionalidad.substring(0,3);
					else
						nacionalidad = "";

					setValueAt("PECNACIO",nacionalidad);

					// The lowercase "ciudad" key takes a value already present under "Ciudad"
					// first, then the OM value, then "". The same order is used for "ciudadexp"
					// below.
					if (getValueAt("Ciudad") != null)
						setValueAt("ciudad",getValueAt("Ciudad"));
					else
					if (getValueAt("datos_basicos_om-data.Salida.PETCGMN") != null)
							setValueAt("ciudad",getValueAt("datos_basicos_om-data.Salida.PETCGMN"));
					else
						setValueAt("ciudad", "");


					if (getValueAt("Ciudadexp") != null)
						setValueAt("ciudadexp",getValueAt("Ciudadexp"));
					else
					if (getValueAt("datos_basicos_om-data.Salida.PECCGME") != null)
							setValueAt("ciudadexp",getValueAt("datos_basicos_om-data.Salida.PECCGME"));
					else
						setValueAt("ciudadexp", "");


					setValueAt("nombre",getValueAt("datos_basicos_om-data.Salida.NOMBRE"));
					setValueAt("pria",getValueAt("datos_basicos_om-data.Salida.PRIAPE"));
					setValueAt("sega",getValueAt("datos_basicos_om-data.Salida.SEGAPE"));
					setValueAt("sexo",getValueAt("datos_basicos_om-data.Salida.SEXO"));

					// The date must be in a year-month-day layout with dashes, at least 10
					// characters long. An empty value becomes "0001-01-01", which gives day "01",
					// month "01" and year "0001". A null value throws at the substring calls.
					String fechanacimiento =  (String)getValueAt("datos_basicos_om-data.Salida.FENACIMI");
					if (fechanacimiento != null)
						if (fechanacimiento.equals(""))
							fechanacimiento = "0001-01-01";
					setValueAt("fnacd",fechanacimiento.substring(8,10));
					setValueAt("fnacmes",fechanacimiento.substring(5,7));
					setValueAt("fnacanio",fechanacimiento.substring(0,4));

					setValueAt("tipid","Cedula");
					setValueAt("tipidcod",getValueAt("datos_basicos_om-data.Salida.CODIDENT"));

					String codigoid =  (String)getValueAt("datos_basicos_om-data.Salida.CODIDENT");


					// The expiry date follows the same layout rule and the same empty-value
					// default as the birth date.
					String fechavencimiento = (String)getValueAt("datos_basicos_om-data.Salida.FEJUSTIF");
					if (fechavencimiento != null)
						if (fechavencimiento.equals(""))
							fechavencimiento = "0001-01-01";

					setValueAt("DiaV",fechavencimiento.substring(8,10));
					setValueAt("MesV",fechavencimiento.substring(5,7));
					setValueAt("AnioV",fechavencimiento.substring(0,4));

					if (codigoid.equals("1"))
							setValueAt("tipid","Cedula");
					// For identification codes "1", "3", "6" and "8", the expiry date fields are
					// replaced with 31/12/9999. The date read from the OM is used only for the
					// other codes.
					if (codigoid.equals("1")
							|| codigoid.equals("3")
							|| codigoid.equals("6")
							||  codigoid.equals("8"))
					{
						setValueAt("DiaV","31");
						setValueAt("MesV","12");
						setValueAt("AnioV","9999");
					}//End if

					setValueAt("digver",getValueAt("datos_basicos_om-data.Salida.DIGIDENT"));

					String cedula =(String) getValueAt("datos_basicos_om-data.Salida.CLAIDENT");
					setValueAt("docid",cedula);

					String fechaexpedicion =  (String)getValueAt("datos_basicos_om-data.Salida.PEDEXPD");
					if (fechaexpedicion != null)
						if (fechaexpedicion.equals(""))
							fechaexpedicion = "0001-01-01";
					setValueAt("Dia",fechaexpedicion.substring(8,10));
					setValueAt("Mes",fechaexpedicion.substring(5,7));
					setValueAt("Anio",fechaexpedicion.substring(0,4));





					// These values are stored unpadded; finalizar passes them through
					// convertirLinea when it builds the record. Any of these OM fields being null
					// throws NullPointerException, which the catch converts.
					FormularioVentaSeguros formulario = new FormularioVentaSeguros();
					formulario.setApellido1_asegurado(getValueAt("datos_basicos_om-data.Salida.PRIAPE").toString());
					formulario.setApellido2_asegurado(getValueAt("datos_basicos_om-data.Salida.SEGAPE").toString());
					formulario.setNombre1_asegurado(getValueAt("datos_basicos_om-data.Salida.NOMBRE").toString());
					formulario.setIdentificacion(getValueAt("datos_basicos_om-data.Salida.CLAIDENT").toString());
					formulario.setEstado_civil(getValueAt("datos_basicos_om-data.Salida.ESTCIVIL").toString());
					formulario.setTipo_identificacion(getValueAt("datos_basicos_om-data.Salida.CODIDENT").toString());

					// State "1" keeps the flow on the first data page after the data is loaded.
					setEstado("1");
					return formulario;

				}//End try
				catch (Exception e)
				{
					BbvaARQException Barq = (BbvaARQException)ManejarExcepcion(1, "", "", "", e, "", this, "", "");
					ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
					throw Barq;
		  		}//End catch

	   }//End traedatos


	/**
	 * Fills the country, department, city, street-type and domicile lists from a fixed-width text
	 * file. After that, unless the call comes back from the help page, it loads the client's
	 * stored addresses and phone numbers through an OM.
	 */
	public void traedatosDirecciones() throws Exception
	{
		BufferedReader br = null;
		try
			{

		float last1 = 0;
		String lasti = "0";
		Double last = new Double(lasti);
		last1 = last.longValue();
		String archivo = null;

		// The file folder comes from the "PERSONAS" key of the "configuracion" bundle, and the
		// file name is appended directly, so the configured folder must end with a separator. A
		// missing bundle or key throws and is converted by the catch.
		String ruta = (PropertyResourceBundle.getBundle("configuracion")).getString("PERSONAS");
		File f = new File(ruta);
		f = null;
		f = new File(ruta + "TCDF0001.TXT");
		// The file is opened even when the lists are not rebuilt, so it must exist on every call.
		FileReader fr= new FileReader(f);
		br = new BufferedReader(fr);
		String linea;

			// The lists are rebuilt only while "Departamento" is absent from the context;
			// otherwise the lists already there are kept.
			if (getValueAt("Departamento") == null)
			{

				IndexedCollection icMovimientos = null;

				icMovimientos = (IndexedCollection) getElementAt("pais");
				icMovimientos.removeAll();

				icMovimientos = (IndexedCollection) getElementAt("ciu");
				icMovimientos.removeAll();

				icMovimientos = (IndexedCollection) getElementAt("dept");
				icMovimientos.removeAll();

				icMovimientos = (IndexedCollection) getElementAt("vias");
				icMovimientos.removeAll();

				icMovimientos = (IndexedCollection) getElementAt("domi");
				icMovimientos.removeAll();

				// The first four characters of each line pick the target list. A line shorter than
				// four characters throws and ends the whole method through the outer catch.
				while ((linea = br.readLine()) != null)
				{

					if (linea.substring(0,4).equals("0112"))
					{
						icMovimientos = (IndexedCollection) getElementAt("pais");
						KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
						// If the line is too short for the fixed columns, the catch stores the
						// name from column 28 to the end. A line shorter than 28 characters also
						// fails there and ends the method. The other record types below use the
						// same fallback.
						try
						{
							// Country lines hold the code in columns 9 to 11 and the name in
							// columns 28 to 62, trimmed.
							kcMovimientos.setValueAt("codigop",linea.substring(9,12));
							kcMovimientos.setValueAt("paiso",linea.substring(28,63).trim());
						}//End Try
						catch (Exception eb)
						{
							kcMovimientos.setValueAt("paiso",linea.substring(28).trim());
						}//End catch

						icMovimientos.addElement(kcMovimientos);
					}//End if

					if (linea.substring(0,4).equals("0041"))
					{
						icMovimientos = (IndexedCollection) getElementAt("dept");
						KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());

						try
						{
							// Department lines hold a two-character code in columns 9 and 10, and
							// the name runs from column 28 to the end.
							kcMovimientos.setValueAt("codigode",linea.substring(9,11));
							kcMovimientos.setValueAt("depto",linea.substring(28).trim());
						}//End Try
						catch (Exception eb)
						{
							kcMovimientos.setValueAt("depto",linea.substring(28).trim());
						}//End catch

						icMovimientos.addElement(kcMovimientos);
					}//end if

					if (linea.substring(0,4).equals("0008"))
					{
						icMovimientos = (IndexedCollection) getElementAt("ciu");
						KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());

						try
						{
							// City lines hold the department code in columns 11 and 12, the city
							// code in 13 to 15, and the untrimmed name in 28 to 52. The department
							// code lets the page match cities to departments.
							kcMovimientos.setValueAt("coddep",linea.substring(11,13));
							kcMovimientos.setValueAt("codci",linea.substring(13,16));
							kcMovimientos.setValueAt("ciuda",linea.substring(28,53));
						}//End try
						catch (Exception eb)
						{
						kcMovimientos.setValueAt("ciuda",linea.substring(28).trim());
						}//end catch

						icMovimientos.addElement(kcMovimientos);
					}//end if

					if (linea.substring(0,4).equals("0400"))
					{
						icMovimientos = (IndexedCollection) getElementAt("vias");
						KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());

						try
						{
							// Street-type lines hold the code in columns 9 to 11 and an untrimmed
							// name in columns 28 to 37.
							kcMovimientos.setValueAt("codvia",linea.substring(9,12));
							kcMovimientos.setValueAt("via",linea.substring(28,38));
						}//End Try
						catch (Exception eb)
						{
							kcMovimientos.setValueAt("via",linea.substring(28));
						}//End catch

						icMovimientos.addElement(kcMovimientos);
					}//End if

					if (linea.substring(0,4).equals("0261"))
					{
						icMovimientos = (IndexedCollection) getElementAt("domi");
						KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());

						try
						{
							// Domicile lines hold a one-character code in column 9 and an
							// untrimmed name in columns 28 to 42.
							kcMovimientos.setValueAt("coddomi",linea.substring(9,10));
							kcMovimientos.setValueAt("domic",linea.substring(28,43));
						}//End try
						catch (Exception eb)
						{
							kcMovimientos.setValueAt("domic",linea.substring(28));
						}//End catch

						icMovimientos.addElement(kcMovimientos);
					}//End if
				}//End While

			}//End if

			// When "Error" holds "ayuda", the call comes back from the help page. The flag is
			// cleared and the address OM is skipped, so the address values already in the context
			// are kept.
			int vieneDeAyuda=0;
			if (getValueAt("Error") != null)
			{
				if (((String)getValueAt("Error")).equals("ayuda"))
				{
					vieneDeAyuda = 1;
					setValueAt("Error", "");
				}//End if
			}//End if

			if (vieneDeAyuda == 0)
			{
				// Assigns the shared om field. A failed call is passed to ManejarExcepcion with
				// code 3 and the method returns before setting the state.
				om = creaOM ("datos_direcciones_om");

				try
				{
					ejecutarOM(om);//EJECUTAR OM
				}//End Try
				catch (Exception excep)
				{
		    		ManejarExcepcion(3, "", "", "", excep, "", this, "", "");
					return;
				}//End catch


				// Each of these four keys keeps a value already in the context, else takes the OM
				// value, else "". Later in this block the same four keys are set again straight
				// from the OM output.
				if (getValueAt("DEPAVIA1") != null)
					setValueAt("DEPAVIA1",getValueAt("DEPAVIA1"));
				else
					if (getValueAt("datos_direcciones_om-data.Salida.DEPAVIA1") != null)
							setValueAt("DEPAVIA1",getValueAt("datos_direcciones_om-data.Salida.DEPAVIA1"));
					else
						setValueAt("DEPAVIA1", "");

				if (getValueAt("DEPAOFIC") != null)
					setValueAt("DEPAOFIC",getValueAt("DEPAOFIC"));
				else
				if (getValueAt("datos_direcciones_om-data.Salida.DEPAOFIC") != null)
						setValueAt("DEPAOFIC",getValueAt("datos_direcciones_om-data.Salida.DEPAOFIC"));
				else
					setValueAt("DEPAOFIC", "");

				if (getValueAt("PAISVIA1") != null)
					setValueAt("PAISVIA1",getValueAt("PAISVIA1"));
				else
					if (getValueAt("datos_direcciones_om-data.Salida.PAISVIA1") != null)
							setValueAt("PAISVIA1",getValueAt("datos_direcciones_om-data.Salida.PAISVIA1"));
					else
						setValueAt("PAISVIA1", "");

				if (getValueAt("PAISOFIC") != null)
					setValueAt("PAISOFIC",getValueAt("PAISOFIC"));
				else
					if (getValueAt("datos_direcciones_om-data.Salida.PAISOFIC") != null)
							setValueAt("PAISOFIC",getValueAt("datos_direcciones_om-data.Salida.PAISOFIC"));
					else
						setValueAt("PAISOFIC", "");

				// From here the residence address, office address and phone fields are copied one
				// by one from the OM output to context keys of the same name.
				String tipoVia =  (String)getValueAt("datos_direcciones_om-data.Salida.TIPVIAS");
				setValueAt("TIPVIAS",getValueAt("datos_direcciones_om-data.Salida.TIPVIAS"));
				setValueAt("NOMVIA1",getValueAt("datos_direcciones_om-data.Salida.NOMVIA1"));
				setValueAt("NUMVIA1",getValueAt("datos_direcciones_om-data.Salida.NUMVIA1"));
				setValueAt("ORD1VIA1",getValueAt("datos_direcciones_om-data.Salida.ORD1VIA1"));
				setValueAt("BIS1VIA1",getValueAt("datos_direcciones_om-data.Salida.BIS1VIA1"));
				setValueAt("CARD1VIA1",getValueAt("datos_direcciones_om-data.Salida.CARD1VIA1"));
				setValueAt("PLACA1",getValueAt("datos_direcciones_om-data.Salida.PLACA1"));
				setValueAt("ORD2VIA1",getValueAt("datos_direcciones_om-data.Salida.ORD2VIA1"));
				setValueAt("BIS2VIA1",getValueAt("datos_direcciones_om-data.Salida.BIS2VIA1"));
				setValueAt("CARD2VIA1",getValueAt("datos_direcciones_om-data.Salida.CARD2VIA1"));
				setValueAt("PLACA2",getValueAt("datos_direcciones_om-data.Salida.PLACA2"));
				setValueAt("DESCVIA",getValueAt("datos_direcciones_om-data.Salida.DESCVIA"));
				setValueAt("PAISVIA1",getValueAt("datos_direcciones_om-data.Salida.PAISVIA1"));
				setValueAt("DEPAVIA1",getValueAt("datos_direcciones_om-data.Salida.DEPAVIA1"));
				setValueAt("CIUDVIA1",getValueAt("datos_direcciones_om-data.Salida.CIUDVIA1"));
				setValueAt("ESTRATO",getValueAt("datos_direcciones_om-data.Salida.ESTRATO"));
				setValueAt("ANOSVDA",getValueAt("datos_direcciones_om-data.Salida.ANOSVDA"));
				setValueAt("NROPNAS",getValueAt("datos_direcciones_om-data.Salida.NROPNAS"));
				setValueAt("TPOVVDA",getValueAt("datos_direcciones_om-data.Salida.TPOVVDA"));

				setValueAt("CORREO1",getValueAt("datos_direcciones_om-data.Salida.CORREO1"));
				setValueAt("CORREO2",getValueAt("datos_direcciones_om-data.Salida.CORREO2"));

				setValueAt("TIPOFIC",getValueAt("datos_direcciones_om-data.Salida.TIPOFIC"));
				setValueAt("NOMOFIC",getValueAt("datos_direcciones_om-data.Salida.NOMOFIC"));
				setValueAt("NUMOFIC",getValueAt("datos_direcciones_om-data.Salida.NUMOFIC"));
				setValueAt("ORD1OFIC",getValueAt("datos_direcciones_om-data.Salida.ORD1OFIC"));
				setValueAt("BIS1OFIC",getValueAt("datos_direcciones_om-data.Salida.BIS1OFIC"));
				setValueAt("CARD1OFIC",getValueAt("datos_direcciones_om-data.Salida.CARD1OFIC"));
				setValueAt("PLACA1OFI",getValueAt("datos_direcciones_om-data.Salida.PLACA1OFI"));
				setValueAt("ORD2OFIC",getValueAt("datos_direcciones_om-data.Salida.ORD2OFIC"));
				setValueAt("BIS2OFIC",getValueAt("datos_direcciones_om-data.Salida.BIS2OFIC"));
				setValueAt("CARD2OFIC",getValueAt("datos_direcciones_om-data.Salida.CARD2OFIC"));
				setValueAt("PLACA2OFI",getValueAt("datos_direcciones_om-data.Salida.PLACA2OFI"));
				setValueAt("DESCOFI",getValueAt("datos_direcciones_om-data.Salida.DESCOFI"));
				setValueAt("PAISOFIC",getValueAt("datos_direcciones_om-data.Salida.PAISOFIC"));
				setValueAt("DEPAOFIC",getValueAt("datos_direcciones_om-data.Salida.DEPAOFIC"));
				setValueAt("CIUDOFIC",getValueAt("datos_direcciones_om-data.Salida.CIUDOFIC"));
				setValueAt("INDTELRES",getValueAt("datos_direcciones_om-data.Salida.INDTELRES"));
				setValueAt("TELERESI",getValueAt("datos_direcciones_om-data.Salida.TELERESI"));
				setValueAt("INDTELOFI",getValueAt("datos_direcciones_om-data.Salida.INDTELOFI"));
				setValueAt("TELEOFIC",getValueAt("datos_direcciones_om-data.Salida.TELEOFIC"));
				setValueAt("EXTEOFI",getValueAt("datos_direcciones_om-data.Salida.EXTEOFI"));

				setValueAt("INDCELULAR",getValueAt("datos_direcciones_om-data.Salida.INDCELULAR"));


				// The mobile number is cast to String, so a non-String value in that OM field
				// throws ClassCastException.
				String numcel =  (String)getValueAt("datos_direcciones_om-data.Salida.NUMCELULAR");
				setValueAt("NUMCELULAR",numcel);
	}//end if


		// State "1" is set only when the file reading and, where it runs, the OM copy both finish.
		setEstado("1");
	}//End try
	catch (Exception eb)
	{
		BbvaARQException Barq = (BbvaARQException)ManejarExcepcion(1, "", "", "", eb, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
		}//End Catch
	finally
	{
		// The reader is null when opening failed, so nothing is closed then. Errors while closing
		// are ignored so they cannot hide the exception that ended the method.
		if (br != null)
		{
			try { br.close(); } catch (IOException ioe) { }
		}
	}//End finally
	}//End traedatosDirecciones()

}//End Class
