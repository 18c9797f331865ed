package com.meltenix.bc.per.tele.ldap.comunes;

import java.util.Collection;
import java.util.Vector;

import javax.naming.directory.Attributes;

/**
 * Esta clase es un vector usado para dar servicio a utilidades.
 */
public class IILDPeVector extends Vector<Object> {
   /**
    * The Constant serialVersionUID.
    */
   private static final long serialVersionUID = 1L;

   /** código de suceso asociado al vector. */
   private int suceso = 0;

   /** atributo por el que se ordena el vector */
   private String claveOrdenacion = null;

   /**
    * Constructor de IILDPeVector.
    */
   public IILDPeVector() {
      // Starts empty with suceso 0 and no sort key.
      super();
   }

   /**
    * Constructor de IILDPeVector.
    *
    * @param initialCapacity int
    */
   public IILDPeVector(int initialCapacity) {
      super(initialCapacity);
   }

   /**
    * Constructor de IILDPeVector.
    *
    * @param initialCapacity int
    * @param capacityIncrement int
    */
   public IILDPeVector(int initialCapacity, int capacityIncrement) {
      super(initialCapacity, capacityIncrement);
   }

   /**
    * Constructor de IILDPeVector.
    *
    * @param elementos collection
    */
   public IILDPeVector(final Collection<Object> elementos) {
      // Copies the given elements in their iteration order.
      super(elementos);
   }

   /**
    * Obtiene el suceso.
    *
    * @return referencia al suceso.
    */
   public int getSuceso() {
      // Holds only what setSuceso stored; nothing here derives it from the elements.
      return this.suceso;
   }

   /**
    * Checks if izquierda is less than derecha.
    *
    * @param izquierda {@link Attributes}
    * @param derecha {@link Attributes}
    * @return true, if izquierda is less than derecha
    */
   private boolean lessThan(Attributes izquierda, Attributes derecha) {
      // Reads the sort key of one entry: a String value is trimmed as is, any other value is cast
      // to byte[] and decoded as UTF-8. A missing attribute, a null value or a value of another
      // type throws, and then the key becomes "". So such entries sort before every non-empty key.
      String ls;
      try {
         if (izquierda.get(this.claveOrdenacion).get() instanceof String) {
            ls = ((String) izquierda.get(this.claveOrdenacion).get()).trim();
         } else {
            ls = new String((byte[]) izquierda.get(this.claveOrdenacion).get(), "UTF8").trim();
         }
      } catch (final Exception e1) {
         ls = "";
      }
      String rs;
      try {
         if (derecha.get(this.claveOrdenacion).get() instanceof String) {
            rs = ((String) derecha.get(this.claveOrdenacion).get()).trim();
         } else {
            rs = new String((byte[]) derecha.get(this.claveOrdenacion).get(), "UTF8").trim();
         }
      } catch (final Exception e1) {
         rs = "";
      }
      // The comparison ignores case and surrounding blanks, so " ana" and "ANA" count as equal.
      if (ls.toLowerCase().compareTo(rs.toLowerCase()) < 0) {
         return true;
      }
      return false;
   }

   /**
    * Less than or equal.
    *
    * @param izquierda {@link Attributes}
    * @param derecha {@link Attributes}
    * @return true, if successful
    */
   private boolean lessThanOrEqual(Attributes izquierda, Attributes derecha) {
      // Same key rules as lessThan. The only difference is that equal keys also return true.
      String ls;
      try {
         if (izquierda.get(this.claveOrdenacion).get() instanceof String) {
            ls = ((String) izquierda.get(this.claveOrdenacion).get()).trim();
         } else {
            ls = new String((byte[]) izquierda.get(this.claveOrdenacion).get(), "UTF8").trim();
         }
      } catch (final Exception e1) {
         ls = "";
      }
      String rs;
      try {
         if (derecha.get(this.claveOrdenacion).get() instanceof String) {
            rs = ((String) derecha.get(this.claveOrdenacion).get()).trim();
         } else {
            rs = new String((byte[]) derecha.get(this.claveOrdenacion).get(), "UTF8").trim();
         }
      } catch (final Exception e1) {
         rs = "";
      }
      if (ls.toLowerCase().compareTo(rs.toLowerCase()) <= 0) {
         return true;
      }
      return false;
   }

   /**
    * Quick sort.
    *
    * @param left int
    * @param right int
    */
   private void quickSort(int left, int right) {
      // Pivot is the last element of the range. i scans up for the first key not below it, and j
      // scans down, never past index 0, for the first key not above it.
      if (right > left) {
         final Object o1 = this.elementAt(right);
         int i = left - 1;
         int j = right;
         while (true) {
            while (lessThan((Attributes) elementAt(++i), (Attributes) o1)) {
               // nada
            }
            while ((j > 0) && !lessThanOrEqual((Attributes) elementAt(--j), (Attributes) o1)) {
               // nada
            }
            if (i >= j) {
               break;
            }
            this.swap(i, j);
         }
         // Places the pivot at i, so everything left of i is not greater and everything right of i
         // is not smaller.
         this.swap(i, right);
         quickSort(left, i - 1);
         quickSort(i + 1, right);
      }
   }

   /**
    * Shear sort.
    */
   public void shearSort() {
      try {
         int pow = 1;
         int div = 1;
         int Nx = 0;
         // Finds the largest divisor of size that is at most its square root, so the elements form
         // a Height x Width grid. For example, size 12 gives div 3, Height 3, Width 4. A prime
         // size such as 7 gives a single row of 7.
         for (int i = 1; (i * i) <= this.size(); i++) {
            if ((this.size() % i) == 0) {
               div = i;
            }
         }
         final int Height = div;
         final int Width = this.size() / div;
         Nx = 0;
         // Nx is the number of doublings needed to pass Height. For Height 3, pow goes 1, 2, 4, so
         // Nx is 2.
         while (pow <= Height) {
            pow *= 2;
            Nx++;
         }
         // Establecemos los punteros cada inicio de fila
         final int h[] = new int[Height];
         for (int i = 0; i < Height; i++) {
            h[i] = i * Width;
         }
         // Row and column phases take turns Nx times. Each phase runs Width/2 or Height/2 rounds
         // of odd-even transposition.
         for (int k = 0; k < Nx; k++) {
            // Parte zig-zag de izquierda a derecha o viceversa
            for (int j = 0; j < (Width / 2); j++) {
               for (int i = 0; i < Height; i++) {
                  // Even rows go ascending and odd rows descending, a snake order. The column
                  // phase relies on this.
                  sortPart1(i * Width, (i + 1) * Width, 1, (i % 2) == 0);
               }
               for (int i = 0; i < Height; i++) {
                  sortPart2(i * Width, (i + 1) * Width, 1, (i % 2) == 0);
               }
            }
            // Parte vertical
            final boolean UpC = true;
            for (int j = 0; j < (Height / 2); j++) {
               for (int i = 0; i < Width; i++) {
                  // Columns step by Width, from index i up to Height*Width + i. They are always
                  // sorted ascending, top to bottom.
                  sortPart1(i, (Height * Width) + i, Width, UpC);
               }
               for (int i = 0; i < Width; i++) {
                  sortPart2(i, (Height * Width) + i, Width, UpC);
               }
            }
         }
         // Fase final. De izquierda a derecha en todas las filas.
         final boolean Up = true;
         // The final pass sorts every row ascending, so the vector ends in row-major,
         // case-insensitive key order.
         for (int j = 0; j < (Width / 2); j++) {
            for (int i = 0; i < Height; i++) {
               sortPart1(i * Width, (i + 1) * Width, 1, Up);
            }
            for (int i = 0; i < Height; i++) {
               sortPart2(i * Width, (i + 1) * Width, 1, Up);
            }
         }
         // Supresión de los punteros
         for (int i = 0; i < Height; i++) {
            h[i] = -1;
         }
      } catch (final Throwable th) {
         th.printStackTrace();
      }
   }

   /**
    * Sort part1.
    *
    * @param Lo int
    * @param Hi int
    * @param Nx int
    * @param Up boolean
    * @throws Exception the exception
    */
   private void sortPart1(int Lo, int Hi, int Nx, boolean Up) throws Exception {
      // Compares the pairs that start on even offsets from Lo: (Lo, Lo+Nx), (Lo+2Nx, Lo+3Nx) and
      // so on. Up true puts the smaller key first.
      for (int j = Lo; (j + Nx) < Hi; j += 2 * Nx) {
         if ((Up && lessThan((Attributes) elementAt(j + Nx), (Attributes) elementAt(j)))
            || (!Up && lessThan((Attributes) elementAt(j), (Attributes) elementAt(j + Nx)))) {
            this.swap(j, j + Nx);
         }
      }
   }

   /**
    * Sort part2.
    *
    * @param Lo int
    * @param Hi int
    * @param Nx int
    * @param Up boolean
    * @throws Exception the exception
    */
   private void sortPart2(int Lo, int Hi, int Nx, boolean Up) throws Exception {
      // Same as sortPart1, but the pairs start one stride later. Together the two passes make one
      // odd-even transposition round.
      for (int j = Lo + Nx; ((j + Nx) < Hi); j += 2 * Nx) {
         if ((Up && lessThan((Attributes) elementAt(j + Nx), (Attributes) elementAt(j)))
            || (!Up && lessThan((Attributes) elementAt(j), (Attributes) elementAt(j + Nx)))) {
            this.swap(j, j + Nx);
         }
      }
   }

   /**
    * Establece un nuevo valor para el suceso.
    * 
    * @param newSuceso referencia al nuevo valor del suceso.
    */
   public void setSuceso(int newSuceso) {
      this.suceso = newSuceso;
   }

   /**
    * Ordena los elementos con un criterio.
    * 
    * @param cOrd String
    */
   public void sort(String cOrd) {
      // The key is stored even when no sort happens.
      this.claveOrdenacion = cOrd;
      if (this.size() != 0) {
         Object o = elementAt(0);
         // Only the first element is checked. The sort then casts every element to Attributes.
         if (o instanceof Attributes) {
            this.shearSort();
         }
      }
   }

   /**
    * Intercambia dos elementos.
    *
    * @param loc1 int
    * @param loc2 int
    */
   private void swap(int loc1, int loc2) {
      final Object tmp = this.elementAt(loc1);
      this.setElementAt(this.elementAt(loc2), loc1);
      this.setElementAt(tmp, loc2);
   }

   /**
    * Copia los elementos en un nuevo {@link Vector}.
    * 
    * @return vector convertido
    */
   public Vector<Object> toVector() {
      // Shallow copy into a plain Vector. suceso and the sort key are not carried over.
      final Vector<Object> elVector = new Vector<Object>();
      for (int i = 0; i < this.size(); i++) {
         elVector.insertElementAt(this.elementAt(i), i);
      }
      return elVector;
   }

}
