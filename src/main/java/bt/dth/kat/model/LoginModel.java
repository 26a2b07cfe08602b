/*
 * Two observable string fields, phone and password, that data-binding layouts can both read and
 * write.
 */
package bt.dth.kat.model;

import androidx.databinding.ObservableField;

public class LoginModel {
    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();
}
