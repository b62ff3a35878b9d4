/*
 * Keeps engine options keyed by name, one entry per name, and merges a repeated name into the
 * stored entry by value only. Typed getters return the well-known options only when the stored
 * object has the expected class, and static factories build standalone options for searches to
 * apply. UciEngine keeps two stores and compares a search's requested options with them through
 * isChanged so that only new values are sent.
 */
package com.selnera.engine;

import com.selnera.uci.options.ui.CheckOption;
import com.selnera.uci.options.ui.EngineOption;
import com.selnera.uci.options.ui.SpinOption;
import com.selnera.uci.options.ui.TextOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OptionStore implements Iterable<EngineOption> {

    /**
     * Keys are option names exactly as given, so lookups are case-sensitive.
     */
    private HashMap options = new HashMap();

    public OptionStore() {
    }

    /**
     * The first option with a given name is kept as the stored object; later ones only copy their
     * value into it, so its type and range survive. For example, adding SpinOption Hash "64" over
     * a reported Hash with min 1 and max 1024 sets its value to "64" and keeps those limits.
     */
    public void addOption(EngineOption option) {
        if (option == null)
            return;

        EngineOption existing = (EngineOption) options.get(option.getName());
        if (existing == null) {
            options.put(option.getName(), option);
        } else {
            // The incoming option's value must be non-null here.
            existing.setValue(option.getValue().toString());
        }
    }

    /**
     * Removes by name, whichever object is stored under that name.
     */
    public void removeOption(EngineOption option) {
        if (option == null)
            return;

        options.remove(option.getName());
    }

    public void clear() {
        options.clear();
    }

    public EngineOption getOption(String name) {
        return (EngineOption) options.get(name);
    }

    /**
     * Returns options in HashMap order, without those that isUserOption rejects.
     */
    public ArrayList getVisibleOptions() {
        ArrayList list = new ArrayList();
        for (Iterator it = options.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            if (isUserOption((String) e.getKey())) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    /**
     * The UCI_ prefix is tested ignoring case, while the other names must match exactly; for
     * example "uci_Elo" is hidden and "hash" is shown. UCI_ShredderbasesPath is already covered by
     * the prefix test.
     */
    protected boolean isUserOption(String name) {
        if (!name.toUpperCase().startsWith("UCI_")
                && !name.equals("Hash")
                && !name.equals("NalimovPath")
                && !name.equals("UCI_ShredderbasesPath")
                && !name.equals("NalimovCache")
                && !name.equals("Ponder")
                && !name.equals("OwnBook")
                && !name.equals("MultiPV")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when no option has that name or when either value is null; otherwise it
     * compares values with equals, so a stored "64" against a new "64" gives false.
     */
    public boolean isChanged(EngineOption option) {
        EngineOption one = (EngineOption) options.get(option.getName());
        if (one == null)
            return true;

        Object oneValue = one.getValue();
        Object twoValue = option.getValue();

        if (oneValue == null || twoValue == null)
            return true;

        return !oneValue.equals(twoValue);
    }

    /**
     * Like the getters below, returns null both when the option is absent and when it is stored
     * with a different option class.
     */
    public SpinOption getUciElo() {
        EngineOption opt = (EngineOption) options.get("UCI_Elo");
        if (opt == null)
            return null;
        if (opt instanceof SpinOption) {
            return (SpinOption) opt;
        } else {
            return null;
        }
    }

    public SpinOption getHash() {
        EngineOption opt = (EngineOption) options.get("Hash");
        if (opt == null)
            return null;
        if (opt instanceof SpinOption) {
            return (SpinOption) opt;
        } else {
            return null;
        }
    }

    public SpinOption getMultiPv() {
        EngineOption opt = (EngineOption) options.get("MultiPV");
        if (opt == null)
            return null;
        if (opt instanceof SpinOption) {
            return (SpinOption) opt;
        } else {
            return null;
        }
    }

    public CheckOption getLimitStrength() {
        EngineOption opt = (EngineOption) options.get("UCI_LimitStrength");
        if (opt == null)
            return null;
        if (opt instanceof CheckOption) {
            return (CheckOption) opt;
        } else {
            return null;
        }
    }

    public CheckOption getPonder() {
        EngineOption opt = (EngineOption) options.get("Ponder");
        if (opt == null)
            return null;
        if (opt instanceof CheckOption) {
            return (CheckOption) opt;
        } else {
            return null;
        }
    }

    public TextOption getShredderbasesPath() {
        EngineOption opt = (EngineOption) options.get("UCI_ShredderbasesPath");
        if (opt == null)
            return null;
        if (opt instanceof TextOption) {
            return (TextOption) opt;
        } else {
            return null;
        }
    }

    public TextOption getNalimovPath() {
        EngineOption opt = (EngineOption) options.get("NalimovPath");
        if (opt == null)
            return null;
        if (opt instanceof TextOption) {
            return (TextOption) opt;
        } else {
            return null;
        }
    }

    /**
     * Each call builds a new option object, which is not added to any store.
     */
    public static CheckOption analysisModeOn() {
        return new CheckOption("UCI_AnalyseMode", "true");
    }

    public static CheckOption analysisModeOff() {
        return new CheckOption("UCI_AnalyseMode", "false");
    }

    public static CheckOption limitStrengthOn() {
        return new CheckOption("UCI_LimitStrength", "true");
    }

    public static CheckOption limitStrengthOff() {
        return new CheckOption("UCI_LimitStrength", "false");
    }

    /**
     * The number is turned into decimal text, for example 2000 into "2000".
     */
    public static SpinOption createUciElo(int uciElo) {
        return new SpinOption("UCI_Elo", uciElo + "");
    }

    public static SpinOption createMultiPv(int pv) {
        return new SpinOption("MultiPV", pv + "");
    }

    /**
     * Iterates over the live values in unspecified order.
     */
    @Override
    public Iterator<EngineOption> iterator() {
        return options.values().iterator();
    }
}
