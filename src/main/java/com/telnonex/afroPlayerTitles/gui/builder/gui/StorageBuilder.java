/*
 * Builds a StorageGui from the rows, modifiers and title set on this builder, turning the title
 * into a legacy-format string, then runs the optional consumer on the new GUI before returning it.
 */
package com.telnonex.afroPlayerTitles.gui.builder.gui;

import dev.triumphteam.gui.builder.gui.BaseGuiBuilder;
import dev.triumphteam.gui.components.util.Legacy;
import dev.triumphteam.gui.guis.StorageGui;

import java.util.function.Consumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class StorageBuilder extends BaseGuiBuilder<StorageGui, StorageBuilder> {
    @Override
    public @NotNull
    @Contract(" -> new")
    StorageGui create() {
        StorageGui gui = new StorageGui(
                getRows(),
                Legacy.SERIALIZER.serialize(getTitle()),
                getModifiers()
        );

        // Apply the consumer, if one was set
        Consumer<StorageGui> consumer = getConsumer();
        if (consumer != null) consumer.accept(gui);
        return gui;
    }

}
