/*
 * Provides static helpers that obtain a JDBC connection and run updates and queries over it.
 * getConnection reads one property from a classpath resource and either opens a direct
 * DriverManager connection or looks up a JNDI DataSource, which it caches in a static field for
 * later calls. Each execution helper takes the caller's connection or, when given null, opens its
 * own through getConnection and closes it in its finally block; a connection supplied by the
 * caller is left open. Update helpers turn off auto-commit, commit after the work and roll back on
 * SQLException, while select helpers return one value, a column list, combo lines or loaded
 * ObjetoPersistente instances.
 */
package es.zenmeto.xcemail.client.core.utils.bd;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Clase que proporciona metodos para trabajar mas facilmente con las bases de datos
 */
public class BDproxy {

    /**
     * DataSource cached by the JNDI branch of getConnection. Once set, later calls skip the lookup
     * and reuse it, so a changed name in the properties is not looked up again while the
     * configured value stays a JNDI name.
     */
    private static DataSource ds = null;

    /**
     * Obtiene la conexion al DataSource
     */
    public static Connection getConnection() throws Exception {
        Connection _con = null;
        Properties props = new Properties();
        String url = "";

        // The properties are reloaded on every call. If the resource is absent,
        // getResourceAsStream returns null and load throws.
        InputStream is = BDproxy.class.getResourceAsStream("/conf/properties/xcemail.properties");
        props.load(is);
        is.close();
        // The same property holds either a JDBC URL or a JNDI name, and its form picks the branch
        // below.
        url = props.getProperty("xcemail.ds.name");
        if (url == null){
            throw new Exception("BDProxy::getConnection -> Error al obtener el jndi mediante la propiedad: xcemail.ds.name");
        }

        if (url.startsWith("jdbc:") && url.indexOf("@", 5) != -1) { //$NON-NLS-1$
            try {
                String driver = props.getProperty("xcemail.db.driver");//$NON-NLS-1$
                if(driver == null){
                    throw new Exception("BDProxy::getConnection -> Error al obtener el driver mediante la propiedad: xcemail.db.driver");
                }
                // Loading the driver class lets it register with DriverManager before the URL is
                // resolved.
                Class.forName(driver);
                _con = DriverManager.getConnection(url);
                return _con;
            }
            catch(Exception e){
                // Every failure in this branch is rewrapped with the original message and the URL
                // appended, including a missing driver property.
                throw new Exception("BDProxy::getConnection -> Error al inicializar contexto (" + e.getMessage() + ")" + url);
            }
        }
        else {
            // The lookup runs only while nothing is cached. It tries the name as given, then with
            // "java:" in front, then with "java:comp/env/" in front, so "jdbc/mail" becomes
            // "java:jdbc/mail" and then "java:comp/env/jdbc/mail".
            if (ds == null){
                try{
                    // Contexto por defecto
                    InitialContext ctx = new InitialContext();
                    ds = (DataSource)ctx.lookup(url);
                }
                catch(NamingException en){
                    try{
                        // Contexto absoluto.
                        InitialContext ctx = new InitialContext();
                        ds = (DataSource)ctx.lookup("java:" + url); //$NON-NLS-1$
                    }
                    catch(NamingException e){
                        try{
                            // Contexto de entorno del componente
                            InitialContext ctx = new InitialContext();
                            ds = (DataSource)ctx.lookup("java:comp/env/" + url); //$NON-NLS-1$
                        }
                        catch(NamingException e1){
                            // If all three lookups fail, the message reported is the one from the
                            // first attempt.
                            throw new Exception("BDProxy::getConnection -> Error al inicializar contexto (" + en.getMessage() + ")" + url);
                        }
                    }
                }
            }
            try {
                // Each call takes a new connection from the DataSource. The caller owns it and
                // must close it.
                _con = ds.getConnection();
                return _con;
            }
            catch(Exception en){
                if (_con != null) {
                    _con.close();
                    _con = null;
                }
                en.printStackTrace();
                System.err.println("Error al obtener conexion de " + props.getProperty("xcemail.ds.name") + " " + en);
                // The failure is printed to standard error and rethrown as a plain Exception that
                // carries only its message.
                throw new Exception("BDProxy::getConnection Error -> SQL an obtener la conexion (" + en.getMessage() + ")");
            }
        }
    }

    /**
     * Ejecuta una query.
     */
    public static int ejecutarQuery(Connection con, String sql) throws Exception {
        // Passes an empty parameter array, so no placeholder is bound and the SQL runs exactly as
        // given.
        return ejecutarQuery(con, sql, new String[0]);
    }

    /**
     * Ejecuta una query con parametros: cada ? toma el valor que le corresponde por orden.
     */
    public static int ejecutarQuery(Connection con, String sql, String... valores) throws Exception {
        PreparedStatement _stm = null;
        // Records whether this method opened the connection. The finally block then closes only
        // connections created here and leaves a caller's connection open for further work.
        boolean _cerrarConexion = false;
        try {
            if(con == null) {
                con = getConnection();
                _cerrarConexion = true;
            }
            // Auto-commit is also turned off on a connection supplied by the caller and is not
            // switched back on afterwards. The commit below makes this one update its own
            // transaction.
            con.setAutoCommit(false);
            _stm = con.prepareStatement(sql);
            // Values bind by position, and JDBC indexes start at 1. For "UPDATE t SET a=? WHERE
            // b=?" with ("x", "y"), a gets "x" and b gets "y". Every value is bound as a string.
            for (int i = 0; i < valores.length; i++) {
                _stm.setString(i + 1, valores[i]);
            }
            // Returns the row count reported by the driver. ObjetoPersistente's update, insert and
            // delete treat exactly 1 as success.
            int num = _stm.executeUpdate();
            con.commit();
            return num;
        }
        catch (SQLException e) {
            con.rollback();
            // An SQLException whose vendor error code is 1 is rethrown unchanged and is not
            // logged. Any other code is printed with the SQL and rethrown as a plain Exception
            // carrying the code and the message.
            if(e.getErrorCode() == 1){
                throw e;
            }
            System.err.println("Error en la query: " + sql + "\nError:" + e);
            throw new Exception("BDProxy::ejecutarQuery -> Error SQL " + e.getErrorCode() + " (" + e.getMessage() + ")");
        }
        finally {
            // Errors while closing are only printed, so they never replace the result or exception
            // from the try block.
            try {
                if (_stm != null){
                    _stm.close();
                }
                if (con != null && _cerrarConexion){
                	con.close();
                }

            }
            catch(Exception ec) {
                System.err.println("Error en el cierre de la conexion " + ec);
            }
        }
    }

    /**
     * Ejecuta un vector de instrucciones
     */
    public static void ejecutarQueryEnumeration(Connection con, Enumeration<String> sqls) throws Exception {
        Statement _stm = null;
        boolean _cerrarConexion = false;
        // Holds the statement being run, so the error log names the one that failed.
        String query = "";
        try {
            if(con == null) {
                con = getConnection();
                _cerrarConexion = true;
            }
            // All statements share one transaction. Either every update commits together, or the
            // rollback undoes those already run.
            con.setAutoCommit(false);
            _stm = con.createStatement();
            // An empty enumeration still reaches the commit, with no work done.
            while (sqls.hasMoreElements()) {
                query = sqls.nextElement();
                // Each text is sent as literal SQL through one shared Statement, in enumeration
                // order.
                _stm.executeUpdate(query);
            }
            con.commit();
        }
        catch (SQLException e) {
            con.rollback();
            if(e.getErrorCode() == 1){
                throw e;
            }
            System.err.println("Error en la query: " + query + "\nError:" + e);
            throw new Exception("BDProxy::ejecutarQuery -> Error SQL " + e.getErrorCode() +" (" + e.getMessage() + ")");
        }
        finally {
            try {
                if (_stm != null) {
                    _stm.close();
                }
                if (con != null && _cerrarConexion) {
                	con.close();
                }
            }
            catch(Exception ec) {
                System.err.println("Error en el cierre: " + ec);
            }
        }
    }

    /**
     * Ejecuta un vector de preparedStatements
     */
    public static void ejecutarQueryPreparedStatement(Connection con, Vector<PreparedStatement> sqls) throws Exception {
        Statement _stm = null;
        boolean _cerrarConexion = false;
        String query = "";
        try {
            // When the caller passes null, an empty vector makes firstElement throw
            // NoSuchElementException. That exception is not an SQLException, so it skips the
            // rollback block.
            if(con == null) {
                // las sentencias ya estan preparadas sobre su conexion: es la que se confirma o deshace
                con = sqls.firstElement().getConnection();
                _cerrarConexion = true;
            }
            // The commit and rollback here cover the prepared statements only when they were
            // prepared on con.
            con.setAutoCommit(false);
            _stm = con.createStatement();
            // Runs in vector order. The caller must have bound every parameter before this call.
            for (PreparedStatement ps : sqls) {
                ps.executeUpdate();
            }
            con.commit();
        }
        catch (SQLException e) {
            con.rollback();
            if(e.getErrorCode() == 1) {
                throw e;
            }
            System.err.println("Error en la query: " + query + "\nError:" + e);
            throw new Exception("BDProxy::ejecutarQueryPreparedStatement -> Error SQL " + e.getErrorCode() +" (" + e.getMessage() + ")");
        }
        finally {
            try {
                if (_stm != null) {
                    _stm.close();
                }
                if (con != null && _cerrarConexion) {
                	con.close();
                }
            }
            catch(Exception ec) {
                System.err.println("Error en el cierre: " + ec);
            }
        }
    }

    /**
     * Realiza una select que devuelve un entero
     */
    public static int selectInt(Connection con, String sql) throws Exception {
        Statement _stm = null;
        ResultSet _rs = null;
        boolean _cerrarConexion = false;
        try {
            if(con == null) {
                con = getConnection();
                _cerrarConexion = true;
            }
            // No transaction handling here: the query runs under whatever auto-commit mode the
            // connection already has.
            _stm = con.createStatement();
            _rs = _stm.executeQuery(sql);
            // An empty result returns -1, so a stored value of -1 looks the same as no row.
            if(_rs.next() == false){
                return -1;
            }
            // Reads only the first column of the first row and ignores any other rows. Per JDBC,
            // getInt returns 0 for SQL NULL.
            return _rs.getInt(1);
        }
        catch (SQLException e) {
            System.err.println("Error en la query: " + sql + "\nError:" + e);
            throw new Exception("BDProxy::selectInt -> Error SQL "+ e.getErrorCode() + " (" + e.getMessage() + ")");
        }
        finally {
            try {
                if (_rs != null){
                    _rs.close();
                }
                if (_stm != null){
                    _stm.close();
                }
                if (con != null && _cerrarConexion){
                	con.close();
                }
            }
            catch(Exception ec) {
                System.err.println("Error al cerrar la conexion: " + ec);
            }
        }
        
    }

    /*
    * Realiza una query y devuelve el resultado como un string    
    */
    public static String selectString(Connection con, String sql) throws Exception {
        Statement _stm = null;
        ResultSet _rs = null;
        boolean _cerrarConexion = false;
        try {
            if(con == null) {
                con = getConnection();
                _cerrarConexion = true;
            }
            _stm = con.createStatement();
           _rs = _stm.executeQuery(sql);
            // No row returns null, and so does SQL NULL in the first column, so callers cannot
            // tell the two apart.
            if(_rs.next() == false)
                return null;
            // Any further rows and columns are ignored.
            return _rs.getString(1);
        }
        catch (SQLException e) {
            System.err.println("Error en la query: " + sql + "\nError:" + e);
            throw new Exception("BDProxy::selectString -> Error SQL "+ e.getErrorCode() + " (" + e.getMessage() + ")");
        }
        finally {
            try {
                if (_rs != null){
                    _rs.close();
                }
                if (_stm != null){
                    _stm.close();
                }
                if (con != null && _cerrarConexion){
                	con.close();
                }
            }
            catch(Exception ec) {
                System.err.println("Error al cerrar la conexion: " + ec);
            }
        }
    }

    /**
     * Realiza una query y devuelve el resultado como un enumeration de
     * Strings.
     */
    public static Enumeration<String> selectEnumerationString(Connection con, String sql) throws Exception{
        Statement _stm = null;
        ResultSet _rs = null;
        boolean _cerrarConexion = false;
        Vector<String> _v = new Vector<String>();
        try {
            if (con == null) {
                con = getConnection();
                _cerrarConexion = true;
            }
            _stm = con.createStatement();
            _rs = _stm.executeQuery(sql);
            // Copies the first column of every row into memory. The enumeration therefore stays
            // usable after the finally block closes the result set and statement. An empty result
            // gives an empty enumeration.
            while(_rs.next()) {
                _v.addElement(_rs.getString(1));
            }
            return _v.elements();
        }
        catch (SQLException e) {
            System.err.println("Error en la query: " + sql + "\nError:" + e);
            throw new Exception("BDProxy::selectEnumerationString -> Error SQL " + e.getErrorCode() + " (" + e.getMessage() + ")");
        }
        finally {
            try {
                if (_rs != null){
                    _rs.close();
                }
                if (_stm != null){
                    _stm.close();
                }
                if (con != null && _cerrarConexion){
                	con.close();
                }
            }
            catch(Exception ec) {
                System.err.println("Error al cerrar la conexion: " + ec);
            }
        }
    }

    /**
     * Realiza una select y devuelve el resultado como un enumeration de
     * LineaCombo
     */
    public static Enumeration<LineaCombo> getVectorCombo(Connection con, String sql, String nCodigo, String nDescripcion, String seleccionado, boolean todos) throws Exception {
        ResultSet _rs = null;
        Statement _stm = null;
        String _nCodigo = null;
        String _nDescripcion = null;
        LineaCombo _lineaCombo = null;
        Vector<LineaCombo> _lista = null;
        boolean _cerrarConexion = false;
        _lista = new Vector<LineaCombo>();
        if(todos) {
            _lineaCombo = new LineaCombo("*", "", seleccionado);
            _lista.addElement(_lineaCombo);
        }
        try {
            if(con == null) {
            	con = getConnection();
                _cerrarConexion = true;
            }
            _stm = con.createStatement();
            _rs = _stm.executeQuery(sql);
            while(_rs.next()) {
                // Columns are read by label using the names the caller passes, not by position.
                _nCodigo = _rs.getString(nCodigo);
                _nDescripcion = _rs.getString(nDescripcion);
                // LineaCombo marks a line "selected" when its code equals seleccionado. With
                // seleccionado "03", only the row whose code is "03" gets the mark and every other
                // row gets an empty string.
                _lineaCombo = new LineaCombo(_nCodigo, _nDescripcion, seleccionado);
                _lista.addElement(_lineaCombo);
            }
            return _lista.elements();
        }
        catch (SQLException e) {
            System.err.println("En la query: " + sql + "\nError:" + e);
            throw new Exception("BDProxy::getVectorCombo -> Error SQL " + e.getErrorCode() + " (" + e.getMessage() + ")");
        }
        finally {
            try {
                if (_rs != null){
                    _rs.close();
                }
                if (_stm != null){
                    _stm.close();
                }
                if (con != null && _cerrarConexion){
                	con.close();
                }
            }
            catch(Exception ec) {
                System.err.println("Error al cerrar la conexion: " + ec);
            }
        }
    }

    /**
     * Obtiene un enumarator de objetos persistentes en base a una consulta en SQL
     * @param query consulta SQL
     * @param obj clase instancia de la clase persistente (la que se utilizara para el new instance)
     * @return Enumeration with the obtained objects
     */
    public static Enumeration<ObjetoPersistente> getEnumeration (String query, ObjetoPersistente obj) throws Exception{
        // Has no connection parameter: getVector opens and closes its own connection, and the
        // elements are already in memory.
        return getVector(query, obj).elements();
    }

    /**
     * Obtiene un vector de objetos persistentes en base a una consulta en SQL
     * @param query consulta SQL
     * @param obj clase instancia de la clase persistente (la que se utilizara para el new instance)
     * @return Vector of obtained objects
     */
    public static Vector<ObjetoPersistente> getVector (String query, ObjetoPersistente obj) throws Exception {
        Vector<ObjetoPersistente> _vectorObjetosPersistentes = new Vector<ObjetoPersistente>();
        Connection _con = null;
        Statement _stmt = null;
        ResultSet _rs = null;

        try {
            // Always opens a connection here and closes it in the finally block, so these rows
            // never join a caller's transaction.
            _con = getConnection();
            _stmt = _con.createStatement();
            _rs = _stmt.executeQuery(query);
            while(_rs.next()){
                // obj serves only as a template. A new instance of its runtime class is made for
                // each row through its no-argument constructor, so subclasses used here need an
                // accessible one.
                ObjetoPersistente _obj = obj.getClass().newInstance();
                // Rows for which load returns false are dropped, so the vector can be shorter than
                // the result set.
                if(_obj.load(_rs)){
                    _vectorObjetosPersistentes.addElement(_obj);
                }
            }
            return _vectorObjetosPersistentes;
        }
        catch (SQLException e) {
            System.err.println("Error en la query " + query);
            throw new Exception("BDproxy::getEnumeration -> Error SQL " + e.getErrorCode() + " (" + e.getMessage() + ")");
        }
        finally {
            try {
                if (_rs != null){
                    _rs.close();
                }
                if (_stmt != null){
                    _stmt.close();
                }
                // The connection was opened by this method, so it is closed whether the query
                // succeeded or failed.
                if (_con != null){
                    _con.close();
                }
            }
            catch(Exception ec) {
                System.err.println("Error al cerrar la conexion: " + ec);
            }
        }
    }
}
