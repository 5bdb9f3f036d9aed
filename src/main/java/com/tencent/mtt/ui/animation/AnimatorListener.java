/*
 * Receives an Animator's start and each tick its handler handles.
 */
package com.tencent.mtt.ui.animation;

public interface AnimatorListener {
    public void onStart(Animator animator);
    public void onTick(Animator animator);
}
