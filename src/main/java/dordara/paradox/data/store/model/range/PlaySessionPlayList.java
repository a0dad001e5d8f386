package dordara.paradox.data.store.model.range;

/**
 * Relation between a play session and a play list.
 */
public final class PlaySessionPlayList
{
    /**
     * Id of the play session.
     */
    public final long sessionId;
    
    /**
     * Id of the play list.
     */
    public final long playListId;

    /**
     * Both ids are stored as given; nothing checks that the session or play list exists.
     */
    public PlaySessionPlayList(long sessionId, long playListId)
    {
        this.sessionId = sessionId;
        this.playListId = playListId;
    }
}
