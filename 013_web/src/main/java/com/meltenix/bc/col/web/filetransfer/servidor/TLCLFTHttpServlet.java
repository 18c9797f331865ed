/*
 * Receives an uploaded file over POST and redirects the browser to a caller-supplied URL with the
 * stored file's name and size appended. doPost needs an existing session holding a wrapped
 * Context; it builds a TLCLFileNameGenerator from the context's mailbox code and the configured
 * work directory, makes sure that directory exists, then hands the request and generator to
 * ATAEFileTransferRequest. init must load the properties before any request, since doPost reads
 * them. Every failure in doPost ends in one catch that builds a typed error and delegates to
 * gestionarExcepcion, and esUrlLocal vets both the success and the return URLs.
 */
package com.meltenix.bc.col.web.filetransfer.servidor;

import atae.es.web.bin.servidor.upload.ATAEFileTransferRequest;
import atae.es.web.bin.servidor.upload.ATAETransferedFileDetail;
import atae.multipais.web.bin.filetransfer.servidor.ATAEFTServerProperties;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.base.ObjetoSerializable;
import com.meltenix.ii.sf.operacion.BufferError;
import com.meltenix.ii.sf.servlets.OperacionCBTFServlet;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class TLCLFTHttpServlet extends OperacionCBTFServlet {

	public static final String PARAM_URLENVIO = "urlEnvio";
	public static final String PARAM_FICHEROORIGINAL = "fichero";
	/**
	 * Both suffixes start with '&' and are appended straight onto urlEnvio, so they only form
	 * query parameters when urlEnvio already has a '?' part.
	 */
	public static final String PARAM_FICHERODESTINO = "&nombreCompletoFichero=";
	public static final String PARAM_SIZEFICHERODESTINO = "&filesize=";
	public static final String PARAM_NUMOPCION = "numOpcion";
	public static final String PARAM_ULTIMOPR = "ultimoPr";
	public static final String PARAM_URLVOLVER = "urlVolver";

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
		Context contexto=null;
		ATAEFileTransferRequest fileTr = null;
		try{

			Trace.trace(64,getClass().getName()+".doPost: Entrando en el servlet de recepcion de ficheros");
			// Passing false means no session is created, so a request without a live session goes
			// straight to the error path.
			HttpSession sesion= req.getSession(false);
			if (sesion==null){
				throw new Exception("Sesion invalida.Se requiere una sesion activa");
			}
			Trace.trace(64,getClass().getName()+".doPost: Sesion valida");

			// A ClassCastException here, or a Context that cannot be unwrapped, is also caught
			// below and reported as an error page.
			ObjetoSerializable obAux =(ObjetoSerializable)sesion.getAttribute("contexto");

			if (obAux==null){
				throw new Exception("La Raiz del Contexto btf no ha sido encontrada en la sesion");
			}
			Trace.trace(64,getClass().getName()+".doPost: Raiz Contexto obtenido");
			contexto  = (Context)obAux.getObjeto();
			if (contexto==null){
				throw new Exception("No se ha localizado el Contexto btf");
			}
			Trace.trace(64,getClass().getName()+".doPost: Contexto obtenido");

			req.getContentType();

			Trace.trace(64,getClass().getName()+".doPost: luego de recuperar el contentType");

			TLCLFileNameGenerator fileNameGenerator = new TLCLFileNameGenerator();
			// The mailbox code must be present in the context; if the lookup or cast fails, the
			// exception reaches the catch while fileTr is still null.
			fileNameGenerator.setBuzon((String)contexto.getElementAt("s_cod_buzon").getValue());
			fileNameGenerator.setWorkDir(ATAEFTServerProperties.getStringProperty("applicationWorkDirectory"));


			Trace.trace(64,getClass().getName()+".doPost: antes de invocar a la arquitectura TransferRequest ");


			//Valida ruta del buzon
			validarRutaBuzonCliente(fileNameGenerator);

			Trace.trace(64,getClass().getName()+".doPost: REQUEST HEADERS ->");
			Enumeration e = req.getHeaderNames();
			while (e.hasMoreElements()){
				String name = (String)e.nextElement();
				Trace.trace(64,name+": "+req.getHeader(name));
			}

			Trace.trace(64,getClass().getName()+".doPost: REQUEST PARAMETERS ->");
			e = req.getParameterNames();
			while (e.hasMoreElements()){
				String name = (String)e.nextElement();
				Trace.trace(64,name+": "+req.getHeader(name));
			}

			if (sesion!=null){
				Trace.trace(64,getClass().getName()+".doPost: SESSION ->");
				Trace.trace(64,sesion.toString());
			}

			Trace.trace(64,getClass().getName()+".doPost: CONTENT LENGTH ->");
			Trace.trace(64,new Integer(req.getContentLength()).toString());

			try{
				// Any RuntimeException from reading or applying the timeout is ignored, so the
				// session keeps its current inactivity limit.
				int iTimeOut=ATAEFTServerProperties.getIntProperty("timeout");
				sesion.setMaxInactiveInterval(iTimeOut);
			}
			catch(RuntimeException timeOut){
			}
			// If this constructor throws, fileTr stays null and the catch block cannot read
			// urlVolver from the request parameters.
			fileTr = new ATAEFileTransferRequest(req,fileNameGenerator);

			Trace.trace(64,getClass().getName()+".doPost: Redireccionando a la pagina de respuesta");

			redireccionRespuestaOK(fileTr,req,res);
			return ;
		}
		catch (Exception e){
			Trace.trace(64,getClass().getName()+".doPost: "+e.toString());
			if ( e instanceof BbvaException) {
				Trace.trace(64, getClass().getName()+".doPost: "+((BbvaException) e).getCodigo());
			}

			BbvaNGException ngeExc = BbvaARQException.tipificarExcepcion(null,e);
			// The defaults stay empty when there is no context; when a context exists but a lookup
			// fails, the title becomes e.g. "Envío de archivos@Envío de Archivos".
			String sNumOpcion = ""; 
			String sUltimoPr = "";
			if (contexto!=null){
				try{
					sNumOpcion=(String)contexto.getElementAt(PARAM_NUMOPCION).getValue();
				}
				catch(Exception ex) {
					sNumOpcion="Envío de archivos";
				}

				try{
					sUltimoPr = (String)contexto.getElementAt(PARAM_ULTIMOPR).getValue();
				}
				catch(Exception ex){ 
					sUltimoPr = "Envío de Archivos";
				}
			}

			ngeExc.setParametroTitulo(sNumOpcion+"@"+sUltimoPr);
			if (fileTr!=null){
				Vector vUrlVolver = (Vector)fileTr.getParameters().get(PARAM_URLVOLVER);
				// The return URL is only attached when it passes the same locality check as the
				// success redirect.
				if (vUrlVolver != null && vUrlVolver.size()>0 && esUrlLocal((String)vUrlVolver.get(0),req)){
					ngeExc.setParametroUrl((String)vUrlVolver.get(0));
				}
			}
			else{
				Trace.trace(64,getClass().getName()+".doPost: Error en el constructor de ATAEFileTransferRequest");
			}

			redireccionRespuestaError(ngeExc,req,res);
		}
	}

	public void init() throws ServletException{
		super.init();
		try{
			// The properties file is named by the init parameter; any load failure aborts servlet
			// initialisation.
			ATAEFTServerProperties.load(getInitParameter("propertiesFileName"));
		}
		catch(Exception e){
			throw new ServletException(e);
		}
	}

	public void redireccionRespuestaError(Exception excep,HttpServletRequest req, HttpServletResponse res){
		try{
			// Failures while rendering the error response are only traced, not rethrown to the
			// container.
			gestionarExcepcion(excep,null,req,res,false,new BufferError());
		}
		catch (Exception e){
			Trace.trace(64,getClass().getName()+".redireccionRespuestaError: "+e.toString());
		}
	}

	public void redireccionRespuestaOK(ATAEFileTransferRequest fileRequest, HttpServletRequest req, HttpServletResponse res) throws Exception{
		// The uploaded file must arrive in the form field named "fichero".
		ATAETransferedFileDetail ficheroEnviar = (ATAETransferedFileDetail)fileRequest.getFiles().get(PARAM_FICHEROORIGINAL);
		if (ficheroEnviar==null){
			throw new Exception("No se ha localizado el parametro que contiene el fichero a enviar en la request");
		}

		//Comprobación de grabación del fichero
		File fficheroEnviar = new File(ficheroEnviar.getPath()+File.separator+ficheroEnviar.getFileNameTarget());
		if (!fficheroEnviar.exists()){
			throw new Exception("El fichero recibido no se ha grabado correctamente");
		}
		// The size is measured from the file on disk, not taken from the request.
		long tamFicheroEnviar=fficheroEnviar.length();

		//Comprobación del parametro de url de redireccion
		Vector urlRedireccion = (Vector)fileRequest.getParameters().get(PARAM_URLENVIO);
		if (urlRedireccion == null || urlRedireccion.size()==0){
			throw new Exception("Url de redireccion no encontrada en los parametros de invocacion");
		}
		if (!esUrlLocal((String)urlRedireccion.get(0),req)){
			throw new Exception("Url de redireccion no valida");
		}

		// Example: urlEnvio "/app/rec?tipoOrden=ABC", a stored name N and 1234 bytes give
		// "/app/rec?tipoOrden=ABC&nombreCompletoFichero=N&filesize=1234".
		StringBuffer urlDestino = new StringBuffer((String)urlRedireccion.get(0));
		urlDestino.append(PARAM_FICHERODESTINO);
		urlDestino.append(ficheroEnviar.getFileNameTarget());
		urlDestino.append(PARAM_SIZEFICHERODESTINO);
		urlDestino.append(Long.toString(tamFicheroEnviar));
		res.sendRedirect(urlDestino.toString());

	}

	/**
	 * Accepts relative URLs, and absolute http or https URLs whose host matches the server name
	 * the request was addressed to; any other input returns false.
	 */
	private boolean esUrlLocal(String url, HttpServletRequest req){
		if (url == null) {
			return false;
		}
		String u = url.trim();
		for (int i = 0; i < u.length(); i++) {
			// Control characters and backslashes are rejected outright, before any scheme parsing.
			if (u.charAt(i) < 0x20 || u.charAt(i) == '\\') {
				return false;
			}
		}
		// A leading "//" names a host without a scheme, so it is refused rather than treated as a
		// relative path.
		if (u.startsWith("//")) {
			return false;
		}
		int dosPuntos = u.indexOf(':');
		int separador = u.length();
		String separadores = "/?#";
		for (int i = 0; i < separadores.length(); i++) {
			int pos = u.indexOf(separadores.charAt(i));
			if (pos != -1 && pos < separador) {
				separador = pos;
			}
		}
		if (dosPuntos == -1 || dosPuntos > separador) {
			return true;
		}
		try {
			URI uri = new URI(u);
			String esquema = uri.getScheme();
			if (!"http".equalsIgnoreCase(esquema) && !"https".equalsIgnoreCase(esquema)) {
				return false;
			}
			// The host comparison ignores case and ports, so any port on the same host name is
			// accepted.
			return uri.getHost() != null && uri.getHost().equalsIgnoreCase(req.getServerName());
		}
		catch (URISyntaxException e) {
			return false;
		}
	}


	/**
	*  Crea la carpeta buzon de acuerdo a la ruta
	*
	*  @param fileNameGenerator Permite capturar la ruta donde se debe crear la carpeta
	*
	*/
	public void validarRutaBuzonCliente(TLCLFileNameGenerator fileNameGenerator)  throws BbvaException{
		// Throws BbvaException when either the work directory or the mailbox code is unset.
		String rutaBuzon = fileNameGenerator.getDirTarget();
		System.out.println("dir destino = "+ rutaBuzon);
		File buzonCliente = new File(rutaBuzon);
		crearCarpetaPadre(buzonCliente);
	}

	/**
	* Método que nos permite crear recursivamente toda la ruta de carpeta si esta no existe
	* @param path ruta
	* @return boolean exito
	*/
	public boolean crearCarpetaPadre(File path){
		boolean respuesta = false;
		// If mkdir fails, the parent chain is created recursively and mkdir is retried; only that
		// last mkdir decides the result. E.g. for /w/a/b with only /w present: b fails, a is
		// created, then b succeeds and true is returned. A path with no parent makes new
		// File(null) throw NullPointerException.
		if (!path.exists()) {
			respuesta =  path.mkdir();
			if (respuesta) {
				respuesta = true;
			} else {
				respuesta = crearCarpetaPadre(new File(path.getParent()));
				respuesta = path.mkdir();
			}
		} else {
			respuesta=true;
		}
		return respuesta;
	}

}
