/*
 * Turns a BbvaException into display text, using a static table that maps error codes to messages.
 * construyeMensaje uses the exception's own message with its code appended. If that message is
 * empty, it looks the code up in the table through getMensaje. It then adds one {i} placeholder
 * per parameter and hands the string to the format method it inherits. getTabla fills the table on
 * first use through inicializarTabla, which also loads the ClienteOperaciones properties file
 * named in the DSE settings. The table is shared static state, and setTabla can replace it at any
 * time.
 */
package com.meltenix.bc.col.errores;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaMessageConstructor;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.DSEException;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.util.Hashtable;

public class BbvaMessageConstructorCol extends BbvaMessageConstructor
{
  /**
   * Shared by every caller and null until the first getTabla or setTabla call. Keys are error
   * codes as strings, such as "0104", "-8" or "C0011". Values are HTML-entity-encoded messages
   * meant for display in a page.
   */
  private static Hashtable tabla;

   /**
     * @param pattern java.lang.String
     */
  public BbvaMessageConstructorCol (String pattern)
  {
    // The pattern goes straight to the superclass constructor; the static methods below never use
    // an instance.
    super (pattern);
  }

 /**
   * @param e BbvaException
   * @return String
   */
  public static String construyeMensaje (BbvaException e)
  {
    // Stays 0 when there are no parameters; otherwise it holds the parameter count that sets how
    // many placeholders are appended.
    int numParametros = 0;
    // A null or empty message makes the text come from the table by code, so code "0104" gives
    // "Timeout. 0104". A non-empty message gets the code appended after a space, so message
    // "Fallo" with code "0102" gives "Fallo 0102". If the code is not in the table, mensajeBase
    // becomes null. With no parameters that null is returned as is.
    String mensajeBase = e.getMsg ();

    //si el mensaje del error viene vacio
    if (mensajeBase == null || mensajeBase.equals (""))
      mensajeBase = getMensaje (e.getCodigo (), e.getIdioma (), e.getCanal ());
    else
      mensajeBase = mensajeBase + " " + e.getCodigo ();

    //si no tiene parametros que tomar en cuenta
    if (e.getParametros () == null)
      return mensajeBase;

      //por cada parametro se escribe un { con el numero del parametro {0} {1}
    if (e.getParametros () != null)
    {
      // Placeholders are appended with no separator before the first one. With two parameters,
      // "Timeout. 0104" becomes "Timeout. 0104{0} {1} ", leaving a trailing space. If the table
      // lookup returned null, string concatenation turns it into the text "null{0} ".
      numParametros = e.getParametros ().length;
      // Placeholders are numbered from 0 in parameter order, so parameter i fills {i} when format
      // substitutes them.
      for (int i = 0; i < numParametros; i++)
        mensajeBase += "{" + i + "} ";
    }

    //Se construyo el mensaje como
    // <mensaje> <codigo> <{0}{1} ... de parámetros
    return format (mensajeBase, e.getParametros ());
  }

 /**
   * @param codigo String
   * @param idioma String
   * @param canal String
   * @return String
   */
  public static String getMensaje (String codigo, String idioma, String canal)
  {
    // Only the code is used for the lookup; idioma and canal have no effect on the result. An
    // unknown code returns null. A null code makes Hashtable.get throw NullPointerException.
    return (String)getTabla ().get (codigo);
  }

 /**
   * @return Hashtable
   */
  public static Hashtable getTabla ()
  {
    // Lazy fill on first access. Any later call returns the same table until setTabla replaces it
    // or inicializarTabla runs again.
    if (tabla == null)
      inicializarTabla ();
    return tabla;
  }

  /**
   * Each call builds a brand-new table, so entries added earlier through setTabla or direct puts
   * are dropped. It also reloads the ClienteOperaciones properties each time.
   */
  public static void inicializarTabla ()
  {
    // The new table must be installed before the puts below. Each put goes through getTabla(),
    // which would otherwise see null and call inicializarTabla again without end.
    setTabla (new Hashtable ());
    // --- Privados WebProveer
      getTabla().put ("0101", "Navegaci&oacute;n no permitida. 0101");
      // Messages in this group end with their own code. The table-lookup path of construyeMensaje
      // therefore still shows the code to the user, since it does not append one itself.
      getTabla().put ("0102", "Error interno. 0102");
      getTabla().put ("0103", "Error al ejecutar la acci&oacute;n. 0103");
      getTabla().put ("0104", "Timeout. 0104");
      getTabla().put ("0105", "Error al ejecutar la transacci&oacute;n. 0105");
      getTabla().put ("0106", "Error al obtener los par&aacute;metros de la request. 0106");
      getTabla().put ("0107", "Error al obtener la p&aacute;gina de respuesta. 0107");
      getTabla().put ("0108", "Usuario no encontrado en BBVA net. (WD01).");
      getTabla().put ("0109", "Error en los par&aacute;metros de entrada. 0109");
      getTabla().put ("0110", "Error en los par&aacute;metros de entrada. 0110");
      getTabla().put ("0111", "Error clave de operaciones no ha sido dada de alta. 0111");
      getTabla().put ("7777", "ERROR EN DISPOSITIVO DE FIRMA DE OPERACIONES 7777");

    // --- SOA LiveBank
    getTabla().put ("-1", "Problema temporal con el servidor de Seguridad. Intente m&aacute;s tarde. (P-1)");
    // Negative codes are stored as strings such as "-7", so the exception's code must carry the
    // minus sign. The visible tag is "(P-7)", not the raw key.
    getTabla().put ("-2", "Problema temporal con el servidor de Seguridad. Intente m&aacute;s tarde. (P-2)");
    getTabla().put ("-3", "Problema temporal con el servidor de Seguridad. Intente m&aacute;s tarde. (P-3)");
    getTabla().put ("-4", "Problema temporal con el servidor de Seguridad. Intente m&aacute;s tarde. (P-4)");
    getTabla().put ("-5", "Problema temporal con el servidor de Seguridad. Intente m&aacute;s tarde. (P-5)");
    getTabla().put ("-6", "Problema temporal con el servidor de Seguridad. Intente m&aacute;s tarde. (P-6)");
    getTabla().put ("-7", "Problema temporal con el servidor de Seguridad. Intente m&aacute;s tarde. (P-7)");
    getTabla().put ("-8", "La clave para operaciones monetarias es incorrecta. (P-8)");
    getTabla().put ("-9", "Problema temporal con el servidor de Seguridad. Intente m&aacute;s tarde. (P-9)");
    getTabla().put ("-10", "Clave para operaciones monetarias bloqueada. (P-10)");
    getTabla().put ("-11", "clave para operaciones monetarias no definida. (P-11)");
    getTabla().put ("-12", "El n&uacute;mero de tarjeta es obligatorio. (P-12)");
    getTabla().put ("-13", "Problema temporal con el servidor de Seguridad. Intente m&aacute;s tarde. (P-13)");
    getTabla().put ("-14", "La clave es obligatoria. (P-14)");
    getTabla().put ("-15", "La clave debe tener entre 7 y 8 posiciones alfanum&eacute;ricas. (P-15)");
    getTabla().put ("-16", "La confirmaci&oacute;n de la clave es obligatoria. (P-16)");
    getTabla().put ("-17", "La confirmaci&oacute;n de la clave debe tener entre 7 y 8 posiciones alfanum&eacute;ricas. (P-17)");
    getTabla().put ("-18", "El n&uacute;mero de cuenta es obligatorio. (P-18)");
    getTabla().put ("-19", "Debe rellenar todos los campos de la cuenta. (P-19)");
    getTabla().put ("-20", "El nip es obligatorio (P-20)");
    getTabla().put ("-21", "El nip debe tener 4 d&iacute;gitos (P-21)");
    getTabla().put ("-22", "La confirmaci&oacute;n de la clave para operaciones monetarias debe tener entre 7 y 8 posiciones alfanum&eacute;ricas. (P-22)");
    getTabla().put ("-23", "La clave para operaciones monetarias debe tener entre 7 y 8 posiciones alfanum&eacute;ricas. (P-23)");
    getTabla().put ("-24", "Usuario ya existente (P-24)");
    getTabla().put ("-25", "La clave antigua es obligatoria (P-25)");
    getTabla().put ("-26", "La clave antigua debe tener entre 7 y 8 posiciones alfanum&eacute;ricas. (P-26)");
    getTabla().put ("-27", "La clave nueva es obligatoria (P-27)");
    getTabla().put ("-28", "La clave nueva debe tener entre 7 y 8 posiciones alfanum&eacute;ricas. (P-28)");
    getTabla().put ("-29", "La confirmaci&oacute;n de la clave es obligatoria (P-29)");
    getTabla().put ("-30", "La confirmaci&oacute;n de la clave debe tener entre 7 y 8 posiciones alfanum&eacute;ricas. (P-30)");
    getTabla().put ("-31", "La clave de acceso al servicio es incorrecta. (P-31)");
    getTabla().put ("-50", "No se ha podido realizar la operaci&oacute;n (P-50)");
    getTabla().put ("-51", "Operaci&oacute;n no permitida (P-51)");

    // Several of these codes map to identical text apart from the trailing code. Only that suffix
    // tells them apart on screen.
    getTabla().put ("0201", "Servicio temporalmente no disponible. Int&eacute;ntelo m&aacute;s tarde. 0201");
    getTabla().put ("0202", "Servicio temporalmente no disponible. Int&eacute;ntelo m&aacute;s tarde. 0202");
    getTabla().put ("0203", "Servicio temporalmente no disponible. Int&eacute;ntelo m&aacute;s tarde. 0203");
    getTabla().put ("0204", "Servicio temporalmente no disponible. Int&eacute;ntelo m&aacute;s tarde. 0204");
    getTabla().put ("0205", "Servicio no disponible para esos datos.");
    getTabla().put ("0300", "Los datos introducidos son incorrectos.");
    getTabla().put ("0301", "El cliente ya se encuentra dado de alta.");
    getTabla().put ("0302", "El cliente y sus servicios se encuentran bloqueados.");
    getTabla().put ("0303", "Alta de usuario en tr&aacute;mite.");
    getTabla().put ("0304", "Servicio temporalmetne revocado.");
    getTabla().put ("03041", "Rogamos se ponga en contacto con la Oficina o Llamar al Tel&eacute;fono de Atenci&oacute;n al Cliente: 5-55-01-00 Ext. 1000 \u00f3 1001");
    getTabla().put ("0305", "Servicio no disponible");
    getTabla().put ("0306", "La tarjeta y sus servicios se encuentran bloqueados.");
    getTabla().put ("0307", "El cliente no existe en el sistema");
    getTabla().put ("03071", "En caso de disponer Tarjeta de Cr&eacute;dito del BBVA, puede darse de Alta On-Line en el servicio de BBVA net");
    getTabla().put ("0308", "Operaci&oacute;n no permitida");
    getTabla().put ("0309", "Reactive su usuario mediante la l&iacute;nea BBV o en su oficina");
    getTabla().put ("0310", "La clave es incorrecta");
    getTabla().put ("0311", "La clave ha expirado");
    getTabla().put ("0312", "Su orden ha sido tramitada, se proceder&aacute; al alta del servicio");
    getTabla().put ("0313", "Los datos introducidos no son v&aacute;lidos.");
    getTabla().put ("0314", "Debe firmar el contrato para continuar con la operaci&oacute;n");
    getTabla().put ("0330", "El n&uacute;mero de tarjeta es obligatorio");
    getTabla().put ("0331", "El n&uacute;mero de tarjeta debe tener 16 d&iacute;gitos");
    getTabla().put ("0332", "La clave antigua es obligatoria");
    getTabla().put ("0333", "La clave antigua debe tener entre 7 y 8 posiciones alfanum&eacute;ricas.");
    getTabla().put ("0334", "La clave nueva es obligatoria");
    getTabla().put ("0335", "La clave nueva debe tener entre 7 y 8 posiciones alfanum&eacute;ricas.");
    getTabla().put ("0336", "La confirmaci&oacute;n de la clave es obligatoria");
    getTabla().put ("0337", "La confirmaci&oacute;n de la clave debe tener entre 7 y 8 posiciones alfanum&eacute;ricas.");
    getTabla().put ("0338", "La clave nueva y la confirmaci&oacute;n de la clave son diferentes");
    getTabla().put ("0339", "El n&uacute;mero de usuario debe tener 8 d&iacute;gitos");
    getTabla().put ("0340", "La clave provisional es obligatoria");
    getTabla().put ("0341", "La clave provisional debe tener entre 7 y 8 posiciones alfanum&eacute;ricas.");
    getTabla().put ("0342", "La clave es obligatoria");
    getTabla().put ("0343", "La clave debe tener entre 7 y 8 posiciones alfanum&eacute;ricas.");
    getTabla().put ("0344", "La clave de operaci&oacute;n debe tener entre 7 y 8 posiciones alfanum&eacute;ricas.");
    getTabla().put ("0345", "La confirmaci&oacute;n de la clave para operaciones monetarias debe tener entre 7 y 8 posiciones alfanum&eacute;ricas.");
    getTabla().put ("0346", "La clave y la confirmaci&oacute;n de la clave son diferentes");
    getTabla().put ("0347", "La clave para operaciones monetarias y su confirmaci&oacute;n son diferentes");
    getTabla().put ("0348", "Operaci&oacute;n realizada correctamente");
    getTabla().put ("0349", "La clave debe tener entre 7 y 8 posiciones alfanum&eacute;ricas.");
    getTabla().put ("0350", "Su usuario se ha bloqueado por causa de tres intentos fallidos");
    getTabla().put ("0351", "La clave actual no es correcta");
    getTabla().put ("0352", "El usuario no se encuentra en el estado correcto. Avise a su oficina");

    // Códigos de error referentes a la subida de ficheros mediante el
    // HTMLFileReceiver
    getTabla().put ("0220", "Request no puede ser nula.");
    // Codes 0220 to 0235 describe failures while reading a multipart/form-data upload request.
    getTabla().put ("0221", "Error al acceder a los datos de la request.");
    getTabla().put ("0222", "Content type del formulario no es multipart/form-data.");
    getTabla().put ("0223", "Boundary no ha sido definido.");
    getTabla().put ("0224", "Datos del formulario corruptos: fin prematuro.");
    getTabla().put ("0225", "Datos del formulario corruptos: sin boundary.");
    getTabla().put ("0226", "Error al escribir en el destino.");
    getTabla().put ("0227", "No se ha podido crear el fichero en destino.");
    getTabla().put ("0228", "Code ISO-8859-1 no soportado.");
    getTabla().put ("0229", "Error al leer una l&iacute;nea del InputStream.");
    getTabla().put ("0230", "Content type corrupto.");
    getTabla().put ("0231", "L&iacute;nea mal formada despu\u00e9s del Content-Disposition.");
    getTabla().put ("0232", "Content disposition corrupto.");
    getTabla().put ("0233", "Content disposition no v\u00e1lido.");
    getTabla().put ("0234", "L&iacute;nea mal formada despu\u00e9s del Content type.");
    getTabla().put ("0235", "Fichero interrumpido por request incompleta.");

    // Códigos para localizar errores en el WP genérico
    getTabla().put ("0240", "Contexto con parametros de transmisi&oacute;n no disponible.");
    // Codes 0240 to 0244 describe failures while preparing the destination directory or file.
    getTabla().put ("0241", "Imposible crear directorio destino.");
    getTabla().put ("0242", "Imposible crear fichero destino.");
    // This text ends with ": " so a value can follow it. Through construyeMensaje with one
    // parameter it becomes "El siguiente fichero destino ya existe: {0} ", and format then puts
    // the parameter there.
    getTabla().put ("0243", "El siguiente fichero destino ya existe: ");
    getTabla().put ("0244", "Error al instanciar la clase generadora de nombres ");

    /* FIN ERRORES COMUNICACION */

    // --- Errores del sistema de tarjetas
    getTabla().put ("C0001", "El n&uacute;mero de tarjeta ya existe en el sistema.");
    // Many C-prefixed codes share the same message and carry no code suffix. The displayed text
    // alone does not identify which card-system code occurred.
    getTabla().put ("C0002", "El n&uacute;mero de tarjeta no existe en el sistema.");
    getTabla().put ("C0003", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0007", "Los datos ingresados son errados.");
    getTabla().put ("C0008", "Los datos ingresados no son v&aacute;lidos.");
    getTabla().put ("C0009", "Se sobrepasan los l&iacute;mites para la operaci&oacute;n.");
    getTabla().put ("C0010", "Se han superado los intentos de autenticaci&oacute;n de password.");
    getTabla().put ("C0011", "Clave de ingreso incorrecta.");
    getTabla().put ("C0013", "Error en los datos del sistema.");
    getTabla().put ("C0014", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0015", "Operaci&oacute;n no permitida por situaci&oacute;n de la tarjeta.");
    getTabla().put ("C0017", "Datos de identificaci&oacute;n incorrectos.");
    getTabla().put ("C0021", "Error del sistema.");
    getTabla().put ("C0100", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0101", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0105", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0106", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0114", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0116", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0117", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0118", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0120", "Los datos ingresados no existen en el sistema.");
    getTabla().put ("C0600", "Error del sistema.");
    getTabla().put ("C9998", "Error del sistema.");
    getTabla().put ("C9999", "Error del sistema.");

    /*  Errores de WEB-PROVIDE  */
    getTabla().put ("S0001", "Su tarjeta no tiene habilitado este servicio.");
    // Reads the property file path from the DSE Settings under "LogonHTMLClient.pathOperClient"
    // and passes it to ClienteOperaciones. This ties loading those properties to the first message
    // lookup. A DSEException raised in this block is only written to the trace at level 64. The
    // table filled above is kept and getTabla still returns it.
    try{
        // Ubicación del fichero de propiedades de ClienteOperaciones:
        //    LogonHTMLClient.pathOperClient
        String filePolicy=(String)Settings.getSettings().getValueAt("LogonHTMLClient.pathOperClient");
       // Se carga el archivo de propiedades
        ClienteOperaciones.setPropCliente(filePolicy);
    } catch(DSEException e){  Trace.trace (64,  e.toString ()); }

  }
 /**
   * @param newTabla
   */
  public static void setTabla (Hashtable newTabla)
  {
    // Stores the given table itself, not a copy, so later changes by the caller are visible to
    // every lookup. Passing null makes the next getTabla rebuild the default table.
    tabla = newTabla;
  }


}
