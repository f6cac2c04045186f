/*
 * Checks XCECalendar and Calendario parsing, text and SQL formats, day of week, date validation,
 * arithmetic across a year boundary and comparisons. The JVM default zone is switched before each
 * test and put back after it, so every expected value must hold whatever the zone of the machine.
 */
package es.zenmeto.xcemail.client.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zenmeto.xcemail.client.core.utils.util.Calendario;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * XCECalendar y Calendario, con la JVM en una zona distinta de la suya (Europe/Madrid).
 */
public class FechasTest {

	/**
	 * The zone in force before the test, put back by restaurarZona.
	 */
	private TimeZone zonaMaquina;

	@Before
	public void otraZona() {
		zonaMaquina = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
	}

	@After
	public void restaurarZona() {
		TimeZone.setDefault(zonaMaquina);
	}

	@Test
	public void formatosYValidacion() throws Exception {
		XCECalendar fecha = new XCECalendar("10/12/2026 20:15:02");
		assertEquals("10/12/2026 20:15:02", fecha.toString());
		assertEquals("to_date('10/12/2026 20:15:02','dd/mm/yyyy hh24:mi:ss')", fecha.getSQLFormat());
		// Other accepted input forms are yyyyMMdd HHmm, yyyyMMdd and dd/MM/yyyy HH:mm. Any missing
		// hour, minute or second becomes zero.
		assertEquals("10/12/2026 20:15:00", new XCECalendar("20261210 201500").toString());
		assertEquals("10/12/2026 00:00:00", new XCECalendar("20261210").toString());
		assertEquals("10/12/2026 20:15:00", new XCECalendar("10/12/2026 20:15").toString());
		// 10/12/2026 is a Thursday and gives 4, while Sunday 13/12/2026 gives 7, so Monday counts
		// as 1.
		assertEquals(4, fecha.getDiaSemana());
		assertEquals(7, new XCECalendar(13, 12, 2026).getDiaSemana());

		// February 31, a two-digit year and an unpadded day or month are all rejected.
		assertFalse(XCECalendar.esValida("31/02/2026"));
		assertFalse(XCECalendar.esValida("10/12/26 10:00"));
		assertFalse(XCECalendar.esValida("1/1/26"));
		try {
			new XCECalendar(31, 2, 2026);
			fail();
		} catch (XCECalendarException e) {
			// The message joins day, month and year with no separators: 31, 2, 2026 gives 3122026.
			assertEquals("Fecha no válida: 3122026", e.getMessage());
		}
	}

	@Test
	public void comparacionesYSumas() throws Exception {
		XCECalendar antes = new XCECalendar("31/12/2026 23:00:00");
		XCECalendar fecha = new XCECalendar("31/12/2026 23:00:00");
		// 23:00 plus one hour rolls over to 00:00 on 01/01/2027, then 30 minutes and 15 seconds
		// are added.
		fecha.addHoras(1);
		fecha.addMinutos(30);
		fecha.addSegundos(15);
		assertEquals("01/01/2027 00:30:15", fecha.toString());
		// Going back two days crosses the year again and lands on 30/12/2026.
		fecha.addDias(-2);
		assertEquals("30/12/2026 00:30:15", fecha.toString());
		assertTrue(fecha.before(antes));
		assertTrue(antes.after(fecha));
		XCECalendar despues = new XCECalendar(1, 1, 2027, 0, 0, 0);
		// between is true when the date lies inside the range and false when it lies past the end.
		assertTrue(antes.between(fecha, despues));
		assertFalse(despues.between(fecha, antes));
	}

	@Test
	public void calendario() throws Exception {
		Calendario fecha = new Calendario("10/12/2026 20:00:00");
		assertEquals("10/12/2026 20:00:00", fecha.getFormatoFechaHora());
		assertEquals("to_date('10/12/2026 20:00:00','dd/mm/yyyy hh24:mi:ss')", fecha.getSQLFormat());
		// The hour comes back as two digits.
		assertEquals("20", fecha.getHoraFormateada());
		assertEquals(4, fecha.getDiaSemana());
		fecha.sumarDia(1);
		assertEquals("11/12/2026", fecha.getFecha());
		// A Calendario built from a date alone is set at midnight, so it falls before the 11th.
		assertTrue(new Calendario("10/12/2026").isBefore(fecha));
	}
}
