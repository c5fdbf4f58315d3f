/*
 * Holds one admin download setting, the total number of thread dumps, as a primitive int that
 * reads 0 until set.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

/**
 * {@link FlexDataObject} for admin download files
 */
public class DownloadFilesInput extends FlexDataObject {
    private static final long serialVersionUID = -7577208141339769991L;

    private int mTotalThreadDumps;

    public int getTotalThreadDumps() {
        return mTotalThreadDumps;
    }

    public void setTotalThreadDumps(int pTotalThreadDumps) {
        mTotalThreadDumps = pTotalThreadDumps;
    }
}
