// Stand-in for the Paper 1.20.4 API. Only the materials that the plug-in, triumph-gui and the shipped config.yml name.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, BOOK, COAL, DIAMOND, EMERALD, GOLD_INGOT, GRAY_DYE,
    LEATHER_BOOTS, LEATHER_CHESTPLATE, LEATHER_HELMET, LEATHER_LEGGINGS, NAME_TAG, PAPER, PLAYER_HEAD;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
