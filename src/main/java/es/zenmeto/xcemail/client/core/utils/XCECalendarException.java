package es.zenmeto.xcemail.client.core.utils;

import es.zenmeto.xcemail.client.core.exception.XCEException;

/**
 * 
 * Descripcion: Excepcion asociada a los calendarios
 * <br/>
 * 
 */
public class XCECalendarException extends XCEException{
	
	  //Constructor
	  public XCECalendarException(String msg) {
	    super(msg);
	  }
	  
	 /**
	  * Keeps the given exception as the cause; the one-argument form has none.
	  */
	 public XCECalendarException(String smg,Exception e){
		 super(smg,e);
	 }
}
