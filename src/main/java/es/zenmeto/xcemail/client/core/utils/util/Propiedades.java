/*
 * Loads a properties file once and serves the same Properties object to every instance through a
 * static cache. The file location depends only on the os.name system property.
 */
package es.zenmeto.xcemail.client.core.utils.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class Propiedades
{
	private static Properties objetoPropiedades = null;
	
	
	public Properties getProperties() throws Exception
	{
		// A failed load leaves the cache null, so the next call tries again.
		if (objetoPropiedades == null)
			cargarFichero();
		
		return objetoPropiedades;
	}
	
	
	private void cargarFichero() throws Exception
	{
		try 
		{
			String separator = System.getProperty("file.separator");
			String systema = System.getProperty("os.name");
			String properties_file = "entornos.properties";
			String file_properties = null;
			
			// Only the name Windows 2000, in any case, selects the fixed project path on drive C;
			// every other system reads entornos.properties under /tmp.
			if (systema.equalsIgnoreCase("Windows 2000")) 
				file_properties = "file:/C:"+separator+"proyectos"+separator+"ine"+separator+"java"+separator+"OrgUsuarios"+separator+"IeciJar"+separator+"src"+separator+"properties"+separator+properties_file;
			else
				file_properties = "file:/tmp"+separator+properties_file;
			
			System.out.println("Cargando el fichero de propiedades: " + file_properties);
		
			URL url = new URL(file_properties);
			Properties propiedades = new Properties();
			try (InputStream is = url.openStream()) {
				propiedades.load(is);
			}
			objetoPropiedades = propiedades;
	
		} 
		
		
		catch (Exception e) {
			// The error is printed to standard error and rethrown to the caller of getProperties.
			System.err.println(e);
			throw e;
		}
		
	}	
}
