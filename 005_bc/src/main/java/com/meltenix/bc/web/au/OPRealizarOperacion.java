/*
 * Runs a client's monetary operation on the host and routes the result to a screen state.
 * realizarOperacion stamps the current date and calls comprobarPass. When Resultado is zero, it
 * builds realizar_operacion_om from CodFuncion, NroOperacion and the charge account, executes it,
 * then picks a setEstado value or a helper by function code. The helpers share the inherited om
 * field and the operation context: consultaPrestamos and dispCreditoLiquido read the Salida of the
 * om just executed, while funcionFN65 replaces om with a second host call that looks up the
 * beneficiary. In the helpers, a BbvaNGException passes through and any other error is wrapped by
 * ManejarExcepcion and rethrown.
 */
package com.meltenix.bc.web.au;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;

public class OPRealizarOperacion extends OpGestion {

  public OPRealizarOperacion() {
  }

  public OPRealizarOperacion(String anOperationName) throws IOException {
    super(anOperationName);
  }

  public OPRealizarOperacion(String anOperationName, Context aParentContext) throws IOException,
          DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  public OPRealizarOperacion(String anOperationName, String aParentContext) throws IOException,
          DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  /**
   * Copies the loan amounts from the Salida of an executed om into the context. LILERAL3 is stored
   * only when non-empty, so an earlier NombreTerceroPr otherwise stays. LILERAL4 is parsed as a
   * number, so "3" gives 3.0. An empty or null value leaves 0.00, and non-numeric text throws
   * NumberFormatException, which the catch wraps.
   */
  public void consultaPrestamos(OperacionMulticanal om) throws Exception {
    Double cuotasVencidasD = new Double("0.00");
    try {
      setValueAt("ValorCapitalPr", om.getValueAt("Salida.IMPLIBR1"));
      setValueAt("InteresCorrientePr", om.getValueAt("Salida.IMRENDBR"));
      setValueAt("InteresMoraPr", om.getValueAt("Salida.IMPRENDN"));
      setValueAt("GastosSegurosPr", om.getValueAt("Salida.IMRETEFU"));
      setValueAt("ValorTotalCuotaPr", om.getValueAt("Salida.IMPLIBR3"));
      String nombreTer = (String) om.getValueAt("Salida.LILERAL3");
      if (nombreTer != null && !nombreTer.equals("")) {
        setValueAt("NombreTerceroPr", (String) om.getValueAt("Salida.LILERAL3"));
      }
      String cuotasS = (String) om.getValueAt("Salida.LILERAL4");
      if (cuotasS != null && !cuotasS.equals("")) {
        Object cuaotasVencidasO = om.getValueAt("Salida.LILERAL4");
        cuotasVencidasD = new Double(cuaotasVencidasO.toString());
      }
      setValueAt("CuotasVencidasPr", cuotasVencidasD);
    } catch ( Exception e ) {
      // BbvaNGException passes through unchanged; any other exception, including a
      // ClassCastException from the String casts, is wrapped by ManejarExcepcion and rethrown.
      if (e instanceof BbvaNGException) {
        throw ( e );
      }
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      throw ( Barq );
    }
  }

  /**
   * Stores the reference REFABONO from the om just executed; realizarOperacion calls it for FN89,
   * FN44 and FN46.
   */
  public void dispCreditoLiquido(OperacionMulticanal om) throws Exception {
    try {
      setValueAt("NumeroConfirmacionPrCL", om.getValueAt("Salida.REFABONO"));
    } catch ( Exception e ) {
      if (e instanceof BbvaNGException) {
        throw ( e );
      }
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      throw ( Barq );
    }
  }

  /**
   * Replaces the currency code in MonedaCargado by a word, COP to PESOS and USD to DOLARES, leaves
   * other codes as they are, then sets state 2. A null MonedaCargado fails at equals and is
   * wrapped.
   */
  public void funcionFN35() throws Exception {
    try {
      String wmone = (String) getValueAt("MonedaCargado");
      if (wmone.equals("COP") ) {
        wmone = "PESOS";
        setValueAt("MonedaCargado", wmone);
      }
      if (wmone.equals("USD") ) {
        wmone = "DOLARES";
        setValueAt("MonedaCargado", wmone);
      }
      setEstado("2");
    } catch ( Exception e ) {
      if (e instanceof BbvaNGException) {
        throw ( e );
      }
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      throw ( Barq );
    }
  }

  public void funcionFN65() throws Exception {
    Enumeration en = null;
    String nombreBen = "";
    String identificacionBen = "";
    String cuentap = "";
    String cuentab = "";
    String ups = "";
    String secuencia = "";

    try {
      cuentap = (String) getValueAt("CtaCargoenvio");
      cuentab = (String) getValueAt("CtaAbono");
      // Drops the separators at indexes 4, 9 and 12, so the 23-character 0013-0123-02-0200012345
      // becomes the 20-character 00130123020200012345, which then gets AH. A shorter value throws
      // StringIndexOutOfBoundsException.
      cuentab = new StringBuffer(String.valueOf(cuentab.substring(0, 4))).append(cuentab.substring(5, 9))
              .append(cuentab.substring(10, 12)).append(cuentab.substring(13, 23)).toString();
      // Positions 10-11 of the compacted number are the first two digits after the third
      // separator. "02" gets the prefix AH; anything else gets CC.
      if (cuentab.substring(10, 12).equals("02") ) {
        cuentab = new StringBuffer("AH").append(cuentab).toString();
      } else {
        cuentab = new StringBuffer("CC").append(cuentab).toString();
      }

      // Reassigns the inherited om field, so after this call om refers to the beneficiary lookup
      // and no longer to realizar_operacion_om.
      om = creaOM("autoriti_terceros_om");
      om.setValueAt("Entrada.BINDAUX1", "2");
      om.setValueAt("Entrada.BASUNPRO", cuentap);
      om.setValueAt("Entrada.BCODAUX1", "FN65");
      om.setValueAt("Entrada.BASUNASO", cuentab);

      try {
        ejecutarOM(om);
      } catch ( Exception e ) {
        BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        throw ( Barq );
      }

      // Reads the reply from the om's data context. Only the first entry is used, and an empty
      // list makes nextElement throw NoSuchElementException, which the outer catch wraps.
      IndexedCollection icContextoOM = (IndexedCollection) getElementAt("autoriti_terceros_om-data.SalidaCtasBen.LstCtasBen");
      en = icContextoOM.getEnumeration();
      KeyedCollection kcContextoOM = (KeyedCollection) en.nextElement();
      String identb = (String) kcContextoOM.getValueAt("Identificacion");
      // Skip leading zeros of the beneficiary identification
      boolean esCero = true;
      int i = 0;
      // For example, 000123 stops at i = 3 and gives 123. An all-zero value runs i to its length
      // and gives an empty string.
      while (i < identb.length() && esCero) {
        char c = identb.charAt(i);
        if (c != '0') {
          esCero = false;
        }
        if (esCero) {
          i++;
        }
      }
      identificacionBen = identb.substring(i);
      setValueAt("IdenB", identificacionBen);
      nombreBen = (String) kcContextoOM.getValueAt("NombreBen");
      setValueAt("NombreB", nombreBen);
    } catch ( Exception e ) {
      // Every failure, including the one already wrapped after ejecutarOM, is wrapped again with
      // code 1. That exception goes to ManejarExcepcion with code 4 and is then rethrown.
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
      throw ( Barq );
    }
  }

  /**
   * Only sets state 2; realizarOperacion reaches it for FN70.
   */
  public void funcionFN70() throws Exception {
    try {
      setEstado("2");
    } catch ( Exception e ) {
      if (e instanceof BbvaNGException) {
        throw ( e );
      }
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      throw ( Barq );
    }
  }

  /**
   * Copies Ups into UpsP; realizarOperacion uses it for FN55, FN75, FN76 and FN77.
   */
  public void funcionFondos() throws Exception {
    try {
      setValueAt("UpsP", getValueAt("Ups"));
    } catch ( Exception e ) {
      if (e instanceof BbvaNGException) {
        throw ( e );
      }
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      throw ( Barq );
    }
  }

  public void realizarOperacion() throws Exception {
    String passwordOpe = "";
    String alias = "";
    String documento = "";
    String moneda = "";
    String cuenta = "";
    String funcion = "";
    Integer numeroInt = null;
    try {
      // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR, and MONTH is zero-based,
      // hence the + 1. Day and month are not zero-padded and only the last two year digits are
      // kept, so fechaj has the form d/M/yy.
      GregorianCalendar gc = new GregorianCalendar();
      String dia = String.valueOf(gc.get(5));
      String mes = String.valueOf(gc.get(2) + 1);
      String anyo = String.valueOf(gc.get(1));
      String fecha = new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/")
              .append(anyo.substring(2, 4)).toString();
      setValueAt("fechaj", fecha);

      // Resultado is checked only after comprobarPass. Any value other than zero skips the host
      // call and the dispatch, leaving only s_operacion_monetaria set.
      comprobarPass();

      if (((Integer) getValueAt("Resultado")).intValue() == 0 ) {
        om = creaOM("realizar_operacion_om");
        om.setValueAt("Entrada.BCODAUX1", getValueAt("CodFuncion"));
        String origenOperacion = (String) getValueAt("NroOperacion");
        // NroOperacion must be a decimal integer string; otherwise new Integer throws
        // NumberFormatException, which the outer catch wraps.
        numeroInt = new Integer(origenOperacion);
        om.setValueAt("Entrada.BNUMAUX1", numeroInt);
        cuenta = getValueAt("CtaCargoenvio").toString();
        funcion = (String) getValueAt("CodFuncion");
        // For FN47 the compacted account, without separators, is put into BASUNPRO.
        if (funcion.equals("FN47") ) {
          // Unlike funcionFN65, the last block runs from index 13 to the end, so any account of at
          // least 13 characters is accepted.
          cuenta = new StringBuffer(String.valueOf(cuenta.substring(0, 4))).append(cuenta.substring(5, 9))
                  .append(cuenta.substring(10, 12)).append(cuenta.substring(13)).toString();
          om.setValueAt("Entrada.BASUNPRO", cuenta);
        } else {
          om.setValueAt("Entrada.BASUNPRO", cuenta);
        }
        // Set before the host call, so it is already Si when ejecutarOM fails; it is set again
        // after the dispatch.
        setValueAt("s_operacion_monetaria", "Si");
        try {
          ejecutarOM(om);
        } catch ( Exception e ) {
          // Host failures get code 3 here and are then wrapped again by the outer catch.
          BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e, "", this, "", "");
          throw ( Barq );
        }

        // CodFuncion is read again for each test, the first match wins, and codes not listed fall
        // to state 1. For FN35 and FN70 the state is set inside the helper, and the fund-code
        // branch calls no setEstado.
        if (String.valueOf(getValueAt("CodFuncion")).equals("FN56") ) {
          setEstado("3");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN35") ) {
          funcionFN35();
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN66") ) {
          setEstado("4");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN81") ) {
          setEstado("5");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN96") ) {
          setEstado("6");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN82") ) {
          setEstado("7");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN90") ) {
          setEstado("8");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN99") ) {
          setEstado("9");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN28")
                || String.valueOf(getValueAt("CodFuncion")).equals("FN29") ) {
          // consultaPrestamos reads the Salida of realizar_operacion_om, so it must run after
          // ejecutarOM above.
          consultaPrestamos(om);
          setEstado("10");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN70") ) {
          funcionFN70();
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN69")
                || String.valueOf(getValueAt("CodFuncion")).equals("FN09") ) {
          setEstado("11");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN85")
                || String.valueOf(getValueAt("CodFuncion")).equals("FN86") ) {
          setEstado("12");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN55")
                || String.valueOf(getValueAt("CodFuncion")).equals("FN75")
                || String.valueOf(getValueAt("CodFuncion")).equals("FN76")
                || String.valueOf(getValueAt("CodFuncion")).equals("FN77") ) {
          funcionFondos();
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN65") ) {
          // funcionFN65 makes a second host call and replaces om before state 1 is set.
          funcionFN65();
          setEstado("1");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN88") ) {
          consultaPrestamos(om);
          setEstado("13");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN89")
                || String.valueOf(getValueAt("CodFuncion")).equals("FN44")
                || String.valueOf(getValueAt("CodFuncion")).equals("FN46") ) {
          dispCreditoLiquido(om);
          setEstado("14");
        } else if (String.valueOf(getValueAt("CodFuncion")).equals("FN47") ) {
          setEstado("15");
        } else {
          setEstado("1");
        }
      }
      setValueAt("s_operacion_monetaria", "Si");
    } catch ( Exception e ) {
      // This catch has no BbvaNGException check, so even exceptions a helper rethrew unchanged are
      // wrapped with code 1 before the code-4 call.
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
      throw ( Barq );
    }
  }
}
