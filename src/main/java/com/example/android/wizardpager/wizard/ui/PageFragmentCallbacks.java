package com.example.android.wizardpager.wizard.ui;

import com.example.android.wizardpager.wizard.model.Page;

/**
 * Implemented by the activity hosting a wizard's page fragments: hands a fragment its page by key.
 */
public interface PageFragmentCallbacks {

    Page onGetPage(String key);
}
