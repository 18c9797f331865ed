/*
 * Checks an uploaded payment file, decrypts it when needed, and runs the validation operation
 * env_validacion_om, storing its results and setting the next state. lanzarValidacion drives the
 * flow. verificarEncriptado asks tlcl_com_verificacion_encriptacion_om_multipais whether
 * nombreCompletoFichero is encrypted and stores tipoCifrado, which desEncriptar reads to pick the
 * mode for tlcl_com_encriptacion_cv_om_multipais. When the file is plain or the decrypt reply is
 * "Si", the date limits are computed, inputs are copied into env_validacion_om-data.entrada, the
 * operation runs and its salida values are copied back. The steps pass data through context fields
 * such as tipoCifrado, fechaMinima and ficheroOK.
 */
package com.meltenix.bc.col.web.pagos;

import com.meltenix.bc.col.web.utilidades.TLCLOnAsignarFechaProceso;
import com.meltenix.bc.col.web.utilidades.TLCLTrace;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import tlcl.base.operacion.TLCLOperacionMulticanal;

/*
 * Esta operación se encarga de lanzar la operación de validación.
 */
public class OpEnvEnviarFichero
	 extends com.meltenix.bc.col.web.contingencia.base.OpGestionContingencia {

	/**
	 * Must run after obtenerFechaLimites, since it copies fechaMinima and fechaMaxima. Both
	 * cod_claseord and codExtensio receive codClaseOrd, while opcion_efectivo, codBancoCSB,
	 * encriptado and accesoNominasCiegas get fixed values. Any failure is logged and rethrown
	 * through tipificarExcepcion.
	 */
	protected void copiarAOmValidacionFichero() throws BbvaARQException {
					com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(32,
										"OpEnvEnviarFichero",
										"copiarAOmValidacionFichero",
										"inicio",
										null);
					try {
						setValueAt("env_validacion_om-data.entrada.opcion_efectivo", "N");
						setValueAt("env_validacion_om-data.entrada.cod_claseord", getValueAt("codClaseOrd"));
						setValueAt("env_validacion_om-data.entrada.codExtensio", getValueAt("codClaseOrd"));
						setValueAt("env_validacion_om-data.entrada.codBancoCSB", "82");
						setValueAt("env_validacion_om-data.entrada.nombreCompletoFichero", getValueAt("nombreCompletoFichero"));
						setValueAt("env_validacion_om-data.entrada.filesize", getValueAt("filesize"));
						setValueAt("env_validacion_om-data.entrada.encriptado", "N");
						setValueAt("env_validacion_om-data.entrada.fechaMinima", getValueAt("fechaMinima"));
						setValueAt("env_validacion_om-data.entrada.fechaMaxima", getValueAt("fechaMaxima"));
						setValueAt("env_validacion_om-data.entrada.accesoNominasCiegas", new Boolean(false));
					}//try
					catch (Exception ex) {
						com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(8, 
										"OpEnvEnviarFichero",
										"copiarAOmValidacionFichero",
										ex.getMessage(),
										ex);
						throw BbvaARQException.tipificarExcepcion(null, ex);
					}//catch
					com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(32,
									"OpEnvEnviarFichero",
									"copiarAOmValidacionFichero",
									"fin",
									null);
				}      

	/**
	 * Sets fechaMinima to a valid process date 360 days ahead and fechaMaxima to that date plus (0
	 * - 360), meaning 360 days earlier.
	 */
	public void obtenerFechaLimites() throws BbvaARQException {
		int limiteSup, limiteInf;
		try {
			TLCLTrace.trace(32,
										"OpEnvEnviarFichero",
										"copiarDesdeOMFechasLimite",
										"inicio",
										null);
			limiteSup = 0;
			limiteInf = 360;
			// limiteInf, 360, is the argument for the process date lookup. The returned string
			// becomes fechaMinima and is also the base from which fechaMaxima is counted.
			String sFechaMinimaValida = TLCLOnAsignarFechaProceso.obtenerFechaProcesoValida(limiteInf);
			setValueAt("fechaMinima", sFechaMinimaValida);
			setValueAt("fechaMaxima", com.meltenix.bc.col.web.utilidades.TLCLGnFecha.sumarDias(sFechaMinimaValida,(limiteSup-limiteInf)));
			TLCLTrace.trace(32, "OpEnvEnviarFichero", "copiarDesdeOMFechasLimite", new StringBuffer("Fecha Minima").append(sFechaMinimaValida).append(", Limites= min").append(limiteInf).append(" max ").append(limiteSup).toString(), null);
			TLCLTrace.trace(32,
										"OpEnvEnviarFichero",
										"copiarDesdeOMFechasLimite",
										"fin",
										null);
			}//try
		catch (Exception ex) {
			TLCLTrace.trace(8, 
										"OpEnvEnviarFichero",
										"copiarDesdeOMFechasLimite",
										ex.getMessage(),
										ex);
			throw BbvaARQException.tipificarExcepcion(null, ex);
		}//catch
	}//obtenerFechaLimites

	/**
	 * Copies the validation outputs back into this operation's own fields and sets modoCreacion to
	 * "I". A missing field or bad path is only logged, so the copy stops at the failing field and
	 * earlier fields stay set. A null nombreCompletoFichero is not caught and throws
	 * NullPointerException to the caller.
	 */
	public void copiarDesdeOmValidacionFichero(){
		try {				
			setValueAt("cuentaCargo",getValueAt("env_validacion_om-data.salida.cuentaCargo"));
			String nombreFichero = (String)getValueAt("nombreCompletoFichero");
			com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(2,"OpEnvEnviarFichero","nombre fichero ",nombreFichero,null);
								
			// Keeps the name up to three characters after the first dot, e.g. "pagos.txt.bak"
			// becomes "pagos.txt". Only the part after the last path separator is searched for the
			// dot; with no dot the name is kept whole, and a shorter extension is kept as is.
			int inicioNombre = Math.max(nombreFichero.lastIndexOf('/'), nombreFichero.lastIndexOf('\\'));
			int punto = nombreFichero.indexOf('.', inicioNombre + 1);
			if (punto >= 0) {
				nombreFichero = nombreFichero.substring(0, Math.min(nombreFichero.length(), punto + 4));
			}
			com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(2,"OpEnvEnviarFichero","nombre fichero corto",nombreFichero,null);
											
			setValueAt("nombreFichero",nombreFichero);
			setValueAt("fechaProceso",getValueAt("env_validacion_om-data.salida.fechaProceso"));
			setValueAt("referencia",getValueAt("env_validacion_om-data.salida.referencia"));
			setValueAt("numOrdenes",getValueAt("env_validacion_om-data.salida.numOrdenes"));
			setValueAt("importeTotal",getValueAt("env_validacion_om-data.salida.importeTotal"));
			setValueAt("qnu_numitem",getValueAt("env_validacion_om-data.salida.qnu_numitem"));
			setValueAt("codIdOrden",getValueAt("env_validacion_om-data.salida.codIdOrden"));
			setValueAt("modoCreacion","I");
			setValueAt("ficheroOK",getValueAt("env_validacion_om-data.salida.ficheroOK"));				
		}//try
		catch (DSEObjectNotFoundException e){
			com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(8, "OpEnvEnviarFichero", "copiarDesdeOmValidacionFichero", e.getMessage(), e);
		}//catch
		catch (DSEInvalidArgumentException e){
			com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(8, "OpEnvEnviarFichero", "copiarDesdeOmValidacionFichero", e.getMessage(), e);
		}//catch
	}//copiarDesdeOmValidacionFichero  

	/**
	 * Sets the next state: "1" when validation reports ficheroOK "S", "ERROR" for any other value,
	 * and "errorCrd" when decryption does not answer "Si". Any exception, including a
	 * BbvaException from desEncriptar, is logged and rethrown through tipificarExcepcion.
	 */
	public void lanzarValidacion()
		throws BbvaARQException {
		try {
			// Starts as "Si" so a file that is not encrypted goes straight to validation.
			String respuestaCV = "Si";
			boolean encriptado = verificarEncriptado();
			if(encriptado)
			{
				respuestaCV = desEncriptar();	

			}

			if (respuestaCV.equals("Si")){
				obtenerFechaLimites();
				TLCLOperacionMulticanal validacionOM =
					(TLCLOperacionMulticanal) creaOM("env_validacion_om");
				// creaOM runs before this copy and ejecutarOM after it, so the validation
				// operation starts with all its inputs in env_validacion_om-data.entrada.
				copiarAOmValidacionFichero();
				ejecutarOM(validacionOM);
				copiarDesdeOmValidacionFichero();
				// copiarDesdeOmValidacionFichero only logs a missing output, so ficheroOK may
				// still hold an earlier value. A null value makes equals throw and ends in the
				// catch below.
				String ficheroOK = (String)getValueAt("ficheroOK");
				if (ficheroOK.equals("S"))
				{
					setEstado("1");
				}//if
				else
				{
					setEstado("ERROR");
				}//else
			} else {
				// Reached only after desEncriptar ran, since respuestaCV changes from "Si" only
				// there. codError and mensaje then come from the decrypt operation's output.
				String codError = "";
				String mensaje = "";
				if(encriptado)
				{
					codError = (String)getValueAt("tlcl_com_encriptacion_cv_om_multipais-data.salida.codMensaje");
					mensaje = (String)getValueAt("tlcl_com_encriptacion_cv_om_multipais-data.salida.mensaje");
					setEstado("errorCrd");
				}
				setValueAt("errorCrd.codError", codError);
				setValueAt("errorCrd.mensaje", mensaje);
				setEstado("errorCrd");
				TLCLTrace.trace(32, "OpEnvEnviarFichero", "lanzarValidacion", new StringBuffer("Se setea el estado:").append(getEstado()).toString(), null);
			}//else
		}//try 
		catch (Exception ex) {
			com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(32, "OpEnvEnviarFichero","lanzarValidacion", new StringBuffer("se ha producido algun error: ").append(ex.toString()).toString(), null);                  
			com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(8, "OpEnvEnviarFichero", "lanzarValidacion", ex.getMessage(), ex);
			throw BbvaARQException.tipificarExcepcion(null, ex);
		} //catch
		com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(32, "OpEnvEnviarFichero", "lanzarValidacion", "Fin", null);
	}

	/**
	 * Returns true only when the verification operation answers "S". A BbvaException or DSE lookup
	 * failure is logged and leaves resultado empty, so the file counts as not encrypted and
	 * tipoCifrado may keep an earlier value.
	 */
	private boolean verificarEncriptado()
	{
		String resultado = "";
		String tipoCifrado = "";

		try
		{
			OperacionMulticanal om =
					(OperacionMulticanal) creaOM(
						"tlcl_com_verificacion_encriptacion_om_multipais");
			setValueAt("tlcl_com_verificacion_encriptacion_om_multipais-data.entrada.ficheroOrigen", getElementAt("nombreCompletoFichero").getValue());
			ejecutarOM(om);
			resultado =
				(String) getValueAt(
					"tlcl_com_verificacion_encriptacion_om_multipais-data.salida.respuesta");
			tipoCifrado = (String) getValueAt("tlcl_com_verificacion_encriptacion_om_multipais-data.salida.tipoCifrado");
			setValueAt("tipoCifrado",tipoCifrado);
		}
		catch (BbvaException e)
		{
			TLCLTrace.trace(8, "OpEnvEnviarFichero", "verificarEncriptado",	"Error al verificar archivo", e);
		} catch (DSEObjectNotFoundException e) {
			TLCLTrace.trace(8, "OpEnvEnviarFichero", "verificarEncriptado",	"Error al verificar archivo", e);
		} catch (DSEInvalidArgumentException e) {
			TLCLTrace.trace(8, "OpEnvEnviarFichero", "verificarEncriptado",	"Error al verificar archivo", e);
		}
		if (resultado.equals("S"))
		{
			TLCLTrace.trace(2, "OpEnvEnviarFichero", "verificarEncriptado",	"Archivo Encriptado", null);
			return true;
		}
		else
		{
			TLCLTrace.trace(2, "OpEnvEnviarFichero", "verificarEncriptado",	"Archivo no Encriptado", null);
			return false;
		}
	}

	/**
	 * Sends the file with the s_cod_logon value as reference, using mode "1" for PGP and "2" for
	 * any other tipoCifrado. Lookup failures are logged, and the method returns whatever reply was
	 * read so far, usually empty, which lanzarValidacion routes to errorCrd. A null tipoCifrado
	 * throws NullPointerException to the caller.
	 */
	private String desEncriptar() throws BbvaException
	{
		String respuesta = "";
		try
		{
			String tipoCifrado = (String)getValueAt("tipoCifrado");
			OperacionMulticanal om = (OperacionMulticanal) creaOM("tlcl_com_encriptacion_cv_om_multipais");
			setValueAt("tlcl_com_encriptacion_cv_om_multipais-data.entrada.ficheroOrigen",
				        getElementAt("nombreCompletoFichero").getValue());
			if(tipoCifrado.equals("PGP"))
			{
				setValueAt("tlcl_com_encriptacion_cv_om_multipais-data.entrada.modo","1");
			}
			else
			{
				setValueAt("tlcl_com_encriptacion_cv_om_multipais-data.entrada.modo","2");
			}
			setValueAt("tlcl_com_encriptacion_cv_om_multipais-data.entrada.referencia",
							getElementAt("s_cod_logon").getValue());
			ejecutarOM(om);
			respuesta = (String)getValueAt("tlcl_com_encriptacion_cv_om_multipais-data.salida.respuesta");
			com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(32,getClass().getName(),"desEncriptar",new StringBuffer("Res Crypto-Vault :").append(respuesta).toString(),null);
			// encriptadoPr is set only once the decrypt operation has run and its reply has been
			// read.
			setValueAt("encriptadoPr","si");
		}
		catch (DSEObjectNotFoundException e) {
		    com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(8, getClass().getName(), "desEncriptar", new StringBuffer("Res Crypto-Vault :").append(respuesta).toString(), e);
		}
		catch (DSEInvalidArgumentException e) {
		    com.meltenix.bc.col.web.utilidades.TLCLTrace.trace(8, getClass().getName(), "desEncriptar", new StringBuffer("Res Crypto-Vault :").append(respuesta).toString(), e);
		}
		return respuesta;
	}
}//Fin de la Clase OpEnvEnviarFichero
