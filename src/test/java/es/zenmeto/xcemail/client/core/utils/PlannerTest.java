/*
 * Planner keeps a week as seven 9-character blocks: a run flag, then start time HHmm, then end
 * time HHmm. An unknown id gets every day enabled from 0000 to 2359 and plannerSw false. A stored
 * matrix is read per day, changed through the setters and saved with update. The one-argument
 * methods act on the current day.
 */
package es.zenmeto.xcemail.client.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import es.zenmeto.xcemail.PruebaXCE;
import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;

import org.junit.Test;

public class PlannerTest extends PruebaXCE {

	/**
	 * Blocks for days 1 to 7 are 108001800, 100001200, 000002359, and then 100002359 four times.
	 * Day 1 runs 08:00 to 18:00, and day 3 is switched off.
	 */
	private static final String MATRIZ = "108001800100001200000002359100002359100002359100002359100002359";

	@Test
	public void plannerDesconocidoEs24x7() throws Exception {
		Planner planner = new Planner("NO-EXISTE");
		assertFalse(planner.plannerSw);
		assertEquals("100002359100002359100002359100002359100002359100002359100002359", planner.getPlannerTableDataField());
		assertTrue(planner.execute(7));
		// Day numbers start at 1, and the start and end of the day are returned as HHmm text.
		assertEquals("0000-2359", planner.getInicioJornada(3) + "-" + planner.getFinJornada(3));
	}

	@Test
	public void matrizGuardadaSeLeeYSeActualiza() throws Exception {
		BDproxy.ejecutarQuery(null, "insert into PLANNER (PLANNERID, PLANNER) values ('PL-PRUEBA', '" + MATRIZ + "')");
		Planner planner = new Planner("PL-PRUEBA");
		assertTrue(planner.plannerSw);
		assertTrue(planner.execute(1));
		assertFalse(planner.execute(3));
		assertEquals("08:00-18:00", planner.getInicioJornadaHoras(1) + ":" + planner.getInicioJornadaMinutos(1)
				+ "-" + planner.getFinJornadaHoras(1) + ":" + planner.getFinJornadaMinutos(1));

		// Days 1 to 7 map to characters 0 to 62 of the matrix, so day 3 is characters 18 to 26.
		planner.setExecute(3, true);
		planner.setInicioJornadaHoras(3, "09");
		planner.setInicioJornadaMinutos(3, "30");
		// setFinJornada takes hours and minutes together as one HHmm string.
		planner.setFinJornada(3, "1745");
		assertTrue(planner.update(null));
		// Read back from the database, day 3 is now enabled from 09:30 to 17:45.
		assertEquals("109301745", new Planner("PL-PRUEBA").getPlannerTableDataField().substring(18, 27));
	}

	@Test
	public void jornadaDeHoy() throws Exception {
		String ahora = new XCECalendar().getFechaFormato("HHmm");
		// The test is skipped during the two edge minutes of the default 0000 to 2359 day, so the
		// inJornada checks do not depend on how those edges compare.
		assumeFalse(ahora.equals("2359") || ahora.equals("0000"));
		Planner planner = new Planner("NO-EXISTE");
		assertTrue(planner.inJornada());
		assertTrue(planner.executeNow());
		// The one-argument setters change the current day, which is the day executeNow and
		// inJornada check.
		planner.setExecute(false);
		assertFalse(planner.executeNow());
		planner.setExecute(true);
		planner.setInicioJornada("0000");
		// With start and end both at 0000, the current time is outside the working day.
		planner.setFinJornada("0000");
		assertFalse(planner.inJornada());
	}
}
