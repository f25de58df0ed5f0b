/*
 * Stores the chosen language in PreferenceStore under "APP_LANGUAGE" and builds a Context
 * configured for it. setLocale writes the language and then applies it, while applyLocale reads
 * the stored value, falling back to the given default.
 */
package com.quaviren.tpstudent.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the app's language under "APP_LANGUAGE" and gives contexts in that language.
 */
public class LocaleHelper {
    /**
     * Stores the language and returns the context in it.
     */
    public static Context setLocale(Context context, String language) {
        PreferenceStore.put(context, "APP_LANGUAGE", language);
        return withLocale(context, language);
    }

    /**
     * Returns the context in the stored language, or in fallback when none is stored.
     */
    public static Context applyLocale(Context context, String fallback) {
        // The stored value is cast to String, so a non-String under that key throws
        // ClassCastException.
        return withLocale(context, (String) PreferenceStore.get(context, "APP_LANGUAGE", fallback));
    }

    private static Context withLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // This also changes the process-wide default Locale, which affects formatting everywhere,
        // not only in the returned context.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // A new Context is returned and the given one keeps its configuration, so callers must use
        // the returned context for the language to take effect.
        return context.createConfigurationContext(configuration);
    }
}
