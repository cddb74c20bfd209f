// Stand-in for the pull-to-refresh library with load-more (in.srain.cube.views.ptr), which is not
// served with load-more: the default pull-down header (a text strip).
package in.srain.cube.views.ptr;

import android.content.Context;

public class PtrClassicDefaultHeader extends PtrClassicDefaultView {
    public PtrClassicDefaultHeader(Context context) {
        super(context, true, "下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成");
    }
}
