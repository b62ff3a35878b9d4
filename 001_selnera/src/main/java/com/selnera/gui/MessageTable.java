package com.selnera.gui;

import java.util.Hashtable;

/**
 * Message lookup table that reports missing keys.
 */
public class MessageTable extends Hashtable
{
    /**
     * Create a MessageTable.
     */

    protected MessageTable(Messages messages)
    {
        // Kept so the table can refer back to the Messages instance it was built for.
        owner = messages;
    }

    /**
     * If possible, return the mapped value. Otherwise log the
     * missing key and return an empty string.
     *
     */

    public String lookupMessage(Object key)
    {
        // The cast throws ClassCastException if a non-String value was stored under this key.
        String result =(String)super.get(key);
        if (result == null)
        {
            Log.info("MessageFile: " + key + " not found");
        }
        return result != null ? result : "";
    }

    /**
     * Every map read goes through lookupMessage, so get never returns null for a missing key;
     * callers get "" and a log line instead.
     */
    public Object get(Object key)
    {
        return lookupMessage(key);
    }

    final Messages owner;
}
