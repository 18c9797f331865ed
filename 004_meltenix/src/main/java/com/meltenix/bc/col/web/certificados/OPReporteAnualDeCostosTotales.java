/*
 * Builds the annual total-costs report in two steps that share the operation context. inicio runs
 * one OM and sorts each returned entry by TIPOCONT into listaPrestamos or ListaTarjePTarje.
 * consulta runs a second OM for the chosen key, joins paired text fields of its Salida, and
 * flattens Salida into a CertificadoBean under opCertificado, the key
 * PRReporteAnualDeCostosTotales reads. inicio ends in state "1", consulta in "2" and pdf in "3",
 * unless an OM call fails and ManejarExcepcion is called instead.
 */
package com.meltenix.bc.col.web.certificados;

import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.DataField;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;

public class OPReporteAnualDeCostosTotales extends OpGestion {


     public OPReporteAnualDeCostosTotales() {
       super();
     }

     public OPReporteAnualDeCostosTotales(String anOperationName) throws IOException {
       super(anOperationName);
     }

     public OPReporteAnualDeCostosTotales (String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
       super(anOperationName, aParentContext);
     }

     public OPReporteAnualDeCostosTotales(String anOperationName, String aParentContext) 
     throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
       super(anOperationName, aParentContext);
     }

     public void inicio() throws Exception
     {
    	 
    	    String refer4		= "";
    	    
    	    String bina 		= ""; 
    		String numerobin 	= ""; 
    		String binb			= "";
    		String mini 		= "";
    		String agro 		= "";
    		String masterbasic	= "";
    		boolean encontrado = false;
    		int swentro = 1;
    		
         om=creaOM ("reporte_anual_de_costos_totales1_om");
         
      
         try {
               // If the OM fails, the exception goes to ManejarExcepcion with code 5 and the
               // method returns before the lists are cleared or a state is set.
               ejecutarOM (om);
                 
         } catch(Exception e ) {
           ManejarExcepcion(5,"","","",e,"",this,"","");
           return;
         }

		IndexedCollection icContextoSesion =(IndexedCollection)om.getElementAt("Salida.ListaAsuntos");
		
		IndexedCollection icSalidaCuentasSrv = (IndexedCollection)getElementAt("listaPrestamos"); 
		icSalidaCuentasSrv.removeAll();
		
		IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection)getElementAt("ListaTarjePTarje"); 
		icSalidaCuentasSrv1.removeAll();

		String tipoPermiso;
		
		Enumeration enContextoSesion = icContextoSesion.getEnumeration();
		// p counts only entries with a TIPOCONT; a null type is treated as "" and still listed as
		// a loan below, but it is taken back out of the count.
		int p=0;
		while(enContextoSesion.hasMoreElements()){
			p++;
			KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();                                                                                                              
			tipoPermiso = (String)kcContextoSesion.getValueAt("TIPOCONT");
			
			
			if(tipoPermiso==null)
			{
					tipoPermiso="";				
					p--;	
				
			}
			
			
			// Any type but "50" adds a listaPrestamos row with the account; "50" adds a card row
			// with card and account. Example: types "10", null and "50" give two loan rows, one
			// card row and p = 2.
			if( tipoPermiso.equals("50")==false ) {
				
			
			// Rows are built from the list's own element subtag so they match its structure.
			KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
			kcSalidaCuentasSrv.setValueAt("claveAsunto",kcContextoSesion.getValueAt("NUMCTA"));
			
				icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
			}
			else {
					
				KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
				kcSalidaCuentasSrv1.setValueAt("Tarjeta",kcContextoSesion.getValueAt("NUMTAR"));
				kcSalidaCuentasSrv1.setValueAt("claveAsunto",kcContextoSesion.getValueAt("NUMCTA"));
				icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
			}
		}
         
         

		// With p = 0 only the Error text differs; the state is "1" either way.
		if (p==0) {
			// asignar en Error el mensaje de que no existe informacion
			
				String descMensaje = "No Existe Información";		
				setValueAt("Error",descMensaje);
				// asegurarse que el estado de la operacion sea "1" (inicio)
				setEstado ("1");
		
		}
			else {
				
				setEstado ("1");
			}

    }
     
     /**
      * Only moves the state to "3"; it builds or reads nothing.
      */
     public void pdf() throws Exception
     {    	 
         setEstado("3");
         
     }
     
     public void consulta() throws Exception
     {
    	 // AsuntoPropio and tipo must hold strings, since tipo.equals has no null check.
    	 String cuenta = (String)getValueAt("AsuntoPropio");
    	 this.setValueAt("cuentas",cuenta);
    	 
    	 String tip = (String)getValueAt("tipo");
         // For tipo "1" the first 16 characters go to the OM and the rest is shown in cuentas;
         // e.g. "1234567890123456ABC" sends "1234567890123456" and shows "ABC". A shorter key
         // makes substring throw.
         if(tip.equals("1")){
        	 tip = "3";
        	 this.setValueAt("cuentas", cuenta.substring(16));
        	 cuenta = cuenta.substring(0,16);
         }
         
         // tipo "1" was turned into "3" above, so only tipo "2" sends BINDAUX2 = "1"; every other
         // value sends "2".
         om=creaOM ("reporte_anual_de_costos_totales_om");
         om.setValueAt("Entrada.BPALACCE",cuenta);
         om.setValueAt("Entrada.BCODCTAA",cuenta);
         
         // indicador auxiliar segun el tipo de producto
         if(tip.equals("2"))
        	 om.setValueAt("Entrada.BINDAUX2","1");
         else
        	 om.setValueAt("Entrada.BINDAUX2","2");
        
        try {
        	ejecutarOM (om);
        }catch (Exception e) {
            // A failed OM goes to ManejarExcepcion with code 2 and returns before opCertificado
            // and the state are set.
            ManejarExcepcion(2,"","","",e,"",this,"","");
            return;
        }
        	
        	String CampoMes = "";
        	this.setValueAt("CampoMes","---");
        	
        	this.setValueAt("numeroid","---");
        	this.setValueAt("nombre","---");
        	this.setValueAt("tipoid","---");
        	this.setValueAt("lugar","---");
        	this.setValueAt("clase","---");
        	this.setValueAt("nume","---");
        	this.setValueAt("ciud","---");
        	this.setValueAt("dia","---");
        	this.setValueAt("anio","---");
        	
			// The bean's year is the trimmed key sent to the OM, with period "01" and certificate
			// code "RACT".
			String ano = cuenta.trim();
			String bimestre = "01";
			String certificado = "RACT";
			CertificadoBean certBean = new CertificadoBean(certificado);
			certBean.setAno(ano);
			certBean.setBimestre(bimestre);
        
			KeyedCollection kc = (KeyedCollection)om.getElementAt("Salida");
            
			Enumeration en = kc.getEnumeration();
        
			// Each pair is joined into its first field as first + space + second, with a missing
			// half counting as one space; e.g. "Cuota" and null give "Cuota" plus two spaces. The
			// second field stays in Salida. The copy loop below reads values as it reaches them,
			// so the bean gets the joined text.
			String tmp = (String)om.getValueAt("Salida.RACT-AHOTEX1");
			String tmp1= (String)om.getValueAt("Salida.RACT-AHOTEX2");
        
			if (tmp==null) {
				tmp=" ";
			}
			if (tmp1==null) {
				tmp1=" ";	
			}
			tmp=tmp+" "+tmp1;

			om.setValueAt("Salida.RACT-AHOTEX1",tmp);
        
			tmp = (String)om.getValueAt("Salida.RACT-AHOTEX3");
			tmp1= (String)om.getValueAt("Salida.RACT-AHOTEX4");
        
			if (tmp==null) {
				tmp=" ";
			}
			if (tmp1==null) {
				tmp1=" ";
			}
			tmp=tmp+" "+tmp1;

			om.setValueAt("Salida.RACT-AHOTEX3",tmp);

			tmp = (String)om.getValueAt("Salida.RACT-CORTEX1");
			tmp1= (String)om.getValueAt("Salida.RACT-CORTEX2");
        
			if (tmp==null) {
				tmp=" ";
			}
			if (tmp1==null) {
				tmp1=" ";
			}
			tmp=tmp+" "+tmp1;

			om.setValueAt("Salida.RACT-CORTEX1",tmp);
        
			tmp = (String)om.getValueAt("Salida.RACT-CORTEX3");
			tmp1= (String)om.getValueAt("Salida.RACT-CORTEX4");
        
			if (tmp==null) {
				tmp=" ";
			}
			if (tmp1==null) {
				tmp1=" ";
			}
			tmp=tmp+" "+tmp1;

			om.setValueAt("Salida.RACT-CORTEX3",tmp);
        
			tmp = (String)om.getValueAt("Salida.RACT-TCRTEX1");
			tmp1= (String)om.getValueAt("Salida.RACT-TCRTEX2");
        
			if (tmp==null) {
				tmp=" ";
			}
			if (tmp1==null) {
				tmp1=" ";
			}
			tmp=tmp+" "+tmp1;

			om.setValueAt("Salida.RACT-TCRTEX1",tmp);
        
			tmp = (String)om.getValueAt("Salida.RACT-TCRTEX3");
			tmp1= (String)om.getValueAt("Salida.RACT-TCRTEX4");
        
			if (tmp==null) {
				tmp=" ";
			}
			if (tmp1==null) {
				tmp1=" ";
			}
			tmp=tmp+" "+tmp1;

			om.setValueAt("Salida.RACT-TCRTEX3",tmp);
        
			tmp = (String)om.getValueAt("Salida.RACT-PRETEX1");
			tmp1= (String)om.getValueAt("Salida.RACT-PRETEX2");
			
			if (tmp==null) {			
				tmp=" ";
			}
			if (tmp1==null) {
				tmp1=" ";
			}
			tmp=tmp+" "+tmp1;

			om.setValueAt("Salida.RACT-PRETEX1",tmp);
        
			tmp = (String)om.getValueAt("Salida.RACT-PRETEX3");
			tmp1= (String)om.getValueAt("Salida.RACT-PRETEX4");

			if (tmp==null) {
				tmp=" ";
			}
			if (tmp1==null) {
				tmp1=" ";
			}
			tmp=tmp+" "+tmp1;

			om.setValueAt("Salida.RACT-PRETEX3",tmp);

			while (en.hasMoreElements()) {

				DataElement anElement = (DataElement)en.nextElement();
				// los campos simples se copian tal cual; los de las listas
				// se numeran segun el registro al que pertenecen
				if (anElement instanceof DataField) {
					String nombre = anElement.getName();
					String valor = (String)anElement.getValue();
                
					// A null value is stored as an empty string, here and for list fields.
					if (valor==null){ 	
						valor="";
					}
					certBean.addInf(nombre,valor);
				}
            
				// Field MONTO of the second record, for instance, becomes MONTO2; each value is
				// cast to String, so records must hold only simple fields.
				if (anElement instanceof IndexedCollection) {
					IndexedCollection ic = (IndexedCollection)anElement;
					Enumeration en2 = ic.getEnumeration();
					int i=1;
					while (en2.hasMoreElements()) {
						KeyedCollection kc2 = (KeyedCollection)en2.nextElement();
						Enumeration en3 = kc2.getEnumeration();
						while (en3.hasMoreElements()) {
							DataElement anElement2 = (DataElement)en3.nextElement();
							String nombre = anElement2.getName()+i;
							String valor = (String)anElement2.getValue();
							if (valor==null){
								valor="";	
							}
							certBean.addInf(nombre,valor);
						}
						i++;
					}
				}
            
			}
        
			setValueAt("opCertificado",certBean);

			setEstado ("2");
         
    }

}
