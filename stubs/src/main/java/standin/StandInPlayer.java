// Stand-in for a player on the Paper 1.20.4 server. One name keeps one UUID, derived from the name as offline-mode
// servers do.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private InventoryView view;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only granted permissions count; Paper also applies op status and plugin.yml defaults.
        return server.hasPermission(name, permission);
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, Component.text(message));
    }

    @Override
    public void sendMessage(Component message) {
        server.print(name, message);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(inventory);
        inventory.getViewers().add(this);
        // Fired once the view is set, with no way to cancel; Paper fires it first and may cancel
        // the opening.
        server.callEvent(new InventoryOpenEvent(view));
        return view;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    @Override
    public void closeInventory() {
        InventoryView closing = view;
        if (closing != null) {
            view = null;
            closing.getTopInventory().getViewers().remove(this);
            server.callEvent(new InventoryCloseEvent(closing));
        }
    }

    @Override
    public boolean isSleeping() {
        return false;
    }

    @Override
    public void updateInventory() {
    }
}
