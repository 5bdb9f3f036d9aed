package com.tencent.mtt.engine.skin;

/**
 * A page that the skin manager holds as its current view (see SkinManager.setCurrentView): the
 * current skin is applied to it again whenever the skin changes.
 */
public interface SkinHost {
}
