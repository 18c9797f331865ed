// Small working replacement of the O'Reilly COS multipart class for this project (a stand-in of outside code):
// the parsing is handed on to commons-fileupload (streaming API).
package com.oreilly.servlet.multipart;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/** Reads the parts of a multipart/form-data request one by one. */
public class MultipartParser {
    private final FileItemIterator partes;
    private final String encoding;

    public MultipartParser(HttpServletRequest req, int maxSize) throws IOException {
        ServletFileUpload upload = new ServletFileUpload();
        upload.setSizeMax(maxSize);
        encoding = req.getCharacterEncoding() != null ? req.getCharacterEncoding() : "ISO-8859-1";
        try {
            partes = upload.getItemIterator(req);
        } catch (FileUploadException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** The next part, or null at the end of the body. A file part must be read before the next call. */
    public Part readNextPart() throws IOException {
        try {
            if (!partes.hasNext()) {
                return null;
            }
            FileItemStream item = partes.next();
            InputStream in = item.openStream();
            if (item.isFormField()) {
                return new ParamPart(item.getFieldName(), in.readAllBytes(), encoding);
            }
            return new FilePart(item.getFieldName(), item.getName(), in);
        } catch (FileUploadException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
