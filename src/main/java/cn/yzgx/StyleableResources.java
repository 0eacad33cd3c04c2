/*
 * Re-exposes the generated R.styleable arrays of three custom views under one nested class,
 * holding the same array references.
 */
package cn.yzgx;

/**
 * 自定义控件的属性数组（res/values/attrs.xml），下标顺序即代码读取的下标
 */
public final class StyleableResources {

    public static final class Styleable {
        public static final int[] InputContentView = R.styleable.InputContentView;
        public static final int[] MyItemView = R.styleable.MyItemView;
        public static final int[] MyInputEdit = R.styleable.MyInputEdit;
    }
}
