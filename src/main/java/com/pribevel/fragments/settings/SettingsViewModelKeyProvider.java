/*
 * Returns SettingsViewModel's qualified class name; checkNotNullFromProvides throws on null, which
 * a string literal never is.
 */
package com.pribevel.fragments.settings;

public final class SettingsViewModelKeyProvider {
    public static String provideKey() {
        String key = SettingsViewModelKey.getViewModelName();
        dagger.internal.Preconditions.checkNotNullFromProvides(key);
        return key;
    }
}
