/*
 * Asks for media storage permissions based on the running Android version and reports the outcome
 * to subclasses through onPermissionGranted and onPermissionDenied. A check method picks the
 * permission. requestPermissionIfNeeded then either succeeds at once or sends a system request
 * under a fixed code for that permission. onRequestPermissionsResult maps the code back to its
 * permission, and handlePermissionResult calls the subclass. The caller's own code waits in
 * pendingRequestCode between request and result, so one request at a time is expected. A denial
 * shows a dialog that offers a retry or the app settings screen.
 */
package com.velvitia.face.blender

import android.Manifest
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

abstract class BaseActivity : FragmentActivity() {
    /**
     * True from onResume until onPause, so subclasses can tell whether the activity is in the
     * foreground.
     */
    protected var resumed: Boolean = false

    /**
     * Caller's request code, saved when a system request is sent and later handed to
     * onPermissionGranted or onPermissionDenied; it is -1 when the permission was already held or
     * no check needed one.
     */
    private var pendingRequestCode = -1

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires; it launches the settings screen from the rationale dialog.
     */
    private val settingsLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        handleSettingsResult(result)
    }

    companion object {
        const val REQUEST_CODE_FIRST = 108
        const val REQUEST_CODE_SECOND = 109
        /**
         * Codes 110 to 113 are the ones sent to the system, one per permission, and
         * onRequestPermissionsResult dispatches on them.
         */
        const val REQUEST_WRITE_STORAGE = 110
        const val REQUEST_READ_STORAGE = 111
        const val REQUEST_READ_IMAGES = 112
        const val REQUEST_READ_AUDIO = 113

        @JvmField
        val TAG: String = BaseActivity::class.java.simpleName
    }

    /**
     * Picks the permission by version: READ_MEDIA_AUDIO on API 33+, READ_EXTERNAL_STORAGE on 29 to
     * 32, WRITE_EXTERNAL_STORAGE on 23 to 28, none below 23. True means access is held; false
     * means a request went out and the answer comes through the callbacks. Example: on API 30
     * without the grant, checkMediaAudioPermission(5) sends code 111 and returns false, and a
     * later grant calls onPermissionGranted(5).
     */
    protected fun checkMediaAudioPermission(requestCode: Int = -1): Boolean = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> requestPermissionIfNeeded(
            Manifest.permission.READ_MEDIA_AUDIO,
            requestCode
        )
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> requestPermissionIfNeeded(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            requestCode
        )
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> requestPermissionIfNeeded(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            requestCode
        )
        else -> true.also { pendingRequestCode = -1 }
    }

    /**
     * Works like the audio check, except that on API 33 and later it returns true at once without
     * sending any request.
     */
    protected fun checkMediaImagePermission(requestCode: Int = -1): Boolean = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> true.also { pendingRequestCode = -1 }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> requestPermissionIfNeeded(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            requestCode
        )
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> requestPermissionIfNeeded(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            requestCode
        )
        else -> true.also { pendingRequestCode = -1 }
    }

    /**
     * Only reached from API 23 up. A grant clears the pending code; otherwise the request goes out
     * under the code from getRequestCodeForPermission, and the caller's code is kept for the
     * result.
     */
    @TargetApi(23)
    private fun requestPermissionIfNeeded(permission: String, requestCode: Int): Boolean =
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            pendingRequestCode = -1
            true
        } else {
            shouldShowRequestPermissionRationale(permission)
            val permissionRequestCode = getRequestCodeForPermission(permission)
            requestPermissions(arrayOf(permission), permissionRequestCode)
            pendingRequestCode = requestCode
            false
        }

    abstract fun onPermissionGranted(requestCode: Int)

    abstract fun onPermissionDenied(requestCode: Int)

    /**
     * Any permission not listed falls back to 110, so its result is handled as a write-storage
     * result.
     */
    private fun getRequestCodeForPermission(permission: String): Int = when (permission) {
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> REQUEST_WRITE_STORAGE
        Manifest.permission.READ_EXTERNAL_STORAGE -> REQUEST_READ_STORAGE
        Manifest.permission.READ_MEDIA_IMAGES -> REQUEST_READ_IMAGES
        Manifest.permission.READ_MEDIA_AUDIO -> REQUEST_READ_AUDIO
        else -> REQUEST_WRITE_STORAGE
    }

    private fun handlePermissionResult(grantResults: IntArray, permission: String) {
        // Only the first grant result is read because each request here asks for one permission;
        // an empty array counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(pendingRequestCode)
        } else {
            // No rationale means the user chose "don't ask again": offer the settings screen instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showPermissionRationaleDialog(permission, true)
            } else {
                showPermissionRationaleDialog(permission, false)
            }
            // The denial callback runs right after the dialog is shown, because show() does not
            // wait for the user to press a button.
            onPermissionDenied(pendingRequestCode)
        }
    }

    private fun handleSettingsResult(result: ActivityResult) {
        result.resultCode
    }

    /**
     * The dialog cannot be cancelled. With openSettings it opens this app's details screen,
     * falling back to the general application list if no activity handles that; without it, it
     * sends the same permission request again. Below API 29 the negative button finishes the
     * activity; from 29 up it only dismisses the dialog.
     */
    protected fun showPermissionRationaleDialog(permission: String, openSettings: Boolean) {
        val messageId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            R.string.need_permission_29
        } else {
            R.string.need_permission
        }
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).apply {
            setMessage(messageId)
            if (openSettings) {
                setPositiveButton(R.string.setting) { _, _ ->
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse("package:$packageName"))
                        settingsLauncher.launch(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        val fallback = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                        settingsLauncher.launch(fallback)
                    }
                }
            } else {
                setPositiveButton(R.string.try_again) { _, _ ->
                    val permissionRequestCode = getRequestCodeForPermission(permission)
                    // pendingRequestCode is left unchanged, so the retried result still reports
                    // the caller's original code.
                    ActivityCompat.requestPermissions(this@BaseActivity, arrayOf(permission), permissionRequestCode)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setNegativeButton(R.string.close, null)
            } else {
                setNegativeButton(R.string.exit) { _, _ ->
                    finish()
                }
            }
            setCancelable(false)
            show()
        }
    }

    /**
     * The lambda configures the transaction and must return it, because the returned transaction
     * is the one committed.
     */
    inline fun FragmentManager.performTransaction(
        func: FragmentTransaction.() -> FragmentTransaction
    ) {
        val fragmentTransaction = beginTransaction()
        fragmentTransaction.func().commit()
    }

    fun replaceFragment(frameId: Int, fragment: Fragment) {
        // commit() runs asynchronously and throws if it is called after the activity state has
        // been saved.
        supportFragmentManager.beginTransaction().replace(frameId, fragment).commit()
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the four codes from getRequestCodeForPermission are handled here; any other code
        // goes to the superclass.
        when (requestCode) {
            REQUEST_WRITE_STORAGE -> handlePermissionResult(
                grantResults,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            REQUEST_READ_STORAGE -> handlePermissionResult(
                grantResults,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            REQUEST_READ_IMAGES -> handlePermissionResult(
                grantResults,
                Manifest.permission.READ_MEDIA_IMAGES
            )
            REQUEST_READ_AUDIO -> handlePermissionResult(
                grantResults,
                Manifest.permission.READ_MEDIA_AUDIO
            )
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        resumed = true
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
