package com.meltenix.bc.col.web.tpefectivo;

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

import java.io.IOException;
import java.util.Enumeration;

/**
 * Loads the ordering accounts for a cash transfer once the user's state has been checked for the
 * device in use.
 */
public class OPCtasOrdEfectivo extends OpGestion {

	public OPCtasOrdEfectivo() {
	}

	public OPCtasOrdEfectivo(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCtasOrdEfectivo(String anOperationName, Context aParentContext)
	throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasOrdEfectivo(String anOperationName, String aParentContext)
	throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ordTras() throws Exception{
        //variables
		String respuesta = "";
		try{
			String estado 			= (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario 	= (String) getValueAt("s_IdClienteExt");
			String dispositivo		= (String) getValueAt("s_tip_dispositivo");

			// For device "ND" a BbvaException is raised and handled at once with level 3, so no OM
			// is run and no state is set.
			if (dispositivo.equals("ND")){
				try{
					throw new BbvaException("7777");
				}catch( Exception e )
				{
					ManejarExcepcion( 3, "", "", "",
						e, "",this, "", "");
					return;
				}
			}//Fin if
			OperacionesMovil operacionesMovil = new OperacionesMovil();
				respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil	(estado,CodigoUsuario,dispositivo);
				// Only a reply of "1" lets the process continue; any other reply sends the flow to
				// the VALIDAR error state.
				if(respuesta.equals("1")){

					//Invocamos a la OM ctas_ordfe_om
					om = creaOM("ctas_ordfe_om");
					//Codigo programa
					om.setValueAt("Entrada.BCODAUX1","FN77");
					//nFormularioO
					om.setValueAt("Entrada.BCODAUX2","FE");
					//indicador de paginacion fijo a N
					om.setValueAt("Entrada.BINDPAGI","N");
					//Indicador tipo de cuenta O - Ordenante.
					om.setValueAt("Entrada.BINDAUX1","O");
					//operacion a realizar
					try{
						ejecutarOM(om);
					}catch( Exception e )
					{
						ManejarExcepcion( 3, "", "", "",
								e, "",this, "", "");
						return;
					}//try con ejecutarOM
					//Rescatar datos de las salidas de la OM al contexto
					setValueAt("Ups",om.getValueAt("Salida.BCOTIUPS"));

					//Invocamos al metodo postExecute
					postExecute();
					setEstado("1");
				}//if
				else{
					//en este punto llamamos a la ventana de error
					setEstado("VALIDAR");
				}//else


		}catch(Exception e){
			BbvaARQException Barq = ManejarExcepcion( 1,
			"", "", "", e,"",this, "", "");
			ManejarExcepcion( 4,
			"", "", "", Barq,"",this, "", "");
			throw Barq;
		}//try con e
	}//método público ordTras()

	public void postExecute() throws Exception {
		// Hides the inherited om field, as in the beneficiary class.
		String          om              = "";
		try{
			//Recuperamos las collections de entrada y salida
			IndexedCollection       icCtasOrdContexto			= null;     //IC del contexto
			IndexedCollection       icCtasOrdOM					//IC de la OM
			= null;
			Enumeration     enCtasOrdOM       = null;				//Enumeration para recorrer el IC de la OM
			KeyedCollection         kcCtasOrdOM       = null;			//KC de salida de la OM
			KeyedCollection         kcCtasOrdContexto = null;			//KC del contexto
			//Rellenamos la collection
			//IndexedCollection del contexto
			icCtasOrdContexto = (IndexedCollection) getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
			// Clears the previous list so that accounts from an earlier load are not kept.
			icCtasOrdContexto.removeAll();
			//IndexedCollection de la OM
			icCtasOrdOM       = (IndexedCollection)getElementAt("ctas_ordfe_om-data.SalidaCtasPropias.ListaCtasPropias");
			enCtasOrdOM       = icCtasOrdOM.getEnumeration();

			while (enCtasOrdOM.hasMoreElements()) {
				kcCtasOrdOM	= (KeyedCollection) enCtasOrdOM.nextElement();
				//creamos la KeyedCollection del contexto para subir la informacion
				//de la lista de cuentas ordenantes
				kcCtasOrdContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasOrdContexto.getElementSubTag());
				kcCtasOrdContexto.setValueAt("s_banco", kcCtasOrdOM.getValueAt("Banco"));
				kcCtasOrdContexto.setValueAt("s_oficina", kcCtasOrdOM.getValueAt("Oficina"));
				kcCtasOrdContexto.setValueAt("s_dcontrol", kcCtasOrdOM.getValueAt("DControl"));
				kcCtasOrdContexto.setValueAt("s_num_cuenta", kcCtasOrdOM.getValueAt("NumCuenta"));
				kcCtasOrdContexto.setValueAt("s_cod_form", kcCtasOrdOM.getValueAt("CodForm"));
				kcCtasOrdContexto.setValueAt("s_iasunto", kcCtasOrdOM.getValueAt("IAsunto"));
				kcCtasOrdContexto.setValueAt("s_clave_asunto", kcCtasOrdOM.getValueAt("IAsunto"));
				// The contract number goes to s_ivalaso here, whereas the beneficiary list stores
				// it under s_num_contrato.
				kcCtasOrdContexto.setValueAt("s_ivalaso", kcCtasOrdOM.getValueAt("INumContrato"));

				//Añadir KC del contexto al IC del contexto
				icCtasOrdContexto.addElement(kcCtasOrdContexto);
			}//while
		} catch (Exception e) {
			Trace.trace (64, "", "Error en postExecute() de OPCtasOrd. " + e.toString() );
			if(e instanceof BbvaNGException)
			throw e;
			BbvaARQException Barq = ManejarExcepcion(1,
					"", "", "", e, 
					"Error en atrasDatos() de OP Posiscion Globlal.",
					this, "", "");
			throw Barq;
		}
	}
}
