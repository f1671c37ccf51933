/*
 * Builds a platform date picker dialog through a fluent Builder that opens on today, can cap the
 * latest pickable day, and reports either the chosen year, 1-based month and day, or a cancel to
 * one listener. The start month and day are 0-based while the maximum is 1-based, and create
 * converts each to what the platform picker expects.
 */
package com.smart.bluelocation.ui.customerview.mypicker;

import android.app.Dialog;
import android.content.Context;

import java.util.Calendar;

/**
 * 日期选择对话框，基于系统 DatePickerDialog，可选日期不晚于设定的最大日期
 */
public class DatePickerDialog {

    public interface OnDateSelectedListener {
        /**
         * @param dates {年, 月(1-12), 日}
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear;
        // 月、日从 0 开始
        private int selectMonth;
        private int selectDay;
        // 最大日期，月、日从 1 开始；未设置时不限
        private int maxYear;
        private int maxMonth;
        private int maxDay;

        public Builder(Context context) {
            this.context = context;
            Calendar c = Calendar.getInstance();
            selectYear = c.get(Calendar.YEAR);
            selectMonth = c.get(Calendar.MONTH);
            // Calendar days start at 1, so subtracting one stores today in the 0-based form that
            // create adds back.
            selectDay = c.get(Calendar.DAY_OF_MONTH) - 1;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int year) {
            this.selectYear = year;
            return this;
        }

        public Builder setSelectMonth(int month) {
            this.selectMonth = month;
            return this;
        }

        public Builder setSelectDay(int day) {
            this.selectDay = day;
            return this;
        }

        public Builder setMaxYear(int year) {
            this.maxYear = year;
            return this;
        }

        public Builder setMaxMonth(int month) {
            this.maxMonth = month;
            return this;
        }

        public Builder setMaxDay(int day) {
            this.maxDay = day;
            return this;
        }

        /**
         * The listener must be set before the dialog is used, since both the date callback and the
         * cancel callback call it unconditionally.
         */
        public Dialog create() {
            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context,
                    (view, year, month, dayOfMonth) -> listener.onDateSelected(new int[]{year, month + 1, dayOfMonth}),
                    selectYear, selectMonth, selectDay + 1);
            // maxYear stays 0 unless set, which leaves the picker without a maximum.
            if (maxYear > 0) {
                Calendar max = Calendar.getInstance();
                max.clear();
                // clear() zeroes the milliseconds, and 23:59:59 keeps the whole maximum day
                // selectable; maxMonth 1 becomes Calendar month 0.
                max.set(maxYear, maxMonth - 1, maxDay, 23, 59, 59);
                dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
            }
            // 取消按钮、返回键和点外部都会走 cancel
            dialog.setOnCancelListener(d -> listener.onCancel());
            return dialog;
        }
    }
}
