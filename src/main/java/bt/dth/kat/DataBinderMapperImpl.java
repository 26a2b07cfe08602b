/*
 * Maps a tagged root view, or a tag string, to one of this app's two layouts and binding classes,
 * and turns binding variable ids back into names. getDataBinder creates a binding only when the
 * layout id and the root view's tag both match, and getLayoutId goes the other way, from tag to
 * layout. Input it does not know yields null, or 0 for a layout id.
 */
package bt.dth.kat;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bt.dth.kat.databinding.ActivityLoginBindingImpl;
import bt.dth.kat.databinding.ActivityUserInfoBindingImpl;

/**
 * The app's data-binding mapper: which binding class belongs to each tagged layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // Both checks must pass: a view inflated from the login layout but carrying any other tag
        // gets no binding.
        if (layoutId == R.layout.activity_login && "layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_user_info && "layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_login_0".equals(tag)) {
            return R.layout.activity_login;
        }
        // Any other tag, including null, gives 0, because equals on a null argument returns false.
        return "layout/activity_user_info_0".equals(tag) ? R.layout.activity_user_info : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == BR.loginModel ? "loginModel" : id == BR.userMode ? "userMode" : id == BR._all ? "_all" : null;
    }
}
