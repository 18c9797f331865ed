/*
 * Copies the extension data of a CDT held in the context into the fields that the confirmation
 * step reads, then sets the state to "1". Apart from that, the class only passes its constructor
 * arguments to OpGestion.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPModificaProrroga extends OpGestion{
  public OPConfirmarProrroga oPConfirmarProrroga1;

  public OPModificaProrroga() {
    super();
  }
  public OPModificaProrroga(String anOperationName) throws IOException{
    super(anOperationName);
  }
  public OPModificaProrroga(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException{
    super(anOperationName, aParentContext);
  }
  public OPModificaProrroga(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
    super(anOperationName, aParentContext);
  }
  /**
   * Copia los datos de la prorroga a los campos de confirmacion.
   */
  public void modifica() throws Exception {
		String passwordOpe = "";
		String alias = "";

	  Object valorinv = null;
		Object valorplazo = null;
		String bina = "";
		String numerobin = "";

	  String binb = "";
		int swentro = 1;
    try
    {
      String desTipo = "Meses";

		    // Sources are the lower-case context names and targets are the capitalised
		    // confirmation names; each value is copied without conversion.
		    setValueAt("ImporteInver", getValueAt("valorinver"));
			  setValueAt("Fecven", getValueAt("fecven"));
			  setValueAt("DesPlazo", getValueAt("plazo"));
			  setValueAt("Tasa", getValueAt("tasa"));
			  setValueAt("DesPagInter", getValueAt("perintereses"));
			  // The pairing crosses here: DesProrroga receives prorroga, while Prorroga receives
			  // desprorroga.
			  setValueAt("DesProrroga", getValueAt("prorroga"));
			  setValueAt("Prorroga", getValueAt("desprorroga"));
			  setValueAt("Titulo", getValueAt("titulo"));
			  setValueAt("ClaveCdt", getValueAt("cdt"));
			  setValueAt("ClaveAbo", getValueAt("abonocdt"));

      setEstado("1");
    }
    catch (Exception e)
    {
      // Exceptions of this type pass through unchanged; any other is wrapped by ManejarExcepcion
      // with code 1, passed back with code 4, and thrown.
      if ( e instanceof BbvaNGException)
        throw e;

      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "" );
      ManejarExcepcion( 4, "", "", "", Barq, "", this, "" , "");
      throw (Barq);
    }
  }
}
