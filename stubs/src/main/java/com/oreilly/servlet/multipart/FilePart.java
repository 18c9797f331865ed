// Small working replacement of the O'Reilly COS multipart class for this project (a stand-in of outside code):
// the parts call FilePart members that the served cos jar lacks (getBufferFile, getBufferFileCurrent,
// getLength); the parsing is handed on to commons-fileupload.
package com.oreilly.servlet.multipart;

import java.io.IOException;
import java.io.InputStream;

/** A file of the multipart body, read into memory on request. */
public class FilePart extends Part {
    private final String fileName;
    private final InputStream contenido;
    private byte[] buffer;
    private long length;

    FilePart(String name, String fileName, InputStream contenido) {
        super(name);
        this.fileName = fileName;
        this.contenido = contenido;
    }

    /**
     * The name as the browser sent it, any path included; COS itself strips the path.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Reads the file into a buffer of {@code kBytes} KB (the bytes past the file's end stay 0) and returns it;
     * {@link #getLength()} then gives the number of bytes read. A longer file is cut at the buffer's size.
     */
    public byte[] getBufferFile(int kBytes) throws IOException {
        buffer = new byte[kBytes * 1024];
        length = 0;
        int n;
        while (length < buffer.length && (n = contenido.read(buffer, (int) length, buffer.length - (int) length)) > 0) {
            length += n;
        }
        return buffer;
    }

    /** The buffer read by the last {@link #getBufferFile(int)}. */
    public byte[] getBufferFileCurrent() {
        return buffer;
    }

    /** The number of bytes of the file in the buffer. */
    public long getLength() {
        return length;
    }

    @Override
    public boolean isFile() {
        return true;
    }
}
