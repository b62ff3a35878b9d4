/*
 * Holds a fixed, process-wide catalogue of board themes and piece sets, filled by the static
 * initializer when the class loads. Each catalogue is a set of parallel Vectors in which index i
 * of every Vector describes the same entry, so lookups scan the id or name Vector and read the
 * same index elsewhere. Image boards name an image path, while plain boards name light and dark
 * square colors in two Hashtables; a board without such colors, including the custom board, falls
 * back to the colors in the settings. Lookups by id return null for an unknown id, while lookups
 * by name fall back to id 1.
 */
package com.selnera.gui.board;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Color;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class BoardThemes {

    /**
     * boardNames, boardImages, boardColors and boardIds must grow together so their indexes stay
     * aligned; mediaNames, whiteMediaImages, blackMediaImages and mediaIds form the second such
     * group.
     */
    private static Vector boardNames;
    private static Vector mediaNames;
    private static Vector boardImages;
    private static Vector whiteMediaImages;
    private static Vector blackMediaImages;
    /**
     * One translucent color per board with alpha 200; only board 5 uses white instead of black.
     */
    private static Vector boardColors;
    private static Vector boardIds;
    private static Vector mediaIds;
    private static Hashtable lightColors; // Maps Integer(id) => Color
    private static Hashtable darkColors; // Maps Integer(id) => Color

    static {
        initialize();
    }

    private BoardThemes() {
        // Prevents instantiation.
    }

    /**
     * Linear scan over the ids; this and the other id lookups return the first match, and null
     * when no board or piece set has that id.
     */
    public static String getBoardName(int id) {
        for (int i = 0; i < boardIds.size(); i++) {
            if (((Integer) boardIds.elementAt(i)).intValue() == id) {
                return (String) boardNames.elementAt(i);
            }
        }
        return null;
    }
    
    public static Color getBoardColor(int id) {
        for (int i = 0; i < boardIds.size(); i++) {
            if (((Integer) boardIds.elementAt(i)).intValue() == id) {
                return (Color) boardColors.elementAt(i);
            }
        }
        return null;
    }

    public static String getMediaName(int id) {
        for (int i = 0; i < mediaIds.size(); i++) {
            if (((Integer) mediaIds.elementAt(i)).intValue() == id) {
                return (String) mediaNames.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Returns a relative path joined with the platform separator, or null both for unknown ids and
     * for the plain-color boards (100 to 104 and 99), whose image entry is null.
     */
    public static String getBoardImage(int id) {
        for (int i = 0; i < boardIds.size(); i++) {
            if (((Integer) boardIds.elementAt(i)).intValue() == id) {
                return (String) boardImages.elementAt(i);
            }
        }
        return null;
    }

    /**
     * forWhite picks between the two image Vectors that share the piece set's index.
     */
    public static String getMediaImage(int id, boolean forWhite) {
        for (int i = 0; i < mediaIds.size(); i++) {
            if (((Integer) mediaIds.elementAt(i)).intValue() == id) {
                if (forWhite) {
                    return (String) whiteMediaImages.elementAt(i);
                } else {
                    return (String) blackMediaImages.elementAt(i);
                }
            }
        }
        return null;
    }

    /**
     * A name that matches nothing yields 1, the first image board, so an unknown saved name still
     * selects an existing board; a null name throws NullPointerException from the equals call.
     */
    public static int getBoardId(String name) {
        for (int i = 0; i < boardNames.size(); i++) {
            if (name.equals(boardNames.elementAt(i)))
                return ((Integer) boardIds.elementAt(i)).intValue();
        }
        return 1; // default
    }

    /**
     * Same fallback as getBoardId: an unknown piece-set name yields 1.
     */
    public static int getMediaId(String name) {
        for (int i = 0; i < mediaNames.size(); i++) {
            if (name.equals(mediaNames.elementAt(i)))
                return ((Integer) mediaIds.elementAt(i)).intValue();
        }
        return 1; // default
    }

    /**
     * Each block below adds exactly one element to every Vector of its group, so the order of the
     * blocks fixes the index of each entry and the order of names in getBoardNames. Adding a board
     * means adding to all four board Vectors.
     */
    private static void initialize() {
        boardNames = new Vector();
        boardImages = new Vector();
        mediaNames = new Vector();
        blackMediaImages = new Vector();
        whiteMediaImages = new Vector();
        boardColors = new Vector();
        boardIds = new Vector();
        mediaIds = new Vector();
        lightColors = new Hashtable();
        darkColors = new Hashtable();

        boardNames.addElement(Messages.BOARD_IMAGE_1);
        boardImages.addElement("images" + File.separator + "board1.png");
        boardColors.addElement(new Color(0, 0, 0, 200));
        boardIds.addElement(new Integer(1));

        boardNames.addElement(Messages.BOARD_IMAGE_2);
        boardImages.addElement("images" + File.separator + "board2.png");
        boardColors.addElement(new Color(0, 0, 0, 200));
        boardIds.addElement(new Integer(2));

        boardNames.addElement(Messages.BOARD_IMAGE_3);
        boardImages.addElement("images" + File.separator + "board3.png");
        boardColors.addElement(new Color(0, 0, 0, 200));
        boardIds.addElement(new Integer(3));

        boardNames.addElement(Messages.BOARD_IMAGE_4);
        boardImages.addElement("images" + File.separator + "board4.png");
        boardColors.addElement(new Color(0, 0, 0, 200));
        boardIds.addElement(new Integer(4));

        boardNames.addElement(Messages.BOARD_IMAGE_5);
        boardImages.addElement("images" + File.separator + "board5.png");
        boardColors.addElement(new Color(255, 255, 255, 200));
        boardIds.addElement(new Integer(5));

        // Plain-color boards have no image; their square colors are keyed by the same id in
        // lightColors and darkColors.
        boardNames.addElement(Messages.BOARD_BLUE);
        boardImages.addElement(null);
        boardColors.addElement(new Color(0, 0, 0, 200));
        boardIds.addElement(new Integer(100));
        lightColors.put(new Integer(100), new Color(158, 194, 239));
        darkColors.put(new Integer(100), new Color(57, 122, 174));

        boardNames.addElement(Messages.BOARD_BROWN);
        boardImages.addElement(null);
        boardColors.addElement(new Color(0, 0, 0, 200));
        boardIds.addElement(new Integer(101));
        lightColors.put(new Integer(101), new Color(251, 219, 196));
        darkColors.put(new Integer(101), new Color(157, 94, 66));

        boardNames.addElement(Messages.BOARD_GREY);
        boardImages.addElement(null);
        boardColors.addElement(new Color(0, 0, 0, 200));
        boardIds.addElement(new Integer(102));
        lightColors.put(new Integer(102), new Color(223, 223, 223));
        darkColors.put(new Integer(102), new Color(128, 128, 128));

        boardNames.addElement(Messages.BOARD_GREEN);
        boardImages.addElement(null);
        boardColors.addElement(new Color(0, 0, 0, 200));
        boardIds.addElement(new Integer(103));
        lightColors.put(new Integer(103), new Color(230, 224, 198));
        darkColors.put(new Integer(103), new Color(73, 160, 73));
        
        boardNames.addElement(Messages.BOARD_RED);
        boardImages.addElement(null);
        boardColors.addElement(new Color(0, 0, 0, 200));
        boardIds.addElement(new Integer(104));
        lightColors.put(new Integer(104), new Color(230, 224, 198));
        darkColors.put(new Integer(104), new Color(206, 73, 66));        

        // Board whose square colors come from the settings
        boardNames.addElement(Messages.BOARD_CUSTOM);
        boardImages.addElement(null);
        boardIds.addElement(new Integer(99));
        boardColors.addElement(new Color(0, 0, 0, 200)); 

        // Piece sets: each id maps to a white and a black image path at the same index.
        mediaNames.addElement(Messages.PIECES_MEDIA);
        whiteMediaImages.addElement("images" + File.separator
                + "media_white.png");
        blackMediaImages.addElement("images" + File.separator
                + "media_black.png");
        mediaIds.addElement(new Integer(1));

        mediaNames.addElement(Messages.PIECES_ORTHO);
        whiteMediaImages.addElement("images" + File.separator
                + "ortho_white.png");
        blackMediaImages.addElement("images" + File.separator
                + "ortho_black.png");
        mediaIds.addElement(new Integer(2));

        mediaNames.addElement(Messages.PIECES_ALPHA);
        whiteMediaImages.addElement("images" + File.separator
                + "alpha_white.png");
        blackMediaImages.addElement("images" + File.separator
                + "alpha_black.png");
        mediaIds.addElement(new Integer(3));

        mediaNames.addElement(Messages.PIECES_BERLIN);
        whiteMediaImages.addElement("images" + File.separator
                + "berlin_white.png");
        blackMediaImages.addElement("images" + File.separator
                + "berlin_black.png");
        mediaIds.addElement(new Integer(4));
    }

    /**
     * @return An array of names suitable for use as an element
     *         group in a combo box.
     */
    public static String[] getBoardNames() {
        // Refills the catalogue if it is not set, before copying.
        if (boardNames == null) {
            initialize();
        }
        // Copies into a new array in catalogue order, so combo box index i corresponds to
        // boardNames index i.
        String[] bdNames = new String[boardNames.size()];
        for (int i = 0; i < boardNames.size(); i++) {
            bdNames[i] = (String) boardNames.elementAt(i);
        }
        return bdNames;
    }

    /**
     * @return An array of names suitable for use as an element
     * group in a combo box.
     */
    public static String[] getMediaNames() {
        if (boardNames == null) {
            initialize();
        }
        // Same copy for the piece sets, in the order they were added.
        String[] bmNames = new String[mediaNames.size()];
        for (int i = 0; i < mediaNames.size(); i++) {
            bmNames[i] = (String) mediaNames.elementAt(i);
        }
        return bmNames;
    }


    /**
     * Gets the color for the light or dark squares, falling back to the
     * colors from the settings.
     */
    public static Color getSquareColor(int id, boolean light) {
        // Example: id 100 with light true gives (158, 194, 239) from the map; id 1, id 99 or an
        // unknown id has no map entry and returns the settings' light square color instead.
        Color result;
        if (light) {
            result = (Color) lightColors.get(new Integer(id));
        } else {
            result = (Color) darkColors.get(new Integer(id));
        }
        if (result == null) {
            if (light)
                result = JShredder.getSettings().getLightSquareColor();
            else
                result = JShredder.getSettings().getDarkSquareColor();
        }
        return result;
    }



}
