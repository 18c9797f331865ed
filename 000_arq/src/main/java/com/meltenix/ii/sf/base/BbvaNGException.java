// Excepción de negocio (NGE): tipo/subtipo, capa y los nombres del Proceso, OP, OM y transacción implicados.
package com.meltenix.ii.sf.base;

import com.ibm.dse.base.Trace;

import java.util.Hashtable;

/**
 * Business exception with type/subtype, layer and the names of the Proceso, OP, OM and transaction
 * involved; wrapping another NG exception carries those names forward.
 */
public class BbvaNGException extends BbvaException {
	private String subtipoError;
	private String capa;
	private String funcionalidad;
	private String omName;
	private String opName;
	private String prName;
	private String txName;
	private Exception exception;
	private String descriptionMsgBD;
	private String idiomaAplicacion;
	private String idiomaUsuario;
	private String literalIdioma;
	private Hashtable paramTable;

	/** (tipo, subtipo, código, causa); sin código se toman el código y el mensaje de una causa Bbva. */
	public BbvaNGException(String tipo, String subtipo, String codigo, Exception causa) {
		// super(codigo) stores a null code as "", so the check below must test the parameter, not
		// getCodigo().
		super(codigo);
		setTipoError(tipo);
		subtipoError = subtipo;
		exception = causa;
		if (causa != null)
			initCause(causa);
		// From a Bbva cause, the code is taken only when none was passed, the message always, and
		// the type only when tipo is null. For example, BbvaARQException passes a null code, so a
		// cause with "0101" keeps "0101".
		if (causa instanceof BbvaException) {
			BbvaException b = (BbvaException) causa;
			if (codigo == null)
				setCodigo(b.getCodigo());
			setMsg(b.getMsg());
			if (tipo == null)
				setTipoError(b.getTipoError());
		}
		// Names and layer are copied unconditionally, replacing nothing since they are still null
		// here; the subtype and funcionalidad are not inherited.
		if (causa instanceof BbvaNGException) {
			BbvaNGException n = (BbvaNGException) causa;
			omName = n.omName; opName = n.opName; prName = n.prName; txName = n.txName; capa = n.capa;
		}
	}

	public String getSubtipoError() { return subtipoError; }
	public String getCapa() { return capa; }
	public void setCapa(String capa) { this.capa = capa; }
	public String getFuncionalidad() { return funcionalidad; }
	public String getOMName() { return omName; }
	public void setOMName(String omName) { this.omName = omName; }
	public String getOPName() { return opName; }
	public void setOPName(String opName) { this.opName = opName; }
	public String getPRName() { return prName; }
	public void setPRName(String prName) { this.prName = prName; }
	public String getTXName() { return txName; }
	public void setTXName(String txName) { this.txName = txName; }
	public void setDescriptionMsgBD(String d) { descriptionMsgBD = d; }
	public void setIdiomaAplicacion(String i) { idiomaAplicacion = i; }
	public void setIdiomaUsuario(String i) { idiomaUsuario = i; }
	public void setLiteralIdioma(String l) { literalIdioma = l; }

	/** La excepción envuelta (ella misma si no envuelve ninguna). */
	public Exception getException() {
		// Returning this when there is no cause lets callers such as getDescriptionMsg compare
		// against this to detect "no cause".
		return exception != null ? exception : this;
	}

	/** Parámetros del diario/NGE que rellena el servlet. */
	public synchronized Hashtable getParamTable() {
		// The table is created lazily under the instance lock, so concurrent callers get the same
		// table.
		if (paramTable == null)
			paramTable = new Hashtable();
		return paramTable;
	}

	/** Traza la excepción en formato CBTF. */
	public void toTraceCBTF() {
		// Level-8 trace. descriptionMsgBD and the cause appear only when set, and getParamTable()
		// creates the table if it is absent.
		Trace.trace(8, "NGE", getClass().getName() + " [codigo=" + getCodigo() + ", tipo=" + getTipoError() + "/"
			+ subtipoError + ", capa=" + capa + ", pr=" + prName + ", op=" + opName + ", om=" + omName + ", tx="
			+ txName + ", msg=" + getMsg() + (descriptionMsgBD != null ? ", " + descriptionMsgBD : "")
			+ (exception != null ? ", causa=" + exception : "") + ", param=" + getParamTable() + "]");
	}
}
