/*
 * Prepares the confirmation for a statement-history request, including its commission. confClave
 * splits NumeroCtaOr into type and account key and validates the key against the session account
 * list. It then splits solici and periodo on "?". valorComision queries the host for the month's
 * commission and leaves it in the comision field. confClave then copies the parsed values, Correo,
 * ano and comision into the confirmation fields. Errors are traced, wrapped at level 1, handled at
 * level 4 with the wrapper's message, and rethrown.
 */
package com.meltenix.bc.col.web.extractos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

public class OPSolConfHistori extends OpGestion {
/**
 * Shared between valorComision, which writes it, and confClave, which reads it right afterwards.
 */
String comision="";


public OPSolConfHistori() {
       }

public OPSolConfHistori(String anOperationName) throws IOException {
   super(anOperationName);
   }

public OPSolConfHistori(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public OPSolConfHistori(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public void ayudaClaveOper() throws BbvaException {
    setEstado("AYUDA");
}

public void confClave() throws Exception{
	String tipo="";
	String asunto="";
	String desSoli="";
	String cuenta="";
	String cuenta1="";
    String numcontrato ="";
    String tipo1="";
    String asunto1="";
    String desPro="";
    String tipopro="";
    String periodo="";
    String desperiodo="";
    String valor="";
    String email="";
	try{

		//******************************************************************************************
		StringTokenizer asuntoPropio= new StringTokenizer((String)getValueAt("NumeroCtaOr"));
		tipo =asuntoPropio.nextToken("$");
		asunto = asuntoPropio .nextToken("$");
		// Requires an account key of at least 10 characters. Example: "01820001020012345678"
		// becomes "0182-0001-02-0012345678".
		cuenta = asunto .substring(0,4)+"-"+asunto .substring(4,8)+"-"+asunto .substring(8,10)+"-"+asunto .substring(10);
		//******************************************************************************************
		ValidarAsuntosForm1 validar= new ValidarAsuntosForm1 ();
		// Validation runs before solici and periodo are parsed, so a foreign account fails with
		// TRANSGRESION even if those fields are malformed.
		if((!validar.verificar(asunto,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))){
			setEstado("TRANSGRESION");
			BbvaARQException Barq = this.construirARQE("APP1700101","");
			throw Barq;
		}
		//******************************************************************************************
		StringTokenizer tipoaccion= new StringTokenizer((String)getValueAt("solici"));
		tipopro =tipoaccion.nextToken("?");
		desSoli= tipoaccion .nextToken("?");

		// periodo is expected as "month?description", for example "04?Abril", which gives periodo
		// "04" and desperiodo "Abril".
		StringTokenizer asuntoperiodo= new StringTokenizer((String)getValueAt("periodo"));
		periodo =asuntoperiodo .nextToken("?");
		desperiodo= asuntoperiodo .nextToken("?");

		// Must run before Comision is set below, since it fills the comision field.
		valorComision(periodo,asunto,desSoli, (String)getValueAt("ano"));
		setValueAt("Mes",periodo);
		setValueAt("DesPeriodo",desperiodo);

	setValueAt("NumeroCtaaDebita",cuenta);
		setValueAt("DesGen",desSoli);
		setValueAt("TipCtaDeb",tipo);
		setValueAt("TipSolici",tipopro);
		setValueAt("ClaveDeb",asunto);
        setValueAt("Email",getValueAt("Correo"));
		setValueAt("Ano",getValueAt("ano"));
		setValueAt("Comision",comision);

		setEstado("1");  // Exitto
	}
	catch(Exception e){
	    		Trace.trace(64  ,"","Error en confClave() de OPSolconfHistori. "+e.toString());
	    		BbvaARQException Barq = this.ManejarExcepcion (1, "", "", "", e, "", this,"","");
			// Level 4 receives the wrapper's message, unlike the sibling classes, which pass an
			// empty string.
			ManejarExcepcion(4,Barq.getMsg(),"","",Barq,"",this,"","");

					  throw Barq;
		}//fin catch

}//fin método

public void reConfClave() throws Exception{

}// fin método

public void volverConfClave() throws BbvaException {
      setEstado("1");
      }


// Consulta la comision del mes solicitado y la deja en el campo comision
public void valorComision(String periodo,String asunto, String desSoli, String ano) throws Exception {
		// Builds the range from the first to the last day of the month, for example "2020-02-01" to
		// "2020-02-29".
		String fecha = ano + "-" + periodo + "-";
		String diaInicial = "01";
		// GregorianCalendar months are zero-based, hence the minus one. getActualMaximum gives the
		// month's last day, for example "28" for ano "2021", periodo "02", or "30" for periodo
		// "04". Non-numeric ano or periodo throws NumberFormatException.
		String diaFinal   = String.valueOf(new java.util.GregorianCalendar(Integer.parseInt(ano.trim()), Integer.parseInt(periodo.trim()) - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
		om = creaOM("consulta_comision_apoyo_om");
		// The fixed code "FN59" is the same permission code OPSolDatosHistori uses to select
		// eligible accounts.
		om.setValueAt("Entrada.BPALACCE","FN59");
		om.setValueAt("Entrada.BASUNPRO",fecha+diaInicial);
		om.setValueAt("Entrada.BASUNASO",fecha+diaFinal);
		om.setValueAt("Entrada.BCODACCC",asunto);
		// The match is exact and case-sensitive: only "E-mail" selects "07", and any other
		// description sends "02".
		if(desSoli.equals("E-mail"))
			om.setValueAt("Entrada.BCODAUX1","07");
		else
			om.setValueAt("Entrada.BCODAUX1","02");
		try {
			this.ejecutarOM(om);
		} catch (Exception e) {
			// Unlike the sibling operations, a failed host call is thrown here rather than
			// returned. confClave's catch then handles it again at levels 1 and 4.
			BbvaARQException Barq = ManejarExcepcion(3,"","","1",e,"",this,"","");

			throw Barq;
		}
		// Reached only after a successful call, so comision is overwritten only when the host
		// answers.
		comision = (String)om.getValueAt("Salida.EMAIL001-OM");

	}



}//fin clase
