/*
 * Shows an undecorated, modal startup dialog with the logo and version text. Showing and closing
 * both run on the event thread. The constructor starts this thread, whose run queues the show.
 * close queues a step that clears active and disposes the dialog. If that step runs before the
 * show, the active check skips the show.
 */
package com.selnera.gui;

import com.selnera.gui.clock.LogoPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class SplashScreen extends Thread {


	JDialog dialog;

	public SplashScreen() {
		super("Splashscreen");

			// paint draws a one-pixel black outline on top of the normal painting to frame the
			// undecorated window.
			dialog = new JDialog()
			{
				public void paint(Graphics graphics)
				{
					super.paint(graphics);
					graphics.setColor(Color.black);
					graphics.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			
				}
			};
			dialog.setModal(true);
			dialog.setUndecorated(true);
			// A 15-pixel border in the content background colour pads the contents.
			dialog.getRootPane().setBorder(new LineBorder(dialog.getContentPane().getBackground(), 15));
			dialog.getRootPane().setOpaque(true);
			
			dialog.getContentPane().setLayout(new BorderLayout(15,15));
			LogoPanel logo = new LogoPanel();
			JLabel versionLabel = new JLabel(JShredder.getVersionName());
			JLabel subTitle = new JLabel(Messages.subtitle);
			JPanel version = new JPanel();
			version.setLayout(new BoxLayout(version, BoxLayout.Y_AXIS));
			version.add(new JLabel(" "));
			version.add(versionLabel);
			version.add(new JLabel(" "));
			version.add(subTitle);
			version.add(new JLabel(" "));
			dialog.getContentPane().add(logo, BorderLayout.CENTER);
			dialog.getContentPane().add(version, BorderLayout.EAST);

			dialog.pack();
			WindowManager.centerDialog(dialog);
			// The thread starts only after the dialog is packed and centred, so the queued show
			// uses its final size.
			this.start();


	}


	long startTime;

	boolean active = true;

	public void run()
	{
		startTime = System.currentTimeMillis();

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (active)
				{
					// Because the dialog is modal, this call blocks until close disposes the
					// dialog.
					dialog.setVisible(true);
				}
			}
		});
	}

	public void close()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				active = false;
				dialog.dispose();
			}
		});
		
		
	}

}
