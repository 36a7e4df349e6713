/*
 * A TextView that shows an HTML string, with its images fetched and cached through
 * HtmlImageGetter.
 */
package com.framework.general.control.textview.withimage;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithImageControl extends TextView {

	private Context context;

	public TextViewWithImageControl(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public TextViewWithImageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TextViewWithImageControl(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Sets html text, loading its images through HtmlImageGetter.
	 * 
	 * @param value
	 */
	public void setTextWithImage(String value) {
		// A new getter per call, bound to this view, so finished downloads redraw this view; no
		// tag handler is passed.
		HtmlImageGetter imgGetter = new HtmlImageGetter(context,this);
		Spanned span = Html.fromHtml(value, imgGetter, null);
		setText(span);
	}

}
