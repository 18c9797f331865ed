/*
 * Loads the user's own ordering accounts after checking the user's status. ordTras rejects device
 * type "ND" and asks OperacionesMovil to validate the client. When validation passes, it runs
 * ctas_ordfam_om and lets postExecute rebuild s_lista_cuentas_ordenantes. OPCtasBeneficiariasFam
 * later validates the chosen ordering account against that list.
 */
package com.meltenix.bc.col.web.tpfam;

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

public class OPCtasOrdFam extends OpGestion {


    public OPCtasOrdFam()
    {
      super();
    }

	public OPCtasOrdFam(String anOperationName) throws IOException
	{
		super(anOperationName);
    }

	public OPCtasOrdFam(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
    }

	public OPCtasOrdFam(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
    }



    /**
     * Estado ends as "1" once the list is loaded, and as "VALIDAR" when the validation answer is
     * anything but "1". Estado is left unchanged on the "ND" path or when the operation fails.
     * Other exceptions are wrapped with code 1, passed on with code 4, then thrown.
     */
    public void ordTras()
        throws Exception
    {
        try {
		String respuesta = "";
		String  estado        	 = (String)getValueAt("s_IdEstCliente");
		String  CodigoUsuario 	 = (String)getValueAt("s_IdClienteExt");
		String  dispositivo 	 = (String)getValueAt("s_tip_dispositivo");

		// The exception is thrown and caught at once, which hands it to ManejarExcepcion with code
		// 3. The method then returns before any validation or account loading.
		if (dispositivo.equals("ND")) {
				try{
				    throw new BbvaException("7777");
				}catch(Exception e){
				    ManejarExcepcion( 3 , "" , "" , "" , e , "" , this , "" , "" );
				    return;
				} //fin catch
		}else{
		    OperacionesMovil operacionesMovil = new OperacionesMovil();
		    // Client state, external id and device type go to the validation; only the answer "1"
		    // lets the accounts load.
		    respuesta =  operacionesMovil.validacionEstadoUsuarioNET_Movil( estado, CodigoUsuario, dispositivo);
		}

		if (respuesta.equals("1")) {



	    om = creaOM("ctas_ordfam_om");
	    om.setValueAt("Entrada.BCODAUX1", "FN50");
	    om.setValueAt("Entrada.BINDPAGI", "N");
	    om.setValueAt("Entrada.BINDAUX1", "O");

	    // An error from the operation goes to ManejarExcepcion with code 3 and the method returns,
	    // keeping the previous account list and estado.
	    try {
		ejecutarOM(om);
	    }
	    catch (Exception e) {
		 ManejarExcepcion(3, "", "", "", e, "", this, "", "");
		 return;
	    }
	    postExecute();
	    setEstado("1");
		}else{ // Usuario No Validado
			// cambia estado de la operacion
			setEstado("VALIDAR");
		}


    return;
    }
    catch(Exception e) {
	BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	ManejarExcepcion(4, "" , "", "", Barq, "", this, "", "");
	throw Barq;
	}
    }


    /**
     * Empties the context list and rebuilds it from ListaCtasPropias in the operation output,
     * creating each element from the list's sub-tag. Bank, branch, control digit, account number,
     * form code and IAsunto are copied, and IAsunto goes to both s_iasunto and s_clave_asunto. An
     * empty result leaves the list empty.
     */
    public void postExecute()
        throws Exception
    {
	String om = "";
        try
		{
            	IndexedCollection icCtasOrdContexto = (IndexedCollection)getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
    		icCtasOrdContexto.removeAll();

	        IndexedCollection icCtasOrdOM  = (IndexedCollection)getElementAt("ctas_ordfam_om-data.SalidaCtasPropias.ListaCtasPropias");
	        Enumeration enCtasOrdOM = icCtasOrdOM.getEnumeration();

	        for (; enCtasOrdOM.hasMoreElements();) {
		    	KeyedCollection kcCtasOrdOM = (KeyedCollection)enCtasOrdOM.nextElement();
		    	KeyedCollection kcCtasOrdContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasOrdContexto.getElementSubTag());
			    kcCtasOrdContexto.setValueAt("s_banco", kcCtasOrdOM.getValueAt("Banco"));
			    kcCtasOrdContexto.setValueAt("s_oficina", kcCtasOrdOM.getValueAt("Oficina"));
			    kcCtasOrdContexto.setValueAt("s_dcontrol", kcCtasOrdOM.getValueAt("DControl"));
			    kcCtasOrdContexto.setValueAt("s_num_cuenta", kcCtasOrdOM.getValueAt("NumCuenta"));
			    kcCtasOrdContexto.setValueAt("s_cod_form", kcCtasOrdOM.getValueAt("CodForm"));
			    kcCtasOrdContexto.setValueAt("s_iasunto", kcCtasOrdOM.getValueAt("IAsunto"));
		    	kcCtasOrdContexto.setValueAt("s_clave_asunto", kcCtasOrdOM.getValueAt("IAsunto"));
		    	icCtasOrdContexto.addElement(kcCtasOrdContexto);
	        }
		}
		catch (Exception e) {
		    Trace.trace(64, "", (new StringBuffer("Error en postExecute() de OPCtasOrd. ")).append(e.toString()).toString());

		    if (e instanceof BbvaNGException) {
                throw (BbvaNGException) e;
			} else {
			    throw ManejarExcepcion(1, "", "", "", e, "Error en atrasDatos() de OP Posiscion Globlal.", this, "", "");
			}
		}
    }
}
