package com.selnera.uci.options;

import java.util.Iterator;
import java.util.Vector;

/**
 * List of UCI engine options.
 *
 */
public class OptionList extends Vector {

    /**
     * Constructs a new OptionList.
     */
    public OptionList() {
    }

    /**
     * Returns the hash size option.
     * 
     * @return the hash size option.
     */
    public EngineOption getHashOption() {
        // These lookups go through findOption, so they return null when the engine did not report
        // the option.
        return findOption("Hash");
    }

    /**
     * Returns the strength option.
     * 
     * @return the strength option.
     */
    public EngineOption getLimitStrengthOption() {
        return findOption("UCI_LimitStrength");
    }

    /**
     * Returns the Elo option.
     * 
     * @return the Elo option.
     */
    public EngineOption getEloOption() {
        return findOption("UCI_Elo");
    }

    /**
     * Returns the MultiPV option.
     * 
     * @return the MultiPV option.
     */
    public EngineOption getMultiPvOption() {
        return findOption("MultiPV");
    }

    /**
     * Returns the ponder option.
     * 
     * @return the ponder option.
     */
    public EngineOption getPonderOption() {
        return findOption("Ponder");
    }

    /**
     * Returns the path to the Nalimov tablebases.
     * 
     * @return the path to the Nalimov tablebases.
     */
    public EngineOption getNalimovPathOption() {
        return findOption("NalimovPath");
    }

    /**
     * Returns the path to the Shredderbases.
     * 
     * @return the path to the Shredderbases.
     */
    public EngineOption getShredderbasesPathOption() {
        return findOption("UCI_ShredderbasesPath");
    }

    /**
     * Searches for an option by name.
     * 
     * @param name the option to search.
     * @return the option or null if not found.
     */
    private EngineOption findOption(String name) {

        // Names match case-insensitively and the first match wins. Every element must be an
        // EngineOption or the iterator cast fails.
        for (Iterator<EngineOption> it = this.iterator(); it.hasNext();) {
            EngineOption option = it.next();
            if (option.getName().equalsIgnoreCase(name)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Sets the value of one of the list options. If the name of the option is unknown
     * this command has no effect.
     * 
     * @param name the name of the option.
     * @param value the new value.
     */
    public void setOption(String name, Object value) {

        // Unknown names are ignored, and a null value throws NullPointerException from toString.
        // Only the stored value changes; nothing is sent to the engine here.
        for (Iterator<EngineOption> it = this.iterator(); it.hasNext();) {
            EngineOption option = it.next();
            if (option.getName().equalsIgnoreCase(name)) {
                option.setValue(value.toString());
                return;
            }
        }
    }

    /**
     * Returns a subset of options that are displayed in the engine options dialog.
     * 
     * @return a subset of options list.
     */
    public Vector getDisplayOptions() {

        // Holds the same option objects, in list order, rather than new ones.
        Vector displays = new Vector();

        for (Iterator<EngineOption> it = this.iterator(); it.hasNext();) {
            EngineOption option = it.next();
            if (isDisplayable(option.getName())) {
                displays.add(option);
            }
        }
        return displays;
    }

    /**
     * Determines if an option should be published in the engine options dialog.
     * 
     * @param name the name of the option.
     * @return true if the option is to be displayed, false otherwise.
     */
    protected boolean isDisplayable(String name) {

        // Any name starting with UCI_, in any case, is hidden, and so are the fixed names below.
        if (name.toUpperCase().startsWith("UCI_")) {
            return false;
        }
        if (name.equalsIgnoreCase("Hash")) {
            return false;
        }
        if (name.equalsIgnoreCase("NalimovPath")) {
            return false;
        }
        if (name.equalsIgnoreCase("UCI_ShredderbasesPath")) {
            return false;
        }
        if (name.equalsIgnoreCase("NalimovCache")) {
            return false;
        }
        if (name.equalsIgnoreCase("Ponder")) {
            return false;
        }
        if (name.equalsIgnoreCase("OwnBook")) {
            return false;
        }
        if (name.equalsIgnoreCase("MultiPV")) {
            return false;
        }
        return true;
    }

    /**
     * Determines if the list contains the hash option.
     * 
     * @return true if the list has an hash option.
     */
    public boolean hasHash() {
        return getHashOption() != null;
    }

    /**
     * Determines if the list contains the LimitStrength option.
     * 
     * @return true if the list has the LimitStrength option.
     */
    public boolean hasLimitStrength() {
        return getLimitStrengthOption() != null;
    }

    /**
     * Determines if the list contains the NalimovPath option.
     * 
     * @return true if the list has the NalimovPath option.
     */
    public boolean hasNalimovPath() {
        return getNalimovPathOption() != null;
    }

    /**
     * Returns the maximum value of the hash option.
     * 
     * @return the maximum value of the hash option.
     */
    public int getHashMax() {
        // Returns 0 when absent. Assumes Hash is a spin option, since a null or non-Integer
        // maximum fails on the cast or when unboxed.
        if (hasHash()) {
            return ((Integer) getHashOption().getMaxValue());
        } else return 0;
    }

    /**
     * Sets the path to the Nalimov tablebases.
     * 
     * @param value the path to the Nalimov tablebases.
     */
    public void setNalimovPath(String value) {
        // Does nothing without a NalimovPath option. Otherwise the new path is stored and sent to
        // the engine at once.
        if (hasNalimovPath()) {
            EngineOption option = getNalimovPathOption();
            
            option.setValue(value);
            option.pushValue();
        }
    }

    /**
     * Returns the minimum value of the Elo option.
     * 
     * @return the minimum value of the Elo option.
     */
    public int getEloMin() {
        // Precondition: a spin UCI_Elo option exists. With none, findOption returns null and this
        // throws NullPointerException.
        return ((Integer) getEloOption().getMinValue());
    }

    /**
     * Returns the maximum value of the Elo option.
     * 
     * @return the maximum value of the Elo option.
     */
    public int getEloMax() {
        // Same precondition as getEloMin.
        return ((Integer) getEloOption().getMaxValue());
    }

    /**
     * Determines if the list has a Ponder option.
     * 
     * @return true if the list has a Ponder option, false otherwise.
     */
    public boolean hasPonder() {
        return getPonderOption() != null;
    }

    /**
     * Determines if the list has a MultiPV option.
     * 
     * @return true if the list has a MultiPV option.
     */
    public boolean hasMultiPv() {
        return getMultiPvOption() != null;
    }

    /**
     * Determines if the list has a ShredderbasesPath option.
     * 
     * @return true if the list has a ShredderbasesPath option.
     */
    public boolean hasShredderbasesPath() {
        return getShredderbasesPathOption() != null;
    }

    /**
     * Returns the minimum value of the hash option.
     * 
     * @return the minimum value of the hash option.
     */
    public int getHashMin() {
        // Returns 0 when absent, like getHashMax.
        if (hasHash()) {
            return ((Integer) getHashOption().getMinValue());
        } else return 0;
    }
}
