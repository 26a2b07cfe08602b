// Stand-in for the Validate library; see README.md.
package cxy.com.validate;

import android.view.View;
import android.view.animation.Animation;

/** Stand-in for the Validate library (no registry serves it): the outcome of one check. */
public interface IValidateResult {
    void onValidateSuccess();

    void onValidateError(String msg, View view);

    Animation onValidateErrorAnno();
}
