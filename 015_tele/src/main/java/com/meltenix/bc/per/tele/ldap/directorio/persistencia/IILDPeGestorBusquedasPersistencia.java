/*
 * Runs office-scoped user searches: the caller passes a vector whose first entry is an ArgVal
 * naming the office, followed by further criteria, and gets matching users back as local
 * IILDPeUsuario objects in an IILDPeVector. Both methods take the same path: check the head entry,
 * strip it from the caller's vector, hand the office value and the remaining criteria to
 * Conexion.buscarCodOfixCargos, then copy each non-null result with BeanUtils. Null means no
 * criteria or a copy failure, while an empty vector means a wrong head argument or no remote list.
 */
package com.meltenix.bc.per.tele.ldap.directorio.persistencia;

import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.comunes.IILDPeVector;
import com.meltenix.bc.per.tele.ldap.conexion.Conexion;
import com.meltenix.bc.per.tele.ldap.directorio.IILDPeUsuario;
import com.meltenix.bc.per.tele.ldap.serializable.ArgVal;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;

public class IILDPeGestorBusquedasPersistencia
{
    public IILDPeGestorBusquedasPersistencia() throws IILDPeExcepcion
    {
    }

    /**
     * For example, criteria [CODOFI=v, X] leads to buscarCodOfixCargos(v, [X]). Null or empty
     * criteria return null before any connection is made.
     */
    public IILDPeVector ejecutarConsulta(Vector<Object> criteriosBusqueda) throws IILDPeExcepcion 
    {

        IILDPeVector peVector = new IILDPeVector();
        if (criteriosBusqueda!= null && criteriosBusqueda.size() > 0)
        {
            try {
                Conexion ejb = new Conexion();

                // El primer elemento tiene que ser obligatoriamente el argumento CODOFI
                // No se va a buscar mediante la consulta buscarCodOfi
                ArgVal oficina = (ArgVal) criteriosBusqueda.get(0);
                // The match is exact and case-sensitive, so an argument such as "codofi" ends the
                // search with an empty vector.
                if (!oficina.getArgumento().equals("CODOFI"))
                    return peVector;
                // This removes the entry from the caller's own vector, so afterwards it holds only
                // the remaining criteria, and a second call with the same vector would read a
                // different head.
                criteriosBusqueda.remove(0);

                Vector<Object> lista = ejb.buscarCodOfixCargos(oficina.getValor(), criteriosBusqueda);

                if (lista == null)
                    return peVector;

                // Null entries in the remote list are skipped, so the returned vector can be
                // shorter than the list.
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
                // A copy failure drops any users already added and returns null instead of a
                // partial vector.
                return null;
            } catch (InvocationTargetException e) {
                return null;
            }
        }
        else {
            return null;
        }
        return peVector;
    }

    /**
     * Follows the same steps and calls the same Conexion search as ejecutarConsulta, so for equal
     * criteria both return the same result and both strip the CODOFI entry from the caller's
     * vector.
     */
    public IILDPeVector ejecutarConsultaIn(Vector<Object> criteriosBusqueda) throws IILDPeExcepcion 
    {

        IILDPeVector peVector = new IILDPeVector();
        if (criteriosBusqueda!= null && criteriosBusqueda.size() > 0)
        {
            try {
                Conexion ejb = new Conexion();

                // El primer elemento tiene que ser obligatoriamente el argumento CODOFI
                ArgVal oficina = (ArgVal) criteriosBusqueda.get(0);
                if (!oficina.getArgumento().equals("CODOFI"))
                    return peVector;
                criteriosBusqueda.remove(0);

                Vector<Object> lista = ejb.buscarCodOfixCargos(oficina.getValor(), criteriosBusqueda);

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
                return null;
            } catch (InvocationTargetException e) {
                return null;
            }
        }
        else {
            return null;
        }
        return peVector;
    }
}
