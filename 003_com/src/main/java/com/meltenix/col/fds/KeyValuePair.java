package com.meltenix.col.fds;

/**
 * Par llave/valor de los datos que se envian al servicio VerifyEventsService y de su respuesta
 * (tipo keyValuePair del servicio).
 */
public class KeyValuePair implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String key;
    private Object value;

    public KeyValuePair()
    {
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }
}
