/*
 * Stand-in for GalleryFinal's FunctionConfig, written from this app's calls: built with
 * FunctionConfig.Builder. The system picker has no built-in camera, editor, crop, rotation or
 * preview, so only the multi-select maximum has an effect.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private final int mutiSelectMaxSize;

    private FunctionConfig(Builder builder) {
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
    }

    /** The most photos a multi-select returns; 0 means no limit. */
    public int getMaxSize() {
        return mutiSelectMaxSize;
    }

    public static class Builder {

        private int mutiSelectMaxSize;

        public Builder setMutiSelectMaxSize(int maxSize) {
            mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
