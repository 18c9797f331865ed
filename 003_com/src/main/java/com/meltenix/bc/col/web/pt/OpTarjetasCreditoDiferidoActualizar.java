/*
 * Runs a deferred-installment flow for credit cards as a series of steps, each of which ends by
 * setting a state with setEstado. traerTC copies every session card into ListaTarjePTarje and
 * moves to INICIO, or to ERROR when the session holds none. consultar reformats the chosen card,
 * checks it against the session cards' s_clave_asunto and runs tc_diferido_om with mode C, then
 * writes the reply into tarjeta, cuotas, fecha and canal and moves to ACTUALIZACION. actualizar
 * repeats the session check, runs the same OM with mode M and moves to RESULTADO, while continuar
 * only sets CONTINUACION. The om field is shared, and consultar and actualizar each replace it
 * with a new instance.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

/**
 * OpTarjetasCreditoDiferidoActualizar
 * 
 * Operación para consultar y actualizar las cuotas diferidas de las tarjetas de credito.
 */
public  class OpTarjetasCreditoDiferidoActualizar extends OpGestion{
	
	/** Constructor */
	public OpTarjetasCreditoDiferidoActualizar()
	{
		super();
	}

	/** Constructor
	 * @param anOperationName : Nombre de la operación 
	 * @throws IOException 
	 */
	public OpTarjetasCreditoDiferidoActualizar(String anOperationName) throws IOException
	{
		super( anOperationName );
	}

	/** Constructor
	 * @param anOperationName : Nombre de la operación
	 * @param aParentContext : Contexto de la operación 
	 * @throws IOException 
	 */
	public OpTarjetasCreditoDiferidoActualizar(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super( anOperationName, aParentContext );
	}
	
	/** Constructor
	 * @param anOperationName : Nombre de la operación 
	 * @param aParentContext  : Contexto de la operación 
	 * @throws IOException 
	 */
	public OpTarjetasCreditoDiferidoActualizar(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super( anOperationName, aParentContext );
	}
	
	public void traerTC() throws Exception {
	    String bina = "";
	    String numerobin = "";
	    String binb = "";
	    String mini = "";

	    try {
		// Contexto de Sesión - Tarjetas
		IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");

		// Salida Service - Tarjetas
		IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection) getElementAt("ListaTarjePTarje");
		// No BIN filter is applied here, so every session card is copied.
		icSalidaCuentasSrv1.removeAll();

		Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
		while (enContextoSesion1.hasMoreElements()) {

		    KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
		    String tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");

		    Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
		    Object bin2 = kcContextoSesion1.getValueAt("s_pan2");

		    bina = (String) bin1;
		    binb = (String) bin2;
		    numerobin = bina + binb.substring(0, 2);
		    // A s_pan2 shorter than three characters makes substring throw, which ends the whole
		    // list build in the catch.
		    mini = binb.substring(2, 3);

		    KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());

		    kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
		    kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
		    kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
		    kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));

		    kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));

		    kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));

		    icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
		}

		if (icSalidaCuentasSrv1.size() == 0) {
		    String descMensaje = "No Existe Informaci\u00f3n";
		    setValueAt("Error", descMensaje);
		    setEstado("ERROR");
		    return;
		}

		setEstado("INICIO");

	    } catch (Exception e) {
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		// This second call passes Barq.getMsg() as its message argument, whereas the other steps
		// pass an empty string.
		ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
		throw Barq;
	    }
	}
	
	public void consultar() throws Exception{

		try {

			String numTarjeta = (String) getValueAt("tarjeta");
			// The four pieces join into characters 3 through 18, which drops a three-character
			// prefix and any tail. For example, "ABC1234567890123456" becomes "1234567890123456".
			// Input shorter than 19 characters makes substring throw into the outer catch.
			numTarjeta = numTarjeta.substring(3,7) + numTarjeta.substring(7,11) + numTarjeta.substring(11,15) + numTarjeta.substring(15,19); 
			String numCuotas = (String) getValueAt("cuotas");

			// Consultar
			this.om = creaOM("tc_diferido_om");
			this.om.setValueAt("Entrada.BINDAUX1", "C");
			this.om.setValueAt("Entrada.BASUNPRO", numTarjeta);
			this.om.setValueAt("Entrada.BASUNASO", numCuotas);
			
			// Contexto de Sesión - Tarjetas
			IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");

			// Se valida que la tarjeta pertenezca a las tarjetas de la sesion
			Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
			// The comparison is exact, with no trimming, against the 16-character form, and the
			// loop runs over every session card even after a match.
			String aValidar = "";
			
			boolean flag = false;
			while (enContextoSesion1.hasMoreElements()) {
				KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
				aValidar = (String) kcContextoSesion1.getValueAt("s_clave_asunto");
				
				if(aValidar.equals(numTarjeta)){
					flag = true;
				}
			}
			
			if(flag){
				try {	
					// If the OM call fails, the error is handled with codes 5 then 4 and the
					// method returns without rethrowing, leaving the state and the output fields
					// unchanged.
					ejecutarOM(this.om);
				} catch (Exception e) {
					BbvaARQException Barq = ManejarExcepcion(5, "","","", e, "", this, "", "");
					ManejarExcepcion(4,"","","", Barq, "", this, "", "");
					return;
				}
				String numOut = (String) this.om.getValueAt("Salida.NUMTARJE").toString();
				// cuotas is echoed from the request rather than read from the reply, unlike
				// actualizar, which takes Salida.CUODIFER.
				String cuoOut = (String) numCuotas;
				String fecOut = (String) this.om.getValueAt("Salida.FECHA").toString();
				// Only the first four characters of Salida.CANAL are kept, so a shorter value
				// makes substring throw into the outer catch.
				String canOut = (String) this.om.getValueAt("Salida.CANAL").toString().substring(0,4);
				setValueAt("tarjeta", numOut);
				setValueAt("cuotas", cuoOut);
				setValueAt("fecha", fecOut);
				setValueAt("canal", canOut);
				setEstado("ACTUALIZACION");
			}else{
				try{
					// A card that is not in the session ends up as an IllegalArgumentException
					// with the message Transgresion. The outer catch wraps it like any other
					// error.
					Exception roperation = new Exception("Transgresion");
					throw roperation;
				}catch(Exception ex){
					if (ex.getMessage().equals("Transgresion")){
						Exception newdeped = new IllegalArgumentException("Transgresion");
						Trace.trace(32, "Error en ponerAyuda de OPTraerRecaudo" + ex);
						throw newdeped;
					}
					}
				}
		}
		catch (Exception e)
		{
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e, "", this, "", "");
			ManejarExcepcion(4,"","","", Barq, "", this, "", "");
			throw Barq;
		}	
	}
	
	public void actualizar() throws Exception{

		try {
		
			// tarjeta is used as stored, so after consultar it holds the Salida.NUMTARJE value
			// that step wrote back.
			String numTarjeta = (String) getValueAt("tarjeta");
			String numCuotas = (String) getValueAt("cuotas");

			// Se valida que la tarjeta pertenezca a las tarjetas de la sesion
			if (!perteneceASesion(numTarjeta)) {
				// The check runs before the OM is created, so a rejected card leaves the om field
				// as the previous step set it.
				Trace.trace(32, "Error en actualizar de OpTarjetasCreditoDiferidoActualizar: Transgresion");
				throw new IllegalArgumentException("Transgresion");
			}

			// Actualizar
			this.om = creaOM("tc_diferido_om");
			this.om.setValueAt("Entrada.BINDAUX1", "M");
			this.om.setValueAt("Entrada.BASUNPRO", numTarjeta);
			this.om.setValueAt("Entrada.BASUNASO", numCuotas);
	
			try {	
				ejecutarOM(this.om);
			} catch (Exception e) {
				BbvaARQException Barq = ManejarExcepcion(5, "","","", e, "", this, "", "");
				ManejarExcepcion(4,"","","", Barq, "", this, "", "");
				return;
			}
			
			// The reply values are stored as returned, without the toString calls or the CANAL
			// truncation used in consultar.
			setValueAt("tarjeta", this.om.getValueAt("Salida.NUMTARJE"));
			setValueAt("cuotas", this.om.getValueAt("Salida.CUODIFER"));
			setValueAt("fecha", this.om.getValueAt("Salida.FECHA"));
			setValueAt("canal", this.om.getValueAt("Salida.CANAL"));
			setEstado("RESULTADO");
		}
		catch (Exception e)
		{
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e, "", this, "", "");
			ManejarExcepcion(4,"","","", Barq, "", this, "", "");
			throw Barq;
		}	
	}

	/**
	 * Returns true at the first session card whose trimmed s_clave_asunto equals the trimmed
	 * argument, so " 1234 " matches a stored "1234". A null argument or an empty session list
	 * gives false, and cards with a null key are skipped.
	 */
	private boolean perteneceASesion(String numTarjeta) throws Exception {
		if (numTarjeta == null) {
			return false;
		}
		IndexedCollection icTarjetas = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");
		Enumeration enTarjetas = icTarjetas.getEnumeration();
		while (enTarjetas.hasMoreElements()) {
			KeyedCollection kcTarjeta = (KeyedCollection) enTarjetas.nextElement();
			String clave = (String) kcTarjeta.getValueAt("s_clave_asunto");
			if (clave != null && clave.trim().equals(numTarjeta.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only moves the flow to CONTINUACION. The try/catch follows the same error path as the other
	 * steps.
	 */
	public void continuar() throws Exception{
		
		try {

			setEstado("CONTINUACION");
		}
		catch (Exception e)
		{
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e, "", this, "", "");
			ManejarExcepcion(4,"","","", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
}
