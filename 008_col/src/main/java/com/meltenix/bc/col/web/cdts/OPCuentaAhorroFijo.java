/*
 * Prepares the account selection for a fixed savings product with the same flow as the AFC
 * operation. For devices other than "ND" it checks the client's state, runs log_ventas_net_om_4,
 * lists the accounts, then loads the email and the codAlta, plazoMes, metaMes and codPro values.
 * Here every listed row with PECENTID becomes its own ListaCtasPTarje entry, with no grouping by
 * branch. Outcomes are "VALIDAR", "ERROR" for an empty list, "1" on success, or a return with no
 * state after ManejarExcepcion with code 3.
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
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OPCuentaAhorroFijo extends OpGestion{

  public OPCuentaAhorroFijo() {}

  public OPCuentaAhorroFijo(String anOperationName) throws IOException {
    super(anOperationName);
  }

  public OPCuentaAhorroFijo(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
    super(anOperationName,aParentContext);
  }

  public OPCuentaAhorroFijo(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName,aParentContext);
  }

    /**
     * The shared om field holds each OM in turn, so the listing output is consumed before
     * datos_direcciones_om replaces it.
     */
    public void relacionCtas() throws Exception {

        String correo = "";
        String numerobin = "";
        int swentro = 1;
        String binb = "";
        try
        {

          String respuesta = "";

          String estado = (String)getValueAt("s_IdEstCliente");
          String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
          String dispositivo = (String)getValueAt("s_tip_dispositivo");
          // A null s_tip_dispositivo throws NullPointerException into the outer catch.
          if (!(dispositivo.equals("ND")))
          {
             OperacionesMovil operacionesMovil = new   OperacionesMovil();
             respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);

             // Only the exact answer "1" lets the flow continue; anything else ends in "VALIDAR"
             // before any OM runs.
             if(!respuesta.equals("1"))
             {

                setEstado("VALIDAR");
                return;
             }

             /*LOG_VENTAS_NET_OM 4*/
                    om = creaOM("log_ventas_net_om_4");
                    // An OM failure here is handled with code 3 and returns before the logon code
                    // is read.
                    om.setValueAt("Entrada.BINDAUX2", "S");
                      try {ejecutarOM(om);}  catch(Exception e) { ManejarExcepcion(3,"","","",e,"",this,"","");  return; }

                    // The logging OM has already run by now, so a logon code shorter than 17
                    // characters fails only after logging.
                    String ident = (String)getValueAt("s_cod_logon");

                    // Keeps the trailing 17 characters; a 20-character code loses its first 3, and
                    // one shorter than 17 throws into the outer catch.
                    ident = ident.substring(ident.length() - 17);

                    /**********LISTADOR DE CUENTAS***************/
                    om = creaOM("listador_cuentas_vtasNet_om");
                    om.setValueAt("Entrada.BCODACCC", ident);
                    try{ 
                    ejecutarOM(om);}  catch(Exception e) {
                     ManejarExcepcion(3,"","","",e,"",this,"","");	 return;}
                    // The source rows come from the listing OM, and the target list is then
                    // cleared so only this call's rows remain.
                    IndexedCollection icSalidaOM       = (IndexedCollection)om.getElementAt("Salida.LISTA_DETALLE");
                    IndexedCollection icSalidaCuentasSrv = (IndexedCollection)getElementAt("ListaCtasPTarje");
                    icSalidaCuentasSrv.removeAll();

                   Enumeration enSalida = icSalidaOM.getEnumeration();
                    // A new record is made from the element sub-tag on every pass, even for rows
                    // without PECENTID.
                    while(enSalida.hasMoreElements()){
                                KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
                                KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());

                                // Only rows carrying PECENTID are kept; all others are dropped
                                // silently.
                                if (kcSalida.getValueAt("PECENTID")!=null)
                                {

                                          // Seven fields map one to one, for example DIG_CHEQUEO
                                          // to DControl and SALDO-DISPU to Saldo; two accounts at
                                          // the same branch give two entries.
                                          kcSalidaCuentasSrv.setValueAt("Banco", kcSalida.getValueAt("PECENTID"));
                                          kcSalidaCuentasSrv.setValueAt("Oficina", kcSalida.getValueAt("OFIAPE"));
                                          kcSalidaCuentasSrv.setValueAt("DControl", kcSalida.getValueAt("DIG_CHEQUEO"));
                                          kcSalidaCuentasSrv.setValueAt("NumCuenta", kcSalida.getValueAt("NUMCUENTA"));
                                          kcSalidaCuentasSrv.setValueAt("Saldo", kcSalida.getValueAt("SALDO-DISPU"));
                                          kcSalidaCuentasSrv.setValueAt("Sucursal", kcSalida.getValueAt("CENTRO-CONT"));
                                          kcSalidaCuentasSrv.setValueAt("NomSucursal", kcSalida.getValueAt("NOM-CENT-CONT"));


                                          icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);

                                }


                        }//while
                       // An empty list means no row had PECENTID, and the flow ends in "ERROR"
                       // with the message stored in Error.
                       if (icSalidaCuentasSrv.size() == 0) {
                          String descMensaje = "El Cliente No Tiene Cuentas Propias";
                          setValueAt("Error", descMensaje);
                          setEstado("ERROR");
                          return;
                       }
                    /* DATOS DE DIRECCION Y EMAIL */
                    om = creaOM("datos_direcciones_om");
                    // A failure here returns with ListaCtasPTarje already filled but no state set.
                    try{
                    ejecutarOM(om);
                    }catch(Exception e){
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                       return;
                    }
                    
                    // The email is read through the address OM's data path in the context, and a
                    // missing value becomes an empty string.
                    if(getValueAt("datos_direcciones_om-data.Salida.CORREO2")!= null)
                    {
                       correo = (String)getValueAt("datos_direcciones_om-data.Salida.CORREO2");
                    }
                    else
                    {
                       correo = "";
                    }


                    setValueAt("prEmail",     correo);

                    // Copied as they are to pr-prefixed keys with no checks, so null values pass
                    // through.
                    String dato1 = (String)getValueAt("codAlta");
                    String dato2 = (String)getValueAt("plazoMes");
                    String dato3 = (String)getValueAt("metaMes");
                    String dato4 = (String)getValueAt("codPro");


                    setValueAt("prcodAlta", dato1);
                    setValueAt("prplazoMes", dato2);
                    setValueAt("prmetaMes", dato3);
                    setValueAt("prcodPro", dato4);
                    setEstado("1");

                    }

                     else
                     {
                        // Device "ND" builds a BbvaException and catches it at once so it goes
                        // through ManejarExcepcion with code 3, then returns with no state.
                        try {
                          throw new BbvaException("7777");
                        } catch (Exception ex) {
                           ManejarExcepcion(3,"","","",ex,"",this,"","");
                           return;
                        }
                     }



                }//if
             catch(Exception e) {
               // Writes a trace line, wraps the error with code 1, passes the result with code 4
               // and throws it.
               Trace.trace(64,"",(new StringBuffer("Error en cta Ahorro fijo() de op. ")).append(e.toString()).toString());
                BbvaARQException Barq;
               Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
               ManejarExcepcion(4,"","","",Barq,"",this,"","");
               throw Barq;
            }
         }
 
}
