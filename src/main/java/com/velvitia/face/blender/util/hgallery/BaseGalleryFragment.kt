/*
 * Base for gallery fragments: it shares the activity-scoped MediaViewModel, keeps the inflated
 * root view, and forwards busy state to the hosting HGalleryActivity only while the fragment is
 * attached and not being removed.
 */
package com.velvitia.face.blender.util.hgallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.velvitia.face.blender.HGalleryActivity

abstract class BaseGalleryFragment:Fragment() {

    val model: MediaViewModel by activityViewModels()
    protected var mRootView: View?=null

    /**
     * Null while the fragment is being removed or has no activity, so callers use safe calls
     * rather than reaching a detached host.
     */
    protected val galleryActivity: HGalleryActivity?
        get() = if (isRemoving||activity==null) null else requireActivity() as HGalleryActivity

    protected fun inflateView(inflater: LayoutInflater,container: ViewGroup?,resId:Int){
        mRootView=inflater.inflate(resId,container,false)
    }


    protected fun setBusy( busy:Boolean,showUI:Boolean = true){
        if (!isRemoving&&activity!=null){
           galleryActivity?.setBusy(busy,showUI)
        }
    }

}
