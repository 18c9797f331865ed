/*
 * Holds the answers of one card applicant as a plain bean with one getter and setter per field and
 * no validation, conversion or derived values, so each getter returns exactly what its setter
 * received. Identification, consent and count fields are ints, while dates, contact data, amounts
 * and catalogue answers are strings, so callers format and parse them themselves.
 */
package com.meltenix.bc.col.web.solicitudtarjeta;

/**
 * Datos de la persona que solicita la tarjeta (fila de VWEB.VENTASDG).
 */
public class Person {
	/**
	 * An int holds at most 2,147,483,647, so a larger document number cannot be stored here; an
	 * unset document reads as 0.
	 */
	private int documento;
	private int tipoDocumento;
	/**
	 * Like the other int fields, reads as 0 until set, so an unset value cannot be told apart from
	 * an explicit 0.
	 */
	private int acepto;
	private int buroAlertado;
	private int preaprobado;
	private int empleado;
	/**
	 * Accepts any int, including negative values; neither this nor personasACargo has a range
	 * enforced by its setter.
	 */
	private int estrato;
	private int personasACargo;
	/**
	 * Kept as text rather than a number, so comparing scores needs parsing by the caller.
	 */
	private String scoreBuro;
	private String fechaExpedicion;
	private String email;
	/**
	 * The three step dates are plain strings with no format imposed here, so ordering them needs
	 * parsing by whoever reads them.
	 */
	private String fechaPaso1;
	private String fechaPaso2;
	private String fechaPaso3;
	/**
	 * Stored exactly as passed in, with no masking or formatting applied by this class.
	 */
	private String creditCard;
	private String canal;
	/**
	 * String fields stay null until set, unlike the int fields, which default to 0.
	 */
	private String fechaIngreso;
	private String nacionalidad;
	private String nivelEstudio;
	private String nombre;
	private String apellidos;
	private String departamento;
	private String ciudad;
	private String fechaNacimiento;
	private String estadoCivil;
	private String genero;
	/**
	 * Stored as given, so any spacing or prefix in the number passes through untouched.
	 */
	private String celular;
	private String situacionLaboral;
	private String actividadEconomica;
	private String profesion;
	private String tipoVivienda;
	/**
	 * The money amounts, from this field down to valorDeducciones, are text; summing income or
	 * subtracting deductions requires parsing each value, and an unset one is null rather than
	 * zero.
	 */
	private String valorVivienda;
	private String valorPatrimonio;
	private String ingresosFijos;
	private String otrosIngresos;
	private String valorDeducciones;

	public int getDocumento() {
		return documento;
	}

	public void setDocumento(int documento) {
		this.documento = documento;
	}

	public int getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(int tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public int getAcepto() {
		return acepto;
	}

	public void setAcepto(int acepto) {
		this.acepto = acepto;
	}

	public int getBuroAlertado() {
		return buroAlertado;
	}

	public void setBuroAlertado(int buroAlertado) {
		this.buroAlertado = buroAlertado;
	}

	public int getPreaprobado() {
		return preaprobado;
	}

	public void setPreaprobado(int preaprobado) {
		this.preaprobado = preaprobado;
	}

	public int getEmpleado() {
		return empleado;
	}

	public void setEmpleado(int empleado) {
		this.empleado = empleado;
	}

	public int getEstrato() {
		return estrato;
	}

	public void setEstrato(int estrato) {
		this.estrato = estrato;
	}

	public int getPersonasACargo() {
		return personasACargo;
	}

	public void setPersonasACargo(int personasACargo) {
		this.personasACargo = personasACargo;
	}

	public String getScoreBuro() {
		return scoreBuro;
	}

	public void setScoreBuro(String scoreBuro) {
		this.scoreBuro = scoreBuro;
	}

	public String getFechaExpedicion() {
		return fechaExpedicion;
	}

	public void setFechaExpedicion(String fechaExpedicion) {
		this.fechaExpedicion = fechaExpedicion;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFechaPaso1() {
		return fechaPaso1;
	}

	public void setFechaPaso1(String fechaPaso1) {
		this.fechaPaso1 = fechaPaso1;
	}

	public String getFechaPaso2() {
		return fechaPaso2;
	}

	public void setFechaPaso2(String fechaPaso2) {
		this.fechaPaso2 = fechaPaso2;
	}

	public String getFechaPaso3() {
		return fechaPaso3;
	}

	public void setFechaPaso3(String fechaPaso3) {
		this.fechaPaso3 = fechaPaso3;
	}

	public String getCreditCard() {
		return creditCard;
	}

	public void setCreditCard(String creditCard) {
		this.creditCard = creditCard;
	}

	public String getCanal() {
		return canal;
	}

	public void setCanal(String canal) {
		this.canal = canal;
	}

	public String getFechaIngreso() {
		return fechaIngreso;
	}

	public void setFechaIngreso(String fechaIngreso) {
		this.fechaIngreso = fechaIngreso;
	}

	public String getNacionalidad() {
		return nacionalidad;
	}

	public void setNacionalidad(String nacionalidad) {
		this.nacionalidad = nacionalidad;
	}

	public String getNivelEstudio() {
		return nivelEstudio;
	}

	public void setNivelEstudio(String nivelEstudio) {
		this.nivelEstudio = nivelEstudio;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellidos() {
		return apellidos;
	}

	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}

	public String getDepartamento() {
		return departamento;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public String getGenero() {
		return genero;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getSituacionLaboral() {
		return situacionLaboral;
	}

	public void setSituacionLaboral(String situacionLaboral) {
		this.situacionLaboral = situacionLaboral;
	}

	public String getActividadEconomica() {
		return actividadEconomica;
	}

	public void setActividadEconomica(String actividadEconomica) {
		this.actividadEconomica = actividadEconomica;
	}

	public String getProfesion() {
		return profesion;
	}

	public void setProfesion(String profesion) {
		this.profesion = profesion;
	}

	public String getTipoVivienda() {
		return tipoVivienda;
	}

	public void setTipoVivienda(String tipoVivienda) {
		this.tipoVivienda = tipoVivienda;
	}

	public String getValorVivienda() {
		return valorVivienda;
	}

	public void setValorVivienda(String valorVivienda) {
		this.valorVivienda = valorVivienda;
	}

	public String getValorPatrimonio() {
		return valorPatrimonio;
	}

	public void setValorPatrimonio(String valorPatrimonio) {
		this.valorPatrimonio = valorPatrimonio;
	}

	public String getIngresosFijos() {
		return ingresosFijos;
	}

	public void setIngresosFijos(String ingresosFijos) {
		this.ingresosFijos = ingresosFijos;
	}

	public String getOtrosIngresos() {
		return otrosIngresos;
	}

	public void setOtrosIngresos(String otrosIngresos) {
		this.otrosIngresos = otrosIngresos;
	}

	public String getValorDeducciones() {
		return valorDeducciones;
	}

	public void setValorDeducciones(String valorDeducciones) {
		this.valorDeducciones = valorDeducciones;
	}
}
