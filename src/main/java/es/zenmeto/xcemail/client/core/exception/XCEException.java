package es.zenmeto.xcemail.client.core.exception;

/**
 * 
 * <p>Title: XCEException </p>
 * <p>Description: Clase principal para la gestion de excepciones del cliente XCEmail</p>
 *
 */
public class XCEException
		extends
			Exception
{

	/**
	 * Atributo relativo a la excepcion original
	 */
	private Exception mException = null;

	/**
	 * Constructor de la clase XCEException con mensaje descriptivo
	 * @param pMessage
	 */
	public XCEException(String pMessage)
	{
		super(pMessage);
		this.fillInStackTrace();
	}

	/**
	 * Contructor de la clase XCEException con mensaje descriptivo y la excepci&oacute;n original
	 * @param pMessage
	 * @param pException
	 */
	public XCEException(String pMessage, Exception pException)
	{
		// Message and exception text are joined with no separator. Example: "Fallo" plus an
		// IOException gives "Fallojava.io.IOException: ...".
		this(pMessage + pException);
		this.mException = pException;
	}

	/**
	 * Metodo auxiliar que imprime la traza de la excepcion original o la propia en caso de ser creada manualmente
	 * @see Exception#printStackTrace()
	 */
	public void printStackTrace()
	{

		// When an exception is wrapped, only the original trace is printed, not the point where
		// this one was created.
		if (mException != null)
		{
			mException.printStackTrace();
		}
		else
		{
			super.printStackTrace();
		}
	}

}
