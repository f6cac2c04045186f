/*
 * Tracks one row of the TRK table for a message and moves it through a fixed set of two-digit
 * status codes. The class builds its own INSERT, SELECT and UPDATE text from its fields, and load
 * fills the fields back from a query result whose columns match getSelect. The state-change
 * methods set estado in memory; marcarComoProcesado, marcarComoEnviado and
 * marcarComoAnuladoAplicacionExterna also send the TRK update together with a delete of the
 * matching MensajeEntrada or MensajeSalida row. New tracking numbers come from a database
 * sequence, either on construction or before a raw message string is parsed into sender,
 * recipient, type and process fields.
 */
package es.zenmeto.xcemail.client.core.msgs;

import es.zenmeto.xcemail.client.core.actions.Acciones;
import es.zenmeto.xcemail.client.core.events.Eventos;
import es.zenmeto.xcemail.client.core.utils.XCECalendar;
import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;
import es.zenmeto.xcemail.client.core.utils.util.Parseador;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

public class MensajeTRK extends ObjetoPersistente {
	/**
	 * Tracking number and primary key; every generated SELECT and UPDATE filters on TRK equal to
	 * this value.
	 */
	private int trk;
	private String estado = null;
	private String remitente = null;
	private String destinatario = null;
	private String inout = null;
	private XCECalendar fecha_insert = null;
	private XCECalendar fecha_inout = null;
	/**
	 * Stored as the text "S" or "N" to match the DIFERIDO column; the boolean accessors convert to
	 * and from this form.
	 */
	private String diferido = "N";
	private XCECalendar fecha_salida = null;
	private String id_mensaje_mdn = null;
	private XCECalendar fecha_mdn = null;
	private String id_smtp = null;
	private String mensaje = null;
	private String tipo_mensaje = null;
	private String id_proceso = null;
	/**
	 * Status codes written to ESTADO, running from "00" for pending processing to "06" for
	 * cancelled by an external application.
	 */
	private static final String PENDIENTE_PROCESAR = "00";
	private static final String PROCESADO = "01";
	private static final String PENDIENTE_ENVIO = "02";
	private static final String ENVIADO = "03";
	private static final String ESPERA_MDN = "04";
	private static final String CONCILIADO = "05";
	private static final String ANULADO_APLICACION_EXTERNA = "06";

	/**
	 * Leaves trk at 0 and every field at its default until the setters or load fill them.
	 */
	public MensajeTRK() {
	}

	/**
	 * MensajeTRK
	 * 
	 * @param pAssignTrk
	 * @throws Exception
	 */
	public MensajeTRK(boolean pAssignTrk) throws Exception {
		// A sequence value is drawn only when asked, so false gives the same empty object as the
		// no-argument constructor.
		if (pAssignTrk) {
			assignTrk();
		}
	}

	/**
	 * MensajeTRK
	 * 
	 * @param pTrk
	 */
	public MensajeTRK(int pTrk) {
		trk = pTrk;
	}

	/**
	 * MensajeTRK
	 * 
	 * @param pMsg
	 * @throws Exception
	 */
	public MensajeTRK(String pMsg) throws Exception {
		try {
			// The number is assigned before parsing, so a malformed message still uses up one
			// sequence value before the exception is thrown.
			assignTrk();
			initMensaje(pMsg);
		} catch (Exception e) {
			throw new Exception("Error al construir MensajeTRK(String msg): " + e);
		}
	}

	/**
	 * MensajeTRK
	 * 
	 * @param pMensajeEntrada
	 * @throws Exception
	 */
	public MensajeTRK(MensajeEntrada pMensajeEntrada) throws Exception {
		try {
			// trk must be set before select(null) runs, because getSelect builds its WHERE clause
			// from it.
			trk = pMensajeEntrada.getTrk();

			select(null);
		} catch (Exception e) {
			throw new Exception("Error al construir MensajeTRK(MensajeEntrada mensajeEntrada): " + e);
		}
	}

	/**
	 * MensajeTRK
	 * 
	 * @param pMensajeSalida
	 * @throws Exception
	 */
	public MensajeTRK(MensajeSalida pMensajeSalida) throws Exception {
		try {
			// Same lookup as the MensajeEntrada constructor, keyed on the outgoing message's
			// tracking number.
			trk = pMensajeSalida.getTrk();

			select(null);
		} catch (Exception e) {
			throw new Exception("Error al construir MensajeTRK(MensajeSalida mensajeSalida): " + e);
		}
	}

	/**
	 * getTrk
	 * 
	 * @return int
	 */
	public int getTrk() {
		return trk;
	}

	/**
	 * setTrk
	 * 
	 * @param pTrk
	 */
	public void setTrk(int pTrk) {
		trk = pTrk;
	}

	/**
	 * getEstado
	 * 
	 * @return String
	 */
	public String getEstado() {
		return estado;
	}

	/**
	 * setEstado
	 * 
	 * @param pEstado
	 */
	public void setEstado(String pEstado) {
		estado = pEstado;
	}

	/**
	 * getRemitente
	 * 
	 * @return String
	 */
	public String getRemitente() {
		return remitente;
	}

	/**
	 * setRemitente
	 * 
	 * @param pRemitente
	 */
	public void setRemitente(String pRemitente) {
		remitente = pRemitente;
	}

	/**
	 * getDestinatario
	 * 
	 * @return String
	 */
	public String getDestinatario() {
		return destinatario;
	}

	/**
	 * setDestinatario
	 * 
	 * @param pDestinatario
	 */
	public void setDestinatario(String pDestinatario) {
		destinatario = pDestinatario;
	}

	/**
	 * getInout
	 * 
	 * @return String
	 */
	public String getInout() {
		return inout;
	}

	/**
	 * setInout
	 * 
	 * @param pInout
	 */
	public void setInout(String pInout) {
		inout = pInout;
	}

	/**
	 * getFecha_insert
	 * 
	 * @return XCECalendar
	 */
	public XCECalendar getFecha_insert() {
		return fecha_insert;
	}

	/**
	 * setFecha_insert
	 * 
	 * @param pFecha_insert
	 */
	public void setFecha_insert(XCECalendar pFecha_insert) {
		fecha_insert = pFecha_insert;
	}

	/**
	 * getFecha_inout
	 * 
	 * @return XCECalendar
	 */
	public XCECalendar getFecha_inout() {
		return fecha_inout;
	}

	/**
	 * setFecha_inout
	 * 
	 * @param pFecha_inout
	 */
	public void setFecha_inout(XCECalendar pFecha_inout) {
		fecha_inout = pFecha_inout;
	}

	/**
	 * getDiferido
	 * 
	 * @return boolean
	 */
	public boolean getDiferido() {
		// Only the exact value "S" counts as deferred, and diferido must not be null here; a value
		// read by load can be anything stored in the column.
		if (diferido.equals("S"))
			return true;
		else
			return false;
	}

	/**
	 * setDiferido
	 * 
	 * @param pDiferido
	 */
	public void setDiferido(boolean pDiferido) {
		if (pDiferido)
			diferido = "S";
		else
			diferido = "N";
	}

	/**
	 * getFecha_salida
	 * 
	 * @return XCECalendar
	 */
	public XCECalendar getFecha_salida() {
		return fecha_salida;
	}

	/**
	 * setFecha_salida
	 * 
	 * @param pFecha_salida
	 */
	public void setFecha_salida(XCECalendar pFecha_salida) {
		fecha_salida = pFecha_salida;
	}

	/**
	 * getId_mensaje_mdn
	 * 
	 * @return String
	 */
	public String getId_mensaje_mdn() {
		return id_mensaje_mdn;
	}

	/**
	 * setId_mensaje_mdn
	 * 
	 * @param pId_mensaje_mdn
	 */
	public void setId_mensaje_mdn(String pId_mensaje_mdn) {
		id_mensaje_mdn = pId_mensaje_mdn;
	}

	/**
	 * getFecha_mdn
	 * 
	 * @return XCECalendar
	 */
	public XCECalendar getFecha_mdn() {
		return fecha_mdn;
	}

	/**
	 * setFecha_mdn
	 * 
	 * @param pFecha_mdn
	 */
	public void setFecha_mdn(XCECalendar pFecha_mdn) {
		fecha_mdn = pFecha_mdn;
	}

	/**
	 * getId_smtp
	 * 
	 * @return String
	 */
	public String getId_smtp() {
		return id_smtp;
	}

	/**
	 * setId_smtp
	 * 
	 * @param pId_smtp
	 */
	public void setId_smtp(String pId_smtp) {
		id_smtp = pId_smtp;
	}

	/**
	 * getId_proceso
	 * 
	 * @return String
	 */
	public String getId_proceso() {
		return id_proceso;
	}

	/**
	 * setId_proceso
	 * 
	 * @param pId_proceso
	 */
	public void setId_proceso(String pId_proceso) {
		id_proceso = pId_proceso;
	}

	/**
	 * getMensaje
	 * 
	 * @return String
	 */
	public String getMensaje() {
		// Single quotes are turned into spaces on the way out as well as on the way in, because a
		// value filled by load bypasses setMensaje.
		return Parseador.replace(mensaje, "'", " ");
	}

	/**
	 * setMensaje
	 * 
	 * @param pMensaje
	 */
	public void setMensaje(String pMensaje) {
		// Replacing each single quote with a space, as in "it's" to "it s", keeps the value from
		// breaking the quoted SQL literal in getInsert.
		mensaje = Parseador.replace(pMensaje, "'", " ");
	}

	/**
	 * getTipo_mensaje
	 * 
	 * @return String
	 */
	public String getTipo_mensaje() {
		return tipo_mensaje;
	}

	/**
	 * setTipo_mensaje
	 * 
	 * @param pTipo_mensaje
	 */
	public void setTipo_mensaje(String pTipo_mensaje) {
		tipo_mensaje = pTipo_mensaje;
	}

	/**
	 * getDelete
	 * 
	 * @return String
	 */
	@Override
	public String getDelete() {
		// Returns an empty string, and delete below reports success without touching the database,
		// so TRK rows are never removed through these methods.
		return "";
	}

	/**
	 * delete
	 * 
	 * @param pCon
	 * @return boolean
	 */
	@Override
	public boolean delete(Connection pCon) {
		return true;
	}

	/**
	 * getInsert
	 * 
	 * @return String
	 */
	@Override
	public String getInsert() {

		// FECHA_INSERT always takes the current time from this object; the fecha_insert field is
		// ignored on insert.
		XCECalendar ahora = new XCECalendar();

		// The column list and the value list test the same conditions in the same order, so each
		// column lines up with its value; a change to one block must be mirrored in the other.
		String sql = "Insert into TRK (TRK";
		{
			// String fields are left out when null or when they hold the literal text "null", so
			// the database default applies to those columns.
			if ((estado != null) && (!estado.equals("null")))
				sql += ", ESTADO";
			if ((remitente != null) && (!remitente.equals("null")))
				sql += ", REMITENTE";
			if ((destinatario != null) && (!destinatario.equals("null")))
				sql += ", DESTINATARIO";
			if ((inout != null) && (!inout.equals("null")))
				sql += ", INOUT";
			// FECHA_INSERT and DIFERIDO are always written; diferido defaults to "N".
			sql += ", FECHA_INSERT";
			if ((fecha_inout != null) && (!fecha_inout.equals("null")))
				sql += ", FECHA_INOUT";
			sql += ", DIFERIDO";
			if ((fecha_salida != null) && (!fecha_salida.equals("null")))
				sql += ", FECHA_SALIDA";
			if ((id_mensaje_mdn != null) && (!id_mensaje_mdn.equals("null")))
				sql += ", ID_MENSAJE_MDN";
			if ((fecha_mdn != null) && (!fecha_mdn.equals("null")))
				sql += ", FECHA_MDN";
			if ((id_smtp != null) && (!id_smtp.equals("null")))
				sql += ", ID_SMTP";
			if ((mensaje != null) && (!mensaje.equals("null")))
				sql += ", MENSAJE";
			if ((tipo_mensaje != null) && (!tipo_mensaje.equals("null")))
				sql += ", TIPO_MENSAJE";
			if ((id_proceso != null) && (!id_proceso.equals("null")))
				sql += ", ID_PROCESO";
		}
		sql += ") Values (";
		{
			// Example: trk 42, estado "00", diferido "N" and every other field null gives Insert
			// into TRK (TRK, ESTADO, FECHA_INSERT, DIFERIDO) Values (42, '00', now, 'N'), where
			// now is the SQL form of the current time.
			sql += trk;
			if ((estado != null) && (!estado.equals("null")))
				sql += ", '" + escaparComillas(estado) + "'";
			if ((remitente != null) && (!remitente.equals("null")))
				sql += ", '" + escaparComillas(remitente) + "'";
			if ((destinatario != null) && (!destinatario.equals("null")))
				sql += ", '" + escaparComillas(destinatario) + "'";
			if ((inout != null) && (!inout.equals("null")))
				sql += ", '" + escaparComillas(inout) + "'";
			// Dates are placed unquoted because getSQLFormat supplies the full SQL expression for
			// the date.
			sql += ", " + ahora.getSQLFormat();
			if ((fecha_inout != null) && (!fecha_inout.equals("null")))
				sql += ", " + fecha_inout.getSQLFormat();
			sql += ", '" + escaparComillas(diferido) + "'";
			if ((fecha_salida != null) && (!fecha_salida.equals("null")))
				sql += ", " + fecha_salida.getSQLFormat();
			if ((id_mensaje_mdn != null) && (!id_mensaje_mdn.equals("null")))
				sql += ", '" + escaparComillas(id_mensaje_mdn) + "'";
			if ((fecha_mdn != null) && (!fecha_mdn.equals("null")))
				sql += ", " + fecha_mdn.getSQLFormat();
			if ((id_smtp != null) && (!id_smtp.equals("null")))
				sql += ", '" + escaparComillas(id_smtp) + "'";
			// The message text has its quotes replaced with spaces, not doubled the way the other
			// text fields are.
			if ((mensaje != null) && (!mensaje.equals("null")))
				sql += ", '" + Parseador.replace(mensaje, "'", " ") + "'";
			if ((tipo_mensaje != null) && (!tipo_mensaje.equals("null")))
				sql += ", '" + escaparComillas(tipo_mensaje) + "'";
			if ((id_proceso != null) && (!id_proceso.equals("null")))
				sql += ", '" + escaparComillas(id_proceso) + "'";
		}
		sql += ")";
		System.out.println("..");
		return sql;
	}

	/**
	 * getSelect
	 * 
	 * @return String
	 */
	@Override
	public String getSelect() {
		// Dates come back as text in the form dd/mm/yyyy hh24:mi:ss with their original column
		// names as aliases, so load can read them by name and pass the strings to the XCECalendar
		// constructor.
		String sql = "Select " + "TRK, ESTADO, REMITENTE, DESTINATARIO, INOUT, "
				+ "to_char(FECHA_INSERT,'dd/mm/yyyy hh24:mi:ss') AS FECHA_INSERT, "
				+ "to_char(FECHA_INOUT,'dd/mm/yyyy hh24:mi:ss') AS FECHA_INOUT, "
				+ "DIFERIDO, to_char(FECHA_SALIDA,'dd/mm/yyyy hh24:mi:ss') AS FECHA_SALIDA, ID_MENSAJE_MDN, "
				+ "to_char(FECHA_MDN,'dd/mm/yyyy hh24:mi:ss') AS FECHA_MDN, " + "ID_SMTP, MENSAJE, TIPO_MENSAJE, "
				+ "ID_PROCESO from TRK Where TRK = " + trk;
		System.out.println("----->" + sql);
		return sql;
	}

	/**
	 * getUpdate
	 * 
	 * @return String
	 */
	@Override
	public String getUpdate() {
		// swComma records whether an assignment has already been written, so every later
		// assignment is preceded by a comma and the first one is not.
		boolean swComma = false;

		// Null fields are left out instead of being set to NULL, so the update never clears a
		// column; existing values stay in the row.
		String sql = "Update TRK set ";

		// estado is checked only for null, so a literal "null" string would be written as text.
		if (estado != null) {
			sql += "ESTADO = '" + escaparComillas(estado) + "'";
			swComma = true;
		}
		if ((remitente != null) && (!remitente.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "REMITENTE = '" + escaparComillas(remitente) + "'";
			swComma = true;
		}
		if ((destinatario != null) && (!destinatario.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "DESTINATARIO = '" + escaparComillas(destinatario) + "'";
			swComma = true;
		}
		if ((inout != null) && (!inout.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "INOUT = '" + escaparComillas(inout) + "'";
			swComma = true;
		}
		if ((fecha_insert != null) && (!fecha_insert.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "FECHA_INSERT = " + fecha_insert.getSQLFormat();
			swComma = true;
		}
		if ((fecha_inout != null) && (!fecha_inout.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "FECHA_INOUT = " + fecha_inout.getSQLFormat();
			swComma = true;
		}
		if ((diferido != null) && (!diferido.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "DIFERIDO = '" + escaparComillas(diferido) + "'";
			swComma = true;
		}
		if ((fecha_salida != null) && (!fecha_salida.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "FECHA_SALIDA = " + fecha_salida.getSQLFormat();
			swComma = true;
		}
		if ((id_mensaje_mdn != null) && (!id_mensaje_mdn.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "ID_MENSAJE_MDN = '" + escaparComillas(id_mensaje_mdn) + "'";
			swComma = true;
		}
		if ((fecha_mdn != null) && (!fecha_mdn.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "FECHA_MDN = " + fecha_mdn.getSQLFormat();
			swComma = true;
		}
		if ((id_smtp != null) && (!id_smtp.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "ID_SMTP = '" + escaparComillas(id_smtp) + "'";
			swComma = true;
		}
		if ((mensaje != null) && (!mensaje.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "MENSAJE = '" + escaparComillas(mensaje) + "'";
			swComma = true;
		}
		if ((tipo_mensaje != null) && (!tipo_mensaje.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "TIPO_MENSAJE = '" + escaparComillas(tipo_mensaje) + "'";
			swComma = true;
		}
		if ((id_proceso != null) && (!id_proceso.equals("null"))) {
			if (swComma)
				sql += ", ";
			sql += "ID_PROCESO = '" + escaparComillas(id_proceso) + "'";
			swComma = true;
		}

		// Example: estado "01", diferido "N" and the rest null gives Update TRK set ESTADO = '01',
		// DIFERIDO = 'N' Where TRK = 42.
		sql += " Where TRK = " + trk;
		return sql;
	}

	/**
	 * load
	 * 
	 * @param r
	 * @return boolean
	 */
	@Override
	public boolean load(ResultSet r) {
		// Columns are read by name, so the aliases in getSelect must stay as they are; any failure
		// is printed, reported as false, and leaves the fields assigned before it already
		// overwritten.
		try {
			trk = r.getInt("TRK");
			estado = r.getString("ESTADO");
			remitente = r.getString("REMITENTE");
			destinatario = r.getString("DESTINATARIO");
			inout = r.getString("INOUT");
			// FECHA_INSERT is converted without a null check, unlike the optional dates below,
			// which become null when the column is empty.
			fecha_insert = new XCECalendar(r.getString("FECHA_INSERT"));
			if (r.getString("FECHA_INOUT") != null)
				fecha_inout = new XCECalendar(r.getString("FECHA_INOUT"));
			else
				fecha_inout = null;
			diferido = r.getString("DIFERIDO");
			if (r.getString("FECHA_SALIDA") != null)
				fecha_salida = new XCECalendar(r.getString("FECHA_SALIDA"));
			else
				fecha_salida = null;
			id_mensaje_mdn = r.getString("ID_MENSAJE_MDN");
			if (r.getString("FECHA_MDN") != null)
				fecha_mdn = new XCECalendar(r.getString("FECHA_MDN"));
			else
				fecha_mdn = null;
			if (r.getString("ID_SMTP") != null)
				id_smtp = r.getString("ID_SMTP");
			else
				id_smtp = null;
			mensaje = r.getString("MENSAJE");
			tipo_mensaje = r.getString("TIPO_MENSAJE");

			if (r.getString("ID_PROCESO") != null)
				id_proceso = r.getString("ID_PROCESO");
			else
				id_proceso = null;

			return true;
		} catch (Exception e) {
			System.err.println("Error el el metodo load: " + e);
			return false;
		}
	}

	/**
	 * escaparComillas
	 * 
	 * @param pValor
	 * @return String
	 */
	private static String escaparComillas(String pValor) {
		// Doubles each single quote, the SQL way of writing a quote inside a literal: "O'Neil"
		// becomes "O''Neil". Callers check for null first, since a null value would throw.
		return pValor.replace("'", "''");
	}

	/**
	 * assignTrk
	 * 
	 * @throws Exception
	 */
	private void assignTrk() throws Exception {
		try {
			// Takes the next value of the SEQ_GEN_TRK sequence through dual, so each call uses up
			// a new number even if the object is never inserted.
			trk = BDproxy.selectInt(null, "SELECT SEQ_GEN_TRK.NEXTVAL FROM dual");
		} catch (Exception e) {
			throw new Exception("Error al TRK al mensaje: " + e);
		}
	}

	/**
	 * initMensaje
	 * 
	 * @param pMsg
	 */
	private void initMensaje(String pMsg) {
		// Fixed-width layout: characters 20 to 24 give the type, trimmed; 25 to 29 the sender; 30
		// to 34 the recipient; 133 to 152 the process id, left untrimmed. The message needs at
		// least 153 characters, or substring throws and the constructor wraps the error.
		tipo_mensaje = pMsg.substring(20, 25).trim();
		remitente = pMsg.substring(25, 30);
		destinatario = pMsg.substring(30, 35);
		id_proceso = pMsg.substring(133, 153);
	}

	/**
	 * marcarComoPendienteProcesar
	 * 
	 * @throws Exception
	 */
	public void marcarComoPendienteProcesar() throws Exception {
		try {
			// Only the in-memory status changes; the caller has to persist it, for example through
			// the text from getUpdate.
			estado = PENDIENTE_PROCESAR;
		} catch (Exception e) {
			throw new Exception("Error al marcar como pendiente de procesar el mensaje: " + e);
		}
	}

	/**
	 * marcarComoProcesado
	 * 
	 * @throws Exception
	 */
	public void marcarComoProcesado() throws Exception {

		try {

			// estado is set before getUpdate is called so the generated UPDATE carries the new
			// code; the TRK update is queued ahead of the delete of the incoming-message row with
			// the same trk.
			estado = PROCESADO;
			Vector vectorSQL = new Vector();
			vectorSQL.add(getUpdate());
			MensajeEntrada msgEntrada = new MensajeEntrada(trk);
			vectorSQL.add(msgEntrada.getDelete());
			// Both statements are passed together; if either step throws, the error is printed and
			// rethrown with the message text.
			BDproxy.ejecutarQueryEnumeration(null, vectorSQL.elements());
		} catch (Exception e) {
			System.err.println("Error al marcar como procesado el mensaje: " + e);
			throw new Exception("Error al marcar como procesado el mensaje: " + e);
		}
	}

	/**
	 * marcarComoPendienteEnvio
	 * 
	 * @throws Exception
	 */
	public void marcarComoPendienteEnvio() throws Exception {
		try {
			// Memory-only change, like marcarComoPendienteProcesar; reenviar relies on it before
			// queuing a new outgoing row.
			estado = PENDIENTE_ENVIO;
		} catch (Exception e) {
			throw new Exception("Error al marcar como pendiente de envio: " + e);
		}
	}

	/**
	 * marcarComoEnviado
	 * 
	 * @throws Exception
	 */
	public void marcarComoEnviado() throws Exception {
		try {
			// Same pattern as marcarComoProcesado, but the delete targets the outgoing-message row
			// for this trk.
			estado = ENVIADO;

			Vector vectorSQL = new Vector();
			vectorSQL.add(getUpdate());
			MensajeSalida msgSalida = new MensajeSalida(trk);
			vectorSQL.add(msgSalida.getDelete());
			BDproxy.ejecutarQueryEnumeration(null, vectorSQL.elements());

		} catch (Exception e) {
			throw new Exception("Error al marcar como procesado el mensaje: " + e);
		}
	}

	/**
	 * marcarComoEsperaMDN
	 * 
	 * @throws Exception
	 */
	public void marcarComoEsperaMDN() throws Exception {
		try {
			// Sets the waiting-for-MDN code in memory only; nothing is written here.
			estado = ESPERA_MDN;
		} catch (Exception e) {
			throw new Exception("Error al marcar como en espera de MDN: " + e);
		}
	}

	/**
	 * marcarComoConciliado
	 * 
	 * @throws Exception
	 */
	public void marcarComoConciliado() throws Exception {
		try {
			// Stamps the MDN time with the current moment, so a later getUpdate writes FECHA_MDN
			// as well as the new status.
			fecha_mdn = new XCECalendar();
			estado = CONCILIADO;
		} catch (Exception e) {
			throw new Exception("Error al marcar como conciliado: " + e);
		}
	}

	/**
	 * marcarComoAnuladoAplicacionExterna
	 * 
	 * @throws Exception
	 */
	public void marcarComoAnuladoAplicacionExterna() throws Exception {

		Eventos manejadorEventos = null;
		try {

			estado = ANULADO_APLICACION_EXTERNA;

			Vector vectorSQL = new Vector();
			vectorSQL.add(getUpdate());
			MensajeSalida msgSalida = new MensajeSalida(trk);
			vectorSQL.add(msgSalida.getDelete());

			// The event is created only after the statements run without an exception; if
			// crearEvento fails, the database changes have already been sent.
			BDproxy.ejecutarQueryEnumeration(null, vectorSQL.elements());

			manejadorEventos = new Eventos();
			// The event records this trk with the external-application delete action.
			manejadorEventos.crearEvento(this.getTrk(), Acciones.ACCION_MSG_DELETE_OTHER_APP);

		} catch (Exception e) {
			throw new Exception("Error al marcar como anulado aplicacion externa: " + e);
		}
	}

	/**
	 * estadoPendienteProcesar
	 * 
	 * @return String
	 */
	public static String estadoPendienteProcesar() {
		// These static accessors expose the status codes so other code can compare or query ESTADO
		// without access to the private constants.
		return PENDIENTE_PROCESAR;
	}

	/**
	 * estadoProcesado
	 * 
	 * @return String
	 */
	public static String estadoProcesado() {
		return PROCESADO;
	}

	/**
	 * estadoPendienteEnvio
	 * 
	 * @return String
	 */
	public static String estadoPendienteEnvio() {
		return PENDIENTE_ENVIO;
	}

	/**
	 * estadoEnviado
	 * 
	 * @return String
	 */
	public static String estadoEnviado() {
		return ENVIADO;
	}

	/**
	 * estadoEsperaMDN
	 * 
	 * @return String
	 */
	public static String estadoEsperaMDN() {
		return ESPERA_MDN;
	}

	/**
	 * estadoConcilidado
	 * 
	 * @return String
	 */
	public static String estadoConcilidado() {
		return CONCILIADO;
	}

	/**
	 * estadoAnuladoAplicacionExterna
	 * 
	 * @return String
	 */
	public static String estadoAnuladoAplicacionExterna() {
		return ANULADO_APLICACION_EXTERNA;
	}

	/**
	 * Queues the message to be sent again by inserting a new MensajeSalida with the same trk and a
	 * departure time of now. The TRK status change to pending send stays in memory only. Any
	 * exception is swallowed and reported as false.
	 */
	public boolean reenviar() {
		try {
			
			marcarComoPendienteEnvio();
			MensajeSalida mensajeSalida = new MensajeSalida(getTrk());
			XCECalendar ahora = new XCECalendar();
			mensajeSalida.setFecha_salida(ahora);
			// Passing null for the connection follows the same convention as the other BDproxy
			// calls in this class.
			mensajeSalida.insert(null);
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}
	
}
