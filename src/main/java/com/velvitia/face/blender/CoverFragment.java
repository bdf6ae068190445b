package com.velvitia.face.blender;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvitia.base.util.LogUtil;

public class CoverFragment extends Fragment {
    private static final String STATE_COVER_INDEX = "cover_index";

    /**
     * -1 means unset. Set it before the view is created, because onCreateView reads it. It is kept
     * in the saved state, so a page that the pager restores keeps its cover.
     */
    int coverIndex = -1;

    public void setCoverIndex(int coverIndex) {
        this.coverIndex = coverIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) coverIndex = savedInstanceState.getInt(STATE_COVER_INDEX, coverIndex);
        int resId;
        // Indexes 1 to 3 pick covers 2 to 4. Any other value, including -1 and 0, shows cover 1.
        switch (coverIndex){
            case 1:
                resId = R.layout.fragment_cover2;
                break;
            case 2:
                resId = R.layout.fragment_cover3;
                break;

            case 3:
                resId = R.layout.fragment_cover4;
                break;
            default:
                resId = R.layout.fragment_cover1;
        }
        LogUtil.info("CoverFragment index [%d]", coverIndex);
        // The view is not attached here; the fragment manager adds the returned view.
        return inflater.inflate(resId, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_COVER_INDEX, coverIndex);
    }
}
