/*
 * Turns at most one page per run, chosen by the sign of scrollStep, and then always calls
 * owner.postResume().
 */
package com.tencent.mtt.cardflow;

/**
 * Page turn while a dragged item rests at a page edge: a negative step turns to the previous page,
 * a positive one to the next. The view is settled again after the turn.
 */
final class EdgeScrollRunnable implements Runnable {
	final CardFlowView owner;
	/**
	 * The owner sets this before posting the runnable. Zero turns no page, but postResume still
	 * runs.
	 */
	int scrollStep;

	EdgeScrollRunnable(final CardFlowView owner) {
		this.owner = owner;
	}

	public void run() {
		if (this.scrollStep < 0) {
			this.owner.previousPageNavigate();
		} else if (this.scrollStep > 0) {
			this.owner.nextPage();
		}
		this.owner.postResume();
	}
}
