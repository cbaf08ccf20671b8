package project;

import javax.swing.JFrame;

/**
 * The program's main frame. Its package holds the icons.
 */
public class Frame1 extends JFrame {
}
