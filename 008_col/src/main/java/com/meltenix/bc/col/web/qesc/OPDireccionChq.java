package com.meltenix.bc.col.web.qesc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;

/**
 * Operacion de consulta de la direccion de envio de la chequera.
 */
public class OPDireccionChq extends OpGestion {
	public OPDireccionChq() {
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @exception java.io.IOException
	 */
	public OPDireccionChq(String anOperationName) throws java.io.IOException {
		// Constructors only delegate to OpGestion.
		super(anOperationName);
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public OPDireccionChq(String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Oveloading constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception java.io.IOException
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public OPDireccionChq(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @throws BbvaException
	 */

	public void ayudaClaveOper() throws BbvaException {
		// --> Inicia: Todo el mundo

		// Estado interno

		setEstado("AYUDA");
		// --> Finaliza: Todo el mundo

	}
	
// Consulta los datos de direccion asociados a la chequera.

	public void consulDir() throws Exception {
	this.setValueAt("NumChqa", this.getValueAt("NumChq"));
	this.setValueAt("Nrochequeras1a", this.getValueAt("Nrochequeras1"));
	String ClaveCtaPTarje1 = (String)this.getValueAt("ClaveCtaPTarje1");
		String TipoCtaPTarje1 = (String)this.getValueAt("TipoCtaPTarje1");
		String CtaPTarje1 = (String)this.getValueAt("CtaPTarje1");
		// The account is revalidated only when sent; the null check covers the key but CtaPTarje1
		// null would throw.
		if(ClaveCtaPTarje1 != null && !CtaPTarje1.equals("")){
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			if (!validar.verificar(
					ClaveCtaPTarje1,
					(IndexedCollection) this
							.getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
				// Si no es Valido Transgresion
				this.setEstado("TRANSGRESION");
				BbvaARQException Barq = this.construirARQE("APP1700101", "");
				throw Barq;
			}
			// The submitted account replaces the stored one only after it passes validation
			// against the session list.
			this.setValueAt("ClaveCtaPTarje",ClaveCtaPTarje1);
			this.setValueAt("TipoCtaPTarje",TipoCtaPTarje1);
			this.setValueAt("CtaPTarje",CtaPTarje1);
		}
	// tipocheq: los dos primeros caracteres son el codigo, el resto el grupo
	String tip = (String)this.getValueAt("tipocheq");
	String cod="";
	// tipocheq needs at least two characters; "01A" gives code "01" and group "A". A shorter value
	// throws.
	cod = tip.substring(2);
	tip=tip.substring(0,2);
	this.setValueAt("Codigo1a",tip);
	this.setValueAt("opGrupo1",cod);
	 
	
			//--> Inicia: Todo el mundo
			om = this.creaOM("qe_scdirecci_om");
			om.setValueAt("Entrada.BINDAUX1", "1");
			try
			{
			this.ejecutarOM(om);

			
			
			
			} // Fin ejecutarOM
			catch (Exception e) {
			// On host failure the method returns before storing TelefonoAsoc or setting state "2".
			this.ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;
			}
			
			this.setValueAt("TelefonoAsoc",om.getValueAt("Salida.TELEFONO"));
			
			//Estado interno
			this.setEstado("2");
		  
			//--> Finaliza: Todo el mundo
		
  
		

	}
}
