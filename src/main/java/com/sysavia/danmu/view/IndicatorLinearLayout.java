/*
 * Draws a row of dot indicators, one of them highlighted, as children of this LinearLayout. Each
 * constructor runs the field initializers and then init(). init() reads colors, shape, sizes and
 * spacing from the BannerLayoutStyle attributes, builds one selected and one unselected Drawable,
 * adds itemCount ImageViews showing the unselected one and highlights the first. Callers then move
 * the highlight with switchIndicator(), which only swaps the Drawable on the existing children.
 */
package com.sysavia.danmu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.Utils;

public class IndicatorLinearLayout extends LinearLayout {
    /**
     * 小圆点指示器的形状
     */
    private enum Shape {
        rect,
        oval
    }
    /**
     * 小圆点指示器的位置
     */
    private enum Position {
        centerBottom,
        rightBottom,
        leftBottom,
        centerTop,
        rightTop,
        leftTop
    }
    /**
     * Number of dot ImageViews added by init(); it is fixed here and not read from attributes.
     */
    private int itemCount = 3;
    /**
     * 覆盖的小圆点的颜色
     */
    private int selectedIndicatorColor = Color.RED;
    /**
     * 普通(未被覆盖)的小圆点的颜色
     */
    private int unSelectedIndicatorColor = 0x88888888;
    /**
     * 覆盖的小圆点的高度
     */
    private int selectedIndicatorHeight = Utils.dip2px(getContext(), 8);
    /**
     * 覆盖的小圆点的宽度
     */
    private int selectedIndicatorWidth = Utils.dip2px(getContext(), 8);
    /**
     * 普通状态下的小圆点的高度
     */
    private int unSelectedIndicatorHeight = Utils.dip2px(getContext(), 8);
    /**
     * 普通状态下的小圆点的宽度
     */
    private int unSelectedIndicatorWidth = Utils.dip2px(getContext(), 8);
    /**
     * 小圆点指示器之间的间隙
     */
    private int indicatorSpace = 3;
    /**
     * 小圆点指示器的外边距
     */
    private int indicatorMargin = 10;
    /**
     * 小圆点指示器的位置
     */
    private IndicatorLinearLayout.Position indicatorPosition = IndicatorLinearLayout.Position.centerBottom;
    /**
     * 小圆点指示器的图片形状
     */
    private IndicatorLinearLayout.Shape indicatorShape = IndicatorLinearLayout.Shape.oval;
    /**
     * Built once in init() and shared by every dot, so a dot's look changes by pointing it at the
     * other Drawable rather than by restyling it.
     */
    private Drawable selectedDrawable;
    private Drawable unSelectedDrawable;


    /**
     * Field initializers, including the dip2px sizes that call getContext(), run right after
     * super(context) and before init(), so they are the defaults init() falls back to.
     */
    public IndicatorLinearLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public IndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IndicatorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Where neither attrs nor the theme gives a value, each getter below returns its supplied
        // default, which is the current field value.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyle, 0);

        // 样式属性按 BannerLayoutStyle 中的下标读取
        selectedIndicatorColor = typedArray.getColor(R.styleable.BannerLayoutStyle_indicator_00_selected_color, selectedIndicatorColor);
        unSelectedIndicatorColor = typedArray.getColor(R.styleable.BannerLayoutStyle_indicator_01_unselected_color, unSelectedIndicatorColor);

        // The shape attribute is matched against enum ordinals: 0 gives rect, 1 gives oval, and
        // any other number leaves the oval default.
        int shapeIndex = typedArray.getInt(R.styleable.BannerLayoutStyle_indicator_02_shape, IndicatorLinearLayout.Shape.oval.ordinal());
        for(IndicatorLinearLayout.Shape shape : IndicatorLinearLayout.Shape.values()){
            if (shape.ordinal() == shapeIndex){
                indicatorShape = shape;
                break;
            }
        }

        // getDimension returns pixels as a float and the cast truncates, so 8.75 becomes 8; unset
        // attributes keep the dip2px defaults, which are already in pixels.
        selectedIndicatorHeight = (int) typedArray.getDimension(R.styleable.BannerLayoutStyle_indicator_04_selected_height, selectedIndicatorHeight);
        selectedIndicatorWidth = (int) typedArray.getDimension(R.styleable.BannerLayoutStyle_indicator_05_selected_width, selectedIndicatorWidth);
        unSelectedIndicatorHeight = (int) typedArray.getDimension(R.styleable.BannerLayoutStyle_indicator_06_unselected_height, unSelectedIndicatorHeight);
        unSelectedIndicatorWidth = (int) typedArray.getDimension(R.styleable.BannerLayoutStyle_indicator_07_unselected_width, unSelectedIndicatorWidth);


        // Uses the same ordinal match as the shape: 0 to 5 pick centerBottom through leftTop in
        // declared order, and other numbers keep centerBottom.
        int positionIndex = typedArray.getInt(R.styleable.BannerLayoutStyle_indicator_08_position, IndicatorLinearLayout.Position.centerBottom.ordinal());
        for(IndicatorLinearLayout.Position position : IndicatorLinearLayout.Position.values()){
            if (positionIndex == position.ordinal()){
                indicatorPosition = position;
            }
        }

        // The defaults 3 and 10 are raw pixels, not dp, because they are returned unconverted when
        // the attribute is absent.
        indicatorSpace = (int) typedArray.getDimension(R.styleable.BannerLayoutStyle_indicator_09_space, indicatorSpace);
        indicatorMargin = (int) typedArray.getDimension(R.styleable.BannerLayoutStyle_indicator_10_margin, indicatorMargin);
        // Every value needed is copied into fields first, because the TypedArray must not be read
        // after recycle().
        typedArray.recycle();


        GradientDrawable unSelectedGradientDrawable = new GradientDrawable();
        GradientDrawable selectedGradientDrawable = new GradientDrawable();
        switch (indicatorShape) {
            case rect:
                unSelectedGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                selectedGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                break;
            case oval:
                unSelectedGradientDrawable.setShape(GradientDrawable.OVAL);
                selectedGradientDrawable.setShape(GradientDrawable.OVAL);
                break;
        }

        unSelectedGradientDrawable.setColor(unSelectedIndicatorColor);
        unSelectedGradientDrawable.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight);
        // Each shape is wrapped in a one-layer LayerDrawable. setSize gives it an intrinsic size,
        // so each WRAP_CONTENT ImageView sizes itself to the dot plus padding, e.g. an 8dp dot
        // plus 3px on each side.
        Drawable[] unSelectedLayers = {unSelectedGradientDrawable};
        LayerDrawable unSelectedLayerDrawable = new LayerDrawable(unSelectedLayers);
        unSelectedDrawable = unSelectedLayerDrawable;

        selectedGradientDrawable.setColor(selectedIndicatorColor);
        selectedGradientDrawable.setSize(selectedIndicatorWidth, selectedIndicatorHeight);
        Drawable[] selectedLayers = {selectedGradientDrawable};
        LayerDrawable selectedLayerDrawable = new LayerDrawable(selectedLayers);
        selectedDrawable = selectedLayerDrawable;
        // One params object is reused for every addView, so its 8dp left margin applies to each
        // dot, the first one included.
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.leftMargin = Utils.dip2px(getContext(), 8);

        for (int i = 0; i < itemCount; i ++) {
            ImageView indicatorImageView = new ImageView(getContext());
            indicatorImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // indicatorSpace pads all four sides, so adjacent dots are separated by twice that
            // padding plus the left margin.
            indicatorImageView.setPadding(indicatorSpace, indicatorSpace, indicatorSpace, indicatorSpace);
            indicatorImageView.setImageDrawable(unSelectedDrawable);
            addView(indicatorImageView, indicatorParams);
        }

        // Highlights dot 0 so a freshly built view has one selected dot.
        switchIndicator(0);
    }

    /**
     * Walks child indexes 0 to 2 and gives the selected Drawable only to the one equal to
     * currentPosition. A value outside that range leaves all three dots unselected, and any
     * children beyond the third are not touched.
     */
    public void switchIndicator(int currentPosition) {
        for (int i = 0; i < 3; i ++) {
            ((ImageView)getChildAt(i)).setImageDrawable(i == currentPosition ? selectedDrawable : unSelectedDrawable);
        }
    }


}
