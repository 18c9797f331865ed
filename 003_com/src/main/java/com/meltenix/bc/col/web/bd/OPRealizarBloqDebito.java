/*
 * Sends the debit card block once the password check passes. It splits the chosen block reason and
 * fills the block request with the card, account, reason, description, email and a batch flag. It
 * reads these from context keys written by earlier steps, such as MotivoBloq, DescripBloq and
 * IndBatchMP. State "1" is set only after the request runs, and that is the state the process
 * needs in order to advance.
 */
package com.meltenix.bc.col.web.bd;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.StringTokenizer;

public class OPRealizarBloqDebito extends OpGestion{
    public OPRealizarBloqDebito(){
    }
    
    public OPRealizarBloqDebito(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    public OPRealizarBloqDebito(String anOperationName, Context aParentContext)
    throws IOException,DSEInvalidRequestException{
        super(anOperationName,aParentContext);
    }
    
    public OPRealizarBloqDebito(String anOperationName, String identifier)
    throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException{
        super(anOperationName,identifier);
    }
    
    public void realizarBloqDebito() throws Exception{
        
        String passwordOpe = "";
        String alias = "";
        String email = "";
        String indBatchMP = "";
        
        try{
            
            //(Integer)getValueAt("Resultado")).intValue() -->
            //0 --> no hay error
            //1 --> existe error (EntidadForm)
            comprobarPass();
            // When comprobarPass leaves a non-zero Resultado, the method ends with no state
            // change, so no block request is sent.
            if (((Integer)getValueAt("Resultado")).intValue()==0){
                StringTokenizer tipoBloqueo = new StringTokenizer((String)getValueAt("MotivoBloq"));
                // MotivoBloq holds "code$text": for "AB$Texto", tipoBl is "AB" and literalBl is
                // "Texto". A value with fewer than two tokens throws NoSuchElementException, which
                // the outer catch handles.
                String tipoBl = tipoBloqueo.nextToken("$");
                String literalBl = tipoBloqueo.nextToken("$");
                setValueAt("MotivoBloqDes",literalBl);
                
                
                om = creaOM("retorno_bloqtdebito_om");
                // Both identifiers put the TipoCtaPTarje value in front, once before the card
                // number and once before the account key.
                om.setValueAt("Entrada.BASUNPRO",(String)getValueAt("TipoCtaPTarje")+(String)getValueAt("NumeroTarDebito"));
                om.setValueAt("Entrada.BASUNASO",(String)getValueAt("TipoCtaPTarje")+(String)getValueAt("ClaveCtaDebito"));
                om.setValueAt("Entrada.BINDAUX1","B");
                om.setValueAt("Entrada.BPALACCE",tipoBl);
                om.setValueAt("Entrada.BCODAUX1",literalBl);
                om.setValueAt("Entrada.BCODCTAA",getValueAt("DescripBloq"));
                email = (String)getValueAt("Correo");
                om.setValueAt("Entrada.BCODAUX2",email);
                indBatchMP = (String)getValueAt("IndBatchMP");
                // Any IndBatchMP other than "0" selects "01". A null value throws here and reaches
                // the outer catch.
                if (indBatchMP.equals("0"))// Realizar la operacion de forma Batch o no
                    om.setValueAt("Entrada.BPACACC2","02");//BATCH SI
                else
                    om.setValueAt("Entrada.BPACACC2","01");//BATCH NO
                try{
                    // If the call fails, the error is handled with code 3 and the method returns
                    // before state "1" is set.
                    ejecutarOM(om);
                }catch(Exception e){
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }
                setValueAt("s_operacion_monetaria","Si");
                setEstado("1");
            }
        }catch(Exception e){
           // The first handler call yields the exception that is passed to a second call with code
           // 4 and then rethrown.
           BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
           ManejarExcepcion(4,"","","",Barq,"",this,"","");
           throw Barq;
        }
    }
    
}
