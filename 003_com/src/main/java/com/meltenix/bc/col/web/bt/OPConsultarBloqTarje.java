/*
 * Prepares a card block by checking the card chosen in the form and querying its block data. The
 * NumTarjeta value "type$number" is split, and the number is checked against the card list held in
 * the session. A query request is then sent with the type-prefixed number, the current date and
 * indicator "C". The batch indicator and operation date it returns are saved as IndBatchMP and
 * FechaOpe, and state "1" is set only on that path.
 */
package com.meltenix.bc.col.web.bt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPConsultarBloqTarje extends OpGestion{
    public OPConsultarBloqTarje(){
    }
    
    public OPConsultarBloqTarje(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    public OPConsultarBloqTarje(String anOperationName, Context aParentContext)
    throws IOException,DSEInvalidRequestException{
        super(anOperationName,aParentContext);
    }
    
    public OPConsultarBloqTarje(String anOperationName, String identifier)
    throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException{
        super(anOperationName,identifier);
    }
    
    public void consultarBloqTarje() throws Exception{
        
        // Metodo utilizado para capturar los valores del form2 y enviar al conector
        String tipotj = "";
        String numerotj = "";
        String numerotarje = "";
        String dia = "";
        String anyo = "";
        String mes = "";
        
        try{
            StringTokenizer numtarjeta=
                    new StringTokenizer((String)getValueAt("NumTarjeta"));
            /////////////////////////////////////////////////////
            // La cadena tiene la siguiente estructura
            // Tipo Tarjeta
            // Nro Tarjeta
            //////////////////////////////////////////////////////
            tipotj = (String)numtarjeta.nextToken("$");
            numerotarje = (String)numtarjeta.nextToken("$");
            // The number is shown in four groups, so "1234567812345678" becomes
            // "1234-5678-1234-5678". A number shorter than 16 characters throws and reaches the
            // outer catch.
            numerotj=numerotarje.substring(0,4)
            +"-"+numerotarje.substring(4,8)+"-"+numerotarje.substring(8,12)+
            "-"+numerotarje.substring(12,16);
            ValidarAsuntosForm1 validar1=new ValidarAsuntosForm1();
            
            // La tarjeta debe pertenecer a la lista de tarjetas de la sesion
            IndexedCollection listaTarjetas=(IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");
            // A card not in the session list sets state "TRANSGRESION" and throws an error built
            // from code APP1700101, which the outer catch then handles.
            if(!validar1.verificar(numerotarje,listaTarjetas)){
                setEstado("TRANSGRESION");
                BbvaARQException Barq=construirARQE("APP1700101","");
                throw Barq;
            } // fin if de validar
            
            GregorianCalendar gc = new GregorianCalendar();
            dia = String.valueOf(gc.get(gc.DATE));
            // Calendar months start at 0, so one is added: in March, get(MONTH) is 2 and mes
            // becomes "3".
            mes = String.valueOf(gc.get(gc.MONTH)+1);
            anyo = String.valueOf(gc.get(gc.YEAR));
            
            setValueAt("ClaveTarjeBTarje",numerotarje);
            setValueAt("NumeroTarjeta",numerotj);
            
            
            om = creaOM("consultar_bloqtarje_om");
            om.setValueAt("Entrada.BASUNPRO",tipotj+numerotarje);
            om.setValueAt("Entrada.BFECHA02", gc.getTime());
            om.setValueAt("Entrada.BINDAUX1","C");
            
            try{
                // On failure the error is handled with code 3 and the method returns, leaving
                // IndBatchMP, FechaOpe and the state untouched.
                ejecutarOM(om);
            }catch(Exception e){
                ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }
            setValueAt("IndBatchMP",om.getValueAt("Salida.INDBATCHMEP"));
            setValueAt("FechaOpe",om.getValueAt("Salida.FECHAOPER"));
            setEstado("1");
            
            
        }catch(Exception e){
           // The first handler call turns the caught exception into the one that is passed to a
           // second call with code 4 and then rethrown.
           BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
           ManejarExcepcion(4,"","","",Barq,"",this,"","");
           throw Barq;
        }
    }
}
