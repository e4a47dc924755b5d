// Stand-in for the Paper 1.20.4 API.
package org.bukkit.entity;

public interface Player extends HumanEntity {
    void updateInventory();
}
