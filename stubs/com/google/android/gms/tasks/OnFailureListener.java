// Stand-in for the gms Tasks library (not served here): called with the exception of a failed task.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
