/*
 * Operation steps for changing an address held in the context. consultaDatos puts the operation in
 * consult mode with state "1". actualizaDatos sends the new value in "opNvoCorreo" to the host
 * through the "act_correo_om" message and moves to state "2". The first entry of the list
 * "s_salida_cuentas.s_lista_cuentas" supplies the key sent with the request, and "opTipoCorreo"
 * decides which context field receives the new value. Host-call failures are handed to
 * ManejarExcepcion and end the step without rethrowing, while other errors are converted and
 * rethrown.
 */
package com.meltenix.bc.col.web.ad;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OpActCorreo extends OpGestion {

        public OpActCorreo() {}

        public OpActCorreo(java.lang.String anOperationName)
                                throws java.io.IOException {
                super(anOperationName);
        }

        public OpActCorreo(java.lang.String anOperationName, Context aParentContext)
                                throws java.io.IOException, DSEInvalidRequestException {
                super(anOperationName, aParentContext);
        }

        public OpActCorreo(java.lang.String anOperationName, String aParentContext)
           throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
            super(anOperationName, aParentContext);
        }

        public void actualizaDatos() throws Exception {
        		String tipo,asunto,descMensaje;
        		descMensaje= tipo = asunto = "";
                try {
                	IndexedCollection icListaCuentas = (IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas");
					KeyedCollection kcCuenta;
                	// An empty list skips the host call and ends in state "ERROR" with a message
                	// stored under "Error".
                	if ( icListaCuentas.size() > 0 ) {
				        Enumeration enCuentas = icListaCuentas.getEnumeration();
				        // Only the first entry is read, and its type and key are concatenated. For
				        // example, type "01" and key "123" give "01123" for BASUNPRO.
				        kcCuenta = (KeyedCollection) enCuentas.nextElement();
				        asunto = (String)kcCuenta.getValueAt("s_clave_asunto");
	        			tipo = (String)kcCuenta.getValueAt("s_tipo");
	        			om = this.creaOM("act_correo_om");
	        			om.setValueAt("Entrada.BASUNPRO", tipo+asunto);
	        			om.setValueAt("Entrada.BASUNASO", (String)this.getValueAt("s_IdCliente"));
	        			om.setValueAt("Entrada.BCODAUX1", "A");
	        			om.setValueAt("Entrada.BINDAUX2", (String)this.getValueAt("opTipoCorreo"));
	        			om.setValueAt("Entrada.BPAGINAC", (String)this.getValueAt("opNvoCorreo"));
						try {
							// On a host failure the exception goes to ManejarExcepcion and the
							// method returns early, so neither the stored address nor the state
							// changes.
							ejecutarOM(om);
						}
						catch (Exception e) {
							ManejarExcepcion(3, "", "", "", e, "", this, "", "");
							return;
						}

						// Type "1" updates "s_correo_con"; any other value, including a missing
						// one, updates "s_correo_op".
						if("1".equals((String)this.getValueAt("opTipoCorreo"))) {
							this.setValueAt("s_correo_con", (String)this.getValueAt("opNvoCorreo"));
						} else {
							this.setValueAt("s_correo_op", (String)this.getValueAt("opNvoCorreo"));
						}

						// Action "A" and state "2" mark the update as finished, and PrActCorreo
						// builds its "aceptar" link from state "2".
						this.setValueAt("opTipoAccion", "A");
						this.setEstado("2");
                		}
                		else {
	                        this.setEstado("ERROR");
	                	    descMensaje="No Existe Informacion";
	                  	    this.setValueAt("Error", descMensaje);
                		    }

                }
                catch (Exception e) {
	                // Errors outside the host call are converted by ManejarExcepcion, passed to it
	                // again in converted form, and then rethrown to the caller.
	                BbvaARQException Barq;
		        	Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
		                ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
		        	throw Barq;
                }
        }

        public void consultaDatos() throws Exception {
                try {
                	// Consult action "C" with state "1" is what PrActCorreo turns into the update
                	// and cancel links.
                	this.setValueAt("opTipoAccion", "C");
	                this.setEstado("1");
                } catch (Exception e) {
                        Trace.trace(64, "Error en consultaDatos de OpActCorreo."+e.toString());
                        BbvaARQException Barq;
			Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    	        ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
                }
        }

}
