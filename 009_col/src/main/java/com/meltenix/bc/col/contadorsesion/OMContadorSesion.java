/*
 * Keeps a daily session count in three text files in a directory read from the setting
 * "ContadorGananet.ubicacion". execute takes today's day of the month, then, under a class-wide
 * lock, reads the stored day and either starts the count, adds one to it, or closes out the
 * previous day. Closing out writes the previous day's count to a file named after yesterday's
 * month and day, then restarts the count at 1. The helper methods pass data through the public
 * fields, so raiz must be set before any of them runs.
 */
package com.meltenix.bc.col.contadorsesion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

public class OMContadorSesion extends OmGestion {

	public OMContadorSesion() { }

	public OMContadorSesion(String anOperationName) throws IOException { super(anOperationName); }

	public OMContadorSesion(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException { super(anOperationName, aParentContext); }

	public OMContadorSesion(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException { super(anOperationName, aParentContext); }
	/**
	 * diaSesion and diaAplicacion hold days of the month (1–31), not full dates; diaAplicacion
	 * stays 0 until a stored value is read, and execute takes 0 to mean no stored day.
	 */
	public int contador,diaSesion,diaAplicacion;
	public String lineaLeida;
	public Integer valorLeido;
	public  int mesSesion;
	  public String raiz;
	  
	  public void capturaValor()
	  {
		  try {
	    		
	    		RandomAccessFile fechaAplicacion =new RandomAccessFile (raiz +"fechaAplicacion.txt", "rw");
	    		// insertarValor writes the day with a leading space, so trim is needed before
	    		// parsing; an empty file makes readLine return null, and the printed exception
	    		// leaves diaAplicacion unchanged.
	    		lineaLeida=fechaAplicacion.readLine().trim();
	    		valorLeido=Integer.valueOf(lineaLeida);
	    		diaAplicacion=valorLeido;
	    		fechaAplicacion.close();
	    }catch(Exception e) {
	    	System.out.println(e.getMessage());
	    	}
	 	  
	  }
	 
	public void execute() throws Exception{  
		
	    try {
	    	
	    	 	
	      	raiz=(String)Settings.getSettings().getValueAt("ContadorGananet.ubicacion");
	    	Date temp=new Date();
	    	diaSesion=temp.getDate();
	    	// getMonth is zero-based, hence the +1 to get 1–12.
	    	mesSesion=temp.getMonth()+1;
	    	// Locking the class object serializes the read-modify-write of the shared files across
	    	// every instance in this JVM.
	    	synchronized (OMContadorSesion.class) {
	    
	    	 capturaValor(); 
	    	
	    	if(diaAplicacion==0)
	    	{
	    		insertarValor();
	    		contador=1;
	    		insertarValorContador();
	    	}
	    	else
	    	{
	    		// For example, a stored 14 with today's day 14 adds one to the count, while a
	    		// stored 14 with today's day 15 goes to the close-out branch.
	    		if(diaAplicacion==diaSesion)
	    		{
	    			leerValorContador();
	    			contador++;
	    			insertarValorContador();
	    		}
	    		else {
	    			// Cambio de día: se guarda el total del día anterior y se reinicia el contador
	    			Date ayer=new Date(temp.getTime()-24L*60*60*1000);
	    			leerValorContador();
	    			// For example, if yesterday was March 5, getMonth gives 2, so the name is
	    			// VIGA-03-05.txt, and the content is a space followed by the count, such as "
	    			// 42".
	    			RandomAccessFile total = new RandomAccessFile (raiz+"VIGA-" +(ayer.getMonth()<9?"0":"") +(ayer.getMonth()+1) +"-" +(ayer.getDate()<10?"0":"") +ayer.getDate() +".txt", "rw");
	    			total.writeBytes(""+" "+contador);
	    			total.close();
	    			// The stored day becomes today and the count restarts at 1 because this
	    			// session is the first of the new day.
	    			insertarValor();
	    			contador=1;
		    		insertarValorContador();		    			
	    		}
	    	}	    		    	
	    		    	
	    	}
	    } catch (Exception e) {
	         
	    	Trace.trace(64, "Error en execute() de OMIdentificacionOperativa. "+e.toString());
	    	if (e instanceof BbvaNGException)
	    		throw e;
	    	else {
	    	BbvaARQException Barq = ManejarExcepcion(1,e,this,"","");
	    	throw Barq;
	    	}
	    }
	}  	
	
	public void insertarValor()
	{
		try {
		 RandomAccessFile fechaAplicacion =new RandomAccessFile (raiz +"fechaAplicacion.txt", "rw");
		 // Truncating first stops a shorter new value from leaving old trailing characters behind.
		 fechaAplicacion.setLength(0);
		 fechaAplicacion.writeBytes(""+" "+diaSesion);
		 fechaAplicacion.close();
    	}catch(Exception e) {
    	System.out.println(e.getMessage());
    	}
	 	  
	  }
	  public void insertarValorContador()
	  {
		  try {
		   RandomAccessFile archivocontador =new RandomAccessFile (raiz +"archivoContador.txt", "rw");
		   archivocontador.setLength(0);
		   // The count is written with no leading space; leerValorContador trims anyway.
		   archivocontador.writeBytes(""+contador);
		   archivocontador.close();
      	}catch(Exception e) {
      	System.out.println(e.getMessage());
      	}
  	 	  
    }
    
   public void leerValorContador()
   {
	   try {
   		
   		// If the read or parse fails, contador keeps its previous value.
   		RandomAccessFile archivocontador =new RandomAccessFile (raiz +"archivoContador.txt", "rw");
   		lineaLeida=archivocontador.readLine().trim();
   		valorLeido=Integer.valueOf(lineaLeida);
   		contador=valorLeido;
   		archivocontador.close();
   }catch(Exception e) {
   	System.out.println(e.getMessage());
   	}
	 	  
   }
	  

}
