/*
 * Deferred check that closes page 124, the id SourceSelectDialog gives itself, only if that
 * dialog's entry list has no children left.
 */
package com.tencent.mtt.suggest;

import com.tencent.mtt.engine.AppEngine;

class DismissWhenEmptyTask implements Runnable
{

    final SourceSelectDialog owner;

    DismissWhenEmptyTask(SourceSelectDialog target)
    {
        owner = target;
    }

    @Override
    public void run()
    {
        if (owner.itemList.getChildCount() == 0)
            AppEngine.getInstance().getPageManager().closePageById(124);
    }


}
