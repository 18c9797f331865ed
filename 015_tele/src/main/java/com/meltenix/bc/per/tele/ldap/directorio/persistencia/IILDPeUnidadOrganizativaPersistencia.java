/*
 * Looks up one organisational unit by code through a new Conexion and returns a local
 * IILDPeUnidadOrganizativa, filled from the serializable unit by BeanUtils property copying, or
 * null when nothing is found.
 */
package com.meltenix.bc.per.tele.ldap.directorio.persistencia;

import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.conexion.Conexion;
import com.meltenix.bc.per.tele.ldap.directorio.IILDPeUnidadOrganizativa;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

public class IILDPeUnidadOrganizativaPersistencia
{
    public IILDPeUnidadOrganizativaPersistencia() throws IILDPeExcepcion
    {
    }

    /**
     * Null means either no unit for the code or a reflection failure during the copy;
     * IILDPeExcepcion is not caught and reaches the caller.
     */
    public IILDPeUnidadOrganizativa recuperar(String codigo) throws IILDPeExcepcion {
        try {
            Conexion ejb = new Conexion();

            IILDPeUnidadOrganizativa peUnidadOrganizativa = new IILDPeUnidadOrganizativa();
            com.meltenix.bc.per.tele.ldap.serializable.IILDPeUnidadOrganizativa peUnidadOrganizativaOr = ejb.recuperarUnidadOrganizativa(codigo);

            if(peUnidadOrganizativaOr == null)
                return null;

            //Copia desde el objeto Remoto ,al Objeto Local.
            BeanUtils.copyProperties(peUnidadOrganizativa,peUnidadOrganizativaOr);

            // copyProperties fills only the properties whose names match on both types; any others
            // keep the values set by the local constructor.
            return peUnidadOrganizativa;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
    }
}
