/*
 * Fills the context list user.ListaUser by running the usuarios_om host operation one page at a
 * time. param only marks the operation as entered with state 1. funciones clears the list, repeats
 * the query while sending back the last client key, and copies CLIENTE, REFERENCIA and INDMIG from
 * each returned row. When paging ends it closes the operation and sets state 2; errors go through
 * ManejarExcepcion and come back as a BbvaARQException.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.util.Enumeration;

public class OpUsuarios extends OpGestion {
    
    public OpUsuarios()  {
    }
    
    public OpUsuarios(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }    
    
    public OpUsuarios(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }    
    
    public OpUsuarios(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }    
    
    // Estado: 1 - Ingreso
    public void param() throws java.lang.Exception {
        try {
            //Inicio de operacion
            this.setEstado("1");
            return;
        } catch(Exception e) {
            // Business exceptions are rethrown unchanged; any other exception is wrapped by
            // ManejarExcepcion and the wrapper is thrown.
            if (e instanceof BbvaNGException) throw e;
            BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de OPInicio.", this, "", "");
            throw Barq;
        }
    }
    
    // Estado: 2 - Funciones
    // Carga la lista de usuarios por bloques, repitiendo la consulta mientras llegue un bloque completo
    public void funciones() throws java.lang.Exception {
        try {
            this.om = this.creaOM("usuarios_om");
            this.om.setValueAt("Entrada.OPCION","C");
            
	    int flag=0;
	    // The first request sends eight zeros as the last-client key; each later request sends the
	    // CLIENTE of the final row of the previous page.
	    String ultimo = "00000000";
	  
	    IndexedCollection icContextoCuentas = (IndexedCollection)this.getElementAt("user.ListaUser");
	    // The list is cleared first so a repeated call rebuilds it instead of appending to the
	    // earlier result.
	    icContextoCuentas.removeAll();
	    int num = 0;
	    // INDULT is empty only for the first request and becomes S after any full page.
	    this.om.setValueAt("Entrada.INDULT","");
	    // Loops while flag is below 2: a short page sets flag to 160 and ends it, while full pages
	    // keep it going. Each full page of 310 sets flag to 1, so paging continues until a short
	    // page is received.
	    while (flag<2){
		this.om.setValueAt("Entrada.ULTCLI",ultimo);
		try {
	     	    this.om.execute();
		} catch (Exception e) {
		    // A failed page request is logged with code 3 and the method returns at once: the
		    // state stays unchanged and rows from earlier pages remain in the list.
		    ManejarExcepcion(3, "", "", "", e, "", this,"","");
		    return;
		}
		
		int cant=0; 
                IndexedCollection icOMCuentas = (IndexedCollection)this.om.getElementAt("Salida.ListaUsuarios");
                Enumeration enCuentas = icOMCuentas.getEnumeration();

		while(enCuentas.hasMoreElements()) {
                    KeyedCollection kcCuenta = (KeyedCollection) enCuentas.nextElement();
                    // Each row gets a new entry built from the list's element template, so no two
                    // entries share a collection.
                    KeyedCollection kcContextoCuentas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextoCuentas.getElementSubTag());
                    
                    kcContextoCuentas.setValueAt("CLIENTE",(String)kcCuenta.getValueAt("CLIENTE"));
                    // REFERENCIA is stored with an apostrophe placed before the host value.
                    kcContextoCuentas.setValueAt("REFERENCIA","\'"+(String)kcCuenta.getValueAt("REFERENCIA"));
                    kcContextoCuentas.setValueAt("INDMIG",(String)kcCuenta.getValueAt("INDMIG"));
                      
		    ultimo = (String)kcCuenta.getValueAt("CLIENTE");
                    // Rows whose CLIENTE is null are not added and do not count toward the page
                    // size.
                    if (ultimo!= null){
		        		icContextoCuentas.addElement(kcContextoCuentas);
		        		cant++;
                    }
                    
                    }
        
		flag = 1;
		// Example: pages of 310 and 200 rows give 510 entries, and the 200-row page sets flag to
		// 160 and stops the loop. An empty first page ends the loop at once with an empty list.
		if (cant<310)
		    flag = 160;
		else
		    this.om.setValueAt("Entrada.INDULT","S");      
	    }
		    
	    this.om.close();
	    this.setEstado("2");
	    return;
            
        } catch (Exception e) {
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this,"","");
            // The wrapper is reported again with code 4 before it is thrown.
            ManejarExcepcion(4, "", "", "", Barq, "", this,"","");
            throw Barq;
        }
    }
    

}
