package es.zenmeto.xcemail.client.core.events;

/**
 * <p>Title: Eventos </p>
 * <p>Description: Manejador de eventos que registra en BBDD las acciones
 * realizadas sobre los mensajes</p>
 *
 */
public class Eventos
{

	/**
	 * Crea un evento para el mensaje indicado y lo inserta en EVENTOS
	 * @param trk identificador del mensaje del evento
	 * @param accion codigo de la accion por la que se genera el evento
	 * @throws Exception error al insertar el evento en BBDD
	 */
	public void crearEvento(int trk, String accion) throws Exception
	{
		Evento evento = new Evento(trk, accion);
		evento.insert(null);
	}

}
