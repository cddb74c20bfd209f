// Stand-in for the pull-to-refresh library with load-more (in.srain.cube.views.ptr), which is not
// served with load-more: the plain text strip shared by the default header and footer. It reacts
// only to its own side's events and says what a pull or a release will do.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class PtrClassicDefaultView extends FrameLayout implements PtrUIHandler {
    private final boolean isHeader;
    private final String pullText;
    private final String releaseText;
    private final String workingText;
    private final String completeText;
    private final TextView textView;

    PtrClassicDefaultView(Context context, boolean isHeader, String pullText, String releaseText,
                          String workingText, String completeText) {
        super(context);
        this.isHeader = isHeader;
        this.pullText = pullText;
        this.releaseText = releaseText;
        this.workingText = workingText;
        this.completeText = completeText;
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        // Only a line of text is shown, whereas the library's classic header also shows a rotating
        // arrow, a progress spinner and the last update time.
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setText(pullText);
        addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        textView.setText(pullText);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame, boolean isHeader) {
        if (isHeader == this.isHeader) {
            textView.setText(pullText);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isHeader, boolean overThreshold) {
        if (isHeader == this.isHeader) {
            textView.setText(overThreshold ? releaseText : pullText);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame, boolean isHeader) {
        if (isHeader == this.isHeader) {
            textView.setText(workingText);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader) {
        if (isHeader == this.isHeader) {
            textView.setText(completeText);
        }
    }
}
