/*
 * Looks up employees and the empresa, pais and unidad entities in an LDAP directory through JNDI.
 * Each public method builds a filter with numbered placeholders and passes it, with the values, to
 * buscar. buscar opens a context per call, searches one level under the given ou plus the base,
 * and copies each entry into a bean following a property-to-attribute table. Single lookups keep
 * the first hit, or null, through primero; list searches return every hit up to an optional count
 * limit.
 */
package com.meltenix.bc.per.tele.ldap.conexion;

import com.ibm.dse.base.Settings;
import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.serializable.ArgVal;
import com.meltenix.bc.per.tele.ldap.serializable.IILDPeEmpresa;
import com.meltenix.bc.per.tele.ldap.serializable.IILDPePais;
import com.meltenix.bc.per.tele.ldap.serializable.IILDPeUnidadOrganizativa;
import com.meltenix.bc.per.tele.ldap.serializable.IILDPeUsuario;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Fachada del directorio de empleados: busca por JNDI en el directorio de los settings (Directorio.url) bajo
 * Directorio.baseEmpleados: ou=empleados (usuarios), ou=empresas, ou=paises y ou=unidades (codigo, descripcion).
 */
public class Conexion {
   /** Propiedad del bean de usuario y atributo del directorio que la guarda. */
   private static final String[][] USUARIO = { { "UID", "uid" }, { "nombre", "givenName" }, { "apellido1", "apellido1" },
      { "apellido2", "apellido2" }, { "nomCompleto", "cn" }, { "matricula", "matricula" }, { "registroP", "registroP" },
      { "registroU", "registroU" }, { "UIDJefe", "uidJefe" }, { "telefono", "telephoneNumber" }, { "movil", "mobile" },
      { "EMail", "mail" }, { "codigoUnidadOrg", "codUniOrg" }, { "descUnidadOrg", "descUniOrg" },
      { "codigoOficina", "codOfi" }, { "descOficina", "descOfi" }, { "codigoEmpresa", "codEmpresa" }, { "cargo", "cargo" } };
   /**
    * The three coded entities share this table, so their beans need codigo and descripcion
    * properties.
    */
   private static final String[][] ENTIDAD = { { "codigo", "codigo" }, { "descripcion", "descripcion" } };

   /**
    * Read once in the constructor, whereas the directory URL is read again on every search.
    */
   private final String base;

   public Conexion() throws IILDPeExcepcion {
      try {
         // Any failure reading the setting comes out as IILDPeExcepcion, so no Conexion exists
         // without a base.
         base = String.valueOf(Settings.getSettings().getValueAt("Directorio.baseEmpleados"));
      } catch (Exception e) {
         throw new IILDPeExcepcion("Directorio no configurado", e);
      }
   }

   public IILDPeEmpresa recuperarEmpresa(String codigo) throws IILDPeExcepcion {
      // A count limit of 0 means no limit; if several entries share the code, primero keeps the
      // first one the server returned.
      return (IILDPeEmpresa) primero(buscar("ou=empresas", "(codigo={0})", new Object[] { codigo }, 0, IILDPeEmpresa.class, ENTIDAD));
   }

   public IILDPePais recuperarPais(String codigo) throws IILDPeExcepcion {
      return (IILDPePais) primero(buscar("ou=paises", "(codigo={0})", new Object[] { codigo }, 0, IILDPePais.class, ENTIDAD));
   }

   public IILDPeUnidadOrganizativa recuperarUnidadOrganizativa(String codigo) throws IILDPeExcepcion {
      return (IILDPeUnidadOrganizativa) primero(buscar("ou=unidades", "(codigo={0})", new Object[] { codigo }, 0,
         IILDPeUnidadOrganizativa.class, ENTIDAD));
   }

   public IILDPeUsuario recuperarUsuario(String uid) throws IILDPeExcepcion {
      return (IILDPeUsuario) primero(usuarios(new String[] { "uid", uid }, 0));
   }

   public IILDPeUsuario recuperarUsuarioMatricula(String matricula) throws IILDPeExcepcion {
      return (IILDPeUsuario) primero(usuarios(new String[] { "matricula", matricula }, 0));
   }

   public boolean existe(String uid) throws IILDPeExcepcion {
      return recuperarUsuario(uid) != null;
   }

   public String getNomCompleto(String uid) throws IILDPeExcepcion {
      IILDPeUsuario usuario = recuperarUsuario(uid);
      return usuario == null ? null : usuario.getNomCompleto();
   }

   public String getOfActual(String uid) throws IILDPeExcepcion {
      IILDPeUsuario usuario = recuperarUsuario(uid);
      return usuario == null ? null : usuario.getCodigoOficina();
   }

   /** Los usuarios de la oficina con alguno de los cargos dados (ArgVal: atributo y valor). */
   public Vector<Object> buscarCodOfixCargos(String codOfi, Vector<Object> argVals) throws IILDPeExcepcion {
      // Example: office 0101 with cargos GESTOR and DIRECTOR builds
      // (&(codOfi={0})(|(cargo={1})(cargo={2}))) with the values 0101, GESTOR and DIRECTOR, which
      // travel apart from the filter for JNDI to escape.
      StringBuilder filtro = new StringBuilder("(&(codOfi={0})(|");
      List<Object> valores = new ArrayList<Object>();
      valores.add(codOfi);
      for (Object o : argVals) {
         ArgVal arg = (ArgVal) o;
         // The placeholder index is the number of values added so far, so numbering starts at 1
         // after the office at 0.
         filtro.append('(').append(arg.getArgumento()).append("={").append(valores.size()).append("})");
         valores.add(arg.getValor());
      }
      // An OR needs at least one term, so with no cargos it holds (objectClass=*). Any entry
      // matches that term, and the search returns every user of the office.
      filtro.append(argVals.isEmpty() ? "(objectClass=*)))" : "))");
      return buscar("ou=empleados", filtro.toString(), valores.toArray(), 0, IILDPeUsuario.class, USUARIO);
   }

   public Vector<Object> buscarNombreApellidos(String nombre, String apellido1, String apellido2) throws IILDPeExcepcion {
      // Null or empty names are skipped, so passing all three empty lists every employee.
      return usuarios(new String[] { "givenName", nombre, "apellido1", apellido1, "apellido2", apellido2 }, 0);
   }

   public Vector<Object> buscarSubordinados(String uidJefe) throws IILDPeExcepcion {
      return usuarios(new String[] { "uidJefe", uidJefe }, 0);
   }

   public Vector<Object> buscarUsuarios(String nombre, String registroP, String registroU, String uid, String uidJefe,
      String ape1, String ape2, String tel, String movil, String mail, String codUniOrg, String matricula,
      String descUniOrg, String codOfi, String descOfi, String codEmpresa, long limite) throws IILDPeExcepcion {
      // Only the criteria given with a value become filter terms; limite caps how many users come
      // back.
      return usuarios(new String[] { "givenName", nombre, "registroP", registroP, "registroU", registroU, "uid", uid,
         "uidJefe", uidJefe, "apellido1", ape1, "apellido2", ape2, "telephoneNumber", tel, "mobile", movil, "mail", mail,
         "codUniOrg", codUniOrg, "matricula", matricula, "descUniOrg", descUniOrg, "codOfi", codOfi, "descOfi", descOfi,
         "codEmpresa", codEmpresa }, limite);
   }

   /** Los usuarios cuyos atributos (pares atributo, valor) son iguales a los valores dados; los vacíos no cuentan. */
   private Vector<Object> usuarios(String[] criterios, long limite) throws IILDPeExcepcion {
      // Starting with (objectClass=*) keeps the AND non-empty when no criterion has a value.
      // Example: only apellido1 LOPEZ gives (&(objectClass=*)(apellido1={0})) with the value
      // LOPEZ.
      StringBuilder filtro = new StringBuilder("(&(objectClass=*)");
      List<Object> valores = new ArrayList<Object>();
      // criterios alternates attribute and value, so its length must be even; skipped pairs leave
      // no gap in the placeholder numbers.
      for (int i = 0; i < criterios.length; i += 2)
         if (criterios[i + 1] != null && !criterios[i + 1].isEmpty()) {
            filtro.append('(').append(criterios[i]).append("={").append(valores.size()).append("})");
            valores.add(criterios[i + 1]);
         }
      return buscar("ou=empleados", filtro.append(')').toString(), valores.toArray(), limite, IILDPeUsuario.class, USUARIO);
   }

   private static Object primero(Vector<Object> lista) {
      return lista.isEmpty() ? null : lista.get(0);
   }

   /** Busca bajo ou,base con el filtro y sus valores y copia cada entrada en un bean de la clase dada. */
   private Vector<Object> buscar(String ou, String filtro, Object[] valores, long limite, Class<?> clase, String[][] mapa)
      throws IILDPeExcepcion {
      // The JDK LDAP provider; a context is created and closed on every call, so no connection is
      // held between searches.
      Hashtable<String, String> entorno = new Hashtable<String, String>();
      entorno.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      DirContext ctx = null;
      try {
         entorno.put(Context.PROVIDER_URL, String.valueOf(Settings.getSettings().getValueAt("Directorio.url")));
         ctx = new InitialDirContext(entorno);
         // Searches only one level below ou,base; limite is the count limit (0 for none), there is
         // no time limit, and all attributes are returned.
         SearchControls controles = new SearchControls(SearchControls.ONELEVEL_SCOPE, limite, 0, null, false, false);
         Vector<Object> lista = new Vector<Object>();
         NamingEnumeration<SearchResult> r = ctx.search(ou + "," + base, filtro, valores, controles);
         try {
            while (r.hasMore()) {
               Attributes atributos = r.next().getAttributes();
               Object bean = clase.getDeclaredConstructor().newInstance();
               for (String[] par : mapa) {
                  // A property stays null when its attribute is missing from the entry, and only
                  // the first value of a multi-valued attribute is copied, as text.
                  Attribute a = atributos.get(par[1]);
                  if (a != null)
                     BeanUtils.setProperty(bean, par[0], String.valueOf(a.get()));
               }
               lista.add(bean);
            }
         } catch (SizeLimitExceededException e) {
            // el límite de ocurrencias: se devuelven las leídas
         }
         // Also reached when more entries match than limite: the SizeLimitExceededException is
         // caught and the beans already read are returned, so a limit of 1 over two matches gives
         // one user.
         return lista;
      } catch (Exception e) {
         throw new IILDPeExcepcion("Error del directorio: " + e.getMessage(), e);
      } finally {
         // Closed in finally so that an error does not leave the context open; a failure to close
         // is ignored.
         if (ctx != null)
            try {
               ctx.close();
            } catch (NamingException e) {
               // nada que hacer
            }
      }
   }
}
