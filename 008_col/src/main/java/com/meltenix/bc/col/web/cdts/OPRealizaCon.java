package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;

/**
 * Clase OPRealizaCon.
 * 
 * 
 */
public class OPRealizaCon extends OpGestion {

  /**
   * Constructor de la clase.
   */
  public OPRealizaCon() {
  }

  /**
   * Constructor de la clase junto con la operacion a la que se dirigirá al
   * ejecutar la OM.
   * 
   * @param anOperationName nombre de la operacion
   * @exception java.io.IOException exception Entrada/Salida de Operacion
   *            Monetaria
   */
  public OPRealizaCon(String anOperationName) throws java.io.IOException {

    super(anOperationName);

  } // end constructor

  /**
   * Constructor de la clase.
   * 
   * @param anOperationName nombre de la operacion
   * @param aParentContext contexto de la sesion
   * @exception java.io.IOException exception Entrada/Salida de Operacion
   *            Monetaria
   * @exception com.ibm.dse.base.DSEInvalidRequestException
   */
  public OPRealizaCon(String anOperationName, com.ibm.dse.base.Context aParentContext)
      throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {

    super(anOperationName, aParentContext);

  } // end constructor

  /**
   * Constructor de la clase.
   * 
   * @param anOperationName nombre de la operacion
   * @param aParentContext contexto de la session
   * @exception java.io.IOException exception Entrada/Salida de Operacion
   *            Monetaria
   * @exception com.ibm.dse.base.DSEObjectNotFoundException
   * @exception com.ibm.dse.base.DSEInvalidRequestException
   */
  public OPRealizaCon(String anOperationName, String aParentContext)
      throws java.io.IOException,
      com.ibm.dse.base.DSEObjectNotFoundException,
      com.ibm.dse.base.DSEInvalidRequestException {

    super(anOperationName, aParentContext);

  } // end constructor

   /** Nombres de los componentes EJB que intervienen en la operacion. */ 

  public OPConfirmarProrroga oPConfirmarProrroga1;

  /**
   * Strips the first three characters of "AsuntoPropio", queries the CDT with the rest, and
   * formats the account; state "2" when "extracto" is "1", otherwise "1".
   */
  public void movimientos() throws Exception {

    try {

      String cdt = (String) getValueAt("AsuntoPropio");

      // The trimmed key is written back to "AsuntoPropio", so running this twice would strip three
      // more characters.
      cdt = cdt.substring(3);

      om = creaOM("consulta_cdts_om");

      om.setValueAt("Entrada.BASUNPRO", cdt);
      setValueAt("AsuntoPropio", cdt);

      // An OM failure is handled with code 3 and returns without setting the account or state.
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

      // Needs at least 20 characters after trimming or substring throws. Example:
      // "12345678901234567890" becomes "1234-5678-90-1234567890".
      String cuenta = cdt.substring(0, 20);

      cuenta = cuenta.substring(0, 4) + "-" + cuenta.substring(4, 8)
          + "-" + cuenta.substring(8, 10) + "-" + cuenta.substring(10);

      setValueAt("Cuenta", cuenta);

      String extracto = (String) this.getValueAt("extracto");

      // A missing "extracto" counts as anything but "1", giving state "1".
      if (extracto == null) {
        extracto = "";
      }

      if (extracto.equals("1")) {

        setEstado("2");
        return;

      }
      else {

        setEstado("1");
        return;

      }

    }
    catch (Exception e) {

      // BbvaNGException passes through unchanged; every other exception is wrapped with codes 1
      // and 4.
      if (e instanceof com.meltenix.ii.sf.base.BbvaNGException) {

        throw e;

      }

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

  } // end movimientos

} // end OPRealizaCon
