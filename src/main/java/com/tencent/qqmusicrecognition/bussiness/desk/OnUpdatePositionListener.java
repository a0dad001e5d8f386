package com.tencent.qqmusicrecognition.bussiness.desk;

/**
 * 更新当前位置
 */
public interface OnUpdatePositionListener {
	/**
	 * @param curX 当前X坐标
	 * @param curY 当前Y坐标
	 * @param isEnd 是否结束
	 */
	public void updatePosition(int curX, int curY, boolean isEnd);
}
