/*
 * Applies the choice from an address wheel dialog to one of three selectors (province, city or
 * area), updates the shown names and rebuilds the activity's current-address label. The view's id
 * picks which list gets the wheel's current item as its selected index. A province or city change
 * runs refreshAddressSelectors before the lower-level texts are read. Every path except an empty
 * area list then rebuilds the label and dismisses the dialog.
 */
package com.example.taojinzi_seller.ui;

import android.content.DialogInterface;
import android.view.View;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.widget.wheelview.WheelView;

/**
 * Bound to one selector view and the wheel shown in its dialog, and set as a dialog button's click
 * handler.
 */
class AddressSelectListener implements DialogInterface.OnClickListener {

    final ModifyWChatActivity activity;
    final View view;
    final WheelView wheelView;

    AddressSelectListener(ModifyWChatActivity activity, View view, WheelView wheelview) {
        super();
        this.activity = activity;
        this.view = view;
        wheelView = wheelview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	
		if (view.getId() == R.id.province_selector) {
			// If the province is unchanged, nothing is refreshed, but the address label is still
			// rebuilt and the dialog dismissed below.
			if (activity.provinceList.selectedIndex == wheelView.getCurrentItem()) {
			} else {
				activity.provinceList.selectedIndex = wheelView.getCurrentItem();
				// The new index is stored first and the texts are set only after this call, so
				// they read the lists as the call leaves them. An empty city or area list gives an
				// empty text instead of an index lookup.
				ModifyWChatActivity.refreshAddressSelectors(activity, null, "", "");
				activity.provinceText.setText(activity.provinceList.names.get(activity.provinceList.selectedIndex));
				activity.cityText.setText(activity.cityList.names.size() <= 0 ? "" : activity.cityList.names.get(activity.cityList.selectedIndex));
				activity.areaText.setText(activity.areaList.names.size() <= 0 ? "" : activity.areaList.names.get(activity.areaList.selectedIndex));
			}
        } else if (view.getId() == R.id.city_selector) {
        	if (activity.cityList.selectedIndex == wheelView.getCurrentItem()) {
			} else {
				activity.cityList.selectedIndex = wheelView.getCurrentItem();
    			ModifyWChatActivity.refreshAddressSelectors(activity, null, null, "");
    			activity.cityText.setText(activity.cityList.names.get(activity.cityList.selectedIndex));
    			activity.areaText.setText(activity.areaList.names.size() <= 0 ? "" : activity.areaList.names.get(activity.areaList.selectedIndex));
			}
		} else if (view.getId() == R.id.area_selector) {
    		// With no areas there is nothing to select: the method returns early, so neither the
    		// label nor the dialog is touched.
    		if (activity.areaList.names.size() <= 0) {
    			return;
    		}
    		activity.areaList.selectedIndex = wheelView.getCurrentItem();
    		activity.areaText.setText(activity.areaList.names.get(activity.areaList.selectedIndex));
    	}
    	
    	String cityName = "" +  activity.cityText.getText();
    	// A city text of "市辖区" or "县" is left out of the label; any other city gets a leading
    	// space. For example, province P, city C and area A give "当前地址：P C A", while city "县"
    	// gives "当前地址：P A".
    	if (! "市辖区".equals(cityName) && ! "县".equals(cityName)){
    		cityName = " " + cityName;
    	} else {
    		cityName = "";
    	}
		activity.currentAddressText.setText("当前地址：" + activity.provinceText.getText() + cityName + " " + activity.areaText.getText());
        // Dismissed only after the label is set, so the dialog closes on every path that reaches
        // here.
        dialog.dismiss();
		return;
    }
}
