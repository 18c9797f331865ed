package com.meltenix.bc.per.tele.ldap.directorio;

import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.comunes.IILDPeVector;
import com.meltenix.bc.per.tele.ldap.directorio.persistencia.IILDPeGestorBusquedasPersistencia;

import java.util.Vector;

/**
 * Clase para operar con LDAP y criterios de búsqueda.
 */
public class IILDPeGestorBusquedas {
   /** El objeto de la persistencia. */
   private static IILDPeGestorBusquedasPersistencia persistencia;

   /**
    * Ejecutar consulta.
    *
    * @param criterioBusqueda Vector
    * @return vector.
    * @throws IILDPeExcepcion the IILDPe excepcion
    */
   public static IILDPeVector ejecutarConsulta(Vector<Object> criterioBusqueda) throws IILDPeExcepcion {
      // Runs the query through the shared persistence object, which is created on first use.
      return getPersistencia().ejecutarConsulta(criterioBusqueda);
   }

   /**
    * Ejecutar consulta in
    *
    * @param criterioBusqueda Vector
    * @return vector.
    * @throws IILDPeExcepcion the IILDPe excepcion
    */
   public static IILDPeVector ejecutarConsultaIn(Vector<Object> criterioBusqueda) throws IILDPeExcepcion {
      // Same as ejecutarConsulta, but runs the query through the persistence object's
      // ejecutarConsultaIn.
      return getPersistencia().ejecutarConsultaIn(criterioBusqueda);
   }

   /**
    * getPersistencia.
    * 
    * @return IILDPeGestorBusquedasPersistencia
    * @throws IILDPeExcepcion the IILDPe excepcion
    */
   public static IILDPeGestorBusquedasPersistencia getPersistencia() throws IILDPeExcepcion {
      // Created lazily on the first call, then reused by every caller of this class.
      if (persistencia == null) {
         persistencia = new IILDPeGestorBusquedasPersistencia();
      }
      return persistencia;
   }

   /**
    * setPersistencia.
    * 
    * @param newPersistencia IILDPeGestorBusquedasPersistencia
    */
   public static void setPersistencia(IILDPeGestorBusquedasPersistencia newPersistencia) {
      // Affects every later query, because the field is static. A null value makes the next call
      // create a new one.
      persistencia = newPersistencia;
   }

}
