// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

/**
 * A named value (null while unset). A typed field ({@code <field id type="Long|Integer|Double|BigDecimal|Date">})
 * turns the text it is given (a request parameter, its default) into that type (a Date from yyyy-MM-dd); "" is
 * null, other text that is not a number (or date) throws IllegalArgumentException.
 */
public class DataField extends DataElement {
    private Object value;
    private String tipo;

    public DataField() {
    }

    public DataField(String name, Object value) {
        setName(name);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        if (tipo != null && value instanceof String) {
            String texto = ((String) value).trim();
            if (texto.isEmpty()) {
                value = null;
            } else if ("Long".equals(tipo)) {
                value = Long.valueOf(texto);
            } else if ("Integer".equals(tipo)) {
                value = Integer.valueOf(texto);
            } else if ("Double".equals(tipo)) {
                value = Double.valueOf(texto);
            } else if ("BigDecimal".equals(tipo)) {
                value = new java.math.BigDecimal(texto);
            } else if ("Date".equals(tipo)) {
                try {
                    value = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(texto);
                } catch (java.text.ParseException e) {
                    throw new IllegalArgumentException("Fecha no valida: " + texto, e);
                }
            }
        }
        this.value = value;
    }

    void setTipo(String tipo) {
        this.tipo = tipo == null || tipo.isEmpty() ? null : tipo;
    }

    public String toString() {
        return getName() + "=" + value;
    }
}
