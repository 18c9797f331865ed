/*
 * Prepares the account selection for an AFC savings product: for devices other than "ND" it checks
 * the client's state through OperacionesMovil, runs a logging OM, lists the client's accounts, and
 * fills ListaCtasPTarje with one entry per distinct branch. It then loads the email from the
 * address OM, copies codAlta and codPro to pr-prefixed keys and sets state "1". There are other
 * outcomes. A failed check gives "VALIDAR", and an empty list gives "ERROR" with a message. A
 * failed OM or device "ND" goes to ManejarExcepcion with code 3 and returns without a state.
 */
package com.meltenix.bc.col.web.cdts;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

public class OPCuentaAhorroAFC extends OpGestion{

  public OPCuentaAhorroAFC() {}

  public OPCuentaAhorroAFC(String anOperationName) throws IOException {
    super(anOperationName);
  }

  public OPCuentaAhorroAFC(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
    super(anOperationName,aParentContext);
  }

  public OPCuentaAhorroAFC(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName,aParentContext);
  }

     /**
      * Each OM is created into the shared om field in turn, so the listing results must be read
      * before datos_direcciones_om replaces it.
      */
     public void relacionCtas() throws Exception  {
        String correo = "";
        try
        {

         String respuesta = "";

          String estado = (String)getValueAt("s_IdEstCliente");
          String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
          String dispositivo = (String)getValueAt("s_tip_dispositivo");
          // A null s_tip_dispositivo throws NullPointerException here, which reaches the outer
          // catch.
          if (!(dispositivo.equals("ND")))
          {
            OperacionesMovil operacionesMovil = new   OperacionesMovil();
            respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);

             // Any answer other than exactly "1" stops the flow in state "VALIDAR" before any OM
             // runs.
             if(!respuesta.equals("1"))
             {

                setEstado("VALIDAR");
                return;
             }

                                String ident = (String)getValueAt("s_cod_logon");
                                // Keeps the last 17 characters of the logon code; a 20-character
                                // value loses its first 3, and a value shorter than 17 throws
                                // StringIndexOutOfBoundsException into the outer catch.
                                ident = ident.substring(ident.length() - 17);
                                om = creaOM("log_ventas_net_om_5");
                                om.setValueAt("Entrada.BINDAUX2", "S");
                                // If logging fails the method returns, so the account list is
                                // never built.
                                try {ejecutarOM(om);}  catch(Exception e) { ManejarExcepcion(3,"","","",e,"",this,"","");return; }

                                om = creaOM("listador_cuentas_vtasNet_om");
                                om.setValueAt("Entrada.BCODACCC", ident);
                              try {ejecutarOM(om);}  catch(Exception e){ ManejarExcepcion(3,"","","",e,"",this,"",""); return; }

                             // Rows come from the listing OM's Salida.LISTA_DETALLE.
                             IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida.LISTA_DETALLE");
                             IndexedCollection icSalidaCuentasSrv = (IndexedCollection)getElementAt("ListaCtasPTarje");
                             // Cleared first so entries from an earlier call do not remain
                             // alongside the new ones.
                             icSalidaCuentasSrv.removeAll();
                             Enumeration enSalida = icSalidaOM.getEnumeration();
                             String sucu;
                             int temp;
                          ArrayList<String> lista = new ArrayList<String>();

                            while(enSalida.hasMoreElements()){
                              KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
                              // A new record is built from the collection's element sub-tag for
                              // every row, including rows that are later skipped.
                              KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());


                                // Rows without PECENTID are ignored.
                                if (kcSalida.getValueAt("PECENTID")!=null)
                                {
                                    // Solo se agrega una entrada por sucursal
                                    String sucursal = (String)kcSalida.getValueAt("CENTRO-CONT");
                                    // Linear search of the branches already added: rows with
                                    // branches 0012, 0034, 0012 produce two entries, 0012 and
                                    // 0034.
                                    temp=0;
                                    for(int i=0; i<lista.size(); i++){
                                        sucu = lista.get(i);
                                        if (sucu.equals(sucursal)) {temp = 1;}
                                    }
                                    if (temp==0) {
                                          kcSalidaCuentasSrv.setValueAt("Sucursal", kcSalida.getValueAt("CENTRO-CONT"));
                                          kcSalidaCuentasSrv.setValueAt("NomSucursal", kcSalida.getValueAt("NOM-CENT-CONT"));
                                          icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
                                          lista.add(sucursal);
                                    }

                                }


                          }//while
                            // No qualifying rows means no selectable branch, so the flow ends in
                            // state "ERROR" with the message in Error.
                            if (icSalidaCuentasSrv.size() == 0){
                                String descMensaje = "El Cliente No Tiene Cuentas Propias";
                                setValueAt("Error", descMensaje);
                                setEstado("ERROR");
                                return;
                            }
                            /* DATOS DE DIRECCION Y EMAIL */
                            om = creaOM("datos_direcciones_om");
                    // Failure of the address OM returns without a state, leaving ListaCtasPTarje
                    // already filled.
                    try{

                    ejecutarOM(om);
                    }catch(Exception e){
                    ManejarExcepcion(3,"","","",e,"",this,"","");
                    return;

                    }
                    // Read from the context path of the address OM's data, not from om; a missing
                    // value becomes an empty string.
                    if(getValueAt("datos_direcciones_om-data.Salida.CORREO2")!= null)
                    {
                       correo = (String)getValueAt("datos_direcciones_om-data.Salida.CORREO2");
                    }
                    else
                    {
                       correo = "";
                    }

                    // Copied without checks; a null here is stored as is.
                    String cod = (String) getValueAt("codAlta");
                    String codPro = (String) getValueAt("codPro");

                    setValueAt("prEmail",     correo);
                    setValueAt("prcodAlta", cod);
                    setValueAt("prcodPro", codPro);


                    setEstado("1");

                }
                else
                {
                   // The "ND" case builds a BbvaException and catches it at once, so it goes
                   // through ManejarExcepcion with code 3 like an OM failure and returns with no
                   // state set.
                   try {
                     throw new BbvaException("7777");
                   } catch (Exception ex) {
                      ManejarExcepcion(3,"","","",ex,"",this,"","");
                      return;
                   }
                }

          }

        catch(Exception e)
        {
          // Unlike OPCuentaAhorroFijo, no Trace line is written before wrapping with code 1,
          // passing with code 4 and throwing.
          BbvaARQException Barq;
            Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
            ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
        }
     }

}
