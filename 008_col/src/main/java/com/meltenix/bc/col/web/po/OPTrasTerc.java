/*
 * Prepares the screens for transfers to third-party accounts, reading and writing the operation
 * context by key. ctasOrden checks the user's state for the device through OperacionesMovil,
 * copies the session accounts whose permission contains FN85 into ListaCtasPro and blanks the form
 * fields. listarCtas and ponerAyuda run a host operation (OM) and fill ListaCtasBen, either with
 * the registered beneficiaries or with those of the chosen originating account, adding a
 * placeholder row when none come back. volverCtasPropias then looks up the beneficiary text in
 * ListaCtasBen, so it needs one of those two listings to have run first, and ponerAyuda needs
 * CtaOrdenante set in the form "tipo$asunto". Each method reports its outcome through setEstado
 * and, on an unexpected failure, wraps the exception through ManejarExcepcion and rethrows it.
 */
package com.meltenix.bc.col.web.po;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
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
import java.util.StringTokenizer;

/**
 * Operación para realizar transferencias a cuentas de terceros
 */ 

public class OPTrasTerc extends OpGestion {

  public OPTrasTerc() {
    super();
  }


 /**
  * OPTrasTerc constructor
  *
  * @param pNombre nombre de esta operación
  * @exception java.io.IOException exception de SistemaFramework
  */
  public OPTrasTerc(String pNombre) throws IOException {
    super(pNombre);
  }

 /**
  * OPTrasTerc constructor
  *
  * @param pNombre nombre de esta operación
  * @exception java.io.IOException exception de SistemaFramework
  * @exception com.ibm.dse.base.DSEInvalidRequestException exception de SistemaFramework
  */
public OPTrasTerc(String pNombre, Context pContext) throws IOException, DSEInvalidRequestException {
    super(pNombre, pContext);
  }

 /**
  * OPTrasTerc constructor
  *
  * @param pNombre nombre de esta operación
  * @param pNombreApp nombre de la aplicacion
  * @exception java.io.IOException exception de SistemaFramework
  * @exception com.ibm.dse.base.DSEInvalidRequestException exception de SistemaFramework
  * @exception com.ibm.dse.base.DSEObjectNotFoundException exception de SistemaFramework
  */
public OPTrasTerc(String pNombre, String pNombreApp) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    super(pNombre, pNombreApp);
  }



/*
 * Método de la OP que trabaja con el tag de la lista de cuentas del cliente
 */
public void ctasOrden() throws java.lang.Exception {
    boolean estado = false;
    //carga cuentas propias
    try {



        // CtaOrdenante is forced to an empty string when absent, so that it holds a string rather
        // than null for later steps that read it.
        String estadoCliente = (String)this.getValueAt("s_IdEstCliente");
        if (this.getValueAt("CtaOrdenante")==null) {
            this.setValueAt("CtaOrdenante","");
        }
        String respuesta = "";

        //Obtenemos el estado del cliente
        estadoCliente = (String)this.getValueAt("s_IdEstCliente");

        //Obtenemos al ID del cliente
        String CodigoUsuario = (String)this.getValueAt("s_IdClienteExt");

        String dispositivo = (String)this.getValueAt("s_tip_dispositivo");
        // A null device value fails here with a NullPointerException, which the outer catch wraps
        // and rethrows.
        if (dispositivo.equals("ND")) {
            // The exception is thrown only to be caught at once and passed to ManejarExcepcion
            // with code 3; the method then returns without setting a state of its own or touching
            // the account lists.
            try{
              throw new BbvaException("7777");
            }
            catch(Exception e){
              this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
              return;
            }
        }
        //Verificamos el estado del usuario para el dispositivo
        OperacionesMovil operacionesMovil = new OperacionesMovil();
        // Only the answer "1" lets the flow load accounts; any other answer, including an empty
        // one, leads to the VALIDAR state below.
        respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estadoCliente,CodigoUsuario,dispositivo);
        

        if (respuesta.equals("1")) {
        	
			IndexedCollection icContextoSesion = (IndexedCollection) this.getElementAt("s_salida_cuentas.s_lista_cuentas");
			IndexedCollection icSalidaCuentasPro = (IndexedCollection) this.getElementAt("ListaCtasPro");
			// The output list is emptied first so repeated calls in the same session do not pile
			// up duplicate rows.
			icSalidaCuentasPro.removeAll();
			//***Hay que pasar las cuentas propias desde la transacción de transferencia por el tag-lógico
			Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			while (enContextoSesion.hasMoreElements()) {
			   KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
			   // The match below is by substring, so a permission such as "FN65FN85" also
			   // qualifies; a row whose s_permiso is null makes indexOf throw and ends in the
			   // outer catch.
			   String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
			   //Sólo envía las cuentas para transferencias propias
			   if (tipoPermiso.indexOf("FN85") != -1) {
			       //Carga las cuentas propias para modificar la ordenante
			       KeyedCollection kcSalidaCuentasPro = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasPro.getElementSubTag());
			       kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
			       kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
			       kcSalidaCuentasPro.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
			       kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
			       kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
			       kcSalidaCuentasPro.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
			       icSalidaCuentasPro.addElement(kcSalidaCuentasPro);
			   }
			}
			// No session account with the permission means nothing can be chosen as originator, so
			// the method stops with the error message and the ERROR state.
			if (icSalidaCuentasPro.size()==0) {
				
				String descMensaje = "No Existe Información";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
				return;
			}
			// Fields left by an earlier transfer in the same context are blanked, including Error,
			// so the form starts empty.
			setValueAt("CtaOrd", "");
			setValueAt("CtaOrdClave", "");
			setValueAt("CtaBen", "");
			setValueAt("CtaBenClave", "");
			setValueAt("IdeBen", "");
			setValueAt("NomBen", "");
			setValueAt("Observ", "");
			setValueAt("Error", "");
			setEstado("1");
			
        }else {
        	setEstado("VALIDAR");
        }

    } catch (Exception e) {
         Trace.trace (64,
                         "",
                         "Error en ctaOrden() de OPTrasTerc. " + e.toString());
         BbvaARQException Barq = this.ManejarExcepcion (1, "", "", "", e, "", this, "", "");
 		 this.ManejarExcepcion (4, "", "", "", Barq, "", this, "", "");
         throw Barq;
    }
}

/**
 * Método para listar las cuentas de beneficiarios inscritos
 *
 */
 public void listarCtas() throws java.lang.Exception {

    Enumeration en = null;
    String ctaOrdenante = "";
    try{
        String funcion = "FN65";
        //Definimos para la cuenta
        String cta = "";
        String tipoCta = "";
        String bancoCta = "";
        String oficinaCta = "";
        String digitoCta = "";
        String numeroCta = "";
  
        // om is an inherited field, not a local; it now holds the operation whose output is read
        // below under its "-data" key.
        om = creaOM("inscrip_produc_operac_terceros_om");
  
        om.setValueAt("Entrada.BINDAUX1", "A");
        om.setValueAt("Entrada.BINDAUX2", "B");
        // The function code goes in BPALACCE while the other inputs are fixed values; BCODACCC
        // carries the company/channel code.
        om.setValueAt("Entrada.BPALACCE", funcion);
        om.setValueAt("Entrada.BASUNASO", "");
        om.setValueAt("Entrada.BCODAUX1", "");
        om.setValueAt("Entrada.BCODAUX2", "");
        //Codigo de Empresa/Canal
        om.setValueAt("Entrada.BCODACCC", "A10013");
        try {
            // If the host call fails, the exception goes to ManejarExcepcion with code 3 and the
            // method returns, and because removeAll comes later, ListaCtasBen keeps whatever it
            // held before.
            ejecutarOM (om);
        }
        catch (Exception e) {
            this.ManejarExcepcion (3, "", "", "", e, "", this, "", "");
            return;
        }
  
            IndexedCollection icDelaOM  = (IndexedCollection)this.getElementAt("inscrip_produc_operac_terceros_om-data.Salida.omIcListaInscripciones");
            IndexedCollection icParaJSP = (IndexedCollection)this.getElementAt("ListaCtasBen");
            icParaJSP.removeAll();
            en = icDelaOM.getEnumeration();
            while(en.hasMoreElements()) {
                KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
                KeyedCollection KcDelaOM  = (KeyedCollection)en.nextElement();
  
                // A non-null account number is split by position into a 4-4-2-10 layout:
                // "00130175990100012345" gives banco "0013", oficina "0175", digito "99" and
                // numero "0100012345". A value shorter than 20 characters throws and ends in the
                // outer catch; a null one skips the row.
                cta = (String)KcDelaOM.getValueAt("omStrNumAsunaso");
                tipoCta = (String)KcDelaOM.getValueAt("omStrTipAsunaso");
                if (cta != null) {
	                bancoCta = cta.substring(0, 4);
	                oficinaCta = cta.substring(4, 8);
	                digitoCta = cta.substring(8, 10);
	                numeroCta = cta.substring(10, 20);
	
	                KcParaJSP.setValueAt("Banco", bancoCta);
	                KcParaJSP.setValueAt("Oficina", oficinaCta);
	                KcParaJSP.setValueAt("DControl", digitoCta);
	                KcParaJSP.setValueAt("NumCuenta", numeroCta);
	                // ClaveAsunto stays empty for these rows, unlike the rows ponerAyuda copies
	                // from its own host output.
	                KcParaJSP.setValueAt("ClaveAsunto", "");
	                KcParaJSP.setValueAt("Tipo", tipoCta);
	
	                // With no associated name, the ten-digit account number is shown as the
	                // beneficiary name instead.
	                if (KcDelaOM.getValueAt("omStrNomAsoc") == null){
	                    KcParaJSP.setValueAt("NombreBen", numeroCta);
	                } else {
	                    KcParaJSP.setValueAt("NombreBen", KcDelaOM.getValueAt("omStrNomAsoc"));
	                }
	  
	                KcParaJSP.setValueAt("Identificacion", KcDelaOM.getValueAt("omStrNomDocAsoc"));
	                icParaJSP.addElement(KcParaJSP);
	            }
            }
  
            // A single placeholder row with the text "No Existen Beneficiarios" keeps the list
            // from being empty, so the page always has at least one entry to show.
            if (icParaJSP.size() == 0){
               KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
               KcParaJSP.setValueAt("Banco", "");
               KcParaJSP.setValueAt("Oficina", "");
               KcParaJSP.setValueAt("DControl", "");
               KcParaJSP.setValueAt("NumCuenta", "");
               KcParaJSP.setValueAt("ClaveAsunto", "");
               KcParaJSP.setValueAt("Tipo", "");
               KcParaJSP.setValueAt("NombreBen", "No Existen Beneficiarios");
               KcParaJSP.setValueAt("Identificacion", "");
               icParaJSP.addElement(KcParaJSP);
             }
  
            // AYUDA is set after both a filled list and the placeholder case.
            this.setEstado("AYUDA");
  
       } catch (Exception e) {
         BbvaARQException Barq = this.ManejarExcepcion (1, "", "", "", e, "", this, "", "");
 		 this.ManejarExcepcion (4, "", "", "", Barq, "", this, "", "");
  
        throw Barq;
     }
 }


   /**
    * Metodo para otorgar ayuda desde la seleccion de la cuenta ordenante
    *
    */
    public void ponerAyuda() throws java.lang.Exception {

        Enumeration en = null;
  
        String tipo = "";
        String asunto = "";
        try{
           // The tokenizer is built with default delimiters, but each nextToken("$") switches them
           // to "$": "01$00130175990100012345" gives tipo "01" and asunto "00130175990100012345".
           // Without a "$", or with an empty CtaOrdenante, nextToken throws and the outer catch
           // rethrows.
           StringTokenizer asuntoPropio =
              new StringTokenizer((String)this.getValueAt("CtaOrdenante"));

           tipo = asuntoPropio.nextToken("$");
           asunto = asuntoPropio.nextToken("$");

           // The account is shown dashed, e.g. "0013-0175-99-0100012345", while CtaOrdClave keeps
           // the undashed value; an asunto shorter than 10 characters throws here.
           this.setValueAt("CtaOrd", asunto.substring(0, 4)+"-"+asunto.substring(4, 8)+"-"+asunto.substring(8, 10)+"-"+asunto.substring(10));
           this.setValueAt("CtaOrdClave", asunto);
           // Any beneficiary chosen for a previous originating account is cleared, because the
           // list is about to be rebuilt for the new one.
           this.setValueAt("CtaBen", "");
           this.setValueAt("CtaBenClave", "");
  
            
            //Consulta al OM las cuentas beneficiarias de la cuenta propia
            om = creaOM("trans_petdatos_om");
             
            om.setValueAt("Entrada.BINDAUX1", "1");
            //Nro de cuenta
            om.setValueAt("Entrada.BASUNPRO", tipo + asunto);
            om.setValueAt("Entrada.BCODAUX1", "FN85");
      
            try {
              ejecutarOM (om);
            }
            catch (Exception e) {
              // On a host failure the method returns before removeAll, so ListaCtasBen and the
              // state from the earlier step stay as they were, although CtaOrd and CtaBen have
              // already been overwritten above.
              this.ManejarExcepcion (3, "", "", "", e, "", this, "", "");
              return;
            }
  
            //Recupero de la salida del OM los datos para la salida de la OP
            IndexedCollection icDelaOM  = (IndexedCollection)this.getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
            IndexedCollection icParaJSP = (IndexedCollection)this.getElementAt("ListaCtasBen");

            icParaJSP.removeAll();
            en = icDelaOM.getEnumeration();
            while(en.hasMoreElements()) {
            KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
            KeyedCollection KcDelaOM  = (KeyedCollection)en.nextElement();
  
            // Fields are copied one to one under the same keys, including ClaveAsunto, which
            // listarCtas leaves empty.
            KcParaJSP.setValueAt("Banco", KcDelaOM.getValueAt("Banco"));
            KcParaJSP.setValueAt("Oficina", KcDelaOM.getValueAt("Oficina"));
            KcParaJSP.setValueAt("DControl", KcDelaOM.getValueAt("DControl"));
            KcParaJSP.setValueAt("NumCuenta", KcDelaOM.getValueAt("NumCuenta"));
            KcParaJSP.setValueAt("ClaveAsunto", KcDelaOM.getValueAt("ClaveAsunto"));
            KcParaJSP.setValueAt("Tipo", KcDelaOM.getValueAt("Tipo"));
            KcParaJSP.setValueAt("NombreBen", KcDelaOM.getValueAt("NombreBen"));
            KcParaJSP.setValueAt("Identificacion", KcDelaOM.getValueAt("Identificacion"));
            icParaJSP.addElement(KcParaJSP);
            }
            
            // As in listarCtas, an empty result is replaced by one placeholder row so the
            // beneficiary list is never empty.
            if (icParaJSP.size() == 0){
               KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
               KcParaJSP.setValueAt("Banco", "");
               KcParaJSP.setValueAt("Oficina", "");
               KcParaJSP.setValueAt("DControl", "");
               KcParaJSP.setValueAt("NumCuenta", "");
               KcParaJSP.setValueAt("ClaveAsunto", "");
               KcParaJSP.setValueAt("Tipo", "");
               KcParaJSP.setValueAt("NombreBen", "No Existen Beneficiarios");
               KcParaJSP.setValueAt("Identificacion", "");
               icParaJSP.addElement(KcParaJSP);
            }
  
            this.setEstado("AYUDA");
  
       } catch (Exception e) {
         BbvaARQException Barq = this.ManejarExcepcion (1, "", "", "", e, "", this, "", "");
 		 this.ManejarExcepcion (4, "", "", "", Barq, "", this, "", "");
 		
        throw Barq;
     }
  }


  /**
   * Regresar del estado de la ayuda de beneficiarios a cuentas propias
   *
   */
 public void volverCtasPropias() throws java.lang.Exception {
      Enumeration en = null;
      String ctaBeneficiaria = "";

      try{

      ctaBeneficiaria = (String)this.getValueAt("CtaBeneficiaria");
	  // With nothing typed or selected, the visible beneficiary fields are blanked; CtaBenClave is
	  // not touched in this branch.
	  if (ctaBeneficiaria == null || ctaBeneficiaria.equals("")) {
          //si no ha colocado N° de cuenta propia o beneficiaria entonces no se selecciono en el beneficiario en el combo de la pag0
          this.setValueAt("CtaBen", "");
          this.setValueAt("IdeBen", "");
          this.setValueAt("NomBen", "");
      }
      else {
          IndexedCollection icContextoOp = (IndexedCollection) this.getElementAt("ListaCtasBen");

          en = icContextoOp.getEnumeration();
          while (en.hasMoreElements()) {
             KeyedCollection kcContextoOp = (KeyedCollection)en.nextElement();
             String banco = (String)kcContextoOp.getValueAt("Banco");
             String oficina = (String)kcContextoOp.getValueAt("Oficina");
             String dcontrol = (String)kcContextoOp.getValueAt("DControl");
             String numcuenta= (String)kcContextoOp.getValueAt("NumCuenta");
             // cuenta is the undashed concatenation, e.g. "00130175990100012345", used as the
             // stored CtaBen value.
             String cuenta= banco + oficina + dcontrol + numcuenta;

	         // The typed text must match the dashed form "0013-0175-99-0100012345" exactly; every
	         // matching row overwrites the fields, so the last match wins, and no match leaves
	         // them as they were.
	         if (ctaBeneficiaria.equals(banco + "-" + oficina + "-" + dcontrol + "-" + numcuenta)) {
                 this.setValueAt("CtaBen",cuenta);
                 // The key is the row's Tipo followed by the digits, the same shape ponerAyuda
                 // sends as BASUNPRO.
                 this.setValueAt("CtaBenClave", kcContextoOp.getValueAt("Tipo") + banco + oficina + dcontrol + numcuenta);
                 String ident = (String)kcContextoOp.getValueAt("Identificacion");
				
                 //Se omiten los ceros a la izquierda de la identificación
                 boolean esCero=true;
                 int i = 0;
  
                 // i stops at the first non-zero character: "000123" gives i = 3 and IdeBen "123",
                 // an all-zero "0000" gives an empty string, and a null Identificacion throws
                 // here.
                 while ( (i < ident.length() ) && ( esCero ) ) {
                    char c = ident.charAt(i);
                    if (c != '0')
                         esCero = false;
                    if (esCero)
                       i++;
                 }
                 this.setValueAt("IdeBen", ident.substring(i));
                 this.setValueAt("NomBen", (String)kcContextoOp.getValueAt("NombreBen"));
               }
          }
      }
      // State "1" is set whether or not a row matched, so the flow always returns to the main
      // screen.
      this.setEstado("1");

     } catch (Exception e) {
         Trace.trace (64,
                           "",
                           "Error en volverCtasPropias() de OPTrasTerc. " + e.toString());
         // The first call with code 1 turns the raw exception into the framework exception that is
         // then passed again with code 4 and finally rethrown to the caller.
         BbvaARQException Barq = this.ManejarExcepcion (1, "", "", "", e, "", this, "", "");
 		 this.ManejarExcepcion (4, "", "", "", Barq, "", this, "", "");
        throw Barq;

    }

}   

	
}
