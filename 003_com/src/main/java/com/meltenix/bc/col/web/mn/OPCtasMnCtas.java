/*
 * Loads the cards the client can choose in the key flow. ordTarje runs mncreaclave_ctas_om and
 * copies the NUMERO of each returned entry into the "Lista" collection. It sets state "1", or
 * "ERROR" with a message when the list is empty. PrMnCreaClave checks for state "1" before
 * offering the "consultar" link to mncreaclave_cons_op.
 */
package com.meltenix.bc.col.web.mn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;

public class OPCtasMnCtas extends OpGestion {

    public OPCtasMnCtas()
    {
        super();
    }

    public OPCtasMnCtas(String anOperationName)
        throws IOException
    {
        super(anOperationName);
    }

    public OPCtasMnCtas(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OPCtasMnCtas(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }



    public void ordTarje() throws Exception {
        String bina = "";
        String binb = "";
        int swentro = 1;
        
        try {
            
        	String estado = (String) (this.getValueAt("s_IdEstCliente"));
            om = creaOM("mncreaclave_ctas_om");
            
            try {
            	this.ejecutarOM(om);

            } catch (Exception e) {
                // A failed call goes to ManejarExcepcion at level 3, and the method returns with
                // the state unchanged, skipping the list copy.
                this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;
            }
            
            IndexedCollection icContextoSesion;       
            IndexedCollection icSalidaCuentasSrv;     
            KeyedCollection kcContextoSesion;            
            KeyedCollection kcSalidaCuentasSrv;         
            Enumeration enContextoSesion; 
            icContextoSesion = (IndexedCollection) this.getElementAt(
                    "mncreaclave_ctas_om-data.Salida.Lista");
            icSalidaCuentasSrv = (IndexedCollection) this.getElementAt("Lista");
            // Emptied first, so a repeated call lists only the latest result instead of adding to
            // earlier entries.
            icSalidaCuentasSrv.removeAll();
            
            /*Recorre la colección devuelta por la operación MW 
			y copia en el contexto de operación lo que se va a mostrar en la pantalla*/
			enContextoSesion = icContextoSesion.getEnumeration();
			while (enContextoSesion.hasMoreElements()){
			   	kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
			   	// Each new element is created from the list's own sub-tag, so it has the structure
			   	// defined for Lista entries; only NUMERO is filled in.
			   	kcSalidaCuentasSrv = (KeyedCollection)(DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag()));

			    kcSalidaCuentasSrv.setValueAt("NUMERO",kcContextoSesion.getValueAt("NUMERO"));

			   	icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
			}
			
			// An empty result gives state "ERROR", which PrMnCreaClave answers with the "regresar"
			// link instead of "consultar".
			if( icSalidaCuentasSrv.size() == 0 ){
				String descMensaje = "El Cliente No Tiene Tarjetas Mini Asociadas";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
				return;
			}
            
            setEstado("1");

        } catch (Exception e) {
            BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "",
                    this, "", "");
            this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

    


}
