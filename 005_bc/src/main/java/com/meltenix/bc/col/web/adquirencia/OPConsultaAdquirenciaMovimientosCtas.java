/*
 * Loads and shows the movements of one of the customer's accounts. traerMovimientos checks the
 * chosen account against the session account list. It then pages through
 * consulta_adquirencia_movimientos_ctas_om into Pagina.ListaMovimientosTotalOP and sets state 1.
 * consultaPorFechas copies the merchant fields and sets state 2, and volver goes back to state 1.
 * PrConsultaAdquirencia turns these state strings into the next page's links, so the two classes
 * must change together.
 */
package com.meltenix.bc.col.web.adquirencia;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

@SuppressWarnings({ "unused", "unchecked" })
public class OPConsultaAdquirenciaMovimientosCtas extends OpGestion {

    public OPConsultaAdquirenciaMovimientosCtas() {
	super();
    }

    public OPConsultaAdquirenciaMovimientosCtas(String anOperationName)
	    throws IOException {
	super(anOperationName);
    }

    public OPConsultaAdquirenciaMovimientosCtas(String anOperationName,
	    Context aParentContext) throws IOException,
	    DSEInvalidRequestException {

	super(anOperationName, aParentContext);
    }

    public OPConsultaAdquirenciaMovimientosCtas(String anOperationName,
	    String aParentContext) throws IOException,
	    DSEObjectNotFoundException, DSEInvalidRequestException {

	super(anOperationName, aParentContext);
    }

    // Appends every element of icSegundario to the end of icPrincipal, in enumeration order. Any
    // failure, such as an element that is not a KeyedCollection, is only traced at level 8 and
    // swallowed. Elements already added stay, and the caller is not told.
    public void adicionIndexedCollection(IndexedCollection icPrincipal,
	    IndexedCollection icSegundario) {

	try {
	    Enumeration enSegundario = icSegundario.getEnumeration();
	    KeyedCollection kcSegundario;


	    while (enSegundario.hasMoreElements()) {

		kcSegundario = (KeyedCollection) enSegundario.nextElement();

		icPrincipal.addElement((KeyedCollection) kcSegundario);
	    }

	} catch (Exception e) {
	    Trace.trace(8, "adicionIndexedCollection de OM Asuntos principales", e.toString());
	}
    }
    
    // Copies the five merchant fields into their Pr-suffixed keys and moves to state 2.
    // PrConsultaAdquirencia answers that state with the volver and depositos links.
    public void consultaPorFechas() throws Exception{
    	try{
    		setValueAt("CodigoComercioPr", getValueAt("CodigoComercio"));
    		setValueAt("RedComercioPr", getValueAt("RedComercio"));
    		setValueAt("NombreComercioPr", getValueAt("NombreComercio"));
    		setValueAt("DireccionComercioPr", getValueAt("DireccionComercio"));
    		setValueAt("CiudadComercioPr", getValueAt("CiudadComercio"));
    		
    		
    		setEstado("2");// Consulta por fechas de movimientos. 
    	}catch(Exception e){
    		Trace.trace(64, "", "Error en consultaPorFechas() de OPConsultaAdquirenciaMovimientosCtas. " + e.toString());
    		if (e instanceof BbvaNGException)
    			throw(e);

    		BbvaARQException Barq = ManejarExcepcion(
    				1, "", "", "", e, "", this,
    				"", "");
    		throw Barq;
    		
    	}
    }
    
    public void traerMovimientos() throws Exception{
    	String tipo = "";
    	String asunto = "";
    	String cuenta = "";
    	try {
    		
    		
    		
    		// asuntoPropio is read as type$key and split on '$'. For a key of 00130100000100123456
    		// the display form is 0013-0100-00-0100123456. A value without '$', or a key shorter
    		// than ten characters, throws into the outer catch.
    		StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("asuntoPropio")); 
    		tipo = asuntoPropio.nextToken("$");
    		asunto = asuntoPropio.nextToken("$");
    		cuenta = asunto.substring(0,4) + "-" + asunto.substring(4,8) + "-"
    				+ asunto.substring(8, 10) + "-" + asunto.substring(10);
    		
    		// VALIDACION DE TRANSGRESION
    		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
    		// A key that ValidarAsuntosForm1 does not find in the session account list sets state
    		// TRANSGRESION. The exception thrown then goes through the outer catch like any other
    		// failure.
    		if (!validar.verificar(asunto,(IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
    			setEstado("TRANSGRESION");
    			BbvaARQException Barq = construirARQE("APP1700101", "");
    			throw Barq;

    		}
    		
    		// The stored key is the type and the key joined without the '$', and it is what the
    		// host call gets as BASUNPRO.
    		setValueAt("ClaveCtaOrdPr", tipo.concat(asunto));
    		setValueAt("CtaOrdPr", cuenta);
    		
    		
    		// INICIO DE CONSULTA
			
			om = creaOM("consulta_adquirencia_movimientos_ctas_om");
			
			IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
			IndexedCollection icAsuntosPag = (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
			icAsuntosPag.removeAll();								
			
			om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));
			om.setValueAt("Entrada.BINDPAGE", "N");

			try{
				om.execute();
			}catch(Exception e){
				BbvaARQException Barq = ManejarExcepcion(3,"","","",e,"",this,"","");
				throw (Barq);
			}
			
			copiarIndexedCollection(icSalidaOM, icAsuntosPag);
			
			// While the host answers BINDPAGI = S, the call is repeated with BINDPAGE = S and each
			// further page is appended. An error here falls straight to the outer catch, and
			// om.close is reached only on success.
			while(((String)om.getValueAt("Salida.BINDPAGI")).equals("S")){

				om.setValueAt("Entrada.BINDPAGE", "S");

				om.execute();

				adicionIndexedCollection(icAsuntosPag, icSalidaOM);
			}
			
			om.close();
			
			setEstado("1");
			
    		
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw (Barq);
		}
    }
    
    // Only sets the operation back to state 1, the movements list, whose links include pagFechas
    // again.
    public void volver() throws Exception {

	try {
		
		setEstado("1");

	} catch (Exception e) {
		Trace.trace(64, "", "Error en detalle() de OPOperInterbancaMovimientosCtas. "
				+  e.toString());
		if (e instanceof BbvaNGException)
		    throw (e);
		BbvaARQException Barq = ManejarExcepcion(1,
			"", "", "", e, "", this,
			"", "");
		throw Barq;
	}
    }
    
}
