// Stand-in for the Paper 1.20.4 API.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
