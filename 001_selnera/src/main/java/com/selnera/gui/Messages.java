package com.selnera.gui;

import com.selnera.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Holds every user-visible text as a public static field, filled once when the class is
 * initialised from messages/<language>.msg. The fields are plain non-final statics, so any code
 * can overwrite them after loading. A field whose key is absent from the file keeps whatever the
 * lookup in assignStrings returned.
 */
public class Messages {
    //##########################################################################
    //
    // General message boxes
    //
    //##########################################################################
    
    /** String for "both" */
    public static String both;
    
    
    
    /** String for "resign" */
    public static String resign;
    
    /** String for "offer draw" */
    public static String offerDraw;
    
    /** String for question "offer draw?" */ 
    public static String offerDrawPrompt;
    
    /** String for "Analyse game" command */ 
    public static String analyseGame;
    
    /** String for "computer-computer match" */ 
    public static String compComp;
    
    /** String for "opponent resigns" message */ 
    public static String oppResigns;
    
    /** String for "draw accepted" message */ 
    public static String okDraw;
    
    /** String for "draw declined" message */ 
    public static String noDraw;

    /** String for "I resign" message */ 
    public static String iResign;

    /** String for printing PGN */ 
    public static String printPgn;
    
    /** String for printing position */ 
    public static String printPosition;

    
    
    //##########################################################################
    //
    // Dialog messages
    //
    //##########################################################################

    /** String for the coach; first "Coach" command, then the coach watching message */ 
    public static String coachWatching;
    
    /** String for Dialog "Threshold value" */
    public static String threshold;

    /** String for delete dialogs */ 
    public static String idOkDelete;
    
    
    /** String for delete dialogs */
    public static String reallyDelete;
    
    /** String for "Auto-save panel" */ 
    public static String autoSavePanel;

    /** String for "Start transmission" */ 
    public static String startTransmission;

    /** String for "End transmission" */ 
    public static String endTransmission;
    
    /** String for "Auto-save script" */ 
    public static String autoSaveScript;
    
    /** String for the transmission file name */ 
    public static String transmitFileName;

    /** String for "Use Shredder Bases for tablebases" */ 
    public static String useShredderBases;

    /** String for "Path where SB can be found" */ 
    public static String pathToShredderBases;
    
    /** String for "Path where Nalimov files can be found" */ 
    public static String pathToNalimov;

    /** String for "Analogue clock" */ 
    public static String analogueClock;
    
    /** String for "Digital clock" */ 
    public static String digitalClock;

    /** String for "No clock" option. */ 
    public static String noClockOption;

    /** String for "Accept Resignation" */ 
    public static String acceptResignation;
    
    /** String for "Decline Resignation" */ 
    public static String declineResignation;

    /** String for "Histogram Window" */ 
    public static String histogramWindow;
    
    /** String for "Book set" */ 
    public static String bookSet;
    
    /** String for "PGN database set" */ 
    public static String pgnDbSet;
    
    /** String for "Shredder Bases set" */ 
    public static String shredderBasesSet;
    
    /** String for "Access to online tablebases" */ 
    public static String onlineTableBases;
    
    /** String for "Store engine evaluations" */
    public static String storeEngineEvals;
    
    /** String for "Engine may offer draw or resign" */
    public static String engineMayOfferDrawResign;
    
    /** String for "Register engine" */
    public static String registerEngine;
    
    /** String for "Register GUI" */
    public static String registerGui;
    
    /** String for the engine registration message */
    public static String engineRegister;
    
    /** String for the six-men tablebase limit */
    public static String egtbMax6;
    
    /** String for the wrong name message */    
    public static String wrongName;
    
    /** String for the hint in demo mode */    
    public static String hintForDemo;
    
    /** String for "White lost on time" */
    public static String timeoutWhite;
    
    /** String for "Black lost on time" */
    public static String timeoutBlack;
    
    /** String for "Book move" */
    public static String bookMove;
    
    /** String for "The last move was a mistake!" while in coach mode */ 
    public static String coachWasMistake;
    
    /** String for title of the coach window */    
    public static String coachTitle;
    
    /** String for "Ok, play that move" button */ 
    public static String coachPlay;
    
    /** String for "Take back that move" button */ 
    public static String coachTakeBack;
    
    /** String for "Remove all variants" */
    public static String removeAllVariants;
    
    /** String for clicking the Analyse command */
    public static String analyzeGameWarning;

    /** String for "Online chess" */ 
    public static String online; 
    
    
    //##########################################################################
    //
    // Controls
    //
    //##########################################################################
    
    /** String for "Clocks" tab */ 
    public static String clocks; 
    
    /** String for "Move list" tab */ 
    public static String moveList; 

    /** String for "Search info" tab */ 
    public static String searchInfo; 
    
    /** String for "Histogram" tab */ 
    public static String histogramTab; 
    
    
    //##########################################################################
    //
    // Internal components
    //
    //##########################################################################
    
    /** String for the "K" piece icon */ 
    public static String pieceK;
    
    /** String for the "Q" piece icon */ 
    public static String pieceQ;
    
    /** String for the "R" piece icon */ 
    public static String pieceR;
    
    /** String for the "B" piece icon */ 
    public static String pieceB;
    
    /** String for the "N" piece icon */ 
    public static String pieceN;
    
    /** String for the "P" piece icon */ 
    public static String pieceP;

    //##########################################################################
    //
    // Common strings (mainly option dialog)
    //
    //##########################################################################
    
    /** String for "OK" */ 
    public static String ok; 
    
    /** String for "Cancel" */ 
    public static String cancel;
    
    /** String for "Move sound" */ 
    public static String moveSound;
    
    /** String for "Coordinates" */ 
    public static String coordinate;
    
    /** String for "Path1" */ 
    public static String path1;
    
    /** String for "Path2" */ 
    public static String path2;
    
    /** String for "Path3" */ 
    public static String path3;

    /** String for "Path4" */ 
    public static String path4;
    
    /** String for "Path5" */ 
    public static String path5;

    /** String for "min" */ 
    public static String minutes;
    
    /** String for "sec" */ 
    public static String seconds;
    
    /** String for "inc" */ 
    public static String increment;
    
    /** String for "sec/move" */ 
    public static String secondsPerMove;
    
    /** String for "Human bonus" */ 
    public static String humanBonus;
    
    /** String for "Plies" */ 
    public static String plies;
    
    /** String for "Base time" */ 
    public static String baseTime;
    
    /** String for time control text 1 */ 
    public static String timeCtrl1;
    
    /** String for time control text 2 */ 
    public static String timeCtrl2;
    
    /** String for time control text 3 */ 
    public static String timeCtrl3;
    
    /** String for "All" */ 
    public static String all; 

    
    /** String for "moves in" */ 
    public static String movesIn;
    
    /** String for "h" */ 
    public static String hourShort;
    
    /** String for "min" */ 
    public static String minShort;
    
    /** String for "sec" */ 
    public static String secShort;  
    
    
    /** String for time control default 1 */ 
    public static String tcDef1;
    
    /** String for time control default 2 */ 
    public static String tcDef2;
    
    /** String for time control default 3 */ 
    public static String tcDef3;
    
    /** String for "Set blitz clocks" */ 
    public static String setBlitz;

    /** String for time control default 4 */ 
    public static String tcDef4;
    
    /** String for "Time per Move" */ 
    public static String timePerMove;
    
    /** String for time control default 5 */ 
    public static String tcDef5;
    
    /** String for time control default 6 */ 
    public static String tcDef6;
    
    /** String for "Search depth" */ 
    public static String searchDepth;    
    
    /** String for "Default time controls" window title */ 
    public static String timeControls;
    

    
    
    /** String for "File" menu header */ 
    public static String mpFileMenu;
    
    /** String for "New game" command */    
    public static String newGame;    
    
    /** String for "Input PGN files" command */    
    public static String importPgn;
    
    /** String for "Output PGN files" command */    
    public static String exportPgn;
    
    /** String for "Exit" command */    
    public static String exit;
    
    /** String for "Commands" header */ 
    public static String mpCommands ;
    
    /** String for "Start search" command */    
    public static String startSearch;
    
    /** String for "Human-human" command */    
    public static String humanHuman;
    
    /** String for "Set clocks..." command */    
    public static String setClocks;
    
    /** String for "EPD to clipboard" command */    
    public static String epdToClipboard;
    
    /** String for "PGN to clipboard" command */    
    public static String pgnToClipboard;
    
    /** String for "Edit PGN header" command */    
    public static String editPgnHeader;
    
    /** String for "Flip board" command */    
    public static String flipBoard;
    
    /** String for "Start engine analysis" command */    
    public static String analyse;
    
    /** String for "Get data from clipboard" command */    
    public static String dataFromClipboard;
    
    /** String for "Levels" header */ 
    public static String levelsMenu;
    
    /** String for "Setup position" command */ 
    public static String setupPosition;
    
    /** String for "Settings" command */    
    public static String settings;
    
    /** String for "Stop engine search" command */ 
    public static String stopSearch;

    
    
    
    /** String for "Take back all" toolbar text */    
    public static String takebackAll;    
    
    /** String for "Redo all" toolbar text */    
    public static String redoAll;    

    /** String for "Take back" toolbar text */    
    public static String takebackMove;    
    
    /** String for "Redo" toolbar text */    
    public static String redoMove;
    
    /** String for "Jadoube" toolbar text */    
    public static String jadoubeTt;    
    
    
    
    /** String for "Settings" dialog title */ 
    public static String settingsTitle;
    
    /** String for "Fast" */ 
    public static String fast;
    
    /** String for "Slow" */ 
    public static String slow;
    
    /** String for "Animation speed" */ 
    public static String animationSpeed;
    
    /** String for "Language" option */ 
    public static String languageOption;
    
    /** String for "Player" */ 
    public static String player;
    
    /** String for "Permanent brain" */ 
    public static String permanentBrain;
    
    /** String for "Show current line" */ 
    public static String showCurrLine;
    
    /** String for "Refutations" menu */ 
    public static String showRefutations;
    
    /** String for "Limit strength" */ 
    public static String limitStrength;
    
    /** String for "Book options" string for options dialog */ 
    public static String bookOptions;
    
    /** String for "Engine book on" */ 
    public static String engineBookOn;

    /** String for "Engine options" string for options dialog */ 
    public static String engineOptions;
    
    /** String for "extended" */ 
    public static String extended;
    
    
    
    
    /** String for "Set Clocks" dialog */ 
    public static String setClocksDialog;
    
    
    
    /** String for "White" string */ 
    public static String white;
    
    /** String for "Black" string */ 
    public static String black;

    
    /** String for "Castle" string */ 
    public static String castle;
    
    /** String for "O-O White" string */ 
    public static String whiteOO;
    
    /** String for "O-O-O White" string */ 
    public static String whiteOOO;
    
    /** String for "O-O Black" string */ 
    public static String blackOO;
    
    /** String for "O-O-O Black" string */ 
    public static String blackOOO;
    
    /** String for "Side to move" string */ 
    public static String sideToMove;
    
    /** String for "Clear board" string */ 
    public static String clearBoard;
    
    /** String for "Start position" string */ 
    public static String startPosition;

    /** String for "Current position" string */ 
    public static String currPosition;
    
    
    
    /** String for "Game data" of a PGN file */
    public static String gameData;
    
    /** String for a "move" */
    public static String move;
    
    /** String for "value" */
    public static String value;
    
    /** String for a "probability" */
    public static String prob;
    
    /** String for a "performance" */
    public static String performance;
    
    /** String for "year" */
    public static String year;
    
    /** String for "Clocks" menu */
    public static String clocksMenu;
    
    /** String for "Board" menu */
    public static String board;
    
    /** String for "Fast mouse input" menu option */
    public static String fastMouseInput;
    
    /** String for "Edit position" menu option */
    public static String editPosition;
    
    /** String for "comp-human match" menu option */
    public static String compHuman;
    
    /** String for "Move list" menu option */
    public static String moveListMenu;
    
    /** String for "Windows" menu */ 
    public static String mpWindows;

    /** String for "Help" menu */ 
    public static String mpHelp;
    
    /** String for "Dump edit" command */ 
    public static String dumpEdit;
    
    /** String for "Levels" menu */ 
    public static String mpLevels;
    
    /** String for "File" menu */ 
    public static String mpFile;
    
    /** String for "Hint" command */ 
    public static String hint;
    
    /** String for "Coach" command */ 
    public static String coachMenu;

    /** String for "Book moves" dialog menu title */ 
    public static String bookMoves;
    
    /** String for "Enter comments for:" dialog menu title */ 
    public static String enterComments;

    /** String for "Move up current line" command */ 
    public static String moveUpCurrLine;

    /** String for "Clear current line" command */ 
    public static String clearCurrLine;

    /** String for "Clear rest of line" command */ 
    public static String clearRestOfLine;

    /** String for "Enter a comment" command */ 
    public static String enterComment;

    /** String for "Clear all comments" command */ 
    public static String clearComments;
    
    
    /** String for "Position" */ 
    public static String position;

    /** String for "Move value" */ 
    public static String moveValue;

    /** String for "None" */ 
    public static String none;
    
    /** String for "ECO code" */ 
    public static String eco;
    
    /** String for "Date" */ 
    public static String date;
    

    
    /** String for "Opening book" button in dialog */     
    public static String openingBook;
    
    /** String for "WMCCC" */ 
    public static String wmcc;

    /** String for "Multiple WC" */ 
    public static String multipleWc;
    
    /** String for "Book by" */     
    public static String bookBy;

    /** String for "Graphics by" */     
    public static String graphicsBy;    

    /** String for "Online help by" */     
    public static String onlineHelpBy;    

    /** String for "Beta test by" */     
    public static String betaTestBy;    
    
    /** String for "Homepage" */ 
    public static String homePage;

    /** String for the homepage link */ 
    public static String homeLink;    
    
    /** String for "Language" */ 
    public static String language;
    
    
    
    
    /** String for "Play demo" */     
    public static String playDemo;       
    
    /** String for "Register" */ 
    public static String register;
    
    /** String for "Get code" button in register level dialog */ 
    public static String getCode;
    
    /** String for "Homepage" button */ 
    public static String homepage;
    
    /** String for "Toolbar tooltip texts" */ 
    public static String firstMove;   
    public static String nextMove;       
    public static String lastMove;       
    /**
     * Filled from JADOUBE, a different key from TTJadoube, which fills jadoubeTt.
     */
    public static String jadoube;       
    public static String previousMove;       

    
    
    /** String for "Weaker" */ 
    public static String weaker;
    
    /** String for "Stronger" */ 
    public static String stronger;

    
    
    /** String for "Event" string in new game dialog */ 
    public static String event;

    /** String for "Site" string in new game dialog */ 
    public static String site;
    
    /** String for "Round" string in new game dialog */ 
    public static String round;
    
    
    
    /** String for "Result" string on checkmate */ 
    public static String checkmate;
    
    /** String for "Result" string on stalemate */ 
    public static String resStalemate;
    
    /** String for "Result" string if there is a draw by 3 repetitions  */ 
    public static String resDraw3Rep;
    
    /** String for "Result" string if there is a draw by the 50 move rule  */ 
    public static String resDraw50;
    
    /** String for "Result" string if there is a draw by lack of mating material  */ 
    public static String resDrawLowMat;

    /** String for the sixth game-end message of GameEndMessages; no caller shows it */
    public static String messageType6;
    
    
    
    /** Strings for the 2D piece sets */ 
    public static String pieces2d1;
    /**
     * piecesAlpha and piecesMerida read PIECESALPHA and PIECESMERIDA rather than a numbered key.
     * The numbered CM_2DPIECES keys used are 1 and 5 through 10.
     */
    public static String piecesAlpha;
    public static String pieces2d5;
    public static String piecesMerida;
    public static String pieces2d6;
    public static String pieces2d7;
    public static String pieces2d8;
    public static String pieces2d9;
    public static String pieces2d10;
    
    /** Strings for the 3D boards */ 
    public static String board3d1;
    public static String board3d2;
    public static String board3d3;
    public static String board3d4;
    public static String board3d5;
    public static String board3d6;
    public static String board3d7;
    public static String board3d8;
    public static String board3d9;
    
    /** Strings for the board colours */ 
    public static String blue;
    public static String brown;
    public static String gray;
    public static String green;
    public static String red;
    public static String custom;
    
    
    
    
    /** String for "Standard" */ 
    public static String standard;
        
    /** String for "Best only" */ 
    public static String bestOnly;
          
    /** String for "Wide" */ 
    public static String wide;
        
    /** String for "Tournament" */ 
    public static String tournament;
    
    /** String for "Time" */ 
    public static String time;
        
    /** String for "Only move" */ 
    public static String onlyMove;
            
    /** String for "Zugzwang" */ 
    public static String zugzwang;
            
    /** String for "Unclear" */ 
    public static String unclear;
            
    /** String for "Better is" annotation */ 
    public static String betterIs;
            
    /** String for "With idea" annotation */ 
    public static String withIdea;
            
    /** String for "Novelty" annotation */ 
    public static String novelty;
            
    /** String for white has decisive advantage */ 
    public static String whiteHasDecisiveAdvantage;
    
    /** String for black has decisive advantage */ 
    public static String blackHasDecisiveAdvantage;
    
    /** String for white has moderate advantage */ 
    public static String whiteHasModerateAdvantage;
    
    /** String for black has moderate advantage */ 
    public static String blackHasModerateAdvantage;
    
    /** String for white has slight advantage */ 
    public static String whiteHasSlightAdvantage;
    
    /** String for black has slight advantage */ 
    public static String blackHasSlightAdvantage;
    
    /** String for equal chances */ 
    public static String equalChances;
    
    /** String for counterplay */         
    public static String counterplay;
    
    /** String for compensation for the sacrificed material */ 
    public static String compensation;
    
    /** String for an initiative */ 
    public static String initiative;
    
    /** String for an attack */ 
    public static String attack;
    
    /** String for "This move is good" */         
    public static String goodMove;
    
    /** String for "This move is excellent" */         
    public static String veryGoodMove;
    
    /** String for "This move is a mistake" */         
    public static String poorMove;
    
    /** String for "This move is a grave mistake" */         
    public static String veryPoorMove;
    
    /** String for "This move is speculative" */         
    public static String speculativeMove;
    
    /** String for "This move is doubtful" */         
    public static String questionableMove;
    
    
    
    
    /** String for "Hash table size" */         
    public static String hashSize;
    
    
    
    
    /** String for "Name" */         
    public static String registerName;
    
    /** String for "Code" */         
    public static String registerCode;
    
    
    
    
    /** String for the comment palette */
    public static String commentPalette;

    /** String for 'Insert game move into this line?' */
    public static String wantNewLine;

    
    
    /** String for the "Insert as new variant" dialog title */         
    public static String insertNewVariantTitle;
    
    /** String for "Yes" */
    public static String yes;

    /** String for "No" */
    public static String no;
    
    
    
    /** String for "White squares" */
    public static String whiteSquares;

    /** String for "Black squares" */
    public static String blackSquares;
    
    
    
    
    /** String for "New variant" */
    public static String newVariant;

    /** String for "New mainline" */
    public static String newMainline;

    /** String for "Overwrite" */
    public static String overwrite;
    
    
    
    
    /** String for "Number" */
    public static String number;

    
    
    
    /** String for "Changing the engine" */
    public static String changeEngine;

    /** String for "Choose UCI engine" */
    public static String chooseUciEngine;

    /** String for "Name of the engine:" */
    public static String engineName;

    /** String for "Name ... is not permitted." */
    public static String engineProtected;

    /** String for "Error" */
    public static String error;

    /** String for "Warning: engine ... exists." */
    public static String engineOverwrite;

    /** String for "Do you want to overwrite?" */
    public static String confirmOverwrite;
    
    
    
    /** String for "unknown" */
    public static String unknown;

    /** String for "Error when loading ..." */
    public static String errorLoadEngine;
    
    
    
    
    /** String for "Change a book" */
    public static String changeBook;
    
    /** String for "Show all games" */
    public static String showAllGames;
        
    
    
    /** String for the extra comment */
    public static String extraComment;
    
    /** String for the extra comment (RR) */
    public static String extraCommentRr;
    


    
    /** String for "Bring all windows to front" */
    public static String bringWindowsToFront;
    
    /** String for "Variants" */
    public static String variants;

    /** String for "Choose variant" */
    public static String chooseVariant;
    
    /** String for the language change message */
    public static String languageChangeMessage;
    
    /** String for "Change language" */
    public static String languageChangeTitle;
    
    /** String for "Load next game" */
    public static String loadNextGame;
    
    /** String for "About" */
    public static String about;
    
    
    /** String for "Play internet games" */
    public static String internet;


    
    
    /** String for "Depth" */
    public static String depth;
    
    /** String for "Score" */
    public static String score;
    
    /** String for "kNodes/second" */
    public static String knodesPerSecond;
    
    /** String for "Ponder move" */
    public static String ponderMove;
    
    /** String for the "program not complete" error */
    public static String programNotCompleteError;
    
    /** String for "Change database"*/
    public static String changeDatabase;
    
    /** String for "Current database"*/
    public static String currentDatabase;
    
    /** String for "Append current game to the file"*/
    public static String appendToCurrentDatabase;
    
    /** String for "Append current game to another file"*/
    public static String appendToAnotherDatabase;
    
    /** String for "Create new file for current game"*/
    public static String newDatabase;
    
    /** String for "Replace the current game with another one"*/
    public static String replaceCurrentGame;
    
    /** String for "Error while saving game to database file!"*/
    public static String errorOnGameSave;
    
    /** String for "Choose database file:"*/
    public static String chooseDatabase;
    
    /** String for "Please wait..."*/
    public static String loadApplication;
    
    /** String for the wrong registration code message */
    public static String wrongCode;

    
    /** String for "Day" */
    public static String day;
    
    /** String for "Feature not available in demo mode."*/
    public static String featureNotAvailable;
    
    /** String for the text shown when not in demo mode */         
    public static String nonDemoText;
    
    /** String for the text shown in demo mode */
    public static String demoText;
    
    
    /** String for the demo period having expired */
    public static String demoOver;
    
    
    /** String for the request to register */
    public static String pleaseRegister;
    
    /** String for "This GUI is registered."*/
    public static String registerGuiOk;
        
    

    
    
    //##########################################################################
    //
    // Further strings
    //
    //##########################################################################
    
    public static String mpMode;
    public static String engineExtended;
    public static String registerDot;
    public static String levelsDot;
    public static String aboutBlitzWm;
    public static String aboutProgrammer;
    public static String registrationDialogTitle;
    public static String levelDialogTitle;
    public static String showArrows;
    public static String stopClock;
    public static String standardOptions;
    public static String showLegals;
    public static String engineWindow;
    public static String ablage;
    public static String engine;
    public static String tableBases;
    public static String restoreWindowsStandard;
    public static String restoreWindowsSmall;
    public static String restoreWindowsLarge;
    public static String restoreWindowsHuge;
    public static String filter;
    /** String for the "Add filter" button of the game filter dialog */
    public static String addFilter;
    /** String for the "Remove filter" button of the game filter dialog */
    public static String removeFilter;
    public static String more;
    public static String less;
    public static String whiteOrBlack;
    public static String exactly;
    public static String startsWith;
    public static String contains;
    public static String similar;
    public static String fromYear;
    public static String untilYear;
    public static String aroundYear;
    public static String is;
    public static String isNot;
    public static String result;
    public static String clipboard;
    public static String reading;
    public static String showThreat;
    public static String saveAsNewEngine;
    public static String showLines;
    public static String showSheet;
    public static String engineNotRegistered;
    public static String lowPriorityEngine;
    public static String analyseMore;
    public static String analyseLess;
    public static String moveSpeech;
    public static String checkForUpdates;
    public static String updateError;
    public static String showPieceNames;

    /** Strings for the playing strength levels */
    public static String strengthNone;
    /**
     * Each level reads its own J_STRENGTH_ key; a level missing from the file leaves only that
     * field without text.
     */
    public static String strengthBeginner;
    public static String strengthIntermediate;
    public static String strengthCasual;
    public static String strengthAdvanced;
    public static String strengthExperienced;
    public static String strengthClub;
    public static String strengthStrongClub;
    public static String strengthTournament;
    public static String strengthExpert;
    public static String strengthMaster;
    public static String strengthInternationalMaster;
    public static String strengthGrandmaster;

    public static String windowTitleHistogramAndPieces;
    public static String autoAdjustElo;
    public static String ratingDialogTitle;
    public static String deleteLabel;
    public static String ratingYourLevel;
    public static String ratingYourElo;
    public static String ratingMenuItem;
    public static String reallyDeleteRatings;
    public static String engineTooltip;
    public static String gameCanBeRated;
    public static String histogram;
    public static String capturedPieces;
    public static String gameWasVollePulle;
    public static String neverAgain;
    public static String eloNoChange;
    public static String eloIncrease;
    public static String eloDecrease;
    public static String closeBoard;
    
    
    
    
    /**
     * Stays null until the static initializer has finished loading the texts.
     */
    private static Vector registry;

    // Loading the messages happens while the class is initialised.
    static {
        // Creating the instance is what loads the texts, and the instance itself is discarded.
        // Every static text field stays null until this constructor returns. The first read of any
        // static field of Messages triggers this block.
        new Messages();
        // Assigned only after the constructor has finished, so registry is still null while the
        // texts load.
        registry = new Vector<>();
    }

    /**
     * Runs once, from the static initializer only. It picks a language name: first the stored
     * option, then the system locale if none is stored, then the available files if the chosen
     * name has none. It then loads messages/<name>.msg, and its only lasting effect is on the
     * static fields.
     */
    private Messages() {
        String lang = AppConfig.options.getLanguage();

        // An empty stored language means none has been chosen yet, and only then is the system
        // locale consulted. A value made only of spaces is not empty and goes straight to the
        // availability check below.
        if (lang.length() < 1) {
            // Locale.getLanguage returns a lowercase ISO 639 code such as "de" or "fr". Every code
            // other than the five handled below falls through to English.
            lang = Locale.getDefault().getLanguage();

            // The names set here must match the base names of the files in the messages directory
            // exactly, written without accents. If they differ, the availability check below will
            // not find them and the fallback order applies.
            if (lang.equals("de")) 
                lang = "Deutsch" ;
            else if (lang.equals("fr")) {
                lang = "Francais";
            }
            else if (lang.equals("es")) {
                lang =  "Espanol";
            }
            else if (lang.equals("it")) 
                lang = "Italiano";
            else if (lang.equals("nl")) 
                lang = "Nederlands";
            else 
                lang =  "English";

            // Stored and saved at once, so the next start reads a non-empty language and skips the
            // locale mapping.
            AppConfig.options.setLanguage(lang);
            AppConfig.options.saveOptions();
        }

        // Read back from the options, so both the locale branch and the stored-value branch
        // continue from the same source.
        lang = AppConfig.options.getLanguage();
        String[] available = availableLanguages();

        // With no language files at all there is nothing to fall back to. Because this runs inside
        // the static initializer, the first use of Messages fails with
        // ExceptionInInitializerError. Every later use then fails with NoClassDefFoundError.
        if (available.length == 0) {
            throw new RuntimeException("Language file missing");
        }

        boolean hit = false;
        boolean germanAvailable = false;
        boolean englishAvailable = false;

        // The match is exact and case-sensitive: a stored "english" does not match a file named
        // English.msg.
        for(String avLang : available) {
            if (avLang.equals(lang)) 
                hit = true;
            if (avLang.equals("Deutsch")) 
                germanAvailable = true;
            if (avLang.equals("English")) 
                englishAvailable = true;
        }

        // Fallback order when the stored language has no file: English, then Deutsch, then
        // whichever name availableLanguages returned first. The order of that last choice depends
        // on File.listFiles, which does not define one.
        if (!hit) {
            if (englishAvailable)
                lang = "English";
            else if (germanAvailable)
                lang = "Deutsch";
            else 
                lang = available[0];
            
            // Only set in the options here. Unlike the locale branch above, saveOptions is not
            // called on this path.
            AppConfig.options.setLanguage(lang);
        }

        // This path and the directory listed in availableLanguages are both relative. They resolve
        // against the working directory, so the program has to be started from the directory that
        // contains "messages".
        loadMessageFile("messages" + File.separator + lang + ".msg");
    }

    /**
     * Returns the language names that have a file in the messages directory, with the extension
     * cut off. The array is in the order listFiles produced and is not sorted. The constructor
     * relies on these names matching the stored language exactly.
     */
    static public String []availableLanguages() {
        // Relative to the working directory. File.listFiles returns null when the directory does
        // not exist or cannot be read, so the directory must be present.
        File dir = new File("messages");
        File files[] = dir.listFiles(new MsgFileFilter());
        String[] lang = new String[files.length];

        for(int i = 0; i < files.length; i++) {
            lang[i] = files[i].getName();
            // Cuts the name at the first dot. "Deutsch.msg" gives "Deutsch", but "pt.BR.msg" would
            // give "pt", and the constructor would then open messages/pt.msg. Language file names
            // therefore need exactly one dot; a name with none makes substring throw.
            lang[i] = lang[i].substring(0, lang[i].indexOf("."));
        }

        return(lang);
    }

    private void loadMessageFile(String fn) {
        // Collects the key/value pairs read from the file. The same table is passed to
        // assignStrings whether or not reading succeeded.
        Hashtable b = new MessageTable(this);

        try {
            // FileReader decodes with the default charset, so the .msg files must be stored in
            // that charset. Otherwise accented letters in translations come out wrong.
            BufferedReader in = new BufferedReader(new FileReader(fn));

            while(in.ready()) {
                String line = in.readLine();

                // Trimming allows indented lines, and indented comment lines too, since the '#'
                // check runs on the trimmed text.
                line = line.trim();

                // Lines shorter than two characters after trimming count as blank. No valid entry
                // can be that short anyway, since it needs at least a key, a comma and two quotes.
                if (line.length() < 2) 
                    continue;
                if (line.startsWith("#")) 
                    continue;

                int pos;
                String name;

                pos = line.indexOf(",");

                // A line without a comma, or one starting with a comma (which would give an empty
                // key), is skipped.
                if (pos <= 0) 
                    continue;

                // The key is everything before the first comma, taken exactly as written. A space
                // before the comma becomes part of the key, and the lookup in assignStrings will
                // then not match. Example: the line M_EXIT, "E&xit" gives key "M_EXIT" and value
                // "Exit".
                name = line.substring(0, pos);
                // Looks for the opening quote from the comma onward, so any text between the comma
                // and the quote is ignored. Because the search starts past column 0, the test
                // below can only be true when no quote is found. In that case the line is dropped.
                pos = line.indexOf("\"", pos);

                if (pos <= 0) 
                    continue;

                line = line.substring(pos + 1);
                // The value ends at the next double quote. A translated text therefore cannot
                // contain a quote character, and anything after the closing quote is ignored.
                pos = line.indexOf("\"");

                // Here 0 is accepted: a closing quote right after the opening one yields an empty
                // value, which still reaches put as an empty string. Only a line with no closing
                // quote at all is dropped.
                if (pos < 0) 
                    continue;

                line = line.substring(0, pos);
                // Every ampersand is removed, including ones meant to be shown. "E&xit" becomes
                // "Exit" and "Q&&A" becomes "QA". The pattern has no regex special characters, so
                // this is a plain literal removal.
                line = line.replaceAll("&", "");
                pos = line.indexOf("\\");

                // A backslash cuts the value only when it is past the first character and the
                // value has no backslash-n pair anywhere. For example, "Save\as" becomes "Save".
                // "One\nTwo\tab" is kept whole: its backslash-n pair becomes a line break and the
                // backslash-t stays as typed. A value that starts with a backslash is never cut.
                if (pos > 0) {
                    if (line.indexOf("\\n") < 0) 
                        line = line.substring(0, pos);
                }
                // Turns each two-character backslash-n pair into a real newline character. Each
                // pass searches again from the start, so "A\nB\nC" takes two passes and gives
                // three lines of text.
                while(line.indexOf("\\n") >= 0) {
                    pos = line.indexOf("\\n");
                    line = line.substring(0, pos) + "\n" +line.substring(pos+2);
                }

                b.put(name, line);
            }

            in.close();
        }
        catch (Exception e) {
            // Any exception while opening or reading is only logged, including a missing language
            // file. Loading then carries on to assignStrings with whatever entries were read
            // before the failure.
            Log.printError(e);
        }

        // Sits outside the try block, so it runs even when the file could not be read. A missing
        // or broken language file therefore does not stop class initialization; the fields are
        // simply assigned from a partial or empty table.
        assignStrings(b);
    }

    
    /**
     * Copies each entry into its public field by exact key name. Several fields share one key:
     * Clocks, Movelist, MP_LEVELS, MP_FILE and M_COACH. Some keys differ only in letter case and
     * are looked up separately, such as D_HOMEPAGE and D_Homepage, or Histogram and HISTOGRAM. A
     * key missing from the file leaves its field with whatever get returns for an absent key.
     * Nothing here substitutes a default text.
     */
    private void assignStrings(Hashtable b) {
        both = (String) b.get("D_Both");
        resign = (String) b.get("M_RESIGN");
        offerDraw = (String) b.get("M_OFFERDRAW");
        offerDrawPrompt = (String) b.get("OfferDraw");
        analyseGame = (String) b.get("M_ANALYSEGAME");
        compComp = (String) b.get("M_COMPCOMP");
        oppResigns = (String) b.get("OppResigns");
        okDraw = (String) b.get("OKDraw");
        noDraw = (String) b.get("NODraw");
        iResign = (String) b.get("IResign");
        printPgn = (String) b.get("M_PRINTPGN");
        printPosition = (String) b.get("M_PrintPosition");
        // Overwritten further down by J_COACHWATCHING, so the value read here never survives this
        // method.
        coachWatching = (String) b.get("M_COACH");
        threshold = (String) b.get("D_Threshold");
        idOkDelete = (String) b.get("IDOKDELETE");
        reallyDelete = (String) b.get("ReallyDelete");
        autoSavePanel = (String) b.get("J_AUTOSAVEPANEL");
        startTransmission = (String) b.get("J_STARTTRANSMISSION");
        endTransmission = (String) b.get("J_ENDTRANSMISSION");
        autoSaveScript = (String) b.get("J_AUTOSAVESCRIPT");
        transmitFileName = (String) b.get("J_TRANSMITFILENAME");
        useShredderBases = (String) b.get("J_USESHREDDERBASES");
        pathToShredderBases = (String) b.get("J_PATHTOSHREDDERBASES");
        pathToNalimov = (String) b.get("J_PATHTONALIMOV");
        analogueClock = (String) b.get("J_ANALOGUECLOCK");
        digitalClock = (String) b.get("J_DIGITALCLOCK");
        noClockOption = (String) b.get("J_NOCLOCK");
        acceptResignation = (String) b.get("J_ACCEPTRESIGNATION");
        declineResignation = (String) b.get("J_DECLINERESIGNATION");
        histogramWindow = (String) b.get("J_HISTOGRAMWINDOW");
        bookSet = (String) b.get("J_BOOKSET");
        pgnDbSet = (String) b.get("J_PGNDBSET");
        shredderBasesSet = (String) b.get("J_SHREDDERBASESSET");
        onlineTableBases = (String) b.get("J_ONLINETABLEBASES");
        storeEngineEvals = (String) b.get("J_STOREENGINEEVALS");
        engineMayOfferDrawResign = (String) b.get("J_ENGINEMAYOFFERDRAWRESIGN");
        registerEngine = (String) b.get("J_REGISTERENGINE");
        registerGui = (String) b.get("J_REGISTERGUI");
        engineRegister = (String) b.get("J_ENGINEREGISTER");
        egtbMax6 = (String) b.get("J_EGTBMAX6");
        wrongName = (String) b.get("J_WRONGNAME");
        hintForDemo = (String) b.get("J_HINTFORDEMO");
        timeoutWhite = (String) b.get("J_TIMEOUTWHITE");
        timeoutBlack = (String) b.get("J_TIMEOUTBLACK");
        bookMove = (String) b.get("J_BOOKMOVE");
        // This second assignment replaces the M_COACH text stored in coachWatching a few dozen
        // lines earlier. After loading, coachWatching therefore always holds the J_COACHWATCHING
        // entry, and the M_COACH text is reachable only through coachMenu. Reordering or removing
        // either line changes what coachWatching ends up with.
        coachWatching = (String) b.get("J_COACHWATCHING");
        coachWasMistake = (String) b.get("J_COACHWASMISTAKE");
        coachTitle = (String) b.get("J_COACHTITLE");
        coachPlay = (String) b.get("J_COACHPLAY");
        coachTakeBack = (String) b.get("J_COACHTAKEBACK");
        removeAllVariants = (String) b.get("J_REMOVEALLVARIANTS");
        analyzeGameWarning = (String) b.get("J_ANALYZEGAMEWARNING");
        online = (String) b.get("J_ONLINE");
        clocks = (String) b.get("Clocks");
        moveList = (String) b.get("Movelist");
        searchInfo = (String) b.get("Searchinfo");
        histogramTab = (String) b.get("Histogram");
        pieceK = (String) b.get("PieceK");
        pieceQ = (String) b.get("PieceQ");
        pieceR = (String) b.get("PieceR");
        pieceB = (String) b.get("PieceB");
        pieceN = (String) b.get("PieceN");
        pieceP = (String) b.get("PieceP");
        ok = (String) b.get("D_OK");
        cancel = (String) b.get("D_Cancel");
        moveSound = (String) b.get("D_MoveSound");
        coordinate = (String) b.get("D_Coordinate");
        path1 = (String) b.get("D_Path1");
        path2 = (String) b.get("D_Path2");
        path3 = (String) b.get("D_Path3");
        path4 = (String) b.get("D_Path4");
        path5 = (String) b.get("D_Path5");
        minutes = (String) b.get("D_Minutes");
        seconds = (String) b.get("D_Seconds");
        increment = (String) b.get("D_Increment");
        secondsPerMove = (String) b.get("D_SecondsPerMove");
        humanBonus = (String) b.get("D_HumanBonus");
        plies = (String) b.get("D_Plies");
        baseTime = (String) b.get("D_BaseTime");
        timeCtrl1 = (String) b.get("D_TimeCtrl1");
        timeCtrl2 = (String) b.get("D_TimeCtrl2");
        timeCtrl3 = (String) b.get("D_TimeCtrl3");        
        all = (String) b.get("D_All");
        movesIn = (String) b.get("D_MovesIn");
        hourShort = (String) b.get("D_HourShort");
        minShort = (String) b.get("D_MinShort");
        secShort = (String) b.get("D_SecShort");
        tcDef1 = (String) b.get("D_TCDef1");
        tcDef2 = (String) b.get("D_TCDef2");
        tcDef3 = (String) b.get("D_TCDef3");
        tcDef4 = (String) b.get("D_TCDef4");
        tcDef5 = (String) b.get("D_TCDef5");
        tcDef6 = (String) b.get("D_TCDef6");
        setBlitz = (String) b.get("D_SetBlitz");
        timePerMove = (String) b.get("D_TimePerMove");
        searchDepth = (String) b.get("D_SearchDepth");
        timeControls = (String) b.get("D_TimeControls");
        
        mpFileMenu = (String) b.get("MP_FILE");
        newGame = (String) b.get("M_NEWGAME");
        importPgn = (String) b.get("M_IMPORTPGN");
        exportPgn = (String) b.get("M_EXPORTPGN");
        exit = (String) b.get("M_EXIT");
        mpCommands = (String) b.get("MP_COMMANDS");
        startSearch = (String) b.get("M_STARTSEARCH");
        humanHuman = (String) b.get("M_HUMANHUMAN");
        setClocks = (String) b.get("CM_SETCLOCKS");
        epdToClipboard = (String) b.get("CM_EPDTOCLIPBOARD");
        pgnToClipboard = (String) b.get("CM_PGNTOCLIPBOARD");
        editPgnHeader = (String) b.get("M_EDITPGNHEADER");
        flipBoard = (String) b.get("CM_FLIPBOARD");
        analyse = (String) b.get("M_ANALYSE");
        dataFromClipboard = (String) b.get("M_DATAFROMCLIPBOARD");
        levelsMenu = (String) b.get("MP_LEVELS");
        setupPosition = (String) b.get("M_SETUPPOSITION");
        settings = (String) b.get("M_SETTINGS");
        stopSearch = (String) b.get("M_STOPSEARCH");
        takebackAll = (String) b.get("TTTakebackAll");
        redoAll = (String) b.get("TTRedoAll");
        takebackMove = (String) b.get("TTTakebackMove");
        redoMove = (String) b.get("TTRedoMove");
        jadoubeTt = (String) b.get("TTJadoube");
        settingsTitle = (String) b.get("D_Settings");
        fast = (String) b.get("D_Fast");
        slow = (String) b.get("D_Slow");
        animationSpeed = (String) b.get("D_AnimationSpeed");
        languageOption = (String) b.get("D_Language");
        player = (String) b.get("Player");
        permanentBrain = (String) b.get("D_PermanentBrain");
        showCurrLine = (String) b.get("D_ShowCurrLine");
        showRefutations = (String) b.get("CM_MWSHOWREFUTATIONS");
        limitStrength = (String) b.get("D_LimitStrength");
        bookOptions = (String) b.get("D_BookOptions");
        engineBookOn = (String) b.get("D_EngineBookOn");
        engineOptions = (String) b.get("D_EngineOptions");
        extended = (String) b.get("D_Extended");
        setClocksDialog = (String) b.get("D_SetClocks");
        white = (String) b.get("D_White");
        black = (String) b.get("D_Black");
        castle = (String) b.get("D_Castle");
        whiteOO = (String) b.get("D_WhiteOO");
        whiteOOO = (String) b.get("D_WhiteOOO");
        blackOO = (String) b.get("D_BlackOO");
        blackOOO = (String) b.get("D_BlackOOO");
        sideToMove = (String) b.get("D_SideToMove");
        clearBoard = (String) b.get("D_ClearBoard");
        startPosition = (String) b.get("D_StartPosition");
        currPosition = (String) b.get("D_CurrPosition");
        gameData = (String) b.get("GameData");
        move = (String) b.get("Move");
        value = (String) b.get("Value");
        prob = (String) b.get("Prob");
        performance = (String) b.get("Performance");
        year = (String) b.get("Year");
        // Same "Clocks" key as clocks above, so both fields always hold the same text.
        clocksMenu = (String) b.get("Clocks");
        board = (String) b.get("Board");
        fastMouseInput = (String) b.get("D_FastMouseInput");
        editPosition = (String) b.get("D_EditPosition");
        compHuman = (String) b.get("M_COMPHUMAN");
        // Same "Movelist" key as moveList above.
        moveListMenu = (String) b.get("Movelist");
        mpWindows = (String) b.get("MP_WINDOWS");
        mpHelp = (String) b.get("MP_HELP");
        dumpEdit = (String) b.get("CM_DUMPEDIT");
        // Same MP_LEVELS key as levelsMenu above.
        mpLevels = (String) b.get("MP_LEVELS");
        // Same MP_FILE key as mpFileMenu above.
        mpFile = (String) b.get("MP_FILE");
        hint = (String) b.get("M_HINT");
        // M_COACH also fed coachWatching earlier, but that value was replaced; this field is the
        // only place the M_COACH text remains.
        coachMenu = (String) b.get("M_COACH");
        bookMoves = (String) b.get("Bookmoves");
        enterComments = (String) b.get("D_EnterComments");
        moveUpCurrLine = (String) b.get("CM_MOVEUPCURRLINE");
        clearCurrLine = (String) b.get("CM_CLEARCURRLINE");
        clearRestOfLine = (String) b.get("CM_CLEARRESTOFLINE");
        enterComment = (String) b.get("CM_ENTERCOMMENT");
        clearComments = (String) b.get("CM_CLEARCOMMENTS");
        position = (String) b.get("D_Position");
        moveValue = (String) b.get("D_MoveValue");
        none = (String) b.get("D_None");
        eco = (String) b.get("D_ECO");
        date = (String) b.get("D_Date");
        openingBook = (String) b.get("D_OpeningBook");
        wmcc = (String) b.get("D_WMCCC");
        multipleWc = (String) b.get("D_MultipleWC");
        bookBy = (String) b.get("D_BOOKBY");
        graphicsBy = (String) b.get("D_GRAPHICSBY");
        onlineHelpBy = (String) b.get("D_ONLINEHELPBY");
        betaTestBy = (String) b.get("D_BETATESTBY");
        homePage = (String) b.get("D_HOMEPAGE");
        homeLink = (String) b.get("D_HOMELINK");
        language = (String) b.get("Language");
        playDemo = (String) b.get("D_PlayDemo");
        register = (String) b.get("D_Register");
        getCode = (String) b.get("D_GETCODE");
        // D_Homepage differs from D_HOMEPAGE (used for homePage) only in case. The parser keeps
        // key names exactly, so the file needs both entries.
        homepage = (String) b.get("D_Homepage");
        firstMove = (String) b.get("FIRSTMOVE");
        nextMove = (String) b.get("NEXTMOVE");
        lastMove = (String) b.get("LASTMOVE");
        jadoube = (String) b.get("JADOUBE");
        previousMove = (String) b.get("PREVIOUSMOVE");
        weaker = (String) b.get("D_Weaker");
        stronger = (String) b.get("D_Stronger");
        event = (String) b.get("D_Event");
        site = (String) b.get("D_Site");
        round = (String) b.get("D_Round");
        checkmate = (String) b.get("CHECKMATE");
        resStalemate = (String) b.get("ResStalemate");
        resDraw3Rep = (String) b.get("ResDraw3Rep");
        resDraw50 = (String) b.get("ResDraw50");
        resDrawLowMat = (String) b.get("ResDrawLowMat");
        messageType6 = (String) b.get("MessageType6");
        pieces2d1 = (String) b.get("CM_2DPIECES1");
        piecesAlpha = (String) b.get("PIECESALPHA");
        pieces2d5 = (String) b.get("CM_2DPIECES5");
        piecesMerida = (String) b.get("PIECESMERIDA");
        pieces2d6 = (String) b.get("CM_2DPIECES6");
        pieces2d7 = (String) b.get("CM_2DPIECES7");
        pieces2d8 = (String) b.get("CM_2DPIECES8");
        pieces2d9 = (String) b.get("CM_2DPIECES9");
        pieces2d10 = (String) b.get("CM_2DPIECES10");
        board3d1 = (String) b.get("CM_3DBOARD1");
        board3d2 = (String) b.get("CM_3DBOARD2");
        board3d3 = (String) b.get("CM_3DBOARD3");
        board3d4 = (String) b.get("CM_3DBOARD4");
        board3d5 = (String) b.get("CM_3DBOARD5");
        board3d6 = (String) b.get("CM_3DBOARD6");
        board3d7 = (String) b.get("CM_3DBOARD7");
        board3d8 = (String) b.get("CM_3DBOARD8");
        board3d9 = (String) b.get("CM_3DBOARD9");
        blue = (String) b.get("BLUE");
        brown = (String) b.get("BROWN");
        gray = (String) b.get("GRAY");
        green = (String) b.get("GREEN");
        red = (String) b.get("RED");
        custom = (String) b.get("CUSTOM");
        time = (String) b.get("D_Time");
        onlyMove = (String) b.get("D_OnlyMove");
        zugzwang = (String) b.get("D_Zugzwang");
        unclear = (String) b.get("D_Unclear");
        betterIs = (String) b.get("D_BetterIs");
        withIdea = (String) b.get("D_WithIdea");
        novelty = (String) b.get("D_Novelty");       
        
        whiteHasDecisiveAdvantage = (String) b.get("WHITEHASDECISIVEADVANTAGE");
        blackHasDecisiveAdvantage = (String) b.get("BLACKHASDECISIVEADVANTAGE");
        whiteHasModerateAdvantage = (String) b.get("WHITEHASMODERATEADVANTAGE");
        blackHasModerateAdvantage = (String) b.get("BLACKHASMODERATEADVANTAGE");
        whiteHasSlightAdvantage = (String) b.get("WHITEHASSLIGHTADVANTAGE");
        blackHasSlightAdvantage = (String) b.get("BLACKHASSLIGHTADVANTAGE");
        equalChances = (String) b.get("EQUALCHANCES");
        counterplay = (String) b.get("COUNTERPLAY");
        compensation = (String) b.get("COMPENSATION");
        initiative = (String) b.get("INITIATIVE");
        attack = (String) b.get("ATTACK");
        
        goodMove = (String) b.get("GOODMOVE");
        veryGoodMove = (String) b.get("VERYGOODMOVE");
        poorMove = (String) b.get("POORMOVE");
        veryPoorMove = (String) b.get("VERYPOORMOVE");
        speculativeMove = (String) b.get("SPECULATIVEMOVE");
        questionableMove = (String) b.get("QUESTIONABLEMOVE");
        
        hashSize = (String) b.get("D_HashSize");
        
        registerName = (String) b.get("D_RegisterName");
        registerCode = (String) b.get("D_RegisterCode"); 
        
        wantNewLine = (String) b.get("WantNewLine"); 
        standard = (String) b.get("D_Standard");
        bestOnly = (String) b.get("D_BestOnly");
        wide = (String) b.get("D_Wide");
        tournament = (String) b.get("D_Tournament");
        about = (String) b.get("M_ABOUT");
        internet = (String) b.get("M_INTERNET");
        
        standardOptions = (String) b.get("STANDARDOPTIONS");     
        
        registrationDialogTitle = (String) b.get("REGISTRATIONDIALOGTITLE");     
        levelDialogTitle = (String) b.get("LEVELDIALOGTITLE");     
        showArrows = (String) b.get("SHOWARROWS");     
        stopClock = (String) b.get("STOPCLOCK");     
        showLegals = (String) b.get("SHOWLEGALS");     
        engineWindow = (String) b.get("ENGINEWINDOW");     
        ablage = (String) b.get("ABLAGE");     
        engine = (String) b.get("ENGINE");
        tableBases = (String) b.get("TABLEBASES");     
        restoreWindowsStandard = (String) b.get("RESTOREWINDOWSSTANDARD");     
        restoreWindowsSmall = (String) b.get("RESTOREWINDOWSSMALL");     
        restoreWindowsLarge = (String) b.get("RESTOREWINDOWSLARGE");     
        restoreWindowsHuge = (String) b.get("RESTOREWINDOWSHUGE");     
        filter = (String) b.get("FILTER");     
        addFilter = (String) b.get("ADDFILTER");
        removeFilter = (String) b.get("REMOVEFILTER");
        more = (String) b.get("MORE");     
        less = (String) b.get("LESS");     
        whiteOrBlack = (String) b.get("WHITEORBLACK");     
        exactly = (String) b.get("EXACTLY");     
        startsWith = (String) b.get("STARTSWITH");     
        contains = (String) b.get("CONTAINS");     
        similar = (String) b.get("SIMILAR");     
        fromYear = (String) b.get("FROMYEAR");     
        untilYear = (String) b.get("UNTILYEAR");     
        aroundYear = (String) b.get("AROUNDYEAR");     
        is = (String) b.get("IS");     
        isNot = (String) b.get("ISNOT");     
        result = (String) b.get("RESULT");     
        clipboard = (String) b.get("CLIPBOARD");     
        reading = (String) b.get("READING");     
        showThreat = (String) b.get("SHOWTHREAT");
        commentPalette = (String) b.get("COMMENTPALETTE");
        insertNewVariantTitle = (String) b.get("INSERTNEWVARIANTTITLE");
        yes = (String) b.get("YES");
        no = (String) b.get("NO");
        whiteSquares = (String) b.get("WHITESQUARES");
        blackSquares = (String) b.get("BLACKSQUARES");
        newVariant = (String) b.get("NEWVARIANT");
        newMainline = (String) b.get("NEWMAINLINE");
        overwrite = (String) b.get("OVERWRITE");
        number = (String) b.get("NUMBER");
        saveAsNewEngine = (String) b.get("SAVEASNEWENGINE");
        changeEngine = (String) b.get("CHANGEENGINE");
        chooseUciEngine = (String) b.get("CHOOSEUCIENGINE");
        engineName = (String) b.get("ENGINENAME");
        engineProtected = (String) b.get("ENGINEPROTECTED");
        error = (String) b.get("ERROR");
        engineOverwrite = (String) b.get("ENGINEOVERWRITE");
        confirmOverwrite = (String) b.get("CONFIRMOVERWRITE");
        unknown = (String) b.get("UNKNOWN");
        errorLoadEngine = (String) b.get("ERRORLOADENGINE");
        changeBook = (String) b.get("CHANGEBOOK");
        showAllGames = (String) b.get("SHOWALLGAMES");
        extraComment = (String) b.get("EXTRACOMMENT");
        extraCommentRr = (String) b.get("EXTRACOMMENTRR");
 
        bringWindowsToFront = (String) b.get("BRINGWINDOWSTOFRONT");
        variants = (String) b.get("VARIANTS");
        chooseVariant = (String) b.get("CHOOSEVARIANT");
        languageChangeMessage = (String) b.get("LANGUAGECHANGEMESSAGE");
        languageChangeTitle = (String) b.get("LANGUAGECHANGETITLE");
        loadNextGame = (String) b.get("LOADNEXTGAME");

        depth = (String) b.get("DEPTH");
        score = (String) b.get("SCORE");
        knodesPerSecond = (String) b.get("KNODESPERSECOND");
        ponderMove = (String) b.get("PONDERMOVE");       
        programNotCompleteError = (String) b.get("PROGRAMNOTCOMPLETEERROR");
        
        changeDatabase = (String) b.get("CHANGEDATABASE");
        currentDatabase = (String) b.get("CURRENTDATABASE");
        appendToCurrentDatabase = (String) b.get("APPENDTOCURRENTDATABASE");
        appendToAnotherDatabase = (String) b.get("APPENDTOANOTHERDATABASE");        
        newDatabase = (String) b.get("NEWDATABASE");        
        replaceCurrentGame = (String) b.get("REPLACECURRENTGAME");        
        errorOnGameSave = (String) b.get("ERRORONGAMESAVE");              
        chooseDatabase = (String) b.get("CHOOSEDATABASE");               
        loadApplication = (String) b.get("LOADAPPLICATION"); 
        day = (String) b.get("DAY"); 
        wrongCode = (String) b.get("WRONGCODE");
        nonDemoText = (String) b.get("NONDEMOTEXT");
        demoText = (String) b.get("DEMOTEXT");
        demoOver = (String) b.get("DEMOOVER");
        featureNotAvailable = (String) b.get("FeatureNotAvailable");
        pleaseRegister = (String) b.get("PleaseRegister");
        registerGuiOk = (String) b.get("D_RegisterGUIok");
               
        mpMode = (String) b.get("MP_MODE");
        engineExtended = (String) b.get("ENGINEEXTENDED");
        registerDot = (String) b.get("REGISTERDOT");
        levelsDot = (String) b.get("LEVELSDOT");
        aboutBlitzWm = (String) b.get("ABOUTBLITZWM");
        aboutProgrammer = (String) b.get("ABOUTPROGRAMMER");
                
        showLines = (String) b.get("SHOWLINES");
        showSheet = (String) b.get("SHOWSHEET");
                       
        engineNotRegistered = (String) b.get("ENGINENOTREGISTERED");
        lowPriorityEngine = (String) b.get("LOWPRIORITYENGINE");
        
        analyseMore = (String) b.get("CM_ANALYSEMORE");
        analyseLess = (String) b.get("CM_ANALYSELESS");
        moveSpeech = (String) b.get("J_MOVESPEECH");
        checkForUpdates = (String) b.get("J_CHECKFORUPDATES");
        updateError = (String) b.get("J_UPDATEERROR");

        // The key is J_SHOWNPIECES, which does not follow the field name; search for this spelling
        // in the .msg files.
        showPieceNames = (String) b.get("J_SHOWNPIECES");

        // Levels
        strengthNone = (String) b.get("J_STRENGTH_NONE");
        strengthBeginner = (String) b.get("J_STRENGTH_BEGINNER");        
        strengthIntermediate = (String) b.get("J_STRENGTH_INTERMEDIATE");
        strengthCasual = (String) b.get("J_STRENGTH_CASUAL");
        strengthAdvanced = (String) b.get("J_STRENGTH_ADVANCED");
        strengthExperienced = (String) b.get("J_STRENGTH_EXPERIENCED");
        strengthClub = (String) b.get("J_STRENGTH_CLUB");
        strengthStrongClub = (String) b.get("J_STRENGTH_STRONGCLUB");
        strengthTournament = (String) b.get("J_STRENGTH_TOURNAMENT");
        strengthExpert = (String) b.get("J_STRENGTH_EXPERT");
        strengthMaster = (String) b.get("J_STRENGTH_MASTER");
        strengthInternationalMaster = (String) b.get("J_STRENGTH_INTERNATIONALMASTER");
        strengthGrandmaster = (String) b.get("J_STRENGTH_GRANDMASTER");
        
        windowTitleHistogramAndPieces = (String) b.get("J_WINDOWTITLEHISTOGRAMANDPIECES");
        autoAdjustElo = (String) b.get("J_AUTOADJUSTELO");
        
        ratingDialogTitle = (String) b.get("J_RATINGDIALOGTITLE");
        // Read from J_DELETE, not from a key named after the field.
        deleteLabel = (String) b.get("J_DELETE");
        ratingYourLevel = (String) b.get("J_RATINGYOURLEVEL");
        ratingYourElo = (String) b.get("J_RATINGYOURELO");        
        ratingMenuItem = (String) b.get("J_RATINGMENUITEM");
        reallyDeleteRatings = (String) b.get("J_REALLYDELETERATINGS");

        engineTooltip = (String) b.get("J_ENGINETOOLTIP");
        // Read from TTGameCanBeRated, which uses the TT prefix like the toolbar keys rather than
        // J_.
        gameCanBeRated = (String) b.get("TTGameCanBeRated");
        
        // HISTOGRAM in capitals is a separate entry from the "Histogram" key that fills
        // histogramTab.
        histogram = (String) b.get("HISTOGRAM");
        capturedPieces = (String) b.get("CAPTUREDPIECES");
        
        gameWasVollePulle = (String) b.get("GAMEWASVOLLEPULLE");
        neverAgain = (String) b.get("NEVERAGAIN");

        eloNoChange = (String) b.get("EloNoChange");
        eloIncrease = (String) b.get("EloIncrease");
        eloDecrease = (String) b.get("EloDecrease");
        
        closeBoard = (String) b.get("CM_CLOSEBOARD");
    }
}
