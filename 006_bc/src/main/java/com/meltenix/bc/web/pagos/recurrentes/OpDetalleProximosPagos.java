/*
 * Builds the list of upcoming recurring payments for a chosen category, labelling each row with
 * its agreement name. detalleProximosPagos first calls getConvenio, which runs one OM and copies
 * every returned agreement into icTotalConvenios. It then runs a second OM for the payments and
 * copies the usable rows into the context list ListaDetalleProximosPagos, reformatting references
 * and dates and resolving names through buscaConvenio, which searches icTotalConvenios. Both OMs
 * use the inherited om field, so getConvenio has to finish before om is reassigned.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;

public class OpDetalleProximosPagos extends OpGestion {
  /**
   * Used as loop temporaries by getConvenio only; detalleProximosPagos declares a local kcSalida
   * that hides this field.
   */
  KeyedCollection kcSalida;
  KeyedCollection kcTempConvenios;
  /**
   * Filled by getConvenio and read by buscaConvenio; before getConvenio runs it is null, so a
   * lookup throws inside buscaConvenio, is handled there, and returns null.
   */
  IndexedCollection icTotalConvenios = null;

  public OpDetalleProximosPagos()

  {
    super();
  }

  /**
   * @param anOperationName
   * @throws IOException
   */
  public OpDetalleProximosPagos(String anOperationName) throws IOException

  {
    super(anOperationName);
  }

  /**
   * @param anOperationName
   * @param aParentContext
   * @throws IOException
   * @throws DSEInvalidRequestException
   */
  public OpDetalleProximosPagos(String anOperationName, Context aParentContext)
      throws IOException, DSEInvalidRequestException

  {
    super(anOperationName, aParentContext);
  }

  /**
   * @param anOperationName
   * @param aParentContext
   * @throws IOException
   * @throws DSEObjectNotFoundException
   * @throws DSEInvalidRequestException
   */
  public OpDetalleProximosPagos(String anOperationName, String aParentContext)
      throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException

  {
    super(anOperationName, aParentContext);
  }

  /**
   * Errors in either inner phase go to ManejarExcepcion, and the method returns without setting
   * the state. Anything thrown outside those blocks, such as a null or short categoria, reaches
   * the outer catch, which wraps it in a BbvaARQException and rethrows it.
   */
  public void detalleProximosPagos() throws Exception {
    IndexedCollection icEstadisticaConvenios = null;
    String numeroCliente = "";
    String fecha = "";
    int salida = 0;

    try {

      String categoria = (String) getValueAt("categoria");
      String tipoServicio = ""; // BPACACC2

      if (categoria.equals("TODOS")) {

        categoria = "";
        tipoServicio = "";

      } else {

        // Any other value needs at least nine characters: the first two become the service type,
        // and characters 2 to 8 get a leading zero, so "AB1234567" gives "AB" and "01234567". A
        // shorter value throws and ends in the outer catch.
        tipoServicio = categoria.substring(0, 2);
        categoria = "0" + categoria.substring(2, 9);

      }

      try {

        // Loads the agreement names before om is replaced below; if running that query fails,
        // getConvenio handles it itself and later lookups fall back to the default name.
        getConvenio();

        om = creaOM("da_dellate_proximos_pagos_om");

        om.setValueAt("Entrada.BINDAUX1", "5");
        om.setValueAt("Entrada.BPACACC2", tipoServicio); // BPACACC2 - Tipo
                                                         // Servicio
        om.setValueAt("Entrada.BCODAUX2", categoria); //Categoria
        Double numeroCiclos = new Double("30");

        om.setValueAt("Entrada.BNUMAUX2", numeroCiclos);
        Double inicioCiclo = new Double("1");

        om.setValueAt("Entrada.BNUMAUX1", inicioCiclo);

        icEstadisticaConvenios = (IndexedCollection) getElementAt("ListaDetalleProximosPagos");

        // Emptied before the OM runs, so a failed run leaves no rows from an earlier request.
        icEstadisticaConvenios.removeAll();
        ejecutarOM(om);

      } catch (Exception e) {
        this.ManejarExcepcion(5, "", "",
            "", e, "", this, "",
            "");
        return;
      }

      try {
        int control = 0;
        // Recibe los datos y los almacena en ICs temporales.

        IndexedCollection icSalidaOM = (IndexedCollection) om
            .getElementAt("Salida.ListaDetalleProximosPagosOm");
        Enumeration enSalida = icSalidaOM.getEnumeration();
        // salida becomes 1 at the first usable row without an invoice reference, which stops the
        // loop; that row is not added, and rows added before it stay.
        while (enSalida.hasMoreElements() && salida == 0) {
          KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
          // A fresh element of the list's element type that receives only the fields copied below.
          KeyedCollection kcTemp = (KeyedCollection) DataElement
              .getExternalizer().convertTagToObject(
                  icSalidaOM.getElementSubTag());

          String ref = ((String) kcSalida.getValueAt("LIBRE2"));

          categoria = ((String) kcSalida.getValueAt("SERVICIO"));

          String estado = ((String) kcSalida.getValueAt("ESTADOFACTURA"));

          tipoServicio = ((String) kcSalida.getValueAt("TIPOSERVICIO"));

          String fechaVenci = ((String) kcSalida.getValueAt("FECHAVENCI"));
 
          String apoyo = "";
          // Rows with a blank or null service, or a due date of "9999-99-99", are skipped without
          // stopping the loop.
          if (!" ".equals(categoria) && !(categoria == null)
              && !(fechaVenci.equals("9999-99-99"))) {
            String referenciaFactura = ((String) kcSalida.getValueAt("LIBRE2"));
 
            // Sin referencia de factura se deja de recorrer la lista
            if (" ".equals(referenciaFactura) || referenciaFactura == null) {
              salida = 1;
            } else {

              if (referenciaFactura != null) {

                int lengthReferencia = referenciaFactura.length();

                // Caps the reference at 18 characters: a 25-character reference keeps its first
                // 18, a 19-character one also loses its last character, and 18 or fewer are kept
                // whole.
                if (lengthReferencia >= 19) {
                  referenciaFactura = referenciaFactura.substring(0, 18);
                } else {
                  referenciaFactura = referenciaFactura.substring(0,
                      lengthReferencia);
                }
              } else {
                referenciaFactura = "Referencia Factura Vacia";
              }
              kcTemp.setValueAt("REFFACTURA", referenciaFactura);
              kcTemp.setValueAt("CATEGORIA", kcSalida.getValueAt("CATEGORIA"));

              // Builds the agreement code that buscaConvenio compares for exact equality, e.g.
              // type "01" and service "2345" give "0012345000".
              categoria = "0" + tipoServicio + categoria + "000";

              kcTemp.setValueAt("LIBRE2", buscaConvenio(categoria));
              kcTemp.setValueAt("SERVICIO", kcSalida.getValueAt("SERVICIO"));

              kcTemp.setValueAt("DESCFACTURA", kcSalida.getValueAt("DESCFACTURA"));
              kcTemp.setValueAt("LIBRE1", kcSalida.getValueAt("LIBRE1"));
              kcTemp.setValueAt("FECHAINI", kcSalida.getValueAt("FECHAINI"));
              kcTemp.setValueAt("TIPOSERVICIO", kcSalida
                  .getValueAt("TIPOSERVICIO"));
              kcTemp.setValueAt("VALOR", kcSalida.getValueAt("VALOR"));

              // Estado Factura
              String estadoActiv = ((String) kcSalida
                  .getValueAt("ESTADOFACTURA"));
              if (estadoActiv == null || estadoActiv.equals("")) {

                estadoActiv = "No informado";

              }
              kcTemp.setValueAt("ESTADOFACTURA", estadoActiv);
              kcTemp.setValueAt("NROSUPENDIDAS", kcSalida
                  .getValueAt("NROSUPENDIDAS"));

              kcTemp.setValueAt("NROCANCELADAS", kcSalida
                  .getValueAt("NROCANCELADAS"));

              // Fechas
              String fechaOper = ((String) kcSalida.getValueAt("FECHAOPER"));

              // A ten-character date in YYYY-MM-DD form becomes DD/MM/YYYY, and the marker
              // "INDE-FI-NI" becomes "Indefinida"; any other value is copied unchanged. A null
              // date throws into the second catch, which returns without setting the state.
              if (!fechaOper.equals("INDE-FI-NI") && fechaOper.length() == 10) {

                fechaOper = fechaOper.substring(8, 10) + "/"
                    + fechaOper.substring(5, 7) + "/"
                    + fechaOper.substring(0, 4);
              } else {
                if (fechaOper.equals("INDE-FI-NI")) {

                  fechaOper = "Indefinida";
                }

              }

              kcTemp.setValueAt("FECHAOPER", fechaOper);

              fechaVenci = ((String) kcSalida.getValueAt("FECHAVENCI"));

              if (!fechaVenci.equals("INDE-FI-NI") && fechaVenci.length() == 10) {

                fechaVenci = fechaVenci.substring(8, 10) + "/"
                    + fechaVenci.substring(5, 7) + "/"
                    + fechaVenci.substring(0, 4);

              } else {
                if (fechaVenci.equals("INDE-FI-NI")) {
                  fechaVenci = "Indefinida";
                }

              }

              kcTemp.setValueAt("FECHAVENCI", fechaVenci);

              icEstadisticaConvenios.addElement(kcTemp);

            }

          } else {

            apoyo = "Dato no informado";
          }
        }

      } catch (Exception e) {
        this.ManejarExcepcion(3, "", "",
            "", e, "", this, "",
            "");
        return;
      }
      setEstado("1");
    } catch (Exception e) {
      BbvaARQException Barq = this.ManejarExcepcion(1, "",
          "", "", e, "", this,
          "", "");
      this.ManejarExcepcion(4, Barq.getMsg(), "",
          "", Barq, "", this, "",
          "");
      throw Barq;
    }
  }



  /**
   * Linear search for the first agreement whose COD_CONVENIO equals the given code, returning its
   * NOM_CONVENIO, or the fallback text when none matches. If an exception interrupts the search,
   * ManejarExcepcion handles it and the fallback is skipped, so null can be returned.
   */
  public String buscaConvenio(Object codigoConvenio) throws Exception {

    String descripcion = null;
    int salir = 0;
    try {
      Enumeration enSalidaConvenios = icTotalConvenios.getEnumeration();
      while (enSalidaConvenios.hasMoreElements() && salir == 0) {

        KeyedCollection kcSalidaConvenios = (KeyedCollection) enSalidaConvenios
            .nextElement();

        KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer()
            .convertTagToObject(icTotalConvenios.getElementSubTag());

        String codigo = (String) kcSalidaConvenios.getValueAt("COD_CONVENIO");

        if (codigo.equals(codigoConvenio)) {

          descripcion = (String) kcSalidaConvenios.getValueAt("NOM_CONVENIO");
          salir = 1;
        }
      }
      if (descripcion == null) {
        descripcion = "NO HAY NOMBRE DE CONVENIO";
      }
    } catch (Exception e) {
      this.ManejarExcepcion(3, "", "",
          "", e, "", this, "",
          "");
    }
    return descripcion;
  }

  // Invoca la OM que obtiene la lista de convenios
  public void getConvenio() throws Exception {
    // om is shared with detalleProximosPagos, so this must run before that method creates its own
    // OM.
    om = creaOM("da_consulta_convenio_om");

    icTotalConvenios = (IndexedCollection) om.getElementAt("ListaConvenios");
    // Cleared so only this query's agreements are searched; if the OM then fails, the list stays
    // empty and every lookup takes the fallback name.
    icTotalConvenios.removeAll();

    try {

      ejecutarOM(om);

    } catch (Exception e) {

      this.ManejarExcepcion(3, "", "",
          "", e, "", this, "",
          "");

      return;
    }

    try {
      int control = 0;
      IndexedCollection icSalidaOMConvenio = (IndexedCollection) om
          .getElementAt("Salida.ListaConvenios");
      Enumeration enSalidaConvenio = icSalidaOMConvenio.getEnumeration();
      while (enSalidaConvenio.hasMoreElements()) {
        kcSalida = (KeyedCollection) enSalidaConvenio.nextElement();

        // Each agreement is copied into a new element with five fields, and these copies are what
        // buscaConvenio searches.
        kcTempConvenios = (KeyedCollection) DataElement.getExternalizer()
            .convertTagToObject(icSalidaOMConvenio.getElementSubTag());

        kcTempConvenios.setValueAt("COD_CONVENIO", kcSalida
            .getValueAt("COD_CONVENIO"));
        kcTempConvenios.setValueAt("NOM_CONVENIO", kcSalida
            .getValueAt("NOM_CONVENIO"));
        kcTempConvenios.setValueAt("DES_CONVENIO", kcSalida
            .getValueAt("DES_CONVENIO"));
        kcTempConvenios.setValueAt("LIBRE1", kcSalida.getValueAt("LIBRE1"));
        kcTempConvenios.setValueAt("LIBRE2", kcSalida.getValueAt("LIBRE2"));

        String convenio = (String) kcSalida.getValueAt("COD_CONVENIO");

        icTotalConvenios.addElement(kcTempConvenios);
      }
    } catch (Exception e) {
      this.ManejarExcepcion(3, "", "",
          "", e, "", this, "",
          "");
      return;
    }

  }
}
