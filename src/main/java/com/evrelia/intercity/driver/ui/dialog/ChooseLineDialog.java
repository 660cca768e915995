/*
 * Asks the driver to choose one of the first two lines from AppContext and records the choice when
 * the confirm button is pressed. During onCreate it labels two radio buttons with the line names
 * and preselects one using the last city and district stored in Hawk. On confirm, the chosen line
 * number and destination are written to AppContext before the caller's listener runs. The dialog
 * cannot be dismissed with back or by touching outside, so the confirm button is the only way to
 * close it.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.entity.LineInfo;

import java.util.List;

public class ChooseLineDialog extends Dialog implements View.OnClickListener {
    TextView textViewConfirm;
    RadioGroup radioGroup;
    RadioButton radioBtn1;
    RadioButton radioBtn2;

    private OnSimpleClickListener mConfirmClickListener;
    /**
     * The list is read once, when the dialog is built, and entries 0 and 1 are then indexed
     * directly, so it must hold at least two lines.
     */
    private List<LineInfo> mLineInfos = AppContext.getInstance().getLineInfos();

    public ChooseLineDialog(Context context) {
        super(context, R.style.dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_line);
        // These views are looked up by hand rather than through annotations, so the lookups must
        // stay after setContentView.
        textViewConfirm = ButterKnife.findById(this, R.id.textViewConfirm);
        radioGroup = ButterKnife.findById(this, R.id.radioGroup);
        radioBtn1 = ButterKnife.findById(this, R.id.radioBtn1);
        radioBtn2 = ButterKnife.findById(this, R.id.radioBtn2);

        radioBtn1.setText(mLineInfos.get(0).getLineName());
        radioBtn2.setText(mLineInfos.get(1).getLineName());

        // Both stored values are used below through contains, so they must exist when the dialog
        // is created.
        String lastCity = Hawk.get("KEY_LAST_CITY");
        String lastDistrict = Hawk.get("KEY_LAST_DISTRICT");
        // Preselects the first of the two offered lines whose origin occurs in the last district or
        // city. For example, an origin "A" matches a stored city "A City". If nothing matches, no
        // button is checked.
        for (int i = 0; i < 2; i++) {
            LineInfo lineInfo = mLineInfos.get(i);
            if (lastDistrict.contains(lineInfo.getFrom()) || lastCity.contains(lineInfo.getFrom())) {
                check(i);
                break;
            }
        }
        textViewConfirm.setOnClickListener(this);
    }

    /**
     * Index 0 selects the first button; any other index selects the second.
     */
    private void check(int i) {
        radioGroup.check(i == 0 ? R.id.radioBtn1 : R.id.radioBtn2);
    }


    public ChooseLineDialog addConfirmClickListener(OnSimpleClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public interface OnSimpleClickListener {
        void onClick(ChooseLineDialog dialog);
    }

    @Override
    public void onClick(View v) {
        // With a listener set, the checked button decides which line's number and destination are
        // written; if no button is checked, nothing is written but the listener still runs. This
        // branch does not dismiss the dialog, so the listener has to.
        if (mConfirmClickListener != null) {
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.radioBtn1:
                    AppContext.getInstance().setLineNo(mLineInfos.get(0).getLineNo());
                    AppContext.getInstance().setCityName(mLineInfos.get(0).getTo());
                    break;
                case R.id.radioBtn2:
                    AppContext.getInstance().setLineNo(mLineInfos.get(1).getLineNo());
                    AppContext.getInstance().setCityName(mLineInfos.get(1).getTo());
                    break;

            }

            mConfirmClickListener.onClick(this);

        } else {
            // Without a listener, confirm only closes the dialog.
            super.dismiss();
        }
    }
}
