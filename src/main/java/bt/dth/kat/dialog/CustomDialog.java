/*
 * Builds a dialog from the values collected on its Builder. create inflates one layout, sets the
 * title, an optional subtitle and a message whose links react to taps, and wires up to two
 * buttons. A button whose text was never set is hidden, and so is the subtitle when it is null.
 */
package bt.dth.kat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bt.dth.kat.R;

/**
 * A dialog with a title, a message whose links can be clicked, and up to two buttons.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters only store values and nothing is inflated until create, so setter order does not
     * matter and each create call makes a new dialog.
     */
    public static class Builder {
        protected final Context context;
        private String title;
        /**
         * Protected so subclass builders can set it; while it is null the subtitle view is hidden.
         */
        protected String subTitle;
        private CharSequence message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(CharSequence message) {
            this.message = message;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            TextView subTitleView = layout.findViewById(R.id.tv_dialog_subtitle);
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(subTitle == null ? View.GONE : View.VISIBLE);
            TextView messageView = layout.findViewById(R.id.tv_dialog_message);
            messageView.setText(message);
            // Without this movement method, links in a spanned message would not react to taps.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            bindButton(dialog, layout.findViewById(R.id.btn_dialog_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, layout.findViewById(R.id.btn_dialog_negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            // Back presses and taps outside do not close it, so closing it is left to the button
            // listeners or the caller.
            dialog.setCancelable(false);
            return dialog;
        }

        private void bindButton(CustomDialog dialog, Button button, String text, DialogInterface.OnClickListener listener, int which) {
            // A button with no text is hidden; on click the listener gets the dialog and the
            // BUTTON_POSITIVE or BUTTON_NEGATIVE constant.
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(v -> listener.onClick(dialog, which));
        }
    }
}
