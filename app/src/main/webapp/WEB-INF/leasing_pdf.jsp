<%-- Stand-in of the maker's page of datos_leasing_pr in state PDF (page ld_pdf): the contract data of the
     page written as a PDF by PDF_Datos_Leasing (004_meltenix); the holder is the session's name. --%>
<%@ page trimDirectiveWhitespaces="true" import="java.util.Hashtable,com.meltenix.bc.col.web.contratosLeasing.PDF_Datos_Leasing" %><%
	Hashtable datos = (Hashtable) request.getAttribute("datos");
	Hashtable info = new Hashtable(datos);
	info.put("usuario", datos.containsKey("s_cod_nomconta") ? datos.get("s_cod_nomconta") : "");
	info.put("nroCuenta", datos.containsKey("cuenta") ? datos.get("cuenta") : "");
	PDF_Datos_Leasing pdf = new PDF_Datos_Leasing();
	pdf.PdfLeasing("LEASING");
	pdf.addInf(info);
	pdf.setFecha(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
	response.setContentType("application/pdf");
	response.setHeader("Content-Disposition", "attachment; filename=\"" + pdf.getFileName() + "\"");
	pdf.DatosLeasing(response.getOutputStream());
%>
