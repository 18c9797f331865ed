<%-- Stand-in of the maker's pages: the one page for every /jsp/<page>.jsp. Shows the page name, the request
     attribute "datos" (nested tables and lists, sorted by key) and the links of "urls". --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true"
    import="java.util.List,java.util.Map,java.util.TreeMap" %>
<%!
	static String esc(Object valor) {
		String s = valor == null ? "" : String.valueOf(valor);
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			case '"': b.append("&quot;"); break;
			case '\'': b.append("&#39;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	static TreeMap<String, Object> ordenar(Object tabla) {
		TreeMap<String, Object> orden = new TreeMap<String, Object>();
		if (tabla instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) tabla).entrySet())
				orden.put(String.valueOf(e.getKey()), e.getValue());
		return orden;
	}

	static void pintar(StringBuilder b, Object valor) {
		if (valor instanceof Map) {
			b.append("<dl>");
			for (Map.Entry<String, Object> e : ordenar(valor).entrySet()) {
				b.append("<dt>").append(esc(e.getKey())).append("</dt><dd>");
				pintar(b, e.getValue());
				b.append("</dd>");
			}
			b.append("</dl>");
		} else if (valor instanceof List) {
			b.append("<ol>");
			for (Object fila : (List<?>) valor) {
				b.append("<li>");
				pintar(b, fila);
				b.append("</li>");
			}
			b.append("</ol>");
		} else {
			b.append(esc(valor));
		}
	}
%>
<%
	String nombre = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
	if (nombre.endsWith(".jsp"))
		nombre = nombre.substring(0, nombre.length() - 4);
	StringBuilder datos = new StringBuilder();
	pintar(datos, request.getAttribute("datos"));
%>
<!DOCTYPE html>
<html lang="es">
<head><meta charset="UTF-8"><title><%= esc(nombre) %></title></head>
<body>
<h1 id="pagina"><%= esc(nombre) %></h1>
<div id="datos"><%= datos %></div>
<div id="urls">
<% for (Map.Entry<String, Object> e : ordenar(request.getAttribute("urls")).entrySet()) { %>
<a id="url-<%= esc(e.getKey()) %>" href="<%= esc(e.getValue()) %>"><%= esc(e.getKey()) %></a>
<% } %>
</div>
</body>
</html>
