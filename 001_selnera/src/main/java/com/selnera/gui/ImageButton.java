package com.selnera.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * Button implementation based on PNG images with an alpha channel
 * for transparency. Points in a transparent area of the image are
 * not considered part of the button.
 * 
 */
public class ImageButton extends JButton {
	
	/**
	 * The default button image.
	 */
	BufferedImage normalImage;
	/**
	 * The image used while the button is pressed.
	 */
	BufferedImage pressedImage;
	/**
	 * The button image used when the button is disabled.
	 */
	BufferedImage disabledImage;
	/**
	 * The raster for the alpha channel of the default image.
	 */
	WritableRaster alphaRaster;

	/**
	 * Creates an image button for the specified button action.
	 * 
	 * @param 	action 
	 * 					the action associated with the button
	 * @param		normalImage
	 * 					the default button image
	 */
	public ImageButton(AbstractAction action, BufferedImage normalImage) {
		super(action);
		this.normalImage = normalImage;
		// contains reads this raster, so normalImage must have an alpha channel.
		this.alphaRaster = normalImage.getAlphaRaster();
		setOpaque(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		// The preferred size equals the default image, so the pressed and disabled images should
		// have the same size to line up.
		setPreferredSize(new Dimension((int)normalImage.getWidth(), (int)normalImage.getHeight()));
		setMargin(new Insets(0, 0, 0, 0));
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		BufferedImage image;
		// The pressed image takes precedence over the disabled one. A missing image falls back to
		// the default.
		if (getModel().isArmed() && pressedImage != null)
			image = pressedImage;
		else if (!getModel().isEnabled() || !getAction().isEnabled()) {
			if (disabledImage != null)
				image = disabledImage;
			else
			  image = normalImage;
		} else
			image = normalImage;
		g.drawImage(image, 0, 0, this);
		// This is called after the image is drawn, so any text or icon from the action appears on
		// top. Content filling is off, so no background is painted.
		super.paintComponent(g);
	}
	
	/**
	 * Sets the image to be displayed on a mouse press.
	 * 
	 * @param 	image
	 * 					the image
	 */
	public void setPressedImage(BufferedImage image) {
		this.pressedImage = image;
	}
	
	/**
	 * Sets the image to be displayed on a disabled button.
	 * 
	 * @param 	image
	 * 					the image
	 */
	public void setDisabledImage(BufferedImage image) {
		this.disabledImage = image;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#contains(int, int)
	 */
	@Override
	public boolean contains(int x, int y) {
		// Points outside the image are never part of the button.
		if (!alphaRaster.getBounds().contains(x, y))
			return false;
		int alpha = alphaRaster.getSample(x, y, 0);
		// Only fully transparent pixels (alpha 0) are excluded. Any other pixel counts as a hit.
		return alpha > 0;
	}
}
