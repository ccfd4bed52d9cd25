/*
 * Handles messages for a listening fragment on the handler's thread: what 1 carries an audio path
 * to load into the fragment's media player and start, what 2 carries text shown as a short toast,
 * and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telnovel.fragment.ListeningFragment;

public class FragmentMessageHandler extends Handler {
  final ListeningFragment fragment;

  @Override
  public void handleMessage(final Message msg) {
      super.handleMessage(msg);
      ((ListeningCallback) fragment.getActivity()).isAppInForeground();
      switch (msg.what) {
          case 1: {
              String path=(String) msg.obj;
              try {
                  // reset, setDataSource and prepare run in this order; the path is stored and
                  // playback toggled only after prepare succeeds, and any failure resets the
                  // player again and shows a toast.
                  ListeningFragment.getMediaPlayer(fragment).reset();
                  ListeningFragment.getMediaPlayer(fragment).setDataSource(path);
                  ListeningFragment.getMediaPlayer(fragment).prepare();
                  ListeningFragment.setAudioPath(fragment, path);
                  fragment.togglePlay();
              } catch (Exception e) {
                  Log.e("ListeningFragment", "error ======>" + e.toString());
                  ListeningFragment.getMediaPlayer(fragment).reset();
                  Toast.makeText(fragment.getActivity(), "Unable to play audio", Toast.LENGTH_SHORT).show();
              }
              break;
          }
          case 2: {
              String msg2=msg.obj.toString();
              Toast.makeText(fragment.getActivity(), msg2, Toast.LENGTH_SHORT).show();
              break;
          }
          default:
              break;
      }
  }

  public FragmentMessageHandler(final ListeningFragment objectDetect) {
    this.fragment=objectDetect;
  }
}
