package com.selnera.uci.options;

import java.util.Vector;

import javax.swing.JComponent;

import com.selnera.engine.UciEngine;

/**
 * An option available for setting the engine.
 *
 */
public abstract class EngineOption {

    protected String name;
    protected Object defaultValue;
    protected Object minValue;
    protected Object maxValue;
    protected Vector choices;
    protected Object value;
    protected UciEngine owner;

    /**
     * Min, max and default stay null until the subclass constructor or parse sets them. Choices is
     * always a non-null Vector.
     */
    public EngineOption(String name, UciEngine owner) {
        this.name = name;
        this.defaultValue = null;
        this.minValue = null;
        this.maxValue = null;
        this.choices = new Vector();
        this.owner = owner;
    }

    /**
     * Transforms a read string from engine in an option with its properties.
     * 
     * @return a non-null EngineOption if parsing was correct.
     */
    public static EngineOption parse(UciEngine engine, String moves) {

        // Tokens are split on any run of whitespace. args[0], the leading option word, is skipped.
        String[] args = moves.split("\\s+");
        String name = null, type = null, def = null, min = null, max = null;
        Vector vars = new Vector();
        String var;

        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("name")) {
                name = args[i + 1];
                // Each keyword's value runs until the next keyword and is joined by single spaces.
                // For example, "name Skill Level type spin default 20" gives name "Skill Level",
                // type "spin" and def "20". The loop leaves i on the last value token, so the
                // outer i++ lands on the next keyword. A trailing default gives an empty def; any
                // other keyword as the last token throws ArrayIndexOutOfBoundsException.
                for (i = i + 1; i + 1 < args.length && !isKeyword(args[i + 1]); i++) {
                    name += " " + args[i + 1];
                }
            } else if (args[i].equals("type")) {
                type = args[i + 1];
                for (i = i + 1; i + 1 < args.length && !isKeyword(args[i + 1]); i++) {
                    type += " " + args[i + 1];
                }
            } else if (args[i].equals("min")) {
                min = args[i + 1];
                for (i = i + 1; i + 1 < args.length && !isKeyword(args[i + 1]); i++) {
                    min += " " + args[i + 1];
                }
            } else if (args[i].equals("max")) {
                max = args[i + 1];
                for (i = i + 1; i + 1 < args.length && !isKeyword(args[i + 1]); i++) {
                    max += " " + args[i + 1];
                }
            } else if (args[i].equals("var")) {
                var = args[i + 1];
                for (i = i + 1; i + 1 < args.length && !isKeyword(args[i + 1]); i++) {
                    var += " " + args[i + 1];
                }
                // Var is the only keyword that accumulates. Repeating any other keyword keeps its
                // last value.
                vars.add(var);
            } else if (args[i].equals("default")) {
                def = i + 1 < args.length ? args[i + 1] : "";
                for (i = i + 1; i + 1 < args.length && !isKeyword(args[i + 1]); i++) {
                    def += " " + args[i + 1];
                }
            }
        }

        EngineOption option = null;

        // Returns null when name or type is missing, or when type is not one of the five exact,
        // case-sensitive names.
        if (name != null && type != null) {
            if (type.equals("spin")) {
                option = new SpinOption(name, engine);
            } else if (type.equals("check")) {
                option = new CheckOption(name, engine);
            } else if (type.equals("string")) {
                option = new StringOption(name, engine);
            } else if (type.equals("button")) {
                option = new ButtonOption(name, engine);
            } else if (type.equals("combo")) {
                option = new ComboOption(name, engine);
            }
            if (option != null) {
                if (min != null) {
                    option.setMin(min);
                }
                if (max != null) {
                    option.setMax(max);
                }
                for (int i = 0; i < vars.size(); i++) {
                    option.addVar((String) vars.elementAt(i));
                }
                // The default is applied last, so the initial value is the engine's default once
                // min, max and choices are in place.
                if (def != null) {
                    option.setDefault(def);
                }
            }
        }

        return option;
    }

    /**
     * Returns true if a word is a keyword on the line.
     */
    protected static boolean isKeyword(String word) {
        // Matching is case-sensitive, so "Max" inside a value stays text while a plain "max" ends
        // it.
        if (word.equals("name")) {
            return true;
        }
        if (word.equals("default")) {
            return true;
        }
        if (word.equals("var")) {
            return true;
        }
        if (word.equals("min")) {
            return true;
        }
        if (word.equals("max")) {
            return true;
        }
        if (word.equals("type")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the name of the option.
     * 
     * @return the name of the option.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the value of this option.
     * 
     * @return the value of the option.
     */
    public Object getValue() {
        // The type depends on the subclass: Integer for spin, Boolean for check, String for string
        // and combo, null for button.
        return this.value;
    }

    /**
     * Sets the value of this option.
     * 
     * @param newValue the value of the option.
     */
    public abstract void setValue(String newValue);

    /**
     * Reads the value from the GUI.
     */
    public abstract void readValue();

    /**
     * Send the current value to the engine.
     */
    public abstract void pushValue();

    /**
     * Returns the GUI label component of the option.
     * 
     * @return the GUI label component.
     */
    public abstract JComponent getLabel();

    /**
     * Returns the GUI value component of the option.
     * 
     * @return the GUI value component.
     */
    public abstract JComponent getComponent();

    /**
     * Returns the min value of the option.
     * 
     * @return the min value of the option.
     */
    public Object getMinValue() {
        return minValue;
    }

    /**
     * Returns the max value of the option.
     * 
     * @return the max value of the option.
     */
    public Object getMaxValue() {
        return maxValue;
    }

    /**
     * Returns the default value of the option.
     * 
     * @return the default value of the option.
     */
    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the minimum allowed value of the option.
     * 
     * @param min the new value of the minimum.
     */
    public abstract void setMin(String min);

    /**
     * Sets the maximum allowed value of the option.
     * 
     * @param max the new value of the maximum.
     */
    public abstract void setMax(String max);

    /**
     * Sets the default value of the option.
     * 
     * @param defaultValue the new value.
     */
    public abstract void setDefault(String defaultValue);

    /**
     * Adds a new value to the list of possible values (for ComboBox type options).
     * 
     * @param var the new value of the list.
     */
    public abstract void addVar(String var);
}
