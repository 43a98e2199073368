/*
 * Process-wide wrapper around one SharedPreferences file that reads JSON-stored objects back
 * through a shared Gson instance. getInstance builds the instance on its first call and returns
 * that same one afterwards, ignoring the arguments of later calls. Edits go through one editor
 * created in the constructor. clear only stages the removal, and nothing reaches storage until
 * commit is called.
 */
package com.pribevel.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PrefsManager
{
    /**
     * The single instance of the manager.
     */
    private static PrefsManager instance;

    /*
     * Shared preferences and editor for the preferences manager.
     */
    private SharedPreferences      preferences;
    private SharedPreferences.Editor editor;
    private static Gson gson = new Gson();

    /**
     * Private constructor of the class.
     */
    private PrefsManager(Context activity, String fileName, int sharedPreferenceMode)
    {
        // A null or empty fileName falls back to the file "complex_preferences".
        this.preferences = activity.getSharedPreferences(fileName == null || fileName.equals("") ? "complex_preferences" :
                fileName, sharedPreferenceMode);
        this.editor = preferences.edit();
    }

    /**
     * Static SingleTon instance.
     *
     * @return the singleton instance
     */
    public static PrefsManager getInstance(Context activity, String fileName, int sharedPreferenceMode)
    {
        if (null == instance)
        {
            instance = new PrefsManager(activity, fileName, sharedPreferenceMode);
        }

        return instance;
    }

    public void clear()
    {
        editor.clear();
    }

    public void commit()
    {
        // Writes the staged edits on the calling thread.
        editor.commit();
    }


    public <T> T getObject(String key, Class<T> tClass) {
        String jsonObject = preferences.getString(key, null);
        // A missing key gives null. Stored text that Gson cannot parse into tClass raises
        // IllegalArgumentException naming the key.
        if (jsonObject==null) return null;
        try {
            return gson.fromJson(jsonObject, tClass);
        } catch (Exception ex) {
            throw new IllegalArgumentException("Object storaged with key " + key + " is instanceof other class");
        }
    }


}
