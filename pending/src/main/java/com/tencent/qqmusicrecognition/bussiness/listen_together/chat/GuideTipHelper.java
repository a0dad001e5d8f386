package com.tencent.qqmusicrecognition.bussiness.listen_together.chat;

import com.tencent.qqmusicrecognition.events.RoomShowGuideTip;
import com.tencent.qqmusicrecognition.extensions.BusExtKt;
import com.tencent.qqmusicrecognition.prefs.GoodGuidePrefs;

import e.n.m;
import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\u0004H\u0002J\u0018\u0010\n\u001a\u00020\u000b2\u0006\u0010\b\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\u0004H\u0002J\u000e\u0010\f\u001a\u00020\u000b2\u0006\u0010\b\u001a\u00020\u0004J\u000e\u0010\r\u001a\u00020\u000b2\u0006\u0010\b\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/GuideTipHelper;",
        "", "()V", "GUIDE_TIP_TYPE_ADD_SONG", "", "GUIDE_TIP_TYPE_INVITE", "canShow", "", "roomId", "tipsType",
        "markShowed", "", "onAddSong", "onInvite", "app_release"})
public final class GuideTipHelper {
    private static final String GUIDE_TIP_TYPE_INVITE = "INVITE";
    public static final GuideTipHelper INSTANCE = new GuideTipHelper();

    private GuideTipHelper() {
    }

    // A tip is shown at most once per room and tip type.
    public static boolean canShow(String roomId, String tipsType) {
        if (m.C(roomId)) {
            return false;
        }
        GoodGuidePrefs goodGuidePrefs = GoodGuidePrefs.INSTANCE;
        return !GoodGuidePrefs.getBoolean("KEY_ROOM_TIPS_PREFIX_:" + roomId + ':' + tipsType, false);
    }

    public static void markShowed(String roomId, String tipsType) {
        GoodGuidePrefs goodGuidePrefs = GoodGuidePrefs.INSTANCE;
        GoodGuidePrefs.putBoolean("KEY_ROOM_TIPS_PREFIX_:" + roomId + ':' + tipsType, true);
    }

    public final void onInvite(String roomId) {
        if (canShow(roomId, GUIDE_TIP_TYPE_INVITE)) {
            BusExtKt.post2Bus(new RoomShowGuideTip(roomId, GUIDE_TIP_TYPE_INVITE));
            markShowed(roomId, GUIDE_TIP_TYPE_INVITE);
        }
    }
}
