/*
 * Holds sibling pages in wizard order and passes key lookup and flattening down to each page in
 * turn.
 */
package com.example.android.wizardpager.wizard.model;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pages in wizard order.
 */
public class PageList extends ArrayList<Page> {

    public PageList(Page... pages) {
        Collections.addAll(this, pages);
    }

    /**
     * Depth first: the first page, or page below it, whose key matches wins; the result is null
     * when none does.
     */
    public Page findByKey(String key) {
        for (Page page : this) {
            Page found = page.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void flattenCurrentPageSequence(ArrayList<Page> dest) {
        for (Page page : this) {
            page.flattenCurrentPageSequence(dest);
        }
    }
}
