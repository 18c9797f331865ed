/*
 * Runs a fund subscription and redemption dialog over a shared context: it fills lists for the
 * page from session collections and host operations, checks the chosen subject against session
 * lists, sends the requests and reports each step through setEstado. inicioProceso fills
 * opIcAsuntosPropios. procesarDatosSuscr fills opIcAsuntosAsociados through
 * cargarAsuntosAsociados, and confirmarSuscr then checks the chosen associated subject against
 * that list before realizarSuscr. procesarDatosReem fills opIcListaSuscripciones,
 * opStrCuentaAsoFondo and opStrContratoFondo through cargarDatosFondoPlazo, and confirmarReem and
 * realizarReem read all three back, so the load step must run first. Every request method
 * reassigns the inherited om field.
 */
package com.meltenix.bc.col.web.fplazo;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Step methods either end with setEstado and a label such as PETDATOS-S, CONFIRMAR-R or
 * REALIZAR-S, or return without changing the state when a host call fails and is handled locally;
 * besides context values, that label is what the caller gets back.
 */
public class OpFondoPlazoSucrReem extends OpGestion
{

  /**
   * The constructors only pass the operation name and an optional parent context, given as an
   * object or by name, to OpGestion; they set no state of their own.
   */
  public OpFondoPlazoSucrReem()
  {
  }

  public OpFondoPlazoSucrReem(String anOperationName)
    throws IOException
  {
    super(anOperationName);
  }

  public OpFondoPlazoSucrReem(String anOperationName, Context aParentContext)
    throws IOException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  public OpFondoPlazoSucrReem(String anOperationName, String aParentContext)
    throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
  {
    super(anOperationName, aParentContext);
  }

  /**
   * Builds opIcAsuntosAsociados for the subscription page and stores today's date and the host's
   * SALDODIS as opNumMaximoAutorizado. The rows come from the host response on channel 5 and from
   * the session fund list on any other channel.
   */
  public void cargarAsuntosAsociados()
    throws Exception
  {
    // FN47 is used twice: it is sent as BCODAUX1, and in the non-channel-5 branch it must appear
    // in a fund's s_permiso.
    String funcion = "FN47";
    // Sent as BINDAUX1 of the data request; it is passed through as a fixed string.
    String gt1202BinAuxMaxOcu = "4";
    String dia = "";
    String anyo = "";
    String mes = "";
    try
    {
      String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");
      StringTokenizer asuntoPropio1 = new StringTokenizer(
          (String)getValueAt("inpStrAsuntoPropio"));
      // The tokenizer starts with whitespace delimiters, and nextToken("$") switches it to "$".
      // The first call drops the type prefix and the second returns the key, so "FZ$123" yields
      // "123". A value without "$" throws NoSuchElementException, which the outer catch handles.
      asuntoPropio1.nextToken("$");
      String asunto = asuntoPropio1.nextToken("$");
      ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
      // The key must be found in the session account list. On failure the state becomes
      // TRANSGRESION, and the exception thrown here is caught by the outer catch and passed
      // through ManejarExcepcion like any other error.
      if (!validar.verificar(asunto, (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas")))
      {
        setEstado("TRANSGRESION");
        BbvaARQException Barq = construirARQE("APP1700101", "");
        throw Barq;
      }

      IndexedCollection icEnvioDatosJSP = (IndexedCollection)getElementAt("opIcAsuntosAsociados");
      // The list is emptied first so that a repeated call replaces the rows instead of appending
      // to them.
      icEnvioDatosJSP.removeAll();
      if (asuntoPropio != null && !asuntoPropio.equals(""))
      {
        om = creaOM("trans_petdatos_om");
        // Removes the "$" at index 2 to build the host key, so "FZ$123" becomes "FZ123". This
        // assumes a two-character type prefix.
        om.setValueAt("Entrada.BASUNPRO", asuntoPropio.substring(0, 2)+asuntoPropio.substring(3));
        om.setValueAt("Entrada.BCODAUX1", funcion);
        om.setValueAt("Entrada.BPAGINAC", "N");
        om.setValueAt("Entrada.BINDAUX1", gt1202BinAuxMaxOcu);
        try
        {
          ejecutarOM(om);
        }
        catch (Exception e)
        {
          // A host failure is handled with code 3 and the method returns normally. The list stays
          // empty, no date or maximum is stored, and the outer catch is not reached.
          ManejarExcepcion(3, "", "", "", e, "", this, "", "");
          return;
        }

        // s_CodCanal must be a numeric string; anything else throws NumberFormatException into the
        // outer catch.
        if (Integer.valueOf((String)getValueAt("s_CodCanal")).intValue() == 5)
        {
          IndexedCollection icDatosRecibidosEnOM = (IndexedCollection)getElementAt("trans_petdatos_om-data.Salida.ListaAsuntos");
          Enumeration enAsuntosAsociadosOM = icDatosRecibidosEnOM.getEnumeration();
          while (enAsuntosAsociadosOM.hasMoreElements()) 
          {
            KeyedCollection kcDatosRecibidosEnOM = (KeyedCollection)enAsuntosAsociadosOM.nextElement();
            // Each row is created from the target collection's element sub-tag, so it has the
            // fields the page expects before the values are set.
            KeyedCollection kcEnvioDatosJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
            String numAsuAso = (String)kcDatosRecibidosEnOM.getValueAt("BIASUNTO");
            String tipoAsuAso = (String)kcDatosRecibidosEnOM.getValueAt("BCODFORM");
            // Rows with a null or empty BIASUNTO are skipped without adding anything.
            if (numAsuAso == null || numAsuAso.equals(""))
              continue;
            // The host key is cut into fixed-width parts. For a 20-character key
            // "AAAABBBBCCDDDDDDDDDD" this gives banco "AAAA", oficina "BBBB", dcontrol "CC" and
            // cuenta "DDDDDDDDDD". Keys shorter than 10 characters throw.
            kcEnvioDatosJSP.setValueAt("opStrBanco", numAsuAso.substring(0, 4));
            kcEnvioDatosJSP.setValueAt("opStrOficina", numAsuAso.substring(4, 8));
            kcEnvioDatosJSP.setValueAt("opStrDcontrol", numAsuAso.substring(8, 10));
            kcEnvioDatosJSP.setValueAt("opStrNumCuenta", numAsuAso.substring(10));
            kcEnvioDatosJSP.setValueAt("opStrClaveAsunto", numAsuAso);
            kcEnvioDatosJSP.setValueAt("opStrTipo", tipoAsuAso);
            icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
          }

        }
        else
        {
          IndexedCollection icContextoSesion = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");
          Enumeration enContextoSesion = icContextoSesion.getEnumeration();
          while (enContextoSesion.hasMoreElements()) 
          {
            KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
            String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
            String tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");
            // A fund is kept only if its permission contains FN47 and its type is exactly "FZ". A
            // null s_permiso throws NullPointerException.
            if (tipoPermiso.indexOf(funcion) == -1 || !"FZ".equals(tipofmt))
              continue;
            KeyedCollection kcEnvioDatosJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
            kcEnvioDatosJSP.setValueAt("opStrBanco", kcContextoSesion.getValueAt("s_banco"));
            kcEnvioDatosJSP.setValueAt("opStrOficina", kcContextoSesion.getValueAt("s_oficina"));
            kcEnvioDatosJSP.setValueAt("opStrDcontrol", kcContextoSesion.getValueAt("s_dcontrol"));
            kcEnvioDatosJSP.setValueAt("opStrNumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
            kcEnvioDatosJSP.setValueAt("opStrClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
            kcEnvioDatosJSP.setValueAt("opStrTipo", kcContextoSesion.getValueAt("s_tipo"));
            kcEnvioDatosJSP.setValueAt("opStrEstado", kcContextoSesion.getValueAt("s_estado"));
            asuntoPropio = new StringBuffer(String.valueOf((String)kcContextoSesion.getValueAt("s_tipo"))).append("$").append((String)kcContextoSesion.getValueAt("s_clave_asunto")).toString();
            icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
          }

        }
        GregorianCalendar gc = new GregorianCalendar();
        dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
        mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
        anyo = String.valueOf(gc.get(Calendar.YEAR));
        setValueAt("opDatFechaOperacion", gc.getTime());
        // om still holds the trans_petdatos_om result here, because neither branch reassigns it.
        setValueAt("opNumMaximoAutorizado", om.getValueAt("Salida.SALDODIS"));
      }
    }
    catch (Exception e)
    {
      // Any error is converted with code 1, the result is passed again with code 4, and then it is
      // rethrown to the caller.
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
      throw Barq;
    }
  }

  /**
   * Loads redemption data with two host calls. The first returns SALDODIS, and the second returns
   * the associated account, the contract and the list of subscriptions, which are copied into
   * opIcListaSuscripciones with position keys.
   */
  public void cargarDatosFondoPlazo()
    throws Exception
  {
    final String omBIndAux1MaxOcu = "4";
    String dia = "";
    String anyo = "";
    String mes = "";
    // A one-based position counter for kept rows. confirmarReem and realizarReem find the selected
    // row by this value.
    int llavePosicion = 0;
    try
    {
      String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");
      StringTokenizer asuntoPropio1 = new StringTokenizer((String)getValueAt("inpStrAsuntoPropio"));
      asuntoPropio1.nextToken("$");
      String asunto = asuntoPropio1.nextToken("$");
      ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
      // Unlike the subscription path, this check runs against the session fund list.
      if (!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos")))
      {
        setEstado("TRANSGRESION");
        BbvaARQException Barq = construirARQE("APP1700101", "");
        throw Barq;
      }

      om = creaOM("trans_petdatos_om");
      om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(asuntoPropio.substring(0, 2))).append(asuntoPropio.substring(3)).toString());
      final String gt1202BcodAux1 = "FN48";
      om.setValueAt("Entrada.BCODAUX1", gt1202BcodAux1);
      om.setValueAt("Entrada.BPAGINAC", "N");
      om.setValueAt("Entrada.BINDAUX1", omBIndAux1MaxOcu);
      // This call is made through om.execute, not ejecutarOM, and has no inner catch, so a failure
      // goes straight to the outer catch.
      om.execute();
      // SALDODIS is read now because om is replaced by the second request a few lines below.
      setValueAt("opNumMaximoAutorizado", om.getValueAt("Salida.SALDODIS"));
      GregorianCalendar gc = new GregorianCalendar();
      dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
      mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
      anyo = String.valueOf(gc.get(Calendar.YEAR));
      setValueAt("opDatFechaOperacion", gc.getTime());
      IndexedCollection icEnvioDatosJSP = (IndexedCollection)getElementAt("opIcListaSuscripciones");
      icEnvioDatosJSP.removeAll();
      om = creaOM("fondo_plazo_reem_om");
      om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(asuntoPropio.substring(0, 2))).append(asuntoPropio.substring(3)).toString());
      try
      {
        ejecutarOM(om);
      }
      catch (Exception e)
      {
        // On failure of the second request the method returns normally with the list empty. The
        // maximum and date already stored from the first request remain.
        ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        return;
      }
      // These two values are read back by confirmarReem and realizarReem to build BASUNASO and
      // BCODCTAA.
      setValueAt("opStrCuentaAsoFondo", om.getValueAt("Salida.omStrCuentaAsociada"));
      setValueAt("opStrContratoFondo", om.getValueAt("Salida.omStrContratoFondo"));
      IndexedCollection icDatosRecibidosEnOM = (IndexedCollection)getElementAt("fondo_plazo_reem_om-data.Salida.omIcListaSuscripciones");
      Enumeration enAsuntosAsociadosOM = icDatosRecibidosEnOM.getEnumeration();
      while (enAsuntosAsociadosOM.hasMoreElements()) 
      {
        KeyedCollection kcDatosRecibidosEnOM = (KeyedCollection)enAsuntosAsociadosOM.nextElement();
        KeyedCollection kcEnvioDatosJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
        String codigo = (String)kcDatosRecibidosEnOM.getValueAt("omStrCodigoOperacion");
        // Rows without an operation code are skipped, and the counter increases only for kept
        // rows, so keys run 1..n without gaps. For example, codes "", X and Y give X the key "1"
        // and Y the key "2".
        if (codigo == null || codigo.equals(""))
          continue;
        llavePosicion++;
        kcEnvioDatosJSP.setValueAt("opStrLlavePos", (new Integer(llavePosicion)).toString());
        // Every row starts unselected ("N").
        kcEnvioDatosJSP.setValueAt("opIndSeleccion", "N");
        kcEnvioDatosJSP.setValueAt("opFechaSuscripcion", kcDatosRecibidosEnOM.getValueAt("omDatFechaSuscripcion"));
        kcEnvioDatosJSP.setValueAt("opFechaVencimiento", kcDatosRecibidosEnOM.getValueAt("omDatFechaVencimiento"));
        kcEnvioDatosJSP.setValueAt("opFechaGracia", kcDatosRecibidosEnOM.getValueAt("omDatFechaGracia"));
        kcEnvioDatosJSP.setValueAt("opNumDisponiblePesos", kcDatosRecibidosEnOM.getValueAt("omNumDisponiblePesos"));
        kcEnvioDatosJSP.setValueAt("opStrCodigoOperacion", kcDatosRecibidosEnOM.getValueAt("omStrCodigoOperacion"));
        kcEnvioDatosJSP.setValueAt("opNumSecuencia", kcDatosRecibidosEnOM.getValueAt("omNumSecuencia"));
        kcEnvioDatosJSP.setValueAt("opStrSubProducto", kcDatosRecibidosEnOM.getValueAt("omStrCodigoSubproducto"));
        // omDatFechaLibre1 is stored as the subscription date. The redemption methods later parse
        // it as a yyyyMMdd string, so it must be a String of at least 8 digits.
        kcEnvioDatosJSP.setValueAt("opDatFechaOpeSucrip", kcDatosRecibidosEnOM.getValueAt("omDatFechaLibre1"));
        kcEnvioDatosJSP.setValueAt("opNumNumeroOperacion", kcDatosRecibidosEnOM.getValueAt("omNumNumeroOperacion"));
        icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
      }

    }
    catch (Exception e)
    {
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
      throw Barq;
    }
  }

  /**
   * Requests a redemption quote (BINDAUX1 "C") for the subscription row chosen on the page. It
   * copies the amounts the host returns into the context and sets CONFIRMAR-R.
   */
  public void confirmarReem()
    throws Exception
  {
    String tipoAsuntoPropio = "";
    String numeroAsuntoPropio = "";
    String tipoAsuntoAsociado = "";
    String numeroAsuntoAsociado = "";
    String fecha = "";
    String anyo = "";
    String mes = "";
    String dia = "";
    try
    {
      // inpStrSuscripcionSel is "$"-separated and its first token is the position key. Three more
      // tokens must be present and are discarded; fewer than four tokens throws into the outer
      // catch.
      StringTokenizer sti = new StringTokenizer((String)getValueAt("inpStrSuscripcionSel"), "$");
      String llavePosicion = sti.nextToken();
      sti.nextToken();
      sti.nextToken();
      sti.nextToken();
      numeroAsuntoAsociado = (String)getValueAt("opStrCuentaAsoFondo");
      // The associated account number must have at least 12 characters. Characters 10–11 equal to
      // "01" select the prefix "CC", and any other value selects "AH".
      String tipoCta = numeroAsuntoAsociado.substring(10, 12);
      if (tipoCta.equals("01"))
      {
        tipoAsuntoAsociado = "CC";
      }
      else
      {
        tipoAsuntoAsociado = "AH";
      }
      String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");
      StringTokenizer stAsuntoPropio = new StringTokenizer(asuntoPropio);
      stAsuntoPropio.nextToken("$");
      // The own subject's key must be in the session fund list. On failure the state becomes
      // TRANSGRESION and the exception is handled by the outer catch.
      if (!new ValidarAsuntosForm1().verificar(stAsuntoPropio.nextToken("$"), (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos")))
      {
        setEstado("TRANSGRESION");
        BbvaARQException Barq = construirARQE("APP1700101", "");
        throw Barq;
      }
      // The type is the first two characters and the number is everything after the "$" at index
      // 2.
      tipoAsuntoPropio = asuntoPropio.substring(0, 2);
      numeroAsuntoPropio = asuntoPropio.substring(3);
      om = creaOM("fondo_plazo_reem1_om");
      om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipoAsuntoPropio)).append(numeroAsuntoPropio).toString());
      // The associated subject is sent as the derived two-letter prefix followed by the account
      // number.
      om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf(tipoAsuntoAsociado)).append(numeroAsuntoAsociado).toString());
      om.setValueAt("Entrada.BCODCTAA", getValueAt("opStrContratoFondo"));
      om.setValueAt("Entrada.BIMPORTE", getValueAt("inpNumImporte"));
      // "C" marks this request as a quote; realizarReem sends the same request with "A".
      om.setValueAt("Entrada.BINDAUX1", "C");
      IndexedCollection icLstSus = (IndexedCollection)getElementAt("opIcListaSuscripciones");
      Enumeration enLstSus = icLstSus.getEnumeration();
      String llave = "";
      // The loop stops at the first row whose key equals the selected one, or at the end of the
      // list. If no row matches, the BNUMAUX, BCODAUX and BFECHA01 entries are never set.
      for (; (enLstSus.hasMoreElements()) && (!llave.equals(llavePosicion)); )
      {
        KeyedCollection kcSus = (KeyedCollection)enLstSus.nextElement();
        llave = (String)kcSus.getValueAt("opStrLlavePos");
        if (llave.equals(llavePosicion))
        {
          om.setValueAt("Entrada.BNUMAUX1", kcSus.getValueAt("opNumSecuencia"));
          om.setValueAt("Entrada.BNUMAUX2", kcSus.getValueAt("opNumNumeroOperacion"));
          om.setValueAt("Entrada.BCODAUX1", kcSus.getValueAt("opStrCodigoOperacion"));
          om.setValueAt("Entrada.BCODAUX2", kcSus.getValueAt("opStrSubProducto"));
          fecha = (String)kcSus.getValueAt("opDatFechaOpeSucrip");
          // The stored date is read as yyyyMMdd: year from characters 0–3, month from 4–5 and day
          // from 6–7. Non-digits throw NumberFormatException.
          anyo = fecha.substring(0, 4);
          mes = fecha.substring(4, 6);
          dia = fecha.substring(6, 8);
          int anyoInt = Integer.parseInt(anyo);
          int mesInt = Integer.parseInt(mes);
          int diaInt = Integer.parseInt(dia);
          // The Date(int, int, int) constructor counts years from 1900 and months from 0, so year
          // Y and month M are passed as Y-1900 and M-1.
          Date fec = new Date(anyoInt - 1900, mesInt - 1, diaInt);
          om.setValueAt("Entrada.BFECHA01", fec);
        }
      }

      try
      {
        ejecutarOM(om);
      }
      catch (Exception e)
      {
        ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        return;
      }
      setValueAt("opNumImporteTotal", om.getValueAt("Salida.omNumImporteTotal"));
      setValueAt("opNumMontoReembolsar", om.getValueAt("Salida.omNumMontoReembolsar"));
      setValueAt("opNumRetenciones", om.getValueAt("Salida.omNumRetenciones"));
      setValueAt("opNumPenalizacion", om.getValueAt("Salida.omNumPenalizacion"));
      setValueAt("opNumImpuestos", om.getValueAt("Salida.omNumImpuestos"));
      setValueAt("opNumReserva", om.getValueAt("Salida.omNumReserva"));
      setValueAt("opNumExcedente", om.getValueAt("Salida.omNumExcedente"));
      setValueAt("opNumSubTotal", om.getValueAt("Salida.omNumSubTotal"));
      // The host's pending indicator is stored under opStrIndFaltante here; realizarReem reads the
      // same indicator to choose its state instead.
      setValueAt("opStrIndFaltante", om.getValueAt("Salida.omStrIndPendiente"));
      setValueAt("opNumImporteLibre1", om.getValueAt("Salida.omNumImporteLibre1"));
      // CONFIRMAR-R is reached only after a successful host call and copy.
      setEstado("CONFIRMAR-R");
    }
    catch (Exception e)
    {
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
      throw Barq;
    }
  }

  /**
   * Requests a subscription quote (BINDAUX1 "C") after checking that the chosen associated subject
   * is one of the rows cargarAsuntosAsociados put in opIcAsuntosAsociados.
   */
  public void confirmarSuscr()
    throws Exception
  {
    String tipoAsuntoPropio = "";
    String numeroAsuntoPropio = "";
    String tipoAsuntoAsociado = "";
    String numeroAsuntoAsociado = "";
    try
    {
      String asuntoAsociado = (String)getValueAt("inpStrAsuntoAsociado");
      tipoAsuntoAsociado = asuntoAsociado.substring(0, 2);
      // Characters 3–22 are taken, a 20-character number after the "XX$" prefix; inputs shorter
      // than 23 characters throw.
      numeroAsuntoAsociado = asuntoAsociado.substring(3, 23);
      boolean asociadoValido = false;
      // Each row's opStrClaveAsunto is trimmed before the comparison. String.valueOf turns a null
      // key into "null", which cannot equal the 20-character number.
      for (Enumeration en = ((IndexedCollection)getElementAt("opIcAsuntosAsociados")).getEnumeration(); en.hasMoreElements();)
        if (numeroAsuntoAsociado.equals(String.valueOf(((KeyedCollection)en.nextElement()).getValueAt("opStrClaveAsunto")).trim()))
          asociadoValido = true;
      // With no match the method returns without a host call or a state change.
      if (!asociadoValido)
        return;
      String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");
      tipoAsuntoPropio = asuntoPropio.substring(0, 2);
      numeroAsuntoPropio = asuntoPropio.substring(3, 23);
      om = creaOM("fondo_plazo_sucr_om");
      // Unlike the redemption requests, the subscription request sends only the 20-character
      // numbers, without the type prefix.
      om.setValueAt("Entrada.BASUNPRO", numeroAsuntoPropio);
      om.setValueAt("Entrada.BASUNASO", numeroAsuntoAsociado);
      om.setValueAt("Entrada.BIMPORTE", getValueAt("inpNumImporte"));
      om.setValueAt("Entrada.BCODAUX1", getValueAt("inpStrReembolsoAuto"));
      om.setValueAt("Entrada.BCODACCC", getValueAt("inpStrObservaciones"));
      om.setValueAt("Entrada.BINDAUX1", "C");
      try
      {
        ejecutarOM(om);
      }
      catch (Exception e)
      {
        ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        return;
      }
      // The contract number and maturity date from the quote are stored for the confirmation page.
      setValueAt("opStrContratoFondo", om.getValueAt("Salida.NUMERO-CONTRATO"));
      setValueAt("opDatFechaVencimiento", om.getValueAt("Salida.FECHA-VENCIMIENTO"));
      setEstado("CONFIRMAR-S");
    }
    catch (Exception e)
    {
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
      throw Barq;
    }
  }

  /**
   * Prepares the first page. It resets the amount and observations, then lists eligible funds and
   * after them eligible accounts in opIcAsuntosPropios. If no fund qualifies it stops with ERROR.
   */
  public void inicioProceso()
    throws Exception
  {
    String funcionFN47 = "";
    String funcionFN48 = "";
    String dia = "";
    String anyo = "";
    String mes = "";
    String asuntoPropio = "";
    try
    {
      // The amount starts at 0.0 and the observations at a single space for a new dialog.
      setValueAt("inpNumImporte", new Double("0"));
      setValueAt("inpStrObservaciones", " ");
      funcionFN47 = "FN47";
      funcionFN48 = "FN48";
      IndexedCollection icContextoSesion = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");
      IndexedCollection icEnvioDatosJSP = (IndexedCollection)getElementAt("opIcAsuntosPropios");
      icEnvioDatosJSP.removeAll();
      Enumeration enContextoSesion = icContextoSesion.getEnumeration();
      while (enContextoSesion.hasMoreElements()) 
      {
        KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
        String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
        String tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");
        // A fund is listed if its permission contains FN47, whatever its type, or if it contains
        // FN48 and its type is "FZ". For example, an FN48-only fund of another type is skipped.
        if (tipoPermiso.indexOf(funcionFN47) == -1 && (tipoPermiso.indexOf(funcionFN48) == -1 || !"FZ".equals(tipofmt)))
          continue;
        KeyedCollection kcEnvioDatosJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
        kcEnvioDatosJSP.setValueAt("opStrBanco", kcContextoSesion.getValueAt("s_banco"));
        kcEnvioDatosJSP.setValueAt("opStrOficina", kcContextoSesion.getValueAt("s_oficina"));
        kcEnvioDatosJSP.setValueAt("opStrDcontrol", kcContextoSesion.getValueAt("s_dcontrol"));
        kcEnvioDatosJSP.setValueAt("opStrNumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
        kcEnvioDatosJSP.setValueAt("opStrClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
        kcEnvioDatosJSP.setValueAt("opStrTipo", kcContextoSesion.getValueAt("s_tipo"));
        kcEnvioDatosJSP.setValueAt("opStrEstado", kcContextoSesion.getValueAt("s_estado"));
        asuntoPropio = new StringBuffer(String.valueOf((String)kcContextoSesion.getValueAt("s_tipo"))).append("$").append((String)kcContextoSesion.getValueAt("s_clave_asunto")).toString();
        icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
      }
      // With no eligible fund the message goes into Error, the state becomes ERROR, and the
      // account pass is not run.
      if (icEnvioDatosJSP.size() == 0)
      {
        String descMensaje = "No Existe Informaci\u00F3n";
        setValueAt("Error", descMensaje);
        setEstado("ERROR");
        return;
      }
      // The second pass appends to the same opIcAsuntosPropios, so funds come first and accounts
      // follow.
      icContextoSesion = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
      icEnvioDatosJSP = (IndexedCollection)getElementAt("opIcAsuntosPropios");
      enContextoSesion = icContextoSesion.getEnumeration();
      while (enContextoSesion.hasMoreElements()) 
      {
        KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
        String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
        String tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");
        // Accounts are filtered only on FN47 in s_permiso; their type is not checked.
        if (tipoPermiso.indexOf(funcionFN47) != -1)
        {
          KeyedCollection kcEnvioDatosJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
          kcEnvioDatosJSP.setValueAt("opStrBanco", kcContextoSesion.getValueAt("s_banco"));
          kcEnvioDatosJSP.setValueAt("opStrOficina", kcContextoSesion.getValueAt("s_oficina"));
          kcEnvioDatosJSP.setValueAt("opStrDcontrol", kcContextoSesion.getValueAt("s_dcontrol"));
          kcEnvioDatosJSP.setValueAt("opStrNumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
          kcEnvioDatosJSP.setValueAt("opStrClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
          kcEnvioDatosJSP.setValueAt("opStrTipo", kcContextoSesion.getValueAt("s_tipo"));
          kcEnvioDatosJSP.setValueAt("opStrEstado", kcContextoSesion.getValueAt("s_estado"));
          asuntoPropio = new StringBuffer(String.valueOf((String)kcContextoSesion.getValueAt("s_tipo"))).append("$").append((String)kcContextoSesion.getValueAt("s_clave_asunto")).toString();
          icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
        }
        if (icEnvioDatosJSP.size() == 0)
        {
          String descMensaje = "No Existe Informaci\u00F3n";
          setValueAt("Error", descMensaje);
          setEstado("ERROR");
          continue;
        }
        // The list already holds at least one fund here, so every account reaches this line.
        // INICIO is therefore set only when the account list has at least one entry.
        setEstado("INICIO");
      }
    }
    catch (Exception e)
    {
      Trace.trace(64, "", new StringBuffer("Error en inicioProceso() de OpFondoPlazoSucrReem. ").append(e.toString()).toString());
      // A BbvaNGException is rethrown unchanged. Any other exception is converted with
      // ManejarExcepcion code 1 and thrown without the extra code-4 call the step methods make.
      if ((Object)e instanceof BbvaNGException)
      {
        throw e;
      }
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
      throw Barq;
    }
  }

  /**
   * The help steps only switch the state, to AYUDA-R here and AYUDA-S below; volverDeAyudaRee and
   * volverDeAyudaSus return to the matching confirmation state.
   */
  public void ponerAyudaRee()
  {
    setEstado("AYUDA-R");
  }

  public void ponerAyudaSus()
  {
    setEstado("AYUDA-S");
  }

  /**
   * PETDATOS-R is also set when cargarDatosFondoPlazo returns normally after handling a failed
   * host call, with an empty subscription list.
   */
  public void procesarDatosReem()
    throws Exception
  {
    try
    {
      cargarDatosFondoPlazo();
      setEstado("PETDATOS-R");
    }
    catch (Exception e)
    {
      Trace.trace(64, "", new StringBuffer("Error en procesarDatos() de OpFondoPlazoSucrReem. ").append(e.toString()).toString());
      // As in inicioProceso, a BbvaNGException passes through unchanged and anything else is
      // converted with code 1.
      if ((Object)e instanceof BbvaNGException)
      {
        throw e;
      }
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
      throw Barq;
    }
  }

  /**
   * PETDATOS-S is set whenever cargarAsuntosAsociados returns normally, including after a handled
   * host failure that left opIcAsuntosAsociados empty.
   */
  public void procesarDatosSuscr()
    throws Exception
  {
    try
    {
      cargarAsuntosAsociados();
      setEstado("PETDATOS-S");
    }
    catch (Exception e)
    {
      Trace.trace(64, "", new StringBuffer("Error en procesarDatos() de OpFondoPlazoSucrReem. ").append(e.toString()).toString());
      if ((Object)e instanceof BbvaNGException)
      {
        throw e;
      }
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
      throw Barq;
    }
  }

  /**
   * Executes the redemption, building the same request as confirmarReem but with BINDAUX1 "A". The
   * host's pending indicator then chooses between PENDIENTE-R and REALIZAR-R.
   */
  public void realizarReem()
    throws Exception
  {
    String tipoAsuntoPropio = "";
    String numeroAsuntoPropio = "";
    String tipoAsuntoAsociado = "";
    String numeroAsuntoAsociado = "";
    String fecha = "";
    String anyo = "";
    String mes = "";
    String dia = "";
    try
    {
      // The same "$"-separated selection format as in confirmarReem: the first token is the
      // position key, and three more tokens must follow.
      StringTokenizer sti = new StringTokenizer((String)getValueAt("inpStrSuscripcionSel"), "$");
      String llavePosicion = sti.nextToken();
      sti.nextToken();
      sti.nextToken();
      sti.nextToken();
      numeroAsuntoAsociado = (String)getValueAt("opStrCuentaAsoFondo");
      String tipoCta = numeroAsuntoAsociado.substring(10, 12);
      if (tipoCta.equals("01"))
      {
        tipoAsuntoAsociado = "CC";
      }
      else
      {
        tipoAsuntoAsociado = "AH";
      }
      String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");
      StringTokenizer stAsuntoPropio = new StringTokenizer(asuntoPropio);
      stAsuntoPropio.nextToken("$");
      if (!new ValidarAsuntosForm1().verificar(stAsuntoPropio.nextToken("$"), (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos")))
      {
        setEstado("TRANSGRESION");
        BbvaARQException Barq = construirARQE("APP1700101", "");
        throw Barq;
      }
      tipoAsuntoPropio = asuntoPropio.substring(0, 2);
      numeroAsuntoPropio = asuntoPropio.substring(3);
      om = creaOM("fondo_plazo_reem1_om");
      om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipoAsuntoPropio)).append(numeroAsuntoPropio).toString());
      om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf(tipoAsuntoAsociado)).append(numeroAsuntoAsociado).toString());
      om.setValueAt("Entrada.BCODCTAA", getValueAt("opStrContratoFondo"));
      om.setValueAt("Entrada.BIMPORTE", getValueAt("inpNumImporte"));
      om.setValueAt("Entrada.BINDAUX1", "A");
      IndexedCollection icLstSus = (IndexedCollection)getElementAt("opIcListaSuscripciones");
      Enumeration enLstSus = icLstSus.getEnumeration();
      String llave = "";
      // The same lookup by opStrLlavePos as the quote, so the executed request matches the quoted
      // row as long as the list has not been reloaded.
      for (; (enLstSus.hasMoreElements()) && (!llave.equals(llavePosicion)); )
      {
        KeyedCollection kcSus = (KeyedCollection)enLstSus.nextElement();
        llave = (String)kcSus.getValueAt("opStrLlavePos");
        if (llave.equals(llavePosicion))
        {
          om.setValueAt("Entrada.BNUMAUX1", kcSus.getValueAt("opNumSecuencia"));
          om.setValueAt("Entrada.BNUMAUX2", kcSus.getValueAt("opNumNumeroOperacion"));
          om.setValueAt("Entrada.BCODAUX1", kcSus.getValueAt("opStrCodigoOperacion"));
          om.setValueAt("Entrada.BCODAUX2", kcSus.getValueAt("opStrSubProducto"));
          fecha = (String)kcSus.getValueAt("opDatFechaOpeSucrip");
          anyo = fecha.substring(0, 4);
          mes = fecha.substring(4, 6);
          dia = fecha.substring(6, 8);
          int anyoInt = Integer.parseInt(anyo);
          int mesInt = Integer.parseInt(mes);
          int diaInt = Integer.parseInt(dia);
          Date fec = new Date(anyoInt - 1900, mesInt - 1, diaInt);
          om.setValueAt("Entrada.BFECHA01", fec);
        }
      }

      try
      {
        ejecutarOM(om);
      }
      catch (Exception e)
      {
        ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        return;
      }
      setValueAt("opNumImporteTotal", om.getValueAt("Salida.omNumImporteTotal"));
      setValueAt("opNumMontoReembolsar", om.getValueAt("Salida.omNumMontoReembolsar"));
      setValueAt("opNumRetenciones", om.getValueAt("Salida.omNumRetenciones"));
      setValueAt("opNumPenalizacion", om.getValueAt("Salida.omNumPenalizacion"));
      setValueAt("opNumImpuestos", om.getValueAt("Salida.omNumImpuestos"));
      setValueAt("opNumReserva", om.getValueAt("Salida.omNumReserva"));
      setValueAt("opNumExcedente", om.getValueAt("Salida.omNumExcedente"));
      setValueAt("opNumSubTotal", om.getValueAt("Salida.omNumSubTotal"));
      // Unlike the quote, the execution stores the host's confirmation number.
      setValueAt("opNumConfirmacion", om.getValueAt("Salida.omNumConfirmacion"));
      setValueAt("opNumImporteLibre1", om.getValueAt("Salida.omNumImporteLibre1"));
      String indMancomunada = (String)om.getValueAt("Salida.omStrIndPendiente");
      // Only an exact "S" selects PENDIENTE-R; any other value, including null, selects
      // REALIZAR-R.
      if ("S".equals(indMancomunada))
        setEstado("PENDIENTE-R");
      else
        setEstado("REALIZAR-R");
      // s_operacion_monetaria is set only on this success path; handled host failures return
      // before it.
      setValueAt("s_operacion_monetaria", "Si");
    }
    catch (Exception e)
    {
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
      throw Barq;
    }
  }

  /**
   * Executes the subscription (BINDAUX1 "A") with the same request fields as confirmarSuscr. The
   * host's pending indicator chooses between PENDIENTE-S and REALIZAR-S.
   */
  public void realizarSuscr()
    throws Exception
  {
    String tipoAsuntoPropio = "";
    String numeroAsuntoPropio = "";
    String tipoAsuntoAsociado = "";
    String numeroAsuntoAsociado = "";
    try
    {
      // Both raw inputs are written to standard output before they are parsed.
      System.out.println(new StringBuffer("inpStrAsuntoAsociado").append((String)getValueAt("inpStrAsuntoAsociado")).toString());
      System.out.println(new StringBuffer("inpStrAsuntoPropio").append((String)getValueAt("inpStrAsuntoPropio")).toString());
      String asuntoAsociado = (String)getValueAt("inpStrAsuntoAsociado");
      tipoAsuntoAsociado = asuntoAsociado.substring(0, 2);
      numeroAsuntoAsociado = asuntoAsociado.substring(3, 23);
      String asuntoPropio = (String)getValueAt("inpStrAsuntoPropio");
      StringTokenizer asuntoPropio1 = new StringTokenizer(asuntoPropio);
      asuntoPropio1.nextToken("$");
      String asunto = asuntoPropio1.nextToken("$");
      ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
      // The own subject is checked against the session account list, the same list
      // cargarAsuntosAsociados uses.
      if (!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))
      {
        setEstado("TRANSGRESION");
        BbvaARQException Barq = construirARQE("APP1700101", "");
        throw Barq;
      }
      tipoAsuntoPropio = asuntoPropio.substring(0, 2);
      numeroAsuntoPropio = asuntoPropio.substring(3, 23);
      om = creaOM("fondo_plazo_sucr_om");
      om.setValueAt("Entrada.BASUNPRO", numeroAsuntoPropio);
      om.setValueAt("Entrada.BASUNASO", numeroAsuntoAsociado);
      om.setValueAt("Entrada.BIMPORTE", getValueAt("inpNumImporte"));
      om.setValueAt("Entrada.BCODAUX1", getValueAt("inpStrReembolsoAuto"));
      om.setValueAt("Entrada.BCODACCC", getValueAt("inpStrObservaciones"));
      om.setValueAt("Entrada.BINDAUX1", "A");
      try
      {
        ejecutarOM(om);
      }
      catch (Exception e)
      {
        ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        return;
      }
      // The confirmation number is stored first and replaced by NUMERO-AUTORIZACION when the
      // operation is pending.
      setValueAt("opNumConfirmacion", om.getValueAt("Salida.NUMERO-CONFIRMACION"));
      String indMancomunada = (String)om.getValueAt("Salida.INDICADOR-PENDIENTE");
      String indicadorok = (String)om.getValueAt("Salida.INDICADOR-PAGO");
      // INDICADOR-PAGO is stored under INDICAOK for the result page, whatever the pending state.
      setValueAt("INDICAOK", indicadorok);
      if ("S".equals(indMancomunada))
      {
        setValueAt("opNumConfirmacion", om.getValueAt("Salida.NUMERO-AUTORIZACION"));
        setEstado("PENDIENTE-S");
      }
      else
      {
        setEstado("REALIZAR-S");
      }
      setValueAt("s_operacion_monetaria", "Si");
    }
    catch (Exception e)
    {
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
      throw Barq;
    }
  }

  /**
   * Returns from subscription help to the redemption confirmation state CONFIRMAR-R, mirroring
   * ponerAyudaRee.
   */
  public void volverDeAyudaRee()
  {
    setEstado("CONFIRMAR-R");
  }

  public void volverDeAyudaSus()
  {
    setEstado("CONFIRMAR-S");
  }
}
