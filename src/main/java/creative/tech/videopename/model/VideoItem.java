package creative.tech.videopename.model;

/**
 * A video in the video list: its file path and its duration in milliseconds.
 */
public class VideoItem {

    public String path;

    /**
     * 0 when the duration could not be read.
     */
    public long duration;

    public VideoItem(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }
}
