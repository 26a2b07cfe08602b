/*
 * Two-way binds the phone and password fields of the login screen to the LoginModel's observable
 * strings. Model changes set dirty bits (password 0x1, phone 0x2, model 0x4, full rebind 0x8). A
 * later pass of executeBindings takes and clears those bits under a lock, registers on the current
 * observables and writes their values into the EditTexts. Edits flow back through two
 * InverseBindingListeners, attached as text watchers on a full rebind, which write the typed text
 * into the model's fields. Views are resolved once into a 13-slot array from the id table and
 * layout tags.
 */
package bt.dth.kat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bt.dth.kat.R;
import bt.dth.kat.model.LoginModel;

import com.loopeer.shadow.ShadowView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids fill slots 3 to 12 of the bindings array. Slots 0 to 2 are the root and
        // the two edit texts, found by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 3);
        sViewsWithIds.put(R.id.logo_title, 4);
        sViewsWithIds.put(R.id.shadow_view, 5);
        sViewsWithIds.put(R.id.register_box, 6);
        sViewsWithIds.put(R.id.img_showAccount, 7);
        sViewsWithIds.put(R.id.checkBox, 8);
        sViewsWithIds.put(R.id.tv_privacy, 9);
        sViewsWithIds.put(R.id.btnLogin, 10);
        sViewsWithIds.put(R.id.tv_to_forget, 11);
        sViewsWithIds.put(R.id.tv_to_reg, 12);
    }
    /**
     * The root LinearLayout, slot 0 of the bindings array.
     */
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener etLoginPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginModel.password.get()
            //         is loginModel.password.set((java.lang.String) newValue)
            java.lang.String newValue = TextViewBindingAdapter.getTextString(etLoginPassword);
            // loginModel
            LoginModel loginModel = mLoginModel;

            // With no model, or no password field, the typed text is dropped and stored nowhere
            // else.
            if (loginModel != null) {
                // loginModel.password
                ObservableField<String> loginModelPassword = loginModel.password;
                if (loginModelPassword != null) {
                    loginModelPassword.set(newValue);
                }
            }
        }
    };
    private InverseBindingListener etLoginPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginModel.phone.get()
            //         is loginModel.phone.set((java.lang.String) newValue)
            java.lang.String newValue = TextViewBindingAdapter.getTextString(etLoginPhone);
            // loginModel
            LoginModel loginModel = mLoginModel;

            // Same rule as for the password: without a model or a phone field, the edit is not
            // stored.
            if (loginModel != null) {
                // loginModel.phone
                ObservableField<String> loginModelPhone = loginModel.phone;
                if (loginModelPhone != null) {
                    loginModelPhone.set(newValue);
                }
            }
        }
    };

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count, indices 0 to 12, matching the highest id slot, 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are tracked: slot 0 for the password observable and slot 1 for the
        // phone observable, the same ids used with updateRegistration.
        super(bindingComponent, root, 2
            , (Button) bindings[10]
            , (CheckBox) bindings[8]
            , (EditText) bindings[2]
            , (EditText) bindings[1]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[6]
            , (ShadowView) bindings[5]
            , (CommonTitleBar) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            );
        // The tags used to find these views are cleared once the views are resolved.
        this.etLoginPassword.setTag(null);
        this.etLoginPhone.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first bind is scheduled here, so the fields show the model values and the watchers
        // get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 is enough, because it lies in both the 0xd and 0xe masks. The
                // next pass then reads both fields and also attaches the text watchers.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2: loginModel
        if (2 == variableId) {
            setLoginModel((LoginModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginModel(@Nullable LoginModel loginModel) {
        this.mLoginModel = loginModel;
        synchronized(this) {
            // 0x4 lies in both masks, so a new model rereads and re-registers both fields. It does
            // not reattach the watchers, which only 0x8 does.
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding are told that property 2, the model, changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 for password, 1 for phone.
        // Anything else is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginModelPassword((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLoginModelPhone((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginModelPassword(ObservableField<java.lang.String> LoginModelPassword, int fieldId) {
        // fieldId 0 is the whole-object change an ObservableField reports when set. Only that
        // change marks the field dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginModelPhone(ObservableField<java.lang.String> LoginModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes that arrive during this pass
        // set fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // loginModel.password.get()
        java.lang.String loginModelPasswordGet = null;
        // loginModel.phone.get()
        java.lang.String loginModelPhoneGet = null;
        // loginModel
        LoginModel loginModel = mLoginModel;
        // loginModel.phone
        ObservableField<java.lang.String> loginModelPhone = null;
        // loginModel.password
        ObservableField<java.lang.String> loginModelPassword = null;



        // 0xf covers all four flags, so any change at all gets past this guard.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is password, model and full rebind. For example, flags 0x2 (phone only) give 0x2
            // & 0xd = 0, so the password is left alone, while 0x2 & 0xe = 2 rebinds the phone.
            if ((dirtyFlags & 0xdL) != 0) {

                if (loginModel != null) {
                    // read loginModel.password
                    loginModelPassword = loginModel.password;
                }
                // Registering on the current field, or on null, moves the listener off any earlier
                // field, so only the live observable marks slot 0 dirty.
                updateRegistration(0, loginModelPassword);

                if (loginModelPassword != null) {
                    // read loginModel.password.get()
                    loginModelPasswordGet = loginModelPassword.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (loginModel != null) {
                    // read loginModel.phone
                    loginModelPhone = loginModel.phone;
                }
                updateRegistration(1, loginModelPhone);

                if (loginModelPhone != null) {
                    // read loginModel.phone.get()
                    loginModelPhoneGet = loginModelPhone.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // The binding adapter leaves the field alone when the text is unchanged, which keeps
            // the watcher's write-back from looping.
            TextViewBindingAdapter.setText(this.etLoginPassword, loginModelPasswordGet);
        }
        // Watchers are attached only on a 0x8 pass, that is, at construction or after
        // invalidateAll, not on a model change.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etLoginPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etLoginPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etLoginPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etLoginPhoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.etLoginPhone, loginModelPhoneGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginModel.password
        flag 1 (0x2L): loginModel.phone
        flag 2 (0x4L): loginModel
        flag 3 (0x8L): null
    flag mapping end*/
}
