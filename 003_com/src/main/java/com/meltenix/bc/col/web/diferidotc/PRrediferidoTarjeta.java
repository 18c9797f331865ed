/*
 * Drives the page flow of a Proceso subclass in two steps. actualizarEstado reads the name and
 * state of the operation just invoked and sets a step code as the process state. actualizarUrlData
 * reads the name and state of the operation about to run and hands setUrlData a table of link
 * names mapped to relative OperacionCBTFServlet URLs. The proceso, operacion and accion query
 * parameters in each URL tell the servlet which process, operation and action to run when the page
 * follows that link. The class keeps no fields of its own and works only through inherited getters
 * and setters.
 */
package com.meltenix.bc.col.web.diferidotc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Holds no state; the framework supplies the invoked and to-be-executed operations that both
 * methods read.
 */
public class PRrediferidoTarjeta extends  Proceso 
{

	/**
	 * Constructor for PRrediferidoTarjeta.
	 */
	public PRrediferidoTarjeta() {
		// Each constructor only forwards its arguments to the matching Proceso constructor.
		super();
	}

	/**
	 * Constructor for PRrediferidoTarjeta.
	 * @param anOperationName String
	 * @exception IOException
	 */
	public PRrediferidoTarjeta(String anOperationName)
		throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor for PRrediferidoTarjeta.
	 * @param anOperationName String
	 * @param aParentContext Context
	 * @exception IOException
	 * @exception DSEInvalidRequestException
	 */
	public PRrediferidoTarjeta(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor for PRrediferidoTarjeta.
	 * @param anOperationName String
	 * @param aParentContext String
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public PRrediferidoTarjeta(String anOperationName, String aParentContext)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	/**
	 * Step codes: INICIO or VALIDAR give "1", CONFIRMAR or AYUDA give "2", and DIFERIDO gives "3".
	 * Any other operation name or state reaches no setEstado call, so the previous process state
	 * stays as it was.
	 */
	public void actualizarEstado() {

		// Every branch checks the operation name first. For example,
		// rediferido_tarjetas_credito_op in state AYUDA fails the first test and matches the
		// second, which sets "2".
		if (getNombreOperacionInvocada().equals("rediferido_tarjetas_credito_op")
			&& (getOperacionInvocada().getEstado().equals("INICIO") 
			|| getOperacionInvocada().getEstado().equals("VALIDAR"))) {
				setEstado("1");
		 } else	if (getNombreOperacionInvocada().equals("rediferido_tarjetas_credito_op")
			&& (getOperacionInvocada().getEstado().equals("CONFIRMAR") 
			|| getOperacionInvocada().getEstado().equals("AYUDA"))) {
				setEstado("2");
		 } else	if (getNombreOperacionInvocada().equals("rediferido_tarjetas_credito_op")
			&& getOperacionInvocada().getEstado().equals("DIFERIDO")) {
				setEstado("3");
		}		
		
	}
	/**
	 * The page reads its buttons and links from this table, so each key must match a name the page
	 * looks up.
	 */
	public void actualizarUrlData() {
		// A fresh table on every call keeps links from an earlier step from leaking into this one.
		// If no branch below matches, an empty table is still published.
		Hashtable h = new Hashtable();
		//////////////////////////////////////////////////////////////////////////////////////
		if (getNombreOperacionAEjecutar().equals("rediferido_tarjetas_credito_op")) {
			// At INICIO the user can continue to the confirmar action of this same operation, or
			// cancel back to the menuPosicion action of posicion_global_pr.
			if (getOperacionAEjecutar().getEstado().equals("INICIO")){
				h.put("continuar","OperacionCBTFServlet?proceso=rediferido_tarjetas_credito_pr&operacion=rediferido_tarjetas_credito_op&accion=confirmar");
				h.put("cancelar","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
			}
			// This is a separate if rather than an else-if, but a state holds one value, so INICIO
			// and CONFIRMAR never both add entries. CONFIRMAR offers the diferir and ayuda
			// actions, and AYUDA offers regresar, which goes back to confirmar.
			if (getOperacionAEjecutar().getEstado().equals("CONFIRMAR")){
				h.put("diferir","OperacionCBTFServlet?proceso=rediferido_tarjetas_credito_pr&operacion=rediferido_tarjetas_credito_op&accion=diferir");
				h.put("ayuda","OperacionCBTFServlet?proceso=rediferido_tarjetas_credito_pr&operacion=rediferido_tarjetas_credito_op&accion=ayuda");
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar","OperacionCBTFServlet?proceso=rediferido_tarjetas_credito_pr&operacion=rediferido_tarjetas_credito_op&accion=confirmar");
			}
		//////////////////////////////////////////////////////////////////////////////////////	
		}else if (getNombreOperacionAEjecutar().equals("rediferido_tarjetas_credito_op")) {
			if (getOperacionAEjecutar().getEstado().equals("CONFIRMAR")){
				h.put("diferir","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=continuar");
				h.put("ayuda","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=ayuda");
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar","OperacionCBTFServlet?proceso=rediferido_tarjetas_credito_pr&operacion=rediferido_tarjetas_credito_op&accion=confirmar");
			}
		//////////////////////////////////////////////////////////////////////////////////////
		}else if (getNombreOperacionAEjecutar().equals("rediferido_tarjetas_credito_op")) {
			if (getOperacionAEjecutar().getEstado().equals("DIFERIDO")){
				h.put("cancelarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_categorias_op&accion=continuar");
				h.put("ayudaprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=ayuda"); //Aqui Ayuda PRN
				h.put("datospagoprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_factura_servicio_op&accion=menuPagServ"); //Aqui Datos Pago PRN				
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=regresar");
			}
		//////////////////////////////////////////////////////////////////////////////////////
		}else if (getNombreOperacionAEjecutar().equals("da_factura_servicio_op")) {
			// For da_factura_servicio_op in state DIFERIDO, all three links target the
			// pagos_recurrentes_inscripcion_pr process.
			if (getOperacionAEjecutar().getEstado().equals("DIFERIDO")){ 
				h.put("cancelarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=continuar");//Aqui cancelar PRN
				h.put("consultar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_preinscrip_factura_op&accion=continuar");//Aqui Consultar PRN
				h.put("ayudaprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_factura_servicio_op&accion=ayuda");//Aqui ayuda PRN				
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_factura_servicio_op&accion=regresar");
			}
		//////////////////////////////////////////////////////////////////////////////////////
		}else if (getNombreOperacionAEjecutar().equals("da_preinscrip_factura_op")) {
			// States "1" and "Existe" publish the same three links, so both preinscription
			// outcomes let the user cancel, confirm through da_confirmar_servicio_op, or ask for
			// help.
			if (getOperacionAEjecutar().getEstado().equals("1") || getOperacionAEjecutar().getEstado().equals("Existe")){
				h.put("cancelarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=continuar");//Aqui cancelar PRN
				h.put("confirmar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=confirmar");//Aqui confirmar PRN
				h.put("ayudaprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_factura_servicio_op&accion=ayuda");//Aqui ayuda PRN
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_factura_servicio_op&accion=regresar");
			}
		//////////////////////////////////////////////////////////////////////////////////////
		}else if (getNombreOperacionAEjecutar().equals("da_confirmar_servicio_op")) {
			// ERROR is tested in its own if, ahead of the chain below. Because ERROR equals none
			// of the later states, the table ends up holding only the single key url, which
			// returns to da_preinscrip_factura_op.
			if (getOperacionAEjecutar().getEstado().equals("ERROR")){
				h.put("url","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_preinscrip_factura_op&accion=continuar");
			}
			//////////////////////////////////////////////////////////////////////////////////////
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("cancelarprn","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_traer_recaudo_op&accion=continuar");//Aqui cancelar PRN
				h.put("continuar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=continuar");//Aqui continuar PRN
				h.put("ayudaclave","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=ayuda");//Aqui ayudaclave PRN
				h.put("programar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=programar");//Aqui programar PRN
				h.put("confirmarAltas","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=confirmarAltas");//Aqui confirmarAltas PRN				
			//////////////////////////////////////////////////////////////////////////////////////	
			}else if (getOperacionAEjecutar().getEstado().equals("PREGUNTAS")){
				h.put("confirmarAltas","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=confirmarAltas");//Aqui confirmarAltas PRN				
			//////////////////////////////////////////////////////////////////////////////////////	
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
				h.put("regresar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=regresar");
				h.put("continuar","OperacionCBTFServlet?proceso=pagos_recurrentes_inscripcion_pr&operacion=da_confirmar_servicio_op&accion=continuar");
			}
		}
		//////////////////////////////////////////////////////////////////////////////////////
		setUrlData(h);

	}

}
