/*
 * Base for fragments that inflate getLayoutId() into the container without attaching it. Once
 * Android reports the view created, it calls onViewCreated(view) and then initEventAndData(), so
 * subclasses bind their views before wiring events.
 */
package bt.dth.kat.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A tab or page fragment: its layout from getLayoutId(), then onViewCreated(view) and
 * initEventAndData().
 */
public abstract class BaseToolBarFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        initEventAndData();
    }

    protected abstract int getLayoutId();

    protected abstract void onViewCreated(View view);

    protected abstract void initEventAndData();
}
