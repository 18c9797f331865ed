package com.meltenix.bc.col.web.bd;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPConsultarBloqDebito extends OpGestion
{

    public OPConsultarBloqDebito()
    {
        super();
    }

    /**
     * @param anOperationName
     * @throws IOException
     */
    public OPConsultarBloqDebito(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEInvalidRequestException
     */
    public OPConsultarBloqDebito(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEObjectNotFoundException
     * @throws DSEInvalidRequestException
     */
    public OPConsultarBloqDebito(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
    
	/**
	 * Validates the chosen debit account, then queries the host for its block data using today's
	 * date.
	 */
	public void consultarBloqDebito() throws Exception
	{
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String dia = "";
		String anyo = "";
		String mes = "";
		
		try{

		// 	Obtencion de parametros
		StringTokenizer numcuenta = new StringTokenizer((String)getValueAt("NumeroCuentaOr"));
		// NumeroCuentaOr must hold type$key; a missing part throws and is rethrown as a
		// BbvaARQException.
		tipo = (String) numcuenta.nextToken("$");
		asunto = (String) numcuenta.nextToken("$");
		//	Concatenacion de valores
		cuenta 	= asunto.substring(0,4) + "-" + asunto.substring(4,8) + "-" + asunto.substring(8,10) + "-" + asunto.substring(10);
		
		//Se valida que el asunto elegido sea uno de los que se dan a elegir 
		//en el formulario
		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		if (!validar.verificar(asunto,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))
		{
			setEstado("TRANSGRESION");
			BbvaARQException Barq = construirARQE("APP1700101", "");
			throw Barq;
		}
		
		// dia, mes and anyo are computed but only the Date from gc is sent to the host.
		GregorianCalendar gc = new GregorianCalendar();
		dia 	= String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
		mes 	= String.valueOf(gc.get(Calendar.MONTH) + 1);
		anyo 	= String.valueOf(gc.get(Calendar.YEAR));

		setValueAt("ClaveCtaDebito",asunto);
		setValueAt("NumeroCtaDebito",cuenta);	
												
		// Obtener OM
		om = creaOM("consultar_bloqdebito_om");
			
		//Preparar parametros de entrada
		om.setValueAt("Entrada."+"BASUNPRO",tipo+asunto);
		
		// Guardando el tipo de cuenta
		setValueAt("TipoCtaPTarje",tipo);
		
		// BFECHA02 receives a java.util.Date, not a formatted string.
		om.setValueAt("Entrada."+"BFECHA02",gc.getTime());
				
		// C: Automatico
		om.setValueAt("Entrada."+"BINDAUX1","C");			
					
		try
		{
			ejecutarOM(om);
		} catch (Exception e)
		{
			// Tipo de manejo para colecciones
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			// On host failure the state is not set to 1 and no outputs are copied.
			return;
		}
		
		//	Obtener parametros de salida
		setValueAt("IndBatchMP",om.getValueAt("Salida."+"INDBATCHMEP"));
		setValueAt("NumeroTarDebito",om.getValueAt("Salida."+"NUMTARJETA"));	
		setValueAt("FechaOpe",om.getValueAt("Salida."+"FECHAOPER"));
		//obtener estado
		setEstado("1");
		}catch (Exception e)
		{
			BbvaARQException Barq = ManejarExcepcion(1,
					"", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq,
					"", this, "", "");
			throw Barq;
		}
		
	}


}
