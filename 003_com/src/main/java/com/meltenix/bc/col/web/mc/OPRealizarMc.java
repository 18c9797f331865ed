package com.meltenix.bc.col.web.mc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * Operation that checks the password and then sends the selected card with the current and new
 * passwords to the master operation.
 */
public class OPRealizarMc extends OpGestion {
	/**
	 * Constructor for OPRealizarMc.
	 */
	public OPRealizarMc() {
		super();
	}


		/**
	 * Constructor for OPRealizarMc.
	 * @param anOperationName String
	 * @exception IOException
	 */
	public OPRealizarMc(String anOperationName)
		throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor for OPRealizarMc.
	 * @param anOperationName String
	 * @param aParentContext Context
	 * @exception IOException
	 * @exception DSEInvalidRequestException
	 */
	public OPRealizarMc(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor for OPRealizarMc.
	 * @param anOperationName String
	 * @param aParentContext String
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public OPRealizarMc(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Cambia la password de tarj
	 * @throws Exception
	 */
	public void realizarMc()throws Exception {
		
		
		try {
			// comprobarPass is expected to leave an Integer in "Resultado"; only 0 goes on to the
			// change.
			comprobarPass();
			
			// For any result other than 0, no state is set here and the method returns normally.
			if(((Integer)getValueAt("Resultado")).intValue()== 0)
			{
				om = creaOM("mccreaclave_real_om");
				om.setValueAt("Entrada.BASUNPRO", (String)getValueAt("Tarjetaspr"));
				om.setValueAt("Entrada.BCODAUX1", (String)getValueAt("ActualPassword"));
				om.setValueAt("Entrada.BCODAUX2", (String)getValueAt("NuevaPassword"));

				// Ejecutamos la operación maestra
					try
					{
						ejecutarOM(om);
					}
					catch (Exception e)
					{
						// A failure of the master operation is handled with code 3, and the method
						// returns without setting state "1".
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}
	
				setEstado("1");
			}

		}
		catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");					
			throw Barq;
		}
	}
	
}
