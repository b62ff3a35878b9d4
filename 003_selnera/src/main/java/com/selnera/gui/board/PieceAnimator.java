/*
 * Slides one piece image across the board step by step on the calling thread, sharing its current
 * rectangle with BoardPanel for painting. animate blocks until the piece arrives or until stop
 * clears piece from another thread. Volatile fields and synchronized methods let that thread and
 * the painter read state mid-move. Each step places the piece on a cubic ease curve, repaints the
 * touched area, then sleeps for the speed's delay.
 */
package com.selnera.gui.board;

import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;

import java.awt.Rectangle;

class PieceAnimator {
    private final BoardPanel board;
    private volatile int step;
    private volatile char piece;
    private volatile int fromSquare;
    private volatile int toSquare;
    private volatile char captureFlag;
    // indexed by the animation speed setting: frame delay in ms and step count factor
    private final int[] delays = new int[]{0, 40, 40, 40, 40, 30, 20};
    /**
     * Both arrays have seven entries, so the speed setting must lie in 0 to 6. At speed 0 or 6 the
     * step count comes out as 1.
     */
    private final double[] easing = new double[]{0.0, 0.5, 0.3, 0.15, 0.1, 0.1, 1.0E-7};
    protected Rectangle bounds = new Rectangle();

    public PieceAnimator(BoardPanel board) {
        this.piece = 0;
        this.captureFlag = 0;
        // A value of -1 marks that no move has been set yet.
        this.fromSquare = -1;
        this.toSquare = -1;
        this.board = board;
    }

    public char getPiece() {
        return this.piece;
    }

    public boolean isMoving() {
        return this.piece != 0;
    }

    public void animate(int fromSquare, int toSquare, char piece, char captureFlag) {
        this.fromSquare = fromSquare;
        this.toSquare = toSquare;
        this.captureFlag = captureFlag;
        this.step = 0;
        // piece is written last, so isMoving turns true only after the squares and step are in
        // place.
        this.piece = piece;
        while (this.isMoving()) {
            if (!this.isMoving()) continue;
            int speed = JShredder.getSettings().getAnimationSpeed();
            Rectangle invalidArea = null;
            int steps = 0;
            PieceAnimator pieceAnimator = this;
            synchronized (pieceAnimator) {
                int sq = this.board.squareBounds[0].width;
                // The repaint area joins the previous rectangle with the new one, so the old image
                // gets erased. At step 0 the previous rectangle is stale, so the from square is
                // used instead.
                invalidArea = this.bounds.getBounds();
                if (this.step == 0) {
                    invalidArea = this.board.squareBounds[this.fromSquare].getBounds();
                }
                this.bounds = this.board.squareBounds[this.fromSquare].getBounds();
                double dx = this.board.squareBounds[this.toSquare].x - this.bounds.x;
                double dy = this.board.squareBounds[this.toSquare].y - this.bounds.y;
                double d = Math.sqrt(dx * dx + dy * dy);
                // The step count grows with distance in squares, using square 0's width as the
                // square size. For example, a two-square move at speed 1 gives (int)(40*2*0.5)+1 =
                // 41.
                steps = (int) (40.0 * d * this.easing[speed] / (double) sq) + 1;
                // cubic ease-in/ease-out: distance covered after n steps is a*n^3 + b*n^2
                double a = -2.0 * d / (double) (steps * steps * steps);
                // With these values the distance is 0 at step 0 and exactly d at the last step,
                // and the speed is zero at both ends.
                double b = 3.0 * d / (double) (steps * steps);
                this.bounds = this.board.squareBounds[this.fromSquare].getBounds();
                // fraction is a distance in pixels; dividing by d turns it into shares of dx and
                // dy. When from equals to, d is 0, and the NaN from 0/0 rounds to 0, so the piece
                // stays put.
                double fraction = a * (double) this.step * (double) this.step * (double) this.step + b * (double) this.step * (double) this.step;
                this.bounds.translate((int) Math.round(dx * fraction / d), (int) Math.round(dy * fraction / d));
                // Once past the last step, the piece snaps onto the target square, discarding
                // rounding error.
                if (this.step > steps) {
                    this.bounds = this.board.squareBounds[this.toSquare].getBounds();
                }
                invalidArea = invalidArea.union(this.bounds);
            }
            // The final pass plays the sound, clears the piece and exits before repainting or
            // sleeping.
            if (this.step > steps) {
                if (this.captureFlag != 0) {
                    SoundPlayer.playCaptureSound();
                } else {
                    SoundPlayer.playMoveSound();
                }
                this.stop();
                break;
            }
            // The first frame repaints the whole board, and later frames repaint only the union
            // rectangle.
            if (this.step != 0) {
                this.board.repaint(invalidArea);
            } else {
                this.board.repaint();
            }
            ++this.step;
            try {
                // Speed is read again, so a changed setting applies to this delay.
                speed = JShredder.getSettings().getAnimationSpeed();
                Thread.sleep(this.delays[speed]);
                continue;
            } catch (Exception ignored) {
                ErrorReporter.report(ignored);
            }
        }
    }

    public synchronized void stop() {
        this.piece = 0;
        this.captureFlag = 0;
    }

    public boolean isDestination(int square) {
        // True only during a move, and only for its target square.
        return this.piece != 0 && square == this.toSquare;
    }

    public synchronized Rectangle getBounds2() {
        return this.bounds;
    }

    public synchronized char getCaptureFlag() {
        return this.captureFlag;
    }
}
