/*
 * Lists the direct-debit movements of a fund. relacionFondos checks that the fund list is not
 * empty and sets state "1". consultaDomiciliacion parses the chosen fund from AsuntoPropio, checks
 * it against that list and runs domiciliacion_fondo_om to get the contract, description and
 * sub-product. It then runs domiciliacion_fondo_mov_om with the sub-product and contract, fills
 * Movimientos.ListaMovimientos from its output and sets state "consulta". Errors are wrapped
 * through ManejarExcepcion and rethrown.
 */
package com.meltenix.bc.col.web.domiciliacion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPMovimientosFondoConsultar extends OpGestion {

	public OPMovimientosFondoConsultar()
	{
		super();
	}

	public OPMovimientosFondoConsultar(String anOperationName)
		throws java.io.IOException
	{
		super(anOperationName);
	}

	public OPMovimientosFondoConsultar(
		String anOperationName,
		com.ibm.dse.base.Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OPMovimientosFondoConsultar(
		String anOperationName,
		String aParentContext)
		throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);

	}

	public void relacionFondos()
		throws java.lang.Exception
	{
		int datos=0; 
		try{
				
			com.ibm.dse.base.IndexedCollection icOMCuentas =(com.ibm.dse.base.IndexedCollection)this.getElementAt("s_salida_fondos.s_lista_fondos");
			datos= icOMCuentas.size();
			if (datos <= 0) {
				java.lang.Exception e=new java.lang.Exception();
				throw e;
			}
		   this.setEstado("1");
		} catch (java.lang.Exception e) {
			// datos is 0 both for an empty list and when the lookup or cast failed, so both cases
			// report "No existe información". The other branch is reached only if setEstado
			// throws.
			if (datos==0){
				BbvaARQException Barq = this.ManejarExcepcion(
								4,
								"No existe informaci\u00f3n",
								"",
								"",
								e,
								"",
								this,
								"",
								"");
				throw Barq;		
			} else  {
					BbvaARQException Barq = this.ManejarExcepcion(
								1,
								"",
								"",
								"",
								e,
								"",
								this,
								"",
								"");
					this.ManejarExcepcion( 
							4, 
							"", 
							"", 
							"", 
							Barq, 
							"", 
							this, 
							"", 
							"");
					throw Barq;
			}			
		}
	}

	public void consultaDomiciliacion()
		throws java.lang.Exception
	{
		StringTokenizer tokens = null;
		String asuntoPropio    = "";
		String nroFondo        = "";
		
		String nroContrato     = "";
		String subProdcuto     = "";
		
		
		try {	
			asuntoPropio = (String)getValueAt("AsuntoPropio"); 
			if (asuntoPropio == null)
				asuntoPropio = "Cuenta no cargada"; 
			else {
				 // Needs two $-separated tokens and a second token of at least 10 characters. For
				 // example, 12345678901234 becomes 1234-5678-90-1234 for display, and the undashed
				 // form is kept in nroFondo. The raw value is not stored in prAsuntoPropio here.
				 tokens = new StringTokenizer(asuntoPropio ,"$"); 
				 asuntoPropio = tokens.nextToken();
				 asuntoPropio = tokens.nextToken();   
				 nroFondo = asuntoPropio;
				 asuntoPropio = asuntoPropio.substring(0,4) + "-" +
					 			  asuntoPropio.substring(4,8) + "-" +
								  asuntoPropio.substring(8,10) + "-" +
								  asuntoPropio.substring(10);
			}	
			
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1(); 
			if (! validar.verificar(nroFondo, (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos"))){
				this.setEstado("TRANSGRESION");
				// Thrown inside the outer try, so the outer catch wraps it again.
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			
				   om = creaOM("domiciliacion_fondo_om");	
					
			om.setValueAt("Entrada.BASUNPRO",nroFondo);
			om.setValueAt("Entrada.BINDAUX1","C");
			try {
				this.ejecutarOM(om);
			} catch (java.lang.Exception e) {
				BbvaARQException Barq = this.ManejarExcepcion(
					3,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
				throw Barq;
			}		
			this.setValueAt("prCuentaFondo",asuntoPropio);
			this.setValueAt("prContratoFondo", om.getValueAt("Salida.NROCONTRATO"));			
			this.setValueAt("prDescripFondo", om.getValueAt("Salida.DESCRIFONDO")); 
			this.setValueAt("prSubProducto", om.getValueAt("Salida.SUBPRODFONDO"));
			//consulta de movimientos
		
			nroContrato = (String)this.getValueAt("prContratoFondo");
			subProdcuto = (String)this.getValueAt("prSubProducto");

			// Contract and sub-product are read back from the values just stored from the first
			// OM. A missing one is sent to the second OM as an empty string.
			if (nroContrato== null)
			nroContrato= ""; 
			if (subProdcuto== null)
			subProdcuto ="";
			
			
			
			om = creaOM("domiciliacion_fondo_mov_om");
			// The second OM is keyed by the sub-product in BASUNPRO and the contract in BASUNASO,
			// not by the fund number.
			om.setValueAt("Entrada.BASUNPRO", subProdcuto);
			om.setValueAt("Entrada.BASUNASO", nroContrato);

			com.ibm.dse.base.IndexedCollection ic = null;
			com.ibm.dse.base.KeyedCollection kc = null;

			com.ibm.dse.base.IndexedCollection
				icMovimientos = null;
			com.ibm.dse.base.KeyedCollection
				kcMovimientos = null;

			String fecha = "";

			icMovimientos =
				(com.ibm.dse.base.IndexedCollection)this.getElementAt("Movimientos.ListaMovimientos");
			// The list is cleared before the OM runs, so a failed run leaves no rows from an
			// earlier query.
			icMovimientos.removeAll();
			try {
				this.ejecutarOM(om);
			} catch (java.lang.Exception e) {
				BbvaARQException Barq = this.ManejarExcepcion(
					3,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
				throw Barq;
			}

			try {
				ic =
					(com.ibm.dse.base.IndexedCollection)om.getElementAt("Salida.ListaMovimientos");

				Enumeration en= ic.getEnumeration();
				// Copying stops at the first row whose FechaDomiciliacion is null or empty. For
				// rows with a date, a date, a blank, then a date, only the first two are kept.
				while ( en.hasMoreElements()) {
					kc=(KeyedCollection)en.nextElement();
					// For each row, a new element of the list's element type is built from its
					// subtag and given the four Domiciliacion fields. The row kc is what gets
					// appended to the list.
					kcMovimientos =
						(com.ibm.dse.base.KeyedCollection)com
							.ibm
							.dse
							.base
							.DataElement
							.getExternalizer()
							.convertTagToObject(
							icMovimientos.getElementSubTag());

					fecha =
						(String)kc.getValueAt("FechaDomiciliacion");
					if (fecha == null
						|| fecha.equals("")) {
						break;
					} else {
						kcMovimientos.setValueAt(
							"FechaDomiciliacion",
							kc.getValueAt("FechaDomiciliacion"));
						kcMovimientos.setValueAt(
							"EstadoDomiciliacion",
							kc.getValueAt("EstadoDomiciliacion"));
						kcMovimientos.setValueAt(
							"ValorDomiciliacion",
							kc.getValueAt("ValorDomiciliacion"));
						kcMovimientos.setValueAt(
							"MotivoDomiciliacion",
							kc.getValueAt("MotivoDomiciliacion"));
						icMovimientos.addElement(kc);
					}
				}

			} catch (java.lang.Exception e) {
				
				// Errors while reading the output are wrapped here and once more by the outer
				// catch.
				BbvaARQException Barq = this.ManejarExcepcion(
					1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
					this.ManejarExcepcion( 
							4, 
							"", 
							"", 
							"", 
							Barq, 
							"", 
							this, 
							"", 
							"");
					throw Barq;
			} 
			this.setEstado("consulta");
		}catch (java.lang.Exception e) {
			BbvaARQException Barq = this.ManejarExcepcion(
				1,
				"",
				"",
				"",
				e,
				"",
				this,
				"",
				"");
				this.ManejarExcepcion( 
						4, 
						"", 
						"", 
						"", 
						Barq, 
						"", 
						this, 
						"", 
						"");
				throw Barq;
			}
	}
}
