/*
 * Declares an abstract class with no fields or methods, so it cannot be instantiated directly.
 */
package com.selnera.chess;

public abstract class PositionBase
{
}
