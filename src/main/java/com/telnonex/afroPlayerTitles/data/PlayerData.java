package com.telnonex.afroPlayerTitles.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's current title id (null for none) and the ids of the titles they have unlocked.
 */
public class PlayerData {
    private String currentTitle;
    private List<String> unlockedTitles = new ArrayList<>();

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public List<String> getUnlockedTitles() {
        return unlockedTitles;
    }

    public void setUnlockedTitles(List<String> unlockedTitles) {
        this.unlockedTitles = unlockedTitles;
    }
}
