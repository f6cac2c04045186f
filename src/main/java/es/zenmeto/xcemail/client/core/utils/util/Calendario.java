/*
 * Holds one instant in a GregorianCalendar fixed to the Europe/Madrid time zone and renders or
 * adjusts it through Spanish-locale formatters. Constructors take the current time, a Date, epoch
 * milliseconds, another calendar or a day/month/year string parsed by setFecha. Every later getter
 * formats or reads that single mutable calendar. The shared formatters are bound to the zone in
 * the instance initializer, while many getters build a fresh formatter on each call. setFecha,
 * sumarDia and ajustarASiguienteHora change the stored calendar in place, and getTime hands out
 * that same object.
 */
package es.zenmeto.xcemail.client.core.utils.util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class Calendario
{

	private GregorianCalendar	time;
	private Locale				locale				= new Locale("ES", "es");
	private SimpleDateFormat	formatoSoloFecha	= new SimpleDateFormat("dd/MM/yyyy", locale);
	private SimpleDateFormat	formatoFechaHora	= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", locale);
	private SimpleDateFormat	formatoSoloHora		= new SimpleDateFormat("HH:mm:ss", locale);
	private SimpleDateFormat	formatoCodigo		= new SimpleDateFormat("ddMMyy", locale);
	private SimpleDateFormat	formatoClave14		= new SimpleDateFormat("yyyyMMddHHmmss", locale);
	private SimpleDateFormat	formatoCompleto		= new SimpleDateFormat("EEEE E MMMM M yyyy/MM/dd hh:mm:ss aa zz : zzzzzz", locale);
	private TimeZone			zonaHoraria			= TimeZone.getTimeZone("Europe/Madrid");

	{
		// Runs before any constructor body, so every shared formatter already prints Madrid time;
		// without it they would use the JVM default zone.
		formatoSoloFecha.setTimeZone(zonaHoraria);
		formatoFechaHora.setTimeZone(zonaHoraria);
		formatoSoloHora.setTimeZone(zonaHoraria);
		formatoCodigo.setTimeZone(zonaHoraria);
		formatoClave14.setTimeZone(zonaHoraria);
		formatoCompleto.setTimeZone(zonaHoraria);
	}

	public Calendario()
	{
		this(new Date());
	}

	public Calendario(Date date)
	{
		time = (GregorianCalendar) GregorianCalendar.getInstance(zonaHoraria);
		time.setTime(date);
	}

	public Calendario(long milis)
	{
		time = (GregorianCalendar) GregorianCalendar.getInstance(zonaHoraria);
		time.setTime(new Date(milis));
	}

	public Calendario(GregorianCalendar calendar)
	{
		time = (GregorianCalendar) GregorianCalendar.getInstance(zonaHoraria);
		// Only the instant is copied, so the result is re-expressed in Madrid time whatever the
		// argument's own zone, and later changes to the argument do not affect this object.
		time.setTime(calendar.getTime());
	}

	public String getClave()
	{
		return formatoClave14.format(time.getTime());
	}

	public String getDiaFormateando()
	{
		SimpleDateFormat formatoDia = new SimpleDateFormat("dd", locale);
		formatoDia.setTimeZone(zonaHoraria);
		return formatoDia.format(time.getTime());
	}

	public String getMesFormateando()
	{
		SimpleDateFormat formatoMes = new SimpleDateFormat("MM", locale);
		formatoMes.setTimeZone(zonaHoraria);
		return formatoMes.format(time.getTime());
	}

	public String getAnoFormateando()
	{
		SimpleDateFormat formatoAno = new SimpleDateFormat("yyyy", locale);
		formatoAno.setTimeZone(zonaHoraria);
		return formatoAno.format(time.getTime());
	}

	public int getDiaSemana()
	{
		// Example: Calendar.MONDAY is 2 and becomes 1, and Calendar.SUNDAY is 1 and becomes 7,
		// giving a Monday-based week numbered 1 to 7.
		int diaSemana = time.get(Calendar.DAY_OF_WEEK);
		// Gregorian comienza en domingo, nosotros en lunes
		if (diaSemana == Calendar.SUNDAY)
	         diaSemana = 7;
	      else
	         diaSemana = diaSemana - 1;
		return diaSemana;
	}

	public int getMes()
	{
		// Calendar.MONTH is zero-based, so January reads as 0 and is returned as 1.
		int mes = time.get(Calendar.MONTH) + 1;
		return mes;
	}

	public int getNumHora()
	{
		int hora = time.get(Calendar.HOUR_OF_DAY);
		return hora;
	}

	public String getNombreMes()
	{
		SimpleDateFormat nombreMes = new SimpleDateFormat("MMMM", locale);
		nombreMes.setTimeZone(zonaHoraria);
		return nombreMes.format(time.getTime());
	}

	public int getAno()
	{
		int ano = time.get(Calendar.YEAR);
		return ano;
	}

	public String getNombreDia()
	{
		SimpleDateFormat nombreDia = new SimpleDateFormat("EEEE", locale);
		nombreDia.setTimeZone(zonaHoraria);
		return nombreDia.format(time.getTime());
	}

	public String getFechaFormato(String formato)
	{
		// Unlike the other formatters, this one uses the JVM default locale, so month and day
		// names produced by the pattern need not be Spanish.
		SimpleDateFormat fechaFormato = new SimpleDateFormat(formato);
		fechaFormato.setTimeZone(zonaHoraria);
		return fechaFormato.format(time.getTime());
	}

	public Calendario(String fechaHora) throws IOException
	{
		time = (GregorianCalendar) GregorianCalendar.getInstance(zonaHoraria);
		setFecha(fechaHora);
	}

	public void setFecha(String fechaHora) throws IOException
	{
		int _day = -1;
		int _month = -1;
		int _year = -1;
		int _horas = -1;
		int _minutos = -1;
		int _segundos = -1;
		String _fecha;
		String _hora;
		String _s;
		StringTokenizer _separadorFechaHora = new StringTokenizer(fechaHora, " ");
		// Two space-separated tokens mean date and time as dd/MM/yyyy HH:mm:ss, and one token
		// means a date at midnight. For the time part, "09:05:30" gives hours 9, minutes 5 and
		// seconds 30. Any other token count leaves _year at -1 and reaches the exception below.
		// Missing or non-numeric fields raise unchecked tokenizer or number errors rather than
		// IOException.
		if (_separadorFechaHora.countTokens() == 2)
		{
			_fecha = _separadorFechaHora.nextToken();
			StringTokenizer _separadorFecha = new StringTokenizer(_fecha, "/");
			_day = new Integer(_separadorFecha.nextToken()).intValue();
			_month = new Integer(_separadorFecha.nextToken()).intValue();
			_s = _separadorFecha.nextToken();
			// The year token must be exactly four characters, so a two-digit year is rejected
			// instead of being stored literally as a first-century year.
			if (_s.length() != 4)
				throw new IOException("Utilizando este constructor de fecha el anyo debe de ser de cuatro digitos, si dispone de solo dos digitos para el anyo utilize el constructor que hay con Date ");
			_year = new Integer(_s).intValue();
			_hora = _separadorFechaHora.nextToken();
			StringTokenizer _separadorHora = new StringTokenizer(_hora, ":");
			_horas = new Integer(_separadorHora.nextToken()).intValue();
			_minutos = new Integer(_separadorHora.nextToken()).intValue();
			_segundos = new Integer(_separadorHora.nextToken()).intValue();
		}
		else if (_separadorFechaHora.countTokens() == 1)
		{
			_fecha = _separadorFechaHora.nextToken();
			StringTokenizer _separadorFecha = new StringTokenizer(_fecha, "/");
			_day = new Integer(_separadorFecha.nextToken()).intValue();
			_month = new Integer(_separadorFecha.nextToken()).intValue();
			_s = _separadorFecha.nextToken();
			if (_s.length() != 4)
				throw new IOException("Utilizando este constructor de fecha el anyo debe de ser de cuatro digitos, si dispone de solo dos digitos para el anyo utilize el constructor que hay con Date ");
			_year = new Integer(_s).intValue();
			_horas = 0;
			_minutos = 0;
			_segundos = 0;
		}
		if (_year == -1)
			throw new IOException("Error al crear el objeto calendario");
		setFecha(_year, _month, _day, _horas, _minutos, _segundos);
	}

	public void setFecha(int aaaa, int mm, int dd, int hh, int mi, int ss) throws IOException
	{
		// Month is converted to Calendar's zero-based form. The calendar is lenient by default, so
		// out-of-range fields roll over: day 32 of month 1 becomes the first of the next month.
		// Milliseconds are not reset and keep the value from when time was created.
		time.set(aaaa, mm - 1, dd, hh, mi, ss);
	}

	public void ajustarASiguienteHora() throws IOException
	{
		Calendario ahora = new Calendario();
		// The hour comes from the current clock, not from the stored time, and is applied to the
		// stored date. At hour 23 the value 24 rolls the stored date over to 00:00 of the next
		// day.
		time.set(Calendar.HOUR_OF_DAY, ahora.getNumHora() + 1);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
	}

	public void sumarDia(int numeroDias)
	{
		time.add(Calendar.DAY_OF_MONTH, numeroDias);
	}

	public Calendar getTime()
	{
		// Returns the internal calendar itself, so changes made by the caller alter this
		// Calendario.
		return time;
	}

	@Override
	public String toString()
	{
		// The full pattern prints names, numeric fields, a 12-hour clock with AM/PM marker and
		// both short and long zone names.
		return formatoCompleto.format(time.getTime());
	}

	public String getFecha()
	{
		return formatoSoloFecha.format(time.getTime());
	}

	public String getHora()
	{
		return formatoSoloHora.format(time.getTime());
	}

	public String getHoraFormateada()
	{
		SimpleDateFormat horaFormateada = new SimpleDateFormat("HH", locale);
		horaFormateada.setTimeZone(zonaHoraria);
		return horaFormateada.format(time.getTime());
	}

	public String getMinutoFormateada()
	{
		SimpleDateFormat minutoFormateada = new SimpleDateFormat("mm", locale);
		minutoFormateada.setTimeZone(zonaHoraria);
		return minutoFormateada.format(time.getTime());
	}

	public String getHoraMinutosFormateados()
	{
		SimpleDateFormat horasMinutoFormateada = new SimpleDateFormat("HH:mm", locale);
		horasMinutoFormateada.setTimeZone(zonaHoraria);
		return horasMinutoFormateada.format(time.getTime());
	}

	public String getHoraMinutoFormateada()
	{
		SimpleDateFormat horaMinuto = new SimpleDateFormat("HH:mm", locale);
		horaMinuto.setTimeZone(zonaHoraria);
		return horaMinuto.format(time.getTime());
	}

	public String getFormatoCodigo()
	{
		return formatoCodigo.format(time.getTime());
	}

	public String getFormatoFechaHora()
	{
		return formatoFechaHora.format(time.getTime());
	}

	/**
	 * Se trata de un método dependiente de la base de datos Oracle.
	 * Se utiliza para almacenar en la base de datos una fecha
	 * junto con su hora.
	 * 
	 * @return String con el formato Oracle para almacenar la fecha exacta.
	 */
	public String getSQLFormat()
	{
		// Embeds the dd/MM/yyyy HH:mm:ss text in an Oracle to_date call whose mask dd/mm/yyyy
		// hh24:mi:ss reads the same field order, so the database receives the Madrid wall-clock
		// time with no zone attached.
		return "to_date('" + getFormatoFechaHora() + "'," + "'dd/mm/yyyy hh24:mi:ss')";
	}

	public boolean isBefore(Calendario cal)
	{
		// Compares absolute instants, so zones do not matter; equal instants give false.
		return getTime().before(cal.getTime());
	}
}
