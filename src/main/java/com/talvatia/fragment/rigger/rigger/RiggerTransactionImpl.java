/*
 * Wraps a support FragmentManager. Fragments are tracked by tag in insertion order, while add,
 * remove, show and hide build up in one FragmentTransaction that is begun lazily. Every mutating
 * call goes through getTransaction, which begins a transaction only when none is open. commit
 * submits it, clears the field so the next call starts a fresh one, and runs pending transactions
 * at once. The tag map changes immediately, even though the FragmentManager sees the changes only
 * at commit, so find and getFragments already reflect uncommitted operations.
 */
package com.talvatia.fragment.rigger.rigger;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talvatia.fragment.rigger.exception.AlreadyExistException;
import com.talvatia.fragment.rigger.exception.NotExistException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 基于support FragmentManager的事物：按tag记录Fragment，操作累积在一个FragmentTransaction中，
 * commit时提交并立即执行
 */
final class RiggerTransactionImpl extends RiggerTransaction {

    private final FragmentManager mFragmentManager;

    /**
     * 按添加顺序保存 tag -> Fragment
     */
    private final Map<String, Fragment> mFragments = new LinkedHashMap<>();

    /**
     * Null while nothing is queued. getTransaction sets it and commit clears it.
     */
    private FragmentTransaction mTransaction;

    RiggerTransactionImpl(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    boolean isEmpty() {
        return mFragments.isEmpty();
    }

    @Override
    RiggerTransaction add(@IdRes int containerViewId, Fragment fragment, @NonNull String tag) {
        // Tags are unique within this object. A duplicate throws before either the map or the
        // transaction changes.
        if (mFragments.containsKey(tag)) {
            throw new AlreadyExistException(tag);
        }
        mFragments.put(tag, fragment);
        getTransaction().add(containerViewId, fragment, tag);
        return this;
    }

    @Override
    Fragment find(String tag) {
        return mFragments.get(tag);
    }

    @Override
    void setCustomAnimations(int enter, int exit) {
        getTransaction().setCustomAnimations(enter, exit);
    }

    @Override
    RiggerTransaction remove(String... tags) {
        for (String tag : tags) {
            // get runs first, so an unknown tag throws before its map entry would be dropped. Tags
            // handled earlier in the same call stay queued and removed. Example: remove("a", "x")
            // with only "a" known queues the removal of "a", drops "a" from the map, then throws
            // on "x".
            getTransaction().remove(get(tag));
            mFragments.remove(tag);
        }
        return this;
    }

    @Override
    RiggerTransaction show(String... tags) {
        for (String tag : tags) {
            getTransaction().show(get(tag));
        }
        return this;
    }

    @Override
    RiggerTransaction hide(String... tags) {
        for (String tag : tags) {
            getTransaction().hide(get(tag));
        }
        return this;
    }

    @Override
    RiggerTransaction removeAll() {
        // The keys are copied into an array first, because remove changes mFragments inside its
        // loop and would otherwise be iterating the live keySet it modifies.
        return remove(mFragments.keySet().toArray(new String[0]));
    }

    @Override
    void commit() {
        // With nothing queued, commit does nothing, so a second call in a row has no effect.
        if (mTransaction != null) {
            mTransaction.commit();
            mTransaction = null;
            // 立即执行，之后判断显示状态（懒加载）时以执行结果为准
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * These return live views of the map, so later adds and removes show through them.
     */
    Set<String> getTags() {
        return mFragments.keySet();
    }

    Collection<Fragment> getFragments() {
        return mFragments.values();
    }

    private Fragment get(String tag) {
        Fragment fragment = mFragments.get(tag);
        if (fragment == null) {
            throw new NotExistException(tag);
        }
        return fragment;
    }

    private FragmentTransaction getTransaction() {
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        return mTransaction;
    }
}
