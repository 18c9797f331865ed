/*
 * Deletes the transfer orders the user selected from the order table. The Marca string is a mask
 * over relacion_tras_om-data.ListaOrdenes. For each selected position, the ordering account,
 * beneficiary account and transfer timestamp are added as one OR'ed condition. All conditions are
 * scoped to the internal user in UsuarioInterno. The finished DELETE statement is passed to
 * Orden.bajaOrden. quoteLiteral doubles single quotes in every text value placed inside quotes.
 */
package com.meltenix.bc.col.multicanal.tp;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.sql.Timestamp;

public class OMEliminarTras extends OmGestion{
   
   public OMEliminarTras()
  {
    super();
  }

  public OMEliminarTras(String anOperationName)  throws java.io.IOException
  {
    super(anOperationName);
  }

   public OMEliminarTras(String anOperationName, Context aParentContext)
                   throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public OMEliminarTras(String anOperationName, String aParentContext)
                   throws java.io.IOException,
                              com.ibm.dse.base.DSEObjectNotFoundException,
                              com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public void execute() throws Exception{
  	String marca = null;
  	KeyedCollection kcOrd = null;
  	String query = null;
    Timestamp time = null;
    Orden orden = null;
    try{
        orden = new Orden();
      marca = (String)getValueAt("Marca");
        // The statement opens with the user filter and an open parenthesis, which will hold the
        // per-order conditions.
        query = new StringBuffer("DELETE FROM TLNE.TTLNETRH WHERE COD_USUAINT='").append(quoteLiteral(getValueAt("UsuarioInterno"))).append("' AND (").toString();
   // each "1" in the mark string selects the order at that position
   for(int i=0; i < marca.length(); i++){
    if(marca.substring(i, i+1).equals("1")){
          // The mask position is used directly as the list index. For example, Marca "101" selects
          // elements 0 and 2 of ListaOrdenes.
          kcOrd = (KeyedCollection)getElementAt("relacion_tras_om-data.ListaOrdenes." + String.valueOf(i));
          String cuentaOrden = (String)kcOrd.getValueAt("CuentaOrdenante");
          String cuentaBenef = (String)kcOrd.getValueAt("CuentaBeneficiaria");
          time = (Timestamp)kcOrd.getValueAt("TimTransfer");
          // Each selected order adds one condition ending in " OR ". With two selected orders, the
          // text becomes "(A) OR (B) OR ".
          query = new StringBuffer(query).append("(QNU_CONTORD='").append(quoteLiteral(cuentaOrden)).append("' AND ").append("QNU_CONTBENE='").append(quoteLiteral(cuentaBenef)).append("' AND ").append("TIM_TRANSFER='").append(time.toString()).append("') OR ").toString();
      }
    }
    // drop the trailing "OR "
    query = query.substring(0, query.length()-3) + ")";
    // A false return from bajaOrden becomes a SQLException, which is wrapped by ManejarExcepcion
    // because it is not a business exception.
    if(!orden.bajaOrden(query))
        throw new java.sql.SQLException("falló");
    }catch(Exception e){
      Trace.trace(64, "", "Error al ejecutar OMEliminarTras. " + e.toString());
      if (e instanceof BbvaNGException) {
      	throw e;
      } else {
        BbvaARQException bbvaArqException = ManejarExcepcion(1,e,this,"","");
        throw bbvaArqException;
      }
    }
  }

  /**
   * Turns any value into its String.valueOf text and writes each single quote twice. For example,
   * O'Neil becomes O''Neil, so the value stays inside its quoted SQL literal. A null value becomes
   * the text "null".
   */
  private static String quoteLiteral(Object value) {
    String text = String.valueOf(value);
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\'') {
        sb.append('\'');
      }
      sb.append(c);
    }
    return sb.toString();
  }
}
