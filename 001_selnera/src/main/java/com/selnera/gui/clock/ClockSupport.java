/*
 * Declares an empty package-private class with no members.
 */
package com.selnera.gui.clock;

class ClockSupport
{
}
