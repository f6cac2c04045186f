package es.zenmeto.xcemail.client.core.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zenmeto.xcemail.PruebaXCE;
import es.zenmeto.xcemail.client.core.msgs.MensajeTRK;
import es.zenmeto.xcemail.client.core.utils.XCECalendar;
import es.zenmeto.xcemail.ejemplo.Ejemplo;

import org.junit.Test;

public class JXCESubmitTest extends PruebaXCE {

	@Test
	public void submitEscribeTrkYBandejaSalida() throws Exception {
		int trk = nuevoEnvio("PROC-SUBMIT").submit();
		// ID_PROCESO is stored padded to 20 characters: 11 letters plus 9 spaces.
		assertEquals("02|O|TEMI1|TREC1|" + TIPO + "|PROC-SUBMIT         ",
				texto("select ESTADO||'|'||INOUT||'|'||REMITENTE||'|'||DESTINATARIO||'|'||TIPO_MENSAJE||'|'||ID_PROCESO from TRK where TRK = " + trk));
		assertEquals(1, entero("select count(*) from BANDEJA_SALIDA where TRK = " + trk));
		assertEquals(0, entero("select count(*) from BANDEJA_ENTRADA where TRK = " + trk));
	}

	@Test
	public void internalSubmitEscribeTrkYBandejaEntrada() throws Exception {
		int trk = nuevoEnvio("PROC-INTERNAL").internalSubmit();
		assertEquals("00|I", texto("select ESTADO||'|'||INOUT from TRK where TRK = " + trk));
		assertEquals(1, entero("select count(*) from BANDEJA_ENTRADA where TRK = " + trk));
		assertEquals(0, entero("select count(*) from BANDEJA_SALIDA where TRK = " + trk));
	}

	@Test
	public void submitOKSegunEstado() throws Exception {
		// The same submitter is used for two messages, each submit returning its own TRK.
		XCESubmitter envio = nuevoEnvio("PROC-OK");
		int enviado = envio.submit();
		MensajeTRK mensaje = new MensajeTRK(enviado);
		mensaje.select(null);
		mensaje.marcarComoEnviado();
		// For a message already in state 03, submitOK returns true and leaves the state at 03.
		assertTrue(envio.submitOK(String.valueOf(enviado)));
		assertEquals("03", texto("select ESTADO from TRK where TRK = " + enviado));

		// This second message is still 02. submitOK returns false, sets state 06, removes the
		// outbox row and records an event with action 43.
		int pendiente = envio.submit();
		assertFalse(envio.submitOK(String.valueOf(pendiente)));
		assertEquals("06", texto("select ESTADO from TRK where TRK = " + pendiente));
		assertEquals(0, entero("select count(*) from BANDEJA_SALIDA where TRK = " + pendiente));
		assertEquals("43", texto("select ACCION from EVENTOS where TRK = " + pendiente));
	}

	@Test
	public void validaParametrosRechazaSinEscribir() throws Exception {
		// The TRK row count before and after shows that none of the rejected submissions wrote a
		// row.
		int antes = entero("select count(*) from TRK");
		String bueno = Ejemplo.componerMensaje(TIPO, "TEMI1", "TREC1", "PROC-MAL", 200);
		rechazado(null, "TREC1", TIPO, bueno, "El emisor del mesaje es NULL.");
		rechazado("NOEXISTE", "TREC1", TIPO, bueno, "Error al cargar los datos del emisor: NOEXISTE");
		rechazado("TEMI1", "TREC1", TIPO, null, "El contenido del mensaje es NULL.");
		rechazado("TEMI1", "NOEXISTE", TIPO, bueno, "Error al cargar los datos del receptor: NOEXISTE");
		rechazado("TEMI1", "TREC1", null, bueno, "El tipo de mensaje es NULL.");
		rechazado("TEMI1", "TREC1", "XXXXX", bueno,
				"El tipo de mensaje no es un mensaje tratable por la aplicacion. (Tipo de mensaje): XXXXX");
		// One extra space makes 201 characters against a type of size 200, and the message reports
		// 201.
		rechazado("TEMI1", "TREC1", TIPO, bueno + " ",
				"La longitud del mensaje no corresponde con su tipo. (Tipo de mensaje): " + TIPO + " (Tama\u00f1o):201");
		assertEquals(antes, entero("select count(*) from TRK"));
	}

	/**
	 * Expects submit to throw with exactly the given message. fail throws an AssertionError, which
	 * is an Error rather than an Exception, so the catch below does not swallow it.
	 */
	private void rechazado(String emisor, String receptor, String tipo, String mensaje, String error) {
		XCESubmitter envio = JXCESubmit.getXCESubmitter();
		envio.setEmisor(emisor);
		envio.setReceptor(receptor);
		envio.setTipoMensaje(tipo);
		envio.setMensaje(mensaje);
		try {
			envio.submit();
			fail("Se esperaba: " + error);
		} catch (Exception e) {
			assertEquals(error, e.getMessage());
		}
	}

	@Test
	public void tipoLibreYFechaSalidaPorDefecto() throws Exception {
		XCESubmitter envio = nuevoEnvio("PROC-LIBRE");
		// TIPO_LIBRE has size -1, so the 321-character message below is accepted.
		envio.setTipoMensaje(TIPO_LIBRE);
		envio.setMensaje(Ejemplo.componerMensaje(TIPO_LIBRE, "TEMI1", "TREC1", "PROC-LIBRE", 321));
		// No send date is set, so the outbox date must fall between one minute before and one
		// minute after the call.
		XCECalendar antes = new XCECalendar();
		antes.addMinutos(-1);
		int trk = envio.submit();
		// The to_char format dd/mm/yyyy hh24:mi:ss gives the same text form that XCECalendar
		// parses.
		XCECalendar salida = new XCECalendar(texto(
				"select to_char(FECHA_SALIDA,'dd/mm/yyyy hh24:mi:ss') from BANDEJA_SALIDA where TRK = " + trk));
		XCECalendar despues = new XCECalendar();
		despues.addMinutos(1);
		assertTrue(salida.between(antes, despues));
	}
}
