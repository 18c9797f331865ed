package com.meltenix.bc.col.web.solicitudtarjeta;

/**
 * Persistence for card applicants in the VENTASDG table, keyed by document number and document
 * type.
 */
public interface PersonDAO {
	
	/**
	 * Ingresa una persona en la base de datos
	 * 
	 * @param person - objeto de tipo Person
	 * @throws Exception
	 */
	public void insert(Person person)throws Exception;
	
	
	/**
	 * Ingresa la información personal del solicitante
	 * 
	 * @param person - objeto de tipo Person
	 * @throws Exception
	 */	
	public void insertPersonalInfo(Person person)throws Exception;
	
	
	/**
	 * Ingresa la información financiera del solicitante
	 * 
	 * @param person - objeto de tipo Person
	 * @throws Exception
	 */	
	public void insertFinancialInfo(Person person)throws Exception;	
		
	/**
	 * Verifica si un solicitante ya existe en la base de datos con esta fecha
	 * 
	 * @param document
	 * @param documentType
	 * @return boolean
	 * @throws Exception
	 */		
	public boolean getPersonByDocument(int document, int documentType)throws Exception;
	
	
	/**
	 * Verifica si un solicitante ya existe
	 * 
	 * @param document
	 * @param documentType
	 * @return boolean
	 * @throws Exception
	 */	
	public boolean countByDocument(int document, int documentType)throws Exception;
	
	
	
}
