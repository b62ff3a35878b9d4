/*
 * Arranges the WindowManager windows into a large layout: an 810x893 main window at (10,22), with
 * board, history, analysis and clock stacked top to bottom in a 400-pixel column to its right.
 * Each window's position and size come from bounds set just before it, so the order of the
 * setBounds calls matters.
 */
package com.selnera.gui;

import javax.swing.JFrame;

class LargeLayoutTask implements Runnable {

    final WindowManager frame;

    LargeLayoutTask(WindowManager windowManager) {
        frame = windowManager;
    }

    public void run() {
        WindowManager.mainWindow.setBounds(
                10,
                22,
                810,
                893);
        WindowManager.boardWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.mainWindow.getY(),
                400,
                160);
        // History sits under the board at y 22 + 160 = 182 and copies the board width of 400.
        WindowManager.historyWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.mainWindow.getY() + WindowManager.boardWindow.getHeight(),
                WindowManager.boardWindow.getWidth(),
                160);
        // Analysis starts at y 182 + 160 = 342.
        WindowManager.analysisWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.historyWindow.getY() + WindowManager.historyWindow.getHeight(),
                WindowManager.boardWindow.getWidth(),
                300);
        // The clock takes the rest of the main window's height, 893 - 160 - 160 - 300 = 273
        // pixels, starting at y 342 + 300 = 642, so the column ends level with the main window.
        WindowManager.clockWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.analysisWindow.getY() + WindowManager.analysisWindow.getHeight(),
                WindowManager.boardWindow.getWidth(),
                WindowManager.mainWindow.getHeight() - WindowManager.boardWindow.getHeight() - WindowManager.historyWindow.getHeight() - WindowManager.analysisWindow.getHeight());
        WindowManager.boardWindow.setExtendedState(JFrame.NORMAL);
        WindowManager.boardWindow.setVisible(true);
        WindowManager.boardWindow.toFront();
        WindowManager.clockWindow.setExtendedState(JFrame.NORMAL);
        WindowManager.clockWindow.setVisible(true);
        WindowManager.clockWindow.toFront();
        WindowManager.analysisWindow.setExtendedState(JFrame.NORMAL);
        WindowManager.analysisWindow.setVisible(true);
        WindowManager.analysisWindow.toFront();
        WindowManager.historyWindow.setExtendedState(JFrame.NORMAL);
        WindowManager.historyWindow.setVisible(true);
        WindowManager.historyWindow.toFront();
        // The main window is raised last so it ends up in front of the others.
        WindowManager.mainWindow.setExtendedState(JFrame.NORMAL);
        WindowManager.mainWindow.setVisible(true);
        WindowManager.mainWindow.toFront();
    }
}
