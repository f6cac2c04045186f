/*
 * Takes one member through insert, load, lookup by e-mail, update, listing and delete. The lookups
 * show that getMemberSinceEmail matches addresses in any letter case. They also show that, once
 * the mail changes, the old address no longer finds the member.
 */
package es.zenmeto.xcemail.client.core.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.zenmeto.xcemail.PruebaXCE;

import java.util.Enumeration;

import org.junit.Test;

public class MemberTest extends PruebaXCE {

	@Test
	public void altaModificacionConsultaYBaja() throws Exception {
		// The apostrophe in the description checks that the text is quoted correctly in the SQL.
		assertTrue(new Member("MTEST", "Miembro O'Neill", "Miembro@Prueba.es", false).insert(null));
		Member leido = new Member("MTEST");
		assertTrue(leido.cargar());
		assertEquals("Miembro O'Neill", leido.getDescription());
		assertFalse(leido.isInternalmember());

		Member porMail = new Member();
		// The address is given here in different letter case from the one stored.
		assertTrue(porMail.getMemberSinceEmail("MIEMBRO@prueba.ES"));
		assertEquals("MTEST", porMail.getCod());

		leido.setMail("Otro@Prueba.es");
		leido.setInternalmember(true);
		assertTrue(leido.update(null));
		assertTrue(porMail.getMemberSinceEmail("otro@prueba.es"));
		assertTrue(porMail.isInternalmember());
		assertFalse(new Member().getMemberSinceEmail("miembro@prueba.es"));

		boolean encontrado = false;
		Enumeration miembros = new Member().getMembers();
		while (miembros.hasMoreElements()) {
			// The |= keeps the flag true once any element matches, while the loop still runs to
			// the end.
			encontrado |= ((Member) miembros.nextElement()).getCod().equals("MTEST");
		}
		assertTrue(encontrado);

		assertTrue(leido.delete(null));
		assertFalse(new Member("MTEST").cargar());
	}
}
