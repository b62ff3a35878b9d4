/*
 * Arranges the WindowManager windows into a compact layout: a 300x383 main window at (10,22),
 * history and analysis stacked to its right, the clock spanning beneath both, and the board
 * hidden. Each window's bounds are computed from bounds set just before, so the order of the
 * setBounds calls matters.
 */
package com.selnera.gui;

import javax.swing.JFrame;

class CompactLayoutTask implements Runnable {

    final WindowManager frame;

    CompactLayoutTask(WindowManager windowManager) {
        frame = windowManager;
    }

    public void run() {
        WindowManager.mainWindow.setBounds(
                10,
                22,
                300,
                383);
        // The board bounds are still set although the board is hidden, because the clock width
        // below reads the board width.
        WindowManager.boardWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.mainWindow.getY(),
                400,
                160);
        WindowManager.historyWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.mainWindow.getY(),
                400,
                160);
        // Analysis fills the height left beside the main window under history: it starts at y 22 +
        // 160 = 182 and is 383 - 160 = 223 pixels tall.
        WindowManager.analysisWindow.setBounds(
                WindowManager.mainWindow.getX() + WindowManager.mainWindow.getWidth(),
                WindowManager.historyWindow.getY() + WindowManager.historyWindow.getHeight(),
                400,
                WindowManager.mainWindow.getHeight() - WindowManager.historyWindow.getHeight());
        // The clock width is main plus board, 300 + 400 = 700, so it reaches under the right-hand
        // column. It starts at y 22 + 383 = 405.
        WindowManager.clockWindow.setBounds(
                WindowManager.mainWindow.getX(),
                WindowManager.mainWindow.getY() + WindowManager.mainWindow.getHeight(),
                WindowManager.mainWindow.getWidth() + WindowManager.boardWindow.getWidth(),
                180);
        WindowManager.boardWindow.setVisible(false);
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
