package com.tencent.qqmusicrecognition.bussiness.danmu.callback;

/**
 * 可点击测试。
 *
 */
public interface HitTestable {
    /**
     * 判断是否点击。
     *
     * @param x x坐标。
     * @param y y坐标。
     * @return 是否点击
     */
    boolean hitTest(float x, float y);
}
