package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;

/**
 * Clase OPRealizaProrroga.
 * 
 * 
 */
public class OPRealizaProrroga extends OpGestion {

  /**
   * Constructor de la clase.
   */

  public OPRealizaProrroga() {
  }

  /**
   * Constructor de la clase junto con la operacion a la que se dirigirá al
   * ejecutar la OM.
   * 
   * @param anOperationName nombre de la operacion
   * @exception java.io.IOException exception Entrada/Salida de Operacion
   *            Monetaria
   */

  public OPRealizaProrroga(String anOperationName) throws java.io.IOException {

    super(anOperationName);

  } // end constructor

  /**
   * Constructor de la clase.
   * 
   * @param anOperationName nombre de la operacion
   * @param aParentContext contexto de la sesion
   * @exception java.io.IOException excepcion Entrada/Salida de Operacion
   *            Monetaria
   * @exception com.ibm.dse.base.DSEInvalidRequestException
   */

  public OPRealizaProrroga(String anOperationName, com.ibm.dse.base.Context aParentContext)
      throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {

    super(anOperationName, aParentContext);

  } // end constructor

  /**
   * Constructor de la clase.
   * 
   * @param anOperationName nombre de la operacion
   * @param aParentContext contexto de la sesion
   * @exception java.io.IOException excepcion Entrada/Salida de Operacion
   *            Monetaria
   * @exception com.ibm.dse.base.DSEObjectNotFoundException
   * @exception com.ibm.dse.base.DSEInvalidRequestException
   */

  public OPRealizaProrroga(String anOperationName, String aParentContext)
      throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException,
      com.ibm.dse.base.DSEInvalidRequestException {

    super(anOperationName, aParentContext);

  } // end constructor

  /**
   * Password check first; only "Resultado" equal to 0 continues. "Titulo" equal to "Cancelacion"
   * cancels the CDT, any other title runs the renewal OM with option "M". A null title throws into
   * the outer handler.
   */
  public void realizaProrroga() throws Exception {

    String passwordOpe = "";
    String alias = "";
    String opcion = "M";
    String cuenta = "";
    String cuenta1 = "";
    Object valorinv = null;
    Object valorplazo = null;
    Object asunto = "";
    Object asunto1 = "";

    try {

      comprobarPass();
      if (( (Integer) getValueAt("Resultado")).intValue() == 0) {

        String tit = (String) getValueAt("Titulo");

        if (tit.equals("Cancelacion")) {

          om = creaOM("cancela_cdts_om");

          String cdt = (String) getValueAt("ClaveCdt");

          // Example: "0013-0100-12-3456" becomes "0013010012345 6" without spaces, that is
          // "00130100123456".
          java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(cdt, "-");

          cdt = "";

          // Quitar los guiones de la clave del CDT
          while (tokenizer.hasMoreElements()) {
            cdt = cdt + tokenizer.nextToken();

          }
          //fin while

          om.setValueAt("Entrada.BASUNPRO", cdt);

          // The cancellation OM always gets indicator "U", while the renewal branch uses the "M"
          // held in opcion.
          om.setValueAt("Entrada.BINDAUX1", "U");

          try {
            ejecutarOM(om);

          }
          catch (Exception e) {
            ManejarExcepcion(3,
                "",
                "",
                "",
                e,
                "",
                this,
                "",
                "");
            return;
          } //fin try-catch ejecutar OM

        }
        else {

          om = creaOM("retorno_cdts_om");

          // Unlike cancellation, this key is sent as stored, dashes included.
          om.setValueAt("Entrada.BASUNPRO", (String) getValueAt("ClaveCdt"));

          om.setValueAt("Entrada.BINDAUX1", opcion);

          System.out.println("DesProrroga: " + getValueAt("DesProrroga"));

          om.setValueAt("Entrada.BCODAUX1", (String) getValueAt("DesProrroga"));

          // On either branch an OM failure is handled with code 3 and returns before any state is
          // set.
          try {
            ejecutarOM(om);

          }
          catch (Exception e) {
            ManejarExcepcion(3,
                "",
                "",
                "",
                e,
                "",
                this,
                "",
                "");
            return;
          } //fin try-catch ejecutar OM

        } //fin else

        // Reached after either OM succeeds; both branches share state "1".
        setEstado("1");
        return;

      } //fin if

    }
    catch (Exception e) {

      BbvaARQException Barq = ManejarExcepcion(1,
          "",
          "",
          "",
          e,
          "",
          this,
          "",
          "");

      this.ManejarExcepcion(4,
          "",
          "",
          "",
          Barq,
          "",
          this,
          "",
          "");

      throw Barq;

    } //fin try-catch

  } //end realizaProrroga

} //end OPRealizaProrroga
