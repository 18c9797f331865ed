package com.meltenix.bc.per.tele.ldap.directorio;

import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.directorio.persistencia.IILDPeEmpresaPersistencia;

/**
 * Clase para operar con LDAP y la entidad Empresa.
 */
public class IILDPeEmpresa extends com.meltenix.bc.per.tele.ldap.serializable.IILDPeEmpresa {
   /**
    * The Constant serialVersionUID.
    */
   private static final long serialVersionUID = 1L;
   /** El objeto de la persistencia. */
   private static transient IILDPeEmpresaPersistencia persistencia;

   /**
    * Recuperar.
    *
    * @param codigo String
    * @return IILDPeEmpresa
    * @throws IILDPeExcepcion the IILDPe excepcion
    */
   public static IILDPeEmpresa recuperar(String codigo) throws IILDPeExcepcion {
      // Delegates to the shared persistence object, which is created on first use.
      return getPersistencia().recuperar(codigo);
   }

   /**
    * Obtiene el sistema de persistencia.
    * 
    * @return Referencia a {@link IILDPeEmpresaPersistencia}.
    * @throws IILDPeExcepcion the IILDPe excepcion
    */
   public static IILDPeEmpresaPersistencia getPersistencia() throws IILDPeExcepcion {
      // Created on the first call, then shared by every caller. Setting null makes the next call
      // create a new one.
      if (persistencia == null) {
         persistencia = new IILDPeEmpresaPersistencia();
      }
      return persistencia;
   }

   /**
    * Establece el sistema de persistencia.
    * 
    * @param persistencia referencia a {@link IILDPeEmpresaPersistencia}.
    */
   public static void setPersistencia(IILDPeEmpresaPersistencia persistencia) {
      // Replaces the instance for all callers, because the field is static.
      IILDPeEmpresa.persistencia = persistencia;
   }
}
