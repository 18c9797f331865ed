/*
 * Drives the query step of a fund direct debit. relacionFondos checks that the fund list
 * s_salida_fondos.s_lista_fondos has entries and sets state "1". consultaDomiciliacion then takes
 * the chosen fund from AsuntoPropio, checks it against that list, runs domiciliacion_fondo_om with
 * BINDAUX1 "C", copies its output into pr fields and sets state "consulta". cancelar sets "2" and
 * ayudaClaveOper sets "AYUDA". Failures in the two query methods become a BbvaARQException through
 * ManejarExcepcion and are rethrown.
 */
package com.meltenix.bc.col.web.domiciliacion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.IndexedCollection;

import java.util.StringTokenizer;

public class OPDomiciliacionFondoConsultar extends OpGestion {

	public OPDomiciliacionFondoConsultar()
	{
		super();
	}

	public OPDomiciliacionFondoConsultar(String anOperationName)
		throws java.io.IOException
	{
		super(anOperationName);
	}

	public OPDomiciliacionFondoConsultar(
		String anOperationName,
		com.ibm.dse.base.Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OPDomiciliacionFondoConsultar(
		String anOperationName,
		String aParentContext)
		throws java.io.IOException,
			com.ibm.dse.base.DSEObjectNotFoundException,
			com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public void ayudaClaveOper()
		throws Exception
	{
		this.setEstado("AYUDA");
	}

	public void relacionFondos()
		throws java.lang.Exception
	{
		int datos=0; 
		try{
				
			com.ibm.dse.base.IndexedCollection icOMCuentas =(com.ibm.dse.base.IndexedCollection)this.getElementAt("s_salida_fondos.s_lista_fondos");
			datos= icOMCuentas.size();
				// size() is never negative, so this throws only for an empty list.
				if (datos <= 0) {
						java.lang.Exception e=new java.lang.Exception();
						throw e;
				}
		   this.setEstado("1");
		} catch (java.lang.Exception e) {
				// datos is still 0 when the list is empty and also when reading or casting it
				// failed, so both cases report "No existe información". The other branch is
				// reached only when setEstado throws after a non-zero count.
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
		String valor           = "";
		String valida          = "";
		
		
		try {	
				asuntoPropio = (String)getValueAt("AsuntoPropio"); 
				// With no AsuntoPropio, nroFondo stays empty and the text below is only a display
				// placeholder.
				if (asuntoPropio == null)
					asuntoPropio = "Cuenta no cargada"; 
				else {
					 this.setValueAt("prAsuntoPropio", asuntoPropio);
					 // The value must hold at least two $-separated tokens, and the second must
					 // have at least 10 characters, or nextToken or substring throws into the
					 // outer catch. For example, a second token 12345678901234 gives nroFondo
					 // 12345678901234 and the display form 1234-5678-90-1234.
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
				// This exception is thrown inside the outer try, as is the one rethrown from
				// ejecutarOM below, so the outer catch wraps it again.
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
			// Keeps only the text before the first dot, so an amount such as 1500.00 is shown as
			// 1500.
			tokens = new StringTokenizer
				((String)om.getValueAt("Salida.VLRDOMICILI"), ".");
			valor  = tokens.nextToken().trim();
			this.setValueAt("prIndicadorDomi", om.getValueAt("Salida.INDICDOMICI"));
			this.setValueAt("prCuentaFondo",asuntoPropio);
			this.setValueAt("prContratoFondo", om.getValueAt("Salida.NROCONTRATO"));
			this.setValueAt("prDescripFondo", om.getValueAt("Salida.DESCRIFONDO")); 
			this.setValueAt("prValorDomi", valor);
			this.setValueAt("prFechaDomi", om.getValueAt("Salida.FECDOMICILI")); 			
			valida = (String) om.getValueAt("Salida.VALIDDOMICI");
			if (valida == null)
				valida = "";
		   // Values longer than two characters lose their last character, so a three-character
		   // code ends as two. The realize step compares this field with ND and SD.
		   if ((valida.length() > 2))
		   {
 			    valida = valida.substring(0,(valida.length() - 1));
		   }
		   this.setValueAt("prValidaDomici", valida);
 		   this.setValueAt("prCtaDebitar", om.getValueAt("Salida.CTADEBITAR")); 			
			this.setEstado("consulta");
		} catch (java.lang.Exception e) {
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

	public void cancelar()
		throws java.lang.Exception
	{
		this.setEstado("2");
	}
}
