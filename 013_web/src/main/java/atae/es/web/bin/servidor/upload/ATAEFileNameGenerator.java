// Estrategia de nombres de la subida de ficheros (ATAE): directorio y nombre destino de cada fichero recibido.
package atae.es.web.bin.servidor.upload;

import com.meltenix.ii.sf.base.BbvaException;

import java.util.Map;

/**
 * parameters is null until ATAEFileTransferRequest assigns it. The target methods must be called
 * only after that.
 */
public abstract class ATAEFileNameGenerator {
	/** Los campos de la petición (nombre -> Vector de valores), fijados antes de pedir el nombre destino. */
	protected Map parameters;

	public abstract String getFileNameTarget(String fileNameSource) throws BbvaException;

	public abstract String getDirTarget() throws BbvaException;
}
