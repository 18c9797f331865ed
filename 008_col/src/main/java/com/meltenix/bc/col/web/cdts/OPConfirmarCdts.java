/*
 * Reformats the debit and credit account choices and the extension choice held in the operation
 * context, writes them back under the keys later steps read, then calls comprobarPass and moves
 * the flow to state "1". The two account values arrive as "type$number" and the extension as
 * "code?description". valida calls comprobarPass on its own, and error paths wrap anything other
 * than a BbvaNGException through ManejarExcepcion before rethrowing it.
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
import java.util.StringTokenizer;

public class OPConfirmarCdts extends OpGestion {

  /**
   * OPConfirmarCdts constructor DSE.
   */
  public OPConfirmarCdts() {

  }


  /**
   * OPConfirmarCdts constructor.
   */
  public OPConfirmarCdts(String anOperationName) throws IOException {
    super(anOperationName);
  }


  /**
   * OPConfirmarCdts constructor.
   */
  public OPConfirmarCdts(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }


  /**
   * OPConfirmarCdts constructor.
   */
  public OPConfirmarCdts(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }


    /**
     * Only moves the operation to state "AYUDA"; no context data is read or written.
     */
    public void ayudaClaveOper() throws BbvaException {
      setEstado("AYUDA");
    }

     /**
      * A missing "$" or "?" makes nextToken throw NoSuchElementException, and an account number
      * shorter than 10 characters makes substring throw; both end in the catch block with no state
      * set.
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

      try
        {     StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("NumeroCtaaDebita"));
                tipo = asuntoPropio.nextToken("$");
                asunto = asuntoPropio.nextToken("$");
             StringTokenizer asuntoPropio1 = new StringTokenizer((String)getValueAt("NumeroCtaaAbonar"));
                tipo1 = asuntoPropio1.nextToken("$");
                asunto1 = asuntoPropio1.nextToken("$");

               // Concatenar la cuenta
          cuenta = (new StringBuffer(String.valueOf(asunto.substring(0, 4)))).append("-").append(asunto.substring(4, 8)).append("-").append(asunto.substring(8, 10)).append("-").append(asunto.substring(10)).toString();
          // Both numbers are grouped 4-4-2-rest, so 00130123456789 becomes 0013-0123-45-6789.
          cuenta1 = (new StringBuffer(String.valueOf(asunto1.substring(0, 4)))).append("-").append(asunto1.substring(4, 8)).append("-").append(asunto1.substring(8, 10)).append("-").append(asunto1.substring(10)).toString();
          System.out.println((new StringBuffer("PRORROGA:")).append((String)getValueAt("prorroga")).toString());
          // Split on "?": "2?Automatica" yields tipopro "2" and desPro "Automatica".
          StringTokenizer tipoprorroga = new StringTokenizer((String)getValueAt("prorroga"));
                tipopro = tipoprorroga.nextToken("?");
                desPro = tipoprorroga.nextToken("?");
                // Each formatted account is stored under two keys with the same value.
                setValueAt("ClaveDebito", cuenta);
                setValueAt("ClaveAbono", cuenta1);
                setValueAt("ClaveDeb", cuenta);
                setValueAt("ClaveAbo", cuenta1);
                // prorroga is overwritten with only its code, so a second confClave call on the
                // same context finds no "?" and throws on the second nextToken.
                setValueAt("prorroga", tipopro);
                setValueAt("DesProrroga", desPro);
                setValueAt("TipProrroga", tipopro);
                setValueAt("DesProrroga", desPro);
          // The bare numbers replace the "type$number" originals; the types now live only in
          // TipCtaDeb and TipCtaAbo.
          setValueAt("NumeroCtaaDebita",asunto);
          setValueAt("NumeroCtaaAbonar",asunto1);
          setValueAt("TipCtaDeb",tipo);
          setValueAt("TipCtaAbo",tipo1);
          // Runs after every context write, so if it throws, the rewritten values stay in the
          // context but the state does not become "1".
          comprobarPass(1);
          setEstado("1");
        }
     catch(Exception e)
     {
      Trace.trace(64 ,"" ,(new StringBuffer("Error en confClave() de OPConfirmarCdts. ")).append(e.toString()).toString());
      Exception ex = e;
      // A BbvaNGException is rethrown unchanged; any other exception is wrapped.
      if(e instanceof BbvaNGException)
          throw ex;
      BbvaARQException Barq;
      // The BbvaARQException returned for code 1 is passed again with code 4 and then thrown.
      Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
        ManejarExcepcion(4,"","","",Barq,"",this,"","");
        throw Barq;
     }
    }

   /**
    * Calls comprobarPass(2) and adds comprobarPass(1) only when s_respuesta_sol equals "1"; a null
    * s_respuesta_sol raises NullPointerException, which is wrapped like other errors. No state is
    * set here.
    */
   public void valida() throws Exception
    {
          try
          {
            comprobarPass(2);
            if(((String)getValueAt("s_respuesta_sol")).equals("1"))
              comprobarPass(1);
         }
         catch(Exception e)
         {
          Trace.trace(64 ,"" ,(new StringBuffer("Error en confClave() de OPConfirmarTras. ")).append(e.toString()).toString());
          BbvaARQException Barq;
          Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
          ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
         }
    }


    /**
     * Empty body: calling it changes neither data nor state.
     */
    public void reConfClave()  throws Exception{

    }

    /**
     * Returns to state "1" without touching any data.
     */
    public void volverConfClave() throws BbvaException {
          setEstado("1");
    }

}
