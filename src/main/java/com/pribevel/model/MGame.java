/*
 * Gson model of one game entry: localized titles, an image, Android package details, two lists of
 * supported ids and a reward amount. The constructor's defaults stand for any key the JSON leaves
 * out. These are empty strings and lists, a reward of 500, and an MAndroid that is available with
 * an empty package name.
 */
package com.pribevel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MGame {

	@SerializedName("titles")
	private List<MTitle> titleList;

	@SerializedName("image")
	private String image;

	@SerializedName("android")
	private MAndroid android;

	@SerializedName("supportedGamesIds")
	private List<String> supportedGamesIds;

	@SerializedName("supportedInGamesIds")
	private List<String> supportedInGamesIds;

	@SerializedName("rewardAmount")
	private int rewardAmount;

	public MGame() {
		this.supportedInGamesIds = new ArrayList<>();
		this.supportedGamesIds = new ArrayList<>();
		rewardAmount = 500;
		android = new MAndroid();
		titleList = new ArrayList<>();
		image = "";
	}

	public MAndroid getAndroid() {
		return android;
	}

	public String getImage() {
		return image;
	}

	public int getRewardAmount() {
		return rewardAmount;
	}

	public List<String> getSupportedGamesIds() {
		return supportedGamesIds;
	}

	public List<String> getSupportedInGamesIds() {
		return supportedInGamesIds;
	}

	public List<MTitle> getTitleList() {
		return titleList;
	}

	// Static, so that Gson can call the no-argument constructor and its defaults stand for keys the
	// JSON leaves out.
	public static class MAndroid {
		@SerializedName("package")
		private String packageName;
		@SerializedName("available")
		private boolean available;

		public MAndroid() {
			this.packageName = "";
			available = true;
		}

		public String getPackageName() {
			return packageName;
		}

		public boolean isAvailable() {
			return available;
		}
	}

	public class MTitle {

		@SerializedName("lang")
		private String lang;

		@SerializedName("country")
		private String country;

		@SerializedName("title")
		private String title;

		@SerializedName("image")
		private String image;


		public MTitle() {
			this.lang = "";
			this.country = "";
			this.title = "";
			this.image = "";
		}

		/**
		 * Each getter turns a null field into an empty string, so callers never see null from a
		 * title entry, even when the JSON gives null for a key.
		 */
		public String getCountry() {
			if (country==null) return "";
			return country;
		}

		public String getImage() {
			if (image==null) return "";
			return image;
		}

		public String getLang() {
			if (lang==null) return "";
			return lang;
		}

		public String getTitle() {
			if (title==null) return "";
			return title;
		}
	}
}
