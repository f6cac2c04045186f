package es.zenmeto.xcemail.client.core.utils.util;

/**
 * Utilidades para el tratamiento de cadenas de texto
 */
public class Parseador
{

	/**
	 * Reemplaza todas las apariciones de una cadena por otra
	 * @param texto cadena original (puede ser null)
	 * @param buscar cadena a buscar
	 * @param reemplazo cadena por la que se sustituye
	 * @return el texto con los reemplazos realizados, o null si el texto es null
	 */
	public static String replace(String texto, String buscar, String reemplazo)
	{
		if (texto == null)
			return null;
		return texto.replace(buscar, reemplazo);
	}
}
