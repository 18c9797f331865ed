/*
 * Carries out the transfer once the operation password check passes. realizarTras calls the
 * inherited comprobarPass and reads Resultado from the context. It sends retorno_tras_om only when
 * that value is 0. The request is built from fields set earlier in the flow: TipoOrd, ClaveCtaOrd
 * and Divisa by OPCtasBeneficiariasModerado.ordBenef, and TipoBenef, ClaveCtaBenef, ImporteTras
 * and ObservTras by OPConfirmarTras.confClave. On success it marks s_operacion_monetaria as "Si"
 * and sets state "1".
 */
package com.meltenix.bc.col.web.tpmoderado;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPRealizarTrasModerado extends OpGestion
{
public OPRealizarTrasModerado()
		{
		}

public OPRealizarTrasModerado (String anOperationName)
		throws IOException
		{
		super(anOperationName);
		}

public OPRealizarTrasModerado (String anOperationName,Context aParentContext)
		throws IOException,DSEInvalidRequestException
		{
		super(anOperationName,aParentContext);
		}

public OPRealizarTrasModerado (String anOperationName,String aParentContext)
		throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException
		{
		super(anOperationName,aParentContext);
		}

public void realizarTras()
	throws Exception	
	{
	String passwordOpe = "";
	String alias	 = "";

try{
	//comprobación clave de operaciones
	
	comprobarPass();

		// Any non-zero Resultado skips the request entirely, and realizarTras itself then sets no
		// state.
		if (((Integer)getValueAt("Resultado")).intValue()==0)
		{
			om = creaOM("retorno_tras_om");

				// Each account is sent as type followed directly by key, the same shape ordBenef
				// used for BASUNPRO.
				om.setValueAt("Entrada.BASUNPRO",(String)getValueAt("TipoOrd") + (String)getValueAt("ClaveCtaOrd"));
				om.setValueAt("Entrada.BASUNASO",(String)getValueAt("TipoBenef") + (String)getValueAt("ClaveCtaBenef"));
				om.setValueAt("Entrada.BIMPORTE",getValueAt("ImporteTras"));
				om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
				om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("Divisa"));
				om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
			try
			{
				ejecutarOM(om);
			}
			catch (Exception e)
			{
				// A failed request is handled by ManejarExcepcion code 3 and returns early, so
				// s_operacion_monetaria is not set and the state stays unchanged.
				ManejarExcepcion(3,"","","",e,"",this,"","");
				return;
			}
			setValueAt("s_operacion_monetaria","Si");
			setEstado("1");
		}
	}
	catch (Exception e)
	{
        // Any other failure is passed through ManejarExcepcion code 1, then code 4, and rethrown.
        BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
        ManejarExcepcion(4,"","","",Barq,"",this,"","");
        throw Barq;
	}

	}

}
