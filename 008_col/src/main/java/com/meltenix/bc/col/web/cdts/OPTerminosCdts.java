/*
 * Handles the CDT terms screen. terminos makes sure a simulation has succeeded, calling simular
 * when the simulacion flag is not OK, then validates the client's state for the device and sets
 * estado 1 or VALIDAR. simular sends the amount, term and interest period to a host request and
 * copies the returned yields, withholding, due date and rate into the context. It also formats the
 * debit and credit account numbers, then marks simulacion OK with estado 2. The simulacion flag is
 * the shared state that lets a later terminos call skip a repeat simulation.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Maneja la lógica de negocio de la pantalla terminos
 */

public class OPTerminosCdts extends OpGestion {

	public OPTerminosCdts() {
    	super();
    }
    
    public OPTerminosCdts(String anOperationName) throws IOException {
    	super(anOperationName);
    }
    
    public OPTerminosCdts(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
    	super(anOperationName, aParentContext);
    }
    
    public OPTerminosCdts(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
    	super(anOperationName, aParentContext);
    }
    
    public void terminos() throws Exception {
	    try {
	    	String simulacion = (String)this.getValueAt("simulacion");

	    	this.setValueAt("NumeroCtaaDebita",(String)this.getValueAt("NumeroCtaaDebita"));

	    	// When simulacion is already OK, the host request is not repeated and the earlier
	    	// results stay in the context.
	    	if(!"OK".equals(simulacion)){
	    		simular();
	    		// simular reports its own errors and returns without setting simulacion, so this
	    		// second check stops terminos in that case.
	    		if(!"OK".equals(this.getValueAt("simulacion")))
	    			return;
	    	}
	    	// Valida el estado del cliente para el dispositivo
	    	String respuesta = "";
			String estado = (String)getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
    		String dispositivo = (String)getValueAt("s_tip_dispositivo");
			
			// The ND device ends in BbvaException 7777, handled with mode 3. Other devices depend
			// on the mobile validation, where only "1" gives estado 1.
			if (dispositivo.equals("ND")) {
				try {		
					throw new BbvaException("7777");	
				}catch(Exception e) {
					ManejarExcepcion(3, "","", "", e, "", this, "","");
					return;
				}
			} else{
				OperacionesMovil operacionesMovil= new OperacionesMovil();
				respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
				if(respuesta.equals("1")){
					setEstado("1");
				}else
					setEstado("VALIDAR");
			}
	    
	    }catch (Exception e) {
	        Trace.trace(64, "", "Error en terminos() de OPTerminosCdts. "+ e.toString() );
	        // BbvaNGException passes through unchanged. Any other exception is converted with mode
	        // 1, passed with mode 4 and rethrown.
	        if(e instanceof BbvaNGException)
	        	throw e;
	        BbvaARQException Barq = ManejarExcepcion(1, "","", "", e, "", this, "","");
	        ManejarExcepcion(4, "","", "", Barq, "", this, "","");
			throw Barq;
	    }

	    return;
    }
    
    /**
     * Errors are not rethrown from here. A failed request goes to ManejarExcepcion with mode 3,
     * and other exceptions go to ControlErrores; in both cases simulacion is not set to OK.
     */
    public void simular() throws Exception{

    	
    	OperacionMulticanal     om              = null;    	
    	
    	try {
    	
    	System.out.println("PRORROGA:" +(String)this.getValueAt("prorroga"));
        
    	     this.getValueAt("Plazo");
    	            	
    	     this.getValueAt("ImporteInver");
    	     
    	     StringTokenizer periodoInter = new StringTokenizer((String)this.getValueAt("PeriodoIntereses"));
	                            	         	        
	         // PeriodoIntereses holds a code and a description separated by '?', so "01?Mensual"
	         // gives codInter "01" and desInter "Mensual". Fewer than two tokens throws
	         // NoSuchElementException.
	         String codInter = periodoInter.nextToken("?"); //Almacena codigo periodo intereses
	         String  desInter = periodoInter.nextToken("?"); //Almacena Des periodo intereses
	             
        	this.setValueAt("ImporteInver",this.getValueAt("ImporteInver"));  //importe a invertir
			// The term is always stored as months, matching the "M" sent in BINDAUX2.
			this.setValueAt("TipPlazo","M");  //codigo tipo plazo      
    		this.setValueAt("DesPlazo","Meses");  //descripcion tipo plazo
		    this.setValueAt("DesPagInter",desInter);  //descripcion tipo pago intereses																																												 			    			    			
	    	this.setValueAt("Plazo",this.getValueAt("Plazo"));                       
    	    	
			this.setValueAt("PerPagInter",codInter);
				
			this.setValueAt("PeriodoIntereses",(String)this.getValueAt("PeriodoIntereses"));
			//Se construye el buffer de las transacciones
	   		om = creaOM("retorno_cdts_om");
	   		om.setValueAt("Entrada.BIMPORTE",this.getValueAt("ImporteInver"));
			om.setValueAt("Entrada.BPAGINAC",desInter);
			om.setValueAt("Entrada.BINDAUX1","S");
	    	om.setValueAt("Entrada.BINDAUX2","M");
	    	om.setValueAt("Entrada.BNUMAUX2",this.getValueAt("Plazo"));
	    	om.setValueAt("Entrada.BPALACCE",codInter);
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "","", "", e, "", this, "","");
				return;
			}
	   		
	    	// Results are copied only after a successful request, because the earlier return on
	    	// failure leaves any previous values in place.
	    	this.setValueAt("renbruto",om.getValueAt("Salida.RENBRUTO"));
			this.setValueAt("renneto",om.getValueAt("Salida.RENNETO"));
			this.setValueAt("retfuente",om.getValueAt("Salida.RETFUENTE"));
			this.setValueAt("abonoint",om.getValueAt("Salida.ABONOINT"));
			this.setValueAt("fechaven",om.getValueAt("Salida.FECVEN"));
			this.setValueAt("tasa",om.getValueAt("Salida.TASAEA"));
			
			

	
	String tipo = "";
		String asunto = "";
		String ctadebito = "";
		String ctaabono = "";
		
		String tipo1 = "";
		String asunto1 = "";
		
		
		StringTokenizer asuntoPropio = new StringTokenizer((String)this.getValueAt("NumeroCtaaDebita"));
		
		StringTokenizer asuntoPropio1 = new StringTokenizer((String)this.getValueAt("NumeroCtaaAbonar"));
		
		
		
		// Each account value has the form type$number, and only the number part is formatted
		// below.
		tipo= asuntoPropio.nextToken("$");
		asunto= asuntoPropio.nextToken("$");
		
		tipo1= asuntoPropio1.nextToken("$");
		asunto1= asuntoPropio1.nextToken("$");
		
		
		
		
		// The number is split as 4-4-2-rest, so "00130123001234567890" becomes
		// "0013-0123-00-1234567890". A number under 10 characters throws
		// StringIndexOutOfBoundsException.
		ctadebito=asunto.substring(0,4)+"-"+asunto.substring(4,8)+"-"+asunto.substring(8,10)+"-"+asunto.substring(10);
		
		ctaabono=asunto1.substring(0,4)+"-"+asunto1.substring(4,8)+"-"+asunto1.substring(8,10)+"-"+asunto1.substring(10);	
		
		this.setValueAt("NumeroCtaaDebitaLimpia",ctadebito);
		this.setValueAt("NumeroCtaaAbonarLimpia",ctaabono);
			
			

			System.out.println("PRORROGA:" +(String)this.getValueAt("prorroga"));
			this.setValueAt("prorroga",(String)this.getValueAt("prorroga"));
			// Set near the end, so simulacion becomes OK only when every step above has succeeded.
			this.setValueAt("simulacion","OK");
   	    	
    	setEstado("2");    	
    	   	    	    	  	
    	}catch(Exception e) {
    		// For code 0205, the code and message are replaced with the request's OMComun error
    		// fields. If reading them fails, that error is reported, and the original exception is
    		// still reported below.
    		if(e instanceof BbvaException && ((BbvaException)e).getCodigo().equals("0205")) {
    			// Se toma el codigo y la descripcion de error de la OM
    			try {
    				((BbvaException)e).setCodigo((String)om.getValueAt("OMComun.CodigoError"));
    				((BbvaException)e).setMsg((String)om.getValueAt("OMComun.DescripcionError"));
    			}catch(Exception e2) {
    				Trace.trace(64, "","Error en consultaCtasCdts() de OPDatosCtasCdts. "+ e.toString() );
    				new ControlErrores(this, e2);
    			}
    		}
    		// Code 0204 keeps its code but gets a message asking the client to check the
    		// statement.
    		if(e instanceof BbvaException && ((BbvaException)e).getCodigo().equals("0204")) {
		 		((BbvaException)e).setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");
		 	} 
    		Trace.trace(64, "","Error en consultaCtasCdts() de OPDatosCtasCdts. "+ e.toString() );
    		new ControlErrores(this, e);
    	} 
    	   
    	return;
    }

}
