package com.tencent.qbx;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

// scratch (start-run), deleted after use
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzDebugDraw {
    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        View screen = main.get().getWindow().getDecorView();
        dump(screen, "");
    }
    static Object f(Object o, String n) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try { java.lang.reflect.Field x = c.getDeclaredField(n); x.setAccessible(true); return x.get(o); } catch (Exception e) { }
        }
        return "?";
    }
    static void ctl(Object c, String ind, int d) {
        if (c == null || d > 6) return;
        com.tencent.mtt.ui.controls.UiComponent u = (com.tencent.mtt.ui.controls.UiComponent) c;
        System.out.println("DBG " + ind + c.getClass().getName() + " " + f(c,"left") + "," + f(c,"top") + " " + f(c,"width") + "x" + f(c,"height") + " vis=" + u.isVisible() + " text=" + f(c,"text") + " bg=" + f(c,"backgroundColor"));
        Object ch = null;
        try { ch = c.getClass().getMethod("getChildren").invoke(c); } catch (Exception e) { }
        if (ch instanceof java.util.Collection) for (Object x : (java.util.Collection<?>) ch) ctl(x, ind + "  ", d + 1);
    }
    static void dump(View v, String ind) {
        System.out.println("DBG " + ind + v.getClass().getName() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
            + " vis=" + v.getVisibility() + " wnd=" + v.willNotDraw() + " bg=" + v.getBackground() + " alpha=" + v.getAlpha());
        if (v instanceof com.tencent.mtt.ui.view.MttCtrlNormalView) {
            System.out.println("DBG " + ind + " ctrl vw=" + f(v,"viewWidth") + " vh=" + f(v,"viewHeight") + " de=" + f(v,"drawEnabled") + " cc=" + f(v,"clearColor") + " bgd=" + f(v,"backgroundDrawable") + " bgb=" + f(v,"backgroundBitmap"));
            java.util.List<?> cs = (java.util.List<?>) f(v, "controls");
            if (cs != null) for (Object c : cs) ctl(c, ind + "   ", 0);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
