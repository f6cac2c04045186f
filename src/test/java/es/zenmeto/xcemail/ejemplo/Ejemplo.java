package es.zenmeto.xcemail.ejemplo;

import es.zenmeto.xcemail.client.core.members.Member;
import es.zenmeto.xcemail.client.core.msgs.MensajeEntrada;
import es.zenmeto.xcemail.client.core.msgs.MensajeTRK;
import es.zenmeto.xcemail.client.core.msgs.MessagesTypes;
import es.zenmeto.xcemail.client.core.receive.JXCEReceive;
import es.zenmeto.xcemail.client.core.receive.XCEReceiver;
import es.zenmeto.xcemail.client.core.send.JXCESubmit;
import es.zenmeto.xcemail.client.core.send.XCESubmitter;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Ejemplo de uso de la libreria. Hace de servidor de aplicaciones y de su base de datos Oracle:
 * H2 en memoria (MODE=Oracle) con el esquema que se distribuye, publicado en el JNDI de simple-jndi
 * bajo el nombre de xcemail.properties, junto a la configuracion de logs. Despues usa la libreria
 * como lo haria una aplicacion.
 */
public class Ejemplo {

	/** Indica si el servidor ya esta preparado (se prepara una sola vez por JVM) */
	private static boolean preparado = false;

	/**
	 * Prepara lo que da el servidor de aplicaciones: la base de datos con el esquema, el DataSource
	 * y la configuracion de logs en JNDI, y el fichero /tmp/entornos.properties de LogUtil.
	 */
	public static synchronized void prepararServidor() throws Exception {
		// The flag is set only at the end, so after a failed step the next call repeats every
		// step.
		if (preparado) {
			return;
		}
		Properties props = new Properties();
		InputStream is = Ejemplo.class.getResourceAsStream("/conf/properties/xcemail.properties");
		props.load(is);
		is.close();

		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes;
		// without it, closing con would drop the schema just loaded.
		ds.setURL("jdbc:h2:mem:xcemail;MODE=Oracle;DB_CLOSE_DELAY=-1");
		Connection con = ds.getConnection();
		con.createStatement().execute("RUNSCRIPT FROM 'classpath:/conf/sql/xcemail.sql' CHARSET 'UTF-8'");
		con.close();

		InitialContext ctx = new InitialContext();
		publicar(ctx, props.getProperty("xcemail.ds.name"), ds);
		publicar(ctx, "java:comp/env/config/logs", "/conf/properties/logs.properties");

		Files.copy(Ejemplo.class.getResourceAsStream("/entornos.properties"),
				Paths.get("/tmp/entornos.properties"), StandardCopyOption.REPLACE_EXISTING);
		preparado = true;
	}

	/**
	 * Publica un objeto en JNDI creando antes los contextos intermedios de su nombre.
	 */
	private static void publicar(InitialContext ctx, String nombre, Object valor) throws NamingException {
		// Every prefix except the full name is created as a subcontext:
		// "java:comp/env/config/logs" creates "java:comp", "java:comp/env" and
		// "java:comp/env/config", then binds. A name without "/" is bound directly.
		String[] partes = nombre.split("/");
		String ruta = partes[0];
		for (int i = 1; i < partes.length; i++) {
			// Ignoring an existing context lets several names share the same parents.
			try {
				ctx.createSubcontext(ruta);
			} catch (NameAlreadyBoundException e) {
				// el contexto ya existe
			}
			ruta += "/" + partes[i];
		}
		ctx.bind(nombre, valor);
	}

	/**
	 * Compone un mensaje de formato fijo: tipo en los caracteres 20-25, emisor en 25-30,
	 * receptor en 30-35 e id de proceso en 133-153, con la longitud indicada.
	 */
	public static String componerMensaje(String tipo, String emisor, String receptor, String idProceso, int longitud) {
		StringBuilder sb = new StringBuilder();
		// Widths add up to 20+5+5+5 = 35. Values are padded but not cut, so a longer code shifts
		// every later field.
		sb.append(String.format("%-20s%-5s%-5s%-5s", "XCEMAIL", tipo, emisor, receptor));
		// 35 + 98 places the id at 133, ending at 153.
		sb.append(String.format("%-98s%-20s", "DATOS", idProceso));
		while (sb.length() < longitud) {
			sb.append('.');
		}
		// With longitud 200 there are 47 dots after 153. A longitud under 153 cuts the id.
		return sb.substring(0, longitud);
	}

	public static void main(String[] args) throws Exception {
		prepararServidor();

		new Member("EMI01", "Emisor de ejemplo", "Emisor@Ejemplo.es", true).insert(null);
		new Member("REC01", "Receptor de ejemplo", "receptor@ejemplo.es", false).insert(null);
		MessagesTypes tipo = new MessagesTypes();
		tipo.setCod("PED01");
		tipo.setDescription("Pedido");
		// Kept equal to the longitud passed to componerMensaje.
		tipo.setSizemsg(200);
		tipo.insert(null);

		XCESubmitter emisor = JXCESubmit.getXCESubmitter();
		emisor.setEmisor("EMI01");
		emisor.setReceptor("REC01");
		emisor.setTipoMensaje("PED01");
		emisor.setMensaje(componerMensaje("PED01", "EMI01", "REC01", "PROCESO-0001", 200));
		int trkSalida = emisor.submit();
		System.out.println("submit(): TRK " + trkSalida);

		emisor.setMensaje(componerMensaje("PED01", "EMI01", "REC01", "PROCESO-0002", 200));
		int trkEntrada = emisor.internalSubmit();
		System.out.println("internalSubmit(): TRK " + trkEntrada);

		XCEReceiver receptor = JXCEReceive.getXCEReceiver();
		Enumeration mensajes = receptor.getMensajes(10);
		while (mensajes.hasMoreElements()) {
			// The cast requires every element to be a MensajeEntrada.
			MensajeTRK mensaje = new MensajeTRK((MensajeEntrada) mensajes.nextElement());
			System.out.println("Bandeja de entrada: TRK " + mensaje.getTrk() + ", estado " + mensaje.getEstado()
					+ ", insertado " + mensaje.getFecha_insert() + ", proceso " + mensaje.getId_proceso());
			receptor.eliminarBandejaEntrada(mensaje);
			System.out.println("Eliminado de la bandeja de entrada: TRK " + mensaje.getTrk() + ", estado " + mensaje.getEstado());
		}

		System.out.println("submitOK(" + trkSalida + "): " + emisor.submitOK(String.valueOf(trkSalida)));
	}
}
