/*
 * Holds one preapproved offer as a plain bean of text fields, each null until its setter runs,
 * with every getter returning exactly what its setter received. Unlike the Preaprobado in the pg
 * package, the limits are kept as raw strings with no trimming or parsing, and this class adds a
 * term field, plazo.
 */
package com.meltenix.bc.col.web.preaprobados;

/**
 * Una oferta preaprobada del cliente (listador_preaprobados_om), para el carrusel de ofertas.
 */
public class Preaprobado {
	private String producto = null;
	/**
	 * Stored as text, so comparing limits as numbers requires the caller to parse them.
	 */
	private String limiteMaximo = null;
	private String limiteMinimo = null;
	private String disponible = null;
	private String nombreProducto = null;
	private String plazo = null;
	private String diasDiferencia = null;
	private String fechaMaxima = null;

	public String getProducto() {
		return producto;
	}

	public void setProducto(String producto) {
		this.producto = producto;
	}

	public String getLimiteMaximo() {
		return limiteMaximo;
	}

	public void setLimiteMaximo(String limiteMaximo) {
		this.limiteMaximo = limiteMaximo;
	}

	public String getLimiteMinimo() {
		return limiteMinimo;
	}

	public void setLimiteMinimo(String limiteMinimo) {
		this.limiteMinimo = limiteMinimo;
	}

	public String getDisponible() {
		return disponible;
	}

	public void setDisponible(String disponible) {
		this.disponible = disponible;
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

	public String getDiasDiferencia() {
		return diasDiferencia;
	}

	public void setDiasDiferencia(String diasDiferencia) {
		this.diasDiferencia = diasDiferencia;
	}

	public String getFechaMaxima() {
		return fechaMaxima;
	}

	public void setFechaMaxima(String fechaMaxima) {
		this.fechaMaxima = fechaMaxima;
	}
}
