package es.zenmeto.xcemail.client.core.config;

import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;

import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Clase que almacena los tipos posibles de mensajes de la tabla MESSAGESTYPES.
 * 
 */
public class MessagesTypes extends ObjetoPersistente
{
  private static final long  serialVersionUID = 1L;
  
  private String cod         = null;
  private String description = null;

  /** Vector con los tipos de mensajes del sistema. */
  public static Vector vectorMsgTypes = null;
  
  // ================================================================================================================

  /**
   * Formatea la sentencia SQL para borrar el objeto actual.
   */
  public String getDelete()
  {
    // Every statement in this class is built by placing the field values between quotes, so cod
    // and description go into the text as they are.
    return "Delete MESSAGESTYPES Where COD = '" + cod + "'";
  }

  // ================================================================================================================

  /**
   * Formatea la sentencia SQL para insertar el objeto actual.
   * 
   * @return {@link String} la senetncia SQL formateada con el objeto para se insertado en la base de datos.
   */
  public String getInsert()
  {
    return "Insert into MESSAGESTYPES (COD, DESCRIPTION) Values " + "('" + cod + "','" + description + "')";
  }

  // ================================================================================================================

  /**
   * Formatea la sentencia SQL para seleccionar el objeto actual.
   */
  public String getSelect()
  {
    return "Select COD, DESCRIPTION, SIZEMSG from MESSAGESTYPES Where COD = '" + cod + "'";
  }

  // ================================================================================================================

  /**
   * Formatea la sentencia SQL para actualizar el objeto actual.
   */
  public String getUpdate()
  {
    return "Update MESSAGESTYPES set " + "DESCRIPTION = '" + description + "'" + " Where COD = '" + cod + "'";
  }

  // ================================================================================================================

  /**
   * Carga los valores del objeto actual con los datos obtenidos desde la base de datos, proporcionados
   * por el {@link ResultSet}.
   * 
   */
  public boolean load(java.sql.ResultSet r)
  {
    try
    {
      // Only COD and DESCRIPTION are read. A failure returns false without printing anything.
      cod = r.getString("COD");
      description = r.getString("DESCRIPTION");
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  // ================================================================================================================

  public String getCod()
  {
    return cod;
  }

  // ================================================================================================================

  public void setCod(String cod)
  {
    this.cod = cod;
  }

  // ================================================================================================================

  public String getDescription()
  {
    return description;
  }

  // ================================================================================================================

  public void setDescription(String description)
  {
    this.description = description;
  }

  // =============================================================================================================================================
  
  /**
   * Obtiene el Vector con los tipos de mensajes del sistema, cargandolo de la base de datos la primera vez.
   * 
   * @throws Exception
   */
  public static Vector getMessagesTypes() throws Exception
  {
    // The Vector is cached in a public static field after the first successful load and never
    // reloaded. A failed load leaves it null, so the next call retries.
    if (vectorMsgTypes == null)
    {
      MessagesTypes msgType = new MessagesTypes();
      try
      {
        // This query selects only the two columns that load reads.
        vectorMsgTypes = BDproxy.getVector("Select COD, DESCRIPTION from MESSAGESTYPES", msgType);
      }
      catch (Exception e)
      {
        // Only the text of the original error is kept in the message, not the exception as cause.
        throw new Exception("Error al obtener la totalidad de tipos de mensajes: " + e);
      }
      return vectorMsgTypes;
    }
    else
    {
      return vectorMsgTypes;
    }
  }

  // =============================================================================================================================================

  /**
   * Verifica que exista el tipo de mensaje en el Vector de tipos de MessagesTypes del sistema.
   * 
   * @param msgType el tipo de mensaje a comprobar.
   * @return boolean si existe el tipo de mensaje.
   * @throws Exception
   */
  public static boolean existeMessageType(String msgType) throws Exception
  {
    Enumeration enumMsgTypes = null;

    // Both branches give the same result as calling getMessagesTypes directly, which already
    // returns the cached Vector.
    if (vectorMsgTypes == null)
    {
      enumMsgTypes = getMessagesTypes().elements();
    }
    else
    {
      enumMsgTypes = vectorMsgTypes.elements();
    }

    while (enumMsgTypes.hasMoreElements())
    {
      MessagesTypes objMsgType = (MessagesTypes) enumMsgTypes.nextElement();
      // The comparison is exact and case-sensitive. A null msgType never matches, while a row with
      // a null COD throws NullPointerException.
      if (objMsgType.getCod().equals(msgType))
        return true;
    }

    // An empty table, or a code that is not present, gives false.
    return false;
  }
}
