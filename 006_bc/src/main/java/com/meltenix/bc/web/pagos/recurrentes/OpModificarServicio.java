/*
 * Handles the edit of a recurring service payment with a direct debit: the request is read from
 * the operation context, normalised, and sent to the host through the "da_preinscrip_factura_om"
 * operation. confirmarDa and modificarDa build the same input record and differ only in the option
 * code (B or M) and in how the e-mail and first product are treated. After a successful call, each
 * method writes the converted values back to the context, stamps a confirmation date and moves the
 * operation to its next state. ponerAyuda, volverConOperacion and valida only switch state or call
 * comprobarPass.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

public  class OpModificarServicio	extends	OpGestion

{


	public	OpModificarServicio		(	)

	{

		super	(	);

	}



	public	OpModificarServicio		(	String	anOperationName	)	throws	java.io.IOException

	{

		super(	anOperationName	);

	}



	public	OpModificarServicio		(	String	anOperationName,	Context	aParentContext	)

	throws	java.io.IOException,	DSEInvalidRequestException

	{

		super(	anOperationName,	aParentContext	);

	}



	public	OpModificarServicio		(	String	anOperationName,	String	aParentContext	)

	throws	java.io.IOException,	DSEObjectNotFoundException,	DSEInvalidRequestException

	{

		super(	anOperationName,	aParentContext	);

	}

	/**
	 * Sends the request with option "B". A host failure is passed to ManejarExcepcion with code 5
	 * and ends the method without changing the state. Any other exception, such as a bad date, a
	 * null Factura or a non-numeric amount, reaches the outer handler and is rethrown as a
	 * BbvaARQException.
	 */
	public void confirmarDa() throws Exception{

		try{
		String desFactura = (String) getValueAt("DesFacturaop");

		String fechaIni = (String) getValueAt("FechaDesdeop");
		String fechaFin = (String) getValueAt("FechaHastaop");
		
		// With no e-mail entered, the one already stored (prCorreoBD) is sent instead, so BDEEMAIL
		// is filled in either case.
		if(getValueAt("Correo") != null){
			setValueAt("Correo",String.valueOf(getValueAt("Correo")));	
		} else {
			setValueAt("Correo",String.valueOf(getValueAt("prCorreoBD")));
		
		}	

		// Keeps characters 0-1, 3-4 and 6-9, so a "dd/mm/yyyy" value becomes "ddmmyyyy". Input
		// shorter than 10 characters makes substring throw.
		fechaIni= new StringBuffer().append(fechaIni.substring(0,2)).append(fechaIni.substring(3,5)).append(fechaIni.substring(6,10)).toString();
		fechaFin= new StringBuffer().append(fechaFin.substring(0,2)).append(fechaFin.substring(3,5)).append(fechaFin.substring(6,10)).toString();

		Double cuotas1Double  = new Double("00");
		Double cuotas2Double  = new Double("00");
		Double cuotas3Double  = new Double("00");
		Double diasDouble  = new Double("00");
		Double importeDouble  = new Double("00");
	
		String correo   = (String) getValueAt("Correo");
		String asunto1  = (String) getValueAt("Producto1");
		String cuotas1  = (String) getValueAt("Cuotas1");
		String asunto2  = (String) getValueAt("Producto2");
		String cuotas2  = (String) getValueAt("Cuotas2");
		String asunto3  = (String) getValueAt("Producto3");
		String cuotas3  = (String) getValueAt("Cuotas3"); 
		String diasAntes = (String) getValueAt("DiasAntesop");
		String ImporteMaxop = (String) getValueAt("ImporteMaxop");
	
		String seleccionado= (String)getValueAt("Seleccionado");
		setValueAt("CodServicio",seleccionado);

		String desRecaudo= (String)getValueAt("desRecaudo");
		setValueAt("desRecaudopr",desRecaudo);

		String descripRecaudo= (String)getValueAt("descripRecaudo");
		setValueAt("descrippr",descripRecaudo);

		String factura = (String) getValueAt("Factura"); 
		setValueAt(	"Factura",	factura	);

		if (getValueAt("Factura") != null) {
		setValueAt(	"Factura",String.valueOf(getValueAt("Factura")));}

		String opcion  = "B";
		String estado   = (String) getValueAt("EstadoFactura");

		// Left-pads the trimmed invoice code with zeros to 48 characters. For example, "12345"
		// gives posicion 43, so the result is 43 zeros followed by "12345". A code longer than 48
		// gives a negative posicion, and substring throws.
		String factura_long = "000000000000000000000000000000000000000000000000";
		factura=factura.trim();
		int posicion = 48 - factura.length();
		factura_long = new StringBuffer().append(factura_long.substring(0,posicion)).append(factura).toString();
		factura = factura_long;
		// Double.valueOf throws NumberFormatException on empty or non-numeric text, and the outer
		// catch handles it.
		cuotas1Double  = Double.valueOf(cuotas1);
		cuotas2Double  = Double.valueOf(cuotas2);
		cuotas3Double  = Double.valueOf(cuotas3);
		diasDouble  = Double.valueOf(diasAntes);
		importeDouble  = Double.valueOf(ImporteMaxop.trim());

		om = creaOM("da_preinscrip_factura_om");
		om.setValueAt("Entrada.BCODCONV",seleccionado);
		om.setValueAt("Entrada.BCODFACT",factura);
		om.setValueAt("Entrada.BDESFACT",desFactura);
		om.setValueAt("Entrada.BFECINIC",fechaIni);
		om.setValueAt("Entrada.BFECFINA",fechaFin);
		om.setValueAt("Entrada.BDEEMAIL",correo);
		om.setValueAt("Entrada.BASUPRO1",asunto1);
		om.setValueAt("Entrada.BASUCUO1",cuotas1Double);
		om.setValueAt("Entrada.BASUPRO2",asunto2);
		om.setValueAt("Entrada.BASUCUO2",cuotas2Double);
		om.setValueAt("Entrada.BASUPRO3",asunto3);
		om.setValueAt("Entrada.BASUCUO3",cuotas3Double);
		om.setValueAt("Entrada.BDIASANT",diasDouble);		
		om.setValueAt("Entrada.BMONTOMA",importeDouble);
		
		om.setValueAt("Entrada.BESTADOF",estado);
		om.setValueAt("Entrada.BOPCIONP",opcion);
		try {
			ejecutarOM(om);
		}	catch (Exception e) {
			ManejarExcepcion(5,"","","",e,"",this,"","");
			return;
		 }

		String EstadoFactura      = (String) om.getValueAt("Salida.BESTADOF");
		// From here on, the context holds the compact ddmmyyyy dates and Double values in the
		// fields that were read as Strings.
		setValueAt("DesFacturaop", (String) desFactura);
		setValueAt("FechaDesdeop", (String) fechaIni);
		setValueAt("FechaHastaop", (String) fechaFin);
		setValueAt("Cuotas3"  ,   (Double) cuotas3Double);
		setValueAt("Producto1",(String)asunto1);
		setValueAt("Cuotas1"  ,   (Double) cuotas1Double);
		setValueAt("Producto2",(String)asunto2);
		setValueAt("Cuotas2"  ,   (Double) cuotas2Double);
		setValueAt("Producto3",(String)asunto3);
		setValueAt("DiasAntesop", (Double) diasDouble);
		setValueAt("ImporteMaxop", (Double) importeDouble);
		setValueAt("EstadoFactura",(String)estado);

		//	fecha
		java.util.GregorianCalendar gc =  new GregorianCalendar();
		String dia;
		String mes;
		String anyo;
		// MONTH is zero-based, hence the +1. The parts are not zero-padded, so day 5 of month 3 is
		// stored as "5/3/yyyy".
		dia  = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
		mes  = String.valueOf(gc.get(Calendar.MONTH)+1);
		anyo = String.valueOf(gc.get(Calendar.YEAR));
		setValueAt("FechaConfirmacion", new StringBuffer().append(dia).append("/").append(mes).append("/").append(anyo).toString());
		
		// Reached only after a successful host call. The state moves to "1" before
		// comprobarPass(1) runs.
		setEstado("1");
		comprobarPass(1);
		}catch(Exception e){
			// The exception is first wrapped by ManejarExcepcion code 1. The wrapper is then
			// passed again with code 4 and its own message, and is thrown to the caller.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,Barq.getMsg(),"","",Barq,"",this,"","");
			throw Barq; 		

		}	
	}


	/**
	 * Same flow as confirmarDa, but sends option "M", sets the state to "ERROR" when the host call
	 * fails, reformats Producto1 for display, and ends in state "2".
	 */
	public void modificarDa() throws Exception {
		try{
		String desFactura = (String) getValueAt("DesFacturaop");

		String fechaIni = (String) getValueAt("FechaDesdeop");
		String fechaFin = (String) getValueAt("FechaHastaop");
		
		String CorreoBD = (String) getValueAt("prCorreoBD");
		String Correo = (String) getValueAt("Correo");
		if (Correo == null) {
		Correo = "";
		}

		if (CorreoBD == null) {
		CorreoBD = "";
		}

		
		

		// Null e-mails count as empty. When the entered e-mail equals the stored one, the context
		// field is cleared, so an empty BDEEMAIL is sent; otherwise the entered value is kept.
		if (CorreoBD.equals(Correo))
		{
			setValueAt("Correo", "");
		}
		else 
			
		{
		setValueAt("Correo",String.valueOf(getValueAt("Correo")));
		}
	

			

		fechaIni= new StringBuffer().append(fechaIni.substring(0,2)).append(fechaIni.substring(3,5)).append(fechaIni.substring(6,10)).toString();
		fechaFin= new StringBuffer().append(fechaFin.substring(0,2)).append(fechaFin.substring(3,5)).append(fechaFin.substring(6,10)).toString();

		Double cuotas1Double  = new Double("00");
		Double cuotas2Double  = new Double("00");
		Double cuotas3Double  = new Double("00");
		Double diasDouble  = new Double("00");
		Double importeDouble  = new Double("00");


		String correo   = (String) getValueAt("Correo");
		String asunto1  = (String) getValueAt("Producto1");
		String cuotas1  = (String) getValueAt("Cuotas1");
		String asunto2  = (String) getValueAt("Producto2");
		String cuotas2  = (String) getValueAt("Cuotas2");
		String asunto3  = (String) getValueAt("Producto3");
		String cuotas3  = (String) getValueAt("Cuotas3"); 
		String diasAntes = (String) getValueAt("DiasAntesop");
		String ImporteMaxop = (String) getValueAt("ImporteMaxop");
		
		String seleccionado= (String)getValueAt("Seleccionado");
		setValueAt("CodServicio",seleccionado);

		String desRecaudo= (String)getValueAt("desRecaudo");
		setValueAt("desRecaudopr",desRecaudo);

		String descripRecaudo= (String)getValueAt("descripRecaudo");
		setValueAt("descrippr",descripRecaudo);

		String factura = (String) getValueAt("Factura"); 
		setValueAt(	"Factura",	factura	);

		// The only input difference from confirmarDa besides the e-mail handling: the same
		// operation is called with option "M".
		String opcion  = "M";
		String estado   = (String) getValueAt("EstadoFactura");

		String factura_long = "000000000000000000000000000000000000000000000000";
		factura=factura.trim();
		int posicion = 48 - factura.length();
		factura_long = new StringBuffer().append(factura_long.substring(0,posicion)).append(factura).toString();
		factura = factura_long;
		cuotas1Double  = Double.valueOf(cuotas1);
		cuotas2Double  = Double.valueOf(cuotas2);
		cuotas3Double  = Double.valueOf(cuotas3);
		diasDouble  = Double.valueOf(diasAntes);
		importeDouble  = Double.valueOf(ImporteMaxop.trim());

		om = creaOM("da_preinscrip_factura_om");
		om.setValueAt("Entrada.BCODCONV",seleccionado);
		om.setValueAt("Entrada.BCODFACT",factura);
		om.setValueAt("Entrada.BDESFACT",desFactura);
		om.setValueAt("Entrada.BFECINIC",fechaIni);
		om.setValueAt("Entrada.BFECFINA",fechaFin);
		om.setValueAt("Entrada.BDEEMAIL",correo);
		om.setValueAt("Entrada.BASUPRO1",asunto1);
		om.setValueAt("Entrada.BASUCUO1",cuotas1Double);
		om.setValueAt("Entrada.BASUPRO2",asunto2);
		om.setValueAt("Entrada.BASUCUO2",cuotas2Double);
		om.setValueAt("Entrada.BASUPRO3",asunto3);
		om.setValueAt("Entrada.BASUCUO3",cuotas3Double);
		om.setValueAt("Entrada.BDIASANT",diasDouble);		
		om.setValueAt("Entrada.BMONTOMA",importeDouble);
		
		om.setValueAt("Entrada.BESTADOF",estado);
		om.setValueAt("Entrada.BOPCIONP",opcion);
		try {
			ejecutarOM(om);
		}	catch (Exception e) {
			// The state is set to "ERROR" before the exception is handled, so the flow can route
			// on it even though the method returns normally.
			setEstado("ERROR");	
			ManejarExcepcion(5,"","","",e,"",this,"","");
			return;
		 }

		String EstadoFactura      = (String) om.getValueAt("Salida.BESTADOF");
		setValueAt("DesFacturaop", (String) desFactura);
		setValueAt("FechaDesdeop", (String) fechaIni);
		setValueAt("FechaHastaop", (String) fechaFin);
		setValueAt("Cuotas3"  ,   (Double) cuotas3Double);

		// The first two characters of Producto1 select a display format. This runs after the host
		// call, so only the value written back to the context changes, not what was sent. A value
		// shorter than 2 characters throws here.
		String tipo1 = asunto1;
		tipo1= tipo1.substring(0,2);

		if (tipo1.equals("TC"))
		{
			// "TC" prefix: the remaining 16 characters are split 4-4-4-4. For example,
			// "TC1234567890123456" becomes "1234-5678-9012-3456".
			asunto1 = asunto1.substring(2);
			asunto1= new StringBuffer().append((asunto1).substring(0,4)).append("-").append((asunto1).substring(4,8)).append("-").append((asunto1).substring(8,12)).append("-").append((asunto1).substring(12,16)).toString();
		}

		if (tipo1.equals("CT"))
		{
			// "CT" prefix: the remaining 20 characters are split 4-4-2-10. For example,
			// "CT01234567890123456789" becomes "0123-4567-89-0123456789".
			asunto1 = asunto1.substring(2);
			asunto1= new StringBuffer().append((asunto1).substring(0,4)).append("-").append((asunto1).substring(4,8)).append("-").append((asunto1).substring(8,10)).append("-").append((asunto1).substring(10,20)).toString();
		}

		setValueAt("Producto1",asunto1);

		
		setValueAt("Cuotas1"  ,   (Double) cuotas1Double);
		setValueAt("Producto2",(String)asunto2);
		setValueAt("Cuotas2"  ,   (Double) cuotas2Double);
		setValueAt("Producto3",(String)asunto3);
		setValueAt("DiasAntesop", (Double) diasDouble);
		setValueAt("ImporteMaxop", (Double) importeDouble);
		setValueAt("EstadoFactura",(String)estado);

		//	fecha
		java.util.GregorianCalendar gc =  new GregorianCalendar();
		String dia;
		String mes;
		String anyo;
		dia  = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
		mes  = String.valueOf(gc.get(Calendar.MONTH)+1);
		anyo = String.valueOf(gc.get(Calendar.YEAR));
		setValueAt("FechaConfirmacion", new StringBuffer().append(dia).append("/").append(mes).append("/").append(anyo).toString());
				
		// nextElement needs at least one entry in s_salida_cuentas.s_lista_cuentas. An empty list
		// throws, so the outer handler runs and state "2" is never set.
		IndexedCollection icListaCuentas = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
		String descMensaje="";
		String tipo="";
		String asunto="";
		Enumeration enCuentas = icListaCuentas.getEnumeration();
		KeyedCollection kcCuenta = (KeyedCollection) enCuentas.nextElement();
		asunto   = (String) kcCuenta.getValueAt("s_clave_asunto");					
		tipo	= (String) kcCuenta.getValueAt("s_tipo");
		icListaCuentas = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
		
		setEstado("2");
		}catch(Exception e){
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq; 		

		}	
	}

	/**
	 * Moves the operation to the "AYUDA" state. A BbvaNGException is rethrown as is; anything else
	 * is traced at level 64 and wrapped by ManejarExcepcion code 1.
	 */
	public void ponerAyuda() throws Exception {

		try {
			setEstado("AYUDA");
		}catch (Exception e) {
			Trace.trace(64,"","Error en ponerAyuda() de OPDaConfirmarServicio " +e.toString());
			if (e instanceof BbvaNGException) { 	
				throw e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				throw Barq;
			}
		}
	}


	/**
	 * Returns the operation to state "1", with the same exception handling as ponerAyuda.
	 */
	public void volverConOperacion() throws Exception {

		try {
			setEstado("1");
		}catch (Exception e) {
			Trace.trace(64,"","Error en volverConOpreacion() de OpDaConfirmarServicio "+e.toString());
			if (e instanceof BbvaNGException) { 	
				throw e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				throw Barq;
			}
		}
	}


	/**
	 * Always runs comprobarPass(2), and also comprobarPass(1) when s_respuesta_sol is exactly "1".
	 * A missing s_respuesta_sol makes equals throw, and the catch wraps and rethrows the exception
	 * as in confirmarDa.
	 */
	public void valida() throws Exception {
			 
		try{

			comprobarPass(2);
			if (((String)getValueAt("s_respuesta_sol")).equals("1")) {
				comprobarPass(1);
			}
			// Writes the current state to standard output.
			System.out.println(new StringBuffer().append(getEstado()).toString());

		}catch(Exception e){

			Trace.trace(64,"", "Error en valda . "+e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq; 

		}
	}

}
