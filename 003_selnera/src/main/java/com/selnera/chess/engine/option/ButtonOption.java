/*
 * Option shown as a button labelled with the option name, with no separate component. Pressing the
 * button sends the name to the host with an empty value. It has no stored value, so all setters
 * and value methods do nothing.
 */
package com.selnera.chess.engine.option;

import com.selnera.chess.engine.EngineConnector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

public class ButtonOption extends EngineOption implements ActionListener {

	/**
	 * The button is created on first call and reused afterwards. Only that first call registers
	 * the listener, so presses are not sent twice.
	 */
	public JComponent getLabel() {
		if (button==null) {
			button=new JButton(name);
			button.addActionListener(this);
		}
		return button;
	}
	public JComponent getComponent() {
		return null;
	}
	public ButtonOption(String str, EngineConnector e) {
		super(str,e);
	}
	private JButton button;
	
	public void addChoice(String str) {
	}
	public void setDefault(String str) {
	}
	public void setMin(String str) {
	}
	public void setMax(String str) {
	}
	public void setValue(String str) {
	}
	public void readValue() {
	}
	public void saveValue(){
	}
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) {
		host.setOptionValue(name,"");
	}

}
