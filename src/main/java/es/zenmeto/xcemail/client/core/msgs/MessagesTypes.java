package es.zenmeto.xcemail.client.core.msgs;

import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;

import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Descripcion: Representa el tipo de mensajes 
 *               
 */
public class MessagesTypes extends ObjetoPersistente {
	/**
	 * One MESSAGESTYPES row. COD names the type. SIZEMSG is the exact length a message of that
	 * type must have, or -1 for any length.
	 */
	private String cod = null;
	private String description = null;
	private int sizemsg = 0;


	/**
	 * Filled once by getMessagesTypes and shared by all callers. Later changes to the table are
	 * not seen while it is non-null.
	 */
	public static Vector vectorMsgTypes = null;

	/**
	 * overwritten methods
	 */
	public String getDelete() {
		// A null cod concatenates as the text null, so the statement matches a COD of 'null'.
		return "Delete MESSAGESTYPES Where COD = '" + literalSQL(cod) + "'";
	}

	public String getInsert() {
		return "Insert into MESSAGESTYPES (COD, DESCRIPTION, SIZEMSG) Values ('" + literalSQL(cod) + "','" + literalSQL(description) + "'," + sizemsg + ")";
	}

	public String getSelect() {
		return "Select COD, DESCRIPTION, SIZEMSG from MESSAGESTYPES Where COD = '" + literalSQL(cod) + "'";
	}

	public String getUpdate() {
		return "Update MESSAGESTYPES set DESCRIPTION = '" + literalSQL(description) + "', SIZEMSG = " + sizemsg + " Where COD = '" + literalSQL(cod) + "'";

	}

	private static String literalSQL(String valor) {
		// Doubles single quotes so the value stays inside its SQL literal: a'b becomes a''b.
		return valor == null ? null : valor.replace("'", "''");
	}

	public boolean load(ResultSet r) {
		try {
			// Any read error returns false, but fields read before the failing column keep their
			// new values.
			cod = r.getString("COD");
			description = r.getString("DESCRIPTION");
			sizemsg = (r.getInt("SIZEMSG"));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @return the cod
	 */
	public String getCod() {
		return cod;
	}

	/**
	 * @param cod
	 *            the cod to set
	 */
	public void setCod(String cod) {
		this.cod = cod;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the sizemsg
	 */
	public int getSizemsg() {
		return sizemsg;
	}

	/**
	 * @param sizemsg
	 *            the sizemsg to set
	 */
	public void setSizemsg(int sizemsg) {
		this.sizemsg = sizemsg;
	}

	/**
	 * Obtiene la totalidad de tipos de mensajes
	 * 
	 * @return the messagesTypes
	 */
	public static Vector getMessagesTypes() throws Exception {
		if (vectorMsgTypes == null) {
			MessagesTypes msgType = new MessagesTypes();
			try {
				vectorMsgTypes = BDproxy.getVector("Select COD, DESCRIPTION, SIZEMSG from MESSAGESTYPES",
						msgType);
			} catch (Exception e) {
				// On failure the cache stays null, so the next call queries again.
				throw new Exception("Error al obtener la totalidad de tipos de mensajes: " + e);
			}
			return vectorMsgTypes;
		}
		return vectorMsgTypes;
	}

	
	
	/**
	 * Comprobamos que es un tipo de mensaje tratable por la aplicacion
	 * 
	 * @return boolean
	 * @throws Exception 
	 */
	public static boolean existeMessageType(String msgType) throws Exception {
		Enumeration enumMsgTypes=null;
		if (vectorMsgTypes == null){ 
			enumMsgTypes = getMessagesTypes().elements();
		}else{
			enumMsgTypes=vectorMsgTypes.elements();
		}
		
		while(enumMsgTypes.hasMoreElements()){
				if (((MessagesTypes)enumMsgTypes.nextElement()).getCod().equals(msgType)){
					return true;
				}
		}
		return false;
	}

	/**
	 * Comprobamos que la longitud del mensaje corresponda con su tipo
	 * 
	 * @param msgType - Tipo de mensaje
	 * @param longitud -  longitud del mensaje
	 * @return boolean
	 */
	public static boolean checkLongitudMensaje(String msgType, int longitud) {
		try {
			System.out.println("");
			Enumeration enumMsgTypes = null;
			MessagesTypes msgTestigo = new MessagesTypes();
			if (vectorMsgTypes == null) {
				// Any exception, including a failed load of the types, ends in false. Callers then
				// report it as a wrong length.
				enumMsgTypes = getMessagesTypes().elements();
			} else {
				enumMsgTypes = vectorMsgTypes.elements();
			}
			while (enumMsgTypes.hasMoreElements()) {
				msgTestigo = ((MessagesTypes) enumMsgTypes.nextElement());
				// Solo se tiene en cuenta el primer tipo con ese codigo; -1 admite cualquier longitud
				if (msgTestigo.getCod().equals(msgType)) {
					if (msgTestigo.getSizemsg() == longitud) {
						return true;
					}
					if (msgTestigo.getSizemsg() == -1) {
						return true;
						}
					return false;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

}
