/*
 * Lists the texts of the TextViews a user can see under a root view, depth first in child order,
 * and finds the first view showing a given text. Both public methods walk the tree through views,
 * which skips any view that isn't shown along with all of its children.
 */
package com.yk.cqsjb_4g;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows: the texts of its shown TextViews, and the view that shows a text. */
public final class ShownText {
    private ShownText() {
    }

    public static List<String> of(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView v : views(root, new ArrayList<TextView>())) texts.add(v.getText().toString());
        return texts;
    }

    public static TextView find(View root, String text) {
        for (TextView v : views(root, new ArrayList<TextView>())) if (v.getText().toString().equals(text)) return v;
        // The failure message lists every shown text under the root, so a wrong or not yet loaded
        // text is easy to spot.
        throw new AssertionError("not shown: " + text + " in " + of(root));
    }

    private static List<TextView> views(View v, List<TextView> out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
