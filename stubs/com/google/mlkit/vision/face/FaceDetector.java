// Stand-in for ML Kit (no served package runs its model here): a detector that finds no face in any
// image; its task completes successfully with an empty list, on the main looper.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

    private boolean closed;

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            throw new IllegalStateException("This detector is already closed");
        }
        return Tasks.forResult((List<Face>) new ArrayList<Face>());
    }

    public void close() {
        closed = true;
    }
}
