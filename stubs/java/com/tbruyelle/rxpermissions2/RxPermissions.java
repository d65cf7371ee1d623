/*
 * STAND-IN (stubs/): a small working replacement for RxPermissions (com.tbruyelle.rxpermissions2),
 * which no registry serves. Written from the app's calls; only the members the app uses.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Runtime permissions as an Observable: request emits true at once when every permission is already
 * granted; otherwise the system dialog is shown through a headless fragment and the one value
 * (true only if all were granted) is emitted from its result.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
            fragment.ask(permissions, emitter);
        });
    }

    /** Asks for permissions once it is attached and emits each answer to its waiting subscriber. */
    public static class RxPermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private final List<String[]> waiting = new ArrayList<>();
        private final List<ObservableEmitter<Boolean>> emitters = new ArrayList<>();

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            waiting.add(permissions);
            emitters.add(emitter);
            if (isAdded() && waiting.size() == 1) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!waiting.isEmpty()) {
                requestPermissions(waiting.get(0), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitters.isEmpty()) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            waiting.remove(0);
            ObservableEmitter<Boolean> emitter = emitters.remove(0);
            emitter.onNext(granted);
            emitter.onComplete();
            if (!waiting.isEmpty()) {
                requestPermissions(waiting.get(0), REQUEST_CODE);
            }
        }
    }
}
