package es.zenmeto.xcemail.client.core.utils.bd;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * esta clase constituye un objeto (o clase) persistente y contiene la
 * informacion de la estrucutra de una tabla de base de datos.
 */
public abstract class ObjetoPersistente implements Serializable {

    /*---------------------------------------------------------------
    // Métodos.
    // --------------------------------------------------------------- */

    /**
     * recarga toda la informacion del register actual de la tabla
     */
    public abstract boolean load(ResultSet rsQuery);

    /**
     * String que devuelve la query para actualizar un registro de esta tabla
     */
    public abstract String getUpdate();

    /**
     * String que devuelve la query para insertar un registro de esta tabla
     */
    public abstract String getInsert();

    /**
     * String que devuelve la query para seleccionar un registro de esta tabla
     */
    public abstract String getSelect();

    /**
     * String que devuelve la query para eliminar un registro de esta tabla
     */
    public abstract String getDelete();

    /**
     * realiza un update del objeto persistente de esta una tabla.
     * En el string se usaran todos los datos.
     * @return true si ha ido todo bien
     */
    public boolean update(Connection con) throws Exception {
        // Returns true only when exactly one row changes. Zero or several rows give false, but by
        // then the statement has already been committed. A null connection makes ejecutarQuery
        // open and close its own.
        int _res = BDproxy.ejecutarQuery(con, getUpdate());
        if(_res == 1){
            return(true);
        }
        else{
            return(false);
        }
    }

    /**
     * realiza un insert del objeto persistente de esta una tabla.
     * En el string se usaran todos los datos.
     * @return true si ha ido todo bien
     */
    public boolean insert(Connection con) throws Exception{
        // Same rule as update: only exactly one inserted row counts as success.
        int _res = BDproxy.ejecutarQuery(con, getInsert());
        if(_res == 1){
            return(true);
        }
        else{
            return(false);
        }
    }

    /**
     * realiza un delete del objeto persistente de esta una tabla.
     * En el string se usaran todos los datos.
     * @return true si ha ido todo bien
     */
    public boolean delete(Connection con) throws Exception{
        // Same rule: deleting zero or several rows returns false after the commit.
        int _res = BDproxy.ejecutarQuery(con, getDelete());
        if(_res == 1){
            return(true);
        }
        else{
            return(false);
        }
    }

    /**
     * realiza un select del objeto persistente de esta una tabla.
     * En el string se usaran todos los datos.
     * @return true si ha ido todo bien
     */
    public boolean select(Connection con) throws Exception{
        ResultSet _rs = null;
        boolean _cerrarConexion = false;
        Statement _stm = null;
        boolean _res = false;
        try {
            // A connection opened here is closed in finally. A connection passed in is left open.
            if (con == null){
                con = BDproxy.getConnection();
                _cerrarConexion = true;
            }
            _stm = con.createStatement();
            _rs = _stm.executeQuery(getSelect());
            // Only the first row is loaded. With no row, load is never called and false is
            // returned.
            if(_rs.next()){
                _res = load(_rs);
            }
        }
        catch (SQLException e) {
            System.err.println("ObjetoPersistente::select:: -> Error SQL " + getSelect()  + "\nError:" + e);
            throw new Exception("ObjetoPersistente::select:: -> Error SQL " + e.getErrorCode() + " (" + e.getMessage() + ")");
        }
        finally {
            try {
                // Each close has its own catch, so a failed result set close still lets the
                // statement and the connection be closed.
                if (_rs != null){
                    try {
                        _rs.close();
                        _rs = null;
                    }
                    catch (Exception ee){}
                }
                if (_stm != null){
                    try{
                        _stm.close();
                        _stm = null;
                    }
                    catch (Exception ee){}
                }
                if (con != null && _cerrarConexion){
                    if(!con.isClosed()){
                        con.close();
                        con = null;
                    }
                }
            }
            catch(Exception ec) {
                System.out.println("Error en el cierre: " + ec);
            }
        }
        return(_res);
    }
}
