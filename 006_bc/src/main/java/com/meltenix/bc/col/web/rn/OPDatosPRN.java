/*
 * Copies the chosen payment agreement's data into the "pr"-suffixed context fields. inicio first
 * checks the device type and the user state. A device of "ND" goes to ManejarExcepcion in mode 3
 * and the method returns. Otherwise the OperacionesMovil answer chooses between copying the fields
 * and setting state "VALIDAR". When the answer is "1", it copies the service code, descriptions,
 * validation flag, extension and reference settings, then sets state "1". Failures of the NG type
 * are rethrown as they are; any other failure is wrapped through mode 1 and thrown.
 */
package com.meltenix.bc.col.web.rn;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPDatosPRN extends OpGestion 
{
	public OPDatosPRN() 
	{
	}

	public OPDatosPRN(String anOperationName) throws IOException 
	{
		super(anOperationName);
	}

	public OPDatosPRN(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
		super(anOperationName, aParentContext);
	}

	public OPDatosPRN(String anOperationName,String aParentContext) throws IOException, DSEObjectNotFoundException,DSEInvalidRequestException 
	{
		super(anOperationName,aParentContext);
	}

	public void inicio() throws Exception 
	{
		System.out.println("Entr\u00f3 a OPDatosPRN");
		String refer4 = "";
		String bina="";
		String numerobin="";
		String binb="";
		String mini="";
		String agro="";
		String masterbasic="";
		boolean encontrado=false;
		int swentro=1;
		
		try 
		{
		  String respuesta = "";
              String estado = (String) getValueAt("s_IdEstCliente");
		    String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
		    String dispositivo = (String) getValueAt("s_tip_dispositivo");
		    
		    if(dispositivo.equals("ND"))
		    {
		      try 
		      {	
		        // Throwing and catching at once lets the device rejection reach ManejarExcepcion
		        // in mode 3 as an exception. Returning afterwards leaves the state unset.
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
            
            // Any answer other than "1", including an empty string, leads to state "VALIDAR" and
            // copies no fields. A null answer throws here and is handled by the outer catch.
            if(respuesta.equals("1")) 
            {
                  // Each value is read and then written back to the same context under its new
                  // name. The cast means a non-String value throws ClassCastException, which the
                  // outer catch wraps.
                  String seleccionado = (String) getValueAt("Seleccionado");
                  setValueAt("CodServicio",seleccionado);

                  String desRecaudo = (String) getValueAt("desRecaudo");
                  setValueAt("desRecaudopr",desRecaudo);
                  
                  String descripRecaudo = (String) getValueAt("descripRecaudo");
                  setValueAt("descrippr",descripRecaudo);

                  String validBD = (String) getValueAt("validBD");
                  setValueAt("validBDpr",validBD);
                  
                  String exten = (String) getValueAt("exten");
                  setValueAt("extenpr",exten);
                  
                  // References 1 and 2 carry alignment, padding and type settings along with their
                  // value. References 3 and 4 are copied as values only.
                  String Refer1 = (String) getValueAt("Refer1");
                  setValueAt("Refer1pr",Refer1);
                  
                  String Alinea1 = (String) getValueAt("Alinea1");
                  setValueAt("alinearef1pr",Alinea1);
                  
                  String Rellena1 = (String) getValueAt("Rellena1");
                  setValueAt("rellenoref1pr",Rellena1);	
                  
                  String Tipo1 = (String) getValueAt("Tipo1");
                  setValueAt("tiporef1pr",Tipo1);
                  
                  String Refer2 = (String) getValueAt("Refer2");
                  setValueAt("Refer2pr",Refer2);
                  
                  String Alinea2 = (String) getValueAt("Alinea2");
                  setValueAt("alinearef2pr",Alinea2);
                  
                  String Rellena2 = (String) getValueAt("Rellena2");
                  setValueAt("rellenoref2pr",Rellena2);	
                  
                  String Tipo2 = (String) getValueAt("Tipo2");
                  setValueAt("tiporef2pr",Tipo2);
                  
                  String Refer3 = (String) getValueAt("Refer3");
                  setValueAt("Refer3pr",Refer3);
                                                                                           
                  String Refer4 = (String) getValueAt("Refer4");
                  setValueAt("Refer4pr",Refer4);
                  
                  
                  // State "1" is set only after every copy succeeds. If one copy fails part way,
                  // the earlier fields stay copied and the state is not changed.
                  setEstado("1");
            }  
            else
            {
            	 setEstado("VALIDAR");
            }
		}
		catch (Exception e) 
		{  
		    Trace.trace(64,"", (new StringBuffer("Error en inicio() de OPDatosPRN. ").append(e.toString()).toString()));		    
		    // NG exceptions propagate untouched; only other exceptions are converted by
		    // ManejarExcepcion in mode 1 and thrown.
		    if(e instanceof BbvaNGException)
		      throw e;
		    
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
                            "", this, "", "");	          
		    throw Barq;		    		    		
		}
	}
}
