// Stand-in for the pull-to-refresh library with load-more (in.srain.cube.views.ptr), which is not
// served with load-more: the default pull-up footer (a text strip).
package in.srain.cube.views.ptr;

import android.content.Context;

public class PtrClassicDefaultFooter extends PtrClassicDefaultView {
    public PtrClassicDefaultFooter(Context context) {
        super(context, false, "上拉加载更多", "释放立即加载", "正在加载...", "加载完成");
    }
}
