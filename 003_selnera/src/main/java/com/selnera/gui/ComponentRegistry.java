package com.selnera.gui;

/**
 * GUI component registry.
 */
public interface ComponentRegistry {

    /**
     * Returns the board component class.
     * 
     * @return The class.
     */
    Class boardClass();

    /**
     * Returns the clock component class.
     * 
     * @return The class.
     */
    Class clockDisplayClass();

    /**
     * Returns the engine output component class.
     * 
     * @return The class.
     */
    Class engineOutputPanelClass();

    /**
     * Returns the notation component class.
     * 
     * @return The class.
     */
    Class notationPanelClass();

    boolean isFlagE();

    boolean isFlagF();

    boolean isFlagG();

    boolean isFlagH();

    /**
     * In GuiComponentRegistry, each row is a title followed by item classes, with null marking a
     * slot that has no item.
     */
    Object[][] getMenuTable();

    boolean isFlagI();

    boolean isFlagM();

    boolean isFlagL();

    boolean isFlagK();

    boolean isFlagP();

    boolean isFlagO();

    boolean isFlagN();

    boolean isFlagS();

    boolean isFlagR();

    boolean isFlagQ();

    boolean isFlagV();

    boolean isFlagU();

    boolean isFlagT();

    boolean isFlagY();

    boolean isFlagX();

    boolean isFlagW();

    boolean isFlagZ();

    boolean isFlagCapA();

}
