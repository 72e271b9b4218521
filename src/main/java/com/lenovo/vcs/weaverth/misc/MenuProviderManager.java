/*
 * Singleton that shows menus built by providers, plus a short-lived error toast, inside one
 * full-screen overlay window. init must run first to supply the Context and WindowManager, and
 * addProvider registers providers by MenuType. showMenu and showToast lazily add the overlay,
 * fetch or build the cached view for the type, and animate it in through the private showMenu.
 * current tracks the regular menu on screen and toastErr the running toast. dismissMenu and the
 * end of the toast animation clear that state and call try2HideRoot, which hides the overlay once
 * neither is set.
 */
package com.lenovo.vcs.weaverth.misc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider.MenuType;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.HashMap;

public class MenuProviderManager {
    private static final String TAG = "MenuProviderManager";

    /**
     * Providers are keyed by their getId, so adding a second provider with the same id replaces
     * the first.
     */
    private final HashMap<MenuType, IMenuViewProvider> providers = new HashMap<IMenuViewProvider.MenuType, IMenuViewProvider>();
    /**
     * One view per type, built on first request and reused afterwards.
     */
    private final HashMap<MenuType, View> menus = new HashMap<MenuType, View>();
    private RelativeLayout rootView = null;
    private boolean hide = false;
    /**
     * Type of the regular menu on screen, or null when none; it is set only after its view was
     * shown.
     */
    private MenuType current;
    /**
     * Non-null while the error toast animates, which blocks a second toast.
     */
    private MenuType toastErr;
    private static MenuProviderManager inst = new MenuProviderManager();
    private Context mContext;
    private WindowManager wm;

    private MenuProviderManager() {

    }

    public MenuType getCurrent() {
        return current;
    }

    public void setCurrent(MenuType current) {
        this.current = current;
    }

    public static MenuProviderManager getInstance() {
        return inst;
    }

    public MenuType getToastErr() {
        return toastErr;
    }

    public void setToastErr(MenuType toastErr) {
        this.toastErr = toastErr;
    }

    public void addProvider(IMenuViewProvider p) {
        if (p != null) {
            providers.put(p.getId(), p);
        }
    }

    public IMenuViewProvider getProvider(MenuType id) {
        return providers.get(id);
    }

    /**
     * Returns null when no provider is registered for id. Otherwise it builds and caches the view
     * on first use. It refills the view through initView on every call while hide is false, even
     * when the caller then decides not to show it.
     */
    private View getMenuView(MenuType id, Bundle bundle) {
        View menu = menus.get(id);
        MenuProviderManager manager = MenuProviderManager.getInstance();
        IMenuViewProvider p = manager.getProvider(id);
        if (p == null) {
            menu = null;
        } else {
            if (menu == null) {
                menu = p.getView(mContext);
                menu.setVisibility(View.VISIBLE);
                menus.put(id, menu);
            }
            if (hide == false) {
                p.initView(mContext, menu, bundle);
            }
        }
        return menu;
    }

    private IMenuViewProvider getMenuViewProvider(MenuType id) {
        MenuProviderManager manager = MenuProviderManager.getInstance();
        IMenuViewProvider p = manager.getProvider(id);
        if (p == null) {
            p = null;
        }
        return p;
    }

    /**
     * Shows the current menu's attached view and the overlay again with the show animation. It
     * requires init and a current menu whose view is cached.
     */
    public void restoreFromHome() {
        View menu = menus.get(current);
        menu.setVisibility(View.VISIBLE);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.requestFocusFromTouch();
        menu.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popup_show_anim));
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before any show call: mContext builds views and animations, and wm adds the
     * overlay.
     */
    public void init(Context ctx) {
        mContext = ctx;
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Creates the overlay window only once. The back handler looks up the current menu's provider
     * when Back is pressed.
     */
    private void addWindow(final MenuType id) {

        // add window
        if (rootView == null) {
            // Full-screen overlay; FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the
            // windows behind it.
            LayoutParams lp = new LayoutParams();
            lp.width = LayoutParams.FILL_PARENT;
            lp.height = LayoutParams.FILL_PARENT;
            lp.type = LayoutParams.TYPE_PHONE;
            lp.format = PixelFormat.RGBA_8888;
            lp.gravity = Gravity.TOP;
            lp.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;

            rootView = new RelativeLayout(mContext) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    boolean ret = true;
                    // Back calls onBack on the provider for the current menu, if any, then closes
                    // the current menu, and is consumed. Other keys dispatch normally.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        // Both the down and the up event of Back reach here. After the first,
                        // current is null, so the second finds no provider and dismissMenu has no
                        // view to hide.
                        IMenuViewProvider p = getMenuViewProvider(getCurrent());
                        if (p != null) {
                            p.onBack();
                        }
                        dismissMenu();

                    } else {
                        ret = super.dispatchKeyEvent(event);
                    }
                    return ret;
                }
            };

            // The logo drawable is made fully transparent, so the overlay itself draws nothing
            // behind the menus.
            Drawable d = mContext.getResources().getDrawable(R.drawable.logo2);
            d.setAlpha(0);
            rootView.setBackgroundDrawable(d);
            wm.addView(rootView, lp);

        }
    }

    public void showToast(final Bundle bundle) {
        // The overlay is added before the provider check, so it exists even if no ToastErr
        // provider is registered.
        addWindow(MenuType.ToastErr);
        final View menu = getMenuView(MenuType.ToastErr, bundle);
        if (menu != null) {
            Log.d("MenuProviderManager", "toast err dialog ");

            // getMenuView has already refilled the toast text, so a running toast shows the new
            // message without restarting its animation.
            if (getToastErr() != null) {
                Log.d("MenuProviderManager", "it is now toasting.");
            } else {
                // Location
                final int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                int shwoTranslateTime = 500;
                final int showAlphaTime = 500;
                // Offsets are fractions of the toast's own height, computed as if the toast were
                // 100 dp tall, and the screen part uses integer division. Example: 1920 px at
                // density 3 gives height 300, start = -768/300 = -2.56 and end = -864/300 = -2.88.
                // That lifts the toast from 40% to 45% of the screen above its bottom-aligned
                // spot.
                float height = 100.0f * mContext.getResources().getDisplayMetrics().density;
                float start = (-(screenHeight) * 40 / 100) / height;
                float end = (-(screenHeight) * 45 / 100) / height;

                Animation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, start,
                                TranslateAnimation.RELATIVE_TO_SELF, end);
                translateAnimation.setDuration(shwoTranslateTime);

                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(showAlphaTime);

                AnimationSet set = new AnimationSet(true);
                set.addAnimation(translateAnimation);
                set.addAnimation(alphaAnimation);
                set.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The toast is detached here, so the next showToast adds it again because
                        // its parent is then null. toastErr is cleared before try2HideRoot so the
                        // overlay can hide if no menu is open.
                        menu.setVisibility(View.GONE);
                        rootView.removeView(menu);
                        setToastErr(null);
                        try2HideRoot();
                    }

                });

                // showMenu adds the toast over the current menu's view, which stays attached.
                // current itself is left unchanged.
                showMenu(menu, bundle, set);
                this.setToastErr(MenuType.ToastErr);
            }

        }
    }

    private void try2HideRoot() {
        // Only hides the overlay. It stays added to the window manager, so the one-time creation
        // in addWindow remains valid.
        if (getCurrent() == null && getToastErr() == null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void showMenu(final MenuType id, final Bundle bundle) {

        addWindow(id);

        // show view
        final View menu = getMenuView(id, bundle);
        if (menu != null) {
            Log.d("MenuProviderManager", "popup dialog " + id);

            Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.popup_show_anim);
            ani.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Switches the view from transparent to the popup background once it has
                    // finished animating in.
                    menu.setBackgroundColor(mContext.getResources().getColor(R.color.global_popup_bg));
                }
            });
            showMenu(menu, bundle, ani);
            // current is updated after the private showMenu, which still sees the previous type
            // and detaches that view. Showing the same type again detaches and re-adds its own
            // view.
            setCurrent(id);
        }
    }

    /**
     * Attaches menu once, aligned to the bottom and centered, in place of the current menu's view
     * unless menu is the toast. It stays transparent during its animation. Focus is requested so
     * rootView's dispatchKeyEvent receives Back.
     */
    private void showMenu(final View menu, Bundle bundle, Animation ani) {
        if (getCurrent() != null && menu != menus.get(MenuType.ToastErr)) {
            View old = menus.get(getCurrent());
            rootView.removeView(old);
        }

        if (menu.getParent() == null) { // not added to any parent yet
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		        	LayoutParams.WRAP_CONTENT);
            lp.alignWithParent = true;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    	    rootView.addView(menu, lp);
        }
        menu.setVisibility(View.VISIBLE);
        menu.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.requestFocusFromTouch();
        menu.startAnimation(ani);
        rootView.setVisibility(View.VISIBLE);
    }

    public void dismissMenu() {
        Log.d("MenuProviderManager", "dismiss popup " + getCurrent());
        // With no current menu, HashMap.get(null) returns null, so nothing animates and
        // try2HideRoot is not called.
        View menu = menus.get(getCurrent());
        // current is cleared before the hide animation so that try2HideRoot at its end sees no
        // open menu. The dismissed view stays attached but GONE.
        setCurrent(null);
        if (menu != null) {
            menu.setVisibility(View.GONE);
            menu.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.popup_hide_anim);
            menu.startAnimation(ani);
            ani.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    try2HideRoot();
                }

            });

        }
    }

}
