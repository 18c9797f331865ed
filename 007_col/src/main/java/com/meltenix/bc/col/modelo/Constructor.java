/*
 * Keeps one account number and up to six record strings in memory and moves them between that
 * state and a set of database tables keyed by the account. Each public data method opens its own
 * connection, runs its statements, and closes the statement and then the connection in a finally
 * block, so calls share no database state beyond the tables themselves. InsertaUlreg empties the
 * marker table and the four staging tables before writing a new marker, so it has to run before
 * the insert methods of a batch or it erases their rows. Callers must set the account and the
 * relevant record fields through the setters before calling the query or insert methods that bind
 * them.
 */
package com.meltenix.bc.col.modelo;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;



/**
 * Holds per-instance values that the insert methods bind as statement parameters and that the
 * query methods use as the lookup key; an instance is not tied to a connection, so it can be
 * reused across calls.
 */
public class Constructor {
   /**
    * Each registroN field is written by setRegistroN and ends up in the table column whose name
    * ends in REGTIP followed by the same digit.
    */
   private String registro1=null;
   private String registro0=null;
   private String registro2=null;
   private String registro3=null;
   private  String registro4=null;
   private String registro5=null;
   /**
    * Account number bound as the CUENTA parameter by every staging query and insert, and as the
    * TLNE_NUMECTA value in the history insert; left null, it binds a SQL NULL.
    */
   private String cuenta=null;
   /**
    * Read only by InsertaUlreg, which parses it as a number to store as the marker TIME value.
    */
   private String mes=null;
   private String anio=null;
   
   /**
    * Sorting by ID descending puts the row with the highest ID first, and consultaReg reads only
    * that first row.
    */
   static String _ObtenerUlreg="SELECT TIME FROM TLNE.TLNEPIV ORDER BY ID desc  ";
   /**
    * Main staging insert taking the first three record fields plus the account, in that parameter
    * order.
    */
   static String _sqlInsertaPiv="INSERT INTO TLNE.TTLNECOT (TLNE_REGTIP0,TLNE_REGTIP1,TLNE_REGTIP2,CUENTA) VALUES(?, ?, ?, ?)";
   /**
    * Delete statements carry no WHERE clause, so each one removes every row of its table, for all
    * accounts.
    */
   static String _sqlBorraPiv="DELETE FROM TLNE.TTLNECOT";
   static String _sqlBorraAux="DELETE FROM TLNE.TTLNECAU";
   static String _sqlBorraAu2="DELETE FROM TLNE.TTLNECA2";
   static String _sqlBorraAu3="DELETE FROM TLNE.TTLNECA3";
   /**
    * Staging lookups select by account only; the main one is read as a single row, the others as
    * every matching row.
    */
   static String _ObtenerPiv="SELECT  TLNE_REGTIP0,TLNE_REGTIP1,TLNE_REGTIP2 FROM TLNE.TTLNECOT WHERE CUENTA = ?  ";
   static String _ObtenerAux="SELECT TLNE_REGTIP3 FROM TLNE.TTLNECAU WHERE CUENTA = ?  ";
   static String _ObtenerAu2="SELECT TLNE_REGTIP4 FROM TLNE.TTLNECA2 WHERE CUENTA = ?  ";
   static String _ObtenerAu3="SELECT TLNE_REGTIP5 FROM TLNE.TTLNECA3 WHERE CUENTA = ?  ";
   
   /**
    * Each auxiliary insert adds a single record value for the account; repeated calls add more
    * rows rather than replacing one.
    */
   static String _sqlInsertaAux="INSERT INTO TLNE.TTLNECAU (TLNE_REGTIP3,CUENTA) VALUES(?, ?)";
   static String _sqlInsertaAu2="INSERT INTO TLNE.TTLNECA2 (TLNE_REGTIP4,CUENTA) VALUES(?, ?)";
   static String _sqlInsertaAu3="INSERT INTO TLNE.TTLNECA3 (TLNE_REGTIP5,CUENTA) VALUES(?, ?)";
   /**
    * History insert writes five record fields and the account, but no sixth record column, so
    * registro5 never reaches the history table.
    */
   static String _sqlInsertaHis="INSERT INTO TLNE.TTLNECOH (TLNE_REGTIP0,TLNE_REGTIP1,TLNE_REGTIP2,TLNE_REGTIP3,TLNE_REGTIP4,TLNE_NUMECTA) VALUES(?, ?, ?, ?,?, ?)";
   /**
    * Single-column insert used by InsertaUlreg after the delete that follows it in this list has
    * cleared the table.
    */
   static String _sqlInsertaUlreg="INSERT INTO TLNE.TLNEPIV (TIME) VALUES(?)";
   static String _sqlBorraUlreg="DELETE FROM TLNE.TLNEPIV";
   
   
	

	/**
	 * Returns the TIME value of the highest-ID marker row as a string, an empty string when the
	 * marker table has no rows, or null if that column is NULL.
	 */
	public  String consultaReg()throws BbvaARQException{
		 
		  Connection conn=null;
		  PreparedStatement stm=null;
		  ResultSet rs = null;
		  KeyedCollection datos=null;
		   String ultimoreg=null;
		   
		  try {
		    
			  datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
			  conn=ConsultaBD.getConexionBBVNet();
		      stm=conn.prepareStatement(_ObtenerUlreg);
		      rs = stm.executeQuery();
		      // Starting from an empty string means an empty marker table yields "" rather than
		      // null.
		      String nummes="";
		      String numanio="";
		      if(rs.next()){
		    	  nummes=rs.getString(1);
		      }
		      ultimoreg=nummes;
		    }catch(SQLException aSQLExc){
		     Trace.trace(8,"",aSQLExc.toString());
		  
		     // SQL failures pass their SQL state into the wrapped exception; the generic branch
		     // below uses the exception's text instead, both under the same code.
		     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
		   }catch(Exception aExc){
		     Trace.trace(8,"",aExc.toString());
		     aExc.printStackTrace();
		     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
		   }finally{
		     // Statement is closed before its connection; the isClosed check avoids closing a
		     // connection twice.
		     try{
		       if(stm!=null) stm.close();
		     }catch(SQLException aSQLExcII){
		       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
		     }
		     try{
		       if(conn!=null&&!conn.isClosed()) conn.close();
		     }catch(SQLException aSQLExcIII){
		       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
		     }
		   }
		 return ultimoreg;
	}
	
	
	/**
	 * Reads the main staging row for the current account; with no matching row the result stays
	 * null, and if several match only the first one returned is used.
	 */
	public  String consultaPiv()throws BbvaARQException{
		 
		  Connection conn=null;
		  PreparedStatement stm=null;
		  ResultSet rs = null;
		  KeyedCollection datos=null;
		   String ultimoreg=null;
		   
		  try {
		    
			  datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
			  conn=ConsultaBD.getConexionBBVNet();
		      stm=conn.prepareStatement(_ObtenerPiv);
		      // The account must be set first; a null account binds SQL NULL, which matches no row
		      // under an equals comparison, so the result is null.
		      stm.setString(1,this.getCuenta());
		      rs = stm.executeQuery();
		      if(rs.next()){
		    	  // The three record columns are joined with '$'
		    	  ultimoreg=rs.getString(1);
		    	  // String concatenation turns a NULL column into the text "null", so columns "A",
		    	  // NULL, "C" give "A$null$C".
		    	  ultimoreg=ultimoreg+"$"+rs.getString(2);
		    	  ultimoreg=ultimoreg+"$"+rs.getString(3);
		    	  
		    	  
		      }
		    }catch(SQLException aSQLExc){
		     Trace.trace(8,"",aSQLExc.toString());
		  
		     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
		   }catch(Exception aExc){
		     Trace.trace(8,"",aExc.toString());
		     aExc.printStackTrace();
		     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
		   }finally{
		     try{
		       if(stm!=null) stm.close();
		     }catch(SQLException aSQLExcII){
		       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
		     }
		     try{
		       if(conn!=null&&!conn.isClosed()) conn.close();
		     }catch(SQLException aSQLExcIII){
		       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
		     }
		   }
		 return ultimoreg;
	}
	
	/**
	 * Collects every first-auxiliary value for the current account in result-set order; no
	 * matching rows give an empty table, never null.
	 */
	public  Hashtable consultaAux()throws BbvaARQException{
	   Connection conn=null;
	  PreparedStatement stm=null;
	  ResultSet rs = null;
	  KeyedCollection datos=null;
	  String ultimoreg=null;
	  int i=0;
	  Hashtable reg3=new Hashtable();
	  
	  try {
	    
		  datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
		  conn=ConsultaBD.getConexionBBVNet();
	      stm=conn.prepareStatement(_ObtenerAux);
	      stm.setString(1,this.getCuenta());
	      rs = stm.executeQuery();
	      while(rs.next()){
	    	  // Rows are keyed by their position, starting at 1
	    	  ultimoreg=rs.getString(1);
	    	  i++;
	    	  // Hashtable rejects null values, so a NULL column makes put throw
	    	  // NullPointerException, which the generic catch wraps and rethrows.
	    	  reg3.put(new Integer(i),ultimoreg);
	      }
	    }catch(SQLException aSQLExc){
	     Trace.trace(8,"",aSQLExc.toString());
	  
	     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
	   }catch(Exception aExc){
	     Trace.trace(8,"",aExc.toString());
	     aExc.printStackTrace();
	     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
	   }finally{
	     try{
	       if(stm!=null) stm.close();
	     }catch(SQLException aSQLExcII){
	       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
	     }
	     try{
	       if(conn!=null&&!conn.isClosed()) conn.close();
	     }catch(SQLException aSQLExcIII){
	       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
	     }
	   }
	 return reg3;
  }
	 
	 
	 /**
	  * Same pattern as consultaAux on the second auxiliary table: values are stored under keys 1,
	  * 2, 3 in row order, and a NULL value ends the read with a wrapped exception.
	  */
	 public  Hashtable consultaAu2()throws BbvaARQException{
		   Connection conn=null;
		  PreparedStatement stm=null;
		  ResultSet rs = null;
		  KeyedCollection datos=null;
		  String ultimoreg=null;
		  int i=0;
		  Hashtable reg4=new Hashtable();
		  
		  try {
		    
		    datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
		    conn=ConsultaBD.getConexionBBVNet();
		    stm=conn.prepareStatement(_ObtenerAu2);
		    
		    //Seteamos el parametro
		    stm.setString(1,this.getCuenta());
		   
		    rs = stm.executeQuery();
		    while(rs.next()){
		    ultimoreg=rs.getString(1);
	    	  i++;
	    	  reg4.put(new Integer(i),ultimoreg);
	      }
		    
		    

		    }catch(SQLException aSQLExc){
		     Trace.trace(8,"",aSQLExc.toString());
		  
		     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
		   }catch(Exception aExc){
		     Trace.trace(8,"",aExc.toString());
		     aExc.printStackTrace();
		     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
		   }finally{
		     try{
		       if(stm!=null) stm.close();
		     }catch(SQLException aSQLExcII){
		       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
		     }
		     try{
		       if(conn!=null&&!conn.isClosed()) conn.close();
		     }catch(SQLException aSQLExcIII){
		       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
		     }
		   }
		 return reg4;
	 }
	 
/**
 * Unlike the other auxiliary reads, returns a single string rather than a table.
 */
public  String consultaAu3()throws BbvaARQException{
	   Connection conn=null;
	  PreparedStatement stm=null;
	  ResultSet rs = null;
	  KeyedCollection datos=null;
	  String ultimoreg=null;
	  int i=0;
	  // Stays "" when the account has no rows, so no rows and a single empty value look the same
	  // to the caller; rows "A" then "B" give "B".
	  String reg5="";
	  
	  try {
	    
	    datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
	    conn=ConsultaBD.getConexionBBVNet();
	    stm=conn.prepareStatement(_ObtenerAu3);
	    
	    //Seteamos el parametro
	    stm.setString(1,this.getCuenta());
	   
	    rs = stm.executeQuery();
	    // Only the last row's value is kept
	    while(rs.next()){
	    	  i++;
	    	  reg5=rs.getString(1);;
	    
	    }

	    }catch(SQLException aSQLExc){
	     Trace.trace(8,"",aSQLExc.toString());
	  
	     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
	   }catch(Exception aExc){
	     Trace.trace(8,"",aExc.toString());
	     aExc.printStackTrace();
	     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
	   }finally{
	     try{
	       if(stm!=null) stm.close();
	     }catch(SQLException aSQLExcII){
	       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
	     }
	     try{
	       if(conn!=null&&!conn.isClosed()) conn.close();
	     }catch(SQLException aSQLExcIII){
	       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
	     }
	   }
	 return reg5;
}

	
/**
 * Resets the staging area and records a new marker in one sequence on one connection; returns true
 * whenever it completes, since every failure is rethrown as an exception.
 */
public boolean InsertaUlreg() throws BbvaARQException{
	 boolean correcto=false;
	 Connection conn=null;
	 PreparedStatement stm=null;
	 ResultSet rs = null;
	 KeyedCollection datos=null;
	  
	 try {
	  
		 datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
		
		 conn=ConsultaBD.getConexionBBVNet();
		   
		 // Clears the marker and all staging tables before storing the new marker
		 stm=conn.prepareStatement(_sqlBorraUlreg);
		      
		 stm.execute();
		 // The history table is not in this delete list, so history rows survive the reset.
		 stm=conn.prepareStatement(_sqlBorraPiv);
		      
		 stm.execute(); 
		 stm=conn.prepareStatement(_sqlBorraAux);
		      
		 stm.execute(); 
		 stm=conn.prepareStatement(_sqlBorraAu2);
		      
		 stm.execute(); 
		 stm=conn.prepareStatement(_sqlBorraAu3);
		      
		 stm.execute(); 
		 stm=conn.prepareStatement(_sqlInsertaUlreg);
		      
		 // The month text is parsed as a double and truncated toward zero, so "12.9" is stored as
		 // 12; a null value or non-numeric text throws, is wrapped, and leaves the tables already
		 // emptied by the earlier deletes.
		 stm.setLong(1,new Double(this.getMes()).longValue());     
		 stm.execute();
		 correcto=true; 
	 
	 }catch(SQLException aSQLExc) {
		  Trace.trace(8,"",aSQLExc.toString());
		  
		     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
		   }catch(Exception aExc){
		     Trace.trace(8,"",aExc.toString());
		     aExc.printStackTrace();
		     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
		   }finally{
		     try{
		       if(stm!=null) stm.close();
		     }catch(SQLException aSQLExcII){
		       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
		     }
		     try{
		       if(conn!=null&&!conn.isClosed()) conn.close();
		     }catch(SQLException aSQLExcIII){
		       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
		     }
		   } 
	  return correcto;
}

/**
 * Adds one main staging row from registro0, registro1, registro2 and the account; false is never
 * returned, because any failure leaves by a thrown exception instead.
 */
public boolean insertapiv() throws BbvaARQException{
	 boolean correcto=false;
	 Connection conn=null;
	 PreparedStatement stm=null;
	 ResultSet rs = null;
	 KeyedCollection datos=null;
	  
	 try {
	  
		 datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
		
		 conn=ConsultaBD.getConexionBBVNet();
		   
		 // Nothing removes an earlier row for the same account first, so repeated calls leave
		 // several rows, and consultaPiv then reads only the first one returned.
		 stm=conn.prepareStatement(_sqlInsertaPiv);
		      
		      //Seteamos el parametro
			 stm.setString(1,this.getRegistro0());
		     stm.setString(2,this.getRegistro1());
		     stm.setString(3,this.getRegistro2()); 
		     stm.setString(4,this.getCuenta());     
		      stm.execute() ;
		     correcto=true; 
	   
	 
	 }catch(SQLException aSQLExc) {
		  Trace.trace(8,"",aSQLExc.toString());
		  
		     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
		   }catch(Exception aExc){
		     Trace.trace(8,"",aExc.toString());
		     aExc.printStackTrace();
		     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
		   }finally{
		     try{
		       if(stm!=null) stm.close();
		     }catch(SQLException aSQLExcII){
		       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
		     }
		     try{
		       if(conn!=null&&!conn.isClosed()) conn.close();
		     }catch(SQLException aSQLExcIII){
		       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
		     }
		   } 
	  return correcto;
}
		      
/**
 * Adds one row to the first auxiliary table from registro3 and the account; consultaAux reads
 * these rows back in the order the query returns them.
 */
public boolean insertaaux() throws BbvaARQException{
	 boolean correcto=false;
	 Connection conn=null;
	 PreparedStatement stm=null;
	 ResultSet rs = null;
	 KeyedCollection datos=null;
	  
	 try {
	  
		 datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
		
		 conn=ConsultaBD.getConexionBBVNet();
		   
		 stm=conn.prepareStatement(_sqlInsertaAux);
		      
		      //Seteamos el parametro
		
		     stm.setString(1,this.getRegistro3());
		      
		     stm.setString(2,this.getCuenta());     
		      
		     stm.execute();
		     correcto=true; 
	   
	 
	 }catch(SQLException aSQLExc) {
		  Trace.trace(8,"",aSQLExc.toString());
		  
		     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
		   }catch(Exception aExc){
		     Trace.trace(8,"",aExc.toString());
		     aExc.printStackTrace();
		     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
		   }finally{
		     try{
		       if(stm!=null) stm.close();
		     }catch(SQLException aSQLExcII){
		       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
		     }
		     try{
		       if(conn!=null&&!conn.isClosed()) conn.close();
		     }catch(SQLException aSQLExcIII){
		       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
		     }
		   } 
	  return correcto;
}

/**
 * Copies registro0 to registro4 and the account into the history table; it is the one insert whose
 * table InsertaUlreg does not clear.
 */
public boolean insertaHis() throws BbvaARQException{
	 boolean correcto=false;
	 Connection conn=null;
	 PreparedStatement stm=null;
	 ResultSet rs = null;
	 KeyedCollection datos=null;
	  
	 try {
	  
		 datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
		
		 conn=ConsultaBD.getConexionBBVNet();
		   
		 stm=conn.prepareStatement(_sqlInsertaHis);
		      
		      //Seteamos el parametro
			 stm.setString(1,this.getRegistro0());
			 stm.setString(2,this.getRegistro1());
		     stm.setString(3,this.getRegistro2());
		     stm.setString(4,this.getRegistro3());
		     stm.setString(5,this.getRegistro4());
		     // Account goes in the sixth position, matching TLNE_NUMECTA in the insert's column
		     // list.
		     stm.setString(6,this.getCuenta()); 
		    		      
		     stm.execute();
		     correcto=true; 
	   
	 
	 }catch(SQLException aSQLExc) {
		  Trace.trace(8,"",aSQLExc.toString());
		  
		     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
		   }catch(Exception aExc){
		     Trace.trace(8,"",aExc.toString());
		     aExc.printStackTrace();
		     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
		   }finally{
		     try{
		       if(stm!=null) stm.close();
		     }catch(SQLException aSQLExcII){
		       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
		     }
		     try{
		       if(conn!=null&&!conn.isClosed()) conn.close();
		     }catch(SQLException aSQLExcIII){
		       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
		     }
		   } 
	  return correcto;
}

/**
 * Adds one row to the second auxiliary table from registro4 and the account; the result is true
 * whenever it returns normally.
 */
public boolean insertaau2() throws BbvaARQException{
	 boolean correcto=false;
	 Connection conn=null;
	 PreparedStatement stm=null;
	 ResultSet rs = null;
	 KeyedCollection datos=null;
	  
	 try {
	  
		 datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
		
		 conn=ConsultaBD.getConexionBBVNet();
		   
		 stm=conn.prepareStatement(_sqlInsertaAu2);
		      
		      //Seteamos el parametro
		
		     stm.setString(1,this.getRegistro4());
		      
		     stm.setString(2,this.getCuenta());     
		      
		     stm.execute();
		     correcto=true; 
	   
	 
	 }catch(SQLException aSQLExc) {
		  Trace.trace(8,"",aSQLExc.toString());
		  
		     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
		   }catch(Exception aExc){
		     Trace.trace(8,"",aExc.toString());
		     aExc.printStackTrace();
		     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
		   }finally{
		     try{
		       if(stm!=null) stm.close();
		     }catch(SQLException aSQLExcII){
		       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
		     }
		     try{
		       if(conn!=null&&!conn.isClosed()) conn.close();
		     }catch(SQLException aSQLExcIII){
		       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
		     }
		   } 
	  return correcto;
}

/**
 * Adds one row to the third auxiliary table from registro5 and the account; consultaAu3 returns
 * only the last such row it reads.
 */
public boolean insertaau3() throws BbvaARQException{
	 boolean correcto=false;
	 Connection conn=null;
	 PreparedStatement stm=null;
	 ResultSet rs = null;
	 KeyedCollection datos=null;
	  
	 try {
	  
		 datos=(KeyedCollection)KeyedCollection.readObject("GlobalComun");
		
		 conn=ConsultaBD.getConexionBBVNet();
		   
		 stm=conn.prepareStatement(_sqlInsertaAu3);
		      
		      //Seteamos el parametro
		
		     stm.setString(1,this.getRegistro5());
		      
		     stm.setString(2,this.getCuenta());     
		      
		     stm.execute();
		     correcto=true; 
	   
	 
	 }catch(SQLException aSQLExc) {
		  Trace.trace(8,"",aSQLExc.toString());
		  
		     throw new BbvaARQException("ARQ0300527","03",aSQLExc.getSQLState(),aSQLExc);
		   }catch(Exception aExc){
		     Trace.trace(8,"",aExc.toString());
		     aExc.printStackTrace();
		     throw new BbvaARQException("ARQ0300527","03",aExc.toString(),aExc);
		   }finally{
		     try{
		       if(stm!=null) stm.close();
		     }catch(SQLException aSQLExcII){
		       throw new BbvaARQException("ARQ0300700","03",aSQLExcII.getSQLState(),aSQLExcII);
		     }
		     try{
		       if(conn!=null&&!conn.isClosed()) conn.close();
		     }catch(SQLException aSQLExcIII){
		       throw new BbvaARQException("ARQ0300710","03",aSQLExcIII.getSQLState(),aSQLExcIII);
		     }
		   } 
	  return correcto;
}

	
	/**
	 * Accessors return the stored references unchanged; each field stays null until its setter is
	 * called.
	 */
	public String getRegistro0()
    {
        return registro0;
    }
    
   public String getRegistro1()
    {
        return registro1;
    }
   
   public String getRegistro2()
   {
       return registro2;
   }
   
   public String getRegistro3()
   {
       return registro3;
   }
   
   /**
    * Returns the raw month text exactly as set; it is parsed only inside InsertaUlreg.
    */
   public String getMes()
   {
       return mes;
   }
   
   /**
    * Year is kept and returned here, but none of the data methods binds it.
    */
   public String getAnio()
   {
       return anio;
   }
   
   public String getRegistro4()
   {
       return registro4;
   }
   
   public String getRegistro5()
   {
       return registro5;
   }
   
   public String getCuenta()
   {
       return cuenta;
   }
    
    /**
     * Setters only store the value; nothing is checked until a data method binds it.
     */
    public void setRegistro0(String reg0)
    {
        registro0=reg0;
    }
    
    public void setRegistro1(String reg1)
    {
        registro1=reg1;
    }
    
    public void setRegistro2(String reg2)
    {
        registro2=reg2;
    }
    
    public void setRegistro3(String reg3)
    {
        registro3=reg3;
    }
    
    public void setRegistro4(String reg4)
    {
        registro4=reg4;
    }
    
    public void setRegistro5(String reg5)
    {
        registro5=reg5;
    }
    
    
    /**
     * Setting the account selects the rows every later query reads and tags every later insert.
     */
    public void setCuenta(String cuenta)
    {
        this.cuenta=cuenta;
    }

    public void setMes(String mes)
    {
    	this.mes=mes;
    }
    
    /**
     * Stores the year alongside the month; it is not used by any statement here.
     */
    public void setAnio(String anio)
    {
    	this.anio=anio;
    }

}
