/*
 * Covers BDproxy's static helpers. These are single updates that return a row count, batches given
 * as an Enumeration that are undone as a whole when one statement fails, prepared statements run
 * on a caller's connection, and single-value selects with their no-row results. Also covered are
 * string enumerations, combo lines with one entry marked selected, and filling ObjetoPersistente
 * objects from query rows.
 */
package es.zenmeto.xcemail.client.core.utils.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zenmeto.xcemail.PruebaXCE;
import es.zenmeto.xcemail.client.core.members.Member;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class BDproxyTest extends PruebaXCE {

	/**
	 * Only planners with the BD- prefix are read, sorted by id, so the output does not depend on
	 * rows written by other tests.
	 */
	private static final String PLANNERS = "select PLANNERID, PLANNER from PLANNER where PLANNERID like 'BD-%' order by PLANNERID";

	/**
	 * Renders each line as code=description, with * when seleccionado is not empty. For example,
	 * BD-B selected gives BD-B=dos*;.
	 */
	private static String combo(Enumeration<LineaCombo> lineas) {
		String texto = "";
		while (lineas.hasMoreElements()) {
			LineaCombo linea = lineas.nextElement();
			texto += linea.nCodigo + "=" + linea.nDescripcion + (linea.seleccionado.isEmpty() ? "" : "*") + ";";
		}
		return texto;
	}

	@Test
	public void consultasYActualizaciones() throws Exception {
		// The return value is the number of rows affected.
		assertEquals(1, BDproxy.ejecutarQuery(null, "insert into PLANNER (PLANNERID, PLANNER) values ('BD-A', 'uno')"));
		Vector<String> sqls = new Vector<String>();
		sqls.add("insert into PLANNER (PLANNERID, PLANNER) values ('BD-B', 'dos')");
		sqls.add("update PLANNER set PLANNER = 'UNO' where PLANNERID = 'BD-A'");
		BDproxy.ejecutarQueryEnumeration(null, sqls.elements());
		// The prepared statement is created on this connection, which is then passed to BDproxy
		// and closed here by the caller.
		Connection con = BDproxy.getConnection();
		PreparedStatement ps = con.prepareStatement("insert into PLANNER (PLANNERID, PLANNER) values (?, 'tres')");
		ps.setString(1, "BD-C");
		Vector<PreparedStatement> preparadas = new Vector<PreparedStatement>();
		preparadas.add(ps);
		BDproxy.ejecutarQueryPreparedStatement(con, preparadas);
		con.close();

		assertEquals(3, BDproxy.selectInt(null, "select count(*) from PLANNER where PLANNERID like 'BD-%'"));
		// When no row matches, selectInt returns -1 and selectString returns null.
		assertEquals(-1, BDproxy.selectInt(null, "select 1 from PLANNER where PLANNERID = 'BD-Z'"));
		assertEquals("UNO", BDproxy.selectString(null, "select PLANNER from PLANNER where PLANNERID = 'BD-A'"));
		assertNull(BDproxy.selectString(null, "select PLANNER from PLANNER where PLANNERID = 'BD-Z'"));
		Enumeration<String> ids = BDproxy.selectEnumerationString(null, PLANNERS);
		assertEquals("BD-A", ids.nextElement());

		assertEquals("BD-A=UNO;BD-B=dos*;BD-C=tres;", combo(BDproxy.getVectorCombo(null, PLANNERS, "PLANNERID", "PLANNER", "BD-B", false)));
		// With the last argument true, a first line is added with code * and an empty description,
		// ahead of the rows.
		assertEquals("*=;BD-A=UNO;BD-B=dos;BD-C=tres*;", combo(BDproxy.getVectorCombo(null, PLANNERS, "PLANNERID", "PLANNER", "BD-C", true)));

		// Each row's columns are loaded into a Member, the Member passed in giving the type.
		Vector<ObjetoPersistente> miembros = BDproxy.getVector("select COD, DESCRIPTION, MAIL, INTERNALMEMBER from MEMBERS where COD = 'TEMI1'", new Member());
		assertEquals("temi1@prueba.es", ((Member) miembros.firstElement()).getMail());
		assertTrue(BDproxy.getEnumeration("select COD, DESCRIPTION, MAIL, INTERNALMEMBER from MEMBERS where COD = 'TEMI1'", new Member()).hasMoreElements());
	}

	@Test
	public void errorSqlDeshaceElLote() throws Exception {
		Vector<String> sqls = new Vector<String>();
		sqls.add("insert into PLANNER (PLANNERID, PLANNER) values ('BD-ROLLBACK', 'x')");
		// The second statement fails because the table does not exist, after the first has already
		// run.
		sqls.add("insert into TABLA_QUE_NO_EXISTE values (1)");
		try {
			BDproxy.ejecutarQueryEnumeration(null, sqls.elements());
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("BDProxy::ejecutarQuery -> Error SQL"));
		}
		// The first insert is undone as well, so the batch leaves no rows behind.
		assertEquals(0, BDproxy.selectInt(null, "select count(*) from PLANNER where PLANNERID = 'BD-ROLLBACK'"));
		try {
			BDproxy.selectInt(null, "select * from TABLA_QUE_NO_EXISTE");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("BDProxy::selectInt -> Error SQL"));
		}
	}
}
