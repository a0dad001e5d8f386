package dordara.paradox.data.store.model.range;

/**
 * Relation between a play list and a play media.
 */
public final class PlayListPlayMedia
{
    /**
     * Id of the play list.
     */
    public final long playListId;
    
    /**
     * Id of the play media.
     */
    public final long mediaId;
    
    /**
     * Media's order number in this play list.
     */
    public final int index;
    
    /**
     * Values are stored as given; nothing checks the index against the list size or for
     * duplicates.
     */
    public PlayListPlayMedia(long playListId, long mediaId, int index)
    {
        this.playListId = playListId;
        this.mediaId = mediaId;
        this.index = index;
    }
}
