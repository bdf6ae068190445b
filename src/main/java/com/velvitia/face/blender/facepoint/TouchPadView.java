package com.velvitia.face.blender.facepoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad for moving the picked face point finely: a drag on it reports how far the finger has moved
 * since it touched the pad, and lifting the finger ends the move.
 */
public class TouchPadView extends View {
    OnDragCallback callback = null;
    float downX = 0;
    float downY = 0;

    public TouchPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbackOnDrag(OnDragCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (callback != null) callback.onDrag(event.getX() - downX, event.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) callback.onDragEnd();
                break;
        }
        return true;
    }
}
