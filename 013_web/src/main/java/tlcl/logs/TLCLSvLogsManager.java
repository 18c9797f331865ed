// Inicialización del log de TLCL con el fichero del setting ficheroCFGLogs.
package tlcl.logs;

import com.ibm.dse.base.Settings;

public class TLCLSvLogsManager {
	public static void inicializaLog() throws Exception {
		// Any failure reading the setting or the file it names propagates to the caller.
		TLCLSvLog.configuraLog(Settings.getSettings().getElementAt("ficheroCFGLogs").getValue().toString());
	}
}
