/*
 * Sends a chosen card and installment count to the host operation "rediferido_tarjetas_credito_om"
 * in two passes. traerTC fills ListaTarjePTarje from the session card list and sets INICIO or
 * ERROR. confirmarRediferido sends indicator "V" and sets CONFIRMAR or INTERES from the returned
 * minimum payment and interest. rediferidoTarjeta, after a password check, sends "R" and sets
 * DIFERIDO. Both passes check the card through verificarTarjetaSesion and send today's date as
 * yyyy-MM-dd.
 */
package com.meltenix.bc.col.web.diferidotc;

import com.meltenix.ii.sf.base.BbvaARQException;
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
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.GregorianCalendar;

public class OPrediferidoTarjeta extends OpGestion{
	public OPrediferidoTarjeta() {
		super();
	}

	public OPrediferidoTarjeta(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPrediferidoTarjeta(String anOperationName,Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPrediferidoTarjeta(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void traerTC() throws Exception{
		String bina = "";
		String numerobin = "";
		String binb = "";
		String mini = "";
		try {
			String nombreusuario = "";
			nombreusuario = (String) getValueAt("s_IdClienteExt");
			//obtiene las colecciones necesarias para leer el contexto
			IndexedCollection icContextoSesion1 = (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");
			IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection)getElementAt("ListaTarjePTarje");
			// The output list is emptied first, so a repeated call rebuilds it rather than adding
			// to old entries.
			icSalidaCuentasSrv1.removeAll();
			Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
			while (enContextoSesion1.hasMoreElements()){// recorre las tarjetas de la sesion y copia las que no son de los bins excluidos
				KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
				String tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");
				Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
				Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
				bina = (String) bin1;
				binb = (String) bin2;
				// The prefix joins s_pan1 with the first two characters of s_pan2: "1234" and
				// "5678" give "123456". s_pan2 needs at least three characters, or substring
				// throws into the outer catch.
				numerobin = bina + binb.substring(0, 2);
				mini = binb.substring(2, 3);

				// Channel code 5 copies no card and sets ERROR on every pass. Other channels copy
				// each card whose prefix is not one of the two below.
				if((Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() != 5))
				{
					if((numerobin.equals("527564")) || (numerobin.equals("421892"))){

					}
					else{
						// Each entry is built from the list's own element tag, then filled from
						// the session card.
						KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
						kcSalidaCuentasSrv1.setValueAt("NumeroBin1",kcContextoSesion1.getValueAt("s_pan1"));
						kcSalidaCuentasSrv1.setValueAt("NumeroBin2",kcContextoSesion1.getValueAt("s_pan2"));
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",kcContextoSesion1.getValueAt("s_pan3"));
						kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",kcContextoSesion1.getValueAt("s_pan4"));
						kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
						icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
					}
				}
				else
				{
					String descMensaje = "No Existe Información";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				}
			}//Fin del recorrido de las Tarjetas

			// Only the list size decides the final state. An empty list, as on channel 5, gives
			// ERROR; any copied card gives INICIO.
			if(icSalidaCuentasSrv1.size()==0){
				String descMensaje = "No Existe Información";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
			}
			else {
					setEstado("INICIO");
			}

					// Obtiene los Datos de Fecha y Hora del Sistema
			GregorianCalendar gc = new GregorianCalendar();

			String dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
			String mes = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
			String anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));
		}catch (Exception e) {
			Trace.trace(64,"","Error en traerTC() de OPRediferidos "+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e,"", this, "", "");
			throw (Barq);
		}
	}

	public void confirmarRediferido() throws Exception{
		Double cuotas = new Double("00");
		Double valorRediferir = new Double("00");
		try{
			String numTarjeta = (String)getValueAt("tarjeta");
			// The character at index 2 is dropped and characters 3-18 kept: "12-3456789012345678"
			// becomes "123456789012345678". Shorter values throw.
			numTarjeta = numTarjeta.substring(0,2) + numTarjeta.substring(3,19);
			verificarTarjetaSesion(numTarjeta);
			String numCuotas = (String)getValueAt("cuotas");
			// "12" becomes 12.0; non-numeric text throws into the catch below.
			cuotas = Double.valueOf(numCuotas);
			this.om = creaOM("rediferido_tarjetas_credito_om");
			om.setValueAt("Entrada.BINDAUX1","V");
			om.setValueAt("Entrada.BASUNPRO",numTarjeta);
			om.setValueAt("Entrada.BNUMAUX1",cuotas);

			// Obtiene los Datos de Fecha y Hora del Sistema
			GregorianCalendar gc = new GregorianCalendar();
			SimpleDateFormat fehoy = new SimpleDateFormat("yyyy-MM-dd");
			String dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
			String mes = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
			String anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));

			// Single-digit parts get a leading zero to form yyyy-MM-dd, so day 7 with month index
			// 2 gives "07" and "03".
			if (gc.get(GregorianCalendar.DAY_OF_MONTH) < 10){
				dia = "0" + dia;
			}
			if (gc.get(GregorianCalendar.MONTH) + 1 < 10){
				mes = "0" + mes;
			}

			String fecha = anyo + "-" + mes + "-" + dia;
			fecha = String.valueOf(fecha);

			om.setValueAt("Entrada.BCODAUX1",fecha);

			try {
				ejecutarOM(this.om);
				} catch (Exception e){
					// A host failure is converted in mode 5 and thrown. The outer catch then
					// passes it through mode 3 before rethrowing.
					BbvaARQException Barq = ManejarExcepcion(5, "", "", "", e,"", this, "", "");
				throw (Barq);
				}

				setValueAt("tarjeta",this.om.getValueAt("Salida.BTARJETA"));
				setValueAt("cuotas",this.om.getValueAt("Salida.BCUOTAS"));
				setValueAt("valor",this.om.getValueAt("Salida.BVALADIF"));
				setValueAt("fecha",this.om.getValueAt("Salida.BFECHAOP"));
				setValueAt("PagoMinimo",this.om.getValueAt("Salida.SVALPAGM"));
				setValueAt("Interes",this.om.getValueAt("Salida.SVALINTE"));

				// String.valueOf turns a null into "null", which does not start with "0", so a
				// missing value leads to INTERES.
				String pagoMinimo = String.valueOf(getValueAt("PagoMinimo"));
				String pagoIntereses = String.valueOf(getValueAt("Interes"));
				
				// Only when both values start with "0", as "0" and "0.00" do, is the state
				// CONFIRMAR; "150" in either gives INTERES.
				if (pagoMinimo.startsWith("0") && pagoIntereses.startsWith("0") )
					this.setEstado("CONFIRMAR");
				else
					this.setEstado("INTERES");

			}catch (Exception e) {
			Trace.trace(64,"","Error en confirmarRediferido() de OPRediferidos "+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e,"", this, "", "");
			throw (Barq);
		}
	}

	public void rediferidoTarjeta() throws Exception{
		Double cuotas = new Double("00");
		Double valorRediferir = new Double("00");
		String pre = "P";
		try{
			this.comprobarPass();
			// Only a Resultado of 0 continues. Any other value returns normally and leaves the
			// state unchanged.
			if (((Integer) getValueAt("Resultado")).intValue() == 0){
				String numTarjeta = (String)getValueAt("tarjeta");
				numTarjeta = numTarjeta.substring(0,2) + numTarjeta.substring(3,19);
				verificarTarjetaSesion(numTarjeta);
				String numCuotas = (String)getValueAt("cuotas");
				cuotas = Double.valueOf(numCuotas);
				this.om = creaOM("rediferido_tarjetas_credito_om");
				// Same request as confirmarRediferido but with "R"; the reply adds the
				// confirmation number, value date and deferred value.
				om.setValueAt("Entrada.BINDAUX1","R");
				om.setValueAt("Entrada.BASUNPRO",numTarjeta);
				om.setValueAt("Entrada.BNUMAUX1",cuotas);

				// Obtiene los Datos de Fecha y Hora del Sistema
				GregorianCalendar gc  = new GregorianCalendar();
				String dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
				String mes = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
				String anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));
	
				if (gc.get(GregorianCalendar.DAY_OF_MONTH) < 10){
					dia = "0"+dia;
				}
				if (gc.get(GregorianCalendar.MONTH) + 1 < 10){
					mes = "0" + mes;
				}
	
				String fecha = anyo + "-" + mes + "-" + dia;
	
				om.setValueAt("Entrada.BCODAUX1",fecha);
			
				try{
					ejecutarOM(this.om);
				} catch (Exception e){
					BbvaARQException Barq = ManejarExcepcion(5, "", "", "", e,"", this, "", "");
					throw (Barq);
				}
	
				setValueAt("tarjeta",this.om.getValueAt("Salida.BTARJETA"));
				setValueAt("cuotas",this.om.getValueAt("Salida.BCUOTAS"));
				setValueAt("valor",this.om.getValueAt("Salida.BVALADIF"));
				setValueAt("fechaConfirm",this.om.getValueAt("Salida.BFECHAOP"));
				setValueAt("numeroConfirm",this.om.getValueAt("Salida.SNUMCONF"));
				setValueAt("fechaValor",this.om.getValueAt("Salida.SFECHAVA"));
				setValueAt("valordiferido",this.om.getValueAt("Salida.SVALDIFE"));
	
				this.setEstado("DIFERIDO");
			}
		}catch (Exception e) {
			Trace.trace(64,"","Error en rediferidoTarjeta() de OPInscripcionCampanaTC. "+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e,"", this, "", "");
			throw (Barq);
		}
	}

	private void verificarTarjetaSesion(String numTarjeta) throws Exception{
		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		// A miss sets TRANSGRESION and throws APP1700101. The callers' catch blocks rethrow it
		// after mode 3 without setting another state.
		if (!validar.verificar(numTarjeta.substring(2), (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
		{
			setEstado("TRANSGRESION");
			BbvaARQException Barq = construirARQE("APP1700101","");
			throw Barq;
		}
	}

	/**
	 * A BbvaNGException is rethrown unchanged, and anything else is converted in mode 1.
	 */
	public void ponerAyuda() throws Exception{
		try{
			this.setEstado("AYUDA");
		} catch (Exception e) {
			Trace.trace(64,"","Error en ponerAyuda() de OPDaConfirmarServicio "+ e.toString());
			if (e instanceof BbvaNGException)
			{
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
					"", this, "", "");
			throw (Barq);
		}
	}

	/**
	 * Sets state "1", with the same exception handling as ponerAyuda.
	 */
	public void volverConOperacion() throws Exception{
		try{
			this.setEstado("1");
		}catch (Exception e) {
			Trace.trace(64,"","Error en volverConOpreacion() de OpDaConfirmarServicio "+ e.toString());
			if (e instanceof BbvaNGException)
			{
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,"", this, "", "");
			throw (Barq);
		}
	}

}
