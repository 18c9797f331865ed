/*
 * Pages the movements of a selected product for display. movimientos checks the product against an
 * allowed list, runs the balance and movements host operations that the permission codes allow,
 * and keeps the movements, seven value fields per row, in Movimientos.ListaMovimientos.
 * construirPagina copies a window of at most MaxNumRegistros rows into Pagina.ListaMovimientos and
 * stores the next index in SiguienteMovimiento, which masDatos and atrasDatos read to move the
 * window. recogerSaldoFavor copies one value from the balance operation's output data.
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

public class OPMovimientosPresta extends OpGestion {
/**
 * Constructors only pass their arguments to OpGestion.
 */
public OPMovimientosPresta(){super();}
public OPMovimientosPresta(String anOperationName) throws IOException{ super(anOperationName);}
public OPMovimientosPresta(String anOperationName, Context aParentContext)   throws IOException, DSEInvalidRequestException{	super(anOperationName, aParentContext); }
public OPMovimientosPresta(String anOperationName, String aParentKey)  throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException  { super(anOperationName, aParentKey);}

/**
 * Moves back one page by rounding SiguienteMovimiento up to a page boundary and subtracting two
 * pages, clamped at 0. With MaxNumRegistros 5 after the short page 10..12, 13 rounds to 15 and 15
 * - 10 = 5 rebuilds page 5..9, while a value of 10 yields 0.
 */
public void atrasDatos() throws Exception{
	try{

		int siguienteMovimiento =	new Integer(	(String) getValueAt("SiguienteMovimiento")).intValue();
		int maxNumRegistros =new Integer((String) getValueAt("MaxNumRegistros")).intValue();

		// Round up to the end of the current page, then step back two pages
		int residuo = siguienteMovimiento % maxNumRegistros;
		if (residuo != 0)
		{
			siguienteMovimiento =	siguienteMovimiento + (maxNumRegistros - residuo);
		}

		siguienteMovimiento -= (2 * maxNumRegistros);
		if (siguienteMovimiento < 0){siguienteMovimiento = 0;}

		
		construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),siguienteMovimiento);
		
	}catch (Exception e)	{
		Trace.trace(64,"","Error en atrasDatos() de OPMovimientosPresta. " + e.toString());
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}
}

/**
 * Rebuilds Pagina.ListaMovimientos with at most MaxNumRegistros new rows copied from ic starting
 * at numeroMovimiento, then stores the index after the last copied row as SiguienteMovimiento.
 * AtrasDatos is "N" only when the window starts at 0.
 */
public void construirPagina(IndexedCollection ic, int numeroMovimiento)	throws Exception{
	try{
		int maxNumRegistros = new Integer((String) getValueAt("MaxNumRegistros")).intValue();

		IndexedCollection icMovimientos = (IndexedCollection) getElementAt("Pagina.ListaMovimientos");

		if (numeroMovimiento == 0){setValueAt("AtrasDatos", "N");}
		else{ setValueAt("AtrasDatos", "S");}

		icMovimientos.removeAll();

		// Ends at a full page or at the end of ic. With 12 rows, size 5 and start 10, rows 10 and
		// 11 are copied and SiguienteMovimiento becomes 12.
		while (icMovimientos.size() < maxNumRegistros && numeroMovimiento < ic.size()){
			KeyedCollection kc = (KeyedCollection) ic.getElementAt(numeroMovimiento++);
			KeyedCollection kcMovimiento =(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
			kcMovimiento.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
			kcMovimiento.setValueAt("ValorCapital", kc.getValueAt("ValorCapital"));
			kcMovimiento.setValueAt("ValorIntCtes", kc.getValueAt("ValorIntCtes"));
			kcMovimiento.setValueAt("ValorIntMora", kc.getValueAt("ValorIntMora"));
			kcMovimiento.setValueAt("ValorGastos", kc.getValueAt("ValorGastos"));
			kcMovimiento.setValueAt("ValorPagado", kc.getValueAt("ValorPagado"));
			kcMovimiento.setValueAt("ValorSaldo", kc.getValueAt("ValorSaldo"));
			icMovimientos.addElement(kcMovimiento);
		}
		
		setValueAt("SiguienteMovimiento", String.valueOf(numeroMovimiento));
		
		// Must follow the store of SiguienteMovimiento, which hayMasDatos reads back.
		setValueAt("MasDatos", hayMasDatos());
		
	}catch (Exception e){
		Trace.trace(64,"","Error en construirPagina() de OPMovimientosPresta. " + e.toString());
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}

}
/**
 * When Grupo2 holds any value, only rows left in the full list count and the host paging indicator
 * is ignored. When it is null, "S" also results from INDICADOR-PAGINACION "S" in the last
 * movements reply. Example: 12 rows with SiguienteMovimiento 12 give "N" when Grupo2 is set,
 * whatever the host reported.
 */
public String hayMasDatos()	throws Exception{

	try{
		String resultado = "N";

		IndexedCollection ic =(IndexedCollection) getElementAt("Movimientos.ListaMovimientos");

		String masDatos =(String) getValueAt("movimientos_presta_om-data.Salida.INDICADOR-PAGINACION");
		int siguienteMovimiento = new Integer((String) getValueAt("SiguienteMovimiento")).intValue();
		String radioButton2 = (String) getValueAt("Grupo2");

		if (radioButton2 != null){
			if (siguienteMovimiento < ic.size()){resultado = "S";}
			}
		else{
			if (masDatos.equals("S") || siguienteMovimiento < ic.size()){resultado = "S";}
			}

		return resultado;

	}
	catch (Exception e)	{
		Trace.trace(64,"","Error en hayMasDatos() de OPMovimientosPresta. " + e.toString());
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}
}


/**
 * Serves the next page from the full list while rows remain at SiguienteMovimiento. Otherwise it
 * reruns movimientos_presta_om with BINDPAGI "S", appends the new rows and builds the page from
 * the same index. A failed host call is handled and the method returns with the page unchanged.
 */
public void masDatos() throws Exception{
try {
	
		int siguienteMovimiento =new Integer(	(String) getValueAt("SiguienteMovimiento"));
	    
	
		if (siguienteMovimiento < ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).size()){ 
			construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
		}else{
			om = creaOM("movimientos_presta_om");
			om.setValueAt("Entrada.BINDPAGI", "S");

			try	{
				ejecutarOM(om);
			}
			catch (Exception e)	{
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			recogerMovimientos(om);

			construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),siguienteMovimiento);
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
 * AsuntoPropio holds "$"-separated tokens: type, product number and permission string; a missing
 * permission token throws NoSuchElementException into the outer catch. The state is "2" after the
 * balance call. Once movements load, it becomes "3" for type "HI" and "1" otherwise, whether or
 * not the balance ran. It is "TRANSGRESION" for a product outside the allowed list, and "Error"
 * when neither call is permitted.
 */
public void movimientos() throws Exception{

	boolean si_Global = false;
	boolean si_Saldo = false;
	boolean si_Movtos = false;

	try
	{
		String permiso;
		StringTokenizer asuntoPropio =new StringTokenizer((String) getValueAt("AsuntoPropio"));
		String tipo = asuntoPropio.nextToken("$");
		String asunto = asuntoPropio.nextToken("$");

		// Splits the number as 4-4-2-rest, so 12345678901234567890 becomes
		// 1234-5678-90-1234567890; fewer than 10 characters throws
		// StringIndexOutOfBoundsException.
		String cuenta =asunto.substring(0, 4)+ "-"+ asunto.substring(4, 8)+ "-"+ asunto.substring(8, 10)	+ "-"+ asunto.substring(10);

		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		// The product number must appear in s_salida_prestamos.s_lista_prestamos, otherwise the
		// method stops with APP1700101 before any host call.
		if (!validar.verificar(asunto,(IndexedCollection) getElementAt(	"s_salida_prestamos.s_lista_prestamos")))
		{
			setEstado("TRANSGRESION");
			BbvaARQException Barq = construirARQE("APP1700101", "");
			throw Barq;
		}


		setValueAt("NumCuenta", cuenta);
		permiso = asuntoPropio.nextToken("$");


		((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).removeAll();

		// The parent context's PrComun.nombrePr sets si_Global; when it equals posicion_global_pr,
		// the movements call is sent BINDPAGI "U" instead of leaving that field unset.
		Context procesoPadre = getParent();
		String name = (String) procesoPadre.getValueAt("PrComun.nombrePr");

		if (name.compareTo("posicion_global_pr") == 0){si_Global = true;}

		// FN25 enables the balance call and FN35 the movements call.
		if (permiso.indexOf("FN25") != -1){

			om = creaOM("saldos_presta_om");

			om.setValueAt("Entrada.BASUNPRO", tipo + asunto);

			try{ejecutarOM(om);}
			catch (Exception e)
			{
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			setEstado("2");
			si_Saldo = true;
		}

		if (permiso.indexOf("FN35") != -1)	{

			om = creaOM("movimientos_presta_om");

			om.setValueAt(	"Entrada.BASUNPRO", tipo + asunto);

			if (si_Global) {
				om.setValueAt("Entrada.BINDPAGI", "U");
			}
			om.setValueAt("MaxNumRegistros",new Integer((String) getValueAt("MaxNumRegistros")));

			try	{
				ejecutarOM(om);
			}
			catch (Exception e)	{
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
			}

			// The full list was emptied before the host calls, so after this it holds only this
			// reply's rows and the first page starts at 0.
			recogerMovimientos(om);

			construirPagina(
				(IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
				0);
			si_Movtos = true;

			if (tipo.equals("HI")){
				setEstado("3");
			}else{ setEstado("1");	}
		}

		// Both flags stay false only when neither FN25 nor FN35 is present, since a failed call
		// has already returned.
		if (!si_Saldo && !si_Movtos){
			setEstado("Error");
			BbvaARQException Barq = construirARQE("APP2000001", "");
			throw Barq;
		}

	}
	catch (Exception e)	{
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}
}


/**
 * Appends every row of the operation's Movimientos.ListaMovimientos, in order, to this operation's
 * list of the same name without clearing it, so each masDatos fetch extends the full list.
 */
public void recogerMovimientos(OperacionMulticanal om) throws Exception{
	try{
		IndexedCollection ic =(IndexedCollection) om.getElementAt("Movimientos.ListaMovimientos");

		IndexedCollection icMovimientos =(IndexedCollection) getElementAt(	"Movimientos.ListaMovimientos");

		Enumeration en = ic.getEnumeration();

		while (en.hasMoreElements()){
			KeyedCollection kc = (KeyedCollection) en.nextElement();
			KeyedCollection kcMovimientos =(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
			kcMovimientos.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
			kcMovimientos.setValueAt("ValorCapital", kc.getValueAt("ValorCapital"));
			kcMovimientos.setValueAt("ValorIntCtes", kc.getValueAt("ValorIntCtes"));
			kcMovimientos.setValueAt("ValorIntMora", kc.getValueAt("ValorIntMora"));
			kcMovimientos.setValueAt("ValorGastos", kc.getValueAt("ValorGastos"));
			kcMovimientos.setValueAt("ValorPagado", kc.getValueAt("ValorPagado"));
			kcMovimientos.setValueAt("ValorSaldo", kc.getValueAt("ValorSaldo"));
			icMovimientos.addElement(kc);
		}
	}catch (Exception e)
	{
		Trace.trace(
			64,
			"",
			"Error en recogerMovimientos() de OPMovimientosPresta. " + e.toString());
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}
}


/**
 * Copies SALDO-A-FAVOR-CLIENTE from the saldos_presta_om-data output into SaldoFavorCliente; a
 * failure is wrapped by ManejarExcepcion and rethrown.
 */
public void recogerSaldoFavor() throws Exception{
	try	{
		setValueAt("SaldoFavorCliente",	getValueAt("saldos_presta_om-data.Salida.SALDO-A-FAVOR-CLIENTE")	);
	}	catch (Exception e)	{
		Trace.trace(	64,	"",	"Error en recogerSaldoFavor() de OPMovimientosPresta. " + e.toString());
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		throw Barq;
	}

}
}
