package com.meltenix.bc.col.web.filetransfer.servidor;

import atae.es.web.bin.servidor.upload.ATAEFileNameGenerator;

import com.meltenix.ii.sf.base.BbvaException;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Vector;

/**
 * Esta clase implementa los métodos de nombrado de ficheros
 *
 */
public class TLCLFileNameGenerator extends ATAEFileNameGenerator {
	private String buzon;

	public String workDir;
	private String nomficheroAsignado=null;


	/**
	 * Definición del constructor de la clase TLCLFileNameGenerator
	 *
	 */
	public TLCLFileNameGenerator(){

	}

	/**
	 * Definición del constructor de la clase TLCLFileNameGenerator
	 *
	 * @param buzon 	Código de buzón del usuario/sucursal
	 * @param workDir	Directiorio de trabajo existente en el Sistema de ficheros
	 *                  dónde se ubicarán los ficheros remesados por los usuarios
	 */
	public TLCLFileNameGenerator(String buzon,String workDir){
		this.buzon=buzon;
		this.workDir=workDir;
	}

	/**
	 * Obtiene el valor asignado con anterioridad al campo buzon
	 *
	 * @return String Valor asignado con anterioridad al campo buzon
	 */
	public String getBuzon() {
		return buzon;
	}

	/**
	 * Obtiene el subdirectorio de trabajo asignado al cliente
	 *
	 */
	public String getDirTarget() throws BbvaException{
		try{
			String workdir = this.workDir;
			if (workdir==null) {
				throw new Exception("Directorio de trabajo no asignado");
			}
			String buzon=this.buzon;
			if (buzon==null) {
				throw new Exception("Buzon del usuario no asignado");
			}

			StringBuffer dir = new StringBuffer(workdir);
			dir.append(File.separator);
			// RutaBuzones.calculaRuta is appended directly, so it must supply its own trailing
			// separator before the buzon code.
			dir.append(RutaBuzones.calculaRuta(buzon));

			dir.append(buzon);
			return dir.toString();
		}
		catch(Exception e) {
			BbvaException newExcep = new BbvaException();
			newExcep.setMsg(e.getMessage());
			throw newExcep;
		}
	}

	/**
	 * Genera un nombre de fichero destino libre en el directorio del buzon,
	 * a partir del nombre original, el tipo de orden de la url de envio y la fecha actual
	 *
	 * @param fileNameSource
	 * @return String
	 */
	public String getFileNameTarget(String fileNameSource) throws BbvaException {

		try{

			// The name is computed once per instance. Later calls return the cached value and
			// ignore their argument.
			if (this.nomficheroAsignado!=null){
				return nomficheroAsignado;
			}

			// The source name is assigned up front, so if an exception is thrown below, later
			// calls return the raw source name instead of failing again.
			this.nomficheroAsignado=fileNameSource;

			int index = fileNameSource.indexOf(".");

			Vector paramUrlRedireccion = (Vector)parameters.get(TLCLFTHttpServlet.PARAM_URLENVIO);
			if (paramUrlRedireccion == null || paramUrlRedireccion.size()== 0) { 
				throw new Exception("No se ha localizado la Url de redireccion en los parametros de invocacion");
			}

			String urlEnvio = (String)paramUrlRedireccion.get(0);
			String patron = "tipoOrden=";
			int indexTipoOrden = urlEnvio.indexOf(patron);
			if (indexTipoOrden == -1){
				throw new Exception("No se ha localizado el parámetro "+patron+" en la url de redireccion");
			}

			// Takes exactly three characters after "tipoOrden=". If fewer than three remain,
			// substring throws, and that is reported as a BbvaException.
			String tipoOrden = urlEnvio.substring(indexTipoOrden+patron.length(),indexTipoOrden+patron.length()+3);
			if (index == -1)  {
				index = fileNameSource.length();
			}
			// The base is the source name before the first '.', cut to at most 8 characters.
			// Example: "informe_mensual.txt" with tipoOrden "ABC" gives
			// "informe_.ABC20240101120000000" plus a counter.
			if (index>8) {
				index=8;
			}
			String nomaux = fileNameSource.substring(0,index);
			SimpleDateFormat formateador = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			StringBuffer semilla=new StringBuffer();

			semilla.append(nomaux);
			semilla.append(".");
			semilla.append(tipoOrden);
			semilla.append(formateador.format(new Date(System.currentTimeMillis())));
			int cont=0;
			// Locks on the class so that concurrent uploads in this JVM do not pick the same free
			// name. The file is created empty here, so the name stays reserved until the upload
			// writes to it.
			synchronized(this.getClass()) {
				while (true) {
					StringBuffer nomFicheroSalida = new StringBuffer(getDirTarget());
					nomFicheroSalida.append(File.separator);
					nomFicheroSalida.append(semilla);
					nomFicheroSalida.append(cont);
					File outputFichXML = new File(nomFicheroSalida.toString());
					outputFichXML.getParentFile().mkdirs();
					if (outputFichXML.createNewFile()){
						this.nomficheroAsignado=outputFichXML.getName();
						break;
					}
					else if (cont>999) {
						throw new Exception("Alcanzada el número máxima de iteraciones permitada para asignar el nombre de fichero destino");
					}
					else{
						cont++;
					}
				}
			}
			return nomficheroAsignado;
		}
		catch(Exception e) {
			BbvaException newExcep = new BbvaException();
			newExcep.setMsg(e.getMessage());
			throw newExcep;
		}
	}

	/**
	 * Obtiene el directorio de trabajo asignado por el administrador de
	 * aplicación al generador del nombre de ficheros.
	 *
	 * @return String		Directorio de trabjo asignado por el administrador de aplicación
	 */
	public String getWorkDir() {
		return workDir;
	}

	/**
	 * Asigna el valor al sub directorio de trabajo que debiendo asignarse
	 * para almacenar los ficheros remesados por el usuario.
	 *
	 * @param newBuzon 	Sub directorio de trabjo asignado por la clase.
	 *                  Apunta al directorio dónde se acumularán todos los ficheros
	 *                  de un determinado cliente almacenado en nuestros sistemas
	 */
	public void setBuzon(String newBuzon) {
		buzon = newBuzon;
	}

	/**
	 * Asigna directorio de trabajo asignado por el administrador de aplicación
	 *
	 * @param newWorkDir 	Directorio de trabjo asignado por el administrador de aplicación
	 */
	public void setWorkDir(String newWorkDir) {
		workDir = newWorkDir;
	}
}
