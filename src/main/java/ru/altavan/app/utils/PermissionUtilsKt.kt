/*
 * Holds request codes and permission-name aliases for the permission helpers. JvmName fixes the
 * Java class name for these top-level constants. Each request code is distinct, so a permission
 * result can be matched to its request.
 */
@file:JvmName("PermissionUtilsKt")

package ru.altavan.app.utils

import android.Manifest

//Permissions
const val PERMISSIONS_REQUEST_CODE_STORAGE = 3334
const val PERMISSIONS_REQUEST_CODE_READ_STORAGE = 3335

const val PERMISSIONS_REQUEST_CODE_VERIFICATION = 3336
const val CAMERA_PERMISSION = Manifest.permission.CAMERA
const val STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE
const val READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
const val MICROPHONE_PERMISSION = Manifest.permission.RECORD_AUDIO
const val LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION

/**
 * The location, camera and microphone codes run from 3331 to 3333, just below the storage and
 * verification codes.
 */
const val PERMISSIONS_REQUEST_CODE_LOCATION = 3331
const val PERMISSIONS_REQUEST_CODE_CAMERA = 3332
const val PERMISSIONS_REQUEST_CODE_MICROPHONE = 3333
