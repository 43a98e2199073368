/*
 * Plain holder with public fields and a no-argument constructor, as Firestore's object mapping
 * needs; both lists start empty, so an absent field reads as an empty list.
 */
package com.pribevel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Firestore document General/data-&lt;code&gt;: the whole question set of one DB type. The question
 * list is mutable, since the splash sorts it in place.
 */
public class FSDatabaseData {
    public List<FSQuestion> questionList;
    public List<FSTopic> topicList;

    public FSDatabaseData() {
        questionList = new ArrayList<>();
        topicList = new ArrayList<>();
    }
}
