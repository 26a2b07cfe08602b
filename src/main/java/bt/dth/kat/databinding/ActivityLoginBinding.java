/*
 * Binds the views of the login layout as final fields and holds the LoginModel variable the layout
 * reads. All the static inflate and bind helpers resolve the activity_login layout through
 * ViewDataBinding, using the default binding component unless one is passed in. setLoginModel is
 * left to a subclass, which stores the model and schedules a rebind. getLoginModel returns
 * whatever was last set, which may be null.
 */
package bt.dth.kat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import bt.dth.kat.R;
import bt.dth.kat.model.LoginModel;

import com.loopeer.shadow.ShadowView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final EditText etLoginPhone;

  @NonNull
  public final ImageView imgShowAccount;

  @NonNull
  public final LinearLayout logoTitle;

  @NonNull
  public final LinearLayout registerBox;

  @NonNull
  public final ShadowView shadowView;

  @NonNull
  public final CommonTitleBar titlebar;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvToForget;

  @NonNull
  public final TextView tvToReg;

  /**
   * Bindable and protected so the implementing subclass can store it and send change notices for
   * it.
   */
  @Bindable
  protected LoginModel mLoginModel;

  /**
   * The views arrive already resolved from the inflated layout, and _localFieldCount tells the
   * base class how many observables the subclass tracks.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, CheckBox checkBox, EditText etLoginPassword, EditText etLoginPhone,
      ImageView imgShowAccount, LinearLayout logoTitle, LinearLayout registerBox,
      ShadowView shadowView, CommonTitleBar titlebar, TextView tvPrivacy, TextView tvToForget,
      TextView tvToReg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.checkBox = checkBox;
    this.etLoginPassword = etLoginPassword;
    this.etLoginPhone = etLoginPhone;
    this.imgShowAccount = imgShowAccount;
    this.logoTitle = logoTitle;
    this.registerBox = registerBox;
    this.shadowView = shadowView;
    this.titlebar = titlebar;
    this.tvPrivacy = tvPrivacy;
    this.tvToForget = tvToForget;
    this.tvToReg = tvToReg;
  }

  /**
   * The subclass stores the model and schedules a rebind, so the screen shows the new model's
   * values after the next binding pass.
   */
  public abstract void setLoginModel(@Nullable LoginModel loginModel);

  @Nullable
  public LoginModel getLoginModel() {
    return mLoginModel;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. With false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates activity_login and returns its binding in one step.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
  }

  /**
   * With no parent, the layout is inflated detached and without parent layout parameters.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, bindingComponent);
  }

  /**
   * The view must have been inflated from activity_login, because the layout id is passed along to
   * the binding lookup.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityLoginBinding)bind(bindingComponent, view, R.layout.activity_login);
  }
}
