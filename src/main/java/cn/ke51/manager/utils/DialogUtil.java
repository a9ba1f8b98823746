/*
 * Builds and shows dialogs from one-line calls. The message, confirm, update, list, single-choice
 * and custom-view methods each build a MaterialDialog with fixed button labels, HTML-parsed
 * content and colours from resources. Most of these builders are non-cancelable, so only a button
 * closes them. Three progress methods share one static ProgressDialog tracked with its owner
 * Activity; setProgressDialogVisible(false) on a showing dialog, or dismissProgressDialog, clears
 * that shared reference.
 */
package cn.ke51.manager.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;

import cn.ke51.manager.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUtil {

    /**
     * Shared by all progress methods and holding at most one dialog, which may belong to an
     * Activity that has since finished.
     */
    private static ProgressDialog progressDialog = null;

    public static void showMessageDialog(Context context, String message){
        // The message goes through Html.fromHtml, so tags such as <br> format it and a literal '<'
        // must be escaped. cancelable(false) stops back presses and outside touches from closing
        // the dialog.
        new MaterialDialog.Builder(context)
                .content(Html.fromHtml(message))
                .contentColor(context.getResources().getColor(R.color.text_primary))
                .cancelable(false)
                .positiveText("确定")
                .show();
    }

    /**
     * Same as the plain message dialog, but the callback runs when the positive button is pressed.
     */
    public static void showMessageDialog(Context context, String message,
                                         MaterialDialog.SingleButtonCallback callback){
        new MaterialDialog.Builder(context)
                .content(Html.fromHtml(message))
                .contentColor(context.getResources().getColor(R.color.text_primary))
                .positiveText("确定")
                .cancelable(false)
                .onPositive(callback)
                .show();
    }

    /**
     * Same as the plain message dialog, with a title above the HTML content.
     */
    public static void showMessageDialog(Context context, String title, String message){
        new MaterialDialog.Builder(context)
                .title(title)
                .content(Html.fromHtml(message))
                .contentColor(context.getResources().getColor(R.color.text_primary))
                .positiveText("确定")
                .cancelable(false)
                .show();
    }

    /**
     * The caller picks the positive label; the gray cancel button only closes the dialog.
     */
    public static void showMessageDialog(Context context, String message,String pText,
                                         MaterialDialog.SingleButtonCallback callback){
        new MaterialDialog.Builder(context)
                .content(Html.fromHtml(message))
                .contentColor(context.getResources().getColor(R.color.text_primary))
                .negativeText("取消")
                .negativeColor(context.getResources().getColor(R.color.gray))
                .positiveText(pText)
                .onPositive(callback)
                .cancelable(false)
                .show();
    }

    /**
     * The callback runs only for the positive button; cancel just closes the dialog.
     */
    public static void showConfirmDialog(Context context, String message,
        MaterialDialog.SingleButtonCallback callback){
        new MaterialDialog.Builder(context)
                .content(Html.fromHtml(message))
                .contentColor(context.getResources().getColor(R.color.text_primary))
                .cancelable(false)
                .negativeText("取消")
                .negativeColor(context.getResources().getColor(R.color.gray))
                .positiveText("确定")
                .onPositive(callback)
                .show();
    }

    public static void showConfirmDialog(Context context, String title, String message,
                                         MaterialDialog.SingleButtonCallback callback){
        new MaterialDialog.Builder(context)
                .title(title)
                .content(Html.fromHtml(message))
                .cancelable(false)
                .negativeText("取消")
                .negativeColor(context.getResources().getColor(R.color.gray))
                .positiveText("确定")
                .onPositive(callback)
                .show();
    }

    /**
     * The "ignore this version" checkbox appears only when updateCheckOut is true, starts
     * unchecked and reports changes to the listener.
     */
    public static void showAppUpdateDialog(Context context, boolean updateCheckOut, String title,String message,
                                            String pText, CompoundButton.OnCheckedChangeListener listener,
                                           MaterialDialog.SingleButtonCallback callback){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(Html.fromHtml(message))
                .cancelable(false)
                .negativeText("取消")
                .negativeColor(context.getResources().getColor(R.color.gray))
                .positiveText(pText)
                .onPositive(callback);
        if(updateCheckOut)
            builder.checkBoxPrompt("忽略该版本", false, listener);
        builder.show();
    }

    /**
     * A button-less list whose callback receives the clicked position and text; it is not made
     * non-cancelable, so back closes it.
     */
    public static void showOperateDialog(Context context, String title, String[] items,
                                          MaterialDialog.ListCallback callback){
        new MaterialDialog.Builder(context).title(title)
                .items(items)
                .itemsColor(context.getResources().getColor(R.color.text_primary))
                .itemsCallback(callback)
                .show();
    }

    public static void showOperateDialog(Context context, String[] items,
                                         MaterialDialog.ListCallback callback){
        new MaterialDialog.Builder(context)
                .items(items)
                .itemsColor(context.getResources().getColor(R.color.text_primary))
                .itemsCallback(callback)
                .show();
    }

    /**
     * Passing -1 preselects no item.
     */
    public static void showSingleChoiceDialog(Context context, String message, String[] items,
                                              MaterialDialog.ListCallbackSingleChoice callback){
        new MaterialDialog.Builder(context)
                .content(Html.fromHtml(message))
                .items(items)
                .itemsColor(context.getResources().getColor(R.color.text_primary))
                .itemsCallbackSingleChoice(-1,callback)
                .negativeText("取消")
                .negativeColor(context.getResources().getColor(R.color.gray))
                .positiveText("确定")
                .show();
    }

    public static void showCustomDialog(Context context, String title, View view,
                                         MaterialDialog.SingleButtonCallback callback){
        // Passing false means the custom view is not wrapped in a scroll view, so a tall view must
        // scroll itself.
        new MaterialDialog.Builder(context).title(title)
                .customView(view,false)
                .negativeText("取消")
                .negativeColor(context.getResources().getColor(R.color.gray))
                .positiveText("确定")
                .onPositive(callback)
                .show();
    }

    /**
     * Dismisses a dialog of the same Activity already held and showing before replacing it; one
     * left by another Activity, whose window may be gone, is only replaced.
     */
    public static void showProgressDialog(Activity owner, String message) {
        // Showing a dialog on a finishing Activity's window can throw BadTokenException, so
        // nothing is shown then.
        if (!owner.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()
                    && progressDialog.getOwnerActivity() == owner) {
                progressDialog.dismiss();
            }
            // A fresh dialog is always built here, so the message always reflects this call.
            progressDialog = new ProgressDialog(owner);
            progressDialog.setOwnerActivity(owner);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public static void setProgressDialogVisible(Activity sender, boolean setVisibility, String message) {
        // The show path creates a dialog only when none is held or the held one belongs to another
        // Activity; that other dialog is not dismissed.
        if (setVisibility) {
            if (!sender.isFinishing()) {
                // An existing dialog of the same Activity is reused as is, keeping its original
                // message; the new message is applied only on creation.
                if (progressDialog == null || progressDialog.getOwnerActivity() != sender) {
                    progressDialog = new ProgressDialog(sender);
                    progressDialog.setOwnerActivity(sender);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(message);
                }
                progressDialog.show();
            }
        } else {
            // The reference is cleared only if the dialog was showing; a held but hidden dialog
            // stays and is reused by the next show for the same Activity.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

    }

    /**
     * Dismisses whatever is held, showing or not, and always forgets it.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
