package es.zenmeto.xcemail;

import es.zenmeto.xcemail.client.core.members.Member;
import es.zenmeto.xcemail.client.core.msgs.MessagesTypes;
import es.zenmeto.xcemail.client.core.send.JXCESubmit;
import es.zenmeto.xcemail.client.core.send.XCESubmitter;
import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.ejemplo.Ejemplo;

import org.junit.BeforeClass;

/**
 * Base de los tests: prepara el servidor del ejemplo (H2, JNDI) y los datos de envio comunes.
 */
public abstract class PruebaXCE {

	/** Tipo de mensaje de 200 caracteres */
	protected static final String TIPO = "TT200";

	/** Tipo de mensaje de cualquier longitud (SIZEMSG -1) */
	protected static final String TIPO_LIBRE = "TTANY";

	/**
	 * Runs once per test class; the TEMI1 check keeps the shared database from getting the sample
	 * members and types a second time.
	 */
	@BeforeClass
	public static void prepararServidor() throws Exception {
		Ejemplo.prepararServidor();
		if (!new Member("TEMI1").cargar()) {
			new Member("TEMI1", "Emisor de prueba", "temi1@prueba.es", true).insert(null);
			new Member("TREC1", "Receptor de prueba", "trec1@prueba.es", false).insert(null);
			insertarTipo(TIPO, 200);
			insertarTipo(TIPO_LIBRE, -1);
		}
	}

	private static void insertarTipo(String cod, int size) throws Exception {
		MessagesTypes tipo = new MessagesTypes();
		tipo.setCod(cod);
		tipo.setDescription("Tipo de prueba");
		tipo.setSizemsg(size);
		tipo.insert(null);
		// Clears the static list of types so the next lookup rereads the table and finds the new
		// type.
		MessagesTypes.vectorMsgTypes = null;
	}

	/** Un envio valido de TEMI1 a TREC1 del tipo TIPO */
	protected static XCESubmitter nuevoEnvio(String idProceso) {
		XCESubmitter envio = JXCESubmit.getXCESubmitter();
		envio.setEmisor("TEMI1");
		envio.setReceptor("TREC1");
		envio.setTipoMensaje(TIPO);
		// The body is built to exactly 200 characters, the size of TIPO; a body of any other
		// length is rejected on submit.
		envio.setMensaje(Ejemplo.componerMensaje(TIPO, "TEMI1", "TREC1", idProceso, 200));
		return envio;
	}

	/**
	 * Gives -1 when the query returns no row, as BDproxyTest checks.
	 */
	protected static int entero(String sql) throws Exception {
		return BDproxy.selectInt(null, sql);
	}

	protected static String texto(String sql) throws Exception {
		return BDproxy.selectString(null, sql);
	}
}
