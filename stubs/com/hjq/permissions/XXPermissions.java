// Stand-in for com.hjq:xxpermissions, which no registry here serves. It keeps only what
// HomeFragment calls and asks the system through the activity's ActivityResultRegistry.
package com.hjq.permissions;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XXPermissions {
    private final FragmentActivity activity;
    private String[] permissions;
    private ActivityResultLauncher<String[]> launcher;

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Permissions already granted come back without asking; the system's answer is reported as
     * hasPermission when any was granted, else noPermission, quick when the system will not ask
     * again for one of them.
     */
    public void request(OnPermission callback) {
        launcher = activity.getActivityResultRegistry().register(XXPermissions.class.getName(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher.unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    boolean quick = false;
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (entry.getValue()) {
                            granted.add(entry.getKey());
                        } else {
                            denied.add(entry.getKey());
                            quick |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, entry.getKey());
                        }
                    }
                    if (granted.isEmpty()) {
                        callback.noPermission(denied, quick);
                    } else {
                        callback.hasPermission(granted, denied.isEmpty());
                    }
                });
        launcher.launch(permissions);
    }
}
