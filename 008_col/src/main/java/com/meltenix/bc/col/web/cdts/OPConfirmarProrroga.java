/*
 * Copies extension data for a CDT from lowercase source keys in the operation context to the keys
 * the confirmation step shows, then moves the flow to state "1". Values are copied as they are,
 * with no parsing or checks, and errors follow the same pattern as the other confirmation
 * operations: a BbvaNGException is rethrown as it is, and anything else is wrapped by
 * ManejarExcepcion and thrown.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPConfirmarProrroga extends  OpGestion {

  public OPRealizaProrroga oPRealizaProrroga1;
  public OPModificaProrroga oPModificaProrroga2;
  public OPModificaProrroga oPModificaProrroga1;

  public OPConfirmarProrroga() {
  }


  public OPConfirmarProrroga(String anOperationName) throws IOException {
    super(anOperationName);
  }

   public OPConfirmarProrroga(String anOperationName,Context aParentContext) throws IOException, DSEInvalidRequestException {
    super(anOperationName,aParentContext);
  }


  public OPConfirmarProrroga(String anOperationName,String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName,aParentContext);
  }

    /**
     * Only sets state "AYUDA".
     */
    public void ayudaClaveOper() throws BbvaException {
          setEstado("AYUDA");
    }

     /**
      * Thirteen straight copies; note that DesProrroga receives prorroga while Prorroga receives
      * desprorroga, so the names cross.
      */
     public void confClave()  throws Exception
    {

     String tipo="";
     String asunto="";
     String cuenta="";
     String cuenta1="";
     String numcontrato = "";
     String tipo1="";
     String asunto1="";
     String desPro = "";
     String tipopro = "";
     String valor = "";

      try
        {
        setValueAt("ImporteInver",getValueAt("valorinver"));
        setValueAt("Fecven",getValueAt("fecven"));
        setValueAt("DesPlazo",getValueAt("plazo"));
        setValueAt("Tasa",getValueAt("tasa"));
        setValueAt("DesPagInter",getValueAt("perintereses"));
        setValueAt("DesProrroga",getValueAt("prorroga"));
        setValueAt("Prorroga",getValueAt("desprorroga"));
        setValueAt("Titulo",getValueAt("titulo"));
        setValueAt("ClaveCdt",getValueAt("cdt"));
        setValueAt("ClaveAbo",getValueAt("abonocdt"));
        setValueAt("DePro",getValueAt("pro"));
        setValueAt("Feccon",getValueAt("feccon"));
        setValueAt("Tipodecdt",getValueAt("tipocdt"));

          // Reached only if every copy succeeded; a failing setValueAt leaves the earlier keys
          // written and the state unchanged.
          setEstado("1");

        }
     catch(Exception e)
     {
      // BbvaNGException goes out unchanged; other exceptions are passed to ManejarExcepcion with
      // code 1, its result again with code 4, and then thrown.
      Trace.trace(64 ,"" ,(new StringBuffer("Error en confClave() de OPConfirmarCdts. ")).append(e.toString()).toString());
      Exception ex = e;
      if(e instanceof BbvaNGException)
          throw ex;
      BbvaARQException Barq;
      Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
        ManejarExcepcion(4,"","","",Barq,"",this,"","");
        throw Barq;
     }
    }

    /**
     * Empty body with no effect.
     */
    public void reConfClave()  throws Exception{

    }

    /**
     * Returns to state "1" without changing data.
     */
    public void volverConfClave() throws BbvaException {
          setEstado("1");
    }

}
