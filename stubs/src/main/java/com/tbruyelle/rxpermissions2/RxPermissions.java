// Stand-in for the RxPermissions library (not served): asks the Activity for runtime permissions and
// emits true when all of them are granted (at once when they already are), false otherwise.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Emits true at once when every permission is already granted, and otherwise asks through a
 * headless fragment. Unlike RxPermissions, isGranted here asks the Activity even below Android
 * 6.0, where the library returns true.
 */
public class RxPermissions {

	private static final String TAG = "RxPermissions";
	private final Activity activity;

	public RxPermissions(Activity activity) {
		this.activity = activity;
	}

	public boolean isGranted(String permission) {
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public Observable<Boolean> request(final String... permissions) {
		return Observable.create(emitter -> {
			List<String> missing = new ArrayList<String>();
			for (String p : permissions)
				if (!isGranted(p))
					missing.add(p);
			if (missing.isEmpty()) {
				emitter.onNext(true);
				emitter.onComplete();
				return;
			}
			RequestFragment fragment = new RequestFragment();
			fragment.emitter = emitter;
			activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
			fragment.requestPermissions(missing.toArray(new String[0]), 42);
		});
	}

	/** 无界面的 Fragment，只为接收系统的授权结果 */
	@SuppressWarnings("deprecation")
	public static class RequestFragment extends android.app.Fragment {
		ObservableEmitter<Boolean> emitter;

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			boolean granted = grantResults.length == permissions.length;
			for (int r : grantResults)
				granted &= r == PackageManager.PERMISSION_GRANTED;
			if (emitter != null) {
				emitter.onNext(granted);
				emitter.onComplete();
			}
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
