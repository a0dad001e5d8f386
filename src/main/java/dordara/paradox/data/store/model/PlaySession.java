package dordara.paradox.data.store.model;


public final class PlaySession extends Identifiable
{
    /**
     * Current global media path.
     */
    public String globalMediaPath;
    
    /**
     * Media's playPosition.
     */
    public long playPosition;
    
    /**
     * sessions' reference top type.
     */
    public int topType;
    
    /**
     * sessions' reference top id.
     */
    public long topId;

    public int shiftMode;
    
    public int repeatMode;

    public final void setGlobalMediaPath(String globalMediaPath)
    {
        this.globalMediaPath = globalMediaPath;
    }
    
    public PlaySession(long id)
    {
        super(id);
        this.globalMediaPath = "";
    }
}
