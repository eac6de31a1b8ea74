/*
 * Manages the Fragments of one host, an Activity or a Fragment, through a RiggerTransactionImpl
 * created on first use over the matching FragmentManager. addFragment and showFragment keep one
 * visible Fragment per container; onSaveInstanceState and onCreate carry the added tags across
 * recreation so restored copies are removed before new ones are added; lazyLoad calls a Fragment's
 * onLazyLoadViewCreated once, the first time it has a view and is not hidden. onCreate casts the
 * host to FragmentActivity, so it applies to Activity hosts.
 */
package com.talvatia.fragment.rigger.rigger;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talvatia.fragment.rigger.annotation.LazyLoad;
import com.talvatia.fragment.rigger.exception.NotExistException;
import com.talvatia.fragment.rigger.utils.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 一个puppet（Activity或Fragment）的Fragment操作：添加、按容器切换显示、懒加载回调
 */
public final class PuppetRigger {

    /**
     * 保存状态时记录已添加的Fragment的tag
     */
    private static final String BUNDLE_KEY_FRAGMENT_TAGS = "rigger_fragment_tags";

    private final Object mPuppet;

    private final String mFragmentTag;

    /**
     * Null until getTransaction first runs; onSaveInstanceState and getFragments treat null as
     * nothing added.
     */
    private RiggerTransactionImpl mTransaction;

    /**
     * 已经回调过onLazyLoadViewCreated的Fragment
     */
    private final Set<Fragment> mLazyLoaded = new HashSet<>();

    PuppetRigger(Object puppet) {
        mPuppet = puppet;
        // The UUID suffix keeps two instances of the same class apart; it is new on every
        // construction, including after recreation.
        mFragmentTag = puppet.getClass().getName() + "__" + UUID.randomUUID();
    }

    /**
     * Fragment被添加时使用的tag
     */
    public String getFragmentTAG() {
        return mFragmentTag;
    }

    /**
     * 把Fragment添加到容器中，显示第一个，隐藏其余的
     */
    public void addFragment(@IdRes int containerViewId, Fragment... fragments) {
        RiggerTransactionImpl transaction = getTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Each Fragment's own rigger supplies its tag, the same tag showFragment later looks
            // up.
            String tag = Rigger.getRigger(fragments[i]).getFragmentTAG();
            transaction.add(containerViewId, fragments[i], tag);
            // Index 0 stays visible; adding three Fragments hides the second and third.
            if (i > 0) {
                transaction.hide(tag);
            }
        }
        // All adds and hides go out in one commit.
        transaction.commit();
    }

    /**
     * 显示tag对应的Fragment，并隐藏同一容器中的其他Fragment（底部标签切换）
     *
     * @param tag    Fragment的getFragmentTAG()
     * @param unused 调用方传false，这里不区分
     */
    public void showFragment(String tag, boolean unused) {
        RiggerTransactionImpl transaction = getTransaction();
        Fragment fragment = transaction.find(tag);
        if (fragment == null) {
            // An unknown tag throws instead of being ignored.
            throw new NotExistException(tag);
        }
        for (String other : transaction.getTags()) {
            // Same container means equal getId(), which is the container view id the Fragment was
            // added to.
            if (!other.equals(tag) && transaction.find(other).getId() == fragment.getId()) {
                transaction.hide(other);
            }
        }
        transaction.show(tag).commit();
        // View已经创建（之前隐藏着），这时才第一次显示
        lazyLoad(fragment, null);
    }

    /**
     * 打印已添加的Fragment
     */
    public void printStack() {
        Logger.i(mPuppet, "fragments: " + getTransaction().getTags());
    }

    void onCreate(Bundle savedInstanceState) {
        FragmentManager fragmentManager = ((FragmentActivity) mPuppet).getSupportFragmentManager();
        // View创建时已经是显示状态的懒加载Fragment，在这里回调
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Registered with recursive set to false, so only Fragments directly in this
                // Activity's manager arrive here, not those in child managers; lazyLoad filters
                // the rest.
                lazyLoad(f, savedInstanceState);
            }
        }, false);
        // 重建时系统已恢复上次的Fragment，而宿主会重新添加新的实例：先移除旧的，避免重叠显示
        String[] tags = savedInstanceState == null ? null : savedInstanceState.getStringArray(BUNDLE_KEY_FRAGMENT_TAGS);
        // All stale copies are removed in one transaction; tags whose Fragment was not restored
        // are skipped.
        if (tags != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (String tag : tags) {
                Fragment old = fragmentManager.findFragmentByTag(tag);
                if (old != null) {
                    ft.remove(old);
                }
            }
            ft.commit();
        }
    }

    void onSaveInstanceState(Bundle outState) {
        if (mTransaction != null) {
            // Saves the tag of every Fragment added through this rigger so the next onCreate can
            // find and remove the restored copies.
            outState.putStringArray(BUNDLE_KEY_FRAGMENT_TAGS, mTransaction.getTags().toArray(new String[0]));
        }
    }

    Collection<Fragment> getFragments() {
        // Returns an empty list, not null, when nothing has been added yet.
        return mTransaction == null ? Collections.<Fragment>emptyList() : mTransaction.getFragments();
    }

    /**
     * 带@LazyLoad的Fragment第一次在有View且显示时，回调它的public方法onLazyLoadViewCreated(Bundle)
     */
    private void lazyLoad(Fragment fragment, Bundle savedInstanceState) {
        LazyLoad lazyLoad = fragment.getClass().getAnnotation(LazyLoad.class);
        // mLazyLoaded.add runs last, so a Fragment is recorded only after passing the other
        // checks; it returns false on any later call, limiting the callback to once per instance.
        if (lazyLoad == null || !lazyLoad.value() || fragment.getView() == null || fragment.isHidden()
                || !mLazyLoaded.add(fragment)) {
            return;
        }
        try {
            // getMethod finds public methods only, inherited ones included; a missing method or an
            // exception thrown by the callback is rethrown as a RuntimeException.
            fragment.getClass().getMethod("onLazyLoadViewCreated", Bundle.class).invoke(fragment, savedInstanceState);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Activity用getSupportFragmentManager，Fragment用getChildFragmentManager
     */
    private RiggerTransactionImpl getTransaction() {
        if (mTransaction == null) {
            // Any host that is not a FragmentActivity is cast to Fragment, so other host types
            // fail here with ClassCastException.
            mTransaction = new RiggerTransactionImpl(mPuppet instanceof FragmentActivity
                    ? ((FragmentActivity) mPuppet).getSupportFragmentManager()
                    : ((Fragment) mPuppet).getChildFragmentManager());
        }
        return mTransaction;
    }
}
