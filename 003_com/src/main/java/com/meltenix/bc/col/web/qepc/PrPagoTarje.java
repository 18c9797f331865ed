package com.meltenix.bc.col.web.qepc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Esta clase reemplaza los metodos polimorficos que necesita pago tarje.
 *  
 */
public class PrPagoTarje extends Proceso {
    /**
     * Constructor de la clase.
     */
    public PrPagoTarje() {
        super();
    }

    /**
     * Contructor usado por el archivo de configuracion
     * @param anOperationName - nombre de la operacion especificada en el
     * archivo de configuracion de la aplicacion
     * @throws IOException -
     */
    public PrPagoTarje(String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor de la clase llamado por el framework.
     * @param anOperationName - nombre de la operacion
     * @param aParentContext - contexto padre
     * @throws IOException - error de I/O
     * @throws DSEInvalidRequestException - solicitud invalida
     */
    public PrPagoTarje(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Contructor de la clase
     * @param anOperationName - nombre de la operacion
     * @param aParentContext - contexto padre
     * @throws IOException - error de I/O
     * @throws DSEObjectNotFoundException - objeto no encontrado
     * @throws DSEInvalidRequestException - solicitud invalida
     */
    public PrPagoTarje(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    /**
     * Actualiza el estado del proceso segun la operacion invocada.
     */
    public void actualizarEstado(){
        // getNombreOperacionInvocada is the receiver of equals, so a null name throws here.
        if (getNombreOperacionInvocada().equals("qe_pcctas_op") && getOperacionInvocada().getEstado().equals("1")){
            setEstado("1");
        }
        else if (getNombreOperacionInvocada().equals("qe_pcconsultar_op")  && getOperacionInvocada().getEstado().equals("1")){
            setEstado("2");
        }
		else if (getNombreOperacionInvocada().equals("qe_pcconfirmar_op") && getOperacionInvocada().getEstado().equals("1")){
            setEstado("3");
        }
		else if (getNombreOperacionInvocada().equals("qe_pcrealizar_op") && getOperacionInvocada().getEstado().equals("1")){
            setEstado("0");
        }
    }
    /*
     * Actualiza las URL de navegacion segun la operacion a ejecutar.
     */
    public void actualizarUrlData(){
        /*
         * Declaracion del objeto en el que se va a guardar los datos de URL que regresa la operacion: Debe ser de tipo Hashtable.
         */
        Hashtable h = new Hashtable();
        /*
         * Paginas Desde el menu Pago de Tarje.
         */
        if (getNombreOperacionAEjecutar().equals("qe_pcctas_op"))	{
            // After loading accounts and cards, state "1" offers the next step (consultar). Any
            // other state, including "ERROR", only offers a way back to the payment menu.
            if (getOperacionAEjecutar().getEstado().equals("1"))	{
                h.put("consultar","OperacionCBTFServlet?proceso=qe_pcrotativo_pr&operacion=qe_pcconsultar_op&accion=continuar");
               }
            else    {
                    h.put("regresar","OperacionCBTFServlet?proceso=qe_pcrotativo_pr&operacion=qe_pcctas_op&accion=menuPagTarje");
                }
        }
        else if (getNombreOperacionAEjecutar().equals("qe_pcconsultar_op")){
            // consultar only yields links when it succeeds. Cancelling returns to the accounts
            // step, and confirming leads to qe_pcconfirmar_op.
            if (getOperacionAEjecutar().getEstado().equals("1"))	{
                h.put("cancelarpt","OperacionCBTFServlet?proceso=qe_pcrotativo_pr&operacion=qe_pcctas_op&accion=menuPagTarje");
                h.put("confirmarpt","OperacionCBTFServlet?proceso=qe_pcrotativo_pr&operacion=qe_pcconfirmar_op&accion=continuar");
             }
         }
        else if (getNombreOperacionAEjecutar().equals("qe_pcconfirmar_op")){
            if (getOperacionAEjecutar().getEstado().equals("1"))	{
                h.put("cancelarpt","OperacionCBTFServlet?proceso=qe_pcrotativo_pr&operacion=qe_pcctas_op&accion=menuPagTarje");
                h.put("confirmarpt","OperacionCBTFServlet?proceso=qe_pcrotativo_pr&operacion=qe_pcrealizar_op&accion=continuar");
             }
            else if (getOperacionAEjecutar().getEstado().equals("AYUDA")){
                h.put("confirmacionOper","OperacionCBTFServlet?proceso=qe_pcrotativo_pr&operacion=qe_pcconfirmar_op&accion=continuar");
                }
        }
         else if (getNombreOperacionAEjecutar().equals("qe_pcrealizar_op"))	{
             // "MENSAJE" sends the user back to the confirmation step with accion=volverAtras.
             // Success ("1") offers a new payment from the menu.
             if (getOperacionAEjecutar().getEstado().equals("MENSAJE"))	{
                    h.put("cambioNew","OperacionCBTFServlet?proceso=qe_pcrotativo_pr&operacion=qe_pcconfirmar_op&accion=volverAtras");
             }
             else if (getOperacionAEjecutar().getEstado().equals("1"))	{
                     h.put("otro","OperacionCBTFServlet?proceso=qe_pcrotativo_pr&operacion=qe_pcctas_op&accion=menuPagTarje");
             }
         }
        setUrlData(h);
    }
}
