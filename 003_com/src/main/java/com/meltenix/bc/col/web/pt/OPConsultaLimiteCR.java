package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;

/**
 * Steps over the tc_ciclos_om transaction for product type CR. Each step ends by setting the
 * estado that picks the next flow state. A step whose OM call fails returns without setting it.
 */
public class OPConsultaLimiteCR extends OpGestion
{
	public OPConsultaLimiteCR()
	{
		super();
	}

	public OPConsultaLimiteCR(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	public OPConsultaLimiteCR(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OPConsultaLimiteCR(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * Empty cupo list: estado ERROR, with the text in "Error". Otherwise INICIO. Any failure,
	 * including a missing list, is wrapped by code 1, passed to code 4 and rethrown.
	 */
	public void traerTC() throws Exception {
  	IndexedCollection icListaCupo = null;
  	String descMensaje = "";

  	try {
  		//Obtiene los valores de relacionCupo
  		icListaCupo = (IndexedCollection) getElementAt("s_salida_posicion_global_cupo.s_lista_posicion_global_cupo");

  		//Comprueba que la respuesta obtenida posea datos
  		if(icListaCupo.size() == 0){
  			this.setEstado("ERROR");
  			descMensaje = "No Existe Informacion";
  			this.setValueAt("Error",descMensaje);
  		}
  		else {
			  this.setEstado("INICIO");
  		}
  	} catch (Exception e) {
  		Trace.trace (64, "Error en relacionCupo de OPRelacionCupo" + e.toString());
  		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
  		ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
  		throw (Barq);
  	}
  }

  /**
   * Reads the cycle data for Numeprod with BINDAUX2 "S". opTipo goes in BCODAUX1.
   */
  public void ciclosTC() throws Exception {
  	String tipprod = "CR";
  	String producto = "";
  	String descMensaje = "";
  	String indcontra = "N";
  	String opcion = "S";

  	try {
  		//Crea OM
  		om = creaOM("tc_ciclos_om");

  		//Asigna los valores a la OM
  		om.setValueAt("Entrada.BCODACCC", getValueAt("Numeprod"));
  		om.setValueAt("Entrada.BPALACCE", tipprod);
  		om.setValueAt("Entrada.BASUNPRO", producto);
  		om.setValueAt("Entrada.BINDAUX1", indcontra);
  		om.setValueAt("Entrada.BINDAUX2", opcion);
  		om.setValueAt("Entrada.BCODAUX1", getValueAt("opTipo"));

  		// A failed OM call is handled by code 3 and swallowed. The method returns without CICLOS
  		// and without rethrowing, so output fields from an earlier step stay as they were.
  		try{
  	  	//Ejecuta la OM
  	  	this.ejecutarOM(om);

  	  //Asigna los valores retornados de la ejecucion de la OM
  	  //Salida.NUMEPROD = String		Numero de Producto
  	  	String numeprod = String.valueOf(om.getValueAt("Salida.NUMEPROD"));
  		this.setValueAt("Numeprod",numeprod);
  		//Salida.DIALIMIT = String	Día de Limite
  		String dialimite = String.valueOf(om.getValueAt("Salida.DIALIMIT"));
  		this.setValueAt("DiaLimite",dialimite);
  		//Salida.DIACORTE = String	Día de Corte
  		String diacorte = String.valueOf(om.getValueAt("Salida.DIACORTE"));
  		this.setValueAt("DiaCorte",diacorte);
  		//Salida.FECTULMO = String	Fecha de Ultima Modificación
  		String fechamof = String.valueOf(om.getValueAt("Salida.FECTULMO"));
  		this.setValueAt("FechaMod",fechamof);
  		//Salida.CANALMOD = String	Código Canal de Ultima Modificación
  		String canalmod = String.valueOf(om.getValueAt("Salida.CANALMOD"));
  		this.setValueAt("CanalMod",canalmod);
  		//Salida.MENSAJE = String	Mensaje
  		String mensaje = String.valueOf(om.getValueAt("Salida.MENSAJE"));
  		this.setValueAt("Mensaje",mensaje);

  		}catch(Exception e){
  			ManejarExcepcion (3,"","","",e,"",this,"","");
  			return;
  		}

  	  this.setEstado("CICLOS");
  	} catch (Exception e) {
  		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
  		ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
  		throw (Barq);
  	}
  }

  /**
   * Sends the held DiaLimite and DiaCorte back through the same OM with BINDAUX2 "M".
   */
  public void confirmaTC() throws Exception {
  	String tipprod = "CR";
  	String producto = "";
  	String descMensaje = "";
  	String indcontra = "N";
  	String clave = "";
  	String opcion = "M";
  	String passwordOpe = "";
  	String alias = "";

  	try {
      // comprobarPass must run first because it fills Resultado. Only 0 lets the OM go out. Any
      // other value leaves without an OM call and without changing estado. A Resultado that is not
      // an Integer fails the cast and ends in the outer catch.
      this.comprobarPass();
  		if(((Integer) this.getValueAt("Resultado")).intValue() == 0){
  			//Crea OM
  			om = creaOM("tc_ciclos_om");

  			//Asigna los valores a la OM
  			om.setValueAt("Entrada.BCODACCC", getValueAt("Numeprod"));
  			om.setValueAt("Entrada.BPALACCE", tipprod);
  			om.setValueAt("Entrada.BASUNPRO", producto);
  			om.setValueAt("Entrada.BINDAUX1", indcontra);
  			om.setValueAt("Entrada.BINDAUX2", opcion);
  			//Entrada.BCODAUX1 = String		Día de Límite
  			om.setValueAt("Entrada.BCODAUX1",getValueAt("DiaLimite"));
  			//Entrada.BCODAUX2 = String		Día de Corte
  			om.setValueAt("Entrada.BCODAUX2",getValueAt("DiaCorte"));

  			try{

    	  	//Ejecuta la OM
    	  	this.ejecutarOM(om);

        //Asigna los valores retornados de la ejecucion de la OM
        //Salida.NUMEPROD = String		Numero de Producto
 		  	String numeprod = String.valueOf(om.getValueAt("Salida.NUMEPROD"));
 			this.setValueAt("Numeprod",numeprod);
 			//Salida.DIALIMIT = String	Día Limite
 			String dialimite = String.valueOf(om.getValueAt("Salida.DIALIMIT"));
 			this.setValueAt("DiaLimite",dialimite);
 			//Salida.DIACORTE = String	Día de Corte
 			String diacorte = String.valueOf(om.getValueAt("Salida.DIACORTE"));
 			this.setValueAt("DiaCorte",diacorte);
 			//Salida.FECTULMO = String	Fecha Ultima Modificación
 			String fechamof = String.valueOf(om.getValueAt("Salida.FECTULMO"));
 			this.setValueAt("FechaMod",fechamof);
 			//Salida.CANALMOD = String	Código de Canal de Ultima Modificación
 			String canalmod = String.valueOf(om.getValueAt("Salida.CANALMOD"));
 			this.setValueAt("CanalMod",canalmod);
 			//Salida.MENSAJE = String		Mensaje
 			String mensaje = String.valueOf(om.getValueAt("Salida.MENSAJE"));
 			this.setValueAt("Mensaje",mensaje);

  			}catch(Exception e){
  				ManejarExcepcion (3,"","","",e,"",this,"","");
  				return;
  			}

          	this.setEstado("CONFIRMA");
  		}
		} catch (Exception e) {
  		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
  		ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
  		throw (Barq);
  	}
  }

  /**
   * Queries by opAsuntoPropio rather than Numeprod, with BINDAUX2 "C". The message is stored under
   * Glosa here, not Mensaje.
   */
  public void consultaTC() throws Exception {
  	String tipprod ="CR";
  	String producto = "";
  	String descMensaje = "";
  	String indcontra = "N";
  	String opcion = "C";

  	try {
    		//Crea OM
  			om = creaOM("tc_ciclos_om");

  			//Asigna los valores a la OM
  			om.setValueAt("Entrada.BCODACCC", getValueAt("opAsuntoPropio"));
  			om.setValueAt("Entrada.BPALACCE", tipprod);
  			om.setValueAt("Entrada.BASUNPRO", producto);
  			om.setValueAt("Entrada.BINDAUX1", indcontra);
  			om.setValueAt("Entrada.BINDAUX2", opcion);

  			try{

    	  	//Ejecuta la OM
    	  	this.ejecutarOM(om);

  		  	//Asigna los valores retornados de la ejecucion de la OM
  		  	//Salida.NUMEPROD = String		Numero de Producto
   		  	String numeprod = String.valueOf(om.getValueAt("Salida.NUMEPROD"));
   			this.setValueAt("Numeprod",numeprod);
   			//Salida.DIALIMIT = String	Día de Limite
   			String dialimite = String.valueOf(om.getValueAt("Salida.DIALIMIT"));
   			this.setValueAt("DiaLimite",dialimite);
   			//Salida.DIACORTE = String	Día de Corte
   			String diacorte = String.valueOf(om.getValueAt("Salida.DIACORTE"));
   			this.setValueAt("DiaCorte",diacorte);
   			//Salida.FECTULMO = String	Fecha de Ultima Modificación
   			String fechamof = String.valueOf(om.getValueAt("Salida.FECTULMO"));
   			this.setValueAt("FechaMod",fechamof);
   			//Salida.CANALMOD = String	Código Canal de Ultima Modificación
   			String canalmod = String.valueOf(om.getValueAt("Salida.CANALMOD"));
   			this.setValueAt("CanalMod",canalmod);
   			//Salida.MENSAJE = String		Glosa
   			String glosa = String.valueOf(om.getValueAt("Salida.MENSAJE"));
   			this.setValueAt("Glosa",glosa);

  			}catch(Exception e){
  				ManejarExcepcion (3,"","","",e,"",this,"","");
  				return;
  			}

	  	  this.setEstado("CONSULTA");

		} catch (Exception e) {
	  		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	  		ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
	  		throw (Barq);
	  	}

  }

  /**
   * Only moves to VALIDA; nothing is checked.
   */
  public void validaTC() throws Exception {  	
  	try {
    		this.setEstado("VALIDA");

		} catch (Exception e) {
	  		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	  		ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
	  		throw (Barq);
	  	}

  }

  /**
   * Rewrites the held values as strings, turning a null into "null". DiaLimite lands in opTipo,
   * which ciclosTC sends as BCODAUX1.
   */
  public void ayuda() throws Exception {

  	try {
  		//Obtiene los datos para ayuda
    	String numeprod = String.valueOf(this.getValueAt("Numeprod"));
  		this.setValueAt("Numeprod",numeprod);
    	String dialimite = String.valueOf(this.getValueAt("DiaLimite"));
  		this.setValueAt("opTipo",dialimite);
    	String diacorte = String.valueOf(this.getValueAt("DiaCorte"));
  		this.setValueAt("DiaCorte",diacorte);

    	this.setEstado("AYUDA");

		} catch (Exception e) {
	  		BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
	  		ManejarExcepcion(4, Barq.getMsg(), "", "", Barq, "", this, "", "");
	  		throw (Barq);
	  	}

  }
}
