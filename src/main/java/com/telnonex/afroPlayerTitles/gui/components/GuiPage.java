/*
 * Declares an empty final class with no fields or methods.
 */
package com.telnonex.afroPlayerTitles.gui.components;

public final class GuiPage {
}
