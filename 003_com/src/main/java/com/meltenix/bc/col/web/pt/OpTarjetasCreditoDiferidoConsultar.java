/*
 * Builds the card list for a deferred-purchase query and runs that query for one selected card,
 * reading and writing the operation context through getValueAt, getElementAt and setValueAt.
 * traerTC copies the session list s_salida_tarjetas.s_lista_tarjetas into ListaTarjePTarje and
 * sets state INICIO, or ERROR with a message when nothing is copied. consultar takes a
 * 16-character key from the tarjeta value and rejects it unless some entry in that same session
 * list has it as s_clave_asunto. It then runs tc_diferido_om and stores four of its outputs with
 * state RESULTADO.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.base.BbvaARQException;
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

public class OpTarjetasCreditoDiferidoConsultar extends OpGestion {

	public OpTarjetasCreditoDiferidoConsultar() {
		super();
	} 
	public OpTarjetasCreditoDiferidoConsultar(String anOperationName) throws IOException {
		super(anOperationName);
	} 
	public OpTarjetasCreditoDiferidoConsultar(String anOperationName, Context aParentContext)  throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	} 
	public OpTarjetasCreditoDiferidoConsultar(String anOperationName, String aParentContext)  throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}  
	public void traerTC() throws Exception { 
			String bina  = "";
			String numerobin = "";
			String binb = "";
			String mini = "";
			String nombreusuario = "";
		try {
			nombreusuario = (String) getValueAt("s_IdClienteExt");
			IndexedCollection icContextoSesion =  (IndexedCollection) (Object) getElementAt("s_salida_tarjetas.s_lista_tarjetas");
			IndexedCollection icSalidaCuentasSrv = (IndexedCollection) (Object) getElementAt("ListaTarjePTarje");
			// Cleared first so a repeated call rebuilds the list instead of appending the same
			// cards again.
			icSalidaCuentasSrv.removeAll();
			Enumeration enContextoSesion = icContextoSesion.getEnumeration ();
			while (enContextoSesion.hasMoreElements() ) {	
					KeyedCollection  kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
					String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
					// s_pan2 must hold at least three characters; the substring calls below throw
					// otherwise, and the catch turns that into a BbvaARQException.
					Object bin1 = kcContextoSesion.getValueAt("s_pan1");
					Object bin2 = kcContextoSesion.getValueAt("s_pan2");
					bina = (String) bin1;
					binb = (String) bin2;
					numerobin = bina + binb.substring(0, 2);
					mini = binb.substring(2, 3);
						// Each entry is a fresh keyed collection built from the list's element
						// sub-tag, so it has the fields declared for ListaTarjePTarje; six session
						// fields are copied into it under new names.
						KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
						kcSalidaCuentasSrv.setValueAt("NumeroBin1", kcContextoSesion.getValueAt("s_pan1"));
						kcSalidaCuentasSrv.setValueAt("NumeroBin2", kcContextoSesion.getValueAt("s_pan2"));
						kcSalidaCuentasSrv.setValueAt("NumTarjeta1", kcContextoSesion.getValueAt("s_pan3"));
						kcSalidaCuentasSrv.setValueAt("NumTarjeta2", kcContextoSesion.getValueAt("s_pan4"));
						kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
						icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					}
			    // Only an empty session list leaves the output empty, because every session entry
			    // adds exactly one element.
			    if (icSalidaCuentasSrv.size() == 0) { 
		    		   String descMensaje = "No Existe Información"; 
		           setValueAt("Error", descMensaje);
		           setEstado("ERROR");
		           return;    
			   } else {
				   setEstado("INICIO");
			   }
	   } catch (Exception e) {
		   // Any failure above, including a missing context element or a bad cast, is converted
		   // once, reported again with code 4 and its message, and rethrown.
		   BbvaARQException Barq =   ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		   ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this,"","");    
		   throw Barq;     
	   }
} 
	public void consultar() throws Exception {     
		try {  
			String numTarjeta = (String) getValueAt("tarjeta");
			
			// The value must have at least 19 characters. The four pieces join into characters 3
			// to 18, so a 19-character value keeps its last 16 and drops the first three.
			numTarjeta = numTarjeta.substring(3,7) + numTarjeta.substring(7,11) + numTarjeta.substring(11,15) + numTarjeta.substring(15,19);
			om = creaOM("tc_diferido_om");
			om.setValueAt("Entrada.BINDAUX1","C");
			om.setValueAt("Entrada.BASUNPRO",numTarjeta);
			om.setValueAt("Entrada.BASUNASO","36");
			
			IndexedCollection icContextoSesion = (IndexedCollection) (Object) getElementAt("s_salida_tarjetas.s_lista_tarjetas");
			Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			
	        // The loop scans the whole list without stopping at a match. The flag only ever turns
	        // true, so duplicate entries do no harm, and an empty list leaves it false. A null
	        // s_clave_asunto makes equals throw.
	        String aValidar = "";
	        boolean flag = false;
	        while (enContextoSesion.hasMoreElements()) {
	        	KeyedCollection  kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
	            aValidar = (String) kcContextoSesion.getValueAt("s_clave_asunto");
	            if(aValidar.equals(numTarjeta)) {
	            	flag = true;
	            }
	        }
	        
	        // the requested card must belong to the session's card list
	        if (!flag) {
	            // The Transgresion exception is caught here and replaced by an
	            // IllegalArgumentException with the same message. The outer catch wraps that
	            // exception and rethrows it, so ejecutarOM is never reached.
	            try {
	                Exception ex = new Exception("Transgresion");
	                throw ex;
	            }
	            catch(Exception ex) {
	            	if(ex.getMessage().equals("Transgresion")) {
	            		Exception e2 = new IllegalArgumentException("Transgresion");
	            		Trace.trace(32, "Error en ponerAyuda de OPTraerRecaudo" + ex);
	        			throw e2;
	            	}
	            }
	            return;
	        }
	        
	        // A failing service call is reported but not rethrown: the method returns with the
	        // state unchanged and no output field set.
	        try {
				ejecutarOM(om);
			} catch (Exception e) { 
				BbvaARQException Barq2 = ManejarExcepcion(5, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq2, "", this, "", ""); 
				return;
			}
			
			// A missing output value makes toString throw, which sends control to the outer catch
			// before any field is written.
			String numOut = om.getValueAt("Salida.NUMTARJE").toString();
			String cuoOut = om.getValueAt("Salida.CUODIFER").toString();
			String fecOut = om.getValueAt("Salida.FECHA").toString();
			// Only the first four characters of CANAL are kept, so that value must have at least
			// four.
			String canOut = om.getValueAt("Salida.CANAL").toString().substring(0, 4);
			
			setValueAt("outTarjeta", numOut);
			setValueAt("cuotas", cuoOut);
			setValueAt("fecha", fecOut);
			setValueAt("canal", canOut);
			
			setEstado("RESULTADO");
	       
		}catch(Exception e){
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
}
