/*
 * Holds one search result. Id, title, channel name and thumbnail link are fixed at construction.
 * The stream link and played flag can change later and start as null and false. The adapter tests
 * read them to check whether a link was resolved and which row counts as played.
 */
package com.music.searchapi.object;

public class VideoEntity {
    private String videoId;
    private String videoTitle;
    private String artist_name;
    private String image_link;
    private String stream_link;
    private boolean played;

    public VideoEntity(String videoId, String videoTitle, String artist_name, String image_link) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.artist_name = artist_name;
        this.image_link = image_link;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getStream_link() {
        return stream_link;
    }

    public void setStream_link(String stream_link) {
        this.stream_link = stream_link;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
