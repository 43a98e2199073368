/*
 * Top-level Gson model of the games feed, mapping string keys to MGame entries and listing
 * MAdBanner items. adBanners is empty when the JSON omits it, but ourGames is then null.
 */
package com.pribevel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MGamesData {

	@SerializedName("ourGames")
	private HashMap<String, MGame> ourGames;
	@SerializedName("adBanners")
	private final List<MAdBanner> mAdBanners;

	public MGamesData() {
		this.mAdBanners = new ArrayList<MAdBanner>();
	}

	public HashMap<String, MGame> getOurGames() {
		return ourGames;
	}

	public List<MAdBanner> getmAdBanners() {
		return mAdBanners;
	}
}
