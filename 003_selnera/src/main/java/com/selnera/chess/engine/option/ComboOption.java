/*
 * Choice option that lists the strings collected through addChoice in a combo box, in the order
 * they were added. The value starts as an empty string. getComponent selects the stored value, and
 * readValue takes the user's selection back into it.
 */
package com.selnera.chess.engine.option;

import com.selnera.chess.engine.EngineConnector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ComboOption extends EngineOption {
	public ComboOption(String str, EngineConnector e) {
		super(str,e);
		setDefault("");
	}
	private JLabel label;
	private JComboBox combo;
	
	
	
	
	public void addChoice(String str) {
		choices.add(str);
	}
	public JComponent getLabel() {
		if (label==null) {
			label=new JLabel(name);
		}
		return label;
	}
	public JComponent getComponent() {
		if (combo==null) {
			combo=new JComboBox();
			// The items are filled only when the combo box is first created, so choices added
			// after the first getComponent call never appear.
			for (int i=0;i<choices.size();i++) combo.addItem(choices.elementAt(i));
		}
		combo.setSelectedItem(value);
		return combo;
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
	 * The combo box only exists after getComponent; getSelectedItem may return a non-String
	 * object.
	 */
	public void readValue() {
		value=combo.getSelectedItem();
	}
	public void saveValue(){
	}

}
