package com.meltenix.bc.col.web.qesc;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

/**
 * Operacion que lista las cuentas habilitadas para chequeras.
 */
public class OPCtasPChq extends OpGestion {
	public OPCtasPChq() {
	}
	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @exception java.io.IOException
	 */

	public OPCtasPChq(String anOperationName) throws java.io.IOException {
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
	public OPCtasPChq(String anOperationName, Context aParentContext)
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
	public OPCtasPChq(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @throws Exception
	 */

	public void ordPTarje() throws Exception {

		String bina = "";
		String numerobin = "";
		String binb = "";
		String tipoCtas = "";
		int swentro = 1;
			//--> Inicia: Todo el mundo
			try {
				String respuesta ="";
				String estado = (String)this.getValueAt("s_IdEstCliente");
				String CodigoUsuario = (String)this.getValueAt("s_IdClienteExt");
				String dispositivo = (String)this.getValueAt("s_tip_dispositivo");
				// Device "ND" is rejected at once: the exception is raised and caught here only to
				// pass it through level-3 handling, then the method returns.
				if  (dispositivo.equals("ND")) {
 					try{
 						throw new BbvaException("7777");
 					}catch(Exception e){
 						this.ManejarExcepcion(3, "", "", "", e,"", this, "", "");
 						return;
 					}
				}

				OperacionesMovil operacionesMovil = new OperacionesMovil();
				// Only a response of "1" allows listing; any other value sets state VALIDAR and
				// leaves ListaCtasPTarje untouched.
				respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario,dispositivo);
				if (respuesta.equals("1")) {
					
				//Asignando las Cuentas al Metodo
					
				IndexedCollection icContextoSesion = (IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas");
				// The output list is emptied first so accounts from an earlier run are not
				// repeated.
				IndexedCollection icSalidaCuentasSrv = (IndexedCollection)this.getElementAt("ListaCtasPTarje");
				// Limpia el componente
				icSalidaCuentasSrv.removeAll();

				// Se incluyen las cuentas que tengan el permiso FN96
				// Seccion de Enumeraciones.
				Enumeration enContextoSesion = icContextoSesion.getEnumeration();
				while(enContextoSesion.hasMoreElements()) {
					KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
					String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
					// Only accounts whose permission string contains "FN96" anywhere are copied; a
					// null s_permiso throws.
					if (tipoPermiso.indexOf("FN96") != -1) {
						// Seccion de Variables de Salida del Servicio
						KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
						// Asignando los Valores a la Salida del Servicio
						kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
						kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
						kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
						kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
						kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
						// Agrega Valores a la Coleccion
						icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					}
				}
				// With no qualifying account the state becomes ERROR with a message and state "1"
				// is never set.
				if (icSalidaCuentasSrv.size() == 0) {
					String descMensaje = "El Cliente No Tiene Cuentas Propias";
					this.setValueAt("Error",descMensaje);
					this.setEstado("ERROR");
					return;
				}
				
				//Estado interno
				this.setEstado("1");
						
				}
				else{
						this.setEstado("VALIDAR");
				}
			} catch (Exception e) {
					Trace.trace(64, "","Error en ctastarje() de OPCtasPagoCupo. "+ e.toString());
					//Manejando la Excepcion
					BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e,"", this, "", "");
					this.ManejarExcepcion(4,"", "", "", Barq, "", this, "", "");
					throw Barq;
				}
			//--> Finaliza: Todo el mundo
		}
 }
