/*
 * Builds an app's navigation menu from theme attributes and carries out what its entries select.
 * create fills the menu with view items in group Menu.FIRST, where only one item can be checked at
 * a time, followed by action items in group 2. Each action item is tied to a MenuAction through
 * its menuClass attribute. select either checks a view item and records it as selected, or
 * dispatches an action item. shouldDraw and drawLayout then build the selected item's Layout by
 * reflection and keep it for back handling and rewarded ads. The theme is read by create,
 * setHeader and setToolbar and recycled in destroy, so destroy comes last.
 */
package com.talbenia.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.view.Layout;
import com.talbenia.view.LayoutAd;

import java.util.LinkedHashMap;
import java.util.Map;

public class TalbeniaMenu {
    private final Menu menu;
    /**
     * Maps each action to the resource id of the item that configured it. A second item with the
     * same action replaces the first id, and items whose class matches no action are stored under
     * UNKNOWN.
     */
    private final Map<MenuAction, Integer> actionIds;
    private final Theme theme;
    final Context context;
    private MenuItem firstItem;
    private MenuItem selectedItem;
    /**
     * The item whose layout was last built; shouldDraw compares against it so the same view is not
     * rebuilt.
     */
    private MenuItem drawnItem;
    private View header;
    private Toolbar toolbar;
    private Layout layout;

    public TalbeniaMenu(Context context, Menu menu) {
        this.context = context;
        this.menu = menu;
        this.theme = new Theme(context, null, 0, R.styleable.TalbeniaMenu, R.styleable.TalbeniaMenu_talbeniaMenu);
        actionIds = new LinkedHashMap<>();
    }

    private void addMenuItems() {
        // menuItems is an array of style resources; entries that do not resolve to a resource id
        // read as 0 and are skipped.
        TypedArray items = theme.obtainTypedArray(R.styleable.TalbeniaMenu_menuItems, 0);
        for (int i = 0; i < items.length(); i++) {
            int id = items.getResourceId(i, 0);
            if (id != 0) {
                // Each entry of menuItems is itself a style resource, read with the TalbeniaMenu
                // attributes.
                TypedArray item = context.obtainStyledAttributes(id, R.styleable.TalbeniaMenu);
                menu.add(2, id, Menu.NONE, item.getString(R.styleable.TalbeniaMenu_title))
                        .setIcon(item.getDrawable(R.styleable.TalbeniaMenu_icon))
                        .setVisible(item.getBoolean(R.styleable.TalbeniaMenu_visible, true));
                // A class name starting with "." is expanded, e.g. ".menu.ShareApp" becomes
                // "com.talbenia.menu.ShareApp".
                MenuAction action = MenuAction.fromName(resolveClass(item.getString(R.styleable.TalbeniaMenu_menuClass)));
                actionIds.put(action, id);
                item.recycle();
            }
        }
        items.recycle();

        // Action items are made non-checkable, so pressing one never moves the check off the
        // current view item.
        menu.setGroupCheckable(2, false, false);
    }

    public void closeApp() {
        // getActionId yields 0 when no menu item was configured for CloseApp.
        TypedArray item = context.obtainStyledAttributes(getActionId(MenuAction.CloseApp), R.styleable.TalbeniaMenu);
        String message = resolveText(item, R.styleable.TalbeniaMenu_message, R.string.talbenia_menu_close_message);
        // Confirmation is on unless the item sets confirm to false. Without it the app finishes at
        // once, and only when context is an Activity.
        boolean needConfirm = item.getBoolean(R.styleable.TalbeniaMenu_confirm, true);
        item.recycle();

        if (!needConfirm) {
            if (context instanceof Activity)
                ((Activity) context).finish();
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(android.R.string.ok, new CloseAppListener(this));
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    public void create() {
        // Clearing the menu and firstItem first lets create run again without duplicating items or
        // keeping a stale first item.
        menu.clear();
        firstItem = null;
        addViewItems();
        addMenuItems();
    }

    public void destroy() {
        theme.recycle();
    }

    public Layout drawLayout() {
        if (selectedItem == null)
            return null;

        // drawnItem is updated even if building the view fails below, so shouldDraw stays false
        // until another item is selected.
        drawnItem = selectedItem;
        int id = drawnItem.getItemId();
        TypedArray item = context.obtainStyledAttributes(id, R.styleable.TalbeniaMenu);
        String viewClass = resolveClass(item.getString(R.styleable.TalbeniaMenu_viewClass));

        Layout view = null;
        try {
            // The view class needs a constructor taking (Context, int), and it is called with the
            // item's resource id. Any reflection failure is printed and leaves the layout null.
            view = (Layout) Class.forName(viewClass)
                    .getDeclaredConstructor(Context.class, int.class)
                    .newInstance(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        item.recycle();
        layout = view;
        return view;
    }

    public void freeAds() {
        // Rewarded ads are shown only when the current layout is a LayoutAd; otherwise this action
        // does nothing.
        if (layout instanceof LayoutAd) {
            ((LayoutAd) layout).ad().showRewarded();
        }
    }

    public MenuItem getFirst() {
        return firstItem;
    }

    public MenuItem getSelected() {
        return selectedItem;
    }

    public void moreApps() {
        TypedArray item = context.obtainStyledAttributes(getActionId(MenuAction.MoreApps), R.styleable.TalbeniaMenu);
        String developerId = item.getString(R.styleable.TalbeniaMenu_developerId);
        // Opens the store's developer page for the developerId set on the MoreApps item.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + developerId));
        context.startActivity(intent);
        item.recycle();
    }

    public boolean onBackPressed() {
        // False when no layout has been drawn, so the caller handles back itself.
        return layout != null && layout.onBackPressed();
    }

    public void rateApp() {
        TypedArray item = context.obtainStyledAttributes(getActionId(MenuAction.RateApp), R.styleable.TalbeniaMenu);
        String message = resolveText(item, R.styleable.TalbeniaMenu_message, R.string.talbenia_menu_rate_message);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(android.R.string.ok, new RateAppListener(this));
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();

        item.recycle();
    }

    public void select(MenuItem item) {
        if (item == null)
            return;

        // Menu.FIRST marks view items and 2 marks action items; items of any other group are
        // ignored.
        if (item.getGroupId() == Menu.FIRST)
            checkItem(item);
        else if (item.getGroupId() == 2)
            dispatchAction(item);
    }

    public void setHeader(View view, int vIcon, int vTitle, int vSubtitle) {
        header = view;

        if (header != null) {
            ImageView icon = view.findViewById(vIcon);
            // Each header part is filled only if its view id is found and the theme defines the
            // matching attribute; otherwise the header layout keeps its own content.
            if (icon != null && theme.hasValue(R.styleable.TalbeniaMenu_icon))
                icon.setImageResource(theme.getResourceId(R.styleable.TalbeniaMenu_icon, 0));
            TextView title = view.findViewById(vTitle);
            if (title != null && theme.hasValue(R.styleable.TalbeniaMenu_title))
                title.setText(theme.getString(R.styleable.TalbeniaMenu_title));
            TextView subtitle = view.findViewById(vSubtitle);
            if (subtitle != null && theme.hasValue(R.styleable.TalbeniaMenu_subtitle))
                subtitle.setText(theme.getString(R.styleable.TalbeniaMenu_subtitle));
        }
    }

    public void setToolbar(Toolbar view) {
        toolbar = view;

        if (toolbar != null) {
            // The toolbar is shown unless the theme sets the toolbar attribute to false.
            toolbar.setVisibility(theme.getBoolean(R.styleable.TalbeniaMenu_toolbar, true) ? View.VISIBLE : View.GONE);
        }
    }

    public void shareApp() {
        TypedArray item = context.obtainStyledAttributes(getActionId(MenuAction.ShareApp), R.styleable.TalbeniaMenu);
        String message = resolveText(item, R.styleable.TalbeniaMenu_message, R.string.talbenia_menu_share_message);
        String dialog = resolveText(item, R.styleable.TalbeniaMenu_dialog, R.string.talbenia_menu_share_dialog);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);

        context.startActivity(Intent.createChooser(intent, dialog));

        item.recycle();
    }

    public boolean shouldDraw() {
        // Example: after item A is selected and drawLayout runs, this is false; selecting item B
        // makes it true until drawLayout runs again.
        return selectedItem != null && !selectedItem.equals(drawnItem);
    }

    private void addViewItems() {
        TypedArray items = theme.obtainTypedArray(R.styleable.TalbeniaMenu_viewItems, 0);
        for (int i = 0; i < items.length(); i++) {
            int id = items.getResourceId(i, 0);
            if (id != 0) {
                TypedArray item = context.obtainStyledAttributes(id, R.styleable.TalbeniaMenu);

                MenuItem menuItem = menu.add(Menu.FIRST, id, Menu.NONE, item.getString(R.styleable.TalbeniaMenu_title))
                        .setIcon(item.getDrawable(R.styleable.TalbeniaMenu_icon))
                        .setVisible(item.getBoolean(R.styleable.TalbeniaMenu_visible, true));
                item.recycle();

                // firstItem is the first visible view item and is not replaced until create runs again.
                if (menuItem.isVisible() && firstItem == null)
                    firstItem = menuItem;
            }
        }
        items.recycle();

        // View items form one exclusive checkable group, so checking one unchecks the previous
        // one.
        menu.setGroupCheckable(Menu.FIRST, true, true);
    }

    private void dispatchAction(MenuItem item) {
        TypedArray itemArray = context.obtainStyledAttributes(item.getItemId(), R.styleable.TalbeniaMenu);
        String className = itemArray.getString(R.styleable.TalbeniaMenu_menuClass);
        // A class name that matches no action maps to UNKNOWN, which has no case here, so nothing
        // runs.
        switch (MenuAction.fromName(resolveClass(className))) {
            case FreeAds:
                freeAds();
                break;
            case MoreApps:
                moreApps();
                break;
            case ShareApp:
                shareApp();
                break;
            case RateApp:
                rateApp();
                break;
            case CloseApp:
                closeApp();
                break;
        }
        itemArray.recycle();
    }

    private void checkItem(MenuItem item) {
        item.setChecked(true);
        selectedItem = item;
    }

    private String resolveClass(String className) {
        // A null name passes through as null, and fromName then returns UNKNOWN for it.
        return className == null ? null : (className.startsWith(".") ? "com.talbenia" + className : className);
    }

    private String resolveText(TypedArray item, int key, int fallback) {
        // With no TypedArray, the fallback string is returned without placeholder replacement.
        if (item == null)
            return context.getString(fallback);

        String fromItem = item.getString(key);
        // Example: the item text "Try [NAME]" becomes "Try " followed by the application name.
        // When Helper.empty reports the item text empty, the fallback resource string is used
        // instead and its placeholders are replaced the same way.
        String text = Helper.empty(fromItem) ? context.getString(fallback) : fromItem;
        return text
                .replace("[NAME]", Helper.getApplicationName(context))
                .replace("[ID]", context.getPackageName());
    }

    private int getActionId(MenuAction action) {
        // 0 means no menu item was configured for the action.
        return actionIds.containsKey(action) ? actionIds.get(action) : 0;
    }

    enum MenuAction {
        FreeAds("com.talbenia.menu.FreeAds"),
        MoreApps("com.talbenia.menu.MoreApps"),
        ShareApp("com.talbenia.menu.ShareApp"),
        RateApp("com.talbenia.menu.RateApp"),
        CloseApp("com.talbenia.menu.CloseApp"),
        UNKNOWN("");
        private String className;

        MenuAction(String className) {
            this.className = className;
        }

        public static MenuAction fromName(String className) {
            // A null or unrecognized name matches no className and falls through to UNKNOWN.
            for (MenuAction action : values())
                if (action.className.equals(className))
                    return action;
            return UNKNOWN;
        }
    }
}
