package VellaVan.web.tablas;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Esta clase tiene como prop?sito obtener las tablas corporativas: pa?ses,
 * departamentos y municipios de Colombia desde Host para ser guardadas en Qsapp y
 * posterior manipulaci?n.
 */
public class OPCargarTC extends OperacionPresentacion {

    public OPCargarTC() {
        super();
    }

    public OPCargarTC(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPCargarTC(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPCargarTC(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }


    /** Metodo cuya funci?n es trabajar con cargar_tc01_om para realizar varias transacciones en el 
     *  Host con respecto a los c?digos de letras y n?meros en tablas para ser manipuladas en QSApp. 
     *  @exception BbvaException La excepci?n se produce cuando falla la ejecuci?n del OM.*/
    public void cargarTablaGral(IndexedCollection icOP, String seccionTabla, String entidad, String idioma, String codigoTabla) throws BbvaException {
        OperacionMulticanal om = null;
        Vector vTablaCorp = null;

        try {
            // Ejecutar el multicanal cargar_tc01_om
            om = creaOM("cargar_tc01_om");
            // The key is a fixed 28-character block: 4 of section, 4 of entity, 1 of language and
            // 19 of table code. Each substring throws StringIndexOutOfBoundsException if its
            // argument is shorter, so callers must pass padded values, as cargartc does.
            om.setValueAt("Entrada.BCODAUX1", new StringBuffer(String.valueOf(seccionTabla.substring(0, 4))).append(entidad.substring(0, 4)).append(idioma.substring(0, 1)).append(codigoTabla.substring(0, 19)).toString());
            om.execute();
            // The target collection is emptied only after the host call succeeds, so a failed
            // execute leaves the previous table in place. moverDeVector empties it again before
            // filling.
            icOP.removeAll();
            IndexedCollection icOM = (IndexedCollection) om.getElementAt("SalidaTotal.ListaTabla");
            vTablaCorp = moverAVector(icOM);
            // Organiza el vector por descripci?n
            TablasCorporativas.qsortPorDescripcion(vTablaCorp, 0, vTablaCorp.size() - 1);
            // Mueve los datos desde el vector al OP
            moverDeVector(vTablaCorp, icOP);
            // close runs only on the success path. When an exception is thrown, om is not closed
            // here.
            om.close();
        } catch (Exception e) {
            // Code "0205" is replaced with the host's own error code and text from OMComun before
            // rethrowing. If reading those fails, the secondary exception is thrown instead of the
            // original one.
            if (e instanceof BbvaException) {
                if (((BbvaException) e).getCodigo().equals("0205")) {
                    try {
                        ((BbvaException) e).setCodigo((String) om.getValueAt("OMComun.CodigoError"));
                        ((BbvaException) e).setMsg((String) om.getValueAt("OMComun.DescripcionError"));
                    } catch (Exception e1) {
                        Trace.trace(64, "", new StringBuffer("Error en confirmarPW() de OPReactivacionPW. ").append(e.toString()).toString());
                        throw (BbvaException) e1;
                    }
                }
            }
            Trace.trace(64, new StringBuffer("Error en cargarTablaGral() de OPCargarTC. ").append(e.toString()).toString());
            // The cast assumes every failure is a BbvaException. Any other type, such as a
            // ClassCastException from a wrong collection type, turns into a ClassCastException at
            // this point.
            throw (BbvaException) e;
        }
    }

    /** Metodo cuya función es trabajar con cargar_tc02_om para cargar las oficinas del banco
     *  desde el Host para ser manipuladas en QSApp. 
     *  @exception BbvaException La excepción se produce cuando falla la ejecuci?n del OM.*/
    public void cargarTablaOficinas(IndexedCollection icOP, String dptoTabla, String  municipioTabla, String oficinaTabla) throws BbvaException {
        OperacionMulticanal om = null;
        Vector vTablaCorpOficina = null;

        try {
            // Ejecutar el multicanal cargar_tc02_om
            om = creaOM("cargar_tc02_om");
            // No input key is set for this OM, so the three code parameters have no effect on the
            // query.
            om.execute();
            icOP.removeAll();
            IndexedCollection icOM = (IndexedCollection) om.getElementAt("SalidaPag.ListaSalida");
            vTablaCorpOficina = moverAVectorOficina(icOM);
            // Organiza el vector por descripci?n
            TablasCorporativasOficinas.qsortPorDescripcion(vTablaCorpOficina, 0, vTablaCorpOficina.size() - 1);
            // Mueve los datos desde el vector al OP
            moverDeVectorOficina(vTablaCorpOficina, icOP);
            om.close();
        } catch (Exception e) {
            if (e instanceof BbvaException) {
                // Same translation of code "0205" into the host's error code and message as in
                // cargarTablaGral.
                if (((BbvaException) e).getCodigo().equals("0205")) {
                    try {
                        ((BbvaException) e).setCodigo((String) om.getValueAt("OMComun.CodigoError"));
                        ((BbvaException) e).setMsg((String) om.getValueAt("OMComun.DescripcionError"));
                    } catch (Exception e1) {
                        Trace.trace(64, "", new StringBuffer("Error en confirmarPW() de OPReactivacionPW. ").append(e.toString()).toString());
                        throw (BbvaException) e1;
                    }
                }
            }
            Trace.trace(64, new StringBuffer("Error en cargarTablaOficinas() de OPCargarTC. ").append(e.toString()).toString());
            throw (BbvaException) e;
        }
    }

    /** Metodo que integra los m?todos para la carga de tablas corporativas 
     *  y la oficina del banco para ser manipuladas en QSApp. 
     *  @exception BbvaException La excepci?n se produce cuando falla la ejecuci?n del OM.*/
    public void cargartc() throws BbvaException {
        // Parametros para cada una de los Multicanales
        String seccionT = "    "; // Variables para el m?todo cargarTablaGral
        // Each value is padded to the exact width cargarTablaGral cuts from it: 4, 4, 1 and 19
        // characters.
        String entidadT = "0013";
        String idiomaT = "E";
        String codigoT = "                   ";
        String codigoDpto = "  ";
        String codigoMuni = "   ";
        String codigoOfic = "    ";

        try {
            // g_tablas_indicador se usa para indicar que se esta ejecutando la carga
            if (!getValueAt("g_tablas_indicador").equals("0")) {
                setEstado("MENSAJE");
                setValueAt("Mensaje", "Actualizando datos en el sistema, Por favor intente mas tarde");
            } else {

                // The flag is set before any host call, and both the success path and the catch
                // reset it to "0". If the reset itself fails, the flag stays at "1" and every
                // later request is refused.
                setValueAt("g_tablas_indicador", "1");
                // Cargar Paises
                seccionT = "0112";
                // Loads run one after another and stop at the first failure, so tables loaded
                // earlier stay refreshed while later ones keep their old contents.
                IndexedCollection icOP = (IndexedCollection) getElementAt("g_tabla_paises.g_tabla_lista");// Coleccion indexada
                // en la operacion
                cargarTablaGral(icOP, seccionT, entidadT, idiomaT, codigoT);

                // Cargar Departamentos
                seccionT = "0041";
                icOP = (IndexedCollection) getElementAt("g_tabla_dptos_col.g_tabla_lista");
                cargarTablaGral(icOP, seccionT, entidadT, idiomaT, codigoT);

                // Cargar Ciudades
                seccionT = "0008";
                icOP = (IndexedCollection) getElementAt("g_tabla_municipios_col.g_tabla_lista");
                cargarTablaGral(icOP, seccionT, entidadT, idiomaT, codigoT);

                // Cargar Profesiones
                seccionT = "0035";
                icOP = (IndexedCollection) getElementAt("g_tabla_profesiones.g_tabla_lista");
                cargarTablaGral(icOP, seccionT, entidadT, idiomaT, codigoT);

                // Cargar Oficina del Banco
                icOP = (IndexedCollection) getElementAt("g_tabla_oficionas_banco.g_tabla_lista");
                cargarTablaOficinas(icOP, codigoDpto, codigoMuni, codigoOfic);
                
                // Cargar la fecha del d?a con formato A?o-Mes-Dia
                GregorianCalendar gc = new GregorianCalendar();
                String dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
                // Calendar.MONTH counts from 0, so 1 is added.
                String mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
                String anyo = String.valueOf(gc.get(Calendar.YEAR));

                // Zero-padding gives a fixed yyyy-MM-dd form. For example, March 5 becomes "03"
                // and "05".
                if (dia.length() < 2) {
                    dia = new StringBuffer("0").append(dia).toString();
                }
                if (mes.length() < 2) {
                    mes = new StringBuffer("0").append(mes).toString();
                }

                String fecha = new StringBuffer(String.valueOf(anyo)).append("-").append(mes).append("-").append(dia).toString();

                {
                    setValueAt("g_tablas_fecha", fecha);
                }
                // Limpiar el indicador de carga
                setValueAt("g_tablas_indicador", "0");
                // The date and state are set only after all five loads succeed.
                setEstado("1");
            }
        } catch (Exception e) {
            try {
                setValueAt("g_tablas_indicador", "0");
            } catch (Exception e2) {
                Trace.trace(64, new StringBuffer("Error en execute() de OMMovimientosCuentas. ").append(e2.toString()).toString());
                throw (BbvaException) e2;
            }
            Trace.trace(64, new StringBuffer("Error en cargartc() de OPCargarTC. ").append(e.toString()).toString());
            // Errors are not rethrown from this method; ControlErrores handles them instead.
            new ControlErrores(this, e);
        }
    }

    /** Metodo cuya funci?n es mover los datos de la coleccion generada al vector respectivo.
     *  @param icOM (IndexedCollection) colecci?n generada por el OM. 
     *  @throws BbvaException Error general cuando ocurre un problema al llamar al m?todo.
     *  @return vector (Vector) Vector con los respectivos datos. */
    public Vector moverAVector(IndexedCollection icOM) throws BbvaException {
        Enumeration enIcollOM;
        KeyedCollection kcOM;
        TablasCorporativas tablaCorp1;
        Vector vector1 = new Vector();
        try {
            enIcollOM = icOM.getEnumeration();
            vector1.removeAllElements();

            // mover registros de la CollOM al vector 
            while (enIcollOM.hasMoreElements()) {
                tablaCorp1 = new TablasCorporativas();
                kcOM = (KeyedCollection) enIcollOM.nextElement();
                tablaCorp1.setCodigoT((String) kcOM.getValueAt("CODTABLA")); // codigo
                tablaCorp1.setDescripcionT((String) kcOM.getValueAt("DESCRIPCION")); // descripcion
                vector1.addElement(tablaCorp1);
            }
            vector1.trimToSize();
        } catch (Exception e) {
            Trace.trace(64, new StringBuffer("Error en moverAVector() de TablasCorporativas. ").append(e.toString()).toString());
            throw (BbvaException) e;
        }
        return vector1;
    }

    /** Metodo cuya funci?n es mover los datos de la coleccion generada al vector respectivo.
     *  @param icOM (IndexedCollection) colecci?n generada por el OM. 
     *  @throws BbvaException Error general cuando ocurre un problema al llamar al m?todo.
     *  @return vector (Vector) Vector con los respectivos datos. */
    public Vector moverAVectorOficina(IndexedCollection icOM) throws BbvaException {
        Enumeration enIcollOM;
        KeyedCollection kcOM;
        TablasCorporativasOficinas tablaCorpOfic1;
        Vector vector1 = new Vector();
        try {
            enIcollOM = icOM.getEnumeration();
            vector1.removeAllElements();
            
            // mover registros de la CollOM al vector
            while (enIcollOM.hasMoreElements()) {
                tablaCorpOfic1 = new TablasCorporativasOficinas();
                kcOM = (KeyedCollection) enIcollOM.nextElement();
                
                // Para el departamento 11, municipio 001 se antepone a la
                // descripcion la zona (SUR, NORTE o CENTRAL) segun el territorial
                if(kcOM.getValueAt("CODIGODPTO").toString().equals("11") 
                		&& kcOM.getValueAt("CODIGOMUNI").toString().equals("001")){                
	                if(kcOM.getValueAt("CODIGOTERR").toString().equals("6150")){
	                    tablaCorpOfic1.setDescriOfic(new StringBuffer("SUR     ").append((String) kcOM.getValueAt("DESCRIOFIC")).toString());
	                }
	                else if(kcOM.getValueAt("CODIGOTERR").toString().equals("6169")){
	                    tablaCorpOfic1.setDescriOfic(new StringBuffer("NORTE   ").append((String) kcOM.getValueAt("DESCRIOFIC")).toString());
	                }
	                else {
	                    tablaCorpOfic1.setDescriOfic(new StringBuffer("CENTRAL ").append((String) kcOM.getValueAt("DESCRIOFIC")).toString());
	                }
                } else {
                    tablaCorpOfic1.setDescriOfic((String) kcOM.getValueAt("DESCRIOFIC")); // descripcion ubicacion oficina
                }
                tablaCorpOfic1.setCodigoDpto((String) kcOM.getValueAt("CODIGODPTO")); // Cod Departamento
                tablaCorpOfic1.setCodigoMuni((String) kcOM.getValueAt("CODIGOMUNI")); // Cod Municipio
                // Every field is cast to String. A value of any other type throws
                // ClassCastException, which the catch then turns into a second ClassCastException.
                tablaCorpOfic1.setCodigoOfic((String) kcOM.getValueAt("CODIGOOFIC")); // Cod Oficina
                tablaCorpOfic1.setDescriDpto((String) kcOM.getValueAt("DESCRIDPTO")); // Desc Departamento
                tablaCorpOfic1.setDescriMuni((String) kcOM.getValueAt("DESCRIMUNI")); // Desc Municipio
                tablaCorpOfic1.setDireccOfic((String) kcOM.getValueAt("DIRECCOFIC")); // Dir Oficina
                tablaCorpOfic1.setCodigoTerr((String) kcOM.getValueAt("CODIGOTERR")); // Cod Territorial
                tablaCorpOfic1.setDescriTerr((String) kcOM.getValueAt("DESCRITERR")); // Desc Territorial
                vector1.addElement(tablaCorpOfic1);
            }
            vector1.trimToSize();
        } catch (Exception e) {
            Trace.trace(64, new StringBuffer("Error en moverAVectorOficina() de TablasCorporativasOficinas. ").append(e.toString()).toString());
            throw (BbvaException) e;
        }
        return vector1;
    }

     /** Metodo cuya funci?n es mover los datos del vector generado a la coleccion respectiva.
     *  @param icOP (IndexedCollection) colecci?n generada por la operaci?n.
     *  @param vector1 (Vector) Vector con los respectivos datos. 
     *  @throws BbvaException Error general cuando ocurre un problema al llamar al m?todo. */
    public void moverDeVector(Vector vector1, IndexedCollection icOP) throws BbvaException {
        KeyedCollection kcOP;
        TablasCorporativas tablaCorp1;
        int i = 0; // variable de la iteracion
        try {
            // Any previous contents of icOP are discarded. Rows are added in vector order, which
            // is the sorted order.
            vector1.trimToSize();
            icOP.removeAll();
            while (i < vector1.size()) {
                tablaCorp1 = new TablasCorporativas();
                tablaCorp1 = (TablasCorporativas) vector1.elementAt(i);

                // mover registros del vector a la CollOP 
                kcOP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icOP.getElementSubTag());
                kcOP.setValueAt("g_tabla_codigo", tablaCorp1.getCodigoT());
                kcOP.setValueAt("g_tabla_descri_codi", tablaCorp1.getDescripcionT());
                icOP.addElement(kcOP);

                i = i + 1; // itera
            }
        } catch (Exception e) {
            Trace.trace(64, new StringBuffer("Error en moverDeVector() de TablasCorporativas. ").append(e.toString()).toString());
            throw (BbvaException) e;
        }
    }

    /** Metodo cuya funci?n es mover los datos del vector generado a la coleccion respectiva.
     *  @param icOP (IndexedCollection) colecci?n generada por la operaci?n.
     *  @param vector1 (Vector) Vector con los respectivos datos. 
     *  @throws BbvaException Error general cuando ocurre un problema al llamar al m?todo. */
    public void moverDeVectorOficina(Vector vector1, IndexedCollection icOP) throws BbvaException {
        KeyedCollection kcOP;
        TablasCorporativasOficinas tablaCorpOfic1;
        int i = 0; // variable de la iteracion
        try {
            vector1.trimToSize();
            icOP.removeAll();

            while (i < vector1.size()) {
                tablaCorpOfic1 = new TablasCorporativasOficinas();
                tablaCorpOfic1 = (TablasCorporativasOficinas) vector1.elementAt(i);

                // mover registros del vector a la CollOP 
                kcOP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icOP.getElementSubTag());
                kcOP.setValueAt("g_tabla_codigo_dpto", tablaCorpOfic1.getCodigoDpto());
                kcOP.setValueAt("g_tabla_codigo_muni", tablaCorpOfic1.getCodigoMuni());
                kcOP.setValueAt("g_tabla_codigo_ofic", tablaCorpOfic1.getCodigoOfic());
                kcOP.setValueAt("g_tabla_descri_dpto", tablaCorpOfic1.getDescriDpto());
                kcOP.setValueAt("g_tabla_descri_muni", tablaCorpOfic1.getDescriMuni());
                kcOP.setValueAt("g_tabla_descri_ofic", tablaCorpOfic1.getDescriOfic());
                kcOP.setValueAt("g_tabla_direcc_ofic", tablaCorpOfic1.getDireccOfic());
                kcOP.setValueAt("g_tabla_codigo_terr", tablaCorpOfic1.getCodigoTerr());
                kcOP.setValueAt("g_tabla_descri_terr", tablaCorpOfic1.getDescriTerr());
               
                icOP.addElement(kcOP);

                i = i + 1; // itera
            }
        } catch (Exception e) {
            Trace.trace(64, new StringBuffer("Error en moverDeVectorOficina() de TablasCorporativasOficinas. ").append(e.toString()).toString());
            throw (BbvaException) e;
        }
    }
}
