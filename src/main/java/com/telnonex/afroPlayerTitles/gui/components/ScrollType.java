package com.telnonex.afroPlayerTitles.gui.components;

/**
 * Represents the scrolling type of a PaginatedGui.
 */
public enum ScrollType {
    /**
     * Move pages horizontally.
     */
    HORIZONTAL,
    /**
     * Move pages vertically.
     */
    VERTICAL
}
