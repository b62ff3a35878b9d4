/*
 * Builds a modal dialog that lays out an engine's options in two columns, each option giving a
 * label component and, when present, an editor component, followed by Help, OK and Cancel buttons.
 * OK applies every option and disposes the dialog, while Cancel only disposes it. Closing the
 * window applies the options when the view has apply-on-close enabled. getOptionValues reads the
 * same option list to collect edited values by name without applying them. The options Vector,
 * taken from the engine once in the constructor, is the state shared by the layout, apply and
 * value-collection paths.
 */
package com.selnera.gui.dialog;

import com.selnera.chess.engine.EngineConnector;
import com.selnera.chess.engine.option.CheckOption;
import com.selnera.chess.engine.option.ComboOption;
import com.selnera.chess.engine.option.EngineOption;
import com.selnera.chess.engine.option.SpinnerOption;
import com.selnera.chess.engine.option.TextOption;
import com.selnera.gui.ComponentRegistry;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class OptionsDialog extends JDialog implements ActionListener {
   /**
    * Engine option list fetched once at construction; its order decides both the column placement
    * and the order in which options are applied.
    */
   final Vector options;
   JPanel optionsPanel;
   JButton okButton;
   JButton cancelButton;
   JButton helpButton;
   WindowAdapter windowListener;

   public OptionsDialog(JDialog parent, EngineConnector engine) throws HeadlessException {
	   super(parent);
	   this.windowListener = new java.awt.event.WindowAdapter() {
	         public void windowClosing(WindowEvent e) {
	            // closing the window counts as confirming when so configured
	            if (JShredder.getView().isApplyOnClose()) {
	               OptionsDialog.applyOptionsOnClose(OptionsDialog.this);
	               return;
	            }
         }
      };
      this.setTitle(Messages.optionsTitle);
      this.setModal(true);
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.optionsPanel = new JPanel();
      this.optionsPanel.setLayout(layout);
      this.optionsPanel.setOpaque(JShredder.getView().isOpaquePanels());
      this.getRootPane().setBorder(new LineBorder(this.getContentPane().getBackground(), 15));
      this.getRootPane().setOpaque(true);
      // 2 is GridBagConstraints.HORIZONTAL, so each component stretches to fill its cell's width.
      constraints.fill = 2;
      this.options = engine.getOptions();
      Vector left = new Vector();
      Vector right = new Vector();

      // split the options into two columns
      for(int n = 0; n < this.options.size(); ++n) {
         // Index n goes to the left column while n <= size/2. With 5 options, size/2 is 2, so
         // indices 0 to 2 go left and 3 and 4 go right.
         if (n <= this.options.size() / 2) {
            left.add(this.options.elementAt(n));
         } else {
            right.add(this.options.elementAt(n));
         }
      }

      // 17 is GridBagConstraints.WEST, so components sit at the left edge of their cells.
      constraints.anchor = 17;
      constraints.insets = new Insets(5, 10, 0, 0);

      int i;
      for(i = 0; i < Math.max(left.size(), right.size()); ++i) {
         if (i < left.size()) {
            EngineOption leftOption = (EngineOption)left.elementAt(i);
            JComponent leftLabel = leftOption.getLabelComponent();
            JComponent leftEditor = leftOption.getEditorComponent();
            // A label with no editor spans two cells, so the spacer still lands in the third
            // column and the right column stays aligned.
            constraints.gridwidth = leftEditor != null ? 1 : 2;
            layout.setConstraints(leftLabel, constraints);
            this.optionsPanel.add(leftLabel);
            if (leftEditor != null) {
               layout.setConstraints(leftEditor, constraints);
               this.optionsPanel.add(leftEditor);
            }
         }

         constraints.gridwidth = 1;
         // This fixed 15-pixel-wide area is added on every row and separates the two columns.
         Component spacer = Box.createRigidArea(new Dimension(15, 5));
         layout.setConstraints(spacer, constraints);
         this.optionsPanel.add(spacer);
         if (i < right.size()) {
            EngineOption rightOption = (EngineOption)right.elementAt(i);
            JComponent rightLabel = rightOption.getLabelComponent();
            JComponent rightEditor = rightOption.getEditorComponent();
            // 0 is GridBagConstraints.REMAINDER, which ends the grid row. A right label without an
            // editor ends the row itself; otherwise its editor ends it.
            constraints.gridwidth = rightEditor != null ? 1 : 0;
            layout.setConstraints(rightLabel, constraints);
            this.optionsPanel.add(rightLabel);
            if (rightEditor != null) {
               constraints.gridwidth = 0;
               layout.setConstraints(rightEditor, constraints);
               this.optionsPanel.add(rightEditor);
            }
         } else {
            // Rows with no right-column option still need a REMAINDER component to close the row,
            // or the next left option would continue on this row.
            Component filler = Box.createRigidArea(new Dimension(5, 5));
            constraints.gridwidth = 0;
            layout.setConstraints(filler, constraints);
            this.optionsPanel.add(filler);
         }
      }

      ComponentRegistry view = JShredder.getView();
      this.helpButton = WindowManager.createButton(Messages.helpLabel, this);
      if (view.hasOkButton()) {
         this.okButton = WindowManager.createButton(Messages.okLabel, this);
      }

      if (view.hasCancelButton()) {
         this.cancelButton = WindowManager.createButton(Messages.cancelLabel, this);
      }

      // This spacer takes a whole row of its own, separating the option grid from the buttons.
      Component bottomSpacer = Box.createRigidArea(new Dimension(5, 5));
      constraints.gridwidth = 0;
      layout.setConstraints(bottomSpacer, constraints);
      this.optionsPanel.add(bottomSpacer);
      // FlowLayout(2) is FlowLayout.RIGHT, which right-aligns the OK/Cancel group.
      JPanel buttonPanel = WindowManager.createPanel(new FlowLayout(2));
      JPanel buttonGrid = WindowManager.createPanel(new GridLayout(1, 2, 10, 10));
      // Cancel is added before OK, so it appears to the left of OK in the grid.
      if (this.cancelButton != null) {
         buttonGrid.add(this.cancelButton);
      }

      if (this.okButton != null) {
         buttonGrid.add(this.okButton);
      }

      buttonPanel.add(buttonGrid);
      JPanel helpPanel = WindowManager.createPanel(new FlowLayout(2));
      helpPanel.add(this.helpButton);
      JPanel bottomPanel = WindowManager.createPanel(new FlowLayout());
      bottomPanel.add(helpPanel);
      bottomPanel.add(Box.createHorizontalGlue());
      bottomPanel.add(buttonPanel);
      constraints.gridwidth = 0;
      layout.setConstraints(bottomPanel, constraints);
      this.optionsPanel.add(bottomPanel);
      this.setContentPane(this.optionsPanel);
      this.setResizable(false);
      this.addWindowListener(this.windowListener);
      // If the view has no OK button, this passes null and Enter triggers no default button.
      this.getRootPane().setDefaultButton(this.okButton);
      this.pack();
      WindowManager.centerDialog(this);
      this.validate();
   }

   /**
    * Calls updateValue before reading each value, so the result reflects the editors' current
    * contents. Only check, combo, spinner and text options are included, keyed by name, and
    * nothing is applied to the engine.
    */
   public Hashtable getOptionValues() {
      Hashtable values = new Hashtable();

      for(int n = 0; n < this.options.size(); ++n) {
         EngineOption option = (EngineOption)this.options.elementAt(n);
         option.updateValue();
         option.getName();
         if (option instanceof CheckOption || option instanceof ComboOption || option instanceof SpinnerOption || option instanceof TextOption) {
            values.put(option.getName(), option.getValue());
         }
      }

      return values;
   }

   /**
    * Every option is first synced from its editor and then applied, in list order, with no
    * filtering by option type.
    */
   private void applyOptions() {
      for(int n = 0; n < this.options.size(); ++n) {
         EngineOption option = (EngineOption)this.options.elementAt(n);
         option.updateValue();
         option.apply();
      }

   }

   /**
    * Events are matched by source identity; a button that the view left out stays null and can
    * never match.
    */
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == this.okButton) {
         this.applyOptions();
         this.dispose();
      } else if (e.getSource() == this.cancelButton) {
         this.dispose();
      } else if (e.getSource() == this.helpButton) {
         (new EngineDialog(this)).setVisible(true);
         this.setVisible(true);
         this.toFront();
      }

   }

   /**
    * Applies the options without disposing the dialog, unlike the OK path, which also disposes it.
    */
   static void applyOptionsOnClose(OptionsDialog optionsDialog) {
      optionsDialog.applyOptions();
   }
}
