package bt.dth.kat.dialog;

import android.content.Context;

/**
 * The home page's alert pop-up: a CustomDialog with a subtitle and one button.
 */
public class AlertPopDialog extends CustomDialog {

    public AlertPopDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }
}
