/*
 * Runs the state catalog, the actions catalog and the event log against the example database that
 * PruebaXCE prepares, reading each result back with plain SQL through the entero and texto
 * helpers. Estados are checked for their order and for a full insert, update, select and delete
 * cycle. Acciones are checked for recovery after a failed load. Events are written both through
 * Eventos.crearEvento and directly through Evento.insert.
 */
package es.zenmeto.xcemail.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zenmeto.xcemail.PruebaXCE;
import es.zenmeto.xcemail.client.core.actions.Accion;
import es.zenmeto.xcemail.client.core.actions.Acciones;
import es.zenmeto.xcemail.client.core.events.Evento;
import es.zenmeto.xcemail.client.core.events.Eventos;
import es.zenmeto.xcemail.client.core.msgs.Estado;
import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;

import java.util.Enumeration;

import org.junit.Test;

/**
 * Catalogos de estados y acciones, y registro de eventos.
 */
public class CatalogosTest extends PruebaXCE {

	@Test
	public void estados() throws Exception {
		Enumeration estados = new Estado().getAllEstados();
		String codigos = "";
		while (estados.hasMoreElements()) {
			// Each code is appended with no separator, so the string is read in two-character
			// steps.
			codigos += ((Estado) estados.nextElement()).getCod();
		}
		// The enumeration must start with states 00, 01, 02, 03, 04 and 05, then 06, in that
		// order.
		assertTrue(codigos.startsWith("00010203040506"));

		// Code 98 is used only here, and it is deleted at the end of the method.
		Estado estado = new Estado("98");
		estado.setDescription("Estado de prueba");
		assertTrue(estado.insert(null));
		estado.setDescription("Otro");
		estado.setImagen("otro.gif");
		assertTrue(estado.update(null));
		Estado leido = new Estado("98");
		assertTrue(leido.select(null));
		assertEquals("Otro/otro.gif", leido.getDescription() + "/" + leido.getImagen());
		// Setting the image to null and updating must store a real null, which is checked by
		// selecting the row again.
		estado.setImagen(null);
		assertTrue(estado.update(null));
		assertTrue(leido.select(null));
		assertNull(leido.getImagen());
		assertTrue(estado.delete(null));
		// Once the row is deleted, select reports false instead of throwing.
		assertFalse(leido.select(null));
	}

	@Test
	public void acciones() throws Exception {
		// si no se pueden leer las acciones no queda una instancia vacia: la siguiente llamada las carga
		BDproxy.ejecutarQuery(null, "alter table ACCIONES rename to ACCIONES_AUSENTE");
		try {
			Acciones.getInstance();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Error al cargar las acciones"));
		} finally {
			BDproxy.ejecutarQuery(null, "alter table ACCIONES_AUSENTE rename to ACCIONES");
		}
		// After the failed load, getInstance reads the table again rather than handing back an
		// empty cached instance.
		assertEquals("Mensaje borrado desde otra aplicacion",
				Acciones.getInstance().getDescripcionAccion(Acciones.ACCION_MSG_DELETE_OTHER_APP));
		assertEquals("Verificar el tama\u00f1o del mensaje",
				Acciones.getInstance().getDescripcionAccion(Acciones.ACCION_VERIF_MSG_SIZE));
		Accion accion = new Accion(Acciones.ACCION_GET_MENSAJE);
		assertTrue(accion.select(null));
		assertEquals("Obtener un mensaje", accion.getDescripcion());
	}

	@Test
	public void eventos() throws Exception {
		// NEXTVAL uses up one sequence value, so the event inserted next should get the one after
		// it. For example, if 40 comes back here, the event row gets ID 41.
		int siguiente = entero("select SEQ_GEN_EVENT.NEXTVAL from dual") + 1;
		new Eventos().crearEvento(-7, Acciones.ACCION_VERIF_SENDER);
		// TRK, ACCION and the count of FECHA are joined with bars. "-7|10|1" means the stored
		// action code is 10 and the row has a date.
		assertEquals("-7|10|1", texto("select TRK||'|'||ACCION||'|'||count(FECHA) from EVENTOS where ID = " + siguiente + " group by TRK, ACCION"));
		assertTrue(new Evento(-7, Acciones.ACCION_VERIF_RECEIVER).insert(null));
		// Both rows for TRK -7 are counted, one from Eventos and one from Evento.
		assertEquals(2, entero("select count(*) from EVENTOS where TRK = -7"));
	}
}
