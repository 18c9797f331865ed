// Servicio de TLCL que comprueba si existe el emisor de una orden (la comprobación está desactivada en quien lo usa).
package tlcl.servicios.ordenes;

/**
 * Declares no members: it holds no state and has no execute method.
 */
public class TLCLSvExisteEmisorTB {
}
