/*
 * Base for the gallery's page fragments, which the hosting fragment drives through onDataChanged
 * and updateIndex. When the model reports a count of 2, a picked photo ends the activity with the
 * picture Uri as an OK result. Otherwise a non-null Uri is passed to
 * HGalleryActivity.onPictureSelected. It also registers a launcher for another activity whose OK
 * result can finish this one.
 */
package com.velvitia.face.blender.util.hgallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.velvitia.face.blender.HGalleryActivity

abstract class BaseGalleryPageFragment : Fragment() {
    val TAG = " [ BaseGFrg ]"
    @JvmField
    protected var model: MediaViewModel? = null


    abstract fun onDataChanged( dataChanged:Boolean)
    fun updateIndex(value:Int){
        mIndex=value
    }
    /**
     * Stays -1 until updateIndex sets it.
     */
    var mIndex: Int = -1

    protected fun onPhotoPicked( i: Int, pictureUri: Uri?,bucket: String?) {
        // In this branch a null Uri is still returned as the intent data; only the other branch
        // drops it.
        if (model!=null&& model!!.count == 2) {
            val intent:Intent= Intent()
            intent.data=pictureUri
            requireActivity().setResult(Activity.RESULT_OK,intent)
            requireActivity().finish()
        } else {
            if (pictureUri == null) {
                return
            }
            if (requireActivity() is HGalleryActivity){
                (requireActivity() as HGalleryActivity).onPictureSelected(pictureUri)
            }
        }
    }

    protected fun onPhotoSelectedDefault(i: Int, pictureUri: Uri?,bucket: String ?) {
    }

    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val requestPhotos: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultCallback<ActivityResult?> {
            this.onPhotoResult(
                it
            )
        })

    private fun onPhotoResult(result: ActivityResult?) {
        if (result!!.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                val resultType = data.getIntExtra("result_type", 0)
                // Only result type 2 finishes this activity; other values, including a missing
                // extra read as 0, leave it open.
                if (resultType == 1) {
                    val deletePath = data.getStringExtra("delete_path")
                } else if (resultType == 2) {
                    val selectPath = data.getStringExtra("start_path")
                    requireActivity().finish()
                }
            }
        }
    }

}
