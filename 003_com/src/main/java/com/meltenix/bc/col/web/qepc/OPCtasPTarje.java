package com.meltenix.bc.col.web.qepc;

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
 * Esta clase implementa la operacion 
 * cargar las tarjetas y las cuentas del cliente(propias)
 *  
 */
public class OPCtasPTarje extends OpGestion{
    /**
     * Constructor de la clase.
     */
    public OPCtasPTarje() {
        super();
    }

    /**
     * Constructor usado por el archivo de configuracion
     * @param anOperationName - nombre de la operacion especificada en el
     * archivo de configuracion de la aplicacion
     * @throws IOException -
     */
    public OPCtasPTarje(String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor de la clase llamado por el framework
     * @param anOperationName - nombre de la operacion
     * @param aParentContext - contexto padre
     * @throws IOException - error de I/O
     * @throws DSEInvalidRequestException - solicitud invalida
     */
    public OPCtasPTarje(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException{
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor de la clase
     * @param anOperationName - nombre de la operacion
     * @param aParentContext - contexto padre
     * @throws IOException - error de I/O
     * @throws DSEObjectNotFoundException - objeto no encontrado
     * @throws DSEInvalidRequestException - solicitud invalida
     */
    public OPCtasPTarje(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Metodo principal que se ejecutara cuando se invoque a la clase
     * @throws Exception
     */
	public void ordPTarje() throws Exception{
		String bina = "" ;
		String binb = "";
		String numerobin = "";
		int swentro = 1;
		try	{
	    	        
		    // Reads the session's account list and rebuilds "ListaCtasPTarje" from it. The target
		    // is emptied first so that repeated runs in the same context do not pile up duplicate
		    // accounts.
		    IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
			IndexedCollection icSalidaCuentasSrv =(IndexedCollection) getElementAt("ListaCtasPTarje");
			icSalidaCuentasSrv.removeAll();
			Enumeration enContextoSesion =  (Enumeration) icContextoSesion.getEnumeration();
			while (enContextoSesion.hasMoreElements()){
				KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
				String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
                // Only accounts whose permission string contains "FN93" anywhere are copied. A
                // null "s_permiso" throws here and ends in the outer catch.
                if (tipoPermiso.indexOf("FN93")!=-1){
					// A new entry is built from the element sub-tag of the target collection, so
					// the field names set below must exist in that definition.
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icSalidaCuentasSrv.getElementSubTag());
					kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasSrv.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasSrv.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasSrv.setValueAt("NumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
					kcSalidaCuentasSrv.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasSrv.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));
					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
                }
            }
			// This state is provisional. The card block below calls setEstado again, but only sets
			// "1" when accounts were found, so an "ERROR" set here is kept. The "Error" text set
			// here is replaced by the card message when no cards match.
			if (icSalidaCuentasSrv.size()==0){
				String descMensaje = "El Cliente No Tiene Cuentas Propias";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
			}else{
				setEstado("1");
			}
			IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_salida_cupo.s_lista_cupo");
			IndexedCollection icSalidaCuentasSrv1 =(IndexedCollection) getElementAt("ListaTarjePTarje");
			// Cleared for the same reason as the account list, so that each run reflects only the
			// current session's cards.
			icSalidaCuentasSrv1.removeAll();
			Enumeration enContextoSesion1 =  (Enumeration) icContextoSesion1.getEnumeration();
			while (enContextoSesion1.hasMoreElements()){
				KeyedCollection kcContextoSesion1 = (KeyedCollection)enContextoSesion1.nextElement();
                String tipoPermiso = (String)kcContextoSesion1.getValueAt("s_permiso");
				// swentro is set to 1 and never changed, so this check always passes.
				if ((swentro==1)){
                	Object bin1= kcContextoSesion1.getValueAt("s_pan1");
    			  	Object bin2= kcContextoSesion1.getValueAt("s_pan2");
    			  	bina = (String) bin1;
    			  	binb = (String) bin2;
    			  	// The BIN is "s_pan1" followed by the first two characters of "s_pan2". For
    			  	// example, "9500" + "0123" gives "950001". If "s_pan2" is shorter than 2
    			  	// characters, substring throws, and a null value throws as well. Either way
    			  	// the outer handler takes over.
    			  	numerobin = bina + binb.substring(0,2);
    			  	// Solo se incluyen las tarjetas de los bines 950001 y 250665
    			  	if (numerobin.equals("950001") || numerobin.equals("250665")){
						KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icSalidaCuentasSrv1.getElementSubTag());
						kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
						kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",kcContextoSesion1.getValueAt("s_pan3"));
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",kcContextoSesion1.getValueAt("s_pan4"));
						kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv1.setValueAt("Tipo",kcContextoSesion1.getValueAt("s_tipo"));
						icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
                		
                	}
                }
            }
			// With no matching cards the operation ends in "ERROR" and the "Error" text is
			// overwritten with the card message, even when accounts were found.
			if (icSalidaCuentasSrv1.size() == 0)	{
				String descMensaje = "El Cliente No Tiene Cupo Rotativo";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
			}
			else if (icSalidaCuentasSrv.size() != 0)
				setEstado("1");
		}
		catch (Exception e){
			Trace.trace(64,"","Error en ctastarje() de OPCtasPagoCupo. " + e.toString());
			BbvaARQException Barq= ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
}
