package com.meltenix.bc.per.tele.ldap.directorio.persistencia;

import com.meltenix.bc.per.tele.ldap.comunes.IILDPeExcepcion;
import com.meltenix.bc.per.tele.ldap.conexion.Conexion;
import com.meltenix.bc.per.tele.ldap.directorio.IILDPePais;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

public class IILDPePaisPersistencia
{
    /**
     * The body is empty, so the declared IILDPeExcepcion is never thrown here.
     */
    public IILDPePaisPersistencia() throws IILDPeExcepcion
    {
    }

    /**
     * Looks up a country by code through a new Conexion per call. Returns null both when the
     * lookup finds nothing and when the bean copy fails, so callers cannot tell the two apart.
     */
    public IILDPePais recuperar(String codigo) throws IILDPeExcepcion {
        try {
            // A new Conexion reads the directory base on each call; a missing setting surfaces
            // here as IILDPeExcepcion.
            Conexion ejb = new Conexion();

            IILDPePais pePais = new IILDPePais();
            com.meltenix.bc.per.tele.ldap.serializable.IILDPePais pePaisOr = ejb.recuperarPais(codigo);

            if(pePaisOr == null)
                return null;

            //Copia desde el objeto Remoto ,al Objeto Local.
            BeanUtils.copyProperties(pePais,pePaisOr);

            return pePais;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
    }
}
