/*
 * Copies selected entries from two session lists into two output collections of the operation
 * context and sets the operation state from what was copied. ordPTarje first keeps accounts whose
 * s_permiso contains "FN80" in ListaCtasPTarje. It then picks a card filter by s_CodCanal: channel
 * 5 uses tarjetasEnet, which keeps only five listed BIN keys, and any other channel uses
 * tarjetasBnet, which drops three listed keys. Both card helpers fill ListaTarjePTarje with the
 * same field mapping. Each method traces a failure, passes it through ManejarExcepcion twice and
 * rethrows the result.
 */
package com.meltenix.bc.col.web.pte;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

/**
 * The class reads and writes the operation context through the inherited getElementAt, getValueAt,
 * setValueAt and setEstado.
 */
public class OPCtasPTarjespc extends OpGestion{
	
	/**
	 * The constructors add no state; each passes its arguments unchanged to the matching OpGestion
	 * constructor.
	 */
	public OPCtasPTarjespc(){
		
	}
	
	public OPCtasPTarjespc(String anOperationName) throws IOException 
	{
		super(anOperationName);
	}

    public OPCtasPTarjespc(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
    {
	     super(anOperationName, aParentContext);
    }
    
	public OPCtasPTarjespc(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException 
    {
	     super(anOperationName, aParentContext);
    } 	
	
	
	/**
	 * Each call rebuilds both output lists from empty. The card step runs even when no account
	 * qualified, so the card list is filled in either case.
	 */
	public void ordPTarje() throws Exception{
		
		String bina = "";
	    String numerobin = "";
	    String binb = "";
	    int swentro = 1;
		try{
			// Elements of this list are cast to KeyedCollection and read by key; a wrong element
			// type or a missing key ends in the catch below.
			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");	    		

	        IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasPTarje");
	        // The list is cleared first so that a repeated call does not append to rows from an
	        // earlier run.
	        icSalidaCuentasSrv.removeAll();
	        Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			
	        while (enContextoSesion.hasMoreElements()) 
	        {
	        	KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();

	            // s_permiso must be non-null, or indexOf throws NullPointerException and the whole
	            // operation fails through the catch.
	            String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");	            	            	            

	            // This is a substring match: any permission string that contains FN80 anywhere
	            // qualifies, not only an exact value.
	            if (tipoPermiso.indexOf("FN80") != -1)
	            {
	            	
	                // Obtener los datos de la cuenta y salvarlos en la salida.
	                KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
	                // The row's structure comes from the output list's element sub-tag; the six
	                // copies fill it field by field from the session entry.
	                kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
	                kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
	                kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
	                kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
	                kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
	                kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));

	                icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);// Agrega la cuenta de la linea a la salida
	            }
	        }
			// The account result sets the state first; the card check below can only change it to
			// "ERROR", never back to "1". An "Error" message written here stays in
			// the context even when cards are later found.
			if (icSalidaCuentasSrv.size()== 0) {
				String descMensaje = "El Cliente No Tiene Cuentas Propias";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
			}
			else {
				setEstado("1");
			}
			
	        IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");
	        IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection) getElementAt("ListaTarjePTarje");
	        icSalidaCuentasSrv1.removeAll();
	        // s_CodCanal must be a numeric string. A null or non-numeric value throws
	        // NumberFormatException before any card is copied, leaving the account list filled and
	        // the card list empty.
	        if (Integer.valueOf( (String) getValueAt("s_CodCanal")).intValue() == 5) // Enet
	        {
	        	tarjetasEnet(icContextoSesion1,icSalidaCuentasSrv1); 
	        }
	        else
	        {
	        	tarjetasBnet(icContextoSesion1,icSalidaCuentasSrv1);
	        }
	        // Final states: accounts and cards both present give "1". No cards gives "ERROR", with
	        // the card message replacing any account message. No accounts but some cards keeps the
	        // "ERROR" and the account message set above.
	        if (icSalidaCuentasSrv1.size()== 0) {
				  String descMensaje = "El Cliente No Tiene Tarjetas De Credito";
				  setValueAt("Error", descMensaje);
	 			  setEstado("ERROR");
	 		  }
			  else if (icSalidaCuentasSrv.size() > 0) {setEstado("1");}

		}catch(Exception e){
			
			// Failure path: trace, pass the exception to ManejarExcepcion with code 1 to get the
			// wrapped exception, hand that back with code 4, then rethrow it so the caller sees
			// the wrapped form.
			Trace.trace(64,"","Error en ctastarje() de OPCtasPagoTarjeta. "+e.toString());
			
            BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"",this,"","");
            this.ManejarExcepcion(4,"","","",Barq,"",this, "","");
            throw Barq;
		}
	}	
	
	/**
	 * Non-channel-5 filter: keeps every card except those whose six-character BIN key is on a
	 * three-entry deny list.
	 */
	public void tarjetasBnet(IndexedCollection icContextoSesion1, IndexedCollection icSalidaCuentasSrv1) throws Exception {
		
		String bina = "";
	    String binb = "";
	    String numerobin = "";
		try
		{
			// The target is cleared here too, so the method gives the same result when called
			// outside ordPTarje.
			icSalidaCuentasSrv1.removeAll();
			Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();

	        while (enContextoSesion1.hasMoreElements()) {

	        	KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();

	        	String tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");	

				Object bin1 = kcContextoSesion1.getValueAt("s_pan1"); 
				Object bin2 = kcContextoSesion1.getValueAt("s_pan2"); 
				bina = (String)bin1;
				binb = (String)bin2;							
				// The BIN key is all of s_pan1 plus the first two characters of s_pan2; for
				// example "4567" and "8399" give "456783". An s_pan2 that is null or shorter than
				// two characters throws and aborts the whole list rather than skipping one card.
				numerobin = bina + binb.substring(0,2);	

				/* No se muestran las tarjetas con estos BIN */
				if (numerobin.equals("456783") || numerobin.equals("483080") || numerobin.equals("450418"))
					continue;
								
	               // Obtener los datos de la tarjeta y salvarlos en la salida.
	               KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
	               // The field mapping matches tarjetasEnet: s_pan1 to s_pan4 become NumeroBin1,
	               // NumeroBin2, NumTarjeta1 and NumTarjeta2.
	               kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
	               kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
	               kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
	               kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
	               kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
	               kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
	               icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);// Agrega la tarjeta de la linea al formato de salida
	        }
		}
		catch(Exception e)
		{

			Trace.trace(64, "", "Error en tarjetasBnet() de OPCtasPTarje " + e.toString());
			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Channel 5 filter: an allow list of five BIN keys, and every other card is dropped. The keys
	 * 456783 and 450418 appear on both lists, so cards with them show only on this channel.
	 */
	public void tarjetasEnet(IndexedCollection icContextoSesion1, IndexedCollection icSalidaCuentasSrv1) throws Exception {

		String bina = "";
	    String binb = "";
	    String numerobin = "";
		try
		{
			// If no card matches, the output stays empty, and ordPTarje then reports that the
			// client has no cards.
			icSalidaCuentasSrv1.removeAll();

			Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();				
 
	        // Lee todas las lineas (tarjetas) del IC
	        while (enContextoSesion1.hasMoreElements()) {
	        	KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
	        	
	        	String tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");

				Object bin1 = kcContextoSesion1.getValueAt("s_pan1"); 
				Object bin2 = kcContextoSesion1.getValueAt("s_pan2"); 
				bina = (String)bin1;
				binb = (String)bin2;							
				// This uses the same key rule as tarjetasBnet, with the same failure when s_pan2
				// is shorter than two characters.
				numerobin = bina + binb.substring(0,2);
				
	              	// Solo se muestran las tarjetas con estos BIN
	              	if (numerobin.equals("456783") || numerobin.equals("450418") || numerobin.equals("547457") || 
	              		numerobin.equals("410164") || numerobin.equals("485995"))
	              	{
		               // Obtener los datos de la tarjeta y salvarlos en la salida.
		               KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
		               kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
		               kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
		               kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
		               kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
		               kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
		               kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
		               icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);// Agrega la tarjeta de la linea al formato de salida
	              	}
	        }
		}
		catch(Exception e)
		{
			Trace.trace(64, "", "Error en tarjetasEnet() de OPCtasPTarje " + e.toString());
			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
}
