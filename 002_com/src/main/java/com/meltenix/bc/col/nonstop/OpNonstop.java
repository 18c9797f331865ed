/*
 * Builds a semicolon-separated customer record from the context fields s_cod_nomconta and
 * s_IdCliente, sends it to a web service whose endpoint comes from url_nonstop, and stores the
 * string it returns in mensaje. inicio does the whole job in one call: it splits the client id
 * into a document type and number, splits the full name into up to four parts, appends fixed
 * fields and a timestamp, calls the proxy and then sets estado to 1. Any exception is wrapped
 * through ManejarExcepcion and rethrown before estado is set.
 */
package com.meltenix.bc.col.nonstop;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import net.lanvorix.futbolNonStop.main.FutbolMainDelegateProxy;
import net.lanvorix.futbolNonStop.main.FutbolMainServiceLocator;

public class OpNonstop extends com.meltenix.ii.sf.operacion.OpGestion
{
	public OpNonstop ()
	{
		super ();
	}
	
	public OpNonstop (String anOperationName)
			throws IOException
	{
		super (anOperationName);
	}
	
	public OpNonstop (String anOperationName, com.ibm.dse.base.Context aParentContext)
			throws IOException,
			com.ibm.dse.base.DSEInvalidRequestException
	{
		super (anOperationName, aParentContext);
	}
	
	public OpNonstop (String anOperationName, String aParentContext)
			throws IOException,com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException
	{
		super (anOperationName, aParentContext);
	}
	
	public void inicio () throws java.lang.Exception
	{
		try
		{
			Trace.trace ( 64 , "" , "nombre" + getValueAt("s_cod_nomconta") );
			Trace.trace ( 64 , "" , "cliente" + getValueAt("s_IdCliente") );
			
			String NombreCompleto = (String) getValueAt("s_cod_nomconta");			
			StringTokenizer tokens = new StringTokenizer(NombreCompleto," ");
			String id = (String) getValueAt("s_IdCliente");
			// Characters 8 and 9 of s_IdCliente give the document type and index 10 onward gives
			// the number, so 12345678CC9876 yields td CC and id 9876; an id shorter than 10
			// characters throws here and goes to the outer catch.
			String td= id.substring(8,10);
			Trace.trace ( 64 , "" , "s_IdCliente td: " + td );
			id= ((String) getValueAt("s_IdCliente")).substring(10);
			Trace.trace ( 64 , "" , "s_IdCliente" + id );
			// An NI type is sent as NIP and its number starts one character later, so
			// 12345678NIP9876 yields td NIP and id 9876.
			if ("NI".equals(td)){
				td = "NIP";
				id= ((String) getValueAt("s_IdCliente")).substring(11);
				Trace.trace ( 64 , "" , "s_IdCliente" + id );
			}
			
			String pnombre = "";
			String snombre = "";
			String papellido = "";
			String sapellido = "";
			String key = "";
			String iv = "";
			
			// Expects first name, second name, first surname and second surname in that order;
			// tokens past the fourth are ignored.
			try {
				
				pnombre = tokens.nextToken();
				snombre = tokens.nextToken();
				papellido = tokens.nextToken();
				sapellido = tokens.nextToken();
			}
			catch (Exception e)
			{
				// With exactly three tokens, the second name is left empty and the last two become
				// the surnames, so ANA PEREZ GOMEZ gives ANA, "", PEREZ, GOMEZ; with fewer than
				// three tokens this also throws and reaches the outer catch.
				StringTokenizer tokens1 = new StringTokenizer(NombreCompleto," ");
				
				pnombre = tokens1.nextToken();
				snombre = "";
				papellido = tokens1.nextToken();
				sapellido = tokens1.nextToken();
			}
			String fecha = "0001/01/01";
			String pais = "COL";
			String sesion = "00000000000000000000";
			DateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date now = new Date();
			sdfDate.setTimeZone(TimeZone.getTimeZone("Europe/Spain"));
	        String fechautc=sdfDate.format(now);
			// The ten fields must keep this order, since the receiver sees only positions
			// separated by semicolons.
			String msg = td+";"+id+";"+pnombre+";"+snombre+";"+papellido+";"+sapellido+";"+fecha+";"+pais+";"+sesion+";"+fechautc;
			Trace.trace ( 64 , "" , "msg" + msg );
			String msjencriptado = "";
			System.out.println (msg);
			String url_nonstop=(String) this.getValueAt("url_nonstop");
			
			FutbolMainServiceLocator service=new FutbolMainServiceLocator();
			service.setFutbolMainPort_address(url_nonstop);
			
	        // The proxy sends msg to the url_nonstop endpoint and returns the reply as a single
	        // string.
	        FutbolMainDelegateProxy proxy=new FutbolMainDelegateProxy();
	        proxy.setEndpoint(url_nonstop);
	        msjencriptado = proxy.getMessageFutbol(msg);
			
	        Trace.trace ( 64 , "" , "msjdesencriptado" + msjencriptado );
    		System.out.println ("Mensaje Encriptado: " + msjencriptado);
			setValueAt("mensaje",msjencriptado);
    		// State 1 is set only after the reply has been stored, so a failed call never reports
    		// success.
    		setEstado("1");
		}
		
		catch (Exception e)
		{
			// The first call wraps the original exception and the second is passed that wrapped
			// exception before it is rethrown to the caller.
			BbvaARQException Barq = this.ManejarExcepcion(1 , "", "", "" , e , "" ,this , "" , "");
			this.ManejarExcepcion(4 , "", "", "" , Barq , "" , this , "" , "");
			throw Barq;
		}
	}
}
