/*
 * Backs a list of saved phone numbers: each row shows one number, and a tap on the number or on
 * its delete label reports the row position to the matching callback given at construction. The
 * list is stored as passed in, so the count follows later changes the caller makes to it.
 */
package bt.dth.kat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bt.dth.kat.R;

import java.util.List;

/**
 * The saved accounts under the phone field: pick a phone, or delete it.
 */
public class ListPopupWindowAdapter extends BaseAdapter {

    /**
     * The same callback type serves both select and delete; it gets only the row position.
     */
    public interface OnItemClick {
        void onClick(int position);
    }

    private final Context context;
    private final List<String> phones;
    private final OnItemClick onDelete;
    private final OnItemClick onSelect;

    public ListPopupWindowAdapter(Context context, List<String> phones, OnItemClick onDelete, OnItemClick onSelect) {
        this.context = context;
        this.phones = phones;
        this.onDelete = onDelete;
        this.onSelect = onSelect;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the listeners are set again on every call so a
        // reused row reports its new position.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_account_popup, parent, false);
        TextView phone = view.findViewById(R.id.tv_account_phone);
        phone.setText(phones.get(position));
        phone.setOnClickListener(v -> onSelect.onClick(position));
        view.findViewById(R.id.tv_account_delete).setOnClickListener(v -> onDelete.onClick(position));
        return view;
    }
}
