package project;

import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * The program's settings, read from project/datos.properties on the classpath.
 */
public class AccederADatos {

  // The program's active frame; null while no frame is open.
  public static JFrame frameActivo = null;

  // Language of the translation table.
  public static String idioma = "es";

  public static String leer(String clave) {
    return ResourceBundle.getBundle("project.datos").getString(clave);
  }

  public static void salir(int estado) {
    System.exit(estado);
  }
}
