/*
 * Demo activity that attaches a MenuDrawer to itself in onCreate, then gives it one plain text
 * view as the menu and a centred text view as the content.
 */
package com.pingan.licai.view.menudrawer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class LeftOverlaySample extends Activity {

    private MenuDrawer menuDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuDrawer = MenuDrawer.attach(this);

        TextView menuView = new TextView(this);
        menuDrawer.setMenuView(menuView);
        menuView.setText("Menu");

        TextView contentView = new TextView(this);
        contentView.setText("This is a sample of an overlayed left drawer.");
        contentView.setGravity(Gravity.CENTER);
        menuDrawer.setContentView(contentView);
    }
}
