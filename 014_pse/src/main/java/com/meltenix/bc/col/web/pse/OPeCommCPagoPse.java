/*
 * Prepares a PSE payment operation inside the DSE context that this class inherits from OpGestion.
 * incluirAsuntos and incluirFunciones copy the lists returned by the multichannel operation into
 * the context's s_salida_* collections. confirmar then splits the chosen own asunto and checks it
 * against the copied account and loan lists. It stores the formatted account, today's date and the
 * currency that obtenerMoneda finds in the position-global list. valida and the two state actions
 * steer the operation-key check and the page state, so confirmar depends on incluirAsuntos having
 * filled the lists first.
 */
package com.meltenix.bc.col.web.pse;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Esta clase reune los datos para una operacion de pago PSE.
 *
 */

public class OPeCommCPagoPse extends OpGestion{

    /**
     * CONSTRUCTOR
     */
    public OPeCommCPagoPse() {
    }


    /**
     * Constructor con parametro
     * @param anOperationName
     * @throws java.io.IOException
     */
    public OPeCommCPagoPse(String anOperationName) throws IOException {
        // Passes only the operation name to OpGestion, with no parent context given here.
        super(anOperationName);
    }


    /**
     * Constructor con parametros
     * @param anOperationName
     * @param aParentContext
     * @throws java.io.IOException
     * @throws com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPeCommCPagoPse(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException{
        // Attaches the new operation to an existing parent Context object; any
        // DSEInvalidRequestException raised by OpGestion is passed on to the caller.
        super(anOperationName, aParentContext);
    }


    /**
     * Constructor con parametros
     * @param anOperationName
     * @param aParenContext
     * @throws java.io.IOException
     * @throws com.ibm.dse.base.DSEObjectNotFoundException
     * @throws com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPeCommCPagoPse(String anOperationName, String aParenContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
        // Same as the previous constructor, but the parent context is given as a String instead of
        // a Context object.
        super(anOperationName, aParenContext);
    }




    /*************************************************************************************
      *************************************************************************************
      *
      *             ACCIONES ESPECIFICAS SOBRE LA CLASE
      *
      *************************************************************************************
      *************************************************************************************/

     /**
      * accion que lleva al estado ayuda
      * @throws BbvaException
      */
     public void ayudaClaveOper() throws BbvaException {
            // Only changes the page state to AYUDA; no context data is read or written.
            setEstado("AYUDA");
     }


     /**
      * Metodo invocado a traves de la confirmacion.
      * @throws BbvaException
      */
     public void confirmar() throws BbvaException{
          String tipoAsuntoAsociado = "";
          String numeroAsuntoAsociado = "";
          String prestamo = "";
          String tipoAsuntoPropio = "";
          String cuenta = "";
          String numeroAsuntoPropio = "";
          OperacionMulticanal om = null;
          String dia = "";
          String anyo = "";
          String mes = "";
          String moneda = "";

         try{

             ///////// ASUNTO PROPIO
             StringTokenizer AsuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
             // AsuntoPropio must hold the type and the number separated by "$". Passing "$" to
             // nextToken switches the delimiter, so "CTA$01234567890123" gives type "CTA" and
             // number "01234567890123". A value with no second token throws
             // NoSuchElementException, which the catch below hands to ControlErrores.
             tipoAsuntoPropio = AsuntoPropio.nextToken("$");
             numeroAsuntoPropio = AsuntoPropio.nextToken("$");

              // Splits the number into groups of 4, 4, 2 and the rest, so "01234567890123" becomes
              // "0123-4567-89-0123". A number shorter than 10 characters throws
              // StringIndexOutOfBoundsException, and one of exactly 10 characters ends in "-"
              // followed by an empty last group.
              cuenta = new StringBuffer(String.valueOf(numeroAsuntoPropio.substring(0, 4))).append("-").append(numeroAsuntoPropio.substring(4, 8)).append("-").append(numeroAsuntoPropio.substring(8, 10)).append("-").append(numeroAsuntoPropio.substring(10)).toString();
             ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

             // The number must be in the account list or, failing that, in the loan list, both as
             // filled by incluirAsuntos. Otherwise the state is set to TRANSGRESION before the
             // "0101" exception is thrown, and that exception lands in this method's own catch.
             if(!validar.verificar(numeroAsuntoPropio, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))){
                 if(!validar.verificar(numeroAsuntoPropio, (IndexedCollection)getElementAt("s_salida_prestamos.s_lista_prestamos"))){
                     setEstado("TRANSGRESION");
                     throw new BbvaException("0101");
                 }
             }

             //   FECHA ACTUAL
             GregorianCalendar gc = new GregorianCalendar();
             dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
             // Calendar months count from 0, so 1 is added. No field is zero-padded, so day 5 of
             // month index 2 gives "5/3/" followed by the year.
             mes = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
             anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));
             // The currency is looked up by the own asunto number; if no position-global entry
             // matches it, obtenerMoneda returns "" and DivisaPr is stored empty.
             moneda = obtenerMoneda(numeroAsuntoPropio);


              //Set de valores
             setValueAt("ClaveCtaPr", numeroAsuntoPropio);
             setValueAt("NumeroCtaOrdPr", cuenta);
                      setValueAt("TipoCtaPr", tipoAsuntoPropio);
                      setValueAt("fechaOperaPr", new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).toString());
                      setValueAt("DivisaPr", moneda);


            // State "1" and respuesta_sol_pr "1" are written before comprobarPass(1), so both
            // values are already in the context when that inherited check runs.
            setEstado("1");
            setValueAt("respuesta_sol_pr","1");
            comprobarPass(1);
         }
         catch(Exception e){

             // Only a BbvaException with code "0205" gets its code and message replaced from
             // OMComun.CodigoError and OMComun.DescripcionError. If that lookup throws, the inner
             // catch reports the lookup error, and control still falls through to the general
             // report below. In that case ControlErrores is created for both exceptions.
             if(e instanceof BbvaException) {
                if(((BbvaException)e).getCodigo().equals("0205")) {
                   // Si la operacion es la operacion multicanal, se guarda el codigo de error
                   try {

				   	((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
		            ((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
		        }
		        catch(Exception e1){
		        	Trace.trace(64, "",new StringBuffer("Error en confirmar() de OPeCommCPago. ").append(e.toString()).toString());
		            new ControlErrores(this, e1);
		        }
			}
		}

		// Every exception that reaches this point, rewritten or not, is traced at level 64 and
		// given to ControlErrores. Nothing here rethrows, so any further reaction is up to
		// ControlErrores.
		Trace.trace(64, "",new StringBuffer("Error en confirmar() de OPeCommCPago. ").append(e.toString()).toString());
		new ControlErrores(this, e);
	}
    }


     /**
     * Metodo que rellena los asuntos
     * @throws BbvaException
     */
    public void incluirAsuntos() throws BbvaException {

        // Five source lists under asuntos_principales_om-data are mapped one to one into the five
        // s_salida_* lists that confirmar and the pages read. Each source entry becomes one new
        // target entry.
        try {
            /*
             * Se recogen los datos de que se recibe de la operacion Multicanal
             */
            IndexedCollection icOMCuentas = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaCuentas.ListaCuentas");
            IndexedCollection icOMTarjetas = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaTarjetas.ListaTarjetas");
            IndexedCollection icOMPrestamos = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaPrestamos.ListaPrestamos");
            IndexedCollection icOMFondos = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaFondos.ListaFondos");
            IndexedCollection icOMCupo = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaCupo.ListaCupo");
            /*
             * Se recogen las colecciones destino
             */
            IndexedCollection icContextoCuentas = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
            IndexedCollection icContextoTarjetas = (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");
            IndexedCollection icContextoPrestamos = (IndexedCollection)getElementAt("s_salida_prestamos.s_lista_prestamos");
            IndexedCollection icContextoFondos = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");
            IndexedCollection icContextoCupo = (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo");
            /*
             * Se limpian las colecciones destino
             */
            icContextoCuentas.removeAll();
            icContextoTarjetas.removeAll();
            icContextoPrestamos.removeAll();
            icContextoFondos.removeAll();
            icContextoCupo.removeAll();
            /*
             * Cuentas
             */
            Enumeration enCuentas = icOMCuentas.getEnumeration();
            while (enCuentas.hasMoreElements() ) {

                //extraer KeyedCollection
                KeyedCollection kcCuenta = (com.ibm.dse.base.KeyedCollection) enCuentas.nextElement();
                // The new entry is built from the target list's element sub-tag, so it has that
                // list's field definition. The s_* names written below must match that definition.
                KeyedCollection kcContextoCuentas = (com.ibm.dse.base.KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoCuentas.getElementSubTag());//obj que lo va a contener
                kcContextoCuentas.setValueAt("s_clave_asunto", kcCuenta.getValueAt(("ClaveAsunto")));
                kcContextoCuentas.setValueAt("s_banco", kcCuenta.getValueAt(("Banco")));
                kcContextoCuentas.setValueAt("s_oficina", kcCuenta.getValueAt(("Oficina")));
                kcContextoCuentas.setValueAt("s_dcontrol", kcCuenta.getValueAt(("DControl")));
                kcContextoCuentas.setValueAt("s_num_cuenta", kcCuenta.getValueAt(("NumCuenta")));
                kcContextoCuentas.setValueAt("s_permiso", kcCuenta.getValueAt(("Permiso")));
                kcContextoCuentas.setValueAt("s_tipo", kcCuenta.getValueAt(("Tipo")));
                kcContextoCuentas.setValueAt("s_estado", kcCuenta.getValueAt(("Estado")));
                kcContextoCuentas.setValueAt("s_valaso", kcCuenta.getValueAt(("Valaso")));
                //se agrega el obj el a collection
                icContextoCuentas.addElement(kcContextoCuentas);

            }

    /*
            //Tarjetas Credito
    */
            Enumeration enTarjetas = icOMTarjetas.getEnumeration();
            // Card entries carry the card number as four parts, PAN1 to PAN4, which are copied
            // into s_pan1 to s_pan4 with permission, type, state and valaso.
            while (enTarjetas.hasMoreElements() ) {
                //extraer KeyedCollection
                KeyedCollection kcTarjeta = (com.ibm.dse.base.KeyedCollection) enTarjetas.nextElement();
                KeyedCollection kcContextoTarjetas = (com.ibm.dse.base.KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoTarjetas.getElementSubTag());//obj que lo va a contener
                kcContextoTarjetas.setValueAt("s_clave_asunto", kcTarjeta.getValueAt(("ClaveAsunto")));
                kcContextoTarjetas.setValueAt("s_pan1", kcTarjeta.getValueAt(("PAN1")));
                kcContextoTarjetas.setValueAt("s_pan2", kcTarjeta.getValueAt(("PAN2")));
                kcContextoTarjetas.setValueAt("s_pan3", kcTarjeta.getValueAt(("PAN3")));
                kcContextoTarjetas.setValueAt("s_pan4", kcTarjeta.getValueAt(("PAN4")));
                kcContextoTarjetas.setValueAt("s_permiso", kcTarjeta.getValueAt(("Permiso")));
                kcContextoTarjetas.setValueAt("s_tipo", kcTarjeta.getValueAt(("Tipo")));
                kcContextoTarjetas.setValueAt("s_estado", kcTarjeta.getValueAt(("Estado")));
                kcContextoTarjetas.setValueAt("s_valaso", kcTarjeta.getValueAt(("Valaso")));
                //se agrega a la collection
                icContextoTarjetas.addElement(kcContextoTarjetas);

            }
    /*
            //Prestamos///////
    */
            Enumeration enPrestamos = icOMPrestamos.getEnumeration();
            // Loan source fields end in "p", and so do most target fields. The key is the
            // exception: it still goes into s_clave_asunto, the field that confirmar's check
            // against the loan list relies on.
            while (enPrestamos.hasMoreElements() ) {
                //extraer KeyedCollection
                KeyedCollection kcPrestamo = (com.ibm.dse.base.KeyedCollection) enPrestamos.nextElement();
                KeyedCollection kcContextoPrestamos = (com.ibm.dse.base.KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoPrestamos.getElementSubTag());//obj que lo va a contener
                kcContextoPrestamos.setValueAt("s_clave_asunto", kcPrestamo.getValueAt(("ClaveAsuntop")));
                kcContextoPrestamos.setValueAt("s_bancop", kcPrestamo.getValueAt(("Bancop")));
                kcContextoPrestamos.setValueAt("s_oficinap", kcPrestamo.getValueAt(("Oficinap")));
                kcContextoPrestamos.setValueAt("s_dcontrolp", kcPrestamo.getValueAt(("DControlp")));
                kcContextoPrestamos.setValueAt("s_num_cuentap", kcPrestamo.getValueAt(("NumCuentap")));
                kcContextoPrestamos.setValueAt("s_permisop", kcPrestamo.getValueAt(("Permisop")));
                kcContextoPrestamos.setValueAt("s_tipop", kcPrestamo.getValueAt(("Tipop")));
                kcContextoPrestamos.setValueAt("s_estadop", kcPrestamo.getValueAt(("Estadop")));
                kcContextoPrestamos.setValueAt("s_valasop", kcPrestamo.getValueAt(("Valasop")));
                //se agrega a la collection
                icContextoPrestamos.addElement(kcContextoPrestamos);

            }
    /*
            //fondos
    */
            Enumeration enFondos = icOMFondos.getEnumeration();
            // Fund entries use the same field layout as accounts: bank, office, control digits and
            // account number.
            while (enFondos.hasMoreElements() ) {
                //extraer KeyedCollection
                KeyedCollection kcFondos = (com.ibm.dse.base.KeyedCollection) enFondos.nextElement();
                KeyedCollection kcContextoFondos = (com.ibm.dse.base.KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoFondos.getElementSubTag());//obj que lo va a contener
                kcContextoFondos.setValueAt("s_clave_asunto", kcFondos.getValueAt(("ClaveAsunto")));
                kcContextoFondos.setValueAt("s_banco", kcFondos.getValueAt(("Banco")));
                kcContextoFondos.setValueAt("s_oficina", kcFondos.getValueAt(("Oficina")));
                kcContextoFondos.setValueAt("s_dcontrol", kcFondos.getValueAt(("DControl")));
                kcContextoFondos.setValueAt("s_num_cuenta", kcFondos.getValueAt(("NumCuenta")));
                kcContextoFondos.setValueAt("s_permiso", kcFondos.getValueAt(("Permiso")));
                kcContextoFondos.setValueAt("s_tipo", kcFondos.getValueAt(("Tipo")));
                kcContextoFondos.setValueAt("s_estado", kcFondos.getValueAt(("Estado")));
                kcContextoFondos.setValueAt("s_valaso", kcFondos.getValueAt(("Valaso")));
                //se agrega a la collection
                icContextoFondos.addElement(kcContextoFondos);

            }

            //Cupo
            Enumeration enCupo = icOMCupo.getEnumeration();
            // Cupo entries are copied with the same card-style fields as the card list, including
            // the four PAN parts.
            while (enCupo.hasMoreElements() ) {
                //extraer KeyedCollection
                KeyedCollection kcTarjeta = (com.ibm.dse.base.KeyedCollection) enCupo.nextElement();
                KeyedCollection kcContextoCupo = (com.ibm.dse.base.KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoCupo.getElementSubTag());//obj que lo va a contener
                kcContextoCupo.setValueAt("s_clave_asunto", kcTarjeta.getValueAt(("ClaveAsunto")));
                kcContextoCupo.setValueAt("s_pan1", kcTarjeta.getValueAt(("PAN1")));
                kcContextoCupo.setValueAt("s_pan2", kcTarjeta.getValueAt(("PAN2")));
                kcContextoCupo.setValueAt("s_pan3", kcTarjeta.getValueAt(("PAN3")));
                kcContextoCupo.setValueAt("s_pan4", kcTarjeta.getValueAt(("PAN4")));
                kcContextoCupo.setValueAt("s_permiso", kcTarjeta.getValueAt(("Permiso")));
                kcContextoCupo.setValueAt("s_tipo", kcTarjeta.getValueAt(("Tipo")));
                kcContextoCupo.setValueAt("s_estado", kcTarjeta.getValueAt(("Estado")));
                kcContextoCupo.setValueAt("s_valaso", kcTarjeta.getValueAt(("Valaso")));
                //se agrega a la collection
                icContextoCupo.addElement(kcContextoCupo);

            }

        }
        catch (Exception e) {
            // No exception leaves this method, so after a failure the caller gets only whatever
            // ControlErrores does and the lists as far as they were copied.
            Trace.trace(64, "",
                        new StringBuffer(
                                "Error en incluirAsuntos() de OPeCommRPago. ").
                        append(e.toString()).toString());

            new ControlErrores(this, e);
        }
    }

     /**
    * Metodo que rellena las funciones operativas
    * @throws BbvaException
    */
     public void incluirFunciones() throws BbvaException {

        // Follows the same clear-then-copy pattern as incluirAsuntos, for the single function list
        // under listado_funciones_om-data. Because the target is cleared first, repeated calls do
        // not duplicate entries.
        try {
            /*
             * Se recogen los datos de que se recibe de la operacion Multicanal
             */
            IndexedCollection icOMFunciones = (IndexedCollection) getElementAt(
                    "listado_funciones_om-data.Funciones.TotalFunciones");
            /*
             * Se recogen las colecciones destino
             */
            IndexedCollection icContextoFunciones = (IndexedCollection) getElementAt(
                    "s_salida_funciones.s_lista_funciones");
            /*
             * Se limpian las colecciones destino
             */
            icContextoFunciones.removeAll();
            /*
             * Funciones
             */
            Enumeration enFunciones = icOMFunciones.getEnumeration();
            while (enFunciones.hasMoreElements()) {
                //extraer KeyedCollection
                KeyedCollection kcFuncion = (KeyedCollection) enFunciones.
                                            nextElement();
                // Each new entry comes from the target list's element sub-tag and receives four
                // values: function code, asunto indicator, monetary-operation indicator and state.
                KeyedCollection kcContextoFunciones = (KeyedCollection)
                        DataElement.getExternalizer().convertTagToObject(
                        icContextoFunciones.getElementSubTag());
                kcContextoFunciones.setValueAt("s_cod_funcion", kcFuncion.getValueAt("CodFunc"));
                kcContextoFunciones.setValueAt("s_ind_asunto", kcFuncion.getValueAt("IndAsun"));
                kcContextoFunciones.setValueAt("s_ind_operacion_monetaria", kcFuncion.getValueAt("IndMone"));
                kcContextoFunciones.setValueAt("s_estado", kcFuncion.getValueAt("IEstado"));
                //se agrega a la collection
                icContextoFunciones.addElement(kcContextoFunciones);

            }

        }
        catch (Exception e) {
            Trace.trace(64, "",
                        new StringBuffer(
                                "Error en incluirFunciones() de OPInicio. ").
                        append(e.toString()).toString());

            // As in incluirAsuntos, the error is traced and handed to ControlErrores and is not
            // rethrown.
            new ControlErrores(this, e);
        }
    }


     /**
     * Metodo que saca la divisa del asunto que se le pase
     * @param asunto
     * @return la divisa del asunto, o cadena vacia si no se encuentra
     * @throws BbvaException
     */
    public String obtenerMoneda(String asunto) throws BbvaException {

        IndexedCollection icCuentas = null;
        KeyedCollection kcCuenta = null;
        Enumeration enCuentas = null;
        String moneda = "";
        boolean bEncontrado = false;

        // Does a linear scan of the position-global account list, comparing s_clave_asunto with
        // the unformatted asunto number. confirmar passes numeroAsuntoPropio, not the dashed form.
        try {
            /*
     * Se recogen las cuentas de la posicion global
     */
            icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
            enCuentas = icCuentas.getEnumeration();
            // bEncontrado stops the scan at the first match, so with duplicate keys the first
            // entry's currency wins. With no match, or an empty list, the initial empty string is
            // returned.
            while (enCuentas.hasMoreElements() && !bEncontrado) {
                kcCuenta = (KeyedCollection)enCuentas.nextElement();
                // An entry whose s_clave_asunto is null throws NullPointerException here, which
                // the catch turns into BbvaException "0102".
                if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)) {
                    moneda = (String)kcCuenta.getValueAt("s_divisa");
                    bEncontrado = true;
                }
            }

            return moneda;
        }
        catch (Exception e) {
            Trace.trace(64,
                        new StringBuffer("Error en obtenerMoneda() de OPeCommCPago. ").
                        append(e.toString()).toString());
            // A BbvaException from the context access is rethrown unchanged. Any other failure,
            // such as a missing path or a failed cast, is replaced by code "0102", so callers only
            // ever receive BbvaException.
            if (e instanceof BbvaException) {
                throw (BbvaException)e;
            }
            else {
                throw new BbvaException("0102");
            }
        }
    }

    /******************************************************************************************
    *****
    *****              DIRECCION  A  PAGINAS
    **********************************************************************************************/

    /**
    * Método que lleva alestado 1 (Operativa).
    * @throws BbvaException
    */
   public void volverConfClave() throws BbvaException {
       // Goes back to state "1", the same state confirmar sets on success.
       setEstado("1");
   }


/******************************************************************************************
*****
*****              VALIDACION DE CLAVES
**********************************************************************************************/

   /**
    * Método que invoca a la validación de la clave de operación.
    * @throws java.lang.Exception
    */
   public void valida() throws Exception {
       // comprobarPass(2) always runs first. A second call with 1 follows only when
       // s_respuesta_sol equals "1"; any other answer overwrites the "1" that confirmar stored in
       // respuesta_sol_pr with "0". A null s_respuesta_sol throws NullPointerException and goes to
       // the catch.
       try{
           comprobarPass(2);
           if(((String)getValueAt("s_respuesta_sol")).equals("1")){
               comprobarPass(1);
           }
           else {
               setValueAt("respuesta_sol_pr","0");
           }
           // Prints the current state to standard output on every successful pass.
           System.out.println(new StringBuffer().append(getEstado()).toString());
       }
       catch(Exception e){
           Trace.trace(64, "",new StringBuffer("Error en valda . ").append(e.toString()).toString());
           // The exception goes through ManejarExcepcion with 1 to obtain a BbvaARQException, and
           // that result goes through again with 4. Unlike the other actions, valida then throws
           // the wrapped exception to its caller.
           BbvaARQException Barq = ManejarExcepcion(1, "", "", "",e, "", this, "","");
           ManejarExcepcion(4, "", "", "",Barq, "", this, "","");
           throw Barq;

       }
   }


}
