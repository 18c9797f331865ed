/*
 * Drives an online account-statement flow: it lists the statements a customer can get, requests or
 * builds the chosen ones, and exposes where to download them, plus a separate dated movement query
 * against a second database. Each public step reads and writes named fields of the operation
 * context and ends with setEstado, whose code ("1", "2", "3", "des"/"des1", "4", "5" or "ERROR")
 * selects the next step. inicio sets tipop, consultar stores asu, numclien and ListaExtracto,
 * generar reads those plus selec, and descargar takes a URL from the list generar filled. For
 * tipop "6" the statement is a PDF built by genera from database rows, and adquirencia supplies
 * the available months.
 */
package com.meltenix.bc.col.extractos.linea;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.DataField;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Declares no fields of its own. Steps share data only through the operation context and the
 * inherited om reference. Each creaOM call replaces om, so an OM's Salida values are read right
 * after its ejecutarOM and before the next creaOM.
 */
public class OPExtractoLinea
    extends OpGestion {

  /**
   * No-argument form; all setup is left to the OpGestion no-argument constructor.
   */
  public OPExtractoLinea() {
  }

  /**
   * Operation identified by name only; setup and the IOException come from OpGestion.
   */
  public OPExtractoLinea(String anOperationName) throws IOException {
    super(anOperationName);
  }

  /**
   * Same, with a parent Context object; the DSE request exception is declared for the parent
   * lookup done by OpGestion.
   */
  public OPExtractoLinea(String anOperationName,
                         Context aParentContext) throws IOException,
      DSEInvalidRequestException {

    super(anOperationName, aParentContext);
  }

  /**
   * Same, with the parent context given by name, which adds the not-found exception declared for
   * that lookup.
   */
  public OPExtractoLinea(String anOperationName,
                         String aParentContext) throws IOException,
      DSEObjectNotFoundException, DSEInvalidRequestException {

    super(anOperationName, aParentContext);

  }

  /**
   * First step. It resets tipop to "0", rebuilds the leasing contract list when the state is
   * already "1", copies Producto into tipop when present, and sets the state to "1". Failures
   * inside the leasing load are only traced, so the step can succeed with a partial or empty list.
   * Other failures are rethrown unchanged if they are of the NG exception type, and are otherwise
   * wrapped with ManejarExcepcion code 1.
   */
  public void inicio() throws Exception {

    try {
      // Default value, so later comparisons of tipop with "6" or "7" see a non-null string even
      // when no Producto is supplied.
      setValueAt("tipop", "0");

      String estadoOP = getEstado();
      // The leasing list is rebuilt only in state "1"; in any other state it keeps its previous
      // content.
      if (estadoOP.equals("1")) {
                // Se inicia el Leasing

          	IndexedCollection icSalidaLeasing = (IndexedCollection) getElementAt("listaProductosLeasing");
              // Cleared before the OM call, so a failed call leaves an empty list rather than old
              // entries.
              icSalidaLeasing.removeAll();
              // Stop flag for the copy loop: 0 while copying, set to 1 at the first entry with a
              // blank contract.
              int i=0;

                	 //carga lista

              	System.out.println("carga om extractos_linea_leasing_om");
                try{
                	om = creaOM("extractos_linea_leasing_om");
                	ejecutarOM(om);
                	// Output list of the OM. Its entries are copied one by one into new elements,
                	// keeping only contratoLeasing.
                	IndexedCollection icLeasingOm = (IndexedCollection) om.getElementAt("Salida.listaProductosLeasing");
                    IndexedCollection icLeasingOP = (IndexedCollection) getElementAt("listaProductosLeasing");
                    icLeasingOP.removeAll();
                    Enumeration enLeasingOm = icLeasingOm.getEnumeration();
                    // Copies entries in order until the first blank contratoLeasing; everything
                    // after that entry is ignored. Example: OM entries "A", "B", "", "C" give a
                    // list holding A and B.
                    while (enLeasingOm.hasMoreElements() && i==0)
                      {
                        KeyedCollection kcLeasingOm = (KeyedCollection)enLeasingOm.nextElement();
                        // A new keyed collection is created for each entry from the element
                        // definition of the OM list, so every added element is a separate object.
                        KeyedCollection kcLeasingOp = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icLeasingOm.getElementSubTag());
                        if (!kcLeasingOm.getValueAt("contratoLeasing").equals("") ) {
                          kcLeasingOp.setValueAt("contratoLeasing",kcLeasingOm.getValueAt("contratoLeasing"));
                          icLeasingOP.addElement(kcLeasingOp);
                        } else {
                          i=1;
                        }
                      }
                } catch(Exception e){
                	// The error is only traced here, and execution continues to the Producto check
                	// and the state change.
                	Trace.trace(64, "", "Falla trayendo Lista Leasing "+e.toString());
                }

            }

    	  // When Producto is absent, tipop stays "0". Any value, such as "6" or "7", selects the
    	  // branches later taken by consultar, generar and descargar.
    	  String producto = (String)getValueAt("Producto");
    	  if (producto != null) {
    		  setValueAt("tipop", producto);
    	  }
          setEstado("1");
          return;
        } catch (Exception e) {
          // Error pattern shared by the steps: trace the message, rethrow NG-type exceptions as
          // they are, and convert anything else with ManejarExcepcion code 1 before throwing it.
          Trace.trace(64, "",
                      "Error en reConfClave() de OPSolconfEnvio. " +
                      e.toString());
          if (e instanceof BbvaNGException) {
            throw e;
          } else {
            BbvaARQException Barq = ManejarExcepcion(1,
                "",
                "", "", e,
                "", this, "", "");
            throw Barq;
          }
        }
	}

	/**
	 * Produces the statements chosen in selec. For tipop other than "6" it sends one XML request
	 * through extractos_linea_om and turns the reply into download entries: ListaExtractodes for
	 * ordinary ids, ListaExtractotram for ids reading "null". For "6" it builds one PDF per
	 * selected entry with genera and stores the file path. Both branches end in state "3".
	 */
	public void generar() throws Exception{

		try
		{
            String operacion = (String)getValueAt("tipop");
            String Redirec="";
            String UrlF="";
            // Host and port come from the DataField definitions HostExt and PortExt, not from the
            // context. They are used only as the prefix of the download URLs.
            String Host = (String)((DataField)DataField.readObject("HostExt")).getValue();
            String Puerto = (String)((DataField)DataField.readObject("PortExt")).getValue();
            if (!operacion.equals("6")){
            	// selec holds the user's choice: entries separated by "|", fields inside an entry
            	// separated by "$". The same string is searched again later to recover the year
            	// and month of each reply id.
            	String cadena = (String)getValueAt("selec");

    			// Opening of the XML request with operation 5. Each selected entry adds one
    			// ExtractoSolicitadoVO element, and the closing tags are appended after the loop.
    			String parser="<indraExtXStreamParser><operation>5</operation><solicitarExtractosXCodigoXStreamParser><stringOrigen>1</stringOrigen><listaExtSolVO>";

    			StringTokenizer aux1 = new StringTokenizer(cadena,"|");
    			while(aux1.hasMoreElements())
    			{
    				String aux2=aux1.nextToken();

    				StringTokenizer aux3 = new StringTokenizer(aux2,"$");

    				parser = parser+"<ExtractoSolicitadoVO>";
    				String r="";
    				// Consumes the entry's fields in groups: year, month, then a third field. A
    				// third field longer than one character is sent as the statement code and two
    				// more fields are skipped; otherwise the code element is sent empty and one
    				// more field is skipped. Example: "2023$11$AB12$x$y" sends year 2023, month
    				// 11, code AB12, while "2023$11$-$y" sends an empty code. A group with fewer
    				// fields makes nextToken throw, and the outer catch wraps that.
    				while(aux3.hasMoreElements())
    				{
    					r=aux3.nextToken();
    					// stringRefPro comes from asu, which consultar stores, so this step relies
    					// on consultar having run first in the same context.
    					parser = parser+"<stringRefPro>"+getValueAt("asu")+"</stringRefPro>";
    					parser = parser+"<stringAnio>"+r+"</stringAnio>";
    					r=aux3.nextToken();
    					parser = parser+"<stringMes>"+r+"</stringMes>";
    					r=aux3.nextToken();
    					if(r.length()>1)
                      {
                              parser = parser+"<stringCodigoExt>"+r+"</stringCodigoExt>";
                              r=aux3.nextToken();
                              r=aux3.nextToken();
                      }
                              else
                              {
                                      parser = parser+"<stringCodigoExt></stringCodigoExt>";
                                      r=aux3.nextToken();
                              }

    				}

    				parser = parser+"</ExtractoSolicitadoVO>";

    			}

    			parser = parser+ "</listaExtSolVO></solicitarExtractosXCodigoXStreamParser></indraExtXStreamParser>";

    			om = creaOM("extractos_linea_om");
      			om.setValueAt("Entrada.PARSER",parser);
      			// TAMANO carries the length of the finished request in characters, as an Integer.
      			om.setValueAt("Entrada.TAMANO",new Integer(parser.length()));

      			try{
      				ejecutarOM(om);
      			}
      			catch (Exception e) {
      	            // A failed call is converted with code 3 and thrown, so no list is changed and
      	            // the state stays as it was.
      	            BbvaARQException bArq = ManejarExcepcion(
      	                    3, "Verificar_om",
      	                    "Llamado", "", e, "", this, "", "");

      	            throw bArq;
                  }
      			String respuesta="";
      			respuesta = (String)om.getValueAt("Salida.RESPUESTA");
      			String trama="";
      			trama = (String)om.getValueAt("Salida.TRAMA");

      			// Only a reply with RESPUESTA "1" and at least one "|" in TRAMA replaces the
      			// lists. Otherwise both lists keep their previous content, and the step still
      			// moves to state "3".
      			if (respuesta.equals("1") && trama.indexOf("|") != -1)
      			{
      					IndexedCollection icExtracto = (IndexedCollection)getElementAt("ListaExtractodes");
      					icExtracto.removeAll();

      					IndexedCollection icExtracto1 = (IndexedCollection)getElementAt("ListaExtractotram");
      					icExtracto1.removeAll();

      					// Drops the first character of TRAMA before splitting on "|", so the reply
      					// is expected to begin with one separator character.
      					trama = trama.substring(1);
      					StringTokenizer tram = new StringTokenizer(trama,"|");
      					String aux = "";
      					KeyedCollection kcSalidaExtractos = null;
      					KeyedCollection kcSalidaExtractos1 = null;

                        int aux7 = 0;


      					// Each "|" record is split on ";" into groups of id, link and an optional
      					// trailing field; one record may hold several groups.
      					while(tram.hasMoreElements())
      					{
      						String trama2 = tram.nextToken();
      						StringTokenizer ras = new StringTokenizer(trama2,";");

      						while(ras.hasMoreElements())
      						{
                              // Two new elements are created for every group, one for each list;
                              // which one gets added depends on the id.
                              kcSalidaExtractos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icExtracto.getElementSubTag());
                              kcSalidaExtractos1 = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icExtracto1.getElementSubTag());

                              aux = ras.nextToken();

                              // The literal text "null" as an id marks an entry that goes to
                              // ListaExtractotram instead of ListaExtractodes.
                              if(aux.equals("null")){

                                      kcSalidaExtractos1.setValueAt("id",aux);
                                      kcSalidaExtractos1.setValueAt("numclien",getValueAt("numclien"));
                                      kcSalidaExtractos1.setValueAt("cuenta",getValueAt("asu"));
                                      kcSalidaExtractos1.setValueAt("num","0");

                                      // Year and month for these entries are read backwards from
                                      // the position of the next "$$" in selec. The offsets used
                                      // depend on whether a "|" falls within the nine characters
                                      // before it.
                                      aux7= cadena.indexOf("$$");
                                      String cadena2 = cadena.substring(aux7-9,aux7);

                                      if (cadena2.indexOf("|")!=-1)
                                      {
                                              kcSalidaExtractos1.setValueAt("anio",cadena.substring(aux7-8,aux7-4));
                                              kcSalidaExtractos1.setValueAt("mes",cadena.substring(aux7-3,aux7-2));
                                      }
                                      else
                                      {
                                              kcSalidaExtractos1.setValueAt("anio",cadena.substring(aux7-9,aux7-3));
                                              kcSalidaExtractos1.setValueAt("mes",cadena.substring(aux7-4,aux7-2));
                                      }

                                      // Removes the "$$" just used, so the next "null" id finds
                                      // the following one; such entries are matched to selec by
                                      // order.
                                      cadena = cadena.substring(0,aux7)+cadena.substring(aux7+2);

                                      kcSalidaExtractos1.setValueAt("num1","0");
                                      kcSalidaExtractos1.setValueAt("num2","1");

                                      aux = ras.nextToken();
                                      Redirec = aux.substring(25);

                                      UrlF = "http://"+Host+":"+Puerto+"/"+Redirec;

                                      kcSalidaExtractos.setValueAt("URL",UrlF);

                                      System.out.print("URL: "+UrlF);
                                      icExtracto1.addElement(kcSalidaExtractos1);
                                      // Reads the optional trailing field of the group. Its
                                      // absence is ignored, so the last group of a record may have
                                      // only two fields.
                                      try{
                                              aux = ras.nextToken();
                                      }
                                      catch(Exception e)
                                      {

                                      }
                                      continue;
                              }

                              kcSalidaExtractos.setValueAt("id",aux);
                              kcSalidaExtractos.setValueAt("numclien",getValueAt("numclien"));
                              kcSalidaExtractos.setValueAt("cuenta",getValueAt("asu"));
                              kcSalidaExtractos.setValueAt("num","0");
                              // Finds the id inside selec and reads year and month from the
                              // characters before it. Example: in "2023$11$AB12$x$y" the id AB12
                              // is at index 8, and the eight characters before it, "2023$11$",
                              // hold no "|", so anio is "2023" and mes is "11". When a "|" falls
                              // in those eight characters a one-digit month is assumed, so
                              // "|2023$5$" gives 2023 and 5. The id needs at least eight
                              // characters before it, or substring throws.
                              aux7= cadena.indexOf(aux);
                              String cadena2 = cadena.substring(aux7-8,aux7);

                              if (cadena2.indexOf("|")!=-1)
                              {
                                      kcSalidaExtractos.setValueAt("anio",cadena.substring(aux7-7,aux7-3));
                                      kcSalidaExtractos.setValueAt("mes",cadena.substring(aux7-2,aux7-1));
                              }
                              else
                              {
                                      kcSalidaExtractos.setValueAt("anio",cadena.substring(aux7-8,aux7-4));
                                      kcSalidaExtractos.setValueAt("mes",cadena.substring(aux7-3,aux7-1));
                              }

                              kcSalidaExtractos.setValueAt("num1","0");
                              kcSalidaExtractos.setValueAt("num2","1");

                              aux = ras.nextToken();
                              Redirec = aux.substring(25);

                              UrlF = "http://"+Host+":"+Puerto+"/"+Redirec;

                              kcSalidaExtractos.setValueAt("URL",UrlF);

                              System.out.print("URL: "+UrlF);
      		                  // Ordinary ids go to ListaExtractodes, the list descargar searches
      		                  // by id.
      		                  icExtracto.addElement(kcSalidaExtractos);
      		                  try
      		                  {
                                      aux = ras.nextToken();
      		                  }
      		                  catch(Exception e)
      		                  {

      		                  }
  		                  }

      					}
      			}

      			setEstado("3");
      			return;

            }
            else
            {
    			// tipop "6" path. Both output lists are cleared first, then each selected entry
    			// yields one PDF and one entry in ListaExtractodes, and the state becomes "3"
    			// after all entries.
    			String cadena = (String)getValueAt("selec");
    			StringTokenizer aux1 = new StringTokenizer(cadena,"|");
    			String cuenta = "";
    			String mes = "";
    			IndexedCollection icExtracto = (IndexedCollection)getElementAt("ListaExtractodes");
    			icExtracto.removeAll();

    			IndexedCollection icExtracto1 = (IndexedCollection)getElementAt("ListaExtractotram");
    			icExtracto1.removeAll();

    			while(aux1.hasMoreElements())
    			{
    				String aux2=aux1.nextToken();

    				StringTokenizer aux3 = new StringTokenizer(aux2,"$");


                    // Only the first two fields of an entry are used, year and month. The third is
                    // read and discarded, so each entry needs at least three fields.
                    String r=aux3.nextToken();

                    mes=aux3.nextToken();
                    String mec=mes;

                    aux3.nextToken();

                    // AsuntoPropio is read as "type$number". The number with characters 8 and 9
                    // removed becomes the account for the queries. Example: "XX$AAAABBBBCCDDDDDD"
                    // gives AAAABBBBDDDDDD; a number shorter than ten characters makes substring
                    // throw.
                    StringTokenizer asuntoPropio = new StringTokenizer((String)(getValueAt("AsuntoPropio")));
    				asuntoPropio.nextToken("$");
    				cuenta = asuntoPropio.nextToken("$");
    				cuenta = cuenta.substring(0,8)+cuenta.substring(10);

    				// The period runs from the first day of the chosen month to the first day of
    				// the next month, both as yyyy-mm-dd with two-digit months. Example: year
    				// 2023, month 3 gives 2023-03-01 and 2023-04-01. A non-numeric month makes
    				// parseInt throw.
    				int a=Integer.parseInt(mes);
    				a=a+1;
    				String mes2=Integer.toString(a);

    				if(mes.length()==1)
    					mes="0"+mes;
    				if(mes2.length()==1)
    					mes2="0"+mes2;

                    String fecha1=r+"-"+mes+"-"+"01";
                    String fecha2=r+"-"+mes2+"-"+"01";

                    // Address lookup for the PDF header. On failure the error goes through
                    // ManejarExcepcion code 3 but is not thrown, and generar returns without
                    // changing the state or handling the remaining entries.
                    om = creaOM("datos_direcciones_om");

                    try
                    {
                            ejecutarOM(om);
                    }
                    catch (Exception e)
                    {
                            ManejarExcepcion(3,"","","",e, "",this,"","");
                            return;
                    }
                    // Read from the operation context under the OM's data name rather than from
                    // om, so the result has to be published there by the OM.
                    String direccion =(String)getValueAt("datos_direcciones_om-data.Salida.DESCVIA");
                    String ciudad1 =(String)getValueAt("datos_direcciones_om-data.Salida.CIUDVIA1");
                    String ciudad ="Bogotá";

                    // Writes the PDF and returns its random suffix, which serves both as the entry
                    // id and as part of the file name.
                    String idExtracto=genera(cuenta,fecha1,fecha2,direccion,ciudad);

                    KeyedCollection kcSalidaExtractos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icExtracto.getElementSubTag());
                	KeyedCollection kcSalidaExtractos1 = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icExtracto.getElementSubTag());
                	kcSalidaExtractos1.setValueAt("id",idExtracto);
                	kcSalidaExtractos1.setValueAt("numclien","");
                	kcSalidaExtractos1.setValueAt("cuenta",cuenta);
                	kcSalidaExtractos1.setValueAt("num","0");
                	kcSalidaExtractos1.setValueAt("anio",r);
                	kcSalidaExtractos1.setValueAt("mes",mec);
                	kcSalidaExtractos1.setValueAt("num1","0");
                	kcSalidaExtractos1.setValueAt("num2","1");
                	String path = Settings.getSgmlPath();
                    // The stored URL is the file-system path genera wrote to: the sgml path plus
                    // "extracto.pdf" plus the id, for example <path>extracto.pdfN0482913. It is
                    // not an http address.
                    String rutaPdf = new StringBuffer(String.valueOf(path)).append("extracto.pdf").append(idExtracto).toString();
                	kcSalidaExtractos1.setValueAt("URL",rutaPdf);

                	icExtracto.addElement(kcSalidaExtractos1);
    			}

    			setEstado("3");
    			return;
            }
            }
      	catch (Exception e) {
            // Same handling as in inicio. Exceptions from genera, from the tokenizers and from the
            // substring arithmetic all end up here.
            Trace.trace(64, "",
                        "Error en reConfClave() de OPSolconfEnvio. " +
                        e.toString());
            if (e instanceof BbvaNGException) {
                throw e;
            } else {
              BbvaARQException Barq = ManejarExcepcion(1,
                  "",
                  "", "", e,
                  "", this, "", "");
              throw Barq;
            }
      }

	}

	/**
	 * Builds a statement PDF for one account and period from three tables and writes it to a new
	 * file under the sgml path, returning the file suffix. A message table supplies the header
	 * texts, a totals table the month summary, and the movement table the individual rows. The
	 * connection is closed in the inner finally after the movement query, and again, if still
	 * open, in the outer finally. Any failure outside the movement query is printed and rethrown.
	 */
	public String genera(String cuenta, String fecha1, String fecha2,String direccion, String ciudad) throws Exception{

     String path1 = Settings.getSgmlPath();
     // Default image folder. It is replaced by a fixed folder when the first four characters of
     // the sgml path contain "qa" or "pr". The path must be at least four characters long, or
     // substring throws.
     String rutaImagen =path1+"/adquirencia/";

     // File suffix and return value. It starts as "N" and gets seven random digits just before the
     // file is written.
     String aleatorio="N";
     Connection connection = null;
     try {

               String ar = path1.substring(0,4);


                       if (ar.indexOf("qa")!=-1){
                               rutaImagen="//qa//adquirencia//";
                       }
                       if (ar.indexOf("pr")!=-1){
                               rutaImagen="//pr//adquirencia//";
                       }


               PreparedStatement stm = null;
               ResultSet rs = null;
               // Movement rows strictly between the two dates, ordered by date and then by
               // merchant. The dates are bound as yyyy-mm-dd strings.
               String query = "SELECT * FROM TLNE.TTLNEADQ WHERE CUENTA = ? and FEC_REMESA > ? AND FEC_REMESA < ? ORDER BY FEC_REMESA,COMERCIO";
               // Totals for one account and one month; the month is bound as the two digits taken
               // from fecha1.
               String queryTot ="SELECT * FROM TLNE.TTLNETOT WHERE CUENTA = ? and MES_REMESA = ?";
               // Header texts; the first two rows in ID order are used.
               String queryMsa="SELECT * FROM TLNE.TTLNEMSA ORDER BY ID";

               //Aplica extraemos la conexion
               KeyedCollection datos = (KeyedCollection) KeyedCollection.readObject("GlobalComun");
               //Obtenemos la conexion
               connection =  ConsultaBD.getConexionBBVNet();

               FileOutputStream fo = null;
               PdfWriter writer = null;
               // The main table has 16 columns. Each row below is filled so that its cells' column
               // spans add up to 16, with borderless one-column cMargen cells at both sides.
               Rectangle tamaño = new com.lowagie.text.Rectangle(PageSize.LETTER);
               Document documento = new Document( tamaño );
               PdfPTable tabla = new PdfPTable(16);
               // Empty, borderless one-column cell that is reused as the side margin and to pad
               // rows to full width.
               PdfPCell cMargen  = new PdfPCell(new Paragraph("", new com.lowagie.text.Font(Font.COURIER,10,com.lowagie.text.Font.BOLD,Color.black)));
               cMargen.setBorderWidthLeft(0);
               cMargen.setBorderWidthRight(0);
               cMargen.setBorderWidthTop(0);
               cMargen.setBorderWidthBottom(0);

               Image logo = Image.getInstance(new StringBuffer(rutaImagen).append("banner.jpg").toString());
               logo.scalePercent(50);
               logo.setAlignment(Image.LEFT);
               PdfPCell cBanner = new PdfPCell(logo);
               cBanner.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
               cBanner.setBorderWidthLeft(0);
               cBanner.setBorderWidthRight(0);
               cBanner.setBorderWidthTop(0);
               cBanner.setBorderWidthBottom(0);

               // Spans 14 columns, so one margin cell on each side completes the 16-column row.
               cBanner.setColspan(14);
                tabla.addCell(cMargen);
                tabla.addCell(cBanner);
               tabla.addCell(cMargen);

   //Encabezado
               stm = connection.prepareStatement(queryMsa);
               rs = stm.executeQuery();
               // The first message row supplies TEXTO1 to TEXTO3 for the three shaded header
               // boxes. An empty table makes getString throw, and the whole PDF generation fails.
               rs.next();

               PdfPCell cBlanco  = new PdfPCell(new Paragraph("", new com.lowagie.text.Font(Font.COURIER,10,com.lowagie.text.Font.BOLD,Color.black)));
               cBlanco.setBorderWidthLeft(0);
               cBlanco.setBorderWidthRight(0);
               cBlanco.setBorderWidthTop(0);
               cBlanco.setBorderWidthBottom(0);
               // Full-width blank row, added several times as vertical spacing.
               cBlanco.setColspan(16);
               tabla.addCell(cBlanco);
               tabla.addCell(cBlanco);
               tabla.addCell(cBlanco);
               // Leading margin of the first header row. Each header row is margin, 6-column
               // label, margin, 7-column box, margin, and the leading margin of the next row is
               // added right after.
               tabla.addCell(cMargen);

               // Header label taken from s_cod_nomconta in the context, followed by a colon.
               PdfPCell cEncabezado1 = new PdfPCell(new Paragraph((String)getValueAt("s_cod_nomconta")+":", new com.lowagie.text.Font(Font.COURIER,8,com.lowagie.text.Font.NORMAL,Color.black)));
               cEncabezado1.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
               cEncabezado1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
               cEncabezado1.setBorderColor(Color.gray);
               cEncabezado1.setBorderWidthBottom(0);
               cEncabezado1.setColspan(6);

               PdfPCell cEncabezadoB1 = new PdfPCell(new Paragraph(rs.getString("TEXTO1"), new com.lowagie.text.Font(Font.COURIER,8,com.lowagie.text.Font.ITALIC,Color.black)));
               cEncabezadoB1.setBackgroundColor(new Color(210, 210, 210));
               cEncabezadoB1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
               cEncabezadoB1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
               cEncabezadoB1.setBorderWidthBottom(0);
               cEncabezadoB1.setBorderColor(Color.GRAY);
               cEncabezadoB1.setColspan(7);

               tabla.addCell(cEncabezado1);
               tabla.addCell(cMargen);
               tabla.addCell(cEncabezadoB1);
               tabla.addCell(cMargen);

               tabla.addCell(cMargen);

               PdfPCell cEncabezado2 = new PdfPCell(new Paragraph(cuenta, new com.lowagie.text.Font(Font.COURIER,8,com.lowagie.text.Font.NORMAL,Color.black)));
               cEncabezado2.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
               cEncabezado2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
               cEncabezado2.setBorderColor(Color.gray);
               cEncabezado2.setBorderWidthTop(0);
               cEncabezado2.setBorderWidthBottom(0);
               cEncabezado2.setColspan(6);

               PdfPCell cEncabezadoB2 = new PdfPCell(new Paragraph(rs.getString("TEXTO2"), new com.lowagie.text.Font(Font.COURIER,8,com.lowagie.text.Font.ITALIC,Color.black)));
               cEncabezadoB2.setBackgroundColor(new Color(210, 210, 210));
               cEncabezadoB2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
               cEncabezadoB2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
               cEncabezadoB2.setBorderWidthTop(0);
               cEncabezadoB2.setBorderWidthBottom(0);
               cEncabezadoB2.setBorderColor(Color.GRAY);
               cEncabezadoB2.setColspan(7);

               tabla.addCell(cEncabezado2);
               tabla.addCell(cMargen);
               tabla.addCell(cEncabezadoB2);
               tabla.addCell(cMargen);
               tabla.addCell(cMargen);

               PdfPCell cEncabezado3 = new PdfPCell(new Paragraph(direccion, new com.lowagie.text.Font(Font.COURIER,8,com.lowagie.text.Font.NORMAL,Color.black)));
               cEncabezado3.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
               cEncabezado3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
               cEncabezado3.setBorderColor(Color.gray);
               cEncabezado3.setBorderWidthTop(0);
               cEncabezado3.setBorderWidthBottom(0);
               cEncabezado3.setColspan(6);

               PdfPCell cEncabezadoB3 = new PdfPCell(new Paragraph(rs.getString("TEXTO3"), new com.lowagie.text.Font(Font.COURIER,8,com.lowagie.text.Font.ITALIC,Color.black)));
               cEncabezadoB3.setBackgroundColor(new Color(210, 210, 210));
               cEncabezadoB3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
               cEncabezadoB3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
               cEncabezadoB3.setBorderColor(Color.GRAY);
               cEncabezadoB3.setBorderWidthTop(0);
               cEncabezadoB3.setColspan(7);

               tabla.addCell(cEncabezado3);
               tabla.addCell(cMargen);
               tabla.addCell(cEncabezadoB3);
               tabla.addCell(cMargen);
               tabla.addCell(cMargen);

               PdfPCell cEncabezado4 = new PdfPCell(new Paragraph(ciudad, new com.lowagie.text.Font(Font.COURIER,8,com.lowagie.text.Font.NORMAL,Color.black)));
               cEncabezado4.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
               cEncabezado4.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
               cEncabezado4.setBorderColor(Color.gray);
               cEncabezado4.setBorderWidthTop(0);
               cEncabezado4.setBorderWidthBottom(0);
               cEncabezado4.setColspan(6);

               // Advances to the second message row, whose TEXTO1 and TEXTO2 fill the small
               // right-aligned texts of the last two header rows; that row must exist as well.
               rs.next();
               // 07 is an octal int literal with the value 7; the 06 used later likewise equals 6.
               PdfPCell cEncabezadoB4 = new PdfPCell(new Paragraph(rs.getString("TEXTO1"), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
               cEncabezadoB4.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
               cEncabezadoB4.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM);
               cEncabezadoB4.setBorderWidthLeft(0);
               cEncabezadoB4.setBorderWidthRight(0);
               cEncabezadoB4.setBorderWidthTop(0);
               cEncabezadoB4.setBorderWidthBottom(0);
               cEncabezadoB4.setColspan(7);


               tabla.addCell(cEncabezado4);
               tabla.addCell(cMargen);
               tabla.addCell(cEncabezadoB4);
               tabla.addCell(cMargen);
               tabla.addCell(cMargen);

               // Shows the two period bounds exactly as passed in, in yyyy-mm-dd form.
               PdfPCell cEncabezado5 = new PdfPCell(new Paragraph("Periodo desde "+fecha1+" Hasta "+fecha2, new com.lowagie.text.Font(Font.COURIER,8,com.lowagie.text.Font.NORMAL,Color.black)));
               cEncabezado5.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
               cEncabezado5.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

               cEncabezado5.setBorderColor(Color.gray);
               cEncabezado5.setBorderWidthTop(0);
               cEncabezado5.setColspan(6);

               PdfPCell cEncabezadoB5 = new PdfPCell(new Paragraph(rs.getString("TEXTO2"), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
               cEncabezadoB5.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
               cEncabezadoB5.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM);
               cEncabezadoB5.setBorderWidthLeft(0);
               cEncabezadoB5.setBorderWidthRight(0);
               cEncabezadoB5.setBorderWidthTop(0);
               cEncabezadoB5.setBorderWidthBottom(0);
               cEncabezadoB5.setColspan(7);

               tabla.addCell(cEncabezado5);
               tabla.addCell(cMargen);
               tabla.addCell(cEncabezadoB5);
               tabla.addCell(cMargen);

               tabla.addCell(cBlanco);
               tabla.addCell(cBlanco);

               // Second banner, scaled to 70 percent and spanning 14 columns like the first.
               Image logo2 = Image.getInstance(new StringBuffer(rutaImagen).append("banner2.jpg").toString());
               logo2.scalePercent(70);
               logo2.setAlignment(Image.MIDDLE);
               PdfPCell cBanner2 = new PdfPCell(logo2);
               cBanner.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
               cBanner2.setBorderWidthLeft(0);
               cBanner2.setBorderWidthRight(0);
               cBanner2.setBorderWidthTop(0);
               cBanner2.setBorderWidthBottom(0);
               cBanner2.setColspan(14);

               tabla.addCell(cMargen);
               tabla.addCell(cBanner2);
               tabla.addCell(cMargen);

               tabla.addCell(cBlanco);
               tabla.addCell(cBlanco);

//Tabla de Totales
                stm = connection.prepareStatement(queryTot);
                stm.setString(1,cuenta);
                // Month for the totals query: characters 5 and 6 of fecha1. Example: 2023-03-01
                // gives "03".
                String mes = fecha1.substring(5,7);
                stm.setString(2,mes);
                rs = stm.executeQuery();
                // Assumes a totals row exists. When none does, the getString calls below throw and
                // generation fails.
                rs.next();

                // Totals are computed here from the row. Value total = VENTA + TOT_IVA +
                // TOT_PROPINA; credit total = value total - TOT_COMISION; charges total =
                // TOT_COMISION + TOT_RETEFUENTE + TOT_RETEIVA + TOT_RETEICA. Example: 100000 +
                // 19000 + 5000 = 124000, minus a 3000 commission gives 121000, and 3000 + 1000 +
                // 500 + 200 = 4700 in charges.
                double vrTotal = Double.parseDouble(rs.getString("VENTA"))+Double.parseDouble(rs.getString("TOT_IVA"))+Double.parseDouble(rs.getString("TOT_PROPINA"));
                double abonoTotal = vrTotal - Double.parseDouble(rs.getString("TOT_COMISION"));
                double vrTotalCargos = Double.parseDouble(rs.getString("TOT_COMISION"))+Double.parseDouble(rs.getString("TOT_RETEFUENTE"))+Double.parseDouble(rs.getString("TOT_RETEIVA"))+Double.parseDouble(rs.getString("TOT_RETEICA"));

                String numberFormat = "###,###,###,###";
                // No fraction digits, so amounts are rounded to whole units with DecimalFormat's
                // default half-even rounding, using the default locale's grouping separator.
                // Example: 1234567.5 prints as 1,234,568 in an English locale.
                DecimalFormat formatter = new DecimalFormat(numberFormat);

                // Nine-column inner table. Each row is margin, label, two-column value, spacer,
                // label, two-column value, margin; credits sit on the left and charges on the
                // right, with relative widths set below.
                PdfPTable tablaTotales = new PdfPTable(9);
                PdfPCell cta1  = new PdfPCell(new Paragraph("Información Abonos", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cta1.setBackgroundColor(new Color(210, 210, 210));
                cta1.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                cta1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cta1.setColspan(2);

                PdfPCell ctb1  = new PdfPCell(new Paragraph("Información Cargos", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctb1.setBackgroundColor(new Color(210, 210, 210));
                ctb1.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                ctb1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctb1.setColspan(2);

                PdfPCell cta2  = new PdfPCell(new Paragraph("Compras: ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cta2.setBackgroundColor(new Color(230, 230, 230));
                cta2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cta2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell ctb2  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("VENTA"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctb2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctb2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctb2.setColspan(2);
                PdfPCell ctc2  = new PdfPCell(new Paragraph("Comisión: ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctc2.setBackgroundColor(new Color(230, 230, 230));
                ctc2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctc2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell ctd2  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("TOT_COMISION"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctd2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctd2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctd2.setColspan(2);

                PdfPCell cta3  = new PdfPCell(new Paragraph("Iva: ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cta3.setBackgroundColor(new Color(230, 230, 230));
                cta3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cta3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell ctb3  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("TOT_IVA"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctb3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctb3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctb3.setColspan(2);
                PdfPCell ctc3  = new PdfPCell(new Paragraph("Retefuente: ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctc3.setBackgroundColor(new Color(230, 230, 230));
                ctc3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctc3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell ctd3  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("TOT_RETEFUENTE"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctd3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctd3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctd3.setColspan(2);

                PdfPCell cta4  = new PdfPCell(new Paragraph("Propina: ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cta4.setBackgroundColor(new Color(230, 230, 230));
                cta4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cta4.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                PdfPCell ctb4  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("TOT_PROPINA"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctb4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctb4.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctb4.setColspan(2);
                PdfPCell ctc4  = new PdfPCell(new Paragraph("ReteIva: ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctc4.setBackgroundColor(new Color(230, 230, 230));
                ctc4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctc4.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                PdfPCell ctd4  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("TOT_RETEIVA"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctd4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctd4.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctd4.setColspan(2);

                PdfPCell cta5  = new PdfPCell(new Paragraph("Valor Total: ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cta5.setBackgroundColor(new Color(230, 230, 230));
                cta5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cta5.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell ctb5  = new PdfPCell(new Paragraph(formatter.format(vrTotal), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctb5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctb5.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctb5.setColspan(2);
                PdfPCell ctc5  = new PdfPCell(new Paragraph("ReteIca: ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctc5.setBackgroundColor(new Color(230, 230, 230));
                ctc5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctc5.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell ctd5  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("TOT_RETEICA"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctd5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctd5.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctd5.setColspan(2);

                PdfPCell cta6  = new PdfPCell(new Paragraph("Abono Total: ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cta6.setBackgroundColor(new Color(230, 230, 230));
                cta6.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cta6.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell ctb6  = new PdfPCell(new Paragraph(formatter.format(abonoTotal), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctb6.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctb6.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctb6.setColspan(2);
                PdfPCell ctc6  = new PdfPCell(new Paragraph("Valor Total: ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctc6.setBackgroundColor(new Color(230, 230, 230));
                ctc6.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctc6.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell ctd6  = new PdfPCell(new Paragraph(formatter.format(vrTotalCargos), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                ctd6.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                ctd6.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                ctd6.setColspan(2);

                // First row: the two section titles, each spanning two columns, with margins
                // around them. The cMargen at the start of the next block fills the ninth column
                // of this row, after which each seven-cell block makes exactly one nine-column
                // row.
                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(cta1);
                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(ctb1);
                tablaTotales.addCell(cMargen);

                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(cta2);
                tablaTotales.addCell(ctb2);
                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(ctc2);
                tablaTotales.addCell(ctd2);
                tablaTotales.addCell(cMargen);

                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(cta3);
                tablaTotales.addCell(ctb3);
                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(ctc3);
                tablaTotales.addCell(ctd3);
                tablaTotales.addCell(cMargen);

                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(cta4);
                tablaTotales.addCell(ctb4);
                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(ctc4);
                tablaTotales.addCell(ctd4);
                tablaTotales.addCell(cMargen);

                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(cta5);
                tablaTotales.addCell(ctb5);
                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(ctc5);
                tablaTotales.addCell(ctd5);
                tablaTotales.addCell(cMargen);

                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(cta6);
                tablaTotales.addCell(ctb6);
                tablaTotales.addCell(cMargen);
                tablaTotales.addCell(ctc6);
                tablaTotales.addCell(ctd6);
                tablaTotales.addCell(cMargen);

                float[] widthsT = {2, 10,3,10,4,10,3,10,2};
                tablaTotales.setWidths(widthsT);

                // The totals table is nested as a single 14-column cell so it sits between the
                // side margins of the main table.
                PdfPCell tablaTotalesPadre = new  PdfPCell(tablaTotales);
                tablaTotalesPadre.setBorderWidthLeft(0);
                tablaTotalesPadre.setBorderWidthRight(0);
                tablaTotalesPadre.setBorderWidthTop(0);
                tablaTotalesPadre.setBorderWidthBottom(0);
                tablaTotalesPadre.setColspan(14);

                tabla.addCell(cBlanco);
                tabla.addCell(cMargen);
                tabla.addCell(tablaTotalesPadre);
                tabla.addCell(cMargen);

                tabla.addCell(cBlanco);
                tabla.addCell(cBlanco);

//Detalle de Movimientos
                PdfPCell celDet  = new PdfPCell(new Paragraph("Detalle de Movimientos", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                celDet.setBackgroundColor(new Color(210, 210, 210));
                celDet.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                celDet.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                celDet.setColspan(5);

                PdfPCell cel1  = new PdfPCell(new Paragraph("Fecha de Abono", new com.lowagie.text.Font(Font.COURIER,06,com.lowagie.text.Font.NORMAL,Color.black)));
                cel1.setBackgroundColor(new Color(230, 230, 230));
                cel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell cel2  = new PdfPCell(new Paragraph("Fecha de Operación", new com.lowagie.text.Font(Font.COURIER,06,com.lowagie.text.Font.NORMAL,Color.black)));
                cel2.setBackgroundColor(new Color(230, 230, 230));
                cel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell cel3  = new PdfPCell(new Paragraph("FR (1)", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel3.setBackgroundColor(new Color(230, 230, 230));
                cel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cel3.setColspan(2);
                PdfPCell cel5  = new PdfPCell(new Paragraph("Num Autor", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel5.setBackgroundColor(new Color(230, 230, 230));
                cel5.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel5.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell cel6  = new PdfPCell(new Paragraph("Cod. Estab.", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel6.setBackgroundColor(new Color(230, 230, 230));
                cel6.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel6.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                PdfPCell cel7  = new PdfPCell(new Paragraph("Compras", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel7.setBackgroundColor(new Color(230, 230, 230));
                cel7.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel7.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell cel8  = new PdfPCell(new Paragraph("Iva", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel8.setBackgroundColor(new Color(230, 230, 230));
                cel8.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel8.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell cel9  = new PdfPCell(new Paragraph("Propina", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel9.setBackgroundColor(new Color(230, 230, 230));
                cel9.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel9.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell cel10  = new PdfPCell(new Paragraph("Comisión", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel10.setBackgroundColor(new Color(230, 230, 230));
                cel10.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell cel11  = new PdfPCell(new Paragraph("ReteIva", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel11.setBackgroundColor(new Color(230, 230, 230));
                cel11.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel11.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell cel111  = new PdfPCell(new Paragraph("Retefte", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel111.setBackgroundColor(new Color(230, 230, 230));
                cel111.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel111.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell cel12  = new PdfPCell(new Paragraph("ReteIca", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel12.setBackgroundColor(new Color(230, 230, 230));
                cel12.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel12.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                PdfPCell cel13  = new PdfPCell(new Paragraph("Vr Abono", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cel13.setBackgroundColor(new Color(230, 230, 230));
                cel13.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel13.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                tabla.addCell(cMargen);
                tabla.addCell(celDet);
                tabla.addCell(cMargen);

                tabla.addCell(cMargen);
                tabla.addCell(cMargen);
                tabla.addCell(cMargen);
                tabla.addCell(cMargen);
                tabla.addCell(cMargen);
                tabla.addCell(cMargen);
                tabla.addCell(cMargen);
                tabla.addCell(cMargen);
                tabla.addCell(cMargen);
                tabla.addCell(cMargen);

                tabla.addCell(cel1);
                tabla.addCell(cel2);
                tabla.addCell(cel3);
                tabla.addCell(cel5);
                tabla.addCell(cel6);

                tabla.addCell(cel7);
                tabla.addCell(cel8);
                tabla.addCell(cel9);
                tabla.addCell(cel10);
                tabla.addCell(cel11);
                tabla.addCell(cel111);
                tabla.addCell(cel12);
                tabla.addCell(cel13);
                tabla.addCell(cMargen);

                // Footer cells span 15 columns and follow a cMargen, completing a row. They are
                // added at each page break and once after the last movement.
                PdfPCell cFooter  = new PdfPCell(new Paragraph("   ", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cFooter.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                cFooter.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cFooter.setBorderColor(Color.gray);
                cFooter.setBorderWidthBottom(0);
                cFooter.setBorderWidthLeft(0);
                cFooter.setBorderWidthRight(0);
                cFooter.setBorderWidthTop(0);
                cFooter.setColspan(15);

                PdfPCell cFooter2  = new PdfPCell(new Paragraph("(1) Franquicia.    AE: American Express,   MC: Master Card,  VS:  Visa", new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                cFooter2.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                cFooter2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cFooter2.setBorderColor(Color.gray);
                cFooter2.setBorderWidthBottom(0);
                cFooter2.setBorderWidthLeft(0);
                cFooter2.setBorderWidthRight(0);
                cFooter2.setBorderWidthTop(0);
                cFooter2.setColspan(15);

//Datos de Movimientos

                String tipoTj="";
                String numTarj="";
                String franquicia="";
                // Counts printed table lines, not just movements. Each movement adds 1, and each
                // page break adds 4 more for the blank row, the two footer rows and the repeated
                // column header.
                long i=0;


                try
                {

                    stm = connection.prepareStatement(query);
                    stm.setString(1,cuenta);
                    stm.setString(2,fecha1);
                    stm.setString(3,fecha2);

                    rs = stm.executeQuery();

                    // Page breaks fire when the count reaches 34 and then every 66 counts (100,
                    // 166, ...). Because each break adds 4 to the count, the first page holds 33
                    // movements and each later page 62. The movement that triggered a break is
                    // printed after the repeated header.
                    while (rs.next())
                    {
                        i++;
                        // Salto de pagina: se repiten el pie y el encabezado de columnas
                        if (i==34 || ((i+32)%66==0 && i >32))
                        {
                        	tabla.addCell(cBlanco);
                          i++;
                        	tabla.addCell(cMargen);
                        	tabla.addCell(cFooter);
                        	i++;
                        	tabla.addCell(cMargen);
                        	tabla.addCell(cFooter2);
                            i++;
                        	tabla.addCell(cMargen);

                            tabla.addCell(cel1);
                            tabla.addCell(cel2);
                            tabla.addCell(cel3);
                            tabla.addCell(cel5);
                            tabla.addCell(cel6);

                            tabla.addCell(cel7);
                            tabla.addCell(cel8);
                            tabla.addCell(cel9);
                            tabla.addCell(cel10);
                            tabla.addCell(cel11);
                            tabla.addCell(cel111);
                            tabla.addCell(cel12);
                            tabla.addCell(cel13);
                            tabla.addCell(cMargen);
                        	i++;
                         }

                        String fechaRemesa = rs.getString("FEC_OPERACION");
                        // Dates are reformatted by position from yyyy-mm-dd to dd/mm/yy. Example:
                        // 2023-03-15 becomes 15/03/23. A value shorter than ten characters makes
                        // substring throw, which ends the movement loop through the catch below.
                        fechaRemesa = fechaRemesa.substring(8,10)+"/"+(String)fechaRemesa.substring(5,7)+"/"+(String)fechaRemesa.substring(2,4);

                        String fechaRemesa2 = rs.getString("FEC_REMESA");
                        fechaRemesa2 = fechaRemesa2.substring(8,10)+"/"+(String)fechaRemesa2.substring(5,7)+"/"+(String)fechaRemesa2.substring(2,4);

                        PdfPCell c1  = new PdfPCell(new Paragraph(fechaRemesa2, new com.lowagie.text.Font(Font.COURIER,06,com.lowagie.text.Font.NORMAL,Color.black)));
                        c1.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                        c1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        PdfPCell c2  = new PdfPCell(new Paragraph(fechaRemesa, new com.lowagie.text.Font(Font.COURIER,06,com.lowagie.text.Font.NORMAL,Color.black)));
                        c2.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                        c2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                        // Franchise from the first digit of the card number: 4 gives VS, 5, 6 and
                        // 8 give MC, and 3 gives AE. With a leading 0, only the two-digit prefix
                        // 03 is matched, also as AE.
                        numTarj = rs.getString("NUM_TARJ").substring(0,2);
                        if (numTarj.substring(0,1).equals("4")){
                                franquicia="VS";
                        }
                        else if (numTarj.substring(0,1).equals("5")){
                                franquicia="MC";
                        }
                        else if (numTarj.substring(0,1).equals("3")){
                                        franquicia="AE";
                        }
                        else if (numTarj.substring(0,1).equals("6")){
                                        franquicia="MC";
                        }
                        else if (numTarj.substring(0,1).equals("8")){
                        					franquicia="MC";
                        }
                        else if (numTarj.equals("03")){
                        				franquicia="AE";
                        }
                        PdfPCell c3  = new PdfPCell(new Paragraph(franquicia, new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c3.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                        c3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        c3.setColspan(2);

                                // Card type: EL with a leading 5 becomes MA, and a blank value
                                // becomes IN.
                                tipoTj = rs.getString("TIPO_TJ").trim();

                                if (tipoTj.equals("EL")){
                                        if (numTarj.substring(0,1).equals("5")){
                                                tipoTj="MA";
                                        }
                                }
                                else if(tipoTj.equals(""))
                                {
                                        tipoTj="IN";
                                }

                        PdfPCell c5  = new PdfPCell(new Paragraph(rs.getString("NUM_AUTOR"), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c5.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                        c5.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        // The merchant code shown is the eight characters at positions 2 to 9 of
                        // COMERCIO, which therefore needs at least ten characters.
                        PdfPCell c6  = new PdfPCell(new Paragraph(rs.getString("COMERCIO").substring(2,10), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c6.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                        c6.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                        // Each amount is parsed from its string column and printed with the same
                        // whole-unit formatter as the totals.
                        PdfPCell c7  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("VENTA"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c7.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        c7.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        PdfPCell c8  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("IVA"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c8.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        c8.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        PdfPCell c9  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("PROPINA"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c9.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        c9.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        PdfPCell c10  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("COMISION"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c10.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        c10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        PdfPCell c11  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("RETEIVA"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c11.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        c11.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        PdfPCell c12  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("RETEFUENTE"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c12.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        c12.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        PdfPCell c13  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("RETEICA"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c13.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        c13.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        PdfPCell c14  = new PdfPCell(new Paragraph(formatter.format(Double.parseDouble(rs.getString("NETO"))), new com.lowagie.text.Font(Font.COURIER,07,com.lowagie.text.Font.NORMAL,Color.black)));
                        c14.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                        c14.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                        // Data row: margin, two dates, two-column franchise, authorization,
                        // merchant, eight amounts and margin, 16 columns in all.
                        tabla.addCell(cMargen);
                        tabla.addCell(c1);
                        tabla.addCell(c2);
                        tabla.addCell(c3);
                        tabla.addCell(c5);
                        tabla.addCell(c6);

                        tabla.addCell(c7);
                        tabla.addCell(c8);
                        tabla.addCell(c9);
                        tabla.addCell(c10);
                        tabla.addCell(c11);
                        tabla.addCell(c12);
                        tabla.addCell(c13);
                        tabla.addCell(c14);
                        tabla.addCell(cMargen);
                }



                  // Closing footer after the last movement. It is skipped when the movement query
                  // fails, because the catch below only prints the error; the PDF is still written
                  // with the rows added so far.
                  tabla.addCell(cBlanco);
                  tabla.addCell(cMargen);
                  tabla.addCell(cFooter);
                  tabla.addCell(cMargen);
                  tabla.addCell(cFooter2);
                }
                catch (Exception e)
                {
                        System.out.println("error en consulta> "+e);
                }
                finally {
                                // Closes the statement and the connection as soon as the movement
                                // data has been read. The outer finally checks isClosed, so it
                                // does not close the connection a second time.
                                try {
                                        if (stm != null)
                                                stm.close();
                                } catch (SQLException aSQLExcII) {
                                        System.out.println("Error al cerrar conexion:\n " + aSQLExcII.getMessage());
                                }
                                try {
                                        if (connection != null && !connection.isClosed())
                                                connection.close();
                                } catch (SQLException aSQLExcIII) {
                                        System.out.println("Error al cerrar conexion:\n " + aSQLExcIII.getMessage());
                                }
                        }
                // Relative widths for the 16 columns, with the outer 3s being the margins. The
                // array length must match the column count, or setWidths fails.
                tabla.setWidthPercentage(100f);
                //Arreglo que contiene los tamaños
                float[] widths = {3, 8, 8, 4, 4, 8,14,11,10,10,10,10,10,10,11,3};
                //SE LE APLICAN LOS TAMAÑOS A LA TABLA
                tabla.setWidths(widths);

                // Seven digits from 0 to 9, drawn with SecureRandom, are appended to "N", giving
                // for example N0482913.
                Random rnd = new SecureRandom();
	              for (int j=0; j< 7; j++)
	                      aleatorio=aleatorio+((int)(rnd.nextDouble()*10));


	              String path = Settings.getSgmlPath();
                // The PDF is written directly into the sgml path as extracto.pdf followed by the
                // suffix, the same path generar stores as the entry URL.
                fo = new FileOutputStream(new StringBuffer(path).append("extracto.pdf").append(aleatorio).toString());
                // The writer must be attached before open so the document content goes to this
                // stream; close then writes the table and finishes the file.
                writer = PdfWriter.getInstance(documento, fo);
                // Margins in points: left 1, right 1, top 10, bottom 40.
                documento.setMargins(1, 1, 10, 40);
                documento.open();
                documento.add(tabla);
                documento.close();

	   }
       catch(Exception e)
       {
               // Any other failure is printed with its stack trace and rethrown unchanged to
               // generar, which applies its own rethrow-or-wrap handling.
               System.out.println("error: "+e);
               e.printStackTrace();
               throw e;
       }
       finally {
               try {
                       if (connection != null && !connection.isClosed())
                               connection.close();
               } catch (SQLException aSQLExcIII) {
                       System.out.println("Error al cerrar conexion:\n " + aSQLExcIII.getMessage());
               }
       }
      return aleatorio;

}

	/**
	 * Picks the download URL for the id in codext from ListaExtractodes and stores it in url. With
	 * several matches the last one wins; with none, url keeps its old value. Entries in
	 * ListaExtractotram are not searched. The next state is "des" for ordinary statements and
	 * "des1" for tipop "6", whose URL is a file path.
	 */
	public void descargar() throws Exception{

        Enumeration e1=null;
		try
		{
			String codigo = (String) getValueAt("codext");
			IndexedCollection icExtracto = (IndexedCollection)getElementAt("ListaExtractodes");
			e1 = icExtracto.getEnumeration();
            KeyedCollection kcSalidaExtractos = null;
            String cod="";

			while(e1.hasMoreElements())
			{
				kcSalidaExtractos = (KeyedCollection)e1.nextElement();
                // An element without an id makes equals throw, and the step fails through the
                // usual rethrow-or-wrap handling.
                cod = (String)kcSalidaExtractos.getValueAt("id");
                if (cod.equals(codigo))
                {
                	setValueAt("url",kcSalidaExtractos.getValueAt("URL"));
                }
			}

	        // tipop is read after the search, so the chosen state depends only on it and not on
	        // whether a match was found.
	        String operacion = (String)getValueAt("tipop");

			if(!operacion.equals("6"))
			{
				setEstado("des");
				return;
			}
			else
			{
				setEstado("des1");
				return;
			}
		}
		catch (Exception e)
		{
			Trace.trace(64, "",
		            "Error en reConfClave() de OPSolconfEnvio. " +
		            e.toString());
			if (e instanceof BbvaNGException)
			{
		        throw e;
		    }
		    else
		    {
		    	BbvaARQException Barq = ManejarExcepcion(
		            1,
		            "", "", "", e, "",
		            this, "", "");
		        throw Barq;
		    }
		}

	}

	/**
	 * Lists the months for which the totals table has rows for the account. It adds one
	 * ListaExtracto entry per row, with id "adq01", and returns how many entries were added. Only
	 * the month is stored in that table, so the year is inferred from the current date.
	 */
	public int adquirencia(String cuenta) throws Exception{

		String selectman = "SELECT MES_REMESA FROM TLNE.TTLNETOT WHERE CUENTA=?";
		int i = 0;
    	Connection conn  	= null;
		PreparedStatement stm = null;
		ResultSet rs = null;

		try
		{
			KeyedCollection datos = (KeyedCollection)KeyedCollection.readObject("GlobalComun");
			conn =  ConsultaBD.getConexionBBVNet();
	        stm = conn.prepareStatement(selectman);
	        stm.setString(1,cuenta);
	        rs = stm.executeQuery();

	        Vector a1 = new Vector();
	        a1.add(0,"01");a1.add(1,"02");a1.add(2,"03");a1.add(3,"04");a1.add(4,"05");a1.add(5,"06");
	        a1.add(6,"07");a1.add(7,"08");a1.add(8,"09");a1.add(9,"10");a1.add(10,"11");a1.add(11,"12");
	        int i1=0;
			String aux = "";
			KeyedCollection kcSalidaExtractos = null;
			IndexedCollection icExtracto = (IndexedCollection)getElementAt("ListaExtracto");
			icExtracto.removeAll();

	    		while(rs.next())
	    		{
	    				i1++;
	                    kcSalidaExtractos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icExtracto.getElementSubTag());
	    				aux =  rs.getString("MES_REMESA");

	                    kcSalidaExtractos.setValueAt("id","adq01");
	                    kcSalidaExtractos.setValueAt("numclien","");
	                    kcSalidaExtractos.setValueAt("cuenta",cuenta);
	                    kcSalidaExtractos.setValueAt("num","");
	                    Calendar cal = Calendar.getInstance();
	                    Date a = cal.getTime();
	                    // Year rule: a stored month earlier than the current month (1 to 12)
	                    // belongs to this year, otherwise to last year. Example: in April, month
	                    // 03 gets this year, while 04 or 11 get last year.
	                    int ani=a.getYear()+1900;
	                    int month=a.getMonth()+1;
	                    int actual=Integer.parseInt(aux);

	                    if(actual<month)
	                    	kcSalidaExtractos.setValueAt("anio",Integer.toString(ani));
	                    else
	                    	kcSalidaExtractos.setValueAt("anio",Integer.toString(ani-1));

	                    a1.remove(aux);

	                    // The leading zero is stripped before storing, so "03" is kept as mes "3";
	                    // a month value shorter than two characters is not supported here.
	                    if (aux.substring(0,1).equals("0"))
	                        aux=aux.substring(1);

	                    kcSalidaExtractos.setValueAt("mes",aux);
	                    kcSalidaExtractos.setValueAt("num1","1");
	                    kcSalidaExtractos.setValueAt("num2","1");

	                    icExtracto.addElement(kcSalidaExtractos);

	    		}
	    		// i stays 0 when the query returns no rows, which consultar reads as no statements
	    		// available.
	    		i=i1;

		}
        catch(SQLException aSQLExc)
        {
          // SQL errors are wrapped with code ARQ0300527 and their SQL state; other errors follow
          // the NG-rethrow or ManejarExcepcion pattern.
          throw  new BbvaARQException("ARQ0300527",
                                      "03",
                                      aSQLExc.getSQLState(),aSQLExc);
        }
        catch (Exception e)
        {
          if (e instanceof BbvaNGException)
            throw e;
          BbvaARQException Barq = this.ManejarExcepcion(1,
                                                      "", "", "", e,
                                                      "Error en inicializarContexto() de OPMancomunadas." ,
                                                      this, "", "");
          throw Barq;
        }
	    finally
	    {
            // Close failures throw new exceptions from finally, and such an exception replaces any
            // exception already propagating from the try or catch.
            try
            {
              if (stm != null)
                stm.close();
            }
            catch (SQLException aSQLExcII)
            {
              throw new BbvaARQException("ARQ0300700",
                                       "03",
                                       aSQLExcII.getSQLState(),aSQLExcII);
            }
            try
            {
              if(conn != null && !conn.isClosed())
                conn.close();
            }
            catch (SQLException aSQLExcIII)
            {
              throw new BbvaARQException("ARQ0300710",
                                       "03",
                                       aSQLExcIII.getSQLState(),aSQLExcIII);
            }
        }
		return i;
	}

	/**
	 * Determines the account, fetches the statements available for it, and fills ListaExtracto.
	 * The step ends in state "2", or in "ERROR" with a message when nothing is found. tipop "7"
	 * takes AsuntoPropio as a bare number; other values expect "type$number". For tipop "6"
	 * availability comes from adquirencia, otherwise from an XML request with operation 4 through
	 * extractos_linea_om.
	 */
	public void consultar() throws Exception {
		String tipo= "";
		String asunto= "";
		String cuenta= "";

        try {
    		if((getValueAt("tipop").equals("7"))){
    			asunto = (String)getValueAt("AsuntoPropio");
    			// Display form is 4-4-2-rest, or 4-4-4-rest for TC. Example: AAAABBBBCCDDDDDD
    			// gives AAAA-BBBB-CC-DDDDDD, and as TC, AAAABBBBCCCCDDDD gives
    			// AAAA-BBBB-CCCC-DDDD. A number shorter than the cut points makes substring throw.
    			cuenta= asunto.substring(0,4)+"-"+asunto.substring(4,8)+"-"+asunto.substring(8,10)+"-"+asunto.substring(10);
    			tipo="LS";
        	}
        	else {
    			// The tokenizer starts with whitespace delimiters, but nextToken("$") switches
    			// them to "$" before reading. The first token is therefore the text before the
    			// first "$", and the second the text up to the next one.
    			StringTokenizer asuntoPropio = new StringTokenizer((String)(getValueAt("AsuntoPropio")));
    			tipo= asuntoPropio.nextToken("$");
    			asunto = asuntoPropio.nextToken("$");
    			if (tipo.equals("TC"))
        			cuenta= asunto.substring(0,4)+"-"+asunto.substring(4,8)+"-"+asunto.substring(8,12)+"-"+asunto.substring(12);
    			else
    				cuenta= asunto.substring(0,4)+"-"+asunto.substring(4,8)+"-"+asunto.substring(8,10)+"-"+asunto.substring(10);

        	}

    		// The logon code is passed to verificar_om to look up the client number.
    		String tarjeta = (String)getValueAt("s_cod_logon");
            // Formatted account stored for display; the requests use asu or the reduced number
            // instead.
            setValueAt("cuenta",cuenta);
        	String operacion = (String)getValueAt("tipop");


            if (!operacion.equals("6")){

    			om = creaOM("verificar_om");
    			om.setValueAt("Entrada.BPALACCE",tarjeta);
    			om.setValueAt("Entrada.BINDAUX1","C");

    			// Fallback client number, used when verificar_om fails. That OM's errors are
    			// swallowed, so the step continues with this value.
    			String clientepu= "99999999";

    			try {
    				ejecutarOM(om);
    				clientepu = (String)om.getValueAt("Salida.NUMCLIEN");
    			}
    			catch (Exception e) {
    			}

    			String asu="";
    			setValueAt("numclien",clientepu);
    			// For cards, the contract number comes from saldos_tarjs_om. A failure there goes
    			// through ManejarExcepcion code 3 without being thrown, and the step returns
    			// without changing the state.
    			if(tipo.equals("TC")) {
    				om = creaOM("saldos_tarjs_om");
    				om.setValueAt("Entrada.BASUNPRO",tipo.concat(asunto));
    		        try {
    					ejecutarOM(om);
    				}
    		        catch (Exception e) {
    		            ManejarExcepcion(3,"","","",e, "",this,"","");
    		            return;
    		        }
    		        asu = (String)om.getValueAt("Salida.CONTRATO-TARJETA");
    			}
    	    	else
      				asu = asunto.substring(0,8)+asunto.substring(10);
      			// asu is the contract from the card OM, or else the number with characters 8 and 9
      			// removed (AAAABBBBCCDDDDDD becomes AAAABBBBDDDDDD). It is sent in the request
      			// below and reused by generar.
      			setValueAt("asu",asu);

      			// Request for the statements available for the reference, sent with its character
      			// length just as in generar.
      			String parser="<indraExtXStreamParser><operation>4</operation><getExtractosDisponiblesXNoContratoXStreamParser><extRefpro>";
      			parser = parser+asu;
      			parser = parser+ "</extRefpro></getExtractosDisponiblesXNoContratoXStreamParser></indraExtXStreamParser>";

          			om = creaOM("extractos_linea_om");
              			om.setValueAt("Entrada.PARSER",parser);
              			om.setValueAt("Entrada.TAMANO",new Integer(parser.length()));

                    try{
                    	ejecutarOM(om);
                    }
                    catch (Exception e) {
                        BbvaARQException bArq = ManejarExcepcion(
                                3, "Verificar_om",
                                "Llamado", "", e, "", this, "", "");

                        throw bArq;
                      }

                    String respuesta="";
                    respuesta = (String)om.getValueAt("Salida.RESPUESTA");
                    String trama="";
                    trama = (String)om.getValueAt("Salida.TRAMA");

      	      		// Same reply convention as generar: RESPUESTA "1" and a "|" in TRAMA mean
      	      		// statements were found. Otherwise the step ends in "ERROR" with ApliError
      	      		// "si" and a user message, leaving ListaExtracto as it was.
      	      		if (respuesta.equals("1") && trama.indexOf("|") != -1){

                      	// Months 1 to 12 without leading zeros. Each month present in the reply is
                      	// removed, so what remains are the months with no statement.
                      	Vector a1 = new Vector();
                      	a1.add(0,"1");a1.add(1,"2");a1.add(2,"3");a1.add(3,"4");a1.add(4,"5");a1.add(5,"6");
                      	a1.add(6,"7");a1.add(7,"8");a1.add(8,"9");a1.add(9,"10");a1.add(10,"11");a1.add(11,"12");

                           trama = trama.substring(1);
                           StringTokenizer tram = new StringTokenizer(trama,"|");
                           String aux = "";
                           KeyedCollection kcSalidaExtractos = null;
                           IndexedCollection icExtracto = (IndexedCollection)getElementAt("ListaExtracto");
                           icExtracto.removeAll();

                           while(tram.hasMoreElements())
                           {
                                   String trama2 = tram.nextToken();
                                   StringTokenizer ras = new StringTokenizer(trama2,";");

                                   // Each group has eight fields in this order: id, numclien,
                                   // cuenta, num, anio, mes, num1, and a last one that is read but
                                   // not stored, since num2 is set to "1". A group with fewer
                                   // fields makes nextToken throw, and the step fails through the
                                   // catch.
                                   while(ras.hasMoreElements())
                                   {
                                           kcSalidaExtractos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icExtracto.getElementSubTag());
                                           aux = ras.nextToken();
                                           kcSalidaExtractos.setValueAt("id",aux);
                                           aux = ras.nextToken();
                                           kcSalidaExtractos.setValueAt("numclien",aux);
                                           aux = ras.nextToken();
                                           kcSalidaExtractos.setValueAt("cuenta",aux);
                                           aux = ras.nextToken();
                                           kcSalidaExtractos.setValueAt("num",aux);
                                           aux = ras.nextToken();
                                           kcSalidaExtractos.setValueAt("anio",aux);
                                           aux = ras.nextToken();
                                           // Removal uses equals, so a reply month written as "03"
                                           // does not remove "3" from the remaining months.
                                           a1.remove(aux);
                                           kcSalidaExtractos.setValueAt("mes",aux);
                                           aux = ras.nextToken();
                                           kcSalidaExtractos.setValueAt("num1",aux);
                                           aux = ras.nextToken();
                                           kcSalidaExtractos.setValueAt("num2","1");
                                           icExtracto.addElement(kcSalidaExtractos);
                                   }
                           }

                           Enumeration e4 = a1.elements();
                           // Only for tipo "re" are the remaining months added, as placeholder
                           // entries with id "1" and num2 "0", whereas entries from the reply
                           // carry "1".
                           if (tipo.equals("re"))
                           {
                            while(e4.hasMoreElements()){
                                   String prueba = (String)e4.nextElement();
                                   kcSalidaExtractos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icExtracto.getElementSubTag());
                                   kcSalidaExtractos.setValueAt("id","1");
                                   kcSalidaExtractos.setValueAt("numclien",getValueAt("numclien"));
                                   kcSalidaExtractos.setValueAt("cuenta",asunto);
                                   kcSalidaExtractos.setValueAt("num","");
                                   Calendar cal = Calendar.getInstance();
                                   Date a = cal.getTime();

                                   // The year for placeholders compares the month with
                                   // Date.getMonth(), which counts from 0. Example: in April
                                   // getMonth() is 3, so month 2 gets this year and months 3 to 12
                                   // get last year.
                                   int ani=a.getYear()+1900;
                                   int month=a.getMonth();
                                   int actual=Integer.parseInt(prueba);

                                   if(actual<month)
                                     kcSalidaExtractos.setValueAt("anio",Integer.toString(ani));
                                  else
                                     kcSalidaExtractos.setValueAt("anio",Integer.toString(ani-1));

                                   kcSalidaExtractos.setValueAt("mes",prueba);
                                   kcSalidaExtractos.setValueAt("num1","");
                                   kcSalidaExtractos.setValueAt("num2","0");
                                   icExtracto.addElement(kcSalidaExtractos);
                                  }
                           	}

                           setEstado("2");
                           return;
      	      		}
                    else{
                  	    setEstado("ERROR");
                	    setValueAt("ApliError", "si");
                	    setValueAt("mensaje","En estos momentos no hay extractos para este producto");
                    }
            }
            else{

                // Same account reduction as in the other paths: the number without characters 8
                // and 9. adquirencia fills ListaExtracto, and its row count decides between "2"
                // and "ERROR".
                asunto = asunto.substring(0,8)+asunto.substring(10);
                int ret = adquirencia(asunto);
      	      	if (ret>0)
                  {
                     setEstado("2");
                  }
                else{
              	    setEstado("ERROR");
            	    setValueAt("ApliError", "si");
            	    setValueAt("mensaje","En estos momentos no hay extractos para este producto");
                }
            }
    		return;
    	}
        catch (Exception e) {
        Trace.trace(64, "",
                    "Error en reConfClave() de OPSolconfEnvio. " + e.toString());
        if (e instanceof BbvaNGException) {
          throw e;
          } else {
            BbvaARQException Barq = ManejarExcepcion(1,
                "",
                "", "", e, "",
                this, "", "");
            throw Barq;
          }
        }
	}

	/**
	 * Publishes the current month and year for the following form, then moves to state "4";
	 * failures are wrapped with code 3.
	 */
	public void consultarval() throws Exception {
        try {
          	Calendar c = Calendar.getInstance();
          	// Calendar.MONTH counts from 0, so January is published as "0" and December as "11".
          	String act_mes = Integer.toString(c.get(Calendar.MONTH));
          	String act_annio = Integer.toString(c.get(Calendar.YEAR));
        	setValueAt("act_mes", act_mes);
        	setValueAt("act_annio", act_annio);
            setEstado("4");
            return;

     } catch(Exception e){
           BbvaARQException bArq = ManejarExcepcion(
                   3, "Verificar_consultarval",
                   "Llamado", "", e, "", this, "", "");

           throw bArq;
        }
   }

	/**
	 * Loads dated movement rows for the contract in AsuntoPropio from the BDValores connection
	 * into Movalores.ListaMovalores, then moves to state "5". Grupo3 picks the query: "1" returns
	 * rows between two dates for a client id and contract, "2" returns the rows at the latest date
	 * within a month and year. The period comes from codext, read as a year followed by a month.
	 */
	public void descargarval() throws Exception {
        /******************************************
        * sección de inicializacion de variables
        ******************************************/

       String rad_opcion     = null;            // Tipo de Extracto
       String contrato = null;            // Contrato de Titulo


       String _sqlObtenerposicionG       = null;// Query para saber las posiciones de la cuenta


       Connection conn  	= null;
       PreparedStatement stm = null;
       ResultSet rs = null;
       KeyedCollection datos=null;

       rad_opcion      = (String)getValueAt("Grupo3");           // Tipo de Extracto
       contrato = (String)getValueAt("AsuntoPropio");            // Contrato de Titulo

       String datoUno = (String)getValueAt("codext");
       // codext is four year digits followed by the month. Example: "20235" gives year 2023, month
       // 5; "20230" gives month 0, which is handled below as a whole year.
       int anio = Integer.parseInt(datoUno.substring(0,4));
       int mes = Integer.parseInt(datoUno.substring(4));
       int Smes = mes + 1;

       String Finicial = "";
       String Ffinal ="";
       String Anio = "";
       String Mes ="";


		 // Date templates in dd/mm/yyyy, with X standing for the year and Y for the month. Months
		 // 1 to 8 get a leading 0 in both bounds, month 9 only in the start bound because its end
		 // is 10, and other months get none.
		 if (mes > 0 && mes < 9)
	       {
	           Finicial ="01/0Y/X";
	           Ffinal = "01/0Y/X";
	       }
	       else if (mes ==9 )
	       {
	           Finicial ="01/0Y/X";
	           Ffinal = "01/Y/X";
	       }
	       else
	       {
	           Finicial ="01/Y/X";
	           Ffinal = "01/Y/X";
	       }

	       // Month 0 spans a whole year, from 01/01 of the year to 01/01 of the next. Example:
	       // "20230" gives 01/01/2023 and 01/01/2024.
	       if(mes == 0)
	       {
	           Finicial ="01/01/X";
	           Ffinal = "01/01/X ";
	           int Sanio = anio + 1;
	           String Banio=datoUno.substring(0,4);
	           String BanioS=String.valueOf(Sanio);

	           Finicial = Finicial.replaceAll("X",Banio);
	           Ffinal=Ffinal.replaceAll( "X",BanioS);

	       }

	       else
	       {
	           // Y is filled with the month text exactly as written in codext, so the template's
	           // own 0 requires single-digit months without a leading zero. Example: "20235" gives
	           // 01/05/2023 to 01/06/2023, and "20239" gives 01/09/2023 to 01/10/2023.
	           String Banio=datoUno.substring(0,4);
	           String Bmes=datoUno.substring(4);
	           String BmesS = String.valueOf(Smes);

	           Finicial = Finicial.replaceAll("X",Banio);
	           Finicial = Finicial.replaceAll("Y",Bmes);

	           Ffinal=Ffinal.replaceAll( "X",Banio);
	           Ffinal = Ffinal.replaceAll("Y",BmesS);
	       }

	       Trace.trace(64, "",
	                   "Ffinal: " + Finicial );
	       Trace.trace(64, "",
	                   "Finicial: " + Ffinal);

      if(rad_opcion.equals("1"))
      {

          // Both bounds are exclusive, so rows dated exactly on either start date are not
          // returned.
          _sqlObtenerposicionG = "SELECT FECHA,"+
                                      "DETALLE,"+
                                      "INGRESO,"+
                                      "EGRESO,"+
                                      "SALDOFINA,"+
                                      "SALDOINICIAL "+
                                  "FROM dboval.V_EXTRACTO_CAJAYT_HIST "+
                                  "WHERE NUMID=? "+
                                  "AND CTADECEVAL=? "+
                                  "AND FECHA>To_date(?, 'dd/mm/yyyy') "+
                                  "AND FECHA<To_date(?, 'dd/mm/yyyy')";
      }

      else if(rad_opcion.equals("2"))
      {
          // Returns every row at the latest FECHA within the given month and year. The contract is
          // bound twice, once for the outer filter and once for the subquery.
          _sqlObtenerposicionG = "SELECT FECHA,NEMOTEC,NOMINAL,VLRUNITARIO,"+
                                 "PRECIO,VLRMERCADO,FECHAVEN " +
                                 "FROM DBOVAL.V_EXTRACTO_TITULOS " +
                                 "WHERE CTADECEVAL = ? " +
                                 "AND FECHA = ( " +
                                 "SELECT MAX(FECHA) " +
                                 "FROM DBOVAL.V_EXTRACTO_TITULOS " +
                                 "WHERE CTADECEVAL = ? " +
                                 "AND TO_CHAR( fecha, 'mm' ) = ? " +
                                 "AND TO_CHAR( fecha, 'yyyy' ) = ? " +
                                 " )";
      }

    try
    {
      datos = (KeyedCollection)KeyedCollection.readObject("GlobalComun");

      // The client id is the part after the first ten characters, with leading zeros removed by
      // the regex ^0*. Example: ten characters followed by 000123 give 123.
      String id = (String)getValueAt("s_IdClienteExt");
      id = id.substring(10);
      id=id.replaceFirst("^0*", "");// remplaza cero(s) por nada al principio

      // Uses a named connection to a second database, unlike genera and adquirencia.
      conn   = ConsultaBD.getConexion("BDValores");
 	  IndexedCollection icSalidaValor = (IndexedCollection)getElementAt("Movalores.ListaMovalores");
 	  // Cleared before the query, so the list holds only the rows of this request; if the query
 	  // fails, it stays empty.
 	  icSalidaValor.removeAll();
 	  double consolidado = 0.00;

 	  Double val=new Double("0.00");

       stm = conn.prepareStatement(_sqlObtenerposicionG);

       if(rad_opcion.equals("2"))
       {
           // Query 2 takes a two-digit month; month 0 is sent as 12 of the same year.
           if (mes == 0)
           {
              Anio = new StringBuffer().append(anio).toString();
              Mes = "12";
           }
           else
           {
              Anio =  new StringBuffer().append(anio).toString();
              // Months from 10 upward are used as they are; smaller ones get a leading 0, so 5 is
              // sent as "05".
              if(mes >= 10)
              {
                 Mes =  new StringBuffer().append(mes).toString();
              }
              else
              {
                 Mes =  new StringBuffer("0").append(mes).toString();
              }
           }
       Trace.trace(64, "","Annio. " + Anio);
       Trace.trace(64, "","Mes. " + Mes);

       stm.setString(1,contrato);
       stm.setString(2,contrato);
       stm.setString(3,Mes);
       stm.setString(4,Anio);
       }
       else
       {
       // Query 1 binds the client id, the contract, and the two dd/mm/yyyy bounds built above.
       stm.setString(1,id);
       stm.setString(2,contrato);
       stm.setString(3,Finicial);
       stm.setString(4,Ffinal);
       }
       rs = stm.executeQuery();

       while (rs.next())
       {
       // Columns are read by position into the same keys for both queries. For query 2, the title
       // columns therefore land in Fecha, Detalle, Ingreso and the following keys, and Fvence gets
       // column 7. Columns 3 to 6 are first parsed with Double.valueOf, so a non-numeric value
       // fails the step.
       KeyedCollection kcSalidaValor = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaValor.getElementSubTag());
       kcSalidaValor.setValueAt("Fecha",rs.getString(1));
       kcSalidaValor.setValueAt("Detalle",rs.getString(2));
       val = Double.valueOf(rs.getString(3));
       kcSalidaValor.setValueAt("Ingreso",rs.getString(3));
       val = Double.valueOf(rs.getString(4));
       kcSalidaValor.setValueAt("Egreso",rs.getString(4));
       val = Double.valueOf(rs.getString(5));
       kcSalidaValor.setValueAt("Sfinal",rs.getString(5));
       val = Double.valueOf(rs.getString(6));
       kcSalidaValor.setValueAt("Sinicial",rs.getString(6));
       // Running sum of column 6 over all returned rows.
       consolidado+=Double.parseDouble(rs.getString(6));
       if(rad_opcion.equals("2"))
       kcSalidaValor.setValueAt("Fvence",rs.getString(7));
       icSalidaValor.addElement(kcSalidaValor);
       }

           //Se llena el code status de la operacion
                    setEstado("5");
                    return;
      }
      catch (Exception e)
      {
        Trace.trace(64, "","Error en Verificar_descargarval() de OPExtractoLinea. " +
        		e.toString());
            // Any failure, including the parsing above, is traced and wrapped with code 3; unlike
            // the other steps, NG-type exceptions are wrapped too.
            BbvaARQException bArq = ManejarExcepcion(
                   3, "Verificar_descargarval",
                   "Llamado", "", e, "", this, "", "");

           throw bArq;
      }
      finally
      {
        // Resources are closed in reverse order of opening. Close failures are only traced, so
        // they do not replace the step's own outcome.
        try
        {
          if (rs != null)
            rs.close();
        }
        catch (SQLException aSQLExcI)
        {
          Trace.trace(64, "", "Error al cerrar consulta: " + aSQLExcI.getMessage());
        }
        try
        {
          if (stm != null)
            stm.close();
        }
        catch (SQLException aSQLExcII)
        {
          Trace.trace(64, "", "Error al cerrar consulta: " + aSQLExcII.getMessage());
        }
        try
        {
          if (conn != null && !conn.isClosed())
            conn.close();
        }
        catch (SQLException aSQLExcIII)
        {
          Trace.trace(64, "", "Error al cerrar conexion: " + aSQLExcIII.getMessage());
        }
      }
   }


}
