package es.zenmeto.xcemail.client.core.actions;

import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;

import java.sql.ResultSet;

/**
 * Valor de una ACCION para el proceso de mensajes.
 * Como se ha comentado en la definicion de las {@link Acciones}, realmente cada proceso o paso concreto del proceso
 * que se realiza sobre un mensaje.
 *
 */
public class Accion extends ObjetoPersistente
{
  private String codigo      = null;
  private String descripcion = null;
  private String imagen      = null;
  
  public Accion ()
  {}
  
  /**
   * The code given here is the one getSelect puts into its Where clause, so this constructor is
   * used to look up a single row.
   */
  public Accion (String codigo)
  {
    this.codigo = codigo;
  }

  /**
   * Formatea la sentencia delete para eliminar el objeto actual.
   * (Este método es obligatorio escribirlo por herencia de la clase {@link ObjetoPersistente} pero no se usa).
   */
  public String getDelete()
  {
    return null;
  }

  /**
   * Formatea la sentencia SQL para insertar el objeto actual.
   * (Este método es obligatorio escribirlo por herencia de la clase {@link ObjetoPersistente} pero no se usa).
   */
  public String getInsert()
  {
    return null;
  }

  /**
   * Formatea la sentencia SQL para obtener el valor actual de la tabla de acciones.
   */
  public String getSelect()
  {
    // The code is placed between quotes exactly as held; a null codigo gives the text 'null' in
    // the condition.
    String consulta = "Select CODIGO, DESCRIPCION, IMAGEN from ACCIONES" + " Where CODIGO = '" + codigo + "'";
    return consulta;
  }

  /**
   * Formatea la sentencia SQL para actualizar el objeto actual.
   * (Este método es obligatorio escribirlo por herencia de la clase {@link ObjetoPersistente} pero no se usa).
   */
  public String getUpdate()
  {
    return null;
  }

  /**
   * Carga los valores del {@link java.sql.ResultSet} proporcionado por parámetro en el objeto Accion actual.
   * 
   * @param r el {@link java.sql.ResultSet} que contiene los valores.
   */
  public boolean load(java.sql.ResultSet r)
  {
    // Column names must match those selected here and in Acciones.getSelect. A failure is printed
    // and reported as false, not thrown, and any fields read before it stay overwritten.
    try
    {
      codigo = r.getString("CODIGO");
      descripcion = r.getString("DESCRIPCION");
      imagen = r.getString("IMAGEN");
      return true;
    }
    catch (Exception e)
    {
      System.out.println("Error al cargar una ACCION: " + e);
      return false;
    }
  }

  public String getCodigo()
  {
    return codigo;
  }

  public void setCodigo(String codigo)
  {
    this.codigo = codigo;
  }

  public String getDescripcion()
  {
    return descripcion;
  }

  public void setDescripcion(String descripcion)
  {
    this.descripcion = descripcion;
  }

  public String getImagen()
  {
    return imagen;
  }

  public void setImagen(String imagen)
  {
    this.imagen = imagen;
  }

}
