package com.draneza.commons.view;

import java.util.List;

/**
 * LockPatternView 的手势回调，均在主线程调用。
 */
public interface OnPatternListener {

	/** 手指按下，开始画新的手势 */
	void onPatternStart();

	/** 手势被清除 */
	void onPatternCleared();

	/** 手势中加入了一个点 */
	void onPatternCellAdded(List<LockPatternCell> pattern);

	/** 手指抬起，手势画完 */
	void onPatternDetected(List<LockPatternCell> pattern);
}
