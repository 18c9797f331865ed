/*
 * Loads the customer's ordering accounts that start a transfer. ordTras runs "ctas_ordbd_om" with
 * fixed input codes and copies Salida.BCOTIUPS into the context as "Ups". postExecute then
 * rebuilds the context's ordering-account list, and the method sets state "1". That list is what
 * OPCtasBeneficiariasBDolar.ordBenef checks the chosen account and contract against. "Ups" is
 * later sent by OPRealizarTrasBDolar as Entrada.BIMPOAUX.
 */
package com.meltenix.bc.col.web.tpbdolar;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OPCtasOrdBDolar extends OpGestion
	{
	public OPCtasOrdBDolar()
		{
		super();
		}
	public OPCtasOrdBDolar(String anOperationName) throws java.io.IOException
		{
		super(anOperationName);
		}
	public OPCtasOrdBDolar(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException
		{
		super(anOperationName, aParentContext);
		}
	public OPCtasOrdBDolar(String anOperationName, String aParentContext) throws java.io.IOException,com.ibm.dse.base.DSEObjectNotFoundException,com.ibm.dse.base.DSEInvalidRequestException
		{
		super(anOperationName, aParentContext);
		}


	public void ordTras()
		throws Exception
		{
		
		try	{
			
			// Input values are fixed constants; nothing from the context is sent.
			om = creaOM("ctas_ordbd_om");

			om.setValueAt("Entrada.BCODAUX1", "FN75");
			om.setValueAt("Entrada.BCODAUX2", "BD");
			om.setValueAt("Entrada.BINDPAGI", "N");
			om.setValueAt("Entrada.BINDAUX1", "O");


			try		{
				ejecutarOM (om);
				}
			catch (Exception e)
				{
				// On OM failure the method returns without reading "Ups", rebuilding the list or
				// setting a state.
				ManejarExcepcion(3 ,"","","",e,"",this, "","");
				return;
				}
				
			setValueAt("Ups", om.getValueAt("Salida.BCOTIUPS"));
			// Must run after ejecutarOM, since postExecute reads the OM's output from the
			// "ctas_ordbd_om-data" context element.
			postExecute();
			setEstado("1");
			}
			 
		catch(Exception e) 
			{
			// Every exception, including the NG type, goes through mode 1 and then mode 4 before
			// being thrown.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
			}		
		}

	/**
	 * Empties the context ordering list and rebuilds it with one new entry per OM entry. Each
	 * entry is created from the list's element tag, so it has the list's field structure. A
	 * failure after removeAll leaves the list empty or partial.
	 */
	public void postExecute() throws Exception
	{
		String om="";
		
		try {
			IndexedCollection icCtasOrdContexto = (IndexedCollection)getElementAt("s_salida_cuentas_ordenantes." + "s_lista_cuentas_ordenantes");
			icCtasOrdContexto.removeAll();
			IndexedCollection icCtasOrdOM = (IndexedCollection)getElementAt("ctas_ordbd_om-data.SalidaCtasPropias.ListaCtasPropias");
			
			//Recorre las cuentas del OM
			KeyedCollection kcCtasOrdOM, kcCtasOrdContexto;
			Enumeration enCtasOrdOM = icCtasOrdOM.getEnumeration();
			while (enCtasOrdOM.hasMoreElements())
			{
				kcCtasOrdOM = (KeyedCollection) enCtasOrdOM.nextElement();
				
				//Crea un nuevo Keyed Collection con la estructura de los elementos de la lista del contexto
				kcCtasOrdContexto = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icCtasOrdContexto.getElementSubTag());
				
				kcCtasOrdContexto.setValueAt("s_banco", kcCtasOrdOM.getValueAt("Banco"));
				kcCtasOrdContexto.setValueAt("s_oficina", kcCtasOrdOM.getValueAt("Oficina"));
				kcCtasOrdContexto.setValueAt("s_dcontrol", kcCtasOrdOM.getValueAt("DControl"));
				kcCtasOrdContexto.setValueAt("s_num_cuenta", kcCtasOrdOM.getValueAt("NumCuenta"));
				kcCtasOrdContexto.setValueAt("s_cod_form", kcCtasOrdOM.getValueAt("CodForm"));
				kcCtasOrdContexto.setValueAt("s_iasunto", kcCtasOrdOM.getValueAt("IAsunto"));
				kcCtasOrdContexto.setValueAt("s_clave_asunto", kcCtasOrdOM.getValueAt("IAsunto"));
				// The contract number goes to "s_ivalaso" here, not "s_num_contrato"; ordBenef
				// passes that field name to contratoEnLista.
				kcCtasOrdContexto.setValueAt("s_ivalaso", kcCtasOrdOM.getValueAt("INumContrato"));
				
				icCtasOrdContexto.addElement(kcCtasOrdContexto);
			}
		}
		catch(Exception e) 
		 {
		 Trace.trace(64, "", "Error en postExecute() de OPCtasOrd. " + e.toString());
		 if( e instanceof BbvaNGException ) throw e;
		 BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
		 throw Barq;
		}		
	}
}
