/*
 * Builds a choice page whose answer picks which group of child pages follows it. Each branch pairs
 * a choice string with a PageList. Flattening adds the pages of only the branch that matches the
 * current value, while key lookup searches every branch. A new answer reports a tree change before
 * the data change.
 */
package com.example.android.wizardpager.wizard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice page whose choices are branches: the pages of the chosen branch follow it in the
 * wizard, the pages of the other branches are left out. Changing the choice changes the page tree.
 */
public class BranchPage extends SingleFixedChoicePage {
    private final List<Branch> mBranches = new ArrayList<>();

    public BranchPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /**
     * Each call adds one branch and one choice, so branches and choices stay in the same order.
     * Parenting the children makes each child's key the branch page's key, a colon and its title.
     */
    public BranchPage addBranch(String choice, Page... childPages) {
        PageList pages = new PageList(childPages);
        for (Page page : pages) {
            page.setParent(this);
        }
        mBranches.add(new Branch(choice, pages));
        mChoices.add(choice);
        return this;
    }

    @Override
    public Page findByKey(String key) {
        if (getKey().equals(key)) {
            return this;
        }
        for (Branch branch : mBranches) {
            Page found = branch.childPageList.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void flattenCurrentPageSequence(ArrayList<Page> dest) {
        super.flattenCurrentPageSequence(dest);
        String value = getValue();
        for (Branch branch : mBranches) {
            // A null or unmatched value adds no child pages, and with duplicate choices only the
            // first branch is used.
            if (branch.choice.equals(value)) {
                branch.childPageList.flattenCurrentPageSequence(dest);
                break;
            }
        }
    }

    @Override
    public void notifyDataChanged() {
        mCallbacks.onPageTreeChanged();
        super.notifyDataChanged();
    }

    private static class Branch {
        final String choice;
        final PageList childPageList;

        Branch(String choice, PageList childPageList) {
            this.choice = choice;
            this.childPageList = childPageList;
        }
    }
}
