/*
 * A FeatureFlags implementation whose flags are all constants and whose getContents supplies the
 * menu layout: each row is a title followed by action classes, with null entries as separators.
 * Constructing it runs PlatformSetup and sets system properties that, on macOS, move menu bars
 * into the screen menu bar. WindowManager reads several of these flags to decide which windows get
 * a MainMenuBar and whether its hidden menu frame is created. Changing a return value here
 * therefore changes which windows carry menus.
 */
package com.selnera.gui;

import com.selnera.gui.actions.MoveAction;
import com.selnera.gui.actions.DrawAgreementAction;
import com.selnera.gui.actions.OpenGameAction;
import com.selnera.gui.actions.MinimizeMainAction;
import com.selnera.gui.actions.NextGameAction;
import com.selnera.gui.actions.SaveGameAction;
import com.selnera.gui.actions.ToggleAction;
import com.selnera.gui.actions.CopyGameAction;
import com.selnera.gui.actions.HelpAction2;
import com.selnera.gui.actions.ShowWindowAction;
import com.selnera.gui.actions.PlayModeAction;
import com.selnera.gui.actions.OptionsAction;
import com.selnera.gui.actions.ShowDialogAction;
import com.selnera.gui.actions.MinimizeSecondaryAction;
import com.selnera.gui.actions.ToggleWindowAction;
import com.selnera.gui.actions.ShowDialogAction2;
import com.selnera.gui.actions.AnalysisToggleAction;
import com.selnera.gui.actions.ShowBoardWindowAction;
import com.selnera.gui.actions.NewGameAction2;
import com.selnera.gui.actions.ConcedeAction;
import com.selnera.gui.actions.ShowMainWindowAction;
import com.selnera.gui.actions.ShowPanelAction;
import com.selnera.gui.actions.ToggleStatusAction;
import com.selnera.gui.actions.ToggleMainWindowAction;
import com.selnera.gui.actions.OpenEditorAction;
import com.selnera.gui.actions.AnalysisModeAction;
import com.selnera.gui.actions.ShowHelpAction;
import com.selnera.gui.actions.SearchAction;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.actions.CopyPgnAction;
import com.selnera.gui.actions.PasteAction;
import com.selnera.gui.actions.SetupBoardAction;
import com.selnera.gui.actions.JumpToStartAction;
import com.selnera.gui.actions.MemoryDialogAction;
import com.selnera.gui.actions.GoToStartAction;
import com.selnera.gui.actions.UndoMoveAction;
import com.selnera.gui.actions.AbortGameAction;
import com.selnera.gui.actions.VariationAction;
import com.selnera.gui.actions.GoToEndAction;
import com.selnera.gui.actions.ShowMainAction;
import com.selnera.gui.actions.NavigateAction;
import com.selnera.gui.actions.AboutAction;
import com.selnera.gui.actions.FlipBoardAction;
import com.selnera.gui.actions.ShowBoardAction;
import com.selnera.gui.actions.ShowSideWindowAction;
import com.selnera.gui.actions.ToggleBoardAction;
import com.selnera.gui.actions.ToggleOptionAction;
import com.selnera.gui.actions.HelpAction;
import com.selnera.gui.actions.ShowAboutAction;

public class ResourceSettings implements FeatureFlags
{
    // Each row is a menu: its title followed by its action classes; null marks a separator.
    protected final Object[][] contents =
    {
        {
            Strings.fileMenuTitle,
            NewGameAction.class,
            NewGameAction2.class,
            null,
            OpenGameAction.class,
            NextGameAction.class,
            SaveGameAction.class,
            null,
            ShowHelpAction.class,
            ShowPanelAction.class,
            null,
            ShowDialogAction.class,
        },
        {
            Strings.editMenuTitle,
            CopyGameAction.class,
            CopyPgnAction.class,
            PasteAction.class,
            null,
            SetupBoardAction.class,
            SearchAction.class,
            null,
            DrawAgreementAction.class,
            ConcedeAction.class,
            null,
            JumpToStartAction.class,
            MemoryDialogAction.class,
            null,
            GoToStartAction.class,
            UndoMoveAction.class,
            AbortGameAction.class,
	    VariationAction.class,
            GoToEndAction.class,
        },
        {
            Strings.moveMenuTitle,
            MoveAction.class,
            null,
            ShowMainAction.class,
            PlayModeAction.class,
            null,
            NavigateAction.class,
	    AnalysisToggleAction.class,
            null,
            AboutAction.class,
            null,
            OpenEditorAction.class,
            AnalysisModeAction.class,
            null,
            ShowDialogAction2.class,
        },
        {
            Strings.viewMenuTitle,
            ShowBoardWindowAction.class,
            MinimizeMainAction.class,
            ToggleWindowAction.class,
            ToggleMainWindowAction.class,
            MinimizeSecondaryAction.class,
            null,
            FlipBoardAction.class,
            null,
            ShowWindowAction.class,
            ShowBoardAction.class,
            ShowMainWindowAction.class,
            ShowSideWindowAction.class,
            null,
            ToggleBoardAction.class,
            ToggleStatusAction.class,
        },
        {
            Strings.helpMenuTitle,
            HelpAction2.class,
            ToggleAction.class,
            null,
            ToggleOptionAction.class,
            null,
            OptionsAction.class,
            HelpAction.class,
            ShowAboutAction.class
        }
    };


	public ResourceSettings() {
		// The PlatformSetup instance is not kept; only its construction matters here.
		new PlatformSetup();
		// Both the current and the older property name are set; platforms other than macOS ignore
		// them.
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("com.apple.macos.useScreenMenuBar","true");
	}

    
    /**
     * WindowManager.createMainWindow adds a MainMenuBar to the main window only when this is true.
     */
    public boolean hasMainMenu()
    {
        return true;
    }

    /**
     * WindowManager gives boardWindow a MainMenuBar only when this is true.
     */
    public boolean hasToolBar()
    {
        return true;
    }
    
    /**
     * WindowManager uses this to decide whether historyWindow gets a MainMenuBar.
     */
    public boolean hasStatusBar()
    {
        return true;
    }
    
    /**
     * WindowManager uses this to decide whether clockWindow gets a MainMenuBar.
     */
    public boolean hasSideBar()
    {
        return true;
    }
    
    /**
     * WindowManager uses this to decide whether analysisWindow gets a MainMenuBar.
     */
    public boolean hasMoveList() 
    {
        return true;
    }

    public boolean hasBoardCoordinates() 
    {
        return false;
    }

    /**
     * Returns the field's own array, so a caller that changes an entry changes the menu layout for
     * every later caller.
     */
    public Object[][] getContents()
    {
        return contents;
    }

	public boolean hasSounds() {
		return true;
	}

	public boolean hasAnimations() {
		return true;
	}

	public boolean hasDebugPanel() {
		return false;
	}

	public boolean hasHints() {
		return true;
	}

	public boolean hasClock() {
		return true;
	}

	public boolean hasLogging() {
		return false;
	}

	public boolean hasTooltips() {
		return true;
	}

	public boolean hasSaveDialog() {
		return true;
	}

	public boolean hasNetworking() {
		return false;
	}

	public boolean hasUndo() {
		return true;
	}

	public boolean hasRedo() {
		return true;
	}

	public boolean hasCheatMode() {
		return false;
	}

	public boolean hasPieceSet() {
		return true;
	}

	public boolean hasBoardNotation() {
		return true;
	}

	public boolean hasTutorial() {
		return false;
	}

	public boolean hasResizing() {
		return true;
	}

	/**
	 * WindowManager.createHiddenFrame builds its off-screen menu frame only when this is true.
	 */
	public boolean hasExport() {
		return true;
	}
	
}
