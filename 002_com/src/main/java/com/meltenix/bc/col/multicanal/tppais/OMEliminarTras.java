/*
 * Deletes selected transfer rows of the internal user from TLNE.TTLNETRH with one SQL DELETE built
 * as text. Marca is a string of flags lined up with relacion_tras_om-data.ListaOrdenes. Each "1"
 * at position i adds a condition matching entry i's ordering account, beneficiary account and
 * transfer timestamp, and the conditions are joined with OR. The finished query goes to
 * Orden.bajaOrden, and a false result becomes an SQLException.
 */
package com.meltenix.bc.col.multicanal.tppais;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.sql.SQLException;
import java.sql.Timestamp;

public class OMEliminarTras extends OmGestion 
{
  public OMEliminarTras()
  {
  }

  public OMEliminarTras(String anOperationName) throws java.io.IOException
  {
    super(anOperationName);
  }

  public OMEliminarTras(String anOperationName, Context aParentContext) throws java.io.IOException,
      com.ibm.dse.base.DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  public OMEliminarTras(String anOperationName, String aParentContext)
      throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException,
      com.ibm.dse.base.DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  // Duplica las comillas simples para que el valor no cierre el literal SQL
  private static String escaparSql(Object valor)
  {
    // For example, O'Neil becomes O''Neil; a null value becomes the text "null".
    return String.valueOf(valor).replaceAll("'", "''");
  }

  public void execute() 
    throws java.lang.Exception
  {
		String marca = null;
	  KeyedCollection kcOrd = null;
		String query = null;
		String cuentaOrden;
		String cuentaBenef;
		Timestamp time = null;
		Orden orden = null;
		
    try
    {
		orden = new Orden();
		marca = (String)getValueAt("Marca");
		query = ("DELETE FROM TLNE.TTLNETRH WHERE COD_USUAINT='"+escaparSql(getValueAt("UsuarioInterno"))+"' AND (");
		
		// For example, Marca "101" selects entries 0 and 2; any character other than "1" skips its
		// entry.
		for(int i=0;i<marca.length();i++)
		{
			if(marca.substring(i,i+1).equals("1")==true)
			{
				kcOrd = (KeyedCollection)getElementAt("relacion_tras_om-data.ListaOrdenes"+"."+String.valueOf(i));
				cuentaOrden = (String)kcOrd.getValueAt("CuentaOrdenante");
				cuentaBenef = (String)kcOrd.getValueAt("CuentaBeneficiaria");
				time = (Timestamp)kcOrd.getValueAt("TimTransfer");
				query = query + ("(QNU_CONTORD='"+escaparSql(cuentaOrden)+"' AND "+"QNU_CONTBENE='"+escaparSql(cuentaBenef)+"' AND TIM_TRANSFER='"+time.toString()+"') OR ");
			}
		}
		// Cuts off the last "OR " and closes the bracket, so "... AND ((...) OR " becomes "... AND
		// ((...) )".
		query = query.substring(0,query.length()-3) + ")";
		if(orden.bajaOrden(query)==false)
			throw(new SQLException("fall\u00f3"));
    }
    catch (Exception e)
    {
      Trace.trace(64, "", "Error al ejecutar OMEliminarTras. ".concat(e.toString()));
      if(e instanceof BbvaNGException)
        throw(e);
      else
        throw(ManejarExcepcion(1, e, this, "", ""));
      
    }
  }
}
