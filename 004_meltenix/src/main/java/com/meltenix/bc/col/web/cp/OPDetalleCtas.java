package com.meltenix.bc.col.web.cp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * The OPDetalleCtas is the class responsible for invoking the OM
 * that brings the movements of an account.
 *
 */
public class OPDetalleCtas extends OpGestion{

    /**
     * Default constructor
     */
    public OPDetalleCtas(){}

    /**
     * Constructor with parameters operationName
     * @param anOperationName name of the operation
     * @exception IOException exception occurring while reading the meta data.
     */
    public OPDetalleCtas(String anOperationName)
        throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor with parameters operationName  and Context
     * @param anOperationName name of the operation
     * @param aParentContext parent context.
     * @exception IOException exception occurring while reading the meta data.
     * @exception DSEInvalidRequestException exception occurring while searching for an element.
     */
    public OPDetalleCtas(String anOperationName, Context aParentContext )
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }


    /** Constructor with parameters operationName and context name:
     * @param anOperationName name of the operation
     * @param aParentContext name of the context.
     * @exception IOException exception occurring while reading the meta data.
     * @exception DSEObjectNotFoundException exception occurring while searching for an element.
     * @exception DSEInvalidRequestException exception occurring while searching for an element.
     */
    public OPDetalleCtas(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Performs reading movements of an account. This operation reads the
     * amount and the account key from AsuntoPropio, separated by "$".
     * @throws Exception Generic Exception thrown for the OpGestion.
      */
    public void movimientos()
        throws Exception {
        boolean siGlobal = false;
        boolean si_Saldo = false;
        boolean si_Movtos = false;
        try { // Obteniendo la clave del asunto
            // AsuntoPropio is read as "amount$key": the first "$" token is the amount, the second
            // the account key, and a missing token throws NoSuchElementException into the outer
            // handler.
            StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
            String tipo = asuntoPropio.nextToken("$");
            String asunto = asuntoPropio.nextToken("$");
            String cuenta;
            // Los asuntos que empiezan por "DE" son depositos electronicos identificados por celular
            if (!asunto.substring(0,2).equals("DE"))
            {
                this.setValueAt("esdeposito", "N");
                this.setValueAt("numcelular", "");
                // The account number is rebuilt by dropping the characters at index 4, 9 and 12,
                // for example "1234-5678-90-1234567890" becomes "12345678901234567890". The key
                // must be at least 13 characters long or substring throws.
                cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4))).append(asunto.substring(5, 9)).append(asunto.substring(10, 12)).append(asunto.substring(13)).toString();
                // The result is discarded, but the call still throws
                // StringIndexOutOfBoundsException when the rebuilt number is shorter than 11
                // characters.
                cuenta.substring(10, 11);
            }
            else
            {
                this.setValueAt("esdeposito", "S");
                // For an electronic deposit everything after the "DE" prefix is taken as the
                // mobile number.
                this.setValueAt("numcelular", asunto.substring(2));
                String aux = consultarCuentaDeposita(asunto.substring(2));
                    // consultarCuentaDeposita returns null when no deposit matches, so this throws
                    // NullPointerException, which goes to the outer handler. A match shorter than
                    // 20 characters throws as well.
                    cuenta = aux.substring(0, 20);
            }
              // Valida que posee el asunto seleccionado
               ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            // Only regular accounts are checked against the session account list. Deposits are
            // implicitly owned, because their key was found in the session deposit list.
            if (!asunto.substring(0,2).equals("DE"))
            {
                if (!validar.verificar(cuenta, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))){
                this.setEstado("TRANSGRESION");
                BbvaARQException Barq=construirARQE("APP1700101","");
                throw Barq;
                }
            }
            String tp = (String)getValueAt("prtipo");
            // The amount token must parse as a whole number; "12.50" or an empty token throws
            // NumberFormatException.
            Long valormov = new Long(tipo);
            om = creaOM("detalle_ctas_om");
            om.setValueAt("Entrada.BASUNPRO",cuenta);
            om.setValueAt("Entrada.BIMPORTE",valormov);
            try {
                this.ejecutarOM(om);
            }
            catch(Exception e) {
                // A failure of the OM is reported through handler code 3 and the method returns
                // normally, leaving the state unset rather than rethrowing.
                this.ManejarExcepcion(3,"","","",e,"",this,"","");
                return;
            }
           
            this.setEstado("1");
            return;
            }
        catch(Exception e) {

            // Any other failure, including the TRANSGRESION exception above, is converted by code
            // 1, passed through code 4 and then rethrown.
            BbvaARQException Barq = ManejarExcepcion(1,"","","",e, "",this, "","");
            ManejarExcepcion(4,"","","",Barq, "",this, "","");
            throw Barq;
        }
    }
    
    /**
     * Looks up the account key of the session electronic deposit whose mobile number matches,
     * ignoring case. It returns null when nothing matches or the lookup fails. The flag never
     * becomes true, so the scan visits every row and the last match wins.
     */
    private String consultarCuentaDeposita(String celular)
    {

 		boolean bEncontrado = false;
 		String resp = null;
			try {
				
		    	IndexedCollection s = (IndexedCollection)getElementAt("s_salida_deposito_elec.s_lista_deposito_elec");
				Enumeration en = s.getEnumeration();

				while (en.hasMoreElements() && ! bEncontrado)
				{  
					KeyedCollection kcAsunto   = (KeyedCollection)en.nextElement();
					if ((((String)kcAsunto.getValueAt("s_celular")).equalsIgnoreCase(celular))){
						   resp = ((String)kcAsunto.getValueAt("s_clave_asunto"));
					}
				}				
			} 
			catch (Exception e) {
				// Errors are only traced and null is returned, so the caller sees a failed lookup
				// as "not found".
				Trace.trace(64,"","Error en verificar() de la clase ComprobarAsuntos "+e.toString());				
			}
    	return resp;
    }
    
    //Construye el comprobante del fondo con los datos recibidos en AsuntoPropio
    public void movimientosfond()
    	        throws Exception {
    	        boolean siGlobal = false;
    	        boolean si_Saldo = false;
    	        boolean si_Movtos = false;
    	       
    	        try {
                // AsuntoPropio must hold 15 "$"-separated fields in this fixed order. Fewer fields
                // throw NoSuchElementException, and extra fields are ignored.
                StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
    	        String asunto = asuntoPropio.nextToken("$");
    	        String fechaexp = asuntoPropio.nextToken("$");
    	        String oficina = asuntoPropio.nextToken("$");
    	        String fondo = asuntoPropio.nextToken("$");
    	        String particiapa = asuntoPropio.nextToken("$");
    	        String plazomin = asuntoPropio.nextToken("$");
    	        String penretiro = asuntoPropio.nextToken("$");
    	        String contrato = asuntoPropio.nextToken("$");
    	        String nombre = asuntoPropio.nextToken("$");
    	        String id = asuntoPropio.nextToken("$");
    	        String seudonimo = asuntoPropio.nextToken("$");
    	        String fechaoper = asuntoPropio.nextToken("$");
    	        String vaporte = asuntoPropio.nextToken("$");
    	        String nunidades = asuntoPropio.nextToken("$");
    	        String vunidad = asuntoPropio.nextToken("$");
    	        
    	        
             // The same dash-stripping rebuild as in movimientos, so the key needs at least 13
             // characters.
             String cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4))).append(asunto.substring(5, 9)).append(asunto.substring(10, 12)).append(asunto.substring(13)).toString();
    	     cuenta.substring(10, 11);

                 ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

    	        String valor = "100000";
    	           NumberFormat nf = NumberFormat.getInstance();

                   // "100000" without its last two characters parses to 1000.0. The value is not
                   // used afterwards.
                   Double dvalor =Double.parseDouble(valor.substring(0,(valor.length()-2)));
             String tp = (String)getValueAt("prtipo");

             // Valida que posee el asunto seleccionado
             IndexedCollection icAsuntos = null;
             // Ownership is checked against the fund list when prtipo is "fondos" and against the
             // account list otherwise.
             if ("fondos".equals(tp))
             {
                 icAsuntos = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");
             }
             else
             {
                 icAsuntos = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
             }
             if (!validar.verificar(cuenta, icAsuntos)){
                 this.setEstado("TRANSGRESION");
                 BbvaARQException Barq=construirARQE("APP1700101","");
                 throw Barq;
             }
             
             Comprobante_Fondo CompFond = new Comprobante_Fondo(cuenta);
             CompFond.setPeriodo(cuenta);
            	CompFond.setFechaexp(fechaexp);
            	CompFond.setOficina(oficina);
            	CompFond.setFondo(fondo);
            	CompFond.setParticiapa(particiapa);
            	CompFond.setPlazomin(plazomin);
            	CompFond.setPenretiro(penretiro);
            	CompFond.setContrato(contrato);
            	CompFond.setNombre(nombre);
            	CompFond.setId(id);
            	CompFond.setSeudonimo(seudonimo);
            	CompFond.setVaporte(vaporte);
            	CompFond.setNunidades(nunidades);
            	CompFond.setVunidad(vunidad);
            	CompFond.setFechaoper(fechaoper);
            	// The same line is added twice with the constant "100000", so the receipt carries
            	// two identical entries.
            	CompFond.addInf(nombre, valor);
            	CompFond.addInf(nombre, valor);
             
            	// The receipt is stored under the key "OPDetalleCtas". PrConsultaCtasPers reads it
            	// back under that key when the state is "3".
            	this.setValueAt("OPDetalleCtas", CompFond);
                this.setEstado("3");
    	            return;
    	        }
    	        catch(Exception e) {

    	            BbvaARQException Barq = ManejarExcepcion(1,"","","",e, "",this, "","");
    	            ManejarExcepcion(4,"","","",Barq, "",this, "","");
    	            throw Barq;
    	        }
    	    }



}
