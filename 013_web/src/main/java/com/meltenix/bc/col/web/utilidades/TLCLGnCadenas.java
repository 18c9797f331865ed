package com.meltenix.bc.col.web.utilidades;

import com.meltenix.ii.sf.base.BbvaARQException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.internet.InternetAddress;

import tlcl.configuracion.TLCLGnAplicacion;

/**
 * Static string helpers for HTML display, numeric and date checks, padding and splitting; only
 * cadenaToString, extraer, formatoMascara and strComillasSQL need an instance.
 */
public class TLCLGnCadenas implements Serializable {

	/**
	 * Breaks text into HTML lines of at most maxCaracteresLinea characters, each ending in <BR>;
	 * text with no newline and no run of maxCaracteresLinea non-newline characters comes back
	 * unchanged, without <BR>.
	 */
	public static String adaptaTextoHtml(String conceptos, int maxCaracteresLinea) {
			String sDatos = "";
			if (conceptos == null || conceptos.length() == 0) return sDatos;
			String sAuxConcepto = "";
			String sLinea  			= "";
			String anadeBlancosPpio = "";
			int posAnteriorBR		= 0;
			int posActualBR 		= 0;
			Vector posicionSaltoLinea = new Vector();
			Vector posicionEspacio    = new Vector();
			Vector espacioPrincipio   = new Vector();
			//se buscan los saltos de linea /n
			posicionSaltoLinea = buscaCaracter(conceptos, "\n", maxCaracteresLinea);
			if (posicionSaltoLinea.size() > 0) {
				// Runs one pass beyond the last break point (m equals size) to emit the tail after
				// the final break.
				for(int m=0; m <= posicionSaltoLinea.size(); m++) {
					sLinea = "";
					espacioPrincipio.removeAllElements();
					if(m == posicionSaltoLinea.size()) {
						// The tail is cut to maxCaracteresLinea characters; anything past that is
						// dropped.
						if(conceptos.length() > posActualBR+maxCaracteresLinea) {
							sAuxConcepto = conceptos.substring((posActualBR+1), (posActualBR+1+maxCaracteresLinea));
							// Moving back one keeps the next start, posActualBR + 1, on the
							// character right after the cut.
							posActualBR--;
						} else
							sAuxConcepto = conceptos.substring(posActualBR+1);
					} else {
						posActualBR = ((Integer)posicionSaltoLinea.elementAt(m)).intValue();
						// A segment reaching the width limit is cut there instead of at the break.
						if((posActualBR - posAnteriorBR)>= maxCaracteresLinea) {
							sAuxConcepto = conceptos.substring(posAnteriorBR, (posAnteriorBR + maxCaracteresLinea));
							posActualBR--;//para resituarlo
						} else
							sAuxConcepto = conceptos.substring(posAnteriorBR, posActualBR);
					}
					//miro si hay espacios por delante para sumarle luego &nbsp;
					char a[] = sAuxConcepto.toCharArray();
					char b[] = " ".toCharArray();
					// Only leading spaces are counted, so indentation survives as &nbsp; after
					// trim() removes it.
					for(int h=0; h < sAuxConcepto.length(); h++) {
						if(a[h] == b[0]) {
							Integer posi = new Integer(h);
							espacioPrincipio.addElement(posi);
						} else break;//solo cuentan los espacios iniciales
					}
					sAuxConcepto = sAuxConcepto.trim();
					// le añado los nbsp
					anadeBlancosPpio = "";
					for(int f=0; f < espacioPrincipio.size(); f++)
						anadeBlancosPpio += "&nbsp;";

					// Offsets are taken after trimming, so they index sAuxConcepto as it now
					// stands.
					posicionEspacio = buscaCaracter(sAuxConcepto, " ");
					int contPosiEspacios = 0;
					int posEspAnterior	= 0;
					int posEspActual		= 0;
					if(posicionEspacio.size() > 0) {
						for (int t = 0; t < posicionEspacio.size(); t++) {
							posEspActual = ((Integer)posicionEspacio.elementAt(t)).intValue();
							// Equal offsets mean consecutive spaces; nothing is appended between
							// them, so each space yields exactly one &nbsp;.
							if(posEspActual!=posEspAnterior)
								sLinea = sLinea + sAuxConcepto.substring((t == 0) ? posEspAnterior : posEspAnterior + 1, posEspActual) + "&nbsp;";
							// After the last space the rest of the line, past that space, is
							// appended.
							if((t+1) == posicionEspacio.size())
								sLinea = sLinea + sAuxConcepto.substring(posEspActual + 1);
							posEspAnterior = posEspActual;
						}
					} else sLinea = sAuxConcepto;
					sAuxConcepto = anadeBlancosPpio + sLinea;
					sDatos = sDatos + sAuxConcepto + "<BR>";
					// The next segment starts just past the break character, so the newline itself
					// never reaches the output.
					posAnteriorBR = (posActualBR + 1);
				}
			} else sDatos = conceptos;
			return sDatos;

	}

	/**
	 * Returns the positions of every occurrence of the first character of sCaracter; null or empty
	 * arguments give an empty Vector.
	 */
	public static Vector buscaCaracter(String texto, String sCaracter) {
		Vector vSalida = new Vector();
		if (texto == null || texto.length() == 0) return vSalida;
		if (sCaracter == null || sCaracter.length() == 0) return vSalida;
		char a[] = texto.toCharArray();
		char b[] = sCaracter.toCharArray();
		for(int h=0; h < texto.length(); h++) {
			if(a[h] == b[0]) {
				Integer posi = new Integer(h);
				vSalida.addElement(posi);
			}
		}
		return vSalida;
	}

	/**
	 * Like buscaCaracter, but also adds position h+1 after every maxCaracteres consecutive
	 * non-matching characters. Example: "abcdefg" with width 3 gives 3 and 6.
	 */
	public static Vector buscaCaracter(String texto, String sCaracter, int maxCaracteres) {
		Vector vSalida = new Vector();
		int contador = 0;
		if (texto == null || texto.length() == 0) return vSalida;
		if (sCaracter == null || sCaracter.length() == 0) return vSalida;
		char a[] = texto.toCharArray();
		char b[] = sCaracter.toCharArray();
		for(int h=0; h < texto.length(); h++) {
			if(a[h] == b[0]) {
				Integer posi = new Integer(h);
				vSalida.addElement(posi);
				contador = 0;
			} else {
				contador++;
				// The counter resets on every real match and every synthetic cut, so cuts fall
				// exactly every maxCaracteres characters.
				if(contador==maxCaracteres) {
					Integer posi = new Integer(h+1);
					vSalida.addElement(posi);
					contador = 0;
				}
			}
		}
		return vSalida;
	}

	/**
	 * Binary search over a Vector of Strings sorted ascending; returns the index of the last
	 * element not greater than codigoBuscado, or -1 if all are greater.
	 */
	public static int buscar(Vector codigos, String codigoBuscado)
	{
		int k = -1, j = codigos.size(), e;
		// Invariant: elements at or below k compare <= the key, elements at or above j compare >
		// it; the loop stops when they are adjacent.
		while(k+1 != j)
		{
			e = (k+j)/2;
			if( ((String)codigos.elementAt(e)).compareTo(codigoBuscado) <= 0)
				k = e;
			else
				j = e;
		}
		return k;
	}

	/**
	 * Returns the last i+1 characters, not i. Example: "ABCDE" with i=2 gives "CDE".
	 */
	public static String cadenaDerecha(String cadena, int i)
	{
		String resultado="";
		resultado = cadena.substring(cadena.length()-i-1);
		return resultado;
	}

	/**
	 * Text after the last sCaracter; with no occurrence lastIndexOf gives -1, so the whole string
	 * comes back.
	 */
	public static String cadenaDerechaCaracter(String sCadena, String sCaracter)
	{
		String sRespuesta = "";
		try
			{
			sRespuesta = sCadena.substring(sCadena.lastIndexOf(sCaracter) + 1);
			}
		catch(Exception e) {/*Se devolverá "" por estar inicializado*/}
		return sRespuesta;
	}

	/**
	 * Leading or trailing separators are padded with a marker token "0" so the tokenizer returns
	 * an empty element for them; interior empty fields are still dropped.
	 */
	public String[] cadenaToString(String cadena,String separador)
	{
	// Trocea la cadena por el separador. Si empieza o acaba por el separador,
	// el primer o el último elemento devuelto es "".
		String cadenavacia="";
		// Appending the int 0 makes the marker the string "0".
		cadenavacia+=0;
		boolean bVacioInicio = cadena.substring(0,1).equals(separador);
		boolean bVacioFin = cadena.substring(cadena.length()-1).equals(separador);
		if (bVacioInicio) cadena = cadenavacia + cadena;
		if (bVacioFin) cadena = cadena + cadenavacia;
		StringTokenizer tokenizer = new StringTokenizer(cadena,separador);
		Vector miVector = new Vector();
		while(tokenizer.hasMoreElements())
			miVector.addElement(tokenizer.nextElement());
		int i = miVector.size();
		String[] retorno = new String[i];
		String sValor = "";
		try
		{
			for(int j=0;j<i;j++)
				{
				String temporal = (String) miVector.elementAt(j);
				// Only a padded first or last token becomes ""; a real "0" field is kept.
				if (temporal.equals(cadenavacia) && ((j == 0 && bVacioInicio) || (j == i-1 && bVacioFin))) temporal = "";
				sValor = temporal;
				retorno[j] = sValor;
				}
		}
		catch(Exception e)
		{TLCLGnAplicacion.imprimirTraza("ERROR: "+e);}
		return retorno;
	}

	public static String cambiarBlancosEnHTML(String cadena) throws Exception
	{
		/*
		 	Convierte una cadena (podria ser por ejemplo | | | | ) en una cadena preparada
			para pintar en HTML SIN PERDER WHITE SPACES. De este modo podremos preparar cadenas
			que queremos que se vean bien en HTML con espacios (presupuesto por ejemplo)
		*/
		String resul = "";
		// Every single space becomes &nbsp;, so runs of spaces keep their width in HTML.
		resul = TLCLGnCadenas.sustituirCadenaPorOtraCadena(cadena," ","&nbsp;");
		return resul;
	}

	public static String cambiarYnbspABlancos(String cadena) throws Exception {
		/*
		Cambiar carácter &nbsp por blanco
		*/
		char car1 = 160;
		char car2 = 32;
		return cadena.replace(car1, car2);
	}

	public static String eliminarEspacios(String sCadena)
	{
		/*
		Eliminar espacios de una cadena
		*/
	String sRespuesta = "";
	String sCaracterAntiguo = " ";
	int iFinal;
	int iPosicion;
	// Loops once per space found, removing the first remaining space each time.
	iFinal = numCaracteres(sCadena,sCaracterAntiguo);
	if(iFinal == 0) sRespuesta = sCadena;
	for(int i=0;i<iFinal;i++)
		{
		iPosicion = sCadena.indexOf(sCaracterAntiguo);
		if(iPosicion == -1)
			sRespuesta = sCadena;
		else
			{
			sRespuesta = sCadena.substring(0,iPosicion) + sCadena.substring(iPosicion+1,sCadena.length());
			sCadena = sRespuesta;
			}
		}
	return sRespuesta;
	}

	public static boolean esNumericoAlfabetico(String cadena)
	{
	/*	Se determina si una cadena es alfanumérica */
		return esNumericoAlfabetico(cadena, false);
	}

	public static boolean esNumericoAlfabetico(String cadena, boolean blancos)
	{
	/*	Se determina si una cadena es alfanumérica */
		boolean bRespuesta = true;
		boolean bSalir = false;
		String car = "";
		String sControl = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		int n=0;
		if(blancos) sControl += " ";
		// Stops at the first character outside the allowed set; an empty string is accepted.
		while(n < cadena.length() && !bSalir)
			{
			car = cadena.substring(n,n+1);
			if(sControl.indexOf(car) == -1)
				{
				bSalir = true;
				bRespuesta = false;
				}
			n++;
			}
		return bRespuesta;
	}

	public static boolean esNumericoDecimal(String sCadena)
	{
		/*Se controla si la cadena introducida es un número incluyendo el "punto" como
			carácter decimal*/
		String numeros = "0123456789.";
		int punto = 0;
		boolean resultado = true;
		if (sCadena==null || sCadena.trim().equals(""))
			{
	    	resultado=false;
			return resultado;
			}
	    for (int x=0; x < sCadena.length(); x++)
		    {
			if (sCadena.charAt(x)=='.') punto++;
			// A second dot fails the check; a lone "." is accepted.
			if (numeros.indexOf(sCadena.charAt(x)) == -1  || punto == 2) resultado = false;
			}
		return resultado;
	}

	public static boolean esNumericoNegativo(String sCadena)
	{
		/*
		 	Se determina si una cadena es numérica
		    admitiendo la '-' para reconocer números negativos
		*/
		String numeros = "0123456789.-";
		int iCharDecimal = 0;
		int iCharNegativo = 0;
		int iPriPosCharNoCero = 0;
		boolean resultado = true;
		if (sCadena==null || sCadena.trim().equals(""))
			{
	    	resultado=false;
			return resultado;
			}
	    // Allows at most one '.' and one '-' anywhere, before the position check below.
	    for (int iChar=0; iChar < sCadena.length() && resultado; iChar++)
		    {
			if (sCadena.charAt(iChar)=='.') iCharDecimal++;
			if (sCadena.charAt(iChar)=='-') iCharNegativo++;
			if (numeros.indexOf(sCadena.charAt(iChar)) == -1 || iCharDecimal == 2 || iCharNegativo == 2) resultado = false;
			}
		/*
			Si resultado es true y se ha encontrado un '-' dentro de la cadena,
			se mira que todos los carácteres que tiene por delante sean '0'
		*/
		if(resultado && sCadena.indexOf("-")!=-1)
			{
			boolean bSalir = false;
			// Finds the first character that is not '0'.
			for(int k=0; k < sCadena.length() && !bSalir; k++)
				{
				if(!(new Character(sCadena.charAt(k))).toString().equals("0"))
					{
					iPriPosCharNoCero = k;
					bSalir = true;
					}
				}

			// The '-' is accepted only if every character before it is '0'. Example: "00-5"
			// passes, "1-5" fails.
			if(bSalir && iPriPosCharNoCero < sCadena.indexOf("-")) resultado = false;
			}

  		return resultado;
	}

	public static boolean esNumericoNoDecimal(String sCadena)
	{
	/*	Se determina si una cadena es numérica */
		String numeros = "0123456789";
		boolean resultado = true;
		if (sCadena==null || sCadena.trim().equals(""))
			{
	    	resultado=false;
			return resultado;
			}
	    for (int x=0; x < sCadena.length(); x++)
		    {
			if (numeros.indexOf(sCadena.charAt(x)) == -1) resultado = false;
			}
		return resultado;
	}

	/**
	 * True for an empty string as well as for one made only of spaces.
	 */
	public static boolean esTodoBlancos(String auxiliar)
	{
		int contador=0;
		for(int n=0;n<auxiliar.length();n++)
			if (auxiliar.substring(n,n+1).equals(" "))
				contador++;
		if (contador==auxiliar.length())
			return true;
		else
			return false;
	}

	public String extraer(String sCad,int iPos,int iNum)
	{
			String sResul = "";
			String sAux = "";
			sAux = sCad.substring(iPos);
			sResul = sAux.substring(0,iNum);
			return sResul;
	}

	/**
	 * Expects exactly eight digits yyyymmdd; a shorter non-blank string throws on substring.
	 */
	public static String fechaDMY(String sFecha)
	{
	/*	Pasa una fecha aaaammdd a ddmmaaaa	*/
		String sRespuesta = "";
		if(!sFecha.trim().equals(""))
			sRespuesta = sFecha.substring(6) + sFecha.substring(4,6) + sFecha.substring(0,4);
		else
			sRespuesta = sFecha;
		return sRespuesta;
	}

	public static String fechaGuiones(String sFecha)
	{
	/*	Pasa una fecha aaaammdd a dd/mm/aaaa	*/
		String sRespuestaFormatoddmmaaaa = "";
		String sRespuestaFormatoConGuion = "";
		sRespuestaFormatoddmmaaaa = fechaDMY(sFecha);
		// Slicing needs the eight characters returned by fechaDMY.
		if(!sFecha.trim().equals(""))
			{
			sRespuestaFormatoConGuion = sRespuestaFormatoddmmaaaa.substring(0,2);
			sRespuestaFormatoConGuion = sRespuestaFormatoConGuion + "/";
			sRespuestaFormatoConGuion = sRespuestaFormatoConGuion + sRespuestaFormatoddmmaaaa.substring(2,4);
			sRespuestaFormatoConGuion = sRespuestaFormatoConGuion + "/";
			sRespuestaFormatoConGuion = sRespuestaFormatoConGuion + sRespuestaFormatoddmmaaaa.substring(4,8);
			}
		else
			sRespuestaFormatoConGuion = sFecha;
		return sRespuestaFormatoConGuion;
	}

	public static String fechaYMD(String sFecha)
	{
	/*	Pasa una fecha ddmmaaaa a aaaammdd	*/
		String sRespuesta = "";
		if(!sFecha.trim().equals(""))
			sRespuesta = sFecha.substring(4) + sFecha.substring(2,4) + sFecha.substring(0,2);
		else
			sRespuesta = sFecha;
		return sRespuesta;
	}

	public String formatoMascara(float valor, String smascara)
	{
		String valorformateadomascara = "";
		return String.valueOf(valor);
	}

	/**
	 * Judges the bytes of the platform default encoding; control bytes 0 to 31 fail, and negative
	 * bytes from multibyte characters pass.
	 */
	public static boolean isImprimible(String cadena)
	{
	//		Se determina si una cadena está formada por caracteres imprimibles

	    boolean bImprimible = true;
		byte aBytes[] = cadena.getBytes();

		for( int i=0; i<aBytes.length && bImprimible ; i++ )
			{
			bImprimible = (aBytes[i]<0 || aBytes[i]>31);
			}
		return bImprimible;
	}

	public static int numCaracteres(String cadena,String caracterBuscado)
	{
		/* Determina el número de ocurrencias de un carácter dado
			dentro de una cadena */
		int num=0;
		int iPosicion = 0;
		while(iPosicion!=-1)
		{
			// Each match advances by one character, so multi-character searches may count
			// overlapping matches. Example: "aaa" contains "aa" twice.
			iPosicion = cadena.indexOf(caracterBuscado);
			if (iPosicion!=-1)
			{
				num++;
				cadena = cadena.substring(iPosicion+1);
			}
		}
		return num;
	}

	/**
	 * Removes only the first occurrence, and only one character, at that position.
	 */
	public static String quitaCaracter(String sCadena, String sCaracter)
	{
		String sRespuesta = "";
		int iPosicion = sCadena.indexOf(sCaracter);
		if(iPosicion == -1)
		sRespuesta = sCadena;
		else
		sRespuesta = sCadena.substring(0,iPosicion) + sCadena.substring(iPosicion+1,sCadena.length());
		return sRespuesta;
	}
	public static String quitaCerosPorIzquierda(String sCadena)
	{
		// An all-zero string becomes "".
		while(sCadena.length()>0 && sCadena.substring(0,1).equalsIgnoreCase("0"))
			sCadena = sCadena.substring(1, sCadena.length());
		return sCadena;
	}

	public static String reemplazar(String sCad,int iPos,String sSubCad)
	{
		String sResul = "";
		// Replaces the single character at iPos with sSubCad.
		sResul = sCad.substring(0,iPos) + sSubCad + sCad.substring(iPos+1);
		return sResul;
	}

	public static String rellenarCentro(int longtotal, String cadenaInicial, String cadenaFinal, char caracter)
	{
// se rellenan los huecos en blanco entre dos Strings devolviendo el String resultante.
	while(cadenaInicial.length()+cadenaFinal.length()< longtotal)
	cadenaInicial = cadenaInicial+caracter;
	cadenaInicial = cadenaInicial+cadenaFinal;
	return cadenaInicial;
	}
	public static String rellenarDrch(int longtotal, String cadena, char caracter)
	{
// se rellenan los huecos de la derecha  de un String devolviendo el String resultante.
	while(cadena.length()< longtotal)
	cadena = cadena+caracter;
	return cadena;
	}
	public static String rellenarIzq(int longtotal, String cadena, char caracter)
	{
// se rellenan los huecos de la izquierda de un String devolviendo el String resultante.
	while(cadena.length()< longtotal)
	cadena = caracter+cadena;
	return cadena;
	}

	public static String repetir(int iValor, String sCad)
	{
		String sResul = "";
		String sCadAux = "";
		int iIndice = 0;
		for(iIndice = 0;iIndice < iValor;iIndice ++)
			sCadAux = sCadAux + sCad;
		sResul = sCadAux;
		return sResul;
	}

	public static String signoNegativoAPrimeraPosicion(String sCadena)
	{
		/*
			Controlar la posicion del signo del importe de las partidas
			El signo - lo muestro a la izquierda. Si me envian un positivo no lo cambio.
		*/
		String sRespuesta;
		int iPosSignoNegativo = sCadena.indexOf('-');
		// A '-' at the start, or no sign, leaves the string as it is; otherwise the first '-'
		// moves to the front. Example: "12,50-" becomes "-12,50".
		if((iPosSignoNegativo == -1) || (iPosSignoNegativo == 0))
			sRespuesta = sCadena;
		else
			sRespuesta = "-"+
				sCadena.substring(0,iPosSignoNegativo) +
				sCadena.substring(iPosSignoNegativo+1,sCadena.length());

		return sRespuesta;

	}

	public String strComillasSQL(String cadena)
	{
		/*	Duplica las comillas simples; si cadena es null devuelve ""	*/
		String sResul = "";
		if (cadena == null)	return sResul;
		String sAux = "";
		String c = "";
		int iIndice = 0;
		for(iIndice = 0;iIndice < cadena.length();iIndice ++)
			{
			c = cadena.substring(iIndice,iIndice + 1);
			if (c.equals("'"))
				sAux = sAux + "''";
			else
				sAux = sAux + c;
			}
		sResul = sAux;
		return sResul;
	}

	public static String sustituirCadenaPorOtraCadena(String sCadena, String sCadenaAntiguo, String sCadenaNuevo)
	{
		/*
		Sustitución de una cadena de caracteres por otra
		*/
		String sRespuesta = "";
		int iFinal;
		int iPosicion;
		// The count comes from numCaracteres, so the loop runs once per match found.
		iFinal = numCaracteres(sCadena,sCadenaAntiguo);
		if(iFinal == 0) sRespuesta = sCadena;
		for(int i=0;i<iFinal;i++)
			{
			iPosicion = sCadena.indexOf(sCadenaAntiguo);
			if(iPosicion == -1) sRespuesta = sCadena;
			else
				{
				// The whole match is skipped, so the text after it follows the new string.
				sRespuesta = sCadena.substring(0,iPosicion) + sCadenaNuevo + sCadena.substring(iPosicion+sCadenaAntiguo.length(),sCadena.length());
				sCadena = sRespuesta;
				}
			}
		return sRespuesta;
	}

	public static String sustituirCaracteresIzq(String cadena, char c1, char c2) throws BbvaARQException
	{
		/*
			Sustituye la secuencia de caracteres de la misma clase que hay a la
			izquierda de cadena por el carácter dado.
			Ejemplo:
					Cadena = "00001234";	c1='0'	c2=' ';
					resultado = "    1234";
		*/
		String sResul = "";
		try
		{
			if ((cadena == null) || (cadena.trim().equals("")))
				return sResul;
			int i=0;
			while((i<cadena.length()) && (cadena.charAt(i) == c1))
				{
				// Every leading c1 is replaced in place; the string length never changes.
				cadena = cadena.substring(0,i) + c2 + cadena.substring(i+1,cadena.length());
				i++;
				}
			sResul = cadena;
		}
		catch(Exception e)
		{
		TLCLTrace.trace(8, "TLCLGnDivisa", "sustituirCaracteresIzq()", e.toString(), e);
			throw BbvaARQException.tipificarExcepcion(null, e);
		}
		return sResul;
	}

	public static String sustituirCaracteresIzq(String cadena, char c1, String c2) throws BbvaARQException
	{
		/*	Similar al anterior, sustituyendo cada carácter por la cadena c2
		*/
		String sResul = "";
		try
		{
			if ((cadena == null) || (cadena.trim().equals("")))
				return sResul;
			int i=0;
			while((i<cadena.length()) && (cadena.charAt(i) == c1))
				{
				// Builds the result from c2 copies, so the length grows or shrinks with the length
				// of c2.
				sResul += c2;
				i++;
				}
			sResul += cadena.substring(i,cadena.length());
		}
		catch(Exception e)
		{
		TLCLTrace.trace(8, "TLCLGnDivisa", "sustituirCaracteresIzq()", e.toString(), e);
			throw BbvaARQException.tipificarExcepcion(null, e);
		}
		return sResul;
	}

	public static String sustituirCaracterPorOtroCaracter(String sCadena, String sCaracterAntiguo, String sCaracterNuevo)
	{
		/*
		Sustitución de un carácter por otro
		*/
	String sRespuesta = "";
	// Only the first character of each argument is used; every occurrence is replaced.
	sRespuesta = sCadena.replace(sCaracterAntiguo.charAt(0), sCaracterNuevo.charAt(0));
	return sRespuesta;
	}

	public static Object tratarCadenasObjeto(Object inf)
 	{
		/*
			Coge un objeto y recorta todos sus strings públicos; los nulos o similares a
			"" ó "       " pasan a " ", y los &nbsp; se cambian por blancos.
		*/
		Object oRespuesta = inf;
		// getFields returns public fields only, inherited ones included.
		Field aAtributos[] = (inf.getClass()).getFields();
		String sTipo = "";
		String sValor = "";
		String newValor = "";
		try
			{
			for(int i=0; i<aAtributos.length; i++)
				{
				sTipo = (aAtributos[i].getType()).getName();
				if(sTipo.trim().equals("java.lang.String"))
					{
					sValor = (String)aAtributos[i].get(oRespuesta);
					// Null or blank Strings become a single space; the others are trimmed.
					if(sValor == null || sValor.trim().equals(""))
						newValor = " ";
					else
						newValor = sValor.trim();
					if(newValor.equals(""))
						newValor = " ";
					newValor = cambiarYnbspABlancos(newValor);
					aAtributos[i].set(oRespuesta, newValor);
					}
				}
			}
		catch(Exception e){}
		return oRespuesta;
	}

	public static String trimDerecha(String cadena) throws BbvaARQException {
		/*
		Elimina los blancos (espacios, \r y \n) situados a la derecha de cadena,
		es decir, en posiciones con índice mayor. Si cadena está formada por blancos,
		o es nula, devuelve la cadena vacía.
		* Cadena= " PEP AZUL       " devuelve Cadena= " PEP AZUL"
		 */

		String sResul = "";
		char car1 = 160;
		char car2 = 32;
		try {
			if (cadena != null)
				cadena = cadena.replace(car1, car2);
			if ((cadena == null) || (cadena.trim().equals("")))
				return sResul;

			// The blank check above guarantees a non-space character remains, so the loop cannot
			// empty the string.
			while ((cadena.charAt(cadena.length() - 1) == ' ') || (cadena.charAt(cadena.length() - 1) == '\r') || (cadena.charAt(cadena.length() - 1) == '\n'))
 				cadena = cadena.substring(0, cadena.length() - 1);
			sResul = cadena;
		} catch (Exception e) {
			TLCLTrace.trace(8, "TLCLGnDivisa", "trimDerecha()",
					e.toString(), e);
			throw BbvaARQException.tipificarExcepcion(null, e);
		}
		return sResul;
	}

	public static Vector trocearString(String cad, int tamTrozo)
	{
		/* 	Divide la cadena en trozos de tamTrozo caracteres; el último puede ser menor */

		Vector miVector = new Vector();
		int lengthRestante = cad.length();
		boolean bExit = false;
		int puntero = 0;

		while(!bExit)
			{
			// A zero tamTrozo never ends this loop; an empty string returns an empty Vector.
			if(lengthRestante>=tamTrozo)
				{
				miVector.addElement(cad.substring(puntero, puntero + tamTrozo));
				puntero += tamTrozo;
				lengthRestante -= tamTrozo;
				}
			else
				{
				bExit = true;
				if(lengthRestante>0)miVector.addElement(cad.substring(puntero));
				}
			}
		return miVector;
	}

	/****************            VALIDACION DIRECCION DE CORREO     ****************/
	public static boolean validarDireccionEmail(String sCorreoElectronicoRemitente)
	 {
	   boolean resultado=true;
	   try
			 {
			 new InternetAddress(sCorreoElectronicoRemitente);
			 }
	   catch (Exception ex)
			 {
			 resultado=false;
			 }

	   // InternetAddress alone accepts forms this method rejects, so an '@' not in last position
	   // and no ',', '#' or '!' are required too.
	   if (sCorreoElectronicoRemitente.indexOf("@")==-1 ||
		   sCorreoElectronicoRemitente.indexOf(",")!=-1 ||
		   sCorreoElectronicoRemitente.indexOf("#")!=-1 ||
		   sCorreoElectronicoRemitente.indexOf("!")!=-1 ||
		   sCorreoElectronicoRemitente.indexOf("@")==sCorreoElectronicoRemitente.length()-1)
		{
		resultado=false;
		}

	   return resultado;
	  }
}
