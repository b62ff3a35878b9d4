/*
 * Drives piece animations between successive PieceList states. animateTo diffs the new list
 * against the previous one and retargets or creates an AnimatedPiece for each id, all sharing one
 * end time. It then takes a first step and stores the new list. A caller keeps calling advanceAll
 * with the current time until it returns false.
 */
package com.selnera.gui.board;

import java.util.ArrayList;
import java.util.Iterator;

public class PieceAnimator {
	ArrayList<AnimatedPiece> animations = new ArrayList<AnimatedPiece>();
	
	PieceList lastState = new PieceList();
	
	public PieceAnimator() {
		
	}

	public void animateTo(PieceList pl, long endTime) {
		PieceDiff diff = pl.diff(lastState);
		long now = System.currentTimeMillis();
		{
			// Animate these pieces towards an empty square
			Iterator iter = diff.added.iterator();
			while(iter.hasNext()) {
				PiecePlacement p = (PiecePlacement) iter.next();
				findAnimation(p.id).retarget(p.square, '\0', now, endTime);
			}
		}
		{
			// Moved or promoted
			Iterator iter = diff.changed.iterator();
			while(iter.hasNext()) {
				PiecePlacement p = (PiecePlacement) iter.next();
				findAnimation(p.id).retarget(p.square, p.piece, now, endTime);
			}
		}
		{
			// Unknown ids get a new animation, known ones are retargeted
			Iterator iter = diff.removed.iterator();
			while(iter.hasNext()) {
				PiecePlacement p = (PiecePlacement) iter.next();
				AnimatedPiece ap = findAnimation(p.id); 
				if(ap == null) {
					// A new animation starts on its square with moving false, so the piece appears
					// without any motion.
					ap = new AnimatedPiece(p.id, p.piece, p.square);
					animations.add(ap);
				} else {
					ap.retarget(p.square, p.piece, now, endTime);
				}
			}
		}
		
		advanceAll(now);
		
		this.lastState = pl;
	}

	/**
	 * Linear search by id; returns null when no animation has that id.
	 */
	private AnimatedPiece findAnimation(int id) {
		Iterator iter = animations.iterator();
		while(iter.hasNext()) {
			AnimatedPiece ap = (AnimatedPiece) iter.next();
			if(ap.id == id) return ap;
		}
		return null;
	}

	/**
	 * Returns true if any piece was moving at the start of the call, including one that reached
	 * its target during this step, so the caller still draws a final frame.
	 */
	public boolean advanceAll(long now) {
		boolean active = false;
		Iterator iter = animations.iterator();
		while(iter.hasNext()) {
			AnimatedPiece ap = (AnimatedPiece) iter.next();
			if(ap.moving) {
				ap.advance(now);
				active = true;
			}
		}
		return active;
	}
}
