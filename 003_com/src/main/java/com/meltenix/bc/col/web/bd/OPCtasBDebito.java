/*
 * Builds the list of accounts a client may choose from for a debit block. It reads the client
 * state, the external user id and the device type from the context, and stops early for device ND.
 * It then asks OperacionesMovil whether the user may go on. If so, accounts from the session list
 * are filtered into ListaCtasOrd and the state becomes 1, or ERROR if none qualify. Otherwise the
 * state becomes VALIDAR.
 */
package com.meltenix.bc.col.web.bd;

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

public class OPCtasBDebito extends OpGestion
{

    public OPCtasBDebito()
    {
        super();
    }

    /**
     * @param anOperationName
     * @throws IOException
     */
    public OPCtasBDebito(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEInvalidRequestException
     */
    public OPCtasBDebito(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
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
    public OPCtasBDebito(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public void ordBDebito() throws Exception
    {
		final String cteAH="AH";
        try 
        {
			String respuesta = "";
			//Se obtiene el estado en banca red del cliente
			String estado = (String) getValueAt("s_IdEstCliente");
		
			//Se obtiene el codigo de usuario que este conectado
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
			
			//Obtener el tipo de dispositivo movil o no movil
			String dispositivo = (String) getValueAt("s_tip_dispositivo");
			
			//Se hace la verificacion por tipo Dispositivo
			if (dispositivo.equals("ND"))
			{
				try
				{
					// The exception is thrown and caught on the spot so that it takes the same
					// ManejarExcepcion mode 3 path as other handled errors. The method then
					// returns without setting any state or list.
					throw new BbvaException("7777");
				}
				catch (Exception e)
				{
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			}
		
			OperacionesMovil operacionesMovil = new OperacionesMovil();
			
			// Only a response of exactly "1" builds the account list; any other value leads to
			// state VALIDAR.
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);
			
			//Canal Movil/Banca Red sin validaciones de Estado/Transaccion
			if (respuesta.equals("1"))
			{
				IndexedCollection icContextoSesion=(IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
				IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasOrd");
				// ListaCtasOrd is cleared first so that repeated runs in the same session do not
				// append the same accounts again.
				icSalidaCuentasSrv.removeAll();
				Enumeration enContextoSesion=icContextoSesion.getEnumeration();
				while (enContextoSesion.hasMoreElements())
				{
					KeyedCollection kcContextoSesion=(KeyedCollection) enContextoSesion.nextElement();
					String tipoPermiso=(String) kcContextoSesion.getValueAt("s_permiso");
					String tipoCtasPerson=(String) kcContextoSesion.getValueAt("s_tipo");
					/*Se agregan las cuentas que tengan el permiso FN80 
					 * y que no sean de tipo FA*/
					if ((tipoPermiso.indexOf("FN80")!=-1) && (tipoCtasPerson.indexOf("FA")==-1))
					{
						// Each new entry is built from the collection's own element sub-tag, so it
						// already has the fields ListaCtasOrd expects before the values are copied
						// in.
						KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
						kcSalidaCuentasSrv.setValueAt("Banco",kcContextoSesion.getValueAt("s_banco"));
						kcSalidaCuentasSrv.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));
						kcSalidaCuentasSrv.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));
						kcSalidaCuentasSrv.setValueAt("NumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
						kcSalidaCuentasSrv.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));
						icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					}//Fin if
				}//Fin while
				// With no qualifying account, the Error text is set and the state becomes ERROR
				// instead of 1.
				if (icSalidaCuentasSrv.size() == 0)
				{
					String descMensaje ="El Cliente No Tiene Cuentas Propias";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				}
				else
				{
					setEstado("1");
				}
			}
			else
			{
				setEstado("VALIDAR");
			}
		}
		catch (Exception e)
		{
			Trace.trace(64, "", "Error en ordBDebito() de OPCtasBDebito. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
    }
 
}
