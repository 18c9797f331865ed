/*
 * Backs a customer's available-offers screen. Each public action reads inputs from the operation
 * context, fills the "Entrada" fields of an OM held in the inherited om field, runs it, and writes
 * results back to context fields. It also sets a numeric state that PrOfertasDisponibles reads to
 * choose the next links. Promotions and commercial communications share llamadoOm and differ only
 * in a launch indicator. Scheduling takes two calls: realizarAgendamiento keeps the chosen
 * product, then registrarAgendamiento sends the date, time and phone.
 */
package com.meltenix.bc.col.web.ofertas;

import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.text.SimpleDateFormat;
import java.util.Enumeration;

public class OpOfertasDisponibles extends OpGestion {

	private static final long serialVersionUID = 1L;

/**
 * OpOfertasDisponibles constructor comment.
 */

public OpOfertasDisponibles() { 
}

/**
 * OpOfertasDisponibles constructor comment.
 *
 * @param    anOperationName java.lang.String
 */

public OpOfertasDisponibles(String anOperationName) throws java.io.IOException {
	super(anOperationName);
}

/**
 * OpOfertasDisponibles constructor comment.
 *
 * @param anOperationName java.lang.String
 * @param aParentContext com.ibm.dse.base.Context
 */

public OpOfertasDisponibles(String anOperationName, Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}

/**
 * OpOfertasDisponibles constructor comment.
 * @param anOperationName java.lang.String
 * @param aParentContext java.lang.String
 */

public OpOfertasDisponibles(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
    super(anOperationName, aParentContext);
}

/**
 * Para lista de Ofertas Preaprobadas
 * @throws Exception 
 */

public void ofertaPreaprobado() throws Exception {

	// The outer handler covers steps that run before the OM is executed, such as reading
	// s_IdCliente or creaOM. Those failures are turned by ManejarExcepcion into an exception that
	// is thrown to the caller.
	try {

		String idenCliente = (String)getValueAt("s_IdCliente");
		
		// Para preaprobados
		om = creaOM("listador_preaprobados_om");
		om.setValueAt("Entrada.BCODACCC",idenCliente);
		om.setValueAt("Entrada.BINDPAGE","L");
		
		  IndexedCollection ic;
		  KeyedCollection kc;
		  Enumeration ec;
		  // Collects every record as five fields. The first four end with "|" and the fifth ends
		  // with "$", for example "P|100|E|F1|F2$" for one record.
		  String cadenaPreaprobados = "";

		// Any failure while running the OM or reading its output stores "x" instead of a list. The
		// state is still "1", so the view receives a result either way.
		try{
			ejecutarOM(om);
					
		    ic = (IndexedCollection) om.getElementAt("Salida.SalidaPreaprobado");
		    ec = ic.getEnumeration();

		    // Un campo nulo reinicia la cadena y salta al siguiente registro
		    while (ec.hasMoreElements()) {
				kc = (KeyedCollection) ec.nextElement();
				
				// A reset also drops the records appended before it. Only the records after the
				// last one with a missing field remain in the string.
				if((String)(kc.getValueAt("NOMBRE_PRODUCTO"))==null){
					cadenaPreaprobados = "";
					continue;
				}else{
					cadenaPreaprobados += (kc.getValueAt("NOMBRE_PRODUCTO")) + "|";
				}

				if(String.valueOf(kc.getValueAt("MONTO_APROBADO"))==null){
					cadenaPreaprobados = "";
					continue;
				}else{
					cadenaPreaprobados +=  String.valueOf(kc.getValueAt("MONTO_APROBADO")) + "|";
				}

				if((String)kc.getValueAt("ESTADO_PREAPROBADO")==null){
					cadenaPreaprobados = "";
					continue;
				}else{
					cadenaPreaprobados +=  (String)kc.getValueAt("ESTADO_PREAPROBADO") + "|";
				}

				if((String)kc.getValueAt("FECHA_INICIAL")==null){
					cadenaPreaprobados = "";
					continue;
				}else{
					cadenaPreaprobados +=  (String)kc.getValueAt("FECHA_INICIAL") + "|";
				}

				// This is the last field, so no continue is needed. It closes the record with "$"
				// instead of "|".
				if((String)kc.getValueAt("FECHA_FINAL")==null){
					cadenaPreaprobados = "";
				}else{
					cadenaPreaprobados +=  (String)kc.getValueAt("FECHA_FINAL") + "$";
				}							

			}
		    
		    // An empty output, or one where the last record was reset, stores "" here rather than
		    // "x".
		    setValueAt("cadenaPreaprobados", cadenaPreaprobados);
		    setEstado("1");

		}catch(Exception e){
			String caden = "x";
			
			setValueAt("cadenaPreaprobados", caden);
		    setEstado("1");
		}
	} catch( Exception e){
           throw ManejarExcepcion(3,"","","",e,"",this,"","");
	}
}

/**
 * Para obtener promociones
 * @throws Exception 
 */

public void promocionesAlianzas() throws Exception {
	
	// llamadoOm handles its own exceptions, so state "2" is set even when the OM fails.
	llamadoOm("04");
	setEstado("2");
	
}

/**
 * Para obtener el listador de Comunicaciones Comerciales
 * @throws Exception 
 */

public void comunicacionesComerciales() throws Exception {

	// The same flow as promocionesAlianzas, using indicator "05" and state "3".
	llamadoOm("05");
	setEstado("3");
}


/**
 * Para realizar en Agendamiento
 * @throws Exception 
 */

public void realizarAgendamiento() throws Exception {

	try{
		// Copies the chosen product into tipoPreaprobado. State "4" is the only one
		// PrOfertasDisponibles maps to the registration link. A missing field raises a DSE
		// exception, which gives state "5" instead.
		String productoAsociado = getValueAt("productoSeleccionado").toString();
		setValueAt("productoSeleccionado", productoAsociado);
		setValueAt("tipoPreaprobado", productoAsociado);
		setEstado("4");
    } catch (DSEInvalidArgumentException e){
		setEstado("5");
	} catch (DSEObjectNotFoundException e){
		setEstado("5");
	} catch( Exception e){
           throw ManejarExcepcion(3,"","","",e,"",this,"","");
	}

}

/**
 * Para registrar en Agendamiento
 * @throws Exception 
 */

public void registrarAgendamiento() throws Exception {
	
	// These reads, the OM setup and the date parse sit outside the try. Failures there reach the
	// caller directly, without ManejarExcepcion.
	String idenCliente = (String)getValueAt("s_IdCliente");
	String numCelular = (String)getValueAt("numeroMovil");
	String horaAgenda = (String)getValueAt("horaRegistro");
	String fechaAgenda = (String)getValueAt("fechaRegistro");

	// para preaprobados
	om = creaOM("preaprobado_om");
	om.setValueAt("Entrada.BCODACCC",idenCliente);
	om.setValueAt("Entrada.BPALACCE",numCelular);
	om.setValueAt("Entrada.BCODAUX1",horaAgenda);
	// The OM receives a parsed Date, so the text must begin in yyyy-MM-dd form. Otherwise a
	// ParseException is thrown.
	om.setValueAt("Entrada.BFECHA01",new SimpleDateFormat("yyyy-MM-dd").parse(fechaAgenda));
	om.setValueAt("Entrada.BINDAUX2","S");

    try{
		    ejecutarOM(om);
			setValueAt("fechaAgendamiento", fechaAgenda);
			// Keeps the first five characters and turns each dot into a colon, so "10.30.00"
			// becomes "10:30". A shorter value makes substring throw, which is then handled by the
			// catch below.
			setValueAt("horaAgendamiento", horaAgenda.substring(0, 5).replaceAll("\\.", "\\:"));
			setValueAt("numeroTelefono", numCelular);
			// Hides the preapproved-offer banner once the appointment is registered.
			setValueAt("s_mostrar_preaprobado", "no");
			setEstado("6");
    } catch( Exception e){
           throw ManejarExcepcion(3,"","","",e,"",this,"","");
	}
}

/**
 * Para llamado al Om de Promociones o Comunicaciones Comerciales
 * @throws Exception 
 */
public void llamadoOm(String indicadorLanzamiento) throws Exception {

    // Every failure is absorbed here, including creaOM and a missing s_IdCliente. It leaves the
    // same "no"/"x" values as the negative branch, so callers never see an exception.
    try{
		
		om= creaOM("inscripcion_preaprobado_om");
		om.setValueAt("Entrada.BCODACCC", getValueAt("s_IdCliente"));
		om.setValueAt("Entrada.BCODAUX1", indicadorLanzamiento);

		ejecutarOM(om);		
		
		String res;
		
		// The offer is shown only when ESTADO_PRODUCTO contains no "N" anywhere. A null status
		// throws and ends up in the catch.
		if (om.getValueAt("Salida.ESTADO_PRODUCTO").toString().indexOf("N")==-1) {
							
			res = (String)om.getValueAt("Salida.TEXTO_MENSAJE") + (String)om.getValueAt("Salida.FECHA_VIGENCIA");
			setValueAt("s_mostrar_preaprobado", "si");
			setValueAt("s_detalle_preaprobado", (String)om.getValueAt("Salida.NOMBRE_PRODUCTO"));
			setValueAt("s_mensaje", (String)om.getValueAt("Salida.TIPO_MENSAJE"));
			// Keeps the first character and lowercases the rest, so "OFERTA VIGENTE" becomes
			// "Oferta vigente". An empty text plus validity makes substring throw, and the catch
			// stores "x".
			setValueAt("s_texto_mensaje", (res.substring(0,1) + res.substring(1,res.length()).toLowerCase()));

		}else{

			setValueAt("s_mostrar_preaprobado", "no");
			setValueAt("s_detalle_preaprobado", "x");
			setValueAt("s_mensaje", "x");
			setValueAt("s_texto_mensaje", "x");
		}
	
    } catch (Exception e){
		setValueAt("s_detalle_preaprobado", "x");
		setValueAt("s_mostrar_preaprobado", "no");
		setValueAt("s_mensaje", "x");
		setValueAt("s_texto_mensaje", "x");
    }
}

}
