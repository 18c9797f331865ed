<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML report of a payment order (the order XML of the payments-file reader): header and one row per payment. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:param name="separadorFecha" select="'/'"/>
	<xsl:template match="/orden">
		<html>
			<head><title>Orden <xsl:value-of select="@referencia"/></title></head>
			<body>
				<h1 id="orden"><xsl:value-of select="@clase"/></h1>
				<dl>
					<dt>Cuenta de cargo</dt><dd id="cuenta"><xsl:value-of select="@cuenta"/></dd>
					<dt>Fecha de proceso</dt>
					<dd id="fechaproceso"><xsl:value-of select="concat(substring(@fechaproceso, 7, 2), $separadorFecha,
						substring(@fechaproceso, 5, 2), $separadorFecha, substring(@fechaproceso, 1, 4))"/></dd>
					<dt>Referencia</dt><dd id="referencia"><xsl:value-of select="@referencia"/></dd>
					<dt>Pagos</dt><dd id="registros"><xsl:value-of select="@registros"/></dd>
					<dt>Importe total</dt><dd id="importe"><xsl:value-of select="@importe"/></dd>
				</dl>
				<table>
					<tr><th>Linea</th><th>Banco</th><th>Cuenta</th><th>Beneficiario</th><th>Importe</th></tr>
					<xsl:for-each select="registro">
						<tr>
							<td><xsl:value-of select="@linea"/></td>
							<td><xsl:value-of select="@banco"/></td>
							<td><xsl:value-of select="@cuenta"/></td>
							<td><xsl:value-of select="@beneficiario"/></td>
							<td><xsl:value-of select="@importe"/></td>
						</tr>
					</xsl:for-each>
				</table>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
