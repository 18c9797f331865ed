/*
 * Wraps a file-reading expert as a multichannel operation: execute creates a
 * TLCLOnExpertoLecturaFicheros, fills its entrada table from this operation's context, runs it,
 * and then copies chosen entries of its salida table back into the context.
 * copiarAOnexpertoLecturaFichero builds flat entries plus a nested Hashtable of issuer data,
 * deriving file name parts, today's date and the current time. obtenerRutaBase and
 * obtenerRutaCompleta build mailbox paths from the pathFicheros setting and the s_cod_buzon
 * context value. The three steps in execute must run in that order, since the copy back reads
 * salida only after the expert has run.
 */
package com.meltenix.bc.col.web.pagos.adaptacion;

import com.meltenix.bc.col.web.filetransfer.servidor.RutaBuzones;
import com.meltenix.bc.col.web.utilidades.TLCLOnUtilidades;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import tlcl.base.operacion.TLCLOperacionMulticanal;
import com.meltenix.bc.col.web.utilidades.TLCLTrace;

/**
 * Operación de multicanal que invoca al experto TLCLOnExpertoLecturaFicheros
 */
public class TLCLOmExpertoLecturaFicheros extends TLCLOperacionMulticanal {

	public TLCLOmExpertoLecturaFicheros() {
		super();
	}

	/**
	 * Método constructor
	 * 
	 * @param anOperationName
	 * @throws IOException
	 */
	public TLCLOmExpertoLecturaFicheros(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public TLCLOmExpertoLecturaFicheros(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException {

		// Delegates to the superclass, with the parent context given as an object.
		super(anOperationName, aParentContext);

	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public TLCLOmExpertoLecturaFicheros(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		// Same as the previous constructor, but the parent context is given by name, which can
		// raise DSEObjectNotFoundException.
		super(anOperationName, aParentContext);

	}

	/**
	 * Copia los valores del contexto de la operación a la entrada del experto
	 * 
	 * @param expertoLecturaFichero
	 *            : TLCLOnExpertoLecturaFicheros
	 * @throws BbvaARQException
	 */
	public void copiarAOnexpertoLecturaFichero(TLCLOnExpertoLecturaFicheros expertoLecturaFichero)
			throws BbvaARQException {
		TLCLTrace.trace(32, "TLCLOmExpertoLecturaFicheros.",
				"copiarAOnexpertoLecturaFichero", "inicio", null);

		// Any exception in this block is traced at level 8 and rethrown through
		// BbvaARQException.tipificarExcepcion. A file name without a dot, or a missing paisIso,
		// which is dereferenced later without a null check, therefore surfaces as that exception.
		try {
			Hashtable hDatosEmisor = new Hashtable();
			String nomFich = (String) getValueAt("entrada.nombreCompletoFichero");
			String tipoAdap = "0";
			String pais = (String)getValueAt("entrada.paisIso");
			String encriptado = "N";

			// These entries are fixed values: encriptado "N", tipoAdaptacion 0 and modoEnvio 1.
			expertoLecturaFichero.entrada.put("encriptado", encriptado);
			Integer modoAdaptacionLineas = new Integer(0);
			expertoLecturaFichero.entrada.put("tipoAdaptacion", modoAdaptacionLineas);
			Integer modoEnvioDirecto = new Integer(1);
			expertoLecturaFichero.entrada.put("modoEnvio", modoEnvioDirecto);
			expertoLecturaFichero.entrada.put("cod_cliecash", getValueAt("entrada.cod_cliecash"));
			expertoLecturaFichero.entrada.put("cod_claseord", getValueAt("entrada.cod_claseord"));

			expertoLecturaFichero.entrada.put("codPresentador", "*********");
			expertoLecturaFichero.entrada.put("sufijoPresentador", "***");
			expertoLecturaFichero.entrada.put("codBancoCSB", getValueAt("entrada.codBancoCSB"));

			expertoLecturaFichero.entrada.put("aud_usuario", getUsuario());
			// Hashtable rejects null values, so the empty string keeps the IPCliente key present
			// when no client IP is known.
			if (getIPCliente() != null) {
				expertoLecturaFichero.entrada.put("IPCliente", getIPCliente());
			} else {
				expertoLecturaFichero.entrada.put("IPCliente", new String(""));
			}
			// s_cod_buzon receives the base path with the mailbox code appended (see
			// obtenerRutaCompleta), not the bare code.
			String rutaCompleta = obtenerRutaCompleta();
			expertoLecturaFichero.entrada.put("s_cod_buzon", rutaCompleta);
			expertoLecturaFichero.entrada.put("iCanal", "0026");
			expertoLecturaFichero.entrada.put("iBancoInt", "0082");
			expertoLecturaFichero.entrada.put("sNombreFich", nomFich);
			// sNombre is the text before the first dot, and sComRefex is that dot plus the next
			// three characters. For example, "PAGOS.TXT.1" gives "PAGOS" and ".TXT". The name
			// needs at least three characters after the first dot, or substring throws.
			expertoLecturaFichero.entrada.put("sNombre", nomFich.substring(0, nomFich.indexOf(".")));
			expertoLecturaFichero.entrada.put("sDirectorioAix", obtenerRutaBase());
			expertoLecturaFichero.entrada.put("sComRefex", nomFich.substring(nomFich.indexOf("."), nomFich.indexOf(".") + 4));

			expertoLecturaFichero.entrada.put("sLogon", getEmpresa());

			// modalidad is copied only when present, because Hashtable.put would reject a null
			// value.
			if (getValueAt("entrada.modalidad") != null) {
				expertoLecturaFichero.entrada.put("modalidad", getValueAt("entrada.modalidad"));
			}
			expertoLecturaFichero.entrada.put("claveemisor", getValueAt("entrada.claveOrdenante"));

			TLCLOnUtilidades util = new TLCLOnUtilidades();
			Calendar hoy = new GregorianCalendar();
			// Keeps only the year, month and day of the current moment.
			Calendar hoyOffset = new GregorianCalendar(hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy
					.get(Calendar.DATE));
			String fAnio = Integer.toString(hoyOffset.get(Calendar.YEAR));
			// Calendar months are zero-based, hence the +1. Month index 2 becomes "3" and is then
			// passed to anadirChar with length 2 and '0'.
			String fMes = util.anadirChar(Integer.toString(hoyOffset.get(Calendar.MONTH) + 1), 2, '0');
			String fDia = util.anadirChar(Integer.toString(hoyOffset.get(Calendar.DAY_OF_MONTH)), 2, '0');

			String sFechaFicheroFormateada = new StringBuffer(String.valueOf(fAnio)).append(fMes).append(fDia)
					.toString();
			// The processing date comes from the context as a Date and is formatted yyyyMMdd. A
			// null value would fail in format and reach the catch block.
			Date fechaProceso = (Date)getValueAt("entrada.fecha");
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
			String sFechaProcesoFormateada = f.format(fechaProceso);

			GregorianCalendar fechaSistema = new GregorianCalendar();
			Date date = fechaSistema.getTime();
			// Hora del sistema en formato HHmm
			SimpleDateFormat fmtSalida = new SimpleDateFormat("HH:mm");
			String sHoraConFormato = fmtSalida.format(date);
			// Drops the colon by joining characters 0–2 and 3–5, so "09:45" becomes "0945".
			sHoraConFormato = new StringBuffer(String.valueOf(sHoraConFormato.substring(0, 2))).append(
					sHoraConFormato.substring(3, 5)).toString();
			
			String ordenacion = (String) getValueAt("entrada.tipoPago");
			if (ordenacion == null) {
				ordenacion = "";
			}
			
			// The payment type codes "1" and "2" are replaced by descriptive text, and any other
			// value stays as read.
			if (ordenacion.equals("1")) {
				ordenacion = "por ventanilla";
			}
			if (ordenacion.equals("2")) {
				ordenacion = "por pago electronico";
			}
			// Issuer data goes into a separate table with lowercase keys, and the whole table is
			// handed to the expert as hDatosEmisor.
			hDatosEmisor.put("claveemisor", getValueAt("entrada.claveOrdenante"));
			hDatosEmisor.put("numdocidentemisor", getValueAt("entrada.numDocIdent"));
			hDatosEmisor.put("nombreemisor", getValueAt("entrada.nombreOrdenante"));
			hDatosEmisor.put("fechafichero", sFechaFicheroFormateada);
			hDatosEmisor.put("fechaproceso", sFechaProcesoFormateada);			
			hDatosEmisor.put("horafichero", sHoraConFormato);
			if (getValueAt("entrada.modalidad") != null) {
				hDatosEmisor.put("indmodalidad", getValueAt("entrada.modalidad"));
			}
			String codServicio = (String) getValueAt("entrada.codigoServicio");
			// Null optional fields are replaced with "" before being stored, so Hashtable.put does
			// not throw.
			if (codServicio == null) {
				codServicio = "";
			}
			// The country decides the key name. For "AR" (any case) the service code is stored
			// under codigoservicioarg, otherwise under codservicio.
			if (pais.equalsIgnoreCase("AR")){
				hDatosEmisor.put("codigoservicioarg", codServicio);	
			}else{
				hDatosEmisor.put("codservicio", codServicio);	
			}
			
			TLCLTrace.trace(32, "TLCLOmExpertoLecturaFicheros.",
				new StringBuffer("*-*-*-*-*cuentaCargo en la OM -*-*-* ").append(getValueAt("entrada.cuentaCargo")).toString(), null, null);
				 
			hDatosEmisor.put("asuntoemisor", getValueAt("entrada.cuentaCargo"));
			// nombrefichero equals sNombre followed by sComRefex. Anything after the three
			// characters following the first dot is dropped, e.g. "PAGOS.TXT.1" gives "PAGOS.TXT".
			hDatosEmisor.put("nombrefichero", new StringBuffer(String.valueOf(nomFich.substring(0, nomFich.indexOf("."))))
					.append(nomFich.substring(nomFich.indexOf("."), nomFich.indexOf(".") + 4)).toString());
			String divisa = (String) getValueAt("entrada.divisa");
			TLCLTrace.trace(32, "TLCLOmExpertoLecturaFicheros.",
			new StringBuffer("*-*-*-*-*divisa en la OM -*-*-* ").append(divisa).toString(), null, null);
			if (divisa == null) {
				divisa = "";
			}
			hDatosEmisor.put("coddivisaasunto", divisa);
			hDatosEmisor.put("referenciafichero", getValueAt("entrada.referencia"));

			String tipoServicio = (String) getValueAt("entrada.tTipoServicio");
			if (tipoServicio == null) {
				tipoServicio = "";
			}
			hDatosEmisor.put("tiposervicio", tipoServicio);

			String tipoEmisor = (String) getValueAt("entrada.tipoEmisor");
			if (tipoEmisor == null) {
				tipoEmisor = "";
			}
			hDatosEmisor.put("tipoemisor", tipoEmisor);

			String tipoDocIdentificacion = (String) getValueAt("entrada.tipoDocIdentificacion");
			if (tipoDocIdentificacion == null) {
				tipoDocIdentificacion = "";
			}
			hDatosEmisor.put("tipodocemisor", tipoDocIdentificacion);

			String pertenencia = (String) getValueAt("entrada.pertenencia");
			if (pertenencia == null) {
				pertenencia = "";
			}
			hDatosEmisor.put("validacionpertenencia", pertenencia);

			expertoLecturaFichero.entrada.put("lTamanoFichero", getValueAt("entrada.filesize"));

			// The table is stored by reference, so the entries added to hDatosEmisor below are
			// still seen by the expert.
			expertoLecturaFichero.entrada.put("hDatosEmisor", hDatosEmisor);

			// Address fields are added only when the country is "CO" (any case).
			if (pais.equalsIgnoreCase("CO")) {
				hDatosEmisor.put("domicilioemisor1", getValueAt("entrada.domicilio1"));
				hDatosEmisor.put("domicilioemisor2", getValueAt("entrada.domicilio2"));
				hDatosEmisor.put("localidademisor", getValueAt("entrada.localidad"));
				hDatosEmisor.put("codigopostalemisor", getValueAt("entrada.codigoPostal"));
				hDatosEmisor.put("codigopostalemisor2", getValueAt("entrada.codigoPostal2"));
				
			}
			
			
			String numOrdenPago = (String) getValueAt("entrada.numOrdenPago");
			if (numOrdenPago == null) {
				numOrdenPago = "";
			}
			hDatosEmisor.put("ordenpago", numOrdenPago);
			String importeFinanciar = (String) getValueAt("entrada.importeFinanciar");
			if (importeFinanciar == null) {
				importeFinanciar = "";
			}
			hDatosEmisor.put("importefinanciar", importeFinanciar);
			String numeroRemesa = (String) getValueAt("entrada.numeroRemesa");
			if (numeroRemesa == null) {
				numeroRemesa = "";
			}
			hDatosEmisor.put("numremesa", numeroRemesa);

			

			TLCLTrace.trace(32, "TLCLOmExpertoLecturaFicheros.",
					new StringBuffer("fechaMaxima").append((String) getValueAt("entrada.fechaMaxima")).toString(), null, null);
			TLCLTrace.trace(32, "TLCLOmExpertoLecturaFicheros.",
					new StringBuffer("fechaMinima").append((String) getValueAt("entrada.fechaMinima")).toString(), null, null);
			
			TLCLTrace.trace(32, "TLCLOmExpertoLecturaFicheros.",
					new StringBuffer("s_lit_idioma").append((String) getValueAt("s_lit_idioma")).toString(), null, null);
			
			// From here, values are copied from the context as read, including null-checked-free
			// entries such as s_lit_idioma and the date formats at the context root.
			expertoLecturaFichero.entrada.put("codExtensio", getValueAt("entrada.codExtensio"));
			expertoLecturaFichero.entrada.put("lTamanoFichero", getValueAt("entrada.filesize"));
			expertoLecturaFichero.entrada.put("fechaMinima", getValueAt("entrada.fechaMinima"));			
			expertoLecturaFichero.entrada.put("fechaMaxima", getValueAt("entrada.fechaMaxima"));
			expertoLecturaFichero.entrada.put("s_lit_idioma", getValueAt("s_lit_idioma"));
			expertoLecturaFichero.entrada.put("s_for_fec", getValueAt("s_for_fec"));
			expertoLecturaFichero.entrada.put("s_for_imp", getValueAt("s_for_imp"));
			
			
  			// The date separator is not taken from the operation context but from the HTMLClient
  			// collection in the global Settings.
  			KeyedCollection kcHTMLClient = (KeyedCollection) Settings.getSettings().getElementAt("HTMLClient");
			DataElement deSeparador = kcHTMLClient.getElementAt("separadorFecha");
			String sSeparador = deSeparador.getValue().toString();			
			expertoLecturaFichero.entrada.put("separadorFecha", sSeparador);
			
			expertoLecturaFichero.entrada.put("accesoNominasCiegas",  getValueAt("entrada.nominasCiegas"));
			

			TLCLTrace.trace(32, "TLCLOmExpertoLecturaFicheros.", "copiarAOnexpertoLecturaFichero",
					"fin", null);
		} catch (Exception ex) {
			TLCLTrace.trace(8, "TLCLOmExpertoLecturaFicheros.",
					"copiarAOnexpertoLecturaFichero", ex.getMessage(), ex);
			throw BbvaARQException.tipificarExcepcion(null, ex);
		}
	}

	/**
	 * 
	 * @param expertoLecturaFichero
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidArgumentException
	 */

	public void copiarDesdeOnexpertoLecturaFichero(TLCLOnExpertoLecturaFicheros expertoLecturaFichero)
			throws DSEObjectNotFoundException, DSEInvalidArgumentException {

		// Copies six salida entries into the context's salida fields. The expert's
		// nombreFicheroBanco becomes salida.nombreFicheroCompleto, and each other key keeps its
		// name.
		Hashtable salidaExperto = expertoLecturaFichero.salida;
		setValueAt("salida.numOrdenes", salidaExperto.get("numOrdenes"));
		setValueAt("salida.importeTotal", salidaExperto.get("importeTotal"));
		setValueAt("salida.qnu_numitem", salidaExperto.get("qnu_numitem"));
		setValueAt("salida.nombreFicheroCompleto", salidaExperto.get("nombreFicheroBanco"));
		setValueAt("salida.codIdOrden", salidaExperto.get("codIdOrden"));
		setValueAt("salida.ficheroOK", salidaExperto.get("ficheroOK"));
	}

	public void execute() throws BbvaARQException, BbvaNGException {

		TLCLTrace.trace(32, "TLCLOmExpertoLecturaFicheros", "execute", "inicio", null);

		try {

			// Preparamos la invocación al experto de adaptación.
			TLCLOnExpertoLecturaFicheros expertoLecturaFichero = new TLCLOnExpertoLecturaFicheros();

			// The expert's input must be filled before it runs, and its output is read only after
			// execute returns.
			copiarAOnexpertoLecturaFichero(expertoLecturaFichero);

			// Se invoca al experto de adaptación
			expertoLecturaFichero.execute();

			copiarDesdeOnexpertoLecturaFichero(expertoLecturaFichero);

			TLCLTrace.trace(32, "TLCLOmExpertoLecturaFicheros.", "execute", "fin nombre", null);

		} catch (BbvaARQException ex) {
			TLCLTrace.trace(8, "TLCLOpEnvEnviarFichero", "lanzarValidacion", ex
					.getMessage(), ex);

			throw ex;
		} catch (BbvaNGException NGExc) {
			TLCLTrace.trace(8, "TLCLSvGestorIncorporacion", "incorporar",
					"Excede el tamaño ... ", NGExc);

			throw NGExc;
		} catch (Exception ex) {
			TLCLTrace.trace(8, "TLCLOpEnvEnviarFichero", "lanzarValidacion", ex
					.getMessage(), ex);
			throw BbvaARQException.tipificarExcepcion(null, ex);
		}
		// Reached only when no exception was thrown.
		TLCLTrace.trace(32, "TLCLOpEnvEnviarFichero", "lanzarValidacion", "Fin", null);
	}

	/**
	 * 
	 * @return
	 * @throws DSEObjectNotFoundException
	 */
	public String obtenerRutaBase() throws DSEObjectNotFoundException {
		// Joins the pathFicheros setting, the platform file separator and the result of
		// RutaBuzones.calculaRuta for the s_cod_buzon value read from the context root.
		String respuesta = "";
		String sRutabase = Settings.getSettings().getElementAt("pathFicheros").getValue().toString();
		String buzon = (String) getValueAt("s_cod_buzon");
		respuesta = sRutabase.concat(System.getProperty("file.separator")).concat(RutaBuzones.calculaRuta(buzon));
		return respuesta;
	}

	/**
	 * 
	 * @return
	 * @throws DSEObjectNotFoundException
	 */
	public String obtenerRutaCompleta() throws DSEObjectNotFoundException {
		String respuesta = "";
		String sRutabase = obtenerRutaBase();
		String buzon = (String) getValueAt("s_cod_buzon");

		// The mailbox code is appended directly with no separator, so the full route is the base
		// path from obtenerRutaBase with the code concatenated to its end.
		respuesta = sRutabase.concat(buzon);

		return respuesta;
	}

}
