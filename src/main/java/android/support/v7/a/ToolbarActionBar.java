/*
 * Adapts a Toolbar to the ActionBar API. A ToolbarWidgetWrapper does the view work, and the window
 * callback passed in is wrapped so that preparing the options panel marks the toolbar menu as
 * prepared and the panel view is built as a list from the toolbar menu. Menu callbacks are
 * attached lazily by getMenu on its first call, so every menu path goes through it.
 * invalidateOptionsMenu posts populateOptionsMenu to the next animation frame, which clears the
 * menu and asks the window callback to create and prepare it again. Toolbar item clicks reach the
 * wrapped callback as options-panel selections.
 */
package android.support.v7.a;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.appcompat.R;
import android.support.v7.view.WindowCallbackWrapper;
import android.support.v7.view.menu.ListMenuPresenter;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPresenter;
import android.support.v7.widget.DecorToolbar;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ToolbarWidgetWrapper;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

// Abstract: this piece holds only some of ActionBar's members.
abstract class ToolbarActionBar extends ActionBar {
    /**
     * The wrapped window callback. Every menu event from the toolbar goes through it: item clicks,
     * panel opens and panel closes.
     */
    private Window.Callback mWindowCallback;
    private DecorToolbar mDecorToolbar;
    /**
     * The last value sent to visibility listeners. dispatchMenuVisibilityChanged compares each new
     * value against it, so a repeated value is not sent again.
     */
    private boolean mLastMenuVisibility;
    private ListMenuPresenter mListMenuPresenter;
    private ArrayList<ActionBar.OnMenuVisibilityListener> mMenuVisibilityListeners;
    /**
     * Set once getMenu has handed the menu callbacks to the toolbar, so they are attached only
     * once.
     */
    private boolean mMenuCallbackSet;
    /**
     * Becomes true the first time the wrapped callback prepares a panel successfully. After that,
     * setMenuPrepared is not called again.
     */
    private boolean mToolbarMenuPrepared;
    /**
     * Kept as a single instance so that invalidateOptionsMenu can remove a run that is already
     * posted before posting again.
     */
    private final Runnable mMenuInvalidator;
    private final Toolbar.OnMenuItemClickListener mMenuClicker;

    public ToolbarActionBar(Toolbar toolbar, CharSequence charSequence, Window.Callback callback) {
        this.mMenuVisibilityListeners = new ArrayList<>();
        this.mMenuInvalidator = new Runnable() {
            public void run() {
                ToolbarActionBar.this.populateOptionsMenu();
            }
        };
        // Item clicks bypass the menu callbacks and go straight to the wrapped callback as
        // FEATURE_OPTIONS_PANEL selections.
        this.mMenuClicker = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return ToolbarActionBar.this.mWindowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem);
            }
        };
        this.mDecorToolbar = new ToolbarWidgetWrapper(toolbar, false);
        // The callback is wrapped before it is given to the toolbar, so the toolbar's window
        // events pass through ToolbarCallbackWrapper's onPreparePanel and onCreatePanelView.
        this.mWindowCallback = new ToolbarCallbackWrapper(callback);
        this.mDecorToolbar.setWindowCallback(this.mWindowCallback);
        toolbar.setOnMenuItemClickListener(this.mMenuClicker);
        this.mDecorToolbar.setWindowTitle(charSequence);
    }

    /**
     * Returns null when there is no menu, when no presenter could be made (the menu is not a
     * MenuBuilder), or when the presenter's adapter has no items. Otherwise it returns the list
     * view, parented to the toolbar's view group.
     */
    private View getListMenuView(Menu menu) {
        ensureListMenuPresenter(menu);
        return (menu == null || this.mListMenuPresenter == null || this.mListMenuPresenter.getAdapter().getCount() <= 0) ? null : (View) this.mListMenuPresenter.getMenuView(this.mDecorToolbar.getViewGroup());
    }

    /**
     * Builds the list presenter once, and only for a MenuBuilder. Its theme starts as a copy of
     * the toolbar context's theme. It then applies actionBarPopupTheme if that is set, then
     * panelMenuListTheme if set, falling back to Theme_AppCompat_CompactMenu. Each style is
     * applied with force, so the later one overrides the earlier.
     */
    private void ensureListMenuPresenter(Menu menu) {
        if (this.mListMenuPresenter == null && (menu instanceof MenuBuilder)) {
            MenuBuilder panelMenu = (MenuBuilder) menu;
            Context context = this.mDecorToolbar.getContext();
            TypedValue typedValue = new TypedValue();
            Resources.Theme newTheme = context.getResources().newTheme();
            newTheme.setTo(context.getTheme());
            newTheme.resolveAttribute(R.attr.actionBarPopupTheme, typedValue, true);
            if (typedValue.resourceId != 0) {
                newTheme.applyStyle(typedValue.resourceId, true);
            }
            newTheme.resolveAttribute(R.attr.panelMenuListTheme, typedValue, true);
            if (typedValue.resourceId != 0) {
                newTheme.applyStyle(typedValue.resourceId, true);
            } else {
                newTheme.applyStyle(R.style.Theme_AppCompat_CompactMenu, true);
            }
            // A wrapper with theme 0 is made and its theme is replaced by the built one. The
            // presenter therefore inflates rows with the merged theme without changing the
            // toolbar's own context.
            Context themedContext = new ContextThemeWrapper(context, 0);
            themedContext.getTheme().setTo(newTheme);
            this.mListMenuPresenter = new ListMenuPresenter(themedContext, R.layout.abc_list_menu_item_layout);
            this.mListMenuPresenter.setCallback(new PanelMenuPresenterCallback());
            // Because the presenter is created only while the field is null, only the first
            // MenuBuilder seen here gets it registered.
            panelMenu.addMenuPresenter(this.mListMenuPresenter);
        }
    }

    /**
     * Every menu access goes through here, so the action-menu and MenuBuilder callbacks are
     * attached to the toolbar before the menu is first used.
     */
    private Menu getMenu() {
        if (!this.mMenuCallbackSet) {
            this.mDecorToolbar.setMenuCallbacks(new ActionMenuPresenterCallback(), new MenuBuilderCallback());
            this.mMenuCallbackSet = true;
        }
        return this.mDecorToolbar.getMenu();
    }

    @Override
    public int getDisplayOptions() {
        return this.mDecorToolbar.getDisplayOptions();
    }

    @Override
    public void setElevation(float value) {
        ViewCompat.setElevation(this.mDecorToolbar.getViewGroup(), value);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void setWindowTitle(CharSequence charSequence) {
        this.mDecorToolbar.setWindowTitle(charSequence);
    }

    /**
     * Chooses qwerty or numeric shortcuts from the keyboard type of the event's device, using
     * device id -1 when there is no event, then performs the shortcut. It returns true whether or
     * not a shortcut matched.
     */
    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent keyEvent) {
        Menu menu = getMenu();
        if (menu != null) {
            menu.setQwertyMode(KeyCharacterMap.load(keyEvent != null ? keyEvent.getDeviceId() : -1).getKeyboardType() != KeyCharacterMap.NUMERIC);
            menu.performShortcut(keyCode, keyEvent, 0);
        }
        return true;
    }

    @Override
    public Context getThemedContext() {
        return this.mDecorToolbar.getContext();
    }

    @Override
    public void setDefaultDisplayHomeAsUpEnabled(boolean flag) {
    }

    /**
     * Rebuilds the menu. Item-change dispatching is paused so that clearing and refilling cause a
     * single update. The menu is left empty if the callback declines to create or prepare it. The
     * finally block resumes dispatching even if the callback throws.
     */
    void populateOptionsMenu() {
        Menu menu = getMenu();
        MenuBuilder panelMenu = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
        if (panelMenu != null) {
            panelMenu.stopDispatchingItemsChanged();
        }
        try {
            menu.clear();
            if (!this.mWindowCallback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) || !this.mWindowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                menu.clear();
            }
        } finally {
            if (panelMenu != null) {
                panelMenu.startDispatchingItemsChanged();
            }
        }
    }

    /**
     * Returns false for item selections, so none is consumed here; toolbar item clicks are handled
     * by mMenuClicker instead.
     */
    private final class MenuBuilderCallback implements MenuBuilder.Callback {
        private MenuBuilderCallback() {
        }

        @Override
        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
            return false;
        }

        /**
         * If the overflow is showing, reports the support action bar panel as closed. Otherwise it
         * reports the panel opened, but only when the options panel prepares successfully.
         */
        @Override
        public void onMenuModeChange(MenuBuilder menu) {
            if (ToolbarActionBar.this.mWindowCallback != null) {
                if (ToolbarActionBar.this.mDecorToolbar.isOverflowMenuShowing()) {
                    ToolbarActionBar.this.mWindowCallback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
                } else if (ToolbarActionBar.this.mWindowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    ToolbarActionBar.this.mWindowCallback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
                }
            }
        }
    }

    /**
     * Returns true only when an expanded action view existed and was collapsed.
     */
    @Override
    public boolean collapseActionView() {
        if (!this.mDecorToolbar.hasExpandedActionView()) {
            return false;
        }
        this.mDecorToolbar.collapseActionView();
        return true;
    }

    @Override
    public void setShowHideAnimationEnabled(boolean flag) {
    }

    // rebuilds the menu on the next animation frame
    @Override
    public boolean invalidateOptionsMenu() {
        // Removing first means that several calls within one frame queue a single rebuild.
        this.mDecorToolbar.getViewGroup().removeCallbacks(this.mMenuInvalidator);
        ViewCompat.postOnAnimation(this.mDecorToolbar.getViewGroup(), this.mMenuInvalidator);
        return true;
    }

    @Override
    public void dispatchMenuVisibilityChanged(boolean value) {
        // Listeners hear only changes. Starting from false, the sequence true, true, false
        // notifies twice.
        if (value != this.mLastMenuVisibility) {
            this.mLastMenuVisibility = value;
            int size = this.mMenuVisibilityListeners.size();
            for (int index = 0; index < size; index++) {
                this.mMenuVisibilityListeners.get(index).onMenuVisibilityChanged(value);
            }
        }
    }

    @Override
    public void setHomeButtonEnabled(boolean flag) {
    }

    /**
     * Hands out the wrapper rather than the original callback, so callers see the same
     * interception as the toolbar.
     */
    public Window.Callback getWrappedWindowCallback() {
        return this.mWindowCallback;
    }

    private class ToolbarCallbackWrapper extends WindowCallbackWrapper {
        public ToolbarCallbackWrapper(Window.Callback callback) {
            super(callback);
        }

        @Override
        public View onCreatePanelView(int i) {
            switch (i) {
                case Window.FEATURE_OPTIONS_PANEL:
                    Menu q = ToolbarActionBar.this.mDecorToolbar.getMenu();
                    // The options panel shows the toolbar menu's list view only if preparing and
                    // opening both succeed; otherwise the wrapped callback's own view is used.
                    // getListMenuView can still return null when the menu has no items.
                    return (onPreparePanel(i, null, q) && onMenuOpened(i, q)) ? ToolbarActionBar.this.getListMenuView(q) : super.onCreatePanelView(i);
                default:
                    return super.onCreatePanelView(i);
            }
        }

        @Override
        public boolean onPreparePanel(int i, View view, Menu menu) {
            boolean onPreparePanel = super.onPreparePanel(i, view, menu);
            // On the first successful prepare the toolbar is told its menu is ready. Later
            // prepares only pass the result through.
            if (onPreparePanel && !ToolbarActionBar.this.mToolbarMenuPrepared) {
                ToolbarActionBar.this.mDecorToolbar.setMenuPrepared();
                ToolbarActionBar.this.mToolbarMenuPrepared = true;
            }
            return onPreparePanel;
        }
    }

    private final class ActionMenuPresenterCallback implements MenuPresenter.Callback {
        /**
         * A nested onCloseMenu call made while one is already running, for example while popups
         * are being dismissed, does nothing.
         */
        private boolean mClosingActionMenu;

        private ActionMenuPresenterCallback() {
        }

        @Override
        public boolean onOpenSubMenu(MenuBuilder menu) {
            // Reports the submenu as opened on the support action bar feature. When there is no
            // window callback it returns false and leaves the submenu unhandled.
            if (ToolbarActionBar.this.mWindowCallback != null) {
                ToolbarActionBar.this.mWindowCallback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
                return true;
            }
            return false;
        }

        @Override
        public void onCloseMenu(MenuBuilder menu, boolean flag) {
            if (!this.mClosingActionMenu) {
                this.mClosingActionMenu = true;
                ToolbarActionBar.this.mDecorToolbar.dismissPopupMenus();
                if (ToolbarActionBar.this.mWindowCallback != null) {
                    ToolbarActionBar.this.mWindowCallback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
                }
                this.mClosingActionMenu = false;
            }
        }
    }

    /**
     * Serves the list presenter built in ensureListMenuPresenter. It reports on
     * FEATURE_OPTIONS_PANEL, whereas the action-menu callbacks report on the support action bar
     * feature.
     */
    private final class PanelMenuPresenterCallback implements MenuPresenter.Callback {
        private PanelMenuPresenterCallback() {
        }

        @Override
        public boolean onOpenSubMenu(MenuBuilder menu) {
            if (menu == null && ToolbarActionBar.this.mWindowCallback != null) {
                ToolbarActionBar.this.mWindowCallback.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
            }
            // Returns true on every path, whether or not the window callback was told.
            return true;
        }

        @Override
        public void onCloseMenu(MenuBuilder menu, boolean flag) {
            if (ToolbarActionBar.this.mWindowCallback != null) {
                ToolbarActionBar.this.mWindowCallback.onPanelClosed(Window.FEATURE_OPTIONS_PANEL, menu);
            }
        }
    }
}
