/*
 * Inflates one of four cover layouts, chosen by a page index. The index survives recreation
 * because onSaveInstanceState writes it to the bundle and onCreateView reads it back.
 */
package com.velvitia.face.blender;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvitia.base.util.LogUtil;

public class CoverPageFragment extends Fragment {

    private static final String STATE_PAGE_INDEX = "page_index";

    /**
     * Stays -1 until set; any index other than 1, 2 or 3, including -1 and 0, selects
     * fragment_cover1.
     */
    int pageIndex = -1;

    /**
     * The fragment manager restores a page through this constructor; onCreateView then takes the
     * index from the saved state.
     */
    public CoverPageFragment() {
    }

    public CoverPageFragment(int index) {
        pageIndex = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A saved index wins over the constructor value; if the bundle lacks the key, the current
        // pageIndex is used as the default.
        if (savedInstanceState != null) pageIndex = savedInstanceState.getInt(STATE_PAGE_INDEX, pageIndex);
        int layout;
        // Maps pager position to layout, e.g. position 2 gives fragment_cover3.
        switch (pageIndex) {
            case 1:
                layout = R.layout.fragment_cover2;
                break;

            case 2:
                layout = R.layout.fragment_cover3;
                break;

            case 3:
                layout = R.layout.fragment_cover4;
                break;

            default:
                layout = R.layout.fragment_cover1;
                break;
        }

        LogUtil.printf("CoverFragment index [%d]", pageIndex);
        return (ViewGroup) inflater.inflate(layout, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE_INDEX, pageIndex);
    }

}
