/*
 * Shows the logo layout and hands long presses on its code_image view to LogoLongClickListener;
 * short taps get no handling here.
 */
package com.sn.camera.ui.main;

import android.os.Bundle;

import com.sn.camera.R;
import com.sn.camera.ui.BaseActivity;

public class DialogLogo extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logo);
        findViewById(R.id.code_image).setOnLongClickListener(new LogoLongClickListener(this));
    }

}
