/*
 * Runs the cheque-book screens against host OM calls, reading values from the operation context
 * and writing results back into it. traerMovimientos formats the selected account, calls the
 * movements OM and copies each returned row into the context list Pagina.ListaMovimientosPagOP.
 * construirPagina cuts one page out of any source collection into a destination collection and
 * flags whether more rows follow. realizarPeticionChq calls comprobarPass, sends the request OM
 * and stores the operation date, number and authorisation. Each public method reports errors
 * through ManejarExcepcion; after a failed OM call it returns early, and after any other failure
 * it rethrows the wrapped exception.
 */
package com.meltenix.bc.col.web.qesc;

import com.meltenix.ii.sf.base.BbvaARQException;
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

public class OPRealizarPeticionChq extends OpGestion
{

    public OPRealizarPeticionChq()
    {
    }

    public OPRealizarPeticionChq(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    public OPRealizarPeticionChq(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OPRealizarPeticionChq(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public void traerMovimientos()
        throws Exception
    {
        String tipo = "";
        String asunto = "";
		String cuenta = "";
        String fecha = "";
		String fechadesde = "";
	    String fechahasta = "";
	    String grupo = "";
	    String diadesde = "";
	    String mesdesde = "";
	    String aniodesde = "";
	    String nrochq = "";
	    String estadochq = "";
	    int intgrupo = 0;
	    int control = 0;

		try
		{
			//busca la cuenta y el tipo de cuenta en el contexto
			tipo 		= (String)getValueAt("TipoCtaPTarje");
			asunto		= (String)getValueAt("ClaveCtaPTarje");

            // asunto must hold at least 10 characters, or substring throws and the outer catch
            // rethrows. It is split as 4-4-2-rest, so "0123456789012345" becomes
            // "0123-4567-89-012345".
            cuenta = new StringBuffer(asunto.substring(0,4)).append("-").append(asunto.substring(4,8)).append("-").append(asunto.substring(8,10)).append("-").append(asunto.substring(10)).toString();

			//carga los parametros de entrada de la om
			
            grupo = (grupo.equals(""))?"1":grupo;
			
			om = creaOM("chequeras_movimiento_om");
			// BASUNPRO gets the account type directly followed by the raw unformatted key. grupo
			// is still empty when the default is applied, so BINDAUX2 receives "1".
			om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
			om.setValueAt("Entrada.BASUNASO",nrochq);
			om.setValueAt("Entrada.BINDAUX2",grupo);
			om.setValueAt("Entrada.BPALACCE",fecha);
			om.setValueAt("Entrada.BINDPAGE","N");
			om.setValueAt("Entrada.BPAGINAC","N");
			// A failure in the OM call is shown as a message and nothing else is read.
			try {
				ejecutarOM(om);
			} catch (Exception obe) {
				ManejarExcepcion(3, "", "","",  obe, "", this, "",  "");
				return;
			}
			// The OM output list is read only after a successful call, because the inner catch
			// returns before this point.
			IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida.ListaMovimientos");

			IndexedCollection icAsuntosPag = (IndexedCollection)getElementAt("Pagina.ListaMovimientosPagOP");
			// The page list is emptied first so that rows from an earlier call do not remain
			// alongside the new ones.
			icAsuntosPag.removeAll();
			Enumeration enSalida = icSalidaOM.getEnumeration();

			while (enSalida.hasMoreElements())
			{
				//se leen los datos obtenidos de la om
				KeyedCollection kcSalida = ((KeyedCollection)enSalida.nextElement());

				//se crea un elemento temporal
				KeyedCollection kcTemp = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());

				// Each new row is built from the OM list's element sub-tag, so it has that
				// element's structure. Only these seven fields are copied into it from the OM row.
				kcTemp.setValueAt("PRIMER-CHEQUE",kcSalida.getValueAt("PRIMER-CHEQUE"));
				kcTemp.setValueAt("ULTIMO-CHEQUE",kcSalida.getValueAt("ULTIMO-CHEQUE"));
				kcTemp.setValueAt("NUM-TALONARIO",kcSalida.getValueAt("NUM-TALONARIO"));
				kcTemp.setValueAt("CH-SIN-UTILIZAR",kcSalida.getValueAt("CH-SIN-UTILIZAR"));
				kcTemp.setValueAt("FECHA-PETICION",kcSalida.getValueAt("FECHA-PETICION"));
				kcTemp.setValueAt("FECHA-ENTREGA",kcSalida.getValueAt("FECHA-ENTREGA"));
				kcTemp.setValueAt("ESTADO",kcSalida.getValueAt("ESTADO"));

				//se agrega el elemento temporal a la collection de la operacion
				icAsuntosPag.addElement(kcTemp);
				control++;

			}
        	// Estado "1" is set only when the whole loop completes; an exception skips it and goes
        	// to the catch.
        	setEstado("1");
		}
		catch(Exception e)
		{
			// Any other failure is wrapped by ManejarExcepcion with code 1, the wrapper is passed
			// again with code 4, and then it is thrown to the caller, so unlike an OM failure it
			// propagates.
			BbvaARQException Barq =  ManejarExcepcion(1, "", "","",e, "", this, "", "");
			ManejarExcepcion(4, "", "","",  Barq, "", this, "",  "");
			throw Barq;
		}		return;
	}

    /**
     * idMovimiento is a zero-based page number and RegistrosPaginacionPr is the page size, both
     * read as decimal strings; a non-numeric or null value throws and goes to the catch.
     */
    public void construirPagina(IndexedCollection icOrigen, IndexedCollection icDestino, DataElement masDatos, DataElement idMovimiento)
        throws Exception
    {
		int  registrosPag = 0;
		int movimientoInicio = 0;
		int identMovimiento = 0;
		try
		{
			registrosPag = new Integer((String)getValueAt("RegistrosPaginacionPr")).intValue();

			identMovimiento = new Integer((String)idMovimiento.getValue()).intValue();
			// With page size 10 and idMovimiento "2", copying starts at source index 20. A 25-row
			// source yields rows 20 to 24 and masDatos "N", while a 35-row source yields rows 20
			// to 29 and "S".
			movimientoInicio = registrosPag * identMovimiento;

			icDestino.removeAll();
			while (icDestino.size() < registrosPag && movimientoInicio < icOrigen.size())
			{
				KeyedCollection kc = (KeyedCollection) icOrigen.getElementAt(movimientoInicio++);
				// Each destination row is a fresh element built from the destination's sub-tag and
				// filled by copiarKeyedCollection, so the source element itself is never added to
				// the destination.
				KeyedCollection kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
				copiarKeyedCollection(kc, kcMovimiento);
				icDestino.addElement(kcMovimiento);

			}
			// movimientoInicio now points just past the last copied row, so any source row left
			// over means another page exists.
			if (movimientoInicio < icOrigen.size())
				masDatos.setValue("S");
			else
				masDatos.setValue("N");
		}
		catch (Exception e)
		{
			Trace.trace(64, "", new StringBuffer("Error en construirPagina() de OP Posiscion Global. ").append(e.toString()).toString());
			BbvaARQException Barq =  ManejarExcepcion(1, "", "","",e, "",this, "", "");
			ManejarExcepcion(4, "", "","",  Barq, "", this, "",  "");
			throw Barq;
		}
        return;
    }



    /**
     * comprobarPass runs before anything else; if it throws, no OM is created and the catch
     * rethrows.
     */
    public void realizarPeticionChq()
        throws Exception
    {

		String passwordOpe		= "";
    	String alias			= "";
        String email 			= "";
        String grupo			= "";
        String tipo		 		= "";
        String talonario		= "";
        String Indicador		= "";
        Object importe = null;
        Double impt = new Double("0.00");
        try
        {
			//chequea la password
			comprobarPass();
        	//carga los datos de confirmación
        	email 		= (String)getValueAt("Correo");
			//carga los parametros de entrada de la om
			om = creaOM("qe_scretorno_om");
			om.setValueAt("Entrada.BPALACCE", getValueAt("Codigo1a"));
			// BASUNASO gets the account type followed by the account key, the same concatenation
			// traerMovimientos sends in BASUNPRO.
			om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoCtaPTarje"))).append((String)getValueAt("ClaveCtaPTarje")).toString());
			String num = (String)getValueAt("Nrochequeras1a");

			// "10" is sent as it is and any other count gets a leading zero, so "5" becomes "05";
			// a null Nrochequeras1a throws here and is rethrown.
			if (num.equals("10")){
				om.setValueAt("Entrada.BPACACC2", num);
			}
			else{
				om.setValueAt("Entrada.BPACACC2", new StringBuffer("0").append(num).toString());
			}
			om.setValueAt("Entrada.BINDAUX1", "P");
			om.setValueAt("Entrada.BCODAUX2", email);	
				
			importe = getValueAt("Importe");
			
			// Importe is converted through its toString into a Float; a null or non-numeric value
			// throws and is rethrown by the outer catch.
			om.setValueAt("Entrada.BIMPORTE", new Float(importe.toString()));
				
			om.setValueAt("Entrada.BCODACCC", getValueAt("TelefonoAsoc"));
			om.setValueAt("Entrada.BPAGINAC", getValueAt("DireccionAsoc"));
			try {
				ejecutarOM(om);
			} catch (Exception obe) {
				ManejarExcepcion(3, "", "","",  obe, "", this, "",  "");
				// After an OM failure the method returns without setting an estado and without
				// touching FechaOper, NumeOper or Numaut.
				return;
			}
			String fecha = (String)om.getValueAt("Salida.FECHAOPER");
			String fechao = "";
			// A host date laid out as yyyymmdd (at least eight characters) becomes yyyy/mm/dd and
			// is also written back into the OM output. When the OM returns no date, the FechaOper
			// already in the context is kept.
			if (fecha != null && !fecha.equals(""))
	      fechao = new StringBuffer(fecha.substring(0,4)).append("/").append(fecha.substring(4,6)).append("/").append(fecha.substring(6,8)).toString();
			else
	      fechao = (String)getValueAt("FechaOper");
			setValueAt("FechaOper",fechao);
			om.setValueAt("Salida.FECHAOPER",fechao);
			setValueAt("NumeOper",om.getValueAt("Salida.NUMEOPER"));
			Indicador = (String)om.getValueAt("Salida.INDICAOK");
			setValueAt("s_operacion_monetaria","Si");
			// Numaut defaults to the Double zero and is replaced by NUMAUTOR only when INDICAOK is
			// "N".
			setValueAt("Numaut",impt);

			// INDICAOK "N" gives estado "3"; null or any other value gives "4".
			if (Indicador != null && Indicador.equals("N"))
			{
				setValueAt("Numaut",om.getValueAt("Salida.NUMAUTOR"));
				setEstado("3");
			}
			else
			{
				setEstado("4");
			}
        }
        catch (Exception e)
        {
                BbvaARQException Barq =  ManejarExcepcion(1, "", "","",e, "",this, "", "");
                ManejarExcepcion(4, "", "","",   Barq, "", this, "",  "");
                throw Barq;
        }

        return;
    }
}
