/*
 * Animates its text from 0 up to the number set by withNumber, over one second, once start() is
 * called.
 */
package bt.dth.kat.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose number rises from 0 to the given value when started.
 */
public class RiseNumberTextView extends AppCompatTextView {

    private float number;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        return this;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number).setDuration(1000);
        // Decided once from the target: 5.0 counts as whole and shows 0, 1 … 5, while 5.5 shows
        // two decimals, such as 2.75, at each step.
        boolean whole = number == Math.rint(number);
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            setText(whole ? String.valueOf(Math.round(value)) : String.format("%.2f", value));
        });
        animator.start();
    }
}
