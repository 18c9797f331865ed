/*
 * Builds the lists a card-payment screen works from, reading named context entries with getValueAt
 * or getElementAt and writing them back with setValueAt. ordPTarje filters the session accounts
 * into ListaCtasPTarje and, for channel 5, runs a host request whose answer recogerTarjetas copies
 * into ListaTarjetasAsoc. ponerAyuda fills ListaCtasBen from a second host request, and
 * volverCtasPropias later searches that list, so its matches come from what ponerAyuda stored.
 * tarjetasBnet and tarjetasEnet split a caller-given account list by the same three card prefixes
 * into complementary halves. The entry points report their outcome through setEstado, and on
 * failure every method passes the exception to ManejarExcepcion with codes 1 and then 4 before
 * rethrowing it.
 */
package com.meltenix.bc.col.web.pto;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

/**
 * Extends OpGestion and uses the inherited om field, creaOM, ejecutarOM, ManejarExcepcion and the
 * context accessors.
 */
public class OPCtasPTarje extends OpGestion {

	public OPCtasPTarje() {
	}

	public OPCtasPTarje(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPCtasPTarje(String anOperationName, Context aParentContext) throws java.io.IOException,
			com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasPTarje(String anOperationName, String aParentContext) throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Fills ListaCtasPTarje with the session accounts whose s_permiso contains FN82, copying six
	 * fields under new names. When none qualify, it sets Error to a no-information message and
	 * estado ERROR, then stops. Otherwise it ends with estado 1, and the card lookup decides
	 * whether Error is cleared or set to a no-cards message.
	 */
	public void ordPTarje() throws Exception {

		int swentro;
		// Stays true unless channel 5's card lookup finds no cards, so for other channels Error is
		// always cleared.
		boolean existen_tarjetas = true;
		
		swentro = 1;

		try {

			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
			IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasPTarje");

			// Cleared first so that repeated calls do not add to entries left by an earlier run.
			icSalidaCuentasSrv.removeAll();
			
				Enumeration enContextoSesion = icContextoSesion.getEnumeration();
				while (enContextoSesion.hasMoreElements()) {
					KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
					
					String tipoPermiso=(String)kcContextoSesion.getValueAt("s_permiso");
					String tipofmt=(String)kcContextoSesion.getValueAt("s_tipo");
										
					// indexOf matches FN82 anywhere in the text, so a value such as "AAFN82" also
					// qualifies. A null s_permiso throws and reaches the outer catch.
					if(tipoPermiso.indexOf("FN82")!=-1){
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
					kcSalidaCuentasSrv.setValueAt("Banco",kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasSrv.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasSrv.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasSrv.setValueAt("NumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
					kcSalidaCuentasSrv.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasSrv.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));
					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					}
											
					
				}
			if(icSalidaCuentasSrv.size() == 0) {
				String descMensaje = "No Existe Información";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
				return;
			}

			// Card lookup only runs for channel 5; other channels keep no message. A non-numeric
			// s_CodCanal throws NumberFormatException.
			if(Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() == 5) {
				String cuentaDePago = (String) getValueAt("CuentaOrdenante");
				// A missing or empty CuentaOrdenante skips the host request. The else branch then
				// stores an empty string in its place.
				if(cuentaDePago != null && !cuentaDePago.equals("")) {

					om = creaOM("trans_petdatos_om");

					// Drops the character at index 2, so "01X2345" gives "012345". A value shorter
					// than three characters throws into the outer catch.
					StringBuffer codAsuntoEN = new StringBuffer(cuentaDePago.substring(0, 2)).append(cuentaDePago.substring(3));

					String func = (String) "F015";

					codAsuntoEN = new StringBuffer(cuentaDePago.substring(0, 2)).append(cuentaDePago.substring(3));
					om.setValueAt("Entrada.BASUNPRO", codAsuntoEN.toString());
					om.setValueAt("Entrada.BCODAUX1", func);
					om.setValueAt("Entrada.BPAGINAC", "N");
					om.setValueAt("Entrada.BINDAUX1", "8");
					try {
						// On failure the exception goes to ManejarExcepcion with code 3 and the
						// method returns at once, skipping the card list, the Error field and
						// setEstado.
						ejecutarOM(om);
					} catch(Exception e) {
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}

					// Must follow ejecutarOM, because recogerTarjetas reads the answer from
					// trans_petdatos_om-data in the context.
					existen_tarjetas = recogerTarjetas(true);

				} else {
					cuentaDePago = "";
					setValueAt("CuentaOrdenante", cuentaDePago);
					existen_tarjetas = recogerTarjetas(false);
				}
			}

			// For channel 5 with no cards, recogerTarjetas has already set Error to "No Existe
			// Información", and this overwrites it with the no-cards message.
			if(existen_tarjetas)
				setValueAt("Error", "");
			else
				setValueAt("Error", "No existen tarjetas asociadas");

			// Outside channel 5, the ordering and beneficiary fields are blanked, whatever an
			// earlier call left in them.
			if(Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() != 5) 
			{
				setValueAt("CtaOrd", "");
				setValueAt("CtaOrdClave", "");
				setValueAt("CtaBen", "");
				setValueAt("CtaBenClave", "");
				setValueAt("IdeBen", "");
				setValueAt("NomBen", "");
				setValueAt("Observ", "");
				setValueAt("CorrBen", "");
			}

			setEstado("1");
			return;

		} catch(Exception e) {
			Trace.trace(64, "", ("Error en ctastarje() de OPCtasPagoTarjeta. " + e.toString()));
			// ManejarExcepcion with code 1 returns a BbvaARQException for the caught error; that
			// exception is passed again with code 4 and then rethrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	/**
	 * Requests the FN82 beneficiary list from the host and rebuilds ListaCtasBen with one entry
	 * per row whose omStrNumAsunaso is not null, then sets estado LISTA. Bank, branch, check
	 * digit, key and identification are stored empty; only the number, its type and a dashed
	 * display form are filled.
	 */
	public void ponerAyuda() throws Exception {

		String ctaOrdenante;
		Enumeration en = null;
		
		

		ctaOrdenante = "";

		try {
			String funcion = "FN82";
			String cta = "";
			String tipoCta = "";

			String bancoCta = "";
			String oficinaCta = "";
			String digitoCta = "";
			String numeroCta = "";

			om = creaOM("inscrip_produc_operac_terceros_om");
			om.setValueAt("Entrada.BINDAUX1", "A");
			om.setValueAt("Entrada.BINDAUX2", "O");
			om.setValueAt("Entrada.BPALACCE", funcion);
			om.setValueAt("Entrada.BASUNASO", "");
			om.setValueAt("Entrada.BCODAUX1", "");
			om.setValueAt("Entrada.BCODAUX2", "");
			om.setValueAt("Entrada.BCODACCC", "A10000");

			try {
				// A host failure goes to ManejarExcepcion with code 3, and the method returns
				// without touching ListaCtasBen or estado.
				ejecutarOM(om);

			} catch(Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			IndexedCollection icDelaOM = (IndexedCollection) getElementAt("inscrip_produc_operac_terceros_om-data.Salida.omIcListaInscripciones");
			IndexedCollection icParaJSP = (IndexedCollection) getElementAt("ListaCtasBen");

			icParaJSP.removeAll();

			en = icDelaOM.getEnumeration();
			while(en.hasMoreElements()) {

				KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
				KeyedCollection KcDelaOM = (KeyedCollection) en.nextElement();

				cta = (String) KcDelaOM.getValueAt("omStrNumAsunaso");
				tipoCta = (String) KcDelaOM.getValueAt("omStrTipAsunaso");

				if(cta != null) {

					// Splits the number into groups of four, so "1234567812345678" becomes
					// "1234-5678-1234-5678". Everything after character 12 forms the last group,
					// and a number shorter than 12 characters throws into the outer catch.
					String ftarjeta = new StringBuffer(cta.substring(0, 4)).append("-").append(cta.substring(4, 8)).append("-").append(cta.substring(8, 12)).append("-").append(cta.substring(12)).toString();

					KcParaJSP.setValueAt("Banco", "");
					KcParaJSP.setValueAt("Oficina", "");
					KcParaJSP.setValueAt("DControl", "");
					KcParaJSP.setValueAt("NumCuenta", cta);
					KcParaJSP.setValueAt("ClaveAsunto", "");
					KcParaJSP.setValueAt("Tipo", tipoCta);
					KcParaJSP.setValueAt("NombreBen", ftarjeta);
					KcParaJSP.setValueAt("Identificacion", "");

					icParaJSP.addElement(KcParaJSP);

				}
			}

			// With no usable rows, one placeholder whose NombreBen reads "No Existen
			// Beneficiarios" is added, so the list is never empty after a successful call.
			if(icParaJSP.size() == 0) {
				KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());

				KcParaJSP.setValueAt("Banco", "");
				KcParaJSP.setValueAt("Oficina", "");
				KcParaJSP.setValueAt("DControl", "");
				KcParaJSP.setValueAt("NumCuenta", "");
				KcParaJSP.setValueAt("ClaveAsunto", "");
				KcParaJSP.setValueAt("Tipo", "");
				KcParaJSP.setValueAt("NombreBen", "No Existen Beneficiarios");
				KcParaJSP.setValueAt("Identificacion", "");

				icParaJSP.addElement(KcParaJSP);
			}

			setEstado("LISTA");
			return;

		} catch(Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}

	}

			/**
			 * With cargar true, copies each non-empty BIASUNTO from the host answer into
			 * ListaTarjetasAsoc and returns whether any were kept, setting Error when none were.
			 * That branch needs trans_petdatos_om to have run, as ordPTarje arranges. With cargar
			 * false, it only empties ListaTarjetasAsoc and returns true.
			 */
			public boolean recogerTarjetas(boolean cargar) throws Exception {

			String descMensaje = "";

			try {
				if(cargar) {

					IndexedCollection icTarjetasOM = (IndexedCollection) getElementAt("trans_petdatos_om-data.Salida.ListaAsuntos");
					IndexedCollection icTarjetasOP = (IndexedCollection) getElementAt("ListaTarjetasAsoc");

					icTarjetasOP.removeAll();

					Enumeration enTarjetas = icTarjetasOM.getEnumeration();
					while(enTarjetas.hasMoreElements()) {

						KeyedCollection kcTarjetaOM = (KeyedCollection) enTarjetas.nextElement();
						KeyedCollection kcTarjetaOP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icTarjetasOP.getElementSubTag());

						String numTarjeta = (String) kcTarjetaOM.getValueAt("BIASUNTO");
						if(numTarjeta != null && !numTarjeta.equals("")) {
							kcTarjetaOP.setValueAt("numTarjeta", numTarjeta);
							icTarjetasOP.addElement(kcTarjetaOP);
						}

					}

					if(icTarjetasOP.size() == 0) {
						descMensaje = "No Existe Información";
						setValueAt("Error", descMensaje);
						return false;
					}
					return true;
				} else {
					IndexedCollection icTarjetasOP = (IndexedCollection) getElementAt("ListaTarjetasAsoc");
					icTarjetasOP.removeAll();
					return true;
				}

			} catch(Exception e) {

				Trace.trace(64, ("Error en recogerTarjetas() de OpCtasPagoTcTer." + e.toString()));
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				// Unlike the other handlers, the code 4 call here carries the no-cards message
				// text.
				ManejarExcepcion(4, "No existen tarjetas asociadas", "", "", Barq, "", this, "", "");
				throw Barq;

			}

		}

		/**
		 * Rebuilds the caller's output list from icContextoSesion1, keeping each account whose
		 * prefix is none of the three listed values. tarjetasEnet keeps exactly the rest, so
		 * running both on the same input gives disjoint lists. The output is cleared before
		 * filling.
		 */
		public void tarjetasBnet(IndexedCollection icContextoSesion1, IndexedCollection icSalidaCuentasSrv1) throws Exception {
	
				String bina = "";
				String binb = "";
				String numerobin = "";
	
			try {
	
					icSalidaCuentasSrv1.removeAll();
					
					

					Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
					while (enContextoSesion1.hasMoreElements()) {
						KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
	
						String tipoPermiso=(String)kcContextoSesion1.getValueAt("s_permiso");
						Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
						Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
						bina = (String) bin1;
						binb = (String) bin2;
						// The prefix is s_pan1 followed by the first two characters of s_pan2, so
						// "1234" and "5678" give "123456". A null s_pan2, or one shorter than two
						// characters, throws into the catch.
						numerobin = bina + binb.substring(0, 2);
						
						// Deja fuera las tarjetas de estos BIN
						if (!numerobin.equals("456783") && !numerobin.equals("483080") && !numerobin.equals("450418")) {					
						
						// Copies the four card-number parts under new names, together with key and
						// type.
						KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
						kcSalidaCuentasSrv1.setValueAt("NumeroBin1",kcContextoSesion1.getValueAt("s_pan1"));
						kcSalidaCuentasSrv1.setValueAt("NumeroBin2",kcContextoSesion1.getValueAt("s_pan2"));
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",kcContextoSesion1.getValueAt("s_pan3"));
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",kcContextoSesion1.getValueAt("s_pan4"));
						kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",kcContextoSesion1.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv1.setValueAt("Tipo",kcContextoSesion1.getValueAt("s_tipo"));
						icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
						}
					}
	
				return;
			}
			catch(Exception e) {
				Trace.trace(64, "", "Error en tarjetasBnet() de OPCtasPTarje " + e.toString());
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");				
				throw Barq;
			}
		}
		/**
		 * Reverses the test in tarjetasBnet: only accounts whose prefix equals one of the three
		 * listed values are copied. The fields copied and the clearing of the output first are the
		 * same.
		 */
		public void tarjetasEnet(IndexedCollection icContextoSesion1, IndexedCollection icSalidaCuentasSrv1) throws Exception {
	
				String bina = "";
				String binb = "";
				String numerobin = "";
	
			try {
	
					icSalidaCuentasSrv1.removeAll();
	

					Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
					while (enContextoSesion1.hasMoreElements()) {
						KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
	
						String tipoPermiso=(String)kcContextoSesion1.getValueAt("s_permiso");
						Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
						Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
						bina = (String) bin1;
						binb = (String) bin2;
						// Built exactly as in tarjetasBnet, so both methods classify any given
						// account the same way.
						numerobin = bina + binb.substring(0, 2);
						
						// Solo las tarjetas de estos BIN
						if (numerobin.equals("456783") || numerobin.equals("483080") || numerobin.equals("450418")) {					
						
						KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
						kcSalidaCuentasSrv1.setValueAt("NumeroBin1",kcContextoSesion1.getValueAt("s_pan1"));
						kcSalidaCuentasSrv1.setValueAt("NumeroBin2",kcContextoSesion1.getValueAt("s_pan2"));
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",kcContextoSesion1.getValueAt("s_pan3"));
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",kcContextoSesion1.getValueAt("s_pan4"));
						kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",kcContextoSesion1.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv1.setValueAt("Tipo",kcContextoSesion1.getValueAt("s_tipo"));
						icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
						}
					}
	
				return;
			}
			catch(Exception e) {
				Trace.trace(64, "", "Error en tarjetasEnet() de OPCtasPTarje " + e.toString());
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");				
				throw Barq;
			}
		}
	/**
	 * Searches ListaCtasBen for a NumCuenta equal to CtaBeneficiaria; a match fills CtaBen,
	 * IdeBen, NomBen and CtaBenClave, which is Tipo followed by the number. An empty or missing
	 * CtaBeneficiaria blanks CtaBen, IdeBen and NomBen instead. With no match the fields keep
	 * their values, and with several matches the last one wins. Estado 1 is set whenever no
	 * exception occurs.
	 */
	public void volverCtasPropias() throws Exception {

		Enumeration en = null;
		String ctaBeneficiaria = "";

		try {
			ctaBeneficiaria = (String) getValueAt("CtaBeneficiaria");

			if(ctaBeneficiaria != null && !ctaBeneficiaria.equals("")) {
				IndexedCollection icContextoOp = (IndexedCollection) getElementAt("ListaCtasBen");

				en = icContextoOp.getEnumeration();
				while(en.hasMoreElements()) {
					KeyedCollection kcContextoOp = (KeyedCollection) en.nextElement();

					String banco = (String) kcContextoOp.getValueAt("Banco");
					String oficina = (String) kcContextoOp.getValueAt("Oficina");
					String dcontrol = (String) kcContextoOp.getValueAt("DControl");
					String numcuenta = (String) kcContextoOp.getValueAt("NumCuenta");
					
					if(ctaBeneficiaria.equals(numcuenta)) {
						setValueAt("CtaBen", numcuenta);						
						setValueAt("CtaBenClave" ,new StringBuffer().append(kcContextoOp.getValueAt("Tipo")).append(numcuenta).toString());

						String ident = (String) kcContextoOp.getValueAt("Identificacion");
						// Salta los ceros a la izquierda de la identificacion
						boolean esCero = true;
						int i = 0;
						// Leaves i at the first non-zero character, so "000123" gives i = 3 and
						// IdeBen "123", while all zeros give an empty IdeBen. Entries built by
						// ponerAyuda hold an empty Identificacion, and a null one throws.
						while(i < ident.length() && esCero) {
							char c = ident.charAt(i);
							if(c != '0')
								esCero = false;

							if(esCero)
								i++;
						}
						setValueAt("IdeBen", ident.substring(i));
						// For entries built by ponerAyuda, NombreBen holds the dashed form of the
						// number.
						setValueAt("NomBen", (String) kcContextoOp.getValueAt("NombreBen"));

					}
				}

			} else {
				setValueAt("CtaBen", "");
				setValueAt("IdeBen", "");
				setValueAt("NomBen", "");
			}
			setEstado("1");
			return;

		} catch(Exception e) {
			Trace.trace(64, "", ("Error en volverCtasPropias() de OPCtasTT. " + e.toString()));
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}

	}
}
