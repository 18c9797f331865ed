/*
 * Loads the detail rows of one agreement category into the context list ListaDetalleModif.
 * detalleModifConsulta reads categoriaModif and descCategoriaModif from the operation context and
 * derives the service type and category code from them. It sends these to the host operation
 * da_detalle_modif_consulta_om and runs it. It then copies each returned row into a new keyed
 * collection, normalizing the reference, state and start and end dates. State "1" is set only
 * after the whole output has been read; every failure path is reported through ManejarExcepcion
 * instead.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.util.Enumeration;

/**
 * Operation subclass whose only public operation is detalleModifConsulta; the constructors just
 * pass the operation name and parent context on to OpGestion.
 */
public class OpDetalleModifConsulta extends OpGestion {

    //----------------------------------------------------------------------------
    // DEFINICION Y DECLARACIÃ‚Â­N DE CONTRUCTORES
    //----------------------------------------------------------------------------

    public OpDetalleModifConsulta() {
        super();
    }

    public OpDetalleModifConsulta(String anOperationName)
    throws java.io.IOException {
        super(anOperationName);
    }

    public OpDetalleModifConsulta(
        String anOperationName,
        Context aParentContext)
    throws java.io.IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OpDetalleModifConsulta(
        String anOperationName,
        String aParentContext)
    throws
        java.io.IOException,
        com.ibm.dse.base.DSEObjectNotFoundException,
        com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    //----------------------------------------------------------------------------
    // DEFINICION Y DECLARACIÃ‚Â­N DE METODOS PUBLICOS
    //----------------------------------------------------------------------------


    /**
     * <B>Description:</B>
     *<p>Operacion que consulta el detalle de un convenio y carga la lista
     *ListaDetalleModif.<br>
     *</p>
     *
     * @throws java.lang.Exception
     */
    public void detalleModifConsulta() throws Exception {
        // --Variables IndexedCollections
        IndexedCollection icEstadisticaConvenios = null;
        // --Variables KeyCollections
        KeyedCollection kcSalida = null;
        KeyedCollection kcTemp = null;
        // Stop flag for the reading loop: it is set to 1 when a row has no reference, which ends
        // the loop even if the enumeration still has rows.
        int salida = 0;
        // --Variables Enumerator
        Enumeration enSalida;
        // --Capas Ocultas
        IndexedCollection icSalidaOM = null;
        String categoria="";
        String descCategoria = "";
        String tipoServicio ="";
        try {
            // --Creacion del objeto para la invocacion de capas ocultas
            om = super.creaOM("da_detalle_modif_consulta_om");
            // categoriaModif must be a string of at least 10 characters; a null or shorter value
            // throws, and the outer catch reports and rethrows it. For example, "0011234567" gives
            // tipoServicio "01" and category "01234567", which is a leading zero plus characters 3
            // to 9.
            categoria=(String) super.getValueAt("categoriaModif");
            tipoServicio = categoria.substring(1, 3);
            // The context value is replaced by itself plus "000", so each later call on the same
            // context reads a longer value; the slices taken here still use only its first ten
            // characters.
            super.setValueAt("categoriaModif",categoria+"000");
            categoria = "0" + categoria.substring(3,10);
            descCategoria = (String)super.getValueAt("descCategoriaModif");
            // descCategoriaModif is written back unchanged; only the local copy is cut to 33
            // characters before it goes into BCODAUX1.
            super.setValueAt("descCategoriaModif",descCategoria);

            //si es mayor a 33 se que una descripcion del convenio
            if (descCategoria.length() > 33){
                descCategoria = descCategoria.substring(0,33);
            }
            om.setValueAt("Entrada.BPACACC2", tipoServicio);
            //contexto -> OPGESTION -->BINDAUX1 -->1 Consulta de Movimientos 2 Detalle Consulta 3 Detalle Consulta x Facturas
            om.setValueAt("Entrada.BINDAUX1", "2");
            om.setValueAt("Entrada.BCODAUX1",descCategoria);
            om.setValueAt("Entrada.BCODAUX2", categoria);
            // Cycle values are passed as Double: 30 in BNUMAUX2 and a start of 1 in BNUMAUX1, the
            // same values the movement detail operation in this package sends.
            Double numeroCiclos = new Double("30");
            om.setValueAt("Entrada.BNUMAUX2", numeroCiclos);
            Double inicioCiclo = new Double("1");
            om.setValueAt("Entrada.BNUMAUX1", inicioCiclo);
            //Se carga el nueva coleccion para la salida
            icEstadisticaConvenios = (IndexedCollection) this.getElementAt("ListaDetalleModif");

            // The list is emptied before the host call, so if the call or the reading of its
            // output fails, the screen shows no rows or only those added before the failure.
            icEstadisticaConvenios.removeAll();

            try {
                // --Invocacion de la capa oculta
                this.ejecutarOM(om);

            } catch (Exception e) {
                // --Error en la ejecucion de la Capa Oculta.
                this.ManejarExcepcion(5, "", "", "", e, "", this, "", "");
                // After a failed call the method returns without setting state "1" and without
                // throwing; the error is only recorded through ManejarExcepcion with code 5.
                return;
            }

            try {
                // --Recuperacion de los datos enviados por la capa oculta.
                // --Obtenemos la IndexedCollection que envia la capa oculta.
                //contador
                int control = 0;
                // --Indexed collection donde se obtienen los datos enviados por la capa oculta
                icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaDetalleModifOm");

                enSalida = icSalidaOM.getEnumeration();

                // Rows are read in the order the host sends them, until the enumeration ends or a
                // row's LIBRE2 is null or exactly one space; an empty string does not stop the
                // loop.
                while (enSalida.hasMoreElements() && salida == 0) {
                    control++;
                    // --Obtenemos los datos contenidos en cada uno de los elementos de la IndexedCollection icSalida
                    kcSalida = (KeyedCollection) enSalida.nextElement();
                    // A fresh keyed collection is built from the output list's element tag for
                    // every row, so each element added to the list is a separate object.
                    kcTemp =
                        (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
                    // ------------------------------------------------------------------------------------------
                    // --Establecemos en las variables string los valores a mostrar por pantalla.
                    // ------------------------------------------------------------------------------------------
                    String referenciaFactura =  (String) kcSalida.getValueAt("LIBRE2");
                    //si es distinto de null y espacios
                    //si es diferente terminar el vector
                    if (referenciaFactura != null && !referenciaFactura.equals(" ")) 
                    {
                        if(referenciaFactura!=null){
                            // References of 19 characters or more keep their first 18. For
                            // example, a 25-character value becomes 18 characters, while an
                            // 18-character value is kept whole.
                            int lengthReferencia = referenciaFactura.length();
                            if (lengthReferencia >= 19){
                                referenciaFactura = referenciaFactura.substring(0,18);
                            }
                            else{
                                referenciaFactura = referenciaFactura.substring(0,lengthReferencia);
                            }
                        }else{
                            referenciaFactura = "Referencia Factura Vacia";
                        }
                        // REFFACTURA is taken from the row's LIBRE2, while LIBRE2 itself is still
                        // copied untruncated further down.
                        kcTemp.setValueAt("REFFACTURA",referenciaFactura);
                        kcTemp.setValueAt("DESCFACTURA",kcSalida.getValueAt("DESCFACTURA"));
                        kcTemp.setValueAt("CATEGORIA", kcSalida.getValueAt("CATEGORIA"));
                        kcTemp.setValueAt("SERVICIO", kcSalida.getValueAt("SERVICIO"));
                        tipoServicio = (String) kcSalida.getValueAt("TIPOSERVICIO");
                        kcTemp.setValueAt("TIPOSERVICIO", kcSalida.getValueAt("TIPOSERVICIO"));
                        kcTemp.setValueAt("NROACTIVAS", kcSalida.getValueAt("NROACTIVAS"));
                        kcTemp.setValueAt("NROINACTIVAS", kcSalida.getValueAt("NROINACTIVAS"));
                        kcTemp.setValueAt("NROSUPENDIDAS", kcSalida.getValueAt("NROSUPENDIDAS"));
                        kcTemp.setValueAt("NROCANCELADAS", kcSalida.getValueAt("NROCANCELADAS"));
                        kcTemp.setValueAt("CIUDAD", kcSalida.getValueAt("CIUDAD"));

                        String estado = (String) kcSalida.getValueAt("ESTADOFACTURA");
                        // A null or empty state becomes "No informado"; any other code is passed
                        // through as the host sent it, with no translation into words.
                        if (estado==null || estado.equals("") ){
                            estado="No informado";
                        }

                        kcTemp.setValueAt("ESTADOFACTURA",estado);

                        String fechaIni = (String) kcSalida.getValueAt("FECHAINI");
                        // A 10-character date laid out as yyyy-mm-dd is reordered by position into
                        // dd/mm/yyyy; other lengths pass unchanged, and "INDE-FI-NI" becomes
                        // "Indefinida". A null date throws here, which ends the loop through the
                        // catch below.
                        if(!fechaIni.equals("INDE-FI-NI")){
                            if(fechaIni.length()==10){
								//se formatea la fecha
                                fechaIni = fechaIni.substring(8,10)+"/"+fechaIni.substring(5,7)+"/"+fechaIni.substring(0,4) ;
                            }
                        }else{
                            fechaIni = "Indefinida";
                        } 
                        kcTemp.setValueAt("FECHAINI", fechaIni);

                        String fechaFin =  (String)kcSalida.getValueAt("FECHAFIN");
                        // FECHAFIN follows the same rules as FECHAINI, whereas FECHAOPER and
                        // FECHAVENCI below are copied without reformatting.
                        if(!fechaFin.equals("INDE-FI-NI")){
                            if(fechaFin.length()==10){
								//se formatea la fecha
                                fechaFin = fechaFin.substring(8,10)+"/"+fechaFin.substring(5,7)+"/"+fechaFin.substring(0,4) ;
                            }
                        } else {
                            fechaFin = "Indefinida";
                        } 
                        kcTemp.setValueAt("FECHAFIN", fechaFin);

                        kcTemp.setValueAt("FECHAOPER", kcSalida.getValueAt("FECHAOPER"));
                        kcTemp.setValueAt("FECHAVENCI",kcSalida.getValueAt("FECHAVENCI"));
                        kcTemp.setValueAt("CANAL", kcSalida.getValueAt("CANAL"));
                        kcTemp.setValueAt("VALOR", kcSalida.getValueAt("VALOR"));
                        kcTemp.setValueAt("TIPORECHAZO", kcSalida.getValueAt("TIPORECHAZO"));
                        kcTemp.setValueAt("PRODUCTOCARGO",kcSalida.getValueAt("PRODUCTOCARGO"));
                        kcTemp.setValueAt("CUOTAS",kcSalida.getValueAt("CUOTAS"));
                        kcTemp.setValueAt("LIBRE1", kcSalida.getValueAt("LIBRE1"));
                        kcTemp.setValueAt("CUOTAS1", kcSalida.getValueAt("CUOTAS1"));
                        kcTemp.setValueAt("LIBRE2", kcSalida.getValueAt("LIBRE2"));
                        kcTemp.setValueAt("CUOTAS2", kcSalida.getValueAt("CUOTAS2"));
                        // Only rows that reach this point are shown; the row that stopped the loop
                        // is not added.
                        icEstadisticaConvenios.addElement(kcTemp);
                    } else {
                        salida = 1;
                    }
                }
            } catch (Exception e) {
                // --Error en la recepcion de los datos de la Capa Oculta.
                this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                // A failure while reading the output leaves the rows already added in the list and
                // returns without setting state "1".
                return;
            }
            // --Establecer el estado de la operaciÃ‚Â¾n como correcto
            this.setEstado("1");
            return;
        } catch (Exception e) {
            // Any other error is first wrapped with code 1; its message is then reported again
            // with code 4 before the wrapped exception is rethrown to the caller.
            BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            this.ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

}
