<%-- Stand-in of the maker's page of extractos_linea_pr in state des1 (page el_pdf): the acquiring statement PDF that
     OPExtractoLinea.genera wrote on the server, its file in url (the generated statement codext); none: not found. --%>
<%@ page trimDirectiveWhitespaces="true" import="java.util.Hashtable,java.io.File,java.nio.file.Files" %><%
	Hashtable datos = (Hashtable) request.getAttribute("datos");
	File pdf = new File(String.valueOf(datos.get("url")));
	if (!pdf.isFile()) {
		response.sendError(HttpServletResponse.SC_NOT_FOUND, "No existe el extracto " + datos.get("codext"));
		return;
	}
	response.setContentType("application/pdf");
	response.setHeader("Content-Disposition", "attachment; filename=\"extracto_" + datos.get("codext") + ".pdf\"");
	Files.copy(pdf.toPath(), response.getOutputStream());
%>
