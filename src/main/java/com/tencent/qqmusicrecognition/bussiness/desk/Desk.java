package com.tencent.qqmusicrecognition.bussiness.desk;

/** The floating recogniser (the desk) as it shows: it refreshes when what it watches changes. */
public interface Desk {
    void refresh();
}
