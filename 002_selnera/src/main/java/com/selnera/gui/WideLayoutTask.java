/*
 * Arranges the WindowManager windows into a wide layout: a 500x583 main window at (10,22), with
 * board, analysis and clock stacked in a 400-pixel column to its right, and history hidden. Each
 * window's bounds come from bounds set just before, so the order of the setBounds calls matters.
 */
package com.selnera.gui;

import javax.swing.JFrame;

class WideLayoutTask implements Runnable {

    final WindowManager frame;

    WideLayoutTask(WindowManager windowManager) {
        frame = windowManager;
    }

    public void run() {
        WindowManager.mainWindow.setBounds(
                10,
                22,
                500,
                583);
        WindowManager.boardWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.mainWindow.getY(),
                400,
                160);
        // Analysis sits under the board at y 22 + 160 = 182.
        WindowManager.analysisWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.boardWindow.getY() + WindowManager.boardWindow.getHeight(),
                WindowManager.boardWindow.getWidth(),
                210);
        // The clock fills the rest of the main height, 583 - 160 - 210 = 213 pixels, from y 182 +
        // 210 = 392.
        WindowManager.clockWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.analysisWindow.getY() + WindowManager.analysisWindow.getHeight(),
                WindowManager.boardWindow.getWidth(),
                WindowManager.mainWindow.getHeight() - WindowManager.boardWindow.getHeight() - WindowManager.analysisWindow.getHeight());
        // History gets bounds below the clock at y 392 + 213 = 605, but it is hidden further down.
        WindowManager.historyWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.clockWindow.getY() + WindowManager.clockWindow.getHeight(),
                WindowManager.boardWindow.getWidth(),
                150);
        WindowManager.boardWindow.setExtendedState(JFrame.NORMAL);
        WindowManager.boardWindow.setVisible(true);
        WindowManager.boardWindow.toFront();
        WindowManager.clockWindow.setExtendedState(JFrame.NORMAL);
        WindowManager.clockWindow.setVisible(true);
        WindowManager.clockWindow.toFront();
        WindowManager.analysisWindow.setExtendedState(JFrame.NORMAL);
        WindowManager.analysisWindow.setVisible(true);
        WindowManager.analysisWindow.toFront();
        WindowManager.historyWindow.setVisible(false);
        // The main window is raised last so it ends up in front of the others.
        WindowManager.mainWindow.setExtendedState(JFrame.NORMAL);
        WindowManager.mainWindow.setVisible(true);
        WindowManager.mainWindow.toFront();
    }
}
