/*
 * Fills the context list ListaDetalleConsultaMov with history rows returned by a host operation.
 * detalleConsultaHistorico first loads the agreement catalog through getConvenio into
 * icTotalConvenios. It then sends a date range, category, service type and status to the host, and
 * copies each returned row into the list. The range comes either from six day/month/year context
 * values or from today minus a day count, computed by fechaRestaDias2. For each row, buscaConvenio
 * looks up the agreement name in the loaded catalog and leaves that entry's LIBRE1 in the shared
 * field subCategoria, so getConvenio must run before any lookup.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

/**
 * Operacion del dominio de negocio
 *
 */
public class OpDetalleConsultaHistorico extends OpGestion {	
	/**
	 * Agreement catalog filled by getConvenio and scanned by buscaConvenio; it stays null until
	 * getConvenio has run.
	 */
	IndexedCollection icTotalConvenios=null;
	/**
	 * Written by buscaConvenio with the LIBRE1 of the matched agreement, acting as a second return
	 * value that the caller reads right after the call.
	 */
	String subCategoria; 
	/**
	 * Used only by getConvenio as the current source row and its copy; after its loop they hold
	 * the last row. detalleConsultaHistorico declares a local kcSalida that hides this field.
	 */
	KeyedCollection kcSalida, kcTempConvenios; 
	
	public OpDetalleConsultaHistorico() {
	}
	public OpDetalleConsultaHistorico(String anOperationName)
		throws java.io.IOException
	{
		super(anOperationName);
	}
	public OpDetalleConsultaHistorico(String anOperationName, Context aParentContext)
		throws java.io.IOException,
		com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	public OpDetalleConsultaHistorico(String anOperationName, String aParentContext)
		throws java.io.IOException,
		com.ibm.dse.base.DSEObjectNotFoundException,
		com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	/**
	 * Consulta el historico de movimientos y llena la lista ListaDetalleConsultaMov
	 *
	 */
	
	public void detalleConsultaHistorico() throws Exception {
		
		int dia=0,mes=0,annio=0,opStrNumDias=0,salida=0,lengthReferencia=0;
		IndexedCollection icSalidaOM = null, icEstadisticaConvenios=null;
		Enumeration enSalida = null;
		Date fechaFin = null, fechaFin2 = null;
		KeyedCollection  kcSalida =null, kcTemp=null;
		String servicio="", activas="",inactivas="",suspendidas="", 
			   canceladas="",numeroCliente="", opStrDiaDesde="", opStrMesDesde="",
			   opStrAnioDesde="", opStrDiaHasta="", opStrMesHasta="", opStrAnioHasta="",
			   fechaResta="",numeroDias="", fechaFinalConsulta1="", fechaFinalConsulta2="", 
			   estado="", categoria="", descCategoria="", diaFin="",
			   mesFin="", annioFin="", referenciaFactura="",tipoServicio="";  
	try {
			
			// Must come first: it fills the catalog used by buscaConvenio below. It also assigns
			// om, which the next line replaces with the history query.
			getConvenio();
			om = creaOM("da_detalle_consulta_historico_om");
			Calendar c = Calendar.getInstance();
			Date dateObj = new Date();

			om.setValueAt("Entrada.BINDAUX1", "4");
			opStrDiaDesde		= (String)getValueAt("OpStrDiaDesde");
			opStrMesDesde		= (String)getValueAt("OpStrMesDesde");
			opStrAnioDesde		= (String)getValueAt("OpStrAnioDesde");
			opStrDiaHasta		= (String)getValueAt("OpStrDiaHasta");
			opStrMesHasta		= (String)getValueAt("OpStrMesHasta");
			opStrAnioHasta		= (String)getValueAt("OpStrAnioHasta");
			estado				= (String)getValueAt("estado");  
			categoria 			= (String)getValueAt("categoria"); 
			if(categoria.equals("TODOS")){
				categoria = "";
				tipoServicio = "";
			}else{
				tipoServicio = categoria.substring(0, 2);
				categoria = new StringBuffer("0").append(categoria.substring(2, 9)).toString();
			}
			descCategoria 		= (String)getValueAt("descCategoria"); 
			numeroDias			= (String)getValueAt("OpStrNumDias");
			
			SimpleDateFormat formatoFecha = new SimpleDateFormat ("yyyy/MM/dd");
						
  		  	// With no day count, the range is built from the six Desde/Hasta parts joined as
  		  	// yyyy/MM/dd; a part that does not parse makes parse throw into the outer handler.
  		  	if(numeroDias==null){
				fechaFinalConsulta1 = new StringBuffer(String.valueOf(opStrAnioDesde)).append("/")
				 									.append(opStrMesDesde).append("/").append(opStrDiaDesde).toString();

				fechaFinalConsulta2 = new StringBuffer(String.valueOf(opStrAnioHasta)).append("/")
													  .append(opStrMesHasta).append("/").append(opStrDiaHasta).toString();
		
				fechaFin = formatoFecha.parse (fechaFinalConsulta1);
				fechaFin2 = formatoFecha.parse (fechaFinalConsulta2);
		      	om.setValueAt("Entrada.BFECHA01", fechaFin);     
		      	om.setValueAt("Entrada.BFECHA02", fechaFin2);     
				  }else{
					  // With a day count, the range ends today and starts numeroDias days earlier;
					  // Calendar months start at zero, hence the +1.
					  opStrNumDias=Integer.parseInt(numeroDias);
						
					  dia = c.get(c.DATE); //obtiene el dia del mes
					  mes = c.get(c.MONTH); //obtiene el mes
					  mes = mes + 1;
					  annio = c.get(c.YEAR); //obtiene el annio
					      
					  diaFin = String.valueOf(dia);
					  mesFin = String.valueOf(mes);
					  annioFin = String.valueOf(annio);
					  
					  // Pads day and month to two digits so the end date has the same shape as the
					  // yyyy/MM/dd pattern.
					  if(diaFin.length() < 2) diaFin = new StringBuffer("0").append(diaFin).toString();
					  if(mesFin.length() < 2) mesFin = new StringBuffer("0").append(mesFin).toString();
					  fechaFinalConsulta2 = new StringBuffer(String.valueOf(annioFin)).append("/")
					   										.append(mesFin).append("/").append(diaFin).toString();
					  
					  
					  fechaResta=fechaRestaDias2(dia,mes,annio,opStrNumDias);
					  // fechaRestaDias2 returns the digits yyyymmdd, so positions 0-4, 4-6 and 6-8
					  // are year, month and day.
					  fechaFinalConsulta1 = new StringBuffer(String.valueOf(fechaResta.substring(0,4))).append("/")
					   										  .append(fechaResta.substring(4,6)).append("/")
					   										  .append(fechaResta.substring(6,8)).toString();
					
					  fechaFin = formatoFecha.parse (fechaFinalConsulta1);
					  fechaFin2 = formatoFecha.parse (fechaFinalConsulta2);
					  om.setValueAt("Entrada.BFECHA01", fechaFin);     
					  om.setValueAt("Entrada.BFECHA02", fechaFin2);
				  }
		  		
			  	// Fixed values sent in BNUMAUX2 and BNUMAUX1 on every call.
			  	Double numeroCiclos = new Double("30");
			    om.setValueAt("Entrada.BNUMAUX2", numeroCiclos);

			  	Double inicioCiclo = new Double("1");
			    om.setValueAt("Entrada.BNUMAUX1", inicioCiclo);

			    om.setValueAt("Entrada.BCODAUX1", categoria);
			    om.setValueAt("Entrada.BPACACC2", tipoServicio);
				om.setValueAt("Entrada.BINDAUX2", estado);
				
				// Clears the context list before the host call, so a failure below leaves it empty
				// or holding only the rows copied before the error.
				icEstadisticaConvenios = (com.ibm.dse.base.IndexedCollection)getElementAt("ListaDetalleConsultaMov");				
			    icEstadisticaConvenios.removeAll();
			    
				try {
						ejecutarOM(om);
						}catch (Exception e) {
							// A failed host call marks the state ERROR and returns without
							// throwing, unlike the outer handler.
							BbvaARQException fe = ManejarExcepcion(5,"","","",e,"",this,"","");
							setEstado("ERROR");
							return;
						}
						try{
							int control =0;
				    		icSalidaOM = (com.ibm.dse.base.IndexedCollection)om.getElementAt("Salida.ListaDetalleConsultaMovOm");
				    		enSalida =icSalidaOM.getEnumeration();
							// Reading stops as soon as a row sets salida to 1; later rows are
							// never read.
							while(enSalida.hasMoreElements()&& salida==0){
								control = control+1;
								kcSalida = (com.ibm.dse.base.KeyedCollection)enSalida.nextElement();
								// A fresh empty record is made from the list's element definition
								// for each row, so added rows never share one object.
								kcTemp = (com.ibm.dse.base.KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
								referenciaFactura = (String)kcSalida.getValueAt("LIBRE2"); 
								
								// A missing, single-space or REFERENCIA VACIA reference ends the
								// loop, and that row is not added.
								if(referenciaFactura ==null || referenciaFactura.equals(" ") || referenciaFactura.equals("REFERENCIA VACIA")){
									salida=1;
								}else{
									lengthReferencia = referenciaFactura.length();
									// References of 18 or more characters keep only characters 3
									// to 17 (15 characters): a 20-character value loses its first
									// 3 and last 2. Shorter ones are kept whole.
									if(lengthReferencia >= 18) referenciaFactura = referenciaFactura.substring(3,18);
									else referenciaFactura = referenciaFactura.substring(0,lengthReferencia);
									
									kcTemp.setValueAt("REFFACTURA",(Object)referenciaFactura);
								
									tipoServicio=(String)kcSalida.getValueAt("TIPOSERVICIO"); 
									categoria=(String)kcSalida.getValueAt("SERVICIO");
									// A missing service fills CATEGORIA and CIUDAD with a fixed
									// text and ends the loop after this row, which is still added
									// below.
									if(categoria==null || categoria.equals(" ")){
										kcTemp.setValueAt("CATEGORIA",(Object)("Host no evia"));
										kcTemp.setValueAt("CIUDAD",(Object)("Host no evia"));
										salida=1;
									}else{
										// The agreement code is 0 + service type + service + 000,
										// e.g. AB and 1234 give 0AB1234000; the same code is
										// looked up in the catalog on the next lines.
										kcTemp.setValueAt("CATEGORIA",(Object)(new StringBuffer("0").append(tipoServicio).append(categoria).append("000").toString()));
										// Cleared so the previous row's value cannot carry over
										// when no agreement matches.
										subCategoria = null;
										kcTemp.setValueAt("PRODUCTOCARGO",(Object)(buscaConvenio(new StringBuffer("0").append(tipoServicio).append(categoria).append("000").toString())));
										// subCategoria is the value left by the buscaConvenio call
										// just above. If no code matched, it stays null.
										kcTemp.setValueAt("CIUDAD",(Object)(subCategoria));
									}
									kcTemp.setValueAt("DESCFACTURA",(Object)kcSalida.getValueAt("DESCFACTURA"));
									kcTemp.setValueAt("SERVICIO",(Object)kcSalida.getValueAt("SERVICIO"));
									kcTemp.setValueAt("DESCFACTURA",(Object)kcSalida.getValueAt("DESCFACTURA"));
									kcTemp.setValueAt("TIPOSERVICIO",(Object)kcSalida.getValueAt("TIPOSERVICIO"));	
									kcTemp.setValueAt("NROACTIVAS",(Object)kcSalida.getValueAt("NROACTIVAS"));
									kcTemp.setValueAt("NROINACTIVAS",(Object)kcSalida.getValueAt("NROINACTIVAS"));			
									kcTemp.setValueAt("NROSUPENDIDAS",(Object)kcSalida.getValueAt("NROSUPENDIDAS"));	
									kcTemp.setValueAt("NROCANCELADAS",(Object)kcSalida.getValueAt("NROCANCELADAS"));	
									// estado is reused to hold the start date; a missing or empty
									// one becomes No informado.
									estado=(String)kcSalida.getValueAt("FECHAINI");
									if(estado == null || estado.equals("")){estado = "No informado";}
									kcTemp.setValueAt("FECHAINI",(Object)estado);
									kcTemp.setValueAt("ESTADOFACTURA",(Object)kcSalida.getValueAt("ESTADOFACTURA"));		
									String fechaFinal = (String)kcSalida.getValueAt("FECHAFIN");  
									// A 10-character yyyy-MM-dd value is reordered by position to
									// dd/MM/yyyy. Anything else becomes No informado, including
									// INDE-FI-NI, which is also 10 characters long and so is
									// excluded by name.
									if(fechaFinal == null || fechaFinal.length() != 10 || fechaFinal.equals("INDE-FI-NI")){fechaFinal="No informado";}
									else fechaFinal = new StringBuffer(String.valueOf(fechaFinal.substring(8,10))).append("/")
									        																.append(fechaFinal.substring(5,7)).append("/")
									        																.append(fechaFinal.substring(0,4)).toString();
									kcTemp.setValueAt("FECHAFIN",(Object)(fechaFinal));				
									String fechaOper = (String)kcSalida.getValueAt("FECHAOPER");
									// Same reordering and fallback as FECHAFIN.
									if(fechaOper == null || fechaOper.length() != 10 || fechaOper.equals("INDE-FI-NI")){fechaOper = "No informado";	}
									else fechaOper = new StringBuffer(String.valueOf(fechaOper.substring(8,10))).append("/")												
																				.append(fechaOper.substring(5,7)).append("/")
																				.append(fechaOper.substring(0,4)).toString();
									kcTemp.setValueAt("FECHAOPER",(Object)(fechaOper));	
									kcTemp.setValueAt("FECHAVENCI",(Object)kcSalida.getValueAt("FECHAVENCI"));					
									String fechaVenci = (String)kcSalida.getValueAt("FECHAVENCI");
									kcTemp.setValueAt("CANAL",(Object)kcSalida.getValueAt("CANAL"));		
									kcTemp.setValueAt("VALOR",(Object)kcSalida.getValueAt("VALOR"));						
									kcTemp.setValueAt("TIPORECHAZO",(Object)kcSalida.getValueAt("TIPORECHAZO"));						
									kcTemp.setValueAt("CUOTAS",(Object)kcSalida.getValueAt("CUOTAS"));
									kcTemp.setValueAt("LIBRE1",(Object)kcSalida.getValueAt("LIBRE1"));
									String valor = (String)kcSalida.getValueAt("LIBRE1");
									kcTemp.setValueAt("CUOTAS1",(Object)kcSalida.getValueAt("CUOTAS1"));						
									kcTemp.setValueAt("LIBRE2",(Object)kcSalida.getValueAt("LIBRE2"));
									kcTemp.setValueAt("CUOTAS2",(Object)kcSalida.getValueAt("CUOTAS2"));
									icEstadisticaConvenios.addElement(kcTemp);
								}
								}
							}catch(Exception ex ){
								// A failure while copying returns without setting the state to 1
								// or ERROR, and the rows added so far stay in the list.
								ManejarExcepcion(3,"","","",ex,"",this,"","");
								return;	
								}
					// Reached only when both the host call and the copy loop finished.
					setEstado("1");
		}catch(Exception e){
			// Any other error, such as a category shorter than 9 characters or an unparsable date,
			// is wrapped, reported again with its message, marks ERROR and is rethrown.
			BbvaARQException tma = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,tma.getMsg(),"","",tma,"",this,"","");
			setEstado("ERROR");
			throw tma; 
		}

		return; 
		
	}
	
		/**
		 * Subtracts resta days from the date dia/mes/anyo (month 1 to 12) and returns the digits
		 * yyyymmdd. When resta is smaller than the day, only the day changes. Otherwise it steps
		 * back month by month, each time taking away the current day count and moving to the
		 * length of the previous month, until fewer days remain than that month has. Example, day
		 * 5 of month 3 in a non-leap year minus 10: 10-5 leaves 5, month 2 has 28 days, and 28-5
		 * gives day 23 of month 2.
		 */
		public String fechaRestaDias2( int dia, int mes, int anyo, int resta )
		{
			// Month lengths; February is set here for the starting year and reset at every year
			// change below.
			int dias[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
			// febrero del anyo de partida
			if ( ( ( anyo%4==0 ) && ( anyo%100!=0 ) ) || ( anyo%400==0 ) )
			{
				dias[1] = 29;
			}
	
				if (resta>=dia )
				{
					while ( resta >= dia )
	        	    {	
						resta = resta - dia;
						mes = mes - 1;
						
						// Stepping back past January moves to December of the previous year and
						// recomputes February for that year.
						if ( mes == 0 )
						{
							mes = 12;
							anyo = anyo - 1;
							if ( ( ( anyo%4==0 ) && ( anyo%100!=0 ) ) || ( anyo%400==0 ) )
							{
								dias[1] = 29;
							}
							else
							{
								dias[1] = 28;
							}
	
						}

						// The previous month's full length becomes the day count to subtract from
						// next; once the loop ends, the result day is that length minus what
						// remains.
						dia = dias[ mes - 1 ];
		            } 

					//Devolvemos fecha resultante
					return Integer.toString((anyo*10000)+(mes*100)+(dia-resta));
					
					}
				else {
	
					//La nueva fecha está en el mismo mes
					dia = dia-resta;
					//Devolvemos fecha resultante
					return Integer.toString((anyo*10000)+(mes*100)+dia);

				}
		
		 }
		
		
		/**
		 * Scans icTotalConvenios for the first entry whose COD_CONVENIO equals the given code,
		 * returns its NOM_CONVENIO and stores its LIBRE1 in subCategoria. With no match it returns
		 * Nombre Convenio followed by the code, and subCategoria keeps its value. An exception
		 * during the scan, for example a null catalog or a null COD_CONVENIO, is reported and
		 * skips the fallback, so the method can return null.
		 */
		public String buscaConvenio(Object codigoConvenio) throws Exception { 
			String codigo = "", descripcion =null; 		 
			int salir=0; 
		Enumeration enSalidaConvenios= null; 
		KeyedCollection  kcSalidaConvenios=null, kcTemp=null; 
		
		try { 
		enSalidaConvenios = icTotalConvenios.getEnumeration(); 
			while(enSalidaConvenios.hasMoreElements()&& salir==0){ 
				kcSalidaConvenios = (com.ibm.dse.base.KeyedCollection)enSalidaConvenios.nextElement(); 
				kcTemp =(com.ibm.dse.base.KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icTotalConvenios.getElementSubTag()); 
				codigo= (String)kcSalidaConvenios.getValueAt("COD_CONVENIO"); 
				
				if(codigo.equals(codigoConvenio)) { 
					descripcion= (String)kcSalidaConvenios.getValueAt("NOM_CONVENIO"); 
					subCategoria = (String)kcSalidaConvenios.getValueAt("LIBRE1"); 
					salir=1; 
				} 
			} 
			if(descripcion==null) 
				descripcion=new StringBuffer("Nombre Convenio  ").append(codigoConvenio).toString(); 
		} catch(Exception ea) { 
			ManejarExcepcion(3,"","","",ea,"",this,"",""); 
		} 
		
		return descripcion; 
		
		} 
		
		/**
		 * Runs the agreement query into om and copies COD_CONVENIO, NOM_CONVENIO, DES_CONVENIO,
		 * LIBRE1 and LIBRE2 from each returned row into icTotalConvenios, the om's ListaConvenios
		 * list cleared beforehand. Errors in the call or the copy are reported and the method
		 * returns normally, leaving the catalog empty or partial, so lookups then fall back to the
		 * placeholder name.
		 */
		public void getConvenio() throws Exception {
			om = creaOM("da_consulta_convenio_om");
			icTotalConvenios=(com.ibm.dse.base.IndexedCollection)om.getElementAt("ListaConvenios");	
			icTotalConvenios.removeAll();
   
			try{
			ejecutarOM(om);
			}catch (Exception e) {
			    ManejarExcepcion(3,"","","",e,"",this,"","");
			    return;
			}
			try{
				int control=0;
				IndexedCollection icSalidaOMConvenio = (com.ibm.dse.base.IndexedCollection)om.getElementAt("Salida.ListaConvenios");
				
				Enumeration enSalidaConvenio = icSalidaOMConvenio.getEnumeration();
				
				while(enSalidaConvenio.hasMoreElements()){
					kcSalida = (com.ibm.dse.base.KeyedCollection)enSalidaConvenio.nextElement();
					// A fresh record for each row keeps catalog entries independent of each other.
					kcTempConvenios = (com.ibm.dse.base.KeyedCollection)com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icSalidaOMConvenio.getElementSubTag());
					kcTempConvenios.setValueAt("COD_CONVENIO",(Object)kcSalida.getValueAt("COD_CONVENIO"));	
					kcTempConvenios.setValueAt("NOM_CONVENIO",(Object)kcSalida.getValueAt("NOM_CONVENIO"));
					kcTempConvenios.setValueAt("DES_CONVENIO",(Object)kcSalida.getValueAt("DES_CONVENIO"));
					kcTempConvenios.setValueAt("LIBRE1",(Object)kcSalida.getValueAt("LIBRE1"));			
					kcTempConvenios.setValueAt("LIBRE2",(Object)kcSalida.getValueAt("LIBRE2"));
					icTotalConvenios.addElement(kcTempConvenios);
				}
			}catch(Exception ex ){
				ManejarExcepcion(3,"","","",ex,"",this,"","");
				return; 
			}					
		}
	}
