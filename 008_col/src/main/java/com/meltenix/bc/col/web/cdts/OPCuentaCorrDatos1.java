/*
 * Handles the terms step of an online account request and loads the customer's basic data into
 * form fields, reporting results through setEstado and context values. NoaceptaLog records a
 * refusal. aceptarTerminos checks a block flag and records acceptance. llenarDatosBasicos calls
 * aceptarTerminos first and goes on only when it returns 0. It then fills six lookup collections
 * from a fixed-width catalog file, runs datos_basicos_om, and copies the customer's data into
 * display fields, preferring values already in the context. Each step replaces the inherited om
 * field, so an OM's output is read before the next creaOM.
 */
package com.meltenix.bc.col.web.cdts;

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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class OPCuentaCorrDatos1 extends OpGestion {


	public OPCuentaCorrDatos1() {
		super();
	}

	public OPCuentaCorrDatos1(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCuentaCorrDatos1(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCuentaCorrDatos1(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Marks the refusal in noaceptoCont, writes log_ventas_net_om_10 with BINDAUX1 "N" and ends in
	 * state "2". A failed log call returns after ManejarExcepcion without reaching that state.
	 */
	public void NoaceptaLog() throws Exception {
		String ident = "";
		try {


			setValueAt("noaceptoCont", "NOK");

			ident = (String) getValueAt("s_cod_logon");
			ident = ident.substring(ident.length() - 17);


			om = creaOM("log_ventas_net_om_10");
			om.setValueAt("Entrada.BINDAUX1", "N");
		
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			setEstado("2");
			return;
		} catch (Exception e) {
			Trace.trace(64, "", "Error en terminos() de OPTerminosCC. " + e.toString());
			// A BbvaNGException passes up unchanged. Any other exception is converted by
			// ManejarExcepcion level 1, passed again at level 4, and the result is thrown.
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;

		}

	}

	/**
	 * Returns 1 only when the host reports BLOQUEO "S". It returns 0 in these cases: when
	 * s_IdEstCliente is not "1" (no host call is made then), when BLOQUEO is "N" or any other
	 * value, and after a failed host call that was handed to ManejarExcepcion.
	 */
	public int aceptarTerminos() throws Exception {
		String ident = "";
		String tipo = "";
		int resultado = 0;
		String bloqueo=null;
		
		try 
		{

			
			String idusuario = (String) getValueAt("s_IdEstCliente");
			if (idusuario.equals("1"))
			{
				String cruce=null;

				ident = (String) getValueAt("s_cod_logon");
				// The last 17 characters of the logon split into a 2-character BCODACCC and a
				// 15-character BCODCTAA; for example, "AB123456789012345" gives "AB" and
				// "123456789012345".
				ident = ident.substring(ident.length() - 17);


				tipo = ident.substring(0, 2);
				ident = ident.substring(2);

				om=creaOM("vents_consulta_BAEP_om");
				om.setValueAt("Entrada.BCODACCC",tipo);
				om.setValueAt("Entrada.BCODCTAA",ident);
				
										
				try {
					ejecutarOM(om);		
						
				
				}
				catch (Exception e){
					
					this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return 0; 	
				}
				
			// BLOQUEO is read here, before om is replaced by the log OM below.
			bloqueo=(String)om.getValueAt("Salida.BLOQUEO");
			cruce=bloqueo;
			
			// "S" stores the user message in Error and returns 1. "N" and any other value leave
			// the result at 0.
			if (cruce.equals("S"))
			{setValueAt("Error","Lo sentimos en este momento no podemos procesar su solicitud. Por favor diríjase a una de las sucursales más cercanas");
			resultado=1;
			}
			else if (cruce.equals("N"))
			{resultado=0;}
					
			
			// Acceptance is logged with BINDAUX2 "S" whether or not the block flag was set.
			om = creaOM("log_ventas_net_om_10");
			om.setValueAt("Entrada.BINDAUX2", "S");
						
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return 0;
			}

		}
			return resultado;
			
		} catch (Exception e) 
		{
			Trace.trace(64, "", "Error en terminos() de OPTerminosCC. " + e.toString());
			
			if (e instanceof BbvaNGException)
				throw e;
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
			
		}
		
	}
		
	/**
	 * Its outcome is state "1" when data is loaded, "VALIDAR" when the user-state check fails, or
	 * "ERROR" with a message when aceptarTerminos returned 1. A failed host call or the "ND"
	 * device returns early after ManejarExcepcion.
	 */
	public void llenarDatosBasicos() throws Exception {

		int resultadoBAEP=0; 
		// aceptarTerminos runs outside the try below, so exceptions it throws reach the caller
		// without this method's conversion.
		resultadoBAEP = aceptarTerminos();
			
		try {
			if (resultadoBAEP == 0) {

				String respuesta = ""; 
				String estado = (String) getValueAt("s_IdEstCliente");
				String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
				String dispositivo = (String) getValueAt("s_tip_dispositivo");

				// The device "ND" goes through ManejarExcepcion level 3 and returns before any
				// file or host access; every other device continues.
				if (!dispositivo.equals("ND")) { 
				} else {
					String deserr1 = "7777";
					try {
						throw new BbvaException(deserr1);
					} catch (Exception e) {
						this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}
				}

				OperacionesMovil operacionesMovil = new OperacionesMovil();
				respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);

				if (respuesta.equals("1")) {
					String archivo = null;

					String ruta = "";
					ResourceBundle resultado = null;
					// The directory comes from key PERSONAS of the configuracion bundle. It is
					// joined directly to the file name, so the value must end with a path
					// separator.
					resultado = PropertyResourceBundle.getBundle("configuracion");
					ruta = resultado.getString("PERSONAS");
					File f = new File(ruta);
					f = null;
					f = new File(ruta + "TCDF0001.TXT");
					FileReader fr = new FileReader(f);
					BufferedReader br = new BufferedReader(fr);
					// The finally block closes the reader even when parsing throws. The file is
					// opened even when Departamento is set, though it is then not read.
					try {

					String linea;

					IndexedCollection icMovimientos = null;
					KeyedCollection kcMovimientos = null;

					// Catalogs are reloaded only while Departamento is unset. The six collections
					// are cleared first so that a reload does not duplicate entries.
					if (getValueAt("Departamento") == null) {

						icMovimientos = (IndexedCollection) getElementAt("pais");
						icMovimientos.removeAll();

						icMovimientos = (IndexedCollection) getElementAt("ciu");
						icMovimientos.removeAll();

						icMovimientos = (IndexedCollection) getElementAt("dept");
						icMovimientos.removeAll();

						icMovimientos = (IndexedCollection) getElementAt("estcivi");
						icMovimientos.removeAll();

						icMovimientos = (IndexedCollection) getElementAt("titulop");
						icMovimientos.removeAll();

						icMovimientos = (IndexedCollection) getElementAt("estudios");
						icMovimientos.removeAll();

						// Los cuatro primeros caracteres de cada registro indican la tabla a la que pertenece
						while ((linea = br.readLine()) != null) {

							// Country records hold the code at columns 9–11 and the name at
							// columns 28–62, trimmed. When a line is shorter than 63 characters,
							// the name read throws, the code already set is kept, and the catch
							// takes the name from column 28 to the end.
							if (linea.substring(0, 4).equals("0112")) {
								icMovimientos = (IndexedCollection) getElementAt("pais");
								kcMovimientos = (KeyedCollection) DataElement.getExternalizer()
										.convertTagToObject(icMovimientos.getElementSubTag());

								try {
									kcMovimientos.setValueAt("codigop", linea.substring(9, 12));
									kcMovimientos.setValueAt("paiso", linea.substring(28, 63).trim());
								} catch (Exception e) {
									kcMovimientos.setValueAt("paiso", linea.substring(28).trim());
								}

								icMovimientos.addElement(kcMovimientos);

							}

							if (linea.substring(0, 4).equals("0041")) {
								icMovimientos = (IndexedCollection) getElementAt("dept");
								kcMovimientos = (KeyedCollection) DataElement.getExternalizer()
										.convertTagToObject(icMovimientos.getElementSubTag());

								try {
									kcMovimientos.setValueAt("codigode", linea.substring(9, 11));
									kcMovimientos.setValueAt("depto", linea.substring(28, 16).trim());
								} catch (Exception e) {
									kcMovimientos.setValueAt("depto", linea.substring(28).trim());
								}

								// Departments coded "02", "12" or "01" are read but never added to
								// dept.
								if (!kcMovimientos.getValueAt("codigode").equals("02")
										&& !kcMovimientos.getValueAt("codigode").equals("12")
										&& !kcMovimientos.getValueAt("codigode").equals("01")) {

									icMovimientos.addElement(kcMovimientos);
								}
							}

							// City records carry their department code at columns 11–12, the city
							// code at 13–15 and the name at 28–52, so each city can be matched to
							// its department.
							if (linea.substring(0, 4).equals("0008")) {
								icMovimientos = (IndexedCollection) getElementAt("ciu");
								kcMovimientos = (KeyedCollection) DataElement.getExternalizer()
										.convertTagToObject(icMovimientos.getElementSubTag());

								try {
									kcMovimientos.setValueAt("coddep", linea.substring(11, 13));
									kcMovimientos.setValueAt("codci", linea.substring(13, 16));
									kcMovimientos.setValueAt("ciuda", linea.substring(28, 53).trim());
								} catch (Exception e) {
									kcMovimientos.setValueAt("ciuda", linea.substring(28).trim());
								}

								icMovimientos.addElement(kcMovimientos);

							}

							// Marital-status codes are one character at column 9. The name is
							// always everything from column 28, so the catch repeats the same
							// assignment.
							if (linea.substring(0, 4).equals("0116")) {
								icMovimientos = (IndexedCollection) getElementAt("estcivi");
								kcMovimientos = (KeyedCollection) DataElement.getExternalizer()
										.convertTagToObject(icMovimientos.getElementSubTag());

								try {
									kcMovimientos.setValueAt("codcivil", linea.substring(9, 10));
									kcMovimientos.setValueAt("estado", linea.substring(28).trim());
								} catch (Exception e) {
									kcMovimientos.setValueAt("estado", linea.substring(28).trim());
								}

								icMovimientos.addElement(kcMovimientos);

							}

							// Profession and education records share one layout: a three-character
							// code at columns 9–11 and the name from column 28.
							if (linea.substring(0, 4).equals("0035")) {
								icMovimientos = (IndexedCollection) getElementAt("titulop");
								kcMovimientos = (KeyedCollection) DataElement.getExternalizer()
										.convertTagToObject(icMovimientos.getElementSubTag());

								try {
									kcMovimientos.setValueAt("codprofe", linea.substring(9, 12));
									kcMovimientos.setValueAt("profesion", linea.substring(28).trim());
								} catch (Exception e) {
									kcMovimientos.setValueAt("profesion", linea.substring(28).trim());
								}

								icMovimientos.addElement(kcMovimientos);

							}

							if (linea.substring(0, 4).equals("0013")) {
								icMovimientos = (IndexedCollection) getElementAt("estudios");
								kcMovimientos = (KeyedCollection) DataElement.getExternalizer()
										.convertTagToObject(icMovimientos.getElementSubTag());

								try {
									kcMovimientos.setValueAt("codestudio", linea.substring(9, 12));
									kcMovimientos.setValueAt("nivele", linea.substring(28).trim());
								} catch (Exception e) {
									kcMovimientos.setValueAt("nivele", linea.substring(28).trim());
								}

								icMovimientos.addElement(kcMovimientos);

							}

						}

					}
					} finally {
						br.close();
					}

					// The basic-data query runs after the catalogs are loaded. If it fails, the
					// method returns before any display field is set and without a state.
					om = creaOM("datos_basicos_om");

					try {
						ejecutarOM(om);
					} catch (Exception e) {
						this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}

					// Each location field follows the same rule: a value already in the context
					// wins, then the host output, else "". For example, Departamento unset and
					// PETCGDN "11" gives depar "11".
					if (getValueAt("Departamento") != null)
						setValueAt("depar", getValueAt("Departamento"));
					else if (getValueAt("datos_basicos_om-data.Salida.PETCGDN") != null)
						setValueAt("depar", getValueAt("datos_basicos_om-data.Salida.PETCGDN"));
					else
						setValueAt("depar", "");

					if (getValueAt("Departamentoexp") != null)
						setValueAt("deparexp", getValueAt("Departamentoexp"));
					else if (getValueAt("datos_basicos_om-data.Salida.PECCGDE") != null)
						setValueAt("deparexp", getValueAt("datos_basicos_om-data.Salida.PECCGDE"));
					else
						setValueAt("deparexp", "");

					if (getValueAt("Pais") != null)
						setValueAt("pai", getValueAt("Pais"));
					else if (getValueAt("datos_basicos_om-data.Salida.PETNACN") != null)
						setValueAt("pai", getValueAt("datos_basicos_om-data.Salida.PETNACN"));
					else
						setValueAt("pai", "");

					if (getValueAt("Paisexp") != null)
						setValueAt("paiexp", getValueAt("Paisexp"));
					else if (getValueAt("datos_basicos_om-data.Salida.PECNACE") != null)
						setValueAt("paiexp", getValueAt("datos_basicos_om-data.Salida.PECNACE"));
					else
						setValueAt("paiexp", "");

					setValueAt("ecivil", getValueAt("datos_basicos_om-data.Salida.ESTCIVIL"));

					setValueAt("nive", getValueAt("datos_basicos_om-data.Salida.CODESTUD"));

					setValueAt("titulo", getValueAt("datos_basicos_om-data.Salida.CNO"));

					// Only the first three characters of the nationality are kept; for example,
					// "ABCD" becomes "ABC".
					String nacionalidad = (String) getValueAt("datos_basicos_om-data.Salida.PECNACIO");
					if (nacionalidad != null)
						nacionalidad = nacionalidad.substring(0, 3);
					else
						nacionalidad = "";
					setValueAt("PECNACIO", nacionalidad);

					if (getValueAt("Ciudad") != null)
						setValueAt("ciudad", getValueAt("Ciudad"));
					else if (getValueAt("datos_basicos_om-data.Salida.PETCGMN") != null) {
						setValueAt("ciudad", getValueAt("datos_basicos_om-data.Salida.PETCGMN"));
						String verCiudad = (String) getValueAt("datos_basicos_om-data.Salida.PETCGMN");
						String data = "";
					} else
						setValueAt("ciudad", "");

					if (getValueAt("Ciudadexp") != null)
						setValueAt("ciudadexp", getValueAt("Ciudadexp"));
					else if (getValueAt("datos_basicos_om-data.Salida.PECCGME") != null)
						setValueAt("ciudadexp", getValueAt("datos_basicos_om-data.Salida.PECCGME"));
					else
						setValueAt("ciudadexp", "");

					setValueAt("nombre", getValueAt("datos_basicos_om-data.Salida.NOMBRE"));

					setValueAt("pria", getValueAt("datos_basicos_om-data.Salida.PRIAPE"));

					setValueAt("sega", getValueAt("datos_basicos_om-data.Salida.SEGAPE"));

					setValueAt("sexo", getValueAt("datos_basicos_om-data.Salida.SEXO"));

					String fechanacimiento = (String) getValueAt("datos_basicos_om-data.Salida.FENACIMI");
					
					// An empty date is replaced by "0001-01-01" so the substrings below don't
					// throw. Dates are read as yyyy-MM-dd, so "1985-07-23" gives fnacd "23",
					// fnacmes "07" and fnacanio "1985".
					if (fechanacimiento != null && fechanacimiento.equals("")) {
						fechanacimiento = "0001-01-01";
					}

					setValueAt("fnacd", fechanacimiento.substring(8, 10));
					setValueAt("fnacmes", fechanacimiento.substring(5, 7));
					setValueAt("fnacanio", fechanacimiento.substring(0, 4));

					// tipid is "Cedula" for every identification code; only tipidcod carries the
					// host code.
					setValueAt("tipid", "Cedula");

					setValueAt("tipidcod", getValueAt("datos_basicos_om-data.Salida.CODIDENT"));
					String codigoid = (String) getValueAt("datos_basicos_om-data.Salida.CODIDENT");
					
					String fechavencimiento = (String) getValueAt("datos_basicos_om-data.Salida.FEJUSTIF");
					
					if (fechavencimiento != null && fechavencimiento.equals("")) {
						fechavencimiento = "0001-01-01";
					}

					setValueAt("DiaV", fechavencimiento.substring(8, 10));
					setValueAt("MesV", fechavencimiento.substring(5, 7));
					setValueAt("AnioV", fechavencimiento.substring(0, 4));

					if (codigoid.equals("1"))
						setValueAt("tipid", "Cedula");

					// For codes "1", "3", "6" and "8", the expiry read from FEJUSTIF is
					// overwritten with 31/12/9999.
					if (codigoid.equals("1") || codigoid.equals("3") || codigoid.equals("6") || codigoid.equals("8")) {
						setValueAt("DiaV", "31");
						setValueAt("MesV", "12");
						setValueAt("AnioV", "9999");
					}

					setValueAt("digver", getValueAt("datos_basicos_om-data.Salida.DIGIDENT"));
					String cedula = (String) getValueAt("datos_basicos_om-data.Salida.CLAIDENT");
					
					setValueAt("docid", cedula);

					String fechaexpedicion = (String) getValueAt("datos_basicos_om-data.Salida.PEDEXPD");
					
					// The issue date gets the same empty-string default and the same yyyy-MM-dd
					// split as the other dates.
					if (fechaexpedicion != null && fechaexpedicion.equals("")) {
						fechaexpedicion = "0001-01-01";
					}

					setValueAt("DiaExp", fechaexpedicion.substring(8, 10));
					setValueAt("MesExp", fechaexpedicion.substring(5, 7));
					setValueAt("AnioExp", fechaexpedicion.substring(0, 4));


					setEstado("1");
					
				} else {
					setEstado("VALIDAR");
				}

			} 
			else {
				// This branch is reached only when aceptarTerminos returned 1, after it had
				// already put the same message in Error.
				setEstado("ERROR");
				String descMensaje = "Lo sentimos en este momento no podemos procesar su solicitud. Por favor diríjase a una de las sucursales más cercanas";
				setValueAt("Error", descMensaje);
			}
			return;
		} catch (Exception e) {
			// Unlike the other two methods, this catch also converts a BbvaNGException, through
			// ManejarExcepcion levels 1 and 4, before throwing.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
		
	}

}
