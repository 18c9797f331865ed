/*
 * Loads function and service code pairs from an uploaded file and sends them in a single call to
 * the "funciones_om" operation with OPCION "U". param moves the flow to state "1". uploadFile
 * fills the operation's "Entrada.ListaFunciones" list from the file records, runs it, and moves to
 * state "2" only if that call succeeds.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.bc.col.web.filemanager.FileReader;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class OpCargaFunciones extends OpGestion
{

    public OpCargaFunciones()
    {
    }

    public OpCargaFunciones(String anOperationName)
        throws IOException
    {
        super(anOperationName);
    }

    public OpCargaFunciones(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OpCargaFunciones(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

  
    
    
    public void param() throws Exception 
    {
        try
            {
                setEstado("1");
            }catch(Exception e)
                {
                    if(e instanceof BbvaNGException)
                         throw e;
                    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "Error en inicializarContexto() de OPInicio.", this, "", "");
                    throw Barq;
                }
            }
            
        public void uploadFile() throws Exception 
    {
        try{
            HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
            
            FileReader lectorArchivo = new FileReader(req,80);
            StringTokenizer regsFile = lectorArchivo.getTokensFile();
            
            int numero= regsFile.countTokens();
       
            
            // Assigns the om field inherited from OpGestion, which the later ejecutarOM call then
            // runs.
            om = this.creaOM("funciones_om");
                            
            IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaFunciones");
            KeyedCollection kcMovimiento = null;
            // The list is cleared so that only this file's records are sent.
            icMovimientos.removeAll();
            om.setValueAt("Entrada.OPCION","U");
            for(int l=0;l<numero;l++){
                kcMovimiento = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                String var =regsFile.nextToken();
                // Characters 0 to 3 are the function, index 4 is skipped, and characters 5 to 8
                // are the service. For example, "ABCD-WXYZ" gives FUNCION "ABCD" and SERVICIO
                // "WXYZ". A record shorter than nine characters throws before the operation runs,
                // so nothing is sent.
                kcMovimiento.setValueAt("FUNCION", var.substring(0, 4));
                kcMovimiento.setValueAt("SERVICIO", var.substring(5,9));
               
                
                icMovimientos.addElement(kcMovimiento);
            }
            
            try{
                
                this.ejecutarOM(om);
            }
            
                catch(Exception e){
                   // A failed operation call goes to ManejarExcepcion with code 3 and is not
                   // rethrown. The method returns without setting state "2".
                   ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                return;    
                }
            setEstado("2");
            return;
            }
            catch (Exception e)
            {
                // Any other failure, including a short record or a missing request, is wrapped
                // with code 1, passed again with code 4, and thrown.
                BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
                throw Barq;
            }
            
    }
    
    
        
          
}
