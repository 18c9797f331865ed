/*
 * Queries and changes the payment-cycle days of a credit card. traerTC checks the card list in the
 * context and chooses state INICIO or ERROR. consultaTC, ciclosTC and confirmaTC each build
 * tc_ciclos_om with option "C", "S" or "M", run it, and copy its output fields into the context.
 * confirmaTC first calls comprobarPass and continues only when Resultado is 0. When the backend
 * call fails, the error goes to ManejarExcepcion and the method returns without changing state.
 * Any other failure is wrapped and rethrown.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;

/**
 * com.meltenix.bc.col.web.pt.OPConsultaLimite
 */
public class OPConsultaLimite extends OpGestion {
	/**
	 * Constructor de la operacion.
	 */
	public OPConsultaLimite() {
	}
	/**
	 * Constructor de la operacion.
	 * @param anOperationName
	 *            java.lang.String
	 */
	public OPConsultaLimite(String anOperationName) throws IOException {
		super(anOperationName);
	}
	/**
	 * Constructor de la operacion.
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            com.ibm.dse.base.Context
	 */
	public OPConsultaLimite(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	/**
	 * Constructor de la operacion.
	 * @param anOperationName
	 *            java.lang.String
	 * @param aParentContext
	 *            nombre del contexto padre
	 */
	public OPConsultaLimite(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public void traerTC() throws Exception{

		String descMensaje = "";
		try {			
			IndexedCollection icListaTarjetas = null;
			// The card list sits under the global position output. If it is absent or is not an
			// IndexedCollection, the catch wraps and rethrows the error.
			icListaTarjetas = (IndexedCollection) getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");
			
			// An empty list gives state ERROR and the message "No Existe Informacion" in Error.
			// One or more cards give INICIO.
			if (icListaTarjetas.size()==0){
				setEstado("ERROR");
				descMensaje = "No Existe Informacion";
		        setValueAt("Error",descMensaje);			
			}else{				
				setEstado("INICIO");
			}
		}catch(Exception e) {
			Trace.trace(64,"Error en relacionTarjs de OPRelacionTarjs" + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	        ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
			
		}
	}
	
	/**
	 * Sends the product number and the opTipo code with option "S". On success it copies six
	 * output fields into the context and sets state CICLOS.
	 */
	public void ciclosTC() throws Exception{
	
		String tipprod = "TC";
		String producto = "";
		String descMensaje = "";
		String indcontra = "N";
		String opcion = "S";
		try {
		
			om = creaOM("tc_ciclos_om");
			om.setValueAt("Entrada.BCODACCC",getValueAt("Numeprod"));
			om.setValueAt("Entrada.BPALACCE",tipprod);
			// The BASUNPRO entry is an empty string in all three backend calls of this class.
			om.setValueAt("Entrada.BASUNPRO",producto);
			om.setValueAt("Entrada.BINDAUX1",indcontra);
			om.setValueAt("Entrada.BINDAUX2",opcion);
			om.setValueAt("Entrada.BCODAUX1",getValueAt("opTipo"));
			
			try {
			
				ejecutarOM(om);
			
				// If an output value is null, String.valueOf stores the text "null" instead of
				// failing.
				String numeprod = String.valueOf(om.getValueAt("Salida.NUMEPROD"));
	        	setValueAt("Numeprod",numeprod);
	        	String dialimite = String.valueOf(om.getValueAt("Salida.DIALIMIT"));
	        	setValueAt("DiaLimite",dialimite);
	        	String diacorte = String.valueOf(om.getValueAt("Salida.DIACORTE"));
	        	setValueAt("DiaCorte",diacorte);
	        	String fechamof = String.valueOf(om.getValueAt("Salida.FECTULMO"));
	        	setValueAt("FechaMod",fechamof);
	        	String canalmod = String.valueOf(om.getValueAt("Salida.CANALMOD"));
	        	setValueAt("CanalMod",canalmod);
	        	String mensaje = String.valueOf(om.getValueAt("Salida.MENSAJE"));
	        	setValueAt("Mensaje",mensaje);
			}
			catch(Exception e) {				
				// A backend failure is reported and the method returns: the exception is not
				// rethrown, the state keeps its earlier value, and fields copied before the
				// failure stay written.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;	
			}	

			setEstado("CICLOS");
		}
		catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			// This outer catch covers failures while building or filling the request, and passes
			// the wrapped message as the second argument.
			ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void confirmaTC() throws Exception{
	
		String tipprod = "TC";
		String producto = "";
		String descMensaje = "";
		String indcontra = "N";
		String clave = "";
		String opcion= "M";
		String passwordOpe = "";
		String alias = "";
		try {
			// Resultado is read right after comprobarPass and must be an Integer. A non-zero value
			// ends the method without a backend call or a state change.
			comprobarPass();
			if (((Integer)getValueAt("Resultado")).intValue()==0){
				
			om = creaOM("tc_ciclos_om");
			om.setValueAt("Entrada.BCODACCC",getValueAt("Numeprod"));
			om.setValueAt("Entrada.BPALACCE",tipprod);
			om.setValueAt("Entrada.BASUNPRO",producto);
			om.setValueAt("Entrada.BINDAUX1",indcontra);
			om.setValueAt("Entrada.BINDAUX2",opcion);
			// Option "M" sends the DiaLimite and DiaCorte currently in the context, for example
			// those copied in by consultaTC or ciclosTC.
			om.setValueAt("Entrada.BCODAUX1",getValueAt("DiaLimite"));
			om.setValueAt("Entrada.BCODAUX2",getValueAt("DiaCorte"));
			
			try {
			
				ejecutarOM(om);
			
				String numeprod = String.valueOf(om.getValueAt("Salida.NUMEPROD"));
	        	setValueAt("Numeprod",numeprod);
	        	String dialimite = String.valueOf(om.getValueAt("Salida.DIALIMIT"));
	        	setValueAt("DiaLimite",dialimite);
	        	String diacorte = String.valueOf(om.getValueAt("Salida.DIACORTE"));
	        	setValueAt("DiaCorte",diacorte);
	        	String fechamof = String.valueOf(om.getValueAt("Salida.FECTULMO"));
	        	setValueAt("FechaMod",fechamof);
	        	String canalmod = String.valueOf(om.getValueAt("Salida.CANALMOD"));
	        	setValueAt("CanalMod",canalmod);
	        	String mensaje = String.valueOf(om.getValueAt("Salida.MENSAJE"));
	        	setValueAt("Mensaje",mensaje);
			}
			catch(Exception e) {				
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;	
			}	

			setEstado("CONFIRMA");
			}
		}
		catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void consultaTC()throws Exception{
	
		String tipprod = "TC";
		String producto = "";
		String descMensaje = "";
		String indcontra = "N";
		String opcion = "C";
		try {
		
			om = creaOM("tc_ciclos_om");
			// Unlike the other calls, this one keys on opAsuntoPropio and sends option "C".
			// MENSAJE is stored in Glosa instead of Mensaje.
			om.setValueAt("Entrada.BCODACCC",getValueAt("opAsuntoPropio"));
			om.setValueAt("Entrada.BPALACCE",tipprod);
			om.setValueAt("Entrada.BASUNPRO",producto);
			om.setValueAt("Entrada.BINDAUX1",indcontra);
			om.setValueAt("Entrada.BINDAUX2",opcion);
			
			try {
			
				ejecutarOM(om);
			
				String numeprod = String.valueOf(om.getValueAt("Salida.NUMEPROD"));
	        	setValueAt("Numeprod",numeprod);
	        	String dialimite = String.valueOf(om.getValueAt("Salida.DIALIMIT"));
	        	setValueAt("DiaLimite",dialimite);
	        	String diacorte = String.valueOf(om.getValueAt("Salida.DIACORTE"));
	        	setValueAt("DiaCorte",diacorte);
	        	String fechamof = String.valueOf(om.getValueAt("Salida.FECTULMO"));
	        	setValueAt("FechaMod",fechamof);
	        	String canalmod = String.valueOf(om.getValueAt("Salida.CANALMOD"));
	        	setValueAt("CanalMod",canalmod);
	        	String glosa = String.valueOf(om.getValueAt("Salida.MENSAJE"));
	        	setValueAt("Glosa",glosa);
			}
			catch(Exception e) {				
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;	
			}	

			setEstado("CONSULTA");
		}
		catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void validaTC()throws Exception{
	
	
		try {
		
			// Only changes the state; no backend call is made.
			setEstado("VALIDA");
		}
		catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void ayuda()throws Exception{
	
	
		try {
			// Numeprod and DiaCorte are written back as Strings, so a numeric 15 becomes "15".
			// DiaLimite is copied into opTipo, which ciclosTC later sends as BCODAUX1.
			String numeprod = String.valueOf(getValueAt("Numeprod"));
	        setValueAt("Numeprod",numeprod);
	        String dialimite = String.valueOf(getValueAt("DiaLimite"));
	        setValueAt("opTipo",dialimite);
	        String diacorte = String.valueOf(getValueAt("DiaCorte"));
	        setValueAt("DiaCorte",diacorte);
		
			setEstado("AYUDA");
    	}catch (Exception e) {    
    		BbvaARQException Barq = ManejarExcepcion(1,"", "", "", e, "", this, "","");
        	ManejarExcepcion(4,Barq.getMsg(), "", "", Barq,"", this, "",""); 
        	throw Barq;
    	} 
	}
}
