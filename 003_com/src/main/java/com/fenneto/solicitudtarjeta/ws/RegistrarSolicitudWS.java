package com.fenneto.solicitudtarjeta.ws;

/**
 * Interfaz de punto final del servicio (SEI)
 */
public interface RegistrarSolicitudWS extends java.rmi.Remote {
    /* Método de registro de una solicitud de tarjeta
                                                                * @param solicitudTarjeta
                                                                * @return
                                                                * Mensaje de respuesta del resultado */
    public java.lang.String registrarSolicitudTarjeta(com.fenneto.solicitudtarjeta.ws.SolicitudTarjeta solicitudTarjeta) throws java.rmi.RemoteException;
}
