// Stand-in for the Paper 1.20.4 API.
package com.destroystokyo.paper.profile;

import java.util.Set;

public interface PlayerProfile {
    Set<ProfileProperty> getProperties();

    void setProperty(ProfileProperty property);
}
