/*
 * Builds a row of boxes for a fixed-length verification code. There are inputNum TextViews in a
 * horizontal LinearLayout, and each shows one character. A single EditText is stretched over the
 * row and takes the actual input, with its text and cursor made invisible. Style values come from
 * EyuVerCodeInputView attributes, which are resolved by name at run time. Typing reaches the
 * attached VerCodeTextWatcher, and touches on the EditText pass through a GestureDetector to
 * VerCodeGestureListener. Calling setAutoWidth makes the next measure pass spread the boxes across
 * the measured width by widening the gaps between them.
 */
package com.belnevex.mtsdk.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.dialog.VerCodeGestureListener;
import com.belnevex.mtsdk.dialog.VerCodeTextWatcher;
import com.belnevex.mtsdk.sdk.util.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入框
 */
public class VerCodeInputView extends FrameLayout {

    /**
     * If reading the attributes in the constructor throws, inputNum keeps 6 and the other ints
     * keep 0. Sizes are in pixels and inputBackground is a drawable resource id.
     */
    public int inputNum = 6,  //输入验证码个数
            inputWidth,     //每一个验证码输入框的宽度
            inputHeight,    //验证码输入框的高度
            inputPadding,   //验证码输入框之间的空隙
            textColor,      //输入内容的txt颜色
            textSize,       //输入内容的文字大小
            inputBackground,      //输入框的背景
            inputType;      //输入类型
    //...........................AttributeSet参数 end......................................................
    public boolean autoWidth = false;
    /**
     * Holds one display box per code position, in left-to-right order, and box i also gets i as
     * its view id.
     */
    public List<TextView> textViews; //存储验证输入框的集合
    public EditText editText;   //实际接收输入的输入框（覆盖在所有显示框之上）
    /**
     * Created during field initialization, before the constructor body runs; it is attached to
     * editText only in initViews.
     */
    public TextWatcher textWatcher = new VerCodeTextWatcher(this);

    public VerCodeInputView(Context context) {
        this(context, null);
    }

    public VerCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerCodeInputView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // Attribute ids are looked up by name through ResourceUtil, so these styleable names
            // must exist in the app's resources.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs, new int[]{ResourceUtil.getStyleableId(context, "EyuVerCodeInputView")},
                    defStyleAttr, 0);

            inputNum = typedArray.getInteger(ResourceUtil.getStyleableId(context, "EyuVerCodeInputView_inputNum"), 6);
            inputWidth = typedArray.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "EyuVerCodeInputView_inputWidth"), DensityUtil.dip2px(context, 47));
            // Boxes are square: the height copies the width, and no height attribute is read.
            inputHeight = inputWidth;
            inputPadding = typedArray.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "EyuVerCodeInputView_inputPadding"), DensityUtil.dip2px(context, 1));
            textColor = typedArray.getColor(ResourceUtil.getStyleableId(context, "EyuVerCodeInputView_inputTxtColor"), Color.parseColor("#333333"));
            // The 24sp default is converted to pixels here, which is why initViews applies
            // textSize with COMPLEX_UNIT_PX.
            textSize = typedArray.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "EyuVerCodeInputView_inputTxtSize"), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()));
            inputBackground = typedArray.getResourceId(ResourceUtil.getStyleableId(context, "EyuVerCodeInputView_inputBg"), ResourceUtil.getDrawableId(context, "bg_edit_vercode"));
            inputType = typedArray.getInt(ResourceUtil.getStyleableId(context, "EyuVerCodeInputView_inputType"), 2);

            typedArray.recycle();
        } catch (Exception e) {
        }

        // Must come after the attributes are read, because initViews builds inputNum boxes from
        // these values.
        textViews = new ArrayList<>(inputNum);
        initViews();
    }

    /**
     * 获取实际输入框
     */
    public static EditText getEditText(VerCodeInputView view) {
        return view.editText;
    }

    /**
     * 获取验证码个数
     */
    public static int getInputNum(VerCodeInputView view) {
        return view.inputNum;
    }

    /**
     * 获取验证码显示框集合
     */
    public static List<TextView> getTextViews(VerCodeInputView view) {
        return view.textViews;
    }

    /**
     * 获取输入框中的内容
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    /**
     * 初始化监听器
     */
    public final void initListener() {
        VerCodeGestureListener gestureListener = new VerCodeGestureListener(this);
        final GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
        editText.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    /**
     * 初始化布局内容
     */
    public final void initViews() {
        // Only the list is reset; the new container below is appended to this FrameLayout with
        // addView.
        textViews.clear();

        //文本框容器
        LinearLayout.LayoutParams layoutParams;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        addView(linearLayout);

        //验证码显示的textView
        for (int i = 0; i < inputNum; i++) {
            TextView textView = new TextView(getContext());
            layoutParams = new LinearLayout.LayoutParams(inputWidth, inputHeight);

            //不是最后一个，右侧需要添加间距
            if (i != inputNum - 1) {
                layoutParams.rightMargin = inputPadding;
            }

            layoutParams.gravity = Gravity.CENTER;

            textView.setLayoutParams(layoutParams);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            textView.setInputType(inputType);
            textView.setBackgroundResource(inputBackground);

            //第一个设置成选中状态
            if (i == 0) {
                // The first box starts in the selected state, which the background drawable can
                // use to mark the current position.
                textView.setSelected(true);
            }
            textView.setId(i);

            //将创建好的输入框添加到容器中
            linearLayout.addView(textView);
            //将创建好的输入框添加到集合中
            textViews.add(textView);
        }

        //将输入框添加到容器中（放在所有输入框之上）
        editText = new EditText(getContext());
        // Uses FrameLayout params with full width and box height, so the field overlaps the whole
        // row and receives the taps.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputHeight);
        editText.setLayoutParams(params);
        //输入文字与光标不可见
        editText.setTextSize(0.01F);  //更加合适的参数是0.01f
        try {
            // Sets TextView's private cursor drawable field by reflection to a transparent
            // drawable. If this fails, the exception is printed and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, ResourceUtil.getDrawableId(getContext(), "eyu_edit_cursor_bg_transparent"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Caps the hidden input at inputNum characters, which matches the number of boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputNum)});

        editText.setInputType(inputType);
        editText.setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "transparent")));
        editText.setBackgroundResource(ResourceUtil.getColorId(getContext(), "transparent"));

        editText.addTextChangedListener(textWatcher);
        addView(editText);

        //添加触摸监听
        initListener();
    }

    /**
     * Spreads the boxes across layoutWidth by enlarging the gaps, while each box keeps inputWidth.
     * Example: 6 boxes of 141 px in 900 px take 846 px and leave 54 px spare, giving a gap of 54 /
     * 5 = 10 px; integer division leaves the 4 px remainder unused. Nothing changes for a
     * non-positive width, when the boxes already fill the width, or with one box, where the
     * divisor would be zero.
     */
    public final void updateLayoutForWidth(int layoutWidth) {
        if (layoutWidth <= 0) {
            return;
        }

        int totalWidth = inputNum * inputWidth;
        int extraSpace = layoutWidth - totalWidth;

        if (extraSpace <= 0 || inputNum <= 1) {
            return;
        }

        inputPadding = extraSpace / (inputNum - 1);

        int count = textViews.size();
        for (int i = 0; i < count; i++) {
            View view = textViews.get(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

            //不是最后一个，右侧需要添加间距
            if (i != inputNum - 1) {
                layoutParams.rightMargin = inputPadding;
            }

            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);

            view.getLayoutParams().height = inputHeight;
            view.getLayoutParams().width = inputWidth;
        }

        LayoutParams params = (LayoutParams) editText.getLayoutParams();
        params.height = inputHeight;

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();

        // The flag is cleared first, so the gap recalculation runs once per setAutoWidth call and
        // not on every measure.
        if (autoWidth && (width > 0)) {
            autoWidth = false;
            updateLayoutForWidth(width);
        }
    }

    /**
     * Takes effect on the next measure pass that yields a positive width.
     */
    public void setAutoWidth() {
        autoWidth = true;
        requestLayout();
    }

    /**
     * 当验证码输入完成的监听接口
     */
    public interface OnCompleteListener {
        void onComplete(String content);
    }

    //当验证码输入完成的监听接口 的监听对象
    public OnCompleteListener listener;

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }
}
