package com.meltenix.bc.col.multicanal.pg;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

/**
 * Paging loop for card movements, copying date, description, reference, place, amount and movement
 * number for each row.
 */
public class OMMovimientosTarjs extends OmGestion {

    /**
     *Constructor de la clase
     */
    public OMMovimientosTarjs() {
    }

    /**
     *  Diálogo al que pertenecerá el componente.
     *  @param anOperationName      Nombre del Componente.
     */
    public  OMMovimientosTarjs(String anOperationName) throws java.io.IOException  {
        super(anOperationName);
    }

    /**
     *  Creación de instancia de acción del Componente.
     *  @param anOperationName  Nombre del Componente.
     *  @param aParentContext   Padre o contexto superior de esta operación.
     */
    public OMMovimientosTarjs(String anOperationName, Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     *  Creación de instancia de acción del Componente.
     *  @param anOperationName  Nombre del Componente.
     *  @param aParentContext   Nombre del padre de esta operación.
     */
    public OMMovimientosTarjs(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
    /**
     *  Ejecución del Componente. Se obtienen los elementos de la operación y se invoca al método <tt>executeTx</tt>
     *  de esta misma clase que hereda de OmGestion.
     */    
    public void execute() throws Exception {
        try {        
            int maxNumRegistros = ((Integer)this.getValueAt("MaxNumRegistros")).intValue();
            IndexedCollection icMovimientos = (IndexedCollection)this.getElementAt("Movimientos.ListaMovimientos");
            Object bindpagiInicial = this.getValueAt("Entrada.BINDPAGI");
            // The list is emptied first because recogerMovimientos only appends, so entries from
            // an earlier run would otherwise stay and count toward the limit.
            icMovimientos.removeAll();
            //Request
            this.executeTx();
            this.recogerMovimientos();
            //Si hay mas datos para recuperar y aun no se han recuperado los que se han indicado que se quieren recibir
            //se llama de nuevo a la transacción
            while (((String)this.getValueAt("Salida.INDICADOR-PAGINACION")).equals("S") && (icMovimientos.size() < maxNumRegistros)) {
            	// BINDPAGI "S" asks the transaction for the next page on the repeat call.
            	this.setValueAt("Entrada.BINDPAGI", "S");
            	//Request
            	this.executeTx();
            	this.recogerMovimientos();
            }            
            // BINDPAGI goes back to its value from before the run, so a later run starts from the first page.
            this.setValueAt("Entrada.BINDPAGI", bindpagiInicial);
            
        } catch (Exception e) {
            Trace.trace(64, "Error en execute() de OMMovimientosTarjs. " + e.toString());
            
            if (e instanceof BbvaNGException)
               throw (e);

            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
        }
    }    

    /**
     *  Copia los movimientos de la salida de la transacción a la lista de movimientos.
     */
    public void recogerMovimientos() throws Exception {
      try{
         IndexedCollection ic = (IndexedCollection)this.getElementAt("Movimientos.ListaMovimientos");
         IndexedCollection icMovimientos = (IndexedCollection)this.getElementAt("Salida.ListaMovimientos");
         Enumeration  enMovimientos = icMovimientos.getEnumeration();
         while(enMovimientos.hasMoreElements()){
           // A fresh element is created from the list's sub-tag for each row so that every added
           // entry is separate.
           KeyedCollection kc = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(ic.getElementSubTag());
           KeyedCollection kcMovimiento = (KeyedCollection)enMovimientos.nextElement();
                     
           // Every returned row is copied with no IMPORTE check, unlike the account movements
           // class.
           kc.setValueAt("FechaOperacion", kcMovimiento.getValueAt("FECHA-OPER"));
           kc.setValueAt("Descripcion", kcMovimiento.getValueAt("DESCRIPCION"));
           kc.setValueAt("Referencia", kcMovimiento.getValueAt("REFERENCIA"));
           kc.setValueAt("Lugar", kcMovimiento.getValueAt("LUGAR"));
           kc.setValueAt("Importe", kcMovimiento.getValueAt("IMPORTE"));                          
           kc.setValueAt("NumeroMovimiento", kcMovimiento.getValueAt("NUMERO-MOVTO"));                          
           
           ic.addElement(kc);
           
         }
      } catch (Exception e) {
            Trace.trace(64, "Error en recogerMovimientos() de OMMovimientosTarjs. " + e.toString());
            
            // BbvaNGException passes through unchanged; other exceptions are wrapped by
            // ManejarExcepcion.
            if (e instanceof BbvaNGException)
               throw (e);

            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
      }
      
    }        


}//Class
