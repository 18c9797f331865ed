/*
 * Deletes the transfer orders the user has marked. execute walks the Marca string, where a "1" at
 * position i selects entry i of relacion_tras_om-data.ListaOrdenes. For each selected entry it
 * adds a clause matching its ordering account, beneficiary account and TimTransfer to one DELETE
 * statement limited to UsuarioInterno. Orden.bajaOrden runs the statement. A false result becomes
 * an SQLException, which is wrapped by ManejarExcepcion like any failure other than
 * BbvaNGException.
 */
package com.meltenix.bc.col.multicanal.tpfn;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;

public class OMEliminarTras extends OmGestion
{
    public OMEliminarTras()
    {
        super();
    }

    public OMEliminarTras(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    public OMEliminarTras(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OMEliminarTras(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
    
    public void execute() throws Exception
    {
    	String marca = null;
    	KeyedCollection kcOrd = null;
    	String query = null;
    	String cuentaOrden, cuentaBenef;
    	Timestamp time = null;
    	Orden orden = null;
    	
    	try
    	{
    		orden = new Orden();
    		marca = (String)getValueAt("Marca");
    		
    		query = "DELETE FROM TLNE.TTLNETRH WHERE COD_USUAINT='" + escaparComillas(getValueAt("UsuarioInterno")) + "' AND (";
    		
    		// Positions are compared one character at a time, so any character other than "1"
    		// leaves that entry in place; Marca "0101" selects entries 1 and 3.
    		for (int i=0;i<marca.length();i++)
    			if (marca.substring(i,i + 1).equals("1"))
    			{
    				kcOrd = (KeyedCollection) getElementAt("relacion_tras_om-data.ListaOrdenes." + String.valueOf(i));
    				
    				cuentaOrden = (String)kcOrd.getValueAt("CuentaOrdenante");
    				cuentaBenef = (String)kcOrd.getValueAt("CuentaBeneficiaria");
    				// TimTransfer must hold a java.sql.Timestamp, whose toString gives the
    				// yyyy-mm-dd hh:mm:ss.fffffffff text compared against TIM_TRANSFER.
    				time = (Timestamp)kcOrd.getValueAt("TimTransfer");
    				
    				query += "(QNU_CONTORD='" + escaparComillas(cuentaOrden) + "' AND " +
							          		 "QNU_CONTBENE='" + escaparComillas(cuentaBenef) + "' AND " +
							          		 "TIM_TRANSFER='" + time.toString() + "') OR ";    				
    			}
    			
    		// Dropping the last three characters removes the "OR " after the final clause. The
    		// added parenthesis then closes the group opened after COD_USUAINT.
    		query = query.substring(0,query.length() - 3) + ")";
    			
	    	if (!(orden.bajaOrden(query)))
	    		throw new SQLException("falló");
    	}
    	catch (Exception e)
    	{
    		Trace.trace(64, "","Error al ejecutar OMEliminarTras. " + e.toString());
    		if (e instanceof BbvaNGException)
    			throw(e);
    		else{ 
    			BbvaARQException Barq=ManejarExcepcion(1, e, this, "", "");
    			throw(Barq);
    		}
    	}
	}

    // Doubles single quotes so a value cannot break out of its SQL literal
    private static String escaparComillas(Object valor)
    {
        return String.valueOf(valor).replace("'", "''");
    }
}
