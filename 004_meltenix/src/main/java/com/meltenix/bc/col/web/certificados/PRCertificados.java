/*
 * Maps the state of certificados_tributarios_op onto this process's state and builds the table of
 * action links the page gets for that operation's next state. Both methods test only that one
 * operation name. For any other operation the state is left as it is and an empty table is
 * published.
 */
package com.meltenix.bc.col.web.certificados;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PRCertificados extends Proceso
{

	public PRCertificados()
	{
		super();
	}

	public PRCertificados(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	public PRCertificados(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public PRCertificados(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * INICIO or VALIDAR give "1", CONSULTA or AYUDA give "2", CERTIFICADO or DESCARGUE give "3";
	 * any other state leaves the process state unchanged.
	 */
	public void actualizarEstado()
	{

		if ( (getNombreOperacionInvocada().equals("certificados_tributarios_op")) &&
		   ( (getOperacionInvocada().getEstado().equals("INICIO")) || (getOperacionInvocada().getEstado().equals("VALIDAR"))) )
		{
			setEstado("1");
		}
		else if ( (getNombreOperacionInvocada().equals("certificados_tributarios_op")) &&
			    ( (getOperacionInvocada().getEstado().equals("CONSULTA")) || (getOperacionInvocada().getEstado().equals("AYUDA"))) )
		{
			setEstado("2");
		}
		else if ( (getNombreOperacionInvocada().equals("certificados_tributarios_op")) &&
		   ( (getOperacionInvocada().getEstado().equals("CERTIFICADO")) || (getOperacionInvocada().getEstado().equals("DESCARGUE"))) )
		{
			setEstado("3");
		}

	}

	public void actualizarUrlData()
	{
		Hashtable h = new Hashtable();
		
			if ( getNombreOperacionAEjecutar().equals("certificados_tributarios_op") )
		{

			// Each state gets its own links: INICIO and CONSULTA continue or cancel to the global
			// position menu, CERTIFICADO downloads or cancels, CONFIRMAR defers or asks for help,
			// and AYUDA returns to confirm. The state values are distinct, so at most one block
			// adds entries.
			if ( (getOperacionAEjecutar().getEstado().equals("INICIO")) || (getOperacionAEjecutar().getEstado().equals("CONSULTA")) )
			{

				h.put("continuar","OperacionCBTFServlet?proceso=certificados_tributarios_pr&operacion=certificados_tributarios_op&accion=confirmar");
				h.put("cancelar","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			}
			if ( (getOperacionAEjecutar().getEstado().equals("CERTIFICADO")) )
			{

				h.put("descargar","OperacionCBTFServlet?proceso=certificados_tributarios_pr&operacion=certificados_tributarios_op&accion=descargar");
				h.put("cancelar","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			}
			if ((getOperacionAEjecutar().getEstado().equals("CONFIRMAR")))
			{

				h.put("diferir","OperacionCBTFServlet?proceso=certificados_tributarios_pr&operacion=certificados_tributarios_op&accion=diferir");
				h.put("ayuda","OperacionCBTFServlet?proceso=certificados_tributarios_pr&operacion=certificados_tributarios_op&accion=ayuda");
			}
			// In DESCARGUE the certificate from opCertificado is passed along with the download
			// link; if that key is missing, the trace is printed and the link is still added.
			if ((getOperacionAEjecutar().getEstado().equals("DESCARGUE")))
			{
				try{
					
					CertificadoBean cer = (CertificadoBean)getOperacionAEjecutar().getValueAt("opCertificado");
					h.put("opCertificado", cer);
						
				}catch(DSEObjectNotFoundException e){
						
						e.printStackTrace();
					}
				
				h.put("descargar", "OperacionCBTFServlet?proceso=certificados_tributarios_pr&operacion=certificados_tributarios_op&accion=descargar");
			}
			else if ((getOperacionAEjecutar().getEstado().equals("AYUDA")))
			{

				h.put("regresar","OperacionCBTFServlet?proceso=certificados_tributarios_pr&operacion=certificados_tributarios_op&accion=confirmar");
			}
		}

		setUrlData(h);
	}

}
