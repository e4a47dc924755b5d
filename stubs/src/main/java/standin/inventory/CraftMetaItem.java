// Stand-in for the item meta of the Paper 1.20.4 server. triumph-gui finds this class by its name, beside the server's
// class, and writes an item's name and lore as JSON text into the fields displayName and lore.
package standin.inventory;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private Container container = new Container();

    @Override
    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.container = new Container();
            copy.container.putAll(container);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Name, lore and custom model data as plain text, for the console. */
    public String describe() {
        StringBuilder text = new StringBuilder(plain(displayName));
        if (lore != null) {
            lore.forEach(line -> text.append(" | ").append(plain(line)));
        }
        return customModelData == null ? text.toString() : text + " [model " + customModelData + "]";
    }

    private static String plain(String json) {
        return json == null ? "" : PlainTextComponentSerializer.plainText().serialize(GsonComponentSerializer.gson().deserialize(json));
    }

    public static class Skull extends CraftMetaItem implements SkullMeta {
        private PlayerProfile profile;

        @Override
        public void setPlayerProfile(PlayerProfile profile) {
            this.profile = profile;
        }

        @Override
        public String describe() {
            StringBuilder text = new StringBuilder(super.describe());
            if (profile != null) {
                profile.getProperties().forEach(property -> text.append(" [").append(property.getName()).append(' ').append(property.getValue()).append(']'));
            }
            return text.toString();
        }
    }

    private static class Container extends HashMap<NamespacedKey, Object> implements PersistentDataContainer {
        @Override
        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
            // The type argument is ignored and the value is kept as given, unlike Bukkit's
            // container, which turns the value into its primitive form through the type before
            // storing it.
            put(key, value);
        }

        @Override
        public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
            Object value = super.get(key);
            return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
        }

        @Override
        public void remove(NamespacedKey key) {
            super.remove(key);
        }
    }
}
