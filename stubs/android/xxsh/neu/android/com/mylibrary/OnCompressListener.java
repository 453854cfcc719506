/*
 * Stand-in for Luban's OnCompressListener, written from this app's calls: the stages of one
 * compression, all reported on the main looper.
 */
package xxsh.neu.android.com.mylibrary;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
