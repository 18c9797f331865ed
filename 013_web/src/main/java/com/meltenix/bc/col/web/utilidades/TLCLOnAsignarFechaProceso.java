/*
 * Checks and proposes process dates relative to today. esFechaProcesoValida parses a yyyyMMdd
 * string and accepts it only inside a day window offset from today and on Monday to Friday.
 * obtenerFechaProcesoValida adds an offset to today, pushes a weekend result to Monday and formats
 * it as yyyyMMdd. Each call uses a fresh GregorianCalendar, and any failure is traced and rethrown
 * through BbvaARQException.tipificarExcepcion with code GGE9900001.
 */
package com.meltenix.bc.col.web.utilidades;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import tlcl.utilidades.TLCLDateFormat;

public class TLCLOnAsignarFechaProceso {

	// Valida que la fecha (yyyyMMdd) este dentro del rango [hoy+inferior, hoy+superior) y sea dia laborable
	public static boolean esFechaProcesoValida(String fechaPropuesta,
			int intLimInferior, int intLimSuperior) throws BbvaException
	{
			try {
				boolean bolReturn = false;
				int anyo;
				int mes;
				int dia;
				// The first eight characters must be digits in year, month, day order; a shorter,
				// null or non-numeric string throws and ends in the catch below.
				anyo = Integer.parseInt(fechaPropuesta.substring(0, 4));
				mes = Integer.parseInt(fechaPropuesta.substring(4, 6));
				dia = Integer.parseInt(fechaPropuesta.substring(6, 8));

				Calendar cFecha = new GregorianCalendar();
				cFecha.add(Calendar.DAY_OF_MONTH, intLimInferior);
				Date dFechaMinima = cFecha.getTime();
				cFecha.add(Calendar.DAY_OF_MONTH, (intLimSuperior - intLimInferior));
				Date dFechaMaxima = cFecha.getTime();
				// set replaces only the date fields, so the proposed date keeps the same time of
				// day as both limits and the comparisons work out to whole days; offsets 1 and 5
				// on a Monday accept Tuesday up to, but not including, Saturday.
				cFecha.set(anyo, (mes - 1), dia);
				Date dFechaPropuesta = cFecha.getTime();
				int cmpMinima = dFechaPropuesta.compareTo(dFechaMinima);
				int cmpMaxima = dFechaPropuesta.compareTo(dFechaMaxima);

				if (cmpMinima >= 0 && cmpMaxima < 0) {
					int intDayOfWeek= (int) cFecha.get(Calendar.DAY_OF_WEEK); 
					switch (intDayOfWeek){
					case Calendar.SUNDAY:
					case Calendar.SATURDAY:
						bolReturn = false;
					break;
					case Calendar.MONDAY:
					case Calendar.TUESDAY:
					case Calendar.WEDNESDAY:
					case Calendar.THURSDAY:
					case Calendar.FRIDAY:
						bolReturn = true;
					break;
					default:
					break;
					}
				} else {
					bolReturn = false;
				}
				return bolReturn;
			} catch (Exception e) {
				TLCLTrace.trace(TLCLTrace.Error, "TLCLOnAsignarFechaProceso",
						"obtenerFechaProcesoValida",
						"Se ha producido un error al calcular una fecha válida",
						e);
				throw BbvaARQException.tipificarExcepcion("GGE9900001", e);
			}
	}
	
	// Devuelve hoy+valorMinimo en formato yyyyMMdd, pasando al lunes si cae en fin de semana
	public static String obtenerFechaProcesoValida(int valorMinimo)
		throws BbvaException
	{
		
		TLCLDateFormat dateFormat = new TLCLDateFormat();
		String strFecha=null;
		try{  	
    	  	Calendar cFecha = new GregorianCalendar(); 
			cFecha.add( Calendar.DAY_OF_MONTH,valorMinimo);
	    	
			int intDayOfWeek= (int) cFecha.get(Calendar.DAY_OF_WEEK); 
    	  	switch (intDayOfWeek){
    			case Calendar.SATURDAY:
    				// Saturday moves two days and Sunday one, so both land on Monday; an offset of
    				// 2 taken on a Thursday gives Saturday and returns the following Monday.
    				cFecha.add(Calendar.DAY_OF_MONTH,2);
    			break;
    			case Calendar.SUNDAY:
    				cFecha.add(Calendar.DAY_OF_MONTH,1);
    			break;
    			default: break;
    		}
    		
    		
    		dateFormat.setPattern("yyyyMMdd"); 
    		strFecha = dateFormat.format(cFecha.getTime());
    		
    		
		} catch (Exception e) {
			TLCLTrace.trace(TLCLTrace.Error, "TLCLOnAsignarFechaProceso", "obtenerFechaProcesoValida",
				"Se ha producido un error al calcular una fecha válida",e);
			throw BbvaARQException.tipificarExcepcion("GGE9900001", e);
		}
    	return strFecha;
	}
}
