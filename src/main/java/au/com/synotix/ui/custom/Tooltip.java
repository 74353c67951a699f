/*
 * Popup that shows text above an anchor view, with an arrow pointing at it. The constructor
 * inflates R.layout.tooltip, sets the text and sizes the content from the screen width. show then
 * calls configurePopup, measures the content and places the popup so its bottom edge meets the
 * anchor's top. Finally it shifts the arrow beneath the anchor's centre. The popup's left edge is
 * always at margin, so the arrow offset is measured from that edge.
 */
package au.com.synotix.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.synotix.R;

/**
 * Tooltip popup shown above an anchor view
 */
public class Tooltip {

    protected Context context;

    protected PopupWindow popupWindow;

    protected View tooltipView;

    protected Drawable background  = null;

    private int margin;

    private RelativeLayout holderLayout;

    private TextView contentText;

    private ImageView arrowImage;

    private int screenHeight , screenWidth;


    /**
     * constructor of the tooltip
     * @param context context of the view where it will shown
     * @param text text to be shown
     */
    public Tooltip(Context context, String text) {
        // Inset in pixels. It is used as the popup's x position and is also removed from each side
        // of the content width.
        this.margin = Math.round(context.getResources().getDimension(R.dimen._25sdp));
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.tooltipView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tooltip, null);
        popupWindow.setContentView(tooltipView);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        contentText = (TextView) tooltipView.findViewById(R.id.txt_tooltip_content);

        contentText.setText(text);

        arrowImage = (ImageView) tooltipView.findViewById(R.id.img_arrow_down);

        holderLayout = (RelativeLayout)tooltipView.findViewById(R.id.tooltip_holder_layout);

        // Lets the text scroll inside its view when it is longer than the view can show.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // TextView runs a marquee only while the view is selected or focused.
        contentText.setSelected(true);

        ViewGroup.LayoutParams layoutParams = holderLayout.getLayoutParams();
        // The content spans the screen minus margin on each side. For example, a 1080 px screen
        // with a 50 px margin gives 980 px, which fits the popup placed at x = margin.
        layoutParams.width = screenWidth - (margin * 2);
    }

    /**
     * show the tooltip on specific view location
     * @param anchorView view that will be used as an anchor, when showing the tooltip
     */
    public void show(View anchorView){
        configurePopup();

        int location[] = new int[2];
        anchorView.getLocationOnScreen(location);

        Rect rectMain = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());

        // Measuring first provides the tip height for the y position and the arrow's measured
        // width used below.
        tooltipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final int tipHeight = tooltipView.getMeasuredHeight();

        // Places the popup's bottom edge on the anchor's top. An anchor nearer the top of the
        // screen than tipHeight gives a negative y.
        int ypos = rectMain.top - tipHeight;

        // Converts the anchor's centre into the popup's own x coordinates. For example, an anchor
        // at x 300 that is 200 px wide has its centre at 400; with margin 50 that is 350, and a 40
        // px arrow gets a left margin of 330.
        int arrowMargin = rectMain.centerX() - margin;

        int arrowHalfWidth = arrowImage.getMeasuredWidth() / 2;

        ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) arrowImage.getLayoutParams();

        arrowParams.leftMargin = arrowMargin - arrowHalfWidth;

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, margin, ypos);
    }

    /**
     * setup the popup background, size and touch behaviour
     */
    protected void configurePopup() {
        if (tooltipView == null)
            throw new IllegalStateException("view undefined");

        if (background != null) {
            popupWindow.setBackgroundDrawable(background);
        } else {
            // With no background set, a 1x1 bitmap is used, whose pixels start transparent. The
            // popup gets a background drawable with no visible fill.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Together with outside-touchable, this lets a touch outside the popup or the back key
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }


}
