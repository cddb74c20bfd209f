// Stand-in for the pull-to-refresh library with load-more (in.srain.cube.views.ptr), which is not
// served with load-more: what a header or footer hears from its frame.
package in.srain.cube.views.ptr;

public interface PtrUIHandler {
    /** Back at rest: nothing pulled, nothing running. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started; isHeader tells a pull-down (header) from a pull-up (footer). */
    void onUIRefreshPrepare(PtrFrameLayout frame, boolean isHeader);

    /** The pull passed (true) or fell back under (false) the distance that starts the work on release. */
    void onUIPositionChange(PtrFrameLayout frame, boolean isHeader, boolean overThreshold);

    /** Refresh (header) or load-more (footer) has begun. */
    void onUIRefreshBegin(PtrFrameLayout frame, boolean isHeader);

    /** refreshComplete() ended it. */
    void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader);
}
