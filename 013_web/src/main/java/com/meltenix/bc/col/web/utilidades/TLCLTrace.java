/*
 * Sends log messages either to the platform Trace facility or to standard output, chosen by the
 * static plataforma field, which starts as BTF and is changed with setPlataforma. On BTF the
 * filter is a bit mask rebuilt from the Settings key traces.showTraceLevels on each call; on BATCH
 * it is the letter string stored with setBatchTraceLevel, and each line is stamped by a lazily
 * created formatter shared by all callers.
 */
package com.meltenix.bc.col.web.utilidades;

import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TLCLTrace{
	public static final int Error = 8;
	public static final int Debug = 32;
	public static final int Information = 2;
	public final static int BTF = 0;
	public final static int BATCH = 1; 
	private static String batchTraceLevel = null;
	private static int plataforma = BTF;
	private static SimpleDateFormat dateFormatter = null;
	private static final String D_DEBUG			= "DEBUG";
	private static final String D_ERROR			= "ERROR";
	private static final String D_INFORMATION	= "INFORMATION";
	private static final String TID	= "TLCL";
public static void trace(
	int traceLevel, 
	String className, 
	String methodName, 
	String errorMsg, 
	Exception ex){ 			
	if (getPlataforma() == BTF){
		// A message passes only if every bit of its level is in the mask; with "ED" configured the
		// mask is 8|0x20 = 40, so Debug (32) passes and Information (2) does not.
		if ((traceLevel & getShowTraceLevels()) == traceLevel){
			if (className == null) className = "null";
			if (methodName == null) methodName = "null";
			if(errorMsg == null) errorMsg = "";
			StringBuffer msg = new StringBuffer();
			msg	.append(className)
				.append(".")
				.append(methodName)
				.append(": ")
				.append(errorMsg)
				.append(" - ");
			if (ex != null) msg.append(ex.toString());					
			Trace.trace(traceLevel, TID, msg.toString());			
		}
	}else if (getPlataforma() == BATCH) {
		if (checkBatchTraceLevel(traceLevel)){
			String excep = "";
			if (ex==null) excep = "";
			else excep = ex.toString();
			// Produces "timestamp LEVEL TLCL Class.method message exception", with an empty level
			// word for any level other than Error, Debug or Information.
			System.out.println(new StringBuffer().append(getSimpleDateFormat().format(new Date())).append(" ").append(getLevelDescrip(traceLevel)).append(" ").append(TID).append(" ").append(className).append(".").append(methodName).append(" ").append(errorMsg).append(" ").append(excep).toString());
		}
	}			
}
public static String getBatchTraceLevel(){
	return batchTraceLevel;
}

private static String getLevelDescrip(int level){
	if (level == Debug)
		return D_DEBUG;
	else if (level == Error)
		return D_ERROR;
	else if	(level == Information)
		return D_INFORMATION;
	else return "";
}
public static int getPlataforma(){
	return plataforma;
}
// Construye la mascara de niveles de traza a partir de las letras configuradas (P, I, W, E, S, D, V)
public static int getShowTraceLevels(){
	String levels = null;
	int level = 0;
	try {
		levels = (String) Settings.getSettings().getValueAt("traces.showTraceLevels");
		if (levels.indexOf("P") == -1 && levels.indexOf("p") == -1)
			level &= ~1;
		else
			level |= 1;
		if (levels.indexOf("I") == -1 && levels.indexOf("i") == -1)
			level &= ~2;
		else
			level |= 2;
		if (levels.indexOf("W") == -1 && levels.indexOf("w") == -1)
			level &= ~4;
		else
			level |= 4;
		if (levels.indexOf("E") == -1 && levels.indexOf("e") == -1)
			level &= ~8;
		else
			level |= 8;
		if (levels.indexOf("S") == -1 && levels.indexOf("s") == -1)
			level &= ~0x10;
		else
			level |= 0x10;
		if (levels.indexOf("D") == -1 && levels.indexOf("d") == -1)
			level &= ~0x20;
		else
			level |= 0x20;
		if (levels.indexOf("V") == -1 && levels.indexOf("v") == -1)
			level &= ~0x40;
		else
			level |= 0x40;
	} catch (Exception e) {
		// A missing or non-String setting fails before any bit is set, so 0 is returned and every
		// nonzero level is filtered out.
		System.out.println(new StringBuffer("TracesWindow.showTraceLevels: ").append(e).toString());
	}
	return level;
}
private static SimpleDateFormat getSimpleDateFormat(){
	if (dateFormatter == null)
		dateFormatter = new SimpleDateFormat("yyyy.MM.dd hh:mm:ss");
	return dateFormatter;
}
public static void setBatchTraceLevel(String newBatchTraceLevel){
	batchTraceLevel = newBatchTraceLevel;
}
public static void setPlataforma(int plat){
	plataforma = plat;
}
private static boolean checkBatchTraceLevel(int _nivel){
	// Until setBatchTraceLevel is called, nothing is printed on the batch platform.
	if ( getBatchTraceLevel() == null)
		return false;
	String levels = null;
	int level = 0;	
	levels = getBatchTraceLevel();	
	// Only three pairs pass, Error with E, Debug with D and Information with I, in either case;
	// with "E" set, Error prints, Debug does not, and any other level is refused.
	if ((levels.indexOf("E") == -1 && levels.indexOf("e") == -1) || _nivel != Error)
		if ((levels.indexOf("D") == -1 && levels.indexOf("d") == -1) || _nivel != Debug)
			if ((levels.indexOf("I") == -1 && levels.indexOf("i") == -1) || _nivel != Information)
				return false;
	return true;	
		
}
}
