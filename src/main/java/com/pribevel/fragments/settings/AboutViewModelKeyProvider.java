package com.pribevel.fragments.settings;

public final class AboutViewModelKeyProvider implements i.a.a {
    public static String provideKey() {
        // Reuses the AboutViewModelKey constant, so both always return the same string.
        String key = AboutViewModelKey.getViewModelName();
        g.b.c.d(key);
        return key;
    }
}
