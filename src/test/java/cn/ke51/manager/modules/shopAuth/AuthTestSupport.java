/*
 * Shared helpers for the shop authentication tests, each driving the app's screens and returning
 * once the next state is reached. A photo slot is filled by opening the image selector, writing a
 * 32×32 PNG to the cache dir, and finishing the selector with that path as its result. Bank fields
 * are filled by going through the bank list, the region dialog and the branch list. List rows
 * exist only after layout, so tapRow lays the list out at a fixed size before searching its
 * children for a TextView with the exact text. Because screens fill from server replies, steps
 * idle the main looper or poll with waitFor.
 */
package cn.ke51.manager.modules.shopAuth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.shopAuth.ui.BankListActivity;
import cn.ke51.manager.modules.shopAuth.ui.SubBankListActivity;
import cn.ke51.manager.component.multiImageSelector.MultiImageSelectorActivity;

/** What the merchant authentication and payment-channel application tests share. */
public abstract class AuthTestSupport extends ServerTestBase {

    /** Taps a photo slot of the screen, picks a new picture in the selector and waits for its upload. */
    protected static void pickPhoto(Activity screen, View slot) throws Exception {
        // A slot counts as uploaded once it has a tag. Slots that show the upload in another way
        // use the overload that takes a condition.
        pickPhoto(screen, slot, () -> slot.getTag() != null);
    }

    /** The same, for a slot whose upload shows otherwise: waits until done holds. */
    protected static void pickPhoto(Activity screen, View slot, java.util.function.BooleanSupplier done) throws Exception {
        slot.performClick();
        ShadowLooper.idleMainLooper();
        MultiImageSelectorActivity picker = next(screen, MultiImageSelectorActivity.class);
        // nanoTime keeps each pick's file name distinct, so repeated picks do not overwrite one
        // another.
        File picture = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The chosen path is returned under select_result as a one-item list.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        picker.finish();
        back(screen, picker);
        // The upload is awaited only after returning to the screen, which is where the selector's
        // result arrives.
        waitFor("the photo's upload", done);
    }

    /**
     * Picks the bank, the first province, city and district of the region picker, then the branch,
     * through the bank fields the authentication forms share.
     */
    protected static void pickBankCityAndBranch(AppCompatActivity screen, String bank, String branch) {
        pickBank(screen, bank);
        // The city field is clicked again on every poll until the PCDPickerDialog fragment is
        // found.
        waitFor("the region picker", () -> {
            clickView(screen, R.id.eet_bank_city);
            return screen.getSupportFragmentManager().findFragmentByTag("PCDPickerDialog") != null;
        });
        DialogFragment regions = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PCDPickerDialog");
        ((AlertDialog) regions.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        pickBranch(screen, branch);
    }

    /** Picks the bank in the bank list that the bank field opens. */
    protected static void pickBank(AppCompatActivity screen, String bank) {
        clickView(screen, R.id.eet_bank_name);
        BankListActivity banks = next(screen, BankListActivity.class);
        RecyclerView bankList = banks.findViewById(R.id.recyclerView);
        waitFor("the banks", () -> bankList.getAdapter().getItemCount() > 0);
        tapRow(bankList, bank);
        back(screen, banks);
    }

    /** Picks the branch in the list of the bank's branches in the city that the branch field opens. */
    protected static void pickBranch(AppCompatActivity screen, String branch) {
        clickView(screen, R.id.eet_sub_bank);
        SubBankListActivity branches = next(screen, SubBankListActivity.class);
        RecyclerView branchList = branches.findViewById(R.id.recyclerView);
        waitFor("the bank's branches in the city", () -> branchList.getAdapter().getItemCount() > 0);
        tapRow(branchList, branch);
        back(screen, branches);
    }

    /** Measures and lays out a list so its rows exist. */
    protected static void layout(View view) {
        // An exact 720 by 4000 px size gives the recycler room to create rows for a short list.
        // Rows beyond that height are not children and cannot be found.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    /** Taps the row of a picker list that shows the text. */
    protected static void tapRow(RecyclerView list, String text) {
        layout(list);
        // Only laid-out children are searched, and the first row that contains a TextView with
        // exactly the text is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // The failure lists every child's description and the adapter's item count, which tells a
        // missing row apart from one that was never laid out.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) seen.append(describe(list.getChildAt(i))).append(" | ");
        throw new AssertionError("no row shows " + text + " among " + list.getAdapter().getItemCount() + ": " + seen);
    }

    private static String describe(View view) {
        // A TextView gives its text, a group gives Class[child,child,], and any other view gives
        // Class[].
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder b = new StringBuilder(view.getClass().getSimpleName() + "[");
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) b.append(describe(group.getChildAt(i))).append(",");
        }
        return b.append("]").toString();
    }

    private static boolean shows(View view, String text) {
        // The match is exact and recurses into groups without checking visibility.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The message dialog showing this text. */
    protected static MaterialDialog messageDialog(String text) {
        // The one-slot array carries the match out of the lambda. Among the showing dialogs, the
        // last one whose content text matches wins.
        MaterialDialog[] found = new MaterialDialog[1];
        waitFor("the message " + text, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog d : shown) {
                // The content view is checked for null because a dialog can show without one.
                if (d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                        && text.equals(((MaterialDialog) d).getContentView().getText().toString())) {
                    found[0] = (MaterialDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static CharSequence error(Activity activity, int id) {
        // This is the error set on the field, or null when there is none.
        return ((TextView) activity.findViewById(id)).getError();
    }

    protected static void clickView(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T started(Activity from, Class<T> cls) {
        // Peeks rather than takes, so next can still consume the started intent.
        waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }
}
