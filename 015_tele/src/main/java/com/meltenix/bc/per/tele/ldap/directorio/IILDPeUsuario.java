package com.meltenix.bc.per.tele.ldap.directorio;

/**
 * Usuario del directorio (objeto local, copia del remoto).
 */
public class IILDPeUsuario extends com.meltenix.bc.per.tele.ldap.serializable.IILDPeUsuario {
   /**
    * Adds no members, so it has exactly the properties of the serializable IILDPeUsuario.
    */
   private static final long serialVersionUID = 1L;
}
