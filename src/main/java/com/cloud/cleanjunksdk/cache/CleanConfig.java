/*
 * Mutable value holder with one getter and one setter per private field and no validation, derived
 * values or shared state.
 */
package com.cloud.cleanjunksdk.cache;

public class CleanConfig {

	/**
	 * The int fields default to 0 and hasSpecialCharactor defaults to false until their setters
	 * run.
	 */
	private int cleartime;
	private boolean hasSpecialCharactor;
	private int routeinquery_media_clean_type;
	private int routeinquery_routetype;
	/**
	 * The route id, description, pqdm, package name and the four pathquerydir strings all start as
	 * empty strings, so their getters return "" rather than null unless a setter was given null.
	 */
	private String routeinqueryRoute_id ="";
	private String routeinquery_langnamedesc = "";
	private String pqdm = "";
	private String PackageName = "";
	private String pathquerydir_dir = "";
	private String pathquerydir_dir1 = "";
	private String pathquerydir_dir2 = "";
	private String pathquerydir_dir3 = "";
	/**
	 * Unlike the other String fields, specialCharactor has no initializer, so it reads as null
	 * until setSpecialCharactor is called.
	 */
	private String specialCharactor;


	public int getCleartime() {
		return cleartime;
	}

	public String getPackageName() {
		return PackageName;
	}

	public String getPathquerydir_dir() {
		return pathquerydir_dir;
	}

	public String getPathquerydir_dir1() {
		return pathquerydir_dir1;
	}

	public String getPathquerydir_dir2() {
		return pathquerydir_dir2;
	}

	public String getPathquerydir_dir3() {
		return pathquerydir_dir3;
	}

	public String getPqdm() {
		return pqdm;
	}

	public String getRouteinqueryRoute_id() {
		return routeinqueryRoute_id;
	}

	public String getRouteinquery_langnamedesc() {
		return routeinquery_langnamedesc;
	}

	public int getRouteinquery_media_clean_type() {
		return routeinquery_media_clean_type;
	}

	public int getRouteinquery_routetype() {
		return routeinquery_routetype;
	}

	/**
	 * The code returns only the stored flag and never checks it against specialCharactor, so the
	 * two can disagree.
	 */
	public boolean isHasSpecialCharactor() {
		return hasSpecialCharactor;
	}

	/**
	 * Setters store values exactly as given: the ints get no range check and the strings no null
	 * check, so passing null replaces the empty-string default.
	 */
	public void setCleartime(int cleartime) {
		this.cleartime = cleartime;
	}

	public void setHasSpecialCharactor(boolean hasSpecialCharactor) {
		this.hasSpecialCharactor = hasSpecialCharactor;
	}

	public void setPackageName(String PackageName) {
		this.PackageName = PackageName;
	}

	public void setPathquerydir_dir(String pathquerydir_dir) {
		this.pathquerydir_dir = pathquerydir_dir;
	}

	public void setPathquerydir_dir1(String pathquerydir_dir1) {
		this.pathquerydir_dir1 = pathquerydir_dir1;
	}

	public void setPathquerydir_dir2(String pathquerydir_dir2) {
		this.pathquerydir_dir2 = pathquerydir_dir2;
	}

	public void setPathquerydir_dir3(String pathquerydir_dir3) {
		this.pathquerydir_dir3 = pathquerydir_dir3;
	}

	public void setPqdm(String pqdm) {
		this.pqdm = pqdm;
	}

	public void setRouteinqueryRoute_id(String routeinqueryRoute_id) {
		this.routeinqueryRoute_id = routeinqueryRoute_id;
	}

	public void setRouteinquery_langnamedesc(String routeinquery_langnamedesc) {
		this.routeinquery_langnamedesc = routeinquery_langnamedesc;
	}

	public void setRouteinquery_media_clean_type(int routeinquery_media_clean_type) {
		this.routeinquery_media_clean_type = routeinquery_media_clean_type;
	}

	public void setRouteinquery_routetype(int routeinquery_routetype) {
		this.routeinquery_routetype = routeinquery_routetype;
	}

	public String getSpecialCharactor() {
		return specialCharactor;
	}

	public void setSpecialCharactor(String specialCharactor) {
		this.specialCharactor = specialCharactor;
	}
}
