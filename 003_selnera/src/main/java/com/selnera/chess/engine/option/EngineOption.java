/*
 * Abstract base for one configurable engine setting. It holds the name, default, bounds, choices
 * and current value, plus the connector that receives changes. Subclasses parse the setter strings
 * into their own value type and build Swing widgets. readValue copies the widget into value, and
 * saveValue passes value on to the host.
 */
package com.selnera.chess.engine.option;

import com.selnera.chess.engine.EngineConnector;

import java.util.Vector;

import javax.swing.JComponent;

public abstract class EngineOption {
	protected String name;
	protected Object defaultValue;
	protected Object min;
	protected Object max;
	protected Vector choices;
	protected Object value;
	public Object getValue() {
		return value;
	}
	protected EngineConnector host;
	public String getName() {
		return name;
	}
	
	public abstract void readValue();
	public abstract void saveValue();
	
	public abstract JComponent getLabel();
	public abstract JComponent getComponent();
	
	public abstract void setValue(String str);
	
	public Object getMin(){
		return min;
	}
	public Object getMax() {
		return max;
	}
	public abstract void setMax(String str);
	public abstract void setMin(String str);
	public abstract void setDefault(String str);
	public abstract void addChoice(String str);

	/**
	 * Bounds and default start as null and the choice list as empty; subclass constructors then
	 * set their own defaults.
	 */
	public EngineOption(String str, EngineConnector e) {
		name=str;
		defaultValue=null;
		min=null;
		max=null;
		choices=new Vector();
		host=e;
	}

}
