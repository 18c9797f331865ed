package com.meltenix.bc.col.web.contingencia.descargas;

import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.io.IOException;

/**
 * <b>Clase:</b> OpContingenciaDescargas<br>
 * <b>Descripcion:</b> Operacion que arma la lista de descargas configuradas<br>
 */
public class OpContingenciaDescargas extends OpGestion
{

	/** Constructs an operation object */
	public OpContingenciaDescargas()
	{
	}

	/** Constructs an operation object with name 'anOperationName'
	 * @param anOperationName is the name of the operation */
	public OpContingenciaDescargas(String anOperationName)throws IOException
	{
		super(anOperationName);
	}

	/** Contructs an operation object as a sub-context of the
	 * aParentContext, and which name is anOperationName.
	 * @param anOperationName is the name of the operation
	 * @param aParentContext is the parent context for this object */
	public OpContingenciaDescargas( String anOperationName,Context aParentContext)
		throws IOException, DSEInvalidRequestException
	{
        super(anOperationName,aParentContext);
    }

	/** Contructs an operation object as a sub-context of the
	 * context named as aParentContext, and which name is anOperationName.
	 * @param anOperationName is the name of the operation
	 * @param aParentContext is the name of the parent context for this object */
	public OpContingenciaDescargas(String anOperationName, String aParentContext)
		throws IOException, DSEObjectNotFoundException,	DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	/**
	 * 	Carga en "ListaDescargas" las opciones (imagen, url y descripcion) definidas en la configuracion
	 */
	public void iniciar() throws Exception
	{
		    		
		try
		{
			String valor="";
			// The list is emptied first so that calling iniciar again does not duplicate the
			// entries.
			IndexedCollection IcTotalDescargas= (IndexedCollection) getElementAt("ListaDescargas");					
			
			IcTotalDescargas.removeAll();			
			
			// cad.NUMOPCIONES must be an integer string; a missing or non-numeric value throws
			// before any item is added and leaves the state unset.
			String cant =  ((String)Settings.getSettings().getValueAt("cad.NUMOPCIONES")).toString();
			
			int num_opciones= Integer.parseInt(cant);		
			
			// Keys are numbered from 1 up to and including the count: with 3 the items read are
			// cad.IMG1..3, cad.URL1..3 and cad.DESC1..3.
			for (int i=1;i<=num_opciones;i++){				
				
				String valorimg="cad.IMG" + i;
				String valorurl="cad.URL" + i;
				String valordesc="cad.DESC" + i;				
				// A missing IMG, URL or DESC key throws and stops the loop, keeping only the items
				// added before it.
				String IMG = ((String)Settings.getSettings().getValueAt(valorimg)).toString();		
				
				String URL = ((String)Settings.getSettings().getValueAt(valorurl)).toString();

				String DESC = ((String)Settings.getSettings().getValueAt(valordesc)).toString();
				
				// Each item is built from the sub-tag declared for the list, so it has the fields
				// that declaration defines.
				KeyedCollection Kcitems= (KeyedCollection)DataElement.getExternalizer().convertTagToObject(IcTotalDescargas.getElementSubTag());
		    	
				Kcitems.setValueAt("IMG", IMG);
				Kcitems.setValueAt("URL", URL);
				Kcitems.setValueAt("DESC", DESC);		    	

		    	IcTotalDescargas.addElement(Kcitems);
			}									
			
		 	// State "1" is reached only when every configured option loaded.
		 	setEstado("1");
				
		}catch(Exception err)
		{
			Trace.trace(8, this.getClass().getName()+err);						
		}
	}	
}
