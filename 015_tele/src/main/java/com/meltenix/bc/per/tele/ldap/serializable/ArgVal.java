package com.meltenix.bc.per.tele.ldap.serializable;

import java.io.Serializable;

/** Un criterio de búsqueda: el atributo del directorio (argumento) y su valor. */
public class ArgVal implements Serializable {
   private static final long serialVersionUID = 1L;
   /**
    * argumento goes into the filter as plain text, and valor as an escaped filter argument (see
    * Conexion.buscarCodOfixCargos).
    */
   private String argumento;
   private String valor;

   public String getArgumento() {
      return argumento;
   }

   public void setArgumento(String argumento) {
      this.argumento = argumento;
   }

   public String getValor() {
      return valor;
   }

   public void setValor(String valor) {
      this.valor = valor;
   }
}
