/*
 * Lists an account's coupons in pages, fetching them from the host operation sorteo_seguro_om in
 * batches and paging through them locally. inicio validates the account, runs the first host call
 * and builds the first page. masDatos moves forward and calls the host again only once every
 * loaded coupon has been shown. atrasDatos moves back using only what is already loaded.
 * recogerCupones appends host results to Pagina.ListaCupones, and construirPagina copies one page
 * of it into Cupones.ListaCupones. Between calls the state lives in context fields:
 * SiguienteCupon, ContadorPaginas, ContadorWas and the S/N flags.
 */
package com.meltenix.bc.col.web.pg;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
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



public class OPListadoSorteoSeguro extends OpGestion{
	public OPListadoSorteoSeguro(){
		super();
	}
	public OPListadoSorteoSeguro(String anOperationName) throws IOException{
		super(anOperationName);
	}
	public OPListadoSorteoSeguro(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException	{
		super(anOperationName, aParentContext);
	}
	public OPListadoSorteoSeguro(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException	{
		super(anOperationName, aParentContext);
	}
	
	/**
	 * SiguienteCupon points just past the page on screen, so stepping back subtracts that page
	 * plus one more. With 10 per page and SiguienteCupon 20, the remainder is 0 and the start is
	 * 20-20=0. After a short last page ending at 25, the start is 25-10-5=10.
	 */
	public void atrasDatos() throws Exception{
		try{
			int siguienteCupon = 0;
			int contadorWas = 0;
			int paginas = 0;
			int maxNumRegistrosPagina = 0;
			int posicionInicialSiguiente = 0;
			siguienteCupon = new Integer((String)this.getValueAt("SiguienteCupon")).intValue();
			contadorWas = new Integer((String)this.getValueAt("ContadorWas")).intValue();
			paginas = new Integer((String)this.getValueAt("ContadorPaginas")).intValue();
			maxNumRegistrosPagina = new Integer((String)this.getValueAt("MaxNumRegistrosPagina")).intValue();
			// Go back to the start of the previous page
			int residuo = siguienteCupon % maxNumRegistrosPagina;
			if (residuo == 0) {
				posicionInicialSiguiente = siguienteCupon - (maxNumRegistrosPagina * 2);
			}else{
				posicionInicialSiguiente = siguienteCupon - maxNumRegistrosPagina - residuo;  
			}
			
			siguienteCupon = posicionInicialSiguiente;
			this.setValueAt("SiguienteCupon", Integer.toString(posicionInicialSiguiente));
			// ContadorPaginas is one ahead of the page shown, because construirPagina increments
			// it, so subtracting 2 gives the previous page. The value is clamped at 1 so the copy
			// limit maxNumRegistrosPagina*paginas stays positive.
			paginas = paginas - 2;
			if (paginas < 1){
				paginas = 1;
			}
			this.setValueAt("ContadorPaginas", Integer.toString(paginas));
			IndexedCollection ic = (IndexedCollection)this.getElementAt("Pagina.ListaCupones");
			this.construirPagina(ic, siguienteCupon, contadorWas);
		}
		catch(Exception e){
			// Errors are traced, turned into a BbvaARQException by ManejarExcepcion with 1, passed
			// to it again with 4, then rethrown; the other methods repeat this pattern.
			Trace.trace(64,"","Error en atrasDatos() de OPSorteoSeguro. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,
					"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}  
	/**
	 * Copies one page from ic, the full loaded list, into Cupones.ListaCupones starting at index
	 * contadorHost. The copy stops at a full page, at the end of page ContadorPaginas
	 * (maxNumRegistrosPagina*paginas), or at contadorWas, whichever comes first. Example: with 10
	 * per page, ContadorPaginas 1, start 0 and 25 loaded, indices 0 to 9 are copied.
	 * SiguienteCupon then becomes 10, ContadorPaginas 2 and MasDatosWas S.
	 */
	public void construirPagina(IndexedCollection ic, int contadorHost, int contadorWas) throws Exception{
		try{
			new Integer((String)this.getValueAt("MaxNumRegistros")).intValue();
			int maxNumRegistrosPagina = new Integer((String)this.getValueAt("MaxNumRegistrosPagina")).intValue();

			new Integer((String)this.getValueAt("SiguienteCupon")).intValue();
			IndexedCollection icCupones = (IndexedCollection)this.getElementAt("Cupones.ListaCupones");
			int paginas = Integer.parseInt((String)this.getValueAt("ContadorPaginas"));
			// AtrasDatos is S whenever the page does not start at the first coupon.
			if (contadorHost == 0){
				this.setValueAt("AtrasDatos", "N");
			}else{
				this.setValueAt("AtrasDatos", "S");
			}
			// Only the displayed page is cleared; ic keeps every coupon loaded so far.
			icCupones.removeAll();

			while (icCupones.size() < maxNumRegistrosPagina && contadorHost < (maxNumRegistrosPagina * paginas) && contadorHost < contadorWas){
				KeyedCollection kc = (KeyedCollection)ic.getElementAt(contadorHost);
				KeyedCollection kcCupon = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCupones.getElementSubTag());
				kcCupon.setValueAt("FechaConsignacion", kc.getValueAt("FECHA-CONSIGNACION"));
				kcCupon.setValueAt("Cuponcito", kc.getValueAt("CUPON"));
				icCupones.addElement(kcCupon);
				contadorHost = contadorHost + 1;	
			}
			paginas = paginas + 1;
			// MasDatosWas S means loaded coupons remain beyond this page, so the next masDatos can
			// serve them without a host call.
			if (contadorWas > contadorHost){
				this.setValueAt("MasDatosWas", "S");
			}else{
				this.setValueAt("MasDatosWas", "N");
			}
			this.setValueAt("ContadorPaginas", Integer.toString(paginas));
			this.setValueAt("SiguienteCupon", String.valueOf(contadorHost));
		
		}
		catch(Exception e){
			Trace.trace(64,"","Error en construirPagina() de OPSorteoSeguro. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,
					"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
	
	/**
	 * Validates the chosen account, fetches the first batch from the host and builds the first
	 * page. A host failure is handled by ManejarExcepcion with 3, and the method returns without
	 * building a page or setting state 1.
	 */
	public void inicio() throws Exception {
		String permiso="";
		int control=0;
		boolean siGlobal = false;
		boolean si_Saldo = false;
		boolean si_Movtos = false;
		try {
			String nombrePr= (String)this.getValueAt("PrComun.nombrePr");
			if (nombrePr.equals("posicion_global_pr")) {
				this.setValueAt("prtipo", this.getValueAt("tipo"));
			}
			String tp = (String)this.getValueAt("tipo");
			// Only the part of AsuntoPropio before the first $ is used as the account.
			StringTokenizer asuntoPropio = new StringTokenizer((String)this.getValueAt("AsuntoPropio"));
			String asunto = asuntoPropio.nextToken("$");
			// Characters at positions 4, 9 and 12 are skipped, so 1234-5678-90-1234567890 becomes
			// 12345678901234567890. A value shorter than 13 characters makes substring throw, and
			// the outer catch reports it.
			String cuenta = asunto;
			// Drop the separators from the formatted account number
			asunto = cuenta.substring(0,4)
                   + cuenta.substring(5,9)
                   + cuenta.substring(10,12)
                   + cuenta.substring(13);         
            ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
            // The stripped account must belong to the session's account list; otherwise the state
            // becomes TRANSGRESION and APP1700101 is thrown into the outer catch.
            if(!validar.verificar(asunto, (IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas"))){
            	setEstado("TRANSGRESION");
            	BbvaARQException Barq = construirARQE("APP1700101","");
            	throw Barq;
            }            
			
			IndexedCollection icOri=(IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas");
			Enumeration enSalida = icOri.getEnumeration();
			KeyedCollection kcTemp;
			String cuenta_sesion = "";
			while(enSalida.hasMoreElements()){
				kcTemp = (KeyedCollection)enSalida.nextElement();
				cuenta_sesion = ((String)kcTemp.getValueAt("s_num_cuenta"));
				// Matching is by containment, and the first session account found inside the
				// stripped number supplies the permission; with no match permiso stays empty.
				if(asunto.indexOf(cuenta_sesion) != -1){
					permiso = (String)kcTemp.getValueAt("s_permiso");
					break;
				}
			}
			
			((IndexedCollection) getElementAt("Pagina.ListaCupones")).removeAll();
			
			Context procesoPadre = getParent();
			String name = (String)procesoPadre.getValueAt("PrComun.nombrePr");
			
			if (name.compareTo("posicion_global_pr") == 0) {
				siGlobal = true;
			}
			
			// om is not declared in this class, so the operation created here is the same one
			// passed to recogerCupones below.
			om = (OperacionMulticanal)creaOM("sorteo_seguro_om");
			
			om.setValueAt("Entrada.BASUNPRO",asunto);
			// The first call sends a fixed starting timestamp. Later calls from masDatos send the
			// Criterio timestamp saved from the previous response instead.
			om.setValueAt("Entrada.BASUNASO","0001-01-01-01.01.01.000001");
			om.setValueAt("Entrada.BINDPAGI","N");

			try {
				ejecutarOM(this.om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			// Counters are reset first, so recogerCupones counts from zero and construirPagina
			// starts at coupon 0.
			this.setValueAt("MasDatosHost", "N");
			this.setValueAt("ContadorHost", "0");
			this.setValueAt("ContadorWas", "0");
			this.setValueAt("NumCuenta", asunto + "$" + permiso);
	    	recogerCupones(this.om);
	    	this.construirPagina((IndexedCollection) getElementAt("Pagina.ListaCupones"),Integer.parseInt((String)this.getValueAt("ContadorHost")), Integer.parseInt((String)this.getValueAt("ContadorWas")));
			setEstado("1");

		}
		catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,
					"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");			
			throw Barq;
		}
	}
	/**
	 * Shows the next page. When every loaded coupon has been shown (MasDatosWas N) and
	 * MasDatosHost is not N, it calls the host with Criterio and appends the batch before
	 * building. The reads above the try propagate a missing or non-numeric value without
	 * ManejarExcepcion.
	 */
	public void masDatos() throws Exception {
		int siguienteCupon = 0;
		int contadorWas = 0;
		int contadorHost = 0;
		int residuo = 0;
		int paginas = 0;
		int maxNumRegistrosPagina = 0;
		contadorWas = new Integer((String)this.getValueAt("ContadorWas")).intValue();
		contadorHost = new Integer((String)this.getValueAt("ContadorHost")).intValue();
		siguienteCupon = new Integer((String)this.getValueAt("SiguienteCupon")).intValue();
		String masDatosHost = (String)this.getValueAt("MasDatosHost");
		String masDatosWas = (String)this.getValueAt("MasDatosWas");
		maxNumRegistrosPagina = new Integer((String)this.getValueAt("MaxNumRegistrosPagina")).intValue();
		try {
			if (masDatosWas.equals("N") && !"N".equals(masDatosHost))
			{
				this.om = (OperacionMulticanal)this.creaOM("sorteo_seguro_om");
								
				this.om.setValueAt("Entrada.BASUNASO",this.getValueAt("Criterio"));

				try {
					ejecutarOM(this.om);
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				this.recogerCupones(this.om);
				contadorWas = new Integer((String)this.getValueAt("ContadorWas")).intValue();
			}
						
			paginas = new Integer((String)this.getValueAt("ContadorPaginas")).intValue();
			// Every fifth page the start position is recalculated from the loaded count
			residuo = (paginas - 1) % 5; 
			if (residuo == 0) {
				if (contadorWas % 500 == 0) {
					siguienteCupon = contadorWas - 500;	
				}else {
					siguienteCupon = contadorWas - maxNumRegistrosPagina - (contadorWas % maxNumRegistrosPagina);
				}
				this.setValueAt("SiguienteCupon", Integer.toString(siguienteCupon));
			}

			this.setValueAt("ContadorWas", Integer.toString(contadorWas));
			this.construirPagina((IndexedCollection) getElementAt("Pagina.ListaCupones"),siguienteCupon, contadorWas);
		}
		catch(Exception e){
			Trace.trace(64,"","Error en masDatos() de OPSorteoSeguro. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,
					"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
	/**
	 * Appends the host's coupons to Pagina.ListaCupones and records what the next host call needs.
	 * An entry whose date contains four consecutive spaces, or whose coupon contains three, ends
	 * the data, and nothing after it is read.
	 */
	public void recogerCupones(OperacionMulticanal om) throws Exception{
		int parar = 0;
		try{
			int contadorWas = Integer.parseInt((String)this.getValueAt("ContadorWas"));
			int maxNumRegistros = new Integer((String)this.getValueAt("MaxNumRegistros")).intValue();
			
			IndexedCollection ic = (IndexedCollection)om.getElementAt("Salida.ListaCupones");
			IndexedCollection icCupones = (IndexedCollection)this.getElementAt("Pagina.ListaCupones");
			Enumeration en = ic.getEnumeration();
			KeyedCollection kc;
			// Stop at the first blank entry returned by the host
			while ((en.hasMoreElements()) && (parar == 0)){
				kc = (KeyedCollection)en.nextElement();
				KeyedCollection kcCupones = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCupones.getElementSubTag());
				kcCupones.setValueAt("FechaConsignacion", kc.getValueAt("FECHA-CONSIGNACION"));
				kcCupones.setValueAt("Cuponcito", kc.getValueAt("CUPON"));
				
				String fecha = (String)kc.getValueAt("FECHA-CONSIGNACION");
				String cupon = (String)kc.getValueAt("CUPON");
				if ((fecha.indexOf("    ") == -1) && (cupon.indexOf("   ") == -1)){
					icCupones.addElement(kc);
					contadorWas = contadorWas + 1;
				} else {
					parar =1;
				}
			}
			
			
			this.setValueAt("ContadorWas",Integer.toString(contadorWas));
			// MasDatosHost takes the host's paging indicator, and Criterio takes its TIMESTAMP,
			// which masDatos sends as BASUNASO next time.
			this.setValueAt("MasDatosHost", om.getValueAt("Salida.INDICADOR-PAGINACION"));
			this.setValueAt("Criterio", om.getValueAt("Salida.TIMESTAMP"));
			
			// Once MaxNumRegistros coupons are loaded, MasDatosHost is forced to N, so masDatos
			// stops calling the host even if the host reported more.
			if (contadorWas >= maxNumRegistros) {
					this.setValueAt("MasDatosHost", "N");
			}
		}
		catch(Exception e){
			Trace.trace(64,"","Error en recogerCupones() de OPSorteoSeguro. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,
					"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
}
