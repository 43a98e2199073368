package com.pribevel.fragments.settings;

public final class SettingsViewModelKeyProvider implements i.a.a {
    public static String provideKey() {
        // Reuses the SettingsViewModelKey constant, so both always return the same string.
        String key = SettingsViewModelKey.getViewModelName();
        g.b.c.d(key);
        return key;
    }
}
