/*
 * Hands a file export to a TLCLOnExpertoEnvioDirecto object, built fresh on each execute call.
 * execute first copies the language, date format, amount format and global date separator into the
 * object's entrada map through copiarAOnExpertoEnvioDirecto. It then calls exportacion with six
 * strings read from this operation's entrada fields. Both methods trace their start and end at
 * level 32; on any exception they trace at level 8 and rethrow through
 * BbvaARQException.tipificarExcepcion.
 */
package com.meltenix.bc.col.web.pagos;

import com.meltenix.bc.col.web.pagos.incorporacion.TLCLOnExpertoEnvioDirecto;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;

import tlcl.base.operacion.TLCLOperacionMulticanal;
import com.meltenix.bc.col.web.utilidades.TLCLTrace;

public class OmExportarFichero extends TLCLOperacionMulticanal {
    public OmExportarFichero() {
        super();
    }

    public void copiarAOnExpertoEnvioDirecto(TLCLOnExpertoEnvioDirecto expertoEnvioDirecto) throws BbvaARQException {
        TLCLTrace.trace(
            32,
            "TLCLOmFirExportarFichero",
            "copiarAOnExpertoEnvioDirecto",
            "inicio",
            null);
        try {

            // Copiado del idioma
            expertoEnvioDirecto.entrada.put(
                "s_lit_idioma",
                getValueAt("s_lit_idioma"));

            // Copiado del formato de fecha
            expertoEnvioDirecto.entrada.put(
                "s_for_fec",
                getValueAt("s_for_fec"));
            // Copiado del formato de importe
            expertoEnvioDirecto.entrada.put(
                "s_for_imp",
                getValueAt("s_for_imp"));
            // The separator comes from the global Settings, not from this operation's data.
            // HTMLClient must be a KeyedCollection that holds a separadorFecha element, or the
            // cast or the null value throws and the catch below converts the failure.
            KeyedCollection kcHTMLClient = (KeyedCollection) Settings.getSettings().getElementAt("HTMLClient");
            DataElement deSeparador = (DataElement) kcHTMLClient.getElementAt("separadorFecha");
            String sSeparador = deSeparador.getValue().toString();
            expertoEnvioDirecto.entrada.put("separadorFecha", sSeparador);
            TLCLTrace.trace(
                    32,
                    "TLCLOmFirExportarFichero",
                    "copiarAOnExpertoEnvioDirecto",
                    "fin",
                    null);
            } catch (Exception ex) {
            TLCLTrace.trace(
                8,
                "TLCLOmFirExportarFichero",
                "copiarAOnExpertoEnvioDirecto",
                ex.getMessage(),
                ex);
            // Every failure, including one already typed as BbvaARQException, is passed to
            // tipificarExcepcion rather than rethrown directly.
            throw BbvaARQException.tipificarExcepcion(null, ex);
        }
    }

    public void execute() throws BbvaARQException {
        TLCLTrace.trace(
            32,
            "TLCLOmFirExportarFichero",
            "execute",
            "inicio",
            null);
        try {

            TLCLOnExpertoEnvioDirecto expertoEnvioDirecto = new TLCLOnExpertoEnvioDirecto();

            // Runs before exportacion so the formats and separator are already in entrada when the
            // export starts.
            copiarAOnExpertoEnvioDirecto(expertoEnvioDirecto);
            // Each argument is converted with toString, so a null field throws
            // NullPointerException here, which the catch block reports and converts.
            expertoEnvioDirecto.exportacion(getValueAt("entrada.nomFicheroGenerado").toString(),
                getValueAt("entrada.ficheroCFGExp").toString(),
                getValueAt("entrada.pathConsultaEnvDirXML").toString(),
                getValueAt("entrada.claseOrden").toString(),
                getValueAt("entrada.codBanco").toString(),
                getValueAt("entrada.accesoNominasCiegas").toString());
            TLCLTrace.trace(
                    32,
                    "TLCLOmFirExportarFichero",
                    "execute",
                    "fin",
                    null);
            } catch (Exception ex) {
            TLCLTrace.trace(
                8,
                "TLCLOmFirExportarFichero",
                "execute",
                ex.getMessage(),
                ex);
            throw BbvaARQException.tipificarExcepcion(null, ex);
        }
    }
}
