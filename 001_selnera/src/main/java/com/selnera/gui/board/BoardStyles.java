/*
 * Holds a static catalogue of board styles and piece sets, built by a static initializer and after
 * that only read. Each catalogue is a set of parallel Vectors: entry i of the board name, image
 * path, label colour and ID Vectors all describe one board, and the four piece set Vectors pair up
 * the same way, so each addition must append to all of them together. Lookups scan the ID or name
 * Vector for a match and read the same index from a sibling Vector. Solid boards also keep their
 * square colours in two Hashtables keyed by ID, which squareColor reads with a fallback to the
 * user options.
 */
package com.selnera.gui.board;

import com.selnera.gui.Messages;
import com.selnera.AppConfig;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

public class BoardStyles {
    
    /**
     * Localized board names, indexed in step with boardImages, boardColors and boardIds.
     */
    private static Vector boardNames;
    private static Vector pieceSetNames;
    /**
     * Board image paths relative to the working directory; a null entry marks a board drawn with
     * solid squares instead of an image.
     */
    private static Vector boardImages;
    private static Vector pieceSetWhiteImages;
    private static Vector pieceSetBlackImages;
    private static Vector boardColors; // coordinate label color of each board
    /**
     * Boxed board IDs; every ID lookup returns the first matching index.
     */
    private static Vector boardIds;
    private static Vector pieceSetIds;
    /**
     * Light and dark square colours keyed by boxed board ID; only addBoard fills them, so only IDs
     * 100 to 104 have entries.
     */
    private static Hashtable boardLightColors;
    private static Hashtable boardDarkColors;

/**
 * Get a board name from the board ID.
 */
public static String boardName(int boardId) {
    // Linear scan over boardIds; the matching index selects the name, and an unknown ID returns
    // null.
    for (int i = 0; i < boardIds.size(); i++) {
        if (((Integer)boardIds.elementAt(i)).intValue() == boardId)
            return (String)boardNames.elementAt(i);
    }
    return null;
}
    
/**
 * Get a board color from the board ID.
 */
public static Color boardColor(int boardId) {
    for (int i = 0; i < boardIds.size(); i++) {
        if (((Integer)boardIds.elementAt(i)).intValue() == boardId)
            return (Color)boardColors.elementAt(i);
    }
    return null;
}
    
/**
 * Get a piece set name from the piece set ID.
 */
public static String pieceSetName(int pieceSetId) {
    for (int i = 0; i < pieceSetIds.size(); i++) {
        if (((Integer)pieceSetIds.elementAt(i)).intValue() == pieceSetId)
            return (String)pieceSetNames.elementAt(i);
    }
    return null;
}
    
/**
 * Get a board image path from the board ID.
 */
public static String boardImagePath(int boardId) {
    for (int i = 0; i < boardIds.size(); i++) {
        if (((Integer)boardIds.elementAt(i)).intValue() == boardId)
            return (String)boardImages.elementAt(i);
    }
    return null;
}
    
/**
 * Get a piece set image path from the piece set ID.
 */
public static String pieceSetImagePath(int pieceSetId, boolean white) {
    // The white flag picks which of the two paired image Vectors is read at the matching index; an
    // unknown set ID returns null for either colour.
    for (int i = 0; i < pieceSetIds.size(); i++) {
        if (((Integer)pieceSetIds.elementAt(i)).intValue() == pieceSetId)
            return (white ? (String)pieceSetWhiteImages.elementAt(i) :
                 (String)pieceSetBlackImages.elementAt(i));
    }
    return null;
}
    
/**
 * Get a board ID from the board name.
 */
public static int boardIdByName(String boardName) {
    // Calls equals on the argument, so a null name throws NullPointerException; a name not in the
    // list yields board ID 1, the first image board, rather than an error.
    for (int i = 0; i < boardNames.size(); i++) {
        if (boardName.equals((String)boardNames.elementAt(i)))
            return ((Integer)boardIds.elementAt(i)).intValue();
    }
    return 1;
}
    
/**
 * Get a piece set ID from the piece set name.
 */
public static int pieceSetIdByName(String pieceSetName) {
	for (int i = 0; i < pieceSetNames.size(); i++) {
		if (pieceSetName.equals((String)pieceSetNames.elementAt(i)))
            return ((Integer)pieceSetIds.elementAt(i)).intValue();
	}
 	// As with boards, an unmatched name falls back to set ID 1, the first piece set.
 	return 1;
}
    
/**
 *  Initialization
 */
static {
    // Runs when the class is first used, so the tables exist before any public lookup scans them.
    initialize();
}
    
private static void initialize() {

    // Creating fresh Vectors means a repeated call rebuilds the tables from empty instead of
    // appending duplicates.
    boardNames = new Vector();
    boardImages = new Vector();
    
    pieceSetNames = new Vector();
    pieceSetBlackImages = new Vector();
    pieceSetWhiteImages = new Vector();
    
    boardColors = new Vector();
    boardIds = new Vector();
    pieceSetIds = new Vector();
    
    boardLightColors = new Hashtable();
    boardDarkColors = new Hashtable();
    
/**
 *  Image boards.
 */
    boardNames.addElement(Messages.board3d1);
    boardImages.addElement("images"+java.io.File.separator+"board1.png");
    // Coordinate label colour: black at alpha 200 for most image boards, white at the same alpha
    // for boards 5 and 6.
    boardColors.addElement(new Color(0, 0, 0, 200));
    // The int is autoboxed to an Integer, which the lookups unbox with intValue.
    boardIds.addElement(1);

    boardNames.addElement(Messages.board3d2);
    boardImages.addElement("images"+java.io.File.separator+"board2.png");
    boardColors.addElement(new Color(0, 0, 0, 200));
    boardIds.addElement(2);
    
    boardNames.addElement(Messages.board3d3);
    boardImages.addElement("images"+java.io.File.separator+"board3.png");
    boardColors.addElement(new Color(0, 0, 0, 200));
    boardIds.addElement(3);
    
    boardNames.addElement(Messages.board3d4);
    boardImages.addElement("images"+java.io.File.separator+"board4.png");
    boardColors.addElement(new Color(0, 0, 0, 200));
    boardIds.addElement(4);
    
    boardNames.addElement(Messages.board3d5);
    boardImages.addElement("images"+java.io.File.separator+"board5.png");
    boardColors.addElement(new Color(255, 255, 255, 200));
    boardIds.addElement(5);
    
    boardNames.addElement(Messages.board3d6);
    boardImages.addElement("images"+java.io.File.separator+"board6.png");
    boardColors.addElement(new Color(255, 255, 255, 200));
    boardIds.addElement(6);
    
    boardNames.addElement(Messages.board3d7);
    boardImages.addElement("images"+java.io.File.separator+"board7.png");
    boardColors.addElement(new Color(0, 0, 0, 200));
    boardIds.addElement(7);

    boardNames.addElement(Messages.board3d8);
    boardImages.addElement("images"+java.io.File.separator+"board8.png");
    boardColors.addElement(new Color(0, 0, 0, 200));
    boardIds.addElement(8);
    
    boardNames.addElement(Messages.board3d9);
    boardImages.addElement("images"+java.io.File.separator+"board9.png");
    boardColors.addElement(new Color(0, 0, 0, 200));
    boardIds.addElement(9);

/**
 * Solid colored boards.
 */
    
    addBoard(100, Messages.blue, new Color(158,194,239), new Color(57,122,174));
    addBoard(101, Messages.brown, new Color(251,219,196), new Color(157,94,66));
    addBoard(102, Messages.gray, new Color(223,223,223), new Color(128,128,128));
    addBoard(103, Messages.green, new Color(230,224,198), new Color(73,160,73));
    addBoard(104, Messages.red, new Color(230,224,198), new Color(206,73,66));

/*
 *  Custom board.
 */
	boardNames.addElement(Messages.custom);
    // Added directly rather than through addBoard, so it has no square colours in the tables and
    // squareColor falls back to the options. The null image path makes the panel draw solid
    // squares.
    boardImages.addElement(null);
    // Appended in a different statement order from the other boards, but each of the four Vectors
    // still gains exactly one element, so the shared index stays aligned.
    boardIds.addElement(99);
    boardColors.addElement(new Color(0, 0, 0, 200));
    
/**
 *  Piece sets.
 */
    pieceSetNames.addElement(Messages.piecesMerida);
    // Each piece set appends a name, a white sheet path, a black sheet path and an ID at the same
    // index.
    pieceSetWhiteImages.addElement("images"+java.io.File.separator+"media_white.png");
    pieceSetBlackImages.addElement("images"+java.io.File.separator+"media_black.png");
    pieceSetIds.addElement(1);

    pieceSetNames.addElement(Messages.pieces2d1);
    pieceSetWhiteImages.addElement("images"+java.io.File.separator+"ortho_white.png");
    pieceSetBlackImages.addElement("images"+java.io.File.separator+"ortho_black.png");
    pieceSetIds.addElement(2);
    
    pieceSetNames.addElement(Messages.piecesAlpha);
    pieceSetWhiteImages.addElement("images"+java.io.File.separator+"alpha_white.png");
    pieceSetBlackImages.addElement("images"+java.io.File.separator+"alpha_black.png");
    pieceSetIds.addElement(3);
    
    pieceSetNames.addElement(Messages.pieces2d5);
    pieceSetWhiteImages.addElement("images"+java.io.File.separator+"berlin_white.png");
    pieceSetBlackImages.addElement("images"+java.io.File.separator+"berlin_black.png");
    pieceSetIds.addElement(4);

	pieceSetNames.addElement(Messages.pieces2d8);
    pieceSetWhiteImages.addElement("images"+java.io.File.separator+"plastikseite_w.png");
    pieceSetBlackImages.addElement("images"+java.io.File.separator+"plastikseite_b.png");
    pieceSetIds.addElement(5);
	
	pieceSetNames.addElement(Messages.pieces2d9);
    pieceSetWhiteImages.addElement("images"+java.io.File.separator+"granitschwarzseite_w.png");
    pieceSetBlackImages.addElement("images"+java.io.File.separator+"granitschwarzseite_b.png");
    pieceSetIds.addElement(6);
	
	pieceSetNames.addElement(Messages.pieces2d10);
    pieceSetWhiteImages.addElement("images"+java.io.File.separator+"granitbrauntop_w.png");
    pieceSetBlackImages.addElement("images"+java.io.File.separator+"granitbrauntop_b.png");
    pieceSetIds.addElement(7);
	
	pieceSetNames.addElement(Messages.pieces2d6);
    pieceSetWhiteImages.addElement("images"+java.io.File.separator+"figs_woodside_w.png");
    pieceSetBlackImages.addElement("images"+java.io.File.separator+"figs_woodside_b.png");
    pieceSetIds.addElement(8);
	
	pieceSetNames.addElement(Messages.pieces2d7);
    pieceSetWhiteImages.addElement("images"+java.io.File.separator+"figs_woodtop_w.png");
    pieceSetBlackImages.addElement("images"+java.io.File.separator+"figs_woodtop_b.png");
    pieceSetIds.addElement(9);
}
    
/**
 * The null image path makes DiagramBoard.loadBoard use solid colours; the label colour is opaque
 * blue, unlike the translucent labels of the image boards.
 */
private static void addBoard(int id, String name, Color color1, Color color2) {
    boardNames.addElement(name);
    boardImages.addElement(null);
    boardColors.addElement(new Color(0, 0, 200));
    boardIds.addElement(id);
    // Light and dark colours go into separate tables so squareColor can pick one by its isLight
    // flag.
    boardLightColors.put(id, color1);
    boardDarkColors.put(id, color2);
}
    
/**
 * Get a copy of the list of board names.
 */
public static String[] listBoardNames() {
	// Calls initialize only when boardNames is null; the static initializer runs before any static
	// method, so this matters only if the tables were never built.
	if (boardNames == null) initialize();
    // Copies into a new array, so callers cannot change the shared Vector through the result.
    String[] names = new String[boardNames.size()];
    for (int i = 0; i < boardNames.size(); i++) {
        names[i] = (String)boardNames.elementAt(i);
    }
    return names;
}
    
/**
 * Get a copy of the list of piece set names.
 */
public static String[] listPieceSetNames() {
	// Same guard as listBoardNames, keyed on boardNames; initialize builds both catalogues
	// together.
	if (boardNames == null) initialize();
    String[] names = new String[pieceSetNames.size()];
    for (int i = 0; i < pieceSetNames.size(); i++) {
        names[i] = (String)pieceSetNames.elementAt(i);
    }
    return names;
}
    
/**
 * IDs without table entries (image boards, the custom board, unknown IDs) fall back to the colours
 * in the options. The boxed key matches the autoboxed key used by put.
 */
public static Color squareColor(int boardId, boolean isLight) {
    // Looks up the chosen table with a boxed ID; image boards 1 to 9 and custom board 99 have no
    // entry. Example: squareColor(101, false) returns (157,94,66), while squareColor(99, true)
    // falls back to the options' solid white.
    Color color = (isLight ? (Color)boardLightColors.get(new Integer(boardId)) :
        (Color)boardDarkColors.get(new Integer(boardId)));
    // Null means no table entry for this ID, so the configured solid colours are returned instead.
    if (color == null)
        return isLight ? AppConfig.options.getSolidWhite() : AppConfig.options.getSolidBlack();
    return color;
}
    
}
