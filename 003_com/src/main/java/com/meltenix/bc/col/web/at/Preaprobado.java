/*
 * Plain holder for a pre-approved offer. Name, product, available amount and term are kept as
 * strings, and the lower and upper limits as Long. Nothing checks the values or their order, so
 * the minimum may exceed the maximum, and every getter returns null until its setter is called.
 */
package com.meltenix.bc.col.web.at;

public class Preaprobado {
    private String nombreProducto;
    private String disponible;
    private String plazo;
    /**
     * Both limits are boxed Long, so unset means null rather than zero, and unboxing an unset
     * limit throws NullPointerException.
     */
    private Long limiteMinimo;
    private Long limiteMaximo;
    private String producto;
    
    public String getDisponible() {
        return disponible;
    }

    public void setDisponible(String disponible) {
        this.disponible = disponible;
    }

    public Long getLimiteMaximo() {
        return limiteMaximo;
    }

    public void setLimiteMaximo(Long limiteMaximo) {
        this.limiteMaximo = limiteMaximo;
    }

    public Long getLimiteMinimo() {
        return limiteMinimo;
    }

    public void setLimiteMinimo(Long limiteMinimo) {
        this.limiteMinimo = limiteMinimo;
    }

    public String getNombreProducto() {
        return nombreProducto;
    }

    public void setNombreProducto(String nombreProducto) {
        this.nombreProducto = nombreProducto;
    }

    public String getPlazo() {
        return plazo;
    }

    public void setPlazo(String plazo) {
        this.plazo = plazo;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }
}
