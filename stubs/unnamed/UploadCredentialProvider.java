// Stand-in for the app's credential source for the cloud storage SDK, which no registry serves.
// The backend replacement takes uploads without credentials, so it holds none.
package unnamed;

import android.content.Context;

public class UploadCredentialProvider {

    final Context context;

    public UploadCredentialProvider(Context context) {
        this.context = context;
    }
}
