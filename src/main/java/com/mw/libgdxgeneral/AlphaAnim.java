package com.mw.libgdxgeneral;

/**
 * A value that runs from one number to another over a period in milliseconds, again and again for
 * the given number of periods, then stays at the end value. Read it with getNextValue().
 */
public class AlphaAnim {

	float from, to;
	int period, periods;
	long startTime = -1;

	public AlphaAnim(float from, float to, int period, int periods) {
		this.from = from;
		this.to = to;
		this.period = period;
		this.periods = periods;
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	public float getNextValue() {
		if (startTime < 0 || period <= 0) {
			return from;
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed / period >= periods) {
			return to;
		}
		return from + (to - from) * (elapsed % period) / (float) period;
	}
}
