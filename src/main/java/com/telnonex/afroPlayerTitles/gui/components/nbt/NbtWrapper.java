/*
 * Declares tag operations on an ItemStack keyed by string: setting a string or boolean, removing a
 * key, and reading a string, which may be null.
 */
package com.telnonex.afroPlayerTitles.gui.components.nbt;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NbtWrapper {
    ItemStack setString( @NotNull ItemStack stack, String key, String value);
    ItemStack removeTag( @NotNull ItemStack stack, String key);
    ItemStack setBoolean( @NotNull ItemStack stack, String key, boolean value);
    @Nullable String getString( @NotNull ItemStack stack, String key);

}
