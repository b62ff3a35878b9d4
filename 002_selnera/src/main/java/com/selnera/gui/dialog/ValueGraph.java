/*
 * Draws a line chart of integer values in insertion order, with the value range taken from the
 * data. clear and addValue edit the shared vector. Each paint recomputes the minimum and maximum,
 * rounds them to multiples of 50 and scales the points into the area inside the margins. It then
 * labels about six y-steps and about ten x-positions.
 */
package com.selnera.gui.dialog;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

public class ValueGraph extends JComponent {
    public void clear() {
        values.removeAllElements();
    }

    public void addValue( int value ) {
        values.add( value );
    }
    
    Vector values = new Vector( 1000 );
    int minValue;
    int maxValue;

    private void updateRange() {
        // The starting bounds mean minValue never exceeds 2800 and maxValue is never below 0,
        // whatever values are stored.
        int minRange = 2800;
        int maxRange = 0;
        for ( Iterator iterator = values.iterator(); iterator.hasNext(); ) {
            int value = (Integer)iterator.next();
            if ( value > maxRange )
                maxRange = value;
            if ( value < minRange )
                minRange = value;
        }
        minValue = minRange;
        maxValue = maxRange;
    }

    @Override
    public void paint( Graphics g2 ) {
        // Update minimum and maximum values.
        updateRange();

        int gx = 0;
        int gy = 0;
        int gwidth = getWidth();
        int gheight = getHeight();

        g2.setColor( Color.white );
        g2.fillRect( gx, gy, gwidth, gheight );

        // Determine font metrics.
        FontMetrics fontMetrics = g2.getFontMetrics();
        int lineHeight = fontMetrics.getHeight();
        // The average width of four digits sizes the margins and label offsets.
        int digitWidth = (fontMetrics.charWidth( '1' )
                + fontMetrics.charWidth( '3' )
                + fontMetrics.charWidth( '6' )
                + fontMetrics.charWidth( '8' )) / 4;

        // The left and right margins are 8 digits wide, and the top and bottom margins are 2 lines
        // high.
        int gmarginx = 8 * digitWidth;
        int gmarginy = 2 * lineHeight;
        // gdx and gdy give the size of the plot area inside those margins.
        int gdx = gwidth - 2 * gmarginx;
        int gdy = gheight - 2 * gmarginy;
        g2.setColor( Color.black );
        
        // Draw frame.
        g2.translate( gmarginx, gheight - gmarginy );
        g2.drawLine( 0, - gdy, 0, 0 );
        g2.drawLine( 0, 0, gdx, 0 );

        // Draw values.
        int nValues = values.size();
        
        if ( nValues > 0 ) {
            // Example: min 1230 and max 1310 become 1200 and 1350, so the span is 150. maxValue
            // always grows by 1 to 50, so the span is never zero.
            maxValue += 50 - maxValue % 50;
            minValue -= minValue % 50;
        }
        
        if ( nValues >= 1 ) {
            int[] xpoints = new int[nValues];
            int[] ypoints = new int[nValues];
            for ( int i = 0; i < nValues; i++ ) {
                // Point i is drawn at (i+1)/n of the width, so the last point lands on the right
                // edge.
                xpoints[i] = (gdx * (i + 1) / nValues);
                int value = (Integer)values.get( i );
                ypoints[i] = - (gdy * (value - minValue) / (maxValue - minValue));
            }
            g2.drawPolyline( xpoints, ypoints, nValues );
        }
        
        // Draw labels and tick marks.
        int tickSize = 2 * digitWidth / 3;

        // Show ~6 labels on the y-axis.
        int k = 50;
        // k grows in steps of 50 until there are at most 6 steps. A span of 150 keeps k at 50,
        // giving the labels 1200, 1250, 1300 and 1350.
        while (( maxValue - minValue ) / k > 6 )
            k += 50;
        
        for ( int i = minValue; i <= maxValue; i += k ) {
            int py = - gdy * (i - minValue) / (maxValue - minValue);
            String label = "" + i;
            Rectangle2D rect = fontMetrics.getStringBounds( label, g2 );
            g2.drawString( label, - digitWidth - (int)rect.getWidth(), py + (int)rect.getHeight()/2 );
            g2.drawLine( - tickSize, py, tickSize, py );
        }
        
        // Show ~10 labels on the x-axis.
        k = 1;
        // With 25 values, k grows to 3, so the x-axis labels are 1, 4, 7 and so on up to 25.
        while ( nValues / k > 10 )
            k++;
        
        for ( int i = 1; i <= nValues; i += k ) {
            int px = gdx * i / nValues;
            String label = "" + i;
            Rectangle2D rect = fontMetrics.getStringBounds( label, g2 );
            int w = (int)rect.getWidth();
            int h = (int)rect.getHeight();
            g2.drawString( "" + i, px - w/2, lineHeight/2 + h );
            g2.drawLine( px, tickSize, px, - tickSize );
        }
    }
}
