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
 * Runs the account movements transaction page by page and gathers every returned movement into
 * Movimientos.ListaMovimientos until the host reports no more pages or MaxNumRegistros is reached.
 */
public class OMMovimientosCtas extends OmGestion {

    /**
     *Constructor de la clase
     */
    public OMMovimientosCtas() {
    }

    /**
     *  Diálogo al que pertenecerá el componente.
     *  @param anOperationName      Nombre del Componente.
     */
    public  OMMovimientosCtas(String anOperationName) throws java.io.IOException  {
        super(anOperationName);
    }

    /**
     *  Creación de instancia de acción del Componente.
     *  @param anOperationName  Nombre del Componente.
     *  @param aParentContext   Padre o contexto superior de esta operación.
     */
    public OMMovimientosCtas(String anOperationName, Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     *  Creación de instancia de acción del Componente.
     *  @param anOperationName  Nombre del Componente.
     *  @param aParentContext   Nombre del padre de esta operación.
     */
    public OMMovimientosCtas(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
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
            // The list is emptied first because recogerMovimientos only appends, so entries from
            // an earlier run would otherwise stay and count toward the limit.
            icMovimientos.removeAll();
            //Request
            this.executeTx();
            this.recogerMovimientos();
            //Si hay mas datos para recuperar y aun no se han recuperado los que se han indicado que se quieren recibir
            //se llama de nuevo a la transacción
            while (((String)this.getValueAt("Salida.INDICADOR-PAGINACION")).equals("S") && (icMovimientos.size() < maxNumRegistros)) {
            	// BINDPAGI is set to "S" before each further call so the transaction continues
            	// from the last page rather than starting again.
            	this.setValueAt("Entrada.BINDPAGI", "S");
            	//Request
            	this.executeTx();
            	this.recogerMovimientos();
            }            
            
        } catch (Exception e) {
            Trace.trace(64, "Error en execute() de OMMovimientosCuentas. " + e.toString());
            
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
           // A fresh element is built from the list's own sub-tag on every pass so that each added
           // entry is a separate collection and not one shared object.
           KeyedCollection kc = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(ic.getElementSubTag());
           KeyedCollection kcMovimiento = (KeyedCollection) enMovimientos.nextElement();
           //Si se trata de un movimiento recogerlo si no no se rellena nada para que no se identifique
           if(kcMovimiento.getValueAt("IMPORTE") != null){
             kc.setValueAt("FechaOperacion", kcMovimiento.getValueAt("FECHA-OPER"));
             kc.setValueAt("FechaValor", kcMovimiento.getValueAt("FECHA-VALOR"));
             kc.setValueAt("Concepto", kcMovimiento.getValueAt("CONCEPTO"));
             kc.setValueAt("Referencia", kcMovimiento.getValueAt("REFERENCIA"));
             kc.setValueAt("Observaciones", kcMovimiento.getValueAt("OBSERVACIONES"));
             kc.setValueAt("Importe", kcMovimiento.getValueAt("IMPORTE"));
             kc.setValueAt("SaldoInicio", kcMovimiento.getValueAt("SALDO-INICIO"));                          
             kc.setValueAt("NumeroMovimiento", kcMovimiento.getValueAt("NUMERO-MOVTO"));
             kc.setValueAt("Estado", kcMovimiento.getValueAt("ESTADO"));
                                
            ic.addElement(kc);
           }
         }
      } catch (Exception e) {
            Trace.trace(64, "Error en recogerMovimientos() de OMMovimientosCtas. " + e.toString());
            
            // BbvaNGException is rethrown unchanged; any other exception is wrapped by
            // ManejarExcepcion into a BbvaARQException.
            if (e instanceof BbvaNGException)
               throw (e);

            BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
            throw Barq;
      }
      
    }    

}//Class
