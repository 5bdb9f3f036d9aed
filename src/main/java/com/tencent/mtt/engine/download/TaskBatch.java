/*
 * Carries the built download tasks and the unchanged extras list together in one batch message.
 */
package com.tencent.mtt.engine.download;

import java.util.ArrayList;

class TaskBatch
{
  public ArrayList tasks;
  public ArrayList extras;
}
