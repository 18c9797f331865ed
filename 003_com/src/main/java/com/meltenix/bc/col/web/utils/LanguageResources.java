package com.meltenix.bc.col.web.utils;

import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LanguageResources {

  /** Nombre de archivo con mensajes */
  public static final String MESSAGES = "messages";

  /** Objeto que contiene los mensajes de texto */
  private final ResourceBundle resourceBundle;
  
  /** Ruta de configuraciones */
  private static final String urlCfgs = getPathConfiguration();
  
  /** Cargador de recursos */
  private static ClassLoader loader;
  
  static{
	File paths = null;
	
	try {
	  	paths = new File(urlCfgs);
	    URL[] urls = new URL[]{paths.toURI().toURL()};
    	loader = new URLClassLoader(urls);
	} catch (MalformedURLException ex) {
		Trace.trace(8,"LanguageResources.static{}", "URL Malformada: "+ex.getMessage());
		System.out.println("Error General, por favor validar sintaxis URL: "+ex.getMessage());
    }
	
  }
  

  /**
   * Constructor de la clase Language Resources
   * @param bundleName - Nombre del archivo a cargar
   * @param locale - Lenguaje del archivo
   */
  private LanguageResources(String bundleName, Locale locale) {
	resourceBundle = ResourceBundle.getBundle(bundleName,locale,loader);
  }

  /**
   * Obtiene el mensaje en base a su clave.
   * @param key - Clave del mensaje
   * @return Cadena del mensaje
   */
  public String getString(String key) {
	try {
	    return resourceBundle.getString(key);
    } catch (MissingResourceException ex) {
        // A missing key returns a visible marker, for example "???saludo???", instead of throwing.
        return "???" + key + "???";
    }
  }

  /**
   * Obtiene el mensaje en base a su clave.
   * @param key - Clave del mensaje
   * @param params - Lista de parametros
   * @return Cadena formateada del mensaje
   */
  public String getString(String key, Object[] params) {
    try {
        // Placeholders such as {0} are filled from params in order; a message with no placeholders
        // comes back unchanged.
        return MessageFormat.format(resourceBundle.getString(key), params);
    } catch (MissingResourceException e) {
        return "???" + key + "???";
    }
  }
  
  /**
   * Obtener ruta de configuración
   * @return Cadena con ruta de configuración
   */
  public static String getPathConfiguration(){
    try {
  	    return (String) Settings.getSettings().getValueAt("paths.operations");
	} catch (DSEObjectNotFoundException ex) {
		Trace.trace(8,"LanguageResources.getPathConfiguration() ", "Error al obtener ruta de configuración: "+ex.getMessage());
    }
    return null;
  }
  
  /**
   * Obtener una instancia del objeto
   * @param bundleName - Nombre del archivo a cargar
   * @param locale - Lenguaje del archivo
   * @return Instancia
   */
  public static synchronized LanguageResources getInstance(String bundleName, Locale locale) {
	    return new LanguageResources(bundleName, locale);
  }
}
