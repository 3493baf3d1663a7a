/*
 * Draws a circular progress indicator. It draws a full ring, a numeric value and a message centred
 * inside the ring, and an arc starting at the top whose sweep is progress/max of a full turn. XML
 * attributes set the ring colour, ring width, max and style once, at construction. setProgress
 * supplies max, progress, message and a colour resource id together and schedules a redraw; onDraw
 * draws nothing until a message exists. Text sizes and offsets come from a screen width read from
 * preferences at construction, while the textSize attribute only shifts the message down.
 */
package com.zallarix.cn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zallarix.cn.R;
import com.zallarix.cn.util.PreferencesUtils;

public class RoundProgressBar extends View {

    private Paint paint;
    private Paint num_paint; //当前进度
    private Paint paint_text; //进度描述

    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private int text_color;
    private String message; //进度描述
    private boolean textIsDisplayable; //进度是否显示为文字
    private int style;

    public static final int STROKE = 0;
    public static final int FILL = 1;
    private int widthPixels; //当前屏幕的width

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once per instance; if "widthPixels" was never stored the default 0 sends onDraw
        // into the <=720 branch.
        widthPixels=PreferencesUtils.getInt(context,"widthPixels",0);
        num_paint = new Paint();
        paint = new Paint();
        paint_text = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        // 获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,
                Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        // Without XML attributes these defaults are in pixels: text size 5 and ring width 1.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 5);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 1);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable,
                true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw before setProgress has given the colour and message (a page can show
        // before its ratings arrive).
        if (message == null) return;

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Half the stroke is subtracted so the stroke stays inside the view: width 200 and
        // roundWidth 10 give centre 100 and radius 95, so the stroke spans 90 to 100 from the
        // centre. centre serves as both x and y, so the ring fits a square of side getWidth().
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true);  // 消除锯齿

        num_paint.setColor(roundColor); // 设置圆环的颜色
        num_paint.setStyle(Paint.Style.STROKE); // 设置空心
        num_paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        num_paint.setAntiAlias(true);  // 消除锯齿

        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        Log.e("log", centre + "");
        /**
         * 画进度数值和描述
         */
        paint.setStrokeWidth(0);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        num_paint.setStrokeWidth(0);
        num_paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体


        int text_num_off=0;
        int text_off=0;
        // A width of 720 or less gives text sizes 18/40 with offsets 20/25; for example 1080 gives
        // 25/55 with offsets 30/35.
        if (widthPixels<=720){
            paint.setTextSize(18f); // 设置字体大小
            num_paint.setTextSize(40f);
            text_num_off=25;
            text_off=20;
        }else{
            paint.setTextSize(25f); // 设置字体大小
            num_paint.setTextSize(55f);
            text_num_off=35;
            text_off=30;
        }

        // text_color is a color resource id, not a color value, set by setProgress.
        paint.setColor(getResources().getColor(text_color));

        num_paint.setColor(getResources().getColor(text_color));
        // The value is shown in tenths: progress 45 is drawn as "4.5". Its measured width centres
        // it horizontally and also sets its baseline: width 60 with offset 25 puts the baseline at
        // centre+5.
        float textWidth_num_str = num_paint.measureText(progress / 10f + "");

        float textWidth = paint.measureText(message); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        canvas.drawText((progress / 10f) + "", centre - textWidth_num_str / 2, centre + (textWidth_num_str / 2-text_num_off),
                num_paint); // 画出文本
        // The message baseline sits textSize/2 + text_off below the centre; the default textSize 5
        // with offset 20 gives centre+22.5.
        canvas.drawText(message, centre - textWidth / 2, centre + (textSize / 2+text_off),
                paint); // 画出文本


        paint.setColor(getResources().getColor(text_color));
        // Restores the ring width for the arc, which is drawn in the text_color colour.
        paint.setStrokeWidth(roundWidth); // 设置弧线的宽度
        RectF oval = new RectF(centre - radius, centre - radius,// 左，上
                centre + radius, centre + radius);  // 右，下  设置扇形的内切矩形

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE); // 设置空心
                // The sweep uses integer division: progress 45 and max 100 give 16200/100 = 162
                // degrees, drawn clockwise from -90 (12 o'clock). A max of 0 throws
                // ArithmeticException here.
                canvas.drawArc(oval, -90, progress * 360 / max, false, paint); // 根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE); // 设置实心
                // In FILL mode a zero progress draws no arc at all.
                if (progress != 0)
                    canvas.drawArc(oval, -90, progress * 360 / max, false, paint); // 根据进度画圆弧
                break;
            }
        }

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Only negative values are rejected; no redraw is requested, so a new max shows at the next
     * draw.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * All four values change together under the lock. postInvalidate may be called from a non-UI
     * thread. text_color must be a colour resource id, because onDraw resolves it through
     * getResources().getColor.
     */
    public synchronized void setProgress(int max, int progress, String message, int text_color) {
        this.max = max;
        this.progress = progress;
        this.message = message;
        this.text_color = text_color;
        postInvalidate();
    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * None of these setters invalidates the view, so their values appear only at the next redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
