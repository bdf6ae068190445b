/*
 * Shows the shared media list as a vertical grid and passes a tapped item to onPhotoPicked.
 * onCreateView gets the MediaViewModel scoped to the activity, inflates the layout and calls
 * initRecyclerView. onDataChanged builds the adapter and a Glide preloader from the model's
 * sourceItems the first time, and later refresh calls only swap the list.
 */
package com.velvitia.face.blender.util.hgallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.velvitia.face.blender.GlideApp
import com.velvitia.face.blender.R

/**
 * The type View all fragment.
 */
class AllViewFragment : BaseGalleryPageFragment() {

    private var recyclerView: RecyclerView? = null
    private val LOG_TAG = " [ AllViewFrg ] "

    private fun initRecyclerView(rootView: ViewGroup) {
        recyclerView = rootView.findViewById(R.id.fa_recyc_grid)
        // GridLayoutManager is a subclass of LinearLayoutManager, so this type can hold it, and
        // with SPAN_COUNT of 4 each row shows four thumbnails.
        val linearLayoutManager: LinearLayoutManager = GridLayoutManager(activity, GalleryAdapter.SPAN_COUNT)
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView?.setLayoutManager(linearLayoutManager)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.addOnItemTouchListener(
            RecyclerItemClickListener(activity, recyclerView!!, object :
                RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The adapter is looked up on each tap because onDataChanged may attach it
                    // after this listener is added, and taps before that are ignored.
                    val galleryAdapter = getRecyclerView()?.adapter as GalleryAdapter?
                    if (galleryAdapter != null) {
                        // getItem returns null for a position at or past the end of the list, and
                        // then the tap does nothing.
                        val mediaContent = galleryAdapter.getItem(position)
                        if (mediaContent != null) {
                            onPhotoPicked(1, mediaContent.uri, mediaContent.bucketName)
                        }
                    }
                }

                override fun onItemLongClick(view: View, position: Int) {
                }
            }))
        // A local copy lets the null check below smart-cast the inherited mutable property.
        val model = model
        // If loading had already started when the view was created, the grid is built at once from
        // the current items, without a refresh.
        if (model != null && model.isLoading) {
            onModelLoading()
            onDataChanged(false)
        }
    }

    /**
     * Gets recycler view.
     *
     * @return the recycler view
     */
    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * Sets recycler view.
     *
     * @param recyclerView the recycler view
     */
    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    /**
     * On all data changed.
     *
     * @param isRefresh the is refresh
     */
    override fun onDataChanged(isRefresh: Boolean) {
        if (recyclerView == null || model == null) {
            return
        }
        // Only the first call creates and attaches the adapter, so after that a call with
        // isRefresh false changes nothing.
        if (recyclerView!!.adapter == null) {
            // create GlideRequests for create adapter
            val glide = GlideApp.with(requireActivity())
            val fragment = requireActivity()
            val context: Context = requireContext()
            val items = model!!.sourceItems
            val adapter = GalleryAdapter(fragment, context, items, glide)

            // create preloader for optimize list speed
            val sizeProvider = RecyclerViewPreloader(glide, adapter, adapter, 4)
            recyclerView?.addOnScrollListener(sizeProvider)
            recyclerView?.setAdapter(adapter)
        } else if (isRefresh && recyclerView!!.adapter is GalleryAdapter) {
            val adapter = recyclerView!!.adapter as GalleryAdapter?
            adapter!!.setItemsList(model!!.sourceItems)
        }
    }

    fun getLogTag(): String {
        return LOG_TAG
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // init view model
        model = ViewModelProvider(requireActivity()).get(MediaViewModel::class.java)

        val rootView = inflater.inflate(R.layout.fragment_hg_all, container, false) as ViewGroup
        // model must be assigned before this call, because initRecyclerView reads its loading
        // state.
        initRecyclerView(rootView)
        return rootView
    }
}
