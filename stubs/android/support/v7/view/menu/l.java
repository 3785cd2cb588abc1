// Stand-in: appcompat's MenuPresenter under the short name that n uses; its callback hands the
// calls of MenuPresenter.Callback on to the short-named methods.
package android.support.v7.view.menu;

public interface l {
    interface a extends MenuPresenter.Callback {
        boolean a(f menu);

        void a(f menu, boolean allMenusAreClosing);

        default boolean onOpenSubMenu(MenuBuilder menu) {
            return a(menu instanceof f ? (f) menu : null);
        }

        default void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
            a(menu instanceof f ? (f) menu : null, allMenusAreClosing);
        }
    }
}
