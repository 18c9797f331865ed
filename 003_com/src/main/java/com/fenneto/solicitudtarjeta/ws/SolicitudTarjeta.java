/*
 * Holds one card application as a serializable bean of four int and thirty-four String fields;
 * each getter and setter returns or stores the value as given, with no checks or conversion.
 */
package com.fenneto.solicitudtarjeta.ws;

/**
 * Solicitud de tarjeta que se registra en el servicio RegistrarSolicitudWS (bean de tipo SolicitudTarjeta).
 */
public class SolicitudTarjeta implements java.io.Serializable {
	/**
	 * The int fields default to 0, so an unset acepta, documento, estrato or plazo reads the same
	 * as one set to 0.
	 */
	private int acepta;
	/**
	 * As an int, documento holds at most 2147483647 and keeps no leading zeros: a document number
	 * 00123 comes back as 123.
	 */
	private int documento;
	private int estrato;
	private int plazo;
	/**
	 * The String fields start null and stay null until set.
	 */
	private String actividadEconomica;
	private String apellidos;
	private String buro;
	private String celular;
	private String ciudad;
	/**
	 * cupo and the amounts below are kept as text, so nothing here parses or validates them.
	 */
	private String cupo;
	private String departamento;
	private String email;
	private String estadoCivil;
	/**
	 * The four date fields are plain strings; no format is enforced, so callers must agree on one.
	 */
	private String fechaExpedicion;
	private String fechaIngreso;
	private String fechaNacimiento;
	private String fechaPaso3;
	private String genero;
	private String ingresosFijos;
	private String nombre;
	private String otrosIngresos;
	/**
	 * personasACargo is a String, unlike estrato and plazo, so its value is not limited to
	 * numbers.
	 */
	private String personasACargo;
	private String profesion;
	private String situacionLaboral;
	private String tipoDocumento;
	private String tipoTarjeta;
	private String tipoVivienda;
	private String valorDeducciones;
	private String valorPatrimonio;
	private String valorVivienda;
	private String nacionalidad;
	private String nivelEstudios;
	private String tipoCanal;
	/**
	 * bintp and campo1 to campo4 are stored like the rest, with no rule on their content.
	 */
	private String bintp;
	private String campo1;
	private String campo2;
	private String campo3;
	private String campo4;

	public int getAcepta() {
		return acepta;
	}

	/**
	 * Any int is accepted, including negatives.
	 */
	public void setAcepta(int acepta) {
		this.acepta = acepta;
	}

	public int getDocumento() {
		return documento;
	}

	/**
	 * Stores the int as given; converting a longer or text document number must happen before this
	 * call.
	 */
	public void setDocumento(int documento) {
		this.documento = documento;
	}

	public int getEstrato() {
		return estrato;
	}

	public void setEstrato(int estrato) {
		this.estrato = estrato;
	}

	public int getPlazo() {
		return plazo;
	}

	/**
	 * No range check: a plazo of 0 or below is stored as is.
	 */
	public void setPlazo(int plazo) {
		this.plazo = plazo;
	}

	public String getActividadEconomica() {
		return actividadEconomica;
	}

	public void setActividadEconomica(String actividadEconomica) {
		this.actividadEconomica = actividadEconomica;
	}

	/**
	 * Returns null when setApellidos was never called.
	 */
	public String getApellidos() {
		return apellidos;
	}

	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}

	public String getBuro() {
		return buro;
	}

	public void setBuro(String buro) {
		this.buro = buro;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getCupo() {
		return cupo;
	}

	/**
	 * Stores the text as given, null included.
	 */
	public void setCupo(String cupo) {
		this.cupo = cupo;
	}

	public String getDepartamento() {
		return departamento;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public String getFechaExpedicion() {
		return fechaExpedicion;
	}

	/**
	 * The date string is stored without parsing, so an invalid date is not caught here.
	 */
	public void setFechaExpedicion(String fechaExpedicion) {
		this.fechaExpedicion = fechaExpedicion;
	}

	public String getFechaIngreso() {
		return fechaIngreso;
	}

	public void setFechaIngreso(String fechaIngreso) {
		this.fechaIngreso = fechaIngreso;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public String getFechaPaso3() {
		return fechaPaso3;
	}

	public void setFechaPaso3(String fechaPaso3) {
		this.fechaPaso3 = fechaPaso3;
	}

	public String getGenero() {
		return genero;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}

	public String getIngresosFijos() {
		return ingresosFijos;
	}

	/**
	 * The value is kept as text; summing incomes means parsing it first, at the caller.
	 */
	public void setIngresosFijos(String ingresosFijos) {
		this.ingresosFijos = ingresosFijos;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getOtrosIngresos() {
		return otrosIngresos;
	}

	public void setOtrosIngresos(String otrosIngresos) {
		this.otrosIngresos = otrosIngresos;
	}

	public String getPersonasACargo() {
		return personasACargo;
	}

	public void setPersonasACargo(String personasACargo) {
		this.personasACargo = personasACargo;
	}

	public String getProfesion() {
		return profesion;
	}

	public void setProfesion(String profesion) {
		this.profesion = profesion;
	}

	public String getSituacionLaboral() {
		return situacionLaboral;
	}

	public void setSituacionLaboral(String situacionLaboral) {
		this.situacionLaboral = situacionLaboral;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * tipoDocumento is text, while documento itself is an int.
	 */
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getTipoTarjeta() {
		return tipoTarjeta;
	}

	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
	}

	public String getTipoVivienda() {
		return tipoVivienda;
	}

	public void setTipoVivienda(String tipoVivienda) {
		this.tipoVivienda = tipoVivienda;
	}

	public String getValorDeducciones() {
		return valorDeducciones;
	}

	public void setValorDeducciones(String valorDeducciones) {
		this.valorDeducciones = valorDeducciones;
	}

	public String getValorPatrimonio() {
		return valorPatrimonio;
	}

	public void setValorPatrimonio(String valorPatrimonio) {
		this.valorPatrimonio = valorPatrimonio;
	}

	public String getValorVivienda() {
		return valorVivienda;
	}

	/**
	 * Stored as text like the other amounts.
	 */
	public void setValorVivienda(String valorVivienda) {
		this.valorVivienda = valorVivienda;
	}

	public String getNacionalidad() {
		return nacionalidad;
	}

	public void setNacionalidad(String nacionalidad) {
		this.nacionalidad = nacionalidad;
	}

	public String getNivelEstudios() {
		return nivelEstudios;
	}

	public void setNivelEstudios(String nivelEstudios) {
		this.nivelEstudios = nivelEstudios;
	}

	public String getTipoCanal() {
		return tipoCanal;
	}

	/**
	 * tipoCanal, like tipoTarjeta and tipoVivienda, is free text; no set of allowed values is
	 * checked.
	 */
	public void setTipoCanal(String tipoCanal) {
		this.tipoCanal = tipoCanal;
	}

	public String getBintp() {
		return bintp;
	}

	public void setBintp(String bintp) {
		this.bintp = bintp;
	}

	public String getCampo1() {
		return campo1;
	}

	/**
	 * campo1 to campo4 follow the same pattern: stored and returned unchanged.
	 */
	public void setCampo1(String campo1) {
		this.campo1 = campo1;
	}

	public String getCampo2() {
		return campo2;
	}

	public void setCampo2(String campo2) {
		this.campo2 = campo2;
	}

	public String getCampo3() {
		return campo3;
	}

	public void setCampo3(String campo3) {
		this.campo3 = campo3;
	}

	public String getCampo4() {
		return campo4;
	}

	public void setCampo4(String campo4) {
		// Like every other setter, it overwrites the previous value with no checks.
		this.campo4 = campo4;
	}
}
