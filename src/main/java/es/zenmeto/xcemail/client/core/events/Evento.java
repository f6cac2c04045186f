package es.zenmeto.xcemail.client.core.events;

import es.zenmeto.xcemail.client.core.utils.XCECalendar;
import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;

import java.sql.ResultSet;

/**
 * <p>Title: Evento </p>
 * <p>Description: Clase modelo de objetos Evento</p>
 *
 */
public class Evento
		extends
			ObjetoPersistente
{

	/**
	 * Atributo que identifica el evento
	 */
	private int id;

	/**
	 * Atributo que identifica por el trk el mensaje del evento
	 */
	private int trk;

	/**
	 * Atributo que indica la fecha del evento
	 */
	private XCECalendar fecha;

	/**
	 * Atributo que indica la accion o motivo por el que se ha generado
	 */
	private String accion = null;

	/**
	 * Constructor por defecto
	 */
	public Evento()
	{
	}

	/**
	 * Constructor del modelo a partir de sus componentes
	 */
	public Evento(int trk)
	{
		this.trk = trk;
	}

	/**
	 * Constructor del modelo a partir de sus componentes
	 */
	public Evento(int trk, String accion)
	{
		this.trk = trk;
		this.accion = accion;
	}

	/**
	 * Constructor del modelo a partir de sus componentes
	 */
	public Evento(int trk, XCECalendar fecha, String accion)
	{
		this.trk = trk;
		this.fecha = fecha;
		this.accion = accion;
	}

	/**
	 * Getter de la fecha del evento
	 */
	public XCECalendar getFecha()
	{
		return fecha;
	}

	/**
	 * Getter del id del mensaje que genera el evento
	 */
	public int getTrk()
	{
		return trk;
	}

	/**
	 * Setter del id del mensaje que genera el evento
	 */
	public void setTrk(int trk)
	{
		this.trk = trk;
	}

	/**
	 * Getter de la accion por la que se genera el evento
	 */
	public String getAccion()
	{
		return accion;
	}

	/**
	 * Setter de la accion por la que se genera el evento
	 */
	public void setAccion(String accion)
	{
		this.accion = accion;
	}

	/**
	 * Carga desde un ResultSet; no implementado para eventos
	 * @param pResultSet
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#load(java.sql.ResultSet)
	 * @return false siempre
	 */
	public boolean load(ResultSet pResultSet)
	{
		return false;
	}

	/**
	 * Borrado en BBDD; no soportado para eventos
	 * @return null
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#getDelete()
	 */
	public String getDelete()
	{
		return null;
	}

	/**
	 * Metodo usado para insertar un objeto en BBDD
	 * @return String con una sentencia sql de la operacion de insercion
	 * y le establece el valor del identificador
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#getInsert()
	 */
	public String getInsert()
	{
		// Each call takes a new value from SEQ_GEN_EVENT and overwrites id. Building the insert
		// twice consumes two sequence numbers, and only the last one is kept.
		try
		{
			id = BDproxy.selectInt(null,
					"SELECT SEQ_GEN_EVENT.NEXTVAL FROM dual");
		}
		catch (Exception ex)
		{
			System.out.println("****Error executing SEQ_GEN_EVENT: " + ex);
			// If the sequence fails, no statement is built at all, so no insert can go out with a
			// stale or zero id.
			throw new IllegalStateException("Error executing SEQ_GEN_EVENT: " + ex);
		}

		// A null accion becomes SQL NULL, and any other text is quoted with its single quotes
		// doubled. FECHA is not part of this statement.
		return "Insert into EVENTOS (ID,TRK,ACCION) Values (" + id + "," + trk
				+ "," + (accion == null ? "null" : "'" + escape(accion) + "'") + ")";
	}

	/**
	 * Duplica las comillas simples de un valor para usarlo dentro de un literal SQL
	 * @param pValor texto a incluir en la sentencia
	 * @return String con las comillas simples duplicadas
	 */
	private static String escape(String pValor)
	{
		// String.valueOf turns null into the text "null", so callers needing SQL NULL must test
		// for null before calling. Example: O'Neil becomes O''Neil.
		return String.valueOf(pValor).replaceAll("'", "''");
	}

	/**
	 * 
	 * @return null
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#getSelect()
	 */
	public String getSelect()
	{
		return null;
	}

	/**
	 * Actualizacion en BBDD; no soportada para eventos
	 * @return null
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#getUpdate()
	 */
	public String getUpdate()
	{
		return null;
	}

}
