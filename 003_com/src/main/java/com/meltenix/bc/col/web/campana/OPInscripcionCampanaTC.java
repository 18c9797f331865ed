/*
 * Runs a credit-card campaign enrollment flow as a series of actions, each of which sets a state
 * string from "1" to "5" for the enclosing process. consultarCampana loads the campaign name, end
 * date and enrollment flag. mostrarContrato branches on that flag, either loading the card list or
 * stopping at state "2". confirmar gathers the client's mobile number, contact email and today's
 * date. realiza checks the password and then submits the enrollment. Every backend call reuses the
 * inherited om field, so each creaOM overwrites the previous operation object. Failures go through
 * ManejarExcepcion and are rethrown.
 */
package com.meltenix.bc.col.web.campana;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;

public class OPInscripcionCampanaTC extends OpGestion {

	private static final long serialVersionUID = 1L;

	public void consultarCampana() throws Exception{
		try{
			om = creaOM("campanatc_inscripcion_om");
			

			om.setValueAt("Entrada.BINDAUX1", "3"); 

			ejecutarOM(om);
			
			// The three output values are copied into the operation context; mostrarContrato later
			// reads INSCRITO from there, so it depends on this method having run first.
			setValueAt("NOMCAMP",om.getValueAt("Salida.NOMCAMP"));
			setValueAt("FechaFinCampana",om.getValueAt("Salida.FECHA"));
			setValueAt("INSCRITO",om.getValueAt("Salida.INSCRITO"));

			setEstado("1");
			
		}
		catch(Exception e){
			BbvaARQException Barq = this.ManejarExcepcion(3,"","","",e,"",this,"","");
			throw Barq;		
		}
	
	}


	public void mostrarContrato() throws Exception{
		
		// The test matches an "S" anywhere in the flag, not only an exact "S".
		if (((String)getValueAt("INSCRITO")).indexOf("S") != -1 )
			traerTarjetas();
		else
		{
			setEstado("2");
		}
	}

	public void traerTarjetas() throws Exception
	{		try{

			om = creaOM("campanatc_consulta_om");
			

			om.setValueAt("Entrada.BINDAUX1","1"); 

			ejecutarOM(om);
			
			IndexedCollection icListaCtasOM = (IndexedCollection) om.getElementAt("Salida.ListaTarjetas");
	        IndexedCollection icListaCtasPr = (IndexedCollection) this.getElementAt("ListaTarjetas");
	        // The target list is emptied first so that repeated calls replace the cards rather
	        // than append duplicates.
	        icListaCtasPr.removeAll();
	        Enumeration enListaCtasOM = icListaCtasOM.getEnumeration();
	        
	        
	        while(enListaCtasOM.hasMoreElements())
	        {
	        		         
	               KeyedCollection kcListaCtasOM = (KeyedCollection) enListaCtasOM.nextElement();
	               // A row is kept only if it has a non-empty claveTarjeta and its titularidad
	               // equals "T", ignoring case. Only claveTarjeta is copied across.
	               if (kcListaCtasOM.getValueAt("claveTarjeta") != null && !kcListaCtasOM.getValueAt("claveTarjeta").toString().equals("")  &&
	            		   kcListaCtasOM.getValueAt("titularidad").toString().equalsIgnoreCase("T"))
	              {
	               // Each new entry is built from the list's declared sub-tag, so it has the same
	               // structure as the other elements of ListaTarjetas.
	               KeyedCollection kcListaCtasPr = (KeyedCollection) (DataElement.getExternalizer()).convertTagToObject(icListaCtasPr.getElementSubTag());
	                  kcListaCtasPr.setValueAt("claveTarjeta",kcListaCtasOM.getValueAt("claveTarjeta"));
	                  icListaCtasPr.addElement(kcListaCtasPr);
	             }					   
	        }
		}catch(Exception e)
		{    
       
			Trace.trace(64,"",
                   "Error en traerTarjetas() de OPInscripcionCampanaTC. " + e.toString());
		     BbvaARQException Barq = this.ManejarExcepcion(3,"","","",e,"",this,"","");
		     throw Barq;
		}
	            
		   
		   // State "3" is reached only when loading finished without an exception, because the
		   // catch block always rethrows.
		   this.setEstado("3");        
	
	}

	public void confirmar() throws Exception
	{
			try{
				om = creaOM("banca_movil_alertas_consulta_om");
				
				om.setValueAt("Entrada.BINDAUX1", "C");
				ejecutarOM(om);
				
				boolean termino=false;
				// The number is cleared first so that, when no matching phone is found, the screen
				// shows an empty value rather than one left from an earlier call.
				setValueAt("numeroCelular","");
				
				KeyedCollection kcSalidaOM = (KeyedCollection)om.getElementAt("Salida");
				
				// Takes the first phone of type "6" as the mobile number
				for (int i=1; kcSalidaOM.getElements().containsKey("TIPO-TELEFONO-"+i) &&kcSalidaOM.getValueAt("TIPO-TELEFONO-"+i)!=null && !termino; i++)
				{
					if( ((String)kcSalidaOM.getValueAt("TIPO-TELEFONO-"+i)).equals("6")
						&& kcSalidaOM.getValueAt("PREFIJO-TELEF-"+i) != null && kcSalidaOM.getValueAt("NUMERO-TELEFO-"+i) != null)
					{
						// The first three characters of the prefix are dropped and the number is
						// appended, so a prefix "ABC9" with number "12" gives "912". The prefix
						// needs at least three characters, or substring throws.
						setValueAt("numeroCelular", new StringBuffer(((String)kcSalidaOM.getValueAt("PREFIJO-TELEF-"+i)).substring(3)).append((String)kcSalidaOM.getValueAt("NUMERO-TELEFO-"+i)).toString());
						termino=true;
					}
				}
				
				// The om field is replaced here, so the phone query's output is no longer
				// reachable through om after this line.
				om = creaOM("act_correo_om");
				
				om.setValueAt("Entrada.BCODAUX1", "S");
				om.setValueAt("Entrada.BCODAUX2", "2");

				ejecutarOM(om);

				// A missing contact email becomes an empty string.
				if( om.getValueAt("Salida.CORREO-CONTACTO") != null )
				{
					setValueAt("correo", (String)om.getValueAt("Salida.CORREO-CONTACTO"));
				}
				else
				{
					setValueAt("correo", "");
				}


				// The date uses the default locale's short date format.
				setValueAt("Fecha",DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()));
			
				this.setEstado("4");
			}catch(Exception e)
			{
		       
				Trace.trace(64,"",
	                    "Error en confirmar() de OPInscripcionCampanaTC. " + e.toString());
			     BbvaARQException Barq = this.ManejarExcepcion(3,"","","",e,"",this,"","");
			     throw Barq;
			}		
		
		
	}
	
	public void realiza() throws Exception
	{
		try{
			comprobarPass();
			
			// Resultado is read after comprobarPass. The enrollment is sent with the
			// TarjetaCredito value only when Resultado is 0.
			if(((Integer)getValueAt("Resultado")).intValue()==0){
			
				om = creaOM("campanatc_inscripcion_om");
				
				om.setValueAt("Entrada.BINDAUX1", "2"); 
			
				om.setValueAt("Entrada.BPALACCE",getValueAt("TarjetaCredito")); 
				
				ejecutarOM(om);
				
				
				setValueAt("CONFIRMA",om.getValueAt("Salida.CONFIRMA"));
				
				}
			}
			catch(Exception e)
			{
				// The original exception is converted once, the converted one is handled a second
				// time, and then it is thrown.
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				this.ManejarExcepcion(3,"","","",Barq,"",this,"","");
				throw Barq;
			}
				
		// State "5" is set whether or not Resultado was 0, as long as no exception was raised.
		this.setEstado("5");
		
		
	}

	public void ayudaClaveOper()
	{
		// PrCampanaTC detects this state and supplies a link back to vuelveAyuda.
		this.setEstado("AYUDA");
	}

	public void vuelveAyuda( )
	{
		// Returning from help goes back to state "4", the confirmation step that confirmar
		// produces.
		this.setEstado("4");
	}
}
