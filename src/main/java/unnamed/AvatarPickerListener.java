/*
 * Handles the two-item avatar source dialog for PersonalDataActivity. Item 0 opens a picker for
 * any image and item 1 launches the camera; both are started for a result so the activity receives
 * the chosen or captured picture. The request codes 0 and 1 are what let the activity's result
 * handling tell the two sources apart, and any other item index does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.telnovel.tpoxiaozhan.PersonalDataActivity;

import java.io.File;

/**
 * 相册选择/拍照 选择对话框的点击事件监听器
 *
 * 手机相册/拍照
 */
public class AvatarPickerListener implements android.content.DialogInterface.OnClickListener {
    final PersonalDataActivity activity;

    public AvatarPickerListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // 从手机相册里面选取照片
            case 0:
                // 选择图片
                Intent choiceIntent = new Intent();
                // 设置类型
                choiceIntent.setType("image/*");
                // 设置动作
                choiceIntent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(choiceIntent, 0);
                break;
            // 拍照
            case 1:
                // 调用手机相机拍照
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断sd卡是否在手机上插入
                if (AppUtils.isSdCardMounted()) {
                    // With external storage mounted, the camera is told to write its full image to
                    // faceImage.jpg in the public DCIM folder. Without storage the extra is
                    // skipped and the camera app decides how the picture comes back.
                    File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureDir, "faceImage.jpg")));
                }
                activity.startActivityForResult(cameraIntent, 1);
                break;
        }
    }
}
