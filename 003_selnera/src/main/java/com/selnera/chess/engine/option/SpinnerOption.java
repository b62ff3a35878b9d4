/*
 * Integer engine option edited with a spinner that steps by 1. Value, default and bounds are
 * stored as Integer objects and all start at 0. Strings that are not integers make the setters
 * throw NumberFormatException.
 */
package com.selnera.chess.engine.option;

import com.selnera.chess.engine.EngineConnector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SpinnerOption extends EngineOption {
	public SpinnerOption(String str, EngineConnector e) {
		super(str,e);
		setDefault("0");
		setMax("0");
		setMin("0");
	}
	private JLabel label;
	private JSpinner spinner;
	private SpinnerNumberModel model;
	
	
	
	
	public void addChoice(String str) {
		
	}
	public JComponent getLabel() {
		if (label==null) {
			label=new JLabel(name);
		}
		return label;
	}
	public JComponent getComponent() {
		if (spinner==null) {
			// The model takes value, min and max only when it is first built, so later changes to
			// the bounds do not reach the spinner. It is created with default, min and max all
			// equal to 0 unless they were set before this first call.
			model=new SpinnerNumberModel(((Integer)value).intValue(),((Integer)min).intValue(),((Integer)max).intValue(),1);
			spinner=new JSpinner(model);
		}
		// Each call resets the spinner to the stored value, discarding edits not yet read.
		model.setValue(value);
		return spinner;
	}
	public void setDefault(String str) {
		defaultValue=new Integer(str);
		value=defaultValue;
	}
	public void setMin(String str) {
		max=new Integer(str);
	}
	public void setMax(String str) {
		min=new Integer(str);
	}
	public void setValue(String str) {
		value=new Integer(str);
	}
	/**
	 * The spinner only exists after getComponent; its value is then the current model number.
	 */
	public void readValue() {
		value=spinner.getValue();
	}
	public void saveValue(){
		host.setOptionValue(name,value);
	}

}
