/*
 * Runs a paged query of movement records for one account. traerMovimientos checks the requested
 * account, calls the movimientos_soportes_om host operation and fills
 * Pagina.ListaMovimientosTotalOP with the returned rows. construirPagina then copies up to
 * RegistrosPaginacionPr of those rows into Pagina.ListaMovimientosPagOP. masDatos and atrasDatos
 * repeat the host call using continuation keys and dates that the previous call left in the
 * context (IdMovimientosPr1/2/3, fechaini2, fechaante, fechaante2), so they depend on values
 * traerMovimientos writes first. The methods share state only through the operation context and
 * the inherited om field, which each host call replaces.
 */
package com.meltenix.bc.col.web.pagosmasivos;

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
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Operation whose public methods drive the movement screen; detalle and volver only switch the
 * operation state, while the others query the host and rebuild the page.
 */
public class OPMovimientosSoportes extends OpGestion{
	
	public OPMovimientosSoportes() {
	}
	
	/**
	 * Each constructor only forwards its arguments to OpGestion and adds no setup of its own.
	 */
	public OPMovimientosSoportes(String anOperationName) throws IOException{

		super(anOperationName);
	}
	
	public OPMovimientosSoportes(String anOperationName, Context aParentContext) throws IOException,  DSEInvalidRequestException{
	
		super(anOperationName, aParentContext);
	}

	public OPMovimientosSoportes(String anOperationName, String aParentContext) throws IOException,  DSEObjectNotFoundException, DSEInvalidRequestException{

		super(anOperationName, aParentContext);
		
	}	
	
	/**
	 * Appends every element of icSegundario to the end of icPrincipal, in enumeration order,
	 * without clearing icPrincipal first.
	 */
	public void adicionIndexedCollection(IndexedCollection icPrincipal,IndexedCollection icSegundario)
	{
		try {
				Enumeration enSegundario = icSegundario.getEnumeration();
				while (enSegundario.hasMoreElements()) {
					KeyedCollection kcSegundario = (KeyedCollection) enSegundario
							.nextElement();
					icPrincipal.addElement(kcSegundario);
				}
		}catch (Exception e){
			Trace.trace(8,"adicionIndexedCollection de OM Asuntos principales",e.toString());
		}
	}
	
	/**
	 * Requests the previous block of movements by delegating to llamadoHostAtrasDatos, which reads
	 * its own keys from the context.
	 */
	public void atrasDatos() throws Exception{
	
		try {
				IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			    IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");
			    DataElement masDatosWas = getElementAt("MasDatosMovimientosWasPr");
			    DataElement masDatosHost = (DataElement) getElementAt("MasDatosMovimientosHostPr");
			    DataElement idMovimiento = (DataElement) getElementAt("IdMovimientosPr");
			  	// Se piden al host los movimientos anteriores
				llamadoHostAtrasDatos(icOri,masDatosHost,masDatosWas);
	    }	
		catch (Exception e)
		{
			// BbvaNGException passes through unchanged; any other exception is wrapped at level 1
			// before being rethrown.
			if (e instanceof BbvaNGException) 
		  		throw e;
		  	
			BbvaARQException Barq = ManejarExcepcion(  1, "","","", e, "Error en inicializarContexto() de OPInicio.", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Rebuilds the visible page from the full list; the host flag decides whether masDatos says
	 * more data exists.
	 */
	public  void construirPagina(IndexedCollection icOrigen, IndexedCollection icDestino, DataElement masDatos, DataElement idMovimiento) throws Exception{
		
		int registrosPag = 0;
		int movimientoInicio = 0;
		int identMovimiento = 0;
		try
	    {	
				// Obtener la cantidad de registros por pagina
			 	registrosPag =  new Integer((String)getValueAt("RegistrosPaginacionPr")).intValue();
		        // Obtener el identificador del movimiento
			    identMovimiento = new Integer((String)idMovimiento.getValue()).intValue();
			    // Clearing first means the page never mixes rows from an earlier page.
			    icDestino.removeAll();
		    
			    // movimientoInicio always starts at 0, so the page holds the first rows of
			    // icOrigen: with 25 source rows and RegistrosPaginacionPr 10, rows 0 to 9 are
			    // copied; with 4 source rows, all 4 are copied and the loop stops on the source
			    // size.
			    while(icDestino.size() < registrosPag  && movimientoInicio < icOrigen.size())
				{	
			    	// Obtenemos un movimiento de la lista total
					KeyedCollection kc =(KeyedCollection)icOrigen.getElementAt(movimientoInicio++);
					// Each page row is a new KeyedCollection built from the destination list's
					// element tag, so every page entry has the page's own structure before the
					// fields are copied in.
					KeyedCollection kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
					copiarKeyedCollection(kc,kcMovimiento);
                 	icDestino.addElement(kcMovimiento);
				}
		    	// Obtenemos el masDatos de Host
				DataElement masHost = (DataElement) getElementAt("MasDatosMovimientosHostPr");
				// Only an exact "S" from the host gives "S"; null or any other value, including
				// lower-case "s", gives "N".
				if ("S".equals(masHost.getValue()))
            	{
	            	//Asignamos S a masDatos para indicar si tiene mas datos
		    		masDatos.setValue("S");
            	}
				else
				{
					//Asignamos N a masDatos para indicar si tiene mas datos
					masDatos.setValue("N");
				}
                	
		    }	catch (Exception e) {
			// A BbvaNGException is rethrown as is; any other failure is wrapped at level 1.
			if (e instanceof BbvaNGException) throw e;

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
					"Error en inicializarContexto() de OPInicio.", this, "", "");
			throw Barq;
		   }
	}
	
	/**
	 * Moves the operation to state "2"; any failure is traced at level 64 before being rethrown or
	 * wrapped.
	 */
	public void detalle() throws Exception{
		try{
            setEstado("2");
			
		}
		catch (Exception e){
			Trace.trace(64,"","Error en detalle() de OPMovimientosSoportes. "+e.toString());
			if (e instanceof BbvaNGException) 
		  		throw e;
		  	
			BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
			throw Barq;
		}
	}
	
	
	
	  /**
	   * Fetches the previous block, using IdMovimientosPr3 as the key and fechaante as the date,
	   * both saved by the previous host call, and then rebuilds the page.
	   */
	  public void llamadoHostAtrasDatos(IndexedCollection icOrigen, DataElement masDatosHost, DataElement masDatosWas) throws Exception{
		  	
			
		 	String movis = "";
		    String orden2 = "";
		    String fecha2 ="";
		    String orden3 ="";
		    String fecha3 ="";
		    Double resta = new Double("60.0");
		    double cero = 1;
		    int control = 0;
		    int cero1 = 0;
		  	
		    
		  	try{
		  	
		  	Long ceros = new Long(cero1);
		    
		    om = creaOM("movimientos_soportes_om");

		    
		    // Entrada fields come from values traerMovimientos stored in the context; only the key
		    // and the BCODAUX1 date differ from llamadoHostMasDatos.
		    om.setValueAt("Entrada.BASUNPRO",getValueAt("ClaveCtaOrdPr"));
			String orden = (String)getValueAt("IdMovimientosPr3");
			// IdMovimientosPr3 must hold a numeric string; null or text fails here and ends in the
			// outer catch.
			Double valororden = new Double(orden);
				
			om.setValueAt("Entrada.BIMPOAUX",valororden);
			om.setValueAt("Entrada.BASUNASO",getValueAt("opdiasult"));
			om.setValueAt("Entrada.BINDAUX1",getValueAt("opcionconsul"));
			om.setValueAt("Entrada.BINDAUX2",getValueAt("opGrupo1"));
			om.setValueAt("Entrada.BPALACCE",getValueAt("opfecha"));
			om.setValueAt("Entrada.BCODAUX1",getValueAt("fechaante"));
			om.setValueAt("Entrada.BCODAUX2",getValueAt("opfechahasta"));
		    om.setValueAt("Entrada.BINDPAGE",getValueAt("MasDatosMovimientosHostPr"));

			
			try{
                  // A host failure is reported at level 2 and the method returns quietly, leaving
                  // the lists, keys and state as they were.
                  ejecutarOM(om);
			}
			catch(Exception e){
				ManejarExcepcion(
					2,
					"","","",
					e,
					"",
					this,
					"","");
				
				return;
			}
			
			IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida.ListaMovimientos");
			IndexedCollection icAsuntosPag = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			// The full list is replaced, not extended, so it only ever holds the latest host
			// block.
			icAsuntosPag.removeAll();
			Enumeration enSalida = icSalidaOM.getEnumeration();
			while (enSalida.hasMoreElements())
			{
				KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
				// Rows are copied field by field into fresh elements of the output list's element
				// type; only these seven fields reach the context list.
				KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

			    kcTemp.setValueAt("FECHA-ALTA",kcSalida.getValueAt("FECHA-ALTA"));
				kcTemp.setValueAt("ORDEN",kcSalida.getValueAt("ORDEN")); 
				kcTemp.setValueAt("REGISTROS", kcSalida.getValueAt("REGISTROS"));
				kcTemp.setValueAt("CANAL", kcSalida.getValueAt("CANAL"));
				kcTemp.setValueAt("TIPO-ORDEN", kcSalida.getValueAt("TIPO-ORDEN"));
				kcTemp.setValueAt("IMPORTE", kcSalida.getValueAt("IMPORTE"));
				kcTemp.setValueAt("CLIENTE", kcSalida.getValueAt("CLIENTE"));				
				
				icAsuntosPag.addElement(kcTemp);
				control++;
			}
			
		
			// NUMMOVI holds five "$"-separated tokens: the movement id, then a date and a key for
			// the next block, then a date and a key for the back navigation. For "A$B$C$D$E",
			// IdMovimientosPr becomes A, fechaini2 B, IdMovimientosPr1 C, fechaante2 D and
			// IdMovimientosPr2 E. Fewer than five tokens throws NoSuchElementException, which the
			// outer catch wraps.
			StringTokenizer pagina = new StringTokenizer((String)om.getValueAt("Salida.NUMMOVI"));
			movis = pagina.nextToken("$");
			setValueAt("IdMovimientosPr",movis);
			String idmov = (String)getValueAt("IdMovimientosPr");
		    Double valor = new Double (idmov);
		    // The new id minus 60 is computed in float precision: an id of "100" gives 40.
		    float valororden1 = valor.floatValue() - resta.floatValue();
		    Double valororden2 = new Double(valororden1);
		    fecha2 = pagina.nextToken("$");
			orden2 = pagina.nextToken("$");
         	fecha3 = pagina.nextToken("$");
         	orden3 = pagina.nextToken("$");
         	
        	setValueAt("IdMovimientosPr1",orden2);
        	// The keys shift by one step: IdMovimientosPr3 takes the old IdMovimientosPr2 before
        	// IdMovimientosPr2 receives the new key. Reversing the order would lose the older key.
        	// fechaante and fechaante2 shift the same way.
        	setValueAt("IdMovimientosPr3",getValueAt("IdMovimientosPr2"));
			setValueAt("IdMovimientosPr2",orden3);
			setValueAt("fechaante",getValueAt("fechaante2"));
			setValueAt("fechaante2",fecha3);
			setValueAt("fechaini2",fecha2);
			
			// cero is 1 here, so an id of "50" (giving -10) or "61" (giving 1) resets
			// IdMovimientosPr to "0", while "100" (giving 40) keeps it.
			if (valororden2 <= cero)
			{	
				setValueAt("IdMovimientosPr","0");
			}
			//Asignamos el dato más datos del server host
			setValueAt("MasDatosMovimientosHostPr",om.getValueAt("Salida.BINDPAGI"));
			// Obtenemos la IndexedCollection ASUNTOS de la operacion
			IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");
			 // Obtenemos el dato más datos de WAS
		    masDatosWas = (DataElement) getElementAt("MasDatosMovimientosWasPr");
		    DataElement idmovi = (DataElement) getElementAt("IdMovimientosPr");
			// Construccion de pagina
	        construirPagina(icOri,icDes,masDatosWas,idmovi);
			// State "1" is set only after the page is built; an exception in construirPagina skips
			// it.
			setEstado("1");
			}catch(Exception e)
			{

				// Any failure after the host call is wrapped at level 1, passed again at level 4
				// and then rethrown, so the caller always receives the wrapped exception.
				BbvaARQException Barq = ManejarExcepcion(  1, "","","", e, "", this, "", "");
				ManejarExcepcion(  4, "","","", Barq, "", this, "", "");
				throw Barq;
				
			}	
	}

	
	  /**
	   * Fetches the next block, using IdMovimientosPr1 and fechaini2 from the previous call, and
	   * rebuilds the page.
	   */
	  public void llamadoHostMasDatos(IndexedCollection icOrigen, DataElement masDatosHost, DataElement masDatosWas) throws Exception{
		  	
			
		 	String movis = "";
		    String orden2 = "";
		    String fecha2 ="";
		    String orden3 ="";
		    String fecha3 ="";

		    int control = 0;
		    int cero = 0;
		  	
		    
		  	try{
		  	
		 
		    om = creaOM("movimientos_soportes_om");

		    
		    om.setValueAt("Entrada.BASUNPRO",getValueAt("ClaveCtaOrdPr"));
			// IdMovimientosPr1 is the forward key the previous call took from NUMMOVI; a value
			// that is not numeric fails here.
			String orden = (String)getValueAt("IdMovimientosPr1");
			Double valororden = new Double(orden);
				
			om.setValueAt("Entrada.BIMPOAUX",valororden);
			om.setValueAt("Entrada.BASUNASO",getValueAt("opdiasult"));
			om.setValueAt("Entrada.BINDAUX1",getValueAt("opcionconsul"));
			om.setValueAt("Entrada.BINDAUX2",getValueAt("opGrupo1"));
			om.setValueAt("Entrada.BPALACCE",getValueAt("opfecha"));
			om.setValueAt("Entrada.BCODAUX1",getValueAt("fechaini2"));
			om.setValueAt("Entrada.BCODAUX2",getValueAt("opfechahasta"));
		    om.setValueAt("Entrada.BINDPAGE",getValueAt("MasDatosMovimientosHostPr"));

			
			try{
                  // As in the backward call, a host error is reported at level 2 and the method
                  // returns without touching the page or the state.
                  ejecutarOM(om);
			}
			catch(Exception e){
				ManejarExcepcion(
					2,
					"","","",
					e,
					"",
					this,
					"","");
				
				return;
			}
			
			IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida.ListaMovimientos");
			IndexedCollection icAsuntosPag = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			icAsuntosPag.removeAll();
			Enumeration enSalida = icSalidaOM.getEnumeration();
			while (enSalida.hasMoreElements())
			{
				KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
				KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

				kcTemp.setValueAt("FECHA-ALTA",kcSalida.getValueAt("FECHA-ALTA"));
				kcTemp.setValueAt("ORDEN",kcSalida.getValueAt("ORDEN")); 
				kcTemp.setValueAt("REGISTROS", kcSalida.getValueAt("REGISTROS"));
				kcTemp.setValueAt("CANAL", kcSalida.getValueAt("CANAL"));
				kcTemp.setValueAt("TIPO-ORDEN", kcSalida.getValueAt("TIPO-ORDEN"));
				kcTemp.setValueAt("IMPORTE", kcSalida.getValueAt("IMPORTE"));
				kcTemp.setValueAt("CLIENTE", kcSalida.getValueAt("CLIENTE"));				
				
				icAsuntosPag.addElement(kcTemp);
				control++;
			}
			// Unlike the backward call, this copies the host flag before parsing NUMMOVI, so a
			// malformed NUMMOVI still leaves the flag updated before the exception.
			setValueAt("MasDatosMovimientosHostPr",om.getValueAt("Salida.BINDPAGI"));
		
			StringTokenizer pagina = new StringTokenizer((String)om.getValueAt("Salida.NUMMOVI"));
			movis = pagina.nextToken("$");
			// IdMovimientosPr takes the host value unchanged; no threshold reset is applied on the
			// forward path.
			setValueAt("IdMovimientosPr",movis);
		    fecha2 = pagina.nextToken("$");
			orden2 = pagina.nextToken("$");
         	fecha3 = pagina.nextToken("$");
         	orden3 = pagina.nextToken("$");
         	
        	setValueAt("IdMovimientosPr1",orden2);
        	// Same one-step shift of back-navigation keys and dates as in llamadoHostAtrasDatos,
        	// keeping the backward chain one block behind.
        	setValueAt("IdMovimientosPr3",getValueAt("IdMovimientosPr2"));
			setValueAt("IdMovimientosPr2",orden3);
			setValueAt("fechaante",getValueAt("fechaante2"));
			setValueAt("fechaante2",fecha3);
			setValueAt("fechaini2",fecha2);
			
			// Obtenemos la IndexedCollection ASUNTOS de la operacion
			IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");
			 // Obtenemos el dato más datos de WAS
		    masDatosWas = (DataElement) getElementAt("MasDatosMovimientosWasPr");
		    DataElement idmovi = (DataElement) getElementAt("IdMovimientosPr");
			// Construccion de pagina
	        construirPagina(icOri,icDes,masDatosWas,idmovi);
			setEstado("1");
			}catch(Exception e)
			{

				BbvaARQException Barq = ManejarExcepcion(  1, "","","", e, "", this, "", "");
				ManejarExcepcion(  4, "","","", Barq, "", this, "", "");
				throw Barq;
				
			}	
	}
	
	/**
	 * Requests the next block through llamadoHostMasDatos; exception handling matches atrasDatos.
	 */
	public void masDatos() throws Exception{
		
		try {
			
				IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			    IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");
			    DataElement masDatosWas = getElementAt("MasDatosMovimientosWasPr");
			    DataElement masDatosHost = (DataElement) getElementAt("MasDatosMovimientosHostPr");
			    DataElement idMovimiento = (DataElement) getElementAt("IdMovimientosPr");
			  	// Se piden al host los movimientos siguientes
				llamadoHostMasDatos(icOri,masDatosHost,masDatosWas);
	            
		}	catch (Exception e) {
			if (e instanceof BbvaNGException) throw e;

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,
					"Error en inicializarContexto() de OPInicio.", this, "", "");
			throw Barq;
		}
	}
	
	
	/**
	 * Starts a new query from request data: it checks the account, stores the filter values that
	 * masDatos and atrasDatos reuse, resets the paging flags, runs the first host call and builds
	 * the first page.
	 */
	public void traerMovimientos() throws Exception{
		
		String tipo = "";
        String asunto = "";
        String cuenta = "";
        String asunto1 = "";
        String desorden = "";
        String orden1 = "";
        String fecha = "";
        String fechadesde = "";
        String fechahasta = "";
        String grupo = "";  
        String opcion = "";
        String dia = "";
        String mes = "";
        String anio = "";
        String diadesde = "";
        String mesdesde = "";
        String aniodesde = "";
        String movis = "";
        String orden2 = "";
        String fecha2 ="";
        String orden3 ="";
        String fecha3 ="";
        String diahasta = "";
        String meshasta = "";
        String aniohasta = "";
        String diasult = "";
        String nulo = "0001-01-01";
        String d = "no";
        String resto = "abcdefghijklmn";
        int control = 0;
        int cero = 0;
        
		
		try{
			// Obtener los datos del request
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("asuntoPropio"));
	        tipo = asuntoPropio.nextToken("$");
	        asunto = asuntoPropio.nextToken("$");
	        cuenta =asunto.substring(0,4)+"-"+asunto.substring(4,8)+"-"+asunto.substring(8,10)+"-"+asunto.substring(10);
	        
	            // Verificar si el usuario tiene acceso a la cuenta
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

			// The account must appear in the session's account list. If it does not, the state
			// becomes TRANSGRESION and APP1700101 is thrown; that throw is inside this try, so it
			// also passes through the level 1 and level 4 handling below.
			if (!validar.verificar(asunto,(IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
						// Transgresion de seguridad
						setEstado("TRANSGRESION");
						BbvaARQException Barq = construirARQE("APP1700101",
								"");
						throw Barq;
			}
			Long ceros = new Long(cero);
			// opcion is "code$description"; a missing "$" part throws NoSuchElementException.
			StringTokenizer ordenp = new StringTokenizer((String)getValueAt("opcion"));
			orden1 = ordenp.nextToken("$");
		    desorden = ordenp.nextToken("$");	
	        
		    /// Formato para enviarlo al host
		    asunto1 = asunto.substring(0,8)+asunto.substring(10);
		    
        	setValueAt("ClaveCtaOrdPr",tipo+asunto1);
        	setValueAt("CtaOrdPr",cuenta);
        	setValueAt("opcionconsul",orden1);
        	setValueAt("desopcion",desorden);
        	//si es Fecha
        	grupo =  (String)getValueAt("Grupo1");
        	setValueAt("opGrupo1",grupo);
        	// Defaults apply when no date group is chosen: all dates stay "0001-01-01" and diasult
        	// stays "no". A Grupo1 that is not F, P or U writes none of the op date fields.
        	fecha = nulo;
        	fechadesde =nulo;
        	fechahasta =nulo;
        	diasult = d;
        	// F uses one date (year-month-day) for all three op date fields, but the local
        	// fechadesde and fechahasta stay at the default, so the host receives the default
        	// range.
        	if (grupo.equals("F"))
        	{
        	   	dia = (String)getValueAt("Dia");
        	   	mes = (String)getValueAt("Mes");
        	   	anio = (String)getValueAt("Anio");
        	   	fecha = anio+'-'+mes+'-'+dia;
        	   	setValueAt("opfechadesde",fecha);
        	   	setValueAt("opfechahasta",fecha);
        	   	setValueAt("opfecha",fecha);
        	}else 
        	{ if (grupo.equals("P"))
        	  { // Si es periodo
    	    	diadesde = (String)getValueAt("DiaDesde");
    	    	mesdesde = (String)getValueAt("MesDesde");
    	    	aniodesde = (String)getValueAt("AnioDesde");
    	    	fechadesde = aniodesde+'-'+mesdesde+'-'+diadesde;	
    	    	diahasta  = (String)getValueAt("DiaHasta");
    	    	meshasta = (String)getValueAt("MesHasta");
    	    	aniohasta = (String)getValueAt("AnioHasta");
    	    	fechahasta = aniohasta+'-'+meshasta+'-'+diahasta; 
    	    	setValueAt("opfechadesde",fechadesde);
        	    setValueAt("opfechahasta",fechahasta);
        	    setValueAt("opfecha",fecha);
        	  }else
        	  {
        	   // U sends a day count from DiasUlti and default dates.
        	   if (grupo.equals("U"))
    	       {
        		diasult =  (String)getValueAt("DiasUlti");  
        		setValueAt("opfechadesde",nulo);
        	    setValueAt("opfechahasta",nulo);
        	    setValueAt("opfecha",fecha);
        	    }
        	  }		
        		
        	}
        	setValueAt("opdiasult",diasult);
        	// Both paging flags and the movement id are reset, so a new query never continues from
        	// an earlier one.
        	setValueAt("MasDatosMovimientosWasPr","N");
			setValueAt("MasDatosMovimientosHostPr","N");
			setValueAt("IdMovimientosPr","0");
			
			om = creaOM("movimientos_soportes_om");

		    
		    om.setValueAt("Entrada.BASUNPRO",getValueAt("ClaveCtaOrdPr"));
		    
			om.setValueAt("Entrada.BASUNASO",diasult);
			om.setValueAt("Entrada.BINDAUX1",orden1);
			om.setValueAt("Entrada.BINDAUX2",grupo);
			om.setValueAt("Entrada.BPALACCE",fecha);
			// The first call always starts from key 0 and with both paging indicators set to "N".
			om.setValueAt("Entrada.BIMPOAUX",ceros);
			om.setValueAt("Entrada.BCODAUX1",fechadesde);
			om.setValueAt("Entrada.BCODAUX2",fechahasta);
		    om.setValueAt("Entrada.BINDPAGE","N");
			om.setValueAt("Entrada.BPAGINAC","N");
						
			
			try{
                  ejecutarOM(om);
			}
			catch(Exception e){
				// As in the other host calls, an error is reported at level 2 and the method
				// returns without building a page or changing the state.
				ManejarExcepcion(
					2,
					"","","",
					e,
					"",
					this,
					"","");
				
				return;
			}
			
			IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida.ListaMovimientos");
			IndexedCollection icAsuntosPag = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			icAsuntosPag.removeAll();
			Enumeration enSalida = icSalidaOM.getEnumeration();
			while (enSalida.hasMoreElements())
			{
				KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
				KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

				kcTemp.setValueAt("FECHA-ALTA",kcSalida.getValueAt("FECHA-ALTA"));
				kcTemp.setValueAt("ORDEN",kcSalida.getValueAt("ORDEN")); 
				kcTemp.setValueAt("REGISTROS", kcSalida.getValueAt("REGISTROS"));
				kcTemp.setValueAt("CANAL", kcSalida.getValueAt("CANAL"));
				kcTemp.setValueAt("TIPO-ORDEN", kcSalida.getValueAt("TIPO-ORDEN"));
				kcTemp.setValueAt("IMPORTE", kcSalida.getValueAt("IMPORTE"));
				kcTemp.setValueAt("CLIENTE", kcSalida.getValueAt("CLIENTE"));				
				
				icAsuntosPag.addElement(kcTemp);
				control++;
			}
			// The host's more-data flag is stored before the page is built so construirPagina can
			// copy it into MasDatosMovimientosWasPr.
			setValueAt("MasDatosMovimientosHostPr",om.getValueAt("Salida.BINDPAGI"));
		
			StringTokenizer pagina = new StringTokenizer((String)om.getValueAt("Salida.NUMMOVI"));
			movis = pagina.nextToken("$");
			setValueAt("IdMovimientosPr",movis);
		    fecha2 = pagina.nextToken("$");
			orden2 = pagina.nextToken("$");
         	fecha3 = pagina.nextToken("$");
         	orden3 = pagina.nextToken("$");
         	
        	setValueAt("IdMovimientosPr1",orden2);
			setValueAt("IdMovimientosPr2",orden3);
			setValueAt("fechaini2",fecha2);
			// The back-navigation date starts at the requested start date, so the default date is
			// used unless the group is P. Only IdMovimientosPr3 is left unset here; a later
			// backward request reads whatever it already holds.
			setValueAt("fechaante",fechadesde);
			setValueAt("fechaante2",fecha3);
			// After the first host call the id is forced back to "0" whatever NUMMOVI returned, so
			// construirPagina parses 0.
			setValueAt("IdMovimientosPr","0");

			// Obtenemos la IndexedCollection ASUNTOS de la operacion
			IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");
			DataElement masDatosWas = getElementAt("MasDatosMovimientosWasPr");
			DataElement idmovi = (DataElement) getElementAt("IdMovimientosPr");
			
			// Construccion de pagina
	        construirPagina(icOri,icDes,masDatosWas,idmovi);
			setEstado("1");
		}	catch (Exception e) {
			

			BbvaARQException Barq = ManejarExcepcion(  1, "","","", e, "", this, "", "");
			ManejarExcepcion(  4, "","","", Barq, "", this, "", "");
			throw Barq;
		
		}
	}
	/**
	 * Returns the operation to state "1", with the same tracing and exception handling as detalle.
	 */
	public void volver() throws Exception{
		try{
            setEstado("1");
			
		}
		catch (Exception e){
			Trace.trace(64,"","Error en detalle() de OPMovimientosSoportes. "+e.toString());
			if (e instanceof BbvaNGException) 
		  		throw e;
		  	
			BbvaARQException Barq = ManejarExcepcion(1, "","","",e,"Error en inicializarContexto() de OPInicio.",this,"","");
			throw Barq;
		}
	}

}
