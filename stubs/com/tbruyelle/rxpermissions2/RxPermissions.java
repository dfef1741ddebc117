// Stands in for RxPermissions (not served here): asks Android for permissions through the
// activity's ActivityResultRegistry and emits one Permission per permission.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final AtomicInteger nextKey = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe, emits at once when every permission is already granted; otherwise requests them
     * and emits when Android answers. Results come in the order asked, then the stream completes.
     * Subscribe on the main thread.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                boolean allGranted = true;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    for (int i = 0; i < permissions.length; i++) {
                        emitter.onNext(new Permission(true, false));
                    }
                    emitter.onComplete();
                    return;
                }
                // Unlike RxPermissions, which works through a headless fragment and asks only for
                // the permissions not yet granted, this stub asks Android for the whole list as
                // soon as any one is missing.
                final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
                launcher.set(activity.getActivityResultRegistry().register("RxPermissions#" + nextKey.getAndIncrement(),
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> result) {
                                launcher.get().unregister();
                                for (String permission : permissions) {
                                    boolean granted = Boolean.TRUE.equals(result.get(permission))
                                            || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                                    boolean rationale = !granted
                                            && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                                    // A real Permission also carries the permission's name. These
                                    // carry only the two flags, so results match requests only by
                                    // their order.
                                    emitter.onNext(new Permission(granted, rationale));
                                }
                                emitter.onComplete();
                            }
                        }));
                launcher.get().launch(permissions);
            }
        });
    }
}
