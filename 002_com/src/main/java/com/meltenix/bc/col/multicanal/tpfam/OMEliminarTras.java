package com.meltenix.bc.col.multicanal.tpfam;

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

/**
 <code>OMEliminarTras</code> Operation Model que elimina las transferencias marcadas del usuario
*/
public class OMEliminarTras extends OmGestion{
 /**
   * Constructor por defecto.
  */
  public OMEliminarTras()
  {
      super();
  }

  /**
   * Constructor con el nombre de la operación.
   * @param anOperationName Nombre de la operación.
  */
  public OMEliminarTras(String anOperationName) throws IOException
  {
     super(anOperationName);
  }

  /**
   * Constructor con el contexto padre.
   * @param aParentContext Contexto padre.
  */
  public OMEliminarTras(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  /**
   * Constructor con el nombre del contexto padre.
  */
  public OMEliminarTras(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  /**
   * Construye la sentencia de borrado con las órdenes marcadas con "1" en "Marca"
   * y la ejecuta mediante <code>Orden.bajaOrden</code>.
  */
  public void execute () throws Exception
  {
    String marca = null;
    KeyedCollection kcOrd = null;
    String cuentaOrden = null;
    String cuentaBenef = null;
    String query = null;
    Timestamp time = null;
    Orden orden = null;
    try{
      orden = new Orden();
      // Marca holds one character per row of relacion_tras_om-data.ListaOrdenes; a "1" at position
      // i selects row i. Example: "0101" selects rows 1 and 3.
      marca = (String)getValueAt("Marca");
      // Every value is passed through escaparLiteral before it is placed between single quotes.
      query = "DELETE FROM TLNE.TTLNETRH WHERE COD_USUAINT=\'" + escaparLiteral(getValueAt("UsuarioInterno")) + "\' AND (";
      for (int i = 0; i < marca.length(); i++){
        if(marca.substring(i, i+1).equals("1")){
          kcOrd = (KeyedCollection)getElementAt("relacion_tras_om-data.ListaOrdenes."+String.valueOf(i));
          cuentaOrden = (String)kcOrd.getValueAt("CuentaOrdenante");
          cuentaBenef = (String)kcOrd.getValueAt("CuentaBeneficiaria");
          time = (Timestamp)kcOrd.getValueAt("TimTransfer");
          // Each selected row adds one parenthesised condition on ordering account, beneficiary
          // account and timestamp, followed by " OR ".
          query +=  "(QNU_CONTORD=\'" + escaparLiteral(cuentaOrden) + "\' AND QNU_CONTBENE=\'" + escaparLiteral(cuentaBenef) + "\' AND TIM_TRANSFER=\'" + escaparLiteral(time.toString()) + "\') OR ";
        }
      }
        // Se cortan los 3 ultimos caracteres porque sobra el OR final
        query = query.substring(0, query.length() - 3) + ")";
        // A false return becomes an SQLException, which goes through ManejarExcepcion like other
        // non-NG errors.
        if(!orden.bajaOrden(query))
            throw new SQLException("fall\u00f3");
    }catch (Exception e){
      Trace.trace(64, "", "Error al ejecutar OMEliminarTras. " + e.toString());
      if (e instanceof BbvaNGException)
        throw e;
      BbvaARQException Barq = ManejarExcepcion ( 1, e, this, "", "");
      throw Barq;
    }
  }

  /**
   * Duplica las comillas simples para que el valor no pueda cerrar el literal SQL.
  */
  private static String escaparLiteral(Object valor)
  {
    // Example: O'Brien becomes O''Brien. A null value becomes the text "null".
    return String.valueOf(valor).replaceAll("'", "''");
  }
}
