// Stand-in for ML Kit (no served package runs its model here): the options of a face detector. The
// stand-in detector finds no face whatever they are, so they change nothing.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {

    public static class Builder {

        public Builder setPerformanceMode(int performanceMode) {
            return this;
        }

        public Builder setLandmarkMode(int landmarkMode) {
            return this;
        }

        public Builder setContourMode(int contourMode) {
            return this;
        }

        public Builder setMinFaceSize(float minFaceSize) {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
