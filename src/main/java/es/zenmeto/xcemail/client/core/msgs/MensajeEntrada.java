package es.zenmeto.xcemail.client.core.msgs;

import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Enumeration;

/**
 * <p>Title: MensajeEntrada</p>
 * <p>Description: Clase de soporte que marca un correo añadido a la bandeja de entrada de XCEMail
 *                 pudiendo asi, organizar mediante un indice los mensajes nuevos pendientes de procesar</p>
 *
 */
public class MensajeEntrada extends ObjetoPersistente {

	/**
	 * Identificador unico del mensaje
	 */
	private int trk = 0;

	/**
	 * Constructor por defecto
	 */
	public MensajeEntrada() {
	}

	/**
	 * Constructor para este objeto
	 * @param trk identificador del mensaje
	 */
	public MensajeEntrada(int trk) {
		this.trk = trk;
	}

	public int getTrk() {
		return trk;
	}

	public void setTrk(int trk) {
		this.trk = trk;
	}
	
	
    /*
     *    Metodos obligatorios de un objeto persistente
     */

    public String getDelete() {
        return "DELETE BANDEJA_ENTRADA WHERE TRK = "+trk; 
    }


    public String getInsert() {
        return "Insert into BANDEJA_ENTRADA (TRK) "
             + "Values (" + trk + ")";
    } 


    public String getSelect() {
        return "Select TRK from BANDEJA_ENTRADA "
            + "Where TRK = " + trk;
    }


    public String getUpdate() {
        // The table holds only the TRK key, so there is nothing to update. update(Connection)
        // likewise does nothing and returns false.
        return ""; 
    }


    public boolean update(Connection cn) throws Exception {
        return false;
    }


    public boolean load(ResultSet r) {
        try {
            trk = r.getInt("TRK");
            
            return true;
        } catch (Exception e) {
            return false;
        }

    }
    
	/**
	 * Metodo auxiliar que devuelve un conjunto de mensajes entrantes
	 * @param aNumRecibidos determina el numero de mensajes que se quieren obtener
	 * @return Enumeration con los mensajes encontrados para procesar
	 * @throws Exception genera error en caso de fallo con el acceso a BBDD
	 */
	public static Enumeration getMensajesEntrada(int aNumRecibidos) throws Exception
	{
		// Oracle assigns rownum before ORDER BY, so the sort sits in the subquery to get the
		// lowest TRKs. Example: 10 yields at most the 10 lowest TRK values; 0 or less yields none.
		String sql = "SELECT TRK FROM (SELECT TRK FROM BANDEJA_ENTRADA ORDER BY TRK ASC)"+
		" where rownum <= "+aNumRecibidos;
		MensajeEntrada mensajeEntrada = new MensajeEntrada();
		return(BDproxy.getEnumeration( sql, mensajeEntrada));
	}
}
