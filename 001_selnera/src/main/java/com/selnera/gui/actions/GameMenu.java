/*
 * Builds the annotation menu for the move list and applies it to the node the game controller
 * currently stands on. With no pane it builds a menu-bar JMenu; with a MoveListPane it builds a
 * popup menu, so exactly one of menu and popupMenu is non-null. Every leaf item is wired to this
 * one ActionListener, which tells items apart by event source, edits the Game and then refreshes
 * the controller. Before the menu or popup opens, a GameMenuListener or GamePopupListener calls
 * updateEnabled so the items match that node.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.TextInputDialog;
import com.selnera.gui.movelist.MoveListPane;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.NagAnnotation;
import com.selnera.pgn.PositionAtNode;
import com.selnera.pgn.GameController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class GameMenu implements ActionListener {
    /**
     * Null in the menu-bar form, just as getMenu is null in the popup form.
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public JMenu getMenu() {
        return menu;
    }

    protected JPopupMenu popupMenu;
    protected JMenu menu;
    /**
     * Null selects the menu-bar form; addMenuItem reads it to decide where top-level items go.
     */
    private final MoveListPane host;

    /**
     * Field initializers run before the constructor body, so all items, including the
     * AnnotationMenuItems that hold this, exist before any container is made.
     */
    JMenuItem moveLineUpItem = new JMenuItem(Messages.moveUpCurrLine);
    JMenuItem deleteLineItem = new JMenuItem(Messages.clearCurrLine);
    JMenuItem deleteRestOfLineItem = new JMenuItem(Messages.clearRestOfLine);
    JMenuItem commentItem = new JMenuItem(Messages.enterComment);
    JMenuItem deleteCommentsItem = new JMenuItem(Messages.clearComments);
    JMenuItem removeVariationsItem = new JMenuItem(Messages.removeAllVariants);
    /**
     * Each of the three none items clears one NAG group at the node instead of adding a symbol.
     */
    JMenuItem noPositionValueItem = new JMenuItem(Messages.none);
    /**
     * The number is both the index into NagTables.FIDE_NAG_SYMBOLS for the caption and the value passed
     * to NagAnnotation when the item is chosen.
     */
    AnnotationMenuItem annotation18Item = new AnnotationMenuItem(this,18, Messages.whiteHasDecisiveAdvantage);
    AnnotationMenuItem annotation19Item = new AnnotationMenuItem(this,19, Messages.blackHasDecisiveAdvantage);
    AnnotationMenuItem annotation16Item = new AnnotationMenuItem(this,16, Messages.whiteHasModerateAdvantage);
    AnnotationMenuItem annotation17Item = new AnnotationMenuItem(this,17, Messages.blackHasModerateAdvantage);
    AnnotationMenuItem annotation14Item = new AnnotationMenuItem(this,14, Messages.whiteHasSlightAdvantage);
    AnnotationMenuItem annotation15Item = new AnnotationMenuItem(this,15, Messages.blackHasSlightAdvantage);
    AnnotationMenuItem annotation11Item = new AnnotationMenuItem(this,11, Messages.equalChances);
    AnnotationMenuItem annotation13Item = new AnnotationMenuItem(this,13, Messages.unclear);
    AnnotationMenuItem annotation132Item = new AnnotationMenuItem(this,132, Messages.counterplay);
    AnnotationMenuItem annotation44Item = new AnnotationMenuItem(this,44, Messages.compensation);
    AnnotationMenuItem annotation36Item = new AnnotationMenuItem(this,36, Messages.initiative);
    AnnotationMenuItem annotation40Item = new AnnotationMenuItem(this,40, Messages.attack);
    AnnotationMenuItem annotation138Item = new AnnotationMenuItem(this,138, Messages.time);
    AnnotationMenuItem annotation8Item = new AnnotationMenuItem(this,8, Messages.onlyMove);
    AnnotationMenuItem annotation146Item = new AnnotationMenuItem(this,146, Messages.novelty);
    JMenuItem noMoveValueItem = new JMenuItem(Messages.none);
    AnnotationMenuItem annotation1Item = new AnnotationMenuItem(this,1, Messages.goodMove);
    AnnotationMenuItem annotation3Item = new AnnotationMenuItem(this,3, Messages.veryGoodMove);
    AnnotationMenuItem annotation2Item = new AnnotationMenuItem(this,2, Messages.poorMove);
    AnnotationMenuItem annotation4Item = new AnnotationMenuItem(this,4, Messages.veryPoorMove);
    AnnotationMenuItem annotation5Item = new AnnotationMenuItem(this,5, Messages.speculativeMove);
    AnnotationMenuItem annotation6Item = new AnnotationMenuItem(this,6, Messages.questionableMove);
    AnnotationMenuItem annotation22Item = new AnnotationMenuItem(this,22, Messages.zugzwang);
    JMenuItem noExtraCommentItem = new JMenuItem(Messages.none);
    AnnotationMenuItem annotation143Item = new AnnotationMenuItem(this,143, Messages.betterIs);
    AnnotationMenuItem annotation140Item = new AnnotationMenuItem(this,140, Messages.withIdea);
    AnnotationMenuItem annotation145Item = new AnnotationMenuItem(this,145, Messages.extraCommentRr);

    /**
     * Submenus for position, move value and extra symbols. updateEnabled switches each of them as
     * a whole, and the submenus themselves get no listener.
     */
    JMenu positionMenu;
    JMenu moveValueMenu;
    JMenu extraMenu;

    /**
     * A null parent means top level, which is menu or popupMenu depending on host. Every item, at
     * any depth, gets this as its listener.
     */
    private void addMenuItem(JMenu parent, JMenuItem menuItem)
    {
      if (parent != null)
      {
          parent.add(menuItem);
      }
      else
      {
          if (host == null)
              menu.add(menuItem);
          else
              popupMenu.add(menuItem);
      }
      menuItem.addActionListener(this);
    }

    public GameMenu(MoveListPane movePane) {
        if (movePane == null)
            menu = new JMenu(Messages.commentPalette);
        else
            popupMenu = new JPopupMenu();

        // host must be set before the first addMenuItem call. While it is still null in the popup
        // form, items would be added to menu, which is null there.
        host = movePane;
        addMenuItem(null, moveLineUpItem);
        addMenuItem(null, deleteLineItem);
        addMenuItem(null, deleteRestOfLineItem);

        if (movePane == null)
            menu.addSeparator();
        else
            popupMenu.addSeparator();

        addMenuItem(null, commentItem);

        // Items appear in the order they are added, which need not follow their symbol numbers.
        positionMenu = new JMenu(Messages.position);
        addMenuItem(positionMenu, noPositionValueItem);
        addMenuItem(positionMenu,  annotation18Item);
        addMenuItem(positionMenu,  annotation16Item);
        addMenuItem(positionMenu,  annotation14Item);
        addMenuItem(positionMenu,  annotation11Item);
        addMenuItem(positionMenu,  annotation15Item);
        addMenuItem(positionMenu,  annotation17Item);
        addMenuItem(positionMenu,  annotation19Item);

        addMenuItem(positionMenu,  annotation13Item);
        addMenuItem(positionMenu,  annotation132Item);
        addMenuItem(positionMenu,  annotation44Item);
        addMenuItem(positionMenu,  annotation36Item);
        addMenuItem(positionMenu,  annotation40Item);
        addMenuItem(positionMenu,  annotation138Item);
        addMenuItem(positionMenu,  annotation8Item);
        addMenuItem(positionMenu,  annotation146Item);

        if (movePane == null)
            menu.add(positionMenu);
        else
            popupMenu.add(positionMenu);

        moveValueMenu = new JMenu(Messages.moveValue);

        addMenuItem(moveValueMenu, noMoveValueItem);

        addMenuItem(moveValueMenu, annotation3Item);
        addMenuItem(moveValueMenu, annotation1Item);
        addMenuItem(moveValueMenu, annotation5Item);
        addMenuItem(moveValueMenu, annotation6Item);
        addMenuItem(moveValueMenu, annotation2Item);
        addMenuItem(moveValueMenu, annotation4Item);

        addMenuItem(moveValueMenu,  annotation22Item);

        if (movePane == null)
            menu.add(moveValueMenu);
        else
            popupMenu.add(moveValueMenu);

        extraMenu = new JMenu(Messages.extraComment);
        addMenuItem(extraMenu, noExtraCommentItem);
        addMenuItem(extraMenu,  annotation143Item);
        addMenuItem(extraMenu,  annotation140Item);

        addMenuItem(extraMenu,  annotation145Item);

        if (movePane == null)
            menu.add(extraMenu);
        else
            popupMenu.add(extraMenu);
        
        if (movePane == null)
            menu.addSeparator();
        else
            popupMenu.addSeparator();
        
        addMenuItem(null, deleteCommentsItem);
        addMenuItem(null, removeVariationsItem);

        // Only the listener matching the chosen form is attached; both call updateEnabled before
        // the items are seen.
        if (movePane == null) {
            GameMenuListener menuListener = new GameMenuListener(this);
            menu.addMenuListener(menuListener);
        }
        else {
            GamePopupListener popupListener = new GamePopupListener(this);
            popupMenu.addPopupMenuListener(popupListener);
        }
    }

    /**
     * Enables items by the current node's place in the tree. Moving a line up needs a parent and a
     * node that is not the main child. Deleting a line needs a node off the main line, and
     * deleting the rest needs a main child. The move-value and extra submenus need a node whose
     * getMove() is not null.
     */
    final void updateEnabled() {
        PositionAtNode pos = Shredder.getGameManager().getState();
        GameNode node = pos.node;
        moveLineUpItem.setEnabled(node.getParent() != null && !node.isMainChild());
        deleteLineItem.setEnabled(!node.isMainLine());
        deleteRestOfLineItem.setEnabled(node.hasMainChild());
        commentItem.setEnabled(true);
        positionMenu.setEnabled(true);
        moveValueMenu.setEnabled(pos.node.getMove()!=null);
        extraMenu.setEnabled(pos.node.getMove()!=null);

    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        GameController ctrl = Shredder.getGameManager();

        PositionAtNode pos = ctrl.getState();
        Game game = pos.game;
        GameNode node = pos.node;

        if (ev.getSource() == moveLineUpItem) {
            // Promotion only runs for a node that is not already the main child, matching the rule
            // in updateEnabled.
            if (!node.isMainChild())
                game.promoteVariation(node);
        } else if (ev.getSource() == deleteLineItem) {
            // The controller is moved to the node that deleteVariation returns instead of staying
            // on the node just passed to it.
            GameNode mainNode= game.deleteVariation(node);
            ctrl.setState(new PositionAtNode(game, mainNode));
        } else if (ev.getSource() == deleteRestOfLineItem) {
            game.removeMovesAfter(node);
        } else if (ev.getSource() == commentItem) {
            // A missing comment is shown in the dialog as an empty string. The comment is written
            // only when the dialog is confirmed, so cancelling keeps the old text.
            String oldComment = game.getPreComment(node);
            if (oldComment == null)
                oldComment = "";
            TextInputDialog dialog =
                    new TextInputDialog(oldComment);
            dialog.setVisible(true);
            if (dialog.isConfirmed())
                game.setPreComment(node, dialog.getText());
        } else if (ev.getSource() == deleteCommentsItem) {
            // Takes no node, so it acts on the game as a whole.
            game.clearAnnotations();
        } else if (ev.getSource() == removeVariationsItem) {
            // Climbs to the nearest main-line ancestor first, so the state set afterwards points
            // at a main-line node. For example, a node two moves deep in a side line that branches
            // off the main line climbs two parents.
            while (!(node.isMainLine())) {
                node = node.getParent();
            }
            game.removeMainLineVariations();
            ctrl.setState(new PositionAtNode(game, node));
        } else if (ev.getSource() == noPositionValueItem) {
            ArrayList<NagAnnotation> list;
            list = game.getNags(node);
            // Group 2 of getValue() is the one the none item of positionMenu clears.
            if (list == null) return; // No symbols!
            // Matches are collected first and removed in a second loop, so removeNag is never
            // called while the list from getNags is being iterated.
            ArrayList<NagAnnotation> newlist = new ArrayList<NagAnnotation>();
            for (NagAnnotation x : list) {
                if (x.getValue() == 2)
                    newlist.add(x);
            }
            for (NagAnnotation entry : newlist) {
                  game.removeNag(node, entry);
            }
        } else if (ev.getSource() == noMoveValueItem) {
            ArrayList<NagAnnotation> list;
            list = game.getNags(node);
            if (list == null) return; // No symbols!
            ArrayList<NagAnnotation> newlist = new ArrayList<NagAnnotation>();
            for (NagAnnotation x : list) {
                // Group 1 is cleared by the none item of moveValueMenu.
                if (x.getValue() == 1)
                    newlist.add(x);
            }
            for (NagAnnotation entry : newlist) {
                  game.removeNag(node, entry);
            }
        } else if (ev.getSource() instanceof AnnotationMenuItem) {
            // The symbol index is wrapped as a NagAnnotation so its group can be read from
            // getValue().
            NagAnnotation nag = new NagAnnotation(((AnnotationMenuItem)ev.getSource()).getSymbolIndex());
            int kind = nag.getValue();

            ArrayList<NagAnnotation> list;
            list = game.getNags(node);
            // Any existing symbol in the same group is removed before the new one is added. After
            // this branch the group holds only the chosen symbol, so picking a second symbol from
            // a group replaces the first.
            ArrayList<NagAnnotation> newlist = new ArrayList<NagAnnotation>();
            for (NagAnnotation x : list) {
                if (x.getValue() == kind)
                    newlist.add(x);
            }
            for (NagAnnotation entry : newlist) {
                  game.removeNag(node, entry);
            }

            game.addNag(node, nag);
        } else if (ev.getSource() == noExtraCommentItem) {
            ArrayList<NagAnnotation> list;
            list = game.getNags(node);
            if (list == null) return; // No symbols!
            ArrayList<NagAnnotation> newlist = new ArrayList<NagAnnotation>();
            for (NagAnnotation x: list) {
                // Group 3 is the one cleared by the none item of extraMenu.
                if (x.getValue() == 3)
                    newlist.add(x);
            }
            for (NagAnnotation entry : newlist) {
                  game.removeNag(node, entry);
            }
        }
        // Runs after every branch so the views show the change. The early returns for a node with
        // no symbol list skip it because nothing was edited.
        ctrl.refresh();
    }
}
