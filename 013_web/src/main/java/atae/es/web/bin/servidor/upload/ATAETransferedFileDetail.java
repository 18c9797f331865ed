// Un fichero recibido por la subida de ficheros (ATAE): dónde se ha escrito.
package atae.es.web.bin.servidor.upload;

/**
 * path is the directory returned by the generator, and the file lies at path plus fileNameTarget.
 */
public class ATAETransferedFileDetail {
	private final String path;
	private final String fileNameTarget;

	public ATAETransferedFileDetail(String path, String fileNameTarget) {
		this.path = path;
		this.fileNameTarget = fileNameTarget;
	}

	public String getPath() {
		return path;
	}

	public String getFileNameTarget() {
		return fileNameTarget;
	}
}
