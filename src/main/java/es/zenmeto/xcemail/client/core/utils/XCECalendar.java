package es.zenmeto.xcemail.client.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * 
 * Descripcion: Envoltorio de java.util.GregorianCalendar para obtener una funcionalidad mas completa del 
 *              manejo de fechas.<br/>
 * 
 */

public class XCECalendar {

	/** Variable que guarda la fecha en la que se crea */
	private GregorianCalendar gTime;

	/** fecha de hoy */
	private Date fechaHoy = new Date();

	/** Zona horaria del calendario */
	private TimeZone zonaHoraria = TimeZone.getTimeZone("Europe/Madrid");
	
	/**
	 * Crea un XCECalendar con la fecha actual
	 */
	public XCECalendar() {
		// Every constructor builds gTime in the Europe/Madrid zone with the es_ES locale, and
		// every getter formats in that zone. Text output is therefore Madrid local time whatever
		// the JVM default is. fechaHoy is set when the object is created, so this constructor
		// captures the creation time.
		Locale miLocale=new Locale("es","ES");
		gTime = (GregorianCalendar) GregorianCalendar.getInstance(zonaHoraria,miLocale);
		gTime.setTime(fechaHoy);
	}
	

	/**
	 * Crea un XCECalendar con la fecha indicada
	 * @param fechDate - Date que queremos que tenga el objeto.
	 */
	public XCECalendar(Date fechDate) {
		Locale miLocale=new Locale("es","ES");
		gTime = (GregorianCalendar) GregorianCalendar.getInstance(zonaHoraria,miLocale);
		gTime.setTime(fechDate);
	}

	/**
	 *  Crea un XCECalendar con <code>String</code> correspondiente a una fecha con formato DD/MM/YYYY [HH:MM[:SS]]
	 *  o YYYYMMDD [HHMMSS]
	 * 
	 * @param fechaHora
	 *            fecha en uno de los formatos indicados
	 * @throws XCECalendarException
	 */
	public XCECalendar(String fechaHora) throws XCECalendarException {
		int _day		= -1;
		int _month		= -1;
		int _year		= -1;
		int _horas 		= -1;
		int _minutos 	= -1;
		int _segundos 	= -1;

		try {
			// Accepts DD/MM/YYYY [HH:MM[:SS]] or YYYYMMDD [HHMMSS]. Anything shorter than 8
			// characters, null included, ends in XCECalendarException.
			if (fechaHora.length() >= 8) {

				// A slash anywhere after the first character selects the day/month/year form.
				// Otherwise fixed positions are read.
				if (fechaHora.indexOf("/") > 0){		
					//Formato dd/mm/yyyy
					
					// Comprobamos la hora (que es opcional)
					// Comprobamos los segundos (Puede que no tenga)
					StringTokenizer _separadorFechaHora = new StringTokenizer(fechaHora, " ");
					
					// A space separates date and time. Any token count other than one or two
					// leaves _year at -1, and the value is rejected below.
					if (_separadorFechaHora.countTokens() == 2) {
						//Comprobamos la fecha
						String _fecha = _separadorFechaHora.nextToken();
						StringTokenizer _separadorFecha = new StringTokenizer(_fecha, "/");
						
						_day = new Integer(_separadorFecha.nextToken()).intValue();
						_month = new Integer(_separadorFecha.nextToken()).intValue();
						String _s = _separadorFecha.nextToken();
						// Day and month may have one or two digits, but the year must have exactly
						// four.
						if (_s.length() == 4){
							_year = new Integer(_s).intValue();
						}else{
							throw new XCECalendarException("Fecha no válida " + fechaHora);			
						}
						
						String _hora = _separadorFechaHora.nextToken();
						// Five characters means HH:MM with seconds set to 0. Anything longer is
						// read as HH:MM:SS.
						if (_hora.length() >= 5){
							if(_hora.length() == 5){ // HH:MM
								StringTokenizer _separadorHora = new StringTokenizer(_hora, ":");
								_horas = new Integer(_separadorHora.nextToken()).intValue();
								_minutos = new Integer(_separadorHora.nextToken()).intValue();
								_segundos = 0;
							}else{   //HH:MM:SS
								StringTokenizer _separadorHora = new StringTokenizer(_hora, ":");
								_horas = new Integer(_separadorHora.nextToken()).intValue();
								_minutos = new Integer(_separadorHora.nextToken()).intValue();
								_segundos = new Integer(_separadorHora.nextToken()).intValue();
							}
							
						}else{
							throw new XCECalendarException("Fecha no válida " + fechaHora);			
						}
					} else if(_separadorFechaHora.countTokens() == 1){  /* ,it is only DATE */
						String _fecha = _separadorFechaHora.nextToken();
						StringTokenizer _separadorFecha = new StringTokenizer(_fecha, "/");
						_day = new Integer(_separadorFecha.nextToken()).intValue();
						_month = new Integer(_separadorFecha.nextToken()).intValue();
						String _s = _separadorFecha.nextToken();
						if (_s.length() == 4){
							_year = new Integer(_s).intValue();
						}else{
							throw new XCECalendarException("Fecha no válida " + fechaHora);			
						}
						_horas = 0;
						_minutos = 0;
						_segundos = 0;
					}
				}else{		

					// Formato yyyymmdd
					
					StringTokenizer _separadorFechaHora = new StringTokenizer(fechaHora, " ");
					
					if (_separadorFechaHora.countTokens() == 2) {
						// Fixed offsets: year 0-3, month 4-5, day 6-7, separator at 8, hours 9-10,
						// minutes 11-12, seconds 13-14. Characters after those read are ignored.
						_year 	=  Integer.parseInt(fechaHora.substring(0, 4));
						_month 	=  Integer.parseInt(fechaHora.substring(4, 6));
						_day	= 	Integer.parseInt(fechaHora.substring(6, 8));
						_horas 	= Integer.parseInt(fechaHora.substring(9, 11));
						_minutos = Integer.parseInt(fechaHora.substring(11, 13));
						_segundos = Integer.parseInt(fechaHora.substring(13, 15));
						
					}else if (_separadorFechaHora.countTokens() == 1) {
						_year 	=  Integer.parseInt(fechaHora.substring(0, 4));
						_month 	=  Integer.parseInt(fechaHora.substring(4, 6));
						_day	= 	Integer.parseInt(fechaHora.substring(6, 8));
						_horas = 0;
						_minutos = 0;
						_segundos = 0;
					}
				}
				
				
				// Comprobamos que se ha obtenido el año
				if(_year ==-1){
					throw new XCECalendarException("Error al crear el objeto calendario '_year==-1' ");			
				}else{
					Locale miLocale=new Locale("es","ES");
					gTime = (GregorianCalendar) GregorianCalendar.getInstance(zonaHoraria,miLocale);
					// Calendar months are zero-based, hence _month - 1.
					gTime.set(_year, _month - 1, _day, _horas, _minutos, _segundos);
					// The calendar is lenient, so impossible values roll over instead of failing.
					// compruebaFormato reads the fields back to reject them.
					if(!compruebaFormato(this,_day, _month, _year, _horas, _minutos, _segundos)){
						throw new XCECalendarException("Formato de fecha no válido : " + fechaHora);			
					}
				}
			}
			else{
				throw new XCECalendarException("Fecha no válida: " + fechaHora);							
			}
		}
		catch (Exception exFech) {
			// Every failure is replaced by this one message without the cause. That includes the
			// specific messages thrown above and number-format errors.
			throw new XCECalendarException("Formato de fecha no válido :" + fechaHora);
		}
		return;
	}

		
	/**
	 * Crea un XCECalendar con los parametros que indican dia,mes,año
	 * 
	 * @param dia	Dia de la fecha
	 * @param mes	Mes de la fecha
	 * @param anio	Anio de la fecha
	 * @throws XCECalendarException
	 */
	public XCECalendar(int dia, int mes, int anio) throws XCECalendarException {
		Locale miLocale=new Locale("es","ES");
		gTime = (GregorianCalendar) GregorianCalendar.getInstance(zonaHoraria,miLocale);
		gTime.set(anio, mes - 1, dia, 0, 0, 0);
		if(!compruebaFormato(this,dia,  mes,anio,0,0,0)){
			throw new XCECalendarException("Fecha no válida: " + dia + mes + anio);															
		}
	}

	/**
	 * Crea un XCECalendar con los parametros que indican dia,mes,año,hora,minuto,seg
	 * 
	 * @param dia Int. dia de la fecha
	 * @param mes Int. mes de la fecha
	 * @param anio Int. año de la fecha
	 * @param hora del calendario. 
	 * @param minuto minutos del calendario.
	 * @param segundo segundos del calendario.
	 * @throws XCECalendarException
	 */
	public XCECalendar(int dia, int mes, int anio, int hora, int minuto, int segundo)
							throws XCECalendarException {
		Locale miLocale=new Locale("es","ES");
		gTime = (GregorianCalendar) GregorianCalendar.getInstance(zonaHoraria,miLocale);
		gTime.set(anio, mes - 1, dia, hora, minuto, segundo);
		if(!compruebaFormato(this,dia, mes, anio, hora, minuto, segundo)){
			throw new XCECalendarException("Fecha no válida: " + dia + mes + anio + hora + minuto + segundo);															
		}
	}

	
	/**
	 * Comprobar si el dia, mes y año corresponden a una fecha valida del sistema.
	 * @param pre XCECalendar
	 * @param dia Int. dia de la fecha
	 * @param mes Int. mes de la fecha
	 * @param anio Int. año de la fecha
	 * @param hora del calendario. 
	 * @param minuto minutos del calendario.
	 * @param segundo segundos del calendario.
	 * @return boolean
	 */
	private boolean compruebaFormato(XCECalendar pre,int dia,int mes,int anio,int hora,int minuto,int segundo){
		// Example: 31/02 is stored as 2 or 3 March, so day 31 no longer matches and the date is
		// rejected. Hour 24 and minute 60 roll over and fail the same way, as does a local time
		// skipped by a daylight-saving change.
		if(	anio == Integer.parseInt(pre.getAnio()) &&
			 mes == Integer.parseInt(pre.getMes()) &&
			 dia == Integer.parseInt(pre.getDia()) &&
			 hora ==Integer.parseInt(pre.getHora()) &&
			 minuto ==Integer.parseInt(pre.getMinutos())&&
			 segundo ==Integer.parseInt(pre.getSegundos()) ){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Retorna true si la cadena obtenida por parametro representa una fecha valida
	 * @param fecha
	 * @return
	 */
	public static boolean esValida(String fecha){
		try {
			@SuppressWarnings("unused")			
			XCECalendar prueba = new XCECalendar(fecha);
			// True exactly when the String constructor accepts the value.
			return true;
		} catch (Exception exx) {
			return false;
		}
		
		
	}
	
	
	/**
	 * Añade o resta del calendario la cantidad de dias indicada por el parametro cantidad.  
	 * 
	 * @param cantidad Int.
	 */
	public void addDias(int cantidad){
		if (cantidad>=0){
			// Moves one day per step, so the cost grows with the size of cantidad. Adding by DATE
			// keeps the time of day across daylight-saving changes.
			for(int i = 0;i<cantidad ;i++){
				gTime.add(Calendar.DATE, 1);		
			}
		}else{
			int j = 0;
			while(j > cantidad ){
				gTime.add(Calendar.DATE, -1);		
				j--;
			}
		}
	}

	/**
	 * Comprueba si un calendario es posterior al calendario pasado como parametro.
	 * 
	 * @param afterXCECalendar El calendario con el que se compara.
	 * @return <Code>boolean</Code> True si es posterior.
	 */
	public boolean after(XCECalendar afterXCECalendar)	{
		// Strict comparison: equal instants give false here and in before.
		if(gTime.after(afterXCECalendar.gTime)){
			return true;
		}
		return false;	
	}
	
	/**
	 * Añade al calendario la cantidad de horas pasada como parametro.
	 * 
	 * @param cantidad
	 *        Cantidad en horas a sumar.
	 */
	public void addHoras(int cantidad){
		// Hours, minutes and seconds are added as elapsed time. So addHoras(24) differs from
		// addDias(1) across a daylight-saving change.
		gTime.add(Calendar.HOUR_OF_DAY, cantidad);		
	}
	
	
	/**
	 * Añade al calendario la cantidad de minutos pasada como parametro.
	 * @param cantidad Cantidad en minutos a sumar.
	 */
	public void addMinutos(int cantidad){
		gTime.add(Calendar.MINUTE, cantidad);		
	}
	
	
	/**
	 * Añade al calendario la cantidad de segundos pasada como parametro.
	 * @param cantidad Cantidad en segundos a sumar.
	 */
	public void addSegundos(int cantidad){
		gTime.add(Calendar.SECOND, cantidad);		
	}
	
	
	/**
	 * A&ntilde;ade o quita del calendario la cantidad en el tiempo la unidad de tiempo indicada en el primer otro parametro.  
	 * 
	 * @param tiempo Unidad de tiempo.
	 * @param cantidad Cantidad que hay que añadir o quitar a la fecha.
	 */
	 public void addTiempo(String tiempo, int cantidad) {
//		 MINUTOS , 720min. a 1dia
		 if (tiempo.equals("MINUTOS")) {
			 if (cantidad >= 0) {
				 int nMin = cantidad;
				 int nDias = nMin / 720;
				 this.addDias(nDias);
				 int restMin = nMin % 720;
				 this.addMinutos(restMin);
			 }else{
				 int nMin = cantidad;
				 int nDias = nMin / 720;
				 this.addDias(nDias);
				 int restMin = nMin % 720;
				 this.addMinutos(restMin);
			 }
		 }
		 if(tiempo.equals("DIAS")) {
			 this.addDias(cantidad);
		 }
	 }
	 
	
	/**
	 * Comprueba si un calendario es anterior al calendario pasado como parametro.
	 * 
	 * @param beforeXCECalendar El calendario con el que se compara.
	 * @return <Code>boolean</Code> True si es anterior.
	 */
	public boolean before(XCECalendar beforeXCECalendar){
		if(gTime.before(beforeXCECalendar.gTime)){
			return true;
		}
		return false;
	}
	
	/**
	 * Comprueba si la fecha es posterior a minXCECalendar y anterior a maxXCECalendar.
	 * 
	 * @param minXCECalendar fecha con límite inferior.
	 * @param maxXCECalendar  fecha con límite superior.
	 * 
	 * @return <Code>boolean</Code>
	 */
	public boolean between(XCECalendar minXCECalendar, XCECalendar maxXCECalendar){
		// Both ends are exclusive, so a date equal to either limit returns false.
		if(gTime.before(maxXCECalendar.gTime)){
			if(gTime.after(minXCECalendar.gTime)){
				return true;
			}
			return false;		
		}
		return false;	
	}
	/**
	 * Devuelve <code>String</code> el año del calendario.
	 * 
	 * @return _anno
	 */
	public String getAnio(){
		SimpleDateFormat formatoAnio = new SimpleDateFormat("yyyy");
		formatoAnio.setTimeZone(zonaHoraria);
		return formatoAnio.format(gTime.getTime());
	}
	
	/**
	 * Devuelve <code>String</code> el dia del calendario.
	 * 
	 * @return <code>string</code> dia.
	 */
	public String getDia(){
		SimpleDateFormat formatoDias = new SimpleDateFormat("dd");
		formatoDias.setTimeZone(zonaHoraria);
		return formatoDias.format(gTime.getTime());
		
	}
	
	
	/**
	 * Obtiene la fecha con formato la cadena por parametro.
	 * @param formato String
	 * @return
	 */
	public String getFechaFormato(String formato){
		// Pattern letters follow SimpleDateFormat, and an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat fechaFormato = new SimpleDateFormat(formato);
		fechaFormato.setTimeZone(zonaHoraria);
		return fechaFormato.format(gTime.getTime());
	}

	/**
	 * Devuelve <code>String</code> la hora del calendario.
	 * 
	 * @return <code>string</code> hora.
	 */
	public String getHora(){
		// HH gives 00 to 23, the same range compruebaFormato compares the hour against.
		SimpleDateFormat formatoHora = new SimpleDateFormat("HH");
		formatoHora.setTimeZone(zonaHoraria);
		return formatoHora.format(gTime.getTime());
	}
	
	/**
	 * Devuelve <code>String</code> el mes del calendario.
	 * 
	 * @return <code>string</code> mes.
	 */
	public String getMes(){
		SimpleDateFormat formatoMes = new SimpleDateFormat("MM");
		formatoMes.setTimeZone(zonaHoraria);
		return formatoMes.format(gTime.getTime());
	}
	
	/**
	 * Devuelve <code>String</code> el los minutos  del calendario.
	 * 
	 * @return <code>string</code> minutos.
	 */
	public String getMinutos(){
		SimpleDateFormat formatoMinutos = new SimpleDateFormat("mm");
		formatoMinutos.setTimeZone(zonaHoraria);
		return formatoMinutos.format(gTime.getTime());
	}
	
	/**
	 * Devuelve <code>String</code> el los segundos  del calendario.
	 * 
	 * @return <code>string</code> segundos.
	 */
	public String getSegundos(){
		SimpleDateFormat formatoSegundos = new SimpleDateFormat("ss");
		formatoSegundos.setTimeZone(zonaHoraria);
		return formatoSegundos.format(gTime.getTime());
	}
	
	
	/**
	 * Devuelve el XCECalendar actual como expresion to_date de SQL. Puede servir para inicializar un campo DATE en una sentencia create / update de una Query
	 * 
	 * @return El formato de la hora.
	 */
	public String getSQLFormat(){	
		// The mask given to to_date must stay in step with the pattern in toString. Changing
		// either one breaks the generated SQL.
		return new StringBuilder("to_date('").append(this.toString()).append("','dd/mm/yyyy hh24:mi:ss')").toString();
	} 
	
	
	/**
	 * Devuelve el toString del XCECalendar actual en formato dd/mm/aaaa hh:mm:ss
	 * 
	 * @return The date representation.
	 */
	public String toString(){
		SimpleDateFormat fechaString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		fechaString.setTimeZone(zonaHoraria);
		return fechaString.format(gTime.getTime());
	}
	
	/**
	 * Obtiene el día en formato numérico, empezando contar de lunes a domingo (1-7)
	 * @return int 
	 */	
	public int getDiaSemana(){
		// Returns Monday 1 to Sunday 7 whatever the locale's first day of week. For example,
		// Calendar.SUNDAY (1) maps to 7.
		int nSemana = gTime.get(Calendar.DAY_OF_WEEK);
		int dia = 0;
		switch (nSemana) {
		case Calendar.SUNDAY:
			dia = 7;
			break;
		case Calendar.MONDAY:
			dia = 1;
			break;
		case Calendar.TUESDAY:
			dia = 2;
			break;
		case Calendar.WEDNESDAY:
			dia = 3;
			break;
		case Calendar.THURSDAY:
			dia = 4;
			break;
		case Calendar.FRIDAY:
			dia = 5;
			break;			
		case Calendar.SATURDAY:
			dia = 6;
			break;
		}
		return dia;
	}
	
}
