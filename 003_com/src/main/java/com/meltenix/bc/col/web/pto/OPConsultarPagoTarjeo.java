/*
 * Prepares a card payment by checking the channel and the card's pre-registration, formatting the
 * card and paying account numbers, confirming that account belongs to the customer, and then
 * querying its available balance into the context. consultarPagoTarjeo drives the flow and calls
 * verPreinscricion and obtenerMoneda. Both host calls reuse the inherited om field, and
 * verPreinscricion's request is built and run before consultarPagoTarje builds its own. Failures
 * are routed through ManejarExcepcion; some are rethrown as BbvaARQException and others end the
 * step quietly.
 */
package com.meltenix.bc.col.web.pto;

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
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * This class is the Operation running there.
 */
public class OPConsultarPagoTarjeo
    extends OpGestion {

    /**
     * Constructor of the class.
     *
     */
    public OPConsultarPagoTarjeo() {
    }

    /**
     * Constructor of the class.
     *
     * The parameter anOperationName is mandatory.
     *
     * @param anOperationName String name of the operation
     * @throws java.io.IOException
     */

    public OPConsultarPagoTarjeo(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }

    /**
     * Constructor of the class.
     *
     * The parameters anOperationName and aParentContext are mandatory.
     *
     * @param anOperationName String name of the operation
     * @param aParentContext Context parent context
     * @throws java.io.IOException
     * @throws com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPConsultarPagoTarjeo(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor of the class.
     *
     * The parameters anOperationName and aParentContext are mandatory.
     *
     * @param anOperationName String name of the operation
     * @param aParentContextName String name of the parent context
     * @throws java.io.IOException
     * @throws com.ibm.dse.base.DSEObjectNotFoundException
     * @throws com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPConsultarPagoTarjeo(String anOperationName, String aParentContextName)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContextName);
    }

    // METODOS DE ESTADO
    /**
     * Consults pago de tarjeta.
     *
     * @throws Exception
     */
    public void consultarPagoTarje() throws Exception  {
        String tipo = "";
        String asunto = "";
        String cuenta = "";
        String tipotj = "";
        String numerotj = "";
		String numerotarje = "";
		String numtarje = "";
		String email="";
		String dia="";
		String anyo="";
		String mes="";
		String moneda="";

        //Primero obtenemos el tipo de la cuenta Ordenante
        try {
			int aux = 0;

			// Channel code 5 (telephone) skips the pre-registration check, so aux stays 0. On
			// other channels an unregistered card sets aux to 1, which skips the whole body:
			// nothing is stored, no state is set and no exception is raised.
			if (Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() !=  5) {
				//Cuando viene de canal telefonico no debo verificar la preinscripción
				if (this.verPreinscricion())
					aux = 0;
				else
					aux = 1;
                    }

			if (aux == 0) {
			numtarje = (String) getValueAt("Nrotarjeta");
			setValueAt("NumTarj",numtarje);
			setValueAt("NumeroTarjeta",numtarje);

			email = (String) getValueAt("correotitular");
			if (email== null) email="";
			setValueAt("Correo",email);

			// A 16-digit card becomes four groups of four, e.g. 1234567812345678 gives
			// 1234-5678-1234-5678.
			if (numtarje.length() == 16) {
				numerotj = new StringBuffer(String.valueOf(numtarje.substring(0,
					4))).append("-").append(numtarje.substring(4,8)).append("-").
					append(numtarje.substring(8,12)).append("-").append(numtarje.
					substring(12,16)).toString();
			} else {
				// Any other length keeps the first 14 characters and pads with "00", e.g.
				// 123456789012345 gives 1234-5678-9012-3400. Values shorter than 14 characters
				// throw, and the outer catch turns that into a BbvaARQException.
				numerotj = new StringBuffer(String.valueOf(numtarje.substring(0,
					4))).append("-").append(numtarje.substring(4,8)).append("-").
					append(numtarje.substring(8,12)).append("-").append(numtarje.
					substring(12,14)).append("00").toString();
			}

		// CuentaOrdenante holds the account type and the account key separated by "$". The two
		// nextToken calls read them in that order.
		StringTokenizer numcuenta = new StringTokenizer(((String)getValueAt("CuentaOrdenante")));

            tipo = numcuenta.nextToken("$");
            asunto = numcuenta.nextToken("$");

            // The key is grouped 4-4-2-rest, e.g. 01234567890123456789 gives
            // 0123-4567-89-0123456789, so it needs at least 10 characters.
            cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4)))
                         .append("-").append(asunto.substring(4, 8)).append("-")
                         .append(asunto.substring(8, 10))
                         .append("-").append(asunto.substring(10)).toString();
            //ESTA VALIDACIÓN SERÁ SOLO PARA VENTA TELEFÓNICA
            if (Integer.valueOf((String)getValueAt("s_CodCanal")).intValue() == 5) {
				// Only telephone-channel requests are passed through validar, with type+key and
				// the card number.
				validar( new StringBuffer(String.valueOf(tipo))
							  .append(asunto).toString(),(String)getValueAt("Nrotarjeta"),"ENET","F015",
							  "trans_petdatos_om", "8") ;
            }
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();


            // The key must appear in the customer's account list. Otherwise the state is set to
            // ERROR and APP1700101 is thrown, which still passes through the outer catch before
            // leaving the method.
            if(!validar.verificar(asunto,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))){


                this.setEstado("ERROR");
                BbvaARQException Barq = this.construirARQE("APP1700101", "");

                throw Barq;
            }

            GregorianCalendar gc = new GregorianCalendar();
            dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, so day 5
            // of the third month yields 5/3/ followed by the year.
            mes = String.valueOf((gc.get(Calendar.MONTH) + 1));
            anyo = String.valueOf(gc.get(Calendar.YEAR));
			moneda = this.obtenerMoneda(asunto);
            setValueAt("ClaveCtaPTarje", asunto);
            setValueAt("TipoCtaPTarje", tipo);
            setValueAt("CtaPTarje", cuenta);
            setValueAt("NumeroTarjeta",numerotj);
			setValueAt("FechaOpe",new StringBuffer(String.valueOf(dia))
				.append("/").append(mes).append("/").append(anyo).toString());
			setValueAt("Divisa",moneda);

         // Reassigning om here discards the request left in it by verPreinscricion.
         om = creaOM("consultar_pagotarje_otros_om");
         om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf(tipo)).append(asunto)
                       .toString());
         om.setValueAt("Entrada.BCODAUX1", "C");

         try {
             this.ejecutarOM(om);

         }
         catch (Exception e) {
             // A failed balance query is handled with code 3 and not rethrown. The method returns
             // without SaldoDisp or state "1", leaving the values set above in the context.
             ManejarExcepcion(3, "", "", "", e, "", this, "", "");
             return;
         }


		 setValueAt("SaldoDisp",om.getValueAt("Salida.SALDODISP"));

			setEstado("1");
			}

        }
        catch (Exception e) {
            // Any other failure, including the APP1700101 error, is wrapped with code 1, passed
            // again with code 4, and rethrown.
            BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "",
                                                       this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
           throw Barq;
        }

      }




    /**
     * Looks the account key up in the global position list and returns its s_divisa. The search
     * stops at the first match and returns "" when no entry matches.
     */
    public String obtenerMoneda(String asunto) throws Exception {
        IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		boolean bEncontrado = false;

		try {
			icCuentas = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();

			while (enCuentas.hasMoreElements() && !bEncontrado) {
				kcCuenta = (KeyedCollection) enCuentas.nextElement();

				if (((String) kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)) {
					moneda = (String) kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
				}
			}

			return moneda;
		}
		catch (Exception e) {
			// Any lookup error, such as a missing list or a missing s_clave_asunto, is traced,
			// wrapped and rethrown like the other failures.
			Trace.trace(64,
						new StringBuffer("Error en obtenerMoneda() de OPCtasBeneficiarias. ")
						.append(e.toString()).toString());

			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "",
													   this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

			throw Barq;
		}

	}

      /**
       * Asks the host whether the card is registered as a third-party product, sending TC followed
       * by the card number under function FN82.
       */
      public boolean verPreinscricion() throws Exception {
         String tarjcargada = "";
         String numAsunto = "";
         String funcion = "";
         String identBenef = "";
         String tipoAsunto = "";

         try {

             numAsunto = (String) getValueAt("Nrotarjeta");

             funcion="FN82";
             tipoAsunto = "TC";

             om = creaOM("inscrip_produc_operac_terceros_om");
             om.setValueAt("Entrada.BINDAUX1", "C");
             om.setValueAt("Entrada.BINDAUX2", "U");
             om.setValueAt("Entrada.BPALACCE", funcion);
             om.setValueAt("Entrada.BASUNASO",
                           new StringBuffer(String.valueOf(tipoAsunto)).append(numAsunto)
                           .toString());
             om.setValueAt("Entrada.BCODAUX1", "");
             om.setValueAt("Entrada.BCODAUX2", "");
             om.setValueAt("Entrada.BCODACCC", "A10000");

             // the card counts as pre-registered only if the operation succeeds
             try {
                 this.ejecutarOM(om);

                 return true;
             } catch (Exception e) {
                 // A host rejection is handled with code 3 and swallowed, so control falls through
                 // to return false.
                 ManejarExcepcion(3, "", "", "", e, "", this, "", "");
             }
	         } catch (Exception e) {
	             // Only errors while building the request reach here; they are wrapped and
	             // rethrown, not turned into false.
	             BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "",
	                                                        this, "", "");
	             ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
	             throw Barq;
	         }
	         // Reached only after the inner call has failed.
	         return false;
      }

}
