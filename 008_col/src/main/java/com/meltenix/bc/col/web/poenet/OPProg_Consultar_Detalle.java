/*
 * Looks up the detail of one scheduled transfer. consultarDetalle finds the list entry whose
 * origin account, destination account and confirmation number match the request, and copies its
 * fields into display keys. It then sends those accounts, the process date and the two sequence
 * numbers through the prog_cons_detalle_om OM. Only after that call succeeds does it run
 * postExecute, which rebuilds SalidaCtasDe.ListaCuentasDe from the OM's Salida.ListasCuentas rows,
 * and then set state "1". Other failures pass through ManejarExcepcion twice and are rethrown as
 * the BbvaARQException it returns.
 */
package com.meltenix.bc.col.web.poenet;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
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

public class OPProg_Consultar_Detalle extends OpGestion {
	
	public OPProg_Consultar_Detalle(){
		
	}
	
	public OPProg_Consultar_Detalle(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public OPProg_Consultar_Detalle(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public OPProg_Consultar_Detalle(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void consultarDetalle() throws Exception{	
		String dia = "";
		String anyo = "";
		String mes = "";

		try {
			String encontrado = "N";		
			
			String ctaOrigen = (String) getValueAt("CtaOri");
			// Drops the characters at positions 4, 9 and 12 of the formatted account and keeps the
			// other 20, so "AAAA-BBBB-CC-DDDDDDDDDD" becomes "AAAABBBBCCDDDDDDDDDD" and can be
			// compared with ClaveAsuntoO. A value shorter than 23 characters throws and lands in
			// the outer catch.
			ctaOrigen = ctaOrigen.substring(0, 4) + ctaOrigen.substring(5, 9) + ctaOrigen.substring(10, 12) + ctaOrigen.substring(13, 23); 
			String ctaDestino = (String) getValueAt("CtaDesti");
			// The destination account is compacted the same way so it can match ClaveAsuntoB.
			ctaDestino = ctaDestino.substring(0, 4) + ctaDestino.substring(5, 9) + ctaDestino.substring(10, 12) + ctaDestino.substring(13, 23); 
			String fechaProceso = (String) getValueAt("FechaPro");
			Long consePro = (Long) getValueAt("Consecu");
			Long NumOpe = (Long) getValueAt("NumCon");

			IndexedCollection icRegistro = (IndexedCollection) getElementAt("SalidaCtas.ListaCuentas");
			Enumeration hayDetalle = icRegistro.getEnumeration();

			// Stops at the first matching record, because encontrado switches to "S" there, so
			// later duplicates are ignored. If nothing matches, this call writes none of the
			// display keys below.
			while (hayDetalle.hasMoreElements() && encontrado.equals("N")) {
				KeyedCollection kcCtasRegistro = (KeyedCollection) hayDetalle.nextElement();
			
				String ctaOrigenRe = (String) kcCtasRegistro.getValueAt("ClaveAsuntoO");
				String ctaDestinoRe = (String) kcCtasRegistro.getValueAt("ClaveAsuntoB");
				Long NumeroConOpe = (Long) kcCtasRegistro.getValueAt("NumConfirma");
				
				// All three keys must match, and a record with a null ClaveAsuntoO or NumConfirma
				// throws here.
				if (ctaOrigenRe.equals(ctaOrigen) && ctaDestinoRe.equals(ctaDestino) && NumeroConOpe.equals(NumOpe)) {
					setValueAt("CtaOrd",ctaOrigenRe);
					setValueAt("CtaBen",ctaDestinoRe);
					
					// Characters 10 and 11 of the compacted account come from positions 10–11 of
					// the formatted input; "02" shows Ahorros and every other value shows
					// Corriente.
					String tipoCtaO = ctaOrigenRe.substring(10, 12);
					String tipoCtaB = ctaDestinoRe.substring(10, 12);
					
					if (tipoCtaO.equals("02"))
						setValueAt("TipoCtaOrd","Ahorros");
					else
						setValueAt("TipoCtaOrd","Corriente");
					
					if (tipoCtaB.equals("02"))
						setValueAt("TipoCtaBen","Ahorros");
					else
						setValueAt("TipoCtaBen","Corriente");
					
					setValueAt("IdeBen",kcCtasRegistro.getValueAt("CedulaBene"));	
					setValueAt("NomBen",kcCtasRegistro.getValueAt("NombreBene"));
					setValueAt("IndNva",kcCtasRegistro.getValueAt("Estado"));
					setValueAt("FecTra",kcCtasRegistro.getValueAt("FechaProg"));
					setValueAt("PagosTotal",kcCtasRegistro.getValueAt("PagosTotal"));
					setValueAt("PagosReal",kcCtasRegistro.getValueAt("PagosReal"));
					// Only an exact "M" gives Mensual, any other periodicity gives Puntual, and a
					// null value throws.
					String periodo = (String) kcCtasRegistro.getValueAt("Periodicidad");
					if (periodo.equals("M"))
						setValueAt("TipoTras","Mensual");
					else
						setValueAt("TipoTras","Puntual");
					
					setValueAt("ValorTras",kcCtasRegistro.getValueAt("Importe"));
					setValueAt("Observ",kcCtasRegistro.getValueAt("Observaciones"));
					setValueAt("Correo",getValueAt("Correo"));
					
					// The operation date is today's date on the server, in dd/mm/yyyy form.
					// Calendar.MONTH counts from 0, hence the +1, and a one-digit day or month
					// gets a leading zero, so day 5 with month index 2 gives "05/03/" followed by
					// the year.
					GregorianCalendar gc = new GregorianCalendar();
					dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
					mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
					anyo = String.valueOf(gc.get(Calendar.YEAR));
					int l = dia.length();
					if (l == 1){
						dia = String.valueOf(0) + dia;
					}
					l = mes.length();
					if (l == 1){
						mes = String.valueOf(0) + mes;
					}

					setValueAt("FecOpe",dia + "/" + mes + "/" + anyo);
										
					encontrado ="S";
				}
			}	
			// NumeroCon is set whether or not a record matched; it is the key realizarTras later
			// reads as the confirmation number.
			setValueAt("NumeroCon",getValueAt("NumCon"));
				
			om = creaOM("prog_cons_detalle_om");		
			om.setValueAt("Entrada.BINDAUX1","D");
			// CtaOrd and CtaBen are read back from the context, so when no record matched, the OM
			// receives whatever those keys held before this call.
			om.setValueAt("Entrada.BASUNPRO",getValueAt("CtaOrd"));
			om.setValueAt("Entrada.BASUNASO",getValueAt("CtaBen"));		
			
			// Reorders a process date laid out as dd/mm/yy into 20yymmdd, skipping the separators
			// at positions 2 and 5 and fixing the century to 20.
			String fechaFormato = "20" + fechaProceso.substring(6, 8) + fechaProceso.substring(3, 5) + fechaProceso.substring(0, 2);			
			
			om.setValueAt("Entrada.BFECHA01",fechaFormato);
			om.setValueAt("Entrada.BNUMAUX1",consePro);
			om.setValueAt("Entrada.BNUMAUX2",NumOpe);
			
			// If the OM call fails, the error is handled with code 3 and the method returns, so
			// postExecute does not run and the state is not set to "1".
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3,"","","",e,"",this,"","");
				return;
			}
			
			postExecute();
			setEstado("1");
			
		}catch(Exception e){
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
	
	/**
	 * Must run after a successful ejecutarOM, because it reads the OM's output from
	 * prog_cons_detalle_om-data. The context list is emptied first so rows from an earlier query
	 * never mix with the new ones.
	 */
	public void postExecute() throws Exception{
		String om = "";
		
		try {
			IndexedCollection icCtasOrdContexto = (IndexedCollection) getElementAt("SalidaCtasDe.ListaCuentasDe");
			icCtasOrdContexto.removeAll();
			
			// IndexedCollection de cuentas origen de OM
			IndexedCollection icCtasOrdOM = (IndexedCollection) getElementAt("prog_cons_detalle_om-data.Salida.ListasCuentas");
			Enumeration enCtasOrdOM = icCtasOrdOM.getEnumeration();
			
			while (enCtasOrdOM.hasMoreElements() ) {
				// KeyedCollection de cuentas origen de OM	
				KeyedCollection kcCtasOrdOM = (KeyedCollection) enCtasOrdOM.nextElement();
				
				// Each row is a new KeyedCollection built from the list's element sub-tag, so it
				// has the structure the context list declares.
				KeyedCollection kcCtasOrdContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasOrdContexto.getElementSubTag());
				kcCtasOrdContexto.setValueAt("NumPosi", kcCtasOrdOM.getValueAt("BNUMPOSI"));
				kcCtasOrdContexto.setValueAt("FechaTra", kcCtasOrdOM.getValueAt("BFECHTRA"));
				kcCtasOrdContexto.setValueAt("FechaOper", kcCtasOrdOM.getValueAt("BFECHOPE"));

				String est = (String) kcCtasOrdOM.getValueAt("BESTADOP");
				String des= (String) kcCtasOrdOM.getValueAt("BDESCRIP");
				
				kcCtasOrdContexto.setValueAt("NumConfi", kcCtasOrdOM.getValueAt("BNUMCONF"));
				kcCtasOrdContexto.setValueAt("Descrip", kcCtasOrdOM.getValueAt("BDESCRIP"));
								
				icCtasOrdContexto.addElement(kcCtasOrdContexto);

				// BESTADOP codes A, F, B and N map to their display labels; any other code shows
				// "Sin estado", and a null code throws into the catch below.
				if (est.equals("A")){
					kcCtasOrdContexto.setValueAt("Estado", "En Proceso");
				}else if (est.equals("F")){
					kcCtasOrdContexto.setValueAt("Estado", "Finalizado");
				}
				else if (est.equals("B")){
					kcCtasOrdContexto.setValueAt("Estado", "Anulado");
				}
				else if (est.equals("N")){
					kcCtasOrdContexto.setValueAt("Estado", "No exitosa");
				}else 
					kcCtasOrdContexto.setValueAt("Estado", "Sin estado");
			}
		}catch(Exception e){
			Trace.trace(64,"","Error en postExecute() de OPProg_Consultar_Detalle. "+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}	
}
