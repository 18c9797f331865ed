/*
 * Pages the movements of a selected product for display. movimientos checks the product against an
 * allowed list, runs the balance and movements host operations that the permission codes allow,
 * and keeps the returned movements in Movimientos.ListaMovimientos as a full list. construirPagina
 * copies a window of at most MaxNumRegistros rows from that list into Pagina.ListaMovimientos and
 * stores the index after it in SiguienteMovimiento, which masDatos and atrasDatos read to move the
 * window. Failures are wrapped by ManejarExcepcion and rethrown, but a failed host call is handled
 * and ends the method without rethrowing.
 */
package com.meltenix.bc.col.web.pg;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPMovimientosCupo extends OpGestion {
/**
 * Constructors only pass their arguments to OpGestion.
 */
public OPMovimientosCupo() {super();}
public OPMovimientosCupo(String anOperationName) throws IOException
{
super(anOperationName);
}

public OPMovimientosCupo(String anOperationName, Context aParentContext)
	throws IOException, DSEInvalidRequestException
{
	super(anOperationName, aParentContext);
}

public OPMovimientosCupo(String anOperationName, String aParentKey)
	throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
{
	super(anOperationName, aParentKey);
}

/**
 * Moves back one page. SiguienteMovimiento points just past the shown page, so it is rounded up to
 * a page boundary, in case that page was short, and then two pages are subtracted. With
 * MaxNumRegistros 10 and page 20..24 shown, 25 rounds to 30 and 30 - 20 = 10 rebuilds page 10..19;
 * a MaxNumRegistros of 0 fails at the modulo.
 */
public void atrasDatos() throws Exception
	{
	try
	{
		int siguienteMovimiento =
			new Integer((String) getValueAt("SiguienteMovimiento"));
		int maxNumRegistros =
			new Integer((String) getValueAt("MaxNumRegistros"));

		// Round up to the end of the current page, then step back two pages
		int residuo = siguienteMovimiento % maxNumRegistros;
		if (residuo != 0)
		{
			siguienteMovimiento =
				siguienteMovimiento + (maxNumRegistros - residuo);
		}

		siguienteMovimiento -= (2 * maxNumRegistros);
		if (siguienteMovimiento < 0)
		{
			siguienteMovimiento = 0;
		}

		construirPagina(
			(IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
			siguienteMovimiento);
	}
	catch (Exception e)
	{
		Trace.trace(
			64,
			"",
			"Error en atrasDatos() de OPMovimientosCupo " + e.toString());
		// Any failure here, such as a non-numeric stored value, is converted by ManejarExcepcion,
		// passed to it again and thrown to the caller.
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}
}


/**
 * Rebuilds Pagina.ListaMovimientos from ic starting at numeroMovimiento. Each row is a new element
 * made from the page list's sub-tag with six fields copied, so the page holds its own elements
 * rather than those of ic.
 */
public void construirPagina(IndexedCollection ic, int numeroMovimiento)
	throws Exception
{
	try
	{
		int maxNumRegistros =
			new Integer((String) getValueAt("MaxNumRegistros")).intValue();

		IndexedCollection icMovimientos =
			(IndexedCollection) getElementAt("Pagina.ListaMovimientos");
		icMovimientos.removeAll();

		// AtrasDatos is "N" only for a window starting at index 0.
		if (numeroMovimiento == 0)
		{
			setValueAt("AtrasDatos", "N");
		}
		else
		{
			setValueAt("AtrasDatos", "S");
		}

		// Stops at a full page or at the end of ic, and a start at or past ic.size() leaves the
		// page empty. With 23 rows, size 10 and start 20, rows 20..22 are copied and
		// numeroMovimiento ends at 23.
		while (icMovimientos.size() < maxNumRegistros
			&& numeroMovimiento < ic.size())
		{
			KeyedCollection kc =
				(KeyedCollection) ic.getElementAt(numeroMovimiento++);
			KeyedCollection kcMovimiento =
				(KeyedCollection) DataElement.getExternalizer().convertTagToObject(
					icMovimientos.getElementSubTag());
			kcMovimiento.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
			kcMovimiento.setValueAt("Descripcion", kc.getValueAt("Descripcion"));
			kcMovimiento.setValueAt("Referencia", kc.getValueAt("Referencia"));
			kcMovimiento.setValueAt("Lugar", kc.getValueAt("Lugar"));
			kcMovimiento.setValueAt("Importe", kc.getValueAt("Importe"));
			kcMovimiento.setValueAt("NumeroMovimiento", kc.getValueAt("NumeroMovimiento"));
			icMovimientos.addElement(kcMovimiento);
		}
		// Stored before hayMasDatos runs, because hayMasDatos reads SiguienteMovimiento back to
		// compare it with the full list size.
		setValueAt("SiguienteMovimiento", String.valueOf(numeroMovimiento));

		setValueAt("MasDatos", hayMasDatos());
	}
	catch (Exception e)
	{
		Trace.trace(
			64,
			"",
				"Error en construirPagina() de OPMovimientosCupo. "
				+ e.toString());
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}
}
/**
 * Returns "S" when the last movements reply set INDICADOR-PAGINACION to "S" or when the full list
 * still has a row at index SiguienteMovimiento, else "N".
 */
public String hayMasDatos() throws Exception
{
	try
	{

		String resultado = "N";
		IndexedCollection icMovimientos =(IndexedCollection) getElementAt("Movimientos.ListaMovimientos");

		IndexedCollection ic =(IndexedCollection) getElementAt("Movimientos.ListaMovimientos");

		String masDatos =(String) getValueAt("qe_ccmovimientos_om-data.Salida.INDICADOR-PAGINACION");
		int siguienteMovimiento = new Integer((String) getValueAt("SiguienteMovimiento")).intValue();

		if (masDatos.equals("S") || siguienteMovimiento < ic.size()){
			resultado = "S";
		}

		return resultado;

	}
	catch (Exception e)
	{
		Trace.trace(64,"","Error en hayMasDatos() de OPMovimientosCupo " + e.toString());
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}
}

/**
 * Advances one page. While rows remain from SiguienteMovimiento on, the page comes from the full
 * list alone. Otherwise the movements operation runs again with BINDPAGI "S", its rows are
 * appended, and the page is built from the same index, which now falls on the new rows.
 */
public void masDatos() throws Exception
{
	try {

		int siguienteMovimiento =
			new Integer((String) getValueAt("SiguienteMovimiento"));


		if (siguienteMovimiento < ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).size()){construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);} 
		else{om = creaOM("qe_ccmovimientos_om");
		
		
			om.setValueAt("Entrada.BINDPAGI", "S");

			try
			{
				ejecutarOM(om);
			}
			catch (Exception e)
			{
				// A failed host call is handled and the method returns, leaving the page and
				// SiguienteMovimiento unchanged.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			recogerMovimientos(om);

			construirPagina(
				(IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
				siguienteMovimiento);
		}

	} catch (Exception e)
	{
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}
}


/**
 * AsuntoPropio holds "$"-separated tokens: a type, a product number and a permission string. The
 * final state is "2" for balance only, "3" for movements only and "1" for both. It is
 * "TRANSGRESION" for a product outside the allowed list, and "Error" when the permission token is
 * missing or grants neither call.
 */
public void movimientos() throws Exception{

	boolean si_Saldo = false;
	boolean si_Movtos = false;

	try
	{
		String permiso;

		StringTokenizer asuntoPropio =new StringTokenizer((String) getValueAt("AsuntoPropio"));
		String tipo = asuntoPropio.nextToken("$");

		String asunto = asuntoPropio.nextToken("$");

		// Groups the number in fours, so 1234567890123456 becomes 1234-5678-9012-3456; fewer than
		// 16 characters throws StringIndexOutOfBoundsException.
		String cupo =
			asunto.substring(0, 4)
				+ "-"
				+ asunto.substring(4, 8)
				+ "-"
				+ asunto.substring(8, 12)
				+ "-"
				+ asunto.substring(12, 16);


		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		// The product number must appear in s_salida_cupo.s_lista_cupo, otherwise processing stops
		// with APP1700101 before any host call.
		if (!validar.verificar(
			asunto,
			(IndexedCollection) getElementAt("s_salida_cupo.s_lista_cupo")))
		{
			setEstado("TRANSGRESION");
			BbvaARQException Barq = construirARQE("APP1700101", "");
			throw Barq;
		}

		setValueAt("NumTarjeta", cupo);

		try
		{
			permiso = asuntoPropio.nextToken("$");
		}
		catch (Exception e)
		{
			setEstado("Error");
			BbvaARQException Barq = construirARQE("APP2000001", "");
			throw Barq;
		}

		String mes = (String) getValueAt("SeleccionMes");

		((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).removeAll();
		// FN94 enables the balance call and FN91 the movements call. The full list was emptied
		// just above, so a new selection never mixes with earlier movements. SeleccionMes must
		// hold a number, since it is passed as a Long.
		if(permiso.indexOf("FN94") != -1){

			om = creaOM("qe_ccsaldos_om");

			om.setValueAt("Entrada.BASUNPRO", tipo + asunto);
			om.setValueAt("Entrada.BNUMAUX1", new Long(mes));

			try {ejecutarOM(om); }
			catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			si_Saldo = true;
			setEstado("2");
		}


		if (permiso.indexOf("FN91") != -1) {
		
			om = creaOM("qe_ccmovimientos_om");

			om.setValueAt("Entrada.BASUNPRO", tipo + asunto);
			om.setValueAt("Entrada.BNUMAUX1", new Long(mes));
			om.setValueAt(
				"MaxNumRegistros",
				new Integer((String) getValueAt("MaxNumRegistros")));

			try {
				ejecutarOM(om); 
				} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			recogerMovimientos(om);

			construirPagina(
				(IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
				0);
			si_Movtos = true;
			setEstado("3");

			// The "3" set above becomes "1" when the balance call also ran.
			if (si_Saldo){
				setEstado("1");
			}else{
				setEstado("3");	}
		}

		// Both flags stay false only when neither FN94 nor FN91 is present, since a failed call
		// has already returned.
		if (!si_Saldo && !si_Movtos) {
			setEstado("Error");
			BbvaARQException Barq = construirARQE("APP2000001", "");
			throw Barq;
		}

	}
	catch (Exception e)
	{
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}

}

/**
 * Appends every row of the operation's Movimientos.ListaMovimientos, in order, to this operation's
 * list of the same name. Nothing is cleared here, so each masDatos fetch extends the list and
 * SiguienteMovimiento stays a valid index into it.
 */
public void recogerMovimientos(OperacionMulticanal om) throws Exception
{
	try
	{

		IndexedCollection ic =
			(IndexedCollection) om.getElementAt("Movimientos.ListaMovimientos");

		IndexedCollection icMovimientos =
			(IndexedCollection) getElementAt("Movimientos.ListaMovimientos");

		Enumeration en = ic.getEnumeration();

		while (en.hasMoreElements())
		{
			KeyedCollection kc = (KeyedCollection) en.nextElement();
			KeyedCollection kcMovimientos =
				(KeyedCollection) DataElement.getExternalizer().convertTagToObject(
					icMovimientos.getElementSubTag());
			kcMovimientos.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
			kcMovimientos.setValueAt("Descripcion", kc.getValueAt("Descripcion"));
			kcMovimientos.setValueAt("Referencia", kc.getValueAt("Referencia"));
			kcMovimientos.setValueAt("Lugar", kc.getValueAt("Lugar"));
			kcMovimientos.setValueAt("Importe", kc.getValueAt("Importe"));
			kcMovimientos.setValueAt("NumeroMovimiento",kc.getValueAt("NumeroMovimiento"));

			icMovimientos.addElement(kc);
		}
	}
	catch (Exception e)
	{
		Trace.trace(
			64,
			"",
			"Error en recogerMovimientos() de OPMovimientosCupo " + e.toString());
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}
}

}
