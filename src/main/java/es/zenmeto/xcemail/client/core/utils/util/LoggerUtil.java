/*
 * Appends timestamped messages and exception traces to a size-capped log file. The file's name,
 * directory, maximum length and level come from a classpath properties resource, under keys
 * prefixed by a class name. The constructor configures the instance and creates the file with a
 * header line if it is absent. Each write then checks the size, rotates if needed, and opens,
 * appends to and closes the file, so no handle stays open between calls. The public writers and
 * rotate are synchronized on the instance, which keeps rotation and appends from interleaving
 * within one logger.
 */
package es.zenmeto.xcemail.client.core.utils.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class LoggerUtil{
   private File logFile;
   private String logFName;
   private String logDName;
   private File logDir;
   private long logMaxSize;
   private PrintWriter pw;
   private int level = 0;
   public static final int LOG_ERROR = 1;
   public static final int LOG_INFO = 2;
   public static final int LOG_DEBUG = 3;
   public static final int LOG_IGNORE = 4;


private synchronized void configure(String props, String className) throws IOException {

    // The resource path is resolved relative to this class's package unless it starts with a
    // slash.
    InputStream is = getClass().getResourceAsStream(props);
    Properties fileProps = new Properties();
    fileProps.load(is);
    is.close();
    is = null;
    // Keys are built as className plus a suffix: className Sender reads Sender.logFileName,
    // Sender.logDir, Sender.logMaxLength and Sender.logLevel.
    logFName = fileProps.getProperty(className+".logFileName");
    logDName = fileProps.getProperty(className+".logDir");
    logMaxSize = Long.parseLong(fileProps.getProperty(className+".logMaxLength"));
    String nivel = fileProps.getProperty(className+".logLevel");

    // ALL maps to 4 so that LOG_IGNORE messages are also written. An unrecognised value leaves
    // level at 0, and then write(String,int) writes nothing.
    if (nivel.equals("ALL"))
       level = 4;
    else if (nivel.equals("DEBUG"))
       level = LOG_DEBUG;
    else if (nivel.equals("INFO"))
       level = LOG_INFO;
    else if (nivel.equals("ERROR"))
       level = LOG_ERROR;
    else if (nivel.equals("NONE"))
       level = 0;
 }


 public LoggerUtil(String propsFile,String className) throws IOException {

    configure(propsFile,className);

    logDir = new File(logDName);
    logFile = new File(logDir,logFName);

    try
    {
        // An existing file is kept as it is and appended to later; only a new file gets the "Log
        // creado" header.
        if (! logFile.exists())
        {
            pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile)));
            SimpleDateFormat sdf = new SimpleDateFormat ("dd.MM.yy HH:mm:ss");
            pw.println(sdf.format(new Date())+" Log creado");
            pw.flush();
            pw.close();
            pw = null;
        }
    }
    catch (IOException e)
    {
    	// An IOException is rethrown with the directory in the message, while other exceptions are
    	// only printed and construction still succeeds.
    	System.out.println("****Error LoggerUtil(String propsFile, String className): " + e);
    	throw new IOException("No se puede crear fichero log: "+logDir);
    }
    catch (Exception e)
    {
    	System.out.println("****Error LoggerUtil(String propsFile, String className): " + e);
    }
 }


public synchronized void write(String msg,int logLevel) throws IOException {
	try{
		// Writes when the configured level is at least the message level. With INFO (2), LOG_ERROR
		// and LOG_INFO messages are kept and LOG_DEBUG (3) is dropped.
		if (level >= logLevel)
			{
			// The size check comes before appending, so the file can grow past logMaxSize by one
			// message before the next call rotates it.
			if (logFile.length() >= logMaxSize)
			    {
			    rotate();
			    }

			pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile,true)));
			SimpleDateFormat sdf = new SimpleDateFormat ("dd.MM.yy HH:mm:ss");
			pw.println(sdf.format(new Date())+" "+msg);

			pw.flush();
			pw.close();
			pw = null;
			}
	}
	catch (IOException e){
		// I/O failures are rethrown as a generic "Log Error" after the message that could not be
		// written is printed; other exceptions are printed and swallowed.
		System.out.println("****Error write(String msg,int logLevel): " + e);
		System.out.println("****Error write(String msg,int logLevel) TRAZA: " + msg);
		throw new IOException("Log Error");
	}
	catch (Exception e){
		System.out.println("****Error write(String msg,int logLevel): " + e);
		System.out.println("****Error write(String msg,int logLevel) TRAZA: " + msg);
	}
 }



 public synchronized void write(Exception e) throws IOException {
	 try
	 {
		 // Exception entries ignore the configured level, and each is written as a message line,
		 // the full stack trace and a blank line.
		 if (logFile.length() >= logMaxSize)
     	 {
			 rotate();
	     }
	     pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile,true)));
	     SimpleDateFormat sdf = new SimpleDateFormat ("dd.MM.yy HH:mm:ss");
	     String msg = sdf.format(new Date())+" *** Exception: "+e.getMessage();
	     pw.println(msg);
	     e.printStackTrace(pw);

	     pw.println();
	     pw.flush();
	     pw.close();
	     pw = null;
	 }
	 catch (IOException ioe)
	 {
		 System.out.println("****Error write(Exception e): " + ioe);
		 System.out.println("****Error write(Exception e) TRAZA: " + e);
		 throw new IOException("Log Error");
	 }
	 catch (Exception ex)
	 {
		 System.out.println("****Error write(Exception e): " + ex);
		 System.out.println("****Error write(Exception e) TRAZA: " + e);
	 }
 }


 public synchronized void rotate() throws IOException {
	 try
	 {
		 SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMddHHmmss");
		 String fecha = sdf.format(new Date());
		 // The backup is named logFName.yyyyMMddHHmmss.rot in the same directory. A second
		 // rotation within the same second deletes the earlier backup of that name before
		 // renaming.
		 String backupLog = logFName + "."+fecha+".rot";
		 File oldLogFile = new File(logDir,backupLog);
		 if (oldLogFile.exists())
			 oldLogFile.delete();
		 logFile.renameTo(oldLogFile);
		 // Recreates the log file with only the header line, so the next write appends after it.
		 pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile)));
	     sdf = new SimpleDateFormat ("dd.MM.yy HH:mm:ss");
	     pw.println(sdf.format(new Date())+" Log creado");
	     pw.flush();
	     pw.close();
	     pw = null;
	 }
	 catch (IOException e)
	 {
		 System.out.println("****Error rotate(): " + e);
		 throw new IOException("Log Error");
	 }
	 catch (Exception ex)
	 {
		 System.out.println("****Error rotate(): " + ex);
	 }
 }
}
