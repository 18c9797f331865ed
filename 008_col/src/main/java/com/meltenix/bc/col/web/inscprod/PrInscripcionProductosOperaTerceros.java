/*
 * Drives a process by naming, for each state of its main operation, the actions a page can take as
 * servlet links. actualizarEstado sets the process state from the operation that just finished.
 * actualizarUrlData maps the pending operation's state to a table of action names and links and
 * hands it to setUrlData. Only inscrip_produc_operac_terceros_op gets links; any other operation,
 * and any unrecognised state, yields an empty table.
 */
package com.meltenix.bc.col.web.inscprod;

import java.util.Hashtable;

@SuppressWarnings({"rawtypes", "unchecked", "deprecation"})
public class PrInscripcionProductosOperaTerceros extends com.meltenix.ii.sf.operacion.Proceso {

    // Each constructor only forwards its arguments to the matching Proceso constructor.
    public PrInscripcionProductosOperaTerceros() { super(); }
    public PrInscripcionProductosOperaTerceros(String anOperationName) throws java.io.IOException { super(anOperationName); }
    public PrInscripcionProductosOperaTerceros(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException { super(anOperationName,aParentContext); }
    public PrInscripcionProductosOperaTerceros(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException, com.ibm.dse.base.DSEObjectNotFoundException { super(anOperationName,aParentContext); }

	// terminos_preinscripcion_op moves the process to 1 only when it ended in state 1, while
	// inscrip_produc_operac_terceros_op moves it to 2 whatever its state. Any other case, such as
	// terminos_preinscripcion_op in another state, leaves the process state as it was.
	public void actualizarEstado() {
		  if(getNombreOperacionInvocada().equals("terminos_preinscripcion_op") &&
		  	  getOperacionInvocada().getEstado().equals("1")) {
		    	  setEstado ("1");
		  }else if(getNombreOperacionInvocada().equals("inscrip_produc_operac_terceros_op"))   {
		    	  setEstado ("2");
		  }
	  }

	public void actualizarUrlData() {
	     String estado = "";
	     String tipoDisposicion = "";
	     Hashtable h = new Hashtable ();

		// The state is read before the name check, so an operation to execute must exist even when
		// its name is not the one handled here. A null state would raise NullPointerException at
		// the first equals.
		estado=getOperacionAEjecutar().getEstado();

			// The state tests are separate ifs rather than else-if, but estado equals at most one
			// literal, so only one block adds entries. The same key points to a different accion
			// per state: for estado ALTAFON the table maps continuar to confirmarFondo and
			// otroasunto to otroasunto.
			if(getNombreOperacionAEjecutar().equals("inscrip_produc_operac_terceros_op")) {
				 // INICIO and 0 share the starting set, whose aceptar link runs procesarCtasAso.
				 if(estado.equals("INICIO")||estado.equals("0"))   {
				 h.put("Inicio", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=inicio");
				 h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				 h.put("aceptar","OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=procesarCtasAso");
				 }
				 // CONSULTA offers one add action per product kind, plus borrar and a link back to
				 // the global position. CONSULTARJ offers the same but adds cards only.
				 if(estado.equals("CONSULTA"))
				{
					 h.put("addctaterceros", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=recibirCtasBbva");
			         h.put("addctabancos", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=recibirCtasBancos");
			         h.put("addfondos", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=recibirFondos");
			         h.put("addprestamos", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=recibirPrestamos");
			         h.put("borrar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=eliminarAsunto");
			         h.put("posglobal","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				}
				 if(estado.equals("CONSULTARJ"))
				{
			         h.put("addtarjetas", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=recibirTarjetas");
			         h.put("borrar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=eliminarAsunto");
			         h.put("posglobal","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				}
				 // Each ALTA state confirms its own product kind through continuar and offers
				 // otroasunto to start another one; only ALTACTAO also has an ayuda link.
				 if(estado.equals("ALTACTAO"))
				{
					 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=confirmarCtasBancos");
			         h.put("otroasunto", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=otroasunto");
			         h.put("ayuda", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=ayudaCtasBancos");
				}
				 if(estado.equals("ALTACTAB"))
				{
					 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=confirmarCtasBbva");
			         h.put("otroasunto", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=otroasunto");
				}
				 if(estado.equals("ALTAFON"))
				{
					 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=confirmarFondo");
			         h.put("otroasunto", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=otroasunto");
				}
				 if(estado.equals("ALTATARJ"))
				{
					 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=confirmarTarjetas");
			         h.put("otroasunto", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=otroasunto");
				}
				 if(estado.equals("ALTAPRES"))
				{
					 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=confirmarPrestamos");
			         h.put("otroasunto", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=otroasunto");
				}
				 // ELIMINAR confirms a deletion and offers help for the removal password.
				 // RECIBEALTA and CONFIRMAM build identical maps that confirm additions.
				 if(estado.equals("ELIMINAR"))
				{
					 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=confirmarEliminacio");
			         h.put("ayuda", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=ayudaPasswordBaja");
			         h.put("cancelar","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

				}
				 if(estado.equals("RECIBEALTA"))
				{
					 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=confirmarAltas");
			         h.put("ayuda", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=ayudaPasswordAlta");
			         h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				}
				 if(estado.equals("CONFIRMAM"))
				{
					 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=confirmarAltas");
			         h.put("ayuda", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=ayudaPasswordAlta");
			         h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				}
				 // CONFIRMA-E, CONFIRALTA and 4 all send continuar to procesarCtasAso, the same
				 // accion that aceptar uses in the starting state.
				 if(estado.equals("CONFIRMA-E"))
					{
						h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=procesarCtasAso");
					    h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=procesarCtasAso");
					}
				 if(estado.equals("CONFIRALTA"))
				 {
				 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=procesarCtasAso");
				 }
				 if(estado.equals("4"))
				 {
				 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=procesarCtasAso");
				 }
				 // States 5, 6 and 7 end the flow by sending continuar to the global position menu
				 // in posicion_global_pr.
				 if(estado.equals("5"))
				 {
				 h.put("continuar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				 }
				 if(estado.equals("6"))
				 {
				 h.put("continuar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				 }
				 // The help states return through retornaAlta, retornaBaja or retornaBancos.
				 // AYUDALTA and AYUDABAJA use the key confirmacionOper, while AYUDABANCO uses
				 // volver.
				 if(estado.equals("AYUDALTA"))
				 {
				 h.put("confirmacionOper", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=retornaAlta");
				 }
				 if(estado.equals("AYUDABAJA"))
				 {
				 h.put("confirmacionOper", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=retornaBaja");
				 }
				 if(estado.equals("AYUDABANCO"))
				 {
				 h.put("volver", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=retornaBancos");
				 }
				 // State 3 continues to the preguntas accion.
				 if(estado.equals("3"))
				 {
				 h.put("continuar", "OperacionCBTFServlet?proceso=inscrip_produc_operac_terceros_pr&operacion=inscrip_produc_operac_terceros_op&accion=preguntas");
				 }
				 if(estado.equals("7"))
				 {
				 h.put("continuar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				 }
			}

		  setUrlData(h);
	  }

}
