/*
 * Compound view that inflates the brag_button layout into itself and shows a label and a thumbnail
 * image taken from XML attributes. Every constructor runs initAttributes, which reads the label,
 * thumb1 and smallText attributes. setLabel and setThumb1 store the value and push it into the
 * inflated TextView or ImageView, so they work only after the layout has been inflated.
 */
package com.zalveren.baccarat.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BragButton extends RelativeLayout {
    private int thumb1;
    private String label;

    public BragButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public BragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BragButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    	// Any failure while inflating or reading attributes is swallowed, so construction never
    	// throws and the view can be left only partly set up.
    	try {
    		LayoutInflater.from(context).inflate(R.layout.brag_button, this, true);
    		
    		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BragButton);
    		int indexCount = a.getIndexCount();
    		
    		// getIndex yields only the attributes actually set on this view, so an attribute that
    		// is not set keeps the layout's own value.
    		for (int i = 0; i < indexCount; i++) {
    			int index = a.getIndex(i);
    			
    			switch (index) {
    			case R.styleable.BragButton_label:
    				setLabel(a.getString(index));
    				break;
    			case R.styleable.BragButton_thumb1:
    				setThumb1(a.getResourceId(index, 0));
    				break;
    			case R.styleable.BragButton_smallText:
    				boolean smallText = a.getBoolean(index, false);
    				
    				// When smallText is true the label drops to 22 dip; when it is false the
    				// layout's size stays.
    				if (smallText) {
						((TextView) findViewById(R.id.brag_button_text)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
					}
    				break;
    			}
    		}
    		
    		// Returns the TypedArray to the shared pool, so `a` must not be used after this.
    		a.recycle();
    	} catch (Throwable th) {
    		
    	}
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        
        TextView textView = (TextView) findViewById(R.id.brag_button_text);
        textView.setText(this.label);
    }

    public int getThumb1() {
        return thumb1;
    }

    /**
     * A thumb1 that does not resolve comes in as resource id 0 and is passed on to the ImageView
     * unchanged.
     */
    public void setThumb1(int resource) {
        this.thumb1 = resource;
        
        ImageView imageView = (ImageView) findViewById(R.id.brag_button_thumb);
        imageView.setImageResource(this.thumb1);
    }
}
