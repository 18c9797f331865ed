/*
 * Drives a flow over CDTs and their associated accounts: listaCDT pages two remote operations into
 * context lists, then the chosen entry in opCDTsel is split into a contract and a current account
 * (ConfirmaModif or consulcta), and RealizaModif sends the contract with the new account. Paging
 * works from the last key of each page and the MAS-DATOS flag that cargaCdts and cargaCuentas
 * return. The steps share state only through context fields such as opCDTsel, NroContra,
 * opCuentaAct and opCuentaNue, and most handlers move the operation on through setEstado.
 * ConfirmaModif must run before RealizaModif, because RealizaModif sends the NroContra value that
 * ConfirmaModif writes.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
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
import java.util.StringTokenizer;

public class OPModcta_desmat extends OpGestion{
  
  public OPModcta_desmat() {
  }
  
  /**
   * The constructors only pass their arguments on to OpGestion; the variants with a parent context
   * accept it either as an object or by name.
   */
  public OPModcta_desmat(String anOperationName) throws IOException{
    super(anOperationName);
  }
  
  public OPModcta_desmat(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException{
    super(anOperationName, aParentContext);
  }
    
  public OPModcta_desmat(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
    super(anOperationName, aParentContext);
  }
  
  /**
   * Fetches one page of CDTs through cdt_desmat_lista_om, starting after ultCdt, and appends each
   * row to the context list s_salida_cdtd. It returns a pair: index 0 holds the CONTRATO of the
   * last row copied (left null when the page is empty) and index 1 holds the MAS-DATOS flag as
   * text. When any step fails it reports through ManejarExcepcion with code 3 and returns null.
   */
  public String[] cargaCdts(String ultCdt, String rellamado) throws Exception{
      String[] arreglo = new String[2];
      String  hoy = "";
      om = creaOM("cdt_desmat_lista_om");

      om.setValueAt("Entrada.BASUNASO", hoy);
      om.setValueAt("Entrada.BCODCTAA", ultCdt);
      
      try{
          ejecutarOM(om);                
          
          // The response list is found under the operation name plus "-data", and the target list
          // is found directly in the context.
          IndexedCollection iclistaCDT = (IndexedCollection) getElementAt("cdt_desmat_lista_om-data.Salida.ListaCDTD");
          IndexedCollection icContextolistaCDT = (IndexedCollection) getElementAt("s_salida_cdtd");
          
          /* en la primera llamada se vacia la lista del contexto */
          if (rellamado == ""){
              icContextolistaCDT.removeAll();
          }
          
          Enumeration enlistaCDT = iclistaCDT.getEnumeration();                
          while (enlistaCDT.hasMoreElements()) {
              KeyedCollection kclistaCDT = (KeyedCollection) enlistaCDT.nextElement();                
              // Each new row is built from the element sub-tag of the context list, so it has the
              // structure that list declares; it then gets three renamed fields.
              KeyedCollection kcContextolistaCDT = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextolistaCDT.getElementSubTag());
                    
              kcContextolistaCDT.setValueAt("s_contrato", kclistaCDT.getValueAt("CONTRATO"));
              kcContextolistaCDT.setValueAt("s_cta_asoc", kclistaCDT.getValueAt("CTA-ASOC"));
              kcContextolistaCDT.setValueAt("s_titular", kclistaCDT.getValueAt("IND-TITULAR"));
                  
              icContextolistaCDT.addElement(kcContextolistaCDT);
              // This value is overwritten on each row, so after the loop it holds the last
              // contract of the page, which the next call uses as its starting key.
              arreglo[0] = (String) kclistaCDT.getValueAt("CONTRATO");
          }
          // Appending "" turns a missing flag into the text "null", and listaCDT tests for exactly
          // that text.
          arreglo[1] = om.getValueAt("Salida.MAS-DATOS") + "";
          return arreglo;
      } catch (Exception e) {
          ManejarExcepcion(3, "", "", "", e, "", this, "", "");
          return null;
      }
  }
  
  /**
   * Uses the same paging pattern as cargaCdts, against cdt_desmat_lista_cuentas_om and filling
   * s_pg_lista_posicion_global_cuentas. Rows whose s_num_cuenta is null are neither added to the
   * list nor used as the key.
   */
  public String[] cargaCuentas(String ultCdt, String rellamado) throws Exception{
      String[] arreglo = new String[2];
      om = creaOM("cdt_desmat_lista_cuentas_om");   
      om.setValueAt("Entrada.BCODCTAA", ultCdt);
        
      try{
          ejecutarOM(om);                
        
          IndexedCollection iclistaCuentas = (IndexedCollection) getElementAt("cdt_desmat_lista_cuentas_om-data.Salida.ListaCDTDCuenta");
          IndexedCollection icContextolistaCUENTAS = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cuentas");
                        
          /* en la primera llamada se vacia la lista del contexto */
          if (rellamado == ""){
              icContextolistaCUENTAS.removeAll();
          }
             
          Enumeration enCuentasLista = iclistaCuentas.getEnumeration();                
          while (enCuentasLista.hasMoreElements()) {
              KeyedCollection kcListacuentas = (KeyedCollection) enCuentasLista.nextElement();                
              KeyedCollection kcContextoListacuentas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icContextolistaCUENTAS.getElementSubTag());
                    
              kcContextoListacuentas.setValueAt("s_banco", kcListacuentas.getValueAt("BANCO"));
              kcContextoListacuentas.setValueAt("s_oficina", kcListacuentas.getValueAt("OFICINA"));
              kcContextoListacuentas.setValueAt("s_dcontrol", kcListacuentas.getValueAt("DCONTROL"));
              kcContextoListacuentas.setValueAt("s_num_cuenta", kcListacuentas.getValueAt("NUM_CUENTA"));
              kcContextoListacuentas.setValueAt("s_saldo_disponible", kcListacuentas.getValueAt("SALDO_DISPONBLE"));
                    
              String actual = (String) kcContextoListacuentas.getValueAt("s_num_cuenta");
              if (actual != null){
                  
                  icContextolistaCUENTAS.addElement(kcContextoListacuentas);
                  String cuenta1 = (String) kcContextoListacuentas.getValueAt("s_banco");
                  String cuenta2 = (String) kcContextoListacuentas.getValueAt("s_oficina");
                  String cuenta3 = (String) kcContextoListacuentas.getValueAt("s_dcontrol");
                  String cuenta4 = (String) kcContextoListacuentas.getValueAt("s_num_cuenta");
                 
                  // The key joins the four account parts in order. For example, bank "0013",
                  // office "0456", control "01" and number "0200001234" give
                  // "00130456010200001234".
                  String contrato = cuenta1+cuenta2+cuenta3+cuenta4;
                  arreglo[0] = contrato;
              }
          }
          arreglo[1] = om.getValueAt("Salida.MAS-DATOS") + "";
          return arreglo;
      } catch (Exception e) {
          ManejarExcepcion(3, "", "", "", e, "", this, "", "");
          return null;
      }
  }
  
  /**
   * Loads both lists in full. Each loader is called once with an empty key and flag, then called
   * again with the returned key and flag for as long as the flag ends in "S". Afterwards it blanks
   * opCuentaAct and sets the state to "1".
   */
  public void listaCDT() throws Exception {
      
      String Rellamado = "";
      String ultCdt = "";
      String ultCta = "";
      String RellamadoCtas = "";
      
      String[] arreglo = new String[2];
      String[] arregloCuentas = new String[2];
      
      try {
          /*Carga Lista de CDTs*/
          arreglo = cargaCdts(ultCdt, Rellamado);
          Rellamado = arreglo[1];
          ultCdt = arreglo[0];
          
          // A flag of "null" means the response carried no MAS-DATOS value, so no more pages are
          // asked for. For example, "S" asks for another page and "N" stops.
          if (!Rellamado.equals("null")){
              while(Rellamado.endsWith("S")){
                  arreglo = cargaCdts(ultCdt, Rellamado);
                  Rellamado = arreglo[1];
                  ultCdt = arreglo[0];
              }
          }
          
          /*Carga Cuentas*/
          arregloCuentas = cargaCuentas(ultCta, RellamadoCtas);
          RellamadoCtas = arregloCuentas[1];
          ultCta = arregloCuentas[0];
          
          if(!RellamadoCtas.equals("null")){
              while(RellamadoCtas.endsWith("S")){
                  arregloCuentas = cargaCuentas(ultCta, RellamadoCtas);
                  RellamadoCtas = arregloCuentas[1];
                  ultCta = arregloCuentas[0];
              }             
          }          
          
          setValueAt("opCuentaAct", "");
          setEstado("1");
          
      }catch (Exception e) {
          // The error is traced first. Exceptions of the type tested next are rethrown unchanged;
          // any other is wrapped by ManejarExcepcion with code 1, passed again with code 4, and
          // thrown.
          Trace.trace(64,"","Error en listaCDT() de OPModcta_desmat. " + e.toString());
          if ( e instanceof BbvaNGException)
              throw e;
          BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "" );
          ManejarExcepcion( 4, "", "", "", Barq, "", this, "" , "");
          throw (Barq);
      }
  }
  
    /**
     * Only switches the state to AYUDA; a failure is wrapped and rethrown in the same way as in
     * the other handlers.
     */
    public void ayuda() throws Exception {
        try
        {
            setEstado("AYUDA");
        }
        catch (Exception e)
        {
            BbvaARQException Barq = ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
            ManejarExcepcion( 4, Barq.getMsg(), "", "", Barq, "", this, "" , "");
            throw (Barq);
        }
    }
  
   /**
    * Splits opCDTsel by fixed positions: characters 0-19 become NroContra and characters 21-40
    * become opCuentaAct, and the character at index 20 is not copied. The value needs at least 41
    * characters, or substring throws and the error is wrapped and rethrown. The method ends in
    * state VALIDAR.
    */
   public void ConfirmaModif() throws Exception {
    String contrato = "";
    String cuenta ="";
    String nrocdt = "";

    try
    {   
     
      contrato = getValueAt("opCDTsel")+"";
      nrocdt = contrato.substring(0,20);
      cuenta = contrato.substring(21, 41);
    
      setValueAt("NroContra", nrocdt);     
      setValueAt("opCuentaAct", cuenta);
     
      setEstado("VALIDAR");
     
    }catch (Exception e) {
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "" );      
      ManejarExcepcion(4,Barq.getMsg(), "", "", Barq, "", this, "", "");
      throw (Barq);
    } 
  }
   
  /**
   * Runs comprobarPass, then reads the Integer in Resultado. Only 0 lets the change go ahead; any
   * other value leaves the state unchanged. The change sends NroContra and opCuentaNue to
   * modcta_desmat_om.
   */
  public void RealizaModif() throws Exception {
      String contrato = "";
      String cuenta  = "";
      String passwordOpe = "";
      String alias = "";
      int resultado = 0;
      try 
      {
        comprobarPass();

        // Resultado must hold an Integer; if it is missing, intValue fails and the outer handler
        // wraps the error.
        resultado = ((Integer) getValueAt("Resultado")).intValue();

        if (resultado == 0 ){
         
         // Appending "" turns a missing value into the text "null" before it is sent.
         contrato = getValueAt("NroContra")+"";
         cuenta = getValueAt("opCuentaNue")+"";
         System.out.println (" cdt " +contrato);
         System.out.println (" cta " +cuenta);
         
         om = creaOM("modcta_desmat_om");   
         if (!contrato.equals(" ") || contrato != null){    
            
             
            om.setValueAt("Entrada.BASUNASO", contrato);
            om.setValueAt("Entrada.BASUNPRO", cuenta);
            
         }
        
        try
        {
           ejecutarOM(om);
        }
        catch (Exception e)
        {     
           // A failure of the remote call is reported with code 3, and the method then returns
           // without setting REALIZADO or the monetary flag.
           ManejarExcepcion(3, "", "", "", e, "", this, "" , "");
           return;
        }
        // On success the operation is marked done and is flagged as monetary through
        // s_operacion_monetaria.
        setEstado("REALIZADO");
        setValueAt("s_operacion_monetaria", "Si");
      }
        
      }catch (Exception e){
        BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "" );      
        ManejarExcepcion(4,Barq.getMsg(), "", "", Barq, "", this, "", "");
        throw (Barq);
      }
  }
  
  /**
   * Splits opCDTsel on "$" into a CDT and its associated account; if there is more than one pair,
   * the last pair is kept. For example, "C1$A1" gives C1 and A1. An odd number of tokens makes the
   * second nextToken throw NoSuchElementException, which is wrapped and rethrown.
   */
  public void consulcta() throws Exception {
  
  try {
      
      String cdt = "";
      String cuentasoc ="";
      String datos = getValueAt("opCDTsel")+"";
      StringTokenizer vr = new StringTokenizer(datos, "$");
      while(vr.hasMoreTokens()){
          cdt = vr.nextToken();
          cuentasoc = vr.nextToken();
          
      }
      
      setValueAt("opCuentaAct", cuentasoc);
      // opCDTsel is overwritten with the CDT part alone, so a second call reads only that part.
      setValueAt("opCDTsel", cdt);
     
    }catch (Exception e) {
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "" );      
      ManejarExcepcion(4,Barq.getMsg(), "", "", Barq, "", this, "", "");
      throw (Barq);
    } 
  
  }
    
}
