package com.meltenix.bc.col.web.pagosmasivos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * The Class OPDetalleCargos.
 */
public class OPDetalleCargos extends OpGestion {


	/**
	 * Constructor
	 */
	public OPDetalleCargos() {
	}

	/**
	 * Constructor
	 * @param anOperationName
	 * @throws IOException
	 */
	public OPDetalleCargos(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public OPDetalleCargos(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public OPDetalleCargos(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @throws Exception
	 */

	public void movimientos() throws Exception {

		String alta = "";
		String operacion = "";
		String tabla = "";
		String cliente = "";
		String orden = "";
		int control = 0;

		try {

			// AsuntoPropio must hold at least five '$'-separated fields in the order alta,
			// operacion, tabla, cliente, orden; fewer throws NoSuchElementException and lands in
			// the outer catch.
			StringTokenizer asuntoPropio =  new StringTokenizer((String)getValueAt("AsuntoPropio"));
			alta = asuntoPropio.nextToken("$");
			operacion = asuntoPropio.nextToken("$");
			tabla = asuntoPropio.nextToken("$");
			cliente = asuntoPropio.nextToken("$");
			orden = asuntoPropio.nextToken("$");

			// operacion and orden must be whole numbers; a decimal, blank or thousands separator
			// throws NumberFormatException before the OM is created.
			Long valorreg = new Long(operacion);
			Long valororden1 = new Long(orden);

			om = this.creaOM("detalle_cargos_om");
			om.setValueAt("Entrada.BASUNPRO",alta);
			om.setValueAt("Entrada.BIMPORTE",valororden1);
			om.setValueAt("Entrada.BIMPOAUX",valorreg);
			om.setValueAt("Entrada.BINDAUX1",tabla);
			om.setValueAt("Entrada.BCODAUX1",cliente);

			try{
				// A host failure is reported with severity 3 and the method returns without
				// calling setEstado("1"), so the state stays unchanged.
				ejecutarOM(om);
			}catch(Exception e){
				ManejarExcepcion(/*errorGravedad*/     3, //errorGravedad
						/*errorCodigoPropio*/         "",			//errorCodigoPropio
						/*errorCodigoOrigen*/         "",			//errorCodigoOrigen
						/*errorReglaNegocio*/         "",			//errorReglaNegocio
						/*error*/                     e,		//error
						/*errorMensaje*/ 			  "",			//errorMensaje
						/*objeto aprobacion*/	      this,			//objeto aprobacion
						/*estado alternativo*/        "",			//estado alternativo
						/*PR relacionada*/			  "");		//PR relacionada
				return;
			}
			
			setEstado("1");
		} catch(Exception e){
			BbvaARQException Barq=ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}
