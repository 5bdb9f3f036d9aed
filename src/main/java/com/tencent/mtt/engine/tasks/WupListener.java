/*
 * Listener that receives state changes as strings.
 */
package com.tencent.mtt.engine.tasks;

public interface WupListener {

   void onState(String state);
}
