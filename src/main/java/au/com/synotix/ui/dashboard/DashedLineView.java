/*
 * Draws one horizontal black dashed line (6 px on, 6 px off, stroke _1sdp) from x 0 to the screen
 * width, at 37% of the height given to the constructor. DashboardFragment places it in its chart's
 * target row.
 */
package au.com.synotix.ui.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import au.com.synotix.R;
import au.com.synotix.ui.common.DeviceUtils;

public class DashedLineView extends View {

    private float y_axis;
    private Paint paint;
    private Context context;

    public DashedLineView(Context context, float height, float width) {
        super(context);
        this.context = context;
        this.y_axis = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new ShapeDrawable(new RectShape()).getPaint();
        paint.setColor(getResources().getColor(android.R.color.black));
        paint.setStrokeWidth(getResources().getDimension(R.dimen._1sdp));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
        // Dashed line across the screen at 37% of the given height
        float yAxix = this.y_axis * 37 / 100;
        // Example: a height of 171 puts the line at y 63.27.
        canvas.drawLine(0, yAxix, DeviceUtils.getScreenWidth(context), yAxix, paint);
    }
}
