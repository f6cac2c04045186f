package es.zenmeto.xcemail.client.core.msgs;

import es.zenmeto.xcemail.client.core.utils.XCECalendar;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * <p>Title: MensajeSalida</p>
 * <p>Description: Clase de soporte que marca un correo añadido a la bandeja de salida de XCEMail
 *                 pudiendo asi, organizar mediante un indice los mensajes que se han enviado correctamente</p>
 *
 */
public class MensajeSalida extends ObjetoPersistente {

	/**
	 * Identificador del mensaje
	 */
	private int trk = 0;

	/**
	 * Fecha y hora de salida del mensajes
	 */
	private XCECalendar fecha_salida = null;

	/**
	 * Constructor por defecto
	 */
	public MensajeSalida() {
	}

	/**
	 * Constructor por objeto
	 * @param trk identificador del mensaje
	 */
	public MensajeSalida(int trk) {
		this.trk = trk;

	}

	public int getTrk() {
		return trk;
	}

	public void setTrk(int trk) {
		this.trk = trk;
	}

	public String getDelete() {
		return "DELETE BANDEJA_SALIDA WHERE TRK = " + trk;
	}

	public String getInsert() {
		// fecha_salida must be set first. With the default constructor it is null and this call
		// fails.
		return "Insert into BANDEJA_SALIDA (TRK,FECHA_SALIDA) " + "Values ("
				+ trk + "," + fecha_salida.getSQLFormat() + ")";
	}

	public String getSelect() {
		// load hands this text to XCECalendar, so this format must stay the one that constructor
		// reads.
		return "Select TRK, to_char(FECHA_SALIDA,'dd/mm/yyyy hh24:mi:ss') AS FECHA_SALIDA "
				+ "from BANDEJA_SALIDA " + "Where TRK = " + trk;
	}

	public String getUpdate() {
		// Rows are only inserted and deleted; update(Connection) returns false.
		return "";
	}

	public boolean update(Connection cn) throws Exception {
		return false;
	}

	public boolean load(ResultSet r) {
		try {
			trk = r.getInt("TRK");
			fecha_salida = new XCECalendar(r.getString("FECHA_SALIDA"));
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	public XCECalendar getFecha_salida() {
		return fecha_salida;
	}

	public void setFecha_salida(XCECalendar fecha_salida) {
		this.fecha_salida = fecha_salida;
	}
}
