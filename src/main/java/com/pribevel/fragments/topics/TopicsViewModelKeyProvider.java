package com.pribevel.fragments.topics;

public final class TopicsViewModelKeyProvider implements i.a.a {
    public static String provideKey() {
        // Reuses the TopicsViewModelKey constant, so both always return the same string.
        String key = TopicsViewModelKey.getViewModelName();
        g.b.c.d(key);
        return key;
    }
}
