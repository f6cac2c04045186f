/*
 * Checks the receiving side on messages placed in the inbox with internalSubmit. getMensajes(n)
 * must return at most n entries, in ascending TRK order, each loaded with its direction, state and
 * dates. eliminarBandejaEntrada must set state 01 and remove the inbox row.
 */
package es.zenmeto.xcemail.client.core.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import es.zenmeto.xcemail.PruebaXCE;
import es.zenmeto.xcemail.client.core.msgs.MensajeEntrada;
import es.zenmeto.xcemail.client.core.msgs.MensajeTRK;

import java.util.Enumeration;

import org.junit.Test;

public class JXCEReceiveTest extends PruebaXCE {

	@Test
	public void getMensajesDaComoMuchoNOrdenadosYCargados() throws Exception {
		// Three messages are inserted so that the inbox holds more than the limit of 2 asked for
		// below.
		for (int i = 0; i < 3; i++) {
			nuevoEnvio("PROC-RECIBIR").internalSubmit();
		}
		Enumeration mensajes = JXCEReceive.getXCEReceiver().getMensajes(2);
		// One below the smallest inbox TRK is the starting bound. Each TRK must be greater than
		// the one before, which proves the order is ascending.
		int anterior = entero("select min(TRK) from BANDEJA_ENTRADA") - 1;
		int leidos = 0;
		while (mensajes.hasMoreElements()) {
			MensajeTRK mensaje = new MensajeTRK((MensajeEntrada) mensajes.nextElement());
			assertTrue(mensaje.getTrk() > anterior);
			anterior = mensaje.getTrk();
			assertEquals("I", mensaje.getInout());
			assertNotNull(mensaje.getEstado());
			assertNotNull(mensaje.getFecha_insert());
			assertNotNull(mensaje.getFecha_inout());
			assertNotNull(mensaje.getFecha_salida());
			leidos++;
		}
		// Exactly 2 entries come back even though at least 3 are waiting.
		assertEquals(2, leidos);
	}

	@Test
	public void eliminarBandejaEntradaMarcaProcesado() throws Exception {
		int trk = nuevoEnvio("PROC-ELIMINAR").internalSubmit();
		MensajeTRK mensaje = new MensajeTRK(new MensajeEntrada(trk));
		JXCEReceive.getXCEReceiver().eliminarBandejaEntrada(mensaje);
		// The message is marked 01 in TRK and its inbox row is gone.
		assertEquals("01", texto("select ESTADO from TRK where TRK = " + trk));
		assertEquals(0, entero("select count(*) from BANDEJA_ENTRADA where TRK = " + trk));
	}
}
