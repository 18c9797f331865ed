package com.meltenix.bc.per.tele.seguridad;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/************************************************************************
 Descripcion: 
    Entrega el Usuario que se obtiene desde el PRM (Policy Reference Monitor)
    desde los headers HTTP enviados en la request.
    
    Si es que existe Usuario y Grupo asociados a este.
    
************************************************************************/
public class ServiciosSeguridadBbva {
	HttpServletRequest req;

	String Usuario;
	String Password;
	String FuenteAutenticacion;
	Vector<Object> vectorGrupos;
		
	/**
	 * The constructor only stores the request, and the getters return null until obtener_ID runs.
	 */
	public ServiciosSeguridadBbva(HttpServletRequest req) {
		super();
		this.req = req;
	}


	public String getFuenteAutenticacion() {
		return FuenteAutenticacion;
	}


	public String getPassword() {
		return Password;
	}


	public String getUsuario() {
		return Usuario;
	}


	public Vector<Object> getVectorGrupos() {
		return vectorGrupos;
	}

	
	
	/***********************************************************
	 * Obtiene desde los headers HTTP enviados desde Policy
	 * el ID del usuario y sus grupos. Si no vienen los headers,
	 * toma usuario y password de los parametros de la request.
	 ***********************************************************/
	public void obtener_ID(){
	    
	    Usuario = "No Autenticado";
	    FuenteAutenticacion = "Ninguna";

	    boolean AutenticacionOK = false;

	    String PolicyUser = new String();
	    String PolicyGroup = new String();

	    StringTokenizer tokenizerGrupos = null;
	    String aux = null;

		String Header = new String();


		//Si es informacion de usuario accedido por la Policy
		Header = req.getHeader("iv-user");
		if (Header != null){
			//Si existe informacion Seteo la info disponible
		    PolicyUser = Header;
		    
			//intenta obtener el/los grupos
			Header = req.getHeader("iv-groups");
			if (Header != null)
			{
			    PolicyGroup = Header;
			    // vectorGrupos is created only here and at the matching sciv step, so it stays
			    // null when no groups header arrives.
			    vectorGrupos = new Vector<Object>();

			    // Each token loses its first and last character, so "ventas" with its surrounding
			    // quotes becomes ventas. A one-character token makes substring throw.
			    tokenizerGrupos = new StringTokenizer(PolicyGroup,",");
			    while (tokenizerGrupos.hasMoreTokens()) {
			      aux = tokenizerGrupos.nextToken();
			      //Quitar los delimitadores en el valor del grupo obtenido
			      //NOTA: el primer argumento del substring es donde empieza,
			      //    y el segundo argumento es donde termina.
			      System.out.println(aux.substring(1, aux.length() - 1));
			      //Agregar el grupo al arreglo
			      vectorGrupos.addElement(aux.substring(1, aux.length() - 1));
			    }
			}
			else{
			    //Significa que el usuario no tiene ningun grupo asociado!
			    //setea este valor por defecto y sigue...
			    PolicyGroup = "Sin Grupo";
			}

			Usuario = PolicyUser;
			FuenteAutenticacion = "Policy";
			AutenticacionOK = true;

		}
		else{
		    PolicyUser = "No Autenticado";
		}

		//Si es informacion de usuario accedido por la Policy
		Header = req.getHeader("sciv-user");
		// This runs even when iv-user was found. If sciv-user is present, it overwrites Usuario,
		// and vectorGrupos is replaced only when sciv-groups is also present.
		if (Header != null){
			//Si existe informacion Seteo la info disponible
		    PolicyUser = Header;
		    
			//intenta obtener el/los grupos
			Header = req.getHeader("sciv-groups");
			if (Header != null)
			{
			    PolicyGroup = Header;
			    vectorGrupos = new Vector<Object>();

			    tokenizerGrupos = new StringTokenizer(PolicyGroup,",");
			    while (tokenizerGrupos.hasMoreTokens()) {
			      aux = tokenizerGrupos.nextToken();
			      //Quitar los delimitadores en el valor del grupo obtenido
			      //NOTA: el primer argumento del substring es donde empieza,
			      //    y el segundo argumento es donde termina.
			      System.out.println(aux.substring(1, aux.length() - 1));
			      //Agregar el grupo al arreglo
			      vectorGrupos.addElement(aux.substring(1, aux.length() - 1));
			    }
			}
			else{
			    //Significa que el usuario no tiene ningun grupo asociado!
			    //setea este valor por defecto y sigue...
			    PolicyGroup = "Sin Grupo";
			}

			Usuario = PolicyUser;
			FuenteAutenticacion = "Policy";
			AutenticacionOK = true;

		}
		else{
		    PolicyUser = "No Autenticado";
		}


		// The request parameters are read only when neither iv-user nor sciv-user was sent.
		if ( ! AutenticacionOK )
		{
		    //Autenticacion directa en la Aplicacion
		    FuenteAutenticacion = "Aplicacion"; 
		    
		    String UsuarioAplicacion = new String();
		    String PasswordAplicacion = new String();
   		    UsuarioAplicacion = req.getParameter("username");
		    PasswordAplicacion = req.getParameter("password");
		    // The user name is upper-cased and the password is kept as sent. Either one is null
		    // when its parameter is missing, yet FuenteAutenticacion still reads "Aplicacion".
		    Usuario = UsuarioAplicacion != null ? UsuarioAplicacion.toUpperCase() : null;
		    Password = PasswordAplicacion;
		    
		    if (Usuario == null || Password == null)
		    	AutenticacionOK = false;
     		else
		    	AutenticacionOK = true;
		}	
		
		    	  
	}
	    

}
