/*
 * Custom view that draws a solid black rectangle with a text label on the left and three white
 * dots stacked on the right. A tap is reported to a listener as main when it lands in the left 70%
 * and as more when it lands in the right 30%. Size, paints and hit regions are all built in
 * onMeasure, so onDraw and onTouchEvent depend on a measure pass having run first. Text size comes
 * from the first ButtonM styled attribute, 35 if unset, and callbacks fire only when the finger
 * lifts.
 */
package cn.zenmerel.bledemo.host.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zenmerel.bledemo.R;

public class ButtonM extends View {

    private int width;
    private int height;
    /**
     * Fixed label: no setter changes it.
     */
    private String buttonText = "CONNECT";
    private float textSize;
    private Paint textPaint;
    private Paint circlePaint;
    private Paint strokePaint;
    private RectF buttonRect;
    private Region mainRegion ;
    private Region moreRegion;
    /**
     * Reused buffer for the lift position, so no array is allocated per touch.
     */
    private  float touchPoint[] = new float[2];
    private Matrix matrix;

    public ButtonM(Context context) {
        // Passes null attributes to the two-argument constructor, which reads the text size.
        this(context, null);
    }

    /**
     * Starts at 200 px: AT_MOST takes the smaller of the limit and 200, EXACTLY takes the given
     * size, and UNSPECIFIED keeps 200. For example, AT_MOST 150 gives 150 and AT_MOST 400 gives
     * 200.
     */
    private int measureSize(int size) {//测量尺寸
        int specMode = MeasureSpec.getMode(size);
        int specSize = MeasureSpec.getSize(size);
        int result = 200;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, result);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    //初始化画笔
    private void initPaints() {
        strokePaint = new Paint(); //用于描边的
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(2);//描边宽度

        // Covers the whole measured area.
        buttonRect = new RectF(0, 0, width, height);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(11);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setStrokeWidth(8);

        // The split is at 7/10 of the width with integer division; width 200 gives a main region
        // from 0 to 140 and a more region from 140 to 200.
        mainRegion = new Region(0,0,width*7/10,height);
        moreRegion = new Region(width*7/10,0,width,height);
        matrix = new Matrix();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // FILL_AND_STROKE in black fills the whole rectangle, so the button is solid black.
        canvas.drawRect(buttonRect, strokePaint);//描边
        // Baseline at 2/3 of the height and left edge at 1/10 of the width; a 200 by 200 view
        // gives (20, 133).
        canvas.drawText(buttonText, 0, buttonText.length(), width / 10, height * 2/3, textPaint);
        // The dots sit at 9/10 of the width and at 1/4, 2/4 and 3/4 of the height, with radius
        // height/40 by integer division. Height 200 gives radius 5 plus the 8 px stroke, and any
        // height under 40 gives radius 0.
        canvas.drawCircle(width * 9 / 10,  height / 4, height / 40, circlePaint);
        canvas.drawCircle(width * 9 / 10, height * 2 / 4, height / 40, circlePaint);
        canvas.drawCircle(width * 9 / 10, height * 3 / 4, height / 40, circlePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureSize(widthMeasureSpec);
        height = measureSize(heightMeasureSpec);
        // Paints and regions are rebuilt on every measure pass, so they match the latest size.
        initPaints();
        setMeasuredDimension(width, height);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift triggers a callback, chosen by where it lifts, not where it went
        // down.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP: {

                touchPoint[0]= event.getX();
                touchPoint[1]= event.getY();
                if(mainRegion.contains((int)touchPoint[0],(int)touchPoint[1])){
                    if (clickListener != null) {
                        this.clickListener.onClickMain();
                    }
                } else if (moreRegion.contains((int)event.getX(),(int)event.getY())){
                    if (clickListener != null) {
                        this.clickListener.onClickMore();
                    }
                }

            }

        }
        // Returning true for every event, including ACTION_DOWN, keeps the gesture coming to this
        // view until ACTION_UP.
        return true;
    }
    /**
     * May stay null; both callbacks check for that first.
     */
    private ButtonClickListener clickListener;

    public void setClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ButtonClickListener {
        void onClickMain();

        void onClickMore();
    }

    public ButtonM(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute in the ButtonM styleable, read as a dimension with 35 px
        // when it is unset.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ButtonM);
        if (attributes != null) {
            textSize =  attributes.getDimension(0, 35);
            // Returns the TypedArray to the system for reuse; it must not be read after this.
            attributes.recycle();
        }
    }
}
