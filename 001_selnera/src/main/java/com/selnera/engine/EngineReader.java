package com.selnera.engine;

import com.selnera.gui.Log;

import java.io.BufferedReader;

import javax.swing.SwingUtilities;

/**
 * Reads engine lines until the engine's process ends or engine.reader is no longer the reader it
 * started with (shutdown nulls it, a new launch replaces it). Each line goes to handleLine, on the
 * event thread unless the engine is headless. Exceptions are logged and reading continues.
 */
class EngineReader extends Thread {

    final UciEngine engine;

    EngineReader(UciEngine engine, String name) {
        super(name);
        this.engine = engine;
    }

    @Override
    public void run() {
        final BufferedReader in = engine.reader;
        while (in != null && engine.reader == in) {
            try {
                final String input = in.readLine();
                if (input == null)
                    break;

                if (engine.headless) {
                    engine.handleLine(input);
                } else {
                    SwingUtilities.invokeLater(() -> engine.handleLine(input));
                }
            } catch (Exception e) {
                Log.printError(e);
            }
        }
    }
}
