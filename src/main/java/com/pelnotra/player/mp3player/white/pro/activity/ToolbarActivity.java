/*
 * Makes the layout's toolbar the action bar as soon as the layout is set, with an up arrow that
 * finishes the screen rather than going to a parent.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.pelnotra.player.mp3player.white.pro.R;

/**
 * A screen whose layout has a toolbar: it becomes the action bar, with an up arrow that closes the
 * screen.
 */
public abstract class ToolbarActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // mToolbar must be bound once super.setContentView returns, and subclasses must call
        // setContentView before they touch the action bar, as ArtistActivity does before setTitle.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of starting a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
