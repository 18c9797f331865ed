package com.meltenix.bc.col.web.qesc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.util.StringTokenizer;

/**
 * Operacion de confirmacion de la solicitud de chequeras.
 */
public class OPConfirmarChq extends OpGestion {
	/**
	 * No-argument constructor; setup is done by OpGestion.
	 */
	public OPConfirmarChq() {
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @exception java.io.IOException
	 */
	public OPConfirmarChq(String anOperationName) throws java.io.IOException {
		// Constructors only delegate to OpGestion.
		super(anOperationName);
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public OPConfirmarChq(String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public OPConfirmarChq(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @throws BbvaException
	 */

	public void ayudaClaveOper() throws BbvaException {
		// --> Inicia: Todo el mundo

		// Estado interno

		setEstado("AYUDA");
		// --> Finaliza: Todo el mundo

	}
	
	  public void confClave() throws Exception {
	        String tipo = "";
	        String asunto = "";
	        String cuenta = "";
	        String talonpend = "";
	        String talondia = "";
	        String numch1 = "";
	        String codigo1 = "";
	        String numchequeras = "";
	        String direccionas = "";
	        String dia = "";
	        String anyo = "";
	        String mes = "";
	        Double cero = new Double("0.00");
	        // DirecChq trae direccion, telefono y celular separados por '?'
	        StringTokenizer datosDireccion = new StringTokenizer((String) this.getValueAt("DirecChq"), "?");
	        String tele = "";
	        String celu = "";
	        // The first token is required: an empty or null DirecChq fails here, before the
	        // password check, and ends outside the try below.
	        direccionas = datosDireccion.nextToken();
	        try {
	            // Telephone and mobile are optional; if either token is missing the exception is
	            // swallowed and the field keeps "", so "Street?555" gives celu "".
	            tele = datosDireccion.nextToken();
	            celu = datosDireccion.nextToken();
	        } catch (Exception e) { //por si acaso
	        }
	        // These values are stored in the context first because BCODACCC and BPAGINAC below
	        // read them back from it.
	        this.setValueAt("DireccionAsoc", direccionas);
	        this.setValueAt("CeluAsoc", celu);
	        this.setValueAt("TelefonoAsoc", tele);
	        String tipchq = (String) this.getValueAt("Codigo1a");
	        // The operation key is checked before any message is built, so a failed check sends
	        // nothing to the host.
	        this.comprobarPass(1); //se verifica la clave
	        //--> Inicia: Todo el mundo
	        try {

	            tipo = (String) this.getValueAt("TipoCtaPTarje");
	            //Creando el obj mensaje

	            om = this.creaOM("qe_scretorno_om");
	            //con el Objecto mensaje se prepara los datos para la consulta del banco
	            //setear el codigo de solicitud
	            om.setValueAt("Entrada.BPALACCE", this.getValueAt("Codigo1a"));
	            // BASUNASO is the account type followed by the account key with no separator,
	            // matching consultarChq.
	            om.setValueAt("Entrada.BASUNASO", (String) this.getValueAt("TipoCtaPTarje") + (String) this.getValueAt("ClaveCtaPTarje"));
	            String num = (String) this.getValueAt("Nrochequeras1a");
	            // The count is sent with two digits: "10" goes as is and a single digit gets a
	            // leading zero, so "5" becomes "05".
	            if (num.equals("10")) {
	                om.setValueAt("Entrada.BPACACC2", num);
	            } else {
	                om.setValueAt("Entrada.BPACACC2", "0" + num);
	            }
	            om.setValueAt("Entrada.BINDAUX1", "A");
	            om.setValueAt("Entrada.BCODACCC", this.getValueAt("TelefonoAsoc"));

	            om.setValueAt("Entrada.BPAGINAC", this.getValueAt("DireccionAsoc"));
	            try {
	                // A host failure is handled as level 3 and the method returns without setting
	                // state "2", so the flow stays on this step.
	                this.ejecutarOM(om);
	            } //Fin ejecutarOM
	            catch (Exception e) {
	                this.ManejarExcepcion(3, "",
	                        "", "", e, "", this, "", "");
	                return;
	            }

	            //si todo VA BIEN se guarda los datos de la operacion
	            String fecha = (String) om.getValueAt("Salida.FECHAOPER");
	            // FECHAOPER is expected as yyyyMMdd; "20240131" becomes "2024/01/31". A shorter
	            // value throws and falls into the outer handler.
	            String fechao = fecha.substring(0, 4) + "/" + fecha.substring(4, 6)
	                    + "/" + fecha.substring(6, 8);
	            this.setValueAt("FechaOper", fechao);
	            // The formatted date is also written back into the message so later readers of the
	            // message see the same form.
	            om.setValueAt("Salida.FECHAOPER", fechao);
	            this.setValueAt("NumeOper", om.getValueAt("Salida.NUMEOPER"));
	            this.setValueAt("Importe", om.getValueAt("Salida.IMPORTE"));
	            this.setValueAt("ValorCanal", om.getValueAt("Salida.VALOR-CANAL"));
	            this.setValueAt("ValorDomic", om.getValueAt("Salida.VALOR-DOMIC"));
	            this.setValueAt("Total", om.getValueAt("Salida.TOTAL"));
	            this.setValueAt("NumChq", this.getValueAt("Nrochequeras1a"));
	            //Estado interno
	            this.setEstado("2");

	        } catch (Exception e) {
	            //Manejando la Excepcion
	            BbvaARQException Barq = this.ManejarExcepcion(1,
	                    "", "", "", e, "", this, "", "");
	            this.ManejarExcepcion(4, "", "", "",
	                    Barq, "", this, "", "");
	            // Both handling levels run before rethrowing, so the caller gets the architecture
	            // exception, not the raw one.
	            throw Barq;
	        }
	    }

	/**
	 * @throws Exception
	 */
	
	public void valida() throws Exception {
		

		//--> Inicia: Todo el mundo
		try {
			
			
			
			// comprobacion de Claves de Operacion
			comprobarPass(2); 
  			// A second check with level 1 runs only when s_respuesta_sol is "1"; a null value
  			// throws and goes to the handler.
  			if(((String)getValueAt("s_respuesta_sol")).equals("1"))
  				{
  				comprobarPass(1); 
  				 				}
			
			

			//Estado interno
			
				setEstado("1");
				
			
			 
		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en confClave() de OPConfirmarTras. "
							+ e.toString());
			// Manejando la Excepcion
			BbvaARQException Barq = ManejarExcepcion(
					1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "",
					Barq, "", this, "", "");
			throw Barq;
		}
		//--> Finaliza: Todo el mundo
	}

	/**
	 * @throws Exception
	 */

	public void reConfClave() throws Exception {
		String tipo = "";
		
			//--> Inicia: Todo el mundo
			try {
				tipo = (String) this.getValueAt("TipoCtaPTarje"); // primero es cc
				// Only account type "CC" leads to state "3"; any other type, including an empty
				// one, goes to "2".
				if (tipo.equals("CC"))
					this.setEstado("3");
				else
					this.setEstado("2");
			}

			catch (Exception e) {
				Trace.trace(64, "",
						"Error en reConfClave() de OPConfirmarChq "
								+ e.toString());
				// Manejando la Excepcion
				BbvaARQException Barq = this.ManejarExcepcion(
						1, "", "", "", e, "", this,
						"", "");
				this.ManejarExcepcion(4, "", "", "",
						Barq, "", this, "", "");
				throw Barq;
			}

			//--> Finaliza: Todo el mundo
	}

	/**
	 * @throws Exception
	 */
	
	public void volverConfClave() throws Exception {
		  
		

			//--> Inicia: Todo el mundo
			//Estado interno

			

			this.setEstado("2");

			//--> Finaliza: Todo el mundo
		
			} 
	
}
