package com.meltenix.bc.col.web.rn;

public class ValidarFactura {	

	/***************************************************************************************************************************************************
 	* Validación del campo Factura - Operadores Logisticos
 	***************************************************************************************************************************************************/
// Belstar Operaciones   belstar
private boolean belstar(String factura)
{
	try
	{
		char[] factura13 = new char [13] ;
		char[] factura16 = new char [16];
		
		int suma = 0 , cont = 0 , digitoVerificador = 0 ,  digitoCalculado = 0 ;
			/*numero de  facturas por convento */
		if ( (factura.length() == 13) || (factura.length() == 16 ) )
		{
		  
			if (factura.length() == 13 )	
			{	// Obtención del digito verificador
				factura13 = factura.toCharArray();
				// Subtracting 48, the code of '0', turns the character into its digit value; any
				// other length is rejected below.
				digitoVerificador = factura13[12] - 48;
				//ponderar el resto de digitos
				char[] digitos = new char[12];
				digitos = factura.substring(0, 12).toCharArray();
				// For 13 characters the first 12 digits take weights 9,7,5,3 repeating; the 13th
				// character is the check digit.
				for (int j = 0; j < 12 ; j++)
				{
					if ( j==0 || j==4 || j==8 )
						suma = suma + (digitos[j]-48)*9 ;
					else if (j==1 || j==5 || j==9)
						suma = suma + (digitos[j]-48)*7;
					else if (j== 2 || j==6 || j==10)
						suma = suma + (digitos[j]-48)*5;
					else if(j==3 || j==7 || j==11)
						suma = suma + (digitos[j]-48)*3;
				} 
			} 
			if( factura.length() == 16)	
			{ // Obtención del digito verificador
				factura16 = factura.toCharArray();
				digitoVerificador = factura16[15] - 48; 
				//ponderar el resto de digitos
				char[] digitos = new char[15];
				digitos = factura.substring(0, 15).toCharArray();
				// For 16 characters the first 15 digits take weights 7,5,3,9 repeating; the 16th
				// character is the check digit.
				for (int j = 0; j < 15 ; j++)
				{
					if ( j==0 || j==4 || j==8 || j==12)
						suma = suma + (digitos[j]-48)*7; // *7  
					else if (j==1 || j==5 || j==9 || j==13)
						suma = suma + (digitos[j]-48)*5; 
					else if (j== 2 || j==6 || j==10 || j==14)
						suma = suma + (digitos[j]-48)*3; 
					else if(j==3 || j==7 || j==11)
						suma = suma + (digitos[j]-48)*9;
				} 
			} 
			
			// Modulo 11 check: remainders 0 and 1 both give check digit 0, any other r gives 11 -
			// r; a remainder of 4 means the last digit must be 7.
			cont = suma%11; 
			
			if( ( cont == 0 ) || (cont == 1 ) )
				digitoCalculado = 0;
			else 
				digitoCalculado = 11 - cont;
			
					
			if ( digitoCalculado != digitoVerificador) // Compración con el digito Verificador
			{
				return false; 
			}
			else
			{ 
				return true;
			}
		}
		else
		{   
			return false;
		}
	}
	catch(Exception e)
	{ 
		return false;
	}
}
/*********************************************************************************************************************************************************
 	* Validación del campo Factura - Servicios Públicos
	**********************************************************************************************************************************************************/ 
// Energia Confiable 
private boolean enerconfi(String factura)
{
	try
	{
		char[] factura8 = new char [6]; 
		int suma = 0 ,suma1 = 0, cont = 0 , digitoVerificador1 = 0, digitoVerificador2 = 0 ,  digitoCalculado1 = 0 , digitoCalculado2 = 0;
		
		int longitudBloque = 6; // incluyendo relleno con ceros.
	    /*numero de facturas por convento */
		if ( factura.length() <= 8 )
		{
			/* Relleno con ceros */
			while( factura.length() < 8 )
				factura = new StringBuffer("0").append(factura).toString();
			// Obtención de los digito verificador
			factura8 = factura.toCharArray();	
			// After padding to 8 characters the last two are the two check digits and the first 6
			// are the weighted body; longer inputs are rejected before this.
			digitoVerificador1 = factura8[6] - 48;
			digitoVerificador2 = factura8[7] - 48;
	
				//ponderar el resto de digitos
			char[] enerconf = new char[5];
			enerconf = factura.substring(0, 6).toCharArray();
			// Positions 0, 2 and 4 are doubled, with a two-digit product reduced to the sum of its
			// digits (8 * 2 = 16 gives 7); positions 1, 3 and 5 are added as they are.
			for (int j = longitudBloque-1; j >= 0 ; j--)
			{
				if ( j==0 || j==2 || j==4 )
				{
					int doble = (enerconf[j]-48)*2 ; 
					if( doble >= 10 ) 
					{ 
						String numdoble = String.valueOf(doble);
						String numero1 = numdoble.substring(0,1);
						String numero2 = numdoble.substring(1,2);
					
						Integer valor1 = new Integer(numero1);
						Integer valor2 = new Integer(numero2);
						
						int decena = valor1.intValue();
						int unidad = valor2.intValue(); 
						doble = decena + unidad ;  
					}
					suma = suma + doble;
				}
				else if (j==1 || j==3 || j==5)
				{
					suma = suma + (enerconf[j]-48) ;  
				}
			}  
			String sumatotal = String.valueOf(suma);
			
			// Takes the last character of the sum, its units digit (sum 27 gives 7, sum 2 gives 2).
			String numero = sumatotal.substring(sumatotal.length()-1);
			Integer int1 = new Integer(numero);
			
			digitoCalculado1 = int1.intValue(); 
 			
			// The second check digit swaps the roles: positions 1, 3 and 5 are tripled and reduced
			// the same way (9 * 3 = 27 gives 9), and positions 0, 2 and 4 are added as they are.
			for (int k = longitudBloque-1; k >= 0 ; k--)
			{
				if ( k==1 || k==3 || k==5 )
				{
					int triple = (enerconf[k]-48)*3 ; 
					if( triple >= 10 ) 
					{ 
						String numtriple = String.valueOf(triple);
						String numero1 = numtriple.substring(0,1);
						String numero2 = numtriple.substring(1,2);
					
						Integer valor1 = new Integer(numero1);
						Integer valor2 = new Integer(numero2);
						
						int decena1 = valor1.intValue();
						int unidad1 = valor2.intValue(); 
						triple = decena1 + unidad1 ;  
					}
					suma1 = suma1 + triple;
				}
				else if (k== 0 || k==2 || k==4)
				{
					suma1 = suma1 + (enerconf[k]-48);
				}
			} 
			String sumatotal1 = String.valueOf(suma1);
			
			// Same rule as the first check digit: the units digit of the second sum.
			String numero3 = sumatotal1.substring(sumatotal1.length()-1);
			Integer int3 = new Integer(numero3);
			
			digitoCalculado2 = int3.intValue(); 
			
			if ( digitoCalculado1 != digitoVerificador1 || digitoCalculado2 != digitoVerificador2 ) // Comparación con los digitos verificadores
				return false; 
			else 
				return true;
			}
			else
			{ return false; }
		} 
	catch(Exception e)
	{  return false; }
}
	/*************************************************************************************************************************************************************************
	* Validación del campo Factura - Servicios Públicos
	***************************************************************************************************************************************************************************/
private boolean ESP(String factura)
{
	try
	{
		char[] factura8 = new char [6]; 
		int suma = 0 ,suma1 = 0, cont = 0 , digitoVerificador1 = 0, digitoVerificador2 = 0 ,  digitoCalculado1 = 0 , digitoCalculado2 = 0;
		
		int longitudBloque = 6; // incluyendo relleno con ceros.
	    /*numero de facturas por convento */
		if ( factura.length() <= 8 )
		{
			/* Relleno con ceros */
			while( factura.length() < 8 )
				factura = new StringBuffer("0").append(factura).toString();
			// Obtención de los digito verificador
			factura8 = factura.toCharArray();	
			// Same layout as enerconfi: 8 characters after padding, the last two being check
			// digits.
			digitoVerificador1 = factura8[6] - 48;
			digitoVerificador2 = factura8[7] - 48;

				//ponderar el resto de digitos
			char[] enerconf = new char[5];
			enerconf = factura.substring(0, 6).toCharArray();
			for (int j = longitudBloque-1; j >= 0 ; j--)
			{
				if ( j==0 || j==2 || j==4 )
				{
					int doble = (enerconf[j]-48)*2 ; 
					if( doble >= 10 ) 
					{ 
						String numdoble = String.valueOf(doble);
						String numero1 = numdoble.substring(0,1);
						String numero2 = numdoble.substring(1,2);
					
						Integer valor1 = new Integer(numero1);
						Integer valor2 = new Integer(numero2);
						
						int decena = valor1.intValue();
						int unidad = valor2.intValue(); 
						doble = decena + unidad ;  
					}
					suma = suma + doble;
				}
				else if (j==1 || j==3 || j==5)
				{
					suma = suma + (enerconf[j]-48) ;  
				}
			}  
			// Same units-digit rule as enerconfi.
			String sumatotal = String.valueOf(suma);
			
			String numero = sumatotal.substring(sumatotal.length()-1);
			Integer int1 = new Integer(numero);
			
			digitoCalculado1 = int1.intValue(); 
			
			for (int k = longitudBloque-1; k >= 0 ; k--)
			{
				if ( k==1 || k==3 || k==5 )
				{
					int triple = (enerconf[k]-48)*3 ; 
					if( triple >= 10 ) 
					{ 
						String numtriple = String.valueOf(triple);
						String numero1 = numtriple.substring(0,1);
						String numero2 = numtriple.substring(1,2);
					
						Integer valor1 = new Integer(numero1);
						Integer valor2 = new Integer(numero2);
						
						int decena1 = valor1.intValue();
						int unidad1 = valor2.intValue(); 
						triple = decena1 + unidad1 ;  
					}
					suma1 = suma1 + triple;
				}
				else if (k== 0 || k==2 || k==4)
				{
					suma1 = suma1 + (enerconf[k]-48); 
				}
			} 
			String sumatotal1 = String.valueOf(suma1);
			
			String numero3 = sumatotal1.substring(sumatotal1.length()-1);
			Integer int3 = new Integer(numero3);
			
			digitoCalculado2 = int3.intValue(); 
			
			if ( digitoCalculado1 != digitoVerificador1 || digitoCalculado2 != digitoVerificador2 ) // Comparación con los digitos verificadores
				return false; 
			else 
				return true;
			}
			else
			{
				return false;
			}
		} 
	catch(Exception e)
	{
		return false;
	}
}
	
	
	/***************************************************************************************************************************************************
 	 * Validación del campo Factura - Establecimientos de crédito ( Galaxi... )
 	***************************************************************************************************************************************************/
private boolean galaxi ( String factura )
{
	try
	{
		char[] factura9 = new char [8]; 
	
		int suma = 0 , cont = 0 , digitoVerificador = 0 , digitoCalculado = 0;
			/*numero de  facturas por convento */
		if ( (factura.length() <= 9 ) )
		{
			/* Relleno con ceros */
			while (factura.length() < 9 )
				factura = new StringBuffer("0").append(factura).toString();
			// Obtención del digito verificador
			factura9 = factura.toCharArray();
			digitoVerificador = factura9[8] - 48;
			
			//ponderar el resto de digitos
			char[] galaxy = new char[8];
			galaxy = factura.substring(0, 8).toCharArray();
			for (int j = 0; j < 8 ; j++)
			{
				if ( j==0 || j==6 )
				{ 
					suma = suma + (galaxy[j]-48)*3;
				} 
				else if (j==1 || j==7)
				{
					suma = suma + (galaxy[j]-48)*2; 
				} 
				else if (j== 2)
				{
					suma = suma + (galaxy[j]-48)*7;
				} 
				else if(j==3)
				{
					suma = suma + (galaxy[j]-48)*6;
				}
				else if(j==4)
				{
					suma = suma + (galaxy[j]-48)*5;
				}
				else if(j==5)
				{
					suma = suma + (galaxy[j]-48)*4;
				}
			}  
			
			// Weights from left to right are 3,2,7,6,5,4,3,2 over the 8 body digits after zero
			// padding to 9 characters.
			cont = suma % 11;
			
			if (cont == 0) 
			{ 
				digitoCalculado = 0; 
				}
			else if (cont == 1) 
			{ 
				digitoCalculado = 1; 
				}
				else 
			{
				digitoCalculado = 11 - cont;
			}
			if ( digitoCalculado == digitoVerificador) // Comparación con el digito verificador
				return true; 
			else
				return false; 
		}
		else
		{
			return false; 
		}
	}
	catch(Exception e)
	{
		return false; 
	}
}
 

	/***************************************************************************************************************************************************
 	* Validación del campo Factura - Establecimientos de crédito ( Galaxy II )
 	***************************************************************************************************************************************************/

	private boolean galaxiII ( String factura )
	{
		try
		{
			char[] factura7 = new char [6]; 
	
			int suma = 0 , cont = 0 , digitoVerificador = 0 , digitoCalculado = 0;
			/*numero de  facturas por convenio*/
			if ( factura.length() <= 7 ) 
			{
				//valida faltantes
			    if (factura.length() < 7)
			    {
			      	
			        return false;
			    }

				// Obtención del digito verificador
				factura7 = factura.toCharArray();
				digitoVerificador = factura7[6] - 48;
				//ponderar el resto de digitos
				char[] galaxy = new char[5];
				galaxy = factura.substring(0, 6).toCharArray();
				for (int j = 0; j < 6 ; j++)
				{
					if ( j==1 || j==3 || j==5 )
					{
						/* duplica el digito; si el producto tiene dos cifras se suman sus digitos */
						int producto = (galaxy[j]-48) * 2;
						// For a doubled digit from 10 to 18, subtracting 10 and adding 1 equals
						// the sum of its two digits, as in 14 giving 5.
						if (producto >= 10)
							suma = suma + producto - 10 + 1;
						else
							suma = suma + producto;
					}
					else if (j == 0 || j== 2 || j== 4)
					{
						suma = suma + galaxy[j]-48;
					}
				}
				// A sum of 43 leaves 3, so the expected check digit is 7.
				cont = suma % 10 ; //nos quedamos con la unidad
				digitoCalculado = (10 - cont) % 10;	//ponderación : 10 - unidad
				if ( digitoCalculado == digitoVerificador ) // comparación con el digito Verificador
					return true; 
				else
					return false;
			}
			else
			{
				return false;
			}
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/***************************************************************************************************************************************************
	 * Validación del campo Factura - Empresas Comerciales  ( OMNILIFE )Nutricionales
	 * **************************************************************************************************************************************************/
	private boolean omnilife(String factura)
	{

		String str_x;
		String str_y;
		int int_z;
		int number;
		Double buffer_double1;
		Double buffer_double2;
		double lfactura;
		double ttmp;
		int int_aux;
		int tfactura;


		try
		{

			// Exactly 9 characters are required: 8 for the number and 1 for the check digit;
			// non-numeric text makes the parse throw and the method return false.
			if (factura.length() != 9) //longitud incorrecta
				return false;

			str_x = factura.substring(0, 8);
			str_y = factura.substring(8, 9);
			int_z = Integer.parseInt(str_y);

			// paso 1
			buffer_double1 = Double.valueOf(str_x.toString().trim());
			lfactura = buffer_double1.doubleValue();
			tfactura = buffer_double1.intValue();

			// These steps yield the largest multiple of 7 not above the value, so the result is
			// the value minus that multiple: for 50, 50 / 7 = 7.14, 7 * 7 = 49, and 50 % 49 = 1.
			ttmp = lfactura / 7; //divide entre 7

			buffer_double2 = new Double(String.valueOf(ttmp));
			int_aux = buffer_double2.intValue(); // guarda la parte entera del resultado entre 7

			// Values from 0 to 6 make this zero, so the modulo throws ArithmeticException and the
			// catch returns false.
			int_aux = int_aux * 7;

			//aplica la operación modulo
			number = tfactura % int_aux;


			if (int_z != number)
				return false;  //el digito verificador no coincide

			return true;

		}
		catch (Exception e)
		{
			return false;
		}
	}

	/***************************************************************************************************************************************************
	 * Validación del campo Factura - *TELEDINAMICA
	 ***************************************************************************************************************************************************/
	private boolean teledinamica(String factura) {

		try {
			if (factura.length() > 10) {
				return false;
			} else {
				/*Relleno con ceros*/
				if (factura.length() <= 10) {
					// Shorter inputs are left-padded with zeros to exactly 10 characters, so the
					// last character is always the check digit and the other 9 line up with the
					// weights.
					while (factura.length() < 10) {
						factura = new StringBuffer("0").append(factura).toString();
					}
				}
				String obj_parteentera = factura.substring(0, 9);
				String obj_digitoveri = factura.substring(9, 10);
				// Parsed only so that a non-numeric check character throws and the catch returns
				// false.
				Integer.parseInt(obj_digitoveri); // el digito verificador debe ser numerico
				Integer obj_digver = null;
				String str_suma = "";
				int[] multi = { 1, 2, 1, 2, 1, 2, 1, 2, 1 };
				for (int j = 0; j < obj_parteentera.length(); j++) {
					int digito = multi[j]
							* Integer.parseInt(obj_parteentera.substring(j, j + 1));
					Integer obj_aux_dig = new Integer(digito);
					// Products above 9 are at most 18 (9 times 2), so their two digits are added,
					// as in 16 becoming 7.
					if (digito > 9) {
						String num_aux = obj_aux_dig.toString();
						int unidad = Integer.parseInt(num_aux.substring(0, 1));
						int decena = Integer.parseInt(num_aux.substring(1, 2));
						digito = unidad + decena;
					}
					if (j == 0) {
						obj_aux_dig = new Integer(digito);
						str_suma = obj_aux_dig.toString();
					} else {
						str_suma = new StringBuffer(str_suma).append(digito).toString();
					}
				}
				/*en esta parte se calcula el digito de conversion*/
				int digito_ver = 0;
				int suma = 0;
				for (int k = 0; k < str_suma.length(); k++) {
					// The products were concatenated as text, so this re-sums every single digit
					// of that string; products above 9 were already reduced above, so each entry
					// here is one digit.
					int digito = Integer.parseInt(str_suma.substring(k, k + 1));
					suma = suma + digito;
				}
				Integer s = new Integer(suma);
				String str_suma_dec = s.toString();
				// When the sum exceeds 10 this rounds up to the next multiple of ten: for a sum of
				// 23 the first digit 2 gives 30, so the check digit is 7; a sum of exactly 10
				// takes the other branch and gives 0.
				if (suma > 10) {
					String num_aux = str_suma_dec;
					int decena_form = Integer.parseInt(num_aux.substring(0, 1)) + 1;
					decena_form = decena_form * 10;
					digito_ver = decena_form - suma;
				} else {
					digito_ver = 10 - suma;
				}
				if (digito_ver >= 10) {
					digito_ver = 0;
					obj_digver = new Integer(digito_ver);
				} else {
					obj_digver = new Integer(digito_ver);
				}

				if (obj_digitoveri.equals(obj_digver.toString())) {
					return true;
				} else {
					return false;
				}

			}
		} catch (Exception e) {
			return false;
		}

	}

	/***************************************************************************************************************************************************
	 * Validación del campo Factura - Educación
	 ***************************************************************************************************************************************************/

	private boolean UNAD(String factura) {

		try {
			int suma = 0;
			int calculo = 0;
			int digito_verif = 0;
			int parcial = 0;
			//Suma ponderada de los digitos, sin el digito verificador
			for (int j = 0; j < factura.length() - 1; j++) {
				if (j % 2 == 0) {
					calculo = ((int) factura.charAt(j)) - 48;
					suma = suma + calculo;
				} else {
					parcial = (((int) factura.charAt(j)) - 48) * 2;
					if (parcial > 9) {
						calculo = parcial / 10 + parcial % 10;
						suma = suma + calculo;

					} else {
						suma = suma + parcial;
					}
				}
			}
			// The check digit brings the sum up to the next multiple of ten: 34 needs 6, and a
			// multiple of ten needs 0.
			if (suma % 10 == 0) {

				digito_verif = 0;
			} else {
				digito_verif = ((suma / 10) + 1) * 10 - suma;
			}

			// An empty input makes charAt(-1) throw, so the catch returns false.
			if (((int) factura.charAt(factura.length() - 1)) - 48 == digito_verif) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/***************************************************************************************************************************************************
	 * Validación del campo Factura - Documentos
	 ***************************************************************************************************************************************************/

	private boolean fallabela(String factura) {

		try {
			int suma = 0;
			int calculo = 0;
			int digito_verif = 0;
			int parcial = 0;
			//Suma ponderada de los digitos, sin el digito verificador
			for (int j = 0; j < factura.length() - 1; j++) {
				// The mirror of UNAD: even positions are doubled and odd positions added as they
				// are, counted from the left.
				if (j % 2 != 0) {
					calculo = ((int) factura.charAt(j)) - 48;
					suma = suma + calculo;
				} else {
					parcial = (((int) factura.charAt(j)) - 48) * 2;
					if (parcial > 9) {
						calculo = parcial / 10 + parcial % 10;
						suma = suma + calculo;

					} else {
						suma = suma + parcial;
					}
				}
			}
			if (suma % 10 == 0) {

				digito_verif = 0;
			} else {
				// Same rounding as UNAD: a sum of 41 gives 50 - 41 = 9.
				digito_verif = ((suma / 10) + 1) * 10 - suma;
			}

			if (((int) factura.charAt(factura.length() - 1)) - 48 == digito_verif) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;

		}

	} 

	/*****
	 * Invocación a la validación del campo Factura para cada convenio.
	 * Devuelve true si todo es correcto o false en caso contrario.
	 * Toma como parametros de entrada el tipo de Convenio (TipoPago,
	 * CodigoEmpresa,Número de Cuenta) y la Factura
	 *  @param - Factura
	 *  @param - TipoRecaudo
	 *  @return - true si la factura es valida, false en caso contrario
	 *  
	 */
	
	public boolean validar(String Factura, String TipoRecaudo )
	{
		
		// Each collection type selects its own check-digit routine; a type not listed returns
		// false, and a null type throws here because it is not caught.
		if (TipoRecaudo.equals("0010001072000")) {// Identificador Galaxi 
			return galaxi(Factura);
		}
		else if (TipoRecaudo.equals("0010001322000")) {  // Identificador Galaxi II 
			return galaxiII(Factura);
		}
		else if (TipoRecaudo.equals("0010001174000")) {  // Identificador Belstar
			return belstar(Factura);
		}   
		else if (TipoRecaudo.equals("0020000738000")) {  // Comparación para Energia Confiable
			return enerconfi( Factura);
		}	
		else if (TipoRecaudo.equals("0010001340000")) {  // Comparación para OMNILIFE
				return omnilife(Factura);
		}
		else if (TipoRecaudo.equals("0030001675000")) {  // Teledinamica
			return teledinamica(Factura);
		}  
		else if (TipoRecaudo.equals("0030000746000")) {  // Comparación para ESP
			return ESP(Factura);
		}   
		else if (TipoRecaudo.equals("0010001126000")) {  // UNAD
			return UNAD(Factura);
		}  
		else if (TipoRecaudo.equals("0010003796000")) {  // fallabela
			return fallabela(Factura);
		}  
		// Falls through here for any collection type without a routine.
		return false;
	} 

}
