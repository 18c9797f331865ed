/*
 * Keeps this process at state "1" and hands the page the CertificadoPazySalvo of the operation
 * being run.
 */
package com.meltenix.bc.col.web.certificados;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PRPazysalvo extends Proceso
{

	public PRPazysalvo()
	{
		super();
	}

	public PRPazysalvo(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	public PRPazysalvo(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public PRPazysalvo(String anOperationName, String aParentContext)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public void actualizarEstado()
	{
		
		// The state is "1" on every call, whatever the operation's state.
		setEstado("1");
		
	}

	public void actualizarUrlData()
	{
		Hashtable h = new Hashtable();
		// The certificate that OPPazysalvo.pdf leaves in "Producto" is published under the key "opCertificado".
		CertificadoPazySalvo cer = null;
		
		try{

			cer = (CertificadoPazySalvo)getOperacionAEjecutar().getValueAt("Producto");
			
			h.put("opCertificado", cer);
		} catch (Exception e) { }

		setUrlData(h);
	}

}
