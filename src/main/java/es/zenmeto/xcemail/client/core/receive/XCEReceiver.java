package es.zenmeto.xcemail.client.core.receive;

import es.zenmeto.xcemail.client.core.msgs.MensajeTRK;

import java.util.Enumeration;

/**
 * Descripcion: Firma de un recibidor de mensajes.
 * 
 */

public interface XCEReceiver {

	/**
	 * Devuelve una coleccion con los "N" mensajes recibidos o el maximo posible sino existen.
	 * @param numeroMensajes - Número de mensajes a leer.
	 * @return <code>Enumeration</code> - Enumeración de mensajes.
	 * @throws Exception
	 */
	public Enumeration getMensajes(int numeroMensajes) throws Exception ;
	
	
	/**
	 * Elimina el mensaje de la bandeja de entrada
	 * @param mensajeTrk - Mensaje a eliminar
	 *  
	 */
	public void eliminarBandejaEntrada(MensajeTRK mensajeTrk) throws Exception ;

}
