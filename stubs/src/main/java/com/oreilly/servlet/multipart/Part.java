// Small working replacement of the O'Reilly COS multipart class for this project (a stand-in of outside code):
// the served cos jar lacks FilePart members the parts call; the parsing is handed on to commons-fileupload.
package com.oreilly.servlet.multipart;

/** One part of a multipart/form-data body: a file or a parameter, with its form field name. */
public abstract class Part {
    private final String name;

    Part(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isFile() {
        return false;
    }

    public boolean isParam() {
        return false;
    }
}
