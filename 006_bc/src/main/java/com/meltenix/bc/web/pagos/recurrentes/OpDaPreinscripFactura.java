/*
 * Queries a bill's domiciliation status for a selected collection agreement and prepares the
 * screen data, either for pre-registering the bill or for showing its existing domiciliation. Both
 * ordDaServ and iniciopaga left-pad the bill number to 48 characters and run
 * da_preinscrip_factura_om with option "C". When needed, they rebuild ListaCtasPServ from the
 * session accounts and ListaTarjePTarje from the session cards. Accounts are kept only when their
 * s_permiso contains "FN70"; cards must also pass a BIN filter that depends on the channel.
 * ordDaServ first checks the device and the user's state and ends in "1", EXISTE, VALIDAR or
 * ERROR. iniciopaga skips those checks, builds the lists whatever the bill's status and ends in
 * "2" or ERROR.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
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
 * Both public methods share data only through the operation context and the inherited om field,
 * which each call to creaOM replaces.
 */
public class OpDaPreinscripFactura extends OpGestion
{
  public OpDaPreinscripFactura() {
  }

  public OpDaPreinscripFactura(String anOperationName)
    throws IOException    {
    super(anOperationName);

  }

  public OpDaPreinscripFactura(String anOperationName, Context aParentContext)
    throws IOException, DSEInvalidRequestException   {
    super(anOperationName, aParentContext);
  }

  public OpDaPreinscripFactura(String anOperationName, String aParentContext)
    throws IOException, DSEObjectNotFoundException,             DSEInvalidRequestException  {
    super(anOperationName, aParentContext);
  }

  /**
   * Looks up the selected agreement and bill in da_preinscrip_factura_om with option "C". If the
   * bill is not domiciled, it fills the eligible account and card lists and ends in state "1", or
   * in ERROR when no account is eligible.
   * Otherwise it copies the domiciliation details and ends in EXISTE.
   */
  public void ordDaServ()
		throws Exception
	{
		String bina 			= "";
    	String numerobin        = "";
    	String binb 			= "";
    	String mini				= "";
    	String agro				= "";
    	String masterbasic 		= "";
    	boolean encontrado 		= false;
    	int	 swentro			= 1;

		try
		{
			String respuesta ="";
			String estado = (String)getValueAt("s_IdEstCliente");

			String  CodigoUsuario = (String)getValueAt("s_IdClienteExt");
        	String  dispositivo = (String)getValueAt("s_tip_dispositivo");
        	// A device type of "ND" is rejected before any query. The exception is thrown and
        	// caught locally, so ManejarExcepcion receives it with code 3 and the method returns
        	// with no state set, without reaching the outer catch.
        	if (dispositivo.equals("ND")){
       		 	try{
					throw new BbvaException("7777");
				}
				catch(Exception e)
				{
	             	ManejarExcepcion(3, "", "","", e,"",this,"","");
	             	return;
				}
        	}
			OperacionesMovil operacionesMovil = new OperacionesMovil();
			// The state, client id and device type are checked here. Only a reply of "1"
			// continues; any other reply ends in VALIDAR.
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);

			if(respuesta.equals("1") )
			{
				String seleccionado = (String) getValueAt("Seleccionado");
				setValueAt("CodServicio",seleccionado);

				String desRecaudo = (String) getValueAt("desRecaudo");
				setValueAt("desRecaudopr",desRecaudo);

				String descripRecaudo = (String) getValueAt("descripRecaudo");
				setValueAt("descrippr",descripRecaudo);

				String factura =   (String) getValueAt("Factura");

				// Factura is written back as the string form of the value read. The zero-padded
				// form built below goes only to the query, not to the context.
				setValueAt("Factura",factura);

				if(getValueAt("Factura")!=null)
   			       setValueAt("Factura",String.valueOf(getValueAt("Factura")));

        			// Left-pad the bill number with zeros to 48 characters
        			String factura_long= "000000000000000000000000000000000000000000000000";
			  		// Trimming first keeps surrounding spaces out of the count. For "12345",
			  		// posicion is 48 - 5 = 43, so 43 zeros plus "12345" gives 48 characters. A
			  		// value longer than 48 makes posicion negative, substring throws, and the
			  		// outer catch handles it.
			  		factura=factura.trim();
			  		int posicion= 48-factura.length();
			  		factura_long= factura_long.substring(0,posicion)+factura;
			  		factura=factura_long;

				String indTjCoordenadas = "";
            		indTjCoordenadas = (String) getValueAt("s_eai_tjc_estado");
			    	setValueAt("opCoordenadas", indTjCoordenadas);

			        String opcion 		= "C";
					om = creaOM("da_preinscrip_factura_om");

					om.setValueAt("Entrada.BCODCONV", seleccionado);
					om.setValueAt("Entrada.BCODFACT" , factura);
					om.setValueAt("Entrada.BOPCIONP"   , opcion);
					try{
						// A failed query goes to ManejarExcepcion with code 5, and the method
						// returns with no state set instead of reaching the outer catch.
						ejecutarOM(om);
					}
					catch(Exception e)
					{
             			ManejarExcepcion(5, "", "","", e,"",this,"","");
             			return;
					}

					// EstadoFactura and prCorreoBD are set before branching, so both paths see
					// them. Only the exact value "N" takes the pre-registration path; any other
					// value is treated as domiciliated.
					String Domiciliado = (String)om.getValueAt("Salida.BESTADOF");
					setValueAt("EstadoFactura",Domiciliado);

					setValueAt("prCorreoBD",(String)om.getValueAt("Salida.BDEEMAIL"));

					if( Domiciliado.equals("N") )
					{
             			// Session accounts in s_salida_cuentas.s_lista_cuentas are the source.
             			// Each one whose s_permiso contains "FN70" is copied, with six fields,
             			// into ListaCtasPServ.
             			IndexedCollection icContextoSesion = (IndexedCollection)          getElementAt("s_salida_cuentas.s_lista_cuentas");
               			IndexedCollection icSalidaCuentasSrv = (IndexedCollection)          getElementAt("ListaCtasPServ");
             				// Clearing first stops a repeated call from appending to the rows left
             				// by an earlier run.
             				icSalidaCuentasSrv.removeAll();
             			for(Enumeration enContextoSesion = icContextoSesion.getEnumeration(); enContextoSesion.hasMoreElements(); ){
                			KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
                			String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
                			if (tipoPermiso.indexOf("FN70") != -1)
                			{
                  				// Each new row is built from the list's element sub-tag, so it has
                  				// the structure the target list defines for its entries.
                  				KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer()
                    	            .convertTagToObject(icSalidaCuentasSrv.getElementSubTag());

                 				kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
                 				kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
                 				kcSalidaCuentasSrv.setValueAt("DControl",	kcContextoSesion.getValueAt("s_dcontrol"));
                 				kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
                 				kcSalidaCuentasSrv.setValueAt("ClaveAsunto",	kcContextoSesion.getValueAt("s_clave_asunto"));
                 				kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
                 				icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
                			}
             			}

               			// Cards are loaded only when at least one eligible account exists. With no
               			// accounts the state is ERROR and the method returns.
               			if (icSalidaCuentasSrv.size() == 0){

                 			String descMensaje	= "No Existe Informaci\u00f3n";
							setValueAt("Error",descMensaje);
							setEstado("ERROR");
							return;
             			}
            			else{
            				// Cards from s_salida_tarjetas.s_lista_tarjetas are filtered into
            				// ListaTarjePTarje, which is cleared first for the same reason as the
            				// account list.
            				IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");
            				IndexedCollection icSalidaCuentasSrv1	= (IndexedCollection) getElementAt("ListaTarjePTarje");
            				icSalidaCuentasSrv1.removeAll();
            				for(Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration(); enContextoSesion1.hasMoreElements(); )
            				{
            					KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
                  				String tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");

        						if(swentro == 1){
  							      	Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
                            		Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
                           			bina 			=(String)bin1;
                           			binb			= (String)bin2;
                           			// numerobin is s_pan1 followed by the first two characters of
                           			// s_pan2, and mini is the third character of s_pan2. For
                           			// s_pan1 "1234" and s_pan2 "5678", numerobin is "123456" and
                           			// mini is "7". An s_pan2 shorter than three characters makes
                           			// substring throw.
                           			numerobin       = bina + binb.substring(0,2);
                           			mini			= binb.substring(2,3);

           					    		// The channel is read and parsed again for every card. A
           					    		// non-numeric s_CodCanal throws NumberFormatException,
           					    		// which the outer catch handles.
           					    		String canal = (String)getValueAt("s_CodCanal");

									// Channel 5 accepts only the listed BINs; other channels exclude some BINs
									if((Integer.valueOf(canal)).intValue()== 5)
									{
						 				// On channel 5 a card is kept only if its permission
						 				// contains FN70, mini is not "9", numerobin is not
						 				// "485995", and numerobin is one of the twelve values
						 				// listed below.
						 				if(tipoPermiso.indexOf("FN70")!= -1 && !mini.equals("9") && !numerobin.equals("485995"))
                     					{
						    				if(numerobin.equals("456783") ||
		  					numerobin.equals("483080") ||
	 		  					numerobin.equals("450418") ||
                  					numerobin.equals("518761") ||
	   								numerobin.equals("518841") ||
	   								numerobin.equals("527564") ||
	   								numerobin.equals("553643") ||
	   								numerobin.equals("548115") ||
	   								numerobin.equals("540699") ||
	   								numerobin.equals("542650") ||
	   								numerobin.equals("547457") ||
	   								numerobin.equals("589515"))
						 		 	{
						 		 		KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer()
										.convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());

										// Only the four PAN parts, the matter key and the type are
										// copied; s_permiso serves only for filtering.
										kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
										kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
										kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
										kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
										kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
										kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
										icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
							  		}


                     					}

	                			}
									else
									{
						 				// On any other channel a card is kept if its permission
						 				// contains FN70 and mini is not "9", unless numerobin is
						 				// one of the five excluded values.
						 				if(tipoPermiso.indexOf("FN70")!= -1 && !numerobin.equals("456783") && !numerobin.equals("813001") && !numerobin.equals("483080") &&  					!numerobin.equals("450418") && !mini.equals("9") && !numerobin.equals("485995") )
                    					{
				  				 			KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer()
	    		        	                .convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());

		        	    	              	 	kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
		        	            			kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
		        	            			kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
		        	            			kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
										kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
	    		        	            	kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
	        	    			   			icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
	                   					}
									}
							 	 }
            				}
    	       	      }
					// This runs only when at least one eligible account exists, so the final state
					// is then "1".
					setEstado("1");

					return;
				}
				// Reached when BESTADOF is not "N". The stored domiciliation details from the
				// query are copied for display, and the state becomes EXISTE.
				setValueAt("DesFacturaop",(String)om.getValueAt("Salida.BDESFACT"));

				String fechainicial = (String) om.getValueAt("Salida.BFECINIC");
				// Dates arrive as digit strings, so "01022020" becomes "01/02/2020". Everything
				// after the fourth character is kept whole, and a value shorter than four
				// characters makes substring throw.
				fechainicial = fechainicial.substring(0,2)+"/"+fechainicial.substring(2,4)+"/"+fechainicial.substring(4);
				String fechafinal = (String) om.getValueAt("Salida.BFECFINA");
				fechafinal = fechafinal.substring(0,2)+"/"+fechafinal.substring(2,4)+"/"+fechafinal.substring(4);

				setValueAt("FechaDesdeop",fechainicial);
				setValueAt("FechaHastaop",fechafinal);

				// Correo receives the same BDEEMAIL value already stored in prCorreoBD.
				setValueAt("Correo",(String)om.getValueAt("Salida.BDEEMAIL"));
				setValueAt("Producto1",(String)om.getValueAt("Salida.BASUPRO1"));
				// The quota, day and amount values are passed on as objects without a cast, so
				// they keep the type the query returns.
				setValueAt("Cuotas1",(Object)om.getValueAt("Salida.BASUCUO1"));
				setValueAt("Producto2",(String)om.getValueAt("Salida.BASUPRO2"));
				setValueAt("Cuotas2",(Object)om.getValueAt("Salida.BASUCUO2"));
				setValueAt("Producto3",(String)om.getValueAt("Salida.BASUPRO3"));
				setValueAt("Cuotas3",(Object)om.getValueAt("Salida.BASUCUO3"));

				setValueAt("DiasAntesop",(Object)om.getValueAt("Salida.BDIASANT"));
				setValueAt("ImporteMaxop",(Object)om.getValueAt("Salida.BMONTOMA"));
      			setValueAt("mensajeDomi",("La factura se encuentra domiciliada") );
				setEstado("EXISTE");

			}
			else
				setEstado("VALIDAR");
		} catch (Exception e)
        {
			// Failures are traced. An exception that already has the type tested on the next check
			// is rethrown unchanged; any other is converted by ManejarExcepcion with code 1, and
			// that result is thrown.
			Trace.trace(64,
				"","Error en ordDaServ() de OpDaPreinscripFactura. "+e.toString());

			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;

			BbvaARQException Barq = ManejarExcepcion(1, "", "","", e,"",this,"","");
			throw Barq;

		}
	}

	/**
	 * Runs the same bill query as ordDaServ for the agreement in pagasel and the bill in numFact,
	 * without the device or user-state checks. It then rebuilds the account and card lists
	 * whatever the bill's status. It has no outer catch, so every failure other than the query
	 * itself propagates straight to the caller.
	 */
	public void iniciopaga() throws Exception
	{
			String bina 			= "";
    		String numerobin        = "";
    		String binb 			= "";
    		String mini				= "";

    		int	 swentro			= 1;

			IndexedCollection icContextoSesion = (IndexedCollection)          getElementAt("s_salida_cuentas.s_lista_cuentas");
            IndexedCollection icSalidaCuentasSrv = (IndexedCollection)          getElementAt("ListaCtasPServ");
            // The account list is cleared before the query runs, so when the query fails and the
            // method returns, ListaCtasPServ stays empty.
            icSalidaCuentasSrv.removeAll();
            Enumeration enContextoSesion = icContextoSesion.getEnumeration();
            String seleccionado = (String) getValueAt("pagasel");
			String factura =   (String) getValueAt("numFact");
			if(getValueAt("numFact")!=null)
   			       setValueAt("numFact",String.valueOf(getValueAt("numFact")));

   			// Left-pad the bill number with zeros to 48 characters
   			String factura_long= "000000000000000000000000000000000000000000000000";
			// A numFact longer than 48 characters makes posicion negative, and substring throws
			// out of the method.
			factura=factura.trim();
			int posicion= 48-factura.length();
			factura_long= factura_long.substring(0,posicion)+factura;
			factura=factura_long;
			String opcion 		= "C";
			om = creaOM("da_preinscrip_factura_om");


			// The agreement code gets a leading zero here, which ordDaServ does not add: "123" is
			// sent as "0123".
			seleccionado = "0"+seleccionado;
			om.setValueAt("Entrada.BCODCONV", seleccionado);
			om.setValueAt("Entrada.BCODFACT" , factura);
			om.setValueAt("Entrada.BOPCIONP"   , opcion);
			try{
			// A failed query goes to ManejarExcepcion with code 5, and the method returns with no
			// state set.
			ejecutarOM(om);
			}
			catch(Exception e){
            ManejarExcepcion(5, "", "","", e,"",this,"","");
            return;
			}
			// Only the email is taken from the result. BESTADOF is not read, so the lists are
			// built whether or not the bill is domiciliated.
			setValueAt("Correo",(String)om.getValueAt("Salida.BDEEMAIL"));

			while (enContextoSesion.hasMoreElements())
				{
            			KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
            			String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
            			if (tipoPermiso.indexOf("FN70") != -1)
            			{
              			KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer()
	                			.convertTagToObject(icSalidaCuentasSrv.getElementSubTag());

             			kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
             			kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
             			kcSalidaCuentasSrv.setValueAt("DControl",	kcContextoSesion.getValueAt("s_dcontrol"));
             			kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
             			kcSalidaCuentasSrv.setValueAt("ClaveAsunto",	kcContextoSesion.getValueAt("s_clave_asunto"));
             			kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
             			icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
            			}
            	 	}


               	// Cards are loaded only when at least one FN70 account exists, and they are
               	// filtered by the same channel and BIN rules as in ordDaServ.
               	if (icSalidaCuentasSrv.size() != 0)
				{

            				IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");
            				IndexedCollection icSalidaCuentasSrv1	= (IndexedCollection) getElementAt("ListaTarjePTarje");
            				icSalidaCuentasSrv1.removeAll();
            				for(Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration(); enContextoSesion1.hasMoreElements(); )
            				{
            					KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
                  				String tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");

        						if(swentro == 1){
  							      	Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
                            		Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
                           			bina 			=(String)bin1;
                           			binb			= (String)bin2;
                           			numerobin       = bina + binb.substring(0,2);
                           			mini			= binb.substring(2,3);

           					    		// A non-numeric s_CodCanal throws NumberFormatException
           					    		// out of the method, since nothing here catches it.
           					    		String canal = (String)getValueAt("s_CodCanal");

									// Channel 5 accepts only the listed BINs; other channels exclude some BINs
									if((Integer.valueOf(canal)).intValue()== 5)
									{
						 				if(tipoPermiso.indexOf("FN70")!= -1 && !mini.equals("9") && !numerobin.equals("485995"))

                     					{
						    				if(numerobin.equals("456783") ||
		  												numerobin.equals("483080") ||
	 		  												numerobin.equals("450418") ||
                  										numerobin.equals("518761") ||
	   														numerobin.equals("518841") ||
	   														numerobin.equals("527564") ||
	   														numerobin.equals("553643") ||
	   														numerobin.equals("548115") ||
	   														numerobin.equals("540699") ||
	   														numerobin.equals("542650") ||
	   														numerobin.equals("547457") ||
	   														numerobin.equals("589515"))
						 				{
						 		 			KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer()
												.convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
												kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
												kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
												kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
												kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
											kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
												kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
												icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
							  			}
                     					}
	                			}
									else
									{
						 				if(tipoPermiso.indexOf("FN70")!= -1 && !numerobin.equals("456783") && !numerobin.equals("813001") && !numerobin.equals("483080") &&  					!numerobin.equals("450418") && !mini.equals("9") && !numerobin.equals("485995"))
                    					{
				  				 			KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer()
		        		                	.convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
	    			    	                 	kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
			        	            		kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
	    		        	            	kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
	        		    	        	    	kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
											kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
	        		        	            kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
            				   			icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
	                   					}
									}
							 	 }
            				}
    	       	      }
				else
					{
                	 			// With no eligible account, the card list is left untouched and
                	 			// the state is ERROR.
                	 			String descMensaje	= "No Existe Informaci\u00f3n";

						setValueAt("Error",descMensaje);
						setEstado("ERROR");
						return;
               			}
					// The final state is "2" unless the query fails or no eligible account
					// exists.
					setEstado("2");

	}
}
