/*
 * When run, reapplies the owner's stored windowAnim; scheduleWindowAnimation posts it after 100
 * ms.
 */
package com.tencent.mtt.dialog2;

class WindowAnimationTask implements Runnable
{
	final BaseDialog dialog;
	
	WindowAnimationTask(BaseDialog owner)
	{
		dialog = owner;
	}
	
	@Override
	public void run()
	{
		dialog.getWindow().setWindowAnimations(dialog.windowAnim);
	}
}
