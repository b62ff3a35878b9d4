/*
 * Supplies the GUI with the classes of its main components, a table describing its menus and a
 * fixed set of boolean flags. Every class is looked up by fully qualified name through loadClass
 * and cached in a static field. The first lookup calls Class.forName, and later lookups from this
 * or any other instance reuse the cached Class. The constructor builds the menu table at once, so
 * every menu item class must be on the classpath or construction fails with NoClassDefFoundError.
 * The four component accessors load their class only on first call, and construction may also
 * switch the Swing look and feel.
 */
package com.selnera.gui;

import javax.swing.UIManager;

/**
 * GUI component registry.
 */
public class GuiComponentRegistry implements ComponentRegistry {

    /**
     * Look-and-feel class name passed to UIManager.setLookAndFeel in the constructor; it is only
     * used when the version check there passes.
     */
    private String lookAndFeelClassName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

    /**
     * Built once per instance in the constructor and handed out as is by getMenuTable, so a
     * caller's changes to its rows are seen by every later caller.
     */
    protected final Object[][] menuTable;

    /**
     * Static caches, one per menu item class, shared by all instances; null means not loaded yet.
     * The field names do not track the case of the class they hold, e.g. menuCClassUpper holds the
     * class named com.selnera.gui.menu.c, so check the loadClass string before editing an entry.
     */
    static Class menuYClass;

    static Class menuIClass;

    static Class menuKClass;

    static Class menuLClass;

    static Class menuUClass;

    static Class menuEClass;

    static Class menuZClass;

    static Class menuPClass;

    static Class menuDClass;

    static Class menuFClass;

    static Class menuCClass;

    static Class menuEClassLower;

    static Class menuMClass;

    static Class menuKClassLower;

    static Class menuSClass;

    static Class menuFClassUpper;

    static Class menuVClass;

    static Class menuNClass;

    static Class menuRClass;

    static Class menuHClass;

    static Class menuOClass;

    static Class menuSClassUpper;

    static Class menuHClassLower;

    static Class menuAAClass;

    static Class menuWClass;

    static Class menuABClass;

    static Class menuJClass;

    static Class menuCClassUpper;

    static Class menuVClassUpper;

    static Class menuBClass;

    static Class menuQClass;

    static Class menuUClassLower;

    static Class menuACClass;

    static Class menuJClassLower;

    static Class menuAClass;

    static Class menuMClassUpper;

    static Class menuTClass;

    static Class menuLClassUpper;

    static Class menuPClassUpper;

    /**
     * Static caches for the four component classes, filled lazily by the accessors below.
     */
    static Class boardPanelClass;

    static Class clockClass;

    static Class engineOutputClass;

    static Class notationPanelClassField;

    /**
     * Constructs registry.
     */
    public GuiComponentRegistry() {
      // The table has five rows, each starting with a title from Messages, with 11, 15, 9, 11 and
      // 6 slots after it (row lengths 12, 16, 10, 12 and 7). Each non-null slot is the cached
      // class or, when the cache is null, the result of loadClass, which is also stored. A second
      // instance therefore loads nothing and gets the same Class objects.
      super();
      // Each row is a menu title followed by its item classes; null slots hold no item.
      menuTable = new Object[][] {
	{
	 Messages.firstMenuTitle,
	 menuYClass != null ? menuYClass
			    : (menuYClass = loadClass("com.selnera.gui.menu.y")),
	 null,
	 menuIClass != null ? menuIClass
			    : (menuIClass = loadClass("com.selnera.gui.menu.I")),
	 menuKClass != null ? menuKClass
			    : (menuKClass = loadClass("com.selnera.gui.menu.K")),
	 menuLClass != null ? menuLClass
			    : (menuLClass = loadClass("com.selnera.gui.menu.L")),
	 null,
	 menuUClass != null ? menuUClass
			    : (menuUClass = loadClass("com.selnera.gui.menu.U")),
	 null,
	 menuEClass != null ? menuEClass
			    : (menuEClass = loadClass("com.selnera.gui.menu.E")),
	 null,
	 menuZClass != null ? menuZClass
			    : (menuZClass = loadClass("com.selnera.gui.menu.z"))
	},
	{
	 Messages.secondMenuTitle,
	 menuPClass != null ? menuPClass
			    : (menuPClass = loadClass("com.selnera.gui.menu.P")),
	 menuDClass != null ? menuDClass
			    : (menuDClass = loadClass("com.selnera.gui.menu.D")),
	 menuFClass != null ? menuFClass
			    : (menuFClass = loadClass("com.selnera.gui.menu.f")),
	 null,
	 menuCClass != null ? menuCClass
			    : (menuCClass = loadClass("com.selnera.gui.menu.C")),
	 menuEClassLower != null ? menuEClassLower
				: (menuEClassLower = loadClass("com.selnera.gui.menu.e")),
	 null,
	 menuMClass != null ? menuMClass
			    : (menuMClass = loadClass("com.selnera.gui.menu.m")),
	 menuKClassLower != null ? menuKClassLower
				 : (menuKClassLower = loadClass("com.selnera.gui.menu.k")),
	 null,
	 menuSClass != null ? menuSClass
			    : (menuSClass = loadClass("com.selnera.gui.menu.s")),
	 menuFClassUpper != null ? menuFClassUpper
				 : (menuFClassUpper = loadClass("com.selnera.gui.menu.F")),
	 menuVClass != null ? menuVClass
			    : (menuVClass = loadClass("com.selnera.gui.menu.v")),
	 menuNClass != null ? menuNClass
			    : (menuNClass = loadClass("com.selnera.gui.menu.n")),
	 menuRClass != null ? menuRClass
			    : (menuRClass = loadClass("com.selnera.gui.menu.r"))
	},
	{
	 Messages.thirdMenuTitle,
	 menuHClass != null ? menuHClass
			    : (menuHClass = loadClass("com.selnera.gui.menu.H")),
	 null,
	 menuOClass != null ? menuOClass
			    : (menuOClass = loadClass("com.selnera.gui.menu.o")),
	 menuSClassUpper != null ? menuSClassUpper
				 : (menuSClassUpper = loadClass("com.selnera.gui.menu.S")),
	 null,
	 menuHClassLower != null ? menuHClassLower
				: (menuHClassLower = loadClass("com.selnera.gui.menu.h")),
	 menuAAClass != null ? menuAAClass
			     : (menuAAClass = loadClass("com.selnera.gui.menu.aa")),
	 null,
	 menuWClass != null ? menuWClass
			    : (menuWClass = loadClass("com.selnera.gui.menu.w"))
	},
	{
	 Messages.fourthMenuTitle,
	 menuABClass != null ? menuABClass
			     : (menuABClass = loadClass("com.selnera.gui.menu.ab")),
	 menuJClass != null ? menuJClass
			    : (menuJClass = loadClass("com.selnera.gui.menu.J")),
	 menuCClassUpper != null ? menuCClassUpper
				 : (menuCClassUpper = loadClass("com.selnera.gui.menu.c")),
	 menuVClassUpper != null ? menuVClassUpper
				 : (menuVClassUpper = loadClass("com.selnera.gui.menu.V")),
	 null,
	 menuBClass != null ? menuBClass
			    : (menuBClass = loadClass("com.selnera.gui.menu.B")),
	 null,
	 menuQClass != null ? menuQClass
			    : (menuQClass = loadClass("com.selnera.gui.menu.Q")),
	 menuUClassLower != null ? menuUClassLower
				 : (menuUClassLower = loadClass("com.selnera.gui.menu.u")),
	 menuACClass != null ? menuACClass
			     : (menuACClass = loadClass("com.selnera.gui.menu.ac")),
	 menuJClassLower != null ? menuJClassLower
				 : (menuJClassLower = loadClass("com.selnera.gui.menu.j"))
	},
	{
	 Messages.fifthMenuTitle,
	 menuAClass != null ? menuAClass
			    : (menuAClass = loadClass("com.selnera.gui.menu.a")),
	 menuMClassUpper != null ? menuMClassUpper
				 : (menuMClassUpper = loadClass("com.selnera.gui.menu.M")),
	 null,
	 menuTClass != null ? menuTClass
			    : (menuTClass = loadClass("com.selnera.gui.menu.T")),
	 menuLClassUpper != null ? menuLClassUpper
				 : (menuLClassUpper = loadClass("com.selnera.gui.menu.l")),
	 menuPClassUpper != null ? menuPClassUpper
				 : (menuPClassUpper = loadClass("com.selnera.gui.menu.p"))
	}};
      // The look and feel is changed only when JShredder.version equals 2; for any other value the
      // current Swing look and feel stays in place.
      if (JShredder.version == 2) {
	try {
	  // setLookAndFeel can throw for a class that is missing, cannot be created or is not
	  // supported on this platform.
	  UIManager.setLookAndFeel(lookAndFeelClassName);
	} catch (Exception exception) {
	  // Any failure is handed to ErrorReporter and swallowed, so the registry is still fully built
	  // and the constructor returns normally.
	  ErrorReporter.report(exception);
	}
      }
    }

    /**
     * Loads a class by name, turning a missing class into an error.
     * 
     * @param className
     *            The fully qualified class name.
     * @return The class.
     */
    private static Class loadClass(final String className) {
      // Class.forName loads and initializes the class through the caller's class loader, so any
      // static initializer of the named class runs here.
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        // Rethrows as an unchecked Error with the original message, so callers, including the
        // field initializers in the constructor's array, need no try block; the failure aborts
        // whatever is building the registry.
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

    /**
     * Returns the board component class.
     * 
     * @return The class.
     */
    @Override
    public Class boardClass() {
      // Same lazy pattern as the menu table: load on first call, store in the static field, return
      // the cached value afterwards.
      return boardPanelClass != null ? boardPanelClass
		: (boardPanelClass = loadClass("com.selnera.gui.board.n"));
    }

    /**
     * Returns the clock component class.
     * 
     * @return The class.
     */
    @Override
    public Class clockDisplayClass() {
      return clockClass != null ? clockClass
		: (clockClass = loadClass("com.selnera.gui.clock.f"));
    }

    /**
     * Returns the engine output component class.
     * 
     * @return The class.
     */
    @Override
    public Class engineOutputPanelClass() {
      return engineOutputClass != null ? engineOutputClass
		: (engineOutputClass = loadClass("com.selnera.gui.engineoutput.k"));
    }

    /**
     * Returns the notation component class.
     * 
     * @return The class.
     */
    @Override
    public Class notationPanelClass() {
      // Unlike the other three accessors, the cache field here carries a Field suffix because
      // notationPanelClass is already the method name.
      return notationPanelClassField != null ? notationPanelClassField
		: (notationPanelClassField =
		    loadClass("com.selnera.gui.notation.k"));
    }

    /**
     * Each flag accessor returns a fixed constant and reads no state, so a flag's value changes
     * only by editing its return statement here.
     */
    @Override
    public boolean isFlagE() {
      return true;
    }

    @Override
    public boolean isFlagF() {
      return false;
    }

    @Override
    public boolean isFlagG() {
      return false;
    }

    @Override
    public boolean isFlagH() {
      return false;
    }

    @Override
    public boolean isFlagI() {
      return true;
    }

    @Override
    public Object[][] getMenuTable() {
      // Returns the array built in the constructor, not a copy.
      return menuTable;
    }

    @Override
    public boolean isFlagK() {
      return true;
    }

    @Override
    public boolean isFlagL() {
      return true;
    }

    @Override
    public boolean isFlagM() {
      return false;
    }

    @Override
    public boolean isFlagN() {
      return true;
    }

    @Override
    public boolean isFlagO() {
      return true;
    }

    @Override
    public boolean isFlagP() {
      return false;
    }

    @Override
    public boolean isFlagQ() {
      return true;
    }

    @Override
    public boolean isFlagR() {
      return true;
    }

    @Override
    public boolean isFlagS() {
      return false;
    }

    @Override
    public boolean isFlagT() {
      return true;
    }

    @Override
    public boolean isFlagU() {
      return true;
    }

    @Override
    public boolean isFlagV() {
      return false;
    }

    @Override
    public boolean isFlagW() {
      return true;
    }

    @Override
    public boolean isFlagX() {
      return true;
    }

    @Override
    public boolean isFlagY() {
      return false;
    }

    @Override
    public boolean isFlagZ() {
      return false;
    }

    @Override
    public boolean isFlagCapA() {
      return false;
    }

}
