package com.meltenix.bc.col.web.consreme;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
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

/**
 * Esta clase es la definicion de la operacion para la consulta de remesas sobre cuentas
 */
public class OPConsultaRemesas extends OpGestion {

    /**
     * Constructor vacio.
     */
	public OPConsultaRemesas() {
		super();
	}

	/**
	 * @param anOperationName la operacion a ejecutar
     * @throws IOException Si existe algun error de IO
	 */
	public OPConsultaRemesas(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName la operacion a ejecutar
	 * @param aParentContext Contexto de la operacion
	 * @throws IOException Si existe algun error de IO
     * @throws DSEInvalidRequestException Si existe algun error de invocacion
	 */
	public OPConsultaRemesas(String anOperationName, Context aParentContext)	throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName la operacion a ejecutar
	 * @param aParentContext Contexto de la operacion
	 * @throws IOException Si existe algun error de IO
     * @throws DSEInvalidRequestException Si existe algun error de invocacion
     * @throws DSEObjectNotFoundException Si el objeto no es encontrado 
	 */
	public OPConsultaRemesas(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Copia a ListaCtasOrd las cuentas de la sesion con permiso FN36
	 * @throws BbvaNGException Si existe una excepcion con el negocio
	 *    y debe abortar el proceso
	 * @throws Exception Si existe algun problema al armar la lista de cuentas
	 */
	public void ordTras() throws Exception {
		try {

            // Obtengo los contextos relevantes
            IndexedCollection icContextoSesion =
                (com.ibm.dse.base.IndexedCollection) getElementAt(
                    "s_salida_cuentas.s_lista_cuentas");
            // ListaCtasOrd must already exist in the context as an IndexedCollection, because its
            // element sub-tag is used to build each output entry.
            IndexedCollection icSalidaCuentasOrd =
                (com.ibm.dse.base.IndexedCollection) getElementAt(
                    "ListaCtasOrd");

            // The list is emptied first so a repeated call does not keep accounts from an earlier
            // run.
            icSalidaCuentasOrd.removeAll();

            KeyedCollection kcContextoSesion;
            KeyedCollection kcSalidaCuentasOrd;

            Enumeration enContextoSesion = icContextoSesion.getEnumeration();

            while (enContextoSesion.hasMoreElements()) {
                kcContextoSesion =
                    (com.ibm.dse.base.KeyedCollection) enContextoSesion
                    .nextElement();

                // Every session account must have both s_permiso and s_tipo. A null s_permiso
                // throws a NullPointerException in indexOf, which is wrapped below as an
                // architecture exception. tipofmt is read but not used.
                String tipoPermiso =
                    (String) kcContextoSesion.getValueAt("s_permiso");
                String tipofmt =
                    (String) kcContextoSesion.getValueAt("s_tipo");
                // The test is a substring match, so a permiso such as "FN01FN36" qualifies.
                if (tipoPermiso.indexOf("FN36") != -1) {

                    // A new KeyedCollection is created from the list's element sub-tag for each
                    // account, so every entry has the structure ListaCtasOrd defines.
                    kcSalidaCuentasOrd =
                        (com.ibm.dse.base.KeyedCollection) DataElement
                        .getExternalizer()
                        .convertTagToObject(
                                         icSalidaCuentasOrd.getElementSubTag());

                    // Six fields are copied one by one from the s_ prefixed session names to the
                    // names of ListaCtasOrd. For example, s_num_cuenta becomes NumCuenta.
                    kcSalidaCuentasOrd.setValueAt("Banco",
                                                  kcContextoSesion.getValueAt(
                            "s_banco"));
                    kcSalidaCuentasOrd.setValueAt("Oficina",
                                                  kcContextoSesion.getValueAt(
                            "s_oficina"));
                    kcSalidaCuentasOrd.setValueAt("DControl",
                                                  kcContextoSesion.getValueAt(
                            "s_dcontrol"));
                    kcSalidaCuentasOrd.setValueAt("NumCuenta",
                                                  kcContextoSesion.getValueAt(
                            "s_num_cuenta"));
                    kcSalidaCuentasOrd.setValueAt("ClaveAsunto",
                                                  kcContextoSesion.getValueAt(
                            "s_clave_asunto"));
                    kcSalidaCuentasOrd.setValueAt("Tipo",
                                                  kcContextoSesion.getValueAt(
                            "s_tipo"));


                    icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
                }
            }

            // The list is empty when there are no session accounts or when none has FN36. In that
            // case "Error" is set and the estado becomes "ERROR". Otherwise the estado is "1".
            if(icSalidaCuentasOrd.size() == 0) {
                String descMensaje = "No Existe Informaci\u00f3n";
                setValueAt("Error", descMensaje);
                setEstado("ERROR");
            }
            else
                setEstado("1");

		} catch (Exception e) {
		// Every failure is traced before the exception is classified, including business
		// exceptions that are rethrown unchanged.
		Trace.trace(64, "", "Error en ordTras() de OPConsultaRemesas. " + e.toString());

		    if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq =
			ManejarExcepcion(1,"","","",e, "Error en inicializarContexto() de OPInicio.",  this, "", "");
			throw Barq;
		}
	}




}
