/*
 * Builds a one-page A4 PDF receipt for a client's participation in a collective investment fund
 * and writes it straight to a servlet output stream. The caller fills the fields through the
 * setters, some of which reshape their input, and then calls getCertificacion. That method stacks
 * five tables in order: a logo strip, a title block, a four-column label/value grid, a six-column
 * amounts row and a legal note. Because field values are joined to string literals, any field
 * whose setter was never called prints as the text "null". addInf keeps trimmed key/value pairs in
 * a Hashtable, and getFileName derives a download name from periodo.
 */
package com.meltenix.bc.col.web.cp;

import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Hashtable;

import javax.servlet.ServletOutputStream;

/**
 * Holds the data for one receipt; getCertificacion closes the stream it writes to, so each
 * instance produces at most one PDF per output stream.
 */
public class Comprobante_Fondo {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as the constructor argument and is overwritten with "pensiones" by addInf whenever it
     * receives a non-empty value.
     */
    private String formato;//Formato de presentacion
    /**
     * Already stored in the day/month/two-digit-year form that setFechaexp builds, not in the raw
     * form the caller passes in.
     */
    private String fechaexp;//Fecha de expedicion
    private String oficina;//Oficina
    private String fondo;//Fondo
    private String particiapa;//Tipo de participa
    private String plazomin;//Plazo Minimo de permanencia
    private String penretiro;//Penalizacion por retiro
    private String contrato;//Contrato
    private String id;//Id cliente
    /**
     * Drives both file names (the one traced inside getCertificacion and the one from getFileName)
     * and fills the "No. CUENTA POSICIÓN" cell.
     */
    private String periodo;
    private String nombre;//Nombre cliente
    /**
     * The marker value "vacio" never reaches this field; setSeudonimo stores an empty string in
     * its place.
     */
    private String seudonimo;//seudonimo
    private String vaporte;//Valor aporte en pesos
    private String nunidades;//No de unidades
    private String vunidad;//Valor de la unidad
    /**
     * Printed unchanged in the "FECHA APORTE" row, unlike fechaexp, which is reformatted on the
     * way in.
     */
    private String fechaoper;
    /**
     * Filled only through addInf; each key keeps its latest value, because Hashtable.put replaces
     * an earlier entry with the same key.
     */
    private Hashtable inf;



    /**
     * The table is created here so that addInf can be called right away without a null check on
     * inf.
     */
    public Comprobante_Fondo(String formato) {
        this.formato = formato;
        inf = new Hashtable();
    }
//	 Data para generar el Comprobante de Certificacion

    public void getCertificacion(ServletOutputStream out) {

        // Of these placeholders, the method reads only IDENTIFICACION, ENTIDADPAGADORA and
        // DOCCUENTA, and each keeps its single-space value throughout the method.
        String PERIODONOMINA = " ";
        String REFERENCIA = " ";
        String NOMBRECLIENTE = " ";
        String CODIGOIDCLIENTE = " ";
        String IDENTIFICACION = " ";
        String NOMBREBENEFICIARIO = " ";
        String CLASEIDBENEFICIARI = " ";
        String NUMIDBENEFICIARIO = " ";
        String NOMBREOFICINA = " ";
        String ENTIDADPAGADORA = " ";
        String DOCCUENTA = " ";
        String TOTALDEDUCIDO = " ";
        String NETOPAGADO = " ";
        String TOTALDEVENGADO = " ";
        String OFIGEST = " ";
        String OBSERVACIONES = " ";
        String DESCRIPCION[] = new String[30];
        String VALOR[] = new String[20];

        String path = "";

        try {

            inf.keys();

            try {

                // The 1-point margins on every side let the tables use almost the full A4 width.
                Document documento = new Document(PageSize.A4, 1, 1, 1, 1);
                // The base folder comes from Settings; the logo GIFs are expected in an "images"
                // subfolder of it.
                path = Settings.getComprobantePath();
                // For periodo "123" this traces as base + "/comprobante_123.pdf". It is only
                // logged, because the bytes go to out and not to this path.
                String ruta = path + "/" + "comprobante_" + periodo + ".pdf";
                Trace.trace(64, "Ruta Generada PDF Desprendible " + ruta);
                String rutaImages = path + "/" + "images/";
                Trace.trace(64, "Ruta Generada Imagenes PDF Desprendible " + rutaImages);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The writer is bound to the servlet stream, so the PDF is sent to the client as
                // it is built instead of being buffered. It must be created before
                // documento.open().
                PdfWriter writer = PdfWriter.getInstance(documento, out);
                // The version and the metadata below are set before open, while the document
                // header can still be changed.
                writer.setPdfVersion(PdfWriter.VERSION_1_6);
                documento.addTitle("Desprendible Pensionado");
                documento.addSubject("Archivo generado como comprobante representativo");
                documento.addKeywords("Comprobante, representativo, participaciones");
                documento.addCreator("Archivo generado usando iText");
                documento.addAuthor("Empresa de Ejemplo");
                documento.addHeader("Expires", "0");
                // Nothing may be added before open; documento.add would fail on an unopened
                // document.
                documento.open();
                //******************************************************************************
                //LOGOS
                Image image = Image.getInstance(rutaImages + "vacio.gif");
                // scaleToFit keeps the aspect ratio and shrinks the image to fit inside a 150×60
                // point box; every logo on this page uses the same box.
                image.scaleToFit(150, 60);

                Image image2;
                //Colocar Imagenes dependiendo de si el archivo GIF existe
                String nombreEnt = ENTIDADPAGADORA;
                // The right-hand logo is chosen by whether a GIF named after ENTIDADPAGADORA
                // exists in the images folder. If it does not, vacio.gif is used, so a missing
                // entity logo does not make Image.getInstance throw.
                String archivo = rutaImages + ENTIDADPAGADORA + ".gif";
                File sArchivo = new File(archivo);
                if (sArchivo.exists()) {
                    image2 = Image.getInstance(rutaImages + ENTIDADPAGADORA + ".gif");
                } else {
                    image2 = Image.getInstance(rutaImages + "vacio.gif");
                }

                image2.scaleToFit(150, 60);

                Image image3 = Image.getInstance(rutaImages + "vacio.gif");
                image3.scaleToFit(150, 60);

                PdfPTable tabla2 = new PdfPTable(3);
                // The widths are relative: 0.2/0.6/0.2 gives the outer logo cells 20% each and the
                // middle cell 60% of the table width.
                float[] widths = new float[]{0.2f, 0.6f, 0.2f};
                tabla2.setWidths(widths);

                PdfPCell celda3 = new PdfPCell();
                image.setAlignment(5);
                // Wrapping the image in a Chunk with zero offsets places it inline at the top-left
                // of the cell's content, instead of as a block image.
                celda3.addElement(new Chunk(image, 0, 0));//imagen en celda 1
                celda3.setBorderColor(Color.white);
                // Cells fill left to right in the order they are added, so this first vacio.gif
                // lands left, image3 in the middle and the chosen entity logo on the right.
                tabla2.addCell(celda3);
                PdfPCell celda4a = new PdfPCell();
                image3.setAlignment(5);
                celda4a.addElement(new Chunk(image3, 0, 0));//imagen en celda 2
                celda4a.setBorderColor(Color.white);
                tabla2.addCell(celda4a);

                PdfPCell celda4 = new PdfPCell();
                image2.setAlignment(5);
                celda4.addElement(new Chunk(image2, 0, 0));//imagen en celda 3
                celda4.setBorderColor(Color.white);
                tabla2.addCell(celda4);

                documento.add(tabla2);

                //LOGOS
                //******************************************************************************
                //TITULO
                PdfPTable tabla = new PdfPTable(1);
                //celdas en una tabla
                float[] widthsa = new float[]{0.7f};
                // With a single column, the one relative width gives that column the whole table
                // width whatever the value.
                tabla.setWidths(widthsa);
                // The two bold lines are followed by three cells holding a single space; each has
                // a 15-point minimum height and so acts as a spacer before the data grid.
                PdfPCell celda3a = new PdfPCell(new Paragraph("COMPROBANTE REPRESENTATIVO DE LAS PARTICIPACIONES", FontFactory.getFont("arial",
                        10, Font.BOLD)));
                //Celda titulo del comprobante
                PdfPCell celda3b = new PdfPCell(new Paragraph("EMPRESA DE EJEMPLO", FontFactory.getFont("arial",
                        10, Font.BOLD)));
                PdfPCell celda3c = new PdfPCell(new Paragraph(" ", FontFactory.getFont("arial",
                        10, Font.BOLD)));
                PdfPCell celda3d = new PdfPCell(new Paragraph(" ", FontFactory.getFont("arial",
                        10, Font.BOLD)));
                PdfPCell celda3e = new PdfPCell(new Paragraph(" ", FontFactory.getFont("arial",
                        10, Font.BOLD)));
                // The white border hides the cell outlines on a white page, so the tables read as
                // free text; every cell in this method is styled the same way.
                celda3a.setBorderColor(Color.white);
                celda3a.setMinimumHeight(15);
                celda3a.setColspan(2);
                celda3a.setHorizontalAlignment(Element.ALIGN_CENTER);
                celda3a.setVerticalAlignment(Element.ALIGN_MIDDLE);

                tabla.addCell(celda3a);

                celda3b.setBorderColor(Color.white);
                celda3b.setMinimumHeight(15);
                celda3b.setColspan(2);
                celda3b.setHorizontalAlignment(Element.ALIGN_CENTER);
                celda3b.setVerticalAlignment(Element.ALIGN_MIDDLE);

                tabla.addCell(celda3b);

                celda3c.setBorderColor(Color.white);
                celda3c.setMinimumHeight(15);
                celda3c.setColspan(2);
                celda3c.setHorizontalAlignment(Element.ALIGN_CENTER);
                celda3c.setVerticalAlignment(Element.ALIGN_MIDDLE);

                tabla.addCell(celda3c);

                celda3d.setBorderColor(Color.white);
                celda3d.setMinimumHeight(15);
                celda3d.setColspan(2);
                celda3d.setHorizontalAlignment(Element.ALIGN_CENTER);
                celda3d.setVerticalAlignment(Element.ALIGN_MIDDLE);

                tabla.addCell(celda3d);

                celda3e.setBorderColor(Color.white);
                celda3e.setMinimumHeight(15);
                celda3e.setColspan(2);
                celda3e.setHorizontalAlignment(Element.ALIGN_CENTER);
                celda3e.setVerticalAlignment(Element.ALIGN_MIDDLE);

                tabla.addCell(celda3e);


                documento.add(tabla);
                //TITULO
                //******************************************************************************
                //IMG CENTER

                Image image9 = Image.getInstance(rutaImages + "vacio.gif");
                image9.scaleToFit(150, 60);

                //******************************************************************************
                //TABLA GENERAL
                PdfPTable tableZ = new PdfPTable(4);
                //celdas en una tabla
                float[] widthsZ = new float[]{0.30f, 0.30f, 0.20f, 0.40f, };
                // These widths add up to 1.2, so the columns get 25%, 25%, about 16.7% and about
                // 33.3% of the width; labels sit in columns one and three and values in two and
                // four.
                tableZ.setWidths(widthsZ);
                //*********************************************************************
                //FILA 1
                PdfPCell celda1A = new PdfPCell(new Paragraph("FECHA DE EXPEDICIÓN", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                // Each row of this grid adds exactly four cells (bold label, plain value, bold
                // label, plain value). Keeping four per row is what keeps the seven rows aligned.
                celda1A.setBorderColor(Color.white);
                celda1A.setMinimumHeight(15);
                celda1A.setColspan(1);
                tableZ.addCell(celda1A);
                // The leading "" turns a null field into the text "null" instead of throwing, so
                // an unset setter shows up visibly on the page.
                PdfPCell celda1B = new PdfPCell(new Paragraph("" + fechaexp, FontFactory.getFont("arial",
                        6)));

                celda1B.setBorderColor(Color.white);
                celda1B.setMinimumHeight(15);
                celda1B.setColspan(1);
                tableZ.addCell(celda1B);
                PdfPCell celda1C = new PdfPCell(new Paragraph("OFICINA", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda1C.setBorderColor(Color.white);
                celda1C.setMinimumHeight(15);
                celda1C.setColspan(1);
                tableZ.addCell(celda1C);
                PdfPCell celda1D = new PdfPCell(new Paragraph("" + oficina, FontFactory.getFont("arial",
                        6)));
                celda1D.setBorderColor(Color.white);
                celda1D.setMinimumHeight(15);
                celda1D.setColspan(1);
                tableZ.addCell(celda1D);
                //*********************************************************************
                //FILA 2
                PdfPCell celda2A = new PdfPCell(new Paragraph("FONDO DE INVERSIÓN Y TIPO DE PARTICIPACIÓN", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda2A.setBorderColor(Color.white);
                celda2A.setMinimumHeight(15);
                celda2A.setColspan(1);
                tableZ.addCell(celda2A);
                PdfPCell celda2B = new PdfPCell(new Paragraph("" + fondo, FontFactory.getFont("arial",
                        6)));

                celda2B.setBorderColor(Color.white);
                celda2B.setMinimumHeight(15);
                celda2B.setColspan(1);
                tableZ.addCell(celda2B);
                // The empty label and value cells pad this row to four cells, since fondo takes
                // only the first pair.
                PdfPCell celda2C = new PdfPCell(new Paragraph("", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda2C.setBorderColor(Color.white);
                celda2C.setMinimumHeight(15);
                celda2C.setColspan(1);
                tableZ.addCell(celda2C);
                PdfPCell celda2D = new PdfPCell(new Paragraph("", FontFactory.getFont("arial",
                        6)));
                celda2D.setBorderColor(Color.white);
                celda2D.setMinimumHeight(15);
                celda2D.setColspan(1);
                tableZ.addCell(celda2D);
                //*********************************************************************
                //FILA 3
                PdfPCell celda3A = new PdfPCell(new Paragraph("PLAZO MÍNIMO DE PERMANENCIA (Días)", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda3A.setBorderColor(Color.white);
                celda3A.setMinimumHeight(15);
                celda3A.setColspan(1);
                tableZ.addCell(celda3A);
                PdfPCell celda3B = new PdfPCell(new Paragraph("" + plazomin, FontFactory.getFont("arial",
                        6)));

                celda3B.setBorderColor(Color.white);
                celda3B.setMinimumHeight(15);
                celda3B.setColspan(1);
                tableZ.addCell(celda3B);
                PdfPCell celda3C = new PdfPCell(new Paragraph("PENALIZACIÓN POR RETIRO DENTRO DE PERIODO DE PERMANENCIA", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda3C.setBorderColor(Color.white);
                celda3C.setMinimumHeight(15);
                celda3C.setColspan(1);
                tableZ.addCell(celda3C);
                // The percent sign is added here, so the caller passes only the number; for
                // example "2" prints as "2%".
                PdfPCell celda3D = new PdfPCell(new Paragraph("" + penretiro + "%", FontFactory.getFont("arial",
                        6)));
                celda3D.setBorderColor(Color.white);
                celda3D.setMinimumHeight(15);
                celda3D.setColspan(1);
                tableZ.addCell(celda3D);
                //*********************************************************************
                // FILA 4
                PdfPCell celda4A = new PdfPCell(new Paragraph("No. CONTRATO", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda4A.setBorderColor(Color.white);
                celda4A.setMinimumHeight(15);
                celda4A.setColspan(1);
                tableZ.addCell(celda4A);
                // The five spaces separate the contract number from IDENTIFICACION, which is a
                // single space in this method, so the cell shows only contrato followed by spaces.
                PdfPCell celda4B = new PdfPCell(new Paragraph("" + contrato + "     " + IDENTIFICACION, FontFactory.getFont("arial",
                        6)));

                celda4B.setBorderColor(Color.white);
                celda4B.setMinimumHeight(15);
                celda4B.setColspan(1);
                tableZ.addCell(celda4B);
                PdfPCell celda4C = new PdfPCell(new Paragraph("No. CUENTA POSICIÓN", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda4C.setBorderColor(Color.white);
                celda4C.setMinimumHeight(15);
                celda4C.setColspan(1);
                tableZ.addCell(celda4C);
                // The account-position cell shows periodo, the same value that names the PDF
                // files.
                PdfPCell celda4D = new PdfPCell(new Paragraph("" + periodo, FontFactory.getFont("arial",
                        6)));
                celda4D.setBorderColor(Color.white);
                celda4D.setMinimumHeight(15);
                celda4D.setColspan(1);
                tableZ.addCell(celda4D);
                //*********************************************************************
                // FILA 5
                PdfPCell celda5A = new PdfPCell(new Paragraph("NOMBRE DEL CLIENTE", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda5A.setBorderColor(Color.white);
                celda5A.setMinimumHeight(15);
                celda5A.setColspan(1);
                tableZ.addCell(celda5A);
                // Unlike the other value cells, this one starts with a space before the client
                // name.
                PdfPCell celda5B = new PdfPCell(new Paragraph(" " + nombre, FontFactory.getFont("arial",
                        6)));
                celda5B.setBorderColor(Color.white);
                celda5B.setMinimumHeight(15);
                celda5B.setColspan(1);
                tableZ.addCell(celda5B);
                PdfPCell celda5C = new PdfPCell(new Paragraph("IDENTIFICACIÓN", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda5C.setBorderColor(Color.white);
                celda5C.setMinimumHeight(15);
                celda5C.setColspan(1);
                tableZ.addCell(celda5C);
                PdfPCell celda5D = new PdfPCell(new Paragraph("" + id, FontFactory.getFont("arial",
                        6)));
                celda5D.setBorderColor(Color.white);
                celda5D.setMinimumHeight(15);
                celda5D.setColspan(1);
                tableZ.addCell(celda5D);
                //*********************************************************************
                // FILA 6
                PdfPCell celda6A = new PdfPCell(new Paragraph("SEUDÓNIMO", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda6A.setBorderColor(Color.white);
                celda6A.setMinimumHeight(15);
                celda6A.setColspan(1);
                tableZ.addCell(celda6A);
                // An empty seudonimo (from the "vacio" marker) leaves this value cell blank
                // instead of printing a word.
                PdfPCell celda6B = new PdfPCell(new Paragraph("" + seudonimo, FontFactory.getFont("arial",
                        6)));
                celda6B.setBorderColor(Color.white);
                celda6B.setMinimumHeight(15);
                celda6B.setColspan(1);
                tableZ.addCell(celda6B);
                PdfPCell celda6C = new PdfPCell(new Paragraph("", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda6C.setBorderColor(Color.white);
                celda6C.setMinimumHeight(15);
                celda6C.setColspan(1);
                tableZ.addCell(celda6C);
                PdfPCell celda6D = new PdfPCell(new Paragraph(" ", FontFactory.getFont("arial",
                        6)));
                celda6D.setBorderColor(Color.white);
                celda6D.setMinimumHeight(15);
                celda6D.setColspan(1);
                tableZ.addCell(celda6D);
                //*********************************************************************
                // FILA 7
                PdfPCell celda7A = new PdfPCell(new Paragraph("FECHA APORTE", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda7A.setBorderColor(Color.white);
                celda7A.setMinimumHeight(15);
                celda7A.setColspan(1);
                tableZ.addCell(celda7A);
                // The two cells after the aporte date are blank padding that completes the last
                // four-cell row of the grid.
                PdfPCell celda7B = new PdfPCell(new Paragraph("" + fechaoper, FontFactory.getFont("arial",
                        6)));
                celda7B.setBorderColor(Color.white);
                celda7B.setMinimumHeight(15);
                celda7B.setColspan(1);
                tableZ.addCell(celda7B);
                PdfPCell celda7C = new PdfPCell(new Paragraph("", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda7C.setBorderColor(Color.white);
                celda7C.setMinimumHeight(15);
                celda7C.setColspan(1);
                tableZ.addCell(celda7C);
                PdfPCell celda7D = new PdfPCell(new Paragraph(" ", FontFactory.getFont("arial",
                        6)));
                celda7D.setBorderColor(Color.white);
                celda7D.setMinimumHeight(15);
                celda7D.setColspan(1);
                tableZ.addCell(celda7D);
                //*********************************************************************

                documento.add(tableZ);
                //******************************************************************************
                // TABLA DETALLE DETALLE
                PdfPTable tableX = new PdfPTable(6);
                //celdas en una tabla
                float[] widthsX = new float[]{0.30f, 0.30f, 0.20f, 0.40f, 0.30f, 0.30f};
                // The six relative widths add up to 1.8; for example the first column gets
                // 0.30/1.8, about 16.7%, and the fourth 0.40/1.8, about 22.2%.
                tableX.setWidths(widthsX);

                //******************************************************************************
                //UNICA FILA
                PdfPCell celdaA1 = new PdfPCell(new Paragraph("VALOR APORTE EN PESOS", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celdaA1.setBorderColor(Color.white);
                celdaA1.setMinimumHeight(15);
                celdaA1.setColspan(1);
                tableX.addCell(celdaA1);
                PdfPCell celdaB1 = new PdfPCell(new Paragraph("" + vaporte, FontFactory.getFont("arial",
                        6)));
                celdaB1.setBorderColor(Color.white);
                celdaB1.setMinimumHeight(15);
                celdaB1.setColspan(1);
                tableX.addCell(celdaB1);
                PdfPCell celdaC1 = new PdfPCell(new Paragraph("No. DE UNIDADES", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celdaC1.setBorderColor(Color.white);
                celdaC1.setMinimumHeight(15);
                // No colspan is set here; a PdfPCell spans one column by default, so the six cells
                // still fill exactly one row.
                tableX.addCell(celdaC1);
                PdfPCell celdaD1 = new PdfPCell(new Paragraph("" + nunidades, FontFactory.getFont("arial",
                        6)));
                celdaD1.setBorderColor(Color.white);
                celdaD1.setMinimumHeight(15);
                celdaD1.setColspan(1);
                tableX.addCell(celdaD1);
                PdfPCell celdaE1 = new PdfPCell(new Paragraph("VALOR DE LA UNIDAD", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celdaE1.setBorderColor(Color.white);
                celdaE1.setMinimumHeight(15);
                tableX.addCell(celdaE1);
                PdfPCell celdaF1 = new PdfPCell(new Paragraph("" + vunidad, FontFactory.getFont("arial",
                        6)));
                celdaF1.setBorderColor(Color.white);
                celdaF1.setMinimumHeight(15);
                tableX.addCell(celdaF1);
                // This single row carries the aporte amount, the number of units and the unit
                // value, each exactly as the caller's strings give them, with no numeric
                // formatting.
                documento.add(tableX);
                //******************************************************************************
                // TABLA NOTA LEGAL
                PdfPTable tableY = new PdfPTable(1);
                //celdas en una tabla
                float[] widthsY = new float[]{0.30f};
                // One column again, so each legal line below becomes its own full-width row in the
                // order added.
                tableY.setWidths(widthsY);

                PdfPCell celda_1 = new PdfPCell(new Paragraph("", FontFactory.getFont("arial",
                        6)));
                celda_1.setBorderColor(Color.white);
                celda_1.setMinimumHeight(15);
                celda_1.setColspan(1);
                tableY.addCell(celda_1);

                // The legal text is broken by hand across consecutive cells, and each cell holds
                // one printed line. Changing the wording means moving words between these cells,
                // or lines will overflow or break oddly at 6-point size.
                PdfPCell celda_2 = new PdfPCell(new Paragraph("NOTA:  EL  PRESENTE  DOCUMENTO  NO  CONSTITUYE  TÍTULO  VALOR,  TAMPOCO  CONSTITUYE  UN  VALOR  NI SERÁ NEGOCIABLE; TAN SOLO", FontFactory.getFont("arial",
                        6)));
                celda_2.setBorderColor(Color.white);
                celda_2.setMinimumHeight(15);
                celda_1.setColspan(1);
                tableY.addCell(celda_2);
                PdfPCell celda_3 = new PdfPCell(new Paragraph("ESTABLECE EL VALOR DE LAS PARTICIPACIONES EN EL MOMENTO EN QUE SE REALIZA EL APORTE POR PARTE DEL INVERIONISTA, EL VALOR", FontFactory.getFont("arial",
                        6)));
                celda_3.setBorderColor(Color.white);
                celda_3.setMinimumHeight(15);
                celda_3.setColspan(1);
                tableY.addCell(celda_3);
                PdfPCell celda_4 = new PdfPCell(new Paragraph("DE  LAS  PARTICIPACIONES  DEPENDE  DE  LA  VALORACION  DEL  PORTAFOLIO  A  PRECIOS  DEL  MERCADO", FontFactory.getFont("arial",
                        6)));
                celda_4.setBorderColor(Color.white);
                celda_4.setMinimumHeight(15);
                tableY.addCell(celda_4);
                PdfPCell celda_5 = new PdfPCell(new Paragraph("", FontFactory.getFont("arial",
                        6, Font.BOLD)));
                celda_5.setBorderColor(Color.white);
                celda_5.setMinimumHeight(15);
                tableY.addCell(celda_5);
                PdfPCell celda_6 = new PdfPCell(new Paragraph("LAS  OBLIGACIONES  DE  LA  SOCIEDAD  ADMINISTRADORA  DEL  FONDO  DE  INVERSION  COLECTIVA  RELACIONADAS  CON  LA  GESTION  DEL ", FontFactory.getFont("arial",
                        6)));
                celda_6.setBorderColor(Color.white);
                celda_6.setMinimumHeight(15);
                tableY.addCell(celda_6);
                // ENTIDADPAGADORA is joined to the end of this line with no separator; with its
                // single-space value this adds one trailing space.
                PdfPCell celda_7 = new PdfPCell(new Paragraph("PORTAFOLIO  SON  DE  MEDIO  Y  NO  DE  RESULTADO,  LOS  DINEROS  ENTREGADOS  POR  LOS  INVERSIONISTAS  AL  FONDO  DE  INVERSION" + ENTIDADPAGADORA, FontFactory.getFont("arial",
                        6)));
                celda_7.setBorderColor(Color.white);
                celda_7.setMinimumHeight(15);
                tableY.addCell(celda_7);
                PdfPCell celda_8 = new PdfPCell(new Paragraph("COLECTIVA  NO  SON  DEPÓSITOS  NI  GENERAN  PARA  LA  SOCIEDAD  ADMINISTRADORA  LAS  OBLIGACIONES  PROPIAS  DE UNA  INSTITUCIÓN  DE", FontFactory.getFont("arial",
                        6)));
                celda_8.setBorderColor(Color.white);
                celda_8.setMinimumHeight(15);
                tableY.addCell(celda_8);
                // The same single-space DOCCUENTA is appended to this line and to the three that
                // follow.
                PdfPCell celda_9 = new PdfPCell(new Paragraph("DEPOSITO  Y  NO  ESTAN  AMPARADOS  POR  EL  SEGURO  DE  DEPOSITO  DEL  FONDO  DE  GARANTIAS  DE INSTITUCIONES FINACIERAS FOGAFIN, NI" + DOCCUENTA, FontFactory.getFont("arial",
                        6)));
                celda_9.setBorderColor(Color.white);
                celda_9.setMinimumHeight(15);
                tableY.addCell(celda_9);
                PdfPCell celda_10 = new PdfPCell(new Paragraph("POR  NINGUN  OTRO  ESQUEMA  DE  DICHA  NATURALEZA.  LA  INVERSION  EN  EL  FONDO  DE  INVERSION  ESTA  SUJETA  A  LOS  RIESGOS  DE" + DOCCUENTA, FontFactory.getFont("arial",
                        6)));
                celda_10.setBorderColor(Color.white);
                celda_10.setMinimumHeight(15);
                tableY.addCell(celda_10);
                PdfPCell celda_11 = new PdfPCell(new Paragraph("INVERSIÓN,  DERIVADOS  DE  LA EVOLUCIÓN  DE  LOS  PRECIOS  DE  LOS  ACTIVOS  QUE  COMPONEN  EL  PORTAFOLIO  DEL  RESPECTIVO FONDO DE" + DOCCUENTA, FontFactory.getFont("arial",
                        6)));
                celda_11.setBorderColor(Color.white);
                celda_11.setMinimumHeight(15);
                tableY.addCell(celda_11);
                PdfPCell celda_12 = new PdfPCell(new Paragraph("INVERSIÓN COLECTIVA" + DOCCUENTA, FontFactory.getFont("arial",
                        6)));
                celda_12.setBorderColor(Color.white);
                celda_12.setMinimumHeight(15);
                tableY.addCell(celda_12);


                // After this table the document is complete; closing the document writes the PDF
                // trailer to out.
                documento.add(tableY);
                //******************************************************************************
                documento.close();
                // Closing the servlet stream ends the response body, so the receipt must be the
                // only content written to it.
                out.close();

            } catch (Exception f) {
                OPDetalleCtas pdt = new OPDetalleCtas();
                // Any failure in the layout, including a missing vacio.gif or an unwritable
                // stream, is printed and then wrapped so that callers see an unchecked exception.
                f.printStackTrace();
                throw new RuntimeException(f);
            }
        } catch (RuntimeException e) {
            // Rethrown unchanged so that the wrapped failure from the inner block is not swallowed
            // by the broader catch below.
            throw e;
        } catch (Exception e) {
            // Other checked exceptions that reach this level are only printed; the method then
            // returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Stores one extra key/value pair. A non-empty value also sets formato to "pensiones", and a
     * value of only spaces still counts as non-empty because the test runs before the trim.
     */
    public void addInf(String llave, String dato) {
        if (dato != null && ! dato.equals("")) {
            formato = "pensiones" ;
        }
        // Trimming happens only after the formato check, so "  x " sets formato and is stored as
        // "x".
        if (dato != null) {
            dato = dato.trim();
        }
        // A null dato reaches put unchanged, and Hashtable rejects null values with a
        // NullPointerException; a null llave is rejected the same way.
        inf.put(llave, dato);
    }

    /**
     * Must be called before getCertificacion or getFileName, or both file names and the account
     * cell will contain "null".
     */
    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    /**
     * Expects a compact string of at least six characters, read as a four-character year followed
     * by month and day; shorter input throws StringIndexOutOfBoundsException and null throws
     * NullPointerException.
     */
    public void setFechaexp(String fechaexp) {
        // Characters from index 6 to the end, then 4 to 6, then 2 to 4 are joined with slashes,
        // and the first two are dropped; for example "12345678" becomes "78/56/34".
        String fechtem = fechaexp.substring(6) + "/" + fechaexp.substring(4, 6) + "/" + fechaexp.substring(2, 4);
        this.fechaexp = fechtem;
    }

    public void setOficina(String oficina) {
        this.oficina = oficina;
    }

    public void setFondo(String fondo) {
        this.fondo = fondo;
    }

    public void setParticiapa(String particiapa) {
        this.particiapa = particiapa;
    }

    public void setPlazomin(String plazomin) {
        this.plazomin = plazomin;
    }

    public void setPenretiro(String penretiro) {
        this.penretiro = penretiro;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A null argument throws NullPointerException at the equals call, so callers pass "vacio"
     * rather than null to mean no pseudonym.
     */
    public void setSeudonimo(String seudonimo) {

        String Seud = "";
        // The exact, case-sensitive marker "vacio" is replaced by an empty string; any other
        // value, including "Vacio", is kept as given.
        if (seudonimo.equals("vacio")) {
            Seud = "";
        } else {
            Seud = seudonimo;
        }
        this.seudonimo = Seud;
    }

    /**
     * The amount is stored as text and printed as given, so any thousands separators or currency
     * formatting must already be in the string.
     */
    public void setVaporte(String vaporte) {
        this.vaporte = vaporte;
    }

    public void setNunidades(String nunidades) {
        this.nunidades = nunidades;
    }

    public void setVunidad(String vunidad) {
        this.vunidad = vunidad;
    }

    public void setFechaoper(String fechaoper) {
        this.fechaoper = fechaoper;
    }

    /**
     * Builds the name the caller can offer for download; it uses the prefix "comprobante_fon_",
     * which differs from the "comprobante_" path logged inside getCertificacion.
     */
    public String getFileName() {
        // For periodo "123" this returns "comprobante_fon_123.pdf"; if periodo was never set, the
        // string join gives "comprobante_fon_null.pdf".
        String nombre = "comprobante_fon_" + periodo;
        return nombre + ".pdf";
    }
}
