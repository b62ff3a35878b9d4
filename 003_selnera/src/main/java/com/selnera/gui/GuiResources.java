/*
 * Supplies the GUI, through the ComponentRegistry interface, with a fixed menu layout, the classes
 * for the board, clock, engine-output and notation components, and a set of constant boolean
 * flags. Each class is looked up by its fully qualified name with Class.forName. The result is
 * kept in a static field, so later calls and later instances reuse the cached Class. Building an
 * instance also creates a MacAppHandler and asks for the macOS screen menu bar, so it should be
 * constructed before any frame or menu bar is shown.
 */
package com.selnera.gui;

public class GuiResources implements ComponentRegistry
{

 // one row per menu: the title entry first, then the menu item classes
 protected final Object[][] contents = new Object[][]{new Object[] {Messages.t,
menuClassY != null ? menuClassY : (menuClassY = loadClass("com.selnera.gui.menu.y")),
null,
menuClassI != null ? menuClassI : (menuClassI = loadClass("com.selnera.gui.menu.I")),
menuClassK != null ? menuClassK : (menuClassK = loadClass("com.selnera.gui.menu.K")),
menuClassL != null ? menuClassL : (menuClassL = loadClass("com.selnera.gui.menu.L")),
null,
menuClassU != null ? menuClassU : (menuClassU = loadClass("com.selnera.gui.menu.U"))}, new Object[] {Messages.cx,
menuClassP != null ? menuClassP : (menuClassP = loadClass("com.selnera.gui.menu.P")),
menuClassD != null ? menuClassD : (menuClassD = loadClass("com.selnera.gui.menu.D")),
menuClassF != null ? menuClassF : (menuClassF = loadClass("com.selnera.gui.menu.f")),
null,
menuClassC != null ? menuClassC : (menuClassC = loadClass("com.selnera.gui.menu.C")),
menuClassE != null ? menuClassE : (menuClassE = loadClass("com.selnera.gui.menu.e")),
null,
menuClassM != null ? menuClassM : (menuClassM = loadClass("com.selnera.gui.menu.m")),
menuClassKLower != null ? menuClassKLower : (menuClassKLower = loadClass("com.selnera.gui.menu.k")),
null,
menuClassS != null ? menuClassS : (menuClassS = loadClass("com.selnera.gui.menu.s")),
menuClassFUpper != null ? menuClassFUpper : (menuClassFUpper = loadClass("com.selnera.gui.menu.F")),
menuClassV != null ? menuClassV : (menuClassV = loadClass("com.selnera.gui.menu.v")),
menuClassN != null ? menuClassN : (menuClassN = loadClass("com.selnera.gui.menu.n")),
menuClassR != null ? menuClassR : (menuClassR = loadClass("com.selnera.gui.menu.r"))}, new Object[] {Messages.f,
menuClassH != null ? menuClassH : (menuClassH = loadClass("com.selnera.gui.menu.H")),
null,
menuClassO != null ? menuClassO : (menuClassO = loadClass("com.selnera.gui.menu.o")),
menuClassSUpper != null ? menuClassSUpper : (menuClassSUpper = loadClass("com.selnera.gui.menu.S")),
null,
menuClassH2 != null ? menuClassH2 : (menuClassH2 = loadClass("com.selnera.gui.menu.h")),
menuClassAa != null ? menuClassAa : (menuClassAa = loadClass("com.selnera.gui.menu.aa")),
null,
menuClassW != null ? menuClassW : (menuClassW = loadClass("com.selnera.gui.menu.w"))}, new Object[] {Messages.cv,
menuClassAb != null ? menuClassAb : (menuClassAb = loadClass("com.selnera.gui.menu.ab")),
menuClassJ != null ? menuClassJ : (menuClassJ = loadClass("com.selnera.gui.menu.J")),
menuClassC2 != null ? menuClassC2 : (menuClassC2 = loadClass("com.selnera.gui.menu.c")),
menuClassV2 != null ? menuClassV2 : (menuClassV2 = loadClass("com.selnera.gui.menu.V")),
null,
menuClassB != null ? menuClassB : (menuClassB = loadClass("com.selnera.gui.menu.B")),
null,
menuClassQ != null ? menuClassQ : (menuClassQ = loadClass("com.selnera.gui.menu.Q")),
menuClassU2 != null ? menuClassU2 : (menuClassU2 = loadClass("com.selnera.gui.menu.u")),
menuClassAc != null ? menuClassAc : (menuClassAc = loadClass("com.selnera.gui.menu.ac")),
menuClassJ2 != null ? menuClassJ2 : (menuClassJ2 = loadClass("com.selnera.gui.menu.j"))}, new Object[] {Messages.cw,
menuClassA != null ? menuClassA : (menuClassA = loadClass("com.selnera.gui.menu.a")),
menuClassM2 != null ? menuClassM2 : (menuClassM2 = loadClass("com.selnera.gui.menu.M")),
null,
menuClassMenuT2 != null ? menuClassMenuT2 : (menuClassMenuT2 = loadClass("com.selnera.gui.menu.T")),
menuClassL2 != null ? menuClassL2 : (menuClassL2 = loadClass("com.selnera.gui.menu.l"))}}; 
 /**
  * Static caches shared by all instances; null means not yet loaded, and once a field is set, no
  * code here sets it again.
  */
 static Class boardClass = null;
 static Class clockClass = null;
 static Class engineOutputClass = null;
 static Class notationClass = null;
 static Class menuClassA = null;
 static Class menuClassAa = null;
 static Class menuClassAb = null;
 static Class menuClassAc = null;
 static Class menuClassB = null;
 /**
  * Has no initializer, but as a static reference field it still starts as null like the others.
  */
 static Class menuClassC;
 static Class menuClassC2 = null;
 static Class menuClassD = null;
 static Class menuClassE = null;
 static Class menuClassF = null;
 static Class menuClassFUpper = null;
 static Class menuClassH = null;
 static Class menuClassH2 = null;
 static Class menuClassI = null;
 static Class menuClassJ = null;
 static Class menuClassJ2 = null;
 static Class menuClassK = null;
 static Class menuClassKLower = null;
 static Class menuClassL = null;
 static Class menuClassL2 = null;
 static Class menuClassM = null;
 static Class menuClassM2 = null;
 static Class menuClassMenuT2 = null;
 static Class menuClassN = null;
 static Class menuClassO = null;
 static Class menuClassP = null;
 static Class menuClassQ = null;
 static Class menuClassR = null;
 static Class menuClassS = null;
 static Class menuClassSUpper = null;
 static Class menuClassU = null;
 static Class menuClassU2 = null;
 static Class menuClassV = null;
 static Class menuClassV2 = null;
 static Class menuClassW = null;
 static Class menuClassY = null;
    
    /**
     * Field initializers, including the menu table, run before this body, so the menu classes are
     * loaded before the handler is created.
     */
    public GuiResources() {
        new MacAppHandler();
        // Swing on macOS reads these when a menu bar is installed, so they only affect menus set
        // up after construction; both the current and the older key are set.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.macos.useScreenMenuBar", "true");
	}

/**
 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
 * message, which a field initializer is allowed to throw.
 */
private static Class loadClass(String name){
 try{
  return Class.forName(name);
 }
 catch(java.lang.ClassNotFoundException ex){
  throw new java.lang.NoClassDefFoundError(ex.getMessage());
 }
}


/**
 * Returns the array itself, not a copy, so changes a caller makes are seen by every later caller
 * on this instance.
 */
public Object[][] getMenuTable(){
 return contents;
} 

public Class boardClass(){

 // Same lazy pattern as the menu entries: the first call resolves the name and caches it, and
 // later calls return the cached Class without a lookup; a missing class surfaces as
 // NoClassDefFoundError.
 if(boardClass == null){
  try{
   boardClass = Class.forName("com.selnera.gui.board.n");
  }
  catch(java.lang.ClassNotFoundException ex){
   throw new java.lang.NoClassDefFoundError(ex.getMessage());
  }
 }
 return boardClass;
} 

/**
 * Each flag method returns a fixed constant and reads no state, so a flag can only change by
 * editing its return value here.
 */
public boolean isFlagE(){
 return true;
} 

public boolean isFlagF(){
 return true;
} 

public boolean isFlagG(){
 return true;
} 

public boolean isFlagH(){
 return true;
} 

public boolean isFlagI(){
 return false;
} 

public boolean isFlagK(){
 return true;
} 

public boolean isFlagL(){
 return true;
} 

public boolean isFlagM(){
 return false;
} 

public boolean isFlagN(){
 return true;
} 

public boolean isFlagO(){
 return true;
} 

public boolean isFlagP(){
 return false;
} 

public boolean isFlagQ(){
 return true;
} 

public boolean isFlagR(){
 return true;
} 

public boolean isFlagS(){
 return false;
} 

public boolean isFlagT(){
 return true;
} 

public boolean isFlagU(){
 return true;
} 

public boolean isFlagV(){
 return false;
} 

public boolean isFlagW(){
 return true;
} 

public boolean isFlagX(){
 return true;
} 

public boolean isFlagY(){
 return false;
} 

public boolean isFlagZ(){
 return false;
} 

public boolean isFlagCapA(){
 return true;
} 

/**
 * Cached in clockClass by the same check-then-load steps as boardClass.
 */
public Class clockDisplayClass(){

 if(clockClass == null){
  try{
   clockClass = Class.forName("com.selnera.gui.clock.f");
  }
  catch(java.lang.ClassNotFoundException ex){
   throw new java.lang.NoClassDefFoundError(ex.getMessage());
  }
 }
 return clockClass;
} 

/**
 * Cached in engineOutputClass; only the first call pays for the lookup.
 */
public Class engineOutputPanelClass(){

 if(engineOutputClass == null){
  try{
   engineOutputClass = Class.forName("com.selnera.gui.engineoutput.k");
  }
  catch(java.lang.ClassNotFoundException ex){
   throw new java.lang.NoClassDefFoundError(ex.getMessage());
  }
 }
 return engineOutputClass;
} 

/**
 * The simple name k also appears under the engineoutput package, so only the package path tells
 * these two classes apart.
 */
public Class notationPanelClass(){

 if(notationClass == null){
  try{
   notationClass = Class.forName("com.selnera.gui.notation.k");
  }
  catch(java.lang.ClassNotFoundException ex){
   throw new java.lang.NoClassDefFoundError(ex.getMessage());
  }
 }
 return notationClass;
}

}
