/*
 * Callback interface taking the view whose audio replay was requested.
 */
package unnamed;

import android.view.View;

public interface RepeatListener {

    void repeatPlayer(View view);
}
