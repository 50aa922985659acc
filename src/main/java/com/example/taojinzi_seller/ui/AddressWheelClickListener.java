/*
 * Dialog button handler that commits a wheel choice to one of three cascading selectors (province,
 * city or area), picked by the id of the view passed in. The wheel's current item becomes the
 * selected index. A new province or city makes the activity repopulate the lower levels before
 * their labels are read.
 */
package com.example.taojinzi_seller.ui;

import android.content.DialogInterface;
import android.view.View;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.widget.wheelview.WheelView;

class AddressWheelClickListener implements DialogInterface.OnClickListener {
    final CartSettingAddressActivity activity;
    final View view;
    final WheelView wheelView;
    AddressWheelClickListener(CartSettingAddressActivity activity, View view, WheelView wheelView) {
        this.activity = activity;
        this.view = view;
        this.wheelView = wheelView;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (view.getId() == R.id.province_selector) {
            // Re-picking the same province skips the reload, keeping the city and area already
            // chosen.
            if (activity.provinceSelection.selected != wheelView.getCurrentItem()) {
                activity.provinceSelection.selected = wheelView.getCurrentItem();
                // reload the city and area lists for the new province
                activity.populateSelectors(null, "", "");
                activity.provinceText.setText(activity.provinceSelection.names.get(activity.provinceSelection.selected));
                // An empty list would make get(selected) throw, so an empty label is shown
                // instead.
                activity.cityText.setText(activity.citySelection.names.size() <= 0 ? "" :
                        activity.citySelection.names.get(activity.citySelection.selected));
                activity.areaText.setText(activity.areaSelection.names.size() <= 0 ? "" :
                        activity.areaSelection.names.get(activity.areaSelection.selected));
            }
        }
        else if (view.getId() == R.id.city_selector) {
            if (activity.citySelection.selected != wheelView.getCurrentItem()) {
                activity.citySelection.selected = wheelView.getCurrentItem();
                // reload the area list for the new city
                activity.populateSelectors(null, null, "");
                activity.cityText.setText(activity.citySelection.names.get(activity.citySelection.selected));
                activity.areaText.setText(activity.areaSelection.names.size() <= 0 ? "" :
                        activity.areaSelection.names.get(activity.areaSelection.selected));
            }
        }
        else if (view.getId() == R.id.area_selector) {
            // With no areas there is nothing to pick; returning here also skips dismiss below, so
            // the dialog stays open.
            if (activity.areaSelection.names.size() <= 0)
                return;
            activity.areaSelection.selected = wheelView.getCurrentItem();
            activity.areaText.setText(activity.areaSelection.names.get(activity.areaSelection.selected));
        }
        // An id matching none of the three selectors just closes the dialog.
        dialog.dismiss();
    }
}
