/*
 * Holds one media-store video: its id, display name, file path, and whether it is ticked for the
 * playlist.
 */
package com.priravo.avifilevideoplayer;

public class VideoItem {
	public int video_id;
	/**
	 * The name starts empty, so the no-argument constructor leaves it non-null.
	 */
	public String video_name = "", video_uri;
	public boolean isInList;

	public VideoItem() {
	}

	public VideoItem(int id, String nm, String sUri, boolean inList) {
		this.video_id = id;
		this.video_name = nm;
		this.video_uri = sUri;
		this.isInList = inList;
	}

	/**
	 * Copies only the id and the name; the path stays null and the in-list flag stays false.
	 */
	public VideoItem(VideoItem video) {
		this.video_id = video.video_id;
		this.video_name = video.video_name;
	}

	void setVideoId(int id) {
		this.video_id = id;
	}

	void setVideoName(String nm) {
		this.video_name = nm;
	}

	void setVideoUri(String vUri) {
		this.video_uri = vUri;
	}

	void setInList(boolean inList) {
		this.isInList = inList;
	}

	int getVideoId() {
		return this.video_id;
	}

	String getVideoName() {
		return this.video_name;
	}

	String getVideoUri() {
		return this.video_uri;
	}

	boolean getIsInList() {
		return this.isInList;
	}
}
