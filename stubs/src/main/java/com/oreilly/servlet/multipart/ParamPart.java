// Small working replacement of the O'Reilly COS multipart class for this project (a stand-in of outside code):
// the parsing is handed on to commons-fileupload.
package com.oreilly.servlet.multipart;

import java.io.UnsupportedEncodingException;

/** A form parameter of the multipart body. */
public class ParamPart extends Part {
    private final byte[] valor;
    private final String encoding;

    ParamPart(String name, byte[] valor, String encoding) {
        super(name);
        this.valor = valor;
        this.encoding = encoding;
    }

    public String getStringValue() throws UnsupportedEncodingException {
        return new String(valor, encoding);
    }

    @Override
    public boolean isParam() {
        return true;
    }
}
