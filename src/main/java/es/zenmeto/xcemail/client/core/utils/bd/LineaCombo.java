package es.zenmeto.xcemail.client.core.utils.bd;

/**
 * Maneja una linea de una query para combo
 */
public class LineaCombo {

    /*----------------------------------------------------------
    // Variables de clase/instancia.
    // ----------------------------------------------------------*/

    /** Codigo */
    public String nCodigo = null;

    /** Descripcion */
    public String nDescripcion = null;

    /** indica si es seleccionada o no */
    public String seleccionado = null;

    /* ---------------------------------------------------------------
    // Constructores.
    // --------------------------------------------------------------- */

    public LineaCombo(String nCodigo, String nDescripcion, String seleccionado){
        this.nCodigo = nCodigo;
        this.nDescripcion = nDescripcion;
        // seleccionado may be null, and then the line is not selected. nCodigo must not be null,
        // because equals is called on it. The only values stored are "selected" or "".
        if (nCodigo.equals(seleccionado)){
            this.seleccionado = "selected"; //$NON-NLS-1$
        }
        else{
            this.seleccionado = ""; //$NON-NLS-1$
        }
    }
}
