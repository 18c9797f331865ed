package com.meltenix.bc.col.web.po;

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

/**
 * Proceso para modificación de transferencias
 */ 

public class OPTrasCtasPro extends OpGestion {

  public OPTrasCtasPro() {
    super();
  }


 /**
  * OPTrasCtasPro constructor
  *
  * @param pNombre nombre de esta operación
  * @exception java.io.IOException exception de SistemaFramework
  */
  public OPTrasCtasPro(String pNombre) throws IOException {
    super(pNombre);
  }

 /**
  * OPTrasCtasPro constructor
  *
  * @param pNombre nombre de esta operación
  * @exception java.io.IOException exception de SistemaFramework
  * @exception com.ibm.dse.base.DSEInvalidRequestException exception de SistemaFramework
  */
public OPTrasCtasPro(String pNombre, Context pContext) throws IOException, DSEInvalidRequestException {
    super(pNombre, pContext);
  }

 /**
  * OPTrasCtasPro constructor
  *
  * @param pNombre nombre de esta operación
  * @param pNombreApp nombre de la aplicacion
  * @exception java.io.IOException exception de SistemaFramework
  * @exception com.ibm.dse.base.DSEInvalidRequestException exception de SistemaFramework
  * @exception com.ibm.dse.base.DSEObjectNotFoundException exception de SistemaFramework
  */
public OPTrasCtasPro(String pNombre, String pNombreApp) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    super(pNombre, pNombreApp);
  }



/*
 * Método de la OP que trabaja con el tag de la lista de cuentas del cliente
 */
public void ctasOrden() throws java.lang.Exception {
    boolean estado = false;
    //carga cuentas propias
    try {

        IndexedCollection icContextoSesion = (IndexedCollection) this.getElementAt("s_salida_cuentas.s_lista_cuentas");
        IndexedCollection icSalidaCuentasPro = (IndexedCollection) this.getElementAt("ListaCtasPro");
        // Both output lists are cleared before filling, so a repeated call rebuilds them from the
        // session list and never appends duplicates.
        icSalidaCuentasPro.removeAll();
        IndexedCollection icSalidaCuentasBen = (IndexedCollection) this.getElementAt("ListaCtasBen");
        icSalidaCuentasBen.removeAll();

        //***Hay que pasar las cuentas propias desde la transacción de transferencia por el tag-lógico
        Enumeration enContextoSesion = icContextoSesion.getEnumeration();
        while (enContextoSesion.hasMoreElements()) {
           KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
           // A null s_permiso makes the indexOf call throw; the catch below then wraps and
           // rethrows it instead of skipping the account.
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
               //Carga las cuentas propias para agregar al grid de beneficiarios
               KeyedCollection kcSalidaCuentasBen = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasBen.getElementSubTag());
               kcSalidaCuentasBen.setValueAt("Bancob", kcContextoSesion.getValueAt("s_banco"));
               kcSalidaCuentasBen.setValueAt("Oficinab", kcContextoSesion.getValueAt("s_oficina"));
               kcSalidaCuentasBen.setValueAt("DControlb", kcContextoSesion.getValueAt("s_dcontrol"));
               kcSalidaCuentasBen.setValueAt("NumCuentab", kcContextoSesion.getValueAt("s_num_cuenta"));
               kcSalidaCuentasBen.setValueAt("ClaveAsuntob", kcContextoSesion.getValueAt("s_clave_asunto"));
               kcSalidaCuentasBen.setValueAt("Tipob", kcContextoSesion.getValueAt("s_tipo"));
               icSalidaCuentasBen.addElement(kcSalidaCuentasBen);

           }   
        }

      // If either list ends up empty, the operation ends in state ERROR with a message rather than
      // state 1; since both lists get the same accounts, this happens when no session account has
      // FN85.
      if (icSalidaCuentasPro.size() == 0 || icSalidaCuentasBen.size() == 0) {
  			String descMensaje = "No Existe Información";
	  		setValueAt("Error", descMensaje);
	  		setEstado("ERROR");
	  		return;
	  		}
        
        setEstado("1");

    } catch (Exception e) {
         // Any failure is traced, converted through ManejarExcepcion type 1, passed again with
         // type 4, and rethrown to the caller.
         Trace.trace (64,
                         "",
                         "Error en ctaOrden() de OPTrasCtasPro. " + e.toString());
         BbvaARQException Barq = this.ManejarExcepcion (1, "", "", "", e, "", this, "", "");
 		 this.ManejarExcepcion (4, "", "", "", Barq, "", this, "", "");
         throw Barq;
    }
}


	
}
