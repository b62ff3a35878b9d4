/*
 * Startup task: constructs JShredder, starts Globals.app on a thread named "Application server",
 * then passes the command-line arguments to its openFiles.
 */
package com.selnera.gui;

import com.selnera.Globals;

class AppLauncher implements Runnable
{
    private final String[] args;
	
    AppLauncher(String[] args) 
    {
        this.args = args;
    }

	public void run()
	{
		new JShredder();
		new Thread(Globals.app, "Application server").start();
        Globals.app.openFiles(args);
	}
}
