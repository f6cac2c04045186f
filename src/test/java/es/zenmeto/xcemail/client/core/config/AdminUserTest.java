/*
 * Starts a GreenMail SMTP server on a free local port and registers it as a mail server. It then
 * stores an administrator who points at that server and checks that AdminUser.refresh resolves the
 * server's IP and port. It also checks that updates persist, and that naming a missing server
 * leaves later loads able to resolve the real one again. Finally it sends a notification and reads
 * it back from GreenMail, accented characters included.
 */
package es.zenmeto.xcemail.client.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.zenmeto.xcemail.PruebaXCE;
import es.zenmeto.xcemail.config.mail.MailServers;

import java.net.ServerSocket;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class AdminUserTest extends PruebaXCE {

	@Test
	public void administradorYNotificacion() throws Exception {
		// Port 0 makes the system pick a free port. The socket is closed right away so GreenMail
		// can bind that port.
		ServerSocket libre = new ServerSocket(0);
		int puerto = libre.getLocalPort();
		libre.close();
		GreenMail smtp = new GreenMail(new ServerSetup(puerto, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			new MailServers("SMTP-ADMIN", "127.0.0.1", String.valueOf(puerto), null, null, null).insert(null);
			// The server list is reloaded so that AdminUser can find SMTP-ADMIN by name.
			new MailServers(true).refresh();

			AdminUser admin = AdminUser.getInstance();
			admin.setNombre("Administrador d'XCEmail");
			admin.setTelefono("600000000");
			admin.setMail("admin@xcemail.example");
			admin.setServerName("SMTP-ADMIN");
			admin.setUsuario("admin");
			admin.setPassword("clave");
			assertTrue(admin.insert(null));

			// Server IP and port are not set on the administrator. They come from the MailServers
			// entry named through setServerName.
			AdminUser.refresh();
			admin = AdminUser.getInstance();
			assertEquals("127.0.0.1:" + puerto, admin.getServerIp() + ":" + admin.getServerPort());

			// Every update in this method is preceded by setUsuarioOld with the stored user name.
			admin.setUsuarioOld("admin");
			admin.setNombre("Administradora d'XCEmail");
			admin.setTelefono("+34 600-00-00-00");
			assertTrue(admin.update(null));
			AdminUser.refresh();
			assertEquals("Administradora d'XCEmail/+34 600-00-00-00", AdminUser.getInstance().getNombre() + "/" + AdminUser.getInstance().getTelefono());

			// un servidor que no existe no deja sin lista de servidores a la siguiente carga
			admin = AdminUser.getInstance();
			admin.setUsuarioOld("admin");
			admin.setServerName("SMTP-NOEXISTE");
			assertTrue(admin.update(null));
			AdminUser.refresh();
			admin = AdminUser.getInstance();
			admin.setUsuarioOld("admin");
			admin.setServerName("SMTP-ADMIN");
			assertTrue(admin.update(null));
			AdminUser.refresh();
			assertEquals("127.0.0.1:" + puerto, AdminUser.getInstance().getServerIp() + ":" + AdminUser.getInstance().getServerPort());

			// Non-ASCII characters in the body check that the text survives encoding on its way
			// through SMTP.
			AdminUser.getInstance().enviaNotificacion("Aviso XCEmail", "Notificaci\u00f3n con \u00f1 y \u00e1\u00e9");
			// Waits up to 5000 ms for one message to arrive.
			assertTrue(smtp.waitForIncomingEmail(5000, 1));
			MimeMessage recibido = smtp.getReceivedMessages()[0];
			assertEquals("Aviso XCEmail", recibido.getSubject());
			assertEquals("admin@xcemail.example", recibido.getRecipients(Message.RecipientType.TO)[0].toString());
			// trim removes any line ending added to the body.
			assertEquals("Notificaci\u00f3n con \u00f1 y \u00e1\u00e9", String.valueOf(recibido.getContent()).trim());
		} finally {
			// Stopping in finally releases the port even when an assertion fails.
			smtp.stop();
		}
	}
}
