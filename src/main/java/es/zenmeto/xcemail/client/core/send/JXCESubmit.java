package es.zenmeto.xcemail.client.core.send;

import es.zenmeto.xcemail.client.core.members.Member;
import es.zenmeto.xcemail.client.core.msgs.MensajeEntrada;
import es.zenmeto.xcemail.client.core.msgs.MensajeSalida;
import es.zenmeto.xcemail.client.core.msgs.MensajeTRK;
import es.zenmeto.xcemail.client.core.msgs.MessagesTypes;
import es.zenmeto.xcemail.client.core.utils.XCECalendar;
import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;

import java.util.Date;
import java.util.Vector;

/**
 * Descripcion: Implementa las operaciones de entrega de mensajes.<br/>
 *              Una clase manejadora de mensajes que utiliza una base de datos


 */

public class JXCESubmit implements XCESubmitter {

	/**
	 * Parameters stay set after a send, so the same instance can submit again. A departure date
	 * filled in by validaParametros also stays for later sends.
	 */
	private String emisor = null;

	private XCECalendar fechaSalida = null;

	private String mensaje = null;

	private String receptor = null;

	private String tipoMensaje = null;

	private boolean diferido = false;

	private JXCESubmit() {}

	/**
	 * Devuelve una instancia de JXCESubmit
	 * 
	 * @return <code>XCESubmitter</code> Interfaz de envio de mensajes.<br/>
	 */
	public static XCESubmitter getXCESubmitter() {
		return new JXCESubmit();

	}

	/**
	 * Incorpora el emisor a la parametrizacion del envio.
	 * 
	 * @param emisor
	 *            Identificador del emisor del mensaje .
	 */
	public void setEmisor(String emisor) {
		this.emisor = emisor;

	}

	/**
	 * Incorpora el receptor a la parametrizacion del envio.
	 * 
	 * @param receptor
	 *            Identificador del receptor del mensaje.
	 */
	public void setReceptor(String receptor) {
		this.receptor = receptor;
	}

	/**
	 * Incorpora la fecha de salida del mensaje
	 */
	public void setFechaSalida(Date fecha) {
		this.fechaSalida = new XCECalendar(fecha);
	}

	/**
	 * Incorpora el mensaje de datos para un envio.
	 * 
	 * @param mensaje
	 *            Mensaje XML que forma parte del envio
	 */
	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	/**
	 * Incorpora el Tipo del mensaje para para un envio.
	 * 
	 * @param tipoMensaje
	 *            Tipo mensaje XML que forma parte del envio
	 */
	public void setTipoMensaje(String tipoMensaje) {
		this.tipoMensaje = tipoMensaje;
	}

	/**
	 * Incorpora si es o no el mensaje diferido.
	 * 
	 * @param diferido
	 *            boolean
	 */
	public void setDiferido(boolean diferido) {
		this.diferido = diferido;
	}

	/**
	 * Este metodo desencadena el proceso de envio de un mensaje (previamente parametrizando mediante el metodo <code>setXXX</code>) y si hubieran
	 * fallos en el mismo, salta una excepcion relatando el error ocurrido. Si se ejecuta satisfactoriamente, el mensaje pasa a la cola de salida correspondiente y
	 * devuelve el TRK del mensaje.<br/> Si ocurre cualquier fallo relacionado con los parametros (como un emisor o destinatario incorrecto) o
	 * problema con la Base de datos salta una excepcion.
	 * 
	 * @return <code>int</code> TRK del mensaje enviado.
	 * @throws Exception
	 */
	public int submit() throws Exception {
		//validaciones
		validaParametros();
		//CREACION DEL MENSAJE TRK
		MensajeTRK mensajeTrk = new MensajeTRK(true);
		mensajeTrk.setRemitente(getEmisor());
		mensajeTrk.setDestinatario(getReceptor());
		mensajeTrk.setDiferido(diferido);
		mensajeTrk.marcarComoPendienteEnvio();
		mensajeTrk.setInout("O");
		// Outgoing messages leave fecha_inout empty; internalSubmit sets it.
		mensajeTrk.setFecha_inout(null);
		XCECalendar fecha_insert = new XCECalendar();
		mensajeTrk.setFecha_insert(fecha_insert);
		// fechaSalida is never null here, because validaParametros sets it to the current time
		// when it is unset.
		mensajeTrk.setFecha_salida(this.fechaSalida);
		mensajeTrk.setMensaje(mensaje);
		mensajeTrk.setTipo_mensaje(tipoMensaje);
		// Takes the 20 characters at positions 133 to 152. A message shorter than 153 characters
		// throws StringIndexOutOfBoundsException even after validation has passed.
		mensajeTrk.setId_proceso(mensaje.substring(133,153));
		
		//MENSAJE SALIDA
		MensajeSalida mensajeSalida = new MensajeSalida(mensajeTrk.getTrk());
		mensajeSalida.setFecha_salida(fechaSalida);
		
		// The TRK insert goes before the outgoing-queue insert, and both are handed to the
		// database in a single call.
		Vector<String> vectorSQL = new Vector<String>();
		vectorSQL.add(mensajeTrk.getInsert());
		vectorSQL.add(mensajeSalida.getInsert());
		BDproxy.ejecutarQueryEnumeration(null, vectorSQL.elements());
		// The value from getTrk keys the outgoing row and is also what the caller gets back.
		return mensajeTrk.getTrk();
	}
	
	
	/**
	 * Metodo para entrada y salida de mensajes 
	 * 
	 * @return <code>int</code> TRK del mensaje enviado.
	 * @throws Exception
	 */
	public int internalSubmit() throws Exception {

		//validaciones
		validaParametros();
		//CREACION DEL MENSAJE TRK
		MensajeTRK mensajeTrk = new MensajeTRK(true);
		
		mensajeTrk.setRemitente(getEmisor());
		mensajeTrk.setDestinatario(getReceptor());
		mensajeTrk.setDiferido(diferido);
		// Unlike submit, the message is written as incoming ("I") and pending processing, and it
		// goes to the inbox instead of the outgoing queue.
		mensajeTrk.marcarComoPendienteProcesar();
		mensajeTrk.setInout("I");
		
		XCECalendar fecha_insert = new XCECalendar();
		// The same calendar instance is given as both the inout time and the insert time.
		mensajeTrk.setFecha_inout(fecha_insert);
		mensajeTrk.setFecha_insert(fecha_insert);
		mensajeTrk.setFecha_salida(fechaSalida);
		mensajeTrk.setMensaje(mensaje);
		mensajeTrk.setTipo_mensaje(tipoMensaje);
		mensajeTrk.setId_proceso(mensaje.substring(133,153));
		
		//MENSAJE ENTRADA
		MensajeEntrada mensajeEntrada = new MensajeEntrada(mensajeTrk.getTrk());
		Vector<String> vectorSQL = new Vector<String>();
		vectorSQL.add(mensajeTrk.getInsert());
		vectorSQL.add(mensajeEntrada.getInsert());
		
		BDproxy.ejecutarQueryEnumeration(null, vectorSQL.elements());
		return mensajeTrk.getTrk();
	}
//FIN INTERNALSUBMIT

	/**
	 * Metodo para validar los parametros
	 */
	private void validaParametros() throws Exception{
		//  se comprueba el remitente
		if (getEmisor() == null) {
			// Checks run in this order and stop at the first failure: sender, content, receiver,
			// type, length. Only after all of them is a missing departure date filled in.
			throw new Exception("El emisor del mesaje es NULL.");
		} else {
			Member memberEmisor = new Member(getEmisor());
			//cargamos los datos del remitente
			if (!memberEmisor.cargar()) {
				throw new Exception("Error al cargar los datos del emisor: " + getEmisor());
			}
		}
		// se comprueba que el mensaje no es null
		if (mensaje == null) {
			throw new Exception("El contenido del mensaje es NULL.");
		}
		// se comprueba el receptor
		Member memberReceptor = new Member(getReceptor());
		//cargamos los datos del destinatario
		if (!memberReceptor.cargar()) {
			throw new Exception("Error al cargar los datos del receptor: " + getReceptor());
		}
		// se comprueba el Tipo de mensaje
		if (tipoMensaje == null) {
			throw new Exception("El tipo de mensaje es NULL.");
		} else {
			String msgType = tipoMensaje;
			if (MessagesTypes.existeMessageType(msgType) == false) {
				throw new Exception("El tipo de mensaje no es un mensaje tratable por la aplicacion. (Tipo de mensaje): " + msgType);
			}
			//			Metodo: checkLongitudMensaje(). Comprueba si el tamaño del mensaje es correcto con respecto a su tipo de mensaje
			int longitudMensaje = mensaje.length();
			// Length is String.length(), counted in UTF-16 chars. It must equal SIZEMSG unless the
			// type has -1.
			if (MessagesTypes.checkLongitudMensaje(msgType, longitudMensaje) == false) {
				throw new Exception("La longitud del mensaje no corresponde con su tipo. "
						+"(Tipo de mensaje): " + msgType + " (Tama\u00f1o):" + longitudMensaje);

			}
		}
		//Si no se ha establecido ninguna fecha de salida se pone la de hoy como fecha de salida
		if (fechaSalida == null) {
			this.fechaSalida = new XCECalendar();
		}
	}
	//FIN VALIDAPARAMETROS

	/**
	 * Este metodo, comprueba el estado del mensaje enviado (cuyo TRK recibio anteriormente)
	 * 
	 * @param trk
	 *            Identificador del mensaje de datos (generalmente proporcionado previamente por el metodo submit).
	 * @return <code>boolean</code>.
	 * @throws Exception
	 */
	public boolean submitOK(String trk) throws Exception {
		// A non-numeric trk throws NumberFormatException before any database access.
		MensajeTRK mensajeTrk = new MensajeTRK(Integer.parseInt(trk));
		mensajeTrk.select(null);
		int estadoActual = Integer.parseInt(mensajeTrk.getEstado());
		int estadoEsperado = Integer.parseInt(MensajeTRK.estadoEnviado());
		System.out.println(estadoActual + "/" + estadoEsperado);
		// States are compared as numbers, so anything at or past the sent state counts as sent. A
		// lower state calls marcarComoAnuladoAplicacionExterna, so checking a message that is
		// still pending annuls it.
		if (estadoActual >= estadoEsperado) {
			return true;
		} else {
			//si el estado no es el correcto se marca el mensaje como ANULADO
			mensajeTrk.marcarComoAnuladoAplicacionExterna();
			return false;
		}
	}
	/**
	 * Devuelve el emisor del mensaje saliente.
	 * @return
	 */
	public String getEmisor() {
		return emisor;
	}

	/**
	 * Devuelve la direccion del receptor
	 * @return
	 */
	public String getReceptor() {
		return receptor;
	}

}
//FIN CLASS
