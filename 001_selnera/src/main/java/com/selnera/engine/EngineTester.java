/*
 * Launches an engine from a file in a headless UciEngine and waits on a separate thread for it to
 * report ready, giving up after timeoutMillis. runTest drives the sequence: it launches the
 * engine, starts this thread, joins it, captures the reported name and shuts the engine down. run
 * polls isReady and sets the shared found flag, which runTest returns.
 */
package com.selnera.engine;

public class EngineTester extends Thread {

    UciEngine engine;
    /**
     * Written by the polling thread in run and read by runTest once join has returned.
     */
    volatile boolean found = false;
    protected String output = "";

    protected static long timeoutMillis = 3000;

    public EngineTester() {
        super("EngineTester");
    }

    public boolean runTest(String fileName) {

        found = false;
        try {
            engine = UciEngine.createHeadless();
            engine.launch(fileName);
            start();
            // join blocks until run has stopped polling, so found holds its final value here.
            join();
            output = engine.getReportedName() != null ? engine.getReportedName() : "";
            engine.shutdown();
        } catch (Exception ex) {
            try {
                engine.shutdown();
            } catch (Exception ex1) {
                // ignore
            }
            // A failure while launching, joining or shutting down counts as a failed test,
            // whatever found holds.
            return false;
        }

        return found;
    }

    public String getOutput() {
        return output;
    }

    public void run() {

        long startMillis = System.currentTimeMillis();
        try {

            // poll the engine until it reports ready or the timeout expires
            while (true) {
                // Elapsed time is measured from the start of run and checked every 50 ms; with the
                // default 3000, an engine first ready at 3100 ms is never seen and found stays
                // false.
                if (System.currentTimeMillis() - startMillis < timeoutMillis) {
                    if (engine.isReady()) {
                        found = true;
                        return;
                    } else {
                        sleep(50);
                    }
                } else {
                    break;
                }
            }

        } catch (Exception ex) {
            found = false;
        }

    }
}
