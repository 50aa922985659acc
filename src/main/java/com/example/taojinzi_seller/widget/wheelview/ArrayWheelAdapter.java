/*
 * Wraps an array for WheelView. The count is the array length, and each item's text comes from
 * String.valueOf, so a null element shows as "null".
 */
package com.example.taojinzi_seller.widget.wheelview;

/**
 * Supplies the texts of a WheelView from an array.
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItem(int index) {
        return String.valueOf(items[index]);
    }
}
