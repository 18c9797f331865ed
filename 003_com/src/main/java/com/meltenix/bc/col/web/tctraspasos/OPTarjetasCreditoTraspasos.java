package com.meltenix.bc.col.web.tctraspasos;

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

/**
* Objeto de negocio para las tarjetas de credito traspaso de puntos
* Clase que extiende del operacion general
*/
public class OPTarjetasCreditoTraspasos extends OpGestion
{
   /**
   * OPTarjetasCreditoTraspasos.
   */
   public OPTarjetasCreditoTraspasos()
   {

   }

   /**
   * OPTarjetasCreditoTraspasos.
   * @param anOperationName   Nombre del proceso) 
   * @throws IOException      Excepcion que retorna
   */
   public OPTarjetasCreditoTraspasos(String anOperationName) throws IOException
   {
      super(anOperationName);

   }

   /**
   * OPTarjetasCreditoTraspasos.
   * @param anOperationName                   Nombre del proceso)
   * @param aParentContext   Label del ContextManager  
   * @throws IOException Excepcion que retorna  
   * @throws DSEInvalidRequestException   Excepcion que retorna    
   */
   public OPTarjetasCreditoTraspasos(String anOperationName, Context aParentContext) throws IOException,

   DSEInvalidRequestException
   {
      super(anOperationName, aParentContext);
   }

   /**
   * OPTarjetasCreditoTraspasos.
   * @param anOperationName   Nombre del proceso)
   * @param aParentContext    Label del ContextManager   
   * @throws IOException      Excepcion que retorna  
   * @throws DSEObjectNotFoundException   Excepcion que retorna     
   * @throws DSEInvalidRequestException   Excepcion que retorna   
   */
   public OPTarjetasCreditoTraspasos(String anOperationName, String aParentContext) throws IOException,
   DSEObjectNotFoundException,

   DSEInvalidRequestException
   {
      super(anOperationName, aParentContext);

   } 
   

   /**
   * M&eacutetodo encargado de capturar las tarjetas de credito
   * @throws Exception
   */
	public void ctasord() throws Exception 
	{
		String bina = "";
		String numerobin = "";
		String binb = "";
		int swentro = 1;

		try 
		{
			String respuesta = "";
			String estado      = (String)this.getValueAt("s_IdEstCliente");
			String CodigoUsuario =  (String)this.getValueAt("s_IdClienteExt");
			String dispositivo =  (String)this.getValueAt("s_tip_dispositivo");
			// Device type "ND" is refused. The exception is thrown and caught at once so
			// ManejarExcepcion mode 3 handles it for this operation, and the method returns
			// without setting a state.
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
		   respuesta      = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);

			// Only a validation answer of "1" lists the cards; any other answer sets state
			// VALIDAR.
			if (respuesta.equals("1"))
			{			
				IndexedCollection icContextoSesion1 = (IndexedCollection) this.getElementAt("s_salida_tarjetas.s_lista_tarjetas");
				IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection) this.getElementAt("ListaTarjetas");
				icSalidaCuentasSrv1.removeAll();
				
				tarjetasEnet(icContextoSesion1,icSalidaCuentasSrv1);

				// If no card passes the BIN filter, the message goes in "Error" and the state
				// becomes ERROR instead of "1".
				if (icSalidaCuentasSrv1.size() == 0) 
				{
					String descMensaje = "El Cliente No Tiene Tarjetas De Credito" ;
					this.setValueAt("Error", descMensaje); 
					this.setEstado("ERROR");
				}
				else
					this.setEstado("1");
			}
			else 
				this.setEstado("VALIDAR");
		} 
		catch (Exception e)
		{
			// The exception is converted with mode 1, passed again with mode 4, and the converted
			// one is rethrown, so callers always see a BbvaARQException.
			Trace.trace(64, "", "Error en ctasord() de OPTarjetasCreditoTraspasos. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
   /**
   * M&eacutetodo encargado de filtrar las tarjetas de credito habilitadas para el traspaso
   * @param icContextoSesion1  Contexto de sesion s_salida_tarjetas
   * @param icSalidaCuentasSrv1   ListaTarjetas 
   * @throws Exception
   */
	public void tarjetasEnet(IndexedCollection icContextoSesion1, IndexedCollection icSalidaCuentasSrv1)
	throws Exception 
	{
		 String bina = "";
		 String binb = "";
		 String numerobin = "";

		 try 
		 {
			// The output list is cleared first, so it holds only the cards accepted in this call.
			icSalidaCuentasSrv1.removeAll();
			Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();

			while (enContextoSesion1.hasMoreElements())
			{
			   KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
			   // s_permiso is only searched for FN45 when the BIN is one of the four that need it,
			   // so a null permission fails only for those cards.
			   String tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");
			   Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
			   Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
			   bina = (String) bin1;
			   binb = (String) bin2;
			   // The BIN is s_pan1 plus the first two characters of s_pan2, e.g. "4830" + "8012"
			   // gives "483080". An s_pan2 shorter than two characters throws and ends the whole
			   // filter through the catch below.
			   numerobin = bina + binb.substring(0,2);
			   
			   // El BIN 456783 se acepta siempre; los demas requieren el permiso FN45
			   if (numerobin.equals("456783") || (numerobin.equals("483080") || numerobin.equals("450418") || numerobin.equals("485995") || numerobin.equals("410164")) && tipoPermiso.indexOf("FN45") != -1)
			   {
				   // Each new row is built from the list's element subtag so it has the same
				   // fields as other ListaTarjetas rows.
				   KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer() .convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
				   kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1")); 
				   kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
				   kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3")); 
				   kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));  
				   kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));  
				   kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));   
				   icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
			   }
			}
		 } 
		 catch (Exception e) 
		 {
			Trace.trace(64, "", "Error en tarjetasEnet() de OPTarjetasCreditoTraspasos " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		 }
	}
}
