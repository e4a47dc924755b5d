// Stand-in for the Paper 1.20.4 API. The slot is a slot of the top inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int slot;
    private final InventoryAction action;

    public InventoryClickEvent(InventoryView view, int slot, InventoryAction action) {
        super(view);
        this.slot = slot;
        this.action = action;
    }

    public Inventory getClickedInventory() {
        // A slot outside the top inventory gives null here. In Paper, a slot in the player's own
        // inventory gives that inventory.
        return slot >= 0 && slot < getInventory().getSize() ? getInventory() : null;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory() == null ? null : getClickedInventory().getItem(slot);
    }

    public InventoryAction getAction() {
        return action;
    }
}
