/*
 * Loads the payment-collection categories for a user who passes the state check. ordLRecaudo reads
 * the client state, the external client id and the device type from the context. A device of "ND"
 * is sent to ManejarExcepcion in mode 3. Otherwise OperacionesMovil decides whether to go on. On
 * "1" the method runs the categorias_om operation and sets state "1"; any other answer sets state
 * "VALIDAR". Unexpected failures are traced, wrapped in mode 1, passed again in mode 4 and
 * rethrown.
 */
package com.meltenix.bc.col.web.rn;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OPCategorias extends OpGestion {

	public OPCategorias() 
	{
	}

	public OPCategorias(String anOperationName) throws IOException 
	{
		super(anOperationName);
	}

	public OPCategorias(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
		super(anOperationName, aParentContext);
	}

	public OPCategorias(String anOperationName,String aParentContext) throws IOException, DSEObjectNotFoundException,DSEInvalidRequestException 
	{
		super(anOperationName,aParentContext);
	}

	public void ordLRecaudo() throws Exception 
	{		
		Enumeration en=null;
		String cadena="";
		String cadena_sin_esp="";
		try 
		{
		    String respuesta = "";
            String estado = (String) getValueAt("s_IdEstCliente");
		    String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
		    String dispositivo = (String) getValueAt("s_tip_dispositivo");
		    
		    // A null device type raises a NullPointerException here. It lands in the outer catch
		    // and is wrapped, rather than being handled in mode 3.
		    if(dispositivo.equals("ND"))
		    {
		      try 
		      {	
		        // The exception is thrown and caught at once so it can reach ManejarExcepcion in
		        // mode 3. The method then returns without setting any state.
		        throw new BbvaException("7777");
		      }
		      catch (Exception e)
		      {
		        ManejarExcepcion(3, "", "", "", e,
                                                            "", this, "", "");	          
		        return;
		      }
		    }
		    
		    OperacionesMovil operacionesMovil = new OperacionesMovil();
            respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
            
            if(respuesta.equals("1")) 
            {
                  // The category field is cleared only while the operation state is still "0".
                  // Later passes leave it as it is.
                  if(getEstado().equals("0"))
                  { 
                        setValueAt("categoriasDeRecaudos", "");
                  }
                  
                  om = creaOM("categorias_om");         
                    
                  try
                  {
                        ejecutarOM(om);
                  }
                  catch(Exception e)
                  {
                        // A failing OM is handled in mode 3, and the method returns before
                        // setEstado("1"), so the state stays unchanged.
                        ManejarExcepcion(3, "", "", "", e,
                                                            "", this, "", "");	          
                        return;
                  }
                  setEstado("1");
            }  
            else
            {
            	 setEstado("VALIDAR");
            } 

      
			return;
		}
		catch (Exception e) 
		{
			Trace.trace(64, (new StringBuffer("Error en ordLRecaudo de OPCategorias")).append(e.toString()).toString());
		    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
                                                         "", this, "", "");
		    ManejarExcepcion(4,"", "", "", Barq,
		                     "", this, "", "");
            throw Barq;
         	    
		}
	}
}
