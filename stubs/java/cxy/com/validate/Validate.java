// Stand-in for the Validate library; see README.md.
package cxy.com.validate;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import cxy.com.validate.annotation.Index;
import cxy.com.validate.annotation.MinLength;
import cxy.com.validate.annotation.NotNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Validate library (no registry serves it): checks the text views of a
 * registered object's @Index fields in index order against their @NotNull and @MinLength rules,
 * and reports the first failure.
 */
public final class Validate {

    private static final Map<Object, List<Field>> REGISTERED = new WeakHashMap<>();

    private Validate() {
    }

    public static void reg(Object target) {
        List<Field> fields = new ArrayList<>();
        for (Field field : target.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Index.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        fields.sort(Comparator.comparingInt(f -> f.getAnnotation(Index.class).value()));
        REGISTERED.put(target, fields);
    }

    public static void check(Object target, IValidateResult result) {
        List<Field> fields = REGISTERED.get(target);
        if (fields == null) {
            throw new IllegalStateException("Validate.reg was not called for " + target);
        }
        for (Field field : fields) {
            TextView view;
            try {
                view = (TextView) field.get(target);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String text = view.getText().toString();
            String error = null;
            NotNull notNull = field.getAnnotation(NotNull.class);
            MinLength minLength = field.getAnnotation(MinLength.class);
            if (notNull != null && text.trim().isEmpty()) {
                error = notNull.msg();
            } else if (minLength != null && text.length() < minLength.length()) {
                error = minLength.msg();
            }
            if (error != null) {
                Animation animation = result.onValidateErrorAnno();
                if (animation != null) {
                    view.startAnimation(animation);
                }
                result.onValidateError(error, view);
                return;
            }
        }
        result.onValidateSuccess();
    }
}
