/*
 * Management operation for the confirmation step of a debit block. confClave copies the chosen
 * block reason, its readable label and the description into the context fields shown for
 * confirmation, then sets state "1". ayudaClaveOper sets state AYUDA, and volverConfClave sets
 * state "1" without touching any data.
 */
package com.meltenix.bc.col.web.bd;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

public class OPConfirmarBloqDebito extends OpGestion
{

    public OPConfirmarBloqDebito()
    {
        super();
    }

    /**
     * @param anOperationName
     * @throws IOException
     */
    public OPConfirmarBloqDebito(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEInvalidRequestException
     */
    public OPConfirmarBloqDebito(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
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
    public OPConfirmarBloqDebito(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
    
    public void ayudaClaveOper() throws BbvaException
    {
        setEstado("AYUDA");
    }

	public void confClave() throws Exception
	{

		try{

		// 	Obtencion de parametros
		String motivoBl = "";
		String descripcionBl = "";
		String literalBl = "";
		
		// motivo holds two '$'-separated tokens. The first is skipped, the second becomes the
		// readable label, and MotivoBloq keeps the whole raw value. For "X$Y" the label is "Y" and
		// MotivoBloq is "X$Y". A value with no second token makes nextToken throw, which the catch
		// below turns into a BbvaARQException.
		StringTokenizer tipoBloqueo = new StringTokenizer((String)getValueAt("motivo"));
		tipoBloqueo.nextToken("$");
		literalBl 			= (String) tipoBloqueo.nextToken("$");
		motivoBl 			= (String) getValueAt("motivo");
		
		descripcionBl 		= (String) getValueAt("descripcion");	

		setValueAt("MotivoBloq",motivoBl);
		setValueAt("DescripBloq",descripcionBl);
		
		// Mostrar los datos en formato "humano" en vez de mostrar solo los códigos 
		setValueAt("MotivoBloqDes",literalBl);
		
		setEstado("1");
		
		} catch (Exception e) {
			Trace.trace(64,
					"",
					"Error en confClave() de OPConfirmarBloqTarje. " + e.toString()
			);
			BbvaARQException Barq = ManejarExcepcion(1,
					"", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq,
					"", this, "", "");
			throw Barq;
		}
		
	}	
	
	public void reConfClave() throws Exception
	{
			
	}	
	
	public void volverConfClave() throws BbvaException
	{
		setEstado("1");
	}
}
