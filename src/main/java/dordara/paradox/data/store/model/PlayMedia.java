package dordara.paradox.data.store.model;

/**
 * A stored media of a play list: its URI (the media's attributes in the query), the list it is in,
 * whether it was queued to play next, and the file it was saved to on this device.
 */
public final class PlayMedia {
    public long id;
    public String uri;
    public long playListId;
    public boolean isNextPlay;
    public LocalFileInfo localFileInfo;

    public PlayMedia(long id, String uri, long playListId, boolean isNextPlay) {
        this.id = id;
        this.uri = uri;
        this.playListId = playListId;
        this.isNextPlay = isNextPlay;
    }
}
