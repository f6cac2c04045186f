package es.zenmeto.xcemail.config.mail;

import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;
import es.zenmeto.xcemail.client.core.utils.util.LoggerUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.InitialContext;

/**
 * One row of the MAILSERVERS table. All instances share one static cache keyed by SERVERNAME, so a
 * load through any instance replaces what every other instance sees.
 */
public class MailServers extends ObjetoPersistente{
	/** Nombre del anfitrion */
	private String serverName 	= null;
	
	/** Direccion IP */
	private String serverIp 	= null;
	
	/** Almacenamos el puerto SMTP basico */
	private String smtpPort		= null;
	
	/** Almacenamos el puerto POP */
	private String popPort		= null;
	
	/** Almacenamos el nombre del usuario autorizado para acceder al POP */
	private String userPop		= null;
	
	/** Almacenamos el password del usuario autorizado para acceder al POP */
	private String passPop	 	= null;
	
	/** Instancia singleton */
	private static MailServers mailServers = null;
	
	/** Almacenamos todos los objetos MailServers */
	private static Hashtable hashMailServers = new Hashtable();
	
	/** File (path + filename) del fichero de incializacion de Log */
	String fileConfigLog = new String();
	
	/** Para escribir los logs */
	static LoggerUtil log = null;
	
	
	/** Escritura de Logs infoLog
	 * **/
	void infoLog(String msg) {
		try{
			// Log lines start with the simple class name, e.g. "MailServers.getSelect(): ...".
			getLog().write(getClass().getName().substring
				(getClass().getName().lastIndexOf(".")+1,
				getClass().getName().length())+ "."+ msg , LoggerUtil.LOG_INFO);
		} catch (IOException e) {
			// Falls back to standard output so a failed log write does not stop the caller.
			System.out.println("Error al escribir el log " + getClass().getName() + e + " MSG: "+ msg);
		}
	}
	
	/** Escritura de Logs errorLog
	 * **/	
	void errorLog(String msg) {
		try{
			getLog().write(getClass().getName().substring
				(getClass().getName().lastIndexOf(".")+1,
				getClass().getName().length())+ "."+ msg , LoggerUtil.LOG_ERROR);
		} catch (IOException e) {
			System.out.println("Error al escribir el log " + getClass().getName() + " MSG: "+ msg);}
	}
	
	/** Escritura de Logs debugLog
	 * **/	
	void debugLog(String msg) {
		try{
			getLog().write(getClass().getName().substring
					(getClass().getName().lastIndexOf(".")+1,
					getClass().getName().length())+ "."+msg, LoggerUtil.LOG_DEBUG);
		} catch (IOException e) {
			System.out.println("Error al escribir el log " + getClass().getName() + e + " MSG: "+ msg); 
		}
	}

	/** Obtenemos una instancia del Log
	 * **/	
	LoggerUtil getLog(){
		try{
			// The logger is static and created on first use, then shared by every instance.
			if (log==null){
				log = new LoggerUtil(initLog(),getClass().getName());
			}		
			return log;
		} catch (Exception e){
			System.err.println("Error al crear el log de"+
					getClass().getName() + " Error " + e);
			// A null return means the logger could not be created.
			return null;
		}
	}
	
	/** Inicializamos el componente
	 * **/
	String initLog(){
		// The JNDI lookup runs only while no logger exists. If it fails, the empty config path is
		// returned.
		if (log==null){
			try{
				InitialContext ctx = new InitialContext();
				// The log configuration file path comes from the environment entry config/logs.
				fileConfigLog = (String) ctx.lookup("java:comp/env/config/logs");
			} catch (Exception e) {
				System.out.println("initLog(): ****Error al incializar ReceiveConfig:" + e);
			}
		}
		return fileConfigLog;
	}

	/** Duplica las comillas simples para usar el valor dentro de un literal SQL.
	 * **/
	private static String escapeSql(String value) {
		// A null value stays null rather than being escaped.
		return value == null ? null : value.replace("'", "''");
	}

	/** Sentencia SQL para el log, con la clave POP enmascarada.
	 * **/
	private String sqlLog(String sql) {
		// Masks the POP password in logged SQL. The password must be escaped here exactly as
		// getInsert and getUpdate escape it, or the quoted literal will not match. For example,
		// a'b appears in the SQL as 'a''b'. replace masks every match, so another column with the
		// same value is masked too.
		return passPop == null ? sql : sql.replace("'"+ escapeSql(passPop) +"'", "'****'");
	}

	
	/** Constructor vacio; las propiedades se rellenan despues desde el ResultSet
	 * **/	
	public MailServers(){}
	
	/** Cargamos la lista de MailServers de BBDD en caso de no estar cargada o estar vacia.
	 * **/	
	public MailServers(boolean cargar){
		debugLog("MailServers(boolean load): Instanciamos la totalidad de los MailServers registrados en BBDD.");
		// The database is read only while the shared cache is empty. Later instances reuse the
		// cache until refresh is called. If the table itself is empty, every construction queries
		// it again.
		if (hashMailServers.isEmpty()) {
			loadMailServers();
		}
	}
	
	/** Refrescamos la lista con nuevos valores existentes en BD
	 * **/
	public void refresh(){
		loadMailServers();
	}
		
	/** Instanciamos un objeto MailServers con los parametros correspondientes a cada uno.
	 * 
	 *  @java.lang.String serverName
	 *  @java.lang.String serverIp
	 *  @java.lang.String smtpPort
	 *  @java.lang.String popPort
	 *  @java.lang.String userPop
	 *  @java.lang.String passPop
	 * **/		
	public MailServers(String serverName, String serverIp, String smtpPort, String popPort, 
							String userPop, String passPop){
		
		debugLog("MailServers(serverName, serverIp, smtpPort, popPort, userPop, passPop): " +
				"Asignando valores al objeto MailServers: ");
		
		this.serverName = serverName;
		debugLog("MailServers(serverName, serverIp, smtpPort, popPort, userPop, passPop): " +
				"SERVERNAME: "+ serverName);
		
		this.serverIp	= serverIp;
		debugLog("MailServers(serverName, serverIp, smtpPort, popPort, userPop, passPop): " +
				"SERVERIP: "+ serverIp);
		
		this.smtpPort	= smtpPort;
		debugLog("MailServers(serverName, serverIp, smtpPort, popPort, userPop, passPop): " +
				"SMTPPORT: "+ smtpPort);
		
		this.popPort	= popPort;
		debugLog("MailServers(serverName, serverIp, smtpPort, popPort, userPop, passPop): " +
				"POPPORT: "+ popPort);
		
		this.userPop	= userPop;
		debugLog("MailServers(serverName, serverIp, smtpPort, popPort, userPop, passPop): " +
				"USERPOP: "+ userPop);
		
		this.passPop	= passPop;
		debugLog("MailServers(serverName, serverIp, smtpPort, popPort, userPop, passPop): " +
				"PASSPOP: ****");
	}
	
	/** Obtenemos todos los objetos MailServers existentes en BBDD
	 * **/	
	private void loadMailServers(){
					
		String sql = "Select SERVERNAME, SERVERIP, SMTPPORT, " +
				"POPPORT, USERPOP, PASSPOP From MAILSERVERS";

		debugLog("loadMailServers(): Obteniendo la todalidad de los MailServers de BBDD en base a: ");
		
		Enumeration enumMailServers = null;

		debugLog("loadMailServers(): Query: " + sql );
		
		MailServers objPersistente = new MailServers();
		
		debugLog("loadMailServers(): ");
		
		try {
			debugLog("loadMailServers(): Obtenemos MailServers.");
			
			enumMailServers = BDproxy.getEnumeration(sql, objPersistente);
			
			debugLog("loadMailServers(): MailServers Obtenidos.");
			
			// A new table is built and the field is swapped, so enumerations taken from the old
			// table keep the old entries. If the query fails before this line, the previous cache
			// is kept. If it fails inside the loop, the cache holds only the rows read so far.
			hashMailServers = new Hashtable();
			if(enumMailServers.hasMoreElements()) {
				debugLog("loadMailServers(): Cargamos el objeto en hashMailServers.");
				
				while(enumMailServers.hasMoreElements()) {
					objPersistente = (MailServers) enumMailServers.nextElement();
					debugLog("loadMailServers(): Objeto a cargar con 'SERVERNAME': " + objPersistente.getServerName());
					// Rows with a duplicate SERVERNAME overwrite earlier ones, so the last row
					// wins. A null SERVERNAME makes Hashtable.put throw, which stops the load in
					// the catch below.
					hashMailServers.put(objPersistente.getServerName(),objPersistente);
				}
			}
			else {
				debugLog("loadMailServers(): No existe ningun MailServers en BBDD.");
			}
			debugLog("loadMailServers(): Cargados los objetos MailServers existentes en BBDD.");
		} catch (Exception e) {
			errorLog("loadMailServers(): ****Error al cargar los objetos MailServers de BBDD: "+ e);
		}
	}
	
	/** Obtenemos un objeto MailServers en base a su ServerName.
	 *  @String serverName
	 *  @return MailServers (objeto) || null
	 * **/		
	public MailServers getMailServer(String serverName){
		
		infoLog("getMailServer(String serverName): " +
					"Obteniendo objeto MailServers en base a 'SERVERNAME': " + serverName);
		
		// An empty cache returns null, the same as a name that is not found.
		if (hashMailServers != null && hashMailServers.size()>0){
		
			infoLog("getMailServer(String serverName): Objeto cargado.");
			
			return (MailServers)hashMailServers.get(serverName);
		}
		else {
			infoLog("getMailServer(String serverName): No existe coincidencias con ese nombre.");
			return null;
		}
	}
	
	/** Me devuelve la lista completa de Objetos MailServers.
	 * 
	 *  @return Enumeration
	 * **/	
	public Enumeration getMailServers(){
		return hashMailServers.elements();
	}
	
	/** Actualizamos la lista de objetos MailServers con el nuevo objeto.
	 *  @MailServers mailServer
	 * **/	 
	public void actualizaListaMailServers(MailServers mailServer){
		// Changes only the in-memory cache, not the database. Any cached entry with the same name
		// is replaced.
		hashMailServers.put(mailServer.getServerName(),mailServer);
	}

	/** Nombre del anfitrion
	 * 
	 *  @return java.lang.String serverName
	 * **/	
	public String getServerName() {
		debugLog("getServerName(): Retornando el valor 'serverName': " + this.serverName);
		return this.serverName;
	}

	/** Nombre del anfitrion
	 * 
	 *  @param java.lang.String serverName
	 * **/	
	public void setServerName(String serverName) {
		debugLog("setServerName(java.lang.String serverName): " +
				"Asignando valor a 'serverName': " + serverName);
		this.serverName = serverName;
	}

	/** Me devuelve la direccion IP del servidor
	 * 
	 *  @return java.lang.String serverIp
	 * **/	
	public String getServerIp() {
		debugLog("getServerIp(): Retornando el valor 'serverIp': " + this.serverIp);
		return this.serverIp;
	}

	/** Le asignamos la direccion IP del servidor
	 * 
	 *  @java.lang.String serverIp 
	 * **/	
	public void setServerIp(String serverIp) {
		debugLog("setServerIp(java.lang.String serverIp): " +
				"Asignando valor a 'serverIp': " + serverIp);
		this.serverIp = serverIp;
	}

	/** Puerto SMTP basico
	 * 
	 *  @return java.lang.String smtpPort 
	 * **/	
	public String getSmtpPort() {
		debugLog("getSmtpPort(): Retornando el valor 'smtpPort': "+ this.smtpPort);
		return this.smtpPort;
	}

	/** Puerto SMTP basico
	 * 
	 *  @param String smtpPort
	 * **/	
	public void setSmtpPort(String smtpPort) {
		debugLog("setSmtpPort(String smtpPort): " +
				"Asignando valor a 'smtpPort': "+ smtpPort);
		this.smtpPort = smtpPort;
	}

	/** Puerto POP
	 * 
	 *  @return java.lang.String popPort
	 * **/	
	public String getPopPort() {
		debugLog("getPopPort(): Retornando el valor 'getPopPort': "+ this.popPort);
		return this.popPort;
	}

	/** Puerto POP
	 * 
	 *  @param java.lang.String popPort
	 * **/	
	public void setPopPort(String popPort) {
		debugLog("setPopPort(String popPort): " +
				"Asignando valor a 'popPort': "+ popPort);
		this.popPort = popPort;
	}

	/** Usuario autorizado para acceder al POP
	 * 
	 *  @return java.lang.String userPop
	 * **/	
	public String getUserPop() {
		debugLog("getUserPop(): Retornando el valor 'userPop': "+ this.userPop);
		return this.userPop;
	}

	/** Usuario autorizado para acceder al POP
	 * 
	 *  @param java.lang.String userPop
	 * **/	
	public void setUserPop(String userPop) {
		debugLog("setUserPop(java.lang.String userPop): " +
			"Asignando valor a 'userPop': "+ userPop);
		this.userPop = userPop;
	}

	/** Clave del usuario autorizado para acceder al POP
	 *
	 *  @return java.lang.String passPop
	 * **/	
	public String getPassPop() {
		// The password value is never written to the log.
		debugLog("getPassPop(): Retornando el valor 'passPop': ****");
		return this.passPop;
	}

	/** Clave del usuario autorizado para acceder al POP
	 * 
	 *  @param java.lang.String passPop
	 * **/	
	public void setPassPop(String passPop) {
		debugLog("setPassPop(java.lang.String passPop): " +
				"Asignando valor a 'passPop': ****");
		this.passPop = passPop;
	}

	/** Para realizar una querie Delete sobre un objeto MailServers
	 * 
	 *  @return java.lang.String sql
	 * **/		
	public String getDelete() {
		debugLog("getDelete(): " +
				"Obteniendo valor para DELETE. ");
		// Deletes by SERVERNAME only.
		String sql = "Delete MAILSERVERS Where SERVERNAME = '"+ escapeSql(serverName) +"'";
		
		debugLog("getDelete(): Query: ");
		
		return sql;
	}

	/** Para realizar una querie Insert sobre un objeto MailServers
	 * 
	 *  @return java.lang.String sql
	 * **/	
	public String getInsert() {
		debugLog("getInsert(): ");
		String sql = "Insert into MAILSERVERS (SERVERNAME, SERVERIP";
		
		// Column names and values are appended in the same order under the same null checks. Both
		// blocks must change together. SERVERNAME and SERVERIP are always present, and null
		// optional fields are left out of the statement.
		if (smtpPort != null) {
			sql += ", SMTPPORT";
		}
		
		if(popPort != null) {
			sql += ", POPPORT";
		}

		if(userPop != null) {
			sql += ", USERPOP";
		}

		if(passPop != null) {
			sql += ", PASSPOP";
		}
		
		sql += ") Values ('"+ escapeSql(serverName) +"','"+ escapeSql(serverIp) +"'";

		if (smtpPort != null) {
			sql += ", '"+ escapeSql(smtpPort) +"'";
		}
		
		if(popPort != null) {
			sql += ", '"+ escapeSql(popPort) +"'";
		}

		if(userPop != null) {
			sql += ", '"+ escapeSql(userPop) +"'";
		}

		if(passPop != null) {
			sql += ", '"+ escapeSql(passPop) +"'";
		}

		sql += ")";
		
		debugLog("getInsert(): Query: " + sqlLog(sql) );
		
		return sql;
	}

	/** Para realizar una querie Select sobre un objeto MailServers
	 * 
	 *  @return java.lang.String sql
	 * **/	
	public String getSelect() {
		debugLog("getSelect(): Obteniendo valor para SELECT.");
		String sql = "Select SERVERNAME, SERVERIP, SMTPPORT, POPPORT, USERPOP, " +
					"PASSPOP From MAILSERVERS Where SERVERNAME = '"+ escapeSql(serverName) +"'";
		
		debugLog("getSelect(): Query: " + sql );
		
		return sql;
	}

	/** Para realizar una querie Update sobre un objeto MailServers
	 * 
	 *  @return java.lang.String sql
	 * **/	
	public String getUpdate() {
		debugLog("getUpdate(): Obteniendo valor para UPDATE.");
		// SERVERIP is always written. Optional fields that are null are left out of the SET list,
		// so their stored values stay as they are and cannot be cleared to NULL here.
		String sql = "Update MAILSERVERS set SERVERIP = '" + escapeSql(serverIp) +"'";
		
		if (smtpPort != null) {
			sql += ", SMTPPORT = '"+ escapeSql(smtpPort) +"'";
		}
		
		if (popPort != null) {
			sql += ", POPPORT = '"+ escapeSql(popPort) +"'";
		}
		
		if (userPop != null) {
			sql += ", USERPOP = '"+ escapeSql(userPop) +"'";
		}
		
		if (passPop != null) {
			sql += ", PASSPOP = '"+ escapeSql(passPop) +"'";
		}
		
		// The row is chosen by SERVERNAME only, so the name itself is never updated.
		sql += " Where SERVERNAME ='"+ escapeSql(serverName) +"'";		


		debugLog("getUpdate(): Query: "+ sqlLog(sql) );
		
		return sql;
	}
	
	/** Cargamos los valores existentes en BD con los asignados
	 * 
	 *  @return boolean
	 * **/	
	public boolean load(ResultSet r) {
    	try {
			debugLog("load(java.sql.ResultSet r): " +
					"Asignando valores en base al ResultSet:");
			
    		serverName = r.getString("SERVERNAME");
    		debugLog("load(java.sql.ResultSet r): " +
					"SERVERNAME: "+ serverName);
    		
    		serverIp = r.getString("SERVERIP");
    		debugLog("load(java.sql.ResultSet r): " +
					"SERVERIP: "+ serverIp);
    		
    		smtpPort = r.getString("SMTPPORT");
    		debugLog("load(java.sql.ResultSet r): " +
					"SMTPPORT: "+ smtpPort);
    		
    		popPort = r.getString("POPPORT");
    		debugLog("load(java.sql.ResultSet r): " +
					"POPPORT: "+ popPort);
    		
    		userPop = r.getString("USERPOP");
    		debugLog("load(java.sql.ResultSet r): " +
					"USERPOP: "+ userPop);
    		
    		passPop = r.getString("PASSPOP");
    		debugLog("load(java.sql.ResultSet r): " +
					"PASSPOP: ****");
			} catch (Exception e) {
				errorLog("load(java.sql.ResultSet r): ****Error al obtener en " +
						"base al ResultSet: "+e);
	       		return false;
    		}
		debugLog("load(java.sql.ResultSet r): Totalidad de valores asignados.");
    	return true;
	}
	
	/** Actualizamos los datos de BBDD y cargamos la nueva copia.
	 * 
	 *  @param java.sql.Connection con
	 *  @return boolean
	 * **/	
	public boolean update(Connection con) throws Exception {
		debugLog("update(Connection con): " +
				"Actualizando objeto MailServer en base a:");
		
        // Monto el query
        debugLog("update(Connection con): Query: " + sqlLog(this.getUpdate()));
        // Ejecuto el query
        int _res = BDproxy.ejecutarQuery(con, this.getUpdate());

        debugLog("update(Connection con): Asignando nuevos valores.");
        // Only exactly one affected row counts as success, and only then is select(con) called.
        // Zero or several affected rows return false.
        if (_res == 1) {
            select(con);
            debugLog("update(Connection con): " +
            			"Valores asignados con exito.");
            return true;
        }
        else {
            // Si no hay filas afectada esto es que no hay replica en BD a la instancia editada.
            debugLog("update(Connection con): " +
            			"No existe replica a actualizar.");
            return (false);
        }
    }
}
