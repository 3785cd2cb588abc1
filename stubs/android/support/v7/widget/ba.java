// Stand-in: appcompat's ToolbarWidgetWrapper under the short name that n uses; each call hands on
// to the wrapper, which works on the Toolbar.
package android.support.v7.widget;

import android.content.Context;
import android.support.v7.view.menu.f;
import android.support.v7.view.menu.l;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

public class ba extends ToolbarWidgetWrapper implements ad {
    public ba(Toolbar toolbar, boolean style) {
        super(toolbar, style);
    }

    public void a(Window.Callback callback) {
        setWindowCallback(callback);
    }

    public void a(CharSequence title) {
        setWindowTitle(title);
    }

    public ViewGroup a() {
        return getViewGroup();
    }

    public Context b() {
        return getContext();
    }

    public Menu q() {
        return getMenu();
    }

    public int o() {
        return getDisplayOptions();
    }

    public void a(l.a presenterCallback, f.a menuCallback) {
        setMenuCallbacks(presenterCallback, menuCallback);
    }

    public boolean i() {
        return isOverflowMenuShowing();
    }

    public boolean c() {
        return hasExpandedActionView();
    }

    public void d() {
        collapseActionView();
    }

    public void m() {
        setMenuPrepared();
    }

    public void n() {
        dismissPopupMenus();
    }
}
