package com.meltenix.bc.per.tele.ldap.comunes;

/** Excepción de la librería del directorio (p.ej. el directorio no responde). */
public class IILDPeExcepcion extends Exception {
   private static final long serialVersionUID = 1L;

   public IILDPeExcepcion(String mensaje, Throwable causa) {
      super(mensaje, causa);
   }

   /**
    * Returns the same text as getMessage.
    */
   public String getMensaje() {
      return getMessage();
   }
}
