/*
 * Builds the list of cards a client can pick for a block. ordBTarje rejects device type "ND",
 * checks the user status through OperacionesMovil, then fills ListaTarjeBTarje from the session
 * list s_salida_tarjetas.s_lista_tarjetas. Channel 5 goes through tarjetasEnet, which keeps only
 * cards with one of three six-character prefixes. Any other channel goes through tarjetasBnet,
 * which keeps every card with the FN32 permission. An empty result sets state "ERROR" with a
 * message in Error, a non-empty one sets "1", and a status answer other than "1" sets "VALIDAR".
 */
package com.meltenix.bc.col.web.bt;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OPCtasBTarje extends OpGestion{
    
    public OPCtasBTarje() {
    }
    
    public OPCtasBTarje(String anOperationName) throws IOException {
        super(anOperationName);
    }
    
    public OPCtasBTarje(String anOperationName, Context aParentContext)
    throws IOException,DSEInvalidRequestException{
        super(anOperationName,aParentContext);
    }
    
    public OPCtasBTarje(String anOperationName, String identifier)
    throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException{
        super(anOperationName,identifier);
    }
    
    public void ordBTarje() throws Exception{
        
        String bina = "";
        String numerobin = "";
        String binb = "";
        int swentro = 1;
        
        try{
            //Estados
            String respuesta="";
            String estado=(String)getValueAt("s_IdEstCliente");
            String CodigoUsuario =(String)getValueAt("s_IdClienteExt");
            String dispositivo= (String)getValueAt("s_tip_dispositivo");
            
            // For device "ND", the exception is thrown only to reach the handler with code 3. The
            // method then returns with no state set and no list built.
            if(dispositivo.equals("ND")){
                try{
                    throw new BbvaException("7777");
                }catch(Exception e ){
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }
            }
            OperacionesMovil operacionesMovil =new OperacionesMovil();
            // Only the answer "1" lets the card list be built; any other answer sets state
            // "VALIDAR".
            respuesta= operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
            
            if(respuesta.equals("1")){
                
                IndexedCollection icContextoSesion1=
                        (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");
                IndexedCollection icSalidaCuentasSrv1=
                        (IndexedCollection)getElementAt("ListaTarjeBTarje");
                // The output list is emptied so that cards from an earlier run do not remain, and
                // each helper empties it again before filling it.
                icSalidaCuentasSrv1.removeAll();
                Enumeration enContextoSesion1=
                        icContextoSesion1.getEnumeration();
                
                // A non-numeric s_CodCanal makes Integer.valueOf throw NumberFormatException,
                // which reaches the outer catch.
                if (Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()==5){
                    tarjetasEnet(icContextoSesion1,icSalidaCuentasSrv1);
                }
                else{
                    tarjetasBnet(icContextoSesion1,icSalidaCuentasSrv1);
                }
                // The size is checked after filtering, so a client whose cards all fail the filter
                // gets the same error as one with no cards.
                if(icSalidaCuentasSrv1.size()==0 ){
                    String descMensaje = "El Cliente No Tiene Tarjetas De Credito";
                    setValueAt("Error",descMensaje);
                    setEstado("ERROR");
                }
                else{
                    setEstado("1");
                }
            }
            else{
                setEstado("VALIDAR");
            }
            
        }catch(Exception e){
            // The error is traced at level 64, then passed through the handler with codes 1 and 4
            // and rethrown.
            Trace.trace(64,"","Error en ordBTarje() de OPCtasBTarjeta. "+e.toString());
           BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
           ManejarExcepcion(4,"","","",Barq,"",this,"","");
           throw Barq;
        }
    }
    
//***************TARJETASBNET********************
    
    public void tarjetasBnet(IndexedCollection icContextoSesion1,IndexedCollection icSalidaCuentasSrv1)throws Exception {
        // Copies each session entry whose s_permiso contains "FN32" into a new element of the
        // output list, taking s_pan1 to s_pan4, s_clave_asunto and s_tipo. Entries keep their
        // session order.
        String bina = "";
        String binb = "";
        String numerobin = "";
        int swentro = 0;
        
        try{
            icSalidaCuentasSrv1.removeAll();
            Enumeration enContextoSesion1=
                    icContextoSesion1.getEnumeration();
            //Barriendo los datos de la sesion bnet
            while (enContextoSesion1.hasMoreElements()){
                KeyedCollection kcContextoSesion1=
                        (KeyedCollection)enContextoSesion1.nextElement();
                String tipoPermiso = (String)kcContextoSesion1.getValueAt("s_permiso");
                // A null s_permiso throws here, and the catch then fails the whole list.
                if (tipoPermiso.indexOf("FN32")!=-1){
                    //obtiene las tarjetas
                    Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
                    Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
                    bina = (String)bin1;
                    binb = (String)bin2;
                    // substring(0,2) throws when s_pan2 has fewer than two characters, which ends
                    // the whole scan through the catch.
                    numerobin = bina + binb.substring(0,2);
                    
                        // Each entry is a new empty element created from the output list's element
                        // sub-tag, so it has the structure the list expects.
                        KeyedCollection kcSalidaCuentasSrv1=
                                (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
                        kcSalidaCuentasSrv1.setValueAt("NumeroBin1",kcContextoSesion1.getValueAt("s_pan1"));
                        kcSalidaCuentasSrv1.setValueAt("NumeroBin2",kcContextoSesion1.getValueAt("s_pan2"));
                        kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",kcContextoSesion1.getValueAt("s_pan3"));
                        kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",kcContextoSesion1.getValueAt("s_pan4"));
                        kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",kcContextoSesion1.getValueAt("s_clave_asunto"));
                        kcSalidaCuentasSrv1.setValueAt("Tipo",kcContextoSesion1.getValueAt("s_tipo"));
                        icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);                        
                        
                }
            } // fin while

        }catch(Exception e){
            // The exception rethrown here reaches the catch in ordBTarje, which passes it through
            // the handler a second time.
            Trace.trace(64,"","Error en tarjetasBnet() de OPCtasbTarje "+e.toString());
           BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
           ManejarExcepcion(4,"","","",Barq,"",this,"","");
           throw Barq;
        }
    }
    
//***************TARJETASENET********************
    
    public void tarjetasEnet(IndexedCollection icContextoSesion1,IndexedCollection icSalidaCuentasSrv1)throws Exception {
        
        // Works like tarjetasBnet but adds a prefix filter: an FN32 entry is copied only when
        // s_pan1 followed by the first two characters of s_pan2 equals one of three fixed values.
        String bina = "";
        String binb = "";
        String numerobin = "";
        int swentro = 0;
        
        try{
            icSalidaCuentasSrv1.removeAll();
            Enumeration enContextoSesion1=icContextoSesion1.getEnumeration();
            //Barriendo los datos de la sesion enet
            while (enContextoSesion1.hasMoreElements()){
                KeyedCollection kcContextoSesion1= (KeyedCollection) enContextoSesion1.nextElement();
                String tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");
                if (tipoPermiso.indexOf("FN32")!=-1){
                    //obtiene las tarjetas
                    Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
                    Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
                    bina = (String)bin1;
                    binb = (String)bin2;
                    // For s_pan1 "1234" and s_pan2 "5678", numerobin is "123456", which matches
                    // none of the three values, so that card is skipped.
                    numerobin = bina + binb.substring(0,2);
                    // Solo se listan las tarjetas de estos BIN
                    if ((numerobin.equals("456783"))||(numerobin.equals("483080"))||(numerobin.equals("450418"))){
                        KeyedCollection kcSalidaCuentasSrv1= (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
                        kcSalidaCuentasSrv1.setValueAt("NumeroBin1",kcContextoSesion1.getValueAt("s_pan1"));
                        kcSalidaCuentasSrv1.setValueAt("NumeroBin2",kcContextoSesion1.getValueAt("s_pan2"));
                        kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",kcContextoSesion1.getValueAt("s_pan3"));
                        kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",kcContextoSesion1.getValueAt("s_pan4"));
                        kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",kcContextoSesion1.getValueAt("s_clave_asunto"));
                        kcSalidaCuentasSrv1.setValueAt("Tipo",kcContextoSesion1.getValueAt("s_tipo"));
                        icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);                    
                    }
                }
            } // fin while

        }catch(Exception e){
            // The error is traced at level 64 with this method's name, then handled and rethrown
            // to ordBTarje.
            Trace.trace(64,"","Error en tarjetasEnet() de OPCtasbTarje "+e.toString());
           BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
           ManejarExcepcion(4,"","","",Barq,"",this,"","");
           throw Barq;
        }
    }
}
