/*
 * Runs a gift campaign flow for credit cards. `traerTarjetas` loads the cards with their goal
 * figures into `ListaTarjetas`. `mostrarMeta` copies the chosen card's figures, loads its gifts
 * into `ListaRegalos` and builds an ordered array of "min_max" goal ranges. It also reads city and
 * department records from a fixed-width file. The range array, `indiceRango` and `numRangos` are
 * shared state that `paginaDerecha` and `paginaIzquierda` move through; both call
 * `consultaRegalos`, which publishes the gifts of the current range as one string. `confirmar` and
 * `realiza` then check the password and send the gift request, with states "1" to "4" marking the
 * steps.
 */
package com.meltenix.bc.col.web.campana;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;

/**
 * OPConsultaCampanaTC
 * 
 *
 */
public class OPConsultaCampanaTC extends OpGestion 
{
  
	public void traerTarjetas()	throws Exception 
	{
		try 
		{	
			// Requests the card list with `BINDAUX1` "2" and rebuilds `ListaTarjetas` from the
			// reply. State "1" is set only when the whole copy succeeds.
			om = creaOM("campanatc_consulta_om");
			
			om.setValueAt("Entrada.BINDAUX1","2");
			
		
			ejecutarOM(om);
	
			IndexedCollection icListaCtasOM = (IndexedCollection)om.getElementAt("Salida.ListaTarjetas");			
	
			IndexedCollection icListaCtasPr = (IndexedCollection)getElementAt("ListaTarjetas");			
			// The list is emptied first, so calling this again replaces the cards instead of
			// appending duplicates.
			icListaCtasPr.removeAll();
			
			Enumeration enListaCtasOM = icListaCtasOM.getEnumeration();
			
			while(enListaCtasOM.hasMoreElements()) 
			{
				KeyedCollection kcListaCtasOM = (KeyedCollection)enListaCtasOM.nextElement();
	
				// Reply rows with a null or empty `claveTarjeta` are skipped and never reach the
				// list.
				if (kcListaCtasOM.getValueAt("claveTarjeta")!=null 
					&& !kcListaCtasOM.getValueAt("claveTarjeta").toString().equals("")) 
				{										
					
					// Each new row is created from the list's element sub-tag, so it has the
					// structure the list expects before values are set.
					KeyedCollection kcListaCtasPr = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaCtasPr.getElementSubTag());
			
					kcListaCtasPr.setValueAt("claveTarjeta", kcListaCtasOM.getValueAt("claveTarjeta"));
					kcListaCtasPr.setValueAt("titularidad", kcListaCtasOM.getValueAt("titularidad"));
					kcListaCtasPr.setValueAt("meta", kcListaCtasOM.getValueAt("meta"));
	    			kcListaCtasPr.setValueAt("metaAlcanzada", kcListaCtasOM.getValueAt("metaAlcanzada"));
	    			kcListaCtasPr.setValueAt("metaFaltante", kcListaCtasOM.getValueAt("metaFaltante"));
	    			
	    			icListaCtasPr.addElement(kcListaCtasPr);
				}
			}
		} catch(Exception e) {	
			Trace.trace(64,"","Error en traerTarjetas() de OPConsultaCampanaTC. " + e.toString());
			
			// Errors are traced, handled with code 3 and rethrown, so the state stays unchanged.
			BbvaARQException Barq = ManejarExcepcion(3,"","","",e,"",this,"","");
			
			throw Barq;
		}		
		setEstado("1");
	}
    /**
         * <h1>Implementaci&oacute;n del m&eacute;todo mostrarMeta()</h1>
         * <p>Muestra la barra con la informacion de la meta
         * </p>
         * 
         * <p>
         * <b>Entradas:</b></p>
         * <ul>
         * <li>String TarjetaCredito</li>
         * </ul>
         * <b>Salidas:</b>
         * <ul>
         * <li>String meta</li>
         * <li>String metaAlcanzada</li>
         * <li>String metaFaltante</li>
         * <li>IndexedCollection ListaRegalos</li>
         * </ul>
         * </p>
         * 
         * @exception BbvaARQException
         */
        public void mostrarMeta() throws Exception {
            
            
        
            try 
            {   
                IndexedCollection icListaTarjetasPr = (IndexedCollection)getElementAt("ListaTarjetas");           
                Enumeration enListaTarjetas = icListaTarjetasPr.getEnumeration();
                // The loop stops at the first row whose `claveTarjeta` equals `TarjetaCredito`. If
                // no row matches, `meta`, `metaAlcanzada` and `metaFaltante` keep their earlier
                // values. A null `TarjetaCredito` throws.
                boolean encontro = false;
                String tarjeta = (String)getValueAt("TarjetaCredito");
                while(enListaTarjetas.hasMoreElements() && !encontro) 
                {
                    KeyedCollection kcListaTarjetasPr =(KeyedCollection)enListaTarjetas.nextElement();
                    if(tarjeta.equals((String)kcListaTarjetasPr.getValueAt("claveTarjeta")))
                    {
                    setValueAt("meta", kcListaTarjetasPr.getValueAt("meta"));
                    setValueAt("metaAlcanzada", kcListaTarjetasPr.getValueAt("metaAlcanzada"));
                    setValueAt("metaFaltante", kcListaTarjetasPr.getValueAt("metaFaltante"));
                    encontro=true;
                    }
                }   
                
                // The same request name is used as in `realiza`, but `BINDAUX1` "1" asks for the
                // card's gift list instead of registering a gift.
                om = creaOM("campanatc_solicitud_om");
                
                om.setValueAt("Entrada.BINDAUX1","1");
                om.setValueAt("Entrada.BASUNPRO", tarjeta);
                
            
                ejecutarOM(om);
        
                IndexedCollection icListaRegalosOM = (IndexedCollection)om.getElementAt("Salida.ListaRegalos");          
        
                IndexedCollection icListaRegalosOP = (IndexedCollection)getElementAt("ListaRegalos");            
                // The gift list is emptied before refilling, so each call reflects only the latest
                // reply.
                icListaRegalosOP.removeAll();
                ArrayList alRangos = new ArrayList();
                
                Enumeration enListaRegalosOM = icListaRegalosOM.getEnumeration();
                
                while(enListaRegalosOM.hasMoreElements())
                {
                    KeyedCollection kcListaRegalosOM = (KeyedCollection)enListaRegalosOM.nextElement();
        
                    // Rows with a null or empty `codigoRegalo` are skipped. A null `nombreRegalo`
                    // on a kept row throws when it is uppercased.
                    if(kcListaRegalosOM.getValueAt("codigoRegalo")!=null 
                        && !((String)kcListaRegalosOM.getValueAt("codigoRegalo")).equals(""))
                    {                                       
                        KeyedCollection kcListaRegaloOP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icListaRegalosOP.getElementSubTag());
                
                        kcListaRegaloOP.setValueAt("codigoRegalo", kcListaRegalosOM.getValueAt("codigoRegalo"));
                        kcListaRegaloOP.setValueAt("imagenRegalo", kcListaRegalosOM.getValueAt("imagenRegalo"));
                        kcListaRegaloOP.setValueAt("nombreRegalo", ((String)kcListaRegalosOM.getValueAt("nombreRegalo")).toUpperCase());
                        Long metaMinima = (Long)kcListaRegalosOM.getValueAt("metaMinima");
                        Long metaMaxima = (Long)kcListaRegalosOM.getValueAt("metaMaxima");
                        
                        // Each gift's goal range becomes a key such as 1000 and 5000 giving
                        // "1000_5000". `addOrdered` keeps one entry per distinct key, ordered by
                        // its upper bound.
                        addOrdered(alRangos, new StringBuffer().append(metaMinima).append("_").append(metaMaxima).toString(), "_");
                        
                        kcListaRegaloOP.setValueAt("metaMinima", metaMinima);
                        kcListaRegaloOP.setValueAt("metaMaxima", metaMaxima);
                        kcListaRegaloOP.setValueAt("unidadesDisponibles", kcListaRegalosOM.getValueAt("unidadesDisponibles"));
                        kcListaRegaloOP.setValueAt("indicadorDisponible", kcListaRegalosOM.getValueAt("indicadorDisponible"));
                                        
                        icListaRegalosOP.addElement(kcListaRegaloOP);
                    }
                    
                }
        
            Object arregloRangos[] = alRangos.toArray();
            
            // The range array, a start index of "0" and the range count are stored for
            // `consultaRegalos` and the paging methods. Every call of this method resets the
            // index.
            setValueAt("arregloRangos", arregloRangos);
            setValueAt("indiceRango", "0");
            String numRangos = Integer.toString(arregloRangos.length);
            setValueAt("numRangos", numRangos);
            
            // `rangoMinActual` is filled from the first range only while it is still unset:
            // "1000_5000" gives 1000. A value from an earlier call is kept.
            if((this.getValueAt("rangoMinActual")==null)
            && (arregloRangos.length>0)
            && (arregloRangos[0]!=null)
            && ((String)arregloRangos[0]).split("_").length>0){
                String auxStr = ((String)arregloRangos[0]).split("_")[0];
                this.setValueAt("rangoMinActual", new Long(auxStr));
            }
        
            // The same rule applies to `rangoMaxActual`, which takes the part after "_":
            // "1000_5000" gives 5000.
            if((this.getValueAt("rangoMaxActual")==null)
            && (arregloRangos.length>0)
            && (arregloRangos[0]!=null)
            && ((String)arregloRangos[0]).split("_").length>1){
                String auxStr = ((String)arregloRangos[0]).split("_")[1];
                this.setValueAt("rangoMaxActual", new Long(auxStr));
            }   
          
            // Carga de ciudades (registros "0008") y departamentos (registros "0041")
            String ruta = PropertyResourceBundle.getBundle("configuracion").getString("PERSONAS");
                // The file name is appended directly to the `PERSONAS` folder value from the
                // `configuracion` bundle, so that value must end with a path separator.
                File f =new File(ruta + "TCDF0001.TXT");
              FileReader fr = new FileReader(f);
              BufferedReader br = new BufferedReader(fr);
                
                String linea;         
                
                // Both the city list and the department list are emptied before reading.
                // `icMovimientos` is then reused to point at whichever list the current line
                // belongs to.
                IndexedCollection icMovimientos = (IndexedCollection) this.getElementAt("ciu");
                icMovimientos.removeAll();
                icMovimientos = (IndexedCollection) this.getElementAt("dept");
                icMovimientos.removeAll();
                while ((linea = br.readLine()) != null) {
                
                    // Every line is cut at its first four characters. A line shorter than four
                    // characters throws, and the whole method fails through the outer catch.
                    if (linea.substring(0,4).equals("0008")){
                        icMovimientos = (IndexedCollection) this.getElementAt("ciu");
                        KeyedCollection kcMovimientos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                        
                        try{
                        // City lines use fixed columns: department code 11–13, city code 13–16 and
                        // name 28–53. A line that ends before column 53 falls into the catch,
                        // which stores the trimmed text from column 28. That catch itself throws
                        // if the line ends before column 28.
                        kcMovimientos.setValueAt("coddep",linea.substring(11, 13));
                        kcMovimientos.setValueAt("codci",linea.substring(13, 16));
                        kcMovimientos.setValueAt("ciuda",linea.substring(28, 53));
                        } catch (Exception e){
                        kcMovimientos.setValueAt("ciuda",linea.substring(28).trim());
                        }
                        
                        icMovimientos.addElement(kcMovimientos);
                        
                    }
                    
                    if (linea.substring(0,4).equals("0041")){
                        icMovimientos = (IndexedCollection) this.getElementAt("dept");
                        KeyedCollection kcMovimientos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
                       
                        try { 
                        // Department lines take the code from columns 9–11 and the name from
                        // column 28 onward, trimmed. The catch repeats the name assignment.
                        kcMovimientos.setValueAt("codigode",linea.substring(9, 11));
                        kcMovimientos.setValueAt("depto",linea.substring(28).trim());
                        } catch (Exception e){
                        kcMovimientos.setValueAt("depto",linea.substring(28).trim());
                        }
                        icMovimientos.addElement(kcMovimientos);
                        
                    }                    
                }
                
                fr.close();
                br.close();
                
              
            
            } catch(Exception e) {  
                Trace.trace(64,"","Error en mostrarMeta() de OPConsultaCampanaTC. " + e.toString());
            
                BbvaARQException Barq = ManejarExcepcion(3,"","","",e,"",this,"","");
            
                throw Barq;
            }
    
            
            // State "2" is reached only after the goals, gifts, ranges and location lists have all
            // loaded.
            setEstado("2");
        }
        
        
        /**
         * <h1>Implementaci&oacute;n del m&eacute;todo consultaRegalos()</h1>
         * <p>Muestra la imagenes de los regalos correspontendientes al nuevo rango
         * </p>
         * 
         * <p>
         * <b>Entradas:</b></p>
         * <ul>
         * <li>String indiceRango</li>
         * <li>String numRangos</li>
         * <li>Object[] arregloRangos</li>
         * </ul>
         * <b>Salidas:</b>
         * <ul>
         * <li>Long rangoMinActual</li>
         * <li>Long rangoMaxActual</li>
         * <li>String arregloRegalos</li>
         * </ul>
         * </p>
         */
        public void consultaRegalos() throws Exception {
            
            ArrayList alRegalos = new ArrayList();
            // This method reads the paging values that `mostrarMeta` stored, so it must run after
            // it. A missing `indiceRango` or `numRangos` makes `parseInt` throw.
            int indiceRango = Integer.parseInt((String)this.getValueAt("indiceRango"));
            int numeroRangos = Integer.parseInt((String)this.getValueAt("numRangos"));
            Object arregloRangos[] = (Object[])this.getValueAt("arregloRangos");
            
            if(indiceRango < numeroRangos){
                if((arregloRangos.length > 0) 
                && (arregloRangos[indiceRango]!=null)){
                    // The stored key is split back into its bounds: "1000_5000" gives the current
                    // range 1000 to 5000, and both bounds are saved to the context.
                    String[] rango = (arregloRangos[indiceRango].toString()).split("_");
                    
                    Long rangoMinActual = (rango[0]!=null)?new Long(rango[0]):new Long(0);
                    Long rangoMaxActual = (rango[1]!=null)?new Long(rango[1]):new Long(0);
                    this.setValueAt("rangoMinActual", rangoMinActual);
                    this.setValueAt("rangoMaxActual", rangoMaxActual);
                    
                    
                    IndexedCollection icListaRegalosOP = (IndexedCollection)getElementAt("ListaRegalos");
                    Enumeration enListaRegalosOP = icListaRegalosOP.getEnumeration();
                    
                    while(enListaRegalosOP.hasMoreElements())
                    {
                        KeyedCollection kcListaRegaloOP = (KeyedCollection)enListaRegalosOP.nextElement();
                        
                        Long metaMinRegalo = (Long)kcListaRegaloOP.getValueAt("metaMinima");
                        Long metaMaxRegalo = (Long)kcListaRegaloOP.getValueAt("metaMaxima");
                        
                        // A gift is kept only when both of its bounds equal the current range. It
                        // is stored as "image~units", for example "g1.gif~3".
                        if((metaMinRegalo.compareTo(rangoMinActual)==0)
                        && (metaMaxRegalo.compareTo(rangoMaxActual)==0)){                   
                                
                            String nombreImagen = (String)kcListaRegaloOP.getValueAt("imagenRegalo");       
                            Long unidadesDisponibles = (Long)kcListaRegaloOP.getValueAt("unidadesDisponibles");
                        
                            alRegalos.add(new StringBuffer(String.valueOf(nombreImagen)).append("~").append(unidadesDisponibles).toString());
                        }
                    }                   
                
                    // `ArrayList.toString` gives "[g1.gif~3, g2.gif~0]". Removing the brackets
                    // leaves "g1.gif~3, g2.gif~0", and an empty list leaves "".
                    this.setValueAt("arregloRegalos", alRegalos.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
                }
                
            }           
            // The state "Consulta" is set even when the index is out of range and nothing was
            // updated.
            setEstado("Consulta");
        }
        
	/**
	 * <h1>Implementaci&oacute;n del m&eacute;todo recargarCiudades()</h1>
	 * <p>Recarga la operacion para que vuelva a aparecer al usuario 
	 * </p>
	 * 
	 * <p>
	 * <b>Entradas:</b></p>
	 * <b>Salidas:</b>
	 * </p>
	 */
	public void recargarCiudades(){
		setEstado("2");
	}
	
	/**
	 * <h1>Implementaci&oacute;n del m&eacute;todo confirmar()</h1>
	 * <p>Muestra los datos del regalo seleccionado, la direccion de envio y los
	 * 	campos de contrase&ntilde;a y descripcion. Cambia al estado 3. 
	 * </p>
	 * 
	 * <p>
	 * <b>Entradas:</b></p>
	 * <b>Salidas:</b>
	 * <ul>
	 * <li>String Fecha</li>
	 * </ul>
	 * </p>
	 * 
	 * @exception BbvaARQException
	 */
	public void confirmar() throws Exception
	{
		try{
	        // The date uses the default locale's short date style.
	        setValueAt("Fecha", DateFormat.getDateInstance(DateFormat.SHORT).format((Date)new Date()));
	        setEstado("3");
		} catch(Exception e) {	
			Trace.trace(64,"","Error en confirmar() de OPConsultaCampanaTC. " + e.toString());
			
			BbvaARQException Barq = ManejarExcepcion(3,"","","",e,"",this,"","");
			
			throw Barq;
		}		
	}

	/**
	* <h1>Implementaci&oacute;n del m&eacute;todo realiza()</h1>
	* <p>Ejecuta el OM campanatc_solicitud_OM para contrainformar al BASE del 
	* 	obtencion de un regalo y recibir un codigo de confirmacion. Cambia al estado 4. 
	* </p>
	* 
	* <p>
	* <b>Entradas:</b></p>
	* <ul>
	* <li>String TarjetaCredito</li>
	* <li>String RegaloSeleccionado</li>
	* <li>String Departamento</li>
	* <li>String Ciudad</li>
	* <li>String Direccion</li>
	* </ul>
	* <b>Salidas:</b>
	* <ul>
	* <li>String codigoConfirmacion</li>
	* </ul>
	* </p>
	* 
	* @exception BbvaARQException
	*/
	public void realiza() throws Exception 
	{
		try 
		{
			// The password check sets `Resultado`. Only the value 0 sends the request, but state
			// "4" is still set at the end when the request is not sent.
			comprobarPass();
			
			if (((Integer)getValueAt("Resultado")).intValue() == 0)
			{
				// The selected values have the form "code~text", and only the code before "~" is
				// sent: "R1~Text" gives "R1".
				String codigoRegalo = ((String)getValueAt("RegaloSeleccionado")).split("~")[0];
				String codigoCiudad = ((String)getValueAt("Ciudad")).split("~")[0];
				String codigoDepartamento = ((String)getValueAt("Departamento")).split("~")[0];
	
				om = creaOM("campanatc_solicitud_om");
				
				om.setValueAt("Entrada.BINDAUX1","2");
				om.setValueAt("Entrada.BASUNPRO", (String)getValueAt("TarjetaCredito"));
				// `BPALACCE` is the gift, department and city codes joined with no separator. For
				// example "R1", "05" and "001" give "R105001".
				om.setValueAt("Entrada.BPALACCE",new StringBuffer(codigoRegalo)
														.append(codigoDepartamento)
														.append(codigoCiudad).toString());
				om.setValueAt("Entrada.BPAGINAC", getValueAt("Direccion"));
				
				ejecutarOM(om);
				
				setValueAt("codigoConfirmacion",(String)om.getValueAt("Salida.codigoConfirmacion").toString());
			}
		} catch(Exception e) {	
			Trace.trace(64,"","Error en realiza() de OPConsultaCampanaTC. " + e.toString());
			
			// The wrapped exception is handled a second time with code 3, and the first result is
			// the one rethrown.
			BbvaARQException Barq = ManejarExcepcion(3,"","","",e,"",this,"","");
			ManejarExcepcion(3,"","","",Barq,"",this,"","");

			throw Barq;
		}
		
		setEstado("4");
	}

	public void ayudaClaveOper() 
	{
		// The help page state, which the help link on the confirmation page leads to.
		setEstado("AYUDA");
	}

	public void vuelveAyuda()
	{
		// Returns from help to the confirmation state "3" without recomputing the date.
		setEstado("3");
	}
	
	/**
	* <h1>Implementaci&oacute;n del m&eacute;todo paginaDerecha()</h1>
	* <p>Rota la fila de regalos hacia la derecha (&squot;rango+&squot;) 
	* </p>
	* 
	* <p>
	* <b>Entradas:</b></p>
	* <ul>
	* <li>String indiceRango</li>
	* <li>Object[] arregloRangos</li>
	* <li>String numRangos</li>
	* </ul>
	* </p>
	*/
	public void paginaDerecha() throws Exception 
	{
		int indiceRango = Integer.parseInt((String)this.getValueAt("indiceRango"));
		int numeroRangos = Integer.parseInt((String)this.getValueAt("numRangos"));
		Object arregloRangos[] = (Object[])this.getValueAt("arregloRangos");
		String siguienteRango = "";
		// The index moves one step to the right. It is stored, and the gifts are reloaded, only
		// while it stays below `numRangos`. For example, with 3 ranges and the index at 2, the new
		// index 3 is ignored and nothing changes.
		indiceRango++;
		
		if(indiceRango < numeroRangos)
		{
			if((arregloRangos.length > 0) 
			&& (arregloRangos[indiceRango]!=null))
			{
				siguienteRango = Integer.toString(indiceRango);
				this.setValueAt("indiceRango", siguienteRango);
				this.consultaRegalos();
			}
		}
	}
	
	/**
	* <h1>Implementaci&oacute;n del m&eacute;todo paginaIzquierda()</h1>
	* <p>Rota la fila de regalos hacia la izquierda (&squot;rango-&squot;)
	* </p>
	* 
	* <p>
	* <b>Entradas:</b></p>
	* <ul>
	* <li>String indiceRango</li>
	* <li>Object[] arregloRangos</li>
	* </ul>
	* </p>
	*/
	public void paginaIzquierda() throws Exception 
	{
		int indiceRango = Integer.parseInt((String)this.getValueAt("indiceRango"));
		Object arregloRangos[] = (Object[])this.getValueAt("arregloRangos");
		String anteriorRango = "";
		// The index moves one step to the left. From 0 it becomes -1, which is ignored, so the
		// first range stays selected.
		indiceRango--;
		if(indiceRango >= 0)
		{
			if((arregloRangos.length > 0) 
			&& (arregloRangos[indiceRango]!=null))
			{
				anteriorRango = Integer.toString(indiceRango);
				this.setValueAt("indiceRango", anteriorRango);
				this.consultaRegalos();
			}
		}
	}

	/**
	* <h1>Implementaci&oacute;n del m&eacute;todo addOrdered()</h1>
	* <p>Inserta en una lista en una posicion ordenada
	* </p>
	* 
	* <p>
	* <b>Entradas:</b></p>
	* <ul>
	* <li>ArrayList arrayToAddItem</li>
	* <li>String itemToAdd</li>
	* <li>String splittingChar</li>
	* </ul>
	* </p>
	*/
	private void addOrdered(ArrayList arrayToAddItem, String itemToAdd, String splittingChar)
	{
		// Inserts the key before the first existing entry whose last component is greater than the
		// new key's, or appends it when no entry is greater. The loop stops as soon as the key is
		// found in the list, so duplicates are never added.
		boolean added = false;
		
		if (arrayToAddItem.size()==0)
        {
			arrayToAddItem.add(itemToAdd);
		}
        else
        {
			for(int i=0 ; !arrayToAddItem.contains(itemToAdd) && i<arrayToAddItem.size() && !added ; i++)
            {
				if(arrayToAddItem!=null && itemToAdd!=null && !itemToAdd.equals("") && arrayToAddItem.get(i)!=null)
                {
					String nItem = (String)arrayToAddItem.get(i);					
					
                    if(!nItem.equals(""))
                    {
						String[] splittedNItem = nItem.split(splittingChar);
						String[] splittedItemToAdd = itemToAdd.split(splittingChar);
						
						int valorNItem;
						int valorItemToAdd;
						boolean greaterThanActual = false;
						
						// Solo cuenta la comparacion del ultimo componente
						for(int j=0; j < splittedNItem.length ; j++)
                        {
							valorNItem = Integer.parseInt(splittedNItem[j]);
							valorItemToAdd = Integer.parseInt(splittedItemToAdd[j]);
							greaterThanActual = (valorNItem <= valorItemToAdd);
						}

						// An insert happens when the existing entry's upper bound is greater. For
						// example, adding "500_3000" to ["0_1000","1000_5000"] compares 1000 ≤
						// 3000, moves on, then finds 5000 > 3000 and inserts at index 1.
						if(!greaterThanActual)
                        {
							arrayToAddItem.add(i,itemToAdd);
							added = true;
						}
                        else if(greaterThanActual && (i + 1)==arrayToAddItem.size()) //Ultimo de la lista
                        {
							arrayToAddItem.add(itemToAdd);
							added = true;
						} 
					}
				}
			}
		}
	}
}
