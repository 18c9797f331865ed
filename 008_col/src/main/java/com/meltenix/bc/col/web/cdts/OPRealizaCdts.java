package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;

/**
 * Clase OPRealizaCdts.
 * 
 * 
 */
public class OPRealizaCdts extends OpGestion {

  /**
   * Constructor de la clase.
   */

  public OPRealizaCdts() {
  }

  /**
   * Constructor de la clase junto con la operacion a la que se dirigirá al
   * ejecutar la OM.
   * 
   * @param anOperationName nombre de la operacion
   * @exception java.io.IOException excepcion Entrada/Salida de Operacion
   *            Monetaria
   */

  public OPRealizaCdts(String anOperationName) throws java.io.IOException {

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

  public OPRealizaCdts(String anOperationName, com.ibm.dse.base.Context aParentContext)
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

  public OPRealizaCdts(String anOperationName, String aParentContext)
      throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException,
      com.ibm.dse.base.DSEInvalidRequestException {

    super(anOperationName, aParentContext);

  } // end constructor

  /**
   * Checks the operation password first; only when "Resultado" is 0 is the OM built and run,
   * otherwise the method returns with no state set. Any exception outside the OM call is wrapped
   * twice by ManejarExcepcion (codes 1 then 4) and rethrown as BbvaARQException.
   */
  public void realizaCdts() throws Exception {

    String passwordOpe = "";
    String alias = "";
    String opcion = "C";
    String cuenta = "";
    String cuenta1 = "";
    Object valorinv = null;
    Object valorplazo = null;
    Object asunto = "";
    Object asunto1 = "";

    try {

      comprobarPass();
      if (( (Integer) getValueAt("Resultado")).intValue() == 0) {

        valorinv = getValueAt("ImporteInver");
        valorplazo = getValueAt("Plazo");

        om = creaOM("retorno_cdts_om");
        // The debit and credit subjects are the account type followed by the account number with
        // no separator; String.valueOf turns a null type into the text "null" instead of failing.
        om.setValueAt("Entrada.BASUNPRO",
            new StringBuffer(String.valueOf( (String) getValueAt("TipCtaDeb")))
                .append( (String) getValueAt("NumeroCtaaDebita")).toString());

        om.setValueAt("Entrada.BASUNASO", new StringBuffer(String
            .valueOf( (String) getValueAt("TipCtaAbo"))).append(
            (String) getValueAt("NumeroCtaaAbonar")).toString());

        // Amount and term are passed as the raw objects read from context, without casting, so the
        // OM receives whatever type the form stored.
        om.setValueAt("Entrada.BIMPORTE", valorinv);
        om.setValueAt("Entrada.BINDAUX1", opcion);
        om.setValueAt("Entrada.BPAGINAC", (String) getValueAt("DesPagInter"));
        om.setValueAt("Entrada.BINDAUX2", (String) getValueAt("TipPlazo"));

        om.setValueAt("Entrada.BNUMAUX2", valorplazo);

        om.setValueAt("Entrada.BCODAUX1", (String) getValueAt("TipProrroga"));
        om.setValueAt("Entrada.BPALACCE", (String) getValueAt("PerPagInter"));

        // A failure running the OM is handled with code 3 and the method returns quietly, so
        // "s_operacion_monetaria" stays unset and no state is chosen.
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

        // Set only after the OM ran without throwing.
        this.setValueAt("s_operacion_monetaria", "Si");

        // A non-blank CDT number in the reply means state "1"; blank means state "2". A null
        // NROCDT throws and goes to the outer handler.
        if (! ( (String) om.getValueAt("Salida.NROCDT")).trim().equals("")) {

          setEstado("1");
          return;

        }
        else {

          setEstado("2");
          return;

        }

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

  } // end realizaCdts

} // end OPRealizaCdts
