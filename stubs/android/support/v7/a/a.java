// Stand-in: the support library's action-bar base under the short name that n uses; only the
// members n overrides or calls.
package android.support.v7.a;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;

public abstract class a {
    public interface b {
        void a(boolean visible);
    }

    public abstract int a();

    public abstract void a(float elevation);

    public void a(Configuration configuration) {
    }

    public abstract void a(CharSequence title);

    public abstract boolean a(int keyCode, KeyEvent event);

    public abstract Context b();

    public abstract void c(boolean enabled);

    public abstract boolean c();

    public abstract boolean d();

    public abstract void d(boolean enabled);

    public abstract void e(boolean visible);

    public abstract void a(boolean enabled);
}
