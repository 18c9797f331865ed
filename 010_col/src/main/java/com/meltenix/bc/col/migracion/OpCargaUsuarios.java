package com.meltenix.bc.col.migracion;

import com.meltenix.bc.col.web.filemanager.FileReader;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Each step method overwrites the inherited om field with the OM it builds, so after a step om
 * refers to the last OM that step created.
 */
public class OpCargaUsuarios extends OpGestion { 

    /**
     * The four constructors only pass their arguments on to the matching OpGestion constructors.
     */
    public OpCargaUsuarios() {
        super();
    }

    public OpCargaUsuarios(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OpCargaUsuarios(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OpCargaUsuarios(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Marks the operation as started. uploadFile and the fixed-OM methods set state "2" only when
     * every OM call they make returns normally.
     */
    public void param() throws Exception {        
        try {
            setEstado("1");
        } catch (Exception e) {
            // An exception of the type tested here is rethrown unchanged. Any other is converted
            // by ManejarExcepcion with code 1, and the result is thrown.
            if (e instanceof BbvaNGException) {
                throw ((Exception) e);
            }
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,"Error en inicializarContexto() de OPInicio.",this,"","");
            throw Barq;
        } 
    }
    
    /**
     * Builds an eight-character string of decimal digits. Each pass truncates nextDouble()*10 to
     * an int from 0 to 9, so 0.374 gives 3. The digits are joined as text, so leading zeros are
     * kept and a result such as 03917422 is possible.
     */
    public String id(){
	String aleatorio = "";
	Random rnd = new Random();
	for(int i=0;i<8;i++){
		aleatorio += (int)(rnd.nextDouble()*10);
	}
	return aleatorio;
    }
    
    /**
     * Writes one header row for a migration run into TLNE.TTLNEMIG over a connection from
     * ConsultaBD that it opens and closes itself. Every exception is caught inside, so the method
     * never throws. uploadFile does not read its boolean result.
     */
    public boolean insertacab(String id, int numero){
	    String insertareg = "INSERT INTO TLNE.TTLNEMIG (ID, DESCRIPCION,FECHA,HORA) VALUES(?,?,?,?)";
	    boolean correcto = false;
	    Connection conn = null;
	    PreparedStatement stm  = null;
	    ResultSet rs= null;
	    KeyedCollection datos = null;
	    try{
		    String descripcion = "";
		    datos= (KeyedCollection)KeyedCollection.readObject("GlobalComun");

		    conn = ConsultaBD.getConexionBBVNet();
		    stm = conn.prepareStatement(insertareg);
		    // With numero 250 the description becomes "MIGRACION   250   registros", with three
		    // spaces on each side of the count.
		    descripcion ="MIGRACION   "+numero+"   registros";
		    stm.setString(1,id);
		    stm.setString(2,descripcion);
		    
		    // Date and time are both formatted from this one Date instance, so FECHA and HORA
		    // describe the same moment even across midnight. They are bound as strings in
		    // yyyy-MM-dd and 24-hour HH:mm:ss form.
		    Date fecha = new Date();
		    SimpleDateFormat ft= new SimpleDateFormat("yyyy-MM-dd");
		    SimpleDateFormat ft1= new SimpleDateFormat("HH:mm:ss");
		    String fecha1 = ft.format(fecha);
		    stm.setString(3,fecha1);
		    fecha1 = ft1.format(fecha);
		    stm.setString(4,fecha1);
		    stm.execute();

		    
	    }catch(SQLException aSQLExc){
            	        return false;
        	}catch(Exception aExc){
            		aExc.printStackTrace();
            		return false;
        	}finally{
            		// The statement is closed before the connection. A failure while closing
            		// either one makes the method return false from finally, and that return
            		// replaces any earlier return value.
            		try{
                		if (stm!=null)
                   			 stm.close();
            		}catch(SQLException aSQLExcII){
                		return false;
            		}

            		try{
                		// The null test covers the case where getting the connection itself threw.
                		// The isClosed test skips a second close.
                		if (conn!=null && !conn.isClosed())
                  			  conn.close();
            		}catch(SQLException aSQLExcIII){
                		return false;
            		}
        	}


            	return correcto;	
    }
    
    public void uploadFile() throws Exception {
	String id = id();
        try {          
                String tipo = (String) getValueAt("tipo");
                if(tipo.equals("cef")){
                    // opRequest holds the servlet request that carries the file. FileReader is
                    // built from it with the argument 80, and getTokensFile returns the content as
                    // a StringTokenizer.
                    HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
                    FileReader lectorArchivo = new FileReader(req,80);
                    StringTokenizer regsFile = lectorArchivo.getTokensFile();
                    // countTokens is read before any nextToken call, so numero is the full record
                    // count, and the loop consumes exactly that many tokens. An empty file gives
                    // 0, an empty list and NUMUSER 0, and the OM is still run.
                    int numero = regsFile.countTokens();
                    om = creaOM("usuarioscef_om");
                    // The list is taken from the OM's own data. removeAll empties it, so after the
                    // loop it holds exactly numero entries, all from this file.
                    IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    KeyedCollection kcMovimiento = null;
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      // Each entry is a new KeyedCollection created from the list's element
                      // sub-tag, so it has the structure the list declares. Only its CLIENTE field
                      // is set, to the token text.
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    // NUMUSER carries the entry count next to the list. It equals the list size
                    // because both come from numero.
                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        // If the OM fails, ManejarExcepcion is called with code 3, its result is
                        // discarded and the method returns. The exception does not propagate, and
                        // setEstado("2") is skipped.
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }
                }
                
                // usuario
                if(tipo.equals("usu")){
                    // Same steps as the "cef" branch, sending the tokens to usuariosusu_om. The
                    // tipo tests are separate ifs with distinct literals, so at most one of them
                    // matches.
                    HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
                    FileReader lectorArchivo = new FileReader(req,80);
                    StringTokenizer regsFile = lectorArchivo.getTokensFile();
                    int numero = regsFile.countTokens();
                    om = creaOM("usuariosusu_om");
                    IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    KeyedCollection kcMovimiento = null;
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }
                }
                
                // Branch for "acc". The same list is built for usuariosacc_om, and an OM failure
                // returns without setting state "2".
                if(tipo.equals("acc")){
                    HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
                    FileReader lectorArchivo = new FileReader(req,80);
                    StringTokenizer regsFile = lectorArchivo.getTokensFile();
                    int numero = regsFile.countTokens();
                    om = creaOM("usuariosacc_om");
                    IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    KeyedCollection kcMovimiento = null;
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }
                }
                
                // The "ctc" code is sent to usuarios7_om. The OM name here does not contain the
                // code, unlike the other branches.
                if(tipo.equals("ctc")){
                    HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
                    FileReader lectorArchivo = new FileReader(req,80);
                    StringTokenizer regsFile = lectorArchivo.getTokensFile();
                    int numero = regsFile.countTokens();
                    om = creaOM("usuarios7_om");
                    IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    KeyedCollection kcMovimiento = null;
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }
                }
                
                // Licitaciones
                if(tipo.equals("lic")){
                    HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
                    FileReader lectorArchivo = new FileReader(req,80);
                    StringTokenizer regsFile = lectorArchivo.getTokensFile();
                    int numero = regsFile.countTokens();
                    om = creaOM("usuarioslic_om");
                    IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    KeyedCollection kcMovimiento = null;
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }
                }
                
                // Aprovisionamiento
                if(tipo.equals("apr")){
                    // For "apr", usuariosapr_om receives the list. As in every single-code branch,
                    // the file is read once and its tokens are consumed once.
                    HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
                    FileReader lectorArchivo = new FileReader(req,80);
                    StringTokenizer regsFile = lectorArchivo.getTokensFile();
                    int numero = regsFile.countTokens();
                    om = creaOM("usuariosapr_om");
                    IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    KeyedCollection kcMovimiento = null;
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }
                }
                
                if(tipo.equals("exe")){
                    HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
                    FileReader lectorArchivo = new FileReader(req,80);
                    StringTokenizer regsFile = lectorArchivo.getTokensFile();
                    int numero = regsFile.countTokens();
                    om = creaOM("usuariosexe_om");
                    IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    KeyedCollection kcMovimiento = null;
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }
                }
                
                // MIGRACIÓN TODOS
                if(tipo.equals("todos")){
                    // The combined run starts with usuarioscef_om and also records the migration:
                    // first a header row, then one row per token, all under the id drawn at the
                    // top.
                    HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
                    FileReader lectorArchivo = new FileReader(req,80);
                    StringTokenizer regsFile = lectorArchivo.getTokensFile();
                    int numero = regsFile.countTokens();
                    om = creaOM("usuarioscef_om");
                    IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    KeyedCollection kcMovimiento = null;
                    icMovimientos.removeAll();
		    
		    // The header is written before the list is filled, using the count from countTokens.
		    // Its result is ignored, so a failed insert does not stop the OMs.
		    insertacab(id,numero);
                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
		      // The token is kept in a variable because it is used twice, for CLIENTE and for the
		      // per-record row. Calling nextToken twice would skip every other record.
		      String registro = regsFile.nextToken(); 
                      kcMovimiento.setValueAt("CLIENTE",registro);
		      // Each record gets its own insertreg call, and each call opens its own connection. A
		      // file of 500 tokens means 500 connections and inserts, all before the first OM
		      // runs. Insert failures are ignored here.
		      insertreg(id, registro);
                      icMovimientos.addElement(kcMovimiento);
                    }
                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        // If this first OM fails, the method returns before any other OM is tried.
                        // The table rows already inserted stay in place.
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    } 

                    // USUARIOS
                    om = creaOM("usuariosusu_om");
                    // om is reassigned, so from here on it holds only the usuariosusu_om request.
                    icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    kcMovimiento = null;
		    // The first tokenizer was used up by the loop above, so the file is read again through
		    // the same FileReader. numero from the first read is reused, which relies on the
		    // re-read giving the same token count. If it gives fewer tokens, nextToken throws
		    // NoSuchElementException, and the outer catch handles it.
		    regsFile = lectorArchivo.getTokensFile();
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }

                    // Third OM, usuarios7_om, the one "ctc" uses. The rest run in the order acc,
                    // apr, exe, lic, and each starts only if the one before it returned normally.
                    om = creaOM("usuarios7_om");
                    icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    kcMovimiento = null;
		    regsFile = lectorArchivo.getTokensFile();
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }

                    // usuariosacc_om receives the fourth copy of the same client list.
                    om = creaOM("usuariosacc_om");
                    icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    kcMovimiento = null;
		    regsFile = lectorArchivo.getTokensFile();
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }

                    // APROVISIONAMIENTO
                    om = creaOM("usuariosapr_om");
                    // Fifth OM, usuariosapr_om. It is built from a fresh tokenizer in the same way
                    // as the ones before it.
                    icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    kcMovimiento = null;
		    regsFile = lectorArchivo.getTokensFile();
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }

                    // Sixth OM, usuariosexe_om. A failure here or in any earlier OM leaves the
                    // later OMs unrun, and nothing here undoes the OMs that already ran.
                    om = creaOM("usuariosexe_om");
                    icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    kcMovimiento = null;
		    regsFile = lectorArchivo.getTokensFile();
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }

                    // LICITACIONES
                    om = creaOM("usuarioslic_om");
                    // Last OM, usuarioslic_om. Control reaches setEstado("2") only when it returns
                    // normally.
                    icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
                    kcMovimiento = null;
		    regsFile = lectorArchivo.getTokensFile();
                    icMovimientos.removeAll();

                    for (int l = 0; l < numero; l++) {
                      kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                      kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
                      icMovimientos.addElement(kcMovimiento);
                    }

                    om.setValueAt("Entrada.NUMUSER", new Integer(numero));
                    try {                        
                        ejecutarOM(om);
                    } catch (Exception e) {                        
                        ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }

                }

                // Reached when a matched branch finishes with no OM failure, or when tipo matches
                // no code at all.
                setEstado("2");
        } catch (Exception e) {

                // Any exception from the body is handled here, including a failed cast, a file
                // read failure or a null tipo. ManejarExcepcion converts it with code 1, the
                // result is passed to ManejarExcepcion again with code 4, and the converted
                // exception is thrown, so the caller sees it instead of the original.
                BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
                ManejarExcepcion(4, "", "", "", Barq, "",this,"","");

                throw Barq;
        }
    }
    
    /**
     * Writes one record of a migration run into TLNE.TTLNEMI2, linking the token text to the run
     * id that insertacab stored. It takes its own connection on each call and never throws.
     */
    private boolean insertreg(String id, String registro){
        String insertareg = "INSERT INTO TLNE.TTLNEMI2 (ID, REGISTRO) VALUES(?,?)";
        boolean correcto = false;
        Connection conn = null;
        PreparedStatement stm  = null;
        ResultSet rs= null;
        KeyedCollection datos = null;
        try{
            datos= (KeyedCollection)KeyedCollection.readObject("GlobalComun");

            conn = ConsultaBD.getConexionBBVNet();
            stm = conn.prepareStatement(insertareg);
            stm.setString(1,id);
            stm.setString(2,registro);
            stm.execute();

        }catch(SQLException aSQLExc){
                return false;
        }catch(Exception aExc){
                aExc.printStackTrace();
                return false;
        }finally{
                // Resources are closed in the same order as in insertacab, statement first. A
                // failure while closing returns false from finally.
                try{
                        if (stm!=null)
                                stm.close();
                }catch(SQLException aSQLExcII){
                        return false;
                }

                try{
                        if (conn!=null && !conn.isClosed())
                                conn.close();
                }catch(SQLException aSQLExcIII){
                        return false;
                }
        }


        return correcto;
    }
    /**
     * Builds the usuarioscef_om request in om from the uploaded file and sets state "2". It does
     * not call ejecutarOM, so the filled request is left in the om field.
     */
    public void cef() throws Exception {
        try {    
            HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
            FileReader lectorArchivo = new FileReader(req,80);
            StringTokenizer regsFile = lectorArchivo.getTokensFile();
            int numero = regsFile.countTokens();
            om = creaOM("usuarioscef_om");
            IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
            KeyedCollection kcMovimiento = null;
            icMovimientos.removeAll();

            for (int l = 0; l < numero; l++) {
              kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
              kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
              icMovimientos.addElement(kcMovimiento);
            }

            om.setValueAt("Entrada.NUMUSER", new Integer(numero));
            setEstado("2");
        } catch (Exception e) {
            
             BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
             ManejarExcepcion(4, "", "", "", Barq, "",this,"","");

            throw Barq;
        }
    }
    /**
     * Runs usuariosusu_om with the file's tokens. The steps match the "usu" branch of uploadFile,
     * with this method's own error handling around them.
     */
    public void usu() throws Exception {
        try {    
            HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
            FileReader lectorArchivo = new FileReader(req,80);
            StringTokenizer regsFile = lectorArchivo.getTokensFile();
            int numero = regsFile.countTokens();
            om = creaOM("usuariosusu_om");
            IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
            KeyedCollection kcMovimiento = null;
            icMovimientos.removeAll();

            for (int l = 0; l < numero; l++) {
              kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
              kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
              icMovimientos.addElement(kcMovimiento);
            }

            om.setValueAt("Entrada.NUMUSER", new Integer(numero));
            // An OM failure is handled with code 3, and the method returns without setting state
            // "2" and without throwing. Only failures outside this call reach the outer catch.
            try {                        
                ejecutarOM(om);
            } catch (Exception e) {                        
                ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
            }
		   
            setEstado("2");
        } catch (Exception e) {
            
             // The exception is converted with code 1, that result is passed again with code 4,
             // and it is rethrown, as in uploadFile.
             BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
             ManejarExcepcion(4, "", "", "", Barq, "",this,"","");

            throw Barq;
        }
    }
    
    /**
     * Runs usuarios7_om for the uploaded tokens. This is the same request uploadFile sends for
     * "ctc".
     */
    public void ctc() throws Exception {
        try {    
            HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
            FileReader lectorArchivo = new FileReader(req,80);
            StringTokenizer regsFile = lectorArchivo.getTokensFile();
            int numero = regsFile.countTokens();
            om = creaOM("usuarios7_om");
            IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
            KeyedCollection kcMovimiento = null;
            icMovimientos.removeAll();

            for (int l = 0; l < numero; l++) {
              kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
              kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
              icMovimientos.addElement(kcMovimiento);
            }

            om.setValueAt("Entrada.NUMUSER", new Integer(numero));
            try {                        
                ejecutarOM(om);
            } catch (Exception e) {                        
                ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
            }   
            setEstado("2");
        } catch (Exception e) {
            
             BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
             ManejarExcepcion(4, "", "", "", Barq, "",this,"","");

            throw Barq;
        }
    }
    
    /**
     * Runs usuariosacc_om. An empty file still runs it, with NUMUSER 0 and an empty list.
     */
    public void acc() throws Exception {
        try {    
            HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
            FileReader lectorArchivo = new FileReader(req,80);
            StringTokenizer regsFile = lectorArchivo.getTokensFile();
            int numero = regsFile.countTokens();
            om = creaOM("usuariosacc_om");
            IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
            KeyedCollection kcMovimiento = null;
            icMovimientos.removeAll();

            for (int l = 0; l < numero; l++) {
              kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
              kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
              icMovimientos.addElement(kcMovimiento);
            }

            om.setValueAt("Entrada.NUMUSER", new Integer(numero));
            try {                        
                ejecutarOM(om);
            } catch (Exception e) {                        
                ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
            }   
            setEstado("2");
        } catch (Exception e) {
            
             BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
             ManejarExcepcion(4, "", "", "", Barq, "",this,"","");

            throw Barq;
        }
    }
    
    /**
     * Runs usuariosapr_om with one CLIENTE entry per token of the uploaded file.
     */
    public void apr() throws Exception {
        try {    
            HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
            FileReader lectorArchivo = new FileReader(req,80);
            StringTokenizer regsFile = lectorArchivo.getTokensFile();
            int numero = regsFile.countTokens();
            om = creaOM("usuariosapr_om");
            IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
            KeyedCollection kcMovimiento = null;
            icMovimientos.removeAll();

            for (int l = 0; l < numero; l++) {
              kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
              kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
              icMovimientos.addElement(kcMovimiento);
            }

            om.setValueAt("Entrada.NUMUSER", new Integer(numero));
            try {                        
                ejecutarOM(om);
            } catch (Exception e) {                        
                ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
            }   
            setEstado("2");
        } catch (Exception e) {
            
             BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
             ManejarExcepcion(4, "", "", "", Barq, "",this,"","");

            throw Barq;
        }
    }
    
    public void lic() throws Exception {
        try {    
            HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
            FileReader lectorArchivo = new FileReader(req,80);
            StringTokenizer regsFile = lectorArchivo.getTokensFile();
            int numero = regsFile.countTokens();
            om = creaOM("usuarioslic_om");
            IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
            KeyedCollection kcMovimiento = null;
            icMovimientos.removeAll();

            for (int l = 0; l < numero; l++) {
              kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
              kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
              icMovimientos.addElement(kcMovimiento);
            }

            om.setValueAt("Entrada.NUMUSER", new Integer(numero));
            try {                        
                ejecutarOM(om);
            } catch (Exception e) {                        
                ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
            }   
            setEstado("2");
        } catch (Exception e) {
            
             BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
             ManejarExcepcion(4, "", "", "", Barq, "",this,"","");

            throw Barq;
        }
    }
    
    /**
     * Runs usuariosexe_om, and sets state "2" only after ejecutarOM returns normally.
     */
    public void exe() throws Exception {
        try {    
            HttpServletRequest req = (HttpServletRequest)getValueAt("opRequest");
            FileReader lectorArchivo = new FileReader(req,80);
            StringTokenizer regsFile = lectorArchivo.getTokensFile();
            int numero = regsFile.countTokens();
            om = creaOM("usuariosexe_om");
            IndexedCollection icMovimientos = (IndexedCollection)om.getElementAt("Entrada.ListaUsuarios");
            KeyedCollection kcMovimiento = null;
            icMovimientos.removeAll();

            for (int l = 0; l < numero; l++) {
              kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
              kcMovimiento.setValueAt("CLIENTE",regsFile.nextToken());
              icMovimientos.addElement(kcMovimiento);
            }

            om.setValueAt("Entrada.NUMUSER", new Integer(numero));
            try {                        
                ejecutarOM(om);
            } catch (Exception e) {                        
                ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
            }   
            // An exception thrown by setEstado itself is also caught by the outer handler below
            // and rethrown in converted form.
            setEstado("2");
        } catch (Exception e) {
            
             BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
             ManejarExcepcion(4, "", "", "", Barq, "",this,"","");

            throw Barq;
        }
    }
}
