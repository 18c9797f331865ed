package com.meltenix.bc.col.web.mc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Operation that loads the client's card numbers from a master operation into the "Lista"
 * collection for selection.
 */
public class OPCtasMcCtas extends OpGestion {
	/**
	 * Constructor for OPCtasMcCtas.
	 */
	public OPCtasMcCtas() {
		super();
	}


		/**
	 * Constructor for OPCtasMcCtas.
	 * @param anOperationName String
	 * @exception IOException
	 */
	public OPCtasMcCtas(String anOperationName)
		throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor for OPCtasMcCtas.
	 * @param anOperationName String
	 * @param aParentContext Context
	 * @exception IOException
	 * @exception DSEInvalidRequestException
	 */
	public OPCtasMcCtas(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor for OPCtasMcCtas.
	 * @param anOperationName String
	 * @param aParentContext String
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public OPCtasMcCtas(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Consulta los numeros de las tarjeta b
	 * @throws Exception
	 */
	public void ordTarje()throws Exception {
		
		String bina = "";
		String binb = "";
		int swentro = 1;


		try {
				// estado is read here but never used after this line.
				String estado = (String)getValueAt("s_IdEstCliente");
				// Creamos la operación maestra
				om = creaOM("mccreaclave_ctas_om");
				// Ejecutamos la operación maestra
					try
					{
						ejecutarOM(om);
					}
					catch (Exception e)
					{
						// If the master operation fails, the error is handled with code 3 and the
						// method returns without setting a state, so it is not rethrown.
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}

				// Obtenemos el resultado y lo almacenamos en el contexto de sesion
				IndexedCollection icContextoSesion = (IndexedCollection)getElementAt("mccreaclave_ctas_om-data.Salida.Lista");
				IndexedCollection icSalidaCuentasSrv = (IndexedCollection)getElementAt("Lista");

				// The output list is cleared first so that cards from an earlier call do not build
				// up on top of the new ones.
				icSalidaCuentasSrv.removeAll();

				// Se copian los numeros de tarjeta a la lista de salida
				for(Enumeration enContextoSesion = icContextoSesion.getEnumeration(); enContextoSesion.hasMoreElements();){
					KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
					// Each new entry is built from the list's own element subtag, so it has the
					// same structure the list expects; only NUMERO is copied into it.
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
					kcSalidaCuentasSrv.setValueAt("NUMERO", kcContextoSesion.getValueAt("NUMERO"));
					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
				}
				
				// An empty result is reported as state ERROR with a message, not as an exception.
				if(icSalidaCuentasSrv.size()==0){
					String descMensaje = "El Cliente No Tiene Tarjetas De Cr\u00e9dito Master Card Asociadas";
					setValueAt("Error",descMensaje);
					setEstado("ERROR");
					return;
				}

				setEstado("1");

		}
		catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");					
			throw Barq;
		}
	}
	
}
