/*
 * Records a completed transfer as a new order. It collects the client identifier, both accounts,
 * amount, currency and remarks from the operation context. It also reads the charge and credit
 * references and the operation and value dates that an earlier transfer operation left under
 * retorno_tras_om-data.Salida. All of these go into an Orden, which is then stored through
 * altaOrden().
 */
package com.meltenix.bc.col.multicanal.tp;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

public class OMActualizarRelac extends OmGestion{
   
   public OMActualizarRelac()
  {
    super();
  }

  public OMActualizarRelac(String anOperationName)  throws java.io.IOException
  {
    super(anOperationName);
  }

   public OMActualizarRelac(String anOperationName, Context aParentContext)
                   throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public OMActualizarRelac(String anOperationName, String aParentContext)
                   throws java.io.IOException,
                              com.ibm.dse.base.DSEObjectNotFoundException,
                              com.ibm.dse.base.DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public void execute() throws Exception {
        Orden ord = null;
        try {
            ord = new Orden();
            ord.setUsuario((String)getValueAt("s_IdCliente"));
            ord.setCuentaOrdenante((String)getValueAt("ClaveCtaOrd"));
            ord.setCuentaBeneficiaria((String)getValueAt("ClaveCtaBenef"));
            // The amount arrives as text and is parsed with Double. Text such as "150.25" becomes
            // 150.25, while a non-numeric value throws NumberFormatException, which ends up in the
            // generic ManejarExcepcion branch.
            ord.setImporte(new Double((String)getValueAt("ImporteTras")));
            ord.setDivisa((String)getValueAt("Divisa"));
            // The references are converted through toString() before parsing, so they can be
            // stored in the context as any type whose text form is an integer.
            ord.setReferenciaCargo(new Integer((getValueAt("retorno_tras_om-data.Salida.REFCARGO")).toString()));
            ord.setReferenciaAbono(new Integer((getValueAt("retorno_tras_om-data.Salida.REFABONO")).toString()));
            ord.setFechaOperacion((getValueAt("retorno_tras_om-data.Salida.FECHOPER")).toString());
            ord.setFechaValor((getValueAt("retorno_tras_om-data.Salida.FECHAVAL")).toString());
            ord.setObservaciones((String)getValueAt("ObservTras"));
            // A false result from altaOrden is turned into a SQLException so it follows the same
            // error path as a real database failure.
            if (!ord.altaOrden())
                throw new java.sql.SQLException("Error en altaOrden() de Orden. ");
        } catch(Exception e) {
            Trace.trace(64, "", "Error en execute() de OMActualizarRelac. " + e.toString());
            // SQL failures, including the false altaOrden result, become a BbvaARQException built
            // by construirARQE with a fixed application code. Every other exception is wrapped by
            // ManejarExcepcion.
            if (e instanceof java.sql.SQLException) {
                BbvaARQException bbvaArqNgException = construirARQE("APP1700108",e,"");
                throw bbvaArqNgException;
            } else {
                BbvaARQException bbvaArqException = ManejarExcepcion(1,e,this,"","");
                throw bbvaArqException;
            }
        }
    }
}
