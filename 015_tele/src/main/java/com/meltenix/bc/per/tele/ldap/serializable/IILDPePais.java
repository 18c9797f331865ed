package com.meltenix.bc.per.tele.ldap.serializable;

import java.io.Serializable;

/** Bean de la entidad Pais del directorio: su código y su descripción. */
public class IILDPePais implements Serializable {
   private static final long serialVersionUID = 1L;
   /**
    * codigo and descripcion must keep the names in Conexion.ENTIDAD, because BeanUtils sets them
    * by name through these setters.
    */
   private String codigo;
   private String descripcion;

   public String getCodigo() {
      return codigo;
   }

   public void setCodigo(String codigo) {
      this.codigo = codigo;
   }

   public String getDescripcion() {
      return descripcion;
   }

   public void setDescripcion(String descripcion) {
      this.descripcion = descripcion;
   }
}
