package com.telnonex.afroPlayerTitles.gui.components;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Indicates that the object can be serialized to and from a GUI format, which is typically a {@link List} of {@link String}s.
 * <p>
 * This interface defines two primary methods:
 * <ul>
 *     <li>{@link #encodeGui()} - for serializing an object into a GUI-compatible format.</li>
 *     <li>{@link #decodeGui(List)} - for deserializing the object from a GUI-compatible format.</li>
 * </ul>
 */
public interface Serializable {

    /**
     * Encodes the object into a GUI-compatible format.
     * <p>
     * This method converts the object into a {@link List} of {@link String}s that can be used in a GUI setting.
     *
     * @return a {@link List} of {@link String}s representing the object in a GUI-compatible format.
     */
    List<String> encodeGui();

    /**
     * Decodes the object from a GUI-compatible format.
     * <p>
     * This method reconstructs the object's state using the provided {@link List} of {@link String}s,
     * modifying the object's fields or properties according to the contents of the list.
     *
     * @param data A {@link List} of {@link String}s representing the object's data in a GUI-compatible format.
     */
    void decodeGui(@NotNull List<String> data);
}
