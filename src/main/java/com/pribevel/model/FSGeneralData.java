/*
 * Mapped by Firestore through the no-argument constructor; the list and every string start
 * non-null, so absent fields read as empty rather than null.
 */
package com.pribevel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Firestore document General/generalData: the oldest app version still allowed, the question set
 * version of each DB type, and the social and privacy settings the splash saves to preferences.
 */
public class FSGeneralData {
    /**
     * Compared with the build's version code by AppUtils.isAppMustUpdate; left at its default of 0
     * it never forces an update.
     */
    public int minAppVersion;
    public List<FSDbInfo> dbInfoList;
    public String igUsername;
    public String fbId;
    public String ttUsername;
    public String privacyPolicyUrl;

    public FSGeneralData() {
        dbInfoList = new ArrayList<>();
        igUsername = "";
        fbId = "";
        ttUsername = "";
        privacyPolicyUrl = "";
    }

    public String getIgUsername() {
        return igUsername;
    }

    public String getFbId() {
        return fbId;
    }

    public String getTtUsername() {
        return ttUsername;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }
}
