/*
 * Holds the single administrator record read from the ADMIN table and sends that administrator
 * notification mails. getInstance creates the shared instance on first use, and refresh replaces
 * it; either way the constructor loads the data through the inherited select. load copies the
 * row's columns into the fields and then resolves the SMTP host and port for SERVERNAME from the
 * static notifServer list. enviaNotificacion relies on those two resolved values and on the stored
 * mail address. insert and update bind the fields as parameters, and update uses usuarioOld as the
 * row key.
 */
package es.zenmeto.xcemail.client.core.config;

import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;
import es.zenmeto.xcemail.client.core.utils.util.ByteArrayDataSource;
import es.zenmeto.xcemail.config.mail.MailServers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Clase que implementa el objeto encargado almacenar los datos del usuario XCEmail Administrador,
 * que es quien recibe los mails de notificacion.
 * 
 */
public class AdminUser extends ObjetoPersistente
{
  /** Nombre completo del usuario. */
  private String nombre     = null;

  /** Telefono del usuario. */
  private String telefono   = null;

  /** eMail de correo sobre el usuario. */
  private String mail       = null;

  /** Cadena con el nombre del servidor que se utilizara en la aplicacion. */
  private String serverName = null;

  /** Cadena con la IP del servidor que se utilizara en la aplicacion. */
  private String serverIp   = null;

  /** Cadena con el puerto del servidor que se utilizara en la aplicacion. */
  private String serverPort = null;

  /** Nombre del usuario. */
  private String usuario    = null;

  /** Nombre anterior del usuario, usado como clave en la actualizacion. */
  private String usuarioOld = null;

  /** Password del usuario. */
  private String password   = null;

  /** Lista de servidores de correo, donde se busca el empleado para enviar las notificaciones. */
  private static MailServers notifServer = new MailServers(true); 
  
  /** Objeto singleton de la clase. */
  private static AdminUser adminUser = null;
  
  // ===========================================================================================================================================

  private AdminUser() throws Exception
  {
    // If loading throws, the exception leaves the constructor, so getInstance and refresh fail
    // without assigning a new instance.
    System.out.println("AdminUser(): Creando una nueva instancia del objeto AdminUser.");
    // Loading goes through the inherited select, and load is where the columns reach the fields;
    // on return the object is expected to hold the administrator's data and resolved server.
    select(null);
    System.out.println("AdminUser(): Objeto creado y cargado.");
  }

  // ===========================================================================================================================================

  public static AdminUser getInstance() throws Exception
  {
    // The first call builds and caches the instance, and later calls return that same object until
    // refresh replaces it.
    if (adminUser != null)
      return adminUser;
      
    adminUser = new AdminUser();
    return adminUser;
  }

  // ===========================================================================================================================================

  public static void refresh() throws Exception
  {
    // The new object is assigned only after its constructor finishes, so a failed reload keeps the
    // previous instance in place.
    adminUser = new AdminUser();
  }

  // ===========================================================================================================================================

  public String getDelete()
  {
    return null;
  }

  // ===========================================================================================================================================

  public String getInsert()
  {
    // The six placeholders follow the argument order in insert; serverIp and serverPort are not
    // stored because load derives them from SERVERNAME.
    String sql = "Insert into ADMIN (NOMBRE, TELEFONO, MAIL, SERVERNAME, USUARIO, PASSWORD) Values (?, ?, ?, ?, ?, ?)";
    return sql;
  }

  // ===========================================================================================================================================

  public boolean insert(Connection con) throws Exception
  {
    // The result is true only when exactly one row is affected, so 0 rows gives false.
    return BDproxy.ejecutarQuery(con, getInsert(), nombre, telefono, mail, serverName, usuario, password) == 1;
  }

  // ===========================================================================================================================================

  public String getSelect()
  {
    // The query has no WHERE clause and reads the ADMIN table as a whole.
    String sql = "Select NOMBRE, TELEFONO, MAIL, SERVERNAME, USUARIO, PASSWORD from ADMIN";
    return sql;
  }

  // ===========================================================================================================================================

  public String getUpdate()
  {
    // The seventh placeholder is the previous user name, which lets USUARIO itself change in the
    // same statement.
    String sql = "Update ADMIN set NOMBRE = ?, TELEFONO = ?, MAIL = ?, SERVERNAME = ?, USUARIO = ?, PASSWORD = ? Where USUARIO = ?";
    return sql;
  }

  // ===========================================================================================================================================

  public boolean update(Connection con) throws Exception
  {
    // usuarioOld must hold the name currently stored, for example after setUsuarioOld("admin") and
    // setUsuario("root"); if it matches no row, nothing changes and the result is false.
    return BDproxy.ejecutarQuery(con, getUpdate(), nombre, telefono, mail, serverName, usuario, password, usuarioOld) == 1;
  }

  // ===========================================================================================================================================

  public boolean load(java.sql.ResultSet r)
  {
    try
    {
      // These column names must match those listed in getSelect.
      nombre = r.getString("NOMBRE");
      telefono = r.getString("TELEFONO");
      mail = r.getString("MAIL");
      serverName = r.getString("SERVERNAME");
      usuario = r.getString("USUARIO");
      password = r.getString("PASSWORD");
      
      // The server lookup runs after the columns are read, so it uses the SERVERNAME just loaded.
      loadServer(serverName);
      return true;
    }
    catch (Exception e)
    {
      System.out.println("load(java.sql.ResultSet r): ****Error al obtener en base al ResultSet: " + e);
      return false;
    }
  }

  // ===========================================================================================================================================
  
  public void loadServer(String serverName)
  {
    // notifServer is static, so every instance searches the same list of mail servers by name.
    MailServers servidor = notifServer.getMailServer(serverName);
    if (servidor != null)
    {
      this.serverIp = servidor.getServerIp();  
      this.serverPort = servidor.getSmtpPort();
    }
    else
    {
      // A server that is not found is only logged; serverIp and serverPort keep their earlier
      // values, which are null on a fresh instance, and load still returns true.
      System.out.println("loadServer(String serverName): No se pudo encontrar el servidor.");
    }
  }

  // ===========================================================================================================================================
  
  public String getServerIp()
  {
    return serverIp;
  }

  // ===========================================================================================================================================

  public void setServerIp(String serverIp)
  {
    this.serverIp = serverIp;
  }

  // ===========================================================================================================================================

  public String getServerPort()
  {
    return serverPort;
  }

  // ===========================================================================================================================================

  public void setServerPort(String serverPort)
  {
    this.serverPort = serverPort;
  }

  // ===========================================================================================================================================

  public String getNombre()
  {
    return nombre;
  }

  // ===========================================================================================================================================

  public void setNombre(String nombre)
  {
    this.nombre = nombre;
  }

  // ===========================================================================================================================================

  public String getTelefono()
  {
    return telefono;
  }

  // ===========================================================================================================================================

  public void setTelefono(String telefono)
  {
    this.telefono = telefono;
  }

  // ===========================================================================================================================================

  public String getMail()
  {
    return mail;
  }

  // ===========================================================================================================================================

  public void setMail(String mail)
  {
    this.mail = mail;
  }

  // ===========================================================================================================================================

  public String getServerName()
  {
    return serverName;
  }

  // ===========================================================================================================================================

  public void setServerName(String serverName)
  {
    this.serverName = serverName;
  }

  // ===========================================================================================================================================

  public String getUsuario()
  {
    return usuario;
  }

  // ===========================================================================================================================================

  public void setUsuario(String usuario)
  {
    this.usuario = usuario;
  }

  // ===========================================================================================================================================

  public String getPassword()
  {
    return password;
  }

  // ===========================================================================================================================================

  public void setPassword(String password)
  {
    this.password = password;
  }

  // ===========================================================================================================================================

  /**
   * Envia un mail de notificacion al administrador.
   * 
   * @param asunto el asunto del mail.
   * @param texto el texto del mail.
   */
  public void enviaNotificacion(String asunto, String texto) throws Exception
  {
    Properties props = null;
    Session session = null;
    MimeMessage msg = null;
    Transport mTransport = null;
    try
    {
      // System properties act as defaults, so JVM-wide mail settings apply to anything not set
      // explicitly here.
      props = new Properties(System.getProperties());
      // Properties rejects null values, so if loadServer found no server this put throws, and the
      // catch block wraps and rethrows that error.
      props.put("mail.smtp.host", serverIp);
      props.put("mail.smtp.port", serverPort);
      props.put("mail.smtp.allow8bitmime", "true");
      session = Session.getInstance(props);
      msg = new MimeMessage(session);
      msg.setFrom(new javax.mail.internet.InternetAddress("avisos@notificaciones.example"));
      // Non-strict parsing accepts a comma-separated list in mail, so one stored value can name
      // several recipients.
      msg.setRecipients(javax.mail.Message.RecipientType.TO, javax.mail.internet.InternetAddress.parse(mail, false));
      msg.setSubject(asunto);
      // A value of 1 in this header asks mail clients to show the message as high priority.
      msg.setHeader("X-Priority", "1");
      msg.setSentDate(new Date());

      // The text is encoded with ISO-8859-1, which matches the 8-bit transfer encoding declared
      // below.
      ByteArrayDataSource ds = new ByteArrayDataSource(texto, "text/plain; charset=ISO-8859-1");
      msg.setDataHandler(new DataHandler(ds));
      // saveChanges computes the message headers from its current content.
      msg.saveChanges();
      // This header is set after saveChanges so that the explicit 8BIT value replaces whatever
      // encoding was chosen there.
      msg.setHeader("Content-Transfer-Encoding", "8BIT");
      mTransport = session.getTransport("smtp");
      // The static send opens its own connection using the session properties set above and closes
      // it when done.
      Transport.send(msg);
    }
    catch(Exception e)
    {
      // Every failure is logged and rethrown inside a new Exception, so callers must handle the
      // error, whose cause is the original one.
      System.out.println("enviaNotificacion(String asunto, String texto): ****Error al enviar el eMail de notificacion: " + e);
      throw new Exception(e);
    }
  }

  // ===========================================================================================================================================

  public String getUsuarioOld()
  {
    return usuarioOld;
  }

  // ===========================================================================================================================================

  public void setUsuarioOld(String usuarioOld)
  {
    // Set this to the stored user name before changing usuario, because update locates the row by
    // this value.
    this.usuarioOld = usuarioOld;
  }

}
