/*
 * Fetches one company by its code through a new Conexion and returns it as a local IILDPeEmpresa,
 * filled by BeanUtils from the serializable company the connection returns, or null.
 */
package com.meltenix.bc.per.tele.ldap.directorio.persistencia;

import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.conexion.Conexion;
import com.meltenix.bc.per.tele.ldap.directorio.IILDPeEmpresa;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

public class IILDPeEmpresaPersistencia
{
    public IILDPeEmpresaPersistencia() throws IILDPeExcepcion
    {
    }

    public IILDPeEmpresa recuperar(String codigoEmpresa) throws IILDPeExcepcion {
        try {
            Conexion ejb = new Conexion();

            IILDPeEmpresa peEmpresa = new IILDPeEmpresa();
            com.meltenix.bc.per.tele.ldap.serializable.IILDPeEmpresa peEmpresaOr = ejb.recuperarEmpresa(codigoEmpresa);

            // Null here and null from the catch blocks look the same to the caller, so no company
            // and a failed copy cannot be told apart.
            if(peEmpresaOr == null)
                return null;

            //Copia desde el objeto Remoto ,al Objeto Local.
            BeanUtils.copyProperties(peEmpresa,peEmpresaOr);

            return peEmpresa;
        } catch (IllegalAccessException e) {
            // Only the BeanUtils reflection errors are caught; any IILDPeExcepcion raised while
            // connecting or fetching still passes out to the caller.
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
    }
}
