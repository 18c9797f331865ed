package com.meltenix.bc.col.web.blqchequeras;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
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
 * Operation that pages through checkbook movements. The full list lives in
 * "Pagina.ListaMovimientosTotalOP" and the visible page in "Pagina.ListaMovimientosPagOP".
 * IdMovimientosPr holds the zero-based page index. MasDatosMovimientosWasPr and
 * MasDatosMovimientosHostPr hold "S"/"N" flags.
 */
public class OPMovimientosChequeras extends OpGestion{
	public OPMovimientosChequeras() {
		super();
	}

	public OPMovimientosChequeras(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPMovimientosChequeras(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPMovimientosChequeras(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Nombre del metodo: adicionIndexedCollection
	 * Agrega los elementos de la coleccion secundaria a la coleccion principal
	 * @param icPrincipal recibe el objeto principal
	 * @param icSegundario recibe el objeto secundario que se copiara al principal          
	 */
	public void adicionIndexedCollection(IndexedCollection icPrincipal, IndexedCollection icSegundario)
	{
		try
		{
			// Adds the same element objects to the principal list; it does not copy them. If an
			// error occurs, it is only traced, and any elements already added stay in the
			// principal list.
			Enumeration enSegundario = icSegundario.getEnumeration();
			KeyedCollection kcSegundario ;
			while(enSegundario.hasMoreElements())
				{
				   kcSegundario = (KeyedCollection) enSegundario.nextElement();
				   icPrincipal.addElement(kcSegundario);
				}
		

		}
		catch(Exception e )
		{
			Trace.trace(8,"adicionIndexedCollection de OM Asuntos principales",e.toString());
		}
	}
	
	/**
	 * Codigo del boton "ATRAS" en la paginacion de movimientos
	 * @throws Exception Excepcion que maneja el navegador de movimientos
	 */
	public void atrasDatos() throws Exception
	{
		try
		{
			IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");       //Lista de movs. de la OP transaccional.
			IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");			//Lista de movs. de la OP transaccional, paginada.
			DataElement masDatosWas = getElementAt("MasDatosMovimientosWasPr");					//Estado a eveluar para mas datos.
			DataElement masDatosHost = getElementAt("MasDatosMovimientosHostPr");					//Estado a eveluar para mas datos Host.
			DataElement idmovi = getElementAt("IdMovimientosPr");						//Estado de paginacion
			
			// The page index is stored as a String. A non-numeric value throws and is wrapped in
			// the catch below.
			int incremento =new Integer((String) idmovi.getValue()).intValue();
			incremento--;
			// The index never goes below 0, so pressing back on the first page just rebuilds page
			// 0.
			if(incremento<=0)
				incremento = 0;
			idmovi.setValue((String.valueOf(incremento)));
			construirPagina( icOri , icDes , masDatosWas , idmovi);
		}
		catch (Exception e)  	{
			  //Log de auditoria 
	          Trace.trace(64, 
	                		  	  "", 
	                              new StringBuffer("Error en masDatos() de OP OPMovimientosChequeras. ").append(e.toString()).toString());           
			  //Log de auditoria		
	          if (e instanceof com.meltenix.ii.sf.base.BbvaNGException)
	            throw (Exception) e;
	          else  {
	            BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	            throw Barq;
	          }
	    }
			
		
	}
	
	/**
	 * Metodo asociado al enlace de ayuda de clave de operaciones
	 * @throws BbvaException Cuando existe una exepcion en la obtencion do la ayuda
	 */
	public void ayudaClaveOper() throws BbvaException
	{
		this.setEstado("AYUDA");
	}
	
	/**
	 * Metodo asociado a la confirmacion de la clave; pasa al estado "2"
	 * @throws Exception excepcion generada al cambiar el estado
	 */
	public void confClave() throws Exception {
		try {
			this.setEstado("2");
		}
		catch (Exception e) {
			Trace.trace(64, "",
					new StringBuffer("Error en reConfClave() de OPMovimientosChequeras ").append(e.toString()).toString());
        	if (e instanceof com.meltenix.ii.sf.base.BbvaNGException)
		        throw (Exception) e;
		    else {
		    	BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		    	ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		    	throw Barq;
		    }
		}
	}

	/**
	 * Rutina para encapsular la paginacion            
	 */
	public void construirPagina(IndexedCollection icOrigen , IndexedCollection icDestino, DataElement masDatos, DataElement idMovimiento )throws Exception		
	{
		int registrosPag =0;																	//Cantid. de registros x pag.
		
		int movimientoInicio = 0;														//Indice del primer elem. a mostrar de la pag.
		
		int identMovimiento = 0;																//Identidicacion del movimiento.
		
		try
		{
			KeyedCollection kc;
			KeyedCollection kcMovimiento;
			// Page size comes from RegistrosPaginacionPr. With 10 rows per page and page index 2,
			// the page starts at element 20.
			registrosPag = new Integer( (String) this.getValueAt("RegistrosPaginacionPr")).intValue();	
			identMovimiento = new Integer ((String)idMovimiento.getValue()).intValue();	
			
			       
			movimientoInicio = registrosPag * identMovimiento;
			// The page list is cleared before it is filled, so it only ever holds the current
			// page.
			icDestino.removeAll();																		//Limpiar la coleccion antes de cargale datos nuevos.
			
			
			// Stops when the page is full or the full list runs out, so the last page can be
			// shorter. An index past the end gives an empty page.
			while (icDestino.size() < registrosPag && movimientoInicio < icOrigen.size())
			{
				kc = (KeyedCollection) icOrigen.getElementAt(movimientoInicio++);		//Obtener el elemento en la posicion actual
				
				// Each row is a fresh element built from the destination subtag and filled by
				// copiarKeyedCollection. The source rows are not shared with the page.
				kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
				copiarKeyedCollection(kc,kcMovimiento);
				icDestino.addElement(kcMovimiento);
			}

			// "S" means rows remain after this page. masDatos uses this flag to decide whether
			// "next" can advance without calling the host.
			if (movimientoInicio < icOrigen.size())
				masDatos.setValue("S");
			else
				masDatos.setValue("N");
			
		}

		catch(Exception e )
		{
	          Trace.trace(64, 
	                		  	  "", 
	                              new StringBuffer("Error en construirPagina() de OP Posiscion Globla. ").append(e.toString()).toString());         			  
	          if (e instanceof com.meltenix.ii.sf.base.BbvaNGException)
	            throw (Exception) e;
	          else  {
	            BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	            throw Barq;
	          }
		}
	}
	
	/**
	 * Codigo de acceso a la pagina de la ventana de detalle de chequeras
	 * @throws Exception Excepcion que maneja el acceso a la pagina de la ventana de detalle de las chequeras
	 */
	public void detalle ()	throws Exception
	{
		String primero;
		String ultimo;
		String sinult;	
		
		String correo ="";  //correo de contacto	
	    try
		{

		    // Fetches the contact email with BCODAUX1 set to "S".
		    om = this.creaOM("act_correo_om");
		    om.setValueAt("Entrada.BCODAUX1", "S");
			
			try 
			{
			
			    // Any failure of this call is ignored on purpose, so the detail still shows. The
			    // output is read anyway and may come back null.
			    this.ejecutarOM(om);	
		    }catch(Exception e){	
		    	
		    } //Un fallo del host no interrumpe el detalle
	    					
		    					
		    
		    correo = (String)om.getValueAt("Salida.CORREO-CONTACTO");		//Obtencion del correo de contacto
		    
		    // Null is treated as an empty string, and an empty value is then shown as "Correo No
		    // Disponible".
		    if(correo==null)correo="";
		    
		    /**
		     * En caso de existir un correo este se envia a la pagina; si no, un texto por defecto
		     */
		    if(!correo.equals("")) correo=correo; //caso afirmativo
		
		    else 
		    	correo="Correo No Disponible"; //caso negativo	
				
		    	this.setValueAt("CorreoPersonas", correo);

	    	// Copies the first, last and unused cheque values of the chosen checkbook into the
	    	// page fields.
	    	primero = (String) this.getValueAt("PrimerCheque");
		    this.setValueAt("opPrimerochq",primero);
		    	
		    ultimo =(String) this.getValueAt("UltimoCheque");
		    this.setValueAt("opUltimochq",ultimo);
		    	
		    sinult = (String) this.getValueAt("Chinutilizado");
		    this.setValueAt("opDisponiblechq",sinult);		
		    	
		    
		    this.setEstado("2");	
		    		    
		}  //fin del try
		catch (Exception e)  	{
			  //Log de auditoria 
	          Trace.trace(64, 
	                		  	  "", 
	                              new StringBuffer("Error en detalle() de OPMovimientosChequeras. ").append(e.toString()).toString());           
			  //Log de auditoria		
	          if (e instanceof com.meltenix.ii.sf.base.BbvaNGException)
	            throw (Exception) e;
	          else  {
	            BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	            throw Barq;
	          }
	    }
	}

		/**
		 * Llama al host para traer mas movimientos y los agrega a la lista total
		 */
	public void llamadoHostMasDatos(IndexedCollection icOrigen , DataElement masDatosHost, DataElement masDatosWas)throws Exception
	{

		String tipo="";
		String asunto="";
		String cuenta="";
		String fecha="";
		String fechadesde="";
		String fechahasta="";
		
		String grupo="";
		
		String diadesde="";
		String mesdesde="";
		String aniodesde="";
		
		String nrochq="";
		
		try
		{
			//El grupo = 5 que es para chequeras.
			grupo="5";
			
						
			//******************************************************************************************
			//VALIDAR Y TRAERME DATOS DE MOVIMIENTOS
			om = this.creaOM("chequeras_movimiento_om");			
			
			om.setValueAt("Entrada.BASUNPRO", this.getValueAt("ClaveCtaOrdPr"));
			// nrochq and fecha are always empty here, so only the account, the group and the
			// paging flag change what the host returns.
			om.setValueAt("Entrada.BASUNASO", nrochq);
			om.setValueAt("Entrada.BINDAUX2", grupo);
			om.setValueAt("Entrada.BPALACCE", fecha);
			// The host paging indicator saved from the previous response is sent back to ask for
			// the next block.
			om.setValueAt("Entrada.BINDPAGE", this.getValueAt("MasDatosMovimientosHostPr") );
						
			
			try
			{
				this.ejecutarOM(om);
				
			}
			catch(Exception e)
			{
				
				// A host failure is handled in mode 3 and ends the call quietly. masDatosWas stays
				// "N", so masDatos does not advance the page.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}	
			// BINDPAGI is saved first, so the next call knows whether the host still has more
			// data.
			masDatosHost.setValue(om.getValueAt("Salida.BINDPAGI"));			
			IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
			adicionIndexedCollection(icOrigen,icSalidaOM);
			// Setting "S" after appending the new rows lets masDatos move to the next page.
			masDatosWas.setValue("S");
			
		}
		catch (Exception e)  	{

            BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
	    }

	}
	
	/**
	 * Avanza a la siguiente pagina de chequeras, pidiendo mas datos al host si hace falta
	 * @throws Exception Excepcion que maneja el navegador de chequeras
	 */
	
	public void masDatos() throws Exception
	{
	
		try
		{
	
			
			
			IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");  		//Lista total de la OP transaccional.
			IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");  			//Lista total de la OP transaccional, paginada.
			DataElement masDatosWas = getElementAt("MasDatosMovimientosWasPr");  					//Variable para determinar si pebe hacerse llamado a objeto de acceso o no para mas datos.
			DataElement masDatosHost = getElementAt("MasDatosMovimientosHostPr");  				//Variable para ependiendo de la anterior, determinar si debe o no llamarse el host para la cantidad de mas datos.
			DataElement idmovi = getElementAt("IdMovimientosPr");  								//Pagina actual.
				
			/**
			 * Logica que para verificar si necesario hacer llamado al host por mas datos
			 */
			
			if(  ((String)masDatosWas.getValue()).equalsIgnoreCase("n") && 
				 ((String)masDatosHost.getValue()).equalsIgnoreCase("s")   )
					llamadoHostMasDatos(icOri, masDatosHost, masDatosWas);
		
			
			/**
			 * Cuando hay mas movimientos, se avanza a la siguiente pagina
			 */
			if( ((String)masDatosWas.getValue()).equalsIgnoreCase("s"))	
			{
				// The index is only advanced when rows remain. Otherwise "next" leaves the current
				// page as it is.
				int incremento=new Integer((String) idmovi.getValue()).intValue();
				incremento++;
				idmovi.setValue(String.valueOf(incremento));
				
				
				construirPagina(icOri,icDes , masDatosWas , idmovi);	
			}	
		}	
	    catch (Exception e)  	{
	          //Log de auditoria 
	          Trace.trace(64, 
	                		  	  "", 
	                              new StringBuffer("Error en masDatos() de OP OPMovimientosChequeras. ").append(e.toString()).toString());           
	          //Log de auditoria		
	          if (e instanceof com.meltenix.ii.sf.base.BbvaNGException)
	            throw (Exception) e;
	          else  {
	            /** 
	             * Construye y ARQE
	             * **/
	        	
	            BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	
	            /** 
	             * Maneja la Excepcion
	             * **/
	            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	
	            /** 
	             * Eleva la Excepcion
	             * **/
	            throw Barq;
	          }
	     }
	     
	 }

	public void reConfClave() throws Exception {
		String tipo="";
	    try {
			this.setEstado("2");
		}
		catch (Exception e) {
	        Trace.trace(64, "",
	        		new StringBuffer("Error en reConfClave() de OPMovimientosChequeras ").append(e.toString()).toString());
	        if (e instanceof com.meltenix.ii.sf.base.BbvaNGException)
	            throw (Exception) e;
	        else {
		    	BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		    	ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		    	throw Barq;
	        }
		}
	}
	/**
	 * Codigo de acceso a la pagina de movimiento de chequeras
	 * @throws Exception Excepcion que maneja el acceso a la pagina de movimiento de chequeras
	 */
	public void traerMovimientos() throws Exception
	{
		String tipo="";
		String asunto="";
		String cuenta="";
		String fecha="";
		String fechadesde="";
		String fechahasta="";
		
		String grupo="";
		
		String diadesde="";
		String mesdesde="";
		String aniodesde="";
		
		String nrochq="";
		
		int control=0;
		
		try{
					
			

			/**
			 * El asunto propio llega como tipo y clave del asunto separados por $
			 */
			StringTokenizer asunto_propio = new StringTokenizer((String)this.getValueAt("asuntoPropio"));
			// asuntoPropio must look like "tipo$asunto". If there is no second token, nextToken
			// throws and the error is wrapped as an ARQ exception.
			tipo=asunto_propio.nextToken("$");
			asunto=asunto_propio.nextToken("$");
			// The account number is shown in groups of 4-4-2-rest. For example, "12345678901234"
			// becomes "1234-5678-90-1234". A value shorter than 10 characters throws.
			cuenta=new StringBuffer(String.valueOf(asunto.substring(0,4))).append("-").append(asunto.substring(4,8)).append("-").append(asunto.substring(8,10)).append("-").append(asunto.substring(10)).toString();
				
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// The selected account must appear in the session account list. If it does not, the
			// state becomes "TRANSGRESION" and APP1700101 is thrown.
			if( !(validar.verificar (asunto ,(IndexedCollection)this.getElementAt( "s_salida_cuentas.s_lista_cuentas")))){
				this.setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE ("APP1700101","");
				throw Barq;
			}
			
			// The key is the type followed by the account number. llamadoHostMasDatos reuses this
			// key for later host requests.
			this.setValueAt("ClaveCtaOrdPr", new StringBuffer( String.valueOf(tipo)).append(asunto).toString());
			this.setValueAt("CtaOrdPr", cuenta);
			
			//El grupo = 5 que es para chequeras.
			grupo="5";
			this.setValueAt("opGrupo1",grupo);
			// The paging state is reset to page 0 with no extra rows, so paging for a new account
			// does not carry over from the previous one.
			this.setValueAt("MasDatosMovimientosWasPr","N");			//Indica si hay mas datos ya cargados para paginar.
			this.setValueAt("MasDatosMovimientosHostPr","N");			//Variable para determinar si debe llamarse nuevamente el host para mas datos.
			this.setValueAt("IdMovimientosPr","0");		//Pagina Inicial.
			
	
			//**************************************************************************
			//VALIDAR Y TRAERME DATOS DE MOVIMIENTOS
			om = this.creaOM("chequeras_movimiento_om");			
			
			om.setValueAt("Entrada.BASUNPRO", this.getValueAt("ClaveCtaOrdPr"));
			om.setValueAt("Entrada.BASUNASO", nrochq);
			om.setValueAt("Entrada.BINDAUX2", grupo);
			om.setValueAt("Entrada.BPALACCE", fecha);
			// The first request always asks for the first block, which is why both paging
			// indicators are "N".
			om.setValueAt("Entrada.BINDPAGE", "N");
			om.setValueAt("Entrada.BPAGINAC", "N");
			
			try
			{
				this.ejecutarOM(om);
			}
			catch(Exception e)
			{
				
				// On a host failure the method handles it in mode 3 and returns without setting a
				// state. The paging fields have already been reset above.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			
			
			IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaMovimientos");			
			IndexedCollection icAsuntosPag = (IndexedCollection) this.getElementAt("Pagina.ListaMovimientosTotalOP");
			
			// Replaces the full list rather than adding to it, so only later "more" calls append
			// to it.
			icAsuntosPag.removeAll();
			KeyedCollection kc;
			KeyedCollection kcTemp;
			Enumeration enSalida = icSalidaOM.getEnumeration();
			
			while(enSalida.hasMoreElements())
				{
				    
					kc = (KeyedCollection) enSalida.nextElement();
					// Only the seven listed fields are copied into each new element. control
					// counts the rows but is not read afterwards.
					kcTemp= (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
					
					kcTemp.setValueAt("PRIMER-CHEQUE",kc.getValueAt("PRIMER-CHEQUE"));
					kcTemp.setValueAt("ULTIMO-CHEQUE",kc.getValueAt("ULTIMO-CHEQUE"));
					kcTemp.setValueAt("NUM-TALONARIO",kc.getValueAt("NUM-TALONARIO"));					
					kcTemp.setValueAt("CH-SIN-UTILIZAR",kc.getValueAt("CH-SIN-UTILIZAR"));					
					kcTemp.setValueAt("FECHA-PETICION",kc.getValueAt("FECHA-PETICION"));
					kcTemp.setValueAt("FECHA-ENTREGA",kc.getValueAt("FECHA-ENTREGA"));
					kcTemp.setValueAt("ESTADO",kc.getValueAt("ESTADO"));					
					
					
					icAsuntosPag.addElement(kcTemp);				
										
					control++;
				}
					
			// Saves the host's more-data indicator so masDatos can decide later whether to call
			// the host again.
			this.setValueAt("MasDatosMovimientosHostPr",om.getValueAt("Salida.BINDPAGI"));
			

			IndexedCollection icOri = (IndexedCollection)getElementAt("Pagina.ListaMovimientosTotalOP");  		//Lista total de la OP transaccional.
			IndexedCollection icDes = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");  			//Lista total de la OP transaccional, paginada.
			DataElement masDatosWas = getElementAt("MasDatosMovimientosWasPr");  					//Variable para determinara si hacerse llamado a objeto de acceso o no para mas datos.
			DataElement idmovi = getElementAt("IdMovimientosPr");  								//Pagina actual.				


			// IdMovimientosPr is "0" here, so this builds the first page and sets masDatosWas from
			// what is left in the full list.
			construirPagina(icOri,icDes , masDatosWas , idmovi);				
						
			this.setEstado("1");			
		}  //fin del try
		catch (Exception e)  	{
            /** 
          	* Construye y ARQE
          	* **/
	        BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");

	        /** 
          	* Maneja la Excepcion
          	* **/
	        ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

	        
            /** 
          	* Eleva la Excepcion
          	* **/
            throw Barq;
	    }
	}
	
	/**
	 * Regresa a la pagina de movimientos de chequeras
	 * @throws Exception Excepcion que maneja el regreso a la pagina de movimientos de chequeras
	 */
	public void volver ()	throws Exception
	{
		try
		{
			this.setEstado("1");		
		}  //fin del try
		catch (Exception e)  	{
			  //Log de auditoria 
	          Trace.trace(64, 
	                		  	  "", 
	                              new StringBuffer("Error en detalle() de OPMovimientosChequeras. ").append(e.toString()).toString());           
			  //Log de auditoria		
	          if (e instanceof com.meltenix.ii.sf.base.BbvaNGException)
	            throw (Exception) e;
	          else  {
	            BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	            throw Barq;
	          }
	    }
	}
	
	
	
	public void volverConfClave() throws Exception {
		String tipo="";
		try {
			this.setEstado("2");
		}
		catch (Exception e) {
	        Trace.trace(64, "", 
	        		new StringBuffer("Error en volverConfClave() de OPMovimientosChequeras ").append(e.toString()).toString());
        	if (e instanceof com.meltenix.ii.sf.base.BbvaNGException)
		        throw (Exception) e;
		    else {
		    	BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		    	ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		    	throw Barq;
		    }
		}
	}
	
}
