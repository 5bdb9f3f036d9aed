/*
 * Deferred task that, unless cancelled beforehand, fires its control's action and on success
 * refreshes ancestors.
 */
package com.tencent.mtt.ui.controls;

class DelayedActionTask
implements Runnable
{
final ClickableControl owner;
private boolean active;

DelayedActionTask(ClickableControl owner) { this.owner = owner;
this.active = true; }

public void cancel()
{
// Takes effect only if run has not yet checked the flag.
this.active = false;
}

@Override
public void run()
{
if (this.active && this.owner.invokeAction())
{
this.owner.invalidateAncestors();
this.owner.clickSuppressed = true;
}
}
}
