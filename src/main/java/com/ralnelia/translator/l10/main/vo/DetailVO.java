/*
 * Holds one sentence row as a plain bean. The id and the theme, category, subcategory and
 * contents-list values place it in the list tree; textType sets its kind, and three lists of
 * string arrays carry its voice ids and its user-language and target-language entries. Each field
 * has a plain getter and setter with no checks.
 */
package com.ralnelia.translator.l10.main.vo;

import java.util.ArrayList;

/**
 * A sentence row with its place in the list tree, its voice ids and both languages as entries.
 */
public class DetailVO {
	private int _Id;
	private String theme;
	private int category;
	private int subCategory;
	private int contentsList;
	private int textType;
	/**
	 * The list setters store the caller's list object itself, so later changes to that list show
	 * through the getters.
	 */
	private ArrayList<String[]> voiceFiles;
	private ArrayList<String[]> userLangs;
	private ArrayList<String[]> otherLangs;

	public int get_Id() {
		return _Id;
	}
	public void set_Id(int _Id) {
		this._Id = _Id;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public int getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(int subCategory) {
		this.subCategory = subCategory;
	}
	public int getContentsList() {
		return contentsList;
	}
	public void setContentsList(int contentsList) {
		this.contentsList = contentsList;
	}
	public int getTextType() {
		return textType;
	}
	public void setTextType(int textType) {
		this.textType = textType;
	}
	public ArrayList<String[]> getVoiceFiles() {
		return voiceFiles;
	}
	public void setVoiceFiles(ArrayList<String[]> voiceFiles) {
		this.voiceFiles = voiceFiles;
	}
	public ArrayList<String[]> getUserLangs() {
		return userLangs;
	}
	public void setUserLangs(ArrayList<String[]> userLangs) {
		this.userLangs = userLangs;
	}
	public ArrayList<String[]> getOtherLangs() {
		return otherLangs;
	}
	public void setOtherLangs(ArrayList<String[]> otherLangs) {
		this.otherLangs = otherLangs;
	}
}
