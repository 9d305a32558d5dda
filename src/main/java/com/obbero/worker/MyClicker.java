package com.obbero.worker;

import android.view.View;

public interface MyClicker {
	/**
	 * Receives the clicked view together with an int position supplied by the caller.
	 */
	public void doWork(View v, int position);
}
