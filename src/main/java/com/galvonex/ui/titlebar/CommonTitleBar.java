/*
 * Title bar whose content is one of three layouts chosen by an integer type, with a TitleHolder
 * built over the inflated views. The type is fixed at construction: it is read from XML or
 * defaulted to the normal layout, then the matching layout and holder are created and given the
 * attributes. Every title, icon, arrow, toolbar and divider call is delegated to that holder. The
 * typed holder getters return null when the type does not match.
 */
package com.galvonex.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galvonex.common.ui.res.R;
import com.galvonex.ui.titlebar.holder.FeatureFellowTitleHolder;
import com.galvonex.ui.titlebar.holder.HomeMainTitleHolder;
import com.galvonex.ui.titlebar.holder.NormalTitleHolder;
import com.galvonex.ui.titlebar.holder.TitleHolder;

public class CommonTitleBar extends RelativeLayout {

    private Context mContext;
    //标题栏类型：0 首页，1 普通，2 首页特色
    private int type = 1;

    /**
     * Set once in inflateHolder and never replaced, so every later call goes to the holder chosen
     * at construction.
     */
    private TitleHolder titleHolder;

    public CommonTitleBar(Context context) {
        super(context);
        this.mContext = context;
        // Without XML the normal type is used, and the holder receives null attributes.
        setDefaultType();
        inflateHolder(null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        readTypeAttribute(context, attrs);
        inflateHolder(attrs);
    }

    private void setDefaultType() {
        type = 1;
    }

    /**
     * 获取主要的type属性
     */
    private void readTypeAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        // An absent type attribute falls back to 1, the normal layout.
        type = a.getInteger(R.styleable.CommonTitleBar_type, 1);
        a.recycle();
    }

    private void inflateHolder(AttributeSet attrs) {
        final View view;
        // Inflating with this as root adds the layout as children and returns this view, so each
        // holder looks up its views under the title bar.
        switch (type) {
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.titlebar_homemain_feature_fellow, this);
                titleHolder = new FeatureFellowTitleHolder(mContext, type, view);
                break;
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.titlebar_homemain, this);
                titleHolder = new HomeMainTitleHolder(mContext, type, view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.titlebar_normal, this);
                titleHolder = new NormalTitleHolder(mContext, type, view);
                break;
            default:
                //以NORMAL为默认
                view = LayoutInflater.from(mContext).inflate(R.layout.titlebar_normal, this);
                // Unknown types such as 5 get the normal layout and are passed as 1, so the holder
                // is built as a normal one.
                titleHolder = new NormalTitleHolder(mContext, 1, view);
                break;
        }
        titleHolder.applyAttributes(attrs);
    }

    /**
     * 设置标题栏高度和背景，沉浸式时加上状态栏高度
     */
    public void adjustForStatusBar(ViewGroup.MarginLayoutParams mParams) {

        if (mParams == null) {
            return;
        }
        // Exceptions are printed and swallowed, so a failure part way through can leave the height
        // set while the background is unchanged.
        try {
            // 沉浸式加上状态栏高度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The height is the sum of the status bar and title bar heights, e.g. 24 + 48 =
                // 72px; the params object is changed in place and applied to this view.
                mParams.height = TitleBarDimens.getStatusBarHeight(mContext) + TitleBarDimens.getTitleBarHeight(mContext);
                setLayoutParams(mParams);

                titleHolder.getBackgroundView().setImageResource(R.drawable.v10_titlebar_bg_160);

                invalidate();

            } else {
                mParams.height = TitleBarDimens.getTitleBarHeight(mContext);
                setLayoutParams(mParams);

                titleHolder.getBackgroundView().setImageResource(R.drawable.v10_titlebar_bg_112);
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HomeMainTitleHolder getHomeMainTitleHolder() {
        // The type check guards the cast; callers must handle null when the bar was built with
        // another type.
        if (titleHolder.getType() == 0) {
            return (HomeMainTitleHolder) titleHolder;
        }
        return null;
    }

    public FeatureFellowTitleHolder getHomeMainTitleHolderFeatureFellow() {
        if (titleHolder.getType() == 2) {
            return (FeatureFellowTitleHolder) titleHolder;
        }
        return null;
    }

    public NormalTitleHolder getNormalTitleHolder() {
        if (titleHolder.getType() == 1) {
            return (NormalTitleHolder) titleHolder;
        }
        return null;
    }

    public TextView getTitleView() {
        return titleHolder.getTitleView();
    }

    public ImageView getTitleIcon() {
        return titleHolder.getTitleIcon();
    }

    public void setTitle(int textId) {
        // Resource text is set as is, without the stroke span used by the String overload.
        if (getTitleView() != null) {
            getTitleView().setText(textId);
        }
    }

    public void setFixedTitleFontDp(int fixedTitleFontDp) {
        if (getTitleView() != null) {
            // DIP units keep the title size fixed regardless of the system font scale, unlike SP.
            getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, fixedTitleFontDp);
        }
    }

    public void setTitle(String text) {
        if (getTitleView() != null) {
            // Wraps the text in a whole-string stroke span so the title renders bolder.
            getTitleView().setText(TextStrokeSpan.createStrokedTitle(mContext, text));
        }
    }

    public CharSequence getTitle() {
        // An empty string, not null, is returned when the holder has no title view.
        return getTitleView() != null ? getTitleView().getText() : "";
    }

    public void setTitleClickListener(OnClickListener clickListener) {
        if (getTitleView() != null) {
            getTitleView().setOnClickListener(clickListener);
        }
    }

    public void setTitleIconClickListener(OnClickListener clickListener) {
        if (getTitleIcon() != null) {
            getTitleIcon().setOnClickListener(clickListener);
        }
    }

    public void setTitleIcon(Bitmap bitmap) {
        if (getTitleIcon() != null) {
            getTitleIcon().setImageBitmap(bitmap);
        }
    }

    public void setArrowVisibility(int visibility) {
        titleHolder.getArrowView().setVisibility(visibility);
    }

    public void startArrowAnimation(Animation animation) {
        titleHolder.getArrowView().startAnimation(animation);
    }

    /**
     * 获取toolbar组件
     */
    public Toolbar getToolbar() {
        return titleHolder.getToolbar();
    }

    /**
     * 获取分割线
     */
    public View getDivideLine() {
        return titleHolder.getDivideLine();
    }
}
