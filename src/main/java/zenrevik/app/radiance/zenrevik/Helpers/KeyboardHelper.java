package zenrevik.app.radiance.zenrevik.Helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-screen window is not resized for the soft keyboard: this keeps the activity's content
 * above it by giving the content the height of the visible frame.
 */
public class KeyboardHelper
{
    public static void assistActivity(Activity activity)
    {
        FrameLayout contentFrame = (FrameLayout) activity.findViewById(android.R.id.content);
        final View content = contentFrame.getChildAt(0);

        // One listener per activity, however often the keyboard is shown
        if (content == null || content.getTag() == KeyboardHelper.class)
            return;
        content.setTag(KeyboardHelper.class);

        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect visibleFrame = new Rect();
                content.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleHeight = visibleFrame.bottom;

                ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
                if (visibleHeight > 0 && layoutParams.height != visibleHeight)
                {
                    layoutParams.height = visibleHeight;
                    content.requestLayout();
                }
            }
        });
    }
}
