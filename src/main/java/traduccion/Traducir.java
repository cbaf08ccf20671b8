package traduccion;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Reads texts from the translation tables traduccion/{proyecto}_{idioma}.properties on the classpath.
 */
public class Traducir {

  public static String getTraduccion(String proyecto, String clase, String id, String idioma) {
    return ResourceBundle.getBundle("traduccion." + proyecto, new Locale(idioma)).getString(clase + "." + id);
  }
}
