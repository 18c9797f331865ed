/*
 * Lets a customer choose products for statements by email and submits that choice through action
 * methods called in turn on one operation. posicionGlobal identifies the customer from the logon,
 * runs a first send request and loads the contact email, ending in INICIO. envio checks the
 * "$"-separated product list against the customer's own account, card, credit, fund and loan
 * lists, saves the delivery setting, updates the email when it changed and submits the request,
 * ending in VALIDAR or CONFIRMAR. Actions pass data through context values such as numCliente,
 * listaContratos, OpNvoCorreo and sinClave, which posicionGlobal fills first. Each helper that
 * calls an OM reassigns the inherited om field, so an OM is read right after its own call.
 */
package com.meltenix.bc.col.email.extractos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;


public class OpExtractoEcologico extends OpGestion 
{

	public OpExtractoEcologico () {
		super();
	}
	
	public OpExtractoEcologico(String anOperationName) throws IOException
	{
		super(anOperationName);
	}
	
	public OpExtractoEcologico(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	public OpExtractoEcologico(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
	DSEInvalidRequestException 
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * comprobarPass(2) always runs, and comprobarPass(1) runs only when s_respuesta_sol is "1".
	 * Any exception, even a NullPointerException from a missing s_respuesta_sol, is wrapped by
	 * ManejarExcepcion(1, ...), passed to ManejarExcepcion(4, ...) and thrown in its wrapped form.
	 */
	public void valida() throws Exception {
		try {
					
			comprobarPass(2);
			if(((String)getValueAt("s_respuesta_sol")).equals("1"))
			{
				comprobarPass(1);
			}
			System.out.println(getEstado() + "");
			
		} 
		catch (Exception e) {
			Trace.trace(64, "","Error en confClave() de OPConfirmarTras. "+e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void posicionGlobal() throws Exception 
	{
		setValueAt("sinClave","no");
		// sinClave was just reset so that only a successful solicitudEnvio sets "si". Both calls
		// sit outside the try. getCodigoInterno rethrows its failure, while a failed option "C"
		// request is handled and swallowed, which leaves sinClave "no".
		getCodigoInterno();
		solicitudEnvio("C");
		try 
		{
			if(!((String)getValueAt("s_Datos_ok")).equals("OK") ) 
			{
				BbvaARQException Barq = construirARQE("APP2100201","");
				throw Barq;
			}
			String correo = "";
			correo = manejaCorreo("S");
			setValueAt("OpNvoCorreo",correo);
			String indTjCoordenadas="";
			indTjCoordenadas = (String)getValueAt("s_eai_tjc_estado");
			setValueAt("opCoordenadas",indTjCoordenadas);
			setEstado("INICIO");
		} 
		catch (Exception e) 
		{
			try{
		        // A code of "0205" is replaced by the code and description from
		        // posicion_global_om-data.OMComun. If e is not a BbvaException the cast throws,
		        // the empty catch ignores it, and e goes on unchanged.
		        if (((BbvaException)e).getCodigo().equals("0205"))
		        {
		            ((BbvaException)e).setCodigo((String)getValueAt("posicion_global_om-data.OMComun.CodigoError"));
		            ((BbvaException)e).setMsg((String)getValueAt("posicion_global_om-data.OMComun.DescripcionError"));
		        }
	        	
	        }
	        catch(Exception ex){}
	        BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	        ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	        throw Barq;
		}
	}
	
	public void confirmar() throws Exception 
	{  
		comprobarPass(1);
		setEstado("CONFIRMAR");
	}
	
	public void envio() throws Exception 
	{
		setValueAt("Resultado", new Integer(0));
		setEstado("VALIDAR");
		
		String lista = (String) getValueAt("listaProductos");
		
		// Product checks run before any update, so the first product not found in the customer's
		// lists sets TRANSGRESION and throws with nothing written.
		Hashtable contratos = getSolicitudes(lista);
		
		String numclie = (String) getValueAt("numCliente");
		
		String confEnvio = (String)getValueAt("validacionEnvio");
		String mail = (String)getValueAt("opMail");
		String correo = "";
		
		String correo1 = (String) getValueAt("OpNvoCorreoT");
		String correo2 = (String)getValueAt("OpNvoCorreo");
		
		om = creaOM("actualiza_envio_extractos_om");
		om.setValueAt("Entrada.BASUNPRO", numclie);
		om.setValueAt("Entrada.BINDAUX2", confEnvio);
		
		// The address is sent only when delivery is "E"; for other values BPAGINAC is left unset.
		if(confEnvio.equals("E")){
			om.setValueAt("Entrada.BPAGINAC", correo2);
		}
		
		// A failure here is handled by ManejarExcepcion(3, ...) and the method returns normally in
		// state VALIDAR, skipping the email update and the send request.
		try{
			ejecutarOM(om);
		}catch(Exception e) {
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;
		}
		
		
		if(mail.equals("no")){
			correo = (String)getValueAt("OpNvoCorreoT");
			if(correo!=null) setValueAt("OpNvoCorreo",correo);
			else correo = (String) getValueAt("OpNvoCorreo");
		}else{
			correo = (String) getValueAt("OpNvoCorreo");
		}
		
		setValueAt("listaContratos", contratos);
		
		String sinClave = (String)getValueAt("sinClave");
		// Both branches update the email only when OpNvoCorreoT and OpNvoCorreo are both present
		// and differ. They then send with option "A", whose failure is rethrown, so envio can
		// throw from there.
		if(sinClave.equals("si")){
			if(correo1!=null && correo2!=null && !correo1.equals(correo2)){
				correo = manejaCorreo("A");
			}
			
			Hashtable listaContratos = (Hashtable)getValueAt("listaContratos");
			// An empty table gets one "" to "" entry, so the request never carries an empty
			// contract list.
			if(listaContratos.size() == 0 ) {
				listaContratos.put("", "");
				setValueAt("listaContratos", listaContratos);
			}
			
			solicitudEnvio("A");
			setEstado("VALIDAR");
		
		}else{
			// Besides manejaCorreo, this branch makes a second act_correo_om call with PrNvoCorreo
			// as the address. If that call fails, the method returns without the send request.
			if(correo1!=null && correo2!=null && !correo1.equals(correo2)) {
			
				correo = manejaCorreo("A");
				om = creaOM("act_correo_om");
				om.setValueAt("Entrada.BCODAUX1", "A");
		        om.setValueAt("Entrada.BINDAUX2", "1");
		        om.setValueAt("Entrada.BCODAUX2", "F031");
		        om.setValueAt("Entrada.BPAGINAC", (String)getValueAt("PrNvoCorreo"));
		        try{
		        	ejecutarOM(om);
		        }catch(Exception e) {
		        	ManejarExcepcion(3, "", "", "", e, "", this, "", "");
		        	return;
		        }
			
			}
			
			Hashtable listaContratos = (Hashtable)getValueAt("listaContratos");
			if(listaContratos.size() == 0 ) {
				listaContratos.put("", "");
				setValueAt("listaContratos", listaContratos);
			}
			
			solicitudEnvio("A");
			setEstado("VALIDAR");
			
			// The state ends as CONFIRMAR; the VALIDAR set just above is overwritten at once.
			setEstado("CONFIRMAR");
		}
	}
	
	/**
	 * Updates the email from OpNvoCorreoT, then resubmits with option "A" and sets VALIDAR. A
	 * failed email update does not stop it because manejaCorreo swallows it, but a failed request
	 * is rethrown.
	 */
	public void validar() throws Exception 
	{
		String mail = (String)getValueAt("opMail");
		manejaCorreo("A");
		solicitudEnvio("A");
		setEstado("VALIDAR");
	}

	/**
	 * Looks up the customer by s_cod_logon. If the call fails, the exception is handled and
	 * rethrown, and nothing is stored.
	 */
	private void getCodigoInterno() throws Exception    
	{
		
		String tarjeta = (String) getValueAt("s_cod_logon");
		
			
		om = creaOM("verificar_om");
	    om.setValueAt("Entrada.BPALACCE", tarjeta);
	    om.setValueAt("Entrada.BINDAUX1","C");
	    
	    try{
	    	ejecutarOM(om);			
	    }catch(Exception e) {
	    	ManejarExcepcion(3, "", "", "", e, "", this, "", "");
	    	throw e;
	    }
	   
	    String numclie = (String)om.getValueAt("Salida.NUMCLIEN");
	    String nombre = (String)om.getValueAt("Salida.NOMCLIEN");
	    String codide = (String)om.getValueAt("Salida.CODIDENT");
	    String nide = (String)om.getValueAt("Salida.NUMIDENT");
	    
	    // solicitudEnvio and envio read numCliente, nombreCliente and numeroId later. numeroId
	    // becomes claveNueva when a request returns no contracts.
	    setValueAt("numCliente",numclie);
	    setValueAt("nombreCliente",nombre);
	    setValueAt("codigoId",codide);
	    setValueAt("numeroId",nide);

	}
	
	/**
	 * Inputs go through the operation's setValueAt under the sol_envio_extracto_om-data prefix
	 * rather than onto om. On success the returned table replaces listaContratos, even when it is
	 * null, and sinClave becomes "si". claveNueva is NuevaPassword when the table has entries and
	 * numeroId otherwise. On failure, option "A" rethrows after ManejarExcepcion(3, ...), while
	 * any other option returns and leaves listaContratos and sinClave as they were.
	 */
	private void solicitudEnvio(String opcion) throws Exception {
   
	    Hashtable lista = (Hashtable) getValueAt("listaContratos");
	    String correo = (String) getValueAt("OpNvoCorreo");
	    
	    String mail = (String)getValueAt("opMail");
	    
	    String nuevaPassword = (String)getValueAt("NuevaPassword");
	    String confPassword = (String)getValueAt("ConfPassword");
	    String numclie = (String)getValueAt("numCliente");
	    String nombre = (String)getValueAt("nombreCliente");
	    String nide = (String)getValueAt("numeroId");
	    String validacionEnvio = (String)getValueAt("validacionEnvio");
	    
	    om = creaOM("sol_envio_extracto_om");
	    
	    setValueAt("sol_envio_extracto_om-data.codigoCliente",numclie);
	    setValueAt("sol_envio_extracto_om-data.nombreCliente", nombre);
	    setValueAt("sol_envio_extracto_om-data.cuentaContrato", lista);
	    setValueAt("sol_envio_extracto_om-data.email", correo);
		setValueAt("sol_envio_extracto_om-data.opcion", opcion);
		setValueAt("sol_envio_extracto_om-data.validacionEnvio", validacionEnvio);
		try{
    		ejecutarOM(om);
    		Hashtable contratos = (Hashtable)getValueAt("sol_envio_extracto_om-data.listaContratos");
			setValueAt("listaContratos", contratos);
	    	
	    	if(contratos!=null&&contratos.size()!=0){
	    		
   			setValueAt("sinClave", "si");
    		setValueAt("sol_envio_extracto_om-data.claveNueva", nuevaPassword);
	    	
	    	}else{
		    	setValueAt("sol_envio_extracto_om-data.claveNueva", nide);
		    	setValueAt("sinClave", "si");
	    	}
    	}catch(Exception e) {	
	    		ManejarExcepcion(3, "", "", "", e, "", this, "", "");
	    		if(opcion.equals("A")) throw e;
	    		return;
	    }
	}
	
	/**
	 * A card contains "TC" and a credit line contains "CR", and the match picks the query. If
	 * neither matches, no query runs and "" is returned. Example: "TC-12-34" becomes "TC1234".
	 */
	private String getContrato(String tarjeta) throws Exception
	{
		String contrato = "";
		
		tarjeta = tarjeta.replaceAll("-", "");
		if(tarjeta.indexOf("TC")==-1 && tarjeta.indexOf("CR")==-1) return contrato;
		if(tarjeta.indexOf("TC")!=-1){
			om = creaOM("saldos_tarjs_om");
		}
		// A tag containing both "TC" and "CR" runs the credit query, because this assignment
		// replaces the card OM.
		if(tarjeta.indexOf("CR")!=-1){
			om = creaOM("qe_ccsaldos_om");
		}
		om.setValueAt("Entrada.BASUNPRO",tarjeta);
		ejecutarOM(om);
		
        contrato = (String)om.getValueAt("Salida.CONTRATO-TARJETA");
        
        return contrato;
	}
	
	/**
	 * Builds a table from the "$"-separated list. StringTokenizer skips empty pieces, so "A$$B"
	 * yields two tokens. Each token must pass validaProducto. Hyphenated tokens map to the
	 * contract from getContrato and are dropped when it is null or "". Other tokens map to
	 * themselves, and a repeated token keeps one entry. Example: "00130123$TC-12-34" gives
	 * 00130123 to 00130123 and TC-12-34 to the contract the query returns.
	 */
	private Hashtable getSolicitudes(String contratos) throws Exception
	{
		Hashtable tabla = new Hashtable();
		
		StringTokenizer tokenizer = new StringTokenizer(contratos,"$");
		while(tokenizer.hasMoreTokens())
		{
			String palabra = tokenizer.nextToken();
			
			validaProducto(palabra);
			if(isValido(palabra))
			{
				if(palabra.indexOf("-")!=-1)
				{
					String contr = getContrato(palabra);
					if(isValido(contr))
					{
						tabla.put(palabra,contr);
					}
				}
				else
				{
					tabla.put(palabra,palabra);
				}
			}
		}
		
		return tabla;
	}
	
	private boolean isValido(String dato){
		
		boolean valido = true;
		
		if(dato == null)
			valido = false;
		
		else if(dato.equals(""))
			valido = false;
		
		return valido;
	}

	/**
	 * Calls act_correo_om with the option in BCODAUX1. For "A" it also sends BINDAUX2 "1" and
	 * OpNvoCorreoT as the new address, and copies the answer into s_correo_con. Returns the
	 * trimmed Salida.CORREO-CONTACTO, which may be null. A failed OM call is handled, swallowed
	 * and returns "".
	 */
	private String manejaCorreo(String opcion) throws Exception
	{
		String correo = "";
		
        om = creaOM("act_correo_om");
        om.setValueAt("Entrada.BCODAUX1", opcion);
        om.setValueAt("Entrada.BCODAUX2", "F031");
        if(opcion.equals("A")) {
        	om.setValueAt("Entrada.BINDAUX2", "1");
	        om.setValueAt("Entrada.BCODAUX2", "F031");
        	String correoNvo = (String)getValueAt("OpNvoCorreoT");
        	om.setValueAt("Entrada.BPAGINAC", correoNvo);
        }

        try{
        	ejecutarOM(om);
        	correo = (String)om.getValueAt("Salida.CORREO-CONTACTO");
        	if(correo!=null) correo = correo.trim();
        	if(opcion.equals("A")){
        		setValueAt("s_correo_con",correo);
        	}
        }catch(Exception e) {
        	ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        }
        
        return correo;
	}
	
	/**
	 * An empty tag passes. Otherwise two characters are cut once if "CR" occurs anywhere and once
	 * more if "TC" occurs. The five lists are then tried in order, and the first match returns.
	 * Example: "TC-12-34" becomes "-12-34", which can match a card whose s_clave_asunto is "1234".
	 * No match sets TRANSGRESION and throws APP1700101.
	 */
	private void validaProducto(String asunto) throws BbvaARQException, DSEObjectNotFoundException
    {
       if(!asunto.equals(""))
       {
       
	       if (asunto.indexOf("CR")!=-1)
	       {
	          asunto =  asunto.substring(2,asunto.length());
	       }
	       if (asunto.indexOf("TC")!=-1)
	       {
	          asunto =  asunto.substring(2,asunto.length());
	       }
	       
	       if ( verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"), "s_banco","s_oficina","s_num_cuenta") )
	           return;
	
	       if ( verificar(asunto, (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas"), "s_clave_asunto", "", "") )
	           return;
	    
	       if ( verificar(asunto, (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo"), "s_clave_asunto", "", "") )
	           return;
	   
	       if ( verificar(asunto, (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos"), "s_banco","s_oficina","s_num_cuenta") )
	           return;
	   
	       if ( verificar(asunto, (IndexedCollection)getElementAt("s_salida_prestamos.s_lista_prestamos"), "s_bancop","s_oficinap","s_num_cuentap") )
	           return;
	       
	       setEstado("TRANSGRESION");
		   BbvaARQException Barq = construirARQE("APP1700101","");
		   throw Barq;
       }
    }
	
	/**
	 * Walks the list until the first match. A hyphenated tag, with its hyphens removed, is
	 * compared with the param1 field alone. Other tags are compared with param1, param2 and param3
	 * joined, e.g. "0013"+"0123"+"0200012345" against "001301230200012345". Any exception is
	 * traced and ends the search with false.
	 */
	private boolean verificar(String asunto, IndexedCollection icListaAsuntos, String param1, String param2, String param3)
	{
		boolean bEncontrado = false;
		try
		{
		    Enumeration en = icListaAsuntos.getEnumeration();	
		    while(en.hasMoreElements() && bEncontrado == false)
		    {
				String  s_banco = "", s_oficina = "", s_num_cuenta = "", cuenta = asunto;   
				KeyedCollection kcAsunto = (KeyedCollection)en.nextElement();
				
				if (asunto.indexOf("-")!=-1)
				{
			    	cuenta =  asunto.replaceAll("-","");
			    	s_num_cuenta =  (String)kcAsunto.getValueAt(param1);
				}
				else
				{
			    	s_banco = (String)kcAsunto.getValueAt(param1);
			    	s_oficina = (String)kcAsunto.getValueAt(param2);
			    	s_num_cuenta = (String)kcAsunto.getValueAt(param3);
				}
			
				bEncontrado = (s_banco + s_oficina + s_num_cuenta).equals(cuenta);
		    }
		}
		catch(Exception e)
		{
		    Trace.trace(64, "","Error en verificar() de la clase ComprobarAsuntos "+e.toString());    
		}
		
		return bEncontrado;
	}
}
