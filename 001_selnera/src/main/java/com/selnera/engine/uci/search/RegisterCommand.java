/*
 * Sends a UCI "register" line and finishes as soon as the engine reports ready. The line either
 * defers registration with "register later" or supplies a name and code. The two factory methods
 * are the only way to create the command, and each fixes which line getCommands produces.
 */
package com.selnera.engine.uci.search;

import com.selnera.engine.OptionStore;
import com.selnera.engine.UciEngine;

import java.util.ArrayList;

public class RegisterCommand extends SearchCommand {

    private boolean registerLater;
    private String name;
    private String code;

    private RegisterCommand(OptionStore options, boolean later, String name, String code) {
        super(options);
        this.registerLater = later;
        this.name = name;
        this.code = code;
    }

    public static RegisterCommand createLater(OptionStore options) {
        return new RegisterCommand(options, true, null, null);
    }

    public static RegisterCommand createWithCode(OptionStore options, String name, String code) {
        return new RegisterCommand(options, false, name, code);
    }

    public ArrayList getCommands() {

        ArrayList list = new ArrayList();
        list.addAll(super.getCommands());
        if (registerLater) {
            list.add("register later\n");
        } else {
            // name and code are inserted as given; with name "user" and code "abc" the line is
            // "register name user code abc".
            list.add("register name " + name + " code " + code + "\n");
        }

        return list;

    }

    @Override
    public void onEngineReady(UciEngine engine) {
        // No reply is awaited beyond readiness, so readiness alone ends the command.
        onDone.run();
    }
}
