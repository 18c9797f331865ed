/*
 * Looks up the stored details of one service bill through the da_preinscrip_factura_om OM and
 * copies them into this operation's context. consultarDaServ reads the query fields from the
 * context and republishes them under new names. It then pads the bill reference, runs the OM with
 * option "C", reformats two dates from its output and stamps today's date. State "1" is set only
 * when every step succeeds.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.GregorianCalendar;

public class OpConsultaDatosBasicos extends OpGestion {
	public OpConsultaDatosBasicos() {
		super();
	}

	public OpConsultaDatosBasicos(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OpConsultaDatosBasicos(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpConsultaDatosBasicos(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void consultarDaServ() throws Exception {
		String bina = "";
		String numerobin = "";
		String binb = "";
		String mini = "";
		String agro = "";
		String masterbasic = "";
		boolean encontrado = false;
		int swentro = 1;
		String seleccionado;
		try {
			// The selected category is written under three keys: CodServicio, Seleccionado and,
			// further down, as the BCODCONV input of the OM.
			seleccionado=(String)getValueAt("categoriaConsulta");
			setValueAt("CodServicio",seleccionado);
			String desRecaudo =(String)getValueAt("descFacturaConsulta");
			setValueAt("desRecaudo",desRecaudo);			
			setValueAt("Seleccionado",seleccionado);
			String factura =(String)getValueAt("refFacturaConsulta");
			setValueAt("Factura",factura);
			String subCategoria =(String)getValueAt("ciudadFacturaConsulta");
			setValueAt("SubCatSeleccionada",subCategoria);
			setValueAt("CatSeleccionada","SERVICIO PUBLICO");
			// Rellena la factura con ceros a la izquierda hasta 48 posiciones
			String factura_long="000000000000000000000000000000000000000000000000";
			// A null reference fails here with a NullPointerException, and that goes to the outer
			// catch.
			factura=factura.trim();
			// A reference "12345" gives posicion 43, so 43 zeros plus "12345" make 48 characters;
			// more than 48 characters makes posicion negative and the substring throws.
			int posicion=48-factura.length();
			factura_long= new StringBuffer(String.valueOf(factura_long.substring(0, posicion))).append(factura).toString();
			factura=factura_long;
			String opcion="C";
			// The OM is kept in the inherited field om; its Salida values are read only after
			// ejecutarOM returns normally.
			om = creaOM("da_preinscrip_factura_om");
			om.setValueAt("Entrada.BCODCONV",seleccionado);
			om.setValueAt("Entrada.BCODFACT",factura);		
			om.setValueAt("Entrada.BOPCIONP",opcion);	
			try{
				ejecutarOM(om);
			}catch(Exception e){ //Error al consulta datos basicos DA OM
				// A failed OM call is reported with code 5 and the method returns early, so no
				// output is copied and the state is not set to "1".
				ManejarExcepcion(5, "", "", "", e, "", this, "", "");
				return;
			}
			setValueAt("DesFacturaop",(String)om.getValueAt("Salida.BDESFACT"));
			String fechainicial=(String)om.getValueAt("Salida.BFECINIC");
			// The first two characters, the next two and the rest are joined with slashes, so
			// "AABBCCCC" becomes "AA/BB/CCCC"; fewer than four characters make substring throw.
			fechainicial=new StringBuffer(String.valueOf(fechainicial.substring(0, 2))).append("/").append(fechainicial.substring(2, 4)).append("/").append(fechainicial.substring(4)).toString();
			String fechafinal=(String)om.getValueAt("Salida.BFECFINA");
			fechafinal=new StringBuffer(String.valueOf(fechafinal.substring(0, 2))).append("/").append(fechafinal.substring(2, 4)).append("/").append(fechafinal.substring(4)).toString();			
			setValueAt("FechaDesdeop",fechainicial);
			setValueAt("FechaHastaop",fechafinal);
			setValueAt("Correo",(String)om.getValueAt("Salida.BDEEMAIL"));
			setValueAt("Producto1",(String)om.getValueAt("Salida.BASUPRO1"));
			setValueAt("Cuotas1",om.getValueAt("Salida.BASUCUO1"));
			setValueAt("Producto2",(String)om.getValueAt("Salida.BASUPRO2"));
			setValueAt("Cuotas2",om.getValueAt("Salida.BASUCUO2"));
			setValueAt("Producto3",(String)om.getValueAt("Salida.BASUPRO3"));
			setValueAt("Cuotas3",om.getValueAt("Salida.BASUCUO3"));
			setValueAt("DiasAntesop",om.getValueAt("Salida.BDIASANT"));
			setValueAt("ImporteMaxop",om.getValueAt("Salida.BMONTOMA"));			
			setValueAt("EstadoFactura",om.getValueAt("Salida.BESTADOF"));
			GregorianCalendar gc = new GregorianCalendar();
			String dia = String.valueOf(gc.get(GregorianCalendar.DATE));
			// Calendar months count from zero, hence the +1; no zero padding is done, so day 5 of
			// the third month yields "5/3/" followed by the year.
			String mes = String.valueOf(gc.get(GregorianCalendar.MONTH)+1);
			String anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));			
			setValueAt("FechaConfirmacion", new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).toString());
			setEstado("1");
			
	   }catch (Exception e) {
		   Trace.trace(64, "", new StringBuffer("Error en consultarDaServ() de OpConsultaDatosBasicos. ").append(e.toString()).toString());
		   // BbvaNGException passes through unchanged; any other failure is wrapped by
		   // ManejarExcepcion with code 1, and the exception it returns is thrown.
		   if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;
	   }
	}
}
