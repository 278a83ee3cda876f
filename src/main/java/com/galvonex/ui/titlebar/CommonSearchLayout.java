/*
 * Search header that inflates its child views into itself and reads mode, hint, text and text size
 * from XML attributes. It then shows either a static text or an editable field according to the
 * mode. The clear icon tracks whether the field is empty, and mode 1 also shows a right-hand text
 * that finishes the host activity.
 */
package com.galvonex.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.common.ui.res.R;

/**
 * 三种状态切换 <br/>
 * 0 首页模糊搜索，不点击没有键盘弹出 <br/>
 * 1 专用搜索界面，点击有键盘弹出，右侧文本点击关闭界面 <br/>
 * 2 本身属于一种搜索关键词输入界面，比如搜索网页等 <br/>
 * 使用的时候可能需要切换状态 <br/>
 */
public class CommonSearchLayout extends LinearLayout {
    private ImageView clearIcon;
    private EditText editText;
    private TextView textView;
    //搜索模式，默认为0
    private int searchMode = 0;
    private Context mContext;
    private TextView rightTextView;
    /**
     * Kept only so initView can read it; the one-argument constructor leaves it null, so no XML
     * values are read.
     */
    private AttributeSet attributeSet;

    public CommonSearchLayout(Context context) {
        super(context);
        if (context == null) {
            return;
        }
        this.mContext = context;
        initView();
    }

    public CommonSearchLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context == null) {
            return;
        }
        if (null != attributeSet)
            this.attributeSet = attributeSet;
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout as children, which the findViewById
        // calls below depend on.
        LayoutInflater.from(mContext).inflate(R.layout.common_search_static_header, this);

        rightTextView = (TextView) findViewById(R.id.yzj_search_rightText);
        editText = (EditText) findViewById(R.id.yzj_search_editext);
        clearIcon = (ImageView) findViewById(R.id.yzj_search_clear);
        textView = (TextView) findViewById(R.id.txtSearchedit);

        TypedArray typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.YzjCommonSearchLayout);
        if (typedArray != null) {
            searchMode = typedArray.getInt(R.styleable.YzjCommonSearchLayout_searchMode, 0);
            // Hint and text go to both the static text and the edit field, so either mode shows
            // the same content.
            if (typedArray.getString(R.styleable.YzjCommonSearchLayout_searchHint) != null) {
                editText.setHint(typedArray.getString(R.styleable.YzjCommonSearchLayout_searchHint));
                textView.setHint(typedArray.getString(R.styleable.YzjCommonSearchLayout_searchHint));
            }
            if (typedArray.getString(R.styleable.YzjCommonSearchLayout_searchText) != null) {
                editText.setText(typedArray.getString(R.styleable.YzjCommonSearchLayout_searchText));
                textView.setText(typedArray.getString(R.styleable.YzjCommonSearchLayout_searchText));
            }
            // getDimension returns pixels, so the size is set in PX units; the fallback is 14sp
            // converted with the display metrics, e.g. 28px when the scaled density is 2.
            float searchTextSize = typedArray.getDimension(R.styleable.YzjCommonSearchLayout_searchTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.f, getResources().getDisplayMetrics()));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize);
            typedArray.recycle();
        }
        // The mode is applied after the attributes so an XML searchMode takes effect; the
        // listeners are bound last, so text set from XML does not pass through the watcher.
        setSearchMode(searchMode);
        bindListeners();
    }

    private void bindListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
                // Reads the field rather than the callback argument; clearing through the icon
                // below also lands here and hides the icon.
                if (editText.getText().toString().isEmpty()) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
    }

    /**
     * 设置搜索模式，各模式见类注释
     */
    public void setSearchMode(int mode) {
        // Only the visibility of the three views changes; values other than 0, 1 and 2 leave them
        // as they are, and the clear icon is not touched.
        switch (mode) {
            case 0:
                rightTextView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                break;
            case 1:
                textView.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.VISIBLE);
                // The listener casts the context to Activity, so mode 1 needs the layout to be
                // created with an Activity context; each call with mode 1 sets a fresh listener.
                rightTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Activity) mContext).finish();
                    }
                });
                break;
            case 2:
                textView.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.GONE);
                break;
        }
    }


}
