/*
 * Reads views the way a user sees them. texts walks a view tree depth-first and collects the text
 * of each shown TextView. row finds the first shown TextView with exactly the given text, fails
 * the test if there is none, and climbs to the list row that holds it.
 */
package com.privatia.magicbaby;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/** 测试里读界面：root 下看得见的文字，列表里显示某段文字的那一行 */
final class Ui {

    private Ui() {
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden views and their whole subtrees are skipped, so the texts match what is on screen.
        if (!v.isShown()) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** 显示 text 的列表行（RecyclerView 的直接子 View），用户点的就是它 */
    static View row(View root, String text) {
        View found = find(root, text);
        if (found == null) fail("找不到 " + text);
        while (!(found.getParent() instanceof RecyclerView)) found = (View) found.getParent();
        // The returned view is the direct child of the RecyclerView, reached by climbing parents
        // from the matching text view.
        return found;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        // Only an exact, whole-text match counts. Children are searched in order, so the first
        // match in the tree wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
