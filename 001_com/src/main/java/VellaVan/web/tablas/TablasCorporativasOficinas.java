package VellaVan.web.tablas;

import java.util.Vector;

/**
 * Esta clase tiene como prop?sito almacenar los registros de las oficinas
 * del banco obtenidos del Host por CargarTC.
 */
public class TablasCorporativasOficinas {
    //Indica el codigo del departamento donde esta la oficina del banco.
    String codigoDpto;
    //Indica el codigo del municipio donde queda la oficina del banco.
    String codigoMuni;
    //Indica el codigo de la oficina del banco.
    String codigoOfic;

    //Indica la descripcion del departamento donde esta la oficina del banco.
    String descriDpto;
    //Indica la descripcion del municipio donde queda la oficina del banco.
    String descriMuni;
    //Indica la descripcion de la ubicaci?n de la oficina del banco.
    String descriOfic;

    //Indica la direccion de la oficina del banco.
    String direccOfic;
    //Indica el codigo del territorial donde esta ubicada la oficina del banco.
    String codigoTerr;
    //Indica la descripcion del territorial donde esta ubicada la oficina del banco.
    String descriTerr;


    /** Constructor con "No parametros". */
    public TablasCorporativasOficinas() {
    }

    /** M?todo cuya funci?n es retornar el codigo del departamento donde esta la oficina del banco.
     *  @return codigoDpto (String) codigo del departamento donde esta la oficina del banco. */
    public String getCodigoDpto() {
        return codigoDpto;
    }

   /** M?todo cuya funci?n es retornar el codigo del municipio donde esta la oficina del banco.
     *  @return codigoMuni (String) codigo del municipio donde esta la oficina del banco. */
    public String getCodigoMuni() {
        return codigoMuni;
    }

    /** M?todo cuya funci?n es retornar el codigo de la tabla oficina del banco.
     *  @return codigoOfic (String) codigo de la tabla de la oficina del banco. */
    public String getCodigoOfic() {
        return codigoOfic;
    }

    /** M?todo cuya funci?n es retornar el codigo del territorial donde esta ubicada la oficina del banco.
     *  @return codigoTerr (String) codigo del territorial donde esta ubicada la oficina del banco.*/
    public String getCodigoTerr() {
        return codigoTerr;
    }

    /** M?todo cuya funci?n es retornar la descripcion del departamento donde esta la oficina del banco.
     *  @return descriDpto (String) descripcion del departamento donde esta la oficina del banco.*/
    public String getDescriDpto() {
        return descriDpto;
    }

    /** M?todo cuya funci?n es retornar la descripcion del municipio donde esta la oficina del banco.
     *  @return descriMuni (String) descripcion del municipio donde esta la oficina del banco.*/
    public String getDescriMuni() {
        return descriMuni;
    }

    /** M?todo cuya funci?n es retornar la descripcion de la ubicaci?n de la oficina del banco.
     *  @return descriOfic (String) descripcion de la ubicaci?n de la oficina del banco.*/
    public String getDescriOfic() {
        return descriOfic;
    }

    /** M?todo cuya funci?n es retornar la descripcion del territorial donde esta ubicada la oficina del banco.
     *  @return descriTerr (String) descripcion del territorial donde esta ubicada la oficina del banco.*/
    public String getDescriTerr() {
        return descriTerr;
    }

    /** M?todo cuya funci?n es retornar la direccion de la oficina del banco.
     *  @return direccOfic (String) direccion de la oficina del banco.*/
    public String getDireccOfic() {
        return direccOfic;
    }

    /** Metodo cuya funci?n es organizar el vector creado de tablas Corporativas de Oficinas del banco por la Descripcion
     *  usando QuickSort. 
     *  @param vector (Vector) Vector con los respectivos datos. 
     *  @param inicio (int) Inicio Vector. 
     *  @param fin  (int) Fin Vector.*/
    public static void qsortPorDescripcion(Vector vector, int inicio, int fin) {
        String medioDescripLlave;
        int bajo = inicio;
        int alto = fin;
        TablasCorporativasOficinas temTablaCorpOfi;

        // verificar si se termina la recursi?n
        if (inicio >= fin) {
            return;
        }

        // seleccionar un pivote
        int posicionMedia = (inicio + fin) / 2;
        medioDescripLlave = traerDescripcionLlave(vector, posicionMedia);

        while (true) {
            while (medioDescripLlave.compareTo(traerDescripcionLlave(vector, bajo)) > 0) {     
                bajo = bajo + 1;
            }
            while (medioDescripLlave.compareTo(traerDescripcionLlave(vector, alto)) < 0) {
                alto -= 1;
            }

            // varias posibilidades dependiendo de las comparaciones con el
            // pivote y su posici?n
            if (bajo <= alto)
            {
                temTablaCorpOfi = (TablasCorporativasOficinas) vector.elementAt(bajo);
                vector.setElementAt((TablasCorporativasOficinas) vector.elementAt(alto), bajo++);
                vector.setElementAt(temTablaCorpOfi, alto--);
            }

            // cuando bajo > alto termina la iteraci?n
            if (bajo > alto) {
                break;
            }
        }

        // Llamar recursivamente con las 2 particiones
        qsortPorDescripcion(vector, inicio, alto);
        qsortPorDescripcion(vector, bajo, fin); 
    }

    /** M?todo cuya funci?n es establecer el codigo del departamento donde esta la oficina del banco.
     *  @param valor (String) codigo del departamento donde esta la oficina del banco.*/
    public void setCodigoDpto(String valor) {
        this.codigoDpto = valor;
    }

   /** M?todo cuya funci?n es establecer el codigo del municipio donde esta la oficina del banco.
     *  @param valor (String) codigo del municipio donde esta la oficina del banco. */
    public void setCodigoMuni(String valor) {
        this.codigoMuni = valor;
    }

   /** M?todo cuya funci?n es establecer el codigo de la tabla oficina del banco.
     *  @param valor (String) codigo de la tabla de la oficina del banco.*/
    public void setCodigoOfic(String valor) {
        this.codigoOfic = valor;
    }

   /** M?todo cuya funci?n es establecer el codigo del territorial donde esta ubicada la oficina del banco.
     *  @param valor (String) codigo del territorial donde esta ubicada la oficina del banco.*/
    public void setCodigoTerr(String valor) {
        this.codigoTerr = valor;
    }

    /** M?todo cuya funci?n es establecer la descripcion del departamento donde esta la oficina del banco.
     *  @param valor (String) descripcion del departamento donde esta la oficina del banco.*/
    public void setDescriDpto(String valor) {
        this.descriDpto = valor;
    }

    /** M?todo cuya funci?n es establecer la descripcion del municipio donde esta la oficina del banco.
     *  @param valor (String) descripcion del municipio donde esta la oficina del banco.*/
    public void setDescriMuni(String valor) {
        this.descriMuni = valor;
    }

   /** M?todo cuya funci?n es establecer la descripcion de la ubicaci?n de la oficina del banco.
    *  @param valor (String) descripcion de la ubicaci?n de la oficina del banco.*/
    public void setDescriOfic(String valor) {
        this.descriOfic = valor;
    }

    /** M?todo cuya funci?n es establecer la descripcion del territorial donde esta ubicada la oficina del banco.
     *  @param valor (String) descripcion del territorial donde esta ubicada la oficina del banco. */
    public void setDescriTerr(String valor) {
        this.descriTerr = valor;
    }

    /** M?todo cuya funci?n es establecer la direccion de la oficina del banco.
    *  @param valor (String) direccion de la oficina del banco. */
    public void setDireccOfic(String valor) {
        this.direccOfic = valor;
    }

    /** Metodo cuya funci?n es traerse la descripcion de la tabla corporativa de oficina del banco que se encuentra en la posici?n
     *  indicada por la variable indice.
     *  @param vector (Vector) Vector con los respectivos datos de la oficina del banco. 
     *  @param indice (int) Posici?n de la descripcion deseada.
     *  @return descripcionCompleta (String) La descripcion en QSApp.*/
    public static String traerDescripcionLlave(Vector vector, int indice) {
        String descripcionCompleta;
        TablasCorporativasOficinas temTablaCorpOfi;

        String llaveDescriDpto = "";
        String llaveDescriMuni = "";

        temTablaCorpOfi = new TablasCorporativasOficinas();

        temTablaCorpOfi = (TablasCorporativasOficinas) vector.elementAt(indice);

        llaveDescriDpto = temTablaCorpOfi.getDescriDpto();
        llaveDescriMuni = temTablaCorpOfi.getDescriMuni();

        // Se establece que tanto llaveDescriDpto como llaveDescriMuni 
        // tengan una longitud de 60

        while (llaveDescriDpto.length() < 60) {
            llaveDescriDpto = new StringBuffer(String.valueOf(llaveDescriDpto)).append(" ").toString();
        }

        while (llaveDescriMuni.length() < 60) {
            llaveDescriMuni = new StringBuffer(String.valueOf(llaveDescriMuni)).append(" ").toString();
        }
        // A null office description is appended as the text "null".
        descripcionCompleta = new StringBuffer(String.valueOf(llaveDescriDpto)).append(llaveDescriMuni).append(temTablaCorpOfi.getDescriOfic()).toString();
        return descripcionCompleta.toString();
    }
}
