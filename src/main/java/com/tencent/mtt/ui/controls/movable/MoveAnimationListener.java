/*
 * Listener on the fading item: each onTick forwards to MovableGrids.onMoveFinished, which acts
 * once per pending insert.
 */
package com.tencent.mtt.ui.controls.movable;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;

class MoveAnimationListener implements AnimatorListener {
    final MovableGrids grid;

    MoveAnimationListener(MovableGrids grid){
        this.grid = grid;
    }

    @Override
    public void onStart(Animator animator) {

    }

    @Override
    public void onTick(Animator animator) {
        grid.onMoveFinished();
    }
}
