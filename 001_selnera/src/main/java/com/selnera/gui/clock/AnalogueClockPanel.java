/*
 * Shows a logo and two AnalogueClockFace components, white then black, in a left-aligned row. As a
 * ClockComponent it feeds the remaining times from each ClockUpdate into the faces.
 */
package com.selnera.gui.clock;

import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.ClockUpdate;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AnalogueClockPanel
  extends JPanel
  implements ClockComponent
{
  /**
   * true loads the white dial; the black face below passes false.
   */
  AnalogueClockFace whiteClock = new AnalogueClockFace(true);
  
  AnalogueClockFace blackClock = new AnalogueClockFace(false);
  
  public AnalogueClockPanel()
  {
    setOpaque(true);
    setLayout(new BorderLayout());
    
    JPanel jpanel = new JPanel();
    jpanel.setOpaque(true);
    // FlowLayout alignment 0 keeps the row left-aligned.
    jpanel.setLayout(new FlowLayout(0));
    ImageIcon imageicon = new ImageIcon("images/logo_68_pix.png");
    JLabel jlabel = new JLabel(imageicon);
    jpanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    jpanel.add(Box.createRigidArea(new Dimension(10, 60)));
    jpanel.add(jlabel);
    
    jpanel.add(Box.createRigidArea(new Dimension(10, 60)));
    jpanel.add(this.whiteClock);
    jpanel.add(Box.createRigidArea(new Dimension(10, 60)));
    jpanel.add(this.blackClock);
    
    add(jpanel);
  }
  
  public JComponent getComponent()
  {
    return this;
  }
  
  /**
   * Always true; setAnalogueMode ignores its argument.
   */
  public boolean isAnalogueMode()
  {
    return true;
  }
  
  /**
   * Leaves the panel unchanged.
   */
  public void setAnalogueMode(boolean flag) {}
  
  private void setTimes(int i, int j)
  {
    setClockTime(this.whiteClock, i);
    setClockTime(this.blackClock, j);
  }
  
  private void setClockTime(AnalogueClockFace clockpanel, int i)
  {
    // times are in tenths of a second
    int j = (864000 - i) / 10;
    // The elapsed time is taken over a 24-hour span: 3000 tenths left gives (864000 − 3000) / 10 =
    // 86100 s, i.e. 23:55:00, so the face holds 300 s left and its flag angle is −22.
    clockpanel.setTime(j / 3600, j % 3600 / 60, j % 60);
  }
  
  public void handle(ClockUpdate pair)
  {
    ClockTimes clocktimes = pair.getState();
    // White's remaining time drives whiteClock and black's drives blackClock.
    setTimes(clocktimes.whiteLeft, clocktimes.blackLeft);
  }
}
