package seleccionador;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Element;

class DateTable extends JTable {

  DateTable(EDateSelector owner) {
	this.owner = owner;
  }

  /**
   * Tracks the selected element and unlocks the close button once a row is chosen.
   */
  public void valueChanged(ListSelectionEvent e) {
    super.valueChanged(e);
    if (e.getSource() == null)
      return;
    DefaultListSelectionModel selModel =
        (DefaultListSelectionModel) e.getSource();
    int index = selModel.getLeadSelectionIndex();
    // An empty selection is ignored: setModel clears it while the lead index still names the old
    // row, which the new model may not hold.
    if (index < 0 || selModel.isSelectionEmpty())
      return;
    // Uses the view row as the model row, which holds because the table is never sorted.
    owner.m_currentElement = (Element) owner.m_model.getValueAt(index, 0);

    owner.m_button.setEnabled(true);
  }
  
	private final EDateSelector owner;
}
