/*
 * Offers single-user lookups through a new Conexion on each call. It provides an existence check
 * by UID, full records by identifier or by matricula copied into local IILDPeUsuario objects, and
 * two string queries passed straight through. The record lookups return null both when nothing is
 * found and when the BeanUtils copy fails.
 */
package com.meltenix.bc.per.tele.ldap.directorio.persistencia;

import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.conexion.Conexion;
import com.meltenix.bc.per.tele.ldap.directorio.IILDPeUsuario;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

public class IILDPeUsuarioPersistencia
{
    public IILDPeUsuarioPersistencia() throws IILDPeExcepcion
    {
    }

    /**
     * Only the user's UID is sent, and every other field of user is ignored; a null user raises
     * NullPointerException once the connection is created, before the query.
     */
    public boolean existe(IILDPeUsuario user) throws IILDPeExcepcion 
    {
        Conexion ejb = null;
        ejb = new Conexion();

        // The conditional yields exactly the value of ejb.existe, so true means the connection
        // reported that UID as present.
        return (ejb.existe(user.getUID()) ? true: false);
    }

    public IILDPeUsuario recuperar(String identificador) throws IILDPeExcepcion
    {
        try {
            Conexion ejb = new Conexion();

            IILDPeUsuario peUsuario = new IILDPeUsuario();
            com.meltenix.bc.per.tele.ldap.serializable.IILDPeUsuario peUsuarioOr = ejb.recuperarUsuario(identificador);

            // Returning here skips the copy and leaves the local object built above unused.
            if(peUsuarioOr == null)
                return null;

            //Copia desde el objeto Remoto ,al Objeto Local.
            BeanUtils.copyProperties(peUsuario,peUsuarioOr);

            return peUsuario;
        }
        catch (IllegalAccessException e) {
            return null;
        }
        catch (InvocationTargetException e) {
            return null;
        }
    }

    public String getNomCompleto(String codusu) throws IILDPeExcepcion
    {
        Conexion ejb = new Conexion();
        // The connection's string is returned unchanged, null included, and needs no copying
        // because it is already a String.
        return ejb.getNomCompleto(codusu);
    }

    public String getOfActual(String codusu) throws IILDPeExcepcion
    {
        Conexion ejb = new Conexion();
        return ejb.getOfActual(codusu);
    }

    /**
     * Takes the same steps as recuperar and differs only in the Conexion lookup used, which here
     * is by matricula.
     */
    public IILDPeUsuario recuperarUsuarioMatricula(String matricula) throws IILDPeExcepcion
    {
        try {
            Conexion ejb = new Conexion();

            IILDPeUsuario peUsuario = new IILDPeUsuario();
            com.meltenix.bc.per.tele.ldap.serializable.IILDPeUsuario peUsuarioOr = ejb.recuperarUsuarioMatricula(matricula);

            if(peUsuarioOr == null)
                return null;

            //Copia desde el objeto Remoto ,al Objeto Local.
            BeanUtils.copyProperties(peUsuario,peUsuarioOr);

            return peUsuario;
        }
        catch (IllegalAccessException e) {
            return null;
        }
        catch (InvocationTargetException e) {
            return null;
        }
    }

}
