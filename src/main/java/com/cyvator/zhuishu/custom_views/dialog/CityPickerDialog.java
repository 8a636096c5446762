/*
 * Shows a full-width dialog anchored to the bottom that hosts a CityPickerView, and forwards a
 * pick as three name strings to an OnCityPickerListener. onCreateDialog inflates the layout,
 * initialises the picker on that view and registers its callbacks, then makes the same view the
 * dialog content. A selection and a cancel in the picker both dismiss the dialog.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;

public class CityPickerDialog extends BaseDialogFragment {


    private OnCityPickerListener mOnCityPickerListener;
    /**
     * The inflated layout is kept so that the picker's init and setContentView both use the same
     * view.
     */
    View mView;

    public void setOnCityPickerListener(OnCityPickerListener onCityPickerListener) {
        this.mOnCityPickerListener = onCityPickerListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_citypicker, null);


        CityPickerView mPicker = new CityPickerView();
        CityConfig cityConfig = new CityConfig.Builder().build();
        mPicker.setConfig(cityConfig);
        // init gets the view before it becomes the dialog content further down.
        mPicker.init(getActivity(), mView);
        mPicker.showCityPicker();
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                if (mOnCityPickerListener != null) {
                    // Only the three names are passed on, and the listener runs before dismiss().
                    mOnCityPickerListener.city(province.getName(), city.getName(), district.getName());
                }
                dismiss();
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });

        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Together with BOTTOM gravity and MATCH_PARENT width, this gives the dialog its own enter
        // and exit animation style at the screen's lower edge.
        wl.windowAnimations = R.style.dialogAnim;
        window.setAttributes(wl);
        return dialog;
    }


    public interface OnCityPickerListener {
        void city(String pro, String city, String dis);
    }
}
