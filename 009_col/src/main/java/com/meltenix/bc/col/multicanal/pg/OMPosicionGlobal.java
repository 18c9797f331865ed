/*
 * Runs a paged host transaction and sorts each returned balance into one of six result lists,
 * chosen by asunto type. execute clears the six lists, then runs executeTx and recogerSaldos once,
 * and again for as long as the output pagination flag is "S", so balances from every page add up
 * in the same lists. recogerSaldos classifies each entry of Salida.ListaSaldos with Asunto and
 * hands it to one of six recogerSaldos* methods. Each of those finds the product with the same
 * asunto key in a product list already in the context, then appends a new element built from that
 * product's data and the balance figures. All state lives in the operation's context; the class
 * declares no fields.
 */
package com.meltenix.bc.col.multicanal.pg;

import com.meltenix.bc.col.modelo.Asunto;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

/**
 * OMPosicionGlobal.
 *
 * A operação executa a transação, repetindo-a enquanto houver paginação,
 * e distribui os saldos obtidos pelas seguintes listas:
 * Lista de contas.
 * Lista de tarjetas.
 * Lista de créditos.
 * Lista de investimentos.
 * Lista de cupos.
 * Lista de pensões.
 */
public class OMPosicionGlobal extends OmGestion {

	/**
	 * The constructors only pass the operation name and, where given, the parent context to
	 * OmGestion; they add no setup of their own.
	 */
	public OMPosicionGlobal(){
	}

	public OMPosicionGlobal(String anOperationName)
		 throws java.io.IOException{

		 super(anOperationName);

	}

	public OMPosicionGlobal(String anOperationName, Context aParentContext)
		 throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {

		 super(anOperationName, aParentContext);

	}

	public OMPosicionGlobal(String anOperationName, String aParentContext)
		 throws java.io.IOException,
		 com.ibm.dse.base.DSEObjectNotFoundException,
		 com.ibm.dse.base.DSEInvalidRequestException {

		 super(anOperationName, aParentContext);

	}

    /**
     * Método execute.
     * Limpa as listas de saldos, executa a transação e recolhe os saldos
     * de cada página devolvida.
     */
    public void execute()
         throws java.lang.Exception {
			try {
				// Each list is cleared once, before the first page, so entries from an earlier run
				// in the same context do not mix with the new ones. Clearing inside the paging
				// loop would instead discard the earlier pages.
				IndexedCollection icSaldos = (IndexedCollection) getElementAt("SaldosCuentas.ListaSaldosCuentas");
				icSaldos.removeAll();

				icSaldos = (IndexedCollection) getElementAt("SaldosTarjetas.ListaSaldosTarjetas");
				icSaldos.removeAll();

				icSaldos = (IndexedCollection) getElementAt("SaldosPrestamos.ListaSaldosPrestamos");
				icSaldos.removeAll();

				icSaldos = (IndexedCollection) getElementAt("SaldosFondos.ListaSaldosFondos");
				icSaldos.removeAll();

				icSaldos = (IndexedCollection) getElementAt("SaldosCupo.ListaSaldosCupo");
				icSaldos.removeAll();

				icSaldos = (IndexedCollection) getElementAt("SaldosPensiones.ListaSaldosPensiones");
				icSaldos.removeAll();

				// The first executeTx call is made unconditionally, so the flag read by the loop
				// below always comes from a response that has already been received.
				executeTx();
				recogerSaldos();

           		// The loop runs again only while the flag is exactly "S". For example, with three
           		// pages the flag reads "S", "S", then any other value, giving three
           		// executeTx/recogerSaldos pairs. A null flag throws NullPointerException, which
           		// goes through the catch below like any other error.
           		while(((String) getValueAt("Salida.INDICADOR-PAGINACION")).equals("S")) {
            		executeTx();
					recogerSaldos();
				}


			} catch (Exception e) {
				// In every method of this class, an exception that is already a BbvaNGException is
				// rethrown unchanged. Any other exception is passed to ManejarExcepcion, and the
				// exception that returns is thrown. Either way the caller never gets a raw library
				// exception from here.
				Trace.trace(64, "Error en execute() de OMPosicionGlobal. " + e.toString());

				if (e instanceof BbvaNGException) {
					throw e;
				}
				else {
					BbvaARQException b = ManejarExcepcion(1,e,this,"","");
			        throw b;
				}
			}

    } //execute

    /**
     * Método recogerSaldos.
     * Percorre os saldos da saída e encaminha cada um segundo o tipo de asunto.
     */
    public void recogerSaldos()
         throws java.lang.Exception {
			try {
				// A single Asunto instance serves only as the classifier for every entry on the
				// page.
				Asunto asunto = new Asunto();
				// This reads whatever Salida.ListaSaldos holds after the latest executeTx, so each
				// call handles just the current page.
				IndexedCollection icSaldos = (IndexedCollection) this.getElementAt("Salida.ListaSaldos");
				Enumeration enSaldos = icSaldos.getEnumeration();
				while(enSaldos.hasMoreElements()){
					KeyedCollection kcSaldo = (KeyedCollection) enSaldos.nextElement();
					String tipoAsunto = (String) kcSaldo.getValueAt("TIPO-ASUNTO");
					// The checks run in a fixed order and the first match wins. If a type
					// satisfied two tests, the earlier branch would take it. Any type matching
					// none of the five tests falls through to the account list, so no entry is
					// skipped at this point.
					if(asunto.esTarjeta(tipoAsunto)){
						recogerSaldosTarjs(kcSaldo);
					}else if(asunto.esPrestamo(tipoAsunto)){
						recogerSaldosPrest(kcSaldo);
					}else if(asunto.esFondo(tipoAsunto)){
						recogerSaldosFondos(kcSaldo);
					}else if(asunto.esCupo(tipoAsunto)){
						recogerSaldosCupo(kcSaldo);
					}else if(asunto.esPensiones(tipoAsunto)){
						recogerSaldosPension(kcSaldo);
					}else{
						recogerSaldosCtas(kcSaldo);
					}
				}

			} catch (Exception e) {
				Trace.trace(64, "Error en recogerSaldos() de OMPosicionGlobal. " + e.toString());

				if (e instanceof BbvaNGException) {
					throw e;
				}
				else {
					BbvaARQException b = ManejarExcepcion(1,e,this,"","");
			        throw b;
				}
			}


	} //recogerSaldos



    /**
     * Método recogerSaldosCtas.
     * Adiciona o saldo à lista de saldos de contas, com os dados da conta
     * que tem a mesma chave de asunto.
     */
    public void recogerSaldosCtas(KeyedCollection kcSaldo)
         throws java.lang.Exception {
			// bEncontrado ends the search at the first product whose key matches. If several
			// products share a key, only the first one in list order gets a balance entry.
			boolean bEncontrado = false;
			try {
				IndexedCollection icSaldosCtas = (IndexedCollection) this.getElementAt("SaldosCuentas.ListaSaldosCuentas");
				// The product list is only read here. It must already hold the accounts, because a
				// balance whose ASUNTO matches no ClaveAsunto is dropped with no error and no
				// entry.
				IndexedCollection icCtas = (IndexedCollection) this.getElementAt("Cuentas.ListaCuentas");
				Enumeration enCtas = icCtas.getEnumeration();
				while(enCtas.hasMoreElements() && !bEncontrado){
					KeyedCollection kcCta = (KeyedCollection) enCtas.nextElement();
					// The match is exact String.equals on the whole key. A null ClaveAsunto throws
					// NullPointerException, which is then wrapped by the catch.
					if(((String) kcCta.getValueAt("ClaveAsunto")).equals((String) kcSaldo.getValueAt("ASUNTO"))){
						// The new element is built from the target list's element sub-tag, so it
						// has the fields that list declares; the setValueAt calls below fill them
						// in.
						KeyedCollection kcSaldoCta = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSaldosCtas.getElementSubTag());
						kcSaldoCta.setValueAt("Banco",kcCta.getValueAt("Banco"));
						kcSaldoCta.setValueAt("Oficina",kcCta.getValueAt("Oficina"));
						kcSaldoCta.setValueAt("DControl",kcCta.getValueAt("DControl"));
						kcSaldoCta.setValueAt("NumCuenta",kcCta.getValueAt("NumCuenta"));
						kcSaldoCta.setValueAt("Tipo",kcCta.getValueAt("Tipo"));
						kcSaldoCta.setValueAt("Estado",kcCta.getValueAt("Estado"));
						kcSaldoCta.setValueAt("Valaso",kcCta.getValueAt("Valaso"));
						kcSaldoCta.setValueAt("Permiso",kcCta.getValueAt("Permiso"));
						// The figures come from the host entry: SALDO-1 becomes SaldoPuntual and
						// SALDO-2 becomes SaldoDisponible. Descriptive fields come from the
						// matched product.
						kcSaldoCta.setValueAt("SaldoPuntual",kcSaldo.getValueAt("SALDO-1"));
						kcSaldoCta.setValueAt("SaldoDisponible",kcSaldo.getValueAt("SALDO-2"));
						kcSaldoCta.setValueAt("Divisa",kcSaldo.getValueAt("DIVISA"));
						kcSaldoCta.setValueAt("ClaveAsunto",kcSaldo.getValueAt("ASUNTO"));
						icSaldosCtas.addElement(kcSaldoCta);
						bEncontrado = true;
					}
				}
			} catch (Exception e) {
				Trace.trace(64, "Error en recogerSaldosCtas() de OMPosicionGlobal. " + e.toString());

				if (e instanceof BbvaNGException) {
					throw e;
				}
				else {
					BbvaARQException b = ManejarExcepcion(1,e,this,"","");
			        throw b;
				}
			}

    } //recogerSaldosCtas



    /**
     * Método recogerSaldosCupo.
     * Adiciona o saldo à lista de saldos de cupo, com os dados do cupo
     * que tem a mesma chave de asunto.
     */
    public void recogerSaldosCupo(KeyedCollection kcSaldo)
         throws java.lang.Exception {
			// Same first-match search as the account method, but it looks in Cupo.ListaCupo and
			// copies the four PAN parts instead of bank, branch, check digits and number.
			boolean bEncontrado = false;
			try {
				IndexedCollection icSaldosCupo = (IndexedCollection) this.getElementAt("SaldosCupo.ListaSaldosCupo");
				IndexedCollection icCupo = (IndexedCollection) this.getElementAt("Cupo.ListaCupo");
				Enumeration enCupo = icCupo.getEnumeration();
				while(enCupo.hasMoreElements() && !bEncontrado){
					KeyedCollection kcCupo = (KeyedCollection) enCupo.nextElement();
					// A cupo balance with no matching ClaveAsunto is skipped, and nothing is added
					// for it.
					if(((String) kcCupo.getValueAt("ClaveAsunto")).equals((String) kcSaldo.getValueAt("ASUNTO"))){
						KeyedCollection kcSaldoCupo = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSaldosCupo.getElementSubTag());
						kcSaldoCupo.setValueAt("PAN1",kcCupo.getValueAt("PAN1"));
						kcSaldoCupo.setValueAt("PAN2",kcCupo.getValueAt("PAN2"));
						kcSaldoCupo.setValueAt("PAN3",kcCupo.getValueAt("PAN3"));
						kcSaldoCupo.setValueAt("PAN4",kcCupo.getValueAt("PAN4"));
						kcSaldoCupo.setValueAt("Tipo",kcCupo.getValueAt("Tipo"));
						kcSaldoCupo.setValueAt("Estado",kcCupo.getValueAt("Estado"));
						kcSaldoCupo.setValueAt("Valaso",kcCupo.getValueAt("Valaso"));
						kcSaldoCupo.setValueAt("Permiso",kcCupo.getValueAt("Permiso"));
						kcSaldoCupo.setValueAt("SaldoPuntual",kcSaldo.getValueAt("SALDO-1"));
						kcSaldoCupo.setValueAt("SaldoDisponible",kcSaldo.getValueAt("SALDO-2"));
						kcSaldoCupo.setValueAt("Divisa",kcSaldo.getValueAt("DIVISA"));
						kcSaldoCupo.setValueAt("ClaveAsunto",kcSaldo.getValueAt("ASUNTO"));
						icSaldosCupo.addElement(kcSaldoCupo);
						bEncontrado = true;
					}
				}
			} catch (Exception e) {
				Trace.trace(64, "Error en recogerSaldosCupo() de OMPosicionGlobal. " + e.toString());

				if (e instanceof BbvaNGException) {
					throw e;
				}
				else {
					BbvaARQException b = ManejarExcepcion(1,e,this,"","");
			        throw b;
				}
			}

    } //recogerSaldosCupo



    /**
     * Método recogerSaldosFondos.
     * Adiciona o saldo à lista de saldos de fundos, com os dados do fundo
     * que tem a mesma chave de asunto.
     */
    public void recogerSaldosFondos(KeyedCollection kcSaldo)
         throws java.lang.Exception {
			// Same search and field copy as the account method, run against Fondos.ListaFondos.
			// The new element goes into the fund balance list.
			boolean bEncontrado = false;
			try {
				IndexedCollection icSaldosFondos = (IndexedCollection) this.getElementAt("SaldosFondos.ListaSaldosFondos");
				IndexedCollection icFondos = (IndexedCollection) this.getElementAt("Fondos.ListaFondos");
				Enumeration enFondos = icFondos.getEnumeration();
				while(enFondos.hasMoreElements() && !bEncontrado){
					KeyedCollection kcFondos = (KeyedCollection) enFondos.nextElement();
					// Unmatched fund balances are dropped, just like unmatched account balances.
					if(((String) kcFondos.getValueAt("ClaveAsunto")).equals((String) kcSaldo.getValueAt("ASUNTO"))){
						KeyedCollection kcSaldoFondos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSaldosFondos.getElementSubTag());
						kcSaldoFondos.setValueAt("Banco",kcFondos.getValueAt("Banco"));
						kcSaldoFondos.setValueAt("Oficina",kcFondos.getValueAt("Oficina"));
						kcSaldoFondos.setValueAt("DControl",kcFondos.getValueAt("DControl"));
						kcSaldoFondos.setValueAt("NumCuenta",kcFondos.getValueAt("NumCuenta"));
						kcSaldoFondos.setValueAt("Tipo",kcFondos.getValueAt("Tipo"));
						kcSaldoFondos.setValueAt("Estado",kcFondos.getValueAt("Estado"));
						kcSaldoFondos.setValueAt("Valaso",kcFondos.getValueAt("Valaso"));
						kcSaldoFondos.setValueAt("Permiso",kcFondos.getValueAt("Permiso"));
						kcSaldoFondos.setValueAt("SaldoPuntual",kcSaldo.getValueAt("SALDO-1"));
						kcSaldoFondos.setValueAt("SaldoDisponible",kcSaldo.getValueAt("SALDO-2"));
						kcSaldoFondos.setValueAt("Divisa",kcSaldo.getValueAt("DIVISA"));
						kcSaldoFondos.setValueAt("ClaveAsunto",kcSaldo.getValueAt("ASUNTO"));
						icSaldosFondos.addElement(kcSaldoFondos);
						bEncontrado = true;
					}
				}
			} catch (Exception e) {
				Trace.trace(64, "Error en recogerSaldosFondos() de OMPosicionGlobal. " + e.toString());

				if (e instanceof BbvaNGException) {
					throw e;
				}
				else {
					BbvaARQException b = ManejarExcepcion(1,e,this,"","");
			        throw b;
				}
			}

    } //recogerSaldosFondos



	/**
	 * Método recogerSaldosPension.
	 * Adiciona o saldo à lista de saldos de pensões; a comparação usa só
	 * os primeiros 20 caracteres do asunto.
	 */
	public void recogerSaldosPension(KeyedCollection kcSaldo)
				throws java.lang.Exception {
					// Pension lookups read and write field names ending in "p" (ClaveAsuntop,
					// Bancop, ...), so both lists must declare those names.
					boolean bEncontrado = false;
					try {
						IndexedCollection icSaldosCtas = (IndexedCollection) this.getElementAt("SaldosPensiones.ListaSaldosPensiones");
						IndexedCollection icCtas = (IndexedCollection) this.getElementAt("Pensiones.ListaPensiones");
						Enumeration enCtas = icCtas.getEnumeration();
						while(enCtas.hasMoreElements() && !bEncontrado){
							KeyedCollection kcCta = (KeyedCollection) enCtas.nextElement();
							// ASUNTO is read and cut on every pass of the loop, not once before
							// it. The result is the same each time.
							String asunto_altamira = (String)kcSaldo.getValueAt("ASUNTO");
							// Only the first 20 characters are compared with ClaveAsuntop. For
							// example, a 24-character ASUNTO matches a pension keyed by its first
							// 20 characters. An ASUNTO shorter than 20 characters makes substring
							// throw StringIndexOutOfBoundsException, and the catch below wraps it.
							// That happens only once the pension list has at least one entry,
							// because an empty list never enters the loop.
							asunto_altamira = asunto_altamira.substring(0,20);
							if(((String) kcCta.getValueAt("ClaveAsuntop")).equals(asunto_altamira)){
								KeyedCollection kcSaldoCta = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSaldosCtas.getElementSubTag());
								kcSaldoCta.setValueAt("Bancop",kcCta.getValueAt("Bancop"));
								kcSaldoCta.setValueAt("Oficinap",kcCta.getValueAt("Oficinap"));
								kcSaldoCta.setValueAt("DControlp",kcCta.getValueAt("DControlp"));
								kcSaldoCta.setValueAt("NumCuentap",kcCta.getValueAt("NumCuentap"));
								kcSaldoCta.setValueAt("Tipop",kcCta.getValueAt("Tipop"));
								kcSaldoCta.setValueAt("Estadop",kcCta.getValueAt("Estadop"));
								kcSaldoCta.setValueAt("Valasop",kcCta.getValueAt("Valasop"));
								kcSaldoCta.setValueAt("Permisop",kcCta.getValueAt("Permisop"));
								kcSaldoCta.setValueAt("SaldoPuntualp",kcSaldo.getValueAt("SALDO-1"));
								kcSaldoCta.setValueAt("SaldoDisponiblep",kcSaldo.getValueAt("SALDO-2"));
								kcSaldoCta.setValueAt("Divisap",kcSaldo.getValueAt("DIVISA"));
								// The stored key is the full ASUNTO, not the 20-character prefix
								// used for the match. A 24-character ASUNTO therefore keeps all 24
								// characters in ClaveAsuntop.
								kcSaldoCta.setValueAt("ClaveAsuntop",kcSaldo.getValueAt("ASUNTO"));
								icSaldosCtas.addElement(kcSaldoCta);
								bEncontrado = true;
							}
						}
					} catch (Exception e) {
						Trace.trace(64, "Error en recogerSaldosPresta() de OMPosicionGlobal. " + e.toString());

						if (e instanceof BbvaNGException) {
							throw e;
						}
						else {
							BbvaARQException b = ManejarExcepcion(1,e,this,"","");
					        throw b;
						}
					}

    } //recogerSaldosPension


    /**
     * Método recogerSaldosPrest.
     * Adiciona o saldo à lista de saldos de empréstimos, com os dados do
     * empréstimo que tem a mesma chave de asunto.
     */
    public void recogerSaldosPrest(KeyedCollection kcSaldo)
         throws java.lang.Exception {
			// The loan search uses the "p"-suffixed field names, like pensions, but compares the
			// full ASUNTO with ClaveAsuntop without cutting it.
			boolean bEncontrado = false;
			try {
				IndexedCollection icSaldosCtas = (IndexedCollection) this.getElementAt("SaldosPrestamos.ListaSaldosPrestamos");
				IndexedCollection icCtas = (IndexedCollection) this.getElementAt("Prestamos.ListaPrestamos");
				Enumeration enCtas = icCtas.getEnumeration();
				while(enCtas.hasMoreElements() && !bEncontrado){
					KeyedCollection kcCta = (KeyedCollection) enCtas.nextElement();
					// A loan balance whose ASUNTO equals no ClaveAsuntop in
					// Prestamos.ListaPrestamos is dropped silently.
					if(((String) kcCta.getValueAt("ClaveAsuntop")).equals((String) kcSaldo.getValueAt("ASUNTO"))){
						KeyedCollection kcSaldoCta = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSaldosCtas.getElementSubTag());
						kcSaldoCta.setValueAt("Bancop",kcCta.getValueAt("Bancop"));
						kcSaldoCta.setValueAt("Oficinap",kcCta.getValueAt("Oficinap"));
						kcSaldoCta.setValueAt("DControlp",kcCta.getValueAt("DControlp"));
						kcSaldoCta.setValueAt("NumCuentap",kcCta.getValueAt("NumCuentap"));
						kcSaldoCta.setValueAt("Tipop",kcCta.getValueAt("Tipop"));
						kcSaldoCta.setValueAt("Estadop",kcCta.getValueAt("Estadop"));
						kcSaldoCta.setValueAt("Valasop",kcCta.getValueAt("Valasop"));
						kcSaldoCta.setValueAt("Permisop",kcCta.getValueAt("Permisop"));
						kcSaldoCta.setValueAt("SaldoPuntualp",kcSaldo.getValueAt("SALDO-1"));
						kcSaldoCta.setValueAt("SaldoDisponiblep",kcSaldo.getValueAt("SALDO-2"));
						kcSaldoCta.setValueAt("Divisap",kcSaldo.getValueAt("DIVISA"));
						kcSaldoCta.setValueAt("ClaveAsuntop",kcSaldo.getValueAt("ASUNTO"));
						icSaldosCtas.addElement(kcSaldoCta);
						bEncontrado = true;
					}
				}
			} catch (Exception e) {
				Trace.trace(64, "Error en recogerSaldosPresta() de OMPosicionGlobal. " + e.toString());

				if (e instanceof BbvaNGException) {
					throw e;
				}
				else {
					BbvaARQException b = ManejarExcepcion(1,e,this,"","");
			        throw b;
				}
			}

    } //recogerSaldosPrest



    /**
     * Método recogerSaldosTarjs.
     * Adiciona o saldo à lista de saldos de tarjetas, com os dados da tarjeta
     * que tem a mesma chave de asunto.
     */
    public void recogerSaldosTarjs(KeyedCollection kcSaldo)
         throws java.lang.Exception {
			// Card balances use the same first-match search as cupo and copy the same PAN1 to PAN4
			// fields, but read Tarjetas.ListaTarjetas and write the card balance list.
			boolean bEncontrado = false;
			try {
				IndexedCollection icSaldosTarjs = (IndexedCollection) this.getElementAt("SaldosTarjetas.ListaSaldosTarjetas");
				IndexedCollection icTarjs = (IndexedCollection) this.getElementAt("Tarjetas.ListaTarjetas");
				Enumeration enTarjs = icTarjs.getEnumeration();
				while(enTarjs.hasMoreElements() && !bEncontrado){
					KeyedCollection kcTarj = (KeyedCollection) enTarjs.nextElement();
					// Only an exact match on the whole ClaveAsunto counts. A card absent from the
					// card list gets no balance entry.
					if(((String) kcTarj.getValueAt("ClaveAsunto")).equals((String) kcSaldo.getValueAt("ASUNTO"))){
						KeyedCollection kcSaldoTarj = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSaldosTarjs.getElementSubTag());
						kcSaldoTarj.setValueAt("PAN1",kcTarj.getValueAt("PAN1"));
						kcSaldoTarj.setValueAt("PAN2",kcTarj.getValueAt("PAN2"));
						kcSaldoTarj.setValueAt("PAN3",kcTarj.getValueAt("PAN3"));
						kcSaldoTarj.setValueAt("PAN4",kcTarj.getValueAt("PAN4"));
						kcSaldoTarj.setValueAt("Tipo",kcTarj.getValueAt("Tipo"));
						kcSaldoTarj.setValueAt("Estado",kcTarj.getValueAt("Estado"));
						kcSaldoTarj.setValueAt("Valaso",kcTarj.getValueAt("Valaso"));
						kcSaldoTarj.setValueAt("Permiso",kcTarj.getValueAt("Permiso"));
						kcSaldoTarj.setValueAt("SaldoPuntual",kcSaldo.getValueAt("SALDO-1"));
						kcSaldoTarj.setValueAt("SaldoDisponible",kcSaldo.getValueAt("SALDO-2"));
						kcSaldoTarj.setValueAt("Divisa",kcSaldo.getValueAt("DIVISA"));
						kcSaldoTarj.setValueAt("ClaveAsunto",kcSaldo.getValueAt("ASUNTO"));
						// Each balance adds at most one element, so the card balance list grows by
						// one for every matched entry across all pages.
						icSaldosTarjs.addElement(kcSaldoTarj);
						bEncontrado = true;
					}
				}
			} catch (Exception e) {
				Trace.trace(64, "Error en recogerSaldosTarjs() de OMPosicionGlobal. " + e.toString());

				if (e instanceof BbvaNGException) {
					throw e;
				}
				else {
					BbvaARQException b = ManejarExcepcion(1,e,this,"","");
			        throw b;
				}
			}

    } //recogerSaldosTarjs



}
