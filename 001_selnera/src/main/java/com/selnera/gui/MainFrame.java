/*
 * Builds the main window from nested split panes and saves and restores their divider positions
 * and the window bounds through AppConfig.options. outerSplit puts the board panel on the left and
 * a content panel on the right. content stacks the clock above leftSplit, which holds the chart
 * and captured-pieces tabs over rightSplit. rightSplit in turn splits the move view over the info
 * pane. saveLayout and restoreLayout use the same three divider keys plus the frame rectangle, and
 * the getters hand the six child views to other code.
 */
package com.selnera.gui;

import com.selnera.AppConfig;
import com.selnera.gui.board.BoardWithNavigationPanel;
import com.selnera.gui.board.CapturedPiecesView;
import com.selnera.gui.evalgraph.Chart;
import com.selnera.gui.info.InfoTabbedPane;
import com.selnera.gui.clock.ClockComponent;
import com.selnera.gui.movelist.MoveViewTabs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * This is the main frame.
 */


public class MainFrame
extends JFrame
{
    public MainFrame(final BoardWithNavigationPanel boardWithNavigation,
        final ClockComponent sideBar,
        final MoveViewTabs upperPanel,
        final InfoTabbedPane lowerPanel,
        final Chart chart,
        final CapturedPiecesView capturedPiecesView)
    {
        this.boardWithNavigation = boardWithNavigation;

        this.sideBar = sideBar;

        this.upperPanel = upperPanel;

        this.lowerPanel = lowerPanel;
        this.chart = chart;
        this.capturedPiecesView = capturedPiecesView;

        // The chart and the captured-pieces view share one tab pane; its 400×120 minimum size
        // limits how far the user can drag the leftSplit divider.
        JTabbedPane upperLeft = new JTabbedPane();
        // Not focusable, so the tab strip stays out of keyboard focus traversal.
        upperLeft.setFocusable(false);
        upperLeft.setOpaque(true);
        upperLeft.add(Messages.histogram, chart.getComponent());
        upperLeft.add(Messages.capturedPieces, capturedPiecesView);

        Dimension min = new Dimension(400, 120);
        Dimension pref = new Dimension(400,120);

        upperLeft.setMinimumSize(min);
        upperLeft.setPreferredSize(pref);

        rightSplit =
            new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                upperPanel.getComponent(),
                lowerPanel.asComponent());

        rightSplit.setBorder(null);

        leftSplit =
            new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                upperLeft,
                rightSplit);

        leftSplit.setBorder(null);

        JPanel content = new JPanel();
        content.setLayout(new BorderLayout());
        // A JPanel's default FlowLayout keeps the clock at its preferred size, centred, instead of
        // stretching it across the NORTH slot.
        JPanel clockPanel = new JPanel();
        clockPanel.add(sideBar.getComponent());
        content.add(clockPanel, BorderLayout.NORTH);
        content.add(leftSplit, BorderLayout.CENTER);

        JPanel boardPanel = new JPanel(new BorderLayout());
        // At NORTH of a BorderLayout the board keeps its preferred height rather than filling the
        // whole left side.
        boardPanel.add(boardWithNavigation, BorderLayout.NORTH);

        // ClampedSplitPane reads this maximum through getRightComponent(), so the right-hand
        // content is never set wider than 650 pixels by a divider move.
        content.setMaximumSize(new Dimension(650, Integer.MAX_VALUE));

        outerSplit =
            new ClampedSplitPane(this,
                JSplitPane.HORIZONTAL_SPLIT,
                boardPanel,
                content);

        outerSplit.setBorder(null);

        setContentPane(outerSplit);

        // A weight of 1.0 gives all extra width to the board side and all extra height in
        // rightSplit to the move view; the info pane keeps its size.
        outerSplit.setResizeWeight(1.0);
        rightSplit.setResizeWeight(1.0);
        // closeListener is a field initializer, so it already exists when the constructor body
        // reaches this line.
        addWindowListener(closeListener);
        // pack() runs before the frame's own minimum and preferred sizes are set, so the packed
        // size comes from the children's preferred sizes.
        pack();
        setMinimumSize(new Dimension(680, 500));
        setPreferredSize(new Dimension(1000, 700));
    }

    public BoardWithNavigationPanel getBoardPanel()
    {
        return boardWithNavigation;
    }

    public ClockComponent getSideBar()
    {
        return sideBar;
    }




    public MoveViewTabs getUpperPanel()
    {
        return upperPanel;
    }

    public InfoTabbedPane getLowerPanel()
    {
        return lowerPanel;
    }

    public Chart getChart()
    {
        return chart;
    }

    public CapturedPiecesView getCapturedPiecesView()
    {
        return capturedPiecesView;
    }

    public void saveLayout()
    {
        // Each split pane has its own key: outerSplit under the board divider, rightSplit under
        // the info divider and leftSplit under the notation divider; restoreLayout reads the same
        // keys back.
        AppConfig.options.setBoardDividerLocation(outerSplit.getDividerLocation());
        AppConfig.options.setInfoDividerLocation(rightSplit.getDividerLocation());
        AppConfig.options.setNotationDividerLocation(leftSplit.getDividerLocation());
        AppConfig.options.setMainFrameRect(getBounds());
    }

    public void restoreLayout()
    {
        final Rectangle bounds = AppConfig.options.getMainFrameRect();

        // A stored rectangle of 100 pixels or less in either dimension is ignored, and the frame
        // keeps its packed size.
        if (bounds.width > 100 && bounds.height > 100)
        {
            setBounds(AppConfig.options.getMainFrameRect());
        }

        int outer = AppConfig.options.getBoardDividerLocation();
        int right = AppConfig.options.getInfoDividerLocation();
        int left = AppConfig.options.getNotationDividerLocation();
        boolean showSide = AppConfig.options.isShowClockWindow();

        // Only positive stored locations are applied; zero or negative ones leave the split pane's
        // own default position.
        if (left > 0)
        {
            leftSplit.setDividerLocation(left);
        }

        if (right > 0)
        {
            rightSplit.setDividerLocation(right);
        }

        if (outer > 0)
        {
            // This call goes through ClampedSplitPane, so a stored location may be raised to keep
            // the content panel within its 650-pixel maximum.
            outerSplit.setDividerLocation(outer);
        }

        // toggleSideBar flips the current state instead of setting it, so it is called only when
        // the stored choice differs from what is shown.
        if (showSide != isSideBarVisible())
        {
            toggleSideBar();
        }
    }

    /**
     * Does nothing without a clock; otherwise flips the clock component's visibility and
     * revalidates, so the content's BorderLayout recomputes the NORTH row height.
     */
    public void toggleSideBar()
    {
        if (getSideBar() == null)
        {
            return;
        }

        final JComponent comp = getSideBar().getComponent();
        comp.setVisible(!comp.isVisible());
        revalidate();
        repaint();
    }

    public void showSideBar()
    {
        if (getSideBar() == null)
        {
            return;
        }

        // Toggles only when hidden, so repeated calls leave the clock visible.
        if (!getSideBar().getComponent().isVisible())
        {
            toggleSideBar();
        }
    }

    public boolean isSideBarVisible()
    {
        // Without a clock this reports hidden, so restoreLayout may call toggleSideBar, which then
        // returns at once.
        if (getSideBar() == null)
        {
            return false;
        }

        return getSideBar().getComponent().isVisible();
    }

    private BoardWithNavigationPanel boardWithNavigation;

    private ClockComponent sideBar;

    private MoveViewTabs upperPanel;

    private InfoTabbedPane lowerPanel;
    private Chart chart;
    private CapturedPiecesView capturedPiecesView;

    /**
     * outerSplit is the horizontal board/content split; leftSplit and rightSplit are the vertical
     * splits inside content, with rightSplit as leftSplit's lower half.
     */
    private JSplitPane outerSplit;
    private JSplitPane rightSplit;
    private JSplitPane leftSplit;

    WindowAdapter closeListener = new MainFrameCloseListener(this);
}
