/*
 * Loads the payment agreements for a chosen category and subcategory, and handles the help screen
 * around them. ordLTraer splits the "categoria" and "subcategoria" context values on "$". It
 * stores their descriptions and ids, passes the two ids to the traer_recaudo_om operation, and
 * then sets state "1". ponerAyuda copies the selected agreement and sets state "AYUDA".
 * volverOrdLrecaudos sets the state back to "1".
 */
package com.meltenix.bc.col.web.rn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPTraerRecaudo extends OpGestion {
	public OPTraerRecaudo() {
	}

	public OPTraerRecaudo(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPTraerRecaudo(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPTraerRecaudo(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void ordLTraer() throws Exception {
		Enumeration en = null;
		String cadena = "";
		String cadena_sin_esp = "";
		

		try {
			// Passing "$" to nextToken replaces the default whitespace delimiters, so descriptions
			// that contain spaces stay whole. For example, "12$Servicios varios" gives id "12" and
			// description "Servicios varios". With fewer tokens, nextToken throws
			// NoSuchElementException, which the outer catch wraps.
			StringTokenizer categoria = new StringTokenizer((String) getValueAt("categoria"));
		  String idCategoria		= categoria.nextToken("$");
		  String descriCategoria= categoria.nextToken("$");
		  // The subcategory value needs three "$"-separated tokens. For example, "A$7$Agua" yields
		  // id "7" and description "Agua".
		  StringTokenizer subcategoria = new StringTokenizer((String) getValueAt("subcategoria"));
		  // the first token of the subcategory is skipped; the second one is its id
		  String idSubCategoria = subcategoria.nextToken("$");
		  idSubCategoria = subcategoria.nextToken("$");
		  String descriSubCategoria = subcategoria.nextToken("$");
			setValueAt("desCategoria", descriCategoria );
			setValueAt("desSubCategoria", descriSubCategoria );
			System.out.println((new StringBuffer("pagatiempo")).append(idCategoria).toString());
      // The same ids and descriptions are stored a second time under the pagaTiempo names.
      setValueAt("pagaTiempoCategoria", idCategoria);
      setValueAt("pagaTiempoSubCategoria", idSubCategoria);
      setValueAt("pagaTiempoDescCategoria",descriCategoria);
      setValueAt("pagaTiempoDescSubCategoria",descriSubCategoria);
			om = creaOM("traer_recaudo_om");			         
			om.setValueAt("Recaudos.Entrada.CodCategoria",idCategoria);
            om.setValueAt("Recaudos.Entrada.CodSubCategoria",idSubCategoria);
  
			
			try
			{
        // If the OM fails, the exception goes to ManejarExcepcion in mode 3 and the method returns
        // before setEstado("1"), so the state is not advanced.
        ejecutarOM(om);
			}
			catch(Exception e)
      {
        ManejarExcepcion(3, "", "", "", e,
                                            "", this, "", "");	          
        return;
      }
			
			setEstado("1");
			return;
		} 
		catch (Exception e) {
			Trace.trace(64, (new StringBuffer("Error en ordLTraer de OPTraerRecaudo")).append(e.toString()).toString());
		    BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
                                                         "", this, "", "");
		    ManejarExcepcion(4,"", "", "", Barq,
		                     "", this, "", "");
            throw Barq;
         	    
		}
	}
	
	
	public void ponerAyuda() throws Exception {

		try 
		{
			
			String recSeleccionado = (String) getValueAt("recSeleccion");
				   setValueAt("recSeleccionado",recSeleccionado);
				setEstado("AYUDA");
			return;
		}
		catch (Exception e) 
		{
			Trace.trace(64, (new StringBuffer("Error en ponerAyuda de OPTraerRecaudo")).append(e.toString()).toString());
		    if(e instanceof BbvaNGException)
		      throw e;
		    
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
                                                         "", this, "", "");	         
		     throw Barq;
		}
	}
	
		
	public void volverOrdLrecaudos() throws BbvaException 
	{
	  setEstado("1");	
	}
}
