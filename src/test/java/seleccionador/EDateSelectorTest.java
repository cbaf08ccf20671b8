/*
 * Tests open an EDateSelector dialog through selectDate on a background thread, then drive it by
 * screen position with a Robot and read the chosen Element from the FutureTask. The fechas helper
 * builds the TreeMap the dialog lists. The helpers tabla, texto and the click helpers only work
 * after abrir has shown the dialog. Each test instance owns one Robot and one dialog, which a test
 * may open several times; cerrar disposes it after each test.
 */
package seleccionador;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.util.TreeMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Drives the dialog as a user does, with java.awt.Robot, on the display in DISPLAY.
 */
public class EDateSelectorTest {

  private Robot robot;
  /**
   * JUnit 4 makes a new instance for each test method, so each test gets a fresh dialog.
   */
  private EDateSelector ds = new EDateSelector();

  public EDateSelectorTest() throws Exception {
    robot = new Robot();
  }

  @After
  public void cerrar() {
    // Dispose keeps a dialog left open by a failed test from taking the next test's clicks.
    ds.dispose();
  }

  private static TreeMap fechas(String... fechas) throws Exception {
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    TreeMap map = new TreeMap();
    for (String fecha : fechas) {
      Element el = doc.createElement("question");
      el.setAttribute("fecha", fecha);
      // The key puts the year first, so the map sorts by date: "03-02-2003" becomes "2003" +
      // "-02-" + "03" = "2003-02-03".
      map.put(fecha.substring(6) + fecha.substring(2, 6) + fecha.substring(0, 2), el);
    }
    return map;
  }

  private FutureTask<Element> abrir(TreeMap map) throws Exception {
    // selectDate blocks until a choice is made, so it runs off the test thread; the FutureTask
    // keeps its result or its exception.
    FutureTask<Element> f = new FutureTask<>(() -> ds.selectDate(map));
    new Thread(f).start();
    while (!ds.isShowing() && !f.isDone()) {
      Thread.sleep(20);
    }
    // If selectDate ended before showing the dialog, get rethrows its exception, wrapped in
    // ExecutionException, and the test fails here.
    if (f.isDone()) {
      f.get();
    }
    robot.waitForIdle();
    return f;
  }

  private JTable tabla() {
    // The table is reached by position: the content pane's second component must be the
    // JScrollPane around it.
    return (JTable) ((JScrollPane) ds.getContentPane().getComponent(1)).getViewport().getView();
  }

  private String texto(int fila) {
    JTable t = tabla();
    // The text comes from the renderer's component, so it is what the user sees, not the raw cell
    // value.
    return ((JLabel) t.prepareRenderer(t.getCellRenderer(fila, 0), fila, 0)).getText();
  }

  private static Point punto(Component c, Rectangle r) {
    Point p = c.getLocationOnScreen();
    // The rectangle is relative to the component, so its centre is moved by the component's screen
    // origin.
    p.translate((int) r.getCenterX(), (int) r.getCenterY());
    return p;
  }

  private void clic(Point p, int veces) {
    robot.mouseMove(p.x, p.y);
    // Presses in quick succession count as one double click when veces is 2.
    for (int i = 0; i < veces; i++) {
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }
    robot.waitForIdle();
  }

  private void clicFila(int fila, int veces) {
    clic(punto(tabla(), tabla().getCellRect(fila, 0, true)), veces);
  }

  private void clicBoton() {
    clic(punto(ds.m_button, new Rectangle(ds.m_button.getSize())), 1);
  }

  @Test
  public void mainEndsWithStatusZeroAfterADoubleClick() throws Exception {
    // main runs in a child JVM with this classpath, so its System.exit cannot end the test JVM.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "seleccionador.EDateSelector").inheritIO().start();
    Dimension pantalla = Toolkit.getDefaultToolkit().getScreenSize();
    // main's dialog is 500x200 and centred; its second row lies about 30 pixels below its top.
    for (int i = 0; i < 30 && !p.waitFor(1, TimeUnit.SECONDS); i++) {
      // On a 1920x1080 screen this clicks (860, 470); the dialog spans x 710 to 1210 and y 440 to
      // 640. The click repeats once a second, up to 30 times, until the process ends.
      clic(new Point(pantalla.width / 2 - 100, pantalla.height / 2 - 70), 2);
    }
    assertFalse(p.isAlive());
    assertEquals(0, p.exitValue());
  }

  @Test
  public void theButtonReturnsTheChosenRowOnceARowIsChosen() throws Exception {
    // The dates are given out of order, and the rows must still come back sorted by key.
    TreeMap map = fechas("03-02-2003", "02-12-2002", "01-12-2002");
    FutureTask<Element> f = abrir(map);
    assertEquals("01-12-2002", texto(0));
    assertEquals("02-12-2002", texto(1));
    assertEquals("03-02-2003", texto(2));
    assertFalse(ds.m_button.isEnabled());
    clicFila(1, 1);
    assertTrue(ds.m_button.isEnabled());
    clicBoton();
    assertSame(map.get("2002-12-02"), f.get(5, TimeUnit.SECONDS));
  }

  @Test
  public void aDoubleClickReturnsThatRow() throws Exception {
    TreeMap map = fechas("01-12-2002", "02-12-2002", "03-02-2003");
    FutureTask<Element> f = abrir(map);
    clicFila(2, 2);
    assertSame(map.get("2003-02-03"), f.get(5, TimeUnit.SECONDS));
  }

  @Test
  public void nothingClosesTheDialogBeforeARowIsChosenEvenWhenReused() throws Exception {
    FutureTask<Element> f = abrir(fechas("01-12-2002", "02-12-2002", "03-02-2003"));
    clicBoton();
    // Double click at x 50, 20 pixels above the viewport's bottom, then a posted WINDOW_CLOSING;
    // neither may end the dialog.
    clic(punto(tabla().getParent(), new Rectangle(0, tabla().getParent().getHeight() - 20, 100, 0)), 2);
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(ds, WindowEvent.WINDOW_CLOSING));
    robot.waitForIdle();
    assertTrue(ds.isShowing());
    assertFalse(f.isDone());
    clicFila(2, 1);
    clicBoton();
    f.get(5, TimeUnit.SECONDS);
    // The same dialog again, with one row: the old selection must not choose for the user.
    TreeMap map = fechas("05-05-2005");
    f = abrir(map);
    assertEquals("05-05-2005", texto(0));
    assertFalse(ds.m_button.isEnabled());
    clicFila(0, 1);
    clicBoton();
    assertSame(map.get("2005-05-05"), f.get(5, TimeUnit.SECONDS));
    // With no rows the button is the way out, and nothing was chosen.
    f = abrir(new TreeMap());
    clicBoton();
    assertNull(f.get(5, TimeUnit.SECONDS));
  }

  @Test
  public void theTitleAndIconsComeFromTheTranslationTable() {
    assertEquals("Seleccione una fecha", ds.getTitle());
    assertTrue(((ImageIcon) ds.m_button.getIcon()).getDescription().endsWith("/project/boton.png"));
    assertTrue(((ImageIcon) ds.m_button.getDisabledIcon()).getDescription().endsWith("/project/boton.png"));
    assertTrue(((ImageIcon) ds.m_button.getRolloverIcon()).getDescription().endsWith("/project/boton_encima.png"));
    assertTrue(((ImageIcon) ds.m_button.getPressedIcon()).getDescription().endsWith("/project/boton_pulsado.png"));
  }

  @Test
  public void theRendererShowsFechaAndEmptyTextForAnythingElse() throws Exception {
    TreeMap map = fechas("01-12-2002");
    // Values that are null or not an Element must render as empty text.
    map.put("2003", null);
    map.put("2004", "no es un elemento");
    abrir(map);
    assertEquals("01-12-2002", texto(0));
    assertEquals("", texto(1));
    assertEquals("", texto(2));
  }
}
