/*
 * A dialog that shows a red envelope's avatar, title and sender name, with a close button and an
 * open button. The constructor builds the whole content through init. onCreate then sizes the
 * window to 90% of the screen width and 75% of its height. Tapping open dismisses the dialog and
 * then notifies the listener set through setRedenvListener.
 */
package cn.ke51.manager.modules.message.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.utils.ImageLoadUtils;

public class RedenvDialog extends Dialog {

    /**
     * Stays null until setRedenvListener is called; until then the open button does nothing.
     */
    private RedenvListener redenvListener;

    public RedenvDialog(Context context, String picUrl, String title, String name) {
        super(context);
        init(context, picUrl, title, name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a 1920 by 1080 display gives a window 1440 pixels high and 972 wide.
        lp.height = (int) (d.getHeight() * 0.75);
        lp.width = (int) (d.getWidth() * 0.9);
        getWindow().setAttributes(lp);
    }

    private void init(Context context, String picUrl, String title, String name) {
        View view = getLayoutInflater().inflate(R.layout.chat_dialog_redenv, null);
        ImageView close = (ImageView) view.findViewById(R.id.cancel);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        ImageView open = (ImageView) view.findViewById(R.id.open);
        TextView titleTV = (TextView) view.findViewById(R.id.title);
        TextView nameTV = (TextView) view.findViewById(R.id.name);
        nameTV.setText(name);
        titleTV.setText(title);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, unlike the dismiss used by the open button, also fires any
                // OnCancelListener set on the dialog.
                cancel();
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the dialog stays open on tap. With one, the dialog is
                // dismissed before the callback runs, so the callback can show other UI.
                if (redenvListener != null) {
                    dismiss();
                    redenvListener.open();
                }
            }
        });
        ImageLoadUtils.loadImage(avatar, picUrl, context);
        // Android requires window features to be requested before content is set, hence this order
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public void setRedenvListener(RedenvListener redenvListener) {
        this.redenvListener = redenvListener;
    }

    public interface RedenvListener {
        /**
         * Called after the dialog has been dismissed by a tap on the open button.
         */
        public void open();
    }
}
