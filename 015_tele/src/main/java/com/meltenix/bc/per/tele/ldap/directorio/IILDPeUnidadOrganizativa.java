package com.meltenix.bc.per.tele.ldap.directorio;

import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.directorio.persistencia.IILDPeUnidadOrganizativaPersistencia;

/**
 * Implementación de operaciones contra LDAP para la entidad Unidad organizativa.
 */
public class IILDPeUnidadOrganizativa extends
   com.meltenix.bc.per.tele.ldap.serializable.IILDPeUnidadOrganizativa {
   /**
    * The Constant serialVersionUID.
    */
   private static final long serialVersionUID = 1L;
   /** El objeto de la persistencia. */
   private static transient IILDPeUnidadOrganizativaPersistencia persistencia;

   /**
    * Recuperar unidad organizativa.
    *
    * @param codigo String
    * @return IILDPeUnidadOrganizativa
    * @throws IILDPeExcepcion the IILDPe excepcion
    */
   public static IILDPeUnidadOrganizativa recuperarUnidadOrganizativa(String codigo) throws IILDPeExcepcion {
      // The lookup is done by the shared persistence object's recuperar, which is created lazily.
      return getPersistencia().recuperar(codigo);
   }

   /**
    * Obtiene el sistema de persistencia.
    * 
    * @return Referencia a {@link IILDPeUnidadOrganizativaPersistencia}.
    * @throws IILDPeExcepcion the IILDPe excepcion
    */
   public static IILDPeUnidadOrganizativaPersistencia getPersistencia() throws IILDPeExcepcion {
      // Created on the first call, then reused. Being static, this field is never serialized with
      // instances, so transient changes nothing.
      if (persistencia == null) {
         persistencia = new IILDPeUnidadOrganizativaPersistencia();
      }
      return persistencia;
   }

   /**
    * Establece el sistema de persistencia.
    * 
    * @param persistencia referencia a {@link IILDPeUnidadOrganizativaPersistencia}.
    */
   public static void setPersistencia(IILDPeUnidadOrganizativaPersistencia persistencia) {
      // Replaces the instance for all callers. A null value makes the next call create a new one.
      IILDPeUnidadOrganizativa.persistencia = persistencia;
   }
}
