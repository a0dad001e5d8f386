// Stands in for the player SDK's upstream holder (upstream.UpstreamSource, not served): a source
// with the listener that hears of its loading.
package com.tencent.qqmusic.mediaplayer.upstream;

public class UpstreamSource {
    public volatile Object listener;
}
