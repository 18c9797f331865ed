/*
 * Drives a multi-step operation that reads a consumer credit and a revolving quota chosen on
 * screen and submits them together to the migracion_crotativo_cconsumo_om back-end call. iniciar
 * runs that call in mode "C" and sets state "1". Each later continuar call moves the string state
 * from "1" toward "5"; state "2" can branch to "VALIDAR", and failures set "ERROR" with a message
 * in "Error". Step 1 stores its parsed values with setValueAt and step 3 reads them back, so the
 * steps must run in order.
 */
package com.meltenix.bc.col.web.mccr;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OpMigracionCrotativoCconsumoOp extends OpGestion{
	private static final long serialVersionUID = -5333585890043392631L;

	public OpMigracionCrotativoCconsumoOp()
	{
		super();
	}

	public OpMigracionCrotativoCconsumoOp(String anOperationName)
			throws IOException {
		super(anOperationName);
	}

	public OpMigracionCrotativoCconsumoOp(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpMigracionCrotativoCconsumoOp(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	
	/**
	 * Clears PrNumCredito and runs the back-end call with BINDAUX1 "C". On failure the state
	 * becomes "ERROR" and "Error" holds the handler's message; state "1" is set only after a
	 * successful call.
	 */
	public void iniciar() throws Exception {
		String estadoStringOP = this.getEstado();
		
		this.setValueAt("PrNumCredito","");

		this.om = this.creaOM("migracion_crotativo_cconsumo_om");
		this.om.setValueAt("Entrada.BINDAUX1","C");
		
		try	{
			this.ejecutarOM(this.om);
		}
		catch(Exception e){
			this.setEstado("ERROR");
			BbvaARQException Barq = this.ManejarExcepcion(3,"","","",e,"",this,"","");
			this.setValueAt("Error",Barq.getMsg());
			return;
		}
		this.setEstado("1");
	}
	
	

	public void continuar() throws Exception	{
	
		String estadoStringOP = this.getEstado();
		// The state must be numeric here, because "ERROR" or "VALIDAR" makes parseInt throw
		// NumberFormatException. A number outside 1 to 4 matches no case and leaves the state
		// unchanged.
		int estadoOp = Integer.parseInt(estadoStringOP);
		String valor = null;
		
		switch(estadoOp)	{
		case(1):
			// With returnDelims true the "$" is itself a token, so "12345$150050" yields "12345",
			// "$" and "150050". The third token is the amount, and its last two digits become
			// decimals, giving PrValor "1500.50". Input without "$" throws.
			StringTokenizer st= new StringTokenizer((String)this.getValueAt("numCredConsumo"),"$",true);
			this.setValueAt("PrNumCredito",st.nextToken());
			valor=st.nextToken();
			valor=st.nextToken();
			String entero=valor.substring(0,valor.length()-2);
			String decimal=valor.substring(valor.length()-2,valor.length());
			this.setValueAt("PrValor",entero+"."+decimal);
			
			String datosCrotativo = (String)this.getValueAt("numCupoRotativo");
			// The first two characters are the quota type and the rest is its number, so "AB123"
			// gives "AB" and "123"; step 3 joins them back together.
			String numCupoRotativo=datosCrotativo.substring(2,datosCrotativo.length());
			String tipoCupoRotativo=datosCrotativo.substring(0,2);
			this.setValueAt("tipoCupoRotativo",tipoCupoRotativo);
  		  this.setValueAt("PrNumCupo",numCupoRotativo);
            
            
          	  GregorianCalendar gc = new GregorianCalendar();
          	  String dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
          	  String mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
          	  String anyo = String.valueOf(gc.get(Calendar.YEAR));
            //   Si las fechas constan de un dígido se convierte en dos
          	  if (dia.length() < 2)
          		  dia = "0" + dia;	
          	  if (mes.length() < 2)
          		  mes = "0" + mes;
          	 // Builds dd/mm/yy: day 5 and month 3 become "05" and "03", and characters 2 and 3 of
          	 // the four-digit year give the short year.
          	 String fecha = dia + "/" + mes + "/" + anyo.substring(2,4);
          	  this.setValueAt("PrFecha",fecha);
            setEstado("2");
            
         
			break;
		case(2):			
			String respuesta="";
			 //valida el estado del cliente
            String  estado= (String) getValueAt ("s_IdEstCliente");
            
            // valida codigo de usuario  
            String  CodigoUsuario= (String) getValueAt ("s_IdClienteExt");
                         
            String dispositivo = (String)getValueAt ("s_tip_dispositivo");
            // Any device other than "ND" is checked through OperacionesMovil. Only the reply "1"
            // runs comprobarPass(1) and moves to state "3"; any other reply gives "VALIDAR".
            if (!dispositivo.equals("ND"))
            {
            	OperacionesMovil operacionesMovil = new OperacionesMovil();
            	respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
            	if (respuesta.equals("1"))
            	{
            		comprobarPass(1);
            		setEstado("3");
            	}
            	else
            		setEstado("VALIDAR");
            }
			else
	        {
				try {
					// For "ND" the exception is thrown only to be handed straight to
					// ManejarExcepcion at level 3, and the method returns with the state still
					// "2".
					throw new com.meltenix.ii.sf.base.BbvaException("7777");
				}	catch (Exception e) {
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
	                
	         }
			break;
		case(3):
			try{
				comprobarPass();
				
				Double impo = new Double("0.00");            
		            Object importe = this.getValueAt("PrValor");
		            impo =  Double.valueOf(importe.toString());
		            importe=impo;
				this.om= this.creaOM("migracion_crotativo_cconsumo_om");
				this.om.setValueAt("Entrada.BINDAUX1","M");
				// Mode "M" submits the change with the string PrValor converted to a Double.
				// BASUNPRO rebuilds the quota as type plus number, and BASUNASO prefixes the
				// credit number with "CS". State "4" follows only if both comprobarPass and the
				// call succeed.
				this.om.setValueAt("Entrada.BASUNPRO",String.valueOf(this.getValueAt("tipoCupoRotativo"))+this.getValueAt("PrNumCupo"));
				this.om.setValueAt("Entrada.BASUNASO","CS"+this.getValueAt("PrNumCredito"));
				this.om.setValueAt("Entrada.BIMPORTE",importe);
				this.ejecutarOM(this.om);

				setEstado("4");				
			}
			catch(Exception e){
				this.setEstado("ERROR");
				BbvaARQException Barq = this.ManejarExcepcion(3,"","","",e,"",this,"","");
				this.setValueAt("Error",Barq.getMsg());
			}
		break;
		case(4):
			this.setEstado("5");
			break;
		}
	
}

	public void ayudaClaveOper() throws com.meltenix.ii.sf.base.BbvaException {	
		this.setEstado("5");		
	}
	
	
	 /**
	  * Runs comprobarPass(2) and, when s_respuesta_sol is "1", also comprobarPass(1). Any failure
	  * is traced, wrapped by ManejarExcepcion at level 1, passed again at level 4 and rethrown.
	  */
	 public void valida() throws Exception	{
	 
	  try	{
	   comprobarPass(2);
	   if(((String)getValueAt("s_respuesta_sol")).equals("1"))
	    comprobarPass(1);
	  }
	  catch (Exception e)	{
			Trace.trace(64,"","Error en valida() comprobarpass(2). " + e.toString());
			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");
			this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	 }
	 
	 public void recogerctas(OperacionMulticanal om) throws Exception
		{
		 
	 		IndexedCollection ic;
	 		IndexedCollection icTarjetas;
	 		KeyedCollection kc,kcTarjetas;
	 		Enumeration en;
	 		
	 		try{
	 			ic = (IndexedCollection)om.getElementAt("Salida.LISTA-CONSUMOS");
	 			icTarjetas = (IndexedCollection)this.getElementAt("opIcListaTCTitular");
	 			en = ic.getEnumeration();
	 			while(en.hasMoreElements())
	 			{
	 				kc = (KeyedCollection)en.nextElement();
	 				// Each entry of Salida.LISTA-CONSUMOS becomes a fresh element built from the
	 				// sub-tag of opIcListaTCTitular, holding only CONT-CRED-CON and
	 				// VALOR-CRED-CON. It is appended after whatever that list already holds.
	 				kcTarjetas =(KeyedCollection)DataElement.getExternalizer().convertTagToObject(icTarjetas.getElementSubTag());
	 				kcTarjetas.setValueAt("opConCredCon", kc.getValueAt("CONT-CRED-CON"));
	 				kcTarjetas.setValueAt("opValorCredCon", kc.getValueAt("VALOR-CRED-CON"));
	 				icTarjetas.addElement(kcTarjetas);
	 			}
	 		}
	 		catch (Exception e)	{
	 			Trace.trace(64,"","Error en recogerTarjetas) de OPAsignacionCupo. " + e.toString());
	 			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");
	 			this.ManejarExcepcion(4,"","","",Barq,"",this,"","");
	 			throw Barq;
	 		}
	 	}
}
