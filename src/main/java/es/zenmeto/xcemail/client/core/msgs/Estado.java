/*
 * Maps a row of the ESTADOS table (CODIGO, DESCRIPCION, IMAGEN) to an Estado and builds the SQL
 * text for its delete, insert, select and update. Each string value goes through escape before it
 * is put into a literal. getAllEstados hands BDproxy.getEnumeration a blank Estado together with a
 * query whose columns match those that load reads.
 */
package es.zenmeto.xcemail.client.core.msgs;

import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;

import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * <p>Title: Estado</p>
 * <p>Description: Clase modelo de objetos Estado</p>
 *
 */
public class Estado extends ObjetoPersistente {


    private String cod         = null;
    private String description = null;
    private String imagen      = null;
    

    public static Vector vectorEstados = null;
    
    public Estado() {
	}

	public Estado(String cod) {
		this.cod = cod;
	}

    public String getDelete() {
        return "Delete ESTADOS Where CODIGO = '" + escape(cod) + "'";
    }

    /**
     * String.valueOf turns a null field into the text null, which then sits inside quotes. For
     * example, O'Neil becomes O''Neil.
     */
    private static String escape(String pValor) {
        return String.valueOf(pValor).replaceAll("'", "''");
    }

    
    /**
     * A null imagen is written as unquoted SQL null, while cod and description are always quoted.
     */
    public String getInsert() {
        return "Insert into ESTADOS (CODIGO, DESCRIPCION, IMAGEN) "
             + "Values ('" +escape(cod)+"','"+escape(description)+"',"
             + (imagen == null ? "null" : "'" + escape(imagen) + "'") + ")";
    } 


    public String getSelect() {
        return "Select CODIGO, DESCRIPCION, IMAGEN "
        	 + "from ESTADOS Where CODIGO = '" + escape(cod) + "'";
    }


    public String getUpdate() {
        return "Update ESTADOS set " 
             + "DESCRIPCION = '" + escape(description) 
             + "', IMAGEN = " + (imagen == null ? "null" : "'" + escape(imagen) + "'") + " "
             + "Where CODIGO = '" + escape(cod) + "'";
    }


    /**
     * Columns are read by name, so any query passed here must return CODIGO, DESCRIPCION and
     * IMAGEN. On any exception it returns false, and fields assigned before the failure keep their
     * new values.
     */
    public boolean load(ResultSet r) {
        try {
            this.cod         = r.getString("CODIGO");
            this.description = r.getString("DESCRIPCION");
     		this.imagen      = r.getString("IMAGEN");   
            return true;
        } catch (Exception e) {
            return false;
        }
    }


	public String getCod() {
		return cod;
	}

	public void setCod(String cod) {
		this.cod = cod;
	}

	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	
	public Enumeration getAllEstados() throws Exception {
	    
		String sql = "Select CODIGO, DESCRIPCION, IMAGEN "
		           + "from ESTADOS order by CODIGO ASC";
		
		try
		{
			Estado unEstado= new Estado();
			
			return(BDproxy.getEnumeration(sql,unEstado));
		}
		catch (Exception e)
		{
			throw new Exception("Error al obtener todos los miembros: " + e);
		}
    }
   
}
