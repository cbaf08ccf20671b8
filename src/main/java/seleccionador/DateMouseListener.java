/*
 * Closes the owning dialog on a mouse release with two or more clicks, but only while the dialog's
 * accept button is enabled.
 */
package seleccionador;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DateMouseListener extends MouseAdapter {

	DateMouseListener(EDateSelector owner) {
		this.owner = owner;
	}

	public void mouseReleased(MouseEvent e) {
		if (e.getClickCount() < 2) {
			return;
			}
		if (!owner.m_button.isEnabled()) {
			return;
			}
		owner.hide();
		}
	
	private final EDateSelector owner;
}
