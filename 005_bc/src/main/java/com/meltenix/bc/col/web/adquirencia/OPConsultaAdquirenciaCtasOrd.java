/*
 * Builds the list of ordering accounts for an acquiring query from the accounts already held in
 * the session. CtasOrd clears ListaCtasOrd and walks s_salida_cuentas.s_lista_cuentas. For each
 * account whose permission string contains FN41, it copies bank, office, check digits, account
 * number, subject key and type into a new entry. It then sets state "ERROR" with a message when no
 * account qualified, or "1" otherwise.
 */
package com.meltenix.bc.col.web.adquirencia;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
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

public class OPConsultaAdquirenciaCtasOrd extends OpGestion
{
	private static final long serialVersionUID = 1L;
	
	public OPConsultaAdquirenciaCtasOrd()
	{
	}
	public OPConsultaAdquirenciaCtasOrd(String anOperationName) throws IOException
	{
		super(anOperationName);
	}
	public OPConsultaAdquirenciaCtasOrd(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	public OPConsultaAdquirenciaCtasOrd(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	public void CtasOrd() throws Exception
	{
		KeyedCollection kcSalidaCuentasOrd = null;
		KeyedCollection kcContextoSesion = null;
		
		Enumeration enContextoSesion = null;
		IndexedCollection icContextoSesion = null;
		IndexedCollection icSalidaCuentasOrd = null;
		String tipoPermiso = "";
		String tipofmt = "";
	    String descMensaje = "";
		try
		{	
		
			
			icContextoSesion = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");

			
			icSalidaCuentasOrd	= (IndexedCollection)getElementAt("ListaCtasOrd");
			// Entries are only appended below, so clearing first keeps accounts from an earlier
			// call out of the list.
			icSalidaCuentasOrd.removeAll();

			enContextoSesion = icContextoSesion.getEnumeration();

			while(enContextoSesion.hasMoreElements())
			{
				kcContextoSesion		= (KeyedCollection)enContextoSesion.nextElement();
				
			    // A null s_permiso makes indexOf throw NullPointerException, which the catch
			    // converts, so the whole list fails.
			    tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");

			    tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");

				// Solo se copian las cuentas con permiso FN41
				if(tipoPermiso.indexOf("FN41")!= -1){
						// Each entry is created from the list's element subtag, so it has the
						// fields ListaCtasOrd expects.
						kcSalidaCuentasOrd = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasOrd.getElementSubTag());

						kcSalidaCuentasOrd.setValueAt("Banco",kcContextoSesion.getValueAt("s_banco"));
						kcSalidaCuentasOrd.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));
						kcSalidaCuentasOrd.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));
						kcSalidaCuentasOrd.setValueAt("NumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
						kcSalidaCuentasOrd.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasOrd.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));
											
						icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
				}

			}
			
			// E.g. a session with two accounts, neither of which holds FN41, leaves the size at 0
			// and ends in ERROR with "No Existe Información".
			if(icSalidaCuentasOrd.size() == 0)
			{
				descMensaje= "No Existe Información";
				setValueAt("Error",descMensaje);
				setEstado("ERROR");	
			}
			else
			{
				setEstado("1");		
			}
			

		}
		catch (Exception e)
			
		{
			Trace.trace(64, "", "Error en CtasOrd() de OPConsultaAdquirenciaCtasOrd. " + e.toString());

			// NG exceptions are rethrown unchanged; any other exception is converted by
			// ManejarExcepcion.
			if(e instanceof BbvaNGException)
			{
				throw e;
			}					
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;
			
		}
	}
}
