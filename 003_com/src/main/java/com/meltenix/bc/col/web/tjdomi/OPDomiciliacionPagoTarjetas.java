/*
 * Runs a multi-step web operation that picks one of the customer's cards and, optionally, one of
 * their own accounts, confirms the choice and sends it to the host as a payment domiciliation
 * request. ctasOrden fills ListaCtasPro from the session card list. traerCtasP fills ListaCtasBen
 * from the own-account list, and ponerAyuda fills the same list from a host query. confOper checks
 * the selection and writes the pr* confirmation fields, which realizaOper then reads to build and
 * send domiciliacion_realiza_pago_om. All data moves through the inherited operation context, and
 * each step records its outcome with setEstado.
 */
package com.meltenix.bc.col.web.tjdomi;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * The context access, host-message helpers (creaOM, ejecutarOM), the shared om field and
 * ManejarExcepcion all come from OpGestion; this class only adds the step methods.
 */
public class OPDomiciliacionPagoTarjetas extends OpGestion {
    /**
     * Each constructor only forwards its arguments to the matching OpGestion constructor and sets
     * nothing of its own.
     */
    public OPDomiciliacionPagoTarjetas() {
        super();
    }

    public OPDomiciliacionPagoTarjetas(final String name) throws IOException {
        super(name);
    }

    public OPDomiciliacionPagoTarjetas(final String name, final Context context) throws IOException, DSEInvalidRequestException {
        super(name, context);
    }

    public OPDomiciliacionPagoTarjetas(final String name, final String alias) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(name, alias);
    }

    /**
     * Only records the state AYUDA; it reads and writes no other context data.
     */
    public void ayuda() throws Exception {
        try {

            // pongo el estado
            this.setEstado("AYUDA");

        } catch (Exception e) {
            Trace.trace(64, "", "Error en ponerAyuda() de OPTrasCtasPro. " + e.toString());
            // Every catch block in this class follows the same pattern: ManejarExcepcion with code
            // 1 turns the exception into a BbvaARQException, that result is passed again with code
            // 4, and the wrapped exception is rethrown.
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }
    // funcion que confirma el envio de datos para proseguir da la operacion
    // como Anterior, el recibo del monto si no llega vacio poruqe el
    // sistema crearia que hay un importe
    public void confOper() throws Exception {
        // Buscar asunto en el conjunto de asuntos en el s_salida_posicion_global

        String tipo = "";
        String asunto = "";
        String cuenta = "";
        String tipob = "";
        String tipot = "";
        String asuntob = "";
        String cuentab = "";
        String tipocuenta = "";
        String Indicador = "";

        final Integer valorD = new Integer("0");

        String anyo = "";
        String mes = "";
        String dia = "";

        try{
         // CtaOrdenante must hold "tipo$asunto"; for "X$1234567890123456" the tokens are "X" and
         // "1234567890123456". A missing token throws NoSuchElementException, which the catch
         // below wraps.
         final StringTokenizer st = new StringTokenizer((String) this.getValueAt("CtaOrdenante"));
         tipo=st.nextToken("$");

         asunto = st.nextToken("$");


         // The card key is shown as 4-4-4-rest, so "1234567890123456" becomes
         // "1234-5678-9012-3456". A key shorter than 12 characters makes substring throw, and the
         // catch handles it.
         cuenta=asunto.substring(0,4) + "-" + asunto.substring(4,8)  + "-" + asunto.substring(8,12) + "-" + asunto.substring(12);


      // verifica que el asunto este en los contratos

         ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

         // The card must appear in the session card list. Otherwise the state becomes TRANSGRESION
         // before throwing, and the catch below rewraps the exception but leaves that state in
         // place.
         if (!validar.verificar(asunto, (IndexedCollection) this.getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas"))){
              this.setEstado("TRANSGRESION");
              throw new BbvaException("0101");

         }
        // Only the exact value "Propia" takes the own-account path. Any other value, including the
        // " " that ctasOrden stores, clears the beneficiary fields.
        tipocuenta=(String) this.getValueAt("Tipocuenta");

        // verifica las cuentas cuando es propia
       if (tipocuenta.equals("Propia")) {

         final StringTokenizer stb = new StringTokenizer((String) this.getValueAt("CtaBenPropia"));
         tipob=stb.nextToken("$");

         asuntob = stb.nextToken("$");

         // Own-account keys use a 4-4-2-rest layout, so "01820123001234567890" becomes
         // "0182-0123-00-1234567890". At least 10 characters are needed.
         cuentab=asuntob.substring(0,4) + "-" + asuntob.substring(4,8)  + "-" + asuntob.substring(8,10) + "-" + asuntob.substring(10);

          validar      = new ValidarAsuntosForm1();


         // The chosen account must be in the session account list. A miss fails with code
         // APP1700101 instead of the card check's 0101.
         if (!validar.verificar(asuntob, (IndexedCollection) this.getElementAt("s_salida_cuentas.s_lista_cuentas"))){

               this.setEstado("TRANSGRESION");

               final BbvaARQException Barq = construirARQE("APP1700101","");
               throw Barq;
         }



           this.setValueAt("prCtaDest", cuentab);

           this.setValueAt("prCtaBenClave", asuntob);

           this.setValueAt("prTipoCtaBen", tipob);

           // ACTIVADO later makes realizaOper send flag "A" together with the account key taken
           // from prCtaBenClave.
           Indicador = "ACTIVADO";


       }else {
                  // Blanks are written rather than removing the fields, so realizaOper still finds
                  // a prCtaBenClave value.
                  this.setValueAt("prCtaDest", " ");

                  this.setValueAt("prCtaBenClave", " ");
                  this.setValueAt("prTipoCtaBen", " ");
                  Indicador = "DESACTIVADO";
             }

         final GregorianCalendar gc = new GregorianCalendar();
         // MONTH is zero-based, hence the +1. Day 5 of month index 2 gives "5/3/" followed by
         // anyo.substring(2), the last two digits of a four-digit year, with no zero padding.
         dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
         mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
         anyo = String.valueOf(gc.get(Calendar.YEAR));


         this.setValueAt("prCtaOrd", cuenta);

         this.setValueAt("prCtaOrdClave", asunto);
         this.setValueAt("prTipoCtaOrd", tipo);


         this.setValueAt("prFechaOper",  dia + "/" + mes + "/" + anyo.substring(2));
         this.setValueAt("prIndicador", Indicador);
         // Zero is only a placeholder here; realizaOper overwrites prImporte with the host's
         // authorization number.
         this.setValueAt("prImporte", valorD);
         this.setValueAt("prIndDomic", " ");
         this.setValueAt("prTipDomic", " ");
         this.setValueAt("prCtaAsoc", " ");



         // State 2 marks the confirmation step as done; volver returns to this same state.
         this.setEstado("2");
}
        catch (Exception e) {
            Trace.trace(64, "", "Error en confOper() de OPTrasCtasPro. " + e.toString());
            final BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }
    // funcion que me trae las cuentas para cargar la primera caja
    public void ctasOrden() throws Exception {
        try {
            // copia la coleccion del tuxedo a una igual de jsp
            final IndexedCollection icContextoSesion = (IndexedCollection) this.getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");
            // Both JSP lists are cleared and both selections reset to " " so that repeated calls
            // never accumulate rows or keep an old choice.
            final IndexedCollection icSalidaCuentasPro = (IndexedCollection) this.getElementAt("ListaCtasPro");

            icSalidaCuentasPro.removeAll();

            final IndexedCollection icSalidaCuentasBen = (IndexedCollection) this.getElementAt("ListaCtasBen");
            icSalidaCuentasBen.removeAll();


            this.setValueAt("CtaOrdenante", " ");
            this.setValueAt("Tipocuenta", " ");

            for (final Enumeration enContextoSesion = icContextoSesion.getEnumeration(); enContextoSesion.hasMoreElements();) {
                final KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
                final String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");

                // Each row is created from the target list's element subtag, so it has the JSP
                // list's structure. The pan fields s_pan1 to s_pan4 are copied into Banco,
                // Oficina, DControl and NumCuenta.
                final KeyedCollection kcSalidaCuentasPro = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasPro.getElementSubTag());
                kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_pan1"));
                kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_pan2"));
                kcSalidaCuentasPro.setValueAt("DControl", kcContextoSesion.getValueAt("s_pan3"));
                kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_pan4"));
                kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
                kcSalidaCuentasPro.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
                icSalidaCuentasPro.addElement(kcSalidaCuentasPro);
            }
            // With no cards, the message is stored in Error and the state is ERROR. The method
            // returns early so state 1 is never set.
            if (icSalidaCuentasPro.size() == 0) {
                final String descMensaje = "El Cliente No Tiene Tarjetas De Credito";
                this.setValueAt("Error", descMensaje);
                this.setEstado("ERROR");
                return;
            }


            // pongo el estado
            this.setEstado("1");
        } catch (Exception e) {
            Trace.trace(64, "", "Error en ctasOrden() de OPDomiciliacionPagoTarjetas. " + e.toString());
            final BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }



    public void ponerAyuda() throws Exception{

        Enumeration en = null;

        String tipo = "";
        String asunto = "";




        try{

            // It parses CtaOrdenante the same way as confOper but formats the key as 4-4-2-rest.
            // The beneficiary fields are then emptied with "" rather than " ".
            final StringTokenizer st = new StringTokenizer((String) this.getValueAt("CtaOrdenante"));
            tipo=st.nextToken("$");

            asunto = st.nextToken("$");

        this.setValueAt("prCtaOrd",asunto.substring(0,4) + "-" + asunto.substring(4,8)  + "-" + asunto.substring(8,10) + "-" + asunto.substring(10));
        this.setValueAt("prCtaOrdClave",asunto );

        this.setValueAt("prCtaDest","");
        this.setValueAt("prCtaBenClave","");

        // The request carries BINDAUX1 "1", BCODAUX1 "FN85" and BASUNPRO, the original
        // CtaOrdenante text without its "$" separator.
        om = creaOM("prog_trans_petdatos_om");

        om.setValueAt("Entrada.BINDAUX1","1");
        om.setValueAt("Entrada.BASUNPRO",tipo + asunto);
        om.setValueAt("Entrada.BCODAUX1","FN85");


         // A host failure is only passed to ManejarExcepcion with code 3, and the method returns.
         // ListaCtasBen is then left untouched and the state is not set to AYUDA.
         try {
            this.ejecutarOM(om);
            } catch (final Exception e) {
                      ManejarExcepcion(3,"", "", "", e, "",this,"", "");
                      return;
            }


        // The reply list is copied field by field into ListaCtasBen, keeping the same b-suffixed
        // names, including Nombreb and Cedulab, which volverCtasPropias reads later.
        final IndexedCollection icDelaOM = (IndexedCollection) this.getElementAt("prog_trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
        final IndexedCollection icParaJSP = (IndexedCollection) this.getElementAt("ListaCtasBen");
    	icParaJSP.removeAll();


     en = icDelaOM.getEnumeration();
	 while (en.hasMoreElements()) {
        final KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
		final KeyedCollection KcDelaOM = (KeyedCollection) en.nextElement();
        KcParaJSP.setValueAt("Bancob", KcDelaOM.getValueAt("Bancob"));
        KcParaJSP.setValueAt("Oficinab", KcDelaOM.getValueAt("Oficinab"));
		KcParaJSP.setValueAt("DControlb", KcDelaOM.getValueAt("DControlb"));
		KcParaJSP.setValueAt("NumCuentab", KcDelaOM.getValueAt("NumCuentab"));
		KcParaJSP.setValueAt("ClaveAsuntob", KcDelaOM.getValueAt("ClaveAsuntob"));
		KcParaJSP.setValueAt("Tipob", KcDelaOM.getValueAt("Tipob"));
		KcParaJSP.setValueAt("Nombreb", KcDelaOM.getValueAt("Nombreb"));
        KcParaJSP.setValueAt("Cedulab", KcDelaOM.getValueAt("Cedulab"));
		icParaJSP.addElement(KcParaJSP);
		}


        // When the host returns no rows, one placeholder row with Nombreb "No Existen
        // Beneficiarios" is added, so the list shown is never empty.
        if (icParaJSP.size()==0) {
        final KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
        KcParaJSP.setValueAt("Bancob", "");
        KcParaJSP.setValueAt("Oficinab", "");
        KcParaJSP.setValueAt("DControlb", "");
        KcParaJSP.setValueAt("NumCuentab", "");
        KcParaJSP.setValueAt("ClaveAsuntob", "");
        KcParaJSP.setValueAt("Tipob", "");
        KcParaJSP.setValueAt("Nombreb", "No Existen Beneficiarios");
        KcParaJSP.setValueAt("Cedulab", "");
	    icParaJSP.addElement(KcParaJSP); }


     this.setEstado("AYUDA");

   }
   catch (final Exception e){
                        final BbvaARQException Barq = ManejarExcepcion(1,"", "", "", e, "",this,"", "");
                        ManejarExcepcion(4,"", "", "", Barq, "",this,"", "");
                        throw Barq;
   }
}

public void realizaOper() throws Exception {

    String indicador = " ";
    String cuenta = " ";
    String indica = " ";
    String anyo = ""; //variable para fecha
    String mes = ""; //variable para fecha
    String dia = ""; //variable para fecha


    try {

            // Both values come from confOper: prCtaBenClave is the own-account key or " ", and
            // prIndicador is ACTIVADO or DESACTIVADO.
            cuenta = ((String) this.getValueAt("prCtaBenClave"));
            indicador  = ((String) this.getValueAt("prIndicador"));

            // ACTIVADO maps to "A" and any other value maps to "B". A null prIndicador throws
            // NullPointerException, which the outer catch wraps.
            if (indicador.equals("ACTIVADO")){
                indica = "A";
            }
            else{
                indica= "B";
            }

            om = creaOM("domiciliacion_realiza_pago_om");
            om.setValueAt("Entrada.BINDAUX2", indica);
            om.setValueAt("Entrada.BASUNPRO", ((String) this.getValueAt("prCtaOrdClave")));
            om.setValueAt("Entrada.BINDPAGI", "R");

            if (indica.equals("A")){

              // Only for "A" the account code is sent without characters 8 and 9:
              // "01820123001234567890" gives "01820123" + "1234567890".
              om.setValueAt("Entrada.BCODACCC", (cuenta.substring(0, 8) + cuenta.substring(10)));
            }

            om.setValueAt("Entrada.BINDAUX1", "M");


       // A host failure goes to ManejarExcepcion with code 3 and the method returns. prImporte,
       // prFechaOper and state 3 are then not set.
       try {
            ejecutarOM(om);
        } catch (final Exception e) {
            ManejarExcepcion(3, "", "", "", e, "", this, "", "");
            return;
        }
        // se guarda el numero de autorizacion como importe
        this.setValueAt("prImporte", om.getValueAt("Salida.NUMERO-AUTORIZACION"));

        //Obteniendo la fecha actual
        final GregorianCalendar gc = new GregorianCalendar();
        // Uses the same d/m/yy format as confOper, so the stored date is the moment of sending and
        // not of confirming.
        dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
        mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
        anyo = String.valueOf(gc.get(Calendar.YEAR));

        this.setValueAt("prFechaOper",  dia + "/" + mes + "/" + anyo.substring(2));

        this.setValueAt("prIndicador", indicador);
        // s_operacion_monetaria "Si" and state 3 are written only after a successful host call.
        this.setValueAt("s_operacion_monetaria","Si");
         this.setEstado("3");


    } catch (final Exception e) {
        final BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
        ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
        throw Barq;
    }
}


public void traerCtasP() throws Exception {

    String bina = "";
    String numerobin = "";
    String binb = "";
    int swentro = 1;

    	try {
    			// copia la coleccion del tuxedo a una igual de jsp
                    final IndexedCollection icContextoSesion = (IndexedCollection) this.getElementAt("s_salida_cuentas.s_lista_cuentas");
                    final IndexedCollection icSalidaCuentasSrv = (IndexedCollection) this.getElementAt("ListaCtasBen");
    				icSalidaCuentasSrv.removeAll();

                    for (final Enumeration enContextoSesion = icContextoSesion.getEnumeration(); enContextoSesion.hasMoreElements();) {
                    final KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
                    final String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");

                    final KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
                    kcSalidaCuentasSrv.setValueAt("Bancob", kcContextoSesion.getValueAt("s_banco"));
                    kcSalidaCuentasSrv.setValueAt("Oficinab", kcContextoSesion.getValueAt("s_oficina"));
                    kcSalidaCuentasSrv.setValueAt("DControlb", kcContextoSesion.getValueAt("s_dcontrol"));
                    kcSalidaCuentasSrv.setValueAt("NumCuentab", kcContextoSesion.getValueAt("s_num_cuenta"));
    				kcSalidaCuentasSrv.setValueAt("ClaveAsuntob", kcContextoSesion.getValueAt("s_clave_asunto"));
                    kcSalidaCuentasSrv.setValueAt("Tipob", kcContextoSesion.getValueAt("s_tipo"));

                    icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
                 }


                if (icSalidaCuentasSrv.size() == 0) {
                final String descMensaje = "El Cliente No Tiene Cuentas";
                this.setValueAt("Error", descMensaje);
                this.setEstado("ERROR");

                }
              else
                this.setEstado("1");


            this.setEstado("1");
            return;
    	}
        catch (final Exception e) {
            Trace.trace(64, "", "Error en traerCtasP() de OPDomiciliacionPagoTarjetas. " + e.toString());
            final BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }


    /**
     * Writes nothing but state 2, the state confOper leaves after a confirmation.
     */
    public void volver() throws Exception {

        try{

        this.setEstado("2");

           }
        catch (final Exception e) {
            Trace.trace(64, "", "Error en ponerAyuda() de OPTrasCtasPro. " + e.toString());
            final BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }

 public void volverCtasPropias() throws Exception {
    	String banco ="";   // cuentas primera parte
    	String oficina ="";
        String dcontrol ="";
    	String numcuenta ="";
    	String cuenta ="";
    	Enumeration en = null;



    	String ctaBeneficiaria = "";


			try{
					// CtaBeneficiaria is compared in dashed form
					// "banco-oficina-dcontrol-numcuenta". A null or empty value instead clears
					// prCtaDest, prIdTitular and prNomTitular.
					ctaBeneficiaria = (String) this.getValueAt("CtaBeneficiaria");

					if (ctaBeneficiaria != null && !ctaBeneficiaria.equals("")) {
					final IndexedCollection icContextoOp = (IndexedCollection) this.getElementAt("ListaCtasBen");


					en = icContextoOp.getEnumeration();

						// Every row is checked and the loop does not stop at a match, so if two
						// rows match, the later row's values are the ones kept.
						while (en.hasMoreElements()) {
							final KeyedCollection kcContextoOp = (KeyedCollection) en.nextElement();

							 banco = (String) kcContextoOp.getValueAt("Bancob");
							 oficina = (String) kcContextoOp.getValueAt("Oficinab");
							 dcontrol = (String) kcContextoOp.getValueAt("DControlb");
							 numcuenta = (String) kcContextoOp.getValueAt("NumCuentab");

							 // prCtaDest receives the undashed concatenation, and prCtaBenClave
							 // additionally gets Tipob as a prefix.
							 cuenta = banco + oficina + dcontrol + numcuenta;

							if (ctaBeneficiaria.equals(banco + "-" + oficina + "-" + dcontrol + "-" + numcuenta)) {
								this.setValueAt("prCtaDest",  cuenta);

                                this.setValueAt("prCtaBenClave", kcContextoOp.getValueAt("Tipob") + banco + oficina + dcontrol + numcuenta);

                                 //Logica para la extraccion de la cedula (sin ceros a la izquierda)
                                String ident = (String)kcContextoOp.getValueAt("Cedulab");
                                // Leading zeros are skipped by advancing i. "000123456" stops at
                                // i=3 and stores "123456", and an all-zero value ends with i equal
                                // to its length and stores "". A null Cedulab throws, and the
                                // catch wraps it.
                                boolean esCero=true;
                                int i=0;
                                while (i < ident.length() && esCero) {
                                char c= ident.charAt(i) ;
                                if (c!='0')
                                   esCero=false;
                                if (esCero) i++;
                                 }

                                this.setValueAt("prIdTitular", ident.substring(i));
                                this.setValueAt("prNomTitular", (String)kcContextoOp.getValueAt("Nombreb"));

							}
						}
					}

				else {

					 this.setValueAt("prCtaDest",  "");
                     this.setValueAt("prIdTitular", "");
                     this.setValueAt("prNomTitular", "");
				}

				// State 1 is set in both branches, whether or not any row matched.
				this.setEstado("1");
			return;
			}

            catch (final Exception e) {
                   Trace.trace(64, "", "Error en volverCtasPropias() de OPTrasCtasPro. " + e.toString());
                   final BbvaARQException Barq = ManejarExcepcion(1,"", "", "", e, "",this,"", "");
                   ManejarExcepcion(4,"", "", "", Barq, "",this,"", "");

                   throw Barq;
             }
    }




 }
