package dordara.paradox.data.store.model;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\t\n\u0002\u0010\b\n\u0002\b\u0011\b\u0007\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u0004R$\u0010\u000f\u001a\u00020\u00108\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0014\n\0\u0012\u0004\b\u0011\u0010\u0012\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R \u0010\u0017\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u0014\n\0\u0012\u0004\b\u0018\u0010\u0012\u001a\u0004\b\u0019\u0010\u0014\"\u0004\b\u001a\u0010\u0016R\u001a\u0010\u001b\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\r\"\u0004\b\u001d\u0010\u0004R\u001a\u0010\u001e\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u0014\"\u0004\b \u0010\u0016\u00a8\u0006!", d2 = {"Lornithopter/paradox/data/store/model/PlaySession;",
        "Lornithopter/paradox/data/store/model/Identifiable;", "id", "", "(J)V", "globalMediaPath", "",
        "getGlobalMediaPath", "()Ljava/lang/String;", "setGlobalMediaPath", "(Ljava/lang/String;)V", "playPosition",
        "getPlayPosition", "()J", "setPlayPosition", "repeatMode", "", "repeatMode$annotations", "()V", "getRepeatMode",
        "()I", "setRepeatMode", "(I)V", "shiftMode", "shiftMode$annotations", "getShiftMode", "setShiftMode", "topId",
        "getTopId", "setTopId", "topType", "getTopType", "setTopType", "paradox_release"})
public final class PlaySession extends IdentifiableEntity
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
