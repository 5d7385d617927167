package app.picker;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.FlashAlerts.Application.R;

/**
 * Launcher screen. Its layout holds UserAppsFragment and SystemAppsFragment, one above the other.
 */
public class AppPickerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.app_picker_activity);
    }
}
