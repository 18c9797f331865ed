/*
 * Fetches the asuntos_principales_om lists of accounts, cards, loans, funds, cupo, pensions and
 * leasing, and, when a status check allows, runs the cadas message and copies those lists into the
 * operation context. consulta only marks the operation as state "1". activar runs up to three
 * message objects in sequence through the inherited om field, then marks state "2". incluirAsuntos
 * rebuilds seven context lists from the asuntos_principales_om-data output, and borrarAsuntos
 * empties those same lists when the cadas step fails. Errors go through the inherited
 * ManejarExcepcion, and most paths rethrow the BbvaARQException it returns.
 */
package com.meltenix.bc.col.cadas;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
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
 * The state strings "1" and "2" set here are the same values that PrCadas.actualizarEstado checks
 * on an invoked operation.
 */
public class OpCadas extends OpGestion{

public OpCadas() {
   super();
}

public OpCadas(String anOperationName) throws IOException {
   super(anOperationName);
}

public OpCadas(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
}

public OpCadas(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
}

/**
 * Puts the operation in state "1" and does nothing else; it calls no message object and leaves the
 * context lists untouched.
 */
public void consulta() throws Exception {
   try{
	   // Cambiamos el estado a 1 (consultar):
	   setEstado("1");
   }
   catch(Exception e) {
	   // A BbvaNGException passes through unchanged; any other exception becomes a
	   // BbvaARQException from ManejarExcepcion with code 1, and that is thrown instead.
	   if( e instanceof BbvaNGException ) throw e;
	   BbvaARQException Barq=ManejarExcepcion(1,"",
									"","",e,"Error en " +
									"inicializarContexto() de OPInicio.",this,
									"","");
		throw Barq;
   }
}

/**
 * Runs asuntos_principales_om, then cadas1_om, and only if cadas1_om reports ESTADO "EN" runs
 * cadas_om and copies the lists into the context; state "2" is set only when every step reached
 * succeeds. A failed message call is reported through ManejarExcepcion with code 3 and the method
 * returns normally, so a caller sees that failure only as the state not changing.
 */
public void activar() throws Exception {
   try{
   
	   // Creamos el objeto de mensaje para Asuntos Principales.
	   om = creaOM("asuntos_principales_om");
	   // Invocamos el omd de asuntos principales.
	   try{
	   	   // This call must come first, because incluirAsuntos later reads its output under
	   	   // asuntos_principales_om-data; a failure here stops activar before cadas1_om is built.
	   	   ejecutarOM(om);
	   }catch(Exception e){
	   		ManejarExcepcion(3,"","",
						"",e,"",this,
						"","");	
			return;
	   }

	   // Creamos el objeto de mensaje para consultar el ESTADO.
	   om = creaOM("cadas1_om");

	   // Enviamos datos al OM para invocar servicio.
	   om.setValueAt("Entrada.BCODACCC", getValueAt("Serial"));
	   // Fixed inputs sent with the Serial value; cadas_om below is sent the same three values.
	   om.setValueAt("Entrada.BASUNASO", "0001");
	   om.setValueAt("Entrada.BASUNPRO", "AC");

	   try{
	   	   ejecutarOM(om);
	   }catch(Exception e){
	   		ManejarExcepcion(3,"","",
						"",e,"",this,
						"","");	
			return;
	   }
	   
	   // A null ESTADO makes equals throw, which lands in the outer catch and throws rather than
	   // returning. For any other value, say "XX", cadas_om is skipped and the method goes
	   // straight to state "2" without touching the context lists.
	   if(((String)om.getValueAt("Salida.ESTADO")).equals("EN")) {

	   	// Creamos el objeto de mensaje de CADAS.
	   	om = creaOM("cadas_om");

	   	// Enviamos datos al OM para invocar servicio.
	   	om.setValueAt("Entrada.BCODACCC", getValueAt("Serial"));
	   	om.setValueAt("Entrada.BASUNASO", "0001");
	   	om.setValueAt("Entrada.BASUNPRO", "AC");

	   	try{
	   		ejecutarOM(om);
	   		// Runs only after cadas_om succeeds, so the context lists are rebuilt only when the
	   		// cadas call went through; an exception thrown by incluirAsuntos is caught just below
	   		// as well.
	   		incluirAsuntos();
		}catch(Exception e){
			// Clears the context lists because incluirAsuntos may have filled some of them before
			// failing; if borrarAsuntos itself throws, control goes to the outer catch instead of
			// returning.
			borrarAsuntos();
			ManejarExcepcion(3,"","",
						"",e,"",this,
						"","");	
			return;
		}
       }

	   // Cambiamos el estado a 2.
	   setEstado("2");

   }
   catch(Exception e){
   		// Catches what the inner blocks do not, such as a failing creaOM or setValueAt, a null
   		// ESTADO or a failure in borrarAsuntos. ManejarExcepcion with code 1 builds the
   		// BbvaARQException, code 4 is then applied to that same object, and it is thrown.
   		BbvaARQException Barq=ManejarExcepcion(1,"",
									"","",e,"",this,
									"","");
		ManejarExcepcion(4,"","",
									"",Barq,"",this,
									"","");
		throw Barq;
   }
}

/**
 * Replaces the contents of seven context lists with converted copies of the matching
 * asuntos_principales_om-data output lists. Because each list is cleared first, an output with
 * three accounts and no cards leaves exactly three account entries and an empty card list,
 * whatever was there before.
 */
public void incluirAsuntos() throws Exception{
	try{
		IndexedCollection icOMCuentas = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaCuentas.ListaCuentas");	
		IndexedCollection icOMTarjetas = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaTarjetas.ListaTarjetas");
		IndexedCollection icOMPrestamos = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaPrestamos.ListaPrestamos");
		IndexedCollection icOMFondos = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaFondos.ListaFondos");
		IndexedCollection icOMCupo = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaCupo.ListaCupo");
		IndexedCollection icOMPensiones = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaPensiones.ListaPensiones");
		IndexedCollection icOMLeasing = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaLeasing.ListaLeasing");

		IndexedCollection icContextoCuentas = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
		IndexedCollection icContextoTarjetas = (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");
		IndexedCollection icContextoPrestamos = (IndexedCollection)getElementAt("s_salida_prestamos.s_lista_prestamos");
		IndexedCollection icContextoFondos = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");
		IndexedCollection icContextoCupo = (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo");
		IndexedCollection icContextoPensiones = (IndexedCollection)getElementAt("s_salida_pensiones.s_lista_pensiones");
		IndexedCollection icContextoLeasing = (IndexedCollection)getElementAt("s_salida_leasing.s_lista_leasing");
		
		KeyedCollection kcCuenta, kcContextoCuentas;
		KeyedCollection kcTarjeta, kcContextoTarjetas;
		KeyedCollection kcPrestamo, kcContextoPrestamos;
		KeyedCollection kcFondos, kcContextoFondos;
		KeyedCollection kcCupo, kcContextoCupo;
		KeyedCollection kcPension, kcContextoPensiones;
		KeyedCollection kcLeasing, kcContextoLeasing;

		Enumeration enCuentas, enTarjetas, enPrestamos,enFondos,enCupo,enPensiones, enLeasing;

		// All lists are cleared before any copying, so entries from an earlier activar never mix
		// with the new ones and repeated calls add no duplicates.
		icContextoCuentas.removeAll();
		icContextoTarjetas.removeAll();
		icContextoPrestamos.removeAll();
		icContextoFondos.removeAll();
		icContextoCupo.removeAll();
		icContextoPensiones.removeAll();
		icContextoLeasing.removeAll();


		enCuentas = icOMCuentas.getEnumeration();
    	while(enCuentas.hasMoreElements()) {
    		kcCuenta = (KeyedCollection)enCuentas.nextElement();

    		// Each entry is a fresh element built from the context list's declared element
    		// sub-tag, so it carries the keys that list expects; the output record is only read,
    		// never added to the context list itself.
    		kcContextoCuentas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoCuentas.getElementSubTag());

			kcContextoCuentas.setValueAt("s_clave_asunto",kcCuenta.getValueAt("ClaveAsunto"));
			kcContextoCuentas.setValueAt("s_banco",kcCuenta.getValueAt("Banco"));
			kcContextoCuentas.setValueAt("s_oficina",kcCuenta.getValueAt("Oficina"));
			kcContextoCuentas.setValueAt("s_dcontrol",kcCuenta.getValueAt("DControl"));
			kcContextoCuentas.setValueAt("s_num_cuenta",kcCuenta.getValueAt("NumCuenta"));
			kcContextoCuentas.setValueAt("s_permiso",kcCuenta.getValueAt("Permiso"));
			kcContextoCuentas.setValueAt("s_tipo",kcCuenta.getValueAt("Tipo"));
			kcContextoCuentas.setValueAt("s_estado",kcCuenta.getValueAt("Estado"));
			kcContextoCuentas.setValueAt("s_valaso",kcCuenta.getValueAt("Valaso"));
			
			icContextoCuentas.addElement(kcContextoCuentas);
    	}

		enTarjetas = icOMTarjetas.getEnumeration();
    	while(enTarjetas.hasMoreElements()) {
    		kcTarjeta = (KeyedCollection)enTarjetas.nextElement();

    		kcContextoTarjetas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoTarjetas.getElementSubTag());

			kcContextoTarjetas.setValueAt("s_clave_asunto",kcTarjeta.getValueAt("ClaveAsunto"));
			kcContextoTarjetas.setValueAt("s_pan1",kcTarjeta.getValueAt("PAN1"));
			kcContextoTarjetas.setValueAt("s_pan2",kcTarjeta.getValueAt("PAN2"));
			kcContextoTarjetas.setValueAt("s_pan3",kcTarjeta.getValueAt("PAN3"));
			kcContextoTarjetas.setValueAt("s_pan4",kcTarjeta.getValueAt("PAN4"));
			kcContextoTarjetas.setValueAt("s_permiso",kcTarjeta.getValueAt("Permiso"));
			kcContextoTarjetas.setValueAt("s_tipo",kcTarjeta.getValueAt("Tipo"));
			kcContextoTarjetas.setValueAt("s_estado",kcTarjeta.getValueAt("Estado"));
			kcContextoTarjetas.setValueAt("s_valaso",kcTarjeta.getValueAt("Valaso"));
			
			icContextoTarjetas.addElement(kcContextoTarjetas);
    	}

		enPrestamos = icOMPrestamos.getEnumeration();
    	while(enPrestamos.hasMoreElements()) {
    		kcPrestamo = (KeyedCollection)enPrestamos.nextElement();

    		kcContextoPrestamos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoPrestamos.getElementSubTag());

			// Loan records use keys ending in p on both sides, except the target s_clave_asunto,
			// which keeps the plain name.
			kcContextoPrestamos.setValueAt("s_clave_asunto",kcPrestamo.getValueAt("ClaveAsuntop"));
			kcContextoPrestamos.setValueAt("s_bancop",kcPrestamo.getValueAt("Bancop"));
			kcContextoPrestamos.setValueAt("s_oficinap",kcPrestamo.getValueAt("Oficinap"));
			kcContextoPrestamos.setValueAt("s_dcontrolp",kcPrestamo.getValueAt("DControlp"));
			kcContextoPrestamos.setValueAt("s_num_cuentap",kcPrestamo.getValueAt("NumCuentap"));
			kcContextoPrestamos.setValueAt("s_permisop",kcPrestamo.getValueAt("Permisop"));
			kcContextoPrestamos.setValueAt("s_tipop",kcPrestamo.getValueAt("Tipop"));
			kcContextoPrestamos.setValueAt("s_estadop",kcPrestamo.getValueAt("Estadop"));
			kcContextoPrestamos.setValueAt("s_valasop",kcPrestamo.getValueAt("Valasop"));
			
			icContextoPrestamos.addElement(kcContextoPrestamos);
    	}

		enFondos = icOMFondos.getEnumeration();
    	while(enFondos.hasMoreElements()) {
    		kcFondos = (KeyedCollection)enFondos.nextElement();

    		kcContextoFondos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoFondos.getElementSubTag());

			kcContextoFondos.setValueAt("s_clave_asunto",kcFondos.getValueAt("ClaveAsunto"));
			kcContextoFondos.setValueAt("s_banco",kcFondos.getValueAt("Banco"));
			kcContextoFondos.setValueAt("s_oficina",kcFondos.getValueAt("Oficina"));
			kcContextoFondos.setValueAt("s_dcontrol",kcFondos.getValueAt("DControl"));
			kcContextoFondos.setValueAt("s_num_cuenta",kcFondos.getValueAt("NumCuenta"));
			kcContextoFondos.setValueAt("s_permiso",kcFondos.getValueAt("Permiso"));
			kcContextoFondos.setValueAt("s_tipo",kcFondos.getValueAt("Tipo"));
			kcContextoFondos.setValueAt("s_estado",kcFondos.getValueAt("Estado"));
			kcContextoFondos.setValueAt("s_valaso",kcFondos.getValueAt("Valaso"));
			
			icContextoFondos.addElement(kcContextoFondos);
    	}

		enCupo = icOMCupo.getEnumeration();
    	while(enCupo.hasMoreElements()) {
    		kcCupo = (KeyedCollection)enCupo.nextElement();

    		kcContextoCupo = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoCupo.getElementSubTag());

			kcContextoCupo.setValueAt("s_clave_asunto",kcCupo.getValueAt("ClaveAsunto"));
			kcContextoCupo.setValueAt("s_pan1",kcCupo.getValueAt("PAN1"));
			kcContextoCupo.setValueAt("s_pan2",kcCupo.getValueAt("PAN2"));
			kcContextoCupo.setValueAt("s_pan3",kcCupo.getValueAt("PAN3"));
			kcContextoCupo.setValueAt("s_pan4",kcCupo.getValueAt("PAN4"));
			kcContextoCupo.setValueAt("s_permiso",kcCupo.getValueAt("Permiso"));
			kcContextoCupo.setValueAt("s_tipo",kcCupo.getValueAt("Tipo"));
			kcContextoCupo.setValueAt("s_estado",kcCupo.getValueAt("Estado"));
			kcContextoCupo.setValueAt("s_valaso",kcCupo.getValueAt("Valaso"));
			
			icContextoCupo.addElement(kcContextoCupo);
    	}
    	
		enPensiones = icOMPensiones.getEnumeration();
    	while(enPensiones.hasMoreElements()) {
    		kcPension = (KeyedCollection)enPensiones.nextElement();

    		kcContextoPensiones = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoPensiones.getElementSubTag());

			// Pension records read keys ending in fp and write keys ending in p, including
			// s_clave_asuntop, which the loan loop does not use, so the two loops write different
			// target keys.
			kcContextoPensiones.setValueAt("s_clave_asuntop",kcPension.getValueAt("ClaveAsuntofp"));
			kcContextoPensiones.setValueAt("s_bancop",kcPension.getValueAt("Bancofp"));
			kcContextoPensiones.setValueAt("s_oficinap",kcPension.getValueAt("Oficinafp"));
			kcContextoPensiones.setValueAt("s_dcontrolp",kcPension.getValueAt("DControlfp"));
			kcContextoPensiones.setValueAt("s_num_cuentap",kcPension.getValueAt("NumCuentafp"));
			kcContextoPensiones.setValueAt("s_permisop",kcPension.getValueAt("Permisofp"));
			kcContextoPensiones.setValueAt("s_tipop",kcPension.getValueAt("Tipofp"));
			kcContextoPensiones.setValueAt("s_estadop",kcPension.getValueAt("Estadofp"));
			kcContextoPensiones.setValueAt("s_valasop",kcPension.getValueAt("Valasofp"));
			
			icContextoPensiones.addElement(kcContextoPensiones);
    	}

		enLeasing = icOMLeasing.getEnumeration();
    	while(enLeasing.hasMoreElements()) {
    		kcLeasing = (KeyedCollection)enLeasing.nextElement();

    		kcContextoLeasing = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoLeasing.getElementSubTag());

			kcContextoLeasing.setValueAt("s_clave_asunto",kcLeasing.getValueAt("ClaveAsunto"));
			kcContextoLeasing.setValueAt("s_banco",kcLeasing.getValueAt("Banco"));
			kcContextoLeasing.setValueAt("s_oficina",kcLeasing.getValueAt("Oficina"));
			kcContextoLeasing.setValueAt("s_dcontrol",kcLeasing.getValueAt("DControl"));
			kcContextoLeasing.setValueAt("s_num_cuenta",kcLeasing.getValueAt("NumCuenta"));
			kcContextoLeasing.setValueAt("s_permiso",kcLeasing.getValueAt("Permiso"));
			kcContextoLeasing.setValueAt("s_tipo",kcLeasing.getValueAt("Tipo"));
			kcContextoLeasing.setValueAt("s_estado",kcLeasing.getValueAt("Estado"));
			kcContextoLeasing.setValueAt("s_valaso",kcLeasing.getValueAt("Valaso"));
			
			icContextoLeasing.addElement(kcContextoLeasing);
    	}
   }
   catch(Exception e){
		// A failure partway through, such as a missing key in one record, leaves earlier lists
		// filled and the current one partly filled; activar catches the BbvaARQException thrown
		// here and then calls borrarAsuntos.
		Trace.trace(64,"", "Error en incluirAsuntos() de OPInicio. " + e.toString());
   		BbvaARQException Barq=ManejarExcepcion(1,"",
									"","",e,"",this,
									"","");
		ManejarExcepcion(4,"","",
									"",Barq,"",this,
									"","");
		throw Barq;
   }
}

/**
 * Empties the same seven context lists that incluirAsuntos fills and leaves the
 * asuntos_principales_om-data output as it is; activar calls it when cadas_om or incluirAsuntos
 * fails.
 */
public void borrarAsuntos() throws Exception{
	try{
		IndexedCollection icOMCuentas = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaCuentas.ListaCuentas");	
		IndexedCollection icOMTarjetas = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaTarjetas.ListaTarjetas");
		IndexedCollection icOMPrestamos = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaPrestamos.ListaPrestamos");
		IndexedCollection icOMFondos = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaFondos.ListaFondos");
		IndexedCollection icOMCupo = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaCupo.ListaCupo");
		IndexedCollection icOMPensiones = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaPensiones.ListaPensiones");
		IndexedCollection icOMLeasing = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaLeasing.ListaLeasing");

		IndexedCollection icContextoCuentas = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
		IndexedCollection icContextoTarjetas = (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");
		IndexedCollection icContextoPrestamos = (IndexedCollection)getElementAt("s_salida_prestamos.s_lista_prestamos");
		IndexedCollection icContextoFondos = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");
		IndexedCollection icContextoCupo = (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo");
		IndexedCollection icContextoPensiones = (IndexedCollection)getElementAt("s_salida_pensiones.s_lista_pensiones");
		IndexedCollection icContextoLeasing = (IndexedCollection)getElementAt("s_salida_leasing.s_lista_leasing");
		
		// If clearing one list throws, the lists before it are already empty and the rest keep
		// their entries.
		icContextoCuentas.removeAll();
		icContextoTarjetas.removeAll();
		icContextoPrestamos.removeAll();
		icContextoFondos.removeAll();
		icContextoCupo.removeAll();
		icContextoPensiones.removeAll();
		icContextoLeasing.removeAll();
   }
   catch(Exception e){
		Trace.trace(64,"", "Error en incluirAsuntos() de OPInicio. " + e.toString());
   		BbvaARQException Barq=ManejarExcepcion(1,"",
									"","",e,"",this,
									"","");
		ManejarExcepcion(4,"","",
									"",Barq,"",this,
									"","");
		throw Barq;
   }
}

}
