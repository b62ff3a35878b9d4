/*
 * Window listener for the main frame that turns a window-closing event into a call to the
 * application's static exit routine.
 */
package com.selnera.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainFrameCloseListener extends WindowAdapter
{
    MainFrameCloseListener(MainFrame mainFrame)
    {
        frame = mainFrame;
    }

    public void windowClosing(WindowEvent windowEvent)
    {
        Shredder.exitApplication();
    }

    final MainFrame frame;
}
