/*
 * Gson model of one ad banner: an image URL, the app ids the banner applies to, and an android
 * block that says whether to show it and where it leads. Keys missing from the JSON leave imageUrl
 * empty and supportedAppsIds an empty list, while android has no default and is null when the JSON
 * lacks it.
 */
package com.pribevel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MAdBanner {

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("supportedAppsIds")
    private List<String> supportedAppsIds;

    @SerializedName("android")
    private Android android;

    public MAdBanner() {
        this.supportedAppsIds = new ArrayList<String>();
        this.imageUrl = "";
    }

    public Android getAndroid() {
        return android;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getSupportedAppsIds() {
        return supportedAppsIds;
    }

    /**
     * Built through its constructor, an Android is hidden, with empty redirect and package
     * strings.
     */
    public class Android {
        @SerializedName("show")
        private boolean  show;
        @SerializedName("redirectUrl")
        private String redirectUrl;
        @SerializedName("packageName")
        private String packageName;

        public Android() {
            this.redirectUrl = "";
            this.packageName = "";
            this.show = false;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public boolean isShow() {
            return show;
        }
    }
}
