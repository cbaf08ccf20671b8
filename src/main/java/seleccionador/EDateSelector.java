/*
 * Shows a modal dialog that lists the elements of a sorted map in one column, each shown by its
 * fecha attribute, and returns the element the user picks. selectDate rebuilds the table model
 * from the map values and disables the accept button unless the map is empty. It then blocks in
 * show until the dialog is hidden. DateTable stores the selected row's element in m_currentElement
 * and enables the button, and either the button or DateMouseListener's double click hides the
 * dialog. The title and icon paths are looked up through Traducir.
 */
package seleccionador;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import project.AccederADatos;
import project.Frame1;

import traduccion.Traducir;

public class EDateSelector extends JDialog {

  /**
   * Replaced on each selectDate call; DateTable reads row elements from it, so it must stay the
   * table's current model.
   */
  DefaultTableModel m_model = null;
  /**
   * Result of selectDate, set by DateTable on selection and reset to null at the start of each
   * call.
   */
  Element m_currentElement = null;
  /**
   * Package-visible because DateTable enables it and DateMouseListener checks it before closing.
   */
  JButton m_button = new JButton();
  private JTable m_table = new DateTable(this);
  private TableCellRenderer m_renderer = new ETableCellRenderer();

  /**
   * Hiding the modal dialog releases the show call in selectDate, which then returns
   * m_currentElement.
   */
  private ActionListener m_listener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      hide();
    }
  };

  private MouseAdapter m_mouselistener = new DateMouseListener(this);

  public EDateSelector() {
    // The owner is the application's active frame, and true makes the dialog modal.
    super(AccederADatos.frameActivo, Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EDateSelector","200411171800",AccederADatos.idioma), true);
    setTitle(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EDateSelector","200411171800",AccederADatos.idioma));
    setSize(500,200);
    setResizable(false);
    getContentPane().setLayout(new BorderLayout());
    
    m_button.setOpaque(false);
    m_button.setBorder(null);
    m_button.setFocusPainted(false);
    m_button.addActionListener(m_listener);
    // Icon resource paths come from translations; the enabled and disabled states use the same
    // entry, so a disabled button looks no different.
    m_button.setIcon(new ImageIcon(Frame1.class.getResource(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EDateSelector","200411230944",AccederADatos.idioma))));
    m_button.setDisabledIcon(new ImageIcon(Frame1.class.getResource(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EDateSelector","200411230944",AccederADatos.idioma))));
    m_button.setRolloverIcon(new ImageIcon(Frame1.class.getResource(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EDateSelector","200411230945",AccederADatos.idioma))));
    m_button.setPressedIcon(new ImageIcon(Frame1.class.getResource(Traducir.getTraduccion(AccederADatos.leer("h.proyecto"),"project.EDateSelector","200411230946",AccederADatos.idioma))));
    m_button.setCursor(new Cursor(Cursor.HAND_CURSOR));

    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.add(m_button,BorderLayout.SOUTH);
    getContentPane().add(buttonPanel, BorderLayout.EAST);

    // The window close control does nothing, so the dialog can only be left through the button or
    // a double click, and both need a selected row. With an empty map no row exists, so the button
    // is enabled and returns null.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);


    JScrollPane scroll = new JScrollPane(m_table);
    scroll.setOpaque(true);
    getContentPane().add(scroll, BorderLayout.CENTER);

    // Centers the dialog, which relies on setSize having run first; a 1920x1080 screen with the
    // 500x200 size gives location (710, 440).
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = getSize();

    setLocation((dim.width - size.width)/2,
      (dim.height - size.height)/2);

    m_table.setRowHeight(20);
    // With single selection, the lead index that DateTable reads is the only chosen row.
    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_table.addMouseListener(m_mouselistener);

    scroll.setBackground(new java.awt.Color(158, 158, 196));
    scroll.getViewport().setBackground(Color.white);
    buttonPanel.setBackground(new java.awt.Color(158, 158, 196));
    this.setBackground(new java.awt.Color(158, 158, 196));
    this.getContentPane().setBackground(new java.awt.Color(158, 158, 196));
  }

  public Element selectDate(TreeMap map) {
    // Disabled until DateTable sees a selection, unless there is no row to select.
    m_button.setEnabled(map.isEmpty());
    m_currentElement = null;
    // One row per map value, in ascending key order; the three entries in main give rows for keys
    // 2002-12-01, 2002-12-02 and 2003-02-03.
    Object[][] dt = new Object[map.size()][1];
    Object[] h = {""};
    int i = 0;
    for (Iterator it = map.values().iterator(); it.hasNext();) {
      dt[i][0] = it.next();
      i++;
    }
    m_model = new DateModel(dt, h);
    // Setting a new model makes JTable rebuild its columns by default, so the renderer and editor
    // are assigned again afterwards.
    m_table.setModel(m_model);
    m_table.getColumnModel().getColumn(0).setCellRenderer(m_renderer);
    m_table.getColumnModel().getColumn(0).setCellEditor(null);
    m_table.setBackground(new java.awt.Color(158, 158, 196));

    // modal: blocks until the dialog is hidden
    show();

    return m_currentElement;
  }

  /**
   * Builds three question elements and keys them by year-month-day strings so the TreeMap orders
   * them by date, then shows the dialog and calls AccederADatos.salir(0).
   */
  public static void main(String[] args) throws Exception {

    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

    Element root = doc.createElement("question");
    root.setAttribute("fecha","02-12-2002");
    Element root2 = doc.createElement("question");
    root2.setAttribute("fecha","03-02-2003");
    Element root3 = doc.createElement("question");
    root3.setAttribute("fecha","01-12-2002");

    TreeMap map = new TreeMap();
    map.put("2003-02-03", root2);
    map.put("2002-12-02", root);
    map.put("2002-12-01", root3);

    EDateSelector ds = new EDateSelector();
    ds.selectDate(map);
    AccederADatos.salir(0);
  }

  /**
   * One label instance paints every cell, so each call resets the background, foreground and text
   * rather than relying on earlier state.
   */
  private static class ETableCellRenderer extends JLabel
    implements TableCellRenderer {

    Color m_unselectedBackground;
    Color m_selectedBackground;

    ETableCellRenderer() {
      super();
      m_unselectedBackground = null;
      m_selectedBackground = null;
      setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
      setBackground(new java.awt.Color(158, 158, 196));
      setOpaque(true);
      m_unselectedBackground = new java.awt.Color(158, 158, 196);
      m_selectedBackground = new Color(25,52,119); 
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {

      // A null value or one that is not an Element is shown as empty text instead of throwing.
      String newText = "";
      try {
        if (value != null) {
          Element el = (Element) value;
          newText = el.getAttribute("fecha");
        }
      }
      catch (ClassCastException e) {
      }

      // Selected rows are dark blue with white text, and the rest use the dialog's lavender with
      // black text.
      setBackground(isSelected ? m_selectedBackground : m_unselectedBackground);
      setForeground(isSelected ? Color.white : Color.black);
      setText(newText);
      return this;
    }
  }
  
}
