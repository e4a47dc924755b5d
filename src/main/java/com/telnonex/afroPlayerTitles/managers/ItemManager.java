/*
 * Builds ItemStacks from config strings of the form MATERIAL or MATERIAL:extra, where the extra
 * part becomes a head texture or custom model data through getItem.
 */
package com.telnonex.afroPlayerTitles.managers;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemManager {
    /**
     * matParts is "MATERIAL:extra" split on ':'. For player heads, index 1 is a texture value; for
     * any other material it is custom model data. With one element, a plain item is returned.
     */
    public static ItemStack getItem(Material mat, String[] matParts) {
        ItemStack item = new ItemStack(mat);
        if (matParts.length > 1) {
            ItemMeta meta = item.getItemMeta();
            if (mat.equals(Material.PLAYER_HEAD)) {
                if (meta instanceof SkullMeta sMeta) {
                    // A random id and no name give a new profile whose only job is to carry the
                    // texture property.
                    PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID(), null);
                    profile.setProperty(new ProfileProperty("textures", matParts[1]));
                    sMeta.setPlayerProfile(profile);
                    item.setItemMeta(sMeta);
                }
            } else {
                // A non-numeric extra part leaves the item without custom model data; the stack
                // trace is printed and the item is still returned.
                try {
                    meta.setCustomModelData(Integer.parseInt(matParts[1]));
                    item.setItemMeta(meta);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return item;
    }

    public static ItemStack createItem(String path, Material defaultMaterial, ConfigManager configManager) {
        String matString = configManager.getConfigString(path);
        ItemStack result;

        // Parts after the second are ignored by getItem. For example, "PAPER:1001" gives paper
        // with model data 1001, and "STONE" gives a plain stone.
        if (matString.contains(":")) {
            String[] matParts = matString.split(":");
            // An unknown material name falls back to defaultMaterial, and any extra part is still
            // applied.
            Material material = Material.getMaterial(matParts[0]) != null ? Material.getMaterial(matParts[0]) : defaultMaterial;
            result = getItem(material, matParts);
        } else {
            Material material = Material.getMaterial(matString) != null ? Material.getMaterial(matString) : defaultMaterial;
            result = new ItemStack(material);
        }

        return result;
    }
}
