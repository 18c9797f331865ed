package com.meltenix.bc.col.web.utilidades;

import com.ibm.dse.base.DSEObjectNotFoundException;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import tlcl.configuracion.TLCLGnAplicacion;

/**
 * <p>
 * Funcionalidades para el tratamiento de las fechas.
 * </p>
 */
public class TLCLGnFecha {

	/**
	 * <p>
	 * Array con los días de cada uno de los meses; en años bisiestos se suma un día
	 * a Febrero.
	 * </p>
	 */
	public int[] diasDelMes = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/**
	 * <p>
	 * Rango del año.
	 * </p>
	 */
	public int anio = 0;

	/**
	 * <p>
	 * Formato de un día
	 * </p>
	 */
	public static final int AAMMDD = 0;

	/**
	 * <p>
	 * Formato de un día
	 * </p>
	 */
	public static final int DDMMAA = 1;

	/** 
	 * Formato de un día
	 */
	public static final int AAAAMMDD = 2;

	/**
	 * <p>
	 * Formato de un día
	 * </p>
	 */
	public static final int DDMMAAAA = 3;

	/**
	 * <p>
	 * Rango del numero del mes,
	 * </p>
	 */
	public int mes = 0;

	/**
	 * <p>
	 * Rango del numero del dia,
	 * </p>
	 */
	public int dia = 0;


	/**
	 * <p>
	 * Determina si una fecha es o no euro.
	 * </p>
	 * @return <code>Indicador de fecha en euros</code>
	 */
	public static boolean bEsFechaEuro() {

		// The result depends only on the current system date.
		boolean bFechaEuro = false;

		// java.sql.Date.toString() gives yyyy-mm-dd. The substrings drop both dashes to get
		// yyyymmdd.
		String fechaActual = fechaActual().toString();

		// Formato yyyymmdd de la fecha del sistema.
		fechaActual = new StringBuffer(fechaActual.substring(0, 4))
		.append(fechaActual.substring(5, 7)).append(fechaActual.substring(8)).toString();

		// Si la fecha del sistema (fecha actual) es mayor o igual a "20020101", se supone
		// que estamos en fecha euro.
		if (fechaActual.compareTo("20020101") != -1) {
			bFechaEuro = true;
		}

		return bFechaEuro;

	} // fin bEsFechaEuro



	/**
	 * <p>
	 * Cambia el formato de una fecha
	 * </p>
	 * Funcionalidad que cambia el formato de una fecha (DDMMYYYY) por (YYYYMMDD)
	 * @param String fechaOrigen 
	 * @return String Fecha en el cambio de formato
	 */
	public static String cambiarFecha (String fechaOrigen) {

		// 8 que es la longitud de los String que se van a crear (YYYYMMDD).
		StringBuffer fechaTmp = new StringBuffer(8);

		// The input is read as DDMMYYYY and needs at least 8 characters. Example: "25122023" gives
		// "20231225".
		fechaTmp = fechaTmp.append(fechaOrigen.substring(4, 8)).
		append(fechaOrigen.substring(2, 4)).append(fechaOrigen.substring(0, 2));

		return fechaTmp.toString();
	}
	// fin cambiarFecha



	/**
	 * <p>
	 * Coge una String formato YYYYMMDD y la transforma a GregorianCalendar
	 * <p>
	 * <code>public GregorianCalendar cambioFecha (String fecha) </code>.
	 * @param String fecha : fecha en formato yyyymmdd 
	 * @return La fecha como un GregorianCalendar.
	 */
	public GregorianCalendar cambioFecha (String fecha) {

		// The input needs at least 8 leading digits or the substring and parse calls throw.
		int anio = new Integer(fecha.substring(0, 4)).intValue();
		int mes = new Integer(fecha.substring(4, 6)).intValue();
		int dia = new Integer(fecha.substring(6, 8)).intValue();
		// Calendar months are 0-based, hence mes-1. The calendar is lenient by default, so an
		// out-of-range day or month rolls over instead of failing.
		GregorianCalendar fechaProceso = new GregorianCalendar(anio, mes-1, dia);
		return fechaProceso;

	}


	/**
	 * <p>Modifica el formato de una fecha a YYYYMMDD</p> 
	 * 
	 * <p>public String cambioFormatoFecha (String fecha)</p>
	 * 
	 * @param fecha String con el formato a modificar.
	 * 		  
	 * @return String con la fecha en el formato YYYYMMDD.
	 */
	public String cambioFormatoFecha(String fecha) {

		String sRespuesta = "";
		// The input is trimmed first, so the length switch ignores surrounding spaces.
		fecha = fecha.trim();
		int longitudFecha = fecha.length();

		// Day and month with one digit are padded with "0". Lengths other than 8, 9 and 10 return
		// "". Example: "5/3/2023" gives "20230305".
		switch(longitudFecha) {
		// D/M/YYYY
		case 8 : sRespuesta = new StringBuffer(fecha.substring(4, 8)).append("0").append(fecha.substring(2, 3))
							.append("0").append(fecha.substring(0, 1)).toString(); break;
		// D/MM/YYYY o DD/M/YYYY
		case 9 : int longDiaMes = longitudFecha - 5;
			     // For a 9-character input the first four characters are either "D/MM" or "DD/M".
			     // The part taken after "/" decides which layout applies.
			     String diaMes = fecha.substring(0, longDiaMes);
			     String mes = TLCLGnCadenas.cadenaDerechaCaracter(diaMes, "/");
			     if(mes.length() == 2) 
			     	sRespuesta = new StringBuffer(fecha.substring(5, 9)).append(fecha.substring(2, 4))
			     				.append("0").append(fecha.substring(0, 1)).toString();
			     else
			     	sRespuesta = new StringBuffer(fecha.substring(5, 9)).append("0").append(fecha.substring(3, 4))
			     				.append(fecha.substring(0, 2)).toString();
			     break;
		// DD/MM/YYYY
		case 10 :sRespuesta = new StringBuffer(fecha.substring(6, 10)).append(fecha.substring(3, 5))
			     			.append(fecha.substring(0, 2)).toString(); break;
		}	

		return sRespuesta;
	}


	/**
	 * <p>
	 * Convierte un GregorianCalendar en una String con formato YYYYMMDD.
	 * </p>
	 * @param fechaCalendar fecha a transformar 
	 * @return La fecha como String en el formato YYYYMMDD
	 */
	public String conversionFecha(GregorianCalendar fechaCalendar) {

		String respuesta = null;
		// The year is written unpadded, so years before 1000 give fewer than eight characters.
		String year = Integer.toString(fechaCalendar.get(GregorianCalendar.YEAR) );
		// MONTH is 0-based, so 1 is added before padding.
		int month = (fechaCalendar.get(GregorianCalendar.MONTH) ) + 1;
		int dia = fechaCalendar.get(Calendar.DAY_OF_MONTH);
		String mess = "";
		String diaa = "";

		if (dia < 10 ) {
			diaa =  new StringBuffer(Integer.toString(0)).append(Integer.toString(dia )).toString();
		} else {
			diaa =  Integer.toString(dia );
		}
		if (month < 10) {
			mess =  new StringBuffer(Integer.toString(0)).append(Integer.toString(month)).toString();
		} else {
			mess =  Integer.toString(month );
		} 

		respuesta =  new StringBuffer(year).append(mess).append(diaa).toString();

		return respuesta;
	}


	/**
	 * <p>
	 * Devuelve el numero de días que tiene el mes en el año que se ajusta a la fecha guardada en el 
	 * Array de los días de los meses.
	 * </p>
	 * @return int
	 */
	private int diasDelMesAnio() {
		// Uses the instance fields mes and anio. mes must be 1..12 or the array index fails.
		// February gets 29 days when esAnioBisiesto() holds.
		int diasMes = diasDelMes[mes-1];
		if (esAnioBisiesto() && mes == 2) {
			diasMes++;
		}
		return diasMes;
	}

	/**
	 * <p>
	 * Realiza la diferencia en número de días entre dos fechas en formato YYYYMMDD.
	 * </p>
	 */
	public double diasDif (String sFechaInicio, String sFechaFin) {

		GregorianCalendar gcInicio = cambioFecha(sFechaInicio);
		GregorianCalendar gcFin = cambioFecha(sFechaFin);

		return diasDif(gcInicio, gcFin);

	}



	/**
	 * <p>
	 * Realiza la diferencia en número de días entre dos fechas.
	 * </p>
	 */
	public double diasDif (GregorianCalendar fechaInicio, GregorianCalendar fechaFin) {

		boolean bEsNegativo = false;
		// The result is signed: positive when fechaFin is later, negative when it is earlier, and
		// 0 for the same day.
		if(fechaInicio.after(fechaFin))
			bEsNegativo = true;

		GregorianCalendar fecha = fechaInicio;

		int anomayor = 0;
		int mesmayor = 0; 
		int diamayor = 0;
		int anomenor = 0;
		int mesmenor = 0;
		int diamenor = 0;
		int dDia = 0;
		int mMes = 0;
		int aAnio = 0;
		int ano1 = fechaInicio.get(GregorianCalendar.YEAR); 
		int ano2 = fechaFin.get(GregorianCalendar.YEAR); 
		int mes1 = fechaInicio.get(GregorianCalendar.MONTH);
		int mes2 = fechaFin.get(GregorianCalendar.MONTH);
		int dia1 = fechaInicio.get(GregorianCalendar.DATE);
		int dia2 = fechaFin.get(GregorianCalendar.DATE);
		double dif = 0.0;

		GregorianCalendar fechamayor, fechamenor;
		anomayor = ano2;
		mesmayor = mes2;
		diamayor = dia2;
		anomenor = ano1; 
		mesmenor = mes1; 
		diamenor = dia1;

		double diasFecha[] = {0.0, 0.0};

		// Para realizar la resta a la fecha antes se tienen que pasar ambas a un número de días.
		int iIndice = 0;
		int mes = 0;

		fechamayor = fechaFin;
		fechamenor = fechaInicio;

		// Saber cual de las 2 fechas es mayor.
		if ( ano1 > ano2 ) {
			anomayor = ano1;
			anomenor = ano2;
			mesmayor = mes1;
			mesmenor = mes2;
			diamayor = dia1;
			diamenor = dia2;
			fechamayor = fechaInicio;
			fechamenor = fechaFin;
		} else if ( ano1 == ano2 ) {
			if ( mes1 > mes2 ) {
				mesmayor = mes1;
				mesmenor = mes2;
				diamayor = dia1;
				diamenor = dia2;
				fechamayor = fechaInicio;
				fechamenor = fechaFin;
			} else if ( mes1 == mes2 ) {
				if ( dia1 > dia2 ) {
					diamayor = dia1;
					diamenor = dia2;
					fechamayor = fechaInicio;
					fechamenor = fechaFin;
				} else if ( dia1 == dia2 ) {
					diamayor = dia2;
					diamenor = dia1;
					fechamayor = fechaFin;
					fechamenor = fechaInicio;
				}
			}
		}

		// Se pasa cada fecha (menor y mayor) a número de días desde el año 1000.
		for(iIndice = 0; iIndice < 2; iIndice++) {

			switch(iIndice) {

			case 0:
				dDia = diamenor;
				mMes = mesmenor;
				aAnio = anomenor;
				fecha = fechaInicio;
				break;
			case 1:
				dDia = diamayor;
				mMes = mesmayor;
				aAnio = anomayor;
				fecha = fechaFin;
				break;	
			}

			diasFecha[iIndice] = dDia;

			// mMes is the Calendar month index (0 for January), so the loop adds the lengths of
			// months 1..mMes from diasDelMes. February gets one extra day in leap years.
			for(mes = 1; mes <= mMes; mes++) {
				if(mes == 2 && fecha.isLeapYear(aAnio))
					diasFecha[iIndice] += diasDelMes[mes-1]+1;
				else
					diasFecha[iIndice] += diasDelMes[mes-1];
			}

			// isLeapYear only looks at its argument, so which calendar object fecha points to does
			// not change the count. Dates before 1000 add no whole years.
			for(int a = 1000; a < aAnio; a++) 
				if(fecha.isLeapYear(a)) 
					diasFecha[iIndice] += 366;
				else
					diasFecha[iIndice] += 365;
		} // Fin for				 

		// Only the difference is used, so any offset common to both counts cancels out.
		dif = diasFecha[1] - diasFecha[0];
		if(bEsNegativo) dif *= (-1);

		return dif;

	} // Fin diasDif



	/**
	 * <p>
	 * Completa un año de dos dígitos a cuatro: de 90 a 99 se toma 19XX y en otro
	 * caso 20XX.
	 * </p>
	 * @param anio año que se va a evaluar 
	 * @return String con el año, o "ERROR" si no es válido
	 */
	public String digitosAnio(String anio) {

		String sAux = "";
		int iAux = 0;

		// Only exactly two digits are accepted. Example: "95" gives "1995", "05" gives "2005", "1"
		// gives "ERROR".
		if (TLCLGnCadenas.esNumericoNoDecimal(anio) && anio.length() == 2) {
			// Se cogen los dos primeros digitos.
			iAux = Integer.parseInt(anio);
			if (90 <= iAux && iAux <= 99) {
				iAux = 1900 + iAux;
			} else {
				iAux = 2000 + iAux;
			}
			sAux = Integer.toString(iAux);
		} else {
			sAux = "ERROR";
		}

		return sAux;

	}


	/**
	 * <p>
	 * Determina si un año es o no bisiesto
	 * </p>
	 * @return true si es correcta 
	 */
	public boolean esAnioBisiesto() {

		/**
		 * Esta es la forma de calcular si un año es o no bisiesto:
		 * Un año es bisiesto si es múltiplo de 4.
		 * Pero 1900 y 2100, múltiplos de 4 y 100, respectivamente, NO son bisiestos
		 * porque no son múltiplos de 400.
		 * En el ejemplo anterior vemos como TODOS los años múltiplos de 400 son bisiestos.
		 * La forma de comprobarlo es:
		 * - múltiplo de 400
		 *   !(múltiplo de 100) ---> múltiplo de 4
		 */
		int multiploCuatrocientos = anio%400;
		// Reads the instance field anio, which must be set beforehand. Example: 2000 and 2024 are
		// leap years; 1900 and 2023 are not.
		int multiploCien = anio%100;
		int multiploCuatro = anio%4;

		boolean aux = true;

		// Si es múltiplo de 100 se comprobará si es o no múltiplo de 400. Si lo es se considera
		// año bisiesto.
		if (multiploCien==0) {
			aux = multiploCuatrocientos==0;
		}
		// En otro caso (no es múltiplo de 100) se comprueba si es múltiplo de 4.
		else {
			aux = multiploCuatro==0;
		}

		return aux;

	}


	/**
	 * <p>
	 * Determina si el día de un mes es correcto
	 * </p>
	 * @return true si el día es válido
	 */
	public boolean esDiaValido(){

		int diaAuxiliar = diasDelMesAnio();

		// The day must be between 1 and the month length in force for mes and anio.
		boolean esValido = (1 <= dia && dia <= diaAuxiliar);

		return esValido;

	}
	// fin de esDiaValido


	/**
	 * <p>
	 * Determina si una fecha es o no correcta
	 * </p>
	 * @param fecha Fecha a comprobar 
	 * @return true si es correcta 
	 */
	public boolean esFechaCorrecta(String fecha) {

		boolean aux = false;

		// Accepts DDMMAA or DDMMAAAA, digits only. As a side effect the method overwrites the
		// fields mes, dia and anio.
		if (fecha!=null && 
				(fecha.length() == 6 || fecha.length() == 8) &&
				TLCLGnCadenas.esNumericoNoDecimal(fecha)) {


			mes = Integer.parseInt(fecha.substring(2, 4));

			// The month is validated before the day check, because diasDelMesAnio indexes the
			// month table with mes.
			if (esMesValido()) {

				dia = Integer.parseInt(fecha.substring(0, 2));

				if (fecha.length()==8) {
					anio = Integer.parseInt(fecha.substring(4, 8));
				}
				else {
					int anioAux = Integer.parseInt(fecha.substring(4, 6));
					// Two-digit years from 90 to 99 become 19XX and the rest 20XX. Example: "05"
					// gives 2005.
					if (anioAux>=90)
						anio = 1900 + anioAux;
					else
						anio = 2000 + anioAux;
				}

				if (esDiaValido()) {
					aux = true;
				}
			}		

		}

		return aux;
	}




	/**
	 * <p>
	 * Determina si el mes es o no correcto
	 * </p>
	 * @return true si el mes está entre 1 y 12.
	 */
	public boolean esMesValido(){

		boolean esValido = (1 <= mes && mes <= 12);

		return esValido;

	}



	/**
	 * <p>
	 * Fecha actual
	 * </p>
	 * @return La fecha actual del sistema.
	 */
	public static Date fechaActual() {

		GregorianCalendar fechaSistema = new GregorianCalendar();
		// The result keeps the full current instant, not only the date part. toString() shows the
		// date in the default time zone.
		Date fecha = new Date(fechaSistema.getTime().getTime());

		return fecha;

	}



	/**
	 * <p>
	 * Recuperar la fecha actual.
	 * </p>
	 * Funcionalidad que recupera la fecha actual del sistema con el formato DD/MM/AA,
	 * a partir de un GregorianCalendar.
	 * @return La fecha actual
	 */
	public String fechaActualToString() {

		GregorianCalendar fechaSistema = new GregorianCalendar();
		int anioSistema = fechaSistema.get(GregorianCalendar.YEAR);
		int mesSistema = (fechaSistema.get(GregorianCalendar.MONTH) )+ 1;
		int diaSistema = fechaSistema.get(Calendar.DAY_OF_MONTH);
		String anioCuatro = Integer.toString(anioSistema);
		String mes = Integer.toString(mesSistema);
		String dia = Integer.toString(diaSistema);
		int largoAnio = anioCuatro.length();    
		// Keeps the last two digits of the year. Example: 2024 gives "24".
		String anioDos = anioCuatro.substring(largoAnio - 2, largoAnio);

		// Day and month are padded to two digits, giving DD/MM/AA.
		if (diaSistema <=9) {
			dia = new StringBuffer("0").append(diaSistema).toString();     
		}
		if (mesSistema <=9) {
			mes = new StringBuffer("0").append(mesSistema).toString();      
		}

		String aux =  new StringBuffer(dia).append("/").append(mes).append("/").append(anioDos).toString();	

		return aux;

	} // fin fechaActualToString







	/**
	 * <p>Devuelve la clave del mensaje del mes y el año contenidos en el String
	 * introducido.</p>
	 * 
	 * @param sFecha Cadena con fecha en formato YYYYMMDD.
	 * @return String con la clave del mes y el año.
	 */
	public static String fechaMesTXTAnio(String sFecha) {

		String sRespuesta = "";
		// Claves de los mensajes de los meses, ordenadas de enero a diciembre.
		String[] mesesTXT = {"2270","2271","2272","2273","2274","2275",	"2276","2277","2278",
				"2279","2280","2281"};
		int iMes = 0;
		String sMes = "";
		String sAnio = "";


		// sFecha must be YYYYMMDD with a month from 01 to 12, or the lookup in mesesTXT goes out
		// of range.
		sMes = sFecha.substring(4,6);
		sAnio = sFecha.substring(0,4);

		iMes = new Integer(sMes).intValue();
		// The result is "<clave> <año>". periodo() splits this string on the space.
		sRespuesta = new StringBuffer(mesesTXT[iMes-1]).append(" ").append(sAnio).toString();

		return sRespuesta;

	}
	// fin fechaMesTXTAnio













	/**
	 * <p>
	 * Recuperar la fecha actual del Sistema
	 * </p>
	 * <p>Funcionalidad que se encargará de devolver la fecha actual del sistema en
	 * formato String (YYYYMMDD).
	 * </p>
	 * @return La fecha actual en String
	 */
	public String fechaSistemaString() {

		GregorianCalendar fechaSistema = new GregorianCalendar();
		int anioSistema = fechaSistema.get(GregorianCalendar.YEAR);
		int mesSistema = (fechaSistema.get(GregorianCalendar.MONTH) )+ 1;
		int diaSistema = fechaSistema.get(Calendar.DAY_OF_MONTH);
		String anioCuatro = Integer.toString(anioSistema);
		String mes = Integer.toString(mesSistema);
		String dia = Integer.toString(diaSistema);

		if (diaSistema <=9) {
			dia = new StringBuffer("0").append(diaSistema).toString();     
		}
		if (mesSistema <=9) {
			mes = new StringBuffer("0").append(mesSistema).toString();      
		}

		// Same padding as conversionFecha, applied to the current date.
		String aux = new StringBuffer(anioCuatro).append(mes).append(dia).toString();

		return aux;

	} // fin fechaSistemaString()


	/**
	 * <p>
	 * Funcionalidad que devuelve el formato de la fecha para la BD
	 * </p>
	 * @param date Objeto java.util.Date
	 * @return String con la fecha en formato yyyyMMdd
	 * @throws DSEObjectNotFoundException
	 */
	public String formatearDateToFormatoBD(java.util.Date date) 
	throws DSEObjectNotFoundException {

		TLCLTrace.trace(32, getClass().getName(), 
				"formatearDateToFormatoBD()", " --> Inicio del método.", null);

		// Pasa de Date a String.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// The pattern yyyyMMdd always gives an eight-digit date with a four-digit year.
		String fecha = sdf.format(date);

		TLCLTrace.trace(32, getClass().getName(), 
				"formatearDateToFormatoBD()", new StringBuffer(" ** Fecha: ").append(fecha).
				toString(), null);
		TLCLTrace.trace(32, getClass().getName(), 
				"formatearDateToFormatoBD()", " <-- Fin del método.", null);

		return fecha;

	} // fin formatearDateToFormatoBD








	/**
	 * <p>
	 * Invierte el orden de una fecha de 6 dígitos (AAMMDD a DDMMAA y viceversa).
	 * </p>
	 * @param fecha String con la fecha a formatear (6 digitos) 
	 * @return String con la fecha formateada, o vacía si no tiene 6 dígitos
	 */
	public String formatoFecha(String fecha) {

		String sAux = "";

		// Swapping the first and last pairs works in both directions. Example: "231225" gives
		// "251223". Any length other than 6 returns "".
		if (fecha.length() == 6) {
			sAux = new StringBuffer(fecha.substring(4, 6)).append(fecha.substring(2, 4))
			.append(fecha.substring(0, 2)).toString();
		}

		return sAux;

	}



	/**
	 * <p>
	 * Convierte una fecha a otro formato.
	 * </p>
	 * @param fecha Fecha a transformar 
	 * @param iFormOrigen Formato inicial 
	 * @param iFormSalida Formato final 
	 * @return Fecha formateada 
	 */
	public String formatoFecha(String fecha, int iFormOrigen, int iFormSalida) {

		String sAux = "";
		String sAuxAnio = "";

		// Sólo se admiten fechas de 6 u 8 caracteres.
		if (fecha.length()!=6 && fecha.length()!=8) {
			return null;
		}	

		switch (iFormOrigen) {

		// AAMMDD
		case 0:	
			switch (iFormSalida)
			{
			// AAMMDD
			case 0: sAux = fecha;
			break;

			// DDMMAA
			case 1: sAux = new StringBuffer(fecha.substring(4, 6)).append(fecha.substring(2, 4))
						.append(fecha.substring(0, 2)).toString();
			break;

			// AAAAMMDD
			case 2: sAuxAnio = digitosAnio(fecha.substring(0, 2));
					sAux = new StringBuffer(sAuxAnio).append(fecha.substring(2, 6)).toString();
			break;

			// DDMMAAAA
			case 3: sAuxAnio = digitosAnio(fecha.substring(0, 2));
					sAux = new StringBuffer(fecha.substring(4, 6)).append(fecha.substring(2, 4))
							.append(sAuxAnio).toString();
			break;
			}

			break;

			// DDMMAA		
		case 1: switch (iFormSalida) {

		// AAMMDD
		case 0: sAux = new StringBuffer(fecha.substring(4, 6)).append(fecha.substring(2, 4))
					.append(fecha.substring(0, 2)).toString();
				
			break;

			// DDMMAA
			case 1: sAux = fecha;
			break;

			// AAAAMMDD
			case 2: sAuxAnio = digitosAnio(fecha.substring(4, 6));
					sAux = new StringBuffer(sAuxAnio).append(fecha.substring(2, 4))
							.append(fecha.substring(0, 2)).toString();
			break;

			// DDMMAAAA
			case 3: sAuxAnio = digitosAnio(fecha.substring(4, 6));
					sAux = new StringBuffer(fecha.substring(0, 4)) .append(sAuxAnio).toString();
			break;
			}

			break;

			// AAAAMMDD
			case 2: switch (iFormSalida) {

			// AAMMDD
			case 0: sAux = new StringBuffer(fecha.substring(2, 4)).append(fecha.substring(4, 6))
						.append(fecha.substring(6, 8)).toString();
			break;

			// DDMMAA
			case 1: sAux = new StringBuffer(fecha.substring(6, 8)).append(fecha.substring(4, 6))
						.append(fecha.substring(2, 4)).toString();
			break;

			// AAAAMMDD
			case 2: sAux = fecha;
			break;

			// DDMMAAAA
			case 3: sAux = new StringBuffer(fecha.substring(6, 8)).append(fecha.substring(4, 6))
							.append(fecha.substring(0, 4)).toString();
			break;
			}

			break;

			// DDMMAAAA
			case 3: switch(iFormSalida) {

			// AAMMDD
			case 0: sAux = new StringBuffer(fecha.substring(6, 8)).append(fecha.substring(2, 4))
						.append(fecha.substring(0, 2)).toString();
			break;

			// DDMMAA
			case 1: sAux = new StringBuffer(fecha.substring(0, 2)).append(fecha.substring(2, 4))
						.append(fecha.substring(6, 8)).toString();
			break;

			// AAAAMMDD
			case 2: sAux = new StringBuffer(fecha.substring(4, 8)).append(fecha.substring(2, 4))
						.append(fecha.substring(0, 2)).toString();
			break;

			// DDMMAAAA
			case 3: sAux = fecha;
			break;
			}

			break;
		}

		return sAux;

	}
	// fin formatoFecha




	/**
	 * Esta funcionalidad, generarFecha, suma o resta meses a una fecha en formato YYYYMMDD y
	 * devuelve el resultado en el mismo formato. El parametro AntPost indica si se
	 * debe añadir o restar meses (Post=suma, Ant=resta).
	 * @param fecha String con la fecha a formatear 
	 * @param meses Numero de meses a a&ntilde;adir o restar 
	 * @param AntPost Tipo de operaci&oacute;n 
	 * @return Fecha formateada 
	 */
	public String generarFecha(String fecha, int meses, String AntPost) {

		String sRespuesta = "";
		fecha = fecha.trim();
		GregorianCalendar fechaGregoriana = cambioFecha(fecha);
		int dia = fechaGregoriana.get(Calendar.DAY_OF_MONTH);
		boolean pasaFebrero = false;

		// roll() never changes the larger fields. The year is therefore moved by hand when the
		// month wraps: back from January to December for "Ant", forward from December to January
		// for "Post". Any other AntPost value, or meses <= 0, leaves the date unchanged apart from
		// the day fix below.
		if ("Ant".equals(AntPost)) {
			for (int i = 0; i < meses ; i++) {
				fechaGregoriana.roll(GregorianCalendar.MONTH, false);
				// Al pasar de enero a diciembre se resta un año.
				if ((fechaGregoriana.get(GregorianCalendar.MONTH)) == 11 ) {
					fechaGregoriana.roll(GregorianCalendar.YEAR, false);
				}
				// MONTH is 0-based, so 1 is February. pasaFebrero records that some step of the
				// walk landed on February.
				if ((fechaGregoriana.get(GregorianCalendar.MONTH)) == 1 )//despues de hacer el suma meses es 1 en vez de 2 
					pasaFebrero = true;
			}

		} else if ("Post".equals(AntPost)) {
			for (int i = 0; i < meses ; i++) {
				fechaGregoriana.roll(GregorianCalendar.MONTH, true);
				// Al pasar de diciembre a enero se suma un año.
				if ((fechaGregoriana.get(GregorianCalendar.MONTH)) == 0) {
					fechaGregoriana.roll(GregorianCalendar.YEAR, true);
				}
				if ((fechaGregoriana.get(GregorianCalendar.MONTH)) == 1 )//despues de hacer el  suma meses es 1 en vez de 2 
					pasaFebrero = true; 
			}
		}

		// An input day of 31 always becomes the last day of the target month. Example: 20230131
		// plus 1 month gives 20230228.
		if (dia == 31) {
			fechaGregoriana.set(Calendar.DAY_OF_MONTH, fechaGregoriana.getActualMaximum(Calendar.DAY_OF_MONTH));
		}else if ((dia == 29 || dia == 30) && pasaFebrero){
			if (fechaGregoriana.get(GregorianCalendar.MONTH) != 1){
				fechaGregoriana.set(Calendar.DAY_OF_MONTH, dia);
			} else {
				if (fechaGregoriana.isLeapYear(fechaGregoriana.get(GregorianCalendar.YEAR))){
					fechaGregoriana.set(Calendar.DAY_OF_MONTH, 29);
				}
			}
		}
		// Se convierte la fecha en String y se devuelve.	

		sRespuesta = conversionFecha(fechaGregoriana);
		return sRespuesta;		

	}




	/**
	 * Clave del mensaje con la descripcion del mes.
	 * @param iMes numero del mes
	 * @return clave de la descripci&oacute;n del mes
	 */
	public String getDescMes(int iMes) {

		String sRespuesta = "";
		// Month 1 gives "2270" and month 12 gives "2281", the same keys as mesesTXT in
		// fechaMesTXTAnio.
		int aux = (2270 + iMes) - 1;

		sRespuesta = Integer.toString(aux);
		return sRespuesta;
	}




	/**
	 * Funcionalidad que devuelve la fecha de proceso en formato YYYYMMDD: la del día
	 * siguiente, salvo los viernes y sábados, en que es la del lunes siguiente.
	 *
	 * @return String con la fecha de proceso en formato yyyyMMdd. 
	 * @throws Exception
	 */
	public String getFechaProceso() throws Exception {
		TLCLTrace.trace(32,getClass().getName(),
				"getFechaProceso()", " --> Inicio del método.", null);

		String sFechaProceso = null;
		try {

			// Recuperar la fecha inicial (día del mes):
			Calendar calendar = Calendar.getInstance();
			int anio = calendar.get(Calendar.YEAR);
			int mes = calendar.get(Calendar.MONTH);
			int dia = calendar.get(Calendar.DAY_OF_MONTH);
			java.util.Date date = null;

		    int diaDeLaSemana = calendar.get(Calendar.DAY_OF_WEEK);
		    
		    // Friday and Saturday move to the next Monday. Every other day moves to the next day.
		    if (diaDeLaSemana != Calendar.SUNDAY &&
		    	diaDeLaSemana != Calendar.MONDAY &&
		    	diaDeLaSemana != Calendar.TUESDAY &&
		    	diaDeLaSemana != Calendar.WEDNESDAY &&
		    	diaDeLaSemana != Calendar.THURSDAY) {
		    	
		    	if (diaDeLaSemana == Calendar.FRIDAY) {
		    		// Añade 3 días: si hoy es viernes, la fecha de proceso será lunes.
				    calendar.set(anio, mes, dia + 3);
				    date = calendar.getTime();
		    	} else if (diaDeLaSemana == Calendar.SATURDAY) {
		    		// Añade 2 días: si hoy es sábado, la fecha de proceso será lunes.
				    calendar.set(anio, mes, dia + 2);
				    date = calendar.getTime();
		    	}
		    	
		    } else {
		    	
			    // Crea un nuevo objeto día con la fecha siguiente.
			    calendar.set(anio, mes, dia + 1);
			    date = calendar.getTime();
			    
		    }

			// Obtiene el formato de fecha en formato yyyyMMdd.
			sFechaProceso = formatearDateToFormatoBD(date);

			TLCLTrace.trace(32,getClass().getName(),
					"getFechaProceso()",
					new StringBuffer(" --> ** Fecha del Proceso obtenida: ").append(sFechaProceso).toString(),
					null);

		} catch (Exception ex) {

			TLCLTrace.trace(8,getClass().getName(),
					"getFechaProceso()",
					new StringBuffer(" --> Se ha producido una excepción: ").append(ex.toString()).toString(),
				    ex);

			// The exception is traced and then thrown again unchanged.
			throw ex;

		}

		TLCLTrace.trace(32,getClass().getName(),
				"getFechaProceso()", " <-- Fin del método.", null);

		return sFechaProceso;

	} // Fin getFechaProceso
	
	
	/**
	 * Funcionalidad que devuelve la fecha de proceso actual: la del día si es laborable
	 * y la del lunes siguiente si es sábado o domingo.
	 * @return String con la fecha actual en formato yyyyMMdd. 
	 * @throws Exception
	 */
	public String getFechaProcesoMinimoCeroDias() throws Exception {
		TLCLTrace.trace(32,getClass().getName(),
				"getFechaProceso()", " --> Inicio del método.", null);
	
		String sFechaProceso = null;
		try {
	
			// Recuperar la fecha inicial (día del mes):
			Calendar calendar = Calendar.getInstance();
			int anio = calendar.get(Calendar.YEAR);
			int mes = calendar.get(Calendar.MONTH);
			int dia = calendar.get(Calendar.DAY_OF_MONTH);
			java.util.Date date = null;
		    
		    int diaDeLaSemana = calendar.get(Calendar.DAY_OF_WEEK);
	
		    // Monday to Friday keep today's date. Saturday and Sunday move to Monday. The three
		    // checks cover every day of the week, so date is never left null.
		    if (diaDeLaSemana == Calendar.MONDAY ||
		    	    diaDeLaSemana == Calendar.TUESDAY ||
		    	    diaDeLaSemana == Calendar.WEDNESDAY ||
		    	    diaDeLaSemana == Calendar.THURSDAY ||
		    	    diaDeLaSemana == Calendar.FRIDAY) {
		    	
			    // Crea un nuevo objeto día con la fecha actual
			    calendar.set(anio, mes, dia);
			    date = calendar.getTime();
		    	
		    }

		    
		    if (diaDeLaSemana == Calendar.SATURDAY) {
		    	
		    	// Añade 2 días: si hoy es sabado, la fecha de proceso será lunes.
			    calendar.set(anio, mes, dia + 2);
			    date = calendar.getTime();
		    	
		    	
		    }

		    
		    if (diaDeLaSemana == Calendar.SUNDAY) {
		    	
		    	// Añade 1 día : si hoy es domingo, la fecha de proceso será lunes.
			    calendar.set(anio, mes, dia + 1);
			    date = calendar.getTime();
		    	
		    	
		    }

		    
			// Obtiene el formato de fecha en formato yyyyMMdd.
			sFechaProceso = formatearDateToFormatoBD(date);
	
			TLCLTrace.trace(32,getClass().getName(),
					"getFechaProceso()",
					new StringBuffer(" --> ** Fecha del Proceso obtenida: ").append(sFechaProceso).toString(),
					null);
	
		} catch (Exception ex) {
	
			TLCLTrace.trace(8,getClass().getName(),
					"getFechaProceso()",
					new StringBuffer(" --> Se ha producido una excepción: ").append(ex.toString()).toString(),
				    ex);
			
			throw ex;
	
		}
	
		TLCLTrace.trace(32,getClass().getName(),
				"getFechaProceso()", " <-- Fin del método.", null);
	
		return sFechaProceso;
	
	} // Fin getFechaProcesoMinimoCeroDias	
	
	
	/**
	 * 
	 * Funcionalidad que devuelve la fecha de proceso en formato YYYYMMDD: la del día
	 * siguiente, salvo los viernes y sábados, en que es la del lunes siguiente.
	 * 
	 * @return String con la fecha de proceso en formato yyyyMMdd. 
	 */
	public String getFechaProcesoMinimoUnDia() throws Exception {
		TLCLTrace.trace(32,getClass().getName(),
				"getFechaProceso()", " --> Inicio del método.", null);
	
		String sFechaProceso = null;
		try {

			// Recuperar la fecha inicial (día del mes):
			Calendar calendar = Calendar.getInstance();
			int anio = calendar.get(Calendar.YEAR);
			int mes = calendar.get(Calendar.MONTH);
			int dia = calendar.get(Calendar.DAY_OF_MONTH);
			java.util.Date date = null;
	
		    int diaDeLaSemana = calendar.get(Calendar.DAY_OF_WEEK);
		    
		    // Same rule as getFechaProceso: the next day, or Monday from Friday or Saturday.
		    if (diaDeLaSemana != Calendar.SUNDAY &&
		    	diaDeLaSemana != Calendar.MONDAY &&
		    	diaDeLaSemana != Calendar.TUESDAY &&
		    	diaDeLaSemana != Calendar.WEDNESDAY &&
		    	diaDeLaSemana != Calendar.THURSDAY) {
		    	
		    	if (diaDeLaSemana == Calendar.FRIDAY) {
		    		// Añade 3 días: si hoy es viernes, la fecha de proceso será lunes.
				    calendar.set(anio, mes, dia + 3);
				    date = calendar.getTime();
		    	} else if (diaDeLaSemana == Calendar.SATURDAY) {
		    		// Añade 2 días: si hoy es sábado, la fecha de proceso será lunes.
				    calendar.set(anio, mes, dia + 2);
				    date = calendar.getTime();
		    	}
		    	
		    } else {
		    	
			    // Crea un nuevo objeto día con la fecha siguiente.
			    calendar.set(anio, mes, dia + 1);
			    date = calendar.getTime();
			    
		    }	    
		    
			// Obtiene el formato de fecha en formato yyyyMMdd.
			sFechaProceso = formatearDateToFormatoBD(date);
	
	
			TLCLTrace.trace(32,getClass().getName(),
					"getFechaProceso()",
					new StringBuffer(" --> ** Fecha del Proceso obtenida: ").append(sFechaProceso).toString(),
					null);
	
		} catch (Exception ex) {
	
			TLCLTrace.trace(8,getClass().getName(),
					"getFechaProceso()",
					new StringBuffer(" --> Se ha producido una excepción: ").append(ex.toString()).toString(),
				    ex);
			
			throw ex;
	
		}
	
		TLCLTrace.trace(32,getClass().getName(),
				"getFechaProceso()", " <-- Fin del método.", null);
	
		return sFechaProceso;
	
	} // Fin getFechaProcesoMinimoUnDia
	
	
	/**
	 * <p>
	 * Devuelve la hora actual
	 * </p>
	 * @return String con la hora
	 */
	public static String horaToString() {
		GregorianCalendar horaSistema = new GregorianCalendar();
		String hora = "";
		// Minutes and seconds are padded to two digits, but the hour is not. Example: 9:05:07.
		String horas = Integer.toString(horaSistema.get(GregorianCalendar.HOUR_OF_DAY) );
		String minutos = Integer.toString(horaSistema.get(GregorianCalendar.MINUTE));
		String segundos = Integer.toString(horaSistema.get(GregorianCalendar.SECOND));
		
		if (minutos.length()==1) {
			minutos = new StringBuffer("0").append(minutos).toString();
		}
		if (segundos.length()==1) {
			segundos = new StringBuffer("0").append(segundos).toString();
		}
		
		hora = new StringBuffer(horas).append(":").append(minutos).append(":").append(segundos).toString();

		return hora;
	} // fin horaToString()
	
	
	
	
	/**
	 * <p>
	 * Formatea una fecha yyyyMMdd en el formato indicado.
	 * </p>
	 * @param oValor fecha a formatear 
	 * @param sFormato formato a salida 
	 * @return String Fecha formateada 
	 */
	public String presentacionFechas(Object oValor, String sFormato)
	{
		String sRespuesta = "", anhoAux="";
		// oValor.toString() must start with yyyyMMdd.
		sRespuesta = oValor.toString();
		String anho = sRespuesta.substring(0, 4);
		String mes = sRespuesta.substring(4, 6);  
		String dia = sRespuesta.substring(6, 8);
		// An unrecognised sFormato falls back to format 1, dd/mm/aaaa.
		int formato = 1;

		if (sFormato.equals("dd/mm/aaaa"))
			formato=1;
		if (sFormato.equals("dd-mm-aaaa")) // dd-mm-aaaa
			formato=2;
		if (sFormato.equals("mm/dd/aaaa"))
			formato=3;
		if (sFormato.equals("mm-dd-aaaa"))
			formato=4;
		if (sFormato.equals("dd/mm/aa"))
			formato=5;
		if (sFormato.equals("dd-mm-aa"))
			formato=6;

		switch (formato)
		{
		case 1:	sRespuesta = new StringBuffer(dia).append("/").append(mes).append("/").append(anho).toString();
		break;
		case 2: sRespuesta = new StringBuffer(dia).append("-").append(mes).append("-").append(anho).toString();
		break;
		case 3: sRespuesta = new StringBuffer(mes).append("/").append(dia).append("/").append(anho).toString();
		break;
		case 4: sRespuesta = new StringBuffer(mes).append("-").append(dia).append("-").append(anho).toString();				
		break;


		// Para dd/mm/aa
		case 5:
			anhoAux = new StringBuffer().append(anho).toString();
			// Keeps the third and fourth characters of the year. Example: 2024 gives "24".
			anhoAux = anhoAux.substring(2,4);
			sRespuesta = new StringBuffer(dia).append("/").append(mes).append("/").append(anhoAux).toString(); 
		break;

		case 6:
			anhoAux = new StringBuffer().append(anho).toString();
			anhoAux = anhoAux.substring(2,4);
			sRespuesta = new StringBuffer(dia).append("-").append(mes).append("-").append(anhoAux).toString(); 
		break;



		}
		return sRespuesta;
	}

	/**
	 * Resta dias a una fecha.
	 * @param anioMesDia yyyyMMdd formato de la fecha de entrada.
	 * @param numDias numero de dias.
	 * @return fecha con formato yyyyMMdd.
	 */
	public static String restarDias(String anioMesDia, int numDias){
		String sResultado = "";
		int diaMes = Integer.parseInt(anioMesDia.substring(6,8));
		String diaFinal = "";
		// This branch handles results that fall in an earlier month. A result of day 0 means the
		// last day of the previous month. Example: 20230305 minus 10 gives 28 - 5 = 23, so
		// 20230223.
		if(diaMes <= numDias){
			boolean bSalir = false;
			int mesFinal = 0;
			String anioFinal = anioMesDia.substring(0, 4);
			//mes en formato int para ver si es mes con numero de dias igual	o menor de la fecha que manejamos			 
			int mesQueRecibimos = Integer.parseInt(anioMesDia.substring(4,6));
			int diasMenos = numDias - diaMes;
			// Each pass steps back one month and subtracts the remaining days from that month's
			// length. If the result is below 1, the shortfall is carried into the month before.
			while (!bSalir){
				//proceso para obtener el mes de la fecha resultante.
				int mesActual = mesQueRecibimos;
				if(mesActual != 1){
					mesFinal = (mesActual -1);
				}else{
					mesFinal = 12;
					// In the January case the year is taken from the input, one year lower.
					anioFinal = String.valueOf((Integer.parseInt(anioMesDia.substring(0,4)) - 1));
				}	
			
				//proceso para obtener el dia de la fecha resultante
				int numResta = diasMenos;
				//Si es un mes de 31 dias se procede asi con respecto al descenso de los dias:
				if(mesFinal == 1 || mesFinal == 3 || mesFinal == 5 || mesFinal == 7 || mesFinal == 8
								|| mesFinal == 10 || mesFinal == 12){
					diaFinal = String.valueOf(31-numResta);
				}else if(mesFinal == 4 || mesFinal == 6 || mesFinal == 9 || mesFinal == 11){
					diaFinal = String.valueOf(30-numResta);
				}else{
					//Si es mes de Febrero procedemos asi:
					TLCLGnFecha fecha = new TLCLGnFecha();
					fecha.anio = Integer.parseInt(anioFinal);
					if(fecha.esAnioBisiesto()){
						diaFinal = String.valueOf(29-numResta);
					}else{
						diaFinal = String.valueOf(28-numResta);
					}
				}
			//si la cifra final resultante de dias es menor que uno, se continua el descenso de meses y dias hasta
			// que el numero de menos sea evitado.	
			if(Integer.parseInt(diaFinal)<1){
				mesQueRecibimos = mesFinal;
				diasMenos = (-1)*(Integer.parseInt(diaFinal));
			}else{
				//si el resultado final de la resta es menor a 10 anteponemos un cero
				if(Integer.parseInt(diaFinal)<10){
					diaFinal = new StringBuffer("0").append(diaFinal).toString();
				}
				bSalir = true;
			}
			}
			//anteponemos un cero si el mes resultado de menor a 10
			if(mesFinal<10){
				sResultado = new StringBuffer(anioFinal).append("0").append(String.valueOf(mesFinal)).append(diaFinal).toString();
			}else{
				sResultado = new StringBuffer(anioFinal).append(String.valueOf(mesFinal)).append(diaFinal).toString();
			}
		}else{
			// The day stays inside the input month. The result is padded to two digits, e.g.
			// 20230315 minus 5 gives 20230310.
			diaFinal = String.valueOf((diaMes-numDias));
			//si el dia del resultado es menor a 10 anteponemos un cero
			if(diaFinal.length()==1){
				diaFinal = new StringBuffer("0").append(diaFinal).toString();
			}
			sResultado = new StringBuffer(anioMesDia.substring(0,4)).append(anioMesDia.substring(4,6)).append(diaFinal).toString();
		}
		return sResultado;
	}
	
	
	/**
	 * Suma dias a una fecha.
	 * @param anioMesDia yyyyMMdd formato de la fecha de entrada.
	 * @param numDias numero de dias.
	 * @return fecha con formato yyyyMMdd.
	 */
	public static String sumarDias(String anioMesDia, int numDias){
		
		int YYYY = Integer.parseInt(anioMesDia.substring(0, 4));
		int MM = Integer.parseInt(anioMesDia.substring(4, 6));
		int DD = Integer.parseInt(anioMesDia.substring(6, 8));
		GregorianCalendar fechaAux = new GregorianCalendar(YYYY, MM - 1, DD);
		// add() carries across month and year ends and accepts negative numDias. Example: 20231230
		// plus 5 gives 20240104.
		fechaAux.add(Calendar.DATE, numDias);
		// Month and day are left-padded with '0' to two characters to keep YYYYMMDD.
		return new StringBuffer(String.valueOf(String.valueOf(fechaAux.get(Calendar.YEAR))))
		.append(TLCLGnCadenas.rellenarIzq(2, String.valueOf((fechaAux.get(Calendar.MONTH)+1)), '0'))
		.append(TLCLGnCadenas.rellenarIzq(2, String.valueOf(fechaAux.get(Calendar.DATE)), '0'))
		.toString();
	}

	/**
	 * Devuelve el periodo: nombre del mes y año de una fecha yyyyMMdd.
	 */
	public String periodo(String sFecha) {

		String sRespuesta = "";

		sRespuesta = fechaMesTXTAnio(sFecha);
		String anio = sFecha.substring(0, 4);
		
		
		// Se separa la clave del mensaje del mes y se traduce.
		int espacioEnBlanco = sRespuesta.indexOf(" "); 
		// Relies on fechaMesTXTAnio putting a single space between the message key and the year.
		String mes = sRespuesta.substring(0, espacioEnBlanco); 

		
		// The month key is turned into its display text through the application's message table.
		String mesFinal = TLCLGnAplicacion.mensajes.getMensaje(mes);
		
		sRespuesta = new StringBuffer(mesFinal).append(" ").append(anio).toString();
		
		return sRespuesta;

	}

}
