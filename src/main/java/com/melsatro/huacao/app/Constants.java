package com.melsatro.huacao.app;

import android.Manifest;

/**
 * App-wide constants.
 */
public class Constants {

    /**
     * Permissions every screen needs, asked one at a time by PermissionsActivity in this order:
     * storage, phone state, coarse location.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
