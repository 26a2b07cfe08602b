/*
 * Observable fields for data binding: userId holds an Integer and the other four hold strings, and
 * each starts with a null value.
 */
package bt.dth.kat.model;

import androidx.databinding.ObservableField;

public class UserEditModel {
    public ObservableField<Integer> userId = new ObservableField<>();
    public ObservableField<String> realName = new ObservableField<>();
    public ObservableField<String> idCode = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> remark = new ObservableField<>();
}
