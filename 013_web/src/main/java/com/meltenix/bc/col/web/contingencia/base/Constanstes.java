/*
 * Shared constant table for the contingency web operations: numeric service codes, the
 * three-letter order class and display description for each payment service, the "S" flag value,
 * negative validation result codes, and creation-mode codes with their labels.
 */
package com.meltenix.bc.col.web.contingencia.base;

public class Constanstes {
	
	//cod servicion
	public static final String COD_SERVICIO_CONTINGENCIA = "3520";	
	public static final String COD_SERVICIO_FIRMAS = "8550";
	
	public static final String COD_SERVICIO_PAP = "8606";
	public static final String COD_SERVICIO_TRA = "8604";
	public static final String COD_SERVICIO_PNS = "8607";
	public static final String COD_SERVICIO_REC = "8510";
	
	public static final String COD_SERVICIO_NOM = "8600";	
	
	//des servicios
	public static final String DES_SERVICIO_NOM = "Nominas";
	public static final String DES_SERVICIO_PNS = "Pago a Pensionados";
	public static final String DES_SERVICIO_PAP = "Pago a Proveedores";
	public static final String DES_SERVICIO_TRA = "Transferencias";
	public static final String DES_SERVICIO_REC = "Recibos Domiciliados";	
	
	//cod clase ordenes
	public static final String CLASE_ORD_NOMINAS = "NOM";
	public static final String CLASE_ORD_PENSIONADOS = "PNS";
	public static final String CLASE_ORD_PAGO_PROVEEDORES = "PAP";
	public static final String CLASE_ORD_TRNSFERENCIAS = "TRA";
	public static final String CLASE_ORD_RECIBOS = "REC";
	
	/**
	 * Value "S" serves two purposes: it marks a service the user can sign, and it is the
	 * contracted marker that OpGestionContingencia stores in its session flags.
	 */
	public static final String PUEDE_FIRMAR_SERVICIO = "S";
	
	//code errors
	public static final int CANAL_CONTIGENCIA_NO_CONTRATADO = -1;
	public static final int FIRMA_FICHEROS_NO_CONTRATADO = -2;
	public static final int ERROR_CONRATACION_SERVICIOS_PAGOS = -3;
	
	
	//modo Creacion
	public static final String DES_MODO_CREACION_INCORPORADA = "Incorporación";
	public static final String DES_MODO_CREACION_ADAPTACION = "Adaptación";
	
	public static final String COD_MODO_CREACION_INCORPORADA = "I";
	public static final String COD_MODO_CREACION_ADAPTACION = "A";	

}
