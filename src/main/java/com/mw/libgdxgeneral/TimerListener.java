/*
 * Single-method callback interface; implementers receive timerFinished without arguments or
 * result.
 */
package com.mw.libgdxgeneral;

public interface TimerListener{
	public void timerFinished();
}
