/*
 * Firestore-mapped with defaults for absent fields: empty strings, an empty titles map and type 1,
 * plus Java's defaults of 0 for id and minSolvedToOpen and false for isLocked.
 */
package com.pribevel.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A topic of FSDatabaseData.topicList. folder holds the pictures of all its questions; type is 1
 * NORMAL, 2 MC or 3 FTD; titles maps a language code to the localized title.
 */
public class FSTopic {
    public int id;
    public String title;
    public Map<String, String> titles;
    public String folder;
    public String imageThumbnail;
    public int type;
    public boolean isLocked;
    public int minSolvedToOpen;

    public FSTopic() {
        title = "";
        titles = new HashMap<>();
        folder = "";
        imageThumbnail = "";
        type = 1;
    }

    public int getType() {
        return type;
    }
}
