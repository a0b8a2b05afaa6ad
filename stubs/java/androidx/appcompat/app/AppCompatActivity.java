// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity whose support action bar is the platform one.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    // The action bar's Up item (home with DISPLAY_HOME_AS_UP) arrives here through Activity.onMenuItemSelected.
    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }
}
