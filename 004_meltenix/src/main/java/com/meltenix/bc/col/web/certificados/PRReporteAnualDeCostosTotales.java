/*
 * Keeps this process at state "1" and passes the CertificadoBean under opCertificado, the key
 * OPReporteAnualDeCostosTotales.consulta fills, on to the page's URL data.
 */
package com.meltenix.bc.col.web.certificados;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PRReporteAnualDeCostosTotales extends Proceso
{

	public PRReporteAnualDeCostosTotales()
	{
		super();
	}

	public PRReporteAnualDeCostosTotales(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	public PRReporteAnualDeCostosTotales(String anOperationName, Context aParentContext) throws IOException,
			DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public PRReporteAnualDeCostosTotales(String anOperationName, String aParentContext)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public void actualizarEstado()
	{
		
		setEstado("1");
		
	}

	public void actualizarUrlData()
	{
		Hashtable h = new Hashtable();
		CertificadoBean cer = null;
		
		try{

			cer = (CertificadoBean)getOperacionAEjecutar().getValueAt("opCertificado");
			
			h.put("opCertificado", cer);
		} catch (Exception e) { }

		setUrlData(h);
	}

}
