/*
 * Builds the list of credit cards offered for the points program. ctasord first checks the device
 * type and the client state. It then clears the ListaTarjetas output and fills it from the session
 * card list. Channel code 5 uses tarjetasEnet and every other code uses tarjetasBnet. Both filters
 * build the same six-field entries but keep disjoint sets of cards, chosen by a six-character
 * prefix and by the "FN84" permission. The three blank identification fields set here are read by
 * realizarRedencion on channel 5.
 */
package com.meltenix.bc.col.web.tcprogramapuntos;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

public class OPTarjetasCreditoProgramaPuntosCtasOrd extends OpGestion  {

    /**
     * 
     * Este metodo permite inicializar
     * 
     */
	
	public OPTarjetasCreditoProgramaPuntosCtasOrd(){
		super();
	}
	
	
    public OPTarjetasCreditoProgramaPuntosCtasOrd(String anOperationName)
            throws java.io.IOException {
        super(anOperationName);
    }
        
    /**
     * 
     * Este metodo nos permite inicializar con el context padre
     * 
     * @param aParentContext
     *            se pasa el context del padre
     * 
     */
    public OPTarjetasCreditoProgramaPuntosCtasOrd(String anOperationName,  
                                                  com.ibm.dse.base.Context aParentContext)
            throws java.io.IOException, 
                   com.ibm.dse.base.DSEInvalidRequestException {
                                                  
        super(anOperationName, aParentContext);
    }
    
    /**
     * 
     * Este metodo permite crear e inicializar una operacion cuando se hace la
     * invocacion a otra operacion
     * 
     * @param anOperationName
     *            se pasa el nombre de la operacion
     * @param aParentContext
     *            se pasa el conext padre
     * 
     */
    public  OPTarjetasCreditoProgramaPuntosCtasOrd(String anOperationName,
                                                   String aParentContext)
            throws java.io.IOException,
                   com.ibm.dse.base.DSEObjectNotFoundException, 
                   com.ibm.dse.base.DSEInvalidRequestException {
                   	
        super(anOperationName, aParentContext);
    } 
   
     	
    /**
     * Ends in one of four ways: a rejected device, state "VALIDAR", state "ERROR" or state "1".
     * Any exception is traced, converted by ManejarExcepcion mode 1, passed to mode 4 and
     * rethrown.
     */
    public void ctasord() throws Exception {

        String bina = "";
        String binb = "";
        String numerobin = "" ;
        int  swentro = 1;
        
        try{        
        
           String respuesta = "" ;
           
	       // These three context values are required. A null dispositivo throws
	       // NullPointerException at the next check, and the outer catch handles it.
	       String estado = (String)getValueAt("s_IdEstCliente");
		   String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
		   String dispositivo = (String)getValueAt("s_tip_dispositivo");

			// Device "ND" is turned into a "7777" exception, handed to ManejarExcepcion with mode
			// 3, and the method returns without setting a state.
			if(dispositivo.equals("ND")){
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

			}		

			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);

			// Only the answer "1" lets the listing go on. Any other answer sets "VALIDAR" and
			// leaves ListaTarjetas untouched.
			if(!respuesta.equals("1")){
				setEstado("VALIDAR");
				return;
			}

           // The first collection is the read-only source. The second is the output list that the
           // filters fill.
           IndexedCollection icContextoSesion1 = (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");
           IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection)getElementAt("ListaTarjetas");
         
           icSalidaCuentasSrv1.removeAll();
 
           //Canal 5 --> Enet, resto --> Bnet
           if (Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()==5){
               this.tarjetasEnet(icContextoSesion1,icSalidaCuentasSrv1);
           } else {
               this.tarjetasBnet(icContextoSesion1,icSalidaCuentasSrv1);
           } 

           // Empty means no session card passed the filter for this channel, including when the
           // session list itself is empty.
           if (icSalidaCuentasSrv1.size() == 0) {
               String descMensaje = "El Cliente No Tiene Tarjetas De Credito";
		       setValueAt("Error", descMensaje);
               setEstado("ERROR");
           } else {
		       // A single space is stored rather than an empty value; these fields are later sent
		       // to the host on channel 5.
		       setValueAt("TipoIdentificacionPr", " ");
		       setValueAt("NumeroIdentificacionPr", " ");
		       setValueAt("NombreTitularPr", " ");
               setEstado("1");
           }

        } catch (Exception e) {
 		    Trace.trace(64, "", "Error en ctasord() de OPTarjetasCreditoProgramaPuntosCtasOrd. " + e.toString());
		    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", ""); 
		    ManejarExcepcion(4, "", "", "", Barq, "", this, "", ""); 		
		    throw Barq;
      }
         return;         
   	}

    /**
     * Keeps cards whose prefix is none of the five listed and whose s_permiso contains "FN84". On
     * failure the entries added so far stay in the list, and the exception is traced, converted
     * and rethrown.
     */
    public void tarjetasBnet(IndexedCollection icContextoSesion1,IndexedCollection icSalidaCuentasSrv1) throws Exception {

	   String bina = "";
	   String binb = "";
	   String numerobin = "" ;
					   
       try {
               // Clearing here as well makes the method correct even when it is called without
               // ctasord.
               icSalidaCuentasSrv1.removeAll();
               KeyedCollection kcSalidaCuentasSrv1 = null;
               KeyedCollection kcContextoSesion1 = null;

               java.util.Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();

               while (enContextoSesion1.hasMoreElements()) {
					kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
                    String tipoPermiso  = (String) kcContextoSesion1.getValueAt("s_permiso");

					Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
					Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
					bina = (String)bin1;
					binb = (String)bin2;
				
					// The prefix is s_pan1 plus the first two characters of s_pan2. For example
					// "4830" and "80xx" give "483080". An s_pan2 shorter than two characters
					// throws.
					numerobin = bina + binb.substring(0,2);
					// The prefix checks run first, so s_permiso is only read for cards outside the
					// list. There a null permission throws NullPointerException.
					if(!numerobin.equals("456783") && !numerobin.equals("483080") && !numerobin.equals("450418") && !numerobin.equals("485995") && !numerobin.equals("410164") && tipoPermiso.indexOf("FN84") != -1){
					    // Each entry is a new KeyedCollection built from the output list's element
					    // subtag, so it has the structure that list expects.
					    kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag()); 

						kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));					
						kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));					
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));				
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));					
						kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));				
						kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));    
						
						// The source is never changed. Entries are appended in source order, and
						// duplicate source entries give duplicate output entries.
						icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1); 
                        
					} 
                    
               } //Fin While

           } catch (Exception e) {
                Trace.trace(64, "", "Error en tarjetasBnet() de OPTarjetasCreditoProgramaPuntosCtasOrd " + e.toString());
                BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", ""); 
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", ""); 
				throw Barq;
        }
     return;                         
    }   

    /**
     * Keeps cards with prefix "456783" whatever their permission, plus cards with one of the other
     * four listed prefixes whose s_permiso contains "FN84". A card is therefore never kept by both
     * filters.
     */
    public void tarjetasEnet(IndexedCollection icContextoSesion1,IndexedCollection icSalidaCuentasSrv1) throws Exception {

	   String bina = "";
	   String binb = "";
	   String numerobin = "" ;
					   
       try {
               icSalidaCuentasSrv1.removeAll();
               KeyedCollection kcSalidaCuentasSrv1 = null;
               KeyedCollection kcContextoSesion1 = null;

               java.util.Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
                
               while (enContextoSesion1.hasMoreElements()) {
					kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
                    String tipoPermiso  = (String) kcContextoSesion1.getValueAt("s_permiso");

					Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
					Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
					bina = (String)bin1;
					binb = (String)bin2;
				
					numerobin = bina + binb.substring(0,2);
					// Because of the short-circuit, s_permiso is not read for "456783", so a null
					// permission only throws for the other four prefixes.
					if (numerobin.equals("456783") || ((numerobin.equals("483080") || numerobin.equals("450418") ||  
						numerobin.equals("485995") || numerobin.equals("410164")) && tipoPermiso.indexOf("FN84") != -1))
					{
        				kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag()); 
						kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));					
						kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));					
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));				
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));					
						kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));				
						kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));    
						icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1); 
					} 
                    
               } //Fin While

           } catch (Exception e) {
                Trace.trace(64, "", "Error en tarjetasEnet() de OPTarjetasCreditoProgramaPuntosCtasOrd " + e.toString());
                BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", ""); 
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", ""); 
				throw Barq;
        }
     return;                         
    }      

}
