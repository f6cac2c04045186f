package es.zenmeto.xcemail.client.core.actions;

import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;

import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Clase encargada de obtener la lista de acciones posibles para un mensajes y sus significado.
 * Recuerda que estas acciones no son mas que los distintos *estados o "pasos" en el proceso* por el que pasa un mensaje
 * para llegar a su destino.
 */
public class Acciones extends ObjetoPersistente
{
  /** Obtener un mensaje. */
  public final static String ACCION_GET_MENSAJE                = "00";

  /** Procesar un mensaje de entrada. */
  public final static String ACCION_PROCESS_MSG_IN             = "01";

  /** Verificar el acuse de recibo. */
  public final static String ACCION_VERIF_ACK                  = "02";

  /** Conciliar el acuse de recibo. */
  public final static String ACCION_CONCILING_ACK              = "03";

  /** Buscar el mensaje a conciliar. */
  public final static String ACCION_SEEK_MSG_TO_CONCILING      = "04";

  /** Asignar el id del acuse de recibo. */
  public final static String ACCION_ASSIGN_ID_ACK              = "05";

  /** Mensaje conciliado. */
  public final static String ACCION_MSG_CONCILED               = "06";

  /** Mensaje no conciliado. */
  public final static String ACCION_MSG_NOT_CONCILED           = "07";

  /** Obtener el contenido del mensaje como adjunto. */
  public final static String ACCION_GET_CONTENT_AS_ATTACH      = "08";

  /** Obtener el contenido del mensaje como texto. */
  public final static String ACCION_GET_CONTENT_AS_TEXT        = "09";

  /** Verificar el remitente. */
  public final static String ACCION_VERIF_SENDER               = "10";

  /** Error de comprobacion del remitente. */
  public final static String ACCION_ERR_VERIF_SENDER           = "11";

  /** Verificar el receptor. */
  public final static String ACCION_VERIF_RECEIVER             = "12";

  /** Error en la comprobacion del receptor del mensaje. */
  public final static String ACCION_ERR_VERIF_RECEIVER         = "13";

  /** Verificar el tipo de mensaje. */
  public final static String ACCION_VERIF_MSG_TYPE             = "14";

  /** Error en la comprobacion del tipo de mensaje. */
  public final static String ACCION_ERR_VERIF_MSG_TYPE         = "15";

  /** Verificar el tama&ntilde;o del mensaje. */
  public final static String ACCION_VERIF_MSG_SIZE             = "16";

  /** Error en la comprobacion del tama&ntilde;o del mensaje. */
  public final static String ACCION_ERR_VERIF_MSG_SIZE         = "17";

  /** Insertar el mensaje en la bandeja de entrada. */
  public final static String ACCION_INSERT_BANDEJA_ENTRADA     = "18";

  /** Verificar si el mensaje requiere acuse de recibo. */
  public final static String ACCION_VERIF_REQ_ACK              = "19";
  
  /** El mensaje no requiere acuse de recibo. */
  public final static String ACCION_NO_REQ_ACK                 = "20";

  /** El mensaje si requiere acuse de recibo. */
  public final static String ACCION_SI_REQ_ACK                 = "21";

  /** Enviando acuse de recibo correcto. */
  public final static String ACCION_SENDING_ACK_OK             = "22";

  /** Enviando acuse de recibo de error. */
  public final static String ACCION_SENDING_ACK_KO             = "23";

  /** Crear el acuse de recibo. */
  public final static String ACCION_CREATE_ACK                 = "24";

  /** Agrega el contenido al acuse de recibo. */
  public final static String ACCION_ADD_CONTENT_TO_ACK         = "25";

  /** Agrega el receptor al acuse de recibo. */
  public final static String ACCION_ADD_RECEIVER_TO_ACK        = "26";

  /** Agrega el remitente al acuse de recibo. */
  public final static String ACCION_ADD_SENDER_TO_ACK          = "27";

  /** Agrega el id_msg al acuse de recibo. */
  public final static String ACCION_ADD_ID_MSG_TO_ACK          = "28";

  /** Acuse de recibo correcto enviado. */
  public final static String ACCION_ACK_OK_SEND                = "29";

  /** Acuse de recibo de error enviado. */
  public final static String ACCION_ACK_KO_SEND                = "30";
  
  /** Error al obtener el contenido del mensaje. */
  public final static String ACCION_ERR_GET_CONTENT_MSG        = "31";

  /** Marca el mensaje como mensaje a eliminar. */
  public final static String ACCION_MSG_MARK_TO_DELETE         = "32";

  /** Procesar un mensaje de salida. */
  public final static String ACCION_PROCESS_MSG_OUT            = "33";

  /** Asignar el remitente al mensaje de salida. */
  public final static String ACCION_ASSIGN_SENDER              = "34";

  /** Asignar el/los receptor/es al mensaje de salida. */
  public final static String ACCION_ASSIGN_RECEIVER            = "35";

  /** Asignar el tipo de mensaje. */
  public final static String ACCION_ASSIGN_MSG_TYPE            = "36";

  /** Enviando el mensaje. */
  public final static String ACCION_SENDING_MSG                = "37";

  /** Asignar el id de mensaje. */
  public final static String ACCION_ASSIGN_ID_MSG              = "38";

  /** Marca el mensaje como enviado. */
  public final static String ACCION_MSG_MARK_SEND              = "39";

  /** Borrar el mensaje como pendiente. */
  public final static String ACCION_DELETE_AS_PENDING          = "40";

  /** Mensaje procesado correctamente. */
  public final static String ACCION_MSG_PROCESS_OK             = "41";

  /** Error al procesar el mensaje de salida. */
  public final static String ACCION_ERR_PROCESS_MSG_OUT        = "42";

  /** Mensaje borrado desde otra aplicacion. */
  public final static String ACCION_MSG_DELETE_OTHER_APP       = "43";
  
  /** Tabla Hash donde almacenar las acciones obtenidas de la base de datos. */
  private static Hashtable hashAcciones = new Hashtable();

  /** Instancia singleton con las acciones cargadas. */
  private static Acciones lasAcciones = null;

  // =============================================================================================================================================

  /** Constructor que carga las acciones. */
  private Acciones()
  {
    // Building the instance reads the whole ACCIONES table, so the first getInstance needs
    // database access.
    loadAcciones();
  }

  // =============================================================================================================================================

  /**
   * Obtiene el objeto Acciones con las acciones (tipos de accion) del proceso del mensaje.
   * 
   * @return Devuelve el objeto singleton Acciones.  
   */
  public static Acciones getInstance()
  {
    // The instance is created on first use and then kept, so rows added to or changed in ACCIONES
    // afterwards are not seen.
    if (lasAcciones != null)
      return lasAcciones;

    // If loading fails, the constructor throws before the assignment, so lasAcciones stays null
    // and the next call tries the load again.
    lasAcciones = new Acciones();
    return lasAcciones;
  }

  // =============================================================================================================================================

  /**
   * Genera el hash con el codigo de accion como clave y la {@link Accion} obtenida de la base de datos como valor.
   */
  private void loadAcciones()
  {
    try
    {
      // This empty Accion is passed to BDproxy.getVector together with the query, and the loop
      // below reuses the variable for each returned element.
      Accion unaAccion = new Accion();
      String codigoAccion = null;
      Vector vectorAcciones = BDproxy.getVector(getSelect(), unaAccion);
      Enumeration enumAcciones = vectorAcciones.elements();
      // A new table replaces the static one on every load. Codes from a previous load therefore
      // never linger.
      hashAcciones = new Hashtable();
      while (enumAcciones.hasMoreElements())
      {
        // The cast assumes getVector returns Accion objects. A ClassCastException here also ends
        // up as the IllegalStateException below.
        unaAccion = (Accion) enumAcciones.nextElement();
        codigoAccion = unaAccion.getCodigo();
        // Hashtable rejects null keys, so a row with a null CODIGO makes put throw
        // NullPointerException and the whole load fail. With duplicate codes, the last row read
        // wins.
        hashAcciones.put(codigoAccion,unaAccion);
      }
    }
    catch (Exception e)
    {
      // Any error is printed and turned into an unchecked exception, so callers of getInstance
      // need no throws clause.
      System.out.println(e);
      throw new IllegalStateException("Error al cargar las acciones: " + e);
    }
  }

  // =============================================================================================================================================

  public String getDescripcionAccion(String codigo)
  {
    // Codes are the two-character strings of the ACCION_ constants, for example "07". A code
    // missing from the table makes get return null, and this line then throws
    // NullPointerException.
    return ((Accion)hashAcciones.get(codigo)).getDescripcion();
  }

  // =============================================================================================================================================

  public String getImagenAccion(String codigo)
  {
    // As in getDescripcionAccion, an unknown code throws NullPointerException rather than
    // returning null.
    return ((Accion)hashAcciones.get(codigo)).getImagen();
  }

  // =============================================================================================================================================

  /**
   * Formatea la sentencia delete para eliminar el objeto actual.
   * (Este método es obligatorio escribirlo por herencia de la clase {@link ObjetoPersistente} pero no se usa).
   */
  public String getDelete()
  {
    return null;
  }

  // =============================================================================================================================================

  /**
   * Formatea la sentencia SQL para insertar el objeto actual.
   * (Este método es obligatorio escribirlo por herencia de la clase {@link ObjetoPersistente} pero no se usa).
   */
  public String getInsert()
  {
    return null;
  }

  // =============================================================================================================================================

  /**
   * Formatea la sentencia SQL para obtener todas las acciones de la tabla de acciones.
   */
  public String getSelect()
  {
    // There is no Where clause, so every row is loaded. The three columns are the ones Accion.load
    // reads.
    String consulta = "Select CODIGO, DESCRIPCION, IMAGEN from ACCIONES";
    return consulta;
  }

  // =============================================================================================================================================

  /**
   * Formatea la sentencia SQL para actualizar el objeto actual.
   * (Este método es obligatorio escribirlo por herencia de la clase {@link ObjetoPersistente} pero no se usa).
   */
  public String getUpdate()
  {
    return null;
  }

  // =============================================================================================================================================

  /**
   * Carga los valores del {@link ResultSet} proporcionado por parámetro en el objeto Accion actual.
   * (Este método es obligatorio escribirlo por herencia de la clase {@link ObjetoPersistente} pero no se usa).
   */
  public boolean load(java.sql.ResultSet r)
  {  
    return false;
  }
  
}
