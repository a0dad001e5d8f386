package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer's log sink (ijkplayer is not served): the levels IjkLogConfig writes to. */
public interface IjkLog {
    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
