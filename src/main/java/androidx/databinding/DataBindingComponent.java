package androidx.databinding;

/** The binding component interface the data-binding compiler writes; the app adds no adapters. */
public interface DataBindingComponent {
}
