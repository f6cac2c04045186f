package es.zenmeto.xcemail.client.core.receive;

import es.zenmeto.xcemail.client.core.msgs.MensajeEntrada;
import es.zenmeto.xcemail.client.core.msgs.MensajeTRK;

import java.util.Enumeration;

/**
 * Descripcion: Implementa las operaciones de recepcion de mensajes.<br/>
 */
public class JXCEReceive implements XCEReceiver{

	private JXCEReceive(){
				
	}
	
	/**
	 * Devuelve una instancia de JXCEReceive
	 * @return <code>XCEReceiver</code> - Interfaz de recepción de mensajes.<br/>
	 */
	public static XCEReceiver getXCEReceiver(){
		// Each call returns a new instance, and the class holds no state.
		return new JXCEReceive();
	}

	/**
	 * Devuelve una colección con los "N" mensajes recibidos. Siendo "numeroMensajes" el valor de "N".
	 * @param numeroMensajes - Número de mensajes a devolver.
	 * @return Enumeración de mensajes.
	 * @throws Exception
	 */
	public Enumeration getMensajes(int numeroMensajes) throws Exception {
		return MensajeEntrada.getMensajesEntrada(numeroMensajes);
	}
	
	
	/**
	 * Marca el mensaje como procesado y lo elimina de la bandeja de entrada
	 * @param mensajeTrk - Mensaje a eliminar
	 *  
	 */
	public void eliminarBandejaEntrada(MensajeTRK mensajeTrk) throws Exception {

			// The TRK row is updated as processed before the inbox row is deleted. If the delete
			// fails, a processed message stays in the inbox.
			mensajeTrk.marcarComoProcesado();
			mensajeTrk.update(null);
			MensajeEntrada mensajeEntrada = new MensajeEntrada(mensajeTrk.getTrk());
			mensajeEntrada.delete(null);

	}
	
	
}
