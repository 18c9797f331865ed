/*
 * Runs the pay-off certificate flow on the operation context. inicio calls pazysalvo1_om and
 * splits the returned contracts into a card list and a loan list. consulta calls pazysalvo_om for
 * the chosen contract and copies the holder and issue data into context fields, and pdf packs
 * those same fields into a CertificadoPazySalvo. Because pdf reads what consulta stored, consulta
 * must run first. The steps set the states "1", "2" and "3", or "ERROR" when inicio finds nothing.
 */
package com.meltenix.bc.col.web.certificados;

import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.util.Enumeration;


public class OPPazysalvo extends OpGestion {

	public OPPazysalvo() {
		super();
	}
	public OPPazysalvo(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}
	public OPPazysalvo(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public OPPazysalvo(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public void inicio() throws Exception {
		String refer4 = "";
		String bina = "";
		String numerobin = "";
		String binb = "";
		String mini = "";
		String agro = "";
		String masterbasic = "";
		boolean encontrado = false;
		int swentro = 1;
		String tipoPermiso = "";
		
		// If the host call fails, the error goes to ManejarExcepcion with code 5 and the method
		// returns. Both lists keep their previous contents and the state is not changed.
		om = creaOM("pazysalvo1_om");
		try {
			ejecutarOM(om);
		} catch (Exception e) {
			ManejarExcepcion(5, "", "", "", e, "", this, "", "");
			return;

		}

		IndexedCollection icContextoSesion=null;
		IndexedCollection icSalidaCuentasSrv=null;

		icContextoSesion=(IndexedCollection)om.getElementAt("Salida.ListaAsuntos");
		icSalidaCuentasSrv=(IndexedCollection)getElementAt("listaPrestamos");
		icSalidaCuentasSrv.removeAll();

        IndexedCollection icSalidaCuentasSrv1=null;

        icSalidaCuentasSrv1=(IndexedCollection)getElementAt("ListaTarjePTarje");
        
        icSalidaCuentasSrv1.removeAll();

        Enumeration enContextoSesion=icContextoSesion.getEnumeration();
  		KeyedCollection kcSalidaCuentasSrv;
        int p=0;
        
		// Tipo de contrato "50" corresponde a tarjetas; el resto se lista como préstamo
		while(enContextoSesion.hasMoreElements())
		{
		  p=p+1;

		  KeyedCollection kcContextoSesion=(KeyedCollection)enContextoSesion.nextElement();

		  tipoPermiso=(String)kcContextoSesion.getValueAt("TIPOCONT");

		  // p counts only rows that carry a TIPOCONT. A row without one is still listed as a loan
		  // below but is not counted, so a reply where every row lacks a type ends in ERROR even
		  // though listaPrestamos is not empty.
		  if(tipoPermiso==null)
			  {tipoPermiso="";
			   p=p-1;
			  }
		 if(!tipoPermiso.equals("50")){

			kcSalidaCuentasSrv=(KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
  		    kcSalidaCuentasSrv.setValueAt("claveAsunto",kcContextoSesion.getValueAt("NUMCTA"));
  		  icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
  		   } else{
  			KeyedCollection kcSalidaCuentasSrv1=(KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
		    kcSalidaCuentasSrv1.setValueAt("Tarjeta",kcContextoSesion.getValueAt("NUMTAR"));
		    kcSalidaCuentasSrv1.setValueAt("claveAsunto",kcContextoSesion.getValueAt("NUMCTA"));
		    icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);}
        }

		if (p==0){
		String descMensaje = "No Existe Información";
		setValueAt("Error",descMensaje);

		setEstado("ERROR");}
		else{setEstado("1");}
	}

	public void pdf() throws Exception {
		// El certificado con los datos de la consulta: el Proceso lo publica desde "Producto"
		CertificadoPazySalvo cer = new CertificadoPazySalvo("PAZYSALVO");
		String[] campos = { "nombre", "tipoid", "numeroid", "lugar", "clase", "nume", "ciud", "dia", "CampoMes", "anio" };
		for (int i = 0; i < campos.length; i++)
			cer.addInf(campos[i], getValueAt(campos[i]));
		setValueAt("Producto", cer);
		setEstado("3");
	}
	public void consulta() throws Exception {
		String cuenta=(String)getValueAt("AsuntoPropio");
		this.setValueAt("cuentas",cuenta);
		String tip=(String)getValueAt("tipo");
		// Type "1" is sent to the host as "3". The first 16 characters of AsuntoPropio are the
		// account and the rest is stored in cuentas; e.g. a 20-character value sends 16 characters
		// and stores 4. This needs at least 16 characters, and tipo must be non-null.
		if (tip.equals("1")){
			tip="3";
			this.setValueAt("cuentas",cuenta.substring(16));
			cuenta=cuenta.substring(0,16);
		}

		String CampoMes="";

		om=creaOM("pazysalvo_om");
		om.setValueAt("Entrada.BCODCTAA", cuenta);
		om.setValueAt("Entrada.BINDAUX1", tip);
		// BINDAUX2 is "1" only for type "2"; every other type, including the "3" that came from
		// "1", sends "2".
		if (tip.equals("2"))
			om.setValueAt("Entrada.BINDAUX2", "1");
		else
			om.setValueAt("Entrada.BINDAUX2", "2");
		try {
			ejecutarOM(om);
		} catch (Exception e) {
			ManejarExcepcion(2, "", "", "", e, "", this, "", "");
			return;
		}
		if (om.getValueAt("Salida.MESEXPF")==null)
			CampoMes= (String)om.getValueAt("Salida.MESEXP");
		else
			CampoMes= (String)om.getValueAt("Salida.MESEXP");
		// The first character of NUMEROID is dropped, and for type 3 the first and last characters
		// of the rest are dropped too: "ABCDEF" gives "BCDEF", then "CDE". A null or empty
		// NUMEROID throws here, and so does a one-character NUMEROID for type 3.
		String id=((String)om.getValueAt("Salida.NUMEROID")).substring(1);
		if (tip.equals("3"))
			id=id.substring(1,id.length()-1);
		String nombre=(String)om.getValueAt("Salida.NOMBRE");
		String tipoid=(String)om.getValueAt("Salida.TIPOID");
		String lugar=(String)om.getValueAt("Salida.LUGAREXP");
		String clase=(String)om.getValueAt("Salida.CLASEPRO");
		String nume=(String)om.getValueAt("Salida.NUMPRO");
		String ciud= (String)om.getValueAt("Salida.CIUDADEXP");
		String dia=(String)om.getValueAt("Salida.DIAEXP");
		String anio=(String)om.getValueAt("Salida.ANOEXP");
		// These keys are the same names that pdf reads from its campos list.
		setValueAt("CampoMes",CampoMes);
		setValueAt("numeroid",id);
		setValueAt("nombre",nombre);
		setValueAt("tipoid",tipoid);
		setValueAt("lugar",lugar);
		setValueAt("clase",clase);
		setValueAt("nume",nume);
		setValueAt("ciud",ciud);
		setValueAt("dia",dia);
		setValueAt("anio",anio);
		setEstado("2");
	}
}
