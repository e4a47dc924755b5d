package com.telnonex.afroPlayerTitles.gui.components;

import org.bukkit.event.Event;

/**
 * This class represents the action of a {@link org.bukkit.event.Event}
 */
@FunctionalInterface
public interface GuiAction<T extends Event> {
    /**
     * Executes the action of the event.
     *
     * @param event The event.
     */
    void execute(T event);
}
