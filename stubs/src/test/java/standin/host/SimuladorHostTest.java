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

	private Map<String, Object> operar(String usuario, String oper, String cuenta) {
		Map<String, Object> entrada = new HashMap<String, Object>();
		entrada.put("OPER", oper);
		entrada.put("CUENTA", cuenta);
		Map<String, Object> peticion = new HashMap<String, Object>();
		peticion.put("transaccion", "PRUEBA_MEMORIA");
		peticion.put("usuario", usuario);
		peticion.put("Entrada", entrada);
		return host.apply(peticion);
	}

	/** What a user registers is listed and found for him only; a deletion hides the data file's row too. */
	@Test
	public void memoriaDeAltasYBajas() {
		assertEquals("PRU0002", en(operar("demo08", "C", "AH333"), "OMComun.CodigoError"));
		operar("demo08", "A", "AH333");
		assertEquals("S", en(operar("demo08", "C", "AH333"), "Salida.INSCRITA"));
		assertEquals("PRU0002", en(operar("demo09", "C", "AH333"), "OMComun.CodigoError"));
		assertEquals(3, ((List<?>) en(operar("demo08", "L", null), "Salida.Lista")).size());
		assertEquals("alta", en(operar("demo08", "L", null), "Salida.Lista.2.ORIGEN"));
		assertEquals("AH", en(operar("demo08", "L", null), "Salida.Lista.2.TIPO"));
		operar("demo08", "B", "AH333");
		operar("demo08", "B", "CC111");
		assertEquals("222", en(operar("demo08", "L", null), "Salida.Lista.0.NUMERO"));
		assertEquals(1, ((List<?>) en(operar("demo08", "L", null), "Salida.Lista")).size());
		assertEquals(2, ((List<?>) en(operar("demo09", "L", null), "Salida.Lista")).size());
	}
}
