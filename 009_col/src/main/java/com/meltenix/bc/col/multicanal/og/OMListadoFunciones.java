/*
 * Builds a paged list of functions from the host into the context collection
 * Funciones.TotalFunciones. execute clears that collection, runs the transaction, and after each
 * response calls recogerFunciones to append that page's rows. While the output flag
 * Salida.BINDPAGI is "S", it copies the paging key into the input and runs the transaction again.
 * recogerFunciones reads whatever Salida.ListaFunciones holds at that moment, so it must run after
 * each executeTx and before the next one.
 */
package com.meltenix.bc.col.multicanal.og;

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

import java.io.IOException;
import java.util.Enumeration;

public class OMListadoFunciones extends OmGestion{

	  public OMListadoFunciones() {
			super();
		}
	  public OMListadoFunciones(String anOperationName) throws IOException {
			super(anOperationName);
		}
	  public OMListadoFunciones(String anOperationName, Context aParentContext)throws IOException, DSEInvalidRequestException {
			super(anOperationName, aParentContext);
		}

	  public OMListadoFunciones(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		  super(anOperationName, aParentContext);
	  }

	  public void execute() throws Exception {

		  String bindpaginac = "";
		  
		  try {
			IndexedCollection icTotalFunciones = (IndexedCollection)getElementAt("Funciones.TotalFunciones");
			// The collection is emptied first because recogerFunciones only appends; otherwise
			// rows from an earlier run of this operation would mix with the new list.
			icTotalFunciones.removeAll();
			
			// The first call sends the Entrada data as the caller prepared it; only the later
			// pages set the paging fields.
			this.executeTx();
			
			this.recogerFunciones();
			
			bindpaginac = (String)getValueAt("Salida.BINDPAGI");
			
			// Se piden paginas mientras el host indique que hay mas datos
			while(bindpaginac.equals("S")){
				setValueAt("Entrada.BINDPAGI","S");
				// The continuation key from the last response is passed back unchanged as the
				// input key for the next request.
				setValueAt("Entrada.BPAGINAC",getValueAt("Salida.BPAGINAC"));
				executeTx();
				
				this.recogerFunciones();
				
				bindpaginac = (String)getValueAt("Salida.BINDPAGI");
			}	
			
		} catch (Exception e) {
			Trace.trace(64,"","Error en execute() de OMListadoFunciones. " + e.toString());
			if (e instanceof BbvaNGException)
		    	throw e;
			BbvaARQException ne = ManejarExcepcion(1,e,this,"","");
		    throw(ne);
		}
	  }
	  
	  public void recogerFunciones() throws Exception{
		  
		  IndexedCollection icSalida;
		  IndexedCollection icTotalFunciones;
		  KeyedCollection kcSalida;
		  KeyedCollection kcFuncionAcumulada; 
		  Enumeration enSalida;
		  
		  try {
			  	icSalida = (IndexedCollection)getElementAt("Salida.ListaFunciones");
			  	icTotalFunciones = (IndexedCollection)getElementAt("Funciones.TotalFunciones");
			  	
			  	enSalida = icSalida.getEnumeration();
				
				while (enSalida.hasMoreElements()) {
					kcSalida = (KeyedCollection) enSalida.nextElement();

					// Each host row gets a new element built from the collection's sub-tag
					// definition. The accumulated entries therefore have the structure
					// TotalFunciones declares, not the structure of the host rows.
					kcFuncionAcumulada = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTotalFunciones.getElementSubTag());
					
					kcFuncionAcumulada.setValueAt("CodFunc",kcSalida.getValueAt("BCODFUNC"));
					kcFuncionAcumulada.setValueAt("IndAsun",kcSalida.getValueAt("BINDASUN"));
					kcFuncionAcumulada.setValueAt("IndMone",kcSalida.getValueAt("BINDMONE"));
					kcFuncionAcumulada.setValueAt("IEstado",kcSalida.getValueAt("BIESTADO"));
					
					icTotalFunciones.addElement(kcFuncionAcumulada);
					
				}
			 
		  } catch (Exception e) {
			  Trace.trace(64,"","Error en moverDatos() de OMAsuntosPrincipales. " + e.toString());
		      if (e instanceof BbvaNGException)
			    	throw e;
			  BbvaARQException ne = ManejarExcepcion(1,e,this,"","");
			  throw(ne);
		  }
		  
	  }

	}
