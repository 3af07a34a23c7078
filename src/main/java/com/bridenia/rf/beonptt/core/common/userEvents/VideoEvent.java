package com.bridenia.rf.beonptt.core.common.userEvents;

/**
 * A video event: a frame of a stream, or the end of a stream, identified by the handle of its
 * video session.
 */
public class VideoEvent extends UserEvent {

    private static final long serialVersionUID = 1L;

    public enum VideoEventType {
        VIDEO_STREAM,
        VIDEO_END,
    }

    private final VideoEventType type;
    private final long videoHandle;
    /**
     * Stored as given, not copied, so the caller must not reuse the array. type, videoHandle and
     * frame are not part of equals.
     */
    private final byte[] frame;

    /**
     * The UserEvent fields keep their no-arg values: eventType null and times 0.
     */
    public VideoEvent(VideoEventType type, long videoHandle, byte[] frame) {
        this.type = type;
        this.videoHandle = videoHandle;
        this.frame = frame;
    }

    public VideoEventType getType() {
        return type;
    }

    public long getVideoHandle() {
        return videoHandle;
    }

    /**
     * The encoded frame of a VIDEO_STREAM event, or null.
     */
    public byte[] getFrame() {
        return frame;
    }
}
