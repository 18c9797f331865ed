package com.meltenix.bc.col.web.cp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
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
 *
 * This operation (OP) lists the client's accounts or investment funds
 * taken from the session context.
 *
 */
public class OPRelacionCtas extends OpGestion{

    /**
     * Default constructor
     */
    public OPRelacionCtas(){}

    /**
     * Constructor with parameters operationName
     * @param anOperationName name of the operation
     * @exception IOException exception occurring while reading the meta data.
     */
    public OPRelacionCtas(String anOperationName)
        throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor with parameters operationName  and Context
     * @param anOperationName name of the operation
     * @param aParentContext parent context.
     * @exception IOException exception occurring while reading the meta data.
     * @exception DSEInvalidRequestException exception occurring while searching for an element.
     */
    public OPRelacionCtas(String anOperationName, Context aParentContext )
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }


    /** Constructor with parameters operationName and context name:
     * @param anOperationName name of the operation
     * @param aParentContext name of the context.
     * @exception IOException exception occurring while reading the meta data.
     * @exception DSEObjectNotFoundException exception occurring while searching for an element.
     * @exception DSEInvalidRequestException exception occurring while searching for an element.
     */
    public OPRelacionCtas(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    /**
     * The purpose of this method is to filter the type of product (accounts or investment funds)
     * In this way the page of the client can display the selected products.
     * @throws Exception  Generic Exception thrown for the OpGestion.
     */

    public void relacionCtas()
        throws Exception{

     String descMensaje = "";

        // Copies the session list selected by "tipo" into ListaCuentasOP. An empty list sets state
        // ERROR with a message instead of throwing.
        try {

          this.setValueAt("prtipo", (String)this.getValueAt("tipo"));
          String tp = (String)this.getValueAt("prtipo");

                        IndexedCollection icListaOp   = (IndexedCollection)this.getElementAt("ListaCuentasOP");
                        // The list is cleared first so that products from a previous request do
                        // not remain.
                        icListaOp.removeAll();


                        // Any value other than "fondos" selects accounts, while a null tipo throws
                        // NullPointerException.
                        if(tp.equals("fondos"))
                        {

                                IndexedCollection icListaCuentas   = (IndexedCollection)this.getElementAt("s_salida_fondos.s_lista_fondos");

                                if (icListaCuentas.size()==0) {

                                        this.setEstado("ERROR");
                                    descMensaje = "No Existe Informaci\u00f3n";
                                        this.setValueAt("Error",descMensaje);
                                }
                                else {

                                    copiarIndexedCollection (icListaCuentas,icListaOp);
                                        this.setEstado("1");
                                }
                        }
                        else
                        {
                                IndexedCollection icListaCuentas   = (IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas");

                                if (icListaCuentas.size()==0) {

                                        this.setEstado("ERROR");
                                    descMensaje = "No Existe Informaci\u00f3n";
                                    this.setValueAt("Error",descMensaje);
                                }
                                else {

                                    copiarIndexedCollection (icListaCuentas,icListaOp);
                                        this.setEstado("1");
                        }
                    }
        } catch(Exception e) {

            Trace.trace(64,"Error en relacionCtas() de OPRelacionCtas"+e.toString());
                // Business exceptions are rethrown unchanged. All others are wrapped by handler
                // code 1.
                if (e instanceof BbvaNGException) {
                    throw e;
            }
            BbvaARQException Barq = ManejarExcepcion(1,"","","",e, "",this, "","");

            throw Barq;

        }

    }

    /**
     * Lists in ListaCuentasMovimientos the accounts or funds with permission FN30
     * @throws Exception exception
     */

    public void relacionCtasFiltro()
        throws Exception {

        try {

            setValueAt("prtipo", (String)getValueAt("tipo"));
            String tp = (String) getValueAt("prtipo");
            IndexedCollection icContextoSesion = null;

            // Same selection rule as relacionCtas. Only rows whose s_permiso contains "FN30" are
            // kept.
            if(tp.equals("fondos"))
            {
                icContextoSesion = (IndexedCollection)this.getElementAt("s_salida_fondos.s_lista_fondos");
            }
            else
            {
                icContextoSesion = (IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas");
            }

            IndexedCollection icSalidaCuentasMovimientos = (IndexedCollection)this.getElementAt("ListaCuentasMovimientos");
            icSalidaCuentasMovimientos.removeAll();

            KeyedCollection kcContextoSesion = null;
            KeyedCollection kcSalidaCuentasMovimientos = null;
            String tipoPermiso = "";

            Enumeration enContextoSesion = icContextoSesion.getEnumeration();

            while(enContextoSesion.hasMoreElements()) {

                kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
                // A row with a null s_permiso throws NullPointerException and aborts the whole
                // listing.
                tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");

                if(tipoPermiso.indexOf("FN30") != -1) {

                    // Each output row is a fresh, empty instance of the list's declared element
                    // type, so rows are never shared with the session list.
                    kcSalidaCuentasMovimientos = (KeyedCollection) DataElement.
                                                        getExternalizer().
                                                        convertTagToObject(icSalidaCuentasMovimientos.
                                                        getElementSubTag());

                    kcSalidaCuentasMovimientos.setValueAt("Banco",kcContextoSesion.getValueAt("s_banco"));
                    kcSalidaCuentasMovimientos.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));
                    kcSalidaCuentasMovimientos.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
                    kcSalidaCuentasMovimientos.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
                    kcSalidaCuentasMovimientos.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
                    kcSalidaCuentasMovimientos.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
                    icSalidaCuentasMovimientos.addElement(kcSalidaCuentasMovimientos);
                }
            }

            this.setValueAt("prtipo", (String)this.getValueAt("tipo"));

            // State "2" marks the filtered listing, and PrConsultaCtasPers uses it to pick the
            // filtered links.
            this.setEstado("2");

        } catch(Exception e) {

          Trace.trace(64,"Error en relacionCtasFiltro() de OPRelacionCtas"+e.toString());

                    if (e instanceof BbvaNGException) {

                        throw e;
                    }

            BbvaARQException Barq = ManejarExcepcion(1,"","","",e, "",this, "","");

            throw Barq;
        }
    }
}
