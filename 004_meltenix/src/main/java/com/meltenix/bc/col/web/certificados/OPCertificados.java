/*
 * Drives a web flow for tax certificates on a shared operation context. traerTC copies the
 * customer's accounts, loans and leasing contracts from session lists into the lists the view
 * reads. confirmarCertificado either sends certain certificate codes to a CONSULTA step first or
 * goes straight to llenar. llenar checks the year, runs the certificados_tributarios_om host
 * operation and flattens its Salida into a CertificadoBean under opCertificado. Each public method
 * ends by setting the state string that picks the next step, and failures go through
 * ManejarExcepcion before being thrown.
 */
package com.meltenix.bc.col.web.certificados;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.DataField;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

public class OPCertificados extends OpGestion {

	private static final long serialVersionUID = 1L;

	public OPCertificados() {
		super();
	}

	public OPCertificados(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPCertificados(String anOperationName, Context aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCertificados(String anOperationName, String aParentContext)
			throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void traerTC() throws Exception {

		// The lists are filled before the state changes, so if getProductos throws, INICIO is
		// never set.
		getProductos();

		setEstado("INICIO");

	}

	public void descargar() throws Exception {

		setEstado("DESCARGUE");
	}

	public void confirmarCertificado() throws Exception {

		String estado = getEstado();
		String certificado = (String) getValueAt("certificado");
		String ano = (String) getValueAt("ano");
		String bimestre = (String) getValueAt("bimestre");
		String cuenta = (String) getValueAt("cuenta");

		// The listed codes take two calls: the first only sets CONSULTA, and the next one reaches
		// llenar with whatever ano, bimestre and cuenta the context holds by then. Any other code
		// is filled on the first call. estado must be non-null here, and so must certificado in
		// the else branch.
		if (estado.equals("CONSULTA")) {

			llenar(certificado, ano, bimestre, cuenta);

		} else if (certificado.equals("CAFC") || certificado.equals("HIPO")
				|| certificado.equals("CERLE") || certificado.equals("CERLF")
				|| certificado.equals("CERLN") || certificado.equals("F001")
				|| certificado.equals("F002") || certificado.equals("F008")
				|| certificado.equals("F009") || certificado.equals("CDTS")) {

			setEstado("CONSULTA");

		} else {

			llenar(certificado, ano, bimestre, cuenta);

		}
	}

	public void ponerAyuda() throws Exception {

		try {
			setEstado("AYUDA");

		} catch (Exception e) {
			Trace.trace(
					64,
					"",
					new StringBuffer(
							"Error en ponerAyuda() de OPCertificados ")
							.append(e.toString()).toString());
			// BbvaNGException is rethrown unchanged. Any other exception goes to ManejarExcepcion
			// with code 1, and the result is cast to BbvaARQException, so that call must return
			// that type. volverConOperacion follows the same rule.
			if (e instanceof BbvaNGException) {
				throw (BbvaNGException) e;
			} else {
				BbvaARQException Barq = (BbvaARQException) ManejarExcepcion(
						1, "", "", "", e, "", this, "", "");
				throw Barq;

			}

		}
	}

	public void volverConOperacion() throws Exception {

		try {
			setEstado("1");

		} catch (Exception e) {
			Trace.trace(64, "",
					new StringBuffer(
							"Error en volverConOpreacion() de OPCertificados ")
							.append(e.toString()).toString());
			if (e instanceof BbvaNGException) {
				throw (BbvaNGException) e;
			} else {
				BbvaARQException Barq = (BbvaARQException) ManejarExcepcion(
						1, "", "", "", e, "", this, "", "");
				throw Barq;

			}

		}
	}

	/**
	 * Each target list is cleared before it is filled, so repeated calls do not pile up entries.
	 * Any exception is traced, passed to ManejarExcepcion with code 1, then code 4 with the
	 * wrapped result, and thrown.
	 */
	private void getProductos() throws Exception {

		IndexedCollection icContextoSesion = null;
		IndexedCollection icSalidaCuentasOrd = null;
		IndexedCollection icContextoSesion1Prest = null;
		IndexedCollection icContextoSesion1Leasing = null;
		IndexedCollection icSalidaPrestamosSrv1 = null;
		IndexedCollection icSalidaLeasingSrv1 = null;
		String tipofmt = "";

		try {

			icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
			icSalidaCuentasOrd = (IndexedCollection) getElementAt("listaCuentas");

				icSalidaCuentasOrd.removeAll();

				// Only rows whose s_tipo passes the check below are copied. Each one gets a fresh
				// entry built from listaCuentas's element subtag and takes six fields renamed from
				// their s_ names, e.g. s_num_cuenta becomes numCuenta.
				Enumeration enContextoSesion = icContextoSesion.getEnumeration();
				while (enContextoSesion.hasMoreElements()) {

					KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion
							.nextElement();
					tipofmt = (String) kcContextoSesion
							.getValueAt("s_tipo");
					// Solo se listan cuentas de ahorro, corrientes y similares
					if (tipofmt.equals("AH") || tipofmt.equals("CD")
							|| tipofmt.equals("CI") || tipofmt.equals("CB")) {

						KeyedCollection kcSalidaCuentasOrd = (KeyedCollection) DataElement
								.getExternalizer().convertTagToObject(
										icSalidaCuentasOrd.getElementSubTag());
						kcSalidaCuentasOrd.setValueAt(
								"banco", kcContextoSesion
										.getValueAt("s_banco"));
						kcSalidaCuentasOrd
								.setValueAt(
										"oficina",
										kcContextoSesion
												.getValueAt("s_oficina"));
						kcSalidaCuentasOrd.setValueAt(
								"dControl", kcContextoSesion
										.getValueAt("s_dcontrol"));
						kcSalidaCuentasOrd.setValueAt("numCuenta",
								kcContextoSesion.getValueAt("s_num_cuenta"));

						kcSalidaCuentasOrd
								.setValueAt(
										"claveAsunto",
										kcContextoSesion
												.getValueAt("s_clave_asunto"));
						kcSalidaCuentasOrd
								.setValueAt(
										"tipo",
										kcContextoSesion
												.getValueAt("s_tipo"));
						icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);

						setValueAt("cuentas", "OK");


					}

				}

				// The cuentas, creditos and leasing flags are only ever set to OK. When a list
				// ends up empty, its flag keeps whatever value the context already had.
				if (icSalidaCuentasOrd.size() > 0) {
					setValueAt("cuentas", "OK");
				}

	
			icContextoSesion1Prest = (IndexedCollection) getElementAt("s_salida_prestamos.s_lista_prestamos");
			icSalidaPrestamosSrv1 = (IndexedCollection) getElementAt("listaPrestamos");

				icSalidaPrestamosSrv1.removeAll();

				enContextoSesion = icContextoSesion1Prest
						.getEnumeration();
				while (enContextoSesion.hasMoreElements()) {

					KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion
							.nextElement();

					KeyedCollection kcSalidaPrestamos = (KeyedCollection) DataElement
							.getExternalizer().convertTagToObject(
									icSalidaCuentasOrd.getElementSubTag());

				}

				// Loans and leasing are not filtered: each whole session list is handed to
				// copiarIndexedCollection along with its cleared target.
				copiarIndexedCollection(icContextoSesion1Prest,
						icSalidaPrestamosSrv1);

				if (icSalidaPrestamosSrv1.size() > 0) {
					setValueAt("creditos", "OK");
				}
	
			icContextoSesion1Leasing = (IndexedCollection) getElementAt("s_salida_leasing.s_lista_leasing");
			icSalidaLeasingSrv1 = (IndexedCollection) getElementAt("listaLeasing");

				icSalidaLeasingSrv1.removeAll();

				copiarIndexedCollection(icContextoSesion1Leasing,
						icSalidaLeasingSrv1);

				if (icSalidaLeasingSrv1.size() > 0) {
					setValueAt("leasing", "OK");
				}

		} catch (Exception e) {
			Trace.trace(64, "",
					new StringBuffer("Error en ctasord() de OPCertificados. ")
							.append(e.toString()).toString());
			BbvaARQException Barq = (BbvaARQException) ManejarExcepcion(1, "",
					"", "", e, "", this, "", "");

			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;

		}
	}

	/**
	 * The year is checked against the original code. F004 and F003 are mapped to year-specific
	 * codes only after the host call, so the bean name can differ from the value sent in BPALACCE.
	 */
	private void llenar(String certificado, String ano, String bimestre,
			String cuenta) throws Exception {

		try {

			// A null ano skips the check and is still sent to the host. Otherwise gc is stepped
			// back one year at a time from now, giving the current year Y, then Y-1 and Y-2, as
			// four-digit strings.
			if (ano != null) {
				GregorianCalendar gc = new GregorianCalendar();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
				String anioActual = dateFormat.format(gc.getTime());
				gc.add(Calendar.YEAR, -1);
				String anioAnterior = dateFormat.format(gc.getTime());
				gc.add(Calendar.YEAR, -1);
				String anioAnterior2 = dateFormat.format(gc.getTime());

				String anio1;
				String anio2;

				// Estos certificados solo se expiden para los dos años anteriores al actual
				if (certificado.equals("CERLF") || certificado.equals("CERLN")
						|| certificado.equals("CDTS")
						|| certificado.equals("F008")
						|| certificado.equals("F009")) {
					anio1 = anioAnterior;
					anio2 = anioAnterior2;

				} else {
					anio1 = anioActual;
					anio2 = anioAnterior;
				}

				// Example: with current year Y, a CDTS request for Y is refused because only Y-1
				// and Y-2 are allowed, while a HIPO request for Y passes. The refusal is built
				// around a new empty Exception, and the outer catch wraps it again with codes 1
				// and 4.
				if (!ano.equals(anio1) && !ano.equals(anio2)) {
					Exception e = new Exception();
					BbvaARQException Barq = (BbvaARQException) ManejarExcepcion(
							1, "CERTIFICADO TERCERO NO EXISTE EN BASE DE IMPUEST.", "", "", e,"", this, "", "");
					throw Barq;
				}
			}

			om = creaOM("certificados_tributarios_om");
			om.setValueAt("Entrada.BCODCTAA", cuenta);
			om.setValueAt("Entrada.BASUNASO", ano);
			om.setValueAt("Entrada.BCODAUX1", bimestre);
			om.setValueAt("Entrada.BPALACCE", certificado);
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				// On host failure, the error goes to ManejarExcepcion with code 2 and the method
				// returns normally. The state is left unchanged and opCertificado is not set.
				ManejarExcepcion(2, "", "", "", e, "", this, "", "");
				return;
			}

			if (certificado.equalsIgnoreCase("F004") && ano != null) {
		    	int anio_certicado=0;
		    	try {
		    		// An ano of 2011 or earlier gives F004_2011, 2012 gives F004_2012, and later
		    		// years keep F004. A non-numeric ano makes parseInt throw; the empty catch
		    		// swallows it and the code stays unchanged.
		    		anio_certicado = Integer.parseInt(ano);
		    		if( anio_certicado <= 2011) {
		    			certificado="F004_2011";
		    		}
		    		else if(anio_certicado == 2012) {
		    			certificado="F004_2012";
				    }else {
				    	certificado="F004";
				    }					
				} catch (Exception e) {}
		    }			
			
			if (certificado.equalsIgnoreCase("F003") && ano != null) {
		    	int anio_certicado=0;
		    	try {
		    		// Only years from 2013 on become F003_2013; earlier or unparsable years keep
		    		// F003.
		    		anio_certicado = Integer.parseInt(ano);
		    		if( anio_certicado >= 2013) {
		    			certificado="F003_2013";
		    		}
				} catch (Exception e) {}
		    }		
			
			CertificadoBean certBean = new CertificadoBean(certificado);
			certBean.setAno(ano);
			certBean.setBimestre(bimestre);

			KeyedCollection kc = (KeyedCollection) om.getElementAt("Salida");
			Enumeration en = kc.getEnumeration();

			// Top-level DataFields are added under their own names. Each IndexedCollection is
			// flattened: every field of row i, counting from 1, is added as its name followed by
			// i, so field X of the third row becomes X3. Null values become empty strings in both
			// cases.
			while (en.hasMoreElements()) {

				DataElement anElement = (DataElement) en.nextElement();
				if (anElement instanceof DataField) {
					String nombre = anElement.getName();
					String valor = (String) anElement.getValue();
					if (valor == null)
						valor = "";

					certBean.addInf(nombre, valor);
				}
				if (anElement instanceof IndexedCollection) {
					IndexedCollection ic = (IndexedCollection) anElement;
					Enumeration en2 = ic.getEnumeration();
					int i = 1;
					while (en2.hasMoreElements()) {
						KeyedCollection kc2 = (KeyedCollection) en2
								.nextElement();
						Enumeration en3 = kc2.getEnumeration();
						while (en3.hasMoreElements()) {
							DataElement anElement2 = (DataElement) en3
									.nextElement();
							String nombre = new StringBuffer(String
									.valueOf(anElement2.getName())).append(i)
									.toString();
							String valor = (String) anElement2.getValue();

							// Fecha yyyyMMdd se presenta como yyyy-MM-dd
							if (nombre.equals("FEPRE12")
									&& certificado.equals("CERLE")
									&& valor != null) {

								valor = new StringBuffer(String.valueOf(valor
										.substring(0, 4)))
										.append("-")
										.append(valor.substring(4, 6))
										.append("-")
										.append(valor.substring(6, 8))
										.toString();

							}
							if (valor == null)
								valor = "";

							certBean.addInf(nombre, valor);
						}
						i++;
					}
				}
			}
			setValueAt("opCertificado", certBean);
			setEstado("CERTIFICADO");

		} catch (Exception e) {
			BbvaARQException Barq = (BbvaARQException) ManejarExcepcion(1, "",
					"", "", e, "", this, "", "");

			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}
