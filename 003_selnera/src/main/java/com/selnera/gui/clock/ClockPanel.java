/*
 * Lays out a logo and two ClockFace components in a row and feeds them clock-state events.
 * clockChanged turns each side's remaining time into a time of day and passes it to one face:
 * white's time goes to the white-dial face in minuteClock, and black's goes to the black-dial face
 * in hourClock. A right-click popup offers three actions, whose classes are loaded by name the
 * first time the menu is built and then kept in static fields.
 */
package com.selnera.gui.clock;

import com.selnera.chess.ClockState;
import com.selnera.chess.PgnGame;
import com.selnera.gui.PositionEvent;
import com.selnera.gui.menu.MenuActionCache;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A pane showing the logo and two clock faces side by side.
 *
 *
 */
public class ClockPanel extends JPanel implements ClockView {

    ClockFace minuteClock;
    ClockFace hourClock;
    LogoPanel logo;
    PgnGame game;

    public ClockPanel() {
        super();
        this.setOpaque(true);
        this.setLayout(new BorderLayout());
        JPanel cPanel = new JPanel();
        cPanel.setOpaque(true);
        cPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        minuteClock = new ClockFace(true);
        hourClock = new ClockFace(false);
        logo = new LogoPanel();
        // Rigid areas of 10 by 60 pixels space the items and keep the row at least 60 high.
        cPanel.add(Box.createRigidArea(new Dimension(10, 60)));
        cPanel.add(logo);
        cPanel.add(Box.createRigidArea(new Dimension(10, 60)));
        cPanel.add(minuteClock);
        cPanel.add(Box.createRigidArea(new Dimension(10, 60)));
        cPanel.add(hourClock);
        this.add(cPanel);
        buildPopupMenu();
        // popupListener is set by a field initializer, so it exists here, and buildPopupMenu has
        // already created popupMenu.
        addMouseListener(popupListener);
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * Times are in tenths of a second and are subtracted from 24 hours. For example, whiteTime
     * 6000 (600 seconds) gives 864000 - 6000 = 858000, which is 85800 seconds and is shown as
     * 23:45:00.
     */
    private void setClockTimes(int whiteTime, int whitePlus, int blackTime, int blackPlus) {
        int minutesLeft = (24 * 60 * 60 * 10) - whiteTime;
        int hours = (minutesLeft / 10) / (60 * 60);
        int minutes = ((minutesLeft / 10) % (60 * 60)) / 60;
        int seconds = (minutesLeft / 10) % 60;
        minuteClock.setTime(hours, minutes, seconds);
        minutesLeft = (24 * 60 * 60 * 10) - blackTime;
        hours = (minutesLeft / 10) / (60 * 60);
        minutes = ((minutesLeft / 10) % (60 * 60)) / 60;
        seconds = (minutesLeft / 10) % 60;
        hourClock.setTime(hours, minutes, seconds);
    }

    public void clockChanged(ClockState clockState) {
        setClockTimes(clockState.getWhiteTime(), clockState.getWhitePlus(), clockState.getBlackTime(), clockState.getBlackPlus());
    }

    /**
     * Keeps the position from the event and asks its board panel to update.
     */
    public void onEvent(PositionEvent positionEvent) {
        this.game = positionEvent.getPosition();
        this.game.getBoardPanel().update();
    }

    /**
     * MouseListener that opens menu on right click.
     */
   protected MouseAdapter popupListener = new MouseAdapter() {
        // Opens the menu only if it is not already showing, because mousePressed may have opened
        // it for the same click.
        public void mouseClicked(MouseEvent e) {
            if ((e.isPopupTrigger()
                 || e.getButton() == MouseEvent.BUTTON3)
                && !popupMenu.isShowing()) showPopup(e);
       }

        public void mousePressed(MouseEvent e) {
            showPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            //no-op
        }

        // Opens the menu at the pointer for the popup trigger or the third button, and returns
        // whether it did.
        public boolean showPopup(MouseEvent e) {
            if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
                popupMenu.show(ClockPanel.this, e.getX(), e.getY());
                return true;
            } else {
                return false;
            }
        }
    };

    /** a popup menu shown by right clicking. */
    protected JPopupMenu popupMenu;
    /**
     * Menu action classes, cached on first use by buildPopupMenu.
     */
    static Class menuClass1;
    static Class menuClass2;
    static Class menuClass3;

    /** Loads a class by name, turning a missing class into an error. */
    private static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private void buildPopupMenu() {
        popupMenu = new JPopupMenu();
        // Each action class is looked up once and kept in its static field; MenuActionCache turns
        // the action into a menu item.
        JMenuItem mi = MenuActionCache.createMenuItem(MenuActionCache.getAction(
                (menuClass1 != null)
                     ? menuClass1
                     : (menuClass1 = com.selnera.gui.clock.ClockPanel.classForName("com.selnera.gui.menu.k"))));
        popupMenu.add(mi);
        mi = MenuActionCache.createMenuItem(MenuActionCache.getAction(
                (menuClass2 != null)
                    ? menuClass2
                    : (menuClass2 = com.selnera.gui.clock.ClockPanel.classForName("com.selnera.gui.menu.m"))));
        popupMenu.add(mi);
        popupMenu.addSeparator();
        mi = MenuActionCache.createMenuItem(MenuActionCache.getAction(
                (menuClass3 != null)
                    ? menuClass3
                    : (menuClass3 = com.selnera.gui.clock.ClockPanel.classForName("com.selnera.gui.menu.w"))));
        popupMenu.add(mi);
    }
}
