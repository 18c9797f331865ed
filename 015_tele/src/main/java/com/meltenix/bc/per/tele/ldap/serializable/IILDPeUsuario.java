/*
 * Plain bean of String properties for one employee. Conexion fills it by setting properties by
 * name from directory attributes, so each getter and setter name must match a property name in
 * Conexion's USUARIO table.
 */
package com.meltenix.bc.per.tele.ldap.serializable;

import java.io.Serializable;

/** Bean de un usuario (empleado) del directorio; Conexion lo llena con los atributos de su entrada. */
public class IILDPeUsuario implements Serializable {
   private static final long serialVersionUID = 1L;
   /**
    * Bean introspection keeps a name whose first two letters are uppercase, so getUID and setUID
    * define the property UID, the name Conexion uses; it is filled from the uid attribute.
    */
   private String UID;
   /**
    * Filled from givenName, which is also the attribute that searches by nombre match.
    */
   private String nombre;
   private String apellido1;
   private String apellido2;
   /**
    * Filled from cn, the full name as stored, not built from nombre and the surnames.
    */
   private String nomCompleto;
   private String matricula;
   private String registroP;
   private String registroU;
   /**
    * The uid of the boss, filled from uidJefe; buscarSubordinados finds users by this value.
    */
   private String UIDJefe;
   private String telefono;
   private String movil;
   /**
    * Its property is EMail by the same uppercase rule as UID; it is filled from mail.
    */
   private String EMail;
   private String codigoUnidadOrg;
   private String descUnidadOrg;
   /**
    * Filled from codOfi, the attribute the office searches filter on; getOfActual returns it.
    */
   private String codigoOficina;
   private String descOficina;
   private String codigoEmpresa;
   /**
    * Like every field here, it stays null when the entry lacks its attribute, and it holds only
    * the first value when the attribute has several.
    */
   private String cargo;

   public String getUID() {
      return UID;
   }

   public void setUID(String UID) {
      this.UID = UID;
   }

   public String getNombre() {
      return nombre;
   }

   public void setNombre(String nombre) {
      this.nombre = nombre;
   }

   public String getApellido1() {
      return apellido1;
   }

   public void setApellido1(String apellido1) {
      this.apellido1 = apellido1;
   }

   public String getApellido2() {
      return apellido2;
   }

   public void setApellido2(String apellido2) {
      this.apellido2 = apellido2;
   }

   public String getNomCompleto() {
      return nomCompleto;
   }

   public void setNomCompleto(String nomCompleto) {
      this.nomCompleto = nomCompleto;
   }

   public String getMatricula() {
      return matricula;
   }

   public void setMatricula(String matricula) {
      this.matricula = matricula;
   }

   public String getRegistroP() {
      return registroP;
   }

   public void setRegistroP(String registroP) {
      this.registroP = registroP;
   }

   public String getRegistroU() {
      return registroU;
   }

   public void setRegistroU(String registroU) {
      this.registroU = registroU;
   }

   public String getUIDJefe() {
      return UIDJefe;
   }

   public void setUIDJefe(String UIDJefe) {
      this.UIDJefe = UIDJefe;
   }

   public String getTelefono() {
      return telefono;
   }

   public void setTelefono(String telefono) {
      this.telefono = telefono;
   }

   public String getMovil() {
      return movil;
   }

   public void setMovil(String movil) {
      this.movil = movil;
   }

   public String getEMail() {
      return EMail;
   }

   public void setEMail(String EMail) {
      this.EMail = EMail;
   }

   public String getCodigoUnidadOrg() {
      return codigoUnidadOrg;
   }

   public void setCodigoUnidadOrg(String codigoUnidadOrg) {
      this.codigoUnidadOrg = codigoUnidadOrg;
   }

   public String getDescUnidadOrg() {
      return descUnidadOrg;
   }

   public void setDescUnidadOrg(String descUnidadOrg) {
      this.descUnidadOrg = descUnidadOrg;
   }

   public String getCodigoOficina() {
      return codigoOficina;
   }

   public void setCodigoOficina(String codigoOficina) {
      this.codigoOficina = codigoOficina;
   }

   public String getDescOficina() {
      return descOficina;
   }

   public void setDescOficina(String descOficina) {
      this.descOficina = descOficina;
   }

   public String getCodigoEmpresa() {
      return codigoEmpresa;
   }

   public void setCodigoEmpresa(String codigoEmpresa) {
      this.codigoEmpresa = codigoEmpresa;
   }

   public String getCargo() {
      return cargo;
   }

   public void setCargo(String cargo) {
      this.cargo = cargo;
   }
}
