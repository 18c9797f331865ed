/*
 * Builds the agreement summary list ListaModificacionConsultas, copying the NROACTIVAS,
 * NROINACTIVAS, NROSUPENDIDAS and NROCANCELADAS fields of each row together with the agreement
 * name and its LIBRE1 value as CIUDAD. modificacionConsultas first calls getConvenio to load all
 * agreements into icTotalConvenios, then runs its own OM on the shared om field and copies each
 * row, resolving the name through buscaConvenio. buscaConvenio also passes a second value back
 * through the subCategoria field, so the caller resets that field before each call and reads it
 * right after. State "1" is set only when both OM phases succeed.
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

public class OpModificacionConsultas extends OpGestion {
  KeyedCollection kcSalida;
  KeyedCollection kcTempConvenios;
  IndexedCollection icTotalConvenios = null;
  /**
   * Second result of buscaConvenio: the LIBRE1 value of the matched agreement, left untouched when
   * nothing matches.
   */
  String subCategoria ;

  public OpModificacionConsultas()

  {
    super();
  }

  /**
   * @param anOperationName
   * @throws IOException
   */
  public OpModificacionConsultas(String anOperationName) throws IOException

  {
    super(anOperationName);
  }

  /**
   * @param anOperationName
   * @param aParentContext
   * @throws IOException
   * @throws DSEInvalidRequestException
   */
  public OpModificacionConsultas(String anOperationName, Context aParentContext)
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
  public OpModificacionConsultas(String anOperationName, String aParentContext)
      throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException

  {
    super(anOperationName, aParentContext);
  }

  /**
   * Errors in either inner phase go to ManejarExcepcion and end the method without setting the
   * state; only failures outside those blocks reach the outer catch, which wraps them in a
   * BbvaARQException and rethrows.
   */
  public void modificacionConsultas() throws Exception {
    IndexedCollection icEstadisticaConvenios = null;
    String numeroCliente = "";
    String fecha = "";
    int salida = 0;

    try {

      try {

        getConvenio();

        om = creaOM("da_modificacion_consultas_om");

        om.setValueAt("Entrada.BINDAUX1", "1");

        Double numeroCiclos = new Double("30");

        om.setValueAt("Entrada.BNUMAUX2", numeroCiclos);
        Double inicioCiclo = new Double("1");

        om.setValueAt("Entrada.BNUMAUX1", inicioCiclo);

        // Emptied before the OM runs, so a failed run leaves no rows from an earlier request.
        icEstadisticaConvenios = (IndexedCollection) getElementAt("ListaModificacionConsultas");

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
            .getElementAt("Salida.ListaModificacionConsultas");
        Enumeration enSalida = icSalidaOM.getEnumeration();
        // The loop ends at the first row whose SERVICIO is a single space or null; that row is not
        // added, and the rows before it stay.
        while (enSalida.hasMoreElements() && salida == 0) {
          KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
          KeyedCollection kcTemp = (KeyedCollection) DataElement
              .getExternalizer().convertTagToObject(
                  icSalidaOM.getElementSubTag());
          String categoria = ((String) kcSalida.getValueAt("SERVICIO"));

          // Sin servicio se deja de recorrer la lista
          if (" ".equals(categoria) || categoria == null) {

            salida = 1;

          } else {

            kcTemp.setValueAt("REFFACTURA", kcSalida.getValueAt("REFFACTURA"));

            kcTemp.setValueAt("CATEGORIA", kcSalida.getValueAt("CATEGORIA"));

            // For example, SERVICIO "12345" becomes "12345000", and buscaConvenio then looks for
            // "00212345000" or "00112345000".
            categoria = categoria + "000";

            // Reset so that a row without a match does not inherit the previous row's city.
            subCategoria = null;
            kcTemp.setValueAt("LIBRE1", buscaConvenio(categoria));
            // CIUDAD takes subCategoria as set by the buscaConvenio call just above. When nothing
            // matches, it is null.
            kcTemp.setValueAt("CIUDAD", subCategoria);
            kcTemp.setValueAt("SERVICIO", kcSalida.getValueAt("SERVICIO"));

            kcTemp.setValueAt("TIPOSERVICIO", kcSalida
                .getValueAt("TIPOSERVICIO"));

            kcTemp.setValueAt("NROACTIVAS", kcSalida.getValueAt("NROACTIVAS"));
            kcTemp.setValueAt("NROINACTIVAS", kcSalida
                .getValueAt("NROINACTIVAS"));
            kcTemp.setValueAt("NROSUPENDIDAS", kcSalida
                .getValueAt("NROSUPENDIDAS"));

            kcTemp.setValueAt("NROCANCELADAS", kcSalida
                .getValueAt("NROCANCELADAS"));

            icEstadisticaConvenios.addElement(kcTemp);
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
   * Returns the NOM_CONVENIO of the first agreement whose code is the given code prefixed with
   * "002" or "001", and stores that agreement's LIBRE1 in subCategoria. Without a match the result
   * is "Nombre Convenio  " followed by the code. If an exception stops the search, it is handled
   * here, the fallback is skipped, and null may be returned.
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

        // El código del convenio lleva delante el prefijo 002 o 001
        if (codigo.equals("002" + codigoConvenio)
            || codigo.equals("001" + codigoConvenio)) {

          descripcion = (String) kcSalidaConvenios.getValueAt("NOM_CONVENIO");
          subCategoria = (String) kcSalidaConvenios.getValueAt("LIBRE1");
          salir = 1;
        }
      }
      if (descripcion == null) {
        descripcion = "Nombre Convenio  " + codigoConvenio;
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
    // Must run before modificacionConsultas creates its own OM: both use the inherited om field,
    // and buscaConvenio reads the list filled here.
    om = creaOM("da_consulta_convenio_om");

    icTotalConvenios = (IndexedCollection) om.getElementAt("ListaConvenios");
    // Cleared so only this query's agreements are searched; if the OM then fails, the list stays
    // empty and every lookup gets the fallback name.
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

        // A new element per agreement holding five fields copied from the OM output.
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
