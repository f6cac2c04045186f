/*
 * Moves one message sent with submit through its states: 03 when sent, which removes it from the
 * outbox, then 04 while waiting for an MDN, then 05 when reconciled, with an MDN date. reenviar
 * puts it back to 02 with a new outbox row. A second test builds a MensajeTRK from raw message
 * text and checks the header fields it parses.
 */
package es.zenmeto.xcemail.client.core.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import es.zenmeto.xcemail.PruebaXCE;
import es.zenmeto.xcemail.ejemplo.Ejemplo;

import org.junit.Test;

public class MensajeTRKTest extends PruebaXCE {

	/**
	 * Loads a fresh copy from the database, so each assertion sees what is stored rather than the
	 * object in memory.
	 */
	private static MensajeTRK cargado(int trk) throws Exception {
		MensajeTRK mensaje = new MensajeTRK(trk);
		assertTrue(mensaje.select(null));
		return mensaje;
	}

	@Test
	public void cicloDeVida() throws Exception {
		int trk = nuevoEnvio("PROC-CICLO").submit();
		// No update follows here, yet state 03 is read back, so marcarComoEnviado writes its
		// change itself. The later marks are followed by update.
		cargado(trk).marcarComoEnviado();
		assertEquals("03", cargado(trk).getEstado());
		assertEquals(0, entero("select count(*) from BANDEJA_SALIDA where TRK = " + trk));

		MensajeTRK mensaje = cargado(trk);
		mensaje.marcarComoEsperaMDN();
		assertTrue(mensaje.update(null));
		assertEquals("04", cargado(trk).getEstado());

		mensaje.marcarComoConciliado();
		assertTrue(mensaje.update(null));
		MensajeTRK conciliado = cargado(trk);
		assertEquals("05", conciliado.getEstado());
		assertNotNull(conciliado.getFecha_mdn());

		assertTrue(mensaje.reenviar());
		assertEquals("02", mensaje.getEstado());
		assertEquals(1, entero("select count(*) from BANDEJA_SALIDA where TRK = " + trk));
	}

	@Test
	public void mensajeEnBrutoSeAnaliza() throws Exception {
		// Using up a sequence value means the TRK given to the parsed message must be larger than
		// this one.
		int ultimo = entero("select SEQ_GEN_TRK.NEXTVAL from dual");
		MensajeTRK mensaje = new MensajeTRK(Ejemplo.componerMensaje("TT1", "AAAAA", "BBBBB", "PROC-BRUTO", 200));
		assertTrue(mensaje.getTrk() > ultimo);
		assertEquals("TT1", mensaje.getTipo_mensaje());
		assertEquals("AAAAA", mensaje.getRemitente());
		assertEquals("BBBBB", mensaje.getDestinatario());
		// The process id comes back padded with spaces to 20 characters: 10 letters plus 10
		// spaces.
		assertEquals("PROC-BRUTO          ", mensaje.getId_proceso());
	}
}
