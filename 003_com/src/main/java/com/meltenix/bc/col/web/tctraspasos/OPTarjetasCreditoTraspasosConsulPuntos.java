/*
 * Checks the card chosen on screen, reads its contract and accumulated points, and loads the
 * entries returned by a second service into ListaTarjetas. consultarPuntos splits AsuntoPropio
 * into a type and a number, checks the number against the session card list and stores the
 * formatted card and the date in the context. It then runs two operation models in turn through
 * the inherited om field. State 1 is set only after both calls succeed. A failure of the second
 * call is handled and the method returns without changing the state.
 */
package com.meltenix.bc.col.web.tctraspasos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
* Objeto de negocio para las tarjetas de credito traspaso de puntos
* Clase que extiende del operacion general
*/
public class OPTarjetasCreditoTraspasosConsulPuntos extends OpGestion
{
   /**
   * OPTarjetasCreditoTraspasosConsulPuntos.
   */
   public OPTarjetasCreditoTraspasosConsulPuntos()
   {

   }

   /**
   * OPTarjetasCreditoTraspasosConsulPuntos.
   * @param anOperationName   Nombre del proceso) 
   * @throws IOException      Excepcion que retorna
   */
   public OPTarjetasCreditoTraspasosConsulPuntos(String anOperationName) throws IOException
   {
		// Constructors only forward to OpGestion.
		super(anOperationName);
   }

   /**
   * OPTarjetasCreditoTraspasosConsulPuntos.
   * @param anOperationName                   Nombre del proceso)
   * @param aParentContext   Label del ContextManager  
   * @throws IOException Excepcion que retorna  
   * @throws DSEInvalidRequestException   Excepcion que retorna    
   */
   public OPTarjetasCreditoTraspasosConsulPuntos(String anOperationName, Context aParentContext) throws IOException,

   DSEInvalidRequestException
   {
		super(anOperationName, aParentContext);
   }

   /**
   * OPTarjetasCreditoTraspasosConsulPuntos.
   * @param anOperationName   Nombre del proceso)
   * @param aParentContext    Label del ContextManager   
   * @throws IOException      Excepcion que retorna  
   * @throws DSEObjectNotFoundException   Excepcion que retorna     
   * @throws DSEInvalidRequestException   Excepcion que retorna   
   */
   public OPTarjetasCreditoTraspasosConsulPuntos(String anOperationName, String aParentContext) throws IOException,
   DSEObjectNotFoundException,

   DSEInvalidRequestException
   {
		super(anOperationName, aParentContext);
   }
   
   /**
	 * M&eacutetodo encargado de consultar los puntos de la tarjeta de credito
	 * @throws Exception
	 */
    public void consultarPuntos() throws Exception 
    {
   	String bina = "";
   	String numerobin = "";
   	String binb = "";
   	int swentro = 1;
   	String tipoAsuntoPropio = "";
	String tarjeta = "";
	String numeroAsuntoPropio = "";
	String contrato = "";
	String contratotc = "";
	
	try 
	{
	    // AsuntoPropio is read as type$number: AB$1234567890123456 gives type AB, number
	    // 1234567890123456 and card 1234-5678-9012-3456. A missing $ or a number shorter than 16
	    // characters throws into the outer catch.
	    StringTokenizer AsuntoPropio = new StringTokenizer((String) this.getValueAt("AsuntoPropio"));
	    tipoAsuntoPropio = AsuntoPropio.nextToken("$");
	    numeroAsuntoPropio = AsuntoPropio.nextToken("$");
	    tarjeta =  numeroAsuntoPropio.substring(0,4) + "-" + numeroAsuntoPropio.substring(4,8) + "-" + numeroAsuntoPropio.substring(8,12) + "-" + numeroAsuntoPropio.substring(12,16);	    
	    
	    ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
	    // A number missing from the session card list sets TRANSGRESION and throws. The throw
	    // happens inside the try, so the outer catch still handles it before rethrowing.
	    if (!validar.verificar(numeroAsuntoPropio,(IndexedCollection) this.getElementAt("s_salida_tarjetas.s_lista_tarjetas"))) 
	    {
			this.setEstado("TRANSGRESION");
			BbvaARQException Barq = construirARQE("APP1700101", "");
			throw Barq;
	    }
		GregorianCalendar fechaActual = new GregorianCalendar();
		this.setValueAt("ClaveTarjetaPr", numeroAsuntoPropio);
		this.setValueAt("NumeroTarjetaPr", tarjeta);
		this.setValueAt("TipoTarjetaPr", tipoAsuntoPropio);
		this.setValueAt("FechaOperaPr", fechaActual.getTime());
		
		// om is not declared in this class, so it is an inherited field, and it is reassigned for
		// each service call.
		om = this.creaOM("tarjetas_credito_traspasos_consul_puntos_om");
		om.setValueAt("Entrada.BINDAUX1", "1");
		om.setValueAt("Entrada.BASUNPRO",tipoAsuntoPropio+numeroAsuntoPropio);
		om.setValueAt("Entrada.BPACACC2", "FN45");
		// This call is executed directly, so a failure here aborts the whole method through the
		// outer catch, unlike the second call below.
		om.execute();
		contrato = (String) om.getValueAt("Salida.CONTRATO");
		// A single-space contract leaves the formatted value empty. Otherwise the contract is
		// split 4-4-rest, so 123456789012 becomes 1234-5678-9012, and a contract shorter than 8
		// characters throws.
		if (contrato.equals(" "))
			contratotc = "";
		else    
			contratotc =contrato.substring(0,4) + "-" + contrato.substring(4,8) + "-" + contrato.substring(8);
	
		this.setValueAt("NumeroContratoTarjetaPr", contratotc);
		this.setValueAt("NumeroContratoTarjetaTPr", om.getValueAt("Salida.CONTRATO"));
		this.setValueAt("PuntosAcumuladosPr", om.getValueAt("Salida.SALPUNTOS"));

		IndexedCollection icEnvioDatosJSP = (IndexedCollection) this.getElementAt("ListaTarjetas");  
		// The list is cleared before the second call, so if that call fails the list stays empty
		// while the points fields above remain set.
		icEnvioDatosJSP.removeAll();

		om = this.creaOM("trans_petdatos_om");
		om.setValueAt("Entrada.BASUNPRO", tipoAsuntoPropio+numeroAsuntoPropio);
		om.setValueAt("Entrada.BCODAUX1", "FN45");
		om.setValueAt("Entrada.BPAGINAC", "N");
		om.setValueAt("Entrada.BINDAUX1", "4");

		try 
		{
		    ejecutarOM(om);
		} 
		catch (Exception e) 
		{
		    // The failure is handled here and the method returns normally, so the state is not set
		    // to 1.
		    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
		    return;
		}
		
		// The second model's output is read from the context under trans_petdatos_om-data.
		IndexedCollection icDatosRecibidosEnOM = (IndexedCollection) this.getElementAt("trans_petdatos_om-data.Salida.ListaAsuntos");
		Enumeration enAsuntosAsociadosOM = icDatosRecibidosEnOM.getEnumeration();

		while (enAsuntosAsociadosOM.hasMoreElements())
		{
		    KeyedCollection kcDatosRecibidosEnOM = (KeyedCollection) enAsuntosAsociadosOM.nextElement();
		    KeyedCollection kcEnvioDatosJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag()); 
		    String numAsuAso  = (String) kcDatosRecibidosEnOM.getValueAt( "BIASUNTO" );
		    String tipoAsuAso = (String) kcDatosRecibidosEnOM.getValueAt( "BCODFORM" );

		    // Entries with a null or empty number are skipped, and the element built for them is
		    // dropped.
		    if (numAsuAso != null && !numAsuAso.equals(""))
		    {
			    // The number is split 4-4-2-rest, so 12345678901234 gives 1234, 5678, 90 and 1234.
			    // A number shorter than 10 characters throws into the outer catch.
			    kcEnvioDatosJSP.setValueAt("NumeroBin1", numAsuAso.substring(0,4)); 
			    kcEnvioDatosJSP.setValueAt("NumeroBin2", numAsuAso.substring(4,8)); 
			    kcEnvioDatosJSP.setValueAt("NumTarjeta1", numAsuAso.substring(8,10)); 
			    kcEnvioDatosJSP.setValueAt("NumTarjeta2", numAsuAso.substring(10));
			    kcEnvioDatosJSP.setValueAt("ClaveAsunto", numAsuAso);
			    kcEnvioDatosJSP.setValueAt("Tipo", tipoAsuAso);

				icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
		    }
		}
		this.setEstado("1");
    }   
    catch (Exception e) 
    {
		// The failure is passed through ManejarExcepcion twice, the second time with the converted
		// exception, and then rethrown to the caller.
		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	    ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	    throw Barq;
    }

    }
}
