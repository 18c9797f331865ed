package com.meltenix.bc.per.tele.ldap.directorio;

import com.meltenix.bc.per.tele.ldap.serializable.ArgVal;

import java.util.Vector;

/**
 * Criterio de búsqueda contra el directorio LDAP.
 */
public class IILDPeCriterioBusqueda {
   /** El campo nombre del criterio. */
   private String nombre;
   /** El campo primer apellido del criterio. */
   private String apellido1;
   /** El campo segundo apellido del criterio. */
   private String apellido2;
   /** El campo código de la unidad organizativa del criterio. */
   private String codigoUnidadOrg;
   /** El campo matrícula del criterio. */
   private String matricula;
   /** El campo código de país del criterio. */
   private String codigoPais;
   /** El campo código de la empresa del criterio. */
   private String codigoEmpresa;
   /** El filtro con los campos dados de alta en el criterio. */
   private Vector<Object> filtro;
   /** El campo registro propio. */
   private String registroP;
   /** El campo registro unificado. */
   private String registroU;
   /** El campo UID del criterio. */
   private String UID;
   /** El campo uidJefe del criterio. */
   private String UIDJefe;
   /** El campo teléfono del criterio. */
   private String telefono;
   /** El campo e-Mail del criterio. */
   private String eMail;
   /** El campo object class del criterio. */
   private String objectclass;
   /** El campo número máximo de ocurrencias del criterio. */
   private long limiteOcurrencias = 0;
   /** El campo móvil del criterio. */
   private String movil;
   /** El campo de la descripción de la unidad orgaizativa. */
   private String descUnidadOrg;
   /** El campo del código de la oficina del criterio. */
   private String codigoOficina;
   /** El campo de descripción de la oficina. */
   private String descOficina;

   /**
    * Constructor de IILDPeCriterioBusqueda.
    */
   public IILDPeCriterioBusqueda() {
      super();
      // The filter always starts as a non-null empty vector. Only setFiltro can replace it, and
      // that includes null.
      this.setFiltro(new java.util.Vector<Object>());
   }

   /**
    * Añade un nuevo campo en el filtro del criterio.
    *
    * @param att Atributo del campo.
    * @param valor Valor del campo a buscar
    * @param contador Valor actual del contador.
    * @return int el valor del contador incrementado.
    */
   public int addFiltro(String att, String valor, int contador) {
      // The ArgVal is created even when it ends up discarded.
      ArgVal arg = new ArgVal();

      // A null or empty value adds nothing and returns contador unchanged. Otherwise one
      // argument/value pair is appended and the count grows by one. Duplicate attributes are
      // appended again, not merged.
      if ((valor != null) && (!valor.equals(""))) {
         arg.setArgumento(att);
         arg.setValor(valor);
         this.filtro.add(arg);
         contador++;
      }
      return contador;
   }

   /**
    * Obtiene el apellido 1.
    * 
    * @return Retorna el apellido 1.
    */
   public String getApellido1() {
      return this.apellido1;
   }

   /**
    * Obtiene el apellido 2.
    * 
    * @return Retorna el apellido 2.
    */
   public String getApellido2() {
      return this.apellido2;
   }

   /**
    * Obtiene el código de la empresa.
    * 
    * @return Retorna el código de la empresa.
    */
   public String getCodigoEmpresa() {
      return this.codigoEmpresa;
   }

   /**
    * Obtiene el código de la oficina.
    * 
    * @return Retorna el código de la oficina.
    */
   public String getCodigoOficina() {
      return this.codigoOficina;
   }

   /**
    * Obtiene el código de país.
    * 
    * @return Retorna el código de país.
    */
   public String getCodigoPais() {
      return this.codigoPais;
   }

   /**
    * Obtiene el código de la unidad orgnizativa.
    * 
    * @return Retorna el código de la unidad organizativa.
    */
   public String getCodigoUnidadOrg() {
      return this.codigoUnidadOrg;
   }

   /**
    * Obtiene la descripción de la oficina.
    * 
    * @return Retorna la descripción de la oficina.
    */
   public String getDescOficina() {
      return this.descOficina;
   }

   /**
    * Obtiene la descripción de la unidad orgnizativa.
    * 
    * @return Retorna la descripción de la unidad organizativa.
    */
   public String getDescUnidadOrg() {
      return this.descUnidadOrg;
   }

   /**
    * Obtiene el correo electrónico.
    * 
    * @return Retorna el correo electrónico..
    */
   public String getEMail() {
      return this.eMail;
   }

   /**
    * Obtiene la matrícula.
    * 
    * @return Retorna la matrícula.
    */
   public String getMatricula() {
      return this.matricula;
   }

   /**
    * Obtiene móvil.
    * 
    * @return Retorna móvil.
    */
   public String getMovil() {
      return this.movil;
   }

   /**
    * Obtiene el nombre.
    * 
    * @return Retorna el nombre.
    */
   public String getNombre() {
      return this.nombre;
   }

   /**
    * Obtiene la object class.
    * 
    * @return Retorna la object class.
    */
   public String getObjectclass() {
      return this.objectclass;
   }

   /**
    * Obtiene el teléfono.
    * 
    * @return Retorna el teléfono.
    */
   public String getTelefono() {
      return this.telefono;
   }

   /**
    * Obtiene el UID.
    * 
    * @return Retorna el UID.
    */
   public String getUID() {
      return this.UID;
   }

   /**
    * Obtiene UID del Jefe
    * 
    * @return Retorna el código (UID) del jefe.
    */
   public String getUIDJefe() {
      return this.UIDJefe;
   }

   /**
    * Establece el apellido 1.
    * 
    * @param newApellido1 apellido 1 del criterio a buscar. Asignación del apellido1.
    */
   public void setApellido1(String newApellido1) {
      // The field setters only store values. None of them adds anything to the filter; only
      // addFiltro does that.
      apellido1 = newApellido1;
   }

   /**
    * Establece el apellido 2.
    * 
    * @param newApellido2 apellido 2 del criterio a buscar.
    */
   public void setApellido2(String newApellido2) {
      apellido2 = newApellido2;
   }

   /**
    * Establece el código de la empresa.
    * 
    * @param newCodigoEmpresa Código de la empresa.
    */
   public void setCodigoEmpresa(String newCodigoEmpresa) {
      codigoEmpresa = newCodigoEmpresa;
   }

   /**
    * Establece el código de la oficina.
    * 
    * @param newCodigoOficina Código de la ofcina.
    */
   public void setCodigoOficina(String newCodigoOficina) {
      codigoOficina = newCodigoOficina;
   }

   /**
    * Establece el código del país.
    * 
    * @param newCodigoPais Código del país.
    */
   public void setCodigoPais(String newCodigoPais) {
      codigoPais = newCodigoPais;
   }

   /**
    * Establece el código de la unidad organizativa.
    * 
    * @param newCodigoUnidadOrg Código de la unidad organizativa a la que pertenece el usario.
    */
   public void setCodigoUnidadOrg(String newCodigoUnidadOrg) {
      codigoUnidadOrg = newCodigoUnidadOrg;
   }

   /**
    * Establece la descripción de la oficina.
    * 
    * @param newDescOficina Descripción de la oficina. Campo obtenido desde LDAP.
    */
   public void setDescOficina(String newDescOficina) {
      descOficina = newDescOficina;
   }

   /**
    * Establece la descripción de la unidad organizativa.
    * 
    * @param newDescUnidadOrg Descripción de la descripción de la unidad organizativa.
    */
   public void setDescUnidadOrg(String newDescUnidadOrg) {
      descUnidadOrg = newDescUnidadOrg;
   }

   /**
    * Establece el correo electrónico.
    * 
    * @param newEMail Correo electrónico del usuario.
    */
   public void setEMail(String newEMail) {
      eMail = newEMail;
   }

   /**
    * Establece el límite de ocurrencias a obtener en una búsqueda.
    * 
    * @param newLimiteOcurrencias Cotas de las ocurrencias devueltas.
    */
   public void setLimiteOcurrencias(long newLimiteOcurrencias) {
      // Stored as given. The field starts at 0, and no range is checked here.
      limiteOcurrencias = newLimiteOcurrencias;
   }

   /**
    * Establece la matrícula
    * 
    * @param newMatricula matrícula.
    */
   public void setMatricula(String newMatricula) {
      matricula = newMatricula;
   }

   /**
    * Establece número de móvil.
    * 
    * @param newMovil Teléfono móvil del usuario.
    */
   public void setMovil(String newMovil) {
      movil = newMovil;
   }

   /**
    * Establece el nombre.
    * 
    * @param newNombre Nombre.
    */
   public void setNombre(String newNombre) {
      nombre = newNombre;
   }

   /**
    * Establece el teléfono.
    * 
    * @param newTelefono Número de teléfono.
    */
   public void setTelefono(String newTelefono) {
      telefono = newTelefono;
   }

   /**
    * Establece el código UID.
    * 
    * @param newUID Código de usuario - UID.
    */
   public void setUID(String newUID) {
      UID = newUID;
   }

   /**
    * Establece el UID del jefe.
    * 
    * @param newUIDJefe UID código de usuario del jefe.
    */
   public void setUIDJefe(String newUIDJefe) {
      UIDJefe = newUIDJefe;
   }

   /**
    * Obtiene el filtro del criterio.
    * 
    * @return filtro referencia al filtro.
    */
   public Vector<Object> getFiltro() {
      // Returns the live vector, so changes made by the caller also change this criterion.
      return filtro;
   }

   /**
    * Establece el filtro.
    * 
    * @param filtro referencia a un nuevo filtro.
    */
   public void setFiltro(Vector<Object> filtro) {
      // Replaces the filter reference. The vector given is not copied.
      this.filtro = filtro;
   }

   /**
    * Obtiene el limite de ocurrencias.
    * 
    * @return Límite máximo de ocurrencias a devolver.
    */
   public long getLimiteOcurrencias() {
      return limiteOcurrencias;
   }

   /**
    * Obtiene el registro propio.
    * 
    * @return el campo registro propio.
    */
   public String getRegistroP() {
      return registroP;
   }

   /**
    * Obtiene el registro unificado.
    * 
    * @return el campo registro unificado.
    */
   public String getRegistroU() {
      return registroU;
   }

   /**
    * Establece un nuevo valor al registro propio.
    * 
    * @param registroP referencia al nuevo campo de registro propio.
    */
   public void setRegistroP(String registroP) {
      this.registroP = registroP;
   }

   /**
    * Establece un nuevo valor al registro unificado.
    * 
    * @param registroU referencia al nuevo campo de registro unificado.
    */
   public void setRegistroU(String registroU) {
      this.registroU = registroU;
   }
}
