package com.pribevel.fragments.settings;

public final class StatisticsViewModelKeyProvider implements i.a.a {
    public static String provideKey() {
        // Reuses the StatisticsViewModelKey constant, so both always return the same string.
        String key = StatisticsViewModelKey.getViewModelName();
        g.b.c.d(key);
        return key;
    }
}
