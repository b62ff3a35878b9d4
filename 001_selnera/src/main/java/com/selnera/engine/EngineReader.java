package com.selnera.engine;

import com.selnera.gui.Log;

import javax.swing.SwingUtilities;

/**
 * Reads engine lines while engine.reader is non-null. Each line goes to handleLine, on the event
 * thread unless the engine is headless. Exceptions are logged and reading continues.
 */
class EngineReader extends Thread {

    final UciEngine engine;

    EngineReader(UciEngine engine, String name) {
        super(name);
        this.engine = engine;
    }

    @Override
    public void run() {
        while (engine.reader != null) {
            try {
                final String input = engine.reader.readLine();
                if (input == null)
                    continue;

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
