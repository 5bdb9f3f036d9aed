/*
 * Drives a set of animations frame by frame. setDuration turns a duration into a step count, start
 * resets the frame, and each step call advances the frame and passes it with the step count to
 * every animation's update. isFinished or finish apply the end values. Completion reaches the
 * listener as onTick through a handler message, which also clears the running flag.
 */
package com.tencent.mtt.ui.animation;

import android.os.Handler;

import com.tencent.mtt.ui.controls.UiComponent;

import java.util.Vector;

public class Animator {
    private Handler handler;
    public int markIndex = -1;
AnimatorListener listener;
private Vector animations;
private int frame;
private int frameCount;
boolean running;
private int stepCount;

public Animator() {
    this.frame = 0;
    this.stepCount = 0;
    // Handler's no-argument constructor binds to the calling thread's Looper, so an Animator must
    // be built on a thread that has one, and onTick runs on that thread.
    this.handler = new AnimatorHandler(this);
}

public Vector getAnimations() {
    return this.animations;
}

public void step() {
    // The frame advances before the updates, so after start the first update sees frame 1.
    this.frame++;
    if(this.animations != null) {
        for(int i = 0; i < this.animations.size(); i++) {
            AnimationBase animation = (AnimationBase) this.animations.get(i);
            animation.update(this.frame, this.stepCount);
        }
    }
}

public void setDuration(int frameCount_) {
    this.frame = 0;
    this.frameCount = frameCount_;
    // one step per 25 units of duration, rounded up
    this.stepCount = this.frameCount / 25;
    // Example: 60 gives 60 / 25 = 2 with remainder 10, so 3 steps; 50 gives exactly 2.
    if(this.frameCount % 25 != 0)
        this.stepCount++;
    this.running = false;
}

public void addAnimation(AnimationBase animation) {
    if(this.animations == null)
        this.animations = new Vector();
    this.animations.add(animation);
}

public void setListener(AnimatorListener l) {
    this.listener = l;
}

public void setTarget(UiComponent view) {
    if(this.animations != null) {
        for(int i = 0; i < this.animations.size(); i++) {
            AnimationBase animation = (AnimationBase) this.animations.get(i);
            animation.setView(view);
            // Shows the start values at once and lets subclasses compute their curve coefficients,
            // so ranges and the interpolator must be set before this call.
            animation.applyStart();
        }
    }
}

public boolean isStarted() {
    return this.running;
}

public void start() {
    this.frame = 0;
    this.running = true;
    if(this.listener != null)
        this.listener.onStart(this);
}

public boolean isFinished() {
    // Also applies every end value each time it returns true, so repeated calls apply them again.
    if(this.frame > this.stepCount) {
        if(this.animations != null) {
            for(int i = 0; i < this.animations.size(); i++) {
                AnimationBase animation = (AnimationBase) this.animations.get(i);
                animation.applyEnd();
            }
        }
        return true;
    }
    return false;
}

public void scheduleTick() {
    this.handler.sendEmptyMessage(0);
}

public boolean isActive() {
    return this.frame <= this.stepCount;
}

public void finish() {
    // Frame now equals stepCount, so isActive stays true and isFinished stays false until one more
    // step.
    this.frame = this.stepCount;
    if(this.animations != null) {
        for(int i = 0; i < this.animations.size(); i++) {
            AnimationBase animation = (AnimationBase)this.animations.get(i);
            animation.applyEnd();
        }
    }
    // The listener hears of the end through the handler (onTick), after the end values are set.
    scheduleTick();
}

public void cancel() {
    if(this.animations != null) {
        this.animations.clear();
        this.animations = null;
    }
}
}
