package com.meltenix.bc.col.web.qepc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * Esta clase implementa la operacion que realiza el pago tarje desde una
 * cuenta del cliente
 *
 */
public class OPRealizarPagoTarje extends OpGestion {
    /**
	 * Identificador para serializar
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Constructor de la clase.
	 */
    public OPRealizarPagoTarje() {
        super();
    }

    /**
     * Constructor usado por el archivo de configuracion
     * @param anOperationName - nombre de la operacion especificada en el
     * archivo de configuracion de la aplicacion
     * @throws IOException -
     */
    public OPRealizarPagoTarje(String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor de la clase llamado por el framework
     * @param anOperationName - nombre de la operacion
     * @param aParentContext - contexto padre
     * @throws IOException - error de I/O
     * @throws DSEInvalidRequestException - solicitud invalida
     */
    public OPRealizarPagoTarje(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException{
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor de la clase
     * @param anOperationName - nombre de la operacion
     * @param aParentContext - contexto padre
     * @throws IOException - error de I/O
     * @throws DSEObjectNotFoundException - objeto no encontrado
     * @throws DSEInvalidRequestException - solicitud invalida
     */
    public OPRealizarPagoTarje(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException  {
        super(anOperationName, aParentContext);
    }

    /**
     * Metodo principal que se ejecutara cuando se invoque a la clase.
     * @throws Exception
     */
    public void realizarPagoTarje() throws Exception{
    	Object importe;
    	String email="";
    	try	{
    		    	        	    
			//Llamada al serivicio para autenticar password.
			comprobarPass();
			//Si la autenticacion del password fue buena pasamos a realizar la operacion monetaria.
			if (((Integer) getValueAt("Resultado")).intValue() == 0){
				//Invocamos una operacion de negocio.
				importe=getValueAt("Importe");
				email = (String)getValueAt("Correo");
				om = creaOM("qe_pcretorno_om");
				//Datos tarjeta
				om.setValueAt("Entrada.BASUNPRO","TC"+(String)getValueAt("ClaveTarjePTarje"));
				//Importe
				om.setValueAt("Entrada.BIMPORTE",importe);
				//Datos cuenta cargo
				om.setValueAt("Entrada.BASUNASO",(String)getValueAt("TipoCtaPTarje")+(String)getValueAt("ClaveCtaPTarje"));
				om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("Divisa"));
				om.setValueAt("Entrada.BCODAUX1","P");
				om.setValueAt("Entrada.BCODAUX2",email);
				try	{					
					ejecutarOM(om);
				}
				catch (Exception e){
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
				// Marked only after ejecutarOM returns normally.
				setValueAt("s_operacion_monetaria","Si");
				setEstado("1");
			}
		}
		catch (Exception e)	{
			BbvaARQException Barq= ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
}
