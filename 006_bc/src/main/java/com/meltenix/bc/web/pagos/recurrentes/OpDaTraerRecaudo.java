/*
 * Handles the collection-agreement browsing steps. ordLTraer splits the chosen category and
 * subcategory values, stores their descriptions and runs da_traer_recaudo_om with their codes.
 * ponerAyuda copies the selected agreement and moves to AYUDA. volverOrdLrecaudos restores the
 * descriptions and returns to state "1".
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class OpDaTraerRecaudo extends OpGestion
{
	public OpDaTraerRecaudo() {
	}

	public OpDaTraerRecaudo(String anOperationName)
		throws IOException	{
		super(anOperationName);

	}

	public OpDaTraerRecaudo(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException	{
		super(anOperationName, aParentContext);
	}

	public OpDaTraerRecaudo(String anOperationName, String aParentContext)
		throws IOException, DSEObjectNotFoundException,
				DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}


	public void ordLTraer()
		throws Exception
	{
		Enumeration en = null;
		String cadena = "";
		String cadena_sin_esp = "";
		try
		{

			// Values come as "id$description"; the subcategory value carries an extra leading field
			StringTokenizer categoria = new StringTokenizer((String)getValueAt("categoria"));
			// The first nextToken("$") call replaces the tokenizer's default whitespace delimiters
			// with "$". "10$Utilities" gives id "10" and description "Utilities". Too few tokens
			// throw NoSuchElementException, which the outer catch handles.
			String  idCategoria=categoria.nextToken("$");
			String  descriCategoria=categoria.nextToken("$");
			StringTokenizer subcategoria = new StringTokenizer((String)getValueAt("subcategoria"));
			String  idSubCategoria=subcategoria.nextToken("$");
			// The subcategory's first field is discarded, so "10$20$Water" gives id "20" and
			// description "Water".
			idSubCategoria=subcategoria.nextToken("$");
			String  descriSubCategoria=subcategoria.nextToken("$");

			setValueAt("desCategoria", descriCategoria);
			setValueAt("desSubCategoria", descriSubCategoria);
			setValueAt("CatSeleccionada", descriCategoria);
			setValueAt("SubCatSeleccionada", descriSubCategoria);

			om = creaOM("da_traer_recaudo_om");

			om.setValueAt("Recaudos.Entrada.CodCategoria", idCategoria);
			om.setValueAt("Recaudos.Entrada.CodSubCategoria",idSubCategoria);
			try
			{
               	// A failed query goes to ManejarExcepcion with code 3, and the method returns with
               	// no state set. On success, no result field is read here.
               	ejecutarOM(om);
			}
			catch(Exception e)
			{
             	ManejarExcepcion(3, "", "","", e,"",this,"","");
             	return;
			}


			setEstado("1");

			return;
		} catch (Exception e)
		{
			Trace.trace(64, "Error en ordLTraer de OPTraerRecaudo"+e.toString());
			// The failure is converted by ManejarExcepcion with code 1, that result is passed
			// again with code 4, and the converted exception is thrown.
			BbvaARQException Barq = ManejarExcepcion(1,"", "", "", e,"",this,"","");
			ManejarExcepcion(4,"", "", "", Barq,"",this,"","");
			throw Barq;
		}
	}
	public void ponerAyuda()
		throws Exception
	{
		try
		{
			String recSeleccionado = (String)getValueAt("recSeleccion");
			setValueAt("recSeleccionado",recSeleccionado);

			setEstado("AYUDA");
			return;

		} catch (Exception e)
		{
			Trace.trace(64, "Error en ponerAyuda de OPTraerRecaudo"+e.toString());

			if (e instanceof BbvaNGException)
			{
				throw (BbvaNGException) e;
			}
			BbvaARQException Barq = ManejarExcepcion(1,"", "", "", e,"",this,"","");
			throw Barq;
		}
	}

	public void volverOrdLrecaudos() throws Exception
	{

		Enumeration en = null;
		String cadena = "";
		String cadena_sin_esp = "";

        try
        {
			// These are copied as they stand, without the "$" splitting done in ordLTraer, so
			// desCategoria receives the whole categoria value.
			String descriCategoria = (String) getValueAt("categoria");
			String descriSubCategoria = (String) getValueAt("subcategoria");

			setValueAt("desCategoria", descriCategoria);
			setValueAt("desSubCategoria", descriSubCategoria);

			setEstado("1");
			return;
        }
        catch (Exception e)
        {
           Trace.trace(64, "Error en volverOrdLrecaudos de OPTraerRecaudo"+e.toString());
           BbvaARQException Barq = ManejarExcepcion(1, "", "", "",e, "",this,"","");
           ManejarExcepcion(4, "", "", "",Barq,"",this,"","");
		   throw Barq;
        }
	}
}
