/*
 * Starts the transfer flow by loading the customer's ordering accounts. ordTras first rejects the
 * device type "ND" and asks OperacionesMovil to validate the user's state. Only when validation
 * answers "1" does it run ctas_ordmoderado_om and call postExecute. postExecute rebuilds the
 * context ordering list from the response, and OPCtasBeneficiariasModerado.ordBenef later verifies
 * the chosen account against that list. Any other validation answer sets the state "VALIDAR".
 */
package com.meltenix.bc.col.web.tpmoderado;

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

public class OPCtasOrdModerado extends OpGestion
{
public OPCtasOrdModerado()
	{
	}

public OPCtasOrdModerado (String anOperationName)
		throws IOException
		{
		super(anOperationName);
		}

public OPCtasOrdModerado (String anOperationName,Context aParentContext)
		throws IOException,DSEInvalidRequestException
		{
		super(anOperationName,aParentContext);
		}

public OPCtasOrdModerado (String anOperationName,String aParentContext)
		throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException
		{
		super(anOperationName,aParentContext);
		}

public void ordTras()
	throws Exception
	{
	String respuesta = "";
try{
	String estado = (String)getValueAt("s_IdEstCliente");
	String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
	String dispositivo = (String)getValueAt("s_tip_dispositivo");
		// The exception is thrown and caught at once only so that ManejarExcepcion code 3 receives
		// a BbvaException "7777". The method then returns without changing the state.
		if(dispositivo.equals("ND")){
			try {
				throw new BbvaException("7777");       
			}catch (Exception e){
				ManejarExcepcion(3,"","","",e,"",this,"","");
				return;
			}
		}
	OperacionesMovil operacionesMovil = new OperacionesMovil(); 
	respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
		
	// Only the exact answer "1" loads accounts; every other answer, including an empty string,
	// leads to state "VALIDAR".
	if(respuesta.equals("1")){
		om = creaOM("ctas_ordmoderado_om");

			// The request input is fixed: only these three flags are set, with no data from the
			// user.
			om.setValueAt("Entrada.BCODAUX1","FN50");
			om.setValueAt("Entrada.BINDPAGI","N");
			om.setValueAt("Entrada.BINDAUX1","O");

		try
		{
			ejecutarOM(om);
		}
		catch (Exception e)
		{
			// On request failure, ManejarExcepcion code 3 handles the error and the method returns
			// before postExecute. The ordering list keeps its old contents and the state is not
			// set to "1".
			ManejarExcepcion(3,"","","",e,"",this,"","");
			return;
		}
		postExecute();
		
		setEstado("1");
		}
	else{
		setEstado("VALIDAR");
		}
	}
	catch (Exception e)
	{
		// Other failures go through ManejarExcepcion with code 1, then code 4 on the wrapped
		// result, before being rethrown.
		BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
		ManejarExcepcion(4,"","","",Barq,"",this,"","");
        throw Barq;
	}	

	}

/**
 * Mirrors OPCtasBeneficiariasModerado.postExecute but reads SalidaCtasPropias.ListaCtasPropias. It
 * fills the ordering list, clearing it first so that it holds only the latest response rows.
 */
public void postExecute()
	throws Exception
	{
	String om    = "";

try{
	IndexedCollection icCtasOrdContexto	= (IndexedCollection)getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
	icCtasOrdContexto.removeAll();

	IndexedCollection icCtasOrdOM			= (IndexedCollection)getElementAt("ctas_ordmoderado_om-data.SalidaCtasPropias.ListaCtasPropias");
	Enumeration enCtasOrdOM				= icCtasOrdOM.getEnumeration();

	while(enCtasOrdOM.hasMoreElements())
	{
		KeyedCollection kcCtasOrdOM = (KeyedCollection)enCtasOrdOM.nextElement();
		KeyedCollection kcCtasOrdContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasOrdContexto.getElementSubTag());

			kcCtasOrdContexto.setValueAt("s_banco",kcCtasOrdOM.getValueAt("Banco"));
			kcCtasOrdContexto.setValueAt("s_oficina",kcCtasOrdOM.getValueAt("Oficina"));
			kcCtasOrdContexto.setValueAt("s_dcontrol",kcCtasOrdOM.getValueAt("DControl"));
			kcCtasOrdContexto.setValueAt("s_num_cuenta",kcCtasOrdOM.getValueAt("NumCuenta"));
			kcCtasOrdContexto.setValueAt("s_cod_form",kcCtasOrdOM.getValueAt("CodForm"));
			kcCtasOrdContexto.setValueAt("s_iasunto",kcCtasOrdOM.getValueAt("IAsunto"));
			// Both s_iasunto and s_clave_asunto take IAsunto; the key written here is the one
			// ordBenef's verificar call checks the chosen key against.
			kcCtasOrdContexto.setValueAt("s_clave_asunto",kcCtasOrdOM.getValueAt("IAsunto"));

		icCtasOrdContexto.addElement(kcCtasOrdContexto);
	}
	}
	catch (Exception e)
	{
		Trace.trace(64,"","Error en postExecute() de OPCtasOrd. ".concat(e.toString()));
		if (e instanceof BbvaNGException)
    		throw e;
		else
		{
		BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
    	throw Barq;
		}
	}

	}

}
