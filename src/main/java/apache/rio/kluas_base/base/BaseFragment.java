/*
 * Base for the app's fragments: onCreateView inflates the subclass's layout, binds ButterKnife
 * views to it, then calls the three init hooks in that fixed order. isLogin and isVip read flags
 * from SpUtils, and openActivity starts an activity from the host.
 */
package apache.rio.kluas_base.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.lib.base.util.SpUtils;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds its views, then runs initView, initData and initListener.
 */
public abstract class BaseFragment extends Fragment {

    /** The stored login and VIP state; nothing in the app sets them yet. */
    public static final String KEY_LOGIN = "is_login";
    public static final String KEY_VIP = "is_vip";

    public Activity activity;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is set before any hook runs, so initView, initData, initListener and the
        // helpers below can use it; it stays null until the view is first created.
        activity = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        initListener();
        return view;
    }

    public boolean isLogin() {
        // Passing a Boolean default makes SpUtils.get use getBoolean, so the cast holds; a key
        // never written reads false.
        return (Boolean) SpUtils.get(activity, KEY_LOGIN, false);
    }

    public boolean isVip() {
        return (Boolean) SpUtils.get(activity, KEY_VIP, false);
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(activity, activityClass));
    }
}
