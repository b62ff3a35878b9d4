package com.selnera.gui.board;

import java.awt.event.WindowAdapter;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * A frame whose content pane is the component of the given content.
 * 
 */

public class ContentFrame extends JFrame {
	BoardPanel2 content;

	public ContentFrame(BoardPanel2 content) {
		setContent(content);
		addWindowListener(closeListener);
	}
	
	/**
	 * Returns the content shown in this frame.
	 * 
	 * @return the content
	 */
	public BoardPanel2 getContent() {
		return content;
	}

	/**
	 * Stores the content and shows its component, if any, as the content pane.
	 * 
	 * @param x
	 *            the content
	 */

	private void setContent(BoardPanel2 x) {
		// A null content throws here before the field is set. A null component keeps the frame's
		// default content pane.
		JComponent xc = x.asComponent();
		this.content = x;
		if (xc != null)
			setContentPane(xc);
	}

	/**
	 * Field initializers run before the constructor body, so this is already set when the
	 * constructor registers it, even though it is declared last.
	 */
	WindowAdapter closeListener = new MainWindowListener(this);
}
