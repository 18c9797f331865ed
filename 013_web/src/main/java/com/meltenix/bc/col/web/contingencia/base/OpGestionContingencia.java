/*
 * Presentation operation that runs the contingency-channel entry. It checks the operation key and
 * token, calls host operations (OMs) for channel status and user data, signs on, and validates
 * that the user may operate. consultarDatosUsuario writes the token serial, name, email, the
 * contracted flags, the payment service list and the account list into the session context.
 * ValidarEstadoDelUsuarioIngresado reads those same entries, so it must run afterwards.
 * IniciarSesion and sesion share the s_hay_sesion flag, which limits sign-on to contexts where the
 * flag is still "no". Three lookup methods convert between service codes, order classes and
 * descriptions.
 */
package com.meltenix.bc.col.web.contingencia.base;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

import tlcl.configuracion.TLCLGnAplicacion;

public class OpGestionContingencia extends OperacionPresentacion{

	/**
	 * Returns true only when pdClaveOperaciones and pdToken both equal the same fixed literal. A
	 * null value makes equals throw inside the try, and the catch turns that into false. The
	 * context reads sit outside the try, so a missing field still propagates
	 * DSEObjectNotFoundException.
	 */
	public boolean validarClvOperToken() throws DSEObjectNotFoundException {
		boolean respuesta = false;
		String firmaPD = (String) getValueAt("pdClaveOperaciones");
		String sToken = (String) getValueAt("pdToken");
		
		try{
			
			if(firmaPD.equals("12345678") && sToken.equals("12345678")){
				respuesta = true;
				Trace.trace(2,this.getClass().getName()+" ValidaUsuario-antes mensajeToken --> OK");
			}
			
		} catch (Exception e) {
			Trace.trace(8,this.getClass().getName()+"validarClvOperToken() + Error al lanzar la validación al PAU");
			respuesta = false;
		}
		
		return respuesta;
	}
	
	/**
	 * Runs the channel-status OM with the access code and validation account. The channel counts
	 * as active only when FT4S-EST-PAG equals "A" or the other accepted literal. Any other value,
	 * including a padded one, gives false, and a null status throws.
	 */
	public boolean validarEstadoCanal(String Referencia,String Usuario) throws Exception{
		
		boolean Retorno=false;
		System.out.println("Om iniciada");
		OperacionMulticanal omEstadoContigencia= creaOM("contingencia_estado_canal_om");
		omEstadoContigencia.setValueAt("Entrada.CODIGO ACCESO",Referencia);
		omEstadoContigencia.setValueAt("Entrada.CUENTA VALIDACION",Usuario);
		System.out.println("Om ejecutada");
		ejecutarOM(omEstadoContigencia);
		
		String EstadoCanal=(String)omEstadoContigencia.getValueAt("Salida.FT4S-EST-PAG");
		System.out.println(EstadoCanal);
		if(EstadoCanal.equals("AŸ")||EstadoCanal.equals("A")){
			Retorno=true;
		}
		
		return Retorno;
	}
	
	/**
	 * Signs on only while s_hay_sesion is "no", and sets it to "si" after the OM succeeds so that
	 * later calls skip sign-on. Any failure sets state "1" and Estado to "UsuarioYaRegistrado",
	 * then throws a new Exception that carries no message or cause. Failures include a failing
	 * context read.
	 */
	public void IniciarSesion(String codReferencia,String codUsuario) throws Exception{
		
		try { 	
			
			if (getValueAt("s_hay_sesion").equals("no")) {
				OperacionMulticanal omInicioSesion= creaOM("sign_on_om");
				omInicioSesion.setValueAt("Entrada.BCODACCC",codReferencia);
				omInicioSesion.setValueAt("Entrada.BASUNPRO",codUsuario);
			
				ejecutarOM(omInicioSesion);
				setValueAt("s_hay_sesion","si");
				}
			} catch (Exception e) {
				setEstado("1");
				setValueAt("Estado","UsuarioYaRegistrado");	     
				throw new Exception();
			}
	
	}
	
	/**
	 * Validates a raw host service list with FT3S-* keys. Code 3520 sets the contingency flag and
	 * 8550 sets the signing flag. The five payment codes count only when FT3S-IND-FIR is "S".
	 * Returns 0 on success; otherwise it returns the first failure in fixed order: -1, then -2,
	 * then -3. Example: 3520, 8550 and 8600 with "N" gives -3, and adding 8604 with "S" gives 0.
	 */
	public int ValidarEstadoDelUsuario(IndexedCollection IcServicios) throws DSEObjectNotFoundException{
		
		int retorno=0;
		KeyedCollection KcServicios=null;
		boolean Contingencia=false;
		boolean firma=false;
		int numeroDeServicios=0;
		
		System.out.println("Numero de servicos"+IcServicios.size());
		Enumeration EnServicos= IcServicios.getEnumeration();
		
		if(IcServicios.size()!=0){
			while(EnServicos.hasMoreElements()){
				KcServicios=(KeyedCollection) EnServicos.nextElement();
				String CodServicio=(String) KcServicios.getValueAt("FT3S-SERV");
				System.out.println(CodServicio);
				if(CodServicio.equals(Constanstes.COD_SERVICIO_CONTINGENCIA)){
					Contingencia=true;
				}	
				else if(CodServicio.equals(Constanstes.COD_SERVICIO_FIRMAS)){
					firma=true;
				}
				else if(CodServicio.equals(Constanstes.COD_SERVICIO_NOM)
						||CodServicio.equals(Constanstes.COD_SERVICIO_PAP)
						||CodServicio.equals(Constanstes.COD_SERVICIO_TRA)
						||CodServicio.equals(Constanstes.COD_SERVICIO_PNS)
						||CodServicio.equals(Constanstes.COD_SERVICIO_REC)){
				    String Poder_de_firma=(String) KcServicios.getValueAt("FT3S-IND-FIR");
				    if(Poder_de_firma.equals(Constanstes.PUEDE_FIRMAR_SERVICIO)){
				    	numeroDeServicios++;
				    }	
				}
			}
		}
		else{
			// An empty list also leaves the contingency flag false, so the check below replaces
			// this -3 with -1.
			retorno=Constanstes.ERROR_CONRATACION_SERVICIOS_PAGOS;
		}
		
		if(!Contingencia){				
			retorno=Constanstes.CANAL_CONTIGENCIA_NO_CONTRATADO;
			Trace.trace(8,"COD ERROR : "+retorno+" CANAL_CONTIGENCIA_NO_CONTRATADO");
		}
		else if(!firma){				
			retorno=Constanstes.FIRMA_FICHEROS_NO_CONTRATADO;
			Trace.trace(8,"COD ERROR : "+retorno+" FIRMA_FICHEROS_NO_CONTRATADO");
		}
		else if(numeroDeServicios==0){			
			retorno=Constanstes.ERROR_CONRATACION_SERVICIOS_PAGOS;
			Trace.trace(8,"COD ERROR : "+retorno+" ERROR_CONRATACION_SERVICIOS_PAGOS");
		}
		
		return retorno;
	}
	
	/**
	 * Runs the same checks as ValidarEstadoDelUsuario over the session data written by
	 * consultarDatosUsuario. That method keeps 3520 and 8550 out of the session list, so the two
	 * flags come from s_ind_canal_contingencia and s_ind_firmas_ficheros instead. The flags
	 * compare case-insensitively with "S", so "s" also passes, and a null flag throws.
	 */
	public int ValidarEstadoDelUsuarioIngresado() throws DSEObjectNotFoundException,Exception{
		
		IndexedCollection IcServicios = (IndexedCollection) getElementAt("s_salida_servicios.s_lista_servicios");
		
		
		String CanalContratado=(String)getValueAt("s_ind_canal_contingencia");
		String FirmaDeFicherosContratado=(String)getValueAt("s_ind_firmas_ficheros");
		int retorno=0;
		KeyedCollection KcServicios=null;

		int numeroDeServicios=0;	
		
		System.out.println("Numero de servicos"+IcServicios.size());
		Enumeration EnServicos= IcServicios.getEnumeration();
		
		if(IcServicios.size()!=0){
			while(EnServicos.hasMoreElements()){
				KcServicios=(KeyedCollection) EnServicos.nextElement();
				String CodServicio=(String) KcServicios.getValueAt("s_codServicio");
				System.out.println(CodServicio);
				
				if(CodServicio.equals(Constanstes.COD_SERVICIO_NOM)
						||CodServicio.equals(Constanstes.COD_SERVICIO_PAP)
						||CodServicio.equals(Constanstes.COD_SERVICIO_TRA)
						||CodServicio.equals(Constanstes.COD_SERVICIO_PNS)
						||CodServicio.equals(Constanstes.COD_SERVICIO_REC)){
				    String Poder_de_firma=(String) KcServicios.getValueAt("s_indFirma");
				    if(Poder_de_firma.equals(Constanstes.PUEDE_FIRMAR_SERVICIO)){
				    	numeroDeServicios++;
				    }	
				}
			}
		}
		else{
			retorno=Constanstes.ERROR_CONRATACION_SERVICIOS_PAGOS;
		}
		
		if(!CanalContratado.equalsIgnoreCase(Constanstes.PUEDE_FIRMAR_SERVICIO)){				
			retorno=Constanstes.CANAL_CONTIGENCIA_NO_CONTRATADO;
			Trace.trace(8,"COD ERROR : "+retorno+" CANAL_CONTIGENCIA_NO_CONTRATADO");
		}
		else if(!FirmaDeFicherosContratado.equalsIgnoreCase(Constanstes.PUEDE_FIRMAR_SERVICIO)){				
			retorno=Constanstes.FIRMA_FICHEROS_NO_CONTRATADO;
			Trace.trace(8,"COD ERROR : "+retorno+" FIRMA_FICHEROS_NO_CONTRATADO");
		}
		else if(numeroDeServicios==0){			
			retorno=Constanstes.ERROR_CONRATACION_SERVICIOS_PAGOS;
			Trace.trace(8,"COD ERROR : "+retorno+" ERROR_CONRATACION_SERVICIOS_PAGOS");
		}
		
		return retorno;
	}
	
	/**
	 * Queries the user-data OM, sending page area "1" and auxiliary number 60, and copies the
	 * results into the session context.
	 */
	public void consultarDatosUsuario(String codReferencia, String codUsuario) throws BbvaException,
	DSEObjectNotFoundException, DSEInvalidArgumentException, IOException {
		OperacionMulticanal omConsultaDatosUsuario = null;
		omConsultaDatosUsuario = creaOM("contingencia_consulta_datos_usuario_om");
		omConsultaDatosUsuario.setValueAt("Entrada.CODIGO ACCESO", codReferencia);
		omConsultaDatosUsuario.setValueAt("Entrada.CUENTA VALIDACION",codUsuario);
		omConsultaDatosUsuario.setValueAt("Entrada.AREA PAGINACION", "1");
		omConsultaDatosUsuario.setValueAt("Entrada.NUMERO AUXILIAR 1", new Integer(60));
		ejecutarOM(omConsultaDatosUsuario);
		
		String NumSerieToken=(String)omConsultaDatosUsuario.getValueAt("Salida.FT3S-TOKENID");
		Trace.trace(2,"Validando token del usuario:"+NumSerieToken);
		setValueAt("NumSerieToken", NumSerieToken);
		
		
		
		String nombreUsuario=(String)omConsultaDatosUsuario.getValueAt("Salida.FT3S-NOMBRE");
		
		if(nombreUsuario!=null && nombreUsuario.length()>0){
			nombreUsuario=nombreUsuario.substring(0,nombreUsuario.length());
		}
		
		Trace.trace(2,"Validando nombre del usuario:"+nombreUsuario);
		setValueAt("s_cod_nomconta", nombreUsuario);
		
		String Correo=(String)omConsultaDatosUsuario.getValueAt("Salida.FT3S-CORREO");
		Trace.trace(2,"Validando nombre del usuario:"+Correo);
		setValueAt("s_correo_con", Correo);
		
		IndexedCollection icListaServicios = (IndexedCollection) omConsultaDatosUsuario.getElementAt("Salida.FT3S-DATOS-SERV");
		
		
		
		IndexedCollection icListaServiciosSesion = (IndexedCollection) getElementAt("s_salida_servicios.s_lista_servicios");
		// Emptying the session service list first makes a repeated call replace the services
		// rather than add to them.
		icListaServiciosSesion.removeAll();
		
		// Each host row takes one of three paths: 3520 sets s_ind_canal_contingencia to "S", 8550
		// sets s_ind_firmas_ficheros to "S", and any other code becomes a candidate session entry.
		// This method never resets either flag to another value.
		for (int i = 0; i < icListaServicios.size(); i++) {
			KeyedCollection kcServicios = (KeyedCollection) icListaServicios.getElementAt(i);
			KeyedCollection sKcServicios = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icListaServiciosSesion.getElementSubTag());
			
			String codServicio= (String)kcServicios.getValueAt("FT3S-SERV");
			
			if(codServicio.equalsIgnoreCase(Constanstes.COD_SERVICIO_CONTINGENCIA)){
				
				setValueAt("s_ind_canal_contingencia", Constanstes.PUEDE_FIRMAR_SERVICIO);
			}else if(codServicio.equalsIgnoreCase(Constanstes.COD_SERVICIO_FIRMAS)){
				
				setValueAt("s_ind_firmas_ficheros", Constanstes.PUEDE_FIRMAR_SERVICIO);
			}
			
			else{
							
				String servicio=((String)kcServicios.getValueAt("FT3S-SERV")).trim();
				
				// Codes that are blank after trimming are skipped. The class and description
				// lookups use the trimmed code, while s_codServicio keeps the raw host value.
				// Example: 8600 gives class NOM and description Nominas. An unlisted code is still
				// added, with an empty class and description.
				if(!servicio.equals("")){
				
					sKcServicios.setValueAt("s_codServicio", kcServicios.getValueAt("FT3S-SERV"));
					sKcServicios.setValueAt("s_indFirma", kcServicios.getValueAt("FT3S-IND-FIR"));
					
					
					String codClaseOrd = obtenerClaseOrd(servicio);
					sKcServicios.setValueAt("s_codClaseOrd", codClaseOrd);
					
					String desServicio= ObtenerDescripcionServicio(codClaseOrd);
					sKcServicios.setValueAt("s_desServicio", desServicio);
				
					icListaServiciosSesion.addElement(sKcServicios);
				}
			}	
		}
		// Each host account row is appended to the session account list, which this method does
		// not empty first. FT3S-SERV1 is copied to s_codServicio and FT3S-ASUNT to s_codCuenta.
		IndexedCollection IcCuentasAsociadasSesion = (IndexedCollection) getElementAt("s_salida_cuentas_servicios.s_lista_cuentas_servicios");
	
		IndexedCollection IcCuentasAsociadas = (IndexedCollection) omConsultaDatosUsuario.getElementAt("Salida.FT3S-DATOS-BASICOS");
		
		Enumeration EnumCuentasAsociadas=IcCuentasAsociadas.getEnumeration();
		KeyedCollection KcCuentasAsociadas=null;
		while(EnumCuentasAsociadas.hasMoreElements()){
			KcCuentasAsociadas=(KeyedCollection) EnumCuentasAsociadas.nextElement();
			KeyedCollection KcCuentasAsociadasSesion = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(IcCuentasAsociadasSesion.getElementSubTag());
			KcCuentasAsociadasSesion.setValueAt("s_codServicio", KcCuentasAsociadas.getValueAt("FT3S-SERV1"));
			KcCuentasAsociadasSesion.setValueAt("s_codCuenta", KcCuentasAsociadas.getValueAt("FT3S-ASUNT"));
			
			IcCuentasAsociadasSesion.addElement(KcCuentasAsociadasSesion);
			
		}
		
		
		
	}
	
	/**
	 * Maps a payment service code to its order class, for example 8606 to PAP. Matching is exact,
	 * so unknown or space-padded codes return the empty string, and null throws.
	 */
	public String obtenerClaseOrd(String servicio){
		String respuesta ="";
		
		if (servicio.equals(Constanstes.COD_SERVICIO_NOM)){			
			respuesta = Constanstes.CLASE_ORD_NOMINAS;				
		}else if (servicio.equals(Constanstes.COD_SERVICIO_PAP)){
			respuesta = Constanstes.CLASE_ORD_PAGO_PROVEEDORES;
		}else if (servicio.equals(Constanstes.COD_SERVICIO_PNS)){
			respuesta = Constanstes.CLASE_ORD_PENSIONADOS;
		}else if (servicio.equals(Constanstes.COD_SERVICIO_TRA)){
			respuesta = Constanstes.CLASE_ORD_TRNSFERENCIAS;
		}else if (servicio.equals(Constanstes.COD_SERVICIO_REC)){
			respuesta = Constanstes.CLASE_ORD_RECIBOS;
		}
		
		
		
		
		return respuesta;
	}
	
	/**
	 * Maps an order class to its display description, for example TRA to Transferencias. Unknown
	 * classes, including the empty result from obtenerClaseOrd, return the empty string.
	 */
	public String ObtenerDescripcionServicio(String codClaseOrd){
		String respuesta ="";
				
		if (codClaseOrd.equals(Constanstes.CLASE_ORD_NOMINAS)){
			respuesta = Constanstes.DES_SERVICIO_NOM;
		}else if (codClaseOrd.equals(Constanstes.CLASE_ORD_PAGO_PROVEEDORES)){
			respuesta = Constanstes.DES_SERVICIO_PAP;
		}else if (codClaseOrd.equals(Constanstes.CLASE_ORD_PENSIONADOS)){
			respuesta = Constanstes.DES_SERVICIO_PNS;
		}else if (codClaseOrd.equals(Constanstes.CLASE_ORD_TRNSFERENCIAS)){
			respuesta = Constanstes.DES_SERVICIO_TRA;
		}else if (codClaseOrd.equals(Constanstes.CLASE_ORD_RECIBOS)){
			respuesta = Constanstes.DES_SERVICIO_REC;
		}
		
		
		return respuesta;
	}
	
	/**
	 * Reverses obtenerClaseOrd for the five payment classes, for example REC back to 8510. Any
	 * other class returns the empty string.
	 */
	public String obtenerCodigoServicio(String codClaseOrd){
		String respuesta = "";
		
		if (codClaseOrd.equals(Constanstes.CLASE_ORD_NOMINAS)){
			
			respuesta = Constanstes.COD_SERVICIO_NOM;
			
		}else if (codClaseOrd.equals(Constanstes.CLASE_ORD_PAGO_PROVEEDORES)){
			
			respuesta = Constanstes.COD_SERVICIO_PAP;
			
		}else if (codClaseOrd.equals(Constanstes.CLASE_ORD_PENSIONADOS)){
			
			respuesta = Constanstes.COD_SERVICIO_PNS;
		}else if (codClaseOrd.equals(Constanstes.CLASE_ORD_TRNSFERENCIAS)){
			
			respuesta = Constanstes.COD_SERVICIO_TRA;
			
		}else if (codClaseOrd.equals(Constanstes.CLASE_ORD_RECIBOS)){
			
			respuesta = Constanstes.COD_SERVICIO_REC;
		}

		return respuesta;
	}
	
	
	/**
	 * Generación de la sesión
	 * 
	 * @throws Exception
	 */
	public void sesion() throws Exception{
		
		// Signs on only while s_hay_sesion is "no". BCODACCC is s_cod_logon followed by
		// s_cod_usuarisc (logon "AB" and user "X1" give "ABX1"), and BASUNPRO is s_cod_usuarisc
		// alone. The flag becomes "si" only after success. Any failure ends as BbvaException
		// "0102", because the outer catch rewraps the inner one with the same code.
		try {
			Trace.trace(64,this.getClass().getName()+" generar sesion ");
			if (getValueAt("s_hay_sesion").equals("no")) { 
	
			//Se genera la sesión con s_cod_logon y s_cod_usuarisc
	
		      OperacionMulticanal om = creaOM("sign_on_om"); 
		      om.setValueAt("Entrada.BCODACCC", 
		    		  (String)getValueAt("s_cod_logon")+(String)getValueAt("s_cod_usuarisc"));        
		      om.setValueAt("Entrada.BASUNPRO",
		    		  (String)getValueAt("s_cod_usuarisc"));
		      
		
		      try {
		    	  ejecutarOM(om);
		      } catch (Exception e1) {
		    	  
		      	throw new BbvaException("0102");       	  	
		      }
		      setValueAt("s_hay_sesion", "si");
			}// fin if s_hay_sesion
		}catch (Exception e) {
			Trace.trace(64,this.getClass().getName()+" ejecutarPrecargaUnica() "+e.toString());
			throw new BbvaException("0102");
		}
	}
	
	 /**
	  * Sets static fields of TLCLGnAplicacion, the environment to "WEB" and the timeout to 120, so
	  * every user of that class sees these values once this runs.
	  */
	 public void cargarGlobal() throws BbvaARQException {

	        TLCLGnAplicacion.ENTORNO = "WEB";
	        TLCLGnAplicacion.TIMEOUT = 120;

	    }
}
