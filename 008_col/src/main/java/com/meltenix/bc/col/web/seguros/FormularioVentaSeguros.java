/*
 * Holds one insurance sale form as plain String properties, covering the insured person, payment
 * details and one beneficiary, each read and set through a getter/setter pair that stores and
 * returns the value as given. Besides the data, convertirLinea pads a value to a fixed width, and
 * the TIPO_NUMERO and TIPO_CADENA codes choose between zero left-padding and space right-padding.
 */
package com.meltenix.bc.col.web.seguros;

public class FormularioVentaSeguros {
	
	/**
	 * Type codes for the tipo argument of convertirLinea; they are package-private, so code
	 * outside this package cannot refer to them by name.
	 */
	static final char TIPO_NUMERO = 'N';
	static final char TIPO_CADENA = 'C';
	/**
	 * Every value, including dates, amounts and percentages, is kept as a String; nothing here
	 * parses, trims or checks a format, so any conversion is left to the code that reads these
	 * fields.
	 */
	private String fecha;
	private String codigo_producto;
	private String modalidad_producto;
	private String tipo_identificacion;
	private String identificacion;
	private String nombre1_asegurado;
	private String nombre2_asegurado;
	private String apellido1_asegurado;
	private String apellido2_asegurado;
	private String direccion_cliente;
	private String ocupacion;
	private String correo_electronico;
	private String correo_electronico2;
	private String medio_de_pago;
	/**
	 * Held as text, so a leading zero as in 0123 is kept; the setter does not enforce the
	 * four-digit length.
	 */
	private String ultimos_cuatro_digitos;
	private String valor_asegurado;
	private String periodicidad_pago;
	private String estado_civil;
	private String empresa_trabaja;
	private String cargo;
	
	/**
	 * Beneficiary data is a single set of fields, so the form holds one beneficiary at a time and
	 * setting these again replaces the earlier values.
	 */
	private String tipo_identificacion_beneficiario;
	private String identificacion_beneficiario;
	private String nombre_beneficiario;
	private String codigo;
	private String porcentaje_participacion_beneficiario;
	
	
	/**
	 * The accessors below store and return the exact reference given, so null and empty strings
	 * pass through unchanged, and a getter returns null until its setter has been called.
	 */
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getCodigo_producto() {
		return codigo_producto;
	}
	public void setCodigo_producto(String codigo_producto) {
		this.codigo_producto = codigo_producto;
	}
	public String getModalidad_producto() {
		return modalidad_producto;
	}
	public void setModalidad_producto(String modalidad_producto) {
		this.modalidad_producto = modalidad_producto;
	}
	public String getTipo_identificacion() {
		return tipo_identificacion;
	}
	public void setTipo_identificacion(String tipo_identificacion) {
		this.tipo_identificacion = tipo_identificacion;
	}
	public String getIdentificacion() {
		return identificacion;
	}
	public void setIdentificacion(String identificacion) {
		this.identificacion = identificacion;
	}
	public String getNombre1_asegurado() {
		return nombre1_asegurado;
	}
	public void setNombre1_asegurado(String nombre1_asegurado) {
		this.nombre1_asegurado = nombre1_asegurado;
	}
	public String getNombre2_asegurado() {
		return nombre2_asegurado;
	}
	public void setNombre2_asegurado(String nombre2_asegurado) {
		this.nombre2_asegurado = nombre2_asegurado;
	}
	public String getApellido1_asegurado() {
		return apellido1_asegurado;
	}
	public void setApellido1_asegurado(String apellido1_asegurado) {
		this.apellido1_asegurado = apellido1_asegurado;
	}
	public String getApellido2_asegurado() {
		return apellido2_asegurado;
	}
	public void setApellido2_asegurado(String apellido2_asegurado) {
		this.apellido2_asegurado = apellido2_asegurado;
	}
	public String getDireccion_cliente() {
		return direccion_cliente;
	}
	public void setDireccion_cliente(String direccion_cliente) {
		this.direccion_cliente = direccion_cliente;
	}
	public String getOcupacion() {
		return ocupacion;
	}
	public void setOcupacion(String ocupacion) {
		this.ocupacion = ocupacion;
	}
	public String getCorreo_electronico() {
		return correo_electronico;
	}
	public void setCorreo_electronico(String correo_electronico) {
		this.correo_electronico = correo_electronico;
	}
	public String getCorreo_electronico2() {
		return correo_electronico2;
	}
	public void setCorreo_electronico2(String correo_electronico2) {
		this.correo_electronico2 = correo_electronico2;
	}
	public String getMedio_de_pago() {
		return medio_de_pago;
	}
	public void setMedio_de_pago(String medio_de_pago) {
		this.medio_de_pago = medio_de_pago;
	}
	public String getUltimos_cuatro_digitos() {
		return ultimos_cuatro_digitos;
	}
	public void setUltimos_cuatro_digitos(String ultimos_cuatro_digitos) {
		this.ultimos_cuatro_digitos = ultimos_cuatro_digitos;
	}
	public String getValor_asegurado() {
		return valor_asegurado;
	}
	public void setValor_asegurado(String valor_asegurado) {
		this.valor_asegurado = valor_asegurado;
	}
	public String getPeriodicidad_pago() {
		return periodicidad_pago;
	}
	public void setPeriodicidad_pago(String periodicidad_pago) {
		this.periodicidad_pago = periodicidad_pago;
	}
	public String getEstado_civil() {
		return estado_civil;
	}
	public void setEstado_civil(String estado_civil) {
		this.estado_civil = estado_civil;
	}
	public String getEmpresa_trabaja() {
		return empresa_trabaja;
	}
	public void setEmpresa_trabaja(String empresa_trabaja) {
		this.empresa_trabaja = empresa_trabaja;
	}
	public String getCargo() {
		return cargo;
	}
	public void setCargo(String cargo) {
		this.cargo = cargo;
	}
	
	


	public String getTipo_identificacion_beneficiario() {
		return tipo_identificacion_beneficiario;
	}
	public void setTipo_identificacion_beneficiario(
			String tipo_identificacion_beneficiario) {
		this.tipo_identificacion_beneficiario = tipo_identificacion_beneficiario;
	}
	public String getIdentificacion_beneficiario() {
		return identificacion_beneficiario;
	}
	public void setIdentificacion_beneficiario(String identificacion_beneficiario) {
		this.identificacion_beneficiario = identificacion_beneficiario;
	}
	public String getNombre_beneficiario() {
		return nombre_beneficiario;
	}
	public void setNombre_beneficiario(String nombre_beneficiario) {
		this.nombre_beneficiario = nombre_beneficiario;
	}

	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	
	
	public String getPorcentaje_participacion_beneficiario() {
		return porcentaje_participacion_beneficiario;
	}
	public void setPorcentaje_participacion_beneficiario(
			String porcentaje_participacion_beneficiario) {
		this.porcentaje_participacion_beneficiario = porcentaje_participacion_beneficiario;
	}
	
	// Rellena el dato hasta la longitud: ceros a la izquierda si es numero, espacios a la derecha si es cadena
	public String convertirLinea(String dato, int longitud, char tipo) {
		char caracter = 0;
		// The pad character is chosen once from tipo: '0' for TIPO_NUMERO and ' ' for TIPO_CADENA.
		if (tipo == TIPO_NUMERO)
			caracter = '0';
		else if (tipo == TIPO_CADENA)
			caracter = ' ';
		// Adds one character per pass until the length reaches longitud; for example ("42", 5,
		// 'N') becomes "042", then "0042", then "00042", and ("AB", 4, 'C') becomes "AB  ". dato
		// must not be null, since length() is called on it.
		while (dato.length() < longitud) {
			if (tipo == TIPO_NUMERO)
				dato = caracter + dato;
			else if (tipo == TIPO_CADENA)
				dato = dato + caracter;
		}
		// A value that is already as long as longitud, or longer, comes back unchanged, so nothing
		// is cut to fit; a longitud of zero or less also returns dato as it is.
		return dato;
	}
	
	
}
