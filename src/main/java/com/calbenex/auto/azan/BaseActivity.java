/*
 * Fills its protected fields in onCreate, after the superclass call, with the display's pixel
 * width, height and density, the activity itself as a Context, and the runtime class's simple
 * name; before onCreate they hold zero or null.
 */
package com.calbenex.auto.azan;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import android.support.v4.app.FragmentActivity;

// Base activity that records the screen metrics and the class name.
public abstract class BaseActivity extends FragmentActivity {

    protected int  screenWidth;
    protected int			 screenHeight;
    protected float							 screenDensity;
    protected Context		 context;
    protected String					className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        context = this;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the object from the default display, so width and height follow the
        // orientation at the moment onCreate runs.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.density;
        // getClass() returns the concrete subclass, so this is the subclass's name, not
        // BaseActivity.
        className = getClass().getSimpleName();

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    @Override
    public void finish(){
        super.finish();

    }

}
