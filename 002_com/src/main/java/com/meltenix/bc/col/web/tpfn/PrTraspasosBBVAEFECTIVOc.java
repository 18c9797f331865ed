package com.meltenix.bc.col.web.tpfn;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * <!-- begin-user-doc -->
 * This class is extended from the default Proceso class provided by the DSE Framework.  The purpose of
 * this class is to customize the behaviour of the Proceso.
 * <!-- end-user-doc -->
 * 
  */
public class PrTraspasosBBVAEFECTIVOc extends Proceso {
	/**
	 * <!-- begin-user-doc -->
	 * Default constructor.
	 * <!-- end-user-doc -->
	 */
	public PrTraspasosBBVAEFECTIVOc() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Constructor for the domain object PrTraspasosBBVAEFECTIVOc.
	 * <!-- end-user-doc -->
	 * @param anOperationName java.lang.String
	 * @exception java.io.IOException
	 */
	public PrTraspasosBBVAEFECTIVOc(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Constructor for the domain object PrTraspasosBBVAEFECTIVOc with a parent context.
	 * <!-- end-user-doc -->
	 * @param anOperationName java.lang.String
	 * @param aParentContext com.ibm.dse.base.Context
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public PrTraspasosBBVAEFECTIVOc(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Constructor for the domain object PrTraspasosBBVAEFECTIVOc with a parent context name.
	 * <!-- end-user-doc -->
	 * @param anOperationName java.lang.String
	 * @param aParentContext java.lang.String
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public PrTraspasosBBVAEFECTIVOc(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}


	/**
	 * <!-- begin-user-doc -->
	 * Implementacion de la maquina de estados.
  	 * <!-- end-user-doc -->
	 * @return void
	 */
	public void actualizarEstado () {

		// Only a successful ordering-accounts query (state "1") moves the process to "1"; any
		// other result leaves the state as it was.
		if ( getNombreOperacionInvocada().equals("ctas_ordfn_op") && getOperacionInvocada().getEstado().equals("1")){
			setEstado("1");
		}else if ( getNombreOperacionInvocada().equals("ctas_beneficiariasfn_op") && getOperacionInvocada().getEstado().equals("1")){
			setEstado("2");
		}else if ( getNombreOperacionInvocada().equals("confirmar_trasfn_op") ){
			setEstado("3");
		}else if ( ( getNombreOperacionInvocada().equals("realizar_trasfn_op") && getOperacionInvocada().getEstado().equals("1") ) || (getNombreOperacionInvocada().equals("realizar_trasfn_op") && getOperacionInvocada().getEstado().equals("2") ) ) {
			setEstado("1");
		}else if ( getNombreOperacionInvocada().equals("realizar_trasfn_op") && getOperacionInvocada().getEstado().equals("MENSAJE") ) {
			setEstado("2");
		}else if ( ( getNombreOperacionInvocada().equals("relacion_trasfn_op") && ( getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2")))){
			setEstado("4");
		}
		
	}

	/**
	 * <!-- begin-user-doc -->
	 * Implementacion del mapa de acciones.
	 * <!-- end-user-doc -->
	 * @return void
	 */
	public void actualizarUrlData() {
		// A fresh table on each call means only links for the current operation and state are
		// offered.
		Hashtable h = new Hashtable();

		// Every link carries proceso=traspasosbbvaefectivo_c_pr, which must match the process name
		// OPCtasOrdFonte tests to pick fund type CF and function F218.
		if ( getNombreOperacionAEjecutar().equals("ctas_ordfn_op") ) {
			if ( getOperacionAEjecutar().getEstado().equals("1") ) {
				h.put("beneficiarias", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=ctas_beneficiariasfn_op&accion=continuar");
			}else {
				h.put("regresar", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		}else if ( getNombreOperacionAEjecutar().equals("ctas_beneficiariasfn_op") ){
			if ( getOperacionAEjecutar().getEstado().equals("1") ) {
				h.put("confirmacion", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=confirmar_trasfn_op&accion=continuar");
			}
		}else if ( getNombreOperacionAEjecutar().equals("confirmar_trasfn_op") ){
			if ( getOperacionAEjecutar().getEstado().equals("1") ){
				h.put("canceltras", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				h.put("confirmtras", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=realizar_trasfn_op&accion=continuar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=confirmar_trasfn_op&accion=ayuda");
			}else if ( getOperacionAEjecutar().getEstado().equals("AYUDA") ) {
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=confirmar_trasfn_op&accion=continuar");
			}			
		}else if ( getNombreOperacionAEjecutar().equals("realizar_trasfn_op") ){
			// A MENSAJE result links back to confirmation with volverAtras; any other state
			// returns to the start menu.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")){
				h.put("cambioNew", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
			} else {
			    h.put("otro", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		}else if ( getNombreOperacionAEjecutar().equals("relacion_trasfn_op") ){
			if ( getOperacionAEjecutar().getEstado().equals("1") ){
				h.put("eliminar", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=relacion_trasfn_op&accion=eliminarTras");
				h.put("tarjeta", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=relacion_trasfn_op&accion=detalleTras");
			}else if ( getOperacionAEjecutar().getEstado().equals("2") ){
				h.put("atras", "OperacionCBTFServlet?proceso=traspasosbbvaefectivo_c_pr&operacion=relacion_trasfn_op&accion=relacionTras");
			}
		}
		// An empty table is stored when no branch matches, leaving the page with no next links.
		setUrlData(h);
	}

}
