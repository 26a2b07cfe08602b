/*
 * Binds the views of the user-info layout as final fields and holds the UserEditModel variable,
 * named userMode, that the layout reads. Every inflate and bind helper resolves the
 * activity_user_info layout through ViewDataBinding, using the default binding component unless
 * one is passed in. A subclass implements setUserMode. By their declared types, email and remark
 * are editable EditTexts, while ID code and real name are TextViews.
 */
package bt.dth.kat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import bt.dth.kat.R;
import bt.dth.kat.model.UserEditModel;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class ActivityUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final EditText etEditEmail;

  @NonNull
  public final TextView etEditIdCode;

  @NonNull
  public final TextView etEditRealName;

  @NonNull
  public final EditText etEditRemark;

  @NonNull
  public final CommonTitleBar titlebar;

  /**
   * Bindable and protected so the implementing subclass can store it and send change notices for
   * it.
   */
  @Bindable
  protected UserEditModel mUserMode;

  /**
   * The views arrive already resolved from the inflated layout, and _localFieldCount tells the
   * base class how many observables the subclass tracks.
   */
  protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etEditEmail, TextView etEditIdCode, TextView etEditRealName, EditText etEditRemark,
      CommonTitleBar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEditEmail = etEditEmail;
    this.etEditIdCode = etEditIdCode;
    this.etEditRealName = etEditRealName;
    this.etEditRemark = etEditRemark;
    this.titlebar = titlebar;
  }

  /**
   * The subclass stores the model and schedules a rebind, so the views show its values after the
   * next binding pass.
   */
  public abstract void setUserMode(@Nullable UserEditModel userMode);

  @Nullable
  public UserEditModel getUserMode() {
    return mUserMode;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. With false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, root, attachToRoot, bindingComponent);
  }

  /**
   * With no parent, the layout is inflated detached and without parent layout parameters.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, null, false, bindingComponent);
  }

  /**
   * The view must have been inflated from activity_user_info, because that layout id is passed
   * along to the binding lookup.
   */
  public static ActivityUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserInfoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityUserInfoBinding)bind(bindingComponent, view, R.layout.activity_user_info);
  }
}
