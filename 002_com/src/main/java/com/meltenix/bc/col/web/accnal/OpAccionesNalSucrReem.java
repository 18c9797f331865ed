/*
 * Drives a web operation with a subscription flow and a redemption flow, moving between screen
 * states set with setEstado. inicioProceso checks the device and the user's state and builds the
 * list of own items. The subscription flow then runs procesarDatosSuscr, confirmarSuscr and
 * realizarSuscr, and the redemption flow runs procesarDatosReem, confirmarReem and realizarReem.
 * Each step fills the input fields of a host message object from the context, runs it, and copies
 * its output fields back into context fields that the next step reads. The loading steps must
 * therefore run before the confirm and realize steps, which search the lists those steps build.
 * The om field is shared and is replaced on every creaOM call.
 */
package com.meltenix.bc.col.web.accnal;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Every action method reads and writes named fields of the operation's context through getValueAt,
 * getElementAt and setValueAt, and ends by choosing the next screen with setEstado; the class
 * declares no fields of its own.
 */
public class OpAccionesNalSucrReem extends OpGestion {

	/**
	 * The four constructors only forward their arguments to OpGestion.
	 */
	public OpAccionesNalSucrReem() {
	}

	public OpAccionesNalSucrReem(String anOperationName)throws IOException {
		super(anOperationName);
	}

	public OpAccionesNalSucrReem(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpAccionesNalSucrReem(String anOperationName, String aParentContext)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Rebuilds opIcAsuntosAsociados, the list that confirmarSuscr later checks the chosen
	 * associated item against, and sets the operation date and opNumMaximoAutorizado. The list is
	 * emptied first, so with a null or empty inpStrAsuntoPropio it ends empty and no host call is
	 * made.
	 */
	public void cargarAsuntosAsociados() throws Exception {

		// FN06 is sent to the host as BCODAUX1, and in the non-channel-5 branch it is also the
		// permission code searched for in each session entry's s_permiso.
		String funcion = "FN06";

		String dia = "";
		String anyo = "";
		String mes = "";

		try
		{
			String asuntoPropio = (String)this.getValueAt("inpStrAsuntoPropio");

			IndexedCollection icEnvioDatosJSP = (IndexedCollection)this.getElementAt("opIcAsuntosAsociados");
			// Clearing before the null check keeps entries from an earlier call from surviving a
			// call with no own item.
			icEnvioDatosJSP.removeAll();

			if (asuntoPropio != null && !asuntoPropio.equals("")){

				om = creaOM("trans_petdatos_om");
				// The character at index 2 of inpStrAsuntoPropio is a separator and is dropped, so
				// an item built as type + "$" + key, such as "AN$123", is sent as "AN123". The
				// value needs at least three characters or substring throws, which the outer catch
				// turns into a BbvaARQException.
				om.setValueAt("Entrada.BASUNPRO", asuntoPropio.substring(0, 2) +
								                  asuntoPropio.substring(3));

				om.setValueAt("Entrada.BCODAUX1", funcion);
				om.setValueAt("Entrada.BPAGINAC", "N");
				om.setValueAt("Entrada.BINDAUX1", "4");

				// A failure here goes to ManejarExcepcion with code 3 and the method returns
				// normally, so the list stays empty and neither the date nor the limit is set.
				// Exceptions later in the method go to the outer catch instead.
				try {
					this.ejecutarOM(om);
				}
				catch (Exception e) {
					this.ManejarExcepcion(3, "", "", "", e, "", this,"","");
					return;
				}

				//Obtenemos el codigo de canal
				int canal = Integer.valueOf((String)this.getValueAt("s_CodCanal")).intValue();
				// s_CodCanal must hold a decimal integer; a null or non-numeric value throws and
				// ends in the outer catch. Channel 5 takes the associated items from the host
				// reply, and any other channel takes them from the session fund list.
				if (canal == 5) {
					IndexedCollection icDatosRecibidosEnOM = (IndexedCollection)this.getElementAt("trans_petdatos_om-data.Salida.ListaAsuntos");
					Enumeration enAsuntosAsociadosOM =  icDatosRecibidosEnOM.getEnumeration();

					while (enAsuntosAsociadosOM.hasMoreElements()){
                           KeyedCollection kcDatosRecibidosEnOM = (KeyedCollection)enAsuntosAsociadosOM.nextElement();
						   // A fresh entry is created from the list's element sub-tag for each
						   // reply row, so every added entry has the structure that
						   // opIcAsuntosAsociados declares.
						   KeyedCollection kcEnvioDatosJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject( icEnvioDatosJSP.getElementSubTag());

						   String numAsuAso = (String)kcDatosRecibidosEnOM.getValueAt("BIASUNTO");
						   String tipoAsuAso  = (String)kcDatosRecibidosEnOM.getValueAt("BCODFORM");

						   // Rows with a null or empty BIASUNTO are skipped. The key is split by
						   // position: characters 0-3 are the bank, 4-7 the office, 8-9 the
						   // control digits and the rest the account number. A non-empty key
						   // shorter than ten characters throws StringIndexOutOfBoundsException,
						   // and a key of exactly ten characters gives an empty account number.
						   if (numAsuAso != null && !numAsuAso.equals("")){
						   	kcEnvioDatosJSP.setValueAt("opStrBanco", numAsuAso.substring(0,4));
						   	kcEnvioDatosJSP.setValueAt("opStrOficina", numAsuAso.substring(4, 8));
							kcEnvioDatosJSP.setValueAt("opStrDcontrol", numAsuAso.substring(8, 10));
							kcEnvioDatosJSP.setValueAt("opStrNumCuenta", numAsuAso.substring(10));
							kcEnvioDatosJSP.setValueAt("opStrClaveAsunto", numAsuAso);
							kcEnvioDatosJSP.setValueAt("opStrTipo", tipoAsuAso);

					        icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
    					}
					}//fin while
				}
				else {

					IndexedCollection icContextoSesion = (IndexedCollection)this.getElementAt("s_salida_fondos.s_lista_fondos");
					Enumeration enContextoSesion  = icContextoSesion.getEnumeration();

					while (enContextoSesion.hasMoreElements()){
					   KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
					   String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
					   String tipofmt     = (String)kcContextoSesion.getValueAt("s_tipo");

					   // Only entries whose s_permiso contains FN06 and whose s_tipo is exactly AN
					   // are copied, and s_permiso must not be null or indexOf throws. Entries
					   // from this branch also carry s_estado, which the channel-5 branch does not
					   // set.
					   if  ((tipoPermiso.indexOf(funcion) != -1) && ("AN".equals(tipofmt))){
						   KeyedCollection kcEnvioDatosJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject( icEnvioDatosJSP.getElementSubTag());
						   kcEnvioDatosJSP.setValueAt("opStrBanco", kcContextoSesion.getValueAt("s_banco"));
						   kcEnvioDatosJSP.setValueAt("opStrOficina", kcContextoSesion.getValueAt("s_oficina"));
						   kcEnvioDatosJSP.setValueAt("opStrDcontrol", kcContextoSesion.getValueAt("s_dcontrol"));
						   kcEnvioDatosJSP.setValueAt("opStrNumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
						   kcEnvioDatosJSP.setValueAt("opStrClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
						   kcEnvioDatosJSP.setValueAt("opStrTipo", kcContextoSesion.getValueAt("s_tipo"));
						   kcEnvioDatosJSP.setValueAt("opStrEstado", kcContextoSesion.getValueAt("s_estado"));

						   asuntoPropio = (String)kcContextoSesion.getValueAt("s_tipo") + "$" + (String)kcContextoSesion.getValueAt("s_clave_asunto");
						   icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
					   }
					}
				}

				//Llenamos la fecha de hoy
				GregorianCalendar gc = new GregorianCalendar();

				dia  = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
				mes  = String.valueOf(gc.get(Calendar.MONTH) + 1);
				anyo = String.valueOf(gc.get(Calendar.YEAR));

				// opDatFechaOperacion gets the current date and time from a GregorianCalendar in
				// the default time zone.
				this.setValueAt("opDatFechaOperacion", gc.getTime());
				// om still holds the trans_petdatos_om reply here, so SALDODIS comes from the FN06
				// request.
				this.setValueAt("opNumMaximoAutorizado", om.getValueAt("Salida.SALDODIS"));
			}
		}//fin try
		catch (Exception e) {
			// Any exception is converted by ManejarExcepcion with code 1, the result is passed
			// back with code 4, and then it is thrown, so callers receive the BbvaARQException
			// that the first call returned.
			BbvaARQException Barq;
			Barq = this.ManejarExcepcion( 1, "", "", "", e , "", this,"","");
			//****************************************
			// Manejo de excepciones
			//****************************************
			this.ManejarExcepcion( 4, "", "", "", Barq, "", this,"","");
			throw Barq;
		}
	}

	/**
	 * Loads the redemption screen. A trans_petdatos_om call with FN07 supplies the limit, and
	 * fondo_plazo_reem_om supplies the associated account, the contract and the subscription list.
	 * confirmarReem and realizarReem read opStrCuentaAsoFondo, opStrContratoFondo and
	 * opIcListaSuscripciones as set here.
	 */
	public void cargarDatosAccionesNal() throws Exception {

		String dia = "";
		String anyo = "";
		String mes = "";

		// Counter for opStrLlavePos. It advances only for rows that are kept, so the keys run 1,
		// 2, 3 with no gaps even when rows are skipped.
		int llavePosicion = 0;

		try {

			// There is no null or empty check here, so a null inpStrAsuntoPropio throws
			// NullPointerException at the substring below and reaches the outer catch.
			String asuntoPropio = (String)this.getValueAt("inpStrAsuntoPropio");

			om = creaOM("trans_petdatos_om");

			om.setValueAt("Entrada.BASUNPRO", asuntoPropio.substring(0, 2) +
											  asuntoPropio.substring(3));
			String funcion = "FN07";
			om.setValueAt("Entrada.BCODAUX1", funcion);
			om.setValueAt("Entrada.BPAGINAC", "N");
			om.setValueAt("Entrada.BINDAUX1", "4");

			// This first call uses om.execute() directly rather than ejecutarOM, so its failure
			// does not take the code-3 return path and goes straight to the outer catch.
			om.execute();

			// Read right after execute because the next creaOM replaces om.
			this.setValueAt("opNumMaximoAutorizado", om.getValueAt("Salida.SALDODIS"));

			GregorianCalendar gc = new GregorianCalendar();

			dia  = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
			mes  = String.valueOf(gc.get(Calendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));

			this.setValueAt("opDatFechaOperacion", gc.getTime());

			IndexedCollection icEnvioDatosJSP = (IndexedCollection)this.getElementAt("opIcListaSuscripciones");
			// The list is cleared only after the first call succeeds; if execute throws, the
			// previous entries stay in place.
			icEnvioDatosJSP.removeAll();

			om = creaOM("fondo_plazo_reem_om");

			om.setValueAt("Entrada.BASUNPRO", asuntoPropio.substring(0, 2) +
											  asuntoPropio.substring(3));

			// On failure the list stays empty, opStrCuentaAsoFondo and opStrContratoFondo keep
			// their earlier values, and the method returns normally.
			try {
				this.ejecutarOM(om);
			}
			catch (Exception e) {
				this.ManejarExcepcion(3, "", "", "", e, "", this,"","");
				return;
			}

			this.setValueAt("opStrCuentaAsoFondo", om.getValueAt("Salida.omStrCuentaAsociada"));
			this.setValueAt("opStrContratoFondo", om.getValueAt("Salida.omStrContratoFondo"));

			//Copiamos los datos de la lista a la cual hace referencia el IC del om
			IndexedCollection icDatosRecibidosEnOM = (IndexedCollection)this.getElementAt("fondo_plazo_reem_om-data.Salida.omIcListaSuscripciones");
			Enumeration enAsuntosAsociadosOM =  icDatosRecibidosEnOM.getEnumeration();

			while (enAsuntosAsociadosOM.hasMoreElements() ){
				KeyedCollection kcDatosRecibidosEnOM = (KeyedCollection)enAsuntosAsociadosOM.nextElement();
				KeyedCollection kcEnvioDatosJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject( icEnvioDatosJSP.getElementSubTag());

				String codigo = (String)kcDatosRecibidosEnOM.getValueAt("omStrCodigoOperacion");

    			// Rows without an operation code are skipped. For example, reply rows with codes
    			// X, empty and Y produce two entries keyed "1" and "2", each with opIndSeleccion
    			// "N".
    			if (codigo != null && !codigo.equals("")){
    				llavePosicion = llavePosicion + 1;
    				kcEnvioDatosJSP.setValueAt("opStrLlavePos",new Integer(llavePosicion).toString());
    				kcEnvioDatosJSP.setValueAt("opIndSeleccion", "N");
					kcEnvioDatosJSP.setValueAt("opFechaSuscripcion", kcDatosRecibidosEnOM.getValueAt("omDatFechaSuscripcion"));
					kcEnvioDatosJSP.setValueAt("opFechaVencimiento", kcDatosRecibidosEnOM.getValueAt("omDatFechaVencimiento"));
					kcEnvioDatosJSP.setValueAt("opFechaGracia", kcDatosRecibidosEnOM.getValueAt("omDatFechaGracia"));
					kcEnvioDatosJSP.setValueAt("opNumDisponiblePesos", kcDatosRecibidosEnOM.getValueAt("omNumDisponiblePesos"));
					kcEnvioDatosJSP.setValueAt("opStrCodigoOperacion", kcDatosRecibidosEnOM.getValueAt("omStrCodigoOperacion"));
					kcEnvioDatosJSP.setValueAt("opNumSecuencia", kcDatosRecibidosEnOM.getValueAt("omNumSecuencia"));
					kcEnvioDatosJSP.setValueAt("opStrSubProducto", kcDatosRecibidosEnOM.getValueAt("omStrCodigoSubproducto"));
					// omDatFechaLibre1 is copied as opDatFechaOpeSucrip. confirmarReem and
					// realizarReem later cast it to String and parse its first eight characters as
					// yyyymmdd.
					kcEnvioDatosJSP.setValueAt("opDatFechaOpeSucrip", kcDatosRecibidosEnOM.getValueAt("omDatFechaLibre1"));
					kcEnvioDatosJSP.setValueAt("opNumNumeroOperacion", kcDatosRecibidosEnOM.getValueAt("omNumNumeroOperacion"));

					icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
    			}
            }
		}
		catch (Exception e) {
			// Same conversion and rethrow as in cargarAsuntosAsociados.
			BbvaARQException Barq;
			Barq = this.ManejarExcepcion( 1, "", "", "", e , "", this,"","");
			//****************************************
			// Manejo de excepciones
			//****************************************
			this.ManejarExcepcion( 4, "", "", "", Barq, "", this,"","");
			throw Barq;
		}
	}

	/**
	 * Prepares a redemption for confirmation. It checks the own item against the session fund
	 * list, then sends acciones_nal_reem1_om with BINDAUX1 "C" and the selected subscription's
	 * data. It copies the computed amounts into the context before setting CONFIRMAR-R.
	 */
	public void confirmarReem() throws Exception {
		//Inicia campos para el asunto propio.
		String tipoAsuntoPropio   = "";
		String numeroAsuntoPropio = "";

		//Inicia campos para el asunto asociado.
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";

		  //Inicia campos para la fecha de operacion de la Fecha01 (fecha de liquidacion).
		String fecha   = "";
		String anyo = "";
		String mes = "";
		String dia = "";

		try {

			// inpStrSuscripcionSel must hold at least four $-separated tokens or nextToken throws
			// NoSuchElementException. The first token is the position key compared with
			// opStrLlavePos. StringTokenizer skips empty tokens, so "1$$A$B$C" still yields 1, A,
			// B and C.
			StringTokenizer sti = new StringTokenizer((String)this.getValueAt("inpStrSuscripcionSel"), "$");
			String llavePosicion        = sti.nextToken();
    		String codigoOperacion      = sti.nextToken();
    		String codigoSubproducto    = sti.nextToken();
    		String numeroSecuencia      = sti.nextToken();

			numeroAsuntoAsociado = (String)this.getValueAt("opStrCuentaAsoFondo");

			// Characters 10 and 11 of the associated account choose its type prefix: "01" gives CC
			// and any other value gives AH. The account must be at least twelve characters long,
			// and a null value throws NullPointerException.
			String tipoCta = numeroAsuntoAsociado.substring(10, 12);

			if (tipoCta.equals("01")){
				tipoAsuntoAsociado = "CC";
			}else{
				tipoAsuntoAsociado = "AH";
			}

			String asuntoPropio = (String) this.getValueAt("inpStrAsuntoPropio");
			// The tokenizer starts with whitespace delimiters, but nextToken("$") switches them to
			// "$". The first call therefore skips the type and the second returns the key part, so
			// "AN$123" yields "123". An input with no text after the "$" throws
			// NoSuchElementException.
			StringTokenizer stAsuntoPropio = new StringTokenizer(asuntoPropio);
			stAsuntoPropio.nextToken("$");
			// If ValidarAsuntosForm1 rejects the key against s_lista_fondos, the state is set to
			// TRANSGRESION and an APP1700101 exception is thrown. The outer catch then passes it
			// through ManejarExcepcion before rethrowing.
			if(!new ValidarAsuntosForm1().verificar(stAsuntoPropio.nextToken("$"),(IndexedCollection) this.getElementAt("s_salida_fondos.s_lista_fondos"))){
				this.setEstado("TRANSGRESION");
				BbvaARQException Barq = this.construirARQE("APP1700101", "");
				throw Barq;
			}

			// Everything after the separator is kept, and the two-letter type is sent in front of
			// it, the same form the loading requests use.
			tipoAsuntoPropio   = asuntoPropio.substring(0, 2);
			numeroAsuntoPropio = asuntoPropio.substring(3);

			om = creaOM("acciones_nal_reem1_om");

			om.setValueAt("Entrada.BASUNPRO", tipoAsuntoPropio+numeroAsuntoPropio);
			om.setValueAt("Entrada.BASUNASO", tipoAsuntoAsociado+numeroAsuntoAsociado);
			om.setValueAt("Entrada.BCODCTAA", this.getValueAt("opStrContratoFondo"));
			om.setValueAt("Entrada.BIMPORTE", this.getValueAt("inpNumImporte"));
			// BINDAUX1 "C" is the only input that differs from the otherwise identical request
			// that realizarReem sends with "A".
			om.setValueAt("Entrada.BINDAUX1", "C");

			//Buscamos la suscripcion seleccionada y llenamos los datos
			IndexedCollection icLstSus = (IndexedCollection)this.getElementAt("opIcListaSuscripciones");
			Enumeration enLstSus = icLstSus.getEnumeration();
    		String llave = "";
    		// The loop stops as soon as an entry with the selected key is read. If no key matches,
    		// BNUMAUX1, BNUMAUX2, BCODAUX1, BCODAUX2 and BFECHA01 are left unset and the request
    		// is still sent.
    		while (enLstSus.hasMoreElements() && !llave.equals(llavePosicion)){
            	KeyedCollection kcSus = (KeyedCollection)enLstSus.nextElement();
            	llave = (String)kcSus.getValueAt("opStrLlavePos");

            	if (llave.equals(llavePosicion)){
                    om.setValueAt("Entrada.BNUMAUX1", kcSus.getValueAt("opNumSecuencia"));
    			    om.setValueAt("Entrada.BNUMAUX2", kcSus.getValueAt("opNumNumeroOperacion"));
    			    om.setValueAt("Entrada.BCODAUX1", kcSus.getValueAt("opStrCodigoOperacion"));
    			    om.setValueAt("Entrada.BCODAUX2", kcSus.getValueAt("opStrSubProducto"));
    					String fecOpeSus = (String)kcSus.getValueAt("opDatFechaOpeSucrip");

    					// opDatFechaOpeSucrip is treated as a yyyymmdd string; a shorter value or
    					// non-digit characters throw and reach the outer catch.
    					String yyyy  = fecOpeSus.substring(0,4);
    					String mm  = fecOpeSus.substring(4,6);
    					String dd  = fecOpeSus.substring(6,8);

    					int yyyyInt = Integer.parseInt(yyyy);
    					int mmInt = Integer.parseInt(mm);
    					int ddInt = Integer.parseInt(dd);

    					// The deprecated Date(int, int, int) constructor takes years since 1900
    					// and a zero-based month, so a month field of "03" becomes 2. The result
    					// is midnight in the default time zone.
    					Date fec = new Date((yyyyInt - 1900), (mmInt - 1), ddInt);
    					om.setValueAt("Entrada.BFECHA01", fec);
            	}
            }

			// As in the loading methods, a host failure is handled with code 3 and the method
			// returns without changing the state or the amount fields.
			try {
				this.ejecutarOM(om);
			}
			catch (Exception e) {
				this.ManejarExcepcion(3, "", "", "", e, "", this,"","");
				return;
			}

			this.setValueAt("opNumImporteTotal", om.getValueAt("Salida.omNumImporteTotal"));
			this.setValueAt("opNumMontoReembolsar", om.getValueAt("Salida.omNumMontoReembolsar"));
			this.setValueAt("opNumRetenciones", om.getValueAt("Salida.omNumRetenciones"));
			this.setValueAt("opNumPenalizacion", om.getValueAt("Salida.omNumPenalizacion"));
			this.setValueAt("opNumImpuestos", om.getValueAt("Salida.omNumImpuestos"));
			this.setValueAt("opNumReserva", om.getValueAt("Salida.omNumReserva"));
			this.setValueAt("opNumExcedente", om.getValueAt("Salida.omNumExcedente"));
			this.setValueAt("opNumSubTotal", om.getValueAt("Salida.omNumSubTotal"));
			// The host's pending indicator is stored as opStrIndFaltante for the confirmation
			// screen. realizarReem reads the same output field to choose its final state.
			this.setValueAt("opStrIndFaltante", om.getValueAt("Salida.omStrIndPendiente"));
			this.setValueAt("opNumImporteLibre1", om.getValueAt("Salida.omNumImporteLibre1"));


			this.setEstado("CONFIRMAR-R");
		}
		catch (Exception e) {
			// Same conversion and rethrow as in cargarAsuntosAsociados.
			BbvaARQException Barq;
			Barq = this.ManejarExcepcion( 1, "", "", "", e , "", this,"","");
			//****************************************
			// Manejo de excepciones
			//****************************************
			this.ManejarExcepcion( 4, "", "", "", Barq, "", this,"","");
			throw Barq;
		}
	}

	/**
	 * Prepares a subscription for confirmation. The chosen associated item must appear in
	 * opIcAsuntosAsociados, so cargarAsuntosAsociados must have filled that list first. When no
	 * entry matches, nothing is sent and neither the state nor any field changes.
	 */
	public void confirmarSuscr() throws Exception {
		//Inicia campos para el asunto propio.
		String tipoAsuntoPropio   = "";
		String numeroAsuntoPropio = "";

		//Inicia campos para el asunto asociado.
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";

		try {

			// Validacion de que el asunto asociado este en la lista de asuntos asociados
			String asuntoAsociado = (String)this.getValueAt("inpStrAsuntoAsociado");
			// inpStrAsuntoAsociado is read as a two-letter type, a separator at index 2 and a
			// 20-character key at indexes 3-22. A value shorter than 23 characters throws, and
			// anything after index 22 is ignored.
			tipoAsuntoAsociado = asuntoAsociado.substring(0, 2);
			numeroAsuntoAsociado = asuntoAsociado.substring(3, 23);

			boolean asociadoValido = false;
			// Each entry's opStrClaveAsunto is turned into text with String.valueOf, so a null key
			// becomes "null", and is trimmed before the compare. The loop keeps going after a
			// match.
			for (Enumeration en = ((IndexedCollection)this.getElementAt("opIcAsuntosAsociados")).getEnumeration(); en.hasMoreElements();)
				if (numeroAsuntoAsociado.equals(String.valueOf(((KeyedCollection)en.nextElement()).getValueAt("opStrClaveAsunto")).trim()))
					asociadoValido = true;
			if(asociadoValido){

			String asuntoPropio = (String) this.getValueAt("inpStrAsuntoPropio");

    		tipoAsuntoPropio   = asuntoPropio.substring(0, 2);
    		// The own item uses the same 23-character layout as the associated one.
    		numeroAsuntoPropio = asuntoPropio.substring(3, 23);

			om = creaOM("acciones_nal_sucr_om");

			// Only the 20-character keys are sent, without the type prefix that the redemption
			// requests put in front.
			om.setValueAt("Entrada.BASUNPRO", numeroAsuntoPropio);
			om.setValueAt("Entrada.BASUNASO", numeroAsuntoAsociado);
			om.setValueAt("Entrada.BIMPORTE", this.getValueAt("inpNumImporte"));
			om.setValueAt("Entrada.BCODAUX1", this.getValueAt("inpStrReembolsoAuto"));
			om.setValueAt("Entrada.BCODACCC", this.getValueAt("inpStrObservaciones"));
			// BINDAUX1 "C" here and "A" in realizarSuscr are the only input differences between
			// the two acciones_nal_sucr_om requests.
			om.setValueAt("Entrada.BINDAUX1", "C");

			try {
				this.ejecutarOM(om);
			}
			catch (Exception e) {
				this.ManejarExcepcion(3, "", "", "", e, "", this,"","");
				return;
			}

			// The contract number and maturity date come back for the confirmation screen.
			this.setValueAt("opStrContratoFondo", om.getValueAt("Salida.NUMERO-CONTRATO"));
			this.setValueAt("opDatFechaVencimiento", om.getValueAt("Salida.FECHA-VENCIMIENTO"));

		this.setEstado("CONFIRMAR-S");
}
		}
		catch (Exception e) {
			// Same conversion and rethrow as in cargarAsuntosAsociados.
			BbvaARQException Barq;
			Barq = this.ManejarExcepcion( 1, "", "", "", e , "", this,"","");
			//****************************************
			// Manejo de excepciones
			//****************************************
			this.ManejarExcepcion( 4, "", "", "", Barq, "", this,"","");
			throw Barq;
		}
	}

	/**
	 * Entry step. It rejects the ND device and asks OperacionesMovil whether the user's state
	 * allows the operation. On a "1" answer it resets the amount and remarks inputs and builds
	 * opIcAsuntosPropios; any other answer leads to VALIDAR.
	 */
	public void inicioProceso() throws Exception {

		String funcionFN06 = "";
		String funcionFN07 = "";
		String dia = "";
		String anyo = "";
		String mes = "";

		String asuntoPropio = "";

		try	{
			//Inicia el proceso de validacion de estados del usuario
			String respuesta = "";
			//Obtiene el estado del cliente que inicia la operacion
			String estado = (String)this.getValueAt("s_IdEstCliente");
			//Obtiene el codigo de usuario del cliente que inicia la operacion
			String CodigoUsuario = (String)this.getValueAt("s_IdClienteExt");
			//Obtiene el dispositivo
			String dispositivo = (String)this.getValueAt("s_tip_dispositivo");

			//Valida el dispositivo de donde se llama la operacion
			if(dispositivo.equals("ND"))
			 try {
			     // This try is the whole body of the if for device ND. The BbvaException with code
			     // 7777 is thrown and caught at once, so it goes through ManejarExcepcion with
			     // code 3 and the method returns before the user-state check. A null
			     // s_tip_dispositivo throws at equals and is converted by the outer catch.
			     throw new BbvaException("7777");
			 }
			 catch (Exception e) {
			     this.ManejarExcepcion(3, "", "", "", e, "", this,"","");
			     return;
			 }
			//Realiza la validacion del estado
			OperacionesMovil operacionesMovil = new OperacionesMovil();
			// Only the exact answer "1" continues; a null answer throws NullPointerException at
			// equals and reaches the outer catch.
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);
			//Si la respusta es afirmativa
			if(respuesta.equals("1")){

			// The amount starts at 0.0 and the remarks at a single space each time this step runs.
			this.setValueAt("inpNumImporte", new Double("0"));
			this.setValueAt("inpStrObservaciones", " ");

			funcionFN06 = "FN06";
			funcionFN07 = "FN07";

			// Fund entries qualify when s_permiso contains FN06 or FN07 and s_tipo is AN, so a
			// fund usable by either flow appears once.
			IndexedCollection icContextoSesion = (IndexedCollection)this.getElementAt("s_salida_fondos.s_lista_fondos");
			IndexedCollection icEnvioDatosJSP = (IndexedCollection)this.getElementAt("opIcAsuntosPropios");
			icEnvioDatosJSP.removeAll();

			Enumeration enContextoSesion  = icContextoSesion.getEnumeration();

			while (enContextoSesion.hasMoreElements()){
				KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
				String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
				String tipofmt     = (String)kcContextoSesion.getValueAt("s_tipo");

				if  (((tipoPermiso.indexOf(funcionFN06) != -1) ||
				     (tipoPermiso.indexOf(funcionFN07) != -1)) && ("AN".equals(tipofmt))){
					KeyedCollection kcEnvioDatosJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject( icEnvioDatosJSP.getElementSubTag());
					kcEnvioDatosJSP.setValueAt("opStrBanco", kcContextoSesion.getValueAt("s_banco"));
					kcEnvioDatosJSP.setValueAt("opStrOficina", kcContextoSesion.getValueAt("s_oficina"));
					kcEnvioDatosJSP.setValueAt("opStrDcontrol", kcContextoSesion.getValueAt("s_dcontrol"));
					kcEnvioDatosJSP.setValueAt("opStrNumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
					kcEnvioDatosJSP.setValueAt("opStrClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
					kcEnvioDatosJSP.setValueAt("opStrTipo", kcContextoSesion.getValueAt("s_tipo"));
					kcEnvioDatosJSP.setValueAt("opStrEstado", kcContextoSesion.getValueAt("s_estado"));

					asuntoPropio = (String)kcContextoSesion.getValueAt("s_tipo") + "$" + (String)kcContextoSesion.getValueAt("s_clave_asunto");
					icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
				}
			}

			// Account entries are then appended to the same list, which is not cleared again. They
			// need only FN06 in s_permiso and may have any s_tipo. For example, two qualifying
			// funds and one qualifying account give three entries.
			icContextoSesion = (IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas");
			icEnvioDatosJSP = (IndexedCollection)this.getElementAt("opIcAsuntosPropios");

			enContextoSesion  = icContextoSesion.getEnumeration();
			while (enContextoSesion.hasMoreElements()){
				KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
				String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
				String tipofmt     = (String)kcContextoSesion.getValueAt("s_tipo");

				if  (tipoPermiso.indexOf(funcionFN06) != -1){
					KeyedCollection kcEnvioDatosJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject( icEnvioDatosJSP.getElementSubTag());
					kcEnvioDatosJSP.setValueAt("opStrBanco", kcContextoSesion.getValueAt("s_banco"));
					kcEnvioDatosJSP.setValueAt("opStrOficina", kcContextoSesion.getValueAt("s_oficina"));
					kcEnvioDatosJSP.setValueAt("opStrDcontrol", kcContextoSesion.getValueAt("s_dcontrol"));
					kcEnvioDatosJSP.setValueAt("opStrNumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
					kcEnvioDatosJSP.setValueAt("opStrClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
					kcEnvioDatosJSP.setValueAt("opStrTipo", kcContextoSesion.getValueAt("s_tipo"));
					kcEnvioDatosJSP.setValueAt("opStrEstado", kcContextoSesion.getValueAt("s_estado"));

					asuntoPropio = (String)kcContextoSesion.getValueAt("s_tipo") + "$" + (String)kcContextoSesion.getValueAt("s_clave_asunto");
					icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
				}
			}

			// If the list is empty after both passes, the "No Existe Información" text is stored
			// in Error and the state is set to ERROR instead of INICIO.
			if (icEnvioDatosJSP.size() ==0){
				String descMensaje = "No Existe Informaci\u00f3n";
				this.setValueAt("Error",descMensaje);
				setEstado("ERROR");
				return ;
			}
			this.setEstado("INICIO");


		}
		//Si la respuesta es negativa
		else{
			//Se direcciona al estado VALIDAR
			this.setEstado("VALIDAR");
		}
		}
		catch(Exception e) {
			// BbvaNGException is rethrown unchanged. Any other exception, including
			// NullPointerException from null session fields, is converted by ManejarExcepcion with
			// code 1 and thrown, without the code-4 call that the other action methods make.
			Trace.trace(64,"","Error en inicioProceso() de OpAccionesNalSucrReem. "+e.toString());
			if (e instanceof BbvaNGException){
				throw e;
			} else {
				BbvaARQException Barq;
				Barq = this.ManejarExcepcion( 1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal." , this,"","");
				//****************************************
				// Manejo de excepciones
				//****************************************
				throw Barq;
			}
		}
	}

	/**
	 * Help-screen states. volverDeAyudaRee and volverDeAyudaSus return to CONFIRMAR-R and
	 * CONFIRMAR-S, the states that the confirm methods set.
	 */
	public void ponerAyudaRee(){
		this.setEstado("AYUDA-R");
	}

	public void ponerAyudaSus(){
		this.setEstado("AYUDA-S");
	}

	/**
	 * Sets PETDATOS-R whenever cargarDatosAccionesNal returns without throwing. This includes the
	 * case where its fondo_plazo_reem_om call failed and was handled with code 3.
	 */
	public void procesarDatosReem() throws Exception {
			try	{
				this.cargarDatosAccionesNal();

				this.setEstado("PETDATOS-R");
			}
			catch(Exception e) {
				// Error handling matches inicioProceso: BbvaNGException passes through unchanged,
				// and any other exception is converted and thrown.
				Trace.trace(64,"","Error en procesarDatos() de OpAccionesNalSucrReem. "+e.toString());
				if (e instanceof BbvaNGException){
					throw e;
				} else {
					BbvaARQException Barq;
					Barq = this.ManejarExcepcion( 1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal." , this,"","");
					//****************************************
					// Manejo de excepciones
					//****************************************
					throw Barq;
				}
			}
   		}

	/**
	 * Same shape as procesarDatosReem for the subscription flow: it loads the associated items and
	 * sets PETDATOS-S.
	 */
	public void procesarDatosSuscr() throws Exception {
		try	{
			this.cargarAsuntosAsociados();

			this.setEstado("PETDATOS-S");
			}
		catch(Exception e) {
			Trace.trace(64,"","Error en procesarDatos() de OpAccionesNalSucrReem. "+e.toString());
			if (e instanceof BbvaNGException){
				throw e;
			} else {
				BbvaARQException Barq;
				Barq = this.ManejarExcepcion( 1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal." , this,"","");
				//****************************************
				// Manejo de excepciones
				//****************************************
				throw Barq;
			}
		}
	}

	/**
	 * Executes the redemption with the same checks and request as confirmarReem, but with BINDAUX1
	 * "A". It runs only when comprobarPass("1") leaves the Integer Resultado at 0; any other value
	 * skips the whole body and leaves the state and fields as they were.
	 */
	public void realizarReem() throws Exception {
		//Inicia campos para el asunto propio.
		String tipoAsuntoPropio   = "";
		String numeroAsuntoPropio = "";

		//Inicia campos para el asunto asociado.
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";

		  //Inicia campos para la fecha de operacion de la Fecha01 (fecha de liquidacion).
		String fecha   = "";
		String anyo = "";
		String mes = "";
		String dia = "";

		try {
			comprobarPass("1");
			if (((Integer)this.getValueAt("Resultado")).intValue()==0){


			// The request is rebuilt from the context, so the selection, the associated account
			// and the subscription list must still hold the values that were confirmed.
			StringTokenizer sti = new StringTokenizer((String)this.getValueAt("inpStrSuscripcionSel"), "$");
			String llavePosicion        = sti.nextToken();
    		String codigoOperacion      = sti.nextToken();
    		String codigoSubproducto    = sti.nextToken();
    		String numeroSecuencia      = sti.nextToken();

			numeroAsuntoAsociado = (String)this.getValueAt("opStrCuentaAsoFondo");

			String tipoCta = numeroAsuntoAsociado.substring(10, 12);

			if(tipoCta.equals("01")){
				tipoAsuntoAsociado = "CC";
			}else{
				tipoAsuntoAsociado = "AH";
			}

			String asuntoPropio = (String) this.getValueAt("inpStrAsuntoPropio");
			StringTokenizer stAsuntoPropio = new StringTokenizer(asuntoPropio);
			stAsuntoPropio.nextToken("$");
			// The own item is checked again against s_lista_fondos; a rejection sets TRANSGRESION
			// and throws APP1700101.
			if(!new ValidarAsuntosForm1().verificar(stAsuntoPropio.nextToken("$"),(IndexedCollection) this.getElementAt("s_salida_fondos.s_lista_fondos"))){
				this.setEstado("TRANSGRESION");
				BbvaARQException Barq = this.construirARQE("APP1700101", "");
				throw Barq;
			}

			tipoAsuntoPropio   = asuntoPropio.substring(0, 2);
			numeroAsuntoPropio = asuntoPropio.substring(3);

			om = creaOM("acciones_nal_reem1_om");

			om.setValueAt("Entrada.BASUNPRO", tipoAsuntoPropio+numeroAsuntoPropio);
			om.setValueAt("Entrada.BASUNASO", tipoAsuntoAsociado+numeroAsuntoAsociado);
			om.setValueAt("Entrada.BCODCTAA", this.getValueAt("opStrContratoFondo"));
			om.setValueAt("Entrada.BIMPORTE", this.getValueAt("inpNumImporte"));
			om.setValueAt("Entrada.BINDAUX1", "A");

			//Buscamos la suscripcion seleccionada y llenamos los datos
			IndexedCollection icLstSus = (IndexedCollection)this.getElementAt("opIcListaSuscripciones");
			Enumeration enLstSus = icLstSus.getEnumeration();
    		String llave = "";
    		while (enLstSus.hasMoreElements() && !llave.equals(llavePosicion)){
            	KeyedCollection kcSus = (KeyedCollection)enLstSus.nextElement();
            	llave = (String)kcSus.getValueAt("opStrLlavePos");

            	if (llave.equals(llavePosicion)){
                    om.setValueAt("Entrada.BNUMAUX1", kcSus.getValueAt("opNumSecuencia"));
    			    om.setValueAt("Entrada.BNUMAUX2", kcSus.getValueAt("opNumNumeroOperacion"));
    			    om.setValueAt("Entrada.BCODAUX1", kcSus.getValueAt("opStrCodigoOperacion"));
    			    om.setValueAt("Entrada.BCODAUX2", kcSus.getValueAt("opStrSubProducto"));
					String fecOpeSus = (String)kcSus.getValueAt("opDatFechaOpeSucrip");

					String yyyy  = fecOpeSus.substring(0,4);
					String mm  = fecOpeSus.substring(4,6);
					String dd  = fecOpeSus.substring(6,8);

					int yyyyInt = Integer.parseInt(yyyy);
					int mmInt = Integer.parseInt(mm);
					int ddInt = Integer.parseInt(dd);

					Date fec = new Date((yyyyInt - 1900), (mmInt - 1), ddInt);
					om.setValueAt("Entrada.BFECHA01", fec);
            	}
            }

			try {
				this.ejecutarOM(om);
			}
			catch (Exception e) {
				this.ManejarExcepcion(3, "", "", "", e, "", this,"","");
				return;
			}

			this.setValueAt("opNumImporteTotal", om.getValueAt("Salida.omNumImporteTotal"));
			this.setValueAt("opNumMontoReembolsar", om.getValueAt("Salida.omNumMontoReembolsar"));
			this.setValueAt("opNumRetenciones", om.getValueAt("Salida.omNumRetenciones"));
			this.setValueAt("opNumPenalizacion", om.getValueAt("Salida.omNumPenalizacion"));
			this.setValueAt("opNumImpuestos", om.getValueAt("Salida.omNumImpuestos"));
			this.setValueAt("opNumReserva", om.getValueAt("Salida.omNumReserva"));
			this.setValueAt("opNumExcedente", om.getValueAt("Salida.omNumExcedente"));
			this.setValueAt("opNumSubTotal", om.getValueAt("Salida.omNumSubTotal"));
			// This step stores opNumConfirmacion, where the confirm step stored the pending
			// indicator.
			this.setValueAt("opNumConfirmacion", om.getValueAt("Salida.omNumConfirmacion"));
			this.setValueAt("opNumImporteLibre1", om.getValueAt("Salida.omNumImporteLibre1"));

		    //Adquirimos el estado de confirmacion del servidor
			String indMancomunada = (String)om.getValueAt("Salida.omStrIndPendiente");

			//Si es S (mancomunada)
			if ("S".equals(indMancomunada)){
				//Asignamos estado a PENDIENTE-R  (Pantalla de confirmacion de mancomunada)
				this.setEstado("PENDIENTE-R");
			}
			else{
				//Asignamos estado a REALIZAR-R   (Pantalla de exito en realizar)
				this.setEstado("REALIZAR-R");
			}

			// s_operacion_monetaria is set to Si only after a successful host call, because the
			// handled-failure return above skips it.
			this.setValueAt("s_operacion_monetaria","Si");
		}
	}
		catch (Exception e) {
			// Same conversion and rethrow as in cargarAsuntosAsociados.
			BbvaARQException Barq;
			Barq = this.ManejarExcepcion( 1, "", "", "", e , "", this,"","");
			//****************************************
			// Manejo de excepciones
			//****************************************
			this.ManejarExcepcion( 4, "", "", "", Barq, "", this,"","");
			throw Barq;
		}
	}

	/**
	 * Executes the subscription when comprobarPass("1") leaves Resultado at 0, sending
	 * acciones_nal_sucr_om with BINDAUX1 "A". Any other Resultado leaves the state and all fields
	 * unchanged.
	 */
	public void realizarSuscr() throws Exception {
		//Inicia campos para el asunto propio.
		String tipoAsuntoPropio   = "";
		String numeroAsuntoPropio = "";

		//Inicia campos para el asunto asociado.
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";

		try {
			comprobarPass("1");
			if (((Integer)this.getValueAt("Resultado")).intValue()==0){

			String asuntoAsociado = (String)this.getValueAt("inpStrAsuntoAsociado");
			tipoAsuntoAsociado = asuntoAsociado.substring(0, 2);
			// Same 23-character layout and key extraction as confirmarSuscr.
			numeroAsuntoAsociado = asuntoAsociado.substring(3, 23);

			String asuntoPropio = (String) this.getValueAt("inpStrAsuntoPropio");

    		tipoAsuntoPropio   = asuntoPropio.substring(0, 2);
    		numeroAsuntoPropio = asuntoPropio.substring(3, 23);

			om = creaOM("acciones_nal_sucr_om");

			om.setValueAt("Entrada.BASUNPRO", numeroAsuntoPropio);
			om.setValueAt("Entrada.BASUNASO", numeroAsuntoAsociado);
			om.setValueAt("Entrada.BIMPORTE", this.getValueAt("inpNumImporte"));
			om.setValueAt("Entrada.BCODAUX1", this.getValueAt("inpStrReembolsoAuto"));
			om.setValueAt("Entrada.BCODACCC", this.getValueAt("inpStrObservaciones"));
			om.setValueAt("Entrada.BINDAUX1", "A");

			try {
				this.ejecutarOM(om);
			}
			catch (Exception e) {
				this.ManejarExcepcion(3, "", "", "", e, "", this,"","");
				return;
			}

			// opNumConfirmacion first takes NUMERO-CONFIRMACION. When INDICADOR-PENDIENTE is S, it
			// is overwritten with NUMERO-AUTORIZACION and the state is PENDIENTE-S; otherwise the
			// state is REALIZAR-S.
			this.setValueAt("opNumConfirmacion", om.getValueAt("Salida.NUMERO-CONFIRMACION"));
			String indicadorok = (String)om.getValueAt("Salida.INDICADOR-PAGO");
			// INDICADOR-PAGO is stored unchanged in the INDICAOK field.
			this.setValueAt("INDICAOK", indicadorok);

		    //Adquirimos el estado de confirmacion del servidor
			String indMancomunada = (String)om.getValueAt("Salida.INDICADOR-PENDIENTE");

			//Si es S (mancomunada)
			if ("S".equals(indMancomunada)){
				//Obtenemos el numero de autorizacion
				this.setValueAt("opNumConfirmacion", om.getValueAt("Salida.NUMERO-AUTORIZACION"));

				//Asignamos estado a PENDIENTE-S  (Pantalla de confirmacion de mancomunada)
				this.setEstado("PENDIENTE-S");
			}
			else{
				//Asignamos estado a REALIZAR-S   (Pantalla de exito en realizar)
				this.setEstado("REALIZAR-S");
			}

			// As in realizarReem, this runs only after the host call succeeded.
			this.setValueAt("s_operacion_monetaria","Si");
			}
		}
		catch (Exception e) {
			BbvaARQException Barq;
			Barq = this.ManejarExcepcion( 1, "", "", "", e , "", this,"","");
			//****************************************
			// Manejo de excepciones
			//****************************************
			this.ManejarExcepcion( 4, "", "", "", Barq, "", this,"","");
			throw Barq;
		}
	}

	public void volverDeAyudaRee(){
		this.setEstado("CONFIRMAR-R");
	}

	public void volverDeAyudaSus(){
		this.setEstado("CONFIRMAR-S");
	}
}
