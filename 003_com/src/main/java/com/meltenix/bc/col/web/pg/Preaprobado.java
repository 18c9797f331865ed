/*
 * Holds one preapproved product offer as a plain bean whose setters store values as given, except
 * the two limit setters, which trim and parse their text into Long so callers can compare limits
 * as numbers.
 */
package com.meltenix.bc.col.web.pg;

/**
 * Oferta preaprobada de un producto (carrusel de ofertas): los limites se guardan como Long para
 * compararlos, las fechas y el disponible como texto.
 */
public class Preaprobado {
	private String producto;
	private String nombreProducto;
	private String disponible;
	/**
	 * Set only through setLimiteMaximo, so it stays null until that setter runs and otherwise
	 * holds a parsed whole number.
	 */
	private Long limiteMaximo;
	private Long limiteMinimo;
	private String diasDiferencia;
	private String fechaMaxima;

	public String getProducto() {
		return producto;
	}

	public void setProducto(String producto) {
		this.producto = producto;
	}

	public String getNombreProducto() {
		return nombreProducto;
	}

	public void setNombreProducto(String nombreProducto) {
		this.nombreProducto = nombreProducto;
	}

	public String getDisponible() {
		return disponible;
	}

	public void setDisponible(String disponible) {
		this.disponible = disponible;
	}

	public Long getLimiteMaximo() {
		return limiteMaximo;
	}

	/**
	 * Trims before parsing, so " 500000 " becomes 500000L; a null argument throws
	 * NullPointerException and text such as "5.000" or "" throws NumberFormatException, leaving
	 * the previous value unchanged.
	 */
	public void setLimiteMaximo(String limiteMaximo) {
		this.limiteMaximo = Long.valueOf(limiteMaximo.trim());
	}

	public Long getLimiteMinimo() {
		return limiteMinimo;
	}

	/**
	 * Parsed the same way as the maximum and independently of it, with no check of the order
	 * between the two limits.
	 */
	public void setLimiteMinimo(String limiteMinimo) {
		this.limiteMinimo = Long.valueOf(limiteMinimo.trim());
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
