/*
 * A static registry of board themes and piece sets, built once by the static initializer. Each
 * lookup scans an id vector and returns the entry at the matching index in a parallel vector.
 * Image themes 1–5 give an image path. Color themes 100–104 and the custom theme 99 have a null
 * path. Color themes 100–104 also keep light and dark square colors in the two tables. Piece sets
 * 1–4 each give a white and a black image path.
 */
package com.selnera.gui.board;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.Color;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class BoardThemes {

	/**
	 * names, imagePaths, colors and ids are parallel: index i in each describes the same board
	 * theme. Every addition must append to all four so they stay aligned.
	 */
	private static Vector<String> names;
	/**
	 * mediaNames, mediaWhitePaths, mediaBlackPaths and mediaIds are parallel in the same way, one
	 * index per piece set.
	 */
	private static Vector<String> mediaNames;
	private static Vector<String> imagePaths;
	private static Vector<String> mediaWhitePaths;
	private static Vector<String> mediaBlackPaths;
	private static Vector<Color> colors;

    private static Vector<Integer> ids;
    private static Vector<Integer> mediaIds;

    /**
     * Filled only by addTheme, keyed by theme id, so image themes and the custom theme have no
     * entries here.
     */
    private static Hashtable<Integer,Color> lightColors;
    private static Hashtable<Integer,Color> darkColors;
    
    static {
        initialize();
    }

	/**
	 * Linear scan of ids. Returns null when no theme has the code. The other code lookups below
	 * follow the same pattern.
	 */
	public static String getThemeName(int themeCode) {
		for (int i = 0; i < ids.size(); i++) {
			if (ids.elementAt(i).intValue() == themeCode) {
				return names.elementAt(i);
			}
		}
		return null;
	}

	public static Color getThemeColor(int themeCode) {
		for (int i = 0; i < ids.size(); i++) {
			if (ids.elementAt(i).intValue() == themeCode) {
				return colors.elementAt(i);
			}
		}
		return null;
	}

	public static String getMediaName(int mediaCode) {
		for (int i = 0; i < mediaIds.size(); i++) {
			if (mediaIds.elementAt(i).intValue() == mediaCode) {
				return mediaNames.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Returns null both for an unknown code and for themes 99–104, which have no image.
	 * BoardComponent then paints plain square colors instead.
	 */
	public static String getBoardImagePath(int themeCode) {
		for (int i = 0; i < ids.size(); i++) {
			if (ids.elementAt(i).intValue() == themeCode) {
				return imagePaths.elementAt(i);
			}
		}
		return null;
	}

	public static String getMediaPath(int mediaCode, boolean white) {
		for (int i = 0; i < mediaIds.size(); i++) {
			if (mediaIds.elementAt(i).intValue() == mediaCode) {
				return (white? mediaWhitePaths.elementAt(i) : mediaBlackPaths.elementAt(i));
			}
		}
		return null;
	}

	/**
	 * A name with no match maps to id 1, the first image theme.
	 */
	public static int getThemeId(String name) {
		for (int i = 0; i < names.size(); i++) {
			if (name.equals(names.elementAt(i))) {
				return ids.elementAt(i);
			}
		}
		return 1;
	}

	/**
	 * A name with no match maps to piece set 1.
	 */
	public static int getMediaId(String name) {
		for (int i = 0; i < mediaNames.size(); i++) {
			if (name.equals(mediaNames.elementAt(i))) {
				return mediaIds.elementAt(i);
			}
		}
		return 1;
	}

	private static void initialize() {
        names = new Vector<String>();
        imagePaths = new Vector<String>();
        mediaNames = new Vector<String>();
        mediaBlackPaths = new Vector<String>();
        mediaWhitePaths = new Vector<String>();
        colors = new Vector<java.awt.Color>();
        ids = new Vector<Integer>();
        mediaIds = new Vector<Integer>();
        lightColors = new Hashtable<Integer,Color>();
        darkColors = new Hashtable<Integer,Color>();
        
        // Each image theme carries a label color with alpha 200, used for coordinates drawn over
        // its image. Theme 5 uses white, the others black.
        names.addElement(Strings.boardImage1Name);
        imagePaths.addElement("images" + File.separator + "board1.png");
        colors.addElement(new Color(0, 0, 0, 200));
        ids.addElement(1);

        names.addElement(Strings.boardImage2Name);
        imagePaths.addElement("images" + File.separator + "board2.png");
        colors.addElement(new Color(0, 0, 0, 200));
        ids.addElement(2);

        names.addElement(Strings.boardImage3Name);
        imagePaths.addElement("images" + File.separator + "board3.png");
        colors.addElement(new Color(0, 0, 0, 200));
        ids.addElement(3);

        names.addElement(Strings.boardImage4Name);
        imagePaths.addElement("images" + File.separator + "board4.png");
        colors.addElement(new Color(0, 0, 0, 200));
        ids.addElement(4);

        names.addElement(Strings.boardImage5Name);
        imagePaths.addElement("images" + File.separator + "board5.png");
        colors.addElement(new Color(255,255,255, 200));
        ids.addElement(5);
        
        // Color themes: id, name, light square color, then dark square color.
        addTheme(100,Strings.blueBoardName,new Color(158, 194, 239),new Color(57, 122, 174));
        addTheme(101,Strings.brownBoardName,new Color(0xfbdbc4),new Color(0x9d5e42));
        addTheme(102,Strings.greyBoardName,new Color(0xdfdfdf),new Color(0x808080));
        addTheme(103,Strings.greenBoardName,new Color(0xe6e0c6),new Color(0x49a049));
        addTheme(104,Strings.redBoardName,new Color(0xe6e0c6),new Color(0xce4942));
        // The custom theme 99 is added directly, not through addTheme. With no color-table
        // entries, getSquareColor gives it the panel's default colors.
        names.addElement(Strings.customBoardName);
        imagePaths.addElement(null);
        colors.addElement(new Color(0, 0, 0, 200));
        ids.addElement(99);
        
        // Each piece set has one image for the white pieces and one for the black pieces.
        mediaNames.addElement(Strings.mediaPiecesName);
        mediaWhitePaths.addElement("images" + File.separator + "media_white.png");
        mediaBlackPaths.addElement("images" + File.separator + "media_black.png");
        mediaIds.addElement(1);
        
        mediaNames.addElement(Strings.orthoPiecesName);
        mediaWhitePaths.addElement("images" + File.separator + "ortho_white.png");
        mediaBlackPaths.addElement("images" + File.separator + "ortho_black.png");
        mediaIds.addElement(2);
        
        mediaNames.addElement(Strings.alphaPiecesName);
        mediaWhitePaths.addElement("images" + File.separator + "alpha_white.png");
        mediaBlackPaths.addElement("images" + File.separator + "alpha_black.png");
        mediaIds.addElement(3);
        
        mediaNames.addElement(Strings.berlinPiecesName);
        mediaWhitePaths.addElement("images" + File.separator + "berlin_white.png");
        mediaBlackPaths.addElement("images" + File.separator + "berlin_black.png");
        mediaIds.addElement(4);
    }

    /**
     * Appends to the four theme vectors together and records both colors under the id. The null
     * image path makes loadBoardImage fall back to these colors.
     */
    private static void addTheme(int id,String theme,Color light,Color dark)
    {
        names.addElement(theme);
        imagePaths.addElement(null);
        colors.addElement(new Color(0,0,200));
        ids.addElement(id);
        lightColors.put(id,light);
        darkColors.put(id,dark);
    }
    
	/**
	 * Returns a fresh array in registration order. initialize runs again only if names was never
	 * set.
	 */
	public static String[] getThemeNames() {
		if (names == null) {
			initialize();
		}

		String[] themeNames = new String[names.size()];
		for (int i = 0; i < names.size(); i++) {
			themeNames[i] = (String) names.elementAt(i);
		}
		return themeNames;
	}

	/**
	 * Tests names rather than mediaNames; initialize assigns both in the same call.
	 */
	public static String[] getMediaNames() {
		if (names == null) {
			initialize();
		}

		String[] mediaNames = new String[BoardThemes.mediaNames.size()];
		for (int i = 0; i < BoardThemes.mediaNames.size(); i++) {
			mediaNames[i] = BoardThemes.mediaNames.elementAt(i);
		}
		return mediaNames;
	}
    
    /**
     * Looks up the theme id in the light or dark table and falls back to the panel defaults on a
     * miss. Example: getSquareColor(101, true) gives 0xfbdbc4, while getSquareColor(99, true)
     * returns the panel's default light color.
     */
    public static Color getSquareColor(int squareType,boolean light)
    {
        Color c = light ? lightColors.get(squareType):darkColors.get(squareType);
        if (c == null)
            c = light ? Globals.panel.getDefaultLightColor():Globals.panel.getDefaultDarkColor();
        
        return c;
    }
    
    /**
     * Private constructor: the class is used only through its static members.
     */
    private BoardThemes()
    {
    }
}
