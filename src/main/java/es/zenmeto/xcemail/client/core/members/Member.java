package es.zenmeto.xcemail.client.core.members;

import es.zenmeto.xcemail.client.core.utils.bd.BDproxy;
import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;

/**
 * 
 * <p>Title: Member </p>
 * <p>Description: Clase modelo de objetos Miembros</p>
 *
 */
public class Member
		extends
			ObjetoPersistente
{
	/**
	 * Atributo que identifica el miembro (Codigo)
	 */
	private String cod = null;

	/**
	 * Atributo que contiene la descripcion del miembro
	 */
	private String description = null;

	/**
	 * Email principal del miembro
	 */
	private String mail = null;

	/**
	 * Atributo que indicar si el miembro es Interno o Externo
	 */
	private String internalmember = "S";

	/**
	 * SQL propio 
	 */
	private String sqlSelect = null;

	/**
	 * Atributo contenedor del conjunto de miembros 
	 */
	private Enumeration enumMembers = null;

	/**
	 * Constructor por defecto
	 */
	public Member()
	{
	}

	/**
	 * Constructor de miembro con el atributo de identificacion 
	 * @param cod String con el codigo de identificacion
	 */
	public Member(String cod)
	{
		this.cod = cod;
	}

	/**
	 * Constructor con todos los atributos del miembro
	 * @param cod codigo de identificacion del member
	 * @param description descripcion
	 * @param mail email de contacto
	 * @param internalmember miembro interno
	 */
	public Member(String cod, String description, String mail,
			boolean internalmember)
	{
		this.cod = cod;
		this.description = description;
		this.mail = mail;
		// The flag is stored as "S" or "N", the form written to INTERNALMEMBER.
		if (internalmember)
		{
			this.internalmember = "S";
		}
		else
		{
			this.internalmember = "N";
		}
	}

	/**
	 * Carga en el objeto actual los datos actuales de BBDD
	 * @return true si se pudieron cargar los datos
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#load(java.sql.ResultSet)
	 */
	public boolean cargar()
	{
		try
		{
			// Any exception during the select is swallowed and reported as false.
			return select(null);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Metodo usado para borrar en BBDD un objeto persistente
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#getDelete()
	 */
	public String getDelete()
	{
		return "Delete MEMBERS Where COD = '" + escape(cod) + "'";
	}

	/**
	 * Duplica las comillas simples de un valor para usarlo dentro de un literal SQL
	 * @param pValor texto a incluir en la sentencia
	 * @return String con las comillas simples duplicadas
	 */
	private static String escape(String pValor)
	{
		// String.valueOf turns a null value into the text "null", so a null description is stored
		// as 'null'. Example: O'Brien becomes O''Brien.
		return String.valueOf(pValor).replaceAll("'", "''");
	}

	/**
	 * Metodo usado para insertar un objeto en BBDD
	 * @return String con una sentencia sql de la operacion de insercion
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#getInsert()
	 */
	public String getInsert()
	{
		// mail must not be null here. It is stored lowercased so that getMemberSinceEmail, which
		// lowercases its argument, can find it.
		return "Insert into MEMBERS (COD, DESCRIPTION, MAIL, "
				+ "INTERNALMEMBER) Values ('" + escape(cod) + "','" + escape(description)
				+ "','" + escape(mail.toLowerCase()) + "','" + escape(internalmember) + "')";
	}

	/**
	 * Metodo usado para obtener un objeto persistente de la BBDD
	 * @return String con una sentencia sql de la operacion de seleccion
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#getSelect()
	 */
	public String getSelect()
	{
		String sql = "Select COD, DESCRIPTION, MAIL, INTERNALMEMBER "
				+ "From MEMBERS Where COD = '" + escape(cod) + "'";

		return sql;
	}

	/**
	 * Metodo usado para actualizar en BBDD un objeto persistente
	 * @return String con una sentencia sql de la operacion de actualizacion
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#getUpdate()
	 */
	public String getUpdate()
	{
		// Mail is lowercased as in getInsert. COD is the key and is only used in the Where clause,
		// never changed.
		return "Update MEMBERS set " + "DESCRIPTION = '" + escape(description)
				+ "', MAIL = '" + escape(mail.toLowerCase()) + "', " + "INTERNALMEMBER = '"
				+ escape(internalmember) + "' " + "Where COD = '" + escape(cod) + "'";
	}

	/**
	 * Este m&eacute;todo devuelve un objeto persistente "El mismo" con los datos
	 * del ResultSet
	 * @param r ResultSet con los datos
	 * @return true si se cargaron los datos correctamente del objeto
	 * @see es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente#load(java.sql.ResultSet)
	 */
	public boolean load(ResultSet r)
	{
		try
		{
			cod = r.getString("COD");
			description = r.getString("DESCRIPTION");
			// Mail is lowercased on read too, so after a successful load getMail is lowercase. A
			// null MAIL makes load return false.
			mail = r.getString("MAIL").toLowerCase();
			internalmember = r.getString("INTERNALMEMBER");

			return true;
		}
		catch (Exception ex)
		{
			System.err.println("ERROR EN LOAD MEMBER: " + ex);
			return false;
		}

	}

	/**
	 * Metodo que devuelve el id del member
	 * @return String con el codigo identificativo
	 */
	public String getCod()
	{
		return cod;
	}

	/**
	 * Metodo que establece el id del member
	 * @param cod String con el codigo identificativo
	 */
	public void setCod(String cod)
	{
		this.cod = cod;
	}

	/**
	 * Metodo que devuelve la descripcion o nombre del member
	 * @return String con la descripcion del member
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Metodo que establece la descripcion del member
	 * @param pDescription con la descripcion identificativa
	 */
	public void setDescription(String pDescription)
	{
		this.description = pDescription;
	}

	/**
	 * Metodo que devuelve el mail del member
	 * @return String con la cuenta de correo electronico
	 */
	public String getMail()
	{
		return mail;
	}

	/**
	 * Metodo que establece la cuenta de correo electronico del member
	 * @param pMail con la direccion de e-mail
	 */
	public void setMail(String pMail)
	{
		this.mail = pMail;
	}

	/**
	 * Metodo que devuelve relativo al tipo de member Interno
	 * @return boolean True en caso de miembro interno
	 */
	public boolean isInternalmember()
	{
		// Only the exact value "S" counts as internal; "s" or any other code reads as external.
		if (this.internalmember.equals("S"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Metodo que establece si un member es interno o externo
	 * @param pInternal true en caso de se miembro interno
	 */
	public void setInternalmember(boolean pInternal)
	{
		if (pInternal)
		{
			this.internalmember = "S";
		}
		else
		{
			this.internalmember = "N";
		}
	}

	/**
	 * M&eacute;todo que devuelve la informacion de un Member a partir de su cuenta de correo
	 * @param pEmail con la cuenta de correo electronico
	 * @throws Exception Excepci&oacute;n generada por un error al obtener los datos del member
	 * @return true En caso de haberse cargado correctamente
	 */
	public boolean getMemberSinceEmail(String pEmail) throws Exception
	{
		String sql = null;
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;

		try
		{
			String email = pEmail.toLowerCase();
			sql = "Select COD, DESCRIPTION, MAIL, INTERNALMEMBER "
					+ "From MEMBERS Where MAIL = ?";
			con = BDproxy.getConnection();
			stm = con.prepareStatement(sql);
			stm.setString(1, email);
			rs = stm.executeQuery();
			// If no row matches, load reads without a current row, catches the resulting exception
			// and returns false.
			rs.next();

			return this.load(rs);
		}
		catch (Exception ex)
		{
			throw new Exception("Error al cargar el Member en base al mail: "
					+ pEmail);
		}
		finally
		{
			// Resources are closed in reverse order of opening. Close errors are ignored so they
			// never replace the result or the exception already thrown.
			try
			{
				if (rs != null)
				{
					rs.close();
				}

				if (stm != null)
				{
					stm.close();
				}

				if (con != null)
				{
					con.close();
				}
			}
			catch (Exception e2)
			{
			}
		}
	}

	/**
	 * Metodo que permite obtener el conjunto de miembros asociados al sistema
	 * @return Enumeration con la lista de miembros
	 * @throws Exception genera una excepcion relativa a un error en BBDD
	 * @see es.zenmeto.xcemail.client.core.members.Member#getAllMembers()
	 */
	public Enumeration getMembers() throws Exception
	{
		return getAllMembers();
	}

	/**
	 * Metodo que permite obtener el conjunto de miembros asociados al sistema
	 * @return Enumeration con la lista de miembros
	 * @throws Exception genera una excepcion relativa a un error en BBDD
	 */
	private Enumeration getAllMembers() throws Exception
	{

		// The column list matches what load reads, and rows come back ordered by COD.
		String sql = "Select COD, DESCRIPTION, MAIL, INTERNALMEMBER "
				+ "from MEMBERS order by COD ASC";

		try
		{
			if (enumMembers == null)
			{
				Member unMember = new Member();
				return (BDproxy.getEnumeration(sql, unMember));
			}
			else
			{
				return enumMembers;
			}
		}
		catch (Exception e)
		{
			throw new Exception("Error al obtener todos los miembros: " + e);
		}
	}
}
