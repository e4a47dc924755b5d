// Stand-in for the Paper 1.20.4 API.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, DISPENSER, HOPPER, WORKBENCH, BREWING, PLAYER
}
