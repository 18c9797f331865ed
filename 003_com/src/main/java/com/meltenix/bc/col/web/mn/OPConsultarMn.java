/*
 * Prepares the confirmation step of the card key flow. consultarMn copies the card chosen on
 * screen into "Tarjetaspr", where OPRealizarMn later reads it as the card to update. It then
 * stamps the operation date and sets state "1", which PrMnCreaClave turns into its own state "2"
 * along with the confirm and cancel links.
 */
package com.meltenix.bc.col.web.mn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class OPConsultarMn extends OpGestion 
{
    public OPConsultarMn()
    {
        super();
    }

    public OPConsultarMn(String anOperationName)
        throws IOException
    {
        super(anOperationName);
    }

    public OPConsultarMn(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OPConsultarMn(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public void ayudaClaveOper() throws BbvaException{
    	setEstado("AYUDA");
    }
    
    public void consultarMn() throws Exception {
        String tipotj = "";
        String numerotj = "";
        String numerotarje = "";
        String dia = "";
        String anyo = "";
        String mes = "";
        String passwordEco = "";
        try {
            String numtarjeta = (String) (getValueAt("Tarjetas"));

            GregorianCalendar gc = new GregorianCalendar();
            dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
            mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
            anyo = String.valueOf(gc.get(Calendar.YEAR));

            this.setValueAt("ClaveTarjeBTarje", numerotarje);
            this.setValueAt("Tarjetaspr", numtarjeta);

            
            // Day and month are not zero-padded and the year keeps four digits, so the fifth day
            // of the third month gives "5/3/" followed by the full year.
            this.setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);
            setEstado("1");

        } catch (Exception e) {
            // Any failure is wrapped by ManejarExcepcion at level 1, passed again at level 4 and
            // rethrown, and the state is not set to "1".
            BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "",
                    this, "", "");
            this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }
    
    public void reConfClave() throws Exception {
    }
       
      
    /**
     * Returning to "1" makes PrMnCreaClave offer this step's confirm and cancel links again.
     */
    public void volverConfClave() throws BbvaException{
    	setEstado("1");
    }
}
