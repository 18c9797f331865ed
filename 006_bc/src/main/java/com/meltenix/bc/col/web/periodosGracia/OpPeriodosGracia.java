package com.meltenix.bc.col.web.periodosGracia;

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
import java.util.StringTokenizer;

public class OpPeriodosGracia extends OpGestion {
	public OpPeriodosGracia() {
	}

	public OpPeriodosGracia(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpPeriodosGracia(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpPeriodosGracia(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Construye la collecci?n de tarjetas. Realiza la consulta de tarjetas por
	 * cliente a las om de consulta de la opci?n.
	 * 
	 * @throws BbvaARQException
	 */
	public void consultaTarjetas() throws Exception {
		// El estado debe estar en cero, la cuenta seleccionada tambien
		setValueAt("seleccionado", "0");

		try {
			// -----------inicio de ejecuci?n condicionada-----------//

			setValueAt("consultCampanas", "N");
			// The type is prefixed to the logon code to build BASUNPRO, e.g. type "T" and code
			// "123" give "T123"; a null type becomes "null123".
			String tipo = (String) getValueAt("tipoAsunto");// (!)A?adir esto en
															// todas las
			// opciones.
			setValueAt("tipoOp", tipo);
			String cc = (String) getValueAt("s_cod_logon");

			om = creaOM("periodos_gracia_consulta_om");

			// Enviar los argumentos de entrada queridos y ejecutar
			om
					.setValueAt("Entrada.BASUNPRO",
							new StringBuffer(String.valueOf(tipo)).append(cc)
									.toString());
			// BINDAUX1 picks the action of the service: "T" lists cards, "C" campaigns, "M"
			// modifies.
			om.setValueAt("Entrada.BINDAUX1", "T");
			ejecutarOM(om);// Ejecutar esta OM

			// Obtener nombres de la salida OM
			IndexedCollection icOM = (IndexedCollection) om
					.getElementAt("Salida.ListaDatos");

			// colecci? externa
			// Obtener el nombre de la colecci?n de la salida Op
			IndexedCollection icOp = (IndexedCollection) getElementAt("ASUNTOS");

			// Mover los datos sin ir a devCnt

			icOp.removeAll();
			Enumeration enumContexto = icOM.getEnumeration();

			while (enumContexto.hasMoreElements()) {
				KeyedCollection kcOp;
				KeyedCollection kcOM;

				kcOp = (KeyedCollection) DataElement.getExternalizer()
						.convertTagToObject(icOp.getElementSubTag());
				kcOM = (KeyedCollection) enumContexto.nextElement();

				// Rows with no NTARJETA are skipped, so ASUNTOS holds only entries that carry a
				// card number.
				if (kcOM.getValueAt("NTARJETA") != null) {
				    kcOp.setValueAt("tarjeta", kcOM.getValueAt("NTARJETA"));
				    kcOp.setValueAt("contrato", kcOM.getValueAt("NCONTRATO"));
	
					icOp.addElement(kcOp);
				}
			}
			// -----------fin de ejecuci?n condicionada-----------//
			setEstado("1");
		}

		catch (Exception e) {
			// Every failure is rewrapped as a BbvaARQException, level 3, before it leaves the
			// method.
			BbvaARQException Barq = ManejarExcepcion(
					3, "", "", "", e, "",
					this, "", "");
			throw Barq;
		}
	}


	public void consultaCampanas() throws Exception {

		// Seleccion la tarjeta
		String tarjeta = "";
		String contrato = "";
		String tipo = "";
		
		StringTokenizer AsuntoSeleccionado = new StringTokenizer(
				(String) getValueAt("tarjetaSeleccionada"));
		if (AsuntoSeleccionado.countTokens() > 0) {
			// The selection is split on "$" as type$card$contract; fewer than three pieces makes
			// nextToken throw, outside the try block.
			tipo = AsuntoSeleccionado.nextToken("$");
			tarjeta = AsuntoSeleccionado.nextToken("$");
			contrato = AsuntoSeleccionado.nextToken("$");
		}

		// Identificador de consulta de campa?as en 'NO':
		setValueAt("consultCampanas", "N");

		try {
			// The type parsed from the selection is overwritten here, so BASUNPRO always uses
			// tipoAsunto, never the first token.
			tipo = (String) getValueAt("tipoAsunto");
			setValueAt("tipoOp", tipo);
			String cc = (String) getValueAt("s_cod_logon");
			om = creaOM("periodos_gracia_consulta_campanas_om");

			// Enviar los argumentos de entrada queridos y ejecutar
			om.setValueAt("Entrada.BASUNPRO",new StringBuffer(String.valueOf(tipo)).append(cc).toString());
			om.setValueAt("Entrada.BASUNASO", tarjeta);
			om.setValueAt("Entrada.BCODCTAA", contrato);
			om.setValueAt("Entrada.BINDAUX1", "C");
			ejecutarOM(om);// Ejecutar esta OM

			// Obtener nombres de la salida OM
			IndexedCollection icOM = (IndexedCollection) om.getElementAt("Salida.ListaCampanas");

			// colección externa
			// Obtener el nombre de la colección de la salida Op
			IndexedCollection icOp = (IndexedCollection) getElementAt("CAMPANAS");

			// Mover los datos sin ir a devCnt
			icOp.removeAll();
			Enumeration enumContexto = icOM.getEnumeration();

			while (enumContexto.hasMoreElements()) {

				KeyedCollection kcOp;
				KeyedCollection kcOM;

				// A fresh element per row keeps each campaign in CAMPANAS separate from the
				// others.
				kcOp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icOp.getElementSubTag());
				kcOM = (KeyedCollection) enumContexto.nextElement();
			    if (kcOM.getValueAt("OPERACION") != null) {
				    kcOp.setValueAt("operacion", kcOM.getValueAt("OPERACION"));
				    kcOp.setValueAt("categoria", kcOM.getValueAt("CATEGORIA"));
				    kcOp.setValueAt("comercio", kcOM.getValueAt("COMERCIO"));
				    kcOp.setValueAt("red", kcOM.getValueAt("RED"));
				    kcOp.setValueAt("fecha1", kcOM.getValueAt("FECHA1"));
				    kcOp.setValueAt("fecha2", kcOM.getValueAt("FECHA2"));
				    kcOp.setValueAt("numeroMeses", kcOM.getValueAt("NUMMESES"));
				    kcOp.setValueAt("tipo", kcOM.getValueAt("TIPO"));
					icOp.addElement(kcOp);
			        // The flag turns "S" only when at least one row has an OPERACION; with an
			        // empty list it stays "N".
			        setValueAt("consultCampanas", "S");
			    }				
			}
			// -----------fin de ejecución condicionada-----------//
			setEstado("CONSUL");
		}

		catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(3, "", "","", e, "",this, "", "");
			throw Barq;
		}
	}

	public void seleccionaModificacion() throws Exception {
		// Seleccion la tarjeta
		String tarjeta = "";
		String contrato = "";
		String tipo = "";
		String fechaInicio = "";
		String fechaFin = "";
		String mesesGracia = "";
		String tipoGracia = "";
		StringTokenizer AsuntoSeleccionado = new StringTokenizer(
				(String) getValueAt("tarjetaSeleccionada"));
		if (AsuntoSeleccionado.countTokens() > 0) {
			tipo = AsuntoSeleccionado.nextToken("$");
			tarjeta = AsuntoSeleccionado.nextToken("$");
			contrato = AsuntoSeleccionado.nextToken("$");
		}

		StringTokenizer campanaSeleccionada = new StringTokenizer(
				(String) getValueAt("campanaSeleccionada"));
		if (campanaSeleccionada.countTokens() > 0) {
			// The campaign selection is read as start$end$months$type; fewer than four pieces
			// throws here.
			fechaInicio = campanaSeleccionada.nextToken("$");
			fechaFin = campanaSeleccionada.nextToken("$");
			mesesGracia = campanaSeleccionada.nextToken("$");
			tipoGracia = campanaSeleccionada.nextToken("$");
		}

		// Obtener la tarjeta de la colecci? .

		IndexedCollection icAsuntos = (IndexedCollection) getElementAt("ASUNTOS");

		Enumeration enumContexto = icAsuntos.getEnumeration();

		// Este while recorre cada elemento del IndexedCollection

		KeyedCollection kcAsuntos;

		boolean encontro = false;
		// The scan stops at the first card and contract match; with no match, seleccionAsunto and
		// contratoSeleccionado keep their earlier values.
		while (enumContexto.hasMoreElements() && encontro == false) {

			kcAsuntos = (KeyedCollection) DataElement.getExternalizer()
					.convertTagToObject(icAsuntos.getElementSubTag());
			// Only the enumerated element is used; the template built just above is replaced at
			// once.
			kcAsuntos = (KeyedCollection) enumContexto.nextElement();
			// A null tarjeta or contrato in a stored row throws NullPointerException, since equals
			// is called on it.
			if (((String) kcAsuntos.getValueAt("tarjeta")).equals(tarjeta)) {
				if (((String) kcAsuntos.getValueAt("contrato"))
						.equals(contrato)) {
					setValueAt("seleccionAsunto", (String) kcAsuntos
							.getValueAt("tarjeta"));
					setValueAt("contratoSeleccionado", (String) kcAsuntos
							.getValueAt("contrato"));
					encontro = true;
				}
			}
		}

		setValueAt("fecha1Pr",fechaInicio);
		setValueAt("fecha2Pr",fechaFin);
		setValueAt("periodoGraciaActualOp",mesesGracia);
		setValueAt("tipoPeriodoGraciaPr",tipoGracia);
		// The same grace type goes into both fields; confirmar reads tipoPerPr and sends it as
		// BPACACC2.
		setValueAt("tipoPerPr",tipoGracia);

		setEstado("2");
	}

	public void modificacionPeriodo() throws Exception {
		setEstado("3");
	}

	public void ayuda() throws Exception {

		setEstado("AYUDA");
	}
	
	/**
	 * realiza la operaci? de cambio de periodo de gracia
	 * 
	 * @throws BbvaARQException en caso de fallo.
	 * 
	 */
	public void confirmar() throws Exception {
		try {
			// Inicializar el estado del resultado.
			setValueAt("Resultado", new Integer(0)); 
			String tipo = (String) getValueAt("tipoOp");
			String contratoTar = (String) getValueAt("contratoSeleccionado");
			String tarjeta = (String) getValueAt("seleccionAsunto");
			String tipoModificacion = (String) getValueAt("tipoModificacion");
			String cantidadPeriodosDism = (String) getValueAt("cantidadPeriodosDisminuir");
			String cc = (String) getValueAt("s_cod_logon");

			// The same query service as consultaTarjetas, switched to modification by BINDAUX1
			// "M".
			om = creaOM("periodos_gracia_consulta_om");
			// Enviar los argumentos de entrada queridos y ejecutar
			om
					.setValueAt("Entrada.BASUNPRO",
							new StringBuffer(String.valueOf(tipo)).append(cc)
									.toString());
			
			om.setValueAt("Entrada.BINDAUX2", tipoModificacion);
			om.setValueAt("Entrada.BASUNASO", tarjeta);
			om.setValueAt("Entrada.BCODCTAA", contratoTar);
            om.setValueAt("Entrada.BINDAUX1", "M");
            om.setValueAt("Entrada.BPACACC2",getValueAt("tipoPerPr"));
			
            String Sfecha1 = ""; 
            String Sfecha2 = "";
            
            // Asignar nuevas fechas de perioso de gracia.
            Sfecha1 = (String) getValueAt("fecha1Pr");
			Sfecha2 = (String) getValueAt("fecha2Pr");
			
			om.setValueAt("Entrada.BCODAUX1",Sfecha1);
			om.setValueAt("Entrada.BCODAUX2",Sfecha2);			
			

			// Only "D" sends a count; a non-numeric count makes new Integer throw
			// NumberFormatException, and a null tipoModificacion throws here.
			if (tipoModificacion.equals("D")) {
				// cantidad de periodos a dismunir
				om.setValueAt("Entrada.BNUMAUX1", new Integer(
						cantidadPeriodosDism));
			} else {
				om.setValueAt("Entrada.BNUMAUX1", new Integer(0));
			}

			ejecutarOM(om);// Ejecutar esta OM

			// Confirmation fields are set only after ejecutarOM returns, so a failed call leaves
			// them unchanged.
			setValueAt("numeroConfirmacion", (String) om
					.getValueAt("Salida.CODCONFIR"));
			setValueAt("fechaOperacion", om.getValueAt("Salida.FECHAOPER"));
			setValueAt("fecha2Confirmacion", getValueAt("fecha2Pr"));
			setValueAt("fecha1Confirmacion", getValueAt("fecha1Pr"));
			setValueAt("tarjetaConfirmacion", tarjeta);
			setValueAt("contratoConfirmacion", contratoTar);
			setValueAt("tipoPeriodoConfirmacion", getValueAt("tipoPerPr"));
			setValueAt("tipoModificacionConfirmacion", tipoModificacion);

			// Mirrors the BNUMAUX1 rule so the confirmation shows the count that was sent, "0"
			// otherwise.
			if (tipoModificacion.equals("D")) {
				setValueAt("nuevoPeriodoConfirmacion", cantidadPeriodosDism);
			} else {
				setValueAt("nuevoPeriodoConfirmacion", "0");
			}

			// State "4" is reached only when every step above succeeded.
			setEstado("4");
		} catch (Exception ex) {
			BbvaARQException Barq = ManejarExcepcion(
					3, "", "", "", ex, "",
					this, "", "");
			throw Barq;

		}
	}

}
