/*
 * Free-text engine option edited in a labelled 20-column text field. The value starts as an empty
 * string. getComponent writes the stored value into the field, readValue takes the field text
 * back, and saveValue sends the value to the host.
 */
package com.selnera.chess.engine.option;

import com.selnera.chess.engine.EngineConnector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TextOption extends EngineOption {
	public TextOption(String str, EngineConnector e) {
		super(str,e);
		setDefault("");
	}
	private JLabel label;
	private JTextField textField;
	
	
	
	
	public void addChoice(String str) {
	}
	public JComponent getLabel() {
		if (label==null) {
			label=new JLabel(name);
		}
		return label;
	}
	public JComponent getComponent() {
		if (textField==null) {
			textField=new JTextField(20);
		}
		// Each call overwrites the field with the stored value, discarding text not yet read.
		textField.setText((String)value);
		return textField;
	}
	public void setDefault(String str) {
		defaultValue=str;
		value=defaultValue;
	}
	public void setMin(String str) {
	}
	public void setMax(String str) {
	}
	public void setValue(String str) {
		value=str;
	}
	/**
	 * Needs getComponent to have been called first, because the text field is created there.
	 */
	public void readValue() {
		value=textField.getText();
	}
	public void saveValue(){
		host.setOptionValue(name,value);
	}

}
