/*
 * Loads and pages through the movements of a card for a chosen month, and queries that card's
 * points programme. movimientos() checks the card, then runs the balance query and the movement
 * query according to the permission string. Movement results are cached in
 * Movimientos.ListaMovimientos. construirPagina copies a window of MaxNumRegistros entries into
 * Pagina.ListaMovimientos, and SiguienteMovimiento marks where the next page starts. masDatos and
 * atrasDatos move that window. masDatos asks the host for a further block with BINDPAGI "S" once
 * the cache is exhausted.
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

public class OPMovimientosTarjs extends OpGestion {

	public OPMovimientosTarjs() {
		super();		
	}

	public OPMovimientosTarjs(String anOperationName)
			throws IOException {
		super(anOperationName);
	}

	public OPMovimientosTarjs(
		String anOperationName,
		Context aParentContext)
		throws IOException,DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPMovimientosTarjs(
		String anOperationName,
		String aParentContext)
		throws IOException, 
			   DSEObjectNotFoundException,
			   DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Goes back one page by rounding SiguienteMovimiento up to a page boundary and subtracting two
	 * pages. Example with a page size of 10: a value of 25 becomes 30 and then 10, a value of 10
	 * gives -10, which is clamped to 0. A page size of zero makes % throw ArithmeticException.
	 */
	public void atrasDatos() throws Exception {
		try {
			int siguienteMovimiento = new Integer(
				(String) getValueAt("SiguienteMovimiento")).intValue();
			int maxNumRegistros = new Integer(
				(String) getValueAt("MaxNumRegistros")).intValue();

			int residuo = siguienteMovimiento % maxNumRegistros;

			if (residuo != 0) {
				siguienteMovimiento += (maxNumRegistros - residuo);
			}

			siguienteMovimiento -= (2 * maxNumRegistros);

			if (siguienteMovimiento < 0) {
				siguienteMovimiento = 0;
			}

			construirPagina(
				(IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
				siguienteMovimiento);
		} catch (Exception e) {
			Trace.trace(
				64,
				"",
				"Error en atrasDatos() de OPMovimientosTarjs. "
				+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(
					1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			ManejarExcepcion(
				4,
				"",
				"",
				"",
				Barq,
				"",
				this,
                "", 
                "");
			throw Barq;
		}
	}

	/**
	 * Rebuilds the page from index numeroMovimiento with up to MaxNumRegistros new elements. It
	 * copies the card fields: date, description, reference, place, amount and movement number.
	 */
	public void construirPagina(IndexedCollection ic, int numeroMovimiento)
		throws Exception {
		try {
			int maxNumRegistros = new Integer(
				(String) getValueAt("MaxNumRegistros")).intValue();
			IndexedCollection icMovimientos =
				(IndexedCollection) getElementAt("Pagina.ListaMovimientos");
			icMovimientos.removeAll();
			if (numeroMovimiento == 0) {
				setValueAt("AtrasDatos", "N");
			} else {
				setValueAt("AtrasDatos", "S");
			}
			while ((icMovimientos.size() < maxNumRegistros)
				&& (numeroMovimiento < ic.size())) {
				KeyedCollection kc =
					(KeyedCollection) ic.getElementAt(numeroMovimiento++);
				KeyedCollection kcMovimiento =
					(KeyedCollection) DataElement.getExternalizer().convertTagToObject(
						icMovimientos.getElementSubTag());
				kcMovimiento.setValueAt(
					"FechaOperacion",
					kc.getValueAt("FechaOperacion"));
				kcMovimiento.setValueAt(
					"Descripcion",
					kc.getValueAt("Descripcion"));
				kcMovimiento.setValueAt(
					"Referencia",
					kc.getValueAt("Referencia"));
				kcMovimiento.setValueAt("Lugar", kc.getValueAt("Lugar"));
				kcMovimiento.setValueAt("Importe", kc.getValueAt("Importe"));
				kcMovimiento.setValueAt(
					"NumeroMovimiento",
					kc.getValueAt(
						"NumeroMovimiento"));
				icMovimientos.addElement(kcMovimiento);
			}
			// SiguienteMovimiento must be stored before hayMasDatos runs, because that method
			// reads it from the context.
			setValueAt(
				"SiguienteMovimiento",
				String.valueOf(numeroMovimiento));
			setValueAt("MasDatos", hayMasDatos());
		} catch (Exception e) {
			Trace.trace(
				64,
				"",
				"Error en construirPagina() de OPMovimientosCtas. "
				+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(
					1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			ManejarExcepcion(
				4,
				"",
				"",
				"",
				Barq,
				"",
				this,
                "", 
                "");
			throw Barq;
		}
	}

	/**
	 * Returns "S" when the host's pagination indicator is "S" or when cached entries remain past
	 * SiguienteMovimiento. This holds whatever the value of Grupo2.
	 */
	public String hayMasDatos() throws Exception {
		try {
			String resultado = "N";
			IndexedCollection ic =
				(IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
			String masDatos =
				(String) getValueAt("movimientos_tarjs_om-data.Salida.INDICADOR-PAGINACION");
			int siguienteMovimiento =
				new Integer(
					(String) getValueAt("SiguienteMovimiento"))
					.intValue();
			if (masDatos.equals("S")
				|| (siguienteMovimiento < ic.size())) {
				resultado = "S";
			}
			return resultado;
		} catch (Exception e) {
			Trace.trace(
				64,
				"",
				"Error en hayMasDatos() de OPMovimientosTarjs. "
				+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(
					1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			ManejarExcepcion(
				4,
				"",
				"",
				"",
				Barq,
				"",
				this,
                "", 
                "");
			throw Barq;
		}
	}

	/**
	 * Pages from the cache while it still holds entries past SiguienteMovimiento. Otherwise it
	 * fetches the next host block, appends it, and builds the page from the same index.
	 */
	public void masDatos() throws Exception {
		try {
			int siguienteMovimiento = new Integer(
				(String) getValueAt("SiguienteMovimiento")).intValue();
			if (siguienteMovimiento
				< ((IndexedCollection) getElementAt(
					"Movimientos.ListaMovimientos"))
					.size()) {
				construirPagina(
					(IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
					siguienteMovimiento);
			} else {
				om = creaOM("movimientos_tarjs_om");
				om.setValueAt(
					"Entrada.BINDPAGI",
					"S");
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(
						3,
						"",
						"",
						"",
						e,
						"",
						this,
						"",
                        "");
					return;
				}
				recogerMovimientos(om);
				construirPagina(
					(IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
					siguienteMovimiento);
			}
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(
					1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			ManejarExcepcion(
				4,
				"",
				"",
				"",
				Barq,
				"",
				this,
                "", 
                "");
			throw Barq;
		}
	}

	/**
	 * Runs the queries allowed for the card and month the user chose. At least one of the balance
	 * and movement queries must run, otherwise APP2000001 is raised. The points query always runs
	 * last.
	 */
	public void movimientos() throws Exception {
		boolean si_Saldo = false;
		boolean si_Movtos = false;
		try {
			StringTokenizer asuntoPropio =
				new StringTokenizer(
					(String) getValueAt("AsuntoPropio"));
			String tipo = asuntoPropio.nextToken("$");
			// The identifier is shown as four groups of 4 characters, for example
			// "ABCDEFGHIJKLMNOP" becomes "ABCD-EFGH-IJKL-MNOP". Identifiers shorter than 16
			// characters throw StringIndexOutOfBoundsException.
			String asunto = asuntoPropio.nextToken("$");
			//formateamos la tarjeta para mostrarla
			String tarjeta =
				asunto.substring(0, 4)
					+ "-"
					+ asunto.substring(4, 8)
					+ "-"
					+ asunto.substring(8, 12)
					+ "-"
					+ asunto.substring(12, 16);
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// The card must be in the customer's card list, otherwise the state is set to
			// TRANSGRESION and APP1700101 is raised.
			if (!validar.verificar(
				asunto,
				(IndexedCollection) getElementAt(
					"s_salida_tarjetas.s_lista_tarjetas"))) {
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101","");
				throw Barq;
			}
			setValueAt("NumTarjeta", tarjeta);
			String permiso = null;
			// A missing permission token sets the state to Error here, before any query runs.
			try {
				permiso = asuntoPropio.nextToken("$");
			} catch (Exception e) {
				setEstado("Error");
				BbvaARQException Barq = construirARQE("APP2000001","");
				throw Barq;
			}
			// SeleccionMes is converted with new Long for each query. A non-numeric value throws
			// NumberFormatException, which the outer catch wraps.
			String mes =
				(String) getValueAt("SeleccionMes");
			((IndexedCollection)
				getElementAt("Movimientos.ListaMovimientos"))
				.removeAll();
			// FN60 enables the balance query for the month, and state "2" marks its success.
			if (permiso.indexOf("FN60") != -1) {
				om = creaOM("saldos_tarjs_om");
				om.setValueAt(
					"Entrada.BASUNPRO",
					new StringBuffer(tipo).append(asunto).toString());
				om
					.setValueAt(
					"Entrada.BNUMAUX1",
					new Long(mes));
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(
						3,
						"",
						"",
						"",
						e,
						"",
						this,
						"",
                        "");
					return;
				}
				si_Saldo = true;
				setEstado("2");
			}
			// FN40 enables the movement query. Once it succeeds, the first page is built from
			// entry 0.
			if (permiso.indexOf("FN40") != -1) {
			
				om = creaOM("movimientos_tarjs_om");
				// The first block is asked without BINDPAGI, which masDatos leaves at "S" in the
				// reused OM data.
				om.setValueAt("Entrada.BINDPAGI", null);
				om.setValueAt(
					"Entrada.BASUNPRO",
					new StringBuffer(tipo).append(asunto).toString());
				om.setValueAt(
					"Entrada.BNUMAUX1",
					new Long(
					mes));
				
				// The page size goes to the OM as an Integer.
				om.setValueAt("MaxNumRegistros",new Integer((String)getValueAt("MaxNumRegistros")));

				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(
						3,
						"",
						"",
						"",
						e,
						"",
						this,
						"",
                        "");
					return;
				}
				recogerMovimientos(om);
				construirPagina(
					(IndexedCollection) getElementAt(
						"Movimientos.ListaMovimientos"),
					0);
				si_Movtos = true;
				
				setEstado("3");
				// The final state is "1" when both queries succeeded and "3" when only the
				// movement query ran.
				if (si_Saldo) {
					setEstado("1");
				} else {
					setEstado("3");
				}				
			}
			if (!si_Saldo && !si_Movtos) {
				setEstado("Error");
				BbvaARQException Barq = construirARQE("APP2000001","");
				throw Barq;
			}
			//Programa de puntos de tarjetas.
			om = creaOM(
			"tarjetas_credito_programa_puntos_consul_puntos_om");
			// This query is reached only after one of the queries above succeeded. It sends the
			// same card and month, with BINDAUX1 set to "2".
			om.setValueAt("Entrada.BINDAUX1",
			"2");
			om.setValueAt(
			"Entrada.BNUMAUX1", 
			new Long(mes));
			om.setValueAt("Entrada.BASUNPRO",
			new StringBuffer(tipo).append(asunto).toString());
			// execute() is called directly instead of ejecutarOM. A failure here is not handled by
			// a code-3 early return and goes straight to the outer catch, which wraps and rethrows
			// it.
			om.execute();
		
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(
					1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			ManejarExcepcion(
				4,
				"",
				"",
				"",
				Barq,
				"",
				this,
                "", 
                "");
			throw Barq;
		}
	}

	/**
	 * Appends each entry of the OM's movement list to the cache in order. The cache is only
	 * cleared by movimientos, so blocks fetched by masDatos accumulate.
	 */
	public void recogerMovimientos(OperacionMulticanal om) throws Exception {
		try {
			IndexedCollection ic =
				(IndexedCollection) om.getElementAt("Movimientos.ListaMovimientos");
			IndexedCollection icMovimientos =
				(IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
			Enumeration en = ic.getEnumeration();
			while (en.hasMoreElements()) {
				KeyedCollection kc = (KeyedCollection) en.nextElement();
				KeyedCollection kcMovimientos =
					(KeyedCollection) DataElement
						.getExternalizer()
						.convertTagToObject(icMovimientos.getElementSubTag());
				kcMovimientos.setValueAt(
					"FechaOperacion",
					kc.getValueAt("FechaOperacion"));
				kcMovimientos.setValueAt(
					"Descripcion",
					kc.getValueAt("Descripcion"));
				kcMovimientos.setValueAt(
					"Referencia",
					kc.getValueAt("Referencia"));
				kcMovimientos.setValueAt("Lugar", kc.getValueAt("Lugar"));
				kcMovimientos.setValueAt("Importe", kc.getValueAt("Importe"));
				kcMovimientos.setValueAt("NumeroMovimiento", kc.getValueAt("NumeroMovimiento"));
				icMovimientos.addElement(kc);
			}
		} catch (Exception e) {
			Trace.trace(
				64,
				"",
				"Error en recogerMovimientos() de OPMovimientosTarjs. "
				+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(
					1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			ManejarExcepcion(
				4,
				"",
				"",
				"",
				Barq,
				"",
				this,
                "", 
                "");
			throw Barq;
		}
	}

} // final de la clase
