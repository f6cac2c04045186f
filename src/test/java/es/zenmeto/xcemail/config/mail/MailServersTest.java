/*
 * Takes a server through insert, lookup in a refreshed list, update, addition to the in-memory
 * list and delete. It checks that the log written to /tmp/mailservers.log names the server without
 * the value passed as its last constructor argument. It also checks that refreshing with no rows
 * in the table leaves the list empty.
 */
package es.zenmeto.xcemail.config.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.zenmeto.xcemail.PruebaXCE;
import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;

import org.junit.Test;

public class MailServersTest extends PruebaXCE {

	@Test
	public void altaConsultaModificacionYBaja() throws Exception {
		// A value unique to this run, so the log check cannot match an earlier run.
		String clave = "clave-pop-" + System.nanoTime();
		assertTrue(new MailServers("MS-PRUEBA", "127.0.0.1", "2525", null, null, clave).insert(null));
		MailServers servidores = new MailServers(true);
		servidores.refresh();
		// getMailServer looks a server up by name, and returns null for a name that is not in the
		// list.
		MailServers leido = servidores.getMailServer("MS-PRUEBA");
		assertEquals("127.0.0.1:2525", leido.getServerIp() + ":" + leido.getSmtpPort());
		assertNull(servidores.getMailServer("MS-NOEXISTE"));

		leido.setSmtpPort("2626");
		leido.setUserPop("usuario");
		assertTrue(leido.update(null));
		// The list shows the stored changes only after refresh.
		servidores.refresh();
		assertEquals("2626/usuario", servidores.getMailServer("MS-PRUEBA").getSmtpPort() + "/" + servidores.getMailServer("MS-PRUEBA").getUserPop());

		// Adds to the in-memory list only, with no insert into the table.
		servidores.actualizaListaMailServers(new MailServers("MS-MEMORIA", "127.0.0.2", "25", null, null, null));
		boolean enLista = false;
		Enumeration lista = servidores.getMailServers();
		while (lista.hasMoreElements()) {
			enLista |= ((MailServers) lista.nextElement()).getServerName().equals("MS-MEMORIA");
		}
		assertTrue(enLista);

		assertTrue(leido.delete(null));
		assertFalse(new MailServers("MS-PRUEBA", null, null, null, null, null).select(null));
		String log = new String(Files.readAllBytes(Paths.get("/tmp/mailservers.log")), "ISO-8859-1");
		assertTrue(log.contains("MS-PRUEBA"));
		assertFalse(log.contains(clave));

		// sin servidores en BBDD la lista queda vacia
		BDproxy.ejecutarQuery(null, "delete from MAILSERVERS");
		servidores.refresh();
		// refresh drops the earlier entries rather than keeping them when the table is empty.
		assertFalse(servidores.getMailServers().hasMoreElements());
	}
}
