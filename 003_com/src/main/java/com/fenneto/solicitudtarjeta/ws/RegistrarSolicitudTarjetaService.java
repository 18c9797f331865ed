package com.fenneto.solicitudtarjeta.ws;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * Interfaz de servicio RegistrarSolicitudTarjetaService
 */
public interface RegistrarSolicitudTarjetaService extends Service {
    // Implementaciones de puerto
    /* Obtiene el Puerto para el Puerto para el extremo RegistrarSolicitudWSPort */
    public com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWS getRegistrarSolicitudWSPort()
        throws ServiceException;

    /* Obtiene la dirección del extremo RegistrarSolicitudWSPort */
    public String getRegistrarSolicitudWSPortAddress();

    /* Acepta un argumento URL para determinar el Puerto para el extremo RegistrarSolicitudWSPort */
    public com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWS getRegistrarSolicitudWSPort(URL
                                                                                         portAddress)
        throws ServiceException;
}
