/*
 * Builds the list of accounts a signed-in user may pay a PSE charge from, after a device-based
 * user state check, and in one merchant case also posts the payment at once. ctasord reads session
 * and request values from the operation context and picks a permission code. It then empties
 * listaCuentas and refills it with matching entries from the session's account list and then its
 * loan list. An empty result raises an error; otherwise state "1" is set, and when auxPr is "S"
 * and codcomerPr equals codigodianPr it runs ecomm_hpago_dian_pse_om and sets state "2".
 * Exceptions are caught, traced and passed to ControlErrores.
 */
package com.meltenix.bc.col.web.pse;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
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
 * Clase OPeCommCtasOrdPse, Operacion que obtiene las cuentas ordenantes
 * para pagos PSE
 *
 */
public class OPeCommCtasOrdPse extends OperacionPresentacion
{

	public OPeCommCtasOrdPse() {}

	/**
	 * @param anOperationName
	 * @throws IOException 
	 */
	public OPeCommCtasOrdPse(String anOperationName) throws IOException
	{
		// Each constructor passes its arguments unchanged to OperacionPresentacion.
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException 
	 * @throws DSEInvalidRequestException 
	 */
	public OPeCommCtasOrdPse(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException 
	 * @throws DSEObjectNotFoundException 
	 * @throws DSEInvalidRequestException 
	 */
	public OPeCommCtasOrdPse(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	/**
	 * operacion que obtiene las cuentas ordenantes
	 * 
	 */
	public void ctasord() throws BbvaException {

		      
        // Stays null unless the payment branch at the end runs.
        OperacionMulticanal om = null;
        
        try {

        	// fac is later compared with "S" by calling equals on it, so a null auxPr ends in a
        	// NullPointerException caught by the outer handler.
        	String fac = (String) getValueAt("auxPr");
    		String codDian= (String) getValueAt("codigodianPr"); 
        	   		
        	// Only the text form of the channel element is used, to test whether it contains
        	// "0005".
        	Object s_CodCanal = getElementAt("s_CodCanal");
        	String s_canal_str = (s_CodCanal).toString();
        	
        	String respuesta="";
    		String estado=(String) getValueAt("s_IdEstCliente"); 
    		String CodigoUsuario =(String) getValueAt("s_IdClienteExt");
    		String dispositivo=(String) getValueAt("s_tip_dispositivo");

    		// "ND" as device throws 7777 at once; any other value must pass the mobile state
    		// check, and a null device throws before either.
    		if (!dispositivo.equals("ND")) {
    		    OperacionesMovil operacionesMovil = new OperacionesMovil();  
    		    
    		    // Only a result of exactly "1" lets the flow go on; anything else throws 0111.
    		    respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);

    		    if (!respuesta.equals("1")) {
    		        throw new BbvaException("0111");
    		    }

    		} 
    		else {
    		    throw new BbvaException("7777");
    		}

        	
    		String codigocomercio = (String) getValueAt("codcomerPr");
    		// Keeps the first three characters of codcomerPr; a null or shorter value makes
    		// substring throw, and the empty prefix then never matches "999".
    		try {
    			codigocomercio = codigocomercio.substring(0, 3);
    		} catch (Exception e) {
    			codigocomercio = "";
    		}
			
    		// FN61 is the default; F062 is used when codcomerPr equals codDian or when the prefix
    		// is "999" and the channel text lacks "0005", e.g. codcomerPr "999123" on channel
    		// "0001" gives F062.
    		String funcion ="FN61";
			
    		if (getValueAt("codcomerPr").equals(codDian)){
    			funcion ="F062";
			}
			
			if (codigocomercio.equals("999") && s_canal_str.indexOf("0005")==-1){
		    	funcion ="F062";
			}
			
			setValueAt("AsuntoPropio", "");
			
			IndexedCollection  icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
			
			// The output list lives in the context, so it is emptied first or entries from an
			// earlier call would stay.
			IndexedCollection icSalidaCuentasOrd = (IndexedCollection) getElementAt("listaCuentas");
			
			// borramos los últimos valores introducidos
		    icSalidaCuentasOrd.removeAll();
			
		    Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			  
			// An account is copied when its s_permiso contains funcion as a substring, e.g.
			// "FN61F062" matches both codes.
			while (enContextoSesion.hasMoreElements()){	
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();				
				
				String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
				String tipofmt=(String)kcContextoSesion.getValueAt("s_tipo");

				if (tipoPermiso.indexOf(funcion)!=-1){
					
					//creamos el objeto donde voy a introducir los datos
					KeyedCollection kcSalidaCuentasOrd = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasOrd.getElementSubTag());
					//introducimos los datos obtenidos de la CM
					kcSalidaCuentasOrd.setValueAt("banco",kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasOrd.setValueAt("oficina",kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasOrd.setValueAt("dControl", kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasOrd.setValueAt("numCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
					// Output keys are filled from the s_-prefixed session keys of the same entry.
					kcSalidaCuentasOrd.setValueAt("claveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasOrd.setValueAt("tipo", kcContextoSesion.getValueAt("s_tipo"));
					
					//introducimos el objeto en la colección
					icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
				} 
			}
		
			// Loans are appended after the accounts in the same output list.
			icContextoSesion = (IndexedCollection) getElementAt("s_salida_prestamos.s_lista_prestamos");
	
			enContextoSesion = icContextoSesion.getEnumeration();
			  
			while (enContextoSesion.hasMoreElements()) {
		
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();			
				
				String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permisop");
				String tipofmt = (String) kcContextoSesion.getValueAt("s_tipop");
				
				// A loan also needs s_tipop equal to "cl", ignoring case.
				if (tipoPermiso.indexOf(funcion) != -1 && tipofmt.equalsIgnoreCase("cl")) {
					
					//creamos el objeto donde voy a introducir los datos
					KeyedCollection kcSalidaCuentasOrd = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasOrd.getElementSubTag());
					//introducimos los datos obtenidos de la CM
					kcSalidaCuentasOrd.setValueAt("banco",kcContextoSesion.getValueAt("s_bancop"));
					kcSalidaCuentasOrd.setValueAt("oficina",kcContextoSesion.getValueAt("s_oficinap"));
					kcSalidaCuentasOrd.setValueAt("dControl", kcContextoSesion.getValueAt("s_dcontrolp"));
					kcSalidaCuentasOrd.setValueAt("numCuenta",kcContextoSesion.getValueAt("s_num_cuentap"));
					kcSalidaCuentasOrd.setValueAt("claveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasOrd.setValueAt("tipo", kcContextoSesion.getValueAt("s_tipop"));
					
					//introducimos el objeto en la colección
					icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
		
				}
			}		 
			
			// With no matching account or loan the exception carries an empty code and the message
			// is set separately.
			if (icSalidaCuentasOrd.size() == 0) {
				String descMensaje = "No tiene cuentas asignadas para hacer pagos por P-S-E"; 
		        BbvaException ex = new BbvaException("");
		        ex.setMsg(descMensaje);
		        throw ex;
					
			}else{
				//si existen cuentas 
				setEstado("1");
			}
			
			

			
			// Only reached with a non-empty list, so state "1" is already set; this branch moves
			// it to "2".
			if (fac.equals("S") && getValueAt("codcomerPr").equals(codDian)) {
				/*cuando se envian los parametros de las facturas se procede a pagarlas 
				 estas se confirman y no se manda nuevamente a presentar las cuentas ordenantes*/
				
	    		String codPse = (String) getValueAt("codigoPsePr"); // Codigo PSE
	    		
	    		String codcomer = (String) getValueAt("servicecodPr");
	    		if (codcomer == null) {
	    			codcomer = "000";
	    		}
	    		// Keeps characters 1 and 2 of the service code: "104" gives "04", "199" gives "99"
	    		// which becomes "00"; a null code becomes "000" and so "00".
	    		codcomer = codcomer.substring(1, 3);
	    		if ((!codcomer.equals("01")) && (!codcomer.equals("02")) &&(!codcomer.equals("04"))&& (!codcomer.equals("03")) ){
	    			codcomer = "00";
	    		}

	    		
	    		// SE INVOCA A LA OM PARA EL PAGO DE LOS SERVICIOS 
				om = creaOM("ecomm_hpago_dian_pse_om");
				// BASUNPRO joins TipoCtaPr and ClaveCtaPr; valorPr must parse as a Double or a
				// NumberFormatException reaches the outer handler.
				om.setValueAt("Entrada.BASUNPRO", getValueAt("TipoCtaPr").toString() + getValueAt("ClaveCtaPr").toString());
				om.setValueAt("Entrada.BIMPORTE", Double.valueOf(getValueAt("valorPr").toString()));
				om.setValueAt("Entrada.BCODACCC", codPse);
				String aux1=(String) getValueAt("auxPr");
				om.setValueAt("Entrada.BINDAUX1",aux1 );
				om.setValueAt("Entrada.BCODAUX2", codcomer); 
				om.setValueAt("Entrada.BCODAUX1", getValueAt("empresaPr"));					
				om.setValueAt("Entrada.BASUNASO", getValueAt("codmirPr"));
				om.execute();
				
		        // Outputs are copied back before close, since they are read from the operation
		        // object.
		        setValueAt("fechaOperaPr", om.getValueAt("Salida.FECHOPER").toString());
		        setValueAt("confirmacionPr", om.getValueAt("Salida.REFPAGO").toString());
		        setValueAt("s_operacion_monetaria", "Si");
				
				om.close();
				setEstado("2");
			}
        
        } catch (Exception e) {
			// Any failure above, including the 0111 and 7777 checks, ends here.
			Trace.trace(64, "", "Error en ctasord() de OPeCommCtasOrd. " + e.toString());
			ControlErrores error = new ControlErrores(this, e);
		}

	}

}
