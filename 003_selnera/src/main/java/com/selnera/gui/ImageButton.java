/*
 * A Swing button drawn wholly from images and sized to its normal image. It swaps to an armed or
 * disabled picture by button state, and only takes clicks on pixels that are not fully
 * transparent.
 */
package com.selnera.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public class ImageButton extends JButton {
	BufferedImage normalImage,armedImage,disabledImage;
	WritableRaster alphaRaster;
	
	public ImageButton(AbstractAction a, BufferedImage img) { 
		super(a);
		normalImage=img;
		// The image needs an alpha channel, since contains reads this raster on every hit test.
		alphaRaster = normalImage.getAlphaRaster();
		setOpaque(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setPreferredSize(new Dimension(img.getWidth(), img.getHeight()));		
		setMargin(new Insets(0,0,0,0));
	}
	protected void paintComponent(Graphics g) {
		// The armed image wins when the button is armed and one is set. The disabled image is used
		// only if one exists and either the model or the action is disabled.
		BufferedImage img = (getModel().isArmed() && (armedImage!=null))?armedImage:
			(((getModel().isEnabled() && getAction().isEnabled()) || disabledImage==null)?normalImage:disabledImage);
		g.drawImage(img, 0, 0, this);
		// Runs after the image is drawn, so any text or icon lands on top of it.
		super.paintComponent(g);		
	}
	public void setArmedImage(BufferedImage img) {
		armedImage=img;
	}
	public void setDisabledImage(BufferedImage img) {
		disabledImage=img;
	}

	/** Only opaque pixels of the image count as part of the button. **/
	public boolean contains(int x, int y) {
		// Any alpha above zero counts, so partly transparent pixels take clicks too.
		if (alphaRaster.getBounds().contains(x,y)) {
			if (alphaRaster.getSample(x,y,0)>0)
				return true;
		}
		return false;
	}
}
