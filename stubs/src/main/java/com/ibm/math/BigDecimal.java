// Small working replacement of the IBM decimal class for this project (a stand-in of outside code): the JDK's decimal.
package com.ibm.math;

/** A decimal number: the JDK's, with the members the parts call. */
public class BigDecimal extends java.math.BigDecimal {
	private static final long serialVersionUID = 1L;

	public BigDecimal(String valor) {
		super(valor);
	}

	public BigDecimal add(BigDecimal otro) {
		return new BigDecimal(super.add(otro).toString());
	}
}
