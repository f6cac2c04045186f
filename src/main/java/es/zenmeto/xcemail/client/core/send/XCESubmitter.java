package es.zenmeto.xcemail.client.core.send;

import java.util.Date;

/**
 * Descripcion: Define la interfaz para el envio de mensajes.
 * 
 */

public interface XCESubmitter {
	
	/**
	 * Incorpora el emisor a la parametrizacion del envio.
	 * 
	 * @param emisor
	 *            Identificador del emisor del mensaje .
	 */
	public void setEmisor(String emisor) ;

	/**
	 * Incorpora el receptor a la parametrizacion del envio.
	 * 
	 * @param receptor
	 *            Identificador del receptor del mensaje.
	 */
	public void setReceptor(String receptor) ;

	/**
	 * Incorpora el Tipo del mensaje para para un envio.
	 * 
	 * @param tipoMensaje
	 *            Tipo mensaje XML que forma parte del envio
	 */
	public void setTipoMensaje(String tipoMensaje) ;

	/**
	 * Incorpora si es o no el mensaje diferido.
	 * 
	 * @param diferido
	 *            boolean
	 */
	public void setDiferido(boolean diferido) ;


	/**
	 * Incorpora la fecha de salida del mensaje
	 */
	public void setFechaSalida(Date date);

	/**
	 * Incorpora el mensaje de datos para un envio.
	 * 
	 * @param mensaje
	 *            Mensaje XML que forma parte del envio
	 */
	public void setMensaje(String mensaje) ;
	
	/**
	 * Este metodo ejecuta el proceso de envio de un mensaje (previamente parametrizando mediante el metodo <code>setXXX</code>) y si hubieran
	 * fallos en el mismo, salta una excepcion relatando el error ocurrido. Si se ejecuta satisfactoriamente, el mensaje pasa a la cola de salida
	 * correspondiente y devuelve el TRK del mensaje.
	 * 
	 * @return <code>int</code> TRK del mensaje enviado.
	 * @throws Exception
	 *
	 */
	public int submit() throws Exception ;
	
	/**
	 * Metodo para entrada y salida del buzon
	 * 
	 * @return int
	 * @throws Exception 
	 */
	
	public int internalSubmit() throws Exception;

	
	/**
	 * Este metodo, comprueba el estado del mensaje enviado (cuyo TRK recibio anteriormente)
	 * 
	 * @param trk
	 *            Identificador del mensaje de datos (generalmente proporcionado previamente por el metodo submit).
	 * @return <code>boolean</code>.
	 * @throws Exception
	 */
	public boolean submitOK(String trk) throws Exception ;



}
