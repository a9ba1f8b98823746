/*
 * Builds the page tree for a wizard: a required customer-info page, then a required two-way branch
 * page whose first branch leads on to two further branch pages, one picking how a reward is earned
 * and one picking its kind, each kind ending on its own customer-info page.
 */
package com.example.android.wizardpager;

import android.content.Context;

import com.example.android.wizardpager.wizard.model.AbstractWizardModel;
import com.example.android.wizardpager.wizard.model.BranchPage;
import com.example.android.wizardpager.wizard.model.CustomerInfoPage;
import com.example.android.wizardpager.wizard.model.PageList;
import com.example.android.wizardpager.wizard.model.SingleFixedChoicePage;

/**
 * Wizard model that defines the pages and branches for setting up basic info and an optional reward.
 */
public class SandwichWizardModel extends AbstractWizardModel {

    public SandwichWizardModel(Context context) {
        super(context);
    }

    @Override
    protected PageList onNewRootPageList() {
        // Every page gets this model as its first argument; because the calls chain, each setValue
        // and setRequired acts on whatever the last addBranch before it returned, not on the pages
        // inside that branch.
        return new PageList(
        		new CustomerInfoPage(this, "基本信息").setRequired(true),
                new BranchPage(this, "是否开启奖励")
                        .addBranch("是",
                        		new BranchPage(this, "奖励方式").
                        		addBranch("按浏览次数奖励", 
                        				new SingleFixedChoicePage(this, "浏览次数").setChoices("1次", "2次", "3次")).
                        		addBranch("分享即可奖励").setValue("1"), 
                        		new BranchPage(this, "奖励内容").
                        		addBranch("微信红包", new CustomerInfoPage(this, "设置红包")).
                        		addBranch("优惠券", new CustomerInfoPage(this, "设置优惠券")).
                        		addBranch("实物奖品", new CustomerInfoPage(this, "设置实物奖品"))
                        		).
                        addBranch("否").setRequired(true));
    }
}
