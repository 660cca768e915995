/*
 * A full-width dialog anchored at the bottom that lists the texts of IPickView items in a
 * single-choice ListView. setData copies each item's text into an ArrayAdapter and checks the
 * first row. Confirm reports the checked row's position to the listener. With no listener set,
 * either button just dismisses; with one set, the dialog stays open unless the listener closes it.
 */
package com.evrelia.library.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.interFace.IPickView;

import java.util.ArrayList;
import java.util.List;

/** 从底部弹出的单选列表，带取消和确定；默认选中第一项 */
public class SimplePopSheet extends Dialog implements View.OnClickListener {
    private final ListView listView;
    private OnButtonClickListener mListener;

    public interface OnButtonClickListener {
        /** 点确定，position 为选中项在 setData 所给列表中的位置 */
        void onConfirm(int position);

        void onCancel();
    }

    public SimplePopSheet(Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_pop_sheet);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = (ListView) findViewById(R.id.view_pop_list);
        findViewById(R.id.view_pop_cancel).setOnClickListener(this);
        findViewById(R.id.view_pop_confirm).setOnClickListener(this);
    }

    public void setData(List<IPickView> data) {
        List<String> texts = new ArrayList<String>();
        for (IPickView item : data) {
            // Only the texts are kept, so a position reported later indexes into the list passed
            // here, which the caller holds.
            texts.add(item.getText());
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_single_choice, texts));
        // The guard is needed because an empty list has no row 0 to check.
        if (!texts.isEmpty()) {
            listView.setItemChecked(0, true);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            dismiss();
        } else if (v.getId() == R.id.view_pop_confirm) {
            // The reported position is whatever row the ListView has checked, row 0 at first from
            // setData.
            mListener.onConfirm(listView.getCheckedItemPosition());
        } else {
            mListener.onCancel();
        }
    }
}
