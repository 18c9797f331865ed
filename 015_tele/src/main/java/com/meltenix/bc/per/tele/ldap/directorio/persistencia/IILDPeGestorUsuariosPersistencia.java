/*
 * Wraps three user searches: by name and surnames, by the boss's UID, and by a full criteria
 * object. Each one opens a new Conexion, asks it for a list of serializable users and copies every
 * non-null entry into a local IILDPeUsuario in an IILDPeVector. The class keeps no state, so each
 * call stands alone. An empty vector stands for a blank first surname or no remote list. Null
 * stands for a BeanUtils copy failure, and in buscarUsuarios also for a criterion with no checked
 * search field set.
 */
package com.meltenix.bc.per.tele.ldap.directorio.persistencia;

import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.comunes.IILDPeVector;
import com.meltenix.bc.per.tele.ldap.conexion.Conexion;
import com.meltenix.bc.per.tele.ldap.directorio.IILDPeCriterioBusqueda;
import com.meltenix.bc.per.tele.ldap.directorio.IILDPeUsuario;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;

public class IILDPeGestorUsuariosPersistencia
{
    public IILDPeGestorUsuariosPersistencia() throws IILDPeExcepcion
    {
    }

    /**
     * Only the first surname is required; nombre and apellido2 go to the connection as given, null
     * or empty included.
     */
    public IILDPeVector buscarNombreApellidos(String nombre, String apellido1,    String apellido2)
    				throws IILDPeExcepcion {
        IILDPeVector peVector = new IILDPeVector();
        try {
            // Si no se ha introducido el primer apellido no se efectua la busqueda
            if (apellido1 == null || apellido1.equals(""))
                return peVector;

            // Reached only with a non-empty first surname, so blank input never opens a
            // connection.
            Conexion ejb = new Conexion();

            Vector<Object> lista = ejb.buscarNombreApellidos(nombre, apellido1, apellido2);

            if (lista == null)
                return peVector;

            // As in the other searches, null entries are dropped, so the result may hold fewer
            // users than the remote list.
            for (int i = 0; i < lista.size(); i++)
            {
                IILDPeUsuario peUsuario = new IILDPeUsuario();
                if (lista.get(i) != null)
                {
                    //Copia desde el objeto Remoto ,al Objeto Local.
                    BeanUtils.copyProperties(peUsuario, (com.meltenix.bc.per.tele.ldap.serializable.IILDPeUsuario) lista.get(i));
                    peVector.add(peUsuario);
                }
            }
        } 
        catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
        return peVector;
    }

    /**
     * Unlike buscarNombreApellidos there is no guard on the input, so a null or empty uidJefe is
     * passed straight to the connection.
     */
    public IILDPeVector buscarSubordinados(String uidJefe) throws IILDPeExcepcion 
    {
        IILDPeVector peVector = new IILDPeVector();

        try {
            Conexion ejb = new Conexion();

            Vector<Object> lista = ejb.buscarSubordinados(uidJefe);

            if (lista == null)
                return peVector;

            for (int i = 0; i < lista.size(); i++)
            {
                IILDPeUsuario peUsuario = new IILDPeUsuario();
                if (lista.get(i) != null)
                {
                	//Copia desde el objeto Remoto ,al Objeto Local.
                    BeanUtils.copyProperties(peUsuario, (com.meltenix.bc.per.tele.ldap.serializable.IILDPeUsuario) lista.get(i));
                    peVector.add(peUsuario);
                }
            }
        } catch (IllegalAccessException e) {
            // A copy failure returns null and discards any users already copied.
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
        return peVector;
    }

    public IILDPeVector buscarUsuarios(IILDPeCriterioBusqueda criterio) throws IILDPeExcepcion
    {
        IILDPeVector peVector = new IILDPeVector();

        try {
            // Debe de haber al menos 1 elemento en el criterio.
            if (criterio.getApellido1() == null && criterio.getApellido2() == null && criterio.getCodigoUnidadOrg() == null
                && criterio.getNombre() == null && criterio.getEMail() == null 
                && criterio.getTelefono() == null && criterio.getMovil() == null
                && criterio.getMatricula() == null && criterio.getRegistroP() == null 
                && criterio.getRegistroU() == null && criterio.getUID() == null 
                && criterio.getUIDJefe() == null && criterio.getCodigoOficina() == null
                && criterio.getDescOficina() == null)
                return null;

            // The guard above does not check getDescUnidadOrg, getCodigoEmpresa or
            // getLimiteOcurrencias, so a criterion that sets only those still returns null; an
            // empty string in a checked field counts as set.
            Conexion ejb = new Conexion();

            // All seventeen criterion values are passed by position, in an order that differs from
            // the guard above, so this order must match the parameter order of
            // Conexion.buscarUsuarios.
            Vector<Object> lista = ejb.buscarUsuarios(criterio.getNombre(), criterio.getRegistroP(), criterio.getRegistroU(),
                criterio.getUID(), criterio.getUIDJefe(), criterio.getApellido1(), criterio.getApellido2(),
                criterio.getTelefono(), criterio.getMovil(), criterio.getEMail(), criterio.getCodigoUnidadOrg(),
                criterio.getMatricula(), criterio.getDescUnidadOrg(), criterio.getCodigoOficina(),
                criterio.getDescOficina(), criterio.getCodigoEmpresa(),
                criterio.getLimiteOcurrencias());

            if (lista == null)
                return peVector;

            for (int i = 0; i < lista.size(); i++)
            {
                IILDPeUsuario peUsuario = new IILDPeUsuario();
                if (lista.get(i) != null)
                {
                    //Copia desde el objeto Remoto ,al Objeto Local.
                	BeanUtils.copyProperties(peUsuario, (com.meltenix.bc.per.tele.ldap.serializable.IILDPeUsuario) lista.get(i));
                    peVector.add(peUsuario);
                }
            }
        } catch (IllegalAccessException e) {
            // As in the other searches, users copied before the failure are lost with the vector.
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
        return peVector;
    }
}
