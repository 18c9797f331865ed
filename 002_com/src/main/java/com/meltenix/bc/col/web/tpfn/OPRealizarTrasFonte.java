/*
 * Carries out a transfer from an originating account to a beneficiary account. The only working
 * method is realizarTras. It first runs comprobarPass and stops if the context field Resultado is
 * nonzero. Otherwise it picks a named operation according to TipoDeFondo, fills that operation's
 * Entrada fields from the context, runs it with ejecutarOM and copies its Salida fields back into
 * the context. Finally it sets s_operacion_monetaria to "Si" and the state to "2" or "1" depending
 * on INDICAOK. All data moves through getValueAt and setValueAt, so every field read here must be
 * in the context before realizarTras is called.
 */
package com.meltenix.bc.col.web.tpfn;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * Declares no fields of its own. Its constructors only forward to OpGestion, and all work happens
 * when realizarTras is called on an instance.
 */
public class OPRealizarTrasFonte extends OpGestion{
        
            /**
             * Relies on the implicit no-argument super() call. Nothing else is set up before
             * realizarTras can be called.
             */
            public OPRealizarTrasFonte() {
        }

    
        /**
         * Passes the name straight to the OpGestion constructor. The declared exception is the one
         * that constructor can throw.
         */
        public OPRealizarTrasFonte(String name) throws IOException{
        super(name);
        }
        
        /**
         * Forwards the name and the parent Context unchanged to OpGestion. Any context lookups
         * realizarTras later makes go through whatever this superclass constructor establishes.
         */
        public OPRealizarTrasFonte(String name, Context parent) throws IOException, DSEInvalidRequestException {
        super(name, parent);
        }
    
        /**
         * Forwards name and id to the matching OpGestion constructor. The three checked exceptions
         * come from that call, not from anything done here.
         */
        public OPRealizarTrasFonte(String name,String id) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
            super (name,id);
        }
        
        /**
         * Returns nothing; its result is the context fields it writes plus the state. A nonzero
         * Resultado returns early without touching the state. A failing ejecutarOM also returns
         * without touching the state, after ManejarExcepcion with 3. Otherwise the state becomes
         * "2" when INDICAOK is exactly "N" and "1" for any other value. Every other exception
         * leaves through the outer catch.
         */
        public void realizarTras()  throws Exception{
        String passwordOpe ="";
        String alias="";
        // Starts empty, but each of the fourteen branches below, the final else included, assigns
        // it from Salida.INDICAOK. The comparison at the end therefore always sees the operation's
        // value, never this initial one.
        String Indicador ="";
        // Both amounts are kept as plain Objects and are never cast. The operation receives
        // whatever type the context holds for ImporteTras and Ups.
        Object valortras = null;
        Object valorups = null;
        
        // Fund-type codes compared against TipoDeFondo. BF, FD, FT, PA, FR, US, EU, FG, MD, FE,
        // CF, CO and FN each have their own branch; BP (function F192, as PA) goes with PA.
        String cteFN = "FN";
        String cteBF = "BF";
        String ctePA = "PA";
        String cteFG = "FG";
        String cteMD = "MD";
        // FB has no branch of its own in the chain below. A TipoDeFondo of FB therefore reaches
        // the final else and runs retorno_trasfnom_om, like any unlisted code.
        String cteFB = "FB";
        String cteFE = "FE";
        String cteFD = "FD";
        String cteFT = "FT";
        String cteCF = "CF";
        String cteCO = "CO";
        String cteFuncionFN = "FN55";
        String cteFuncionBF = "FN76";
        String cteFuncionPA = "F192";
        String cteFuncionFB = "F033";
        String cteFuncionFG = "F206";
        String cteFuncionMD = "F207";
        String cteFuncionFE = "FN77";
        // FD and FT share the same function code. This matches their branches, which create the
        // same named operation with the same fields.
        String cteFuncionFD = "F217";
        String cteFuncionFT = "F217";
        String cteFuncionCF = "F218";
        String cteFuncionCO = "F221";
        String cteUS = "US"; 
        String cteFuncionUS = "F241";
        String cteEU = "EU"; 
        String cteFuncionEU = "F240";
        String cteFR = "FR"; 
        String cteFuncionFR = "F242";
        
        // The try covers everything from the password check to the state update. Any exception not
        // caught by the inner ejecutarOM handlers, including cast failures while reading the
        // context, ends in the catch at the bottom.
        try {
        // Runs before Resultado is read. An exception thrown here skips all branches and goes
        // straight to the outer catch.
        comprobarPass();
        // Resultado must be an Integer. Any nonzero value, for example 1 or -1, returns at once
        // with no operation run, no outputs copied and no state set. A value of another type makes
        // the cast throw into the outer catch.
        if (((Integer)getValueAt("Resultado")).intValue() != 0) {
					//error
					return;
        }
        
						// Both amounts are read once, before branching, and the same two objects
						// are reused in whichever branch runs.
						valortras = getValueAt("ImporteTras");
						valorups = getValueAt("Ups");

					 	// Branches are tried in order and the first equal code wins. equals is
					 	// exact and case-sensitive: "bf" matches no branch and ends in the final
					 	// else. If getValueAt returns null here, calling equals throws
					 	// NullPointerException, which goes to the outer catch.
					 	if(getValueAt("TipoDeFondo").equals(cteBF))
					 	{				   		
					 	//creación de objeto para consulta
							
						om = creaOM("retorno_trasbbvafam_om");
						// BASUNPRO is the account type followed directly by the account key, with
						// no separator. For example, TipoOrd "01" and ClaveCtaOrd "123456" give
						// "01123456". If either value is null, String.valueOf and
						// StringBuffer.append insert the four letters null into the result.
						om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
						// Builds BASUNASO the same way from the beneficiary side. TipoBenef "02"
						// and ClaveCtaBenef "987" give "02987".
						om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
						// The amount goes into BIMPORTE and the Ups value into BIMPOAUX a few
						// lines down, both unconverted.
						om.setValueAt("Entrada.BIMPORTE",valortras);
						// The String casts on ObservTras, NumContrato and Correo throw
						// ClassCastException if the context holds another type. That exception is
						// handled by the outer catch, not the inner one.
						om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
						om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
						om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
						om.setValueAt("Entrada.BIMPOAUX", valorups);
	
						try {
								// Only this call is guarded by the inner catch. Every branch
								// repeats the same guard around its own ejecutarOM call.
								ejecutarOM(om);
		
						} catch(Exception ue){
								// Any exception from the operation, runtime ones included, is
								// handed to ManejarExcepcion with 3 and the method returns. No
								// outputs are copied, s_operacion_monetaria stays unset, no state
								// is set, and nothing is rethrown to the caller.
								ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
								return;
						}
							
						//tratamiento de las variables de salida
							
						setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
						// The same eight Salida fields are copied in every branch. Only FG and MD
						// also copy FECHVENC into OpFECHVENC.
						setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
						setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
						setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
						setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
						setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
						setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
						setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
						
						// The cast requires INDICAOK to be a String or null. A null value survives
						// this line but fails later at Indicador.equals.
						Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(cteFD)){
							 
						 	//creación de objeto para consulta
							
							om = creaOM("retorno_trasbbvafam_f_om");
							// FD creates the same named operation as the FT branch below, with
							// identical inputs and outputs, so the two codes behave identically
							// here. Editing one branch without the other makes them diverge.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE", valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(cteFT)){
						 //creación de objeto para consulta
							
							om = creaOM("retorno_trasbbvafam_f_om");
							// FT duplicates the FD branch line for line, operation name included.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE", valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(ctePA) || getValueAt("TipoDeFondo").equals("BP")){
							 //creación de objeto para consulta
							
							om = creaOM("retorno_trasbbvapais_om");
							// Reached for PA and also for the literal "BP" tested inline in this
							// branch's condition. Both codes create the same operation and copy
							// the standard eight outputs.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE", valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(cteFR)){
							 //creación de objeto para consulta
							
							om = creaOM("retorno_trasmultiactivomoddolar_om");
							// FR creates retorno_trasmultiactivomoddolar_om and copies the
							// standard eight outputs.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE",valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(cteUS)){
							 //creación de objeto para consulta
							
							om = creaOM("retorno_trasfeusa_om");
							// US creates retorno_trasfeusa_om. Its inputs and outputs match the
							// other branches field for field.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE", valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(cteEU)){
							 //creación de objeto para consulta
							
							om = creaOM("retorno_trasfeuro_om");
							// EU creates retorno_trasfeuro_om with the same inputs and the
							// standard eight outputs.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE",valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(cteFG)){
							//creación de objeto para consulta
							
							om = creaOM("retorno_trasbbvagarantizado_om");
							// FG fills the same seven Entrada fields, but its output copy differs
							// from most branches.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE", valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							// FG copies FECHVENC into OpFECHVENC. For the other types, apart from
							// MD, OpFECHVENC is not written by this method.
							setValueAt("OpFECHVENC", om.getValueAt("Salida.FECHVENC"));
							
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(cteMD)){
							//creación de objeto para consulta
							
							om = creaOM("retorno_trasbbvamoderado_om");
							// MD also copies FECHVENC.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE", valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							// This is MD's extra output, matching the FG branch.
							setValueAt("OpFECHVENC", om.getValueAt("Salida.FECHVENC"));
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(cteFE)){
							//creación de objeto para consulta
							
							om = creaOM("retorno_trasbbvafe_om");
							// FE creates its own operation and copies only the standard eight
							// outputs.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE", valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(cteCF)){
							//creación de objeto para consulta
							om = creaOM("retorno_trasbbvafe_c_om");
							// CF creates its own operation. Apart from the operation name, the
							// branch is identical to FE's.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE",valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }else if(getValueAt("TipoDeFondo").equals(cteCO)){
							//creación de objeto para consulta
							om = creaOM("retorno_trasbbvafe_co_om");
							// CO creates its own operation and is otherwise the same as the CF
							// branch.
							om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());   //cuenta origen
							om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
							om.setValueAt("Entrada.BIMPORTE",valortras);
							om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
							om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
							om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
							om.setValueAt("Entrada.BIMPOAUX", valorups);
		
							try {
									ejecutarOM(om);
			
							} catch(Exception ue){
									ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
									return;
							}
							
							//tratamiento de las variables de salida
							
							setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
							setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
							setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
							setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
							setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
							setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
							setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
							setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							Indicador = (String) om.getValueAt("Salida.INDICAOK");
						 }	
						 else if(getValueAt("TipoDeFondo").equals(cteFN))
						 {
						 // creación de objeto para consulta
						 
						 om = creaOM("retorno_trasfn_om");
						 // FN is the last explicit code tested. It creates retorno_trasfn_om.
						 om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());	 //cuenta origen
						 om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
						 om.setValueAt("Entrada.BIMPORTE", valortras);
						 om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
						 om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
						 om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
						 om.setValueAt("Entrada.BIMPOAUX", valorups);
				
						 try {
							 ejecutarOM(om);
				
						 } catch(Exception ue){
							 ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
							 return;
						 }
								
						 //tratamiento de las variables de salida
								
						 setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
						 setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
						 setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
						 setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
						 setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
						 setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
						 setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
						 setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
								
						 Indicador = (String) om.getValueAt("Salida.INDICAOK");
					   }
						else
					   {
					 		// creación de objeto para consulta
					   		om = creaOM("retorno_trasfnom_om");
					   		// Reached by FB and by any code no earlier test matched, such as "XX".
					   		// It runs retorno_trasfnom_om, so a new fund type must get its own
					   		// branch before this else, or it silently uses this operation.
					   		om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf((String)getValueAt("TipoOrd"))).append((String)getValueAt("ClaveCtaOrd")).toString());	 //cuenta origen
					   		om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoBenef"))).append((String)getValueAt("ClaveCtaBenef")).toString());  //cuenta benef
					   		om.setValueAt("Entrada.BIMPORTE", valortras);
					   		om.setValueAt("Entrada.BCODAUX1",(String)getValueAt("ObservTras"));
					   		om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("NumContrato"));
					   		om.setValueAt("Entrada.BCODAUX2",(String)getValueAt("Correo"));
					   		om.setValueAt("Entrada.BIMPOAUX", valorups);
			
					   		try {
					   			ejecutarOM(om);
			
					   	} catch(Exception ue){
					   		ManejarExcepcion(3, "", "" , "", ue, "", this ,"", "");
					   		return;
					   	}
							
					   	//tratamiento de las variables de salida
							
					   	setValueAt("OpREFCARGO", om.getValueAt("Salida.REFCARGO")); 
					   	setValueAt("OpREFABONO", om.getValueAt("Salida.REFABONO"));
					   	setValueAt("OpFECHOPER", om.getValueAt("Salida.FECHOPER"));
					   	setValueAt("OpFECHAVAL", om.getValueAt("Salida.FECHAVAL"));
					   	setValueAt("INDICAOK", om.getValueAt("Salida.INDICAOK"));
					   	setValueAt("NUMAUTOR", om.getValueAt("Salida.NUMAUTOR"));
					   	setValueAt("VLRRETEFUENTE", om.getValueAt("Salida.VLRRETEFUENTE"));
					   	setValueAt("VLRNETOABOCTA", om.getValueAt("Salida.VLRNETOABOCTA"));
							
					   	Indicador = (String) om.getValueAt("Salida.INDICAOK");
						}
							
						//realizamos la operación monetaria

				  	setValueAt("s_operacion_monetaria","Si");

					  // s_operacion_monetaria has already been set to "Si" just above, whichever
					  // way this goes. Only an exact "N" gives state "2". "S", "n" or an empty
					  // string all fall through to state "1". A null Indicador throws
					  // NullPointerException here, after "Si" is set, and goes to the outer catch.
					  if (Indicador.equals("N")) {
					  setEstado("2");
					  return;
				  } 
				  // Any INDICAOK other than exactly "N" ends here with state "1".
				  setEstado("1");
				  return;
		 
		} catch(Exception e) {
                // Reached by every exception except those from ejecutarOM, which the inner catches
                // handle. ManejarExcepcion with 1 turns e into the exception that is thrown, and
                // that exception is then passed to ManejarExcepcion with 4.
                BbvaARQException eExc = ManejarExcepcion(1, "", "" , "", e, "", this ,"", "");
                ManejarExcepcion(4, "", "" , "", eExc, "", this ,"", "");
                // The caller receives the exception built from e, not e itself. No state has been
                // set on this path.
                throw eExc;            
            } 
	}
}
