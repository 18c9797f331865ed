// Petición de subida de ficheros (ATAE): lee el multipart (commons-fileupload) y escribe cada fichero donde dice
// el generador de nombres, al que antes pasa los campos de la petición.
package atae.es.web.bin.servidor.upload;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class ATAEFileTransferRequest {
	private final Map parameters = new HashMap();
	private final Map files = new HashMap();

	public ATAEFileTransferRequest(HttpServletRequest req, ATAEFileNameGenerator generador) throws Exception {
		// The whole request is parsed first so that every form field is collected before any file
		// is written.
		List<FileItem> partes = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(req);
		for (FileItem parte : partes)
			if (parte.isFormField()) {
				Vector valores = (Vector) parameters.get(parte.getFieldName());
				if (valores == null)
					parameters.put(parte.getFieldName(), valores = new Vector());
				// A repeated field keeps all its values in arrival order, decoded as UTF-8.
				valores.add(parte.getString("UTF-8"));
			}
		// This is set before the file loop, so the generator sees every field whatever the order
		// of the parts.
		generador.parameters = parameters;
		for (FileItem parte : partes)
			if (!parte.isFormField() && parte.getName() != null && !parte.getName().isEmpty()) {
				String dir = generador.getDirTarget();
				// Backslashes become slashes so that getName strips a client's Windows path and
				// keeps only the last segment.
				String nombre = generador.getFileNameTarget(new File(parte.getName().replace('\\', '/')).getName());
				new File(dir).mkdirs();
				parte.write(new File(dir, nombre));
				// There is one entry per field name, so a later file in the same field replaces
				// the earlier entry.
				files.put(parte.getFieldName(), new ATAETransferedFileDetail(dir, nombre));
			}
	}

	/** Campo de fichero -> ATAETransferedFileDetail. */
	public Map getFiles() {
		return files;
	}

	/** Campo -> Vector de sus valores. */
	public Map getParameters() {
		return parameters;
	}
}
