/*
 * A borderless, transparent JButton drawn from images rather than the look and feel. The
 * constructor's image sets the preferred size, and its alpha channel decides which points count as
 * inside the button. While armed, paintComponent draws the image set through setPressedImage when
 * there is one. Otherwise it draws the constructor's image, or the disabled image when the button
 * or its action is disabled.
 */
package com.selnera.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public class ImageButton extends JButton
{
	BufferedImage pressedImage;
	BufferedImage hoverImage;
	BufferedImage disabledImage;
	WritableRaster alphaRaster;
	
	
	public ImageButton(AbstractAction action, BufferedImage pressedImage)
	{
		super(action);
		this.pressedImage = pressedImage;
		alphaRaster = pressedImage.getAlphaRaster();
		setOpaque(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setPreferredSize(new Dimension(pressedImage.getWidth(),pressedImage.getHeight()));
		setMargin(new Insets(0,0,0,0));
	}
	
	protected void paintComponent(Graphics g) 
	{
		BufferedImage toPaint;
		if (getModel().isArmed() && hoverImage != null)
		{
			toPaint = hoverImage;
		}
		else if ((getModel().isEnabled() && getAction().isEnabled()) || disabledImage == null)
		{
			toPaint = pressedImage;
		}
		else 
		{
			toPaint = disabledImage;
		}
		g.drawImage(toPaint, 0, 0, this);
	   // With content-area filling off, the superclass paint adds only text or icon, on top of the
	   // image.
	   super.paintComponent(g);
	}
	public void setPressedImage(BufferedImage pressedImage)
	{
		this.hoverImage = pressedImage;
	}
	public void setDisabledImage(BufferedImage disabledImage)
	{
		this.disabledImage = disabledImage;
	}
	
	/**
	 * Hit test against the alpha raster: points outside it or on a pixel with alpha 0 miss, so
	 * transparent corners take no clicks or hover.
	 */
	public boolean contains(int x, int y)
	{
		if (!alphaRaster.getBounds().contains(x, y))
			return false;
		int sample = alphaRaster.getSample(x, y, 0);
		if (sample > 0)
			return true;
		return false;
	}
	
	
}
