/*
 * Hosts the paged media view: a ViewPager2 with tabs whose page fragments are told when MediaStore
 * data arrives. onCreateView builds the pager and the tab mediator, then starts a loader.
 * onLoadFinished stores the list in the shared MediaViewModel, rebuilds its items and notifies the
 * first two pages. Page fragments are found in the child FragmentManager by ViewPager2's tag.
 * After the first non-empty load, selecting page 0 or 1 refreshes that page without marking the
 * data as changed.
 */
package com.velvitia.face.blender.util.hgallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velvitia.face.blender.HGalleryActivity
import com.velvitia.face.blender.R

class GalleryFragment : BaseGalleryFragment(), LoaderManager.LoaderCallbacks<List<MediaStoreData>?> {
    val TAG = " [ FragmentGallery ] "
    // <editor-fold defaultstate="collapsed" desc=" Member Variables ">
    private var pager:ViewPager2? = null
    private var pagerAdapter: GalleryPagerAdapter? = null

    // <editor-fold defaultstate="collapsed" desc=" Fragment Navigation ">

    private var firstDataLoaded = false


    // ViewPager2 tags its page fragments as "f" + item id
    private fun findPageFragment(index: Int): BaseGalleryPageFragment? {
        // Returns null when that page has not been created yet, so every caller must tolerate a
        // missing page.
        var fragment = childFragmentManager.findFragmentByTag("f$index")
        if (fragment != null && fragment is BaseGalleryPageFragment) {
            return fragment
        }
        return null
    }

    // </editor-fold>

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val tabTitles = resources.getStringArray(R.array.gallery_titles)
        // Position 0 takes the first title and every other position takes the second, so the array
        // needs at least two entries.
        when (position) {
            0 -> tab.text = tabTitles[0]
            1, 2 -> tab.text = tabTitles[1]
            else -> tab.text = tabTitles[1]
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Lifecycle callbacks ">
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflateView(inflater,container,R.layout.fragment_hg)
        // Cleared here and set again in onLoadFinished, so the model's flag stays false until the
        // loader delivers data.
        model.setLoading(false)
        if (mRootView!=null) {
            val view= mRootView
            val permissionView: View = view!!.findViewById(R.id.hg_btn_access_permission)
            permissionView.visibility = View.GONE

            pager = view!!.findViewById(R.id.hg_pager)
            pagerAdapter = GalleryPagerAdapter(
                childFragmentManager,
                lifecycle
            )
            pager?.setAdapter(pagerAdapter)
            // Opens on the second page, jumping there without a scroll animation.
            pager?.setCurrentItem(1, false)
            val callback: ViewPager2.OnPageChangeCallback =
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Before the first non-empty load, selecting a page does nothing, because
                        // onLoadFinished notifies both pages itself.
                        if (firstDataLoaded) {
                            when (position) {
                                0 -> {
                                    findPageFragment(0)?.onDataChanged(false)
                                }
                                1 -> {
                                    findPageFragment(1)?.onDataChanged(false)
                                }
                            }
                        }
                    }
                }
            pager?.registerOnPageChangeCallback(callback);
            val tabLayout: TabLayout = view!!.findViewById(R.id.hg_tablayout)
            TabLayoutMediator(
                tabLayout, pager!!
            ) { tab: TabLayout.Tab, position: Int ->
                configureTab(
                    tab,
                    position
                )
            }.attach()
        }
        // initLoader reuses an existing loader with this id and redelivers its last result, so the
        // data survives recreation of this view.
        LoaderManager.getInstance(this).initLoader(R.id.loader_id_media_store_data, null, this)
        return mRootView
    }

    override fun onLoadFinished(
        loader: Loader<List<MediaStoreData>?>,
        data: List<MediaStoreData>?
    ) {
        // True when either list is missing or the sizes differ. For example, 120 loaded against
        // 118 held gives true, while 120 against 120 gives false even if the items themselves
        // changed.
        var dataChanged: Boolean =
            if (data != null && model.getSourceItems() != null) data.size != model.getSourceItems()!!.size else true
        model.setSourceItems(data)
        model.rebuildItems()
        model.setLoading(true)
        // A null or empty result only shows a message and does not set firstDataLoaded.
        if (data == null || data.isEmpty()) {
            var activity: HGalleryActivity? = galleryActivity
            activity?.showMessage("Data not found.")
        } else {
            var firstPage = findPageFragment(0)
            var secondPage = findPageFragment(1)
            firstPage?.onDataChanged(dataChanged)
            secondPage?.onDataChanged(dataChanged)
            firstDataLoaded = true

        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<MediaStoreData>?> {
        // The loader is cast to the nullable-list type these callbacks declare.
        return MediaStoreDataLoader(requireContext()) as Loader<List<MediaStoreData>?>
    }


    override fun onLoaderReset(loader: Loader<List<MediaStoreData>?>) {


    }
}
