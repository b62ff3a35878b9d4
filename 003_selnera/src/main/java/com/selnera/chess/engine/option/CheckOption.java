/*
 * Boolean engine option shown as a check box labelled with its name. The value is a Boolean that
 * starts as false. getLabel copies the value into the box, readValue copies the box back into the
 * value, and saveValue sends it to the host.
 */
package com.selnera.chess.engine.option;

import com.selnera.chess.engine.EngineConnector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class CheckOption extends EngineOption {
	/**
	 * Each call resets the check box from the stored value, discarding any edits not yet read.
	 */
	public JComponent getLabel() {
		if (checkBox==null) {
			checkBox=new JCheckBox(name);
		}
		checkBox.setSelected(((Boolean)value).booleanValue());
		return checkBox;
	}
	public JComponent getComponent() {
		return null;
	}
	/**
	 * Needs getLabel to have been called first, because the check box is created there.
	 */
	public void readValue() {
		value=new Boolean(checkBox.isSelected());
	}
	public void setValue(String str) {
		// Any text other than "true", ignoring case, gives false.
		value=new Boolean(str.equalsIgnoreCase("true"));
	}
	public CheckOption(String str, EngineConnector e) {
		super(str,e);
		setDefault("false");
	}
	private JCheckBox checkBox;
	
	
	public void setDefault(String str) {
		defaultValue=new Boolean(str.equalsIgnoreCase("true"));
		value=new Boolean(((Boolean)defaultValue).booleanValue());
	}
	public void addChoice(String str) {
	}
	public void setMin(String str) {
	}
	public void setMax(String str) {
	}
	public void saveValue(){
		host.setOptionValue(name,value);
	}
}
