/*
 * Turns an integer status into an exception: zero returns normally and any other value makes the
 * constructor throw, so callers use construction itself as the check.
 */
package com.meltenix.bc.col.operacion;

import com.meltenix.ii.sf.base.BbvaException;

public class ControlSeguridad {
	public ControlSeguridad(int num) throws BbvaException {
		String codigo = null;

		// Each value from -1 to -24 maps to a code with the same decimal text; for example, -7
		// gives "-7".
		switch(num){
			case 0:
				break;
			case -1:
				codigo = "-1";
				break;
			case -2:
				codigo = "-2";
				break;
			case -3:
				codigo = "-3";
				break;
			case -4:
				codigo = "-4";
				break;
			case -5:
				codigo = "-5";
				break;
			case -6:
				codigo = "-6";
				break;
			case -7:
				codigo = "-7";
				break;
			case -8:
				codigo = "-8";
				break;
			case -9:
				codigo = "-9";
				break;
			case -10:
				codigo = "-10";
				break;
			case -11:
				codigo = "-11";
				break;
			case -12:
				codigo = "-12";
				break;
			case -13:
				codigo = "-13";
				break;
			case -14:
				codigo = "-14";
				break;
			case -15:
				codigo = "-15";
				break;
			case -16:
				codigo = "-16";
				break;
			case -17:
				codigo = "-17";
				break;
			case -18:
				codigo = "-18";
				break;
			case -19:
				codigo = "-19";
				break;
			case -20:
				codigo = "-20";
				break;
			case -21:
				codigo = "-21";
				break;
			case -22:
				codigo = "-22";
				break;
			case -23:
				codigo = "-23";
				break;
			case -24:
				codigo = "-24";
				break;
			default:
		}

		// The throw depends on num, not on whether a code was set, so a value outside the switch,
		// such as 5, still throws.
		if(num != 0)
			throw new BbvaException(codigo);

	}
}
