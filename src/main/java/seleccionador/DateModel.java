/*
 * Table model whose cells are never editable, so the shown date list stays read-only.
 */
package seleccionador;

import javax.swing.table.DefaultTableModel;

class DateModel extends DefaultTableModel{

	DateModel(Object[][] values, Object[] headers) {
		super(values, headers);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
