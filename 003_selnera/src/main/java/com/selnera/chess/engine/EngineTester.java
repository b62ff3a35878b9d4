package com.selnera.chess.engine;

/**
 * This class can test an engine.
 */
public class EngineTester extends Thread {
	UciEngine process;
	
	public EngineTester() {
		super("EngineTester");
	}
	
	volatile boolean passed=false; 
	/**
	 * Tries to start the engine and waits until it reports being initialized.
	 * 
	 * @param command the command to start the engine
	 */
	public boolean test(String command) {
		passed=false;
		try {
			process=EngineConnector.createProbe();
			process.startEngine(command);
			this.start();
			// Blocks the caller until run ends, about timeoutMillis at most.
			this.join();
			if (process.getEngineIdName()!=null) output=process.getEngineIdName(); else output="";
			process.shutdown();
		} catch (Exception e) {
			try{
				process.shutdown();
			} catch (Exception sth) {}
			return false;
		}
		return passed;
	}

	protected String output="";

	public String getOutput() {
		return output;
	}

	/**
	 * Polled every 50 ms, so 3000 ms allows about 60 checks.
	 */
	protected static long timeoutMillis=3000;
	
	/**
	 * Polls the engine until it is initialized or the timeout has elapsed.
	 */
	public void run() {
		long startTime=System.currentTimeMillis();
		try {
			while (System.currentTimeMillis()-startTime<timeoutMillis) {
				if (process.isInitialized()) {
					passed=true;
					return;
				}
				this.sleep(50);
			}
		} catch (Exception e) {
			// An interruption counts as failure.
			passed=false;
		}
	}
}
