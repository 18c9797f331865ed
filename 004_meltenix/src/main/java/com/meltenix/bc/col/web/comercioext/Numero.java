/*
 * Spells amounts in Spanish words. convertir splits a "digits.decimals" string and picks a helper
 * by the size of the integer part. Each helper cuts off digit groups and passes them to smaller
 * helpers, down to getDecenas and getUnidades, which index the three word tables. The decimal
 * digits are worded by getDecenas and appended with no joining word. The inner classes are a
 * separate speller: PeriodoNumerico splits a value into thousands and units groups, and
 * ClaseNumerica words each group from the array-returning helpers.
 */
package com.meltenix.bc.col.web.comercioext;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Pattern;

public class Numero {
    /**
     * Indexed by the digit, so index 0 is the empty string that makes a zero digit vanish. Every
     * entry ends in a space so joined words stay apart.
     */
    private static final String[] UNIDADES = {"", "un ",
                                              "dos ", "tres ", "cuatro ", "cinco ",
                                              "seis ", "siete ", "ocho ", "nueve "
                                             };
    /**
     * Indexes 0–9 hold ten to nineteen and index 10 holds veinte, so getDecenas uses n - 10 for
     * 10–20. Indexes 11–17 hold the tens from treinta up and are reached as tens digit + 8 (3 + 8
     * = 11 gives treinta).
     */
    private static final String[] DECENAS = {"diez ", "once ",
                                             "doce ", "trece ", "catorce ", "quince ",
                                             "dieciseis ", "diecisiete ", "dieciocho ", "diecinueve ", "veinte ",
                                             "treinta ", "cuarenta ", "cincuenta ",
                                             "sesenta ", "setenta ", "ochenta ", "noventa "
                                             };
    private static final String[] CENTENAS = {"", "ciento ",
                                              "doscientos ", "trescientos ", "cuatrocientos ", "quinientos ",
                                              "seiscientos ", "setecientos ", "ochocientos ",
                                              "novecientos "
                                             };


    public Numero() {
        super();
    }

    /**
     * Returns null when the text does not match. Otherwise it returns the integer words followed
     * by the decimal words, upper-cased when mayusculas is true. Example: "1234.5" gives "un mil
     * doscientos treinta y cuatro cinco ".
     */
    public String convertir(String numero, boolean mayusculas) {
        String literal = "";
        // The literal text "null" is read as zero and so yields "cero ".
        if (numero.equals("null") )
            numero = "0";
        // Whole numbers get ".00" so they pass the pattern below and their decimal part parses as
        // 0.
        if (numero.indexOf(".") == -1) {
            numero = numero + ".00";
        }
        // Requires 1 to 17 digits, one character, then 1 or 2 digits; signed or longer input goes
        // to the null branch.
        if (Pattern.matches("\\d{1,17}.\\d{1,2}", numero)) {
            String num[] = {"",
                            ""
                           };
            if (numero.indexOf(".") > 0) {
                num[0] = numero.substring(0, numero.indexOf("."));
                num[1] =
 numero.substring(numero.indexOf(".") + 1, numero.length());
            }
            String parte_decimal;
            // A zero decimal part such as "00" adds no words. "05" and "5" both read as cinco,
            // while "50" reads as cincuenta.
            if (Integer.parseInt(num[1]) > 0) {
                parte_decimal = getDecenas(num[1]);
            } else {
                parte_decimal = "";
            }
            // Routing uses the parsed value: above 9 digits goes to getCentenasMillones, 7–9 to
            // getMillones, 4–6 to getMiles, 3 to getCentenas, 2 to getDecenas and 1 to
            // getUnidades.
            if (Long.parseLong(num[0]) == 0) {
                literal = "cero ";
            } else if (Long.parseLong(num[0]) > 999999999) {
                literal = getCentenasMillones(num[0]);
            } else if (Long.parseLong(num[0]) > 999999) {
                literal = getMillones(num[0]);
            } else if (Long.parseLong(num[0]) > 999) {
                literal = getMiles(num[0]);
            } else if (Long.parseLong(num[0]) > 99) {
                literal = getCentenas(num[0]);
            } else if (Long.parseLong(num[0]) > 9) {
                literal = getDecenas(num[0]);
            } else {
                literal = getUnidades(num[0]);
            }
            if (mayusculas){
                return ( literal + parte_decimal ).toUpperCase();
            }else{
                return ( literal + parte_decimal );
            }
        } else {
            literal = null;
            return null;
        }
    }

    /**
     * Only the last character is read, so longer strings may be passed: "34" gives cuatro and "0"
     * gives the empty string.
     */
    private String getUnidades(String numero) { // 1 - 9
        String num = numero.substring(numero.length() - 1);
        return UNIDADES[Integer.parseInt(num)];
    }

    /**
     * Takes at most two digits and builds the tens word from DECENAS and the units word from
     * getUnidades on the same string. Examples: "34" gives "treinta y cuatro ", "30" gives
     * "treinta ", "25" gives "veinticinco ".
     */
    private String getDecenas(String num) { // 99
        int n = Integer.parseInt(num);
        if (n < 10) { // para casos como -> 01 - 09
            return getUnidades(num);
        } else if (n > 29) { // 30 - 99
            String u = getUnidades(num);
            if (u.equals(""))
                return DECENAS[Integer.parseInt(num.substring(0, 1)) + 8];
            return DECENAS[Integer.parseInt(num.substring(0, 1)) + 8] +
                "y " + u;
        }
        else
            if (n > 20) { // 21 - 29
                String u = getUnidades(num);
                if (u.equals(""))
                    return DECENAS[Integer.parseInt(num.substring(0, 1)) + 8];
                return "veinti" + u;
            } else
                return DECENAS[n - 10]; // 10 - 20
    }

    /**
     * Three digits become a hundreds word plus getDecenas on the last two, so "250" gives
     * "doscientos cincuenta ". Values under 100 are reparsed so leading zeros drop ("099" becomes
     * "99").
     */
    private String getCentenas(String num) { // 999 o 099
        if (Long.parseLong(num) > 99) { //es centena
            if (Long.parseLong(num) == 100) //caso especial
                return " cien ";

            else
                return CENTENAS[Integer.parseInt(num.substring(0, 1))] +
                    getDecenas(num.substring(1));
        } else { //por Ej. 099
            //se quita el 0 antes de convertir a decenas

            return getDecenas(Long.parseLong(num) + "");
        }
    }

    /**
     * Splits off the last three digits. When the leading part is nonzero, getCentenas words it and
     * "mil " follows. "1000" gives "un mil " because getCentenas("000") yields the empty string.
     */
    private String getMiles(String numero) { // 999 999
        //obtiene las centenas

        String c = numero.substring(numero.length() - 3);
        //obtiene los miles
        String m = numero.substring(0, numero.length() - 3);
        String n = "";
        //se comprueba que miles tenga valor entero
        if (Long.parseLong(m) > 0) {
            n = getCentenas(m);
            return n + "mil " + getCentenas(c);
        } else {
            return "" + getCentenas(c);
        }
    }

    /**
     * Splits off the last six digits for getMiles. The rest takes "millones" unless it is exactly
     * 1, which gives "un millon ". Example: "2500000" gives "dos millones quinientos mil ".
     */
    private String getMillones(String numero) { //000 000 000
        //se obtiene los miles
        String miles = numero.substring(numero.length() - 6);
        //se obtiene los millones
        String millon = numero.substring(0, numero.length() - 6);
        String n = "";
        if (Long.parseLong(millon) != 1) {
            n = getCentenas(millon) + "millones ";
        } else {
            n = getUnidades(millon) + "millon ";
        }
        return n + getMiles(miles);
    }

    /**
     * Splits off the last nine digits for getMillones and words the rest with getCentenas plus
     * "mil ". Example: "1000000001" gives "un mil millones un ". When the last nine digits are all
     * zero, the leading part is not worded and the result starts with "mil".
     */
    private String getCentenasMillones(String numero) { //000 000 000
        //se obtiene los miles
        String miles = numero.substring(numero.length() - 9);
        //se obtiene los millones
        String millon = numero.substring(0, numero.length() - 9);
        String n = "";
        if (Long.parseLong(miles) > 0) {
            n = getCentenas(millon);
            return n + "mil " + getMillones(miles);
        } else {
            return "mil" + getMillones(miles);
        }
    }


    /**
     * Any datoProceso other than the text "null" or the interned "" literal gives false. Otherwise
     * the result is true unless datoOP is null, the "" literal, or equal to datoProceso. Example:
     * ("null", "123") gives true and ("45", "123") gives false.
     */
    public boolean datoValido(String datoProceso, String datoOP) {
        //Se comparan los datos enviados por el Proceso hacia las Operaciones
        if ((!datoProceso.equals("null") &&
                 !(datoProceso == null) &&
                 datoProceso != "") ||
                datoProceso.equals(datoOP) ||
                datoOP == null ||
                datoOP == "")
            return false;
        else
            return true;

    }

    /**
     * Each of these helpers builds a new array on every call. Entries here carry a leading space
     * and are indexed by the digit.
     */
    private static String[] unidades() {

        return (new String[] {"", " un", " dos",
                " tres", " cuatro", " cinco", " seis", " siete", " ocho",
                " nueve"
            });
    }

    private static String[] centenas() {

        return (new String[] {"", "ciento",
                "doscientos", "trescientos", "cuatrocientos", "quinientos",
                "seiscientos", "setecientos", "ochocientos", "novecientos"
            });
    }

    private static String[] decenasEspeciales() {

        return (new String[] {"diez", "once",
                "doce", "trece", "catorce", "quince", "dieciseis",
                "diecisiete", "dieciocho", "diecinueve"
            });
    }

    /**
     * Indexed by the units digit of 20–29. Index 0 is only the stem, and index 1 carries a leading
     * space.
     */
    private static String[] veintis() {

        return (new String[] {"veinti", " veintiun",
                "veintidos", "veintitres", "veinticuatro", "veinticinco",
                "veintiseis", "veintisiete", "veintiocho", "veintinueve"
            });
    }

    /**
     * Indexed directly by the tens digit. Slots 0–2 are empty because 10–29 are worded from
     * decenasEspeciales and veintis.
     */
    private static String[] decenas() {

        return (new String[] {"", "", "",
                " treinta", " cuarenta", " cincuenta", " sesenta",
                " setenta", " ochenta", " noventa"
            });
    }

    /**
     * Read at the period position in sufijo, so only positions 0 to 9 have a prefix; position 2
     * with value 5 gives "trillones".
     */
    private static String[] prefijosMillon() {

        return (new String[] {"", "bi",
                "tri", "cuatri", "quinti", "sexti", "septi", "octi", "noni",
                "deci"
            });
    }

    /**
     * Holds one period of up to six digits and its position. toString words the digits and, from
     * position 1 on, adds the suffix naming the period.
     */
    private class PeriodoNumerico {
        private final int m_posicion;
        private final Integer m_numero;


        public PeriodoNumerico(int posicion, Integer numero) {
            super();
            if (posicion < 0)
                throw new IllegalArgumentException("Posicion debe ser un numero positivo!");
            // The value must lie in 0..999999 so splitClases yields at most one thousands group
            // and one units group.
            if (numero.compareTo(new Integer(0)) < 0)
                throw new IllegalArgumentException("Periodo numérico no puede ser menor que cero!");
            if (numero.compareTo(new Integer(999999)) > 0)
                throw new IllegalArgumentException("Periodo numérico no puede ser mayor que 999.999!");
            m_posicion = posicion;
            m_numero = numero;
        }

        private String sufijo() {
            switch (m_numero) {
            case 0:
                return "";
            case 1:
                StringBuilder sb1 = new StringBuilder();

                return sb1.append(prefijosMillon()[m_posicion]).append("llón").toString();

            default:
                StringBuilder sb2 = new StringBuilder();

                return sb2.append(prefijosMillon()[m_posicion]).append("llones").toString();
            }
        }

        private boolean esPrimerPeriodo() {
            if (m_posicion == 0)
                return true;
            else
                return false;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(procesarPeriodo());
            if (!esPrimerPeriodo()) {
                sb.append(" ");
                sb.append(sufijo());
            }
            return sb.toString();
        }

        private String procesarPeriodo() {
            List lc = splitClases(m_numero);

            StringBuilder sb = new StringBuilder();
            ListIterator li = lc.listIterator();
            while (li.hasNext()) {
                sb.append(li.next().toString());
                sb.append(" ");
            }

            return sb.toString();
        }

        /**
         * 123456 gives a ClaseAlta group 123 and a ClaseBaja group 456. Values below 1000 give
         * only the ClaseBaja group, and 0 still gives that one group.
         */
        private List splitClases(Integer s) {
            List lc = new ArrayList();
            Integer clBaja = new Integer(s.intValue() - s.intValue() / 1000 *
                                          1000);
            Integer clAlta = new Integer(s.intValue() / 1000);
            if (clAlta.compareTo(new Integer(0)) > 0) {
                TipoClase tipo = new TipoClase("ClaseAlta");
                lc.add(new ClaseNumerica(clAlta, tipo, this));
            }
            //Se asume que PeriodoNumerico < 1M.
            TipoClase tipo = new TipoClase("ClaseBaja");
            lc.add(new ClaseNumerica(clBaja, tipo, this));

            return lc;
        }


    }


    /**
     * Text other than "ClaseAlta" or "ClaseBaja" leaves both flags false, which ClaseNumerica
     * treats like a thousands group.
     */
    private class TipoClase {
        boolean claseBaja;
        boolean claseAlta;

        TipoClase(String tipo) {
            claseAlta = tipo.equals("ClaseAlta");
            claseBaja = tipo.equals("ClaseBaja");
        }
    }

    private class ClaseNumerica {
        private final Integer m_numero;
        private final TipoClase m_tipo;
        private final PeriodoNumerico m_periodo;


        public ClaseNumerica(Integer num, TipoClase tc,
                             PeriodoNumerico periodo) {
            super();
            if (periodo == null)
                throw new IllegalArgumentException("Periodo no puede ser null");
            m_tipo = tc;
            m_numero = num;
            m_periodo = periodo;
        }


        /**
         * 10 * dec + uni is the last two digits and selects one of the ranges 1–9, 10–19, 20–29 or
         * 30–99. A final one is written "un" or "veintiún" except in the units group of the first
         * period. Example: 121 as a thousands group gives "ciento veintiún mil".
         */
        public String toString() {
            int cen, dec, uni;

            cen = m_numero.intValue() / 100;
            dec = (m_numero.intValue() - m_numero.intValue() / 100 * 100) / 10;
            uni = m_numero.intValue() - m_numero.intValue() / 10 * 10;
            boolean claseBaja = m_tipo.claseBaja;
            StringBuilder sb = new StringBuilder();
            // 100 returns early, so a thousands group appends its own "mil" here because the final
            // step is skipped.
            if (m_numero.compareTo(new Integer(100)) == 0) {
                if (claseBaja)
                    return "cien";
                else {
                    sb.append("cien");
                    sb.append(" ");
                    sb.append("mil");
                    return sb.toString();
                }
            }
            if (cen > 0)
                sb.append(centenas()[cen]);

            if ((10 * dec + uni) < 10 && (10 * dec + uni) > 0) {
                sb.append(" ");
                if (uni == 1) {
                    if (claseBaja && m_periodo.esPrimerPeriodo())
                        sb.append(unidades()[uni]);
                    else
                        sb.append("un");
                } else {
                    sb.append(unidades()[uni]);
                }
            }
            if (10 * dec + uni > 9 && 10 * dec + uni < 20) {
                sb.append(" ");
                sb.append(decenasEspeciales()[uni]);
            }

            if (10 * dec + uni > 19 && 10 * dec + uni < 30) {
                sb.append(" ");

                if (uni == 1) {
                    if (claseBaja && m_periodo.esPrimerPeriodo())
                        sb.append(veintis()[uni]);
                    else
                        sb.append("veintiún");
                } else {
                    sb.append(veintis()[uni]);
                }


            }

            if (dec > 2) {
                sb.append(" ");
                sb.append(decenas()[dec]);

            }

            if (dec > 2 && uni > 0) {
                sb.append(" y ");
                if (uni == 1) {
                    if (claseBaja && m_periodo.esPrimerPeriodo())
                        sb.append(unidades()[uni]);
                    else
                        sb.append("un");
                } else {
                    sb.append(unidades()[uni]);
                }

            }
            // Only nonzero groups not marked ClaseBaja get "mil".
            if (m_numero.compareTo(new Integer(0)) > 0 && !claseBaja) {
                sb.append(" ");
                sb.append("mil");
            }
            return sb.toString();
        }

    }
}
