/*
 * Pairs a move kind with its item; MovableGrids switches on the kind in onMoveFinished, where only
 * TYPE_INSERT acts.
 */
package com.tencent.mtt.ui.controls.movable;

import com.tencent.mtt.ui.controls.ClickableControl;

class MoveState {
    public static final int TYPE_INSERT = 0;

    private int type = -1;
    private ClickableControl item;

    public MoveState(int type, ClickableControl item){
        this.type = type;
        this.item = item;
    }

    public int getType(){
        return type;
    }
}
