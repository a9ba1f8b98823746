/*
 * Lets the user edit a customer's tags using two flow layouts: a grid of all selectable tags
 * loaded through TagListResource, and the chosen tags, which can also include free text typed into
 * the edit box. The chosen set lives in mAddTags, whose order matches the children of
 * mAddTagLayout; grid clicks and the edit box both go through doAddText and doDelText to keep the
 * two in step. Each change invalidates the options menu, so Save is enabled only when the chosen
 * ids differ from the ones passed in. Save sends the ids and names in one bind request and, on
 * success, posts the server's list on the EventBus and closes.
 */
package cn.ke51.manager.modules.customer.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.CustomerTagUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.customer.bean.CusBindTagResult;
import cn.ke51.manager.modules.tag.bean.Tag;
import cn.ke51.manager.modules.tag.bean.TagListData;
import cn.ke51.manager.modules.tag.cache.TagListResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.flowLayout.FlowLayout;
import cn.ke51.manager.widget.flowLayout.TagItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetTagActivity extends BaseActivity implements TagListResource.Listener,RequestFragment.Listener{

    /**
     * Intent extra keys are prefixed with the class name so they do not clash with other extras.
     */
    private static final String KEY_PREFIX = SetTagActivity.class.getName();
    public static final String EXTRA_TAGS = KEY_PREFIX + "extra_tags";
    public static final String EXTRA_CUSTOMER_ID = KEY_PREFIX + "extra_customer_id";
    private List<Tag> mAllTags = new ArrayList<Tag>();
    /**
     * Tags the customer had when the screen opened, read from EXTRA_TAGS; the baseline for
     * currentTagsIfChanged and for pre-selecting grid items in initLayout.
     */
    private ArrayList<Tag> mCurrentTags;
    private String mCustomerId;
    /**
     * Equals Integer.MAX_VALUE, so the count checks in doAddText only trigger once that many tags
     * have been added.
     */
    private static final int MAX_TAG_COUNT = 0x7FFFFFFF;
    /**
     * Chosen tags; entry i is shown by child i of mAddTagLayout, because additions insert at the
     * current size and removals use the same index in both.
     */
    private ArrayList<TagItem> mAddTags = new ArrayList<TagItem>();
    EditText mAddTagEdit;
    FlowLayout mAddTagLayout;
    FlowLayout mTagLayout;

    private TagListResource mTagListResource;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_tag);
        ButterKnife.bind(this);

        mTagListResource = TagListResource.attachTo(this);

        // initLayout and currentTagsIfChanged dereference mCurrentTags, so callers must pass
        // EXTRA_TAGS.
        mCurrentTags = getIntent().getParcelableArrayListExtra(EXTRA_TAGS);
        mCustomerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);

        mAddTagEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action adds a tag, and returning true consumes it. Input is
                // trimmed, blank input is ignored, text already among the chosen tags is not added
                // again, and the box is cleared in every non-blank case.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String text = mAddTagEdit.getEditableText().toString().trim();
                    if (text.length() >0) {
                        int tagIdx = idxTextTag(text);
                        if (tagIdx < 0) {
                            // Typed tags are marked custom with position -1 and id "-1", so
                            // doDelText leaves the grid alone for them and getSelectedTagIds skips
                            // them.
                            doAddText(text,  true,-1,"-1");
                        }

                        mAddTagEdit.setText("");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // load the tag list after a 500ms delay
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTagListResource.load();
            }
        },500);
    }
    /**
     * @return < 0 not found
     */
    protected int idxTextTag(String text) {
        int icount = mAddTags.size();
        for ( int i = 0; i < icount; i++ ) {
            TagItem oTag = mAddTags.get(i);
            if (text.equals( oTag.tagText) ) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Returns true when the text ends up among the chosen tags. If it already exists, that entry
     * is marked non-custom and given idx without creating a view; otherwise a new TagItem and view
     * are appended to both mAddTags and mAddTagLayout. Returns false only when the cap is reached,
     * after showing a toast.
     */
    private boolean doAddText(final String text, boolean isEdit,int  idx, final String id) {
        final int tagIdx;
        int icount;
        tagIdx = idxTextTag(text);
        if ( tagIdx >= 0 ) {
            TagItem oTag = mAddTags.get(tagIdx);
            oTag.tagCustomEdit = false;
            oTag.idx = idx;
            return true;
        } else {
            icount = mAddTags.size();
            if (icount == MAX_TAG_COUNT) {
                Toast.makeText(this, "最多选择" + MAX_TAG_COUNT + "个标签", Toast.LENGTH_SHORT).show();
                return false;
            }
            TagItem oTag = new TagItem();
            oTag.tagText = text;
            oTag.tagCustomEdit = isEdit;
            oTag.idx = idx;
            oTag.id = id;
            mAddTags.add(oTag);

            final TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.addtag_text, mAddTagLayout, false);
            oTag.mView = tagView;

            tagView.setText(text);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two-step delete: the first click arms the tag by appending "x" and
                    // activating it, after disarming every other chosen tag; a second click on the
                    // armed tag removes it and refreshes the menu.
                    if (tagView.isActivated()) {
                        doDelText(text);
                        SetTagActivity.this.supportInvalidateOptionsMenu();
                    } else {
                        doResetAddTagsStatus();
                        CharSequence oT = tagView.getText();
                        oT = oT + "x";
                        tagView.setText(oT);
                        tagView.setActivated(true);
                    }
                }
            });
            mAddTagLayout.addView(tagView, icount);
            icount++;
            // Hides the edit box once the cap is reached; doDelText shows it again.
            if ( icount == MAX_TAG_COUNT ) {
                mAddTagEdit.setVisibility(View.GONE);
            }
            this.supportInvalidateOptionsMenu();
            return true;
        }
    }

    /**
     * Removes the first chosen tag with this text from the list and the layout at the same index,
     * and for a non-custom tag clears activation on the grid child at its stored idx. Nothing is
     * removed if the text is absent.
     */
    protected void doDelText(String text) {
        int icount = mAddTags.size();
        mAddTagEdit.setVisibility(View.VISIBLE);
        for ( int i = 0; i < icount; i++ ) {
            TagItem oTag = mAddTags.get(i);
            if ( text.equals(oTag.tagText) ) {
                mAddTagLayout.removeViewAt(i);
                mAddTags.remove(i);
                if (!oTag.tagCustomEdit) {
                    mTagLayout.getChildAt(oTag.idx).setActivated(false);
                }
                break;
            }
        }
    }

    /**
     * Disarms every chosen tag by clearing activation and restoring the text without the trailing
     * "x".
     */
    protected void doResetAddTagsStatus() {
        int icount = mAddTags.size();
        for (int i = 0; i < icount; i++) {
            TagItem oTag = mAddTags.get(i);
            oTag.mView.setActivated(false);
            oTag.mView.setText(oTag.tagText);
        }
    }

    /**
     * Rebuilds the grid from mAllTags; child i matches mAllTags entry i, which is why i is stored
     * as the TagItem idx. A tag whose id is in mCurrentTags is passed to doAddText and shown
     * activated if that succeeds. Because doAddText reuses an existing entry with the same name,
     * rebuilding after a new list arrives does not duplicate chosen tags.
     */
    private void initLayout() {
        mTagLayout.removeAllViews();
        for (int i = 0; i < mAllTags.size(); i++) {
            final TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_text, mTagLayout, false);
            for (int j = 0; j < mCurrentTags.size(); j++) {
                if (mAllTags.get(i).getId().equals(mCurrentTags.get(j).getId())) {
                    tagView.setActivated(doAddText(mAllTags.get(i).getName(),false,i,mCurrentTags.get(j).getId()));
                }

            }
            tagView.setText(mAllTags.get(i).getName());
            final int position = i;
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Activation is toggled first and then decides whether to add or remove; if
                    // doAddText refuses because of the cap, the view is set back to inactive.
                    tagView.setActivated(!tagView.isActivated());
                    doResetAddTagsStatus();
                    if (tagView.isActivated()) {
                        boolean flag = doAddText(mAllTags.get(position).getName(),false,position,mAllTags.get(position).getId());
                        tagView.setActivated(flag);
                    } else {
                        doDelText(mAllTags.get(position).getName());
                    }
                }
            });

            mTagLayout.addView(tagView);
        }
    }

    /* begin of methods of menu */

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on each invalidation, so Save's enabled state follows
        // currentTagsIfChanged.
        menu.clear();
        getMenuInflater().inflate(R.menu.save, menu);
        menu.findItem(R.id.save).setEnabled(currentTagsIfChanged());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) setTag();
        return super.onOptionsItemSelected(item);
    }

    /* end of methods of menu */

    /* begin of methods of set tag */

    private static final int REQUEST_CODE_SET_TAG = 0;
    private void setTag() {
        // The progress dialog stays up until onSetTagResponse dismisses it.
        DialogUtil.showProgressDialog(this,"保存中...");
        // Sends the customer id with comma-joined ids (typed tags excluded) and names (all chosen
        // tags).
        RequestFragment.startRequest(REQUEST_CODE_SET_TAG, ApiRequests.newCustomerBindTagRequest(this, mCustomerId,getSelectedTagIds(),getSelectedTagNames()), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode,boolean successful,Object result,VolleyError error,Object tag){
        // Only the bind request is routed; its result is cast to CusBindTagResult.
        if(requestCode==REQUEST_CODE_SET_TAG)
            onSetTagResponse(successful,(CusBindTagResult)result,error);
    }

    private void onSetTagResponse(boolean successful,CusBindTagResult result,VolleyError error) {
        DialogUtil.dismissProgressDialog();;
        // The dialog is dismissed in both cases. On success the server's updated tag list is
        // broadcast as a CustomerTagUpdateEvent and the screen closes; on failure a message from
        // ApiError is shown and the user stays on the screen.
        if (successful) {
            EventBus.getDefault().post(new CustomerTagUpdateEvent(result.getList()));
            finish();
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error),this);
        }
    }

    /* end of methods of set tag */
    private List<Tag> constructTagList() {
        List<Tag> selectedTags=new ArrayList<Tag>();
        for (TagItem tag : mAddTags){
            Tag tempTag=new Tag();
            tempTag.setId(tag.id);
            tempTag.setName(tag.tagText);
            selectedTags.add(tempTag);
        }
        return selectedTags;
    }

    /**
     * Joins the ids of chosen tags with commas, skipping the "-1" ids of typed tags, then strips
     * the final comma. Example: ids "5", "-1", "7" build "5,7," and return "5,7"; an empty list,
     * or one with only typed tags, returns "".
     */
    private String getSelectedTagIds(){
        int icount = mAddTags.size();
        String value = "";
        if ( icount > 0 ) {
            for ( int i = 0; i < icount; i++ ) {
                String text = mAddTags.get(i).id;
                if (!"-1".equals(text)) {
                    value = value + text + ",";
                }
            }

            if (value.length()>1) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    /**
     * Same joining as getSelectedTagIds, but over names and without skipping typed tags: "vip" and
     * "new" give "vip,new".
     */
    private String getSelectedTagNames(){
        int icount = mAddTags.size();
        String value = "";
        if ( icount > 0 ) {
            for ( int i = 0; i < icount; i++ ) {
                TagItem oTag = mAddTags.get(i);
                value = value + oTag.tagText + ",";
            }
            if (value.length()>1) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    /**
     * Compares ids without regard to order: a size difference means changed; otherwise both id
     * arrays are sorted and compared. Example: initial ids {"3","1"} and chosen {"1","3"} sort to
     * equal arrays, so Save stays disabled, while adding a typed tag changes the size and enables
     * it.
     */
    private boolean currentTagsIfChanged() {
        if (mCurrentTags.size() != mAddTags.size()) {
            return true;
        } else {
            String[] temp=new String[mCurrentTags.size()];
            for (int i=0;i<mCurrentTags.size();i++){
                temp[i]=mCurrentTags.get(i).getId();
            }
            String[] temp1=new String[mAddTags.size()];
            for (int i=0;i<mAddTags.size();i++){
                temp1[i]=mAddTags.get(i).id;
            }
            Arrays.sort(temp);
            Arrays.sort(temp1);
            return !Arrays.equals(temp1,temp);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the pending delayed load, releases the view bindings and detaches the tag resource
        // listener.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mTagListResource.detach();
    }

    /*
    * 获取标签列表
    * */
    @Override
    public void onLoadTagListData(int listId) {

    }

    @Override
    public void onLoadTagListChanged(int listId, TagListData tagList) {
        // The filtered list fully replaces mAllTags before the grid is rebuilt, keeping grid
        // indexes aligned with it.
        mAllTags.clear();
        mAllTags.addAll(getFilterTagList(tagList.getLabelList()));
        initLayout();
    }
    /*
    * 过滤掉未分组和系统标签
    * */
    private List<Tag> getFilterTagList(List<Tag> targetListData){
        List<Tag> tagList = new ArrayList<>();
        for (Tag tag:targetListData) {
            // The constants are on the left of equals, so a tag with a null type or name is kept.
            if (!"system".equals(tag.getType())&&!"未分组".equals(tag.getName())) {
                tagList.add(tag);
            }
        }
        return tagList;
    }

    @Override
    public void onTagListAdded(int listId, Tag tag) {

    }

    @Override
    public void onTagListRemoved(int listId, int position) {

    }

    @Override
    public void onTagChanged(int listId, int position, Tag tag) {

    }

    @Override
    public void onLoadTagListError(int listId, VolleyError error) {

    }

    @Override
    public void onLoadTagListComplete(int listId) {

    }
}
