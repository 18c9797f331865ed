/*
 * Classifies two-letter service-matter codes into nine groups: accounts, cards, loans, funds,
 * revolving credit, pensions, securities, leasing and electronic deposit. Each group is a
 * Hashtable mapping a code to its display label. The constructor fills every table once, the es*
 * methods test whether a code is present, and getTipoCta and getTipoTja return the label for
 * account and card codes. The getters return the same table instances the lookups read, so a
 * caller who changes one alters later results.
 */
package com.meltenix.bc.col.modelo;

import java.util.Hashtable;

/**	Modelo con informacion de Asuntos de Servicio
 * 	Banca por Internet Colombia
 */
public class Asunto {
	
	/**
	 * Only key presence matters to the es* checks; the values are the labels that getTipoCta and
	 * getTipoTja return.
	 */
	private Hashtable cuentas;
	private Hashtable tarjetas; 
	private Hashtable prestamos;
	private Hashtable fondos;
	private Hashtable cupo;
	private Hashtable pensiones;
	private Hashtable valores;
	private Hashtable leasing;
	private Hashtable depositoElect; 
	
	public Asunto()
	{
		// Every table must be built here before any es* or get* call, since each lookup
		// dereferences its field and would throw NullPointerException if that table were still
		// null.
		setCuentas();
		setTarjetas();
		setPrestamos();
		setFondos();
		setCupo();
		setPensiones();
		setValores();
		setLeasing();
		setDepositoElectronico();
	}
	
	public boolean esCuenta( String cadena ) {
	
		// Hashtable.get throws NullPointerException on a null key, so each es* method needs a
		// non-null code; an unknown code such as "XX" yields null and therefore false.
		if (cuentas.get(cadena)!=null) 
			return true;		
		
		return false;		
	}
	
	public boolean esValor( String cadena ) {
		
		if (valores.get(cadena)!=null) 
			return true;		
		
		return false;		
	}
    
	public boolean esCupo( String cadena ) {
		
		if (cupo.get(cadena)!=null) 
			return true;		
		
		return false;		
	}
	
	public boolean esFondo( String cadena ) {
		if (fondos.get(cadena)!=null) 
			return true;		
		
		return false;		
	}
	
	public boolean esPensiones( String cadena ) {
		if (pensiones.get(cadena)!=null) 
			return true;		
		
		return false;		
	}
	
	public boolean esPrestamo( String cadena ) {
		// Codes J1 and J2 are only in prestamos, so esPrestamo("J2") is true while esLeasing("J2")
		// is false, because esLeasing recognizes only LS.
		if (prestamos.get(cadena)!=null) 
			return true;		
		
		return false;		
	}
	
	public boolean esTarjeta( String cadena ) {
		if (tarjetas.get(cadena)!=null) 
			return true;		
		
		return false;		
	}
	
	
	public boolean esDepositoElectronico( String cadena ) {
		if (depositoElect.get(cadena)!=null) 
			return true;		
		
		return false;		
	}
	
	public boolean esLeasing( String cadena ) {
		if (leasing.get(cadena)!=null) 
			return true;		
		
		return false;		
	}

	/* Getters */
	/**
	 * @return Returns the cuentas.
	 */
	public Hashtable getCuentas() {
		return cuentas;
	}
	
	
	public Hashtable getValores() {
		return valores;
	}
	
	
	public Hashtable getCupo() {
		return cupo;
	}
	/**
	 * @return Returns the fondos.
	 */
	public Hashtable getFondos() {
		return fondos;
	}

	public Hashtable getPensiones() {
		return pensiones;
	}	
	/**
	 * @return Returns the prestamos.
	 */
	public Hashtable getPrestamos() {
		return prestamos;
	}
	
	/**
	 * @return Returns the tarjetas.
	 */
	public Hashtable getTarjetas() {
		return tarjetas;
	}

	public Hashtable getLeasing() {
		return leasing;
	}
	
	
	public Hashtable getDepositoElectronico() {
		return depositoElect;
	}
	
	
	public Object getTipoCta (String tipoCta)
	{
		// Returns the label, for example "AH" gives "Cta.Aho", or null for a code not in the
		// accounts table; the key is not normalized, so the lookup is case-sensitive.
		return cuentas.get(tipoCta); 
	}
	
	public Object getTipoTja (String tipoTja)
	{
		return tarjetas.get(tipoTja); 
	}
	
	/* Carga los valores de los asuntos */
	
	private void setCuentas() {

		cuentas = new Hashtable();
		
		cuentas.put("CC","Cta.Cte");
		cuentas.put("AH","Cta.Aho");
		cuentas.put("CT","CDAT");
		cuentas.put("CD","CDT");
		cuentas.put("CI","CDT Online");
		cuentas.put("CE","Cuenta Especial");
	}
	
	private void setCupo() {
        
		cupo = new Hashtable();
		
		cupo.put("CR","Cupo Rotativo");
	}
	
	
	private void setFondos() {
        
		fondos = new Hashtable();
		
		fondos.put("FA","Cta.FAM");
		fondos.put("BD","Cta.BD");
		fondos.put("BF","Cta.BF");
		fondos.put("PA","Cta.PA");
		fondos.put("BP","Cta.BP");
		fondos.put("FN","Cta.FN");
		fondos.put("FC","Cta.FC");
		fondos.put("FE","Cta.FE");
		fondos.put("FZ","Cta.FZ");
		fondos.put("AN","Cta.AN");
		// FE was already put above; Hashtable keeps one entry per key, so this put replaces it
		// with the same label and the table still ends with a single FE entry.
		fondos.put("FE","Cta.FE");
		fondos.put("FG","Cta.FG");
		fondos.put("MD","Cta.MD");
		fondos.put("FD","Cta.FD");
		fondos.put("FT","Cta.FT");
		fondos.put("CO","Cta.CO");
		fondos.put("CF","Cta.CF");
		fondos.put("US","Cta.US");
		fondos.put("EU","Cta.EU");
		fondos.put("FR","Cta.FR");
		fondos.put("FB","Cta.FB");
	}
	
	private void setPensiones() {
		pensiones = new Hashtable();
		pensiones.put("FP","Pensiones Voluntarias");
	}
	
	private void setValores() {
		valores = new Hashtable();
		valores.put("VL","Valores");
	}
	
	private void setPrestamos() {
        
		prestamos = new Hashtable();
		
		prestamos.put("HI","Hipotecario");
		prestamos.put("CS","Consumo");
		prestamos.put("CM","Comercio");
		prestamos.put("MC","Microcredito");
		prestamos.put("CL","Credito Liquido");
		prestamos.put("J1","Leasing Habitacional");
        prestamos.put("J2","Leasing");

	}
	
	private void setTarjetas() {
        
		tarjetas = new Hashtable();
		
		tarjetas.put("TC","Clasica");
		tarjetas.put("TE","Empresarial");
		tarjetas.put("TO","Oro");
		tarjetas.put("TA","Amparada");
	}
	
	private void setLeasing() {
        
		leasing = new Hashtable();
		
		leasing.put("LS","Leasing");
		
	}
	
	
	private void setDepositoElectronico() {
        
		depositoElect = new Hashtable();
		
		depositoElect.put("DE","Deposito Electronico");
		
	}
	
	
}
