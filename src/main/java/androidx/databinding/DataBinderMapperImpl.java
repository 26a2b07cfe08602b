package androidx.databinding;

/** The mapper DataBindingUtil loads, as the data-binding compiler would write it: the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new bt.dth.kat.DataBinderMapperImpl());
    }
}
