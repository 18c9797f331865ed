package VellaVan.web.tablas;

import java.util.Vector;

/**
 * Esta clase tiene como propósito almacenar los registros de las tablas
 * corporativas obtenidos del Host por CargarTC.
 */
public class TablasCorporativas {

    /** Indica el codigo de la tabla Corporativa. */
    String codigoT;
    /** Indica la descripcion de la tabla Corporativa. */
    String descripcionT;

    /** Constructor con "No parametros". */
    public TablasCorporativas() {
    }

    /** M?todo cuya funci?n es retornar el codigo de la tabla Corporativa.
     *  @return codigoT (String) codigo de la tabla Corporativa. */
    public String getCodigoT() {
        return codigoT;
    }

    /** M?todo cuya funci?n es retornar la descripcion de la tabla Corporativa.
     *  @return descripcionT (String) descripcion de la tabla Corporativa. */
    public String getDescripcionT() {
        return descripcionT;
    }

    /** Metodo cuya funci?n es organizar el vector creado de tablas Corporativas por la Descripcion
     *  usando QuickSort. 
     *  @param vector (Vector) Vector con los respectivos datos. 
     *  @param inicio (int) Inicio Vector. 
     *  @param fin  (int) Fin Vector.*/
    public static void qsortPorDescripcion(Vector vector, int inicio, int fin) {

        String medioDescrip;
        int bajo = inicio;
        int alto = fin;
        TablasCorporativas temTablaCorp;

        // verificar si se termina la recursi?n
        if (inicio >= fin) {
            return;
        }

        // seleccionar un pivote
        // para homogenizar las descripciones de las tablas para el
        // an?lisis con el pivote se debe usar el m?todo traerDescripcion()
        medioDescrip = traerDescripcion(vector, (inicio + fin) / 2);

        while (true) {
            // A null description throws NullPointerException here or in the pivot lookup.
            while (medioDescrip.compareTo(traerDescripcion(vector, bajo)) > 0) {
                bajo = bajo + 1;
            }
            while (medioDescrip.compareTo(traerDescripcion(vector, alto)) < 0) {
                alto = alto - 1;
            }
            
            // varias posibilidades dependiendo de las comparaciones con el
            // pivote y su posici?n
            if (bajo <= alto)
            {
                temTablaCorp = (TablasCorporativas) vector.elementAt(bajo);
                vector.setElementAt((TablasCorporativas) vector.elementAt(alto), bajo++);
                vector.setElementAt(temTablaCorp, alto--);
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

    /** M?todo cuya funci?n es establecer el codigo para la tabla Corporativa.
     *  @param codigo (String) codigo para la tabla Corporativa. */
    public void setCodigoT(String codigo) {
        this.codigoT = codigo;
    }

    /** M?todo cuya funci?n es establecer la descripcion para la tabla Corporativa.
     *  @param descripcion (String) descripcion para la tabla Corporativa.*/
    public void setDescripcionT(String descripcion) {
        this.descripcionT = descripcion;
    }

    /** Metodo cuya funci?n es traerse la descripcion de la tabla Corporativa que se encuentra en la posici?n
     *  indicada por la variable indice.
     *  @param vector (Vector) Vector con los respectivos datos de las tablas Corporativas. 
     *  @param indice (int) Posici?n de la descripcion deseada.
     *  @return temTablaCorp.getDescripcionT() (String) La descripcion en QSApp.*/
    public static String traerDescripcion(Vector vector, int indice) {
        TablasCorporativas temTablaCorp;
        temTablaCorp = new TablasCorporativas();

        temTablaCorp = (TablasCorporativas) vector.elementAt(indice);
        return temTablaCorp.getDescripcionT();
    }
}
