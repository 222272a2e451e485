/*
 * Animates a TextView counting up from a start value to a target by sending itself a message every
 * 10 ms and adding a fixed step each time until the target is reached.
 */
package com.zalveren.baccarat.android.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class RollingDigitsTextHandler extends Handler {

	private final TextView textView;

	private int currentValue;

	private int digitValue;

	private int stepValue;

	private static final int DURATION = 300;

	private static final int INTERVAL = 10;

	private int count = DURATION / INTERVAL;

	public RollingDigitsTextHandler(TextView view, int digit, int currentDigit) {
		this.textView = view;
		this.digitValue = digit;
		this.currentValue = currentDigit;
		try {

			int difference = digitValue - currentValue;
			// Spreads the climb over DURATION/INTERVAL = 30 ticks: a rise of 150 moves in steps of
			// 5, while a rise under 30, such as 20, is covered in one step.
			if (difference >= count) {
				stepValue = (difference / count);
			} else {
				stepValue = difference;
			}
			sendEmptyMessage(0);
		} catch (Exception e) {
		}

	}

	public RollingDigitsTextHandler(TextView view, int digit) {
		this(view, digit, 0);
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (currentValue < digitValue) {
				textView.setText(String.valueOf(currentValue));

				currentValue = currentValue + stepValue;

				sendEmptyMessageDelayed(0, INTERVAL);
			} else {
				// Once the running value reaches or passes the target, the exact target is shown.
				// This covers overshoot from integer steps and starts at or above the target.
				textView.setText(String.valueOf(digitValue));
			}
		} catch (Exception e) {
		}
	}
}
