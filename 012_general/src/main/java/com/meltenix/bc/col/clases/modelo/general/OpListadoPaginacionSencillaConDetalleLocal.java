package com.meltenix.bc.col.clases.modelo.general;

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
import java.util.Enumeration;

/**
 * Operacion de Presentación local para Asuntos principales que implementa paginación sencilla con opción de 
 * ver detalles de pagos (rec) nacionales
 */
public abstract class OpListadoPaginacionSencillaConDetalleLocal
	extends OperacionPresentacion {
	
	/**
	 * String que indica el nombre del IndexedCollection que contiene la información eviada para jsp, no es contentiene información paginada.
	 */
	protected static String icTotal = "";
	
	/**
	 * String que indica el nombre del IndexedCollection que contiene la información eviada para jsp, es una pagina que en este
	 * caso contendrá tamño máximo de 30 elementos dentro de IC.
	 */
	protected static String icPagina = "";
	
	/**
	 * Número de registros poro página.
	 */
	protected static int registrosPorPagina = 30;
	
	/**
	 * Nombre de la operación que se ejecutará para obtener información
	 */
	protected static String nombre_om_a_ejecutar = "";
	
	/**
	 * Nombre de indicador de más datos que traerá la operación de servicio de backend. S o N indicando si 
	 * hay más datos que traer o no del backend.
	 */
	protected static String nombreIndMasDatosHostOM = "";
	
	/**
	 * Nombre de la colección IC devuelta por la operación que será trasladado a la pagina.
	 */
	protected static String nombreListaSalidaOM = "";
	

	/**
	 * Estas constante podrán ser declaradas en las subclases si se requiere tener
	 * mas de un indicador de más datos o más de 1 id de movimientos para controlar
	 * el identificador en caso de requerir manejar fuera de paginación los más datos o 
	 * nuevos id de movimientos sin tener que sobreescribir elementos desde compilación.
	 * De no ser así dejar constantes vacías.
	 */
	protected final String MAS_DATOS_MOVIMIENTOS_WAS = 
		"MasDatosMovimientosWasPr"; // Indicador general de más datos de WAS, S o N.
		
	protected final String MAS_DATOS_MOVIMIENTOS_HOST = 
		"MasDatosMovimientosHostPr"; // Indicador  de más datos de HOST, S o N.
	
	protected final String ID_MOVIMIENTOS_PR = 
		"IdMovimientosPr"; // indicador de id de movimientos.
	
	
	/**
	 * Constructor 
	 */
	public OpListadoPaginacionSencillaConDetalleLocal() {
		super();
	}
	
	/**
	 * Constructor
	 * @param anOperationName Nombre de la operación
	 * @throws IOException
	 */
	public OpListadoPaginacionSencillaConDetalleLocal(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	
	/**
	 * @param anOperationName
	 * @param theParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public OpListadoPaginacionSencillaConDetalleLocal(String anOperationName, 
			Context theParentContext) throws IOException, DSEInvalidRequestException {
		
	        super(anOperationName, theParentContext);
	}
	
	/**
	 * @param anOperationName
	 * @param theParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public OpListadoPaginacionSencillaConDetalleLocal(String anOperationName, 
			String theParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
				
	    super(anOperationName, theParentContext);
	}
		
	
	/**
	 * Adiciona elementos de IC secundario a IC principal
	 * @param icPrincipal IC principal a añadir elementos.
	 * @param icSegundario IC secundario del cual se recuperan elementos
	 */
	public void adicionIndexedCollection (IndexedCollection icPrincipal, IndexedCollection icSegundario) {

		try {
			// Every element of icSegundario must be a KeyedCollection; any other element type
			// makes the cast fail and ends the loop.
			Enumeration enSegundario = icSegundario.getEnumeration();
			while (enSegundario.hasMoreElements()) {
				KeyedCollection kcSegundario = (KeyedCollection) enSegundario.nextElement();
				// The paging criterion is read from each record as it is appended, so after the
				// loop it reflects the last record, which setCriterioPaginacion later uses for the
				// next host request.
				getCriterioPaginacion(kcSegundario);
				KeyedCollection kcTemp = (KeyedCollection)
					DataElement.getExternalizer().convertTagToObject(icPrincipal.getElementSubTag());
				icPrincipal.addElement(kcTemp);
				recogerDatosDeOM(kcSegundario, kcTemp);
			}	
		}
		catch (Exception e) {
			Trace.trace(8,"adicionIndexedCollection de OM Asuntos principales", e.toString());
		}
			
	}

	
	/**
	 * Ver registros anteriores
	 */
	public void atrasDatos () throws BbvaException {
		
		try{
			DataElement masDatosWas;	// Indicador general de más datos de WAS, S o N.
			DataElement masDatosHost;	// Indicador  de más datos de HOST, S o N.
			DataElement idmovi;		// indicador de id de movimientos.
			
			// Rescata IC con información total.
			IndexedCollection icOri = (IndexedCollection)getElementAt(icTotal);
			// Rescata IC con página actual.
			IndexedCollection icDes = (IndexedCollection)getElementAt(icPagina);
			
			masDatosWas = (DataElement) getElementAt(MAS_DATOS_MOVIMIENTOS_WAS); 
			masDatosHost = (DataElement)getElementAt(MAS_DATOS_MOVIMIENTOS_HOST);
			idmovi = (DataElement)getElementAt(ID_MOVIMIENTOS_PR);
			
			// The page index is stored as a decimal string in the context; a non-numeric value
			// raises an exception that becomes BbvaException "0102".
			int incremento = (new Integer(((String)idmovi.getValue()))).intValue();
						
			// Steps back one page and clamps at 0, so going back from the first page stays on page
			// 0 (for example 1 becomes 0, and 0 stays 0).
			incremento = incremento - 1;
			if (incremento<=0)
				incremento=0;
			idmovi.setValue(String.valueOf(incremento));

			// Rebuilding the page also recomputes the WAS more-data flag, so going back from the
			// last page turns it to "S" again.
			construirPagina(icOri, icDes, masDatosWas, idmovi);

		}
		catch (Exception e) {
			// Non-Bbva exceptions are replaced by code "0102", so the original cause is only kept
			// in the trace.
			Trace.trace(64,"","Error en masDatos() de OP OpConsultaRecNal. "+e.toString());
			if (e instanceof BbvaException)
				throw ((BbvaException) e); 
			else
				throw ( new BbvaException("0102"));
		}
		
	}

	
	/**
	 * Método abstracto a implementar en las subclases relacionado con los datos del
	 * detalle de cada pago
	 * @param icDatos IndexedCOllection desde donde extraeremos información.
	 */
	public abstract void buscarDatosDetalle(IndexedCollection icDatos) throws BbvaException;

	
	
	/**
	 * Obtiene datos iniciales (batch) para IC tanto de de origen como destino.
	 * Rellena la lista que contiene información y mueve a la siguiente lista la primera
	 * pagina los datos de la lista origen y almacena en un IC temporal las OM.
	 */
	public void cargarDatosListado () throws BbvaException {
		
		// Variable de una operación.
		OperacionMulticanal om = null;
		
		try {
			
			// The indicators and the page index are reset before the first query so a new listing
			// always starts at page 0 with no pending more-data state.
			setValueAt(MAS_DATOS_MOVIMIENTOS_WAS,"N");
			setValueAt(MAS_DATOS_MOVIMIENTOS_HOST,"N");
			setValueAt(ID_MOVIMIENTOS_PR,"0");
			
			om = creaOM(nombre_om_a_ejecutar);
			// BINDPAGE "N" marks this as the initial request; llamadoHostMasDatos does not set it
			// and uses setCriterioPaginacion instead.
			om.setValueAt("Entrada.BINDPAGE","N");
			setDatosEntradaOM(om);
			om.execute();
						
			IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida."+nombreListaSalidaOM);
			IndexedCollection icAsuntosPag = (IndexedCollection)getElementAt(icTotal);
			// The total list is emptied so a reload replaces earlier results instead of appending
			// to them.
			icAsuntosPag.removeAll();
			
			Enumeration enSalida = icSalidaOM.getEnumeration();

			while (enSalida.hasMoreElements()) {
				KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
				// Each target record is a fresh instance built from the list's element sub-tag, so
				// it has the structure the total list expects rather than the OM output structure.
				KeyedCollection kcTemp = (KeyedCollection)
					DataElement.getExternalizer().convertTagToObject(icAsuntosPag.getElementSubTag());
				
				// The criterion is taken from the raw OM record before mapping, so the last record
				// read sets the starting point for the next host request.
				getCriterioPaginacion(kcSalida);
     			
				icAsuntosPag.addElement(kcTemp);
				// The record is added first and filled afterwards, so a failure in
				// recogerDatosDeOM leaves a partly filled record in the list.
				recogerDatosDeOM(kcSalida, kcTemp);
			}

			// Rescata indicador de más datos de la OM.
			setValueAt(
					MAS_DATOS_MOVIMIENTOS_HOST,
					om.getValueAt("Salida."+nombreIndMasDatosHostOM));

			// The OM is closed only on success; on an exception it stays open.
			om.close();
			
			// Rescata IC con información total.
			IndexedCollection icOri = (IndexedCollection)getElementAt(icTotal);
			// Rescata IC con página actual.
			IndexedCollection icDes = (IndexedCollection)getElementAt(icPagina);
						
			DataElement masDatosWas = (DataElement) getElementAt(
					MAS_DATOS_MOVIMIENTOS_WAS); 
			DataElement idmovi = (DataElement)getElementAt(ID_MOVIMIENTOS_PR);

			// Construye pagina.
			construirPagina(icOri, icDes, masDatosWas, idmovi);
						
			// The state changes to LISTADO only after the first page is built; the process uses
			// this state to offer the paging actions.
			setEstado("LISTADO");
			
		}	
		catch (Exception e) {
			// Si error es 205, rescata codigo de error
			if ((e instanceof BbvaException)) {
				// For code "0205" the generic error is replaced by the OM's own code and
				// description from OMComun, so the user sees the backend error.
				if (((BbvaException)e).getCodigo().equals("0205")) {
					try {
						((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
						((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
					}
					catch (Exception e1){
						Trace.trace(64,"","Error en listadoPagos() de OpConsultaRecNal. "+e.toString());
						new ControlErrores(this,e1);
					}
				}
			}
			Trace.trace(64,"","Error en listadoPagos() de OpConsultaRecNal. "+e.toString());
			new ControlErrores(this,e);
		}	
	}

	
	
	/**
	 * Construye la pagina a presentar en el JSP.
	 * @param icOrigen IC con TDA de información.
	 * @param icDestino IC con los datos a trasladar para el JSP.
	 * @param masDatos Elemento con indicador general de más datos, S o N.
	 * @param idMovimiento Elemento con el id de movimientos.
	 */
	public void construirPagina (
			IndexedCollection icOrigen, 
			IndexedCollection icDestino, 
			DataElement masDatos, 
			DataElement idMovimiento
	) throws BbvaException {
		
		int registrosPag=0,movimientoInicio=0;
		int identMovimiento=0;
		String identMovimientoStr;

		try {
			registrosPag = registrosPorPagina;
			// idMovimiento holds the zero-based page number as a string.
			identMovimientoStr = (String)idMovimiento.getValue();
			identMovimiento = (new Integer(identMovimientoStr)).intValue();
			// Inicio del listado de lo movimientos (página) desde donde se inicia
			// la captura.
			movimientoInicio = registrosPag * identMovimiento;
			icDestino.removeAll();
			
			// Stops at the page size or at the end of the origin, so the last page may hold fewer
			// records; a start past the end produces an empty page.
			while (icDestino.size() < registrosPag &&
				   movimientoInicio < icOrigen.size()) {
				KeyedCollection kc = (KeyedCollection)icOrigen.getElementAt(movimientoInicio++);
				KeyedCollection kcMovimiento = (KeyedCollection)
				DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
				// Records are copied into new instances, so changes to the page do not affect the
				// total list.
				copiarKeyedCollection(kc,kcMovimiento);
				icDestino.addElement(kcMovimiento);
			}
			// Se pregunta acerca de más datos.
			if (movimientoInicio < icOrigen.size()) 
				masDatos.setValue("S");
			else
				masDatos.setValue("N");
		}
		catch (Exception e) {
			Trace.trace(64,"","Error en construirPagina() de OP Posiscion Globla. "+e.toString());
			if (e instanceof BbvaException)
				throw ((BbvaException) e);
			else
				throw ( new BbvaException("0102"));
		}
	}

	
	/**
	 * Busca el detalle del pago a partir de la página actual y pasa a estado DETALLE.
	 */
	public void detallePago () throws BbvaException {

		try {

			// Buscar detalle del pago
			buscarDatosDetalle((IndexedCollection)getElementAt(icPagina));
			
			setEstado("DETALLE");
			
		}	
		catch (Exception e) {
			Trace.trace(64,"","Error en detallePago() de OpConsultaRecNal. "+e.toString());
			new ControlErrores(this,e);
		}	
	}

	
	/**
	 * Se define este método en la operación de presentación, pues se hereda desde el
	 * proceso y se necesita para validar si se muestran más registros, pasar de estado
	 * y poder recoger información desde OM. También se necesita para armar la 
	 * IC auxiliar durante paginación.
	 * @param kcRegistro Dato a proecsar y del cual es necesario recoger criterio de paginación.
	 */
	public abstract void getCriterioPaginacion(KeyedCollection kcRegistro) throws BbvaException;
	
	
	/**
	 * Inicializa criterios de paginación. Criterios a setear son: 
	 * setRegistrosPorPagina(): Número de registros por pagina a visualizar.
	 * setListaTotal(): Lista que contiene un TDA con información de beneficiario entregada
	 * 		por OM ejecutada.
	 * setListaPagina(): Lista con una pagina que contiene 30 registros desde TDA, y que 
	 * 		será la que se pasará para su visualización.
	 * setNombreOmAEjecutar(): Nombre con el cual se identifica la OM que pedirá los datos
	 * 		al backend.
	 * setNombreIndMasDatosHostOM(): Nombre del indicador general de más datos enviado por la 
	 * 		OM.
	 * setNombreListaSalidaOM(): Nombre de la IndexedCollection con datos registros que viene en 
	 * 		dentro del Salida (rescatada) desde la OM.
	 */
	public abstract void inicializarCriterios ();
	
	
	
	/**
	 * Método que permite obtener datos iniciales, puede realizar llamado y/o invocación de OM 
	 * o rescate de información visible por el usuario final.
	 */
	public abstract void obtenerDatosIniciales() throws BbvaException;
	
	/**
	 * Inicio del proceso, se inicializan los criterios de paginación y se obtienen
	 * los datos iniciales.
	 */
	public void inicioProceso () throws BbvaException {

		// The criteria must be set first, because obtenerDatosIniciales and later paging use the
		// names and page size they assign.
		inicializarCriterios();
		obtenerDatosIniciales();
		setEstado("INICIO");
		
	}


	/**
	 * Realiza el llamado al host para buscar más movimiento desde host.
	 * @param icOrigen IndexedCOllection de origen.
	 * @param masDatosHost Indicador de más datos HOST.
	 * @param masDatosWas Indicador de más datos en objeto local.
	 */
	public void llamadoHostMasDatos(
			IndexedCollection icOrigen, 
			DataElement masDatosHost, 
			DataElement masDatosWas 
	) throws BbvaException {
		
		// Operación multicanal a ejecutar.
		OperacionMulticanal om=null;
		
		// Rescata movimientos
		try {

			om = creaOM(nombre_om_a_ejecutar);
			setDatosEntradaOM(om);
			// Criterio de paginación se toma de última línea recogida.
			setCriterioPaginacion(om);
			
			om.execute();

			// Rescata indicador de más datos de la OM.
			masDatosHost.setValue(
					om.getValueAt("Salida."+nombreIndMasDatosHostOM));
			// Se toma IC con los movimientos enviado por OM.
			IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida."+nombreListaSalidaOM);
			// Se aumenta items de IC con búsqueda anterior + IC de OM
			adicionIndexedCollection (icOrigen, icSalidaOM);
			// Se indica que sí hay más datos.
			masDatosWas.setValue("S");

			om.close();
		}
		catch(Exception e){
			if ((e instanceof BbvaException)) {
				if (((BbvaException)e).getCodigo().equals("0205")) {
					try {
						((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
						((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
					}
					catch (Exception e1){
						Trace.trace(64,"","Error en llamadoHostMasDatos() de OpConsultaRecNal. "+e.toString());
						new ControlErrores(this,e1);
					}
				}
			}
			Trace.trace(64,"","Error en llamdoHostMasDatos() de OpConsultaRecNal. "+e.toString());
			new ControlErrores(this,e);
		}	
	}

		
	
	
	/**
	 * Más datos
	 */
	public void masDatos () throws BbvaException {
		
		try{
			DataElement masDatosWas;	// Indicador general de más datos de WAS, S o N.
			DataElement masDatosHost;	// Indicador  de más datos de HOST, S o N.
			DataElement idmovi;		// indicador de id de movimientos.
			
			// Rescata IC con información total.
			IndexedCollection icOri = (IndexedCollection)getElementAt(icTotal);
			// Rescata IC con página actual.
			IndexedCollection icDes = (IndexedCollection)getElementAt(icPagina);
			
			masDatosWas = (DataElement) getElementAt(MAS_DATOS_MOVIMIENTOS_WAS); 
			masDatosHost = (DataElement)getElementAt(MAS_DATOS_MOVIMIENTOS_HOST);
			idmovi = (DataElement)getElementAt(ID_MOVIMIENTOS_PR);
			
			// The host is only asked for more when the local list is exhausted ("N") and the host
			// reported more ("S"); both comparisons ignore case.
			if (((String)masDatosWas.getValue()).equalsIgnoreCase("n") &&
				((String)masDatosHost.getValue()).equalsIgnoreCase("s"))
				// llamado a Host para solicitud de más información
				llamadoHostMasDatos(icOri,masDatosHost,masDatosWas);

			// If neither the local list nor the host has more records, the page index stays where
			// it is and the page is not rebuilt.
			if (((String)masDatosWas.getValue()).equalsIgnoreCase("s")) {
				int incremento = (new Integer(((String)idmovi.getValue()))).intValue();
				// Example: going forward from page 1 gives page 2, which starts at record 60 with
				// 30 records per page.
				incremento++;
				idmovi.setValue(String.valueOf(incremento));
				construirPagina(icOri, icDes, masDatosWas, idmovi);
			}
		}
		catch (Exception e) {
			Trace.trace(64,"","Error en masDatos() de OpConsultaRecNal. "+e.toString());
			if (e instanceof BbvaException)
				throw ((BbvaException) e);
			else
				throw ( new BbvaException("0102"));
		}
		
	}

	
	/**
	 * Define el criterio de paginación a setearse desde la OM.
	 * @param om Operación a ser ejecutada.
	 */
	public abstract void setCriterioPaginacion (OperacionMulticanal om) throws BbvaException;

	
	/**
	 * Establece datos de entrada específicos a la OM evaluando información local.
	 * @param om Operación a llamar que está siendo creada.
	 */
	public abstract void setDatosEntradaOM (OperacionMulticanal om) throws BbvaException;

	
	/** 
	 * Método a invocar desde subclases para indicar el nombre de la Lista Pagina (lo que envia para pintar)
	 * @param nombreIcPagina Nombre de la lista.
	 */
	public void setListaPagina (String nombreIcPagina){
		// These setters write static fields, so the last value set applies to every instance of
		// every subclass.
		icPagina = nombreIcPagina;
	}

	
	/**
	 * Método a invocar desde subclases para indicar el nombre de la Lista TOtal (lo que viene de Operacon multicanal
	 * y será dividido en paginas).
	 * @param nombreIcTotal Nombre de la lista.
	 */
	public void setListaTotal (String nombreIcTotal){
		icTotal = nombreIcTotal;
	}
	
	
	/**
	 * Método para setear nombre de indicador de más datos para OM
	 */
	public void setNombreIndMasDatosHostOM(String nombreIndMasDatosHost) {
		nombreIndMasDatosHostOM = nombreIndMasDatosHost;
	}

	
	/**
	 * Método para setear el nombre de IndexedCollection de salida de datos que viene desde
	 * OM
	 */
	public void setNombreListaSalidaOM(String nombreListaSalidaOM) {
		OpListadoPaginacionSencillaConDetalleLocal.nombreListaSalidaOM = nombreListaSalidaOM;
	}


	/**
	 * Nombre de la operación que se llamará.
	 * @param nombreOM Nombre de la operación.
	 */
	public void setNombreOmAEjecutar(String nombreOM) {
		nombre_om_a_ejecutar = nombreOM;
	}
	
	
	/**
	 * Método que setea el número de registros por página
	 * @param registrosPagina Número de registros a definir. 
	 */
	public void setRegistrosPorPagina (int registrosPagina){
		// A value of 0 or less yields empty pages, because construirPagina copies nothing.
		registrosPorPagina = registrosPagina;
	}


	/**
	 * Ir a estado Listado.
	 */
	public void regresar() throws BbvaException {
		setEstado("LISTADO");
	}
	

	/**
	 * Recoge datos desde OM para setearlos en objeto fuera de listado
	 * @param kcSalidaOM KeyedCollection de Salida desde OM
	 * @param kcDestino KeyedCollection TDA de salida de información Gestor.
	 */
	public abstract void recogerDatosDeOM(KeyedCollection kcSalidaOM, KeyedCollection kcDestino) 
	throws BbvaException;


	
	
}
