package com.meltenix.bc.per.tele.ldap.directorio;

import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.directorio.persistencia.IILDPePaisPersistencia;

/**
 * Clase para operar con LDAP y la entidad país.
 */
public class IILDPePais extends com.meltenix.bc.per.tele.ldap.serializable.IILDPePais {
   /**
    * The Constant serialVersionUID.
    */
   private static final long serialVersionUID = 1L;
   /** El objeto de la persistencia. */
   private static transient IILDPePaisPersistencia persistencia;

   /**
    * Recuperar.
    *
    * @param codigo String
    * @return IILDPePais
    * @throws IILDPeExcepcion the IILDPe excepcion
    */
   public static IILDPePais recuperar(String codigo) throws IILDPeExcepcion {
      // Delegates to the shared persistence object, which is created on first use.
      return getPersistencia().recuperar(codigo);
   }

   /**
    * Obtiene el sistema de persistencia.
    * 
    * @return Referencia a {@link IILDPePaisPersistencia}.
    * @throws IILDPeExcepcion the IILDPe excepcion
    */
   public static IILDPePaisPersistencia getPersistencia() throws IILDPeExcepcion {
      // Created on the first call, then shared by every caller. Setting null makes the next call
      // create a new one.
      if (persistencia == null) {
         persistencia = new IILDPePaisPersistencia();
      }
      return persistencia;
   }

   /**
    * Establece el sistema de persistencia.
    * 
    * @param persistencia referencia a {@link IILDPePaisPersistencia}.
    */
   public static void setPersistencia(IILDPePaisPersistencia persistencia) {
      // Replaces the instance for all callers, because the field is static.
      IILDPePais.persistencia = persistencia;
   }
}
