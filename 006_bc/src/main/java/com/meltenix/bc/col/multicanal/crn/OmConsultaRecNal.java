package com.meltenix.bc.col.multicanal.crn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/////////// Clase ////////////////////
public class OmConsultaRecNal extends OmGestion
   {
/////////// Constructores ////////////

	public OmConsultaRecNal() 
	  {
	    super();
	  }

	/**
	 * @param operationName
	 * @throws IOException 
	 */
	public OmConsultaRecNal(String operationName) throws IOException 
	  {
	    super(operationName);
	  }

	/**
	 * @param operationName
	 * @param parentContext
	 * @throws IOException 
	 * @throws DSEInvalidRequestException 
	 */
	public OmConsultaRecNal(String operationName, Context parentContext) throws IOException, DSEInvalidRequestException 
	  {
	    super(operationName, parentContext);
	  }

	/**
	 * @param operationName
	 * @param contextName
	 * @throws IOException 
	 * @throws DSEObjectNotFoundException 
	 * @throws DSEInvalidRequestException 
	 */
	public OmConsultaRecNal(String operationName, String contextName) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException 
	  {
	    super(operationName, contextName);
	  }

//////////// Metodos ////////////
	  
	/**
	 * Ejecuta la transaccion y traduce los errores no controlados
	 */
	public void execute() throws Exception
	  {	  
		try
		  {
			this.executeTx();	
		  }//Fin try
		catch (Exception e) 
		  {
			// Exceptions that are already BbvaNGException pass through unchanged, so an error that
			// was translated lower down is not wrapped a second time.
			if (e instanceof BbvaNGException) //Propaga en forma generica si la excepción ya pasó por acá
			  throw (e);					//Pasa la excepción hacia arriba
			else
			  {
			    // Any other exception is turned into a BbvaARQException by ManejarExcepcion with
			    // level 1 and empty extra texts, so callers only ever see the framework exception
			    // types.
			    BbvaARQException Barq = ManejarExcepcion(1, e, this, "", ""); //Verifica si en el objeto existe el código y mensaje de error
			    throw(Barq);//Pasa la excepción hacia arriba
			  }//Fin else
		   }//Fin catch
	  }//Fin execute()
   }//Fin clase
