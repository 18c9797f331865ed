/*
 * Looks up the ordering accounts for a transfer process and copies them into the operation
 * context. ordTras reads the process name and picks a fund type and a function code from it. It
 * stores the fund type in the context and sends both codes as input to the ctas_ordfn_om operation
 * module, which it then runs. On success it stores the Ups output and calls postExecute, which
 * rebuilds the context account list from the module's returned list, and only then is the state
 * set to "1". The process classes in this package move forward only when this operation reports
 * state "1".
 */
package com.meltenix.bc.col.web.tpfn;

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
 * @dse.operation.componente-de-negocio operation 
 */
public class OPCtasOrdFonte extends OpGestion {


	private static final long serialVersionUID = 1L;
	/**
	 * <!-- begin-user-doc -->
	 * Default constructor.
	 * <!-- end-user-doc -->
	 */
	public OPCtasOrdFonte() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Constructor for the domain object OPCtasOrdFonte.
	 * <!-- end-user-doc -->
	 * @param anOperationName java.lang.String
	 * @exception java.io.IOException
	 */
	public OPCtasOrdFonte(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Constructor for the domain object OPCtasOrdFonte with a parent context.
	 * <!-- end-user-doc -->
	 * @param anOperationName java.lang.String
	 * @param aParentContext com.ibm.dse.base.Context
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public OPCtasOrdFonte(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Constructor for the domain object OPCtasOrdFonte with a parent context name.
	 * <!-- end-user-doc -->
	 * @param anOperationName java.lang.String
	 * @param aParentContext java.lang.String
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public OPCtasOrdFonte(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Consulta las cuentas ordenantes usando el tipo de fondo y la funcion que corresponden al proceso.
	 */
	public void ordTras()throws Exception {
		
		String cteFN			= "FN";
		String cteBF			= "BF";
		String cteFB			= "FB";
		String ctePA			= "PA";
		String cteBP			= "BP";
		String cteFG			= "FG";
		String cteMD			= "MD";
		String cteFE			= "FE";
		String cteFD			= "FD";	
		String cteFT			= "FT";
		String cteCF			= "CF";
		String cteCO			= "CO";		
		String cteEU			= "EU";		
		String cteUS			= "US";
		String cteFuncionEU		= "F240";		
		String cteFuncionUS		= "F241";
		String cteFR 			= "FR";
		String cteFuncionFR 	= "F242";
		
		// Some function codes are shared: PA and BP both send F192, and FD and FT both send F217,
		// so those processes differ only in the fund type.
		String cteFuncionFN		= "FN55";
		String cteFuncionBF		= "FN76";
		String cteFuncionFB		= "F033";
		String cteFuncionPA		= "F192";		
		String cteFuncionBP		= "F192";
		String cteFuncionFG		= "F206";
		String cteFuncionMD		= "F207";
		String cteFuncionFE		= "FN77";
		String cteFuncionFD		= "F217";
		String cteFuncionFT		= "F217";
		String cteFuncionCF		= "F218";	
		String cteFuncionCO		= "F221";
		
		
		try{
			String nombrePr 	= (String)getValueAt("PrComun.nombrePr");			
			
				// The om field used below is inherited and is set here before any input is written
				// to it.
				om = creaOM("ctas_ordfn_om");
			
				if (nombrePr.equals("traspasosbbvafam_pr")) {
					setValueAt("TipoDeFondo",cteBF);
		            om.setValueAt("Entrada.BCODAUX1", cteFuncionBF);					
				} else if (nombrePr.equals("traspasosbbvaefectivo_pr")) {
					setValueAt("TipoDeFondo",cteFE);
		            om.setValueAt("Entrada.BCODAUX1", cteFuncionFE);					
				} else if (nombrePr.equals("traspasosbbvaefectivo_c_pr")) {
					setValueAt("TipoDeFondo",cteCF);
		            om.setValueAt("Entrada.BCODAUX1", cteFuncionCF);
				} else if (nombrePr.equals("traspasosbbvaefectivo_co_pr")) {
					setValueAt("TipoDeFondo",cteCO);
			            om.setValueAt("Entrada.BCODAUX1", cteFuncionCO);						
				} else if (nombrePr.equals("traspasosbbvafam_f_pr")) {
					setValueAt("TipoDeFondo",cteFD);
		            om.setValueAt("Entrada.BCODAUX1", cteFuncionFD);					
				} else if (nombrePr.equals("traspasosbbvafam_b_pr")) {
					setValueAt("TipoDeFondo",cteFT);
		            om.setValueAt("Entrada.BCODAUX1", cteFuncionFT);
				} else if (nombrePr.equals("traspasosbbvapais_pr")) {
					setValueAt("TipoDeFondo",ctePA);
			        om.setValueAt("Entrada.BCODAUX1", cteFuncionPA);
				} else if (nombrePr.equals("traspasosbbvaprotegido_pr")) {
					setValueAt("TipoDeFondo",cteBP);
					om.setValueAt("Entrada.BCODAUX1", cteFuncionBP);
				} else if (nombrePr.equals("traspasosbbvagarantizado_pr")) {
					setValueAt("TipoDeFondo",cteFG);
					om.setValueAt("Entrada.BCODAUX1", cteFuncionFG);
				} else if (nombrePr.equals("traspasostrackeraccioneseurozona_pr")) {
					setValueAt("TipoDeFondo",cteEU);
					om.setValueAt("Entrada.BCODAUX1", cteFuncionEU);
				} else if (nombrePr.equals("traspasostrackeraccionesusa_pr")) {
					setValueAt("TipoDeFondo",cteUS);
					om.setValueAt("Entrada.BCODAUX1", cteFuncionUS);
				} else if (nombrePr.equals("traspasosmultiactivomoddolar_pr")) {
					setValueAt("TipoDeFondo",cteFR);
					om.setValueAt("Entrada.BCODAUX1", cteFuncionFR);
				} else if (nombrePr.equals("traspasosbbvamoderado_pr")) {
					setValueAt("TipoDeFondo",cteMD);
			        om.setValueAt("Entrada.BCODAUX1", cteFuncionMD);
				} else if (nombrePr.equals("traspasosfn_pr")) {
					setValueAt("TipoDeFondo",cteFN);	
					om.setValueAt("Entrada.BCODAUX1", cteFuncionFN);
				} else {
					setValueAt("TipoDeFondo",cteFB);	
					om.setValueAt("Entrada.BCODAUX1", cteFuncionFB);
				}			
			
		
	        // Reads back the fund type stored in one of the branches above, so BCODAUX2 always
	        // matches the TipoDeFondo chosen for this process.
	        om.setValueAt("Entrada.BCODAUX2", (String)getValueAt("TipoDeFondo"));	     
	        // These two flags are the same for every process name.
	        om.setValueAt("Entrada.BINDPAGI", "N");
	        om.setValueAt("Entrada.BINDAUX1", "O");   		
	       
			try{
				 ejecutarOM(om);
			} catch ( Exception e ) {
				ManejarExcepcion(3,"", "", "", e, "", this, "", "");				
				return;
			}	
			setValueAt("Ups", om.getValueAt("Salida.BCOTIUPS"));

	         // postExecute runs before setEstado("1"), so a failure while copying the accounts
	         // leaves the state unchanged and propagates through the outer catch.
	         postExecute();
	         setEstado("1");
		} catch (Exception e) {
			// The exception returned by handling step 1 is passed to handling step 4 and is then
			// thrown to the caller.
			BbvaARQException Barq = ManejarExcepcion(1,"", "", "", e, "", this, "", "");
			ManejarExcepcion(4,"", "", "", Barq, "", this, "", "");
			throw Barq;
		}
		
	}
	
    /**
     * LOGICA DE NEGOCIOS POSTERIOR A LA INVOCACION. <BR>
     * Copia las cuentas ordenantes devueltas por la OM a la lista del contexto.
     * @throws Exception : Excepcion no manejada que sera tratada por el Controller
     */
    public void postExecute() throws Exception {    	
    	
     // Reads the module output under ctas_ordfn_om-data, so it needs a prior successful ejecutarOM
     // in ordTras.
     try {         String nombrePr = (String)getValueAt("PrComun.nombrePr");         
                  
           IndexedCollection icCtasOrdContexto = (IndexedCollection) getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
           // Clearing first keeps accounts from an earlier query from piling up. An empty module
           // list leaves the context list empty.
           icCtasOrdContexto.removeAll();
           IndexedCollection icCtasOrdOM = (IndexedCollection) getElementAt("ctas_ordfn_om-data.SalidaCtasPropias.ListaCtasPropias"); 
           
           Enumeration enCtasOrdOM = icCtasOrdOM.getEnumeration();           
           
           while (enCtasOrdOM.hasMoreElements()){
                KeyedCollection kcCtasOrdOM = (KeyedCollection) enCtasOrdOM.nextElement();
	            // Builds a new element for each row from the context list's declared element type,
	            // so every added row is a separate object.
	            KeyedCollection kcCtasOrdContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasOrdContexto.getElementSubTag());                                       
             
                kcCtasOrdContexto.setValueAt("s_banco", kcCtasOrdOM.getValueAt("Banco"));
                kcCtasOrdContexto.setValueAt("s_oficina", kcCtasOrdOM.getValueAt("Oficina"));
                kcCtasOrdContexto.setValueAt("s_dcontrol", kcCtasOrdOM.getValueAt("DControl"));
                kcCtasOrdContexto.setValueAt("s_num_cuenta", kcCtasOrdOM.getValueAt("NumCuenta"));
                kcCtasOrdContexto.setValueAt("s_cod_form", kcCtasOrdOM.getValueAt("CodForm"));
                kcCtasOrdContexto.setValueAt("s_iasunto", kcCtasOrdOM.getValueAt("IAsunto"));
                // IAsunto fills both s_iasunto and s_clave_asunto.
                kcCtasOrdContexto.setValueAt("s_clave_asunto", kcCtasOrdOM.getValueAt("IAsunto"));
                kcCtasOrdContexto.setValueAt("s_ivalaso", kcCtasOrdOM.getValueAt("INumContrato"));

                icCtasOrdContexto.addElement(kcCtasOrdContexto);
           }                    
     } catch (Exception e) {
            Trace.trace(64, "", "Error en postExecute() de OPCtasOrd. " + e.toString());

             // BbvaNGException instances are rethrown unchanged, while any other exception is
             // wrapped by ManejarExcepcion before being thrown.
             if (e instanceof BbvaNGException) {
                 throw e;
             }

             BbvaARQException Barq = ManejarExcepcion(1,"", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
             throw Barq;
     }
	 	
    }
	
}
