/*
 * Handles the ordering account chosen for a cash transfer and loads the beneficiary accounts
 * linked to it. ordBenef splits "AsuntoPropio" into type, key and contract, checks the key against
 * the ordering list that OPCtasOrdEfectivo.postExecute fills, and stores the formatted account,
 * currency, date and contract in the context. It then runs "asuntos_asociadosfe_om" with the type
 * plus key, and postExecute rebuilds the context beneficiary list from its output. That list is
 * what OPConfirmarTrasEfectivo.confClave validates against, so ordBenef has to run before it.
 */
package com.meltenix.bc.col.web.tpefectivo;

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
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPCtasBeneficiariasEfectivo extends OpGestion  {

    public OPCtasBeneficiariasEfectivo() {
    	super();
    }
    public OPCtasBeneficiariasEfectivo(String anOperationName) throws IOException {
    	super(anOperationName);
    }
    public OPCtasBeneficiariasEfectivo(String anOperationName, Context aParentContext) throws IOException,
    DSEInvalidRequestException {
    	super(anOperationName, aParentContext);
    }
    public OPCtasBeneficiariasEfectivo(String anOperationName, String aParentContext) throws IOException, 
	DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
		    
	}
       
    /**
     * Scans the global position accounts in order and returns the s_divisa of the first entry
     * whose s_clave_asunto equals the key; with no match, or an empty list, it returns "".
     */
    public String obtenerMoneda(String asunto)throws Exception{
    	IndexedCollection       icCuentas       = null;
		KeyedCollection         kcCuenta        = null;
    	Enumeration     enCuentas       = null;
    	String          moneda          = "";
    	boolean         bEncontrado     = false;
    	try{
    		icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
    		enCuentas = icCuentas.getEnumeration();
    		//obtenemos la descripcion de la moneda   		
    		while (enCuentas.hasMoreElements() && !bEncontrado) {
    			kcCuenta = (KeyedCollection) enCuentas.nextElement();
    			// An entry with no s_clave_asunto throws NullPointerException here, which the
    			// catch wraps like any other non-BbvaNGException error.
    			if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)){
    				moneda = ((String)kcCuenta.getValueAt("s_divisa"));
    				bEncontrado = true;
    				}
    		}
    	}catch (Exception e) {
	    	Trace.trace(64, "Error en obtenerMoneda() de OPCtasBeneficiariasEfectivo. " + e.toString());
	    	// BbvaNGException is rethrown unchanged; any other exception is passed to
	    	// ManejarExcepcion with code 1 and the returned BbvaARQException is thrown.
	    	if (e instanceof BbvaNGException) throw e;
	    		BbvaARQException Barq = ManejarExcepcion(1,
							"", "", "", e, 
							"Error en atrasDatos() de OP Posiscion Globlal.",
							this, "", "");
			throw Barq;
		}
		return moneda;
    }




   //Método ordBenef()
	public void ordBenef() throws Exception{
        //variables
		String tipo 			= "";
		String asunto 			= "";
		String cuenta			= "";
        String numcontrato		= "";
        String dia 				= "";
        String anyo 			= "";
        String mes 				= "";
        String moneda 			= "";
		try{
			//AsuntoPropio contiene tipo, idAsunto y numero de contrato en el formato tipo$asunto$contrato
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
            // Fewer than three "$"-separated tokens throws NoSuchElementException, which the outer
            // catch wraps and rethrows.
            tipo = asuntoPropio.nextToken("$");
            asunto = asuntoPropio.nextToken("$");
            numcontrato	= asuntoPropio.nextToken("$");
            //formatear cuenta => dddd-dddd-dd-ddddddddddd
			cuenta = asunto.substring(  0 , 4) + "-" + asunto.substring( 4 , 8)
				+ "-" + asunto.substring( 8 ,10) + "-" + asunto.substring(10) ;
            //validación de la cuenta contra el IndexedCollection de cuentas ordenantes
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            // The key must be in the ordering-account list filled by
            // OPCtasOrdEfectivo.postExecute, so ordTras must have run first.
            if (!validar.verificar( asunto, (IndexedCollection)getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes") ))
            {
            	//almacenamos estadoVuelta
            	setEstado("TRANSGRESION");
            	BbvaARQException Barq = construirARQE("APP1700101","");
            	// Thrown inside the try, so the outer catch passes it through ManejarExcepcion
            	// with codes 1 and 4 before rethrowing; the TRANSGRESION state is already set.
            	throw Barq;
            }
			//obtenemos fecha actual
			GregorianCalendar gc = new GregorianCalendar();
			dia = String.valueOf (gc.get (Calendar.DATE));
            // Calendar.MONTH counts from 0, hence the +1; day 5 of March gives "05" and "03".
            mes = String.valueOf (gc.get (Calendar.MONTH) + 1);
            anyo = String.valueOf (gc.get (Calendar.YEAR)  );
            if (dia.length()<2) dia = "0" + dia;
			if (mes.length()<2) mes = "0" + mes;
			// Keeps the last two digits of a four-digit year, giving dd/mm/yy, for example
			// "05/03/" followed by those two digits.
			String fecha = dia + "/" + mes + "/" + anyo.substring(2,4);
            // Returns "" when the key is absent from the global position list, and Divisa is
            // stored as "" without error.
            moneda = obtenerMoneda(asunto);
			setValueAt("Divisa",moneda);
            setValueAt("FechaOpe",fecha);
            setValueAt("ClaveCtaOrd",asunto);
            setValueAt("CtaOrd",cuenta);
            setValueAt("NumContrato",numcontrato);
            setValueAt("TipoOrd",tipo);

            //Invocamos a la OM asuntos_asociadosfe_om
            om = creaOM("asuntos_asociadosfe_om");
            //Rellenamos los parametros de entrada del objeto OM
            //Codigo producto
            om.setValueAt( "Entrada.BASUNPRO", tipo + asunto);
            //Codigo programa
            om.setValueAt("Entrada.BCODAUX1","FN77");
            //nFormularioO
            om.setValueAt("Entrada.BCODAUX2","FE");
            //operacion a realizar
            try{
                // On failure the method returns after ManejarExcepcion with code 3, skipping
                // postExecute, so the beneficiary list keeps its old content and the state is not
                // set to "1"; the context values written above remain.
                ejecutarOM(om);
            }catch( Exception e )
            {
                ManejarExcepcion( 3, "", "", "",
                e, "",this, "", "");
                return;
            }//try con ejecutarOM
            //Invocamos al metodo postExecute
            postExecute();
            setEstado("1");

        }catch(Exception e){
            BbvaARQException Barq = ManejarExcepcion( 1,
            "", "", "", e,"",this, "", "");
            ManejarExcepcion( 4,
            "", "", "", Barq,"",this, "", "");
            throw Barq;
        }//try con e
    }//método público ordBenef()

    public void    postExecute() throws Exception {
    	String          om              = "";
    	try{
    		//Recuperamos las collections de entrada y salida
    		IndexedCollection       icCtasBenefContexto    = null;     //IC del contexto
    		IndexedCollection       icCtasBenefOM                           //IC de la OM
    		= null;
    		Enumeration     enCtasBenefOM          = null;				//Enumeration para recorrer el IC de la OM
    		KeyedCollection         kcCtasBenefOM          = null;         //KC de salida de la OM
    		KeyedCollection         kcCtasBenefContexto     = null;         //KC del contexto
    																		//Rellenamos la collection
    		//IndexedCollection del contexto
			icCtasBenefContexto = (IndexedCollection) getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias");
			// Cleared before copying, so an empty OM result leaves an empty beneficiary list
			// rather than the previous one.
			icCtasBenefContexto.removeAll();
			//IndexedCollection de la OM
			icCtasBenefOM       = (IndexedCollection)getElementAt("asuntos_asociadosfe_om-data.SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
			enCtasBenefOM       = icCtasBenefOM.getEnumeration();

    		while (enCtasBenefOM.hasMoreElements()) {
				kcCtasBenefOM	= (KeyedCollection) enCtasBenefOM.nextElement();
				//creamos la KeyedCollection del contexto para subir la informacion
				//de la lista de cuentas beneficiarias
				kcCtasBenefContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasBenefContexto.getElementSubTag());
				kcCtasBenefContexto.setValueAt("s_banco", kcCtasBenefOM.getValueAt("Banco"));
				kcCtasBenefContexto.setValueAt("s_oficina", kcCtasBenefOM.getValueAt("Oficina"));
				kcCtasBenefContexto.setValueAt("s_dcontrol", kcCtasBenefOM.getValueAt("DControl"));
				kcCtasBenefContexto.setValueAt("s_num_cuenta", kcCtasBenefOM.getValueAt("NumCuenta"));
				kcCtasBenefContexto.setValueAt("s_cod_form", kcCtasBenefOM.getValueAt("CodForm"));
				kcCtasBenefContexto.setValueAt("s_iasunto", kcCtasBenefOM.getValueAt("IAsunto"));
				// s_iasunto and s_clave_asunto both take IAsunto; the clave field is the one that
				// obtenerMoneda and the confClave key check compare against.
				kcCtasBenefContexto.setValueAt("s_clave_asunto", kcCtasBenefOM.getValueAt("IAsunto"));
				// INumContrato goes to s_num_contrato here, while the ordering list copies it to
				// s_ivalaso.
				kcCtasBenefContexto.setValueAt("s_num_contrato", kcCtasBenefOM.getValueAt("INumContrato"));

				//Añadir KC del contexto al IC del contexto
				icCtasBenefContexto.addElement(kcCtasBenefContexto);
    		}//while
    	} catch (Exception e) {
    		Trace.trace (64, "", "Error en postExecute() de OPCtasBeneficiariasEfectivo. " + e.toString() );
    		if(e instanceof BbvaNGException)
    			throw e;
				BbvaARQException Barq = ManejarExcepcion(1,
						"", "", "", e, 
						"Error en atrasDatos() de OP Posiscion Globlal.",
						this, "", "");
				throw Barq;
			}
		}
}//class OPCtasBeneficiariasEfectivo
// Final Clase
