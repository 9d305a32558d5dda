package com.obbero.worker;

import android.view.View;

public interface MyClicker {
	/**
	 * Receives the clicked view together with the action code (0, 1, 2...) that the adapter gives it.
	 */
	public void doWork(View v, int type);
}
