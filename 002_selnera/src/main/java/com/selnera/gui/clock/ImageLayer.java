package com.selnera.gui.clock;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

/**
 * An image object.
 *
 */

class ImageLayer {

	/** The transformation for the image object. */
	protected AffineTransform transform;

	/** The image object. */
	protected Image image;

	/** The owner. */
	final ClockFace owner;

	/**
	 * Creates an instance of this class.
	 * @param owner the owner of this class
	 */
	public ImageLayer(ClockFace owner) {
		this.owner = owner;
		transform = new AffineTransform();
	}

	/**
	 * Paints the image.
	 * @param g The graphic context to use for painting.
	 */
	public void paint(Graphics2D g) {
		// The caller's transform is restored afterwards so later painting is unaffected.
		AffineTransform original = g.getTransform();
		// setTransform replaces the current transform rather than adding to it, so the layer's
		// transform works in device space.
		g.setTransform(transform);
		g.drawImage(image, 0, 0, owner.getObserver());
		g.setTransform(original);
	}

}
