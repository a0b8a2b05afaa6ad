// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: puts a drawer icon on the Toolbar whose click opens or closes the drawer.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout mDrawer;
    private final Toolbar mToolbar;
    private final int mOpenDesc, mCloseDesc;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        mDrawer = drawerLayout;
        mToolbar = toolbar;
        mOpenDesc = openDrawerContentDescRes;
        mCloseDesc = closeDrawerContentDescRes;
        toolbar.setNavigationOnClickListener(v -> {
            if (mDrawer.isDrawerOpen(Gravity.START)) mDrawer.closeDrawer(Gravity.START);
            else mDrawer.openDrawer(Gravity.START);
        });
    }

    public void syncState() {
        TypedArray a = mToolbar.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        // The icon is a fixed three-bar drawable set on every sync, while the library's toggle
        // uses a DrawerArrowDrawable that turns into an arrow as the drawer slides open.
        mToolbar.setNavigationIcon(new MenuIcon(color, mToolbar.getResources().getDisplayMetrics().density));
        mToolbar.setNavigationContentDescription(mDrawer.isDrawerOpen(Gravity.START) ? mCloseDesc : mOpenDesc);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        mToolbar.setNavigationContentDescription(mCloseDesc);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        mToolbar.setNavigationContentDescription(mOpenDesc);
    }

    // Three bars, 18dp wide, in a 24dp square.
    private static final class MenuIcon extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mDp;

        MenuIcon(int color, float dp) {
            mPaint.setColor(color);
            mDp = dp;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float x = b.exactCenterX() - 9 * mDp;
            for (int i = -1; i <= 1; i++) {
                float y = b.exactCenterY() + i * 6 * mDp;
                canvas.drawRect(x, y - mDp, x + 18 * mDp, y + mDp, mPaint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) (24 * mDp);
        }

        @Override
        public int getIntrinsicHeight() {
            return getIntrinsicWidth();
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
