/*
 * Submits a funds transfer to a beneficiary account after the operation's password check succeeds.
 * procesoInicial reads the entry values from the operation context and tidies the beneficiary
 * name. It copies everything into the input fields of the "retorno_traster_om" message object,
 * runs it, and turns its OK indicator into the operation state. Errors pass through
 * ManejarExcepcion: the outer handler rethrows, while a failed execution of the message object
 * only returns.
 */
package com.meltenix.bc.col.web.ttenet;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;

import java.util.StringTokenizer;

public class OPRealizarTTenet extends OpGestion {

    public OPRealizarTTenet(){
        super();
    }

    public OPRealizarTTenet(java.lang.String anOperationName) throws java.io.IOException{
        super(anOperationName);
    }

    public OPRealizarTTenet(java.lang.String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException{
        super(anOperationName, aParentContext);
    }

    public OPRealizarTTenet(java.lang.String anOperationName, java.lang.String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException{
        super(anOperationName, aParentContext);
    }

    /**
     * Runs only when Resultado is 0 after comprobarPass; any other value leaves the context and
     * state untouched. On a completed call the state ends as "1" or "2", and it is not set when
     * execution fails.
     */
    public void procesoInicial() throws Exception {

             String passwordOpe = "";
             String alias = "";
             String indNva = "";
             String nombretotal="";
             String Indicador = "";
             Object importe = null;

        		try {

        		comprobarPass();
        		if (((java.lang.Integer)getValueAt("Resultado")).intValue()==0) {
                    // Rebuilds NomBen word by word. The first test uses the default whitespace
                    // delimiters, then nextToken(" ") switches to space only, so runs of spaces
                    // become one and each word gets a trailing space: "  ANA   RUIZ" becomes "ANA
                    // RUIZ ".
                    StringTokenizer  nombre   = new StringTokenizer((java.lang.String)getValueAt("NomBen"));
                    while (nombre.hasMoreTokens()) {
                    	nombretotal = nombretotal + (java.lang.String) nombre.nextToken(" ")+" ";
                    	}

                  // The context keeps the full normalised name; only the copy sent in BCODCTAA is
                  // cut to 35 characters below.
                  setValueAt ("NomBen",nombretotal);

                    if (nombretotal.length() > 35) {
                        nombretotal = nombretotal.substring(0,35);
                                                    }
                  String CtaOrdClave = (java.lang.String)getValueAt("CtaOrdClave");
                  String CtaBenClave = (java.lang.String)getValueAt("CtaBenClave");


                  om = this.creaOM("retorno_traster_om");

                   om.setValueAt ("Entrada.BASUNPRO",CtaOrdClave);
                   om.setValueAt ("Entrada.BASUNASO",CtaBenClave);

                   importe = getValueAt("ValTra");

                   // The amount is parsed from its string form, so a value that is not a number
                   // throws here and reaches the outer catch.
                   om.setValueAt ("Entrada.BIMPORTE",new Double(importe.toString()));

                   om.setValueAt ("Entrada.BCODAUX1",(java.lang.String)getValueAt("Observ"));

                  om.setValueAt ("Entrada.BCODCTAA",nombretotal);

                  om.setValueAt ("Entrada.BCODAUX2",(java.lang.String)getValueAt("Correo"));

                  indNva = (java.lang.String)getValueAt("IndNva");

                  // Only the characters after the first of IndNva are sent; an empty IndNva throws
                  // and lands in the outer catch.
                  om.setValueAt ("Entrada.BINDAUX1",indNva.substring(1));

                  om.setValueAt ("Entrada.BPALACCE","FN65");


                  String numCli = (java.lang.String)getValueAt("NumCli");
                  om.setValueAt ("Entrada.BPACACC2",numCli);

                  String codAcc = (java.lang.String)getValueAt("CodAcc");
                  om.setValueAt ("Entrada.BCODACCC",codAcc);

                  om.setValueAt ("Entrada.BPAGINAC",(java.lang.String)getValueAt("CorrBen"));


                  // A failure while running the message object is handled with code 3 and ends the
                  // method without setting the state or rethrowing.
                  try {
                        this.ejecutarOM(om);
                  }
                  catch (Exception e) {
                  this.ManejarExcepcion(3,"","","",e,"",this,"","");
                  return;
                  }

                  // INDICAOK "N" gives state "2" and any other value gives state "1"; a missing
                  // indicator throws on equals and goes to the outer catch.
                  Indicador = (String) om.getValueAt("Salida.INDICAOK");

                  this.setValueAt("s_operacion_monetaria","Si");

                  if (Indicador.equals("N")) {this.setEstado("2");}
                  else { this.setEstado("1");}

        		}


            }

            catch (Exception e){
                  // Any other error is converted to a BbvaARQException, handled again with code 4
                  // and rethrown to the caller.
                  BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");
                  this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
                  throw Barq;
                  }
	}

}
