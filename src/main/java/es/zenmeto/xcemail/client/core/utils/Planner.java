package es.zenmeto.xcemail.client.core.utils;

import es.zenmeto.xcemail.client.core.utils.bd.ObjetoPersistente;
import es.zenmeto.xcemail.client.core.utils.util.LoggerUtil;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.InitialContext;

/**
 * Esta clase esta destinada a ofrecer respuesta acerca de cuando se debe de directiva los comienzos y fin de los procesos en base a una
 * matriz para ello.
 */
public class Planner extends ObjetoPersistente
{
    private String		plannerId;

    private String		plannerTableDataField	= null;

    private String		executePlann;

    /**
     * Keys are the strings "1" to "7" (1 is Sunday, 7 is Saturday). Values are the 9-character day
     * segments described in initSemana.
     */
    private Hashtable	semana					= new Hashtable();

    /**
    * Flag: permite indicar si el planner ha sido cargado con exito
    */
    public boolean		plannerSw				= true;

    /**
    * Fichero de configuracion log
    */
    String				fileConfigLog			= new String();

    /**
    * Maneja los log de la aplicacion
    */
    static LoggerUtil	log						= null;

    /**
    * Funcion al logger de la clase
    * 
    * @param msg
    *            Cadena que compone el mensaje que se guarda en el log
    */
    void infoLog(String msg)
    {
        try
        {
            // Prefixes the message with the simple class name. For
            // es.zenmeto.xcemail.client.core.utils.Planner this gives "Planner." + msg. getClass()
            // means a subclass shows its own name.
            getLog().write(
                    getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1, getClass().getName().length()) + "." + msg,
                    LoggerUtil.LOG_INFO);
        } catch (IOException e)
        {
            // If the log cannot be written, the message goes to standard output so it is not lost.
            System.out.println("Error al escribir el log " + getClass().getName() + e + " MSG: " + msg);
        }
    }

    /**
    * Funcion al logger de la clase
    * 
    * @param msg
    *            Cadena que compone el mensaje que se guarda en el log
    */
    void errorLog(String msg)
    {
        try
        {
            getLog().write(
                    getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1, getClass().getName().length()) + "." + msg,
                    LoggerUtil.LOG_ERROR);
        } catch (IOException e)
        {
            System.out.println("Error al escribir el log " + getClass().getName() + " MSG: " + msg);
        }
    }

    /**
    * Funcion al logger de la clase
    * 
    * @param msg
    *            Cadena que compone el mensaje que se guarda en el log
    */
    void debugLog(String msg)
    {
        try
        {

            getLog().write(
                    getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1, getClass().getName().length()) + "." + msg,
                    LoggerUtil.LOG_DEBUG);
        } catch (IOException e)
        {
            System.out.println("Error al escribir el log " + getClass().getName() + e + " MSG: " + msg);
        }
    }

    /**
    * Obtiene el loger de la clase
    * 
    * @return logger de la clase
    */
    LoggerUtil getLog()
    {
        // Creates the shared logger lazily on first use. If creation fails, this returns null, and
        // the next call tries again.
        try
        {
            if (log == null)
            {
                // initLog must run first so that the JNDI configuration path is available to the
                // logger.
                log = new LoggerUtil(initLog(), getClass().getName());
            }
            return log;
        } catch (Exception e)
        {
            System.err.println("Error al crear el log de" + getClass().getName() + " Error " + e);
            return null;
        }
    }

    /**
    * Inicializa un la clase gestora de ficheros de configuracion encarga de realizar los log
    * 
    * @return path del fichero de configuracion de los log
    */
    String initLog()
    {

        if (log == null)
        {
            try
            {

                InitialContext ctx = new InitialContext();
                // Path of the log configuration, taken from the JNDI environment. If the lookup
                // fails, fileConfigLog keeps its empty initial value.
                fileConfigLog = (String) ctx.lookup("java:comp/env/config/logs");

            } catch (Exception e)
            {
                System.out.println("initLog(): ****Error al incializar ReceiveConfig:" + e);
            }
        }
        return fileConfigLog;
    }

    /**
    * Construye una nueva instancia de la clase Planner propia del sistema.
    */
    public Planner()
    {

        debugLog("Planner(): ");
    }

    /**
    * Construye una nueva instancia de la clase Planner asociado al identificador indicado por parametro.
    * 
    * @param plannerId
    *            Identificador del Planner.
    * 
    * @throws Exception
    *             Error al ejecutar el metodo o sus invocaciones internas.
    */
    public Planner(String plannerId) throws Exception
    {
        debugLog("Planner(String plannerId): Instanciamos un nuevo Planner en base al identificador: " + plannerId);
        // plannerId must be assigned before loadPlanner, because getSelect builds its WHERE clause
        // from it.
        this.plannerId = plannerId;
        debugLog("Planner(String plannerId): Cargamos el Planner.");
        // cargamos el planner.
        loadPlanner();

    }

    /**
    * Permite cargar el Planner.
    */
    private void loadPlanner()
    {
        try
        {

            debugLog("loadPlanner(): Intentamos cargar de bbdd el Planner.");
            // Accede a la capa de persistencia para cargar el planner.
            select(null);
            debugLog("loadPlanner(): Verificamos la carga.");
            // A null field here means select did not fill the matrix through load. The field
            // starts as null for exactly this check.
            if (plannerTableDataField == null)
            {
                debugLog("loadPlanner(): Proceso sin Planner asignado. Asignamos Planner 24x7 por defecto.");
                plannerSw = false;

                // Modificamos su matriz.
                debugLog("loadPlanner(): Asignamos matriz Planner.");
                // Default matrix built to the segment layout: "100002359" repeated seven times,
                // meaning flag 1, start 0000 and end 2359 on every day. plannerSw is set to false
                // so callers can tell that the stored matrix was not used.
                plannerTableDataField = "100002359100002359100002359100002359100002359100002359100002359";
                debugLog("loadPlanner(): Iniciamos semana en base al Planner 24x7.");
                // le asignamos semana
                initSemana(plannerTableDataField);
                debugLog("loadPlanner(): Semana iniciada.");

            } else
            {
                debugLog("loadPlanner(): Planner cargado con exito. Matriz Planner: " + plannerTableDataField);
                plannerSw = true;
            }

        } catch (Exception e)
        {
            debugLog("loadPlanner(): ****ERROR al cargar el Planner.");
            debugLog("loadPlanner(): Asignamos Planner 24x7 por defecto.");
            plannerTableDataField = "100002359100002359100002359100002359100002359100002359100002359";
            debugLog("loadPlanner(): Asignamos matriz Planner e iniciamos semana.");
            // le asignamos semana
            initSemana(plannerTableDataField);
            debugLog("loadPlanner(): Semana iniciada.");

            plannerSw = false;
        }

    }

    /**
     * Checks whether the current time falls between today's start and end from the matrix. Each
     * timestamp is built from today's date, a space, the HHMM from the matrix and a trailing "00".
     * Any exception, including an empty semana, returns false so that nothing runs.
     */
    public boolean inJornada()
    {

        try
        {

            // Verificamos si se debe de ejecutar en base a la fecha actual y
            // su
            // jornada de ejecucion.
            debugLog("inJornada(): Verificamos si el Planner se encuentra en jornada de ejecucion.");
            // Se obtiene un objeto XCECalendar a partir de la fecha del
            // sistema.
            XCECalendar fechaSistema = new XCECalendar();

            debugLog("inJornada(): Fecha del sistema: " + fechaSistema.getAnio() + fechaSistema.getMes() + fechaSistema.getDia());

            // getInicioJornada and getFinJornada each read the weekday from a new XCECalendar,
            // separate from fechaSistema. Close to midnight, the date and the weekday used here
            // can therefore come from different days.
            XCECalendar fechaPlannerInicio = new XCECalendar(String.valueOf(fechaSistema.getAnio()) + fechaSistema.getMes() + fechaSistema.getDia() + " " + getInicioJornada() + "00");
            debugLog("inJornada(): Fecha inicio Planner: " + fechaSistema.getAnio() + fechaSistema.getMes() + fechaSistema.getDia() + " " + getInicioJornada() + "00");
            XCECalendar fechaPlannerFin = new XCECalendar(String.valueOf(fechaSistema.getAnio()) + fechaSistema.getMes() + fechaSistema.getDia() + " " + getFinJornada() + "00");
            debugLog("inJornada(): Fecha fin Planner: " + fechaSistema.getAnio() + fechaSistema.getMes() + fechaSistema.getDia() + " " + getFinJornada() + "00");
            // verifica de que la fecha actual se encuentra entre el intervalo
            // de ejecucion.
            if (fechaSistema.between(fechaPlannerInicio, fechaPlannerFin))
            {
                debugLog("inJornada(): Planner en jornada de ejecucion.");
                return true;

            } else
            {
                debugLog("inJornada(): El planner no se encuentra en jornada de ejecucion.");
                return false;
            }
        } catch (Exception e)
        {
            debugLog("inJornada(): ****ERROR al verificar la jornada de ejecucion del Planner.");
            // En caso de error evitamos salir al entender que no se debe
            // procesar.
            return false;
        }
    }

    /**
    * Permite indicar si el Planner debe de ser ejecutado, atiende a su matriz.
    * 
    * @return {@code true} si debe de ser ejecutado, {@code false} en caso contrario.
    */
    public boolean execute()
    {

        debugLog("execute(): Verificamos si se debe de ejecutar en base a flag de control de su matriz.");
        // Only the exact string "1" means run. Any other flag character is treated like "0".
        if (getExecute().equals("1"))
        {
            debugLog("execute(): Flag de control: 1, debe ejecutarse.");
            return true;
        } else
        {
            debugLog("execute(): Flag de control: 0, NO debe ejecutarse.");

            return false;
        }

    }

    /**
    * Permite indicar si el Planner debe de ser ejecutado, atiende a su matriz.
    * 
    * @param dia
    *            Dia de la semana del que se debe de obtener el control, 1 para Domingos, 2 para Lunes, 3 para Martes, 4 para Miercoles, 5
    *            para Jueves, 6 para el Viernes y 7 para Sabado.
    * 
    * @return {@code true} si debe de ser ejecutado, {@code false} en caso contrario.
    */
    public boolean execute(int dia)
    {
        debugLog("execute(int dia): Verificando si se debe de ejecutar en base al flag de control de su matriz.");
        if (getExecute(dia).equals("1"))
        {
            debugLog("execute(int dia): Flag de control: 1, debe ejecutarse.");
            return true;
        } else
        {
            debugLog("execute(int dia): Flag de control: 0, NO debe ejecutarse.");
            return false;
        }

    }

    /**
    * Permite indicar si el Planner se encuentra en jornada de ejecucion, atiendo para ello al flag de su matriz y a su jornada de
    * ejecucion.
    * 
    * @return {@code true} si se debe de ejecutar y se encuentra en jornada de ejecucion, {@code false} en caso contrario.
    */
    public boolean executeNow()
    {
        debugLog("executeNow(): Verificamos tanto el flag de control de su matriz como si se encuentra en jornada el Planner.");
        // inJornada is only evaluated when today's flag is "1", because && short-circuits.
        if (execute() && inJornada())
        {
            debugLog("executeNow(): Planner con flag a 1 y en jornada de ejecucion.");
            return true;
        }

        debugLog("executeNow(): Planner con flag a 0 o NO en jornada de ejecucion.");
        return false;
    }

    /**
    * Permite obtener en forma de cadena la hora y los minutos comprendidos a partir de cuando se ejecuta el Planner.
    * 
    * @param dia
    *            Dia de la semana del que se debe de obtener el inicio de jornada, 1 para Domingos, 2 para Lunes, 3 para Martes, 4 para
    *            Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * 
    * @return Cadena que contiene la hora y los minutos comprendidos a partir de cuando se debe de ejecutar el Planner.
    */
    public String getInicioJornada(int dia)
    {
        // Segment characters 1 to 4 hold the start HHMM. A dia outside 1..7 has no entry, so the
        // substring call throws NullPointerException.
        debugLog("getInicioJornada(int dia): Retornando el inicio de jornada para el dia: " + dia + ":" + ((String) semana.get(String.valueOf(dia))).substring(1, 5));
        return ((String) semana.get(String.valueOf(dia))).substring(1, 5);
    }

    /**
    * Permite obtener las horas comprendidas a partir de cuando se ejecuta el Planner.
    * 
    * @param dia
    *            Dia de la semana del que se debe de obtener las horas de inicio de jornada, 1 para Domingos, 2 para Lunes, 3 para Martes,
    *            4 para Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * 
    * @return Cadena que contiene las horas comprendidas a partir de cuando se debe de ejecutar el Planner.
    */
    public String getInicioJornadaHoras(int dia)
    {
        // The first two characters of the HHMM are the hours. For "0830" this gives "08".
        debugLog("getInicioJornadaHoras(int dia): Retornando la hora inicial de la jornada para el dia :"
                + dia + ":" + getInicioJornada(dia).substring(0, 2));
        return getInicioJornada(dia).substring(0, 2);
    }

    /**
    * Permite obtener los minutos comprendidas a partir de cuando se ejecuta el Planner.
    * 
    * @param dia
    *            Dia de la semana del que se debe de obtener los minutos de inicio de jornada, 1 para Domingos, 2 para Lunes, 3 para
    *            Martes, 4 para Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * 
    * @return Cadena que contiene los minutos comprendidos a partir de cuando se debe de ejecutar el Planner.
    */
    public String getInicioJornadaMinutos(int dia)
    {
        // The last two characters of the HHMM are the minutes. For "0830" this gives "30".
        debugLog("getInicioJornadaMinutos(int dia): Retornando el minuto inicial de la jornada para el dia :"
                + dia + ":" + getInicioJornada(dia).substring(2, 4));
        return getInicioJornada(dia).substring(2, 4);
    }

    /**
    * Permite obtener la hora y los minutos comprendidos a partir de cuando se ejecuta el Planner para el dia presente.
    * 
    * @return Cadena que contiene la hora y los minutos comprendidos a partir de cuando se debe de ejecutar el Planner para el dia presente.
    */
    public String getInicioJornada()
    {
        // Uses the weekday of a new XCECalendar, read again on every call. The keys are strings,
        // hence String.valueOf.
        debugLog("getInicioJornada(): Obteniendo el inicio de jornada para el presente dia: " + ((String) semana.get(String.valueOf(new XCECalendar().getDiaSemana()))).substring(1, 5));
        return ((String) semana.get(String.valueOf(new XCECalendar().getDiaSemana()))).substring(1, 5);
    }

    /**
    * Permite obtener las horas comprendidas a partir de cuando se ejecuta el Planner para el dia presente.
    * 
    * @return Cadena que contiene las horas comprendidas a partir de cuando se debe de ejecutar el Planner presente.
    */
    public String getInicioJornadaHoras()
    {
        debugLog("getInicioJornadaHoras(): Obteniendo la hora inicial de jornada para el presente dia: " + getInicioJornada().substring(0, 2));
        return getInicioJornada().substring(0, 2);
    }

    /**
    * Permite obtener los minutos comprendidos a partir de cuando se ejecuta el Planner para el dia presente.
    * 
    * @return Cadena que contiene los minutos comprendidos a partir de cuando se debe de ejecutar el Planner para el dia presente.
    */
    public String getInicioJornadaMinutos()
    {
        debugLog("getInicioJornadaMinutos(): Obteniendo el minuto inicial de jornada para el presente dia: " + getInicioJornada().substring(2, 4));
        return getInicioJornada().substring(2, 4);
    }

    /**
    * Permite obtener en forma de cadena la hora y los minutos del final de ejecucion del Planner.
    * 
    * @param dia
    *            Dia de la semana del que debe de ser obtenido el fin de jornada, 1para Domingos, 2 para Lunes, 3 para Martes, 4 para
    *            Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * 
    * @return Cadena que contiene la hora y los minutos del final de ejecucion del Planner.
    */
    public String getFinJornada(int dia)
    {
        // Segment characters 5 to 8 hold the end HHMM. With "108301800" this gives "1800".
        debugLog("getFinJornada(int dia): Obteniendo el final de jornada para el dia: " + dia + ":" + ((String) semana.get(String.valueOf(dia))).substring(5, 9));

        return ((String) semana.get(String.valueOf(dia))).substring(5, 9);
    }

    /**
    * Permite obtener la hora del final de ejecucion del Planner.
    * 
    * @param dia
    *            Dia de la semana del que debe de ser obtenido el fin de jornada,. 1para Domingos, 2 para Lunes, 3 para Martes, 4 para
    *            Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * 
    * @return Cadena que contiene la hora del final de ejecucion del Planner.
    */
    public String getFinJornadaHoras(int dia)
    {
        debugLog("getFinJornadaHoras(int dia): Obteniendo la hora final de jornada para el dia: " + dia + ":" + getFinJornada(dia).substring(0, 2));

        return getFinJornada(dia).substring(0, 2);
    }

    /**
    * Permite obtener los minutos para la ejecucion del fin del Planner.
    * 
    * @param dia
    *            Dia de la semana del que debe de ser obtenido el fin de jornada. 1 para Domingos, 2 para Lunes, 3 para Martes, 4 para
    *            Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * 
    * @return Cadena que contiene los minutos del final de ejecucion del Planner.
    */
    public String getFinJornadaMinutos(int dia)
    {
        debugLog("getFinJornadaMinutos(int dia): Onteniendo el minuto final de jornada para el dia: " + dia + ":" + getFinJornada(dia).substring(2, 4));

        return getFinJornada(dia).substring(2, 4);
    }

    /**
    * Permite obtener en forma de cadena la hora y los minutos del final de ejecucion del Planner para el dia presente.
    * 
    * @return Cadena que contiene la hora y los minutos del final de ejecucion del Planner para el dia presente.
    */
    public String getFinJornada()
    {
        debugLog("getFinJornada(): Obteniendo el final de jornada para el presente dia: " + ((String) semana.get(String.valueOf(new XCECalendar().getDiaSemana()))).substring(5, 9));

        return ((String) semana.get(String.valueOf(new XCECalendar().getDiaSemana()))).substring(5, 9);
    }

    /**
    * Permite obtener la hora del final de ejecucion del Planner para el dia presente.
    * 
    * @return Cadena que contiene la hora del final de ejecucion del Planner para el dia presente.
    */
    public String getFinJornadaHoras()
    {
        debugLog("getFinJornadaHoras(): Obteniendo la hora final de jornada para el presente dia: " + getFinJornada().substring(0, 2));

        return getFinJornada().substring(0, 2);
    }

    /**
    * Permite obtener los minutos para la ejecucion del fin del Planner para el dia presente.
    * 
    * @return Cadena que contiene los minutos del final de ejecucion del Planner para el dia presente.
    */
    public String getFinJornadaMinutos()
    {
        debugLog("getFinJornadaMinutos(): Obteniendo el minuto final de jornada para el presente dia: " + getFinJornada().substring(2, 4));
        return getFinJornada().substring(2, 4);
    }

    /**
    * Permite obtener el flag para la ejecucion del Planner.
    * 
    * @param dia
    *            Dia de la semana del que se debe de obtener el flag de control, 1 para Domingos, 2 para Lunes, 3 para Martes, 4 para
    *            Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * 
    * @return Cadena que contiene el flag de control de ejecucion de se debe de ejecutar el Planner, {@code 1} si debe de ser ejecutado y
    *         {@code 0} en caso contrario.
    */
    public String getExecute(int dia)
    {
        // Segment character 0 is the run flag.
        debugLog("getExecute(int dia): Obteniendo flag ejecucion para el dia: " + dia + ":" + ((String) semana.get(String.valueOf(dia))).substring(0, 1));
        return ((String) semana.get(String.valueOf(dia))).substring(0, 1);
    }

    /**
    * Permite obtener el flag para la ejecucion del Planner para el dia presente.
    * 
    * @return Cadena que contiene el flag de control de ejecucion de se debe de ejecutar el Planner, {@code 1} si debe de ser ejecutado y
    *         {@code 0} en caso contrario.
    */
    public String getExecute()
    {
        debugLog("getExecute(): Obteniendo flag de ejecucion para el presente dia: " + ((String) semana.get(String.valueOf(new XCECalendar().getDiaSemana()))).substring(0, 1));
        return ((String) semana.get(String.valueOf(new XCECalendar().getDiaSemana()))).substring(0, 1);

    }

    /**
     * Rebuilds the day's segment with a new flag, keeping the start and end times. For example,
     * "108301800" with exec=false becomes "008301800". This changes only semana, not
     * plannerTableDataField.
     */
    public void setExecute(int dia, boolean exec)
    {
        debugLog("setExecute(int dia, boolean exec): Asignando flag de ejecucion para el dia: " + dia + ":" + exec);
        String inicioJornada = getInicioJornada(dia);
        debugLog("setExecute(int dia, boolean exec): Asignando inicio de jornada para el dia: " + dia + ":" + inicioJornada);
        String finJornada = getFinJornada(dia);
        debugLog("setExecute(int dia, boolean exec): Asignando el fin de jornada para el dia: " + dia + ":" + finJornada);

        if (exec)
        {
            // Finalmente incluimos en la hashtable la entrada para el dia.
            debugLog("setExecute(int dia, boolean exec): Matriz para el dia: " + dia + ":" + dia + "1" + inicioJornada + finJornada);
            // The three parts must add up to exactly 9 characters, or the later substring offsets
            // for this day would shift.
            semana.put(String.valueOf(dia), "1" + inicioJornada + finJornada);

        } else
        {

            // Finalmente incluimos en la hashtable la entrada para el dia.
            debugLog("setExecute(int dia, boolean exec): Matriz para el dia: " + dia + ":" + dia + "0" + inicioJornada + finJornada);
            semana.put(String.valueOf(dia), "0" + inicioJornada + finJornada);

        }

    }

    /**
    * Permite asignar el flag de ejecucion del Planner para el dia presente.
    * 
    * @param exec
    *            Flag de control de ejecucion que se debe de asignar, {@code true} si debe de ser ejecutado el Planner , {@code false} en
    *            caso contrario.
    */
    public void setExecute(boolean exec)
    {
        debugLog("setExecute(boolean exec): Asignando flag de ejecucion para el presente dia: " + exec);
        // Se obtiene el dia actual
        int diaHoy = new XCECalendar().getDiaSemana();
        // Obtenemos el inicio de jornada actual.
        String inicioJornada = getInicioJornada(diaHoy);
        debugLog("setExecute(boolean exec): Asignando inicio de jornada para el presente dia: " + inicioJornada);
        // Obtenemos el fin de jornada actual.
        String finJornada = getFinJornada(diaHoy);
        debugLog("setExecute(boolean exec): Asignando fin de jornada para el presente dia: " + finJornada);

        // asignamos el estado de la ejecucion.
        if (exec)
        {
            // Finalmente incluimos en la hashtable la entrada para el dia
            // actual.
            debugLog("setExecute(boolean exec): Matriz para el presente dia: 1" + inicioJornada + finJornada);
            semana.put(String.valueOf(diaHoy), "1" + inicioJornada + finJornada);
        } else
        {
            // Finalmente incluimos en la hashtable la entrada para el dia
            // actual.
            debugLog("setExecute(boolean exec): Matriz para el presente dia: 0" + inicioJornada + finJornada);
            semana.put(String.valueOf(diaHoy), "0" + inicioJornada + finJornada);
        }

    }

    /**
    * Permite asignar la hora y los minutos para el comienzo de la ejecucion del Planner.
    * 
    * @param dia
    *            Dia de la semana del que se debe de indicar su comienzo de ejecucion del Planner, 1 para Domingos, 2 para Lunes, 3 para
    *            Martes, 4 para Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * @param inicioJornada
    *            Cadena que contiene la hora y los minutos del inicio de jornada del Planner para el dia indicado.
    */
    public void setInicioJornada(int dia, String inicioJornada)
    {
        // Replaces the start of the day's segment. inicioJornada must be exactly four digits
        // (HHMM), otherwise the end time would be read from the wrong offsets. No check is made
        // here.
        debugLog("setInicioJornada(int dia, String inicioJornada): Asignando inicio de jornada para el dia: " + dia);
        String swPlanner = getExecute(dia);
        String finJornada = getFinJornada(dia);
        debugLog("setInicioJornada(int dia, String inicioJornada): Matriz para el dia: " + dia + ":" + swPlanner + inicioJornada + finJornada);
        semana.put(String.valueOf(dia), swPlanner + inicioJornada + finJornada);

    }

    /**
    * Permite asignar la hora para el comienzo de la ejecucion del Planner para el dia indicado.
    * 
    * @param dia
    *            Dia de la semana del que se debe de indicar su comienzo de ejecucion del Planner, 1 para Domingos, 2 para Lunes, 3 para
    *            Martes, 4 para Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * @param inicioJornadaHoras
    *            Cadena que contiene la hora del inicio de jornada del Planner para el dia indicado.
    */
    public void setInicioJornadaHoras(int dia, String inicioJornadaHoras)
    {
        // Rebuilds the segment from its five parts and replaces only the start hours. The value
        // must be exactly two characters. With "108301800" and "09", the segment becomes
        // "109301800".
        debugLog("setInicioJornadaHoras(int dia, String inicioJornadaHoras): Asignando hora de inicio de jornada para el dia: " + dia);
        String swPlanner = getExecute(dia);
        String inicioJornadaMinutos = getInicioJornadaMinutos(dia);
        String finJornadaHoras = getFinJornadaHoras(dia);
        String finJornadaMinutos = getFinJornadaMinutos(dia);
        debugLog("setInicioJornadaHoras(int dia, String inicioJornadaHoras): Matriz para el dia: " + dia + ":" + swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
        semana.put(String.valueOf(dia), swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
    }

    /**
    * Permite asignar los minutos para el comienzo de la ejecucion del Planner para el dia indicado.
    * 
    * @param dia
    *            Dia de la semana del que se debe de indicar su comienzo de ejecucion del Planner, 1 para Domingos, 2 para Lunes, 3 para
    *            Martes, 4 para Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * @param inicioJornadaMinutos
    *            Cadena que contiene los minutos del inicio de jornada del Planner para el dia indicado.
    */
    public void setInicioJornadaMinutos(int dia, String inicioJornadaMinutos)
    {
        // Replaces only the start minutes, which must be exactly two characters. With "108301800"
        // and "45", the segment becomes "108451800".
        debugLog("setInicioJornadaMinutos(int dia, String inicioJornadaMinutos): Asignando minuto de inicio de jornada para el dia: " + dia);
        String swPlanner = getExecute(dia);
        String inicioJornadaHoras = getInicioJornadaHoras(dia);
        String finJornadaHoras = getFinJornadaHoras(dia);
        String finJornadaMinutos = getFinJornadaMinutos(dia);
        debugLog("setInicioJornadaMinutos(int dia, String inicioJornadaMinutos): Matriz para el dia: " + dia + ":" + swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
        semana.put(String.valueOf(dia), swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
    }

    /**
    * Permite asignar la hora y los minutos para el comienzo de la ejecucion del Planner para el dia presente.
    * 
    * @param inicioJornada
    *            Cadena que contiene la hora y los minutos del inicio de jornada del Planner para el dia presente.
    */
    public void setInicioJornada(String inicioJornada)
    {
        // The flag comes from getExecute(), and the day comes from a second XCECalendar. Both
        // normally refer to the same weekday.
        debugLog("setInicioJornada(String inicioJornada): Asignando inicio jornada para el presente dia.");
        String swPlanner = getExecute();
        int diaSemana = (new XCECalendar()).getDiaSemana();
        String finJornada = getFinJornada(diaSemana);
        debugLog("setInicioJornada(String inicioJornada): Matriz para el presente dia: " + swPlanner + inicioJornada + finJornada);
        semana.put(String.valueOf(diaSemana), swPlanner + inicioJornada + finJornada);
    }

    /**
    * Permite asignar la hora para el comienzo de la ejecucion del Planner para el dia presente.
    * 
    * @param inicioJornadaHoras
    *            Cadena que contiene la hora del inicio de jornada del Planner para el dia presente.
    */
    public void setInicioJornadaHoras(String inicioJornadaHoras)
    {
        debugLog("setInicioJornadaHoras(String inicioJornadaHoras): Asignando la hora inicio joranda para el presente dia.");
        String swPlanner = getExecute();
        int diaSemana = (new XCECalendar()).getDiaSemana();
        String inicioJornadaMinutos = getInicioJornadaMinutos(diaSemana);
        String finJornadaHoras = getFinJornadaHoras(diaSemana);
        String finJornadaMinutos = getFinJornadaMinutos(diaSemana);
        debugLog("setInicioJornadaHoras(String inicioJornadaHoras): Matriz para el presente dia: " + swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
        semana.put(String.valueOf(diaSemana), swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
    }

    /**
    * Permite asignar los minutos para el comienzo de la ejecucion del Planner para el dia presente.
    * 
    * @param inicioJornadaMinutos
    *            Cadena que contiene los minutos del inicio de jornada del Planner para el dia presente.
    */
    public void setInicioJornadaMinutos(String inicioJornadaMinutos)
    {
        debugLog("setInicioJornadaMinutos(String inicioJornadaMinutos): Asignando el minuto inicial de jornada para el presente dia.");
        String swPlanner = getExecute();
        int diaSemana = (new XCECalendar()).getDiaSemana();
        String inicioJornadaHoras = getInicioJornadaHoras(diaSemana);
        String finJornadaHoras = getFinJornadaHoras(diaSemana);
        String finJornadaMinutos = getFinJornadaMinutos(diaSemana);
        debugLog("setInicioJornadaMinutos(String inicioJornadaMinutos): Matriz para el presente dia: " + swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
        semana.put(String.valueOf(diaSemana), swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
    }

    /**
    * Permite asignar la hora y los minutos para el fin de la ejecucion del Planner para el dia indicado.
    * 
    * @param dia
    *            Dia de la semana del que se debe de indicar su fin de ejecucion del Planner, 1 para Domingos, 2 para Lunes, 3 para
    *            Martes, 4 para Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * @param finJornada
    *            Cadena que contiene la hora y los minutos del fin de la jornada del Planner para el dia indicado.
    */
    public void setFinJornada(int dia, String finJornada)
    {
        // Replaces the end HHMM, which must be exactly four characters to keep the segment 9 long.
        debugLog("setFinJornada(int dia, String finJornada): Asignando fin de jornada para el dia: " + dia);
        String swPlanner = getExecute(dia);
        String inicioJornada = getInicioJornada(dia);
        debugLog("setFinJornada(int dia, String finJornada): Matriz para el dia: " + dia + ":" + swPlanner + inicioJornada + finJornada);
        semana.put(String.valueOf(dia), swPlanner + inicioJornada + finJornada);
    }

    /**
    * Permite asignar la hora para el final de la ejecucion del Planner para el dia indicado.
    * 
    * @param dia
    *            Dia de la semana del que se debe de indicar su fin de ejecucion del Planner, 1 para Domingos, 2 para Lunes, 3 para
    *            Martes, 4 para Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * @param finJornadaHoras
    *            Cadena que contiene la hora del final de jornada del Planner para el dia indicado.
    */
    public void setFinJornadaHoras(int dia, String finJornadaHoras)
    {
        // Replaces only the end hours, which must be exactly two characters.
        debugLog("setFinJornadaHoras(int dia, String finJornadaHoras): Asignando hora fin de jornada para el dia: " + dia);
        String swPlanner = getExecute(dia);
        String inicioJornadaHoras = getInicioJornadaHoras(dia);
        String inicioJornadaMinutos = getInicioJornadaMinutos(dia);
        String finJornadaMinutos = getFinJornadaMinutos(dia);
        debugLog("setFinJornadaHoras(int dia, String finJornadaHoras): Matriz para el dia: " + dia + ":" + swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
        semana.put(String.valueOf(dia), swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
    }

    /**
    * Permite asignar los minutos para el final de la ejecucion del Planner para el dia indicado.
    * 
    * @param dia
    *            Dia de la semana del que se debe de indicar su fin de ejecucion del Planner, 1 para Domingos, 2 para Lunes, 3 para
    *            Martes, 4 para Miercoles, 5 para Jueves, 6 para el Viernes y 7 para Sabado.
    * @param finJornadaMinutos
    *            Cadena que contiene los minutos del final de jornada del Planner para el dia indicado.
    */
    public void setFinJornadaMinutos(int dia, String finJornadaMinutos)
    {
        // Replaces only the end minutes, which must be exactly two characters.
        debugLog("setFinJornadaMinutos(int dia, String finJornadaMinutos): Asignando minuto fin de jornada para el dia: " + dia);
        String swPlanner = getExecute(dia);
        String inicioJornadaHoras = getInicioJornadaHoras(dia);
        String inicioJornadaMinutos = getInicioJornadaMinutos(dia);
        String finJornadaHoras = getFinJornadaHoras(dia);
        debugLog("setFinJornadaMinutos(int dia, String finJornadaMinutos): Matriz para el dia: " + dia + ":" + swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
        semana.put(String.valueOf(dia), swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
    }

    /**
    * Permite asignar la hora y los minutos del final de la ejecucion del Planner para el dia presente.
    * 
    * @param finJornada
    *            Cadena que contiene la hora y los minutos del final de jornada del Planner para el dia presente.
    */
    public void setFinJornada(String finJornada)
    {
        debugLog("setFinJornada(String finJornada): Asignando fin de jornada para el presente dia.");
        String swPlanner = getExecute();
        int diaSemana = (new XCECalendar()).getDiaSemana();
        String inicioJornada = getInicioJornada(diaSemana);
        debugLog("setFinJornada(String finJornada): Matriz para el presente dia: " + swPlanner + inicioJornada + finJornada);
        semana.put(String.valueOf(diaSemana), swPlanner + inicioJornada + finJornada);
    }

    /**
    * Permite asignar la hora del final de la ejecucion del Planner para el dia presente.
    * 
    * @param finJornadaHoras
    *            Cadena que contiene la hora del final de jornada del Planner para el dia presente.
    */
    public void setFinJornadaHoras(String finJornadaHoras)
    {
        debugLog("setFinJornadaHoras(String finJornadaHoras): Asignando hora fin de jornada para el presente dia.");
        String swPlanner = getExecute();
        int diaSemana = (new XCECalendar()).getDiaSemana();
        String inicioJornadaHoras = getInicioJornadaHoras(diaSemana);
        String inicioJornadaMinutos = getInicioJornadaMinutos(diaSemana);
        String finJornadaMinutos = getFinJornadaMinutos(diaSemana);
        debugLog("setFinJornadaHoras(String finJornadaHoras): Matriz para el presente dia: " + swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
        semana.put(String.valueOf(diaSemana), swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
    }

    /**
    * Permite asignar los minutos del final de la ejecucion del Planner para el dia presente.
    * 
    * @param finJornadaMinutos
    *            Cadena que contiene los minutos del final de jornada del Planner para el dia presente.
    */
    public void setFinJornadaMinutos(String finJornadaMinutos)
    {
        debugLog("setFinJornadaMinutos(String finJornadaMinutos): Asignando minito final de jornada para el presente dia.");
        String swPlanner = getExecute();
        int diaSemana = (new XCECalendar()).getDiaSemana();
        String inicioJornadaHoras = getInicioJornadaHoras(diaSemana);
        String inicioJornadaMinutos = getInicioJornadaMinutos(diaSemana);
        String finJornadaHoras = getFinJornadaHoras(diaSemana);
        debugLog("setFinJornadaMinutos(String finJornadaMinutos): Matriz para el presente dia: " + swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
        semana.put(String.valueOf(diaSemana), swPlanner + inicioJornadaHoras + inicioJornadaMinutos + finJornadaHoras + finJornadaMinutos);
    }

    /**
    * obtiene una cadena construida en base a la semana y que permitira obtener la matriz resultante de control, necesario para generar la
    * misma y persistirla en bbdd si se quiere adaptar el Planner.
    * 
    * @return Cadena compuesta de todos los datos de todos los dias de la semana que para su hora de inicio de jornada y fin de la misma.
    */
    private String getDataHash()
    {
        // Rebuilds the 63-character matrix from semana in day order 1 to 7, the reverse of
        // initSemana. Edits made through the setters reach the database only through this method,
        // via getUpdate.
        debugLog("getDataHash(): Obteniendo matriz del planner en base a la semana.");
        String data = "";
        for (int i = 1; i < 8; i++)
        {
            data += (String) semana.get(String.valueOf(i));
        }
        debugLog("getDataHash(): Matriz del planner: " + data);
        return data;

    }

    /**
    * Duplica las comillas simples para poder incluir el valor dentro de un literal SQL.
    */
    private static String escaparSql(String valor)
    {
        // For example, "a'b" becomes "a''b". A null value stays null.
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
    * Retornar la sentencia para eliminar datos.
    * 
    * @return Sentencia para eliminar datos.
    * 
    * @see ObjetoPersistente#getDelete().
    */
    @Override
    public String getDelete()
    {
        debugLog("getDelete(): Retornando sentencia DELETE:");
        return null;
    }

    /**
    * Retornar la sentencia para insertar datos.
    * 
    * @return Sentencia para insertar datos.
    * 
    * @see ObjetoPersistente#getInsert()
    */
    @Override
    public String getInsert()
    {
        debugLog("getInsert(): Retornando sentencia INSERT:");
        return null;
    }

    /**
    * Retornar la sentencia para consultar datos.
    * 
    * @return Sentencia para consultar datos.
    * 
    * @see ObjetoPersistente#getSelect()
    */
    @Override
    public String getSelect()
    {
        debugLog("getSelect(): Retornando sentencia SELECT: select PLANNER from PLANNER where PLANNERID = '" + escaparSql(plannerId) + "'");
        // plannerId is placed inside a quoted SQL literal after its single quotes are doubled.
        return "select PLANNER from PLANNER where PLANNERID = '" + escaparSql(plannerId) + "'";
    }

    /**
    * Retornar la sentencia para actualizar datos.
    * 
    * @return Sentencia para actualizar datos.
    * 
    * @see ObjetoPersistente#getUpdate()
    */
    @Override
    public String getUpdate()
    {
        debugLog("getUpdate(): Retornando sentencia UPDATE: update PLANNER set PLANNER = '" + escaparSql(getDataHash()) + "' where PLANNERID = '" + escaparSql(plannerId) + "'");
        // Persists the edited semana, not plannerTableDataField. Both values go through escaparSql
        // before being placed inside the quotes.
        return "update PLANNER set PLANNER = '" + escaparSql(getDataHash()) + "' where PLANNERID = '" + escaparSql(plannerId) + "'";
    }

    /**
    * Carga la matriz del Planner desde un ResultSet e inicia la semana.
    * 
    * @param r
    *            {@link java.sql.ResultSet} conteniendo los datos a cargar.
    * 
    * @return <b>true</b> si el objeto ha sido cargado, <b>false</b> en caso contrario.
    * 
    * @see ObjetoPersistente#load(java.sql.ResultSet).
    */
    @Override
    public boolean load(ResultSet r)
    {
        try
        {
            debugLog("load(ResultSet r): Cargando Planner en base a ResultSet: " + r);
            // Reads the PLANNER column. The field is set before parsing, so a malformed value
            // stays in the field if initSemana throws.
            plannerTableDataField = r.getString("PLANNER");
            debugLog("load(ResultSet r): Matriz ejecucion del planner: " + plannerTableDataField);
            initSemana(plannerTableDataField);

        } catch (SQLException sqlEx)
        {
            debugLog("load(ResultSet r): ****ERROR al cargar Planner en base a ResultSet: " + sqlEx);
            return false;
        }
        debugLog("load(ResultSet r): Planner cargado con exito.");
        return true;
    }

    /**
    * Permite este metodo privao construir la Hastable con todos los dias de la semana y su jornada para cada uno de ellos. Para ello trata
    * la cadena que viene en la bbdd.
    * 
    * @param data
    *            Cadena que se obtiene de la bbdd que permite conocer tanto el flag de control como la jornada de trabajo a través de la
    *            hora inicial y final.
    */
    private void initSemana(String data)
    {
        // Splits the matrix into seven 9-character segments stored under the keys "1" to "7": one
        // flag character, then the start HHMM, then the end HHMM. A full matrix is therefore 63
        // characters. For example, the segment "108301800" gives flag "1", start "0830" and end
        // "1800". Any characters after the 63rd are ignored. A shorter string throws
        // StringIndexOutOfBoundsException and a null string throws NullPointerException. Because
        // entries are written as the loop runs, an exception leaves the earlier days already
        // replaced.
        debugLog("initSemana(String data): Iniciando semana en base a matriz: " + data);
        int posI = 0;
        int posF = 9;
        for (int i = 1; i < 8; i++)
        {
            semana.put(String.valueOf(i), data.substring(posI, posF));
            posI += 9;
            posF += 9;
        }
        debugLog("initSemana(String data): Semana iniciada.");

    }

    /**
    * Permite retornar la matriz del planner.
    * 
    * @return Cadena que contiene la matriz completa que permitira comprobar el flag de control, sobre si se debe de ejecutar o no, y la
    *         hora de inicio y fin de jornada para cada dia de la semana.
    */
    public String getPlannerTableDataField()
    {
        // Returns the matrix as loaded or last assigned. Changes made through the day setters are
        // not reflected here; getDataHash has those.
        debugLog("getPlannerTableDataField(): Retornando la matriz del planner: " + plannerTableDataField);
        return plannerTableDataField;
    }

    /**
    * Permite recoger la matriz del planner para luego parsearla e iniciar la estructura.
    * 
    * @param plannerTableDataField
    *            Cadena de matriz que contiene todos los dias de la semana con su hora de inicio y final de ejecucion.
    * */
    public void setPlannerTableDataField(String plannerTableDataField)
    {
        debugLog("setPlannerTableDataField(java.lang.String plannerTableDataField): Asignando matriz para iniciar semana: " + plannerTableDataField);
        // Stores the raw string first, then parses it. The string must be at least 63 characters,
        // as required by initSemana.
        this.plannerTableDataField = plannerTableDataField;
        debugLog("setPlannerTableDataField(java.lang.String plannerTableDataField): Iniciando semana en base a matriz.");
        initSemana(plannerTableDataField);

    }

    /**
    * Permite retornar el identificador del Planner.
    * 
    * @return Cadena que contiene el identificador del Planner.
    * */
    public String getPlannerId()
    {
        debugLog("getPlannerId(): Retornando identificador de planner: " + plannerId);
        return plannerId;
    }

    /**
    * Permite asignar el identificador del Planner.
    * 
    * @param plannerId
    *            Identificador del Planner.
    * */
    public void setPlannerId(String plannerId)
    {
        debugLog("setPlannerId(java.lang.String plannerId): Asignando identificador para el planner: " + plannerId);
        this.plannerId = plannerId;
    }
}
