package com.meltenix.bc.col.web.seguros;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;

/**
 * Reads and appends insurance sale records to the file whose path comes from the RUTA_SEGUROS key
 * in seguros.properties.
 */
public class ArchivoVentaSeguros {

	/** Nombre del fichero de propiedades */
	private static final String SEGUROS_PROPIEDADES = "seguros.properties";
	private static final String NOMBRE_AIX = "AIX";
	private static final String NOMBRE_SOLARIS = "Solaris";

	/**
	 * Compared by exact equality with NOMBRE_AIX and NOMBRE_SOLARIS, so any other spelling of the
	 * OS name skips the chown step.
	 */
	String nombreSistemaOperativo = System.getProperty("os.name");

	/**
	 * Devuelve el valor de una propiedad dada
	 * 
	 * @param propiedad
	 *            Propiedad de la que se desea obtener el valor
	 * @return Valor de la propiedad. null si la propiedad no existe
	 */
	private String devuelvePropiedad(String propiedad) throws IOException {
		Properties prop = new Properties();
		// The resource is resolved relative to this class's package, so seguros.properties must
		// sit beside the class.
		InputStream in = this.getClass().getResourceAsStream(SEGUROS_PROPIEDADES);
		prop.load(in);
		String dato_propiedad = prop.getProperty(propiedad);
		in.close();
		return dato_propiedad;
	}

	/**
	 * Lee el fichero indicado en la propiedad RUTA_SEGUROS
	 * 
	 * @return contenido del fichero
	 */
	public String leer() throws IOException {
		// The properties file is loaded again on every call, so edits to the path take effect
		// without a restart.
		String ruta = this.devuelvePropiedad("RUTA_SEGUROS");
		try {
			File file = new File(ruta);
			if (file.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(file));
				// Every line, including the first, is prefixed with a newline, so a non-empty
				// result always starts with one. A missing file gives an empty string.
				String contenido = "", linea;
				while ((linea = br.readLine()) != null)
					contenido += ("\n" + linea);
				br.close();
				return contenido;
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Escribe los datos pasados como parametro al final del fichero
	 * 
	 * @param contenido
	 *            Contenido que se anadira
	 */
	public boolean escribir(String contenido) throws IOException,
			InterruptedException {
		String ruta = this.devuelvePropiedad("RUTA_SEGUROS");
		String comando = "";
		String permisos = "usrcrypt:VentasW";
		String encabezado = "Fecha;Codigo_producto;Modalidad_producto;Tipo_identificacion;Identificacion;Nombre_asegurado;Apellido1_asegurado;"
				+ "Apellido2_asegurado;Direccion_cliente;Ocupacion;Correo_electronico;Medio_de_pago;Ultimos_cuatro_digitos;Valor_asegurado;"
				+ "Periodicidad_pago;Estado_civil;Empresa_trabaja;Cargo;Correo2";

		try {
			File file = new File(ruta);
			BufferedWriter bw;
			// An existing file gets a line break before the new record, so records stay one per
			// line without a trailing newline.
			if (file.exists()) {
				bw = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(file, true)));
				bw.newLine();
				bw.write(contenido);
			} else {
				// The header is written only when the file is created, which keeps it as the first
				// line exactly once.
				bw = new BufferedWriter(new FileWriter(file));
				bw.write(encabezado);
                bw.newLine();
                bw.write(contenido);
			}
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException("Error al escribir el fichero de ventas: " + ruta, e);
		}

		// Runs after the writer is closed, so ownership changes on a file that is already on disk.
		try {
			// si es AIX o solaris se asignan los permisos realizando un chown
			if (nombreSistemaOperativo.equals(NOMBRE_AIX) 
					|| nombreSistemaOperativo.equals(NOMBRE_SOLARIS)) {
				comando = new StringBuffer(" chown ").append(permisos)
						.append(" ").append(ruta).toString();
				Process proc;    
		        System.out.println(comando);         
		        proc = Runtime.getRuntime().exec(comando);      
		        // Waits for chown to finish, so the method returns only after ownership has been
		        // set.
		        proc.waitFor();
			}
			return false;
		} catch (IOException e) {
			System.out
					.println("APIComandos : Error al intentar asignar permisos a los  ficheros");
			throw new IOException(
					"APIComandos : Error al intentar asignar permisos a los  ficheros");
		}
	}
}
