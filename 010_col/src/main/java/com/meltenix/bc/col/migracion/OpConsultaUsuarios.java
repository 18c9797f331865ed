/*
 * Runs the user-query screen actions: each public method reads inputs from the operation context
 * with getValueAt, then either runs SQL over a JDBC connection or fills and runs an OM built by
 * creaOM, copies the results into context lists, and picks the next step with setEstado. The OM is
 * kept in the inherited field om, so each method builds its own before it uses it. The "Cash"
 * context value links cash, which sets it to "S", with volver, which reads it. Both upload methods
 * rebuild the ListaUsuarios context list with the same thirteen per-client counters returned in
 * consultausu_om-data.Salida.ListaConsulta.
 */
package com.meltenix.bc.col.migracion;

import com.meltenix.bc.col.web.filemanager.FileReader;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class OpConsultaUsuarios extends OpGestion{

    public OpConsultaUsuarios() {
		super();
	}

    public OpConsultaUsuarios (String anOperationName)
            throws java.io.IOException {
        super(anOperationName);
    }

    public OpConsultaUsuarios(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException  {
        super(anOperationName, aParentContext);
    }

    public OpConsultaUsuarios(String anOperationName, String aParentContext)
            throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super( anOperationName, aParentContext );
    }

    /**
     * Loads every row of TLNE.TTLNEMIG into the context list listaArchivos. When tipo1 is "ofi" it
     * then runs consultausu2_om with option DIS and moves to state "89"; otherwise it moves to
     * state "1".
     */
    public void param() throws Exception{
        // The rows come back newest first because they are sorted by FECHA descending, and
        // listaArchivos keeps that order.
        String selectman = "SELECT ID, " +
                "DESCRIPCION, " +
                "FECHA, " +
                "HORA " +
                "FROM TLNE.TTLNEMIG ORDER BY FECHA DESC";

        Connection conn = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
            KeyedCollection datos = (KeyedCollection) KeyedCollection.readObject("GlobalComun");
            // The connection is closed in the finally block, whether the method ends normally,
            // returns early or throws.
            conn = com.meltenix.ii.sf.modelo.ConsultaBD.getConexionBBVNet();
            stm = conn.prepareStatement(selectman);
            rs = stm.executeQuery();
            // listaArchivos is cleared before the loop, so calling param again replaces the list
            // instead of adding to it.
            IndexedCollection icMovimientos= (IndexedCollection) getElementAt("listaArchivos");
            KeyedCollection kcMovimiento = null;
            icMovimientos.removeAll();

            while (rs.next()) {
                String id = rs.getString("ID");
                String descripcion = rs.getString("DESCRIPCION");
                String fecha = rs.getString("FECHA");
                String hora = rs.getString("HORA");

                // Each entry is built from the list's element subtag, so it has the field
                // structure declared for that list before id, descripcion, fecha and hora are set.
                kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                //Anadimos los valores al KeyedCollection
                kcMovimiento.setValueAt("id", id);
                kcMovimiento.setValueAt("descripcion", descripcion);
                kcMovimiento.setValueAt("fecha", fecha);
                kcMovimiento.setValueAt("hora", hora);
                //Anadimos al IndexedCollection este registro.
                icMovimientos.addElement(kcMovimiento);
            }

            // A missing tipo1 is treated as an empty string, so the equals call below cannot throw
            // and control falls to state "1".
            String dat=(String) getValueAt("tipo1");
            if(dat==null){
                dat="";
            }
            if(dat.equals("ofi")){
                // Referencia and usuario are sent empty for the DIS option; only the option
                // selects what the OM returns.
                om = creaOM("consultausu2_om");
                om.setValueAt("Entrada.REFERENCIA","");
                om.setValueAt("Entrada.OPCION","DIS");
                om.setValueAt("Entrada.USUARIO","");
                try{
                    this.ejecutarOM(om);
                }
                catch (Exception e){
                    // A failing OM is reported through ManejarExcepcion at level 3 and the method
                    // returns without setting a state; the finally block still closes the
                    // statement and connection.
                    this.ManejarExcepcion(3,"","","",e,"",this,"","");
                    return;
                }
                // State "89" is set only after the OM has run without an exception.
                this.setEstado("89");
            }

            else this.setEstado("1");
        }
        catch(SQLException aSQLExc)  {
            // SQL failures become a BbvaARQException with code ARQ0300527 that carries the
            // driver's SQLState. The next catch does not see it because sibling catch clauses do
            // not catch each other's exceptions.
            throw new BbvaARQException("ARQ0300527", "03",
                    aSQLExc.getSQLState(),aSQLExc);
        }
        catch(Exception e) {
            // BbvaNGException subclasses pass through unchanged. Any other exception goes to
            // ManejarExcepcion at level 1, which returns the BbvaARQException that is then thrown.
            if (e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq=this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de " + "OPMancomunadas.",this,"","");
                throw Barq;
            }
        }
        finally  {
            // Close failures have their own codes, ARQ0300700 for the statement and ARQ0300710 for
            // the connection. An exception thrown from this finally block replaces whatever the
            // try block was already throwing.
            try  {
                if(stm!=null)
                    stm.close();
            }
            catch  (SQLException aSQLExcII)  {
                throw new BbvaARQException("ARQ0300700", "03",
                        aSQLExcII.getSQLState(),aSQLExcII);
            }
            try  {
                // The connection is closed only when it was obtained and is still open.
                if (conn!=null && (!conn.isClosed()) ) conn.close();
            }
            catch  (SQLException aSQLExcIII)  {
                throw new BbvaARQException("ARQ0300710", "03",
                        aSQLExcIII.getSQLState(),aSQLExcIII);
            }
        }
    }

    /**
     * Goes back to state "cash1" when the Cash flag set by cash() is "S", and to state "2"
     * otherwise. A missing Cash value makes the equals call throw a NullPointerException, which
     * the catch below wraps through ManejarExcepcion.
     */
    public void volver() throws Exception{
        try{
            if(((String) getValueAt("Cash")).equals("S"))
                this.setEstado("cash1");
            else this.setEstado("2");
        }
        catch(Exception e){
            if(e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq=this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de " + "OPInicio.",this,"","");
                throw Barq;
            }
        }
    }

    /**
     * Always moves to state "cef". The catch only wraps whatever setEstado might throw.
     */
    public void volver2() throws Exception{
        try{
            this.setEstado("cef");
        }
        catch(Exception e){
            if(e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq=this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de " + "OPInicio.",this,"","");
                throw Barq;
            }
        }
    }

    /**
     * The state is set before the flag, so if setEstado throws, Cash is left unchanged.
     */
    public void cash() throws Exception{
        try{
            this.setEstado("cash");
            setValueAt("Cash","S");
        }
        catch(Exception e){
            if(e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq=this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de " + "OPInicio.",this,"","");
                throw Barq;
            }
        }
    }

    /**
     * Runs consultausu2_om with option USU for the current referencia and an empty usuario, then
     * moves to state "usu". If the OM fails, it is reported at level 3 and no state is set.
     */
    public void volverusu() throws Exception{
        try {
            om = creaOM("consultausu2_om");
            om.setValueAt("Entrada.REFERENCIA",getValueAt("referencia"));
            om.setValueAt("Entrada.OPCION","USU");
            om.setValueAt("Entrada.USUARIO","");

            try{
                this.ejecutarOM(om);
            }
            catch (Exception e){
                this.ManejarExcepcion(3,"","","",e,"",this,"","");
                return;
            }
            this.setEstado("usu");
        }
        catch(Exception e) {
            if(e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq=this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de " + "OPInicio.",this,"","");
                throw Barq;
            }
        }
    }

    /**
     * Picks the OM from tipo: LIC uses consultausu3_om, USU and CTC use consultausu2_om, CEF uses
     * consultausu4_om, APR uses consultausu5_om, and EXE, LIA and ROB use consultausu6_om. It
     * sends referencia, tipo and usuario, then sets a state named after tipo in lower case for
     * USU, CTC, LIC, APR, CEF, LIA and ROB.
     */
    public void consultausu() throws Exception{
        try {
            // A null tipo makes the first equals call throw, and the catch below wraps that
            // exception.
            String tipo=(String)getValueAt("tipo");
            String usuario=(String)getValueAt("usuario");

            if (tipo.equals("LIC")){
                om = creaOM("consultausu3_om");
            }
            if (tipo.equals("USU") || tipo.equals("CTC")){
                om = creaOM("consultausu2_om");
            }
            if (tipo.equals("APR")){
                om = creaOM("consultausu5_om");
            }
            if (tipo.equals("CEF")){
                om = creaOM("consultausu4_om");
            }
            if (tipo.equals("EXE")){
                om = creaOM("consultausu6_om");
            }
            if (tipo.equals("LIA")){
                om = creaOM("consultausu6_om");
            }
            if (tipo.equals("ROB")){
                om = creaOM("consultausu6_om");
            }
            // tipo itself is sent as OPCION, so for example "CTC" runs consultausu2_om with OPCION
            // "CTC" and then sets state "ctc".
            om.setValueAt("Entrada.REFERENCIA",getValueAt("referencia"));
            om.setValueAt("Entrada.OPCION",tipo);
            om.setValueAt("Entrada.USUARIO",usuario);

            try{
                // A failure is reported at level 3 and the method returns before any state is set.
                this.ejecutarOM(om);
            }
            catch (Exception e){
                this.ManejarExcepcion(3,"","","",e,"",this,"","");
                return;
            }
            if (tipo.equals("USU")){
                this.setEstado("usu");
            }
            if (tipo.equals("CTC")){
                this.setEstado("ctc");
            }
            if (tipo.equals("LIC")){
                this.setEstado("lic");
            }
            if (tipo.equals("APR")){
                this.setEstado("apr");
            }
            if (tipo.equals("CEF")){
                this.setEstado("cef");
            }
            if (tipo.equals("LIA")){
                this.setEstado("lia");
            }

            if (tipo.equals("ROB")){
                this.setEstado("rob");
            }
        }
        catch(Exception e) {
            if(e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq=this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de " + "OPInicio.",this,"","");
                throw Barq;
            }
        }
    }

    /**
     * Always uses consultausu6_om, but fills the BASUNPRO, BASUNASO, BCODAUX1 and BCODAUX2 fields
     * with referencia, usuario, tipo and servicio. It then sets state exe, lia, rob, apr or cef to
     * match tipo.
     */
    public void consultaexe() throws Exception{
        try {
            String tipo=(String)getValueAt("tipo");
            String usuario=(String)getValueAt("usuario");
            String servicio=(String)getValueAt("servicio");
            om = creaOM("consultausu6_om");
            om.setValueAt("Entrada.BASUNPRO",getValueAt("referencia"));
            om.setValueAt("Entrada.BASUNASO",usuario);
            om.setValueAt("Entrada.BCODAUX1",tipo);
            om.setValueAt("Entrada.BCODAUX2",servicio);

            try{
                this.ejecutarOM(om);
            }
            catch (Exception e){
                this.ManejarExcepcion(3,"","","",e,"",this,"","");
                return;
            }
            if (tipo.equals("EXE")){
                this.setEstado("exe");
            }
            if (tipo.equals("LIA")){
                this.setEstado("lia");
            }
            if (tipo.equals("ROB")){
                this.setEstado("rob");
            }
            if (tipo.equals("APR")){
                this.setEstado("apr");
            }
            if (tipo.equals("CEF")){
                this.setEstado("cef");
            }
        }
        catch(Exception e) {
            if(e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq=this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de " + "OPInicio.",this,"","");
                throw Barq;
            }
        }
    }

    /**
     * Sends the REGISTRO values stored under the context id to consultausu_om in batches with
     * option T. The counters returned for every batch are added to ListaUsuarios, and the method
     * finally moves to state "2".
     */
    public void uploadFile1() throws Exception {
        // Only the rows whose ID equals the context value id are read.
        String selectman = "SELECT ID, " +
                "REGISTRO " +
                "FROM TLNE.TTLNEMI2 " +
                "WHERE ID=?";
        Connection conn = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        int numero=0;
        // i counts the entries waiting in the current batch and is reset after each send.
        int i=0;
        try {
            om = creaOM("consultausu_om");
            String id = (String) getValueAt("id");
            KeyedCollection datos = (KeyedCollection) KeyedCollection.readObject("GlobalComun");
            conn = com.meltenix.ii.sf.modelo.ConsultaBD.getConexionBBVNet();
            stm = conn.prepareStatement(selectman);
            stm.setString(1, id);
            rs = stm.executeQuery();
            // The request list lives inside the OM, while ListaUsuarios lives in the operation
            // context. The context list is cleared only once, here, so results from every batch
            // add up in it.
            IndexedCollection icMovimientos = (IndexedCollection) om.getElementAt("Entrada.ListaUsuarios");
            KeyedCollection kcMovimiento = null;
            icMovimientos.removeAll();
            IndexedCollection icContextoCuentas = (IndexedCollection) getElementAt("ListaUsuarios");
            icContextoCuentas.removeAll();
            while (rs.next()) {
                i=i+1;
                String registro = rs.getString("REGISTRO");
                kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos
                        .getElementSubTag());
                //Anadimos los valores al KeyedCollection
                kcMovimiento.setValueAt("CLIENTE", registro);
                //Anadimos al IndexedCollection este registro.
                icMovimientos.addElement(kcMovimiento);
                numero=numero+1;
                // Once more than 50 users are accumulated, send them as one batch and start over
                if(i>50){
                    // With 120 rows, the check passes at rows 51 and 102 and sends two batches of
                    // 51 with NUMUSER 51. The final call after the loop then sends the remaining
                    // 18.
                    om.setValueAt("Entrada.NUMUSER",new Integer(i));
                    om.setValueAt("Entrada.OPCION","T");
                    try{
                        // The OM is run with om.execute() here, and a failure is reported at level
                        // 3 before the method returns without setting a state.
                        om.execute();
                    }
                    catch (Exception e){
                        this.ManejarExcepcion(3,"","","",e,"",this,"","");
                        return;
                    }
                    // The results are read back through the context path named after the OM's
                    // data, consultausu_om-data.Salida.ListaConsulta.
                    IndexedCollection icOMCuentas = (IndexedCollection)getElementAt("consultausu_om-data.Salida.ListaConsulta");
                    icContextoCuentas = (IndexedCollection)getElementAt("ListaUsuarios");
                    for(Enumeration enCuentas = icOMCuentas.getEnumeration();
                        enCuentas.hasMoreElements();){
                        KeyedCollection kcCuenta = (KeyedCollection)enCuentas.nextElement();
                        // Each copied entry is built from the ListaUsuarios subtag, and the
                        // thirteen counters are copied one by one under the same keys.
                        KeyedCollection kcContextoCuentas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoCuentas.getElementSubTag());
                        kcContextoCuentas.setValueAt("num-usu-a", kcCuenta.getValueAt("num-usu-a"));
                        kcContextoCuentas.setValueAt("num-usu", kcCuenta.getValueAt("num-usu"));
                        kcContextoCuentas.setValueAt("num-acc", kcCuenta.getValueAt("num-acc"));
                        kcContextoCuentas.setValueAt("num-ctc", kcCuenta.getValueAt("num-ctc"));
                        kcContextoCuentas.setValueAt("num-exe",kcCuenta.getValueAt("num-exe"));
                        kcContextoCuentas.setValueAt("num-lic",kcCuenta.getValueAt("num-lic"));
                        kcContextoCuentas.setValueAt("num-cef",kcCuenta.getValueAt("num-cef"));
                        kcContextoCuentas.setValueAt("num-rob",kcCuenta.getValueAt("num-rob"));
                        kcContextoCuentas.setValueAt("num-lia",kcCuenta.getValueAt("num-lia"));
                        kcContextoCuentas.setValueAt("num-syn",kcCuenta.getValueAt("num-syn"));
                        kcContextoCuentas.setValueAt("num-apr",kcCuenta.getValueAt("num-apr"));
                        kcContextoCuentas.setValueAt("numclien",kcCuenta.getValueAt("numclien"));
                        kcContextoCuentas.setValueAt("otp",kcCuenta.getValueAt("otp"));

                        icContextoCuentas.addElement(kcContextoCuentas);
                    }
                    // Clearing the request list and resetting i make the next batch start empty,
                    // so no client is sent twice.
                    icMovimientos.removeAll();
                    i=0;
                }
            }
            // The last call runs even when i is 0, which happens when there are no rows or when
            // the row count is a multiple of 51. In that case NUMUSER is sent as 0.
            om.setValueAt("Entrada.NUMUSER",new Integer(i));
            om.setValueAt("Entrada.OPCION","T");
            try{
                om.execute();
            }
            catch (Exception e){
                this.ManejarExcepcion(3,"","","",e,"",this,"","");
                return;
            }
            IndexedCollection icOMCuentas = (IndexedCollection)getElementAt("consultausu_om-data.Salida.ListaConsulta");
            icContextoCuentas = (IndexedCollection)getElementAt("ListaUsuarios");
            for(Enumeration enCuentas = icOMCuentas.getEnumeration();
                enCuentas.hasMoreElements();){
                KeyedCollection kcCuenta = (KeyedCollection)enCuentas.nextElement();
                KeyedCollection kcContextoCuentas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoCuentas.getElementSubTag());
                kcContextoCuentas.setValueAt("num-usu-a", kcCuenta.getValueAt("num-usu-a"));
                kcContextoCuentas.setValueAt("num-usu", kcCuenta.getValueAt("num-usu"));
                kcContextoCuentas.setValueAt("num-acc", kcCuenta.getValueAt("num-acc"));
                kcContextoCuentas.setValueAt("num-ctc", kcCuenta.getValueAt("num-ctc"));
                kcContextoCuentas.setValueAt("num-exe",kcCuenta.getValueAt("num-exe"));
                kcContextoCuentas.setValueAt("num-lic",kcCuenta.getValueAt("num-lic"));
                kcContextoCuentas.setValueAt("num-cef",kcCuenta.getValueAt("num-cef"));
                kcContextoCuentas.setValueAt("num-rob",kcCuenta.getValueAt("num-rob"));
                kcContextoCuentas.setValueAt("num-lia",kcCuenta.getValueAt("num-lia"));
                kcContextoCuentas.setValueAt("num-syn",kcCuenta.getValueAt("num-syn"));
                kcContextoCuentas.setValueAt("num-apr",kcCuenta.getValueAt("num-apr"));
                kcContextoCuentas.setValueAt("numclien",kcCuenta.getValueAt("numclien"));
                kcContextoCuentas.setValueAt("otp",kcCuenta.getValueAt("otp"));

                icContextoCuentas.addElement(kcContextoCuentas);
            }

            // The OM is closed only on this normal path; state "2" is set after it is closed.
            om.close();
            this.setEstado("2");
        }
        catch(SQLException aSQLExc)  {
            throw new BbvaARQException("ARQ0300527", "03",
                    aSQLExc.getSQLState(),aSQLExc);
        }
        catch(Exception e) {
            if (e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq=this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de " + "OPMancomunadas.",this,"","");
                throw Barq;
            }
        }
        finally  {
            try  {
                if(stm!=null)
                    stm.close();
            }
            catch  (SQLException aSQLExcII)  {
                throw new BbvaARQException("ARQ0300700", "03",
                        aSQLExcII.getSQLState(),aSQLExcII);
            }
            try  {
                if (conn!=null && (!conn.isClosed()) ) conn.close();
            }
            catch  (SQLException aSQLExcIII)  {
                throw new BbvaARQException("ARQ0300710", "03",
                        aSQLExcIII.getSQLState(),aSQLExcIII);
            }
        }
    }
    /**
     * Reads client numbers from the uploaded file in the servlet request and sends them all to
     * consultausu_om in one call. It replaces ListaUsuarios with the returned counters and moves
     * to state "cash1", the state volver uses when Cash is "S".
     */
    public void uploadFile() throws Exception {
        try {
            // The HTTP request must have been stored in the context under opRequest before this
            // action runs.
            HttpServletRequest req =(HttpServletRequest) getValueAt("opRequest");
            FileReader lectorArchivo= new FileReader(req,80);
            StringTokenizer regsFile = lectorArchivo.getTokensFile();
            // The token count is read before the loop, and the loop then calls nextToken exactly
            // that many times, so the tokenizer cannot run out.
            int numero=regsFile.countTokens();
            om = creaOM("consultausu_om");
            IndexedCollection icMovimientos= (IndexedCollection) om.getElementAt("Entrada.ListaUsuarios");
            KeyedCollection kcMovimiento = null;
            icMovimientos.removeAll();
            // Each token becomes one CLIENTE entry in file order. An empty file sends no entries
            // and a NUMUSER of 0.
            for(int l=0;	l<numero;	l++){
                kcMovimiento = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                //Anadimos los valores al KeyedCollection
                String Cliente =regsFile.nextToken();

                kcMovimiento.setValueAt("CLIENTE", Cliente);

                //Anadimos al IndexedCollection este registro.
                icMovimientos.addElement(kcMovimiento);

            }
            // NUMUSER holds the number of clients put in the list, for example 3 for a file with
            // three tokens.
            om.setValueAt("Entrada.NUMUSER",new Integer(numero));

            try{
                // Unlike uploadFile1, the OM runs through ejecutarOM. A failure is reported at
                // level 3 and the method returns before ListaUsuarios is touched.
                this.ejecutarOM(om);
            }
            catch (Exception e){
                this.ManejarExcepcion(3,"","","",e,"",this,"","");
                return;
            }
            IndexedCollection icOMCuentas = (IndexedCollection)getElementAt("consultausu_om-data.Salida.ListaConsulta");
            IndexedCollection icContextoCuentas = (IndexedCollection)getElementAt("ListaUsuarios");
            // ListaUsuarios is cleared only after the OM succeeds, so it then holds just this
            // upload's results.
            icContextoCuentas.removeAll();
            for(Enumeration enCuentas = icOMCuentas.getEnumeration();
                enCuentas.hasMoreElements();){
                KeyedCollection kcCuenta = (KeyedCollection)enCuentas.nextElement();
                KeyedCollection kcContextoCuentas = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoCuentas.getElementSubTag());
                kcContextoCuentas.setValueAt("num-usu-a", kcCuenta.getValueAt("num-usu-a"));
                kcContextoCuentas.setValueAt("num-usu", kcCuenta.getValueAt("num-usu"));
                kcContextoCuentas.setValueAt("num-acc", kcCuenta.getValueAt("num-acc"));
                kcContextoCuentas.setValueAt("num-ctc", kcCuenta.getValueAt("num-ctc"));
                kcContextoCuentas.setValueAt("num-exe",kcCuenta.getValueAt("num-exe"));
                kcContextoCuentas.setValueAt("num-lic",kcCuenta.getValueAt("num-lic"));
                kcContextoCuentas.setValueAt("num-cef",kcCuenta.getValueAt("num-cef"));
                kcContextoCuentas.setValueAt("num-rob",kcCuenta.getValueAt("num-rob"));
                kcContextoCuentas.setValueAt("num-lia",kcCuenta.getValueAt("num-lia"));
                kcContextoCuentas.setValueAt("num-syn",kcCuenta.getValueAt("num-syn"));
                kcContextoCuentas.setValueAt("num-apr",kcCuenta.getValueAt("num-apr"));
                kcContextoCuentas.setValueAt("numclien",kcCuenta.getValueAt("numclien"));
                kcContextoCuentas.setValueAt("otp",kcCuenta.getValueAt("otp"));

                icContextoCuentas.addElement(kcContextoCuentas);
            }
            this.setEstado("cash1");
        }
        catch(Exception e) {
            if(e instanceof BbvaNGException)
                throw e;
            else {
                BbvaARQException Barq=this.ManejarExcepcion(1,"","","",e,"Error en inicializarContexto() de " + "OPMancomunadas.",this,"","");
                throw Barq;
            }
        }
    }

}
