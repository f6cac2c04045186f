/*
 * Covers both MessagesTypes classes. For the msgs class it checks insert, update, select and
 * delete on single rows, the static list cache, and length checks by type. For the config class it
 * checks the same table MESSAGESTYPES through insert, update and its own cache.
 */
package es.zenmeto.xcemail.client.core.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.zenmeto.xcemail.PruebaXCE;

import org.junit.Test;

public class MessagesTypesTest extends PruebaXCE {

	/**
	 * Builds a type in memory only. Nothing is written until insert or update is called.
	 */
	private static MessagesTypes tipo(String cod, String descripcion, int size) {
		MessagesTypes tipo = new MessagesTypes();
		tipo.setCod(cod);
		tipo.setDescription(descripcion);
		tipo.setSizemsg(size);
		return tipo;
	}

	@Test
	public void altaModificacionYBajaSoloDeSuFila() throws Exception {
		assertTrue(tipo("MTA", "Alfa", 10).insert(null));
		assertTrue(tipo("MTB", "Beta", 20).insert(null));
		// The update changes only MTA's row. The Beta/20 check on MTB confirms that.
		assertTrue(tipo("MTA", "Alfa 2", 15).update(null));
		MessagesTypes a = tipo("MTA", null, 0);
		MessagesTypes b = tipo("MTB", null, 0);
		assertTrue(a.select(null));
		assertTrue(b.select(null));
		assertEquals("Alfa 2/15", a.getDescription() + "/" + a.getSizemsg());
		assertEquals("Beta/20", b.getDescription() + "/" + b.getSizemsg());

		// Clearing the static vector forces getMessagesTypes to reload. At least 4 types are
		// expected: TIPO, TIPO_LIBRE, MTA and MTB.
		MessagesTypes.vectorMsgTypes = null;
		assertTrue(MessagesTypes.getMessagesTypes().size() >= 4);
		assertTrue(MessagesTypes.existeMessageType("MTA"));
		assertFalse(MessagesTypes.existeMessageType("MTZ"));

		assertTrue(a.delete(null));
		assertTrue(b.delete(null));
		assertFalse(a.select(null));
	}

	@Test
	public void checkLongitudMensaje() throws Exception {
		// TIPO has size 200, so exactly 200 characters passes and 199 fails. TIPO_LIBRE has size
		// -1 and accepts any length. An unknown type returns false.
		assertTrue(MessagesTypes.checkLongitudMensaje(TIPO, 200));
		assertFalse(MessagesTypes.checkLongitudMensaje(TIPO, 199));
		assertTrue(MessagesTypes.checkLongitudMensaje(TIPO_LIBRE, 7));
		assertFalse(MessagesTypes.checkLongitudMensaje("NOHAY", 200));
	}

	@Test
	public void configMessagesTypes() throws Exception {
		// A class of the same name in the config package, written to the same MESSAGESTYPES table,
		// as the SQL reads below show.
		es.zenmeto.xcemail.client.core.config.MessagesTypes tipo = new es.zenmeto.xcemail.client.core.config.MessagesTypes();
		tipo.setCod("MTC");
		tipo.setDescription("Gamma");
		assertTrue(tipo.insert(null));
		tipo.setDescription("Gamma 2");
		assertTrue(tipo.update(null));
		// The config class has its own static vector, which is cleared separately so
		// existeMessageType reloads it.
		es.zenmeto.xcemail.client.core.config.MessagesTypes.vectorMsgTypes = null;
		assertTrue(es.zenmeto.xcemail.client.core.config.MessagesTypes.existeMessageType("MTC"));
		assertEquals("Gamma 2", texto("select DESCRIPTION from MESSAGESTYPES where COD = 'MTC'"));
		// TIPO's description is unchanged, so the MTC update touched only its own row.
		assertEquals("Tipo de prueba", texto("select DESCRIPTION from MESSAGESTYPES where COD = '" + TIPO + "'"));
		assertTrue(tipo.delete(null));
	}
}
