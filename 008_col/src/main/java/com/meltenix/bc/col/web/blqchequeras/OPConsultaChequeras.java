/*
 * Sets up the cheque-book query page for a client, after checking the device type and validating
 * the user's state. For a valid user, it stamps today's date and rebuilds the "ListaCtasOrd" list
 * from the session's accounts, keeping only those that carry both permission codes. The
 * operation's state is set to "1", "ERROR" or "VALIDAR" depending on the outcome. Unexpected
 * errors are traced, then rethrown or wrapped through ManejarExcepcion.
 */
package com.meltenix.bc.col.web.blqchequeras;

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

import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;

public class OPConsultaChequeras extends OpGestion{
	public OPConsultaChequeras() {
		super();
	}

	public OPConsultaChequeras(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConsultaChequeras(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConsultaChequeras(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Codigo de acceso a la pagina de consulta de chequeras
	 * @throws Exception Excepcion que maneja el acceso a la pagina de consulta de chequeras 
	 */
	public void ordTras() throws Exception
  	{
		try
		{
			String respuesta="";					//Nueva variable de validacion de estados
			String estado = (String)getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
			String dispositivo = (String)getValueAt("s_tip_dispositivo");

			// A device of "ND" is rejected by throwing and at once catching a BbvaException, so
			// ManejarExcepcion code 3 handles it. The method then returns without setting any
			// state. A null device value instead throws a NullPointerException, which the outer
			// catch wraps.
			if (dispositivo.equals("ND")){
			 	try
			    {
			        throw new BbvaException("7777");
			    }
			    catch ( Exception e  )
			    {
			        ManejarExcepcion (3, "", "", "", e, "", this, "", "");
			        return;
			    }
			}

			OperacionesMovil operacionesMovil = new OperacionesMovil();
			// Only a reply of exactly "1" lets the page load; any other reply leads to the
			// "VALIDAR" state further down.
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
			
			if (respuesta.equals("1")){
				
				GregorianCalendar gc = new GregorianCalendar();
				String dia  = String.valueOf(gc.get(GregorianCalendar.DATE));    //saca el dia del mes
			    // GregorianCalendar counts months from 0, so 1 is added to get the calendar month
			    // number.
			    String mes  = String.valueOf(gc.get(GregorianCalendar.MONTH)+1);	//saca el número del mes (DEC = 11+1)
			    String anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));		//saca el año



			    // Day and month are not zero-padded, and substring(2,4) keeps only the last two
			    // digits of the four-digit year. For example, day 5 of month 3 gives "5/3/"
			    // followed by those two digits.
			    String fecha = new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo.substring(2,4)).toString();

			    this.setValueAt("opFecha",fecha);              //fecha del sistema
				
				IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");  //contexto de sesion
				IndexedCollection icSalidaCuentasOrd = (IndexedCollection) getElementAt("ListaCtasOrd");		//pagina de cuentas ordenantes

				// Clearing the list first stops a repeated call from appending the same accounts
				// twice.
				icSalidaCuentasOrd.removeAll();			//limpia la coleccion previamente
				KeyedCollection kcContextoSesion;
				Enumeration enContextoSesion = icContextoSesion.getEnumeration();		//enumerar el contexto de sesion
				
			
				while (enContextoSesion.hasMoreElements())		//mientras existan elementos
				{
					kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();	//obtener siguiente elemento
					
					
					String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");


					String tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");

			
				
				    // Both codes only need to appear somewhere in the permission string. For
				    // example, "FN38FN39" passes, while "FN38" alone is skipped.
				    if(tipoPermiso.indexOf("FN38")!=-1 && tipoPermiso.indexOf("FN39")!=-1)
					{
						// Each new entry is built from the target collection's element subtag, so
						// it has that list's field names before the session values are copied in.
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
				// If no account passed the permission filter, an error text is set and the state
				// becomes "ERROR" instead of "1".
				if (icSalidaCuentasOrd.size() == 0)
				{
					String descMensaje = "No Existe Informaci\u00f3n";
					this.setValueAt ("Error", descMensaje);
					this.setEstado("ERROR");			
					return;
				}
					
			this.setEstado("1");
		} else {
				this.setEstado("VALIDAR");
       } 
		}

    catch(Exception e)
    {
        Trace.trace( 64,
                     "",
                     new StringBuffer("Error en ordTras() de OPConsultaChequeras. ").append(e.toString()).toString());

            // Exceptions of this type are rethrown unchanged. Any other exception is turned into a
            // BbvaARQException, handled with code 4 and then thrown.
            if (e instanceof com.meltenix.ii.sf.base.BbvaNGException)
               throw (Exception) e;
            else
            {
            	BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            	ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
                throw Barq;
            }
        }
  	}

	
	}
