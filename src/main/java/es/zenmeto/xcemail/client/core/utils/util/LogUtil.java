/*
 * Writes log lines and exception stack traces through a single static file writer shared by the
 * whole process. log() filters by a static minimum level and opens the writer lazily on the first
 * accepted message, using the logFile property from Propiedades. It then appends each message and
 * flushes it. The nested writer rotates the file once it exceeds two million bytes, renaming it
 * with a timestamp and starting a new one.
 */
package es.zenmeto.xcemail.client.core.utils.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
	public static final int LOG_BROWSER = 0;
	public static final int LOG_INFO = 1;
	public static final int LOG_MINOR = 2;
	public static final int LOG_MAJOR = 3;
	public static final int LOG_CATASTHROPHE = 4;

	private static int logLevel = 0;
	private static int traceLevel = 100;

	private static LogWriter logWriter = null;

	private static String getStackTrace(Throwable throwable) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		printWriter.close();

		return stringWriter.toString();
	}


	public static void log(int messageLevel, Object object, String properties_file) {
		
		
		
		// With logLevel at 0, every message level from LOG_BROWSER upward passes.
		if (logLevel > messageLevel)
			return;
		
		

		try {
			
			
			// Initialisation is retried on each call until the PrintWriter opens, since logWriter
			// is only set once out is non-null.
			if (logWriter == null) {
				LogWriter.setLogWriter(properties_file);
				// only mark as initialised once the writer could be opened
				if (LogWriter.out != null)
					logWriter = new LogWriter();
			}
			
			
			
			// Throwables are logged as their full stack trace text rather than their toString.
			if (object instanceof Throwable) {
				LogWriter.log(getStackTrace((Throwable) object));
			} else {
				LogWriter.log(object.toString());
			}
			
		}
		
		
		
		catch (UnsatisfiedLinkError exc) {
			// Failures while logging are printed to standard output and never propagate to the
			// caller.
			System.out.println(exc);
		}
		
		catch (Exception exc) {
			System.out.println(exc);
		}
		
		
		

	}

	
	/**
	 * Clase para imprimir las trazas
	 * 
	 *
	 */
	static class LogWriter 
	{

	   private static PrintWriter out;
	   private static String fileName;
	   

	   public static void setLogWriter(String properties_file) throws Exception
	   {	
		   try
		   {
			   	Propiedades p = new Propiedades();
			    fileName = p.getProperties().getProperty("logFile");
			    
			    out = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true), 1024));
		   }
		   
		   catch (Exception e)
		   {
			   System.out.println(e);
		   }
	   }

	   
	   
	   static void log(String s) 
	   {
	      
		  File f = new File(fileName);
	      // The size check runs before each write, so one file can exceed 2,000,000 bytes by the
	      // last message written before rotation.
	      if (f.length() > 2000000) {
	         newLogWriter();
	      }

	      out.println(s);
	      out.flush();
	   }

	   
	   
	   private static void newLogWriter() 
	   {
	      out.close();
		  File oldFile = new File(fileName);
	      // A log named app.log is renamed to app.log.yyyyMMddHHmmss.rot, and the reopened writer
	      // truncates rather than appends.
	      File newFile = new File(fileName + "." + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".rot");
	      oldFile.renameTo(newFile);

	      try 
	      {
	    	out = new PrintWriter(new BufferedWriter(new FileWriter(fileName), 1024));
	      }
	      catch (Exception e) 
	      {
	    	System.out.println(e);
	      }
	   }

	}	
}
