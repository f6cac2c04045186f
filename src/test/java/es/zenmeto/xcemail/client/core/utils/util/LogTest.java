package es.zenmeto.xcemail.client.core.utils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.zenmeto.xcemail.PruebaXCE;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class LogTest extends PruebaXCE {

	private static String leer(File fichero) throws Exception {
		return new String(Files.readAllBytes(fichero.toPath()), "ISO-8859-1");
	}

	private static File[] rotados() {
		return new File("/tmp").listFiles((dir, nombre) -> nombre.startsWith("xcemail-prueba.log.") && nombre.endsWith(".rot"));
	}

	@Test
	public void loggerUtilNivelesYRotacion() throws Exception {
		File log = new File("/tmp/xcemail-prueba.log");
		log.delete();
		for (File f : rotados()) {
			f.delete();
		}
		LoggerUtil logger = new LoggerUtil("/logs-prueba.properties", "prueba");
		logger.write("linea de error", LoggerUtil.LOG_ERROR);
		logger.write("linea de info", LoggerUtil.LOG_INFO);
		logger.write("linea de debug", LoggerUtil.LOG_DEBUG);
		String contenido = leer(log);
		assertTrue(contenido.contains("Log creado"));
		assertTrue(contenido.contains("linea de error"));
		assertTrue(contenido.contains("linea de info"));
		assertFalse(contenido.contains("linea de debug"));

		while (log.length() < 300) {
			logger.write("relleno hasta superar logMaxLength", LoggerUtil.LOG_INFO);
		}
		logger.write("tras la rotacion", LoggerUtil.LOG_INFO);
		assertEquals(1, rotados().length);
		assertTrue(leer(rotados()[0]).contains("linea de error"));
		contenido = leer(log);
		assertTrue(contenido.contains("tras la rotacion"));
		assertFalse(contenido.contains("linea de error"));
	}

	@Test
	public void logUtilEscribeEnElFicheroDeEntornos() throws Exception {
		String linea = "LogUtil " + System.nanoTime();
		LogUtil.log(LogUtil.LOG_INFO, linea, null);
		assertTrue(new String(Files.readAllBytes(Paths.get("/tmp/xcemail.log")), "ISO-8859-1").contains(linea));
	}
}
