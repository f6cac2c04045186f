/*
 * Checks both loggers writing under /tmp. LoggerUtil takes its settings from a classpath resource,
 * drops debug lines and rotates past a small size. LogUtil takes its settings from
 * /tmp/entornos.properties, and rotates its log when it grows too large without losing earlier
 * lines. Rotated files are named after the log with a .rot ending.
 */
package es.zenmeto.xcemail.client.core.utils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.zenmeto.xcemail.PruebaXCE;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

public class LogTest extends PruebaXCE {

	private static String leer(File fichero) throws Exception {
		// ISO-8859-1 maps every byte to a character, so reading never fails on log content.
		return new String(Files.readAllBytes(fichero.toPath()), "ISO-8859-1");
	}

	private static File[] rotados(String log) {
		return new File("/tmp").listFiles((dir, nombre) -> nombre.startsWith(log + ".") && nombre.endsWith(".rot"));
	}

	/**
	 * Removes the live log and any rotated copies, so the counts of rotated files start from zero.
	 */
	private static void borrar(String log) {
		new File("/tmp", log).delete();
		for (File f : rotados(log)) {
			f.delete();
		}
	}

	@Test
	public void loggerUtilNivelesYRotacion() throws Exception {
		File log = new File("/tmp/xcemail-prueba.log");
		borrar(log.getName());
		// The debug line must not appear, so the level set in this resource excludes debug.
		LoggerUtil logger = new LoggerUtil("/logs-prueba.properties", "prueba");
		logger.write("linea de error", LoggerUtil.LOG_ERROR);
		logger.write("linea de info", LoggerUtil.LOG_INFO);
		logger.write("linea de debug", LoggerUtil.LOG_DEBUG);
		String contenido = leer(log);
		assertTrue(contenido.contains("Log creado"));
		assertTrue(contenido.contains("linea de error"));
		assertTrue(contenido.contains("linea de info"));
		assertFalse(contenido.contains("linea de debug"));

		// Writes until the file reaches 300 bytes. The next write must then produce exactly one
		// rotated file.
		while (log.length() < 300) {
			logger.write("relleno hasta superar logMaxLength", LoggerUtil.LOG_INFO);
		}
		logger.write("tras la rotacion", LoggerUtil.LOG_INFO);
		assertEquals(1, rotados(log.getName()).length);
		assertTrue(leer(rotados(log.getName())[0]).contains("linea de error"));
		contenido = leer(log);
		assertTrue(contenido.contains("tras la rotacion"));
		// Lines moved to the rotated file are no longer in the live log.
		assertFalse(contenido.contains("linea de error"));
	}

	@Test
	public void logUtilEscribeEnElFicheroDeEntornos() throws Exception {
		// sin /tmp/entornos.properties no se escribe, pero tampoco se queda sin configuracion para despues
		borrar("xcemail.log");
		Path entornos = Paths.get("/tmp/entornos.properties");
		// The file's bytes are saved before deletion and written back in finally, so later LogUtil
		// calls find it again.
		byte[] copia = Files.readAllBytes(entornos);
		Files.delete(entornos);
		try {
			LogUtil.log(LogUtil.LOG_INFO, "sin fichero de entornos", null);
		} finally {
			Files.write(entornos, copia);
		}

		// nanoTime makes the line unique, so it cannot match text left by an earlier run.
		String linea = "LogUtil " + System.nanoTime();
		LogUtil.log(LogUtil.LOG_INFO, linea, null);
		File log = new File("/tmp/xcemail.log");
		assertTrue(leer(log).contains(linea));

		// pasado el tamanyo maximo el log se rota a otro fichero y no se pierde
		Files.write(log.toPath(), new byte[2000001], StandardOpenOption.APPEND);
		LogUtil.log(LogUtil.LOG_INFO, "tras la rotacion", null);
		assertEquals(1, rotados(log.getName()).length);
		assertTrue(leer(rotados(log.getName())[0]).contains(linea));
		// After rotation the live log holds only the new line.
		assertEquals("tras la rotacion", leer(log).trim());
	}
}
