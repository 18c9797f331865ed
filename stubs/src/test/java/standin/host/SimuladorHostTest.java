package standin.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SimuladorHostTest {
	private final SimuladorHost host = new SimuladorHost();

	private Map<String, Object> pedir(String tx, String usuario, String cuenta, Object continuacion) {
		Map<String, Object> entrada = new HashMap<String, Object>();
		entrada.put("CUENTA", cuenta);
		Map<String, Object> peticion = new HashMap<String, Object>();
		peticion.put("transaccion", tx);
		peticion.put("usuario", usuario);
		peticion.put("Entrada", entrada);
		peticion.put("continuacion", continuacion);
		return host.apply(peticion);
	}

	@SuppressWarnings("unchecked")
	private static Object en(Object datos, String ruta) {
		for (String parte : ruta.split("\\."))
			datos = datos instanceof List ? ((List<Object>) datos).get(Integer.parseInt(parte)) : ((Map<String, Object>) datos).get(parte);
		return datos;
	}

	@Test
	public void paginas() {
		Map<String, Object> r = pedir("PRUEBA", "demo01", "111", null);
		assertEquals("10.00", en(r, "Salida.SALDO"));
		assertEquals("COP", en(r, "Salida.Detalle.DIVISA"));
		assertEquals("Pago nomina", en(r, "Salida.Lista.0.CONCEPTO"));
		assertEquals("a=b", en(r, "Salida.Lista.1.CONCEPTO"));
		assertEquals("", en(r, "Salida.Lista.1.IMPORTE"));
		assertEquals("2", r.get("continuacion"));
		r = pedir("PRUEBA", "demo01", "111", r.get("continuacion"));
		assertEquals(1, ((List<?>) en(r, "Salida.Lista")).size());
		assertNull(r.get("SALDO"));
		assertNull(r.get("continuacion"));
	}

	@Test
	public void errores() {
		assertEquals("PRU0001", en(pedir("PRUEBA", "demo02", null, null), "OMComun.CodigoError"));
		assertEquals("HOST0001", en(pedir("PRUEBA", "demo02", "222", null), "OMComun.CodigoError"));
		assertEquals("HOST0001", en(pedir("NO_EXISTE", "demo01", "111", null), "OMComun.CodigoError"));
	}
}
