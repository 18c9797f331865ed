/*
 * Drives a client's request to have product statements sent by email, as an operation built on
 * OpGestion that keeps its working data in the operation context. posicionGlobal loads the
 * client's identity from the host, sends a first extract request with option "C", reads the
 * contact email and sets state INICIO. confirmar turns the "$"-separated product list into a map
 * of product to contract, checking each product against the client's cached lists, picks the
 * email, and either resends with option "A" (state VALIDAR) or asks for confirmation (state
 * CONFIRMAR), depending on "sinClave". validar updates the email and resends with "A". Every host
 * query goes through the inherited om field, which each creaOM call overwrites, so each query must
 * be read before the next one is built.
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

public class OPProductosGlobal extends OpGestion{
	
	public OPProductosGlobal() {
		
	}
	
	public OPProductosGlobal(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPProductosGlobal(String anOperationName, Context aParentContext)
			throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPProductosGlobal(String aName, String aParent) throws 
	IOException,
	DSEObjectNotFoundException,
	DSEInvalidRequestException {
		super(aName, aParent); 
	}


	public void posicionGlobal() throws Exception{
		
		// Resetting "sinClave" here lets the "C" request below decide it; if that request fails,
		// its error is not rethrown and the flag stays "no".
		setValueAt("sinClave", "no");
		
		/// LLamado al Verificar 
		
		getCodigoInterno();

		// With option "C" a failed send is handled inside solicitudEnvio and not thrown, so
		// control still reaches the "s_Datos_ok" check.
		solicitudEnvio("C");
		
		try{		
			String retorno = (String)getValueAt("s_Datos_ok");
			// Any value other than "OK" raises APP2100201, which then passes through the catch
			// below like any other error.
			if (!retorno.equals("OK")){
				BbvaARQException Barq = construirARQE ("APP2100201", "");
				throw Barq;
			}
			String correo = manejaCorreo("S");
			setValueAt("OpNvoCorreo", correo );
			String indTjCoordenadas = "";
            indTjCoordenadas= (String )getValueAt("s_eai_tjc_estado");
            setValueAt("opCoordenadas",indTjCoordenadas);
			setEstado("INICIO");

		}catch(Exception e){

            try 
            {
              // The cast fails for exceptions that are not BbvaException, and the empty inner
              // catch ignores that. Only code "0205" gets the host's code and description from
              // posicion_global_om-data.OMComun.
              if (((BbvaException)e).getCodigo().equals("0205")){
                ((BbvaException)e).setCodigo((String)getValueAt("posicion_global_om-data.OMComun.CodigoError"));              
                ((BbvaException)e).setMsg((String)getValueAt("posicion_global_om-data.OMComun.DescripcionError"));
              }
            }
            catch(Exception er){}
			// The exception is converted with mode 1, and the result is passed again with mode 4
			// before it is thrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this ,"","");
			
			ManejarExcepcion(4, "", "", "", Barq, "", this ,"","");
			throw Barq;			
		}
		
	}

	public void confirmar() throws Exception{

		String lista=(String)getValueAt("listaProductos");
		
		// Runs before any email handling, so a product the client does not own sets TRANSGRESION
		// and aborts with APP1700101 here.
		Hashtable contratos =getSolicitudes(lista);
		String mail=(String)getValueAt("opMail");
		String correo="";
		String correo1 = (String)getValueAt("OpNvoCorreoT");
		String correo2 = (String)getValueAt("OpNvoCorreo");
		
		// The two addresses are read before this branch may copy OpNvoCorreoT into OpNvoCorreo, so
		// the later change check compares the values as they first were.
		if (mail.equals("no"))
		{
			correo = (String)getValueAt("OpNvoCorreoT");
			if (correo != null)
				setValueAt("OpNvoCorreo",correo);
			else
				correo = (String)getValueAt("OpNvoCorreo");
		}
		else
			correo=(String) getValueAt("OpNvoCorreo");

		setValueAt("listaContratos",contratos);

		String sinClave=(String)getValueAt("sinClave");
		
		// "si" was set by the last solicitudEnvio when the host answered with at least one
		// contract.
		if(sinClave.equals("si")){
			// Si el usuario modifico el correo lo actualizo
			if((correo1!=null)&&(correo2!=null)&&(!correo1.equals(correo2)))
			correo=manejaCorreo("A");

			//Expandir los datos
			Hashtable listaContratos=(Hashtable)getValueAt("listaContratos");
			
			// An empty map is sent as a single entry with empty key and value; for example an
			// empty product list gives an empty table from getSolicitudes.
			if(listaContratos.size()==0){
				listaContratos.put("","");
				setValueAt("listaContratos",listaContratos);
			}
			// Option "A" rethrows send failures, so VALIDAR is set only after a successful send.
			solicitudEnvio("A");
			setEstado("VALIDAR"); 
		
		}else
			setEstado("CONFIRMAR"); 
		
	}
	
	public void validar() throws Exception{
		String mail = (String)getValueAt("opMail");
		// manejaCorreo handles its own errors without rethrowing, so a failed update does not stop
		// the send below.
		manejaCorreo("A"); // Actualiza
		solicitudEnvio("A");
		setEstado("VALIDAR"); 
	}
	
	
	/**
	 * Queries verificar_om with the logon card and BINDAUX1 "C", and stores client number, name,
	 * id type and id number in the context, where solicitudEnvio reads the number and name.
	 */
	private void getCodigoInterno()throws Exception{

		String tarjeta = (String)getValueAt("s_cod_logon");
		om=creaOM("verificar_om");
		om.setValueAt("Entrada.BPALACCE",tarjeta);
		om.setValueAt("Entrada.BINDAUX1","C");
		// Host errors go to ManejarExcepcion(3) and are rethrown; the output fields are read only after a good call.
		try{
			ejecutarOM(om);		
		} catch (Exception e) {
			ManejarExcepcion(3, "", "", "", e, "", this ,"","");
			throw e;
		}
		String numclie = (String)om.getValueAt("Salida.NUMCLIEN");
		String nombre  = (String)om.getValueAt("Salida.NOMCLIEN");
		String codide  = (String)om.getValueAt("Salida.CODIDENT");	
		String nide    = (String)om.getValueAt("Salida.NUMIDENT");
		setValueAt("numCliente",numclie);	
		setValueAt("nombreCliente",nombre);
		setValueAt("codigoId",codide);
		setValueAt("numeroId",nide);
	}	
	
	
	/******
	 * Descripcion 	Envia la solicitud de extractos con la opcion dada y marca
	 * 				"sinClave" segun queden contratos en la respuesta
	*******/
	
	private void solicitudEnvio(String opcion)throws Exception{

		Hashtable lista=(Hashtable)getValueAt("listaContratos");
		String correo = (String)getValueAt("OpNvoCorreo");
		String mail = (String)getValueAt("opMail");
		String nuevaPassword=(String)getValueAt("NuevaPassword");
		String confPassword=(String)getValueAt("ConfPassword");
		String numclie = (String) getValueAt("numCliente");
		String nombre = (String) getValueAt("nombreCliente");
		// The request fields are written to the operation context under the
		// sol_envio_extracto_om-data prefix, not to om itself.
		om=creaOM("sol_envio_extracto_om");
		setValueAt("sol_envio_extracto_om-data.codigoCliente",numclie);
		setValueAt("sol_envio_extracto_om-data.nombreCliente",nombre);
		setValueAt("sol_envio_extracto_om-data.cuentaContrato",lista);
		setValueAt("sol_envio_extracto_om-data.claveNueva",nuevaPassword);
		setValueAt("sol_envio_extracto_om-data.email",correo);
		setValueAt("sol_envio_extracto_om-data.opcion",opcion);
		try{
			ejecutarOM(om);		
			Hashtable contratos=(Hashtable)getValueAt("sol_envio_extracto_om-data.listaContratos");			
			setValueAt("listaContratos",contratos);
			// The host's contract list replaces listaContratos; null or empty sets "sinClave" to
			// "no", otherwise "si".
			if ((contratos == null) || (contratos.size()==0)) 
				setValueAt("sinClave","no");
			else
				setValueAt("sinClave","si");
			
		} catch (Exception e) {
			ManejarExcepcion(3, "", "", "", e, "", this ,"","");
			// Only option "A" rethrows; with "C" the context keeps its previous listaContratos and
			// "sinClave".
			if (opcion.equals("A")) throw e;
		}
	}	


	/***
	 * Devuelve el numero de contrato de la tarjeta
	 */
	private String getContrato(String tarjeta)throws Exception{
		
		// Hyphens are dropped before the query, so "TC-1234-5678" is sent as "TC12345678".
		String contrato = "";
		//Para evitar el - en tarjetas
		tarjeta = tarjeta.replaceAll("-","");
		// Only "TC" or "CR" choose a query; otherwise no query is run and an empty contract is
		// returned.
		if (tarjeta.indexOf("TC") == -1 && tarjeta.indexOf("CR") == -1)
			return contrato;
		if (tarjeta.indexOf("TC") != -1)
			om=creaOM("saldos_tarjs_om");
		
		// If the text holds both "TC" and "CR", this query replaces the one built above.
		if(tarjeta.indexOf("CR")!= -1)
			om=creaOM("qe_ccsaldos_om");

		om.setValueAt("Entrada.BASUNPRO",tarjeta); 
		ejecutarOM(om);
		contrato = (String) om.getValueAt("Salida.CONTRATO-TARJETA");	
		return contrato;
	}
	
	private Hashtable getSolicitudes(String contratos)throws Exception{
		
		Hashtable tabla=new Hashtable();
		// StringTokenizer skips empty tokens, so "A$$B" yields only "A" and "B".
		StringTokenizer tokenizer=new StringTokenizer(contratos,"$");
		while(tokenizer.hasMoreTokens())
		{
			String palabra=tokenizer.nextToken();

			//Valida que el producto pertenezca al cliente .. si no es valido lanza excepcion
			validaProducto(palabra);
			
			if(isValido(palabra)){
				// Hyphenated products map to the contract from getContrato and are dropped when it
				// is empty (for example no "TC" or "CR" in the text); others map to themselves.
				if(palabra.indexOf("-")!=-1){
					String contr = getContrato(palabra);
					if (isValido(contr)){
						tabla.put(palabra,contr);
					}
				}else
					tabla.put(palabra,palabra);
			}
		}
		return tabla;
	}


	/***********************
	* private boolean isValido(String dato)
	* Devuelve true si el dato es valido
	 ****************/
	private boolean isValido(String dato){

		// Null and empty both count as invalid.
		if(dato==null)
			return false;

		if(dato.equals(""))
			return false;
		
		return true;
	}

	/****
	 * 
	 * Devuleve el correo electronico o lo actualiza
	 * 
	 */
	private String manejaCorreo(String opcion)throws Exception{
		
		// The option goes in BCODAUX1; "A" also sends BINDAUX2 "1" and the new address. On failure
		// the error is handled and "" is returned.
		String correo = "";	
		
		om=creaOM("act_correo_om");
		om.setValueAt("Entrada.BCODAUX1",opcion);	 
		if(opcion.equals("A"))
		{
			om.setValueAt("Entrada.BINDAUX2","1");
			String correoNvo = (String)getValueAt("OpNvoCorreo");
			om.setValueAt("Entrada.BPAGINAC", correoNvo);
		}
		
		try {
			ejecutarOM(om);		
			correo = (String)om.getValueAt("Salida.CORREO-CONTACTO");
			
			if (correo != null) // Para evitar el null pointer exception
				correo = correo.trim();
			
			// Only an update stores the host's confirmed address in "s_correo_con".
			if(opcion.equals("A"))
				setValueAt("s_correo_con",correo);
		} catch (Exception e) {
			ManejarExcepcion(3, "", "", "", e, "", this ,"","");
		}
		return correo;
	}
	
	
	/**************
	// Description   
	// Verifica si el asunto existe en alguno de los Sub tisu del ASI..
	// Si no lo encuentra lanza la excepcion
	*******************/
	private void validaProducto(String asunto)throws BbvaARQException,DSEObjectNotFoundException{

		// An empty subject passes. The "CR" and "TC" checks look anywhere in the text but always
		// cut the first two characters, so "TC4551" becomes "4551".
		if(!asunto.equals(""))
		{
			if(asunto.indexOf("CR") != -1)
				asunto = asunto.substring(2,asunto.length()); 
			
			if(asunto.indexOf("TC") != -1)
				asunto = asunto.substring(2,asunto.length());
						
			// The lists are tried in this order and the first match returns; no match sets
			// TRANSGRESION and throws APP1700101.
			if (verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"),
				"s_banco", "s_oficina", "s_num_cuenta") ||
			
			    verificar(asunto, (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas"),
				"s_clave_asunto", "", "") ||
			    
			     verificar(asunto, (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo"),
				"s_clave_asunto", "", "") ||
			  			    
			     verificar(asunto, (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos"),
				"s_banco", "s_oficina", "s_num_cuenta") ||
				
			    verificar(asunto, (IndexedCollection)getElementAt("s_salida_prestamos.s_lista_prestamos"),
				"s_bancop", "s_oficinap", "s_num_cuentap"))
				
				return;
				else                        
				{
				setEstado("TRANSGRESION");                           
				BbvaARQException Barq = construirARQE ("APP1700101", "");
				
				throw Barq;	
				}
		}
	}
	
	private boolean verificar(String asunto, IndexedCollection icListaAsuntos, 
			  String param1, String param2, String param3)
			  {
			  boolean bEncontrado = false;
			  
			  try
			     {
			  	 
			  	// avanza en cada keyedcollection de la IndexedCollection para obtener el numero de cuenta
			  	Enumeration en = icListaAsuntos.getEnumeration();
			  	
			  	// The loop stops at the first matching entry.
			  	while(en.hasMoreElements() && !bEncontrado)
			      {
					String s_banco = "";
					String s_oficina = "";
					String s_num_cuenta = "", cuenta=asunto;
			  	   
					KeyedCollection kcAsunto = (KeyedCollection)en.nextElement();
					
					// A hyphenated subject is compared, without hyphens, to the param1 field
					// alone, since bank and office stay empty. Otherwise the three fields are
					// joined: bank "0013", office "0100", account "1234" matches "001301001234".
					if(asunto.indexOf("-") !=-1){
						cuenta=asunto.replaceAll("-","");
						s_num_cuenta = (String)kcAsunto.getValueAt(param1);
					}else{
						// obtiene codigo banco, oficina y numero de cuenta
						s_banco = (String)kcAsunto.getValueAt(param1);
						s_oficina = (String)kcAsunto.getValueAt(param2);						
						s_num_cuenta = (String)kcAsunto.getValueAt(param3);
					}
						
			  	   // si el asunto corresponde a alguno de los numero de cuenta
			  	   // se marca en true la bandera
					bEncontrado = (new StringBuffer(String.valueOf(s_banco)).append(s_oficina).append(s_num_cuenta).toString().equals(cuenta));
				 }
			     }
			  catch(Exception e)
			     {
			  	 // Any error while reading the list is traced at level 64 and ends the search,
			  	 // returning the flag as it stands.
			  	 Trace.trace(64, "", new StringBuffer("Error en verificar() de la clase ComprobarAsuntos ").append(e.toString()).toString());
			     }
			  
			  return bEncontrado;
			  }
	


}
