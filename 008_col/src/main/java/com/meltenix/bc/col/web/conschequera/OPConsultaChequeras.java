/*
 * Builds a filtered list of account rows for a cheque-book query and records whether any were
 * found. ordTras reads the account list held under s_salida_cuentas.s_lista_cuentas and copies six
 * fields of each qualifying account into a fresh row of ListaCtasOrd. It then sets the operation
 * state to ERROR when nothing qualified, or to 1 otherwise. On success it also makes AsuntoPropio
 * and prasunto equal, and any exception is traced, passed twice through ManejarExcepcion and
 * rethrown.
 */
package com.meltenix.bc.col.web.conschequera;

public class OPConsultaChequeras extends com.meltenix.ii.sf.operacion.OpGestion {

    public OPConsultaChequeras() { super(); }
    public OPConsultaChequeras(String anOperationName) throws java.io.IOException { super(anOperationName); }
    public OPConsultaChequeras(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException { super(anOperationName,aParentContext); }
    public OPConsultaChequeras(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException { super(anOperationName,aParentContext); }

public void ordTras() throws java.lang.Exception {
		try {
		   com.ibm.dse.base.IndexedCollection icContextoSesion=(com.ibm.dse.base.IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas");
		   com.ibm.dse.base.IndexedCollection icSalidaCuentasOrd=(com.ibm.dse.base.IndexedCollection)this.getElementAt("ListaCtasOrd");
		   // The target list is cleared first so that a second call rebuilds it rather than
		   // appending the same accounts again.
		   icSalidaCuentasOrd.removeAll();
		   java.util.Enumeration enContextoSesion;
		   com.ibm.dse.base.KeyedCollection kcContextoSesion;
		   com.ibm.dse.base.KeyedCollection kcSalidaCuentasOrd;
		   String tipoPermiso;
		   String tipofmt;
		      enContextoSesion = icContextoSesion.getEnumeration();
		      while(enContextoSesion.hasMoreElements())	{
		        kcContextoSesion=(com.ibm.dse.base.KeyedCollection)enContextoSesion.nextElement();
		        tipoPermiso=(String)kcContextoSesion.getValueAt("s_permiso");
		        tipofmt=(String)kcContextoSesion.getValueAt("s_tipo");


		        // only accounts carrying the FN37 permission are listed
		        if (tipoPermiso.indexOf("FN37")!=-1) {
				      // Because indexOf tests for a substring, a permission value such as FN12FN37
				      // also qualifies. Each match gets a new element built from the list's
				      // element sub-tag, so every row is a separate KeyedCollection with the
				      // list's own field layout. A null s_permiso raises a NullPointerException,
				      // which ends in the catch below.
				      kcSalidaCuentasOrd= (com.ibm.dse.base.KeyedCollection) com.ibm.dse.base.DataElement.getExternalizer().convertTagToObject(icSalidaCuentasOrd.getElementSubTag());
				      kcSalidaCuentasOrd.setValueAt("Banco",kcContextoSesion.getValueAt("s_banco"));
		                kcSalidaCuentasOrd.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));
		                kcSalidaCuentasOrd.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));
		                kcSalidaCuentasOrd.setValueAt("NumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
		                kcSalidaCuentasOrd.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
		                kcSalidaCuentasOrd.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));
				      icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
		        }
		      }
		      if(icSalidaCuentasOrd.size()==0) {
		         String descMensaje="No Existe Información";
		         this.setValueAt("Error",descMensaje);
		         this.setEstado("ERROR");
		         return;
		      }
		      else {
		         // A null AsuntoPropio is filled from prasunto; otherwise prasunto is overwritten
		         // with AsuntoPropio, so both hold the same value after this step.
		         String cuenta=(String)this.getValueAt("AsuntoPropio");
		         if (cuenta==null) {
		            this.setValueAt("AsuntoPropio",this.getValueAt("prasunto"));
		         }else this.setValueAt("prasunto",this.getValueAt("AsuntoPropio"));
		         this.setEstado("1");
		         return;
		      }
		   } catch(Exception e) {
				com.ibm.dse.base.Trace.trace(64, "", "Error en ordTras() de OPConsultaChequeras. " + e.toString());
				// The first ManejarExcepcion call turns e into a BbvaARQException. The second call
				// receives that wrapped exception, and the same object is then thrown to the
				// caller.
				com.meltenix.ii.sf.base.BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
		 }
	  }


}
