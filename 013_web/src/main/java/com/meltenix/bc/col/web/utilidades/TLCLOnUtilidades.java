/*
 * Holds string checks, a per-country lookup of how to treat an order, and cleanup of a temporary
 * print directory. The two digit checks differ only in that compruebaNumerico lowercases and trims
 * first; borrarHTML reads the directory from the Settings key impresion.RUTA_TEMPORAL and calls
 * estaDentroDeRuta before deleting a named file.
 */
package com.meltenix.bc.col.web.utilidades;

import com.ibm.dse.base.Settings;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

 public class TLCLOnUtilidades{
	// Rellena la cadena por la izquierda con el caracter indicado hasta la longitud dada
	public String anadirChar(String cadena, int longitud, char caracter){
		String cadenaRellenada = new String();
		String carRellenoString = new Character(caracter).toString();
		// A null input yields longitud copies of the fill character, so (null, 3, '0') gives
		// "000".
		if (cadena == null){
			String cadenaNull = ""; 
			for (int x=0; x<longitud; x++)
				cadenaNull = cadenaNull.concat(carRellenoString);
			return cadenaNull;
		}
		
		if (longitud > 0 && carRellenoString.length() == 1){
			// If cadena already has longitud characters or more this count is zero or negative and
			// cadena comes back unchanged; ("7", 3, '0') gives "007".
			int LONG_RELLENO = longitud-cadena.length();
			for (int x=0; x<LONG_RELLENO; x++)
				cadenaRellenada = cadenaRellenada.concat(carRellenoString);
			
			cadenaRellenada = cadenaRellenada+cadena;
		}
		return cadenaRellenada;
	}

	public boolean compruebaNumerico(String cadena){
		// Whitespace-only input trims to empty and is rejected; a null argument throws, and
		// Character.isDigit also accepts non-ASCII Unicode digits.
		String valorLeidoAux = cadena.toLowerCase().trim();
		if (valorLeidoAux.equals(""))
			return false;
		char caracteres[] = valorLeidoAux.toCharArray();				
		for(int i = 0; i < caracteres.length; i++){
			if (!Character.isDigit(caracteres[i])){
				return false;
			}
		}
		return true;
	}
	public String getTratamiento(String pais, String orden){
		// The table is rebuilt on every call and holds only country "pr" with orders nom, rec and
		// tra; ("pr", "rec") gives the ignore result and any other pair gives lanzar_excepcion.
		Hashtable hRegistros = new Hashtable();
		Vector vOrdenes;
		vOrdenes = new Vector();
		vOrdenes.add(new String("nom"));
		vOrdenes.add(new String("rec"));
		vOrdenes.add(new String("tra"));
		hRegistros.put("pr",vOrdenes);
				
		if (hRegistros.containsKey(pais)) {
			TLCLTrace.trace(TLCLTrace.Debug, "TLCLTratamientoExcepcionInc.", "getTratamiento", "-Debug- -> Pais Encontrado..... ", null);
			Vector vResultado = (Vector)hRegistros.get(pais);
	
			if (vResultado.contains(orden)){
		 		return "ignorar_Fin_de_Fichero" ;
			}
		}
		return "lanzar_excepcion";
			
	}
	public boolean isNumero(String cadena){
		String valorLeidoAux = cadena;
		if (valorLeidoAux.equals(""))
			return false;
		char caracteres[] = valorLeidoAux.toCharArray();				
		for(int i = 0; i < caracteres.length; i++){
			if (!Character.isDigit(caracteres[i])){
				return false;
			}
		}
		return true;
	}
	
	
	// Borra el fichero indicado y los ficheros temporales con mas de 10 minutos de antiguedad
	public void borrarHTML(String nomFichero){
		
		File fDirectorio = null;
		File fArchivo = null;
		long lFichero = 0;
		Date dHoy = null;
		long difHorariaHoras = 0;
		String sRuta = null;
		
		String sListaArchivos[]=(String[])null;
		
		try{
			sRuta = String.valueOf(Settings.getSettings().getValueAt("impresion.RUTA_TEMPORAL")).concat(File.separator);
			
			// The text "null" counts as no name; a real null throws, the catch swallows it and the
			// old-file sweep below is skipped as well.
			if ((!nomFichero.equals("null"))&&(!nomFichero.equals(""))){
				fArchivo = new File(sRuta.concat(nomFichero));
				// A name such as ../x whose canonical path resolves outside the temporary
				// directory is not deleted.
				if (estaDentroDeRuta(fArchivo, sRuta)){
					if (fArchivo.exists())
						fArchivo.delete();
					TLCLTrace.trace(TLCLTrace.Debug, "TLCLUtilidades", "borrarHMTL", new StringBuffer("-Debug- El Archivo Temporal <").append(sRuta).append(nomFichero).append("> ha sido borrado").toString(), null);
				}
			}
			
			fDirectorio = new File(sRuta);
			
			if((fDirectorio.isDirectory())&&(fDirectorio.exists())){

				sListaArchivos = fDirectorio.list();
				dHoy = new Date();

				for (int i=0; i<sListaArchivos.length;i++){
					fArchivo = new File(sRuta.concat(sListaArchivos[i]));

					if ((fArchivo.exists()) && (fArchivo.isFile())){

						lFichero = fArchivo.lastModified();
						// The value is in minutes: a file modified 660000 ms ago gives 660 s, then
						// 11, which is over 10 and deleted; one exactly 10 minutes old is kept.
						difHorariaHoras = ((dHoy.getTime() - lFichero)/1000)/60;
						
						if (difHorariaHoras>10){
							fArchivo.delete();
							TLCLTrace.trace(TLCLTrace.Debug, "TLCLUtilidades", "borrarHMTL", new StringBuffer("-Debug- El Archivo Temporal <").append(sRuta).append(sListaArchivos[i]).append("> ha sido borrado").toString(), null);
						}
					}
				}
			}
			
		}catch (Exception e) {
			TLCLTrace.trace(TLCLTrace.Debug, "TLCLUtilidades", "borrarHMTL", "-Debug- Error genérico borrando el HTML temporal...", null);
		}
	}

	// Comprueba que el fichero se encuentra dentro del directorio indicado
	private boolean estaDentroDeRuta(File fArchivo, String sRuta) throws IOException{
		String sBase = new File(sRuta).getCanonicalPath();
		// The trailing separator keeps a sibling such as "tmp2" from passing the prefix test for
		// base "tmp".
		if (!sBase.endsWith(File.separator))
			sBase = sBase.concat(File.separator);
		return fArchivo.getCanonicalPath().startsWith(sBase);
	}
}
