/*
 * First step of the authorization flow. When the customer status "s_IdEstCliente" is "1", it
 * queries the host with "verificar_om" in consult mode "C", keyed by the logon code. It then
 * copies the reply into the context fields that OPHabilitar and OPRealizarautlinea read later,
 * stamps today's date as operation and withdrawal date, and strips leading zeros from the
 * identification number. A reply status "S" gives state "2" and any other gives state "1". A
 * customer status other than "1" gives state "VALIDAR" without calling the host.
 */
package com.meltenix.bc.col.web.autlinea;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.util.Enumeration;
import java.util.GregorianCalendar;

public class OPVerificar extends OpGestion{



public OPVerificar() {}

public OPVerificar(java.lang.String anOperationName)
			throws java.io.IOException {
        super(anOperationName);
}

public OPVerificar(java.lang.String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
}

public OPVerificar(java.lang.String anOperationName, String aParentContext)
   throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);
}

 /**
     * procesoInicial.
     * Consulta los datos de la autorizacion del cliente y los deja
     * en el contexto junto con la fecha de operacion.
     */
    public void procesoInicial() throws Exception {
        Enumeration en = null;
        String estado1="";
        String numident="";
        String numclie="";
        String identBenef="";
        String nomsuc="";
        String estado="";
        String nide="";
        String tarjeta="";
           String consulta = "C";
           String nombre="";
           String nom = "BBVA net";
        try {
        	estado1 = (String)this.getValueAt("s_IdEstCliente");
        if (estado1.equals("1")){
        	tarjeta = (String)this.getValueAt("s_cod_logon");

                om = this.creaOM("verificar_om");
                om.setValueAt("Entrada.BPALACCE",tarjeta);
		om.setValueAt("Entrada.BINDAUX1", consulta);
		try {
		        ejecutarOM(om);
		}
		catch (Exception e) {
		        // Host failures go to ManejarExcepcion and return before any reply field or state
		        // is written.
		        ManejarExcepcion(3, "", "", "", e, "", this, "", "");
		         return;
		}
            	// Builds the date as dd/mm/yy. MONTH is zero-based, hence the +1: day 5 and MONTH
            	// index 2 give "05/03" before the year is appended.
            	GregorianCalendar gc = new GregorianCalendar();
	        String dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
	        String mes = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
		String anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));
		if(dia.length() < 2) {
			dia = "0" + dia;
		}
	        if(mes.length() < 2) {
			mes = "0" + mes;
	        }
	        // substring(2,4) keeps the last two digits of a four-digit year.
	        String fecha =dia + "/" + mes + "/" + anyo.substring(2,4);
	        setValueAt("FechaOpera",fecha);
	        setValueAt("FechaBaja",fecha);
                // Operation and withdrawal dates both get today, while the start date comes from
                // the host reply.
                setValueAt("FechaAlta", om.getValueAt("Salida.FECHAALT"));
		numclie = (String)om.getValueAt("Salida.NUMCLIEN");
		this.setValueAt("NumeroCliente",numclie);
		nombre = (String)om.getValueAt("Salida.NOMCLIEN");
                this.setValueAt("NombreCliente",nombre);
		String codide  = (String)om.getValueAt("Salida.CODIDENT");
		this.setValueAt("TipoIdent",codide);
                estado = (String)om.getValueAt("Salida.ESTADO");
		this.setValueAt("Estado",estado);
		nomsuc = (String)om.getValueAt("Salida.NOMSUCUR");
		// A branch name equal to that code is replaced by the fixed text held in nom; any other
		// value is stored as received.
		if(nomsuc.equals("0767")){ this.setValueAt("NombreSucur",nom);}
                else{ this.setValueAt("NombreSucur",nomsuc);}
                nide = (String)om.getValueAt("Salida.NUMIDENT");
                identBenef = (String)om.getValueAt("Salida.NUMIDENT");
                // Elimino ceros en NroIdent
                boolean esCero = true;
                int i = 0;
                char c;
                // Counts leading '0' characters. "000123" stops at i=3 and stores "123", while an
                // all-zero value such as "0000" ends with i equal to its length and stores an
                // empty string.
                while ((i < nide.length()) && (esCero)) {
                    c = nide.charAt(i);
                    if(c != '0')
                        esCero = false;
                    if(esCero)
                        i++;
                }
                this.setValueAt("NroIdent", nide.substring(i));
		// With state "2", PrAutorizaTer offers the realize link directly; with state "1", it first
		// routes through habilitar_op.
		if (estado.equals("S")){ this.setEstado("2"); }
            	else { this.setEstado("1"); }
        }
        else {this.setEstado("VALIDAR");}
        } catch (Exception e) {
        	// Errors outside the host call are converted by ManejarExcepcion, passed to it again
        	// and rethrown.
        	BbvaARQException Barq;
	        	Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	        	ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	        	throw Barq;
	}
    }



}
