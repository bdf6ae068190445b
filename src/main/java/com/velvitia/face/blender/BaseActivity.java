/*
 * Runtime storage-permission gate for the activities that subclass it. checkStoragePermission
 * either answers true at once or asks the system for read and write storage access and returns
 * false. In the second case it keeps the caller's request code until onRequestPermissionsResult
 * reports back, through onPermissionGranted or onPermissionDenied, with that same code. On a
 * denial it first shows a non-cancelable dialog with an exit button and either a settings button
 * or a try-again button. isResumed mirrors the resume and pause state for subclasses.
 */
package com.velvitia.face.blender;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {
    static final String TAG = BaseActivity.class.getSimpleName();
    static final int REQUEST_CODE_ALT = 0x6C;
    /**
     * Request code for the storage permission request.
     */
    static final int PERMISSION_REQUEST_STORAGE = 0x6D;

    /**
     * True only between onResume and onPause; it is set before the super calls.
     */
    protected boolean isResumed = false;
    /**
     * Caller's request code, held while the system prompt is open so the result callbacks can be
     * told which action to resume; -1 means none.
     */
    private int pendingRequest = -1;

    @TargetApi(Build.VERSION_CODES.M)
    private boolean requestPermissionsIfNeeded(int request) {
        int hasReadPermussion = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWritePermussion = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasReadPermussion == PackageManager.PERMISSION_GRANTED && hasWritePermussion == PackageManager.PERMISSION_GRANTED) {
            pendingRequest =-1;
            return true;
        }

        Log.d("velvitia", "-=-=-=-=-=--=-=-=-=-=checkPermission ");
        // The rationale branch only logs; the request below is made either way.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)	|| shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.d("velvitia", "-=-=-=-=-=--=-=-=-=-=shouldShowRequestPermissionRationale ");
            // 권한 필요성 설명이 필요하다면 설명을 보여야함.
        }
        // 권한 요청 수행
        requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_REQUEST_STORAGE);
        pendingRequest = request;

        return false;
    }

    /**
     * Below API 23 storage access is granted at install, so the answer is true without prompting.
     * A false return means the outcome arrives later through the callbacks.
     */
    protected boolean checkStoragePermission(int request) {
        if (Build.VERSION.SDK_INT >= 23) return requestPermissionsIfNeeded(request);
        pendingRequest = -1;
        return true;
    }

    protected boolean checkStoragePermission() {
        return checkStoragePermission(-1);
    }

    abstract void onPermissionGranted(int request);
    abstract void onPermissionDenied(int request);

    @Override protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Only the first result, read storage, is checked. An empty array, as when the request is
        // interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(pendingRequest);

        } else {  // 권한 거부 됨
            boolean userCheckedDontAsk = false;
            // After a denial, a false rationale for both permissions means the system will no
            // longer prompt, so the dialog offers settings instead of a retry.
            userCheckedDontAsk = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)	&& !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (userCheckedDontAsk) {
                showPermissionDialog(true);
            } else {
                showPermissionDialog(false);
            }
            onPermissionDenied(pendingRequest);
        }
    }



    @Override protected void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    protected void showPermissionDialog(boolean userCheckDoNotAsk) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);


        builder.setMessage(R.string.need_permission);

        if (userCheckDoNotAsk == true) {
            builder.setPositiveButton(R.string.setting, new SettingsClickListener(this));
        }else {
            builder.setPositiveButton(R.string.try_again, new RetryClickListener(this));
        }

        builder.setNegativeButton(R.string.exit, new ExitClickListener(this));

        builder.setCancelable(false);
        builder.show();
    }
}
