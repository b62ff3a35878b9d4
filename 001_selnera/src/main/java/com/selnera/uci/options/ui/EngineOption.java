package com.selnera.uci.options.ui;

import com.selnera.engine.UciEngine;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * A UI for options that the engine can ask the user for (including engine ->
 * UI).
 */
public abstract class EngineOption {
    protected String name;
    protected Object min, max;
    protected Vector choices; // For combo boxes
    protected Object value; // Determines type: String, Integer, or Boolean

    /**
     * Returns the internal value.
     */
    public Object getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the value from the last component created with
     * createComponent() or createInputComponent() into the internal value.
     */
    public abstract void readFromComponent();

    /**
     * Apply this option and its current value to the given engine (UI ->
     * engine).
     */
    public abstract void apply(UciEngine sink);

    /**
     * Create a component (label, checkbox, etc.) for this option.
     */
    public abstract JComponent createComponent();

    /**
     * Create an input field or combo box or a similar component that lets the
     * user change the option's value. May return null if the component returned
     * by createComponent already incorporates a component for changing the
     * value. CheckOption works like that.
     */
    public abstract JComponent createInputComponent();

    /**
     * Store the option's current value internally for later retrieval with
     * getValue(). The argument s holds the string representation of the new
     * value.
     */
    public abstract void setValue(String s);

    public Object getMin() {
        return min;
    }

    public Object getMax() {
        return max;
    }

    /** Store the minimum value (options of type int only). */
    public abstract void setMin(String min);

    /** Store the maximum value (options of type int only). */
    public abstract void setMax(String max);

    /** Store a possible choice (options of type combo only). */
    public abstract void addChoice(String choice);

    /**
     * Constructor for the subclasses. Use the factory method parse() to get
     * EngineOptions.
     */
    public EngineOption(String name) {
        this.name = name;
        min = null;
        max = null;
        // Starts empty rather than null, so addChoice and loops over choices need no null check.
        choices = new Vector();
    }

    // Actual parser:

    /**
     * Parse the parameters of an option command and return a new EngineOption
     * subclass.
     * 
     * @param s
     *            The entire "option name hello world type spin default 0 min 0
     *            max 5"
     * @return a new subclass object like SpinOption or CheckOption, or null
     *         if the option could not be recognized
     */
    public static EngineOption parse(String s) {
        // Splitting on whitespace runs means multi-word values are rejoined below with single
        // spaces, e.g. "name  Hash   Size" yields "Hash Size".
        String[] tokens = s.split("\\s+");
        String name = null, type = null, defaultStr = null, minStr = null, maxStr = null;
        Vector choices = new Vector();

        // Tokens that are neither keywords nor part of a keyword's value are ignored.
        for (int i = 1; i < tokens.length - 1; i++) // skipping first element
                                                // because it is "option"
        {
            if (tokens[i].equals("name")) {
                // A keyword as the very last token has no value and is not read, so its field stays
                // unset, e.g. "type string default " (Debug Log File) gives a null default.
                name = tokens[i + 1];
                i++;
                // A value runs up to the next keyword, so "name Skill Level type spin" gives
                // "Skill Level", and a value word equal to a keyword ends the value there.
                while (i + 1 < tokens.length && !isKeyword(tokens[i + 1])) {
                    name = name + " " + tokens[++i];
                }
            } else if (tokens[i].equals("type")) {
                type = tokens[i + 1];
                i++;
                while (i + 1 < tokens.length && !isKeyword(tokens[i + 1])) {
                    type = type + " " + tokens[++i];
                }
            } else if (tokens[i].equals("min")) {
                minStr = tokens[i + 1];
                i++;
                while (i + 1 < tokens.length && !isKeyword(tokens[i + 1])) {
                    minStr = minStr + " " + tokens[++i];
                }
            } else if (tokens[i].equals("max")) {
                maxStr = tokens[i + 1];
                i++;
                while (i + 1 < tokens.length && !isKeyword(tokens[i + 1])) {
                    maxStr = maxStr + " " + tokens[++i];
                }
            } else if (tokens[i].equals("var")) // combo box
            {
                String val = tokens[i + 1];
                i++;
                while (i + 1 < tokens.length && !isKeyword(tokens[i + 1])) {
                    val = val + " " + tokens[++i];
                }
                // Every var adds a choice in order, duplicates included; other keywords keep only
                // their last occurrence.
                choices.add(val);
            } else if (tokens[i].equals("default")) {
                defaultStr = tokens[i + 1];
                i++;
                while (i + 1 < tokens.length && !isKeyword(tokens[i + 1])) {
                    defaultStr = defaultStr + " " + tokens[++i];
                }
            }
        }
        EngineOption option = null;
        // A missing name or type, or an unknown type, returns null.
        if (name != null && type != null) {
            if (type.equals("spin"))
                option = new SpinOption(name, defaultStr);
            else if (type.equals("check"))
                option = new CheckOption(name, defaultStr);
            else if (type.equals("string"))
                option = new TextOption(name, defaultStr);
            else if (type.equals("button"))
                option = new ButtonOption(name);
            else if (type.equals("combo"))
                option = new ComboOption(name, defaultStr);
            // Min, max and choices are applied after construction, so constructors see only the
            // default string.
            if (option != null) {
                if (minStr != null) // set min whenever defined, even if the
                                    // type is not int
                    option.setMin(minStr);
                if (maxStr != null)
                    option.setMax(maxStr);
                for (int i = 0; i < choices.size(); i++)
                    option.addChoice((String) choices.elementAt(i));
            }
        }
        return option;
    }

    /**
     * Matching is exact and case-sensitive; these six words are the only ones that end a
     * multi-word value.
     */
    protected static boolean isKeyword(String s) {
        return (s.equals("name") || s.equals("default") || s.equals("var")
                || s.equals("min") || s.equals("max") || s.equals("type"));
    }
}
