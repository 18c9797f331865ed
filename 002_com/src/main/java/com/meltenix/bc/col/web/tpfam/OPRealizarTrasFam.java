/*
 * Sends the transfer once the operation password check passes. realizarTras combines into one
 * retorno_tras_om request the ordering data from OPCtasBeneficiariasFam.ordBenef and the
 * beneficiary data from OPConfirmarTras.confClave. Both of those steps must therefore have run
 * first.
 */
package com.meltenix.bc.col.web.tpfam;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPRealizarTrasFam extends OpGestion
{

	public OPRealizarTrasFam()
	{
        super();
    }

    public OPRealizarTrasFam(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    public OPRealizarTrasFam(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OPRealizarTrasFam(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public void realizarTras()
        throws Exception
    {

	String passwordOpe  = "";
	String alias        = "";

	try {
	    comprobarPass();
		// Resultado is read as an Integer after comprobarPass. Any value other than 0 ends the
		// method without sending anything or changing estado.
		if (((Integer)getValueAt("Resultado")).intValue() == 0){
		    om = creaOM("retorno_tras_om");
		    // Each account field is its type prefixed to its key, the same joining ordBenef uses
		    // for its own request.
		    om.setValueAt("Entrada.BASUNPRO",(new StringBuffer(String.valueOf((String)getValueAt("TipoOrd")))).append((String)getValueAt("ClaveCtaOrd")).toString());
		    om.setValueAt("Entrada.BASUNASO",(new StringBuffer(String.valueOf((String)getValueAt("TipoBenef")))).append((String)getValueAt("ClaveCtaBenef")).toString());
		    om.setValueAt("Entrada.BIMPORTE", getValueAt("ImporteTras"));
		    om.setValueAt("Entrada.BCODAUX1", (String)getValueAt("ObservTras"));
		    om.setValueAt("Entrada.BCODCTAA", (String)getValueAt("Divisa"));
		    om.setValueAt("Entrada.BCODAUX2", (String)getValueAt("Correo"));

		    try {
		    	ejecutarOM(om);
		    }
			catch (Exception e) {
		    	// A failed send goes to ManejarExcepcion with code 3 and returns before the
		    	// monetary flag, INDICAOK and estado "1" are set.
		    	ManejarExcepcion(3, "", "", "", e, "", this, "", "");
		    	return;
			}

            setValueAt("s_operacion_monetaria", "Si");
            setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
			setEstado("1");
			}
		}
		catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
    }
}
