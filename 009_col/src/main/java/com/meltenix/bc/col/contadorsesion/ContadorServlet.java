/*
 * Handles an entry request by discarding any existing HTTP session, starting a new one, and
 * storing in it a context read from the "SesionContext" definition. It checks the "Acceso" cookie
 * to record in the context whether the visitor has entered before, and sets that cookie on a first
 * visit. It also prints all request headers to standard output. It then loads the process named by
 * the "proceso" query parameter and forwards to /OperacionCBTFServlet, and any exception goes to
 * the error page.
 */
package com.meltenix.bc.col.contadorsesion;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.JspFormat;
import com.meltenix.ii.sf.operacion.Proceso;
import com.meltenix.ii.sf.servlets.LogonServlet;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEOperation;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ContadorServlet extends LogonServlet{
	
	/**
	 * Joins every header as "name: value" plus three spaces, e.g. "Host: x   Accept: y   "; with
	 * no headers it returns an empty string.
	 */
	private String getHeaders(HttpServletRequest req)
   {
      String headers = "";
	  String headerName = "";
	  
	
      Enumeration e = req.getHeaderNames();
      
      while (e.hasMoreElements())
      {
         headerName = (String)e.nextElement();
		 
		  headers += headerName + ": ";
		  headers += req.getHeader(headerName);
		  headers += "   ";
		 
      }
	
      return headers;
   } 
	
	/**
	 * Reads a new context from the "SesionContext" definition and calls unchain on it before
	 * returning it; any failure is rethrown to service, which shows the error page.
	 */
	public Context inicializarConexion (HttpServletRequest req, HttpServletResponse resp) throws Exception, ServletException,IOException
	{
		Context	contexto = null;
		String	usuario = null;
		String	password = null;
		
		try 
		{
			contexto = (Context)Context.readObject("SesionContext");
			contexto.unchain();
			return contexto;
		}
		catch(Exception e)
		{
			throw e;
			
		}
		
	}
	
	
	/**
	 * Always returns true, so service always takes the validation branch.
	 */
	public boolean necesitaValidacion(Proceso proceso)
	{
		return true;
	}
	
	
	public void service(HttpServletRequest req, HttpServletResponse resp) 
	throws IOException
	{
		Context		contexto = null;
		JspFormat	fmt = null;
		Hashtable	tabla = null;
		String		action = null;
		HttpSession	sesion = null;
		String		proceso = null;
		Proceso		pr = null;
		String		operacion = null;
		int i=0;
		
		try 
		{
			// Se invalida la sesión previa, si la hay, y se crea siempre una nueva
			
			
			sesion = req.getSession(false);
			
			// Invalidating first means the context stored below belongs to a brand-new session
			// rather than to one reused from an earlier request.
			if (sesion != null)
				sesion.invalidate();
			
			sesion = req.getSession(true);
			
			contexto = inicializarConexion (req, resp);
			
			
			// La cookie "Acceso" indica si el usuario ya había entrado antes
		        String existe="0";
			Cookie[] cookies = req.getCookies();
		        // The null check covers requests carrying no cookies, for which getCookies returns
		        // null.
		        for(i = 0; cookies != null && i < cookies.length; i++) 
		        	{
			            Cookie thisCookie = cookies[i];
			           				if((thisCookie.getName().equals("Acceso")) && (thisCookie.getValue().equals("1"))) 
			           					{ 
			           					existe="1";
			           					}
		
						}
						
					// On a first visit the response sets Acceso=1, so the next request counts as a
					// returning one, while this request still records "0".
					if(existe=="0")
						{
	
						Cookie contgana=new Cookie("Acceso", "1");
						resp.addCookie(contgana);
						}
					
				
				System.out.print(getHeaders(req));	
				
				
				contexto.setValueAt("s_Primera_entrada",existe);
						
			
			sesion.putValue("contexto", contexto);
			
			proceso = getQueryStringParameter(req, "proceso");
			
			operacion = getQueryStringParameter(req, "operacion");
			
			// The process is loaded before validation; if it cannot be read, the exception goes to
			// the error page and no forward happens.
			pr = (Proceso)DSEOperation.readObject(proceso);
	        
	    	if (necesitaValidacion(pr))
	    	{	
				// validarUsuario returns true unconditionally, so the request is forwarded with
				// the new session in place.
				if (validarUsuario(pr))
				{
					getServletContext().getRequestDispatcher("/OperacionCBTFServlet").forward(req,resp);
				}
				else
				{
					throw new BbvaException(contexto);
				}
	    	}
	    	else
	    	{
	    	
				getServletContext().getRequestDispatcher("/OperacionCBTFServlet").forward(req,resp);
	
		    }
						
		
		} catch (Exception e) 
		{
			// Traces at level 8 with the class name, then passes the exception to the error page
			// both as an argument and as the "error" attribute.
			Trace.trace (8, this.getClass().getName() + ": " + e.getMessage());
			req.setAttribute ("error", e);
			paginaError(e, req, resp);
		
		}
	}
	
	/**
	 * Accepts every process without inspecting it.
	 */
	public boolean validarUsuario(Proceso param)
	{
		
		return true;
	}
}
