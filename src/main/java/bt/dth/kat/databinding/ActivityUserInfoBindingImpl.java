/*
 * Binds a user-edit form of four EditText fields two ways to the realName, email, idCode and
 * remark observable fields of a UserEditModel. Setting the model, or a change to any of its four
 * fields, sets bits in mDirtyFlags and asks for a rebind; executeBindings later takes and clears
 * those bits and refreshes only the fields whose bits are set. Each EditText also has a text
 * watcher that writes typed text back into the matching model field, which in turn sets that
 * field's dirty bit. All reads and writes of mDirtyFlags happen under the binding's own lock.
 */
package bt.dth.kat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import bt.dth.kat.R;

public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag; the title bar goes into slot 5 of the mapped
     * views array, after the tagged views in slots 0 to 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Maps six views from the inflated root (five tagged, one by id) and passes that array to the
     * private constructor.
     */
    public ActivityUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding can listen to, matching
        // registration slots 0 to 3 used in executeBindings and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (com.wuhenzhizao.titlebar.widget.CommonTitleBar) bindings[5]
            );
        // Clears the binding tags once the views have been found so the same views are not mapped
        // again.
        this.etEditEmail.setTag(null);
        this.etEditIdCode.setTag(null);
        this.etEditRealName.setTag(null);
        this.etEditRemark.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Forces a first full bind; without it no text or text watcher would be set until the
        // model changed.
        invalidateAll();
    }

    /**
     * Sets the dirty bits to 0x20 alone, not OR-ing, so any bits set earlier are dropped; that is
     * harmless because every mask tested in executeBindings includes 0x20, so all four fields are
     * read and every watcher is attached again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is still set, that is between a change and the
     * next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is accepted; any other id returns false and leaves the binding unchanged.
     * A value that is not a UserEditModel fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1: userMode
        if (1 == variableId) {
            setUserMode((bt.dth.kat.model.UserEditModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new model (null allowed), sets bit 0x10, which is part of all four field masks,
     * so every field is re-read and re-registered against the new model.
     */
    @Override
    public void setUserMode(@Nullable bt.dth.kat.model.UserEditModel UserMode) {
        this.mUserMode = UserMode;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Lets anything observing this binding know that variable 1 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration, so 0 is realName, 1 email, 2 idCode
     * and 3 remark; any other slot returns false and marks nothing dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserModeRealName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeUserModeEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUserModeIdCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeUserModeRemark((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change to the whole value; any other id returns false so no
     * rebind is made for it.
     */
    private boolean onChangeUserModeRealName(androidx.databinding.ObservableField<java.lang.String> UserModeRealName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as realName, but marks bit 0x2 so only the email text is refreshed.
     */
    private boolean onChangeUserModeEmail(androidx.databinding.ObservableField<java.lang.String> UserModeEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, marking bit 0x4 for the idCode text.
     */
    private boolean onChangeUserModeIdCode(androidx.databinding.ObservableField<java.lang.String> UserModeIdCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, marking bit 0x8 for the remark text.
     */
    private boolean onChangeUserModeRemark(androidx.databinding.ObservableField<java.lang.String> UserModeRemark, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Refreshes the views from the current model, doing only the work the dirty bits ask for.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a change that arrives while this method
        // runs sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userModeIdCodeGet = null;
        java.lang.String userModeEmailGet = null;
        java.lang.String userModeRemarkGet = null;
        bt.dth.kat.model.UserEditModel userMode = mUserMode;
        java.lang.String userModeRealNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> userModeRealName = null;
        androidx.databinding.ObservableField<java.lang.String> userModeEmail = null;
        androidx.databinding.ObservableField<java.lang.String> userModeIdCode = null;
        androidx.databinding.ObservableField<java.lang.String> userModeRemark = null;

        // 0x3f covers all six bits, so with no bit set nothing is read.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Mask 0x31 is realName's own bit 0x1 plus the model bit 0x10 and the full-refresh bit
            // 0x20. For example, after only email changes the bits are 0x2, 0x2 & 0x31 is 0, so
            // this block is skipped.
            if ((dirtyFlags & 0x31L) != 0) {
                if (userMode != null) {
                    // read userMode.realName
                    userModeRealName = userMode.realName;
                }
                // Called even when the field is null, so the listener on a field from an earlier
                // model is dropped when the model is replaced or cleared.
                updateRegistration(0, userModeRealName);

                if (userModeRealName != null) {
                    // read userMode.realName.get()
                    userModeRealNameGet = userModeRealName.get();
                }
            }
            // Mask 0x32 is email's bit 0x2 plus 0x10 and 0x20; with bits 0x2 this is 0x2, so only
            // this block runs.
            if ((dirtyFlags & 0x32L) != 0) {
                if (userMode != null) {
                    // read userMode.email
                    userModeEmail = userMode.email;
                }
                updateRegistration(1, userModeEmail);

                if (userModeEmail != null) {
                    // read userMode.email.get()
                    userModeEmailGet = userModeEmail.get();
                }
            }
            // Mask 0x34 adds idCode's bit 0x4 to 0x10 and 0x20.
            if ((dirtyFlags & 0x34L) != 0) {
                if (userMode != null) {
                    // read userMode.idCode
                    userModeIdCode = userMode.idCode;
                }
                updateRegistration(2, userModeIdCode);

                if (userModeIdCode != null) {
                    // read userMode.idCode.get()
                    userModeIdCodeGet = userModeIdCode.get();
                }
            }
            // Mask 0x38 adds remark's bit 0x8 to 0x10 and 0x20.
            if ((dirtyFlags & 0x38L) != 0) {
                if (userMode != null) {
                    // read userMode.remark
                    userModeRemark = userMode.remark;
                }
                updateRegistration(3, userModeRemark);

                if (userModeRemark != null) {
                    // read userMode.remark.get()
                    userModeRemarkGet = userModeRemark.get();
                }
            }
        }
        // Uses the same mask as the read above, so the value written here was read in this pass;
        // with no model or no field, the text is set to null.
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEditEmail, userModeEmailGet);
        }
        // Watchers are attached only on a full refresh; a model change sets 0x10 but not 0x20, so
        // the watchers from the first bind stay in place and keep reading mUserMode at the time of
        // typing.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEditEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEditIdCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, idCodeTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEditRealName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, realNameTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEditRemark, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, remarkTextListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEditIdCode, userModeIdCodeGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEditRealName, userModeRealNameGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEditRemark, userModeRemarkGet);
        }
    }
    /**
     * Runs after the user changes the email text and copies the new text into the current model's
     * email field.
     */
    private InverseBindingListener emailTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userMode.email.get()
            //         is userMode.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEditEmail);
            androidx.databinding.ObservableField<java.lang.String> userModeEmail = null;
            // userMode != null
            boolean userModeJavaLangObjectNull = false;
            // userMode
            bt.dth.kat.model.UserEditModel userMode = mUserMode;

            // With no model, or a model whose email field is null, the typed text is dropped and
            // the model is not touched.
            userModeJavaLangObjectNull = (userMode) != (null);
            if (userModeJavaLangObjectNull) {

                userModeEmail = userMode.email;
                // userMode.email != null
                boolean userModeEmailJavaLangObjectNull = false;

                userModeEmailJavaLangObjectNull = (userModeEmail) != (null);
                if (userModeEmailJavaLangObjectNull) {

                    // Setting the field reports fieldId 0 to onChangeUserModeEmail, so bit 0x2 is
                    // set and a rebind writes the same text back; the library's setText skips text
                    // equal to what the view already shows, which stops this from looping.
                    userModeEmail.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back as for email, for the idCode EditText and field; the text is dropped when
     * the model or its idCode field is null.
     */
    private InverseBindingListener idCodeTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userMode.idCode.get()
            //         is userMode.idCode.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEditIdCode);
            androidx.databinding.ObservableField<java.lang.String> userModeIdCode = null;
            // userMode != null
            boolean userModeJavaLangObjectNull = false;
            // userMode.idCode != null
            boolean userModeIdCodeJavaLangObjectNull = false;
            // userMode
            bt.dth.kat.model.UserEditModel userMode = mUserMode;

            userModeJavaLangObjectNull = (userMode) != (null);
            if (userModeJavaLangObjectNull) {

                userModeIdCode = userMode.idCode;

                userModeIdCodeJavaLangObjectNull = (userModeIdCode) != (null);
                if (userModeIdCodeJavaLangObjectNull) {

                    userModeIdCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for the realName EditText and field, which sets bit 0x1 on success.
     */
    private InverseBindingListener realNameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userMode.realName.get()
            //         is userMode.realName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEditRealName);
            androidx.databinding.ObservableField<java.lang.String> userModeRealName = null;
            // userMode != null
            boolean userModeJavaLangObjectNull = false;
            // userMode
            bt.dth.kat.model.UserEditModel userMode = mUserMode;

            userModeJavaLangObjectNull = (userMode) != (null);
            if (userModeJavaLangObjectNull) {

                userModeRealName = userMode.realName;
                // userMode.realName != null
                boolean userModeRealNameJavaLangObjectNull = false;

                userModeRealNameJavaLangObjectNull = (userModeRealName) != (null);
                if (userModeRealNameJavaLangObjectNull) {

                    userModeRealName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for the remark EditText and field, which sets bit 0x8 on success.
     */
    private InverseBindingListener remarkTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userMode.remark.get()
            //         is userMode.remark.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEditRemark);
            androidx.databinding.ObservableField<java.lang.String> userModeRemark = null;
            // userMode != null
            boolean userModeJavaLangObjectNull = false;
            // userMode.remark != null
            boolean userModeRemarkJavaLangObjectNull = false;
            // userMode
            bt.dth.kat.model.UserEditModel userMode = mUserMode;

            userModeJavaLangObjectNull = (userMode) != (null);
            if (userModeJavaLangObjectNull) {

                userModeRemark = userMode.remark;

                userModeRemarkJavaLangObjectNull = (userModeRemark) != (null);
                if (userModeRemarkJavaLangObjectNull) {

                    userModeRemark.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userMode.realName
        flag 1 (0x2L): userMode.email
        flag 2 (0x4L): userMode.idCode
        flag 3 (0x8L): userMode.remark
        flag 4 (0x10L): userMode
        flag 5 (0x20L): null
    flag mapping end*/
}
